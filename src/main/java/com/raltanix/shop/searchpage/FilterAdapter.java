/*
 * Lists author names from a Catalog as tappable rows in a RecyclerView and colours each label from
 * ColorSettings. The row count comes from the catalog's titles list, or zero when that list is
 * null, while each label reads the authors list at the same index, so authors needs at least as
 * many entries as titles. A tap on a row's container reports that row's index to the
 * FilterClickListener given to the constructor.
 */
package com.raltanix.shop.searchpage;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanix.R;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    Context context;
    LayoutInflater inflater;
    com.raltanix.book.catalog.Catalog filterData;
    FilterClickListener listener;
    FilterViewHolder holder;
    com.raltanix.library.ColorSettings appTheme;
    com.raltanix.library.AppStrings strings;

    public FilterAdapter(Context con, com.raltanix.library.AppStrings appStrings, com.raltanix.library.ColorSettings colorSettings
            , com.raltanix.book.catalog.Catalog data, FilterClickListener listener){
        this.context=con;
        this.filterData=data;
        this.appTheme=colorSettings;
        this.strings=appStrings;
        this.listener=listener;
        this.inflater=LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, final int position) {
        holder.label.setText(filterData.getAuthors().get(position));
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is the position captured at bind time through the final parameter, so
                // if items move without a rebind the listener receives the older index.
                listener.onItemClick(position);
            }
        });
        holder.applyTheme(strings,appTheme);
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.srch_fltr_frg_lvitm,parent,false);
        if(view==null){
            holder=new FilterViewHolder(view);
            view.setTag(holder);
        }else{
            holder=(FilterViewHolder)view.getTag();
        }
        return new FilterViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null titles list yields an empty list instead of a NullPointerException while
        // RecyclerView counts rows.
        return filterData.getTitles()!=null?filterData.getTitles().size():0;
    }

    /**
     * Implemented by whoever owns the adapter to learn which row index was tapped.
     */
    public interface FilterClickListener{
        public abstract void onItemClick(int pos);
    }
    public static class FilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        LinearLayout container;
        TextView label;
        public FilterViewHolder(View itemView) {
            super(itemView);
            label=(TextView) itemView.findViewById(R.id.fltr_frg_lv_txtv);
            container=(LinearLayout)itemView.findViewById(R.id.filter_cntnr);
            Log.i("SrchFilterFrag_RcAdap","Adding Listener");
        }

        public void applyTheme(com.raltanix.library.AppStrings strings, com.raltanix.library.ColorSettings appTheme){
            // Color.parseColor throws IllegalArgumentException if blackColor is not a colour
            // string it recognises, such as a hex colour, so the theme value must be in that form.
            int textColor=Color.parseColor(appTheme.blackColor);
            label.setTextColor(textColor);
        }
        @Override
        public void onClick(View v) {
        }
    }

}
