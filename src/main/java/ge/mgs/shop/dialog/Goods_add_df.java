/*
 * Dialog that edits one goods record. It reads the record and the unit and group lists from its
 * arguments, then fills the form from the record. On save it validates the form, writes the values
 * back into the same record and hands it to the host activity, which must implement
 * onGoods_add_Listener (checked in onAttach). The spinner adapters are set before sack_idt runs,
 * because sack_idt selects spinner items by position.
 */
package ge.mgs.shop.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import ge.mgs.shop.R;
import ge.mgs.shop.ob.GOODS;
import ge.mgs.shop.ob.List_1_ob;

import java.util.ArrayList;
import java.util.List;

public class Goods_add_df extends DialogFragment {
    public static final String ITEM_ID = "Goods_add_df";
    View rootView;
    Spinner sp_units;
    Spinner sp_pr_jg;
    Switch sw_dabegvra;
    Switch sw_enbl;
    EditText txt_bar_code;
    EditText txt_name;
    EditText txt_unit;
    EditText txt_price;
    /**
     * Host activity, cast in onAttach; it receives the edited record.
     */
    onGoods_add_Listener mGoods_add_Listener;

    List<List_1_ob> pr_jg2;
    List<List_1_ob> units2;
    GOODS cr_goods;
    List<List_1_ob> dabegvra2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        rootView = inflater.inflate(R.layout.fr_goods_add, null);

        Bundle mArgs;
        mArgs = getArguments();
        // The arguments must hold "goods", "units" and "pr_jg"; the form is filled from them
        // without null checks.
        cr_goods = mArgs.getParcelable("goods");
        units2 = mArgs.getParcelableArrayList("units");
        pr_jg2 = mArgs.getParcelableArrayList("pr_jg");
        builder.setView(rootView);

        sp_pr_jg = (Spinner) rootView.findViewById(R.id.sp_pr_jg);
        sp_units = (Spinner) rootView.findViewById(R.id.sp_units);
        sw_dabegvra = (Switch) rootView.findViewById(R.id.sw_dabegvra);
        txt_bar_code = (EditText) rootView.findViewById(R.id.txt_bar_cod);
        txt_name = (EditText) rootView.findViewById(R.id.txt_name);
        txt_unit = (EditText) rootView.findViewById(R.id.txt_unit);
        txt_price = (EditText) rootView.findViewById(R.id.txt_price);
        sw_enbl = (Switch) rootView.findViewById(R.id.sw_enable);
        dabegvra2 = new ArrayList<>();
        // Two tax options with IDs 0 and 2, the same two values that save writes to VAT_TYPE.
        List_1_ob mm_list = new List_1_ob();
        mm_list.setID(0);
        mm_list.setName("ჩვეულებრივი");

