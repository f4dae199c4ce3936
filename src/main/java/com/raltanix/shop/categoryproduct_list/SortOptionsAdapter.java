/*
 * Lists the sort choices as radio buttons and reports a tap to the host through
 * ProductListCallback.findSortIndex, with the tapped position and its label. Each option is a map
 * whose "sorting" entry holds the label, and text colour comes from ColorSettings.
 */
package com.raltanix.shop.categoryproduct_list;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanix.R;
import com.raltanix.library.AppStrings;
import com.raltanix.library.ColorSettings;

import java.util.ArrayList;
import java.util.HashMap;

public class SortOptionsAdapter extends RecyclerView.Adapter<SortOptionsAdapter.SortOptionViewHolder>{

    /**
     * Replaced by the list passed to the constructor, which is stored as given.
     */
    ArrayList<HashMap<String, String>> sortOptions = new ArrayList<HashMap<String, String>>();
    LayoutInflater inflater;
    SortOptionViewHolder lastHolder;
    ColorSettings colorTheme;
    AppStrings strings;
    ProductListCallback callback;

    public SortOptionsAdapter(ProductListCallback callback,
                              ArrayList<HashMap<String, String>> sortData,
                              ColorSettings oCColorSettings,
                              AppStrings oCAppStrings) {

       sortOptions = sortData;
       colorTheme = oCColorSettings;
       strings = oCAppStrings;
        this.callback = callback;
    }

    @Override
    public void onBindViewHolder(SortOptionViewHolder holder, final int position) {
        // A map with no "sorting" entry gives a null label.
        holder.radioButton.setText(sortOptions.get(position).get("sorting"));
        holder.radioButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
               // The returned index is ignored, and the position is the one captured at bind time.
               callback.findSortIndex(position,
                                                  sortOptions.get(position).get("sorting"));
            }
        });
        holder.applyColors(strings, colorTheme);
    }

    @Override
    public SortOptionViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        inflater = LayoutInflater.from(viewGroup.getContext());
        View inflate = inflater.inflate(R.layout.ctgryp_sort_lvitem, viewGroup, false);
        if (inflate == null) {
            lastHolder = new SortOptionViewHolder(inflate);
            inflate.setTag(lastHolder);
        } else {
            lastHolder = (SortOptionViewHolder) inflate.getTag();
        }
        // A new holder built from the inflated row is returned every time.
        return new SortOptionViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        return sortOptions.size();
    }

    public static class SortOptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RadioButton radioButton;

        /**
         * The row layout must contain sort_lvitem_rdbtn as a RadioButton.
         */
        public SortOptionViewHolder(View view) {
            super(view);
            radioButton = (RadioButton) view.findViewById(R.id.sort_lvitem_rdbtn);
            Log.i("CtgryPSort_dlg_Adap", "Adding Listener");
        }

        public void applyColors(AppStrings oCAppStrings, ColorSettings oCColorSettings) {
            // An unparsable blackColor makes Color.parseColor throw.
            int textColor = Color.parseColor(oCColorSettings.blackColor);
            radioButton.setTextColor(textColor);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
