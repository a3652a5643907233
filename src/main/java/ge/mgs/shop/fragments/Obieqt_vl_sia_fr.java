/*
 * Shows a list of Obieqt_vali_ob items and reports to a host listener: mode -1 on every resume,
 * and mode 2 with the tapped item on each click. setFragment_return_listener must be called before
 * the fragment resumes, because onResume calls the listener without a null check.
 */
package ge.mgs.shop.fragments;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;

import ge.mgs.shop.adapter.Obieqtis_vl_ad;
import ge.mgs.shop.interf.Fragment_Return_Listener;
import ge.mgs.shop.ob.Obieqt_vali_ob;

import java.util.ArrayList;

public class Obieqt_vl_sia_fr extends Fragment implements AdapterView.OnItemClickListener,SearchView.OnQueryTextListener {

    /**
     * Passed as the tag argument in every listener call, so the host can tell which fragment
     * reported.
     */
    public static final String ITEM_ID = "Obieqt_vl_sia_fr";
    private ListView lv1;

    private Obieqtis_vl_ad mAdapter;
    private Fragment_Return_Listener mFragment_return_listener;

    /**
     * ID of the most recently clicked item; stays 0 until the first click.
     */
    public int mcur_id1;

    private Obieqt_vali_ob mCurent;

    private int par_1;

    ArrayList<Obieqt_vali_ob> object_list = new ArrayList<>();

    public void setFragment_return_listener(Fragment_Return_Listener mFragment_return_listener) {
        this.mFragment_return_listener = mFragment_return_listener;
    }


    SearchView fnd_txt1;

    @Override
    public void onResume() {
        super.onResume();

        mFragment_return_listener.onFragmReturn(ITEM_ID,0 ,-1,0,null);

        // Any exception from refreshing the adapter is caught and ignored, so resume still
        // completes.
        try {
            mAdapter.notifyDataSetChanged();
        } catch (Exception ex) {

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast requires the list's adapter to hold Obieqt_vali_ob items.
        mCurent = (Obieqt_vali_ob) parent.getItemAtPosition(position);
        mcur_id1 = mCurent.getID();
        mFragment_return_listener.onFragmReturn(ITEM_ID,0 ,2,0,mCurent);
    }


    /**
     * Both query callbacks return false, which leaves the events to SearchView's default handling.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
}