        List_1_ob mm_list1 = new List_1_ob();
        mm_list1.setID(2);
        mm_list1.setName("დაუბეგრავი");
        dabegvra2.add(mm_list);
        dabegvra2.add(mm_list1);
        ArrayAdapter<List_1_ob> spinnerArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner, pr_jg2);
        ArrayAdapter<List_1_ob> spinnerArrayAdapter2 = new ArrayAdapter<>(getActivity(), R.layout.spinner, units2);

        sp_pr_jg.setAdapter(spinnerArrayAdapter);
        sp_units.setAdapter(spinnerArrayAdapter2);

        // Runs after both spinners have adapters, so the positions it selects refer to the given
        // lists.
        sack_idt();

        builder.setTitle(R.string.S_goods_red);
        builder.setCancelable(false);

        builder.setPositiveButton(R.string.S_save, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Nothing is written and the listener is not called unless shemoc accepts the
                // form.
                if (shemoc()) {
                    cr_goods.setBAR_CODE(txt_bar_code.getText().toString().trim());
                    cr_goods.setW_NAME(txt_name.getText().toString().trim());
                    // The same trimmed price text is parsed into both price1 and price2.
                    cr_goods.setPrice1(Double.parseDouble(txt_price.getText().toString().trim()));
                    cr_goods.setPrice2(Double.parseDouble(txt_price.getText().toString().trim()));
                    cr_goods.setEnb1(sw_enbl.isChecked() ? 1:0);

                    List_1_ob mUnits_1 = ((List_1_ob) sp_units.getSelectedItem());
                    List_1_ob mPr_jgufeba = ((List_1_ob) sp_pr_jg.getSelectedItem());

                    cr_goods.setUNIT_ID((int) mUnits_1.getID());
                    cr_goods.setKey_pj((int) mPr_jgufeba.getID());

                    // A checked switch means VAT type 0 and an unchecked one means 2; sack_idt
                    // applies the reverse mapping when filling the form.
                    cr_goods.setVAT_TYPE(sw_dabegvra.isChecked() ? 0 : 2);

                    // unit 99 takes its name from the free-text field
                    if(mUnits_1.getID() == 99){
                        cr_goods.setUNIT_TXT(txt_unit.getText().toString().trim());
                    }else{
                        // For every other unit the stored text is cleared, so the record keeps no
                        // leftover unit name.
                        cr_goods.setUNIT_TXT("");
                    }
                // The record passed back is the same object read from the arguments, changed in
                // place.
                mGoods_add_Listener.Goods_add_Return( cr_goods);
                }
            }

            ;
        });
        builder.setNegativeButton(R.string.S_gauqmeba, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        return builder.create();
    }

    /**
     * Checks name, bar code, price and unit, in that order. It stops at the first failure, shows a
     * long toast and returns false; true means all four checks passed.
     */
    private boolean shemoc() {

        if (txt_name.getText().toString().trim().length() == 0) {
            Toast.makeText(getActivity(), "შეიყვანეთ დასახელება", Toast.LENGTH_LONG).show();
            return false;
        }

        if (txt_bar_code.getText().toString().trim().length() == 0) {
            Toast.makeText(getActivity(), "შეიყვანეთ შტრიხკოდი", Toast.LENGTH_LONG).show();
            return false;
        }
        double mPrice = 0.00;
        // Text that does not parse leaves the price at 0. So "abc" or an empty field is rejected
        // by the next check, along with zero and negative prices.
        try {
            mPrice = new Double(txt_price.getText().toString());
        } catch (Exception e) {}

        if (mPrice <= 0.00) {
            Toast.makeText(getActivity(), "შეიყვანეთ ფასი", Toast.LENGTH_LONG).show();
            return false;
        }

        int mUnitID = 0;
        // With no selection, or an item that cannot be read, the ID stays 0 and is rejected like a
        // unit whose ID is 0.
        try {
            mUnitID = (int) ((List_1_ob) sp_units.getSelectedItem()).getID();
        } catch (Exception e) { }
        if (mUnitID == 0) {
            Toast.makeText(getActivity(), "შეიყვანეთ საქონლის ერთეული", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Copies the record into the form: the texts, the enabled switch (on when Enb1 is 1), the
     * spinner positions found by ID, and the tax switch (on when VAT_TYPE is 0).
     */
    private void sack_idt() {
        txt_bar_code.setText(cr_goods.getBAR_CODE());
        txt_name.setText(cr_goods.getW_NAME());
        txt_price.setText(cr_goods.getPrice2()+"");
        txt_unit.setText(cr_goods.getUNIT_TXT());
        sw_enbl.setChecked(cr_goods.getEnb1()==1);

        sp_pr_jg.setSelection(fnd_poz(pr_jg2, cr_goods.getKey_pj()));
        sp_units.setSelection(fnd_poz(units2, cr_goods.getUNIT_ID()));
        sw_dabegvra.setChecked(cr_goods.getVAT_TYPE() == 0);
        // The free-text unit field is filled only for unit 99 and cleared for every other unit.
        if(cr_goods.getUNIT_ID() == 99){
            txt_unit.setText(cr_goods.getUNIT_TXT());
        }else{
            txt_unit.setText("");
        }
    }

    /**
     * Returns the index of the first entry whose ID equals id, or -1 when none does.
     */
    private int fnd_poz(List<List_1_ob> mList_1_obs, int id) {
        for (List_1_ob mOb : mList_1_obs) {
            if (mOb.getID() == id) return mList_1_obs.indexOf(mOb);
        }
        return -1;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // If the host activity does not implement onGoods_add_Listener, attaching fails with a
        // ClassCastException naming the activity.
        try {
            mGoods_add_Listener = (onGoods_add_Listener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement onGoods_add_Listener");
        }
    }

    public interface onGoods_add_Listener {
        void Goods_add_Return(GOODS mGoods);
    }


}
