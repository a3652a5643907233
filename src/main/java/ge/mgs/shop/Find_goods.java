/*
 * Looks up a product by scanned barcode, shows its latest purchase, supplier and last-count data,
 * and then lets the user edit and save it. A scan starts a chain of server queries through MGS_WS.
 * Each reply comes back to onMGSReturn under a request code that decides which text view to fill
 * and which query to send next: 0 for the product, 1 for the latest purchase, 3 for the supplier
 * and 2 for the last count. The edit button fetches units and then price groups, both under code
 * 5, and loadStep tells the two replies apart before the dialog opens. The dialog's result goes
 * back to the server as XML through set_Goods.
 */
package ge.mgs.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import ge.mgs.shop.dialog.Goods_add_df;
import ge.mgs.shop.interf.MGS_Listener;
import ge.mgs.shop.ob.GOODS;
import ge.mgs.shop.ob.List_1_ob;
import ge.mgs.shop.ob.List_mk_ob;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Find_goods extends FragmentActivity implements View.OnClickListener, MGS_Listener , Goods_add_df.onGoods_add_Listener{
	
	ImageButton bt_scan;
	Button bt_fix;
	TextView tv_0;
	TextView tv_1;
	TextView tv_2;
	TextView tv_3;
	
	/**
	 * Tells the two code-5 replies apart: 1 means the units list is expected, 2 means the price
	 * groups are.
	 */
	private int loadStep;
	
	MGS_WS mMGS_ws;
	
	/**
	 * Holds the last product returned by a successful code-0 query; until then it is an empty
	 * object, and that is what the edit dialog receives.
	 */
	GOODS mGOODS = new GOODS();
	
	IntentIntegrator scanIntegrator;
	
	ArrayList<List_1_ob> dabegvra = new ArrayList<List_1_ob>();
	/**
	 * Units from the first code-5 reply are kept here until the price groups arrive, so both reach
	 * the dialog together.
	 */
	ArrayList<List_1_ob> units2;
	ArrayList<List_1_ob> priceGroups;
	
	FragmentManager fragmentManager;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.find_good);

		fragmentManager = getSupportFragmentManager();
		
		bt_scan = (ImageButton) this.findViewById(R.id.bt_1);
		bt_fix = (Button) this.findViewById(R.id.bt_2);
		
		tv_0 = (TextView) this.findViewById(R.id.txt_0);
		tv_1 = (TextView) this.findViewById(R.id.txt_1);		
		tv_2 = (TextView) this.findViewById(R.id.txt_2);		
		tv_3 = (TextView) this.findViewById(R.id.txt_3);
		
		bt_scan.setOnClickListener(this);
		bt_fix.setOnClickListener(this);
		
		mMGS_ws = new MGS_WS(this);
		mMGS_ws.setReturn(this);
		
		List_1_ob list_1_ob;
		
		list_1_ob = new List_1_ob();
		list_1_ob.setID(0);
		list_1_ob.setName("ჩვეულებრივი");
		dabegvra.add(list_1_ob);		
				
		list_1_ob = new List_1_ob();
		list_1_ob.setID(2);
		list_1_ob.setName("დაუბეგვრავი");
		dabegvra.add(list_1_ob);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_1:
			// Clears the previous product's lines so stale results are not shown beside a new
			// scan.
			tv_0.setText("");
			tv_1.setText("");
			tv_2.setText("");
			tv_3.setText("");
			
			scanIntegrator = new IntentIntegrator(this);
			scanIntegrator.initiateScan();
		break;
		case R.id.bt_2:
			// Resetting to 1 makes the next code-5 reply be read as units, even if an earlier edit
			// left the value at 2.
			loadStep = 1;
			mMGS_ws.Get_SQL(5, "SELECT ert_kd id,ert name FROM erteuli ORDER BY ert_kd DESC");
		break;		
		default:
		break;
		}
	}
	
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	  //retrieve scan result
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        
        if (scanningResult != null) {
	        //we have a result
	        String scanContent = scanningResult.getContents();
	        String scanFormat = scanningResult.getFormatName();
	        
	        // A scan with no content clears only the first line and sends no query.
	        if (scanContent!=null ){
	        	tv_0.setText(scanContent);
	        	
	    		// Only these retail barcode formats are looked up; a QR_CODE, or an EAN_13 whose
	    		// content is not all digits, gets the toast instead.
	    		List<String> dataTypes = Arrays.asList("UPC_A","UPC_E","EAN_8","EAN_13","RSS_14");
	    		
	    		if (dataTypes.contains(scanFormat) && scanContent.matches("\\d+")){
	    			mMGS_ws.Get_SQL(0,"SELECT key_p,bar_kod,name,key_pj,ert,ert_kd,prise1,prise2,dgg FROM produqti WHERE ALLTRIM(bar_kod)==ALLTRIM('"+scanContent+"')");	    			
	    		}else{
	    			Toast.makeText(this, "არ განეკუთვნება საქონლის კოდს: "+scanFormat, Toast.LENGTH_LONG).show();
	    		}
	        }else{
	        	tv_0.setText("");
	        }        
	    }else{
	        Toast.makeText(getApplicationContext(), "დასკანირება ვერ მოხერხდა!", Toast.LENGTH_SHORT).show();
	    }
	}

	@Override
	public void onMGSReturn(String tag, int requestCode, String err, Object ob) {
		
		// An empty err marks success, and the type of the reply object then depends on the request
		// code.
		if (err.length()==0){
			
			// The tag is checked before the request codes so that the save reply is not handled as
			// a product lookup.
			if (tag.equals("set_Goods")) {
				// The save's reply comes with code 0 too; it holds the server's answer.
				Toast.makeText(this, MyGlobals.getNodeValue((String) ob, "set_GoodsResult"), Toast.LENGTH_LONG).show();
			}else if (requestCode==1) {
				List_mk_ob tempList_mk_ob =((List_mk_ob) ob);
				tv_2.setText(tempList_mk_ob.getName()+"; სექცია: "+tempList_mk_ob.getID()+"; ფასი: "+tempList_mk_ob.getTanxa()+"; თარიღი: "+tempList_mk_ob.getDate1());
				
				// Takes the newest oper 3 row for the product ID carried in Enb1 and joins the
				// momcod name; the reply comes back as code 3.
				String strSql = "SELECT s.key_mk,s.date,s.key_p,s.prise2,m.name FROM (SELECT TOP 1 * FROM (SELECT a.key_gm key_mk,a.date,b.key_p,b.prise1 prise2 FROM zedd a INNER JOIN qseli b ON a.key_zd=b.key_zd WHERE a.oper=3 AND b.key_p="+tempList_mk_ob.getEnb1()+") x ORDER BY date desc) s INNER JOIN momcod m ON s.key_mk=m.key_m";
				mMGS_ws.Get_SQL(3,strSql);
			}else if (requestCode==0) {
				mGOODS = ((GOODS) ob);
				// A null bar code counts as empty, and an empty or non-numeric code stops the
				// chain with the not-found message.
				String barCode = mGOODS.getBAR_CODE() == null ? "" : mGOODS.getBAR_CODE().trim();
				if (barCode.matches("\\d+")) {
					// Takes the newest zedd/qseli row with key_mk 1 to 4 whose product has this
					// barcode, joined with the product name; the reply comes back as code 1.
					mMGS_ws.Get_SQL(1,"SELECT s.key_mk,s.date,s.key_p,s.prise2,p.name FROM (SELECT TOP 1 * FROM (SELECT a.key_mk,a.date,b.key_p,b.prise2 FROM zedd a INNER JOIN qseli b ON a.key_zd=b.key_zd WHERE INLIST(a.key_mk,1,2,3,4) AND b.key_p IN (SELECT key_p FROM produqti WHERE ALLTRIM(bar_kod)==ALLTRIM('"+barCode+"'))) x ORDER BY date desc) s INNER JOIN produqti p ON s.key_p=p.key_p");
				}else{
					tv_1.setText("ასეთი საქონელი ვერ მოიძებნა");
				}
			}else if (requestCode==3) {
				List_mk_ob tempList_mk_ob =((List_mk_ob) ob);
				tv_1.setText("მომწოდებელი: "+ tempList_mk_ob.getName()+"; ფასი: "+tempList_mk_ob.getTanxa()+"; თარიღი: "+tempList_mk_ob.getDate1());
				
				// Takes the newest sacalo row for this key_mk and product; it is answered as code
				// 2, which ends the chain.
				mMGS_ws.Get_SQL(2,"SELECT TOP 1 prise2,date FROM sacalo WHERE key_mk="+tempList_mk_ob.getID()+" AND key_p="+tempList_mk_ob.getEnb1()+" ORDER BY date desc");
			}else if (requestCode==2) {
				List_mk_ob tempList_mk_ob =((List_mk_ob) ob);
				tv_3.setText("ბოლო აღწერა: "+ tempList_mk_ob.getDate1() +"; ფასი: "+tempList_mk_ob.getTanxa());
				
				loadStep = 1;
			}else if (requestCode==4) {

			}else if (requestCode==5) {
				// The first code-5 reply after the edit button carries units, and any later one
				// carries price groups.
				if (loadStep==1){
					units2 = ((ArrayList<List_1_ob>) ob);
				}else{
					List_1_ob list_1_ob = new List_1_ob();
					list_1_ob.setID(0);
					list_1_ob.setName("დაუჯგუფებელი");
					
					priceGroups = ((ArrayList<List_1_ob>) ob);
					// An ID-0 entry goes first, so the dialog offers a no-group choice ahead of
					// the server's groups.
					priceGroups.add(0, list_1_ob);
					
					// The dialog reads the product, units and price groups from its arguments
					// under the keys goods, units and pr_jg.
					Goods_add_df edit_namedialog = new Goods_add_df();
		            
					Bundle arguments = new Bundle();
					arguments.putParcelable ("goods",mGOODS);
					arguments.putParcelableArrayList("units",units2);
		            arguments.putParcelableArrayList("pr_jg",priceGroups);
		            edit_namedialog.setArguments(arguments);

					edit_namedialog.show(fragmentManager, "Goods_add_df");					
				}
				
				// After the units reply this switches to 2 and requests the price groups under the
				// same code. After the groups reply the value is already 2, so no further query is
				// sent.
				if (loadStep<2){
					loadStep = 2;
					mMGS_ws.Get_SQL(5, "SELECT key_pj id,name FROM pr_jg WHERE enb1 AND key_pj>0 ORDER BY name");
				}
			}else{
				Toast.makeText(this, "გაურკვეველი ოპერაცია", Toast.LENGTH_LONG).show();
			}
		}else{
			// A failure is shown on the line the failed step would have filled. A failed product
			// lookup shows the not-found message instead of err.
			if (requestCode==1) {
				tv_2.setText(err);
			}else if (requestCode==3) {
				tv_1.setText(err);
			}else if (requestCode==0) {
				tv_1.setText("ასეთი საქონელი ვერ მოიძებნა");
			}else{
				tv_3.setText(err);
			}
		}
	}

	@Override
	public void Goods_add_Return (GOODS myGOODS) {
		// Builds a flat GOODS XML in a fixed element order, with each value escaped by
		// getXmlElement.
		String strGoods = "<GOODS>";
       	
       	strGoods+= MyGlobals.getXmlElement("BAR_CODE", myGOODS.getBAR_CODE());			
       	strGoods+= MyGlobals.getXmlElement("Key_p", myGOODS.getKey_p());
       	strGoods+= MyGlobals.getXmlElement("Key_pj", myGOODS.getKey_pj());
       	
       	strGoods+= MyGlobals.getXmlElement("UNIT_ID", myGOODS.getUNIT_ID());
       	// UNIT_TXT is sent only when UNIT_ID is 99; for any other unit ID only the ID is sent.
       	if (myGOODS.getUNIT_ID()==99) { 
       		strGoods+= MyGlobals.getXmlElement("UNIT_TXT", myGOODS.getUNIT_TXT());
    	}
       	strGoods+= MyGlobals.getXmlElement("Price1", myGOODS.getPrice1());
       	strGoods+= MyGlobals.getXmlElement("Price2", myGOODS.getPrice2());
       	
       	strGoods+= MyGlobals.getXmlElement("VAT_TYPE", myGOODS.getVAT_TYPE());
       	strGoods+= MyGlobals.getXmlElement("W_NAME", myGOODS.getW_NAME());
       	strGoods+= MyGlobals.getXmlElement("Enb1", myGOODS.getEnb1());
       	
		strGoods+="</GOODS>";
		
		// The server's reply returns to onMGSReturn with the tag set_Goods and is shown as a
		// toast.
		mMGS_ws.set_Goods(strGoods);		
	}

}
