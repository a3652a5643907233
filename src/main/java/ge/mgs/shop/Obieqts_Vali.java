/*
 * An activity that implements the fragment-return and web-service callbacks with empty bodies,
 * alongside a service field, two text views and two integer fields.
 */
package ge.mgs.shop;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import ge.mgs.shop.interf.Fragment_Return_Listener;
import ge.mgs.shop.interf.MGS_Listener;

	public class Obieqts_Vali extends FragmentActivity implements Fragment_Return_Listener,MGS_Listener{
		private MGS_WS mMGS_ws;
		
		private TextView firstTextView;
		private TextView secondTextView;
		
		private int returnedValue,parameter;

		@Override
		public void onFragmReturn(String fragmName,int mCode,int resp,int num, Object ob) {
		}

		@Override
		public void onMGSReturn(String s, int n, String err, Object obj) {
		}
	}
