/*
 * Dialog that lets the user pick one goods item from a searchable list and reports its ID to the
 * host activity. Each change to the typed text goes to the Goods_ad filter, and a tap on a row
 * stores that item. The positive button sends the stored item's ID through
 * onGoods_df_SiaClickListener, or -1 when no row was tapped. The host must implement that
 * interface, which onAttach checks.
 */
package ge.mgs.shop.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;

import ge.mgs.shop.R;
import ge.mgs.shop.adapter.Goods_ad;
import ge.mgs.shop.ob.Goods_ob;

import java.util.ArrayList;

public class Goods_df extends DialogFragment implements AdapterView.OnItemClickListener, SearchView.OnQueryTextListener {
    public static final String ITEM_ID = "Goods_df";
    View customDialogView;
    /**
     * Last tapped item. It is null until a row is tapped and is kept even if a later filter hides
     * that row.
     */
    Goods_ob mGoods_ob;
    ListView lv1;
    SharedPreferences pref;
    Goods_ad adapt1;
    SearchView fnd_txt1;
    int par_1;
    ArrayList<Goods_ob> mGoods_obs;
    onGoods_df_SiaClickListener monGoods_df_SiaClickListener;
    String satauri;
    String button_txt;

    public Goods_df() {
        mGoods_obs = new ArrayList<>();
        satauri="";
        button_txt = "";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        view.setSelected(true);
        // getItemAtPosition reads from the adapter, so the position is resolved against the
        // current filtered list, not the original one.
        mGoods_ob = (Goods_ob) parent.getItemAtPosition(position);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters on every keystroke; returning false leaves the SearchView's own handling in
        // place.
        adapt1.getFilter().filter(newText);
        return false;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        customDialogView = inflater.inflate(R.layout.fr_sia_find, null);

        Bundle mArgs;
        mArgs = getArguments();
        // The arguments must supply "goods", plus "satauri" for the title and "button_ok" for the
        // positive button text.
        mGoods_obs = mArgs.getParcelableArrayList("goods");
        satauri = mArgs.getString("satauri");
        button_txt = mArgs.getString("button_ok");

        builder.setView(customDialogView);
        fnd_txt1 = (SearchView) customDialogView.findViewById(R.id.fnd_txt);
        fnd_txt1.setOnQueryTextListener(this);
        pref = getActivity().getSharedPreferences("My_settings", Context.MODE_PRIVATE);

        lv1 = (ListView) customDialogView.findViewById(R.id.list_x);
        lv1.setOnItemClickListener(this);
        // The adapter gets the list from the arguments; later filtering replaces only the
        // adapter's own reference and leaves this list as it is.
        adapt1 = new Goods_ad(getActivity(), mGoods_obs);
        lv1.setAdapter(adapt1);

        builder.setTitle(satauri);
        builder.setCancelable(false);

        builder.setPositiveButton(button_txt, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // -1 means nothing was selected
                if(mGoods_ob != null){
                    monGoods_df_SiaClickListener.retLst2Click(mGoods_ob.getID());
                }else{
                    monGoods_df_SiaClickListener.retLst2Click(-1);
                }
            }
        });
        builder.setNegativeButton(R.string.S_gauqmeba, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        return builder.create();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Throws a ClassCastException naming the activity when the host does not implement
            // onGoods_df_SiaClickListener.
            monGoods_df_SiaClickListener = (onGoods_df_SiaClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement onGoods_df_SiaClickListener");
        }
    }

    public interface onGoods_df_SiaClickListener {
        /**
         * Receives the chosen item's ID, or -1 when nothing was selected.
         */
        void retLst2Click(long proch_r);
    }

}
