/*
 * Adapter that shows goods as list rows: name with bar code, a second text and a price. It also
 * narrows the list by typed text. getCount, getItem and getView all read mGoods_obs, and the
 * filter swaps that list for its result, so the rows shown are the current filter result. The
 * first time a filter runs, the full list is copied into mGoods_sruli, and every later filter
 * searches that copy rather than the narrowed list.
 */
package ge.mgs.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import ge.mgs.shop.R;
import ge.mgs.shop.ob.Goods_ob;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Goods_ad extends ArrayAdapter<Goods_ob>
        implements Filterable {
    private Context context;
    private int layout_my;

    /**
     * Displayed list. It starts as the list passed to the constructor and is replaced by
     * publishResults.
     */
    List<Goods_ob> mGoods_obs;
    /**
     * Snapshot of the full list, null until the first filter call.
     */
    List<Goods_ob> mGoods_sruli;

    public Goods_ad(Context context, List<Goods_ob> mGoods_obs2) {
        super(context, R.layout.lst_2_1, mGoods_obs2);
        this.context = context;
        this.mGoods_obs = mGoods_obs2;
        layout_my = R.layout.lst_2_1;
    }

    @Override
    public int getCount() {
        return mGoods_obs.size();
    }

    @Override
    public Goods_ob getItem(int position) {
        return mGoods_obs.get(position);
    }

    @Override
    public int getPosition(Goods_ob item) {
        return super.getPosition(item);
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

    }

    private class ViewHolder {
        TextView txt1;
        TextView txt2;
        TextView txt3;

    }

    /**
     * Reuses recycled rows: the three TextViews are looked up once when a row is inflated and kept
     * in the row's tag, so later calls only reset the text. Each call sets all three texts, since
     * a recycled row still holds the previous item's values.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(layout_my, null);

            holder = new ViewHolder();

            holder.txt1 = (TextView) convertView.findViewById(R.id.txt_1);
            holder.txt2 = (TextView) convertView.findViewById(R.id.txt_2);

            holder.txt3 = (TextView) convertView.findViewById(R.id.txt_3);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        Goods_ob mGoods_obs_temp = getItem(position);
        // For example, name Milk and bar code 123 show as "Milk (123)".
        holder.txt1.setText(mGoods_obs_temp.getName() + " ("
                + mGoods_obs_temp.getBar_code() + ")");
        holder.txt2.setText(mGoods_obs_temp.getErt());
        // Appending "" turns the price into a String, so setText shows it as text.
        holder.txt3.setText(mGoods_obs_temp.getPrice2() + "");


        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Android runs performFiltering on a worker thread and publishResults on the UI thread, so
        // mGoods_obs is only swapped on the UI thread.
        return new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence contraint, FilterResults results) {
                mGoods_obs = (ArrayList<Goods_ob>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<Goods_ob> filteredArrList = new ArrayList<>();

                // Copied from mGoods_obs on the first call, before any result has replaced it, so
                // it holds the unfiltered list.
                if (mGoods_sruli == null) {
                    mGoods_sruli = new ArrayList<>(mGoods_obs);
                }

                // A null or empty query returns the snapshot itself, which restores all rows.
                if (constraint == null || constraint.length() == 0) {

                    // set the Original result to return
                    results.count = mGoods_sruli.size();
                    results.values = mGoods_sruli;
                } else {
                    Locale aLocale = Locale.getDefault();
                    String query = constraint.toString().toLowerCase(aLocale);
                    if (query == null || query.length() == 0) {
                        results.count = mGoods_sruli.size();
                        results.values = mGoods_sruli;
                    } else {

                        for (int i = 0; i < mGoods_sruli.size(); i++) {
                            Goods_ob data = mGoods_sruli.get(i);
                            // Matching is a case-insensitive substring test on the bar code, a
                            // space and the name joined together. For example, bar code 123 and
                            // name Milk give "123 milk", which matches the query "3 m" as well as
                            // "milk".
                            String rowTxt = (data.getBar_code() + " " + data.getName()).toLowerCase(aLocale);
                            if (rowTxt.contains(query)) {
                                filteredArrList.add(data);
                            }
                        }

                        results.count = filteredArrList.size();
                        results.values = filteredArrList;
                    }
                }
                return results;
            }
        };
    }

}
