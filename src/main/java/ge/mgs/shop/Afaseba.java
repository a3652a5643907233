/*
 * Records a new price for one goods item, together with its old price, a quantity and a section
 * picked from a spinner. The item is found by name text, by barcode text or by camera scan. Each
 * server request goes through MGS_WS, and the reply comes back to onMGSReturn tagged with the code
 * passed in: 5 fills the section spinner, 0 loads one item, -1 opens a selection dialog, and 1
 * shows the save reply. Picking a row in Goods_df calls retLst2Click, which issues a code-0
 * lookup. mGOODS carries the looked-up item from that lookup to the save.
 */
package ge.mgs.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import ge.mgs.shop.dialog.Goods_df;
import ge.mgs.shop.interf.MGS_Listener;
import ge.mgs.shop.ob.GOODS;
import ge.mgs.shop.ob.Goods_ob;
import ge.mgs.shop.ob.List_1_ob;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Afaseba extends FragmentActivity implements View.OnClickListener,MGS_Listener,Goods_df.onGoods_df_SiaClickListener
{
	MGS_WS mMGS_ws;
	EditText me_barcod,me_goods,me_price_o,me_price_n,me_raod_af;
	ImageButton bt_goods_find,bt_barcod_find,bt_barcod_scan;
	/**
	 * Each code-0 reply replaces this object, and saving needs its getKey_p() to be above zero, so
	 * a lookup must succeed before a save.
	 */
	GOODS mGOODS=new GOODS();

	Spinner mSp_seqcia;
	Button mButton;
	ArrayList<List_1_ob> mseqcs1;
	ArrayList<Goods_ob> mFnGoods;
	FragmentManager fragmentManager;
	IntentIntegrator scanIntegrator;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_barkod_in:
					// The scanner's reply arrives later in onActivityResult, not here.
					scanIntegrator = new IntentIntegrator(this);
					scanIntegrator.initiateScan();
				break;
			case R.id.bt_good_find:
				// Needs more than three characters after trimming, so "abc" is rejected and "abcd"
				// starts a search whose code -1 result opens the selection dialog.
				if(me_goods.getText().toString().trim().length()>3) {
					// a quote would end the SQL text, so LIKE's one-character wildcard stands for it
					mMGS_ws.Get_SQL(-1, "SELECT a.key_p,a.bar_kod,a.name,a.key_pj,IIF(a.ert_kd=99,a.ert,NVL(b.ert,'')) ert,a.ert_kd"
							+ ",a.prise1,a.prise2,a.dgg FROM produqti a LEFT JOIN erteuli b ON a.ert_kd=b.ert_kd WHERE LIKE('*"+me_goods.getText().toString().trim().replace('\'','?')+"*',a.name)");
				}
				else Toast.makeText(this,"ძებნა სამ სიმბოლოზე მეტს უნდა შეიცავდეს",Toast.LENGTH_LONG).show();
				break;
			case R.id.bt_barkod_find:
				if(me_barcod.getText().toString().trim().length()>3) {
					// Same query as the name search, but the pattern is matched against bar_kod.
					mMGS_ws.Get_SQL(-1, "SELECT a.key_p,a.bar_kod,a.name,a.key_pj,IIF(a.ert_kd=99,a.ert,NVL(b.ert,'')) ert,a.ert_kd"
							+ ",a.prise1,a.prise2,a.dgg FROM produqti a LEFT JOIN erteuli b ON a.ert_kd=b.ert_kd WHERE LIKE('*"+me_barcod.getText().toString().trim().replace('\'','?')+"*',a.bar_kod)");
				}
				else Toast.makeText(this,"ძებნა სამ სიმბოლოზე მეტს უნდა შეიცავდეს",Toast.LENGTH_LONG).show();
				break;
			case R.id.bt_shenaxva:
				// ln1 is set only for a positive section id; an empty spinner returns null, the
				// resulting exception is swallowed, and lb1 stays false.
				long ln1=0;
				boolean lb1=false;
				try {
					List_1_ob c=(List_1_ob) mSp_seqcia.getSelectedItem();
					if (c.getID()>0) {
						lb1=true;
						ln1=c.getID();
					}
				}
				catch(Exception e)
				{

				}
				// Empty or unparseable text leaves the value at 0, which the checks below reject,
				// for example "" or "1,5" for the quantity.
				double l3=0,l4=0,l5=0;
				try {
					l3 = new Double(me_price_o.getText().toString());
				}
				catch(Exception e)
				{

				}
				try {
					l4 = new Double(me_price_n.getText().toString());
				}
				catch(Exception e)
				{

				}
				try {
					l5 = new Double(me_raod_af.getText().toString());
				}
				catch(Exception e)
				{

				}

				// The checks run in order: section, item, quantity, old price, new price. Only the
				// first one that fails is shown.
				if(!lb1) Toast.makeText(this,"მიუთითეთ სექცია",Toast.LENGTH_LONG).show();
				else if( mGOODS.getKey_p()<=0 ) Toast.makeText(this,"საქონელი მითითებული არ არის",Toast.LENGTH_LONG).show();
				else if(l5<=0) Toast.makeText(this,"მიუთითეთ რაოდენობა",Toast.LENGTH_LONG).show();
				else if(l3<=0) Toast.makeText(this,"მიუთითეთ ძველი ფასი",Toast.LENGTH_LONG).show();
				else if(l4<=0) Toast.makeText(this,"მიუთითეთ ახალი ფასი",Toast.LENGTH_LONG).show();
				else{
					// The new price goes into PRICE and the old price into Price2, the same field
					// that fills the old-price box after a lookup.
					mGOODS.setPRICE(l4);
					mGOODS.setAMOUNT(l5);
					mGOODS.setPrice2(l3);
					mGOODS.setRsge_ID(ln1);
					mMGS_ws.Save_Afaseba(1,mGOODS);
				}
				break;
			default:break;
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_afaseba);

		me_barcod =(EditText) findViewById(R.id.et_barkod);
		me_goods =(EditText) findViewById(R.id.et_goods);
		me_price_n =(EditText) findViewById(R.id.et_fasi_n);
		me_price_o =(EditText) findViewById(R.id.et_fasi_o);
		me_raod_af =(EditText) findViewById(R.id.et_raod_af);
		bt_goods_find =(ImageButton) findViewById(R.id.bt_good_find);
		bt_barcod_find =(ImageButton) findViewById(R.id.bt_barkod_find);
		bt_barcod_scan =(ImageButton) findViewById(R.id.bt_barkod_in);
		mSp_seqcia = (Spinner) findViewById(R.id.sp_seqcia);
		mButton = (Button) findViewById(R.id.bt_shenaxva);

		bt_goods_find.setOnClickListener(this);
		bt_barcod_find.setOnClickListener(this);
		bt_barcod_scan.setOnClickListener(this);
		mButton.setOnClickListener(this);

		mMGS_ws =new MGS_WS(this);
		mMGS_ws.setReturn(this);
		// Code 5 loads the section list; the id and name aliases match what List_1_ob shows in the
		// spinner.
		mMGS_ws.Get_SQL(5,"SELECT key_m id,name FROM momcod WHERE kat1=5 ORDER BY key_m DESC");
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// parseActivityResult returns null when the result does not belong to the scanner's
		// request, and that case falls to the failure toast.
		IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
		if (scanningResult != null) {
			//we have a result
			String scanContent = scanningResult.getContents();
			String scanFormat = scanningResult.getFormatName();
			if (scanContent != null) {
				me_barcod.setText(scanContent);
				// Only retail product barcode formats start a lookup; a format outside this list,
				// such as QR_CODE, is only reported with its format name.
				if( Arrays.asList("UPC_A", "UPC_E","EAN_8","EAN_13","RSS_14").contains(scanFormat)) {
					// Both sides are trimmed and compared exactly, so surrounding spaces in the
					// stored code do not block a match.
					mMGS_ws.Get_SQL(0, "SELECT key_p,bar_kod,name,key_pj,ert,ert_kd,prise1,prise2,dgg FROM produqti WHERE ALLTRIM(bar_kod)==ALLTRIM('" + scanContent + "')");
				}
				else Toast.makeText(this,"არ განეკუთვნება საქონლის კოდს: "+scanFormat,Toast.LENGTH_LONG).show();
			}
			else Toast.makeText(this,"კოდი არ მოინახა",Toast.LENGTH_LONG).show();
		}
		else Toast.makeText(getApplicationContext(),"დასკანირება ვერ მოხერხდა!", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onMGSReturn(String sync, int i, String errM, Object Data) {
		// An empty errM means success, and the runtime type of Data depends on the request code in
		// i.
		if (errM.length() == 0)
		{
			if(i==0) {
				mGOODS = (GOODS) Data;
				me_goods.setText(mGOODS.getW_NAME());
				me_barcod.setText(mGOODS.getBAR_CODE());
				// The old-price box is prefilled from the stored Price2 value and can still be
				// edited before saving.
				me_price_o.setText("" + mGOODS.getPrice2());
			}
			else if(i==5)
			{
				mseqcs1 = (ArrayList<List_1_ob>) Data;
				try {
					ArrayAdapter<List_1_ob> adapter = new ArrayAdapter<>(this, R.layout.spinner, mseqcs1);
					mSp_seqcia.setAdapter(adapter);
				}
				catch(Exception e)
				{
					Toast.makeText(this,e.getMessage(),Toast.LENGTH_LONG).show();
				}
			}
			else if(i==1)
			{
				Toast.makeText(this,(String)Data,Toast.LENGTH_LONG).show();
			}
			else if(i==-1)
			{
				// The found list goes to Goods_df under the "goods" key, and the chosen row comes
				// back through retLst2Click.
				mFnGoods=(ArrayList<Goods_ob>) Data;
				Bundle args = new Bundle();
				args.putParcelableArrayList("goods", mFnGoods);
				args.putString("satauri", "საქონლის ძიება");
				args.putString("button_ok", "არჩევა" );
				Goods_df mGoods_df = new Goods_df();
				mGoods_df.setArguments(args);
				mGoods_df.show(getSupportFragmentManager(), "Goods_df");
			}
		}
		else
		{
			// A failed single-item lookup is shown inside the name field instead of a toast, so
			// the screen keeps the message visible.
			if(i==0) me_goods.setText("ასეთი საქონელი ვერ მოიძებნა");
			else Toast.makeText(this, errM,Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Returns the list position of the first element whose id equals k, or -1 when none does.
	 */
	private int fnd_poz(List<List_1_ob> l,int k)
	{
		int i=-1;
		for(List_1_ob a: l)
		{
			if(a.getID()==k) return l.indexOf(a);
		}
		return i;
	}
	@Override
	public void retLst2Click(long Key_p)
	{
		// A negative key means no row was chosen. Zero and above still start a code-0 lookup.
		if (Key_p>=0)
		{
			mMGS_ws.Get_SQL(0,"SELECT key_p,bar_kod,name,key_pj,ert,ert_kd,prise1,prise2,dgg FROM produqti WHERE key_p="+Key_p);
		}
		else Toast.makeText(this,"ჩანაწერი არ მოინახა",Toast.LENGTH_LONG).show();
	}
}
