/*
 * Adapter that lists records with a summary text, two amounts, a date and a debt value, and
 * filters them by each record's toString text. It follows the same pattern as the goods adapter.
 * getCount, getItem and getView read mObieqt_vali_obs_fl, the filter replaces that list, and the
 * full list is copied into mObieqt_vali_obs_all on the first filter call. The constructor value
 * vrt1 picks which label prefix the first amount gets.
 */
package ge.mgs.shop.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import ge.mgs.shop.R;
import ge.mgs.shop.ob.Obieqt_vali_ob;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Obieqtis_vl_ad extends ArrayAdapter<Obieqt_vali_ob> implements Filterable {

    private Context context;
    /**
     * Displayed list; each filter result replaces it.
     */
    private List<Obieqt_vali_ob> mObieqt_vali_obs_fl;
    private int layout_my;
    /**
     * Snapshot of the full list, null until the first filter runs.
     */
    private List<Obieqt_vali_ob> mObieqt_vali_obs_all;
    /**
     * Compared with 3 in getView to choose the label of the first amount.
     */
    private int vrt1;
    public Obieqtis_vl_ad(@NonNull Context context, List<Obieqt_vali_ob> mObieqt_vali_obs1, int vrt11) {
        super(context, R.layout.sia_itm_1_2_2, mObieqt_vali_obs1);
        this.context = context;
        this.mObieqt_vali_obs_fl = mObieqt_vali_obs1;
        layout_my = R.layout.sia_itm_1_2_2;
        vrt1 = vrt11;
    }

    @Override
    public int getCount() {
        return mObieqt_vali_obs_fl.size();
    }

    @Nullable
    @Override
    public Obieqt_vali_ob getItem(int position) {
        return mObieqt_vali_obs_fl.get(position);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(layout_my, null);

            holder = new ViewHolder();

            holder.txt_info = (TextView) convertView.findViewById(R.id.txt_1);
            holder.txt_tanxit = (TextView) convertView.findViewById(R.id.txt_2_1);
            holder.txt_gadaxda = (TextView) convertView.findViewById(R.id.txt_2_2);

            holder.txt_date = (TextView) convertView.findViewById(R.id.txt_3_1);
            holder.txt_vali = (TextView) convertView.findViewById(R.id.txt_3_2);
            holder.lt2 = convertView.findViewById(R.id.lt_2);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        Obieqt_vali_ob mObieqt_vali_ob = getItem(position);
        holder.txt_info.setText(mObieqt_vali_ob.toString());
        // The amounts row is hidden only when both amounts are exactly zero. For example, tanxit
        // 0.0 and gadaxda 0.0 hide it, while tanxit 5.0 with gadaxda 0.0 shows it with both
        // values. Texts inside a hidden row are left as they were.
        if(mObieqt_vali_ob.getMmGadaxda() == 0.00 && mObieqt_vali_ob.getMmTanxit() == 0.00){
            holder.lt2.setVisibility(View.GONE);
        }else{
            holder.lt2.setVisibility(View.VISIBLE);
            // When vrt1 equals 3 the first amount takes one prefix; any other value takes the
            // other.
            if(vrt1 == 3) {
                holder.txt_tanxit.setText("შემოვ.: "+mObieqt_vali_ob.getMmTanxit());
            }else {
                holder.txt_tanxit.setText("გავიდა: "+mObieqt_vali_ob.getMmTanxit());
            }holder.txt_gadaxda.setText("გადახდ.: "+mObieqt_vali_ob.getMmGadaxda());
        }
        // Date and debt are shown for every record, whether or not the amounts row is visible.
        holder.txt_date.setText(mObieqt_vali_ob.getDateG());
        holder.txt_vali.setText("ვალი: "+mObieqt_vali_ob.getVali());
        return convertView;
    }

    @Override
    public Filter getFilter() {

        return new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence contraint, FilterResults results) {
                mObieqt_vali_obs_fl = (ArrayList<Obieqt_vali_ob>) results.values;
                notifyDataSetChanged();
            }
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<Obieqt_vali_ob> filteredArrList = new ArrayList<>();

                // Copied from the displayed list on the first call, before any result has replaced
                // it.
                if (mObieqt_vali_obs_all == null) {
                    mObieqt_vali_obs_all = new ArrayList<>(mObieqt_vali_obs_fl);
                }

                // A null or empty query returns the snapshot itself, which brings back all
                // records.
                if (constraint == null || constraint.length() == 0) {
                    results.count = mObieqt_vali_obs_all.size();
                    results.values = mObieqt_vali_obs_all;
                } else {
                    Locale aLocale = Locale.getDefault();
                    String query = constraint.toString().toLowerCase(aLocale);
                    for (int i = 0; i < mObieqt_vali_obs_all.size(); i++) {
                        Obieqt_vali_ob data = mObieqt_vali_obs_all.get(i);
                        // The text returned by toString is the only text searched. It is
                        // lowercased with the default locale, so the match ignores case, and a
                        // record matches when the query appears anywhere in it.
                        String rowTxt = data.toString().toLowerCase(aLocale);
                        if (rowTxt.contains(query)) {
                            filteredArrList.add(data);
                        }
                    }
                    results.count = filteredArrList.size();
                    results.values = filteredArrList;
                }
                return results;
            }
        };
    }


    private class ViewHolder {
        TextView txt_info;
        TextView txt_tanxit;
        TextView txt_gadaxda;
        TextView txt_date;
        TextView txt_vali;
        View lt2;
    }
}
