/*
 * Supplies subtotal rows to an adapter view from a DualListBuffer: first holds the labels and
 * second the values, matched by position, and rows are recycled through a view holder.
 */
package com.raltanix.shop.checkout_page;

import android.os.Build;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltanix.R;
import com.raltanix.book.tags.pairs.DualListBuffer;

import java.util.ArrayList;

/**
 * Adapter showing the subtotal rows, a label and a value each.
 */

public class SubtotalAdapter extends BaseAdapter {
    LayoutInflater inflater;
    DualListBuffer subtotals;

    /**
     * Also sets a permit-all StrictMode thread policy for the constructing thread on API levels
     * above Gingerbread, which lifts StrictMode checks on that thread until another policy is set.
     */
    public SubtotalAdapter(DualListBuffer subtotals) {
        new ArrayList<>();
        this.subtotals = subtotals;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }
    /**
     * Counts the values list, but only once the labels list is non-null; getView indexes both, so
     * they must be the same length.
     */
    @Override
    public int getCount() {
        return (subtotals.getFirst()==null) ? 0:subtotals.getSecond().size();
    }

    /**
     * No item object or stable id is offered; item lookups get null and every id is 0.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        inflater = LayoutInflater.from(parent.getContext());

        SubtotalViewHolder subtotalViewHolder;
        if (convertView==null){
            // if its not recycled , inflate and initialize
            convertView = inflater.inflate(R.layout.cp_subtotal_list_item,parent,false);
            subtotalViewHolder = new SubtotalViewHolder(convertView);
            convertView.setTag(subtotalViewHolder);
        }else{
            // view already defined, retrieve view holder
            subtotalViewHolder = (SubtotalViewHolder)convertView.getTag();
        }
        subtotalViewHolder.labelView.setText((subtotals.getFirst().get(position)));
        subtotalViewHolder.valueView.setText((subtotals.getSecond().get(position)));

        return convertView;
    }

    /**
     * Caches the two TextViews of a row so findViewById runs once per inflated row.
     */
    private class SubtotalViewHolder {

        TextView labelView,  valueView;

        public SubtotalViewHolder(View item) {
            labelView  = (TextView)item.findViewById(R.id.cart_page_subtotal_txtv);
            valueView  = (TextView)item.findViewById(R.id.cart_page_subtotal_value);

        }
    }
}
