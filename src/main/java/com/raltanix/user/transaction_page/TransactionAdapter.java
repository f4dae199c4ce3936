/*
 * Shows one ListView row per entry in the descriptions list of a ProductDetailLists, filling four
 * value fields from lists that are read in parallel by row position. getView reuses recycled rows
 * through a ViewHolder stored in the row's tag, then restyles every row with label texts from
 * AppStrings and colours from ColorSettings. The data object is kept by reference, so whoever
 * changes its lists calls notifyDataSetChanged to redraw.
 */
package com.raltanix.user.transaction_page;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltanix.R;
import com.raltanix.data.list.ProductDetailLists;
import com.raltanix.library.AppStrings;
import com.raltanix.library.ColorSettings;

import java.util.ArrayList;

public class TransactionAdapter extends BaseAdapter
{
    Context context;
    LayoutInflater inflater;
    ProductDetailLists transactionData;
    AppStrings strings;
    ColorSettings config;

    public TransactionAdapter(Context context , AppStrings strings, ColorSettings config, ProductDetailLists transactionData)
    {
        new ArrayList<String >();
        this.transactionData = transactionData;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.strings = strings;
        this.config = config;

    }
    @Override
    public int getCount() {
        // The descriptions list decides the row count; while it is null the list shows no rows
        // instead of throwing.
        if(transactionData.getDescriptions() == null)
        {
            return 0;
        }
        return  transactionData.getDescriptions().size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when the ListView offers no recycled view, so the eight
        // findViewById lookups in ViewHolder run once per row view, not once per bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.trnscn_rv_item_2, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // Filtered rows carry their own transaction id; the full list only has the title.
        if (transactionData.getIds() != null && transactionData.getIds().size() > position)
            holder.transIdValue.setText(transactionData.getIds().get(position));
        else
            holder.transIdValue.setText(transactionData.getTitle());
        // getCount follows descriptions only, so images and urls must hold at least as many
        // entries or get throws IndexOutOfBoundsException; with 3 descriptions and 2 urls, binding
        // position 2 fails.
        holder.commentValue.setText(transactionData.getImages().get(position));
        holder.paymentValue.setText(transactionData.getUrls().get(position));
        holder.paymentDateValue.setText(transactionData.getDescriptions().get(position));

        // Styling runs on each bind rather than at inflation, so a recycled row always carries the
        // current labels and colours.
        holder.applyStyles();
        return convertView;
    }

    /**
     * Holds the four value fields and their four labels for one row, found once in the inflated
     * layout.
     */
    private class ViewHolder {
        TextView  transIdValue,commentValue,paymentValue,paymentDateValue,transIdLabel,paymentLabel,paymentDateLabel,commentLabel;

        public ViewHolder(View itemView)
        {
            transIdValue = (TextView) itemView.findViewById(R.id.tp_lv_trans_id_value);
            commentValue = (TextView) itemView.findViewById(R.id.tp_lv_comment_value);
            paymentValue = (TextView) itemView.findViewById(R.id.tp_lv_payment_value);
            paymentDateValue = (TextView) itemView.findViewById(R.id.tp_lv_payment_date_value);
            transIdLabel = (TextView) itemView.findViewById(R.id.tp_lv_trans_id_txtv);
            paymentLabel = (TextView) itemView.findViewById(R.id.tp_lv_payment_txtv);
            paymentDateLabel = (TextView) itemView.findViewById(R.id.tp_lv_payment_date_txtv);
            commentLabel = (TextView) itemView.findViewById(R.id.tp_lv_comment_txtv);

        }

        public void applyStyles()
        {
            // Color.parseColor throws IllegalArgumentException when headingColor or valueTextColor
            // is not a colour string it accepts, which would make every row bind fail.
            int labelColor = Color.parseColor(config.headingColor);
            transIdLabel.setTextColor(labelColor);
            transIdLabel.setText(strings.transactionIdLabel);
            paymentLabel.setText(strings.paymentLabel);
            paymentLabel.setTextColor(labelColor);
            paymentDateLabel.setText(strings.paymentDateLabel);
            paymentDateLabel.setTextColor(labelColor);
            commentLabel.setText(strings.commentLabel);
            commentLabel.setTextColor(labelColor);

            int textColor = Color.parseColor(config.valueTextColor);

            transIdValue.setTextColor(textColor);
            paymentValue.setTextColor(textColor);
            paymentDateValue.setTextColor(textColor);
            commentValue.setTextColor(textColor);
        }

    }
}
