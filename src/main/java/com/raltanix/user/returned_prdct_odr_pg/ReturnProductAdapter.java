/*
 * Binds a SixListStore's parallel lists into RecyclerView rows, one row per index. getItemCount
 * takes the length of the payment-method list, or 0 when no store was given. onBindViewHolder
 * reads the same index from the transaction-id, payment, comment, payment-method and
 * transaction-name lists. Each of those lists must therefore be at least as long as the
 * payment-method list, or get(position) throws. Every bind also reapplies label texts from
 * AppStrings and colors from ColorSettings through the holder's bindData.
 */
package com.raltanix.user.returned_prdct_odr_pg;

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
import com.raltanix.library.AppStrings;
import com.raltanix.library.ColorSettings;
import com.raltanix.model.stores.SixListStore;

public class ReturnProductAdapter extends RecyclerView.Adapter<ReturnProductAdapter.ReturnProductViewHolder> {
    Context context;
    /**
     * Reassigned from the stored context each time onCreateViewHolder runs.
     */
    LayoutInflater inflater;
    AppStrings strings;
    ColorSettings theme;
    SixListStore productData;
    /**
     * Holds whichever holder onCreateViewHolder last looked up. The holder returned to
     * RecyclerView is a separate instance.
     */
    ReturnProductViewHolder holder;
    public ReturnProductAdapter(Context context,AppStrings strings, ColorSettings theme, SixListStore productData) {
        this.productData = productData;
        this.context = context;
        this.strings = strings;
        this.theme = theme;
    }

    @Override
    public void onBindViewHolder(ReturnProductViewHolder holder, final int position) {
        // One position indexes every list in parallel. For example, position 2 shows the third
        // transaction id next to the third payment, payment method, comment and name.
        holder.transIdValue.setText(productData.getTransactionIds().get(position));
        holder.paymentValue.setText(productData.getPayments().get(position));
        holder.commentValue.setText(productData.getComments().get(position));
        holder.paymentViaValue.setText(productData.getPaymentMethods().get(position));
        holder.transNameValue.setText(productData.getTransactionNames().get(position));
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
       // Labels and colors are reapplied on every bind, so a recycled row always shows the current
       // theme and strings.
       holder.bindData(strings,theme);
    }

    @Override
    public ReturnProductAdapter.ReturnProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        inflater = LayoutInflater.from(context);
        // The parent supplies layout params for the row, while attaching is left to RecyclerView,
        // hence false.
        View itemView = inflater.inflate(R.layout.return_product_adap_item,parent,false);
        if (itemView == null){
            holder = new ReturnProductViewHolder(itemView);
            itemView.setTag(holder);
        }else {
            holder = (ReturnProductViewHolder) itemView.getTag();
        }
        // A new holder is built for each inflated row, and RecyclerView keeps and recycles it. The
        // findViewById calls in its constructor therefore run once per created row, not once per
        // bind.
        return new ReturnProductViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null store yields zero rows, so onBindViewHolder never runs and never touches the
        // lists.
        if (productData != null) {
            return productData.getPaymentMethods().size();
        }else
            return 0;
    }


    /**
     * Caches the label and value views of one row, so a bind only sets texts, colors and the
     * listener.
     */
    public static class ReturnProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView transNameLabel,transIdValue,transIdLabel,paymentValue,paymentLabel;
        TextView paymentViaValue,paymentViaLabel,commentValue,commentLabel;
        TextView transNameValue;
        LinearLayout itemLayout;

        public ReturnProductViewHolder(View itemView) {
            super(itemView);
            transIdLabel = (TextView)itemView.findViewById(R.id.tp_lv_trans_id_txtv);
            transIdValue = (TextView)itemView.findViewById(R.id.tp_lv_trans_id_value);
            paymentLabel = (TextView)itemView.findViewById(R.id.tp_lv_payment_txtv);
            paymentValue = (TextView)itemView.findViewById(R.id.tp_lv_payment_value);
            paymentViaLabel = (TextView)itemView.findViewById(R.id.tp_lv_payment_via_txtv);
            paymentViaValue = (TextView)itemView.findViewById(R.id.tp_lv_payment_via_value);
            commentLabel = (TextView)itemView.findViewById(R.id.tp_lv_comment_txtv);
            commentValue = (TextView)itemView.findViewById(R.id.tp_lv_comment_value);
            transNameLabel = (TextView)itemView.findViewById(R.id.tp_lv_trans_name_txtv);
            transNameValue = (TextView)itemView.findViewById(R.id.tp_lv_trans_name_value);
            itemLayout = (LinearLayout)itemView.findViewById(R.id.new_return_product_item_layout);
            Log.i("RPOP_Product_Tab_RcViewAdapter", "Adding Listener");
        }

        public void bindData(AppStrings strings,ColorSettings theme) {
            // Color.parseColor throws IllegalArgumentException when a theme value is not a
            // recognised color string such as "#RRGGBB". Payment values use orderPriceValueColor,
            // and every other value uses checkoutPriceColor.
            int  green = Color.parseColor(theme.orderPriceValueColor);
            int  grey = Color.parseColor(theme.checkoutPriceColor);
            transIdValue.setTextColor(grey);
            paymentValue.setTextColor(green);
            paymentViaValue.setTextColor(grey);
            commentValue.setTextColor(grey);
            transNameValue.setTextColor(grey);
            itemLayout.setBackgroundColor(Color.parseColor(theme.whiteColor));

            // All five labels share the theme's blackColor and take their texts from AppStrings.
            int color =  Color.parseColor(theme.blackColor);
            transIdLabel.setText(strings.transactionIdLabel);
            transIdLabel.setTextColor(color);
            paymentLabel.setText(strings.paymentLabel);
            paymentLabel.setTextColor(color);
            paymentViaLabel.setText(strings.paymentViaLabel);
            paymentViaLabel.setTextColor(color);
            commentLabel.setText(strings.commentLabel);
            commentLabel.setTextColor(color);
            transNameLabel.setTextColor(color);
            transNameLabel.setText(strings.transactionNameLabel);
        }

        @Override
        public void onClick(View view) {

        }
    }




}
