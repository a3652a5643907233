/*
 * Shows an about screen with fixed contact lines and the installed version name, and turns three
 * of its text views into shortcuts that start a mail, phone-call or browser intent. onCreate fills
 * the views and registers the activity as click listener for the last three. onClick then picks
 * the intent by view id, and each branch catches ActivityNotFoundException so a missing handler
 * app is only logged.
 */
package ge.mgs.shop;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public class Aboutt extends Activity implements View.OnClickListener {
    TextView tv1,tv2,tv3,tv4;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);

        tv1 = (TextView) findViewById(R.id.txt_1);
        tv2 = (TextView) findViewById(R.id.txt_2);
        tv3 = (TextView) findViewById(R.id.txt_3);
        tv4 = (TextView) findViewById(R.id.txt_4);
        //О приложении
        String vers;
        tv1.setText("ავტორი: "+"Example Author");
        tv2.setText("eMail: author@mail.example");
        tv3.setText("tel.: +995 555 01-23-45");
        // When the package lookup fails, getVersion returns an empty string, so the label then
        // shows only its prefix.
        vers=getVersion(this);
        tv4.setText("ვერსია: "+vers);

        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv4.setOnClickListener(this);
    }
    /**
     * Reads versionName from this activity's own package manager and package name, not from the
     * passed context, and returns "" when the package cannot be found.
     */
    public String getVersion(Context context)
    {
        String appversion="";
        PackageManager manager =  this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
            appversion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return appversion;
    }

    @Override
    public void onClick(View v) {
        // Only tv2, tv3 and tv4 reach this method, since tv1 never gets a listener.
        switch(v.getId())
        {
            case R.id.txt_2:
                try {
                    Intent gmailIntent = new Intent(Intent.ACTION_VIEW);
                    // An explicit package and class name targets one specific compose activity; if
                    // that app is not installed, startActivity throws ActivityNotFoundException,
                    // which the catch below logs.
                    gmailIntent.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
                    gmailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "author@mail.example" });

                    Uri data = Uri.parse("author@mail.example");
                    gmailIntent.setData(data);

                    // The subject carries the shared MyGlobals.rs_us value, so mails sent from
                    // different setups can be told apart.
                    gmailIntent.putExtra(Intent.EXTRA_SUBJECT, "Shop Android: "+MyGlobals.rs_us);
                    gmailIntent.setType("plain/text");
                    gmailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");

                    startActivity(gmailIntent);
                } catch (ActivityNotFoundException e) {
                    Log.e("email-example", "email failed", e);
                }
                break;
            case R.id.txt_3:
                try {
                    // ACTION_CALL places the call directly rather than opening the dialer, which
                    // is why the CALL_PHONE permission is checked before starting it.
                    Intent intent  = new Intent(Intent.ACTION_CALL,Uri.parse("tel:555012345"));
                    // without the call permission nothing is done
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e("dialing-example", "Call failed", e);
                }
                break;
            case R.id.txt_4:
                    try {
                        Intent browserIntent=new Intent(Intent.ACTION_VIEW);
                        // Any installed browser can handle this VIEW intent; with none, the
                        // failure is logged and the screen stays as it is.
                        browserIntent.setData(Uri.parse("http://shop.example"));
                        startActivity(browserIntent);
                    } catch (ActivityNotFoundException e) {
                        Log.e("web-example", "link failed", e);
                    }
                break;
            default:
                break;
        }
    }
}
