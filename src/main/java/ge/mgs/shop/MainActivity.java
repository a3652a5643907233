/*
 * Main menu screen. Six image buttons report to one click handler, which opens the product-lookup
 * or Afaseba screen or checks the server connection, and the options menu opens the settings and
 * about screens. On startup it requests runtime permissions, creates an MGS_WS that answers to
 * this activity, and loads the connection settings into MyGlobals statics before opening the local
 * database singleton.
 */
package ge.mgs.shop;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import ge.mgs.shop.interf.MGS_Listener;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, MGS_Listener{
	ImageButton mbt_shemos;
	ImageButton mbt_valebi;
	ImageButton mbt_nisiebi;
	ImageButton mbt_find_good;
	ImageButton mbt_conn_check;
	ImageButton mbt_afas;
	
	private int PERMISSION_REQUEST_CODE;
	
	MGS_WS mMGS_ws;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        mbt_shemos = (ImageButton) this.findViewById(R.id.bt_shemos);
        mbt_valebi = (ImageButton) this.findViewById(R.id.bt_valebi);
        mbt_nisiebi = (ImageButton) this.findViewById(R.id.bt_nisiebi);
        mbt_find_good = (ImageButton) this.findViewById(R.id.bt_good_find);
        mbt_conn_check = (ImageButton) this.findViewById(R.id.bt_conn_check);
        mbt_afas = (ImageButton) this.findViewById(R.id.bt_afas);
        
        mbt_find_good.setOnClickListener(this);
        mbt_conn_check.setOnClickListener(this);
        mbt_shemos.setOnClickListener(this);        
        mbt_valebi.setOnClickListener(this);
        mbt_nisiebi.setOnClickListener(this);
        mbt_afas.setOnClickListener(this);
        
        // Runs on every launch and passes PERMISSION_REQUEST_CODE, which keeps the int default of
        // 0.
        requestMultiplePermissions();
        
        mMGS_ws = new MGS_WS(this);
        mMGS_ws.setReturn(this);
        
        // Must run before any MyGlobals.DB static method, because DB.getInstance here opens the
        // database those methods use.
        set_params();
    }

    public void set_params(){
		// Values come from the private My_settings preferences, and each one falls back to a
		// built-in default when its key is missing.
		SharedPreferences settings = getSharedPreferences ("My_settings",MODE_PRIVATE);
		MyGlobals.rs_us = settings.getString("rs_us","s22:12345678910"); 
		MyGlobals.rs_ps = settings.getString("rs_ps","123456"); 
		MyGlobals.srv_ip = settings.getString("p_srv_ip","192.168.1.111");
		MyGlobals.srv_ws_port = settings.getInt("p_srv_port", 1222);
		// The fallback is MyGlobals.rs_url itself, so that field's initializer stays in force
		// until a URL is saved.
		MyGlobals.rs_url = settings.getString("p_rs_url", MyGlobals.rs_url);
		MyGlobals.DB.getInstance(this);
	}
    
    @Override
    public void onClick(View v) {    
    	switch (v.getId()) {
			case R.id.bt_good_find:
				startActivity(new Intent(this, Find_goods.class));	
			break;
			case R.id.bt_conn_check:
				// The server's time reply arrives in onMGSReturn and is shown as a toast, which
				// confirms the connection works.
				mMGS_ws.get_Time();
			break;
			case R.id.bt_afas:
				startActivity(new Intent(this, Afaseba.class));
			break;
			default:
			break;
		}
    }
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
      // Handle item selection
      switch (item.getItemId()) {
	      case R.id.action_settings:
	      	Intent i = new Intent(this, Settings_my.class);
	        startActivity(i);
	      break;
	      case R.id.action_about:
	    	Intent j = new Intent(this, Aboutt.class);
	 	    startActivity(j);
	      break;
	      default:
	      break;
      }
      // Returns the superclass's result even after an activity has been started for the item.
      return super.onOptionsItemSelected(item);
    }    
       
    private void showEditDialog() {
        getSupportFragmentManager();
    }    
    
    public void requestMultiplePermissions() {
        ActivityCompat.requestPermissions(this,
                new String[]{
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_SMS,
                        android.Manifest.permission.READ_PHONE_STATE,
                        android.Manifest.permission.CALL_PHONE,
                        android.Manifest.permission.INTERNET,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                PERMISSION_REQUEST_CODE);
    }

	@Override
	public void onMGSReturn(String tag, int id, String err,Object ob) {
		// Only successes are shown, and the reply object is cast to a String for the toast; a
		// failed reply shows nothing.
		if (err.length()==0){
			Toast.makeText(this,((String) ob) , Toast.LENGTH_LONG).show();
		}
	}
	
	private void showDatePickerDialog() {
	}
}
