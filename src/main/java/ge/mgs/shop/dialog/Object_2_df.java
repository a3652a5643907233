/*
 * Confirmation dialog for one goods object taken from its "object" argument, shown with a fixed
 * layout. On save it passes that object back through a Fragment_Return_Listener, along with its
 * ITEM_ID and three zero values. The listener does not come from the host activity:
 * setFragment_return_listener must be called before the user can press save, because the click
 * handler calls it directly.
 */
package ge.mgs.shop.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import ge.mgs.shop.R;
import ge.mgs.shop.interf.Fragment_Return_Listener;
import ge.mgs.shop.ob.Goods_ob;

public class Object_2_df extends DialogFragment {
    public static final String ITEM_ID = "Object_2_df";
    Goods_ob mGoods_ob;
    private Fragment_Return_Listener mFragment_return_listener;
    public void setFragment_return_listener(Fragment_Return_Listener mFragment_return_listener) {
        this.mFragment_return_listener = mFragment_return_listener;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle mArgs;
        mArgs = getArguments();
        mGoods_ob = mArgs.getParcelable("object");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View rootView2 = inflater.inflate(R.layout.lt_df_2, null);
        builder.setView(rootView2);
        builder.setTitle(R.string.S_fasisi_shecvla);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.S_Senaxva, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The object goes back as it was read from the arguments; the three zeros carry no
                // value from this dialog.
                mFragment_return_listener.onFragmReturn(ITEM_ID, 0, 0, 0, mGoods_ob);
            }
        });

        builder.setNegativeButton(R.string.S_gauqmeba, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        return builder.create();
    }
}
