/*
 * Lists the cart's subtotal rows, each one a label with its amount, from a DualListBuffer. Its
 * second list holds the labels and its first list holds the values. All row filling happens in the
 * payload variant of onBindViewHolder, which RecyclerView calls for every bind.
 */
package com.raltanix.shop.cart_page;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanix.R;
import com.raltanix.book.tags.pairs.DualListBuffer;
import com.raltanix.library.AppStrings;
import com.raltanix.library.ColorSettings;

import java.util.List;

public class CartSubtotalAdapter extends RecyclerView.Adapter<CartSubtotalAdapter.CartSubtotalViewHolder> {
    ColorSettings colors;
    CartSubtotalViewHolder viewHolder;
    LayoutInflater inflater;
    DualListBuffer subtotalData;
    AppStrings strings;

    /**
     * context is not stored; the inflater is created later from the parent in onCreateViewHolder.
     */
    public CartSubtotalAdapter(Context context, AppStrings labels, ColorSettings colorData, DualListBuffer data) {
        this.subtotalData = data;
        this.colors = colorData;
        this.strings = labels;

    }

    @Override
    public void onBindViewHolder(CartSubtotalViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // Both lists are indexed by the same position, so the first list must be at least as long
        // as the row count.
        holder.subtotalLabel.setText(subtotalData.getSecond().get(position));
        holder.subtotalValue.setText(subtotalData.getFirst().get(position));
        holder.applyTheme(colors, strings);
    }



    @Override
    public CartSubtotalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.cp_subtotal_list_item, parent, false);
        if (view == null) {
            viewHolder = new CartSubtotalViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (CartSubtotalViewHolder) view.getTag();
        }
        return new CartSubtotalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CartSubtotalViewHolder holder, int position) {


    }

    @Override
    public int getItemCount() {
        if (subtotalData.getSecond() == null) return 0;
        // The row count is one less than the size of the labels list, so the last label and value
        // pair is not shown as a row. With four labels, three rows appear.
        return subtotalData.getSecond().size() - 1;
    }

    public static class CartSubtotalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView subtotalLabel, subtotalValue;

        public CartSubtotalViewHolder(View itemView) {
            super(itemView);
            subtotalLabel = itemView.findViewById(R.id.cart_page_subtotal_txtv);
            subtotalValue = itemView.findViewById(R.id.cart_page_subtotal_value);

            itemView.setOnClickListener(this);
        }

        public void applyTheme(ColorSettings colorData, AppStrings labels) {

            int black = Color.parseColor(colorData.blackColor);
            subtotalLabel.setTextColor(black);
            // Labels are drawn in black and values in the capDefaultAddressColor setting. An
            // invalid colour string makes parseColor throw.
            int textColor = Color.parseColor(colorData.capDefaultAddressColor);
            subtotalValue.setTextColor(textColor);
        }

        @Override
        public void onClick(View view) {

        }
    }
}
