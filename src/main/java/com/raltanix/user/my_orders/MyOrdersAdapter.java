/*
 * Binds a list of orders into list rows. getCount reads the size of OrderData's titles. getView
 * inflates or reuses a row, fills it from the titles, dates, prices and quantities lists at the
 * same position, and wires a tap that opens Tablayout for that order. OrderViewHolder looks up a
 * row's views once per inflated row and applies the fixed labels and button colors from AppStrings
 * and ColorSettings. The four lists are indexed in parallel, so each must hold at least as many
 * entries as titles.
 */
package com.raltanix.user.my_orders;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltanix.R;
import com.raltanix.library.AppStrings;
import com.raltanix.library.ColorSettings;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.model.orders.OrderData;
import com.raltanix.user.tablayout.Tablayout;

public class MyOrdersAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    /**
     * Source of every row. getView reads it at bind time, so rows show whatever the lists hold
     * when the list view next asks for them.
     */
    OrderData orders;
    /**
     * Supplies the extra key under which the tapped order's id is sent to Tablayout.
     */
    ApiKeys apiKeys;

    ColorSettings appConfig;
    AppStrings strings;


    public MyOrdersAdapter(Context context, AppStrings messages, ColorSettings config, OrderData lorders) {

            this.orders = lorders;
            this.context = context;
            inflater = LayoutInflater.from(this.context);
            apiKeys=new ApiKeys();
            appConfig = config;
            this.strings = messages;

    }

    @Override
    public int getCount() {
        // A null titles list counts as no orders instead of failing; the other three lists aren't
        // checked here.
        if (this.orders.getTitles() == null)
            return 0;
        return this.orders.getTitles().size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are built straight from orders in getView, so no item object or stable id is
        // exposed.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    //ViewHolder caching the views of a list item
    private class OrderViewHolder {
        TextView orderNoValue;
        TextView orderDate;
        TextView itemValue;
        TextView totalValue;
        TextView orderNoLabel;
        TextView itemLabel;
        TextView totalLabel;

        TextView placedLabel;
        TextView dispatchedLabel;
        TextView deliveredLabel;

        Button firstButton;
        Button secondButton;
        LinearLayout container;

        /**
         * Finds every row view once so recycled rows skip findViewById, then applies the labels;
         * strings and appConfig of the outer adapter must already be set.
         */
        public OrderViewHolder(View vView) {

            View view = vView;

            orderNoValue=view.findViewById(R.id.my_orders_lv_orderno_value);
            orderDate=view.findViewById(R.id.my_orders_lv_orderplaced_date);
            itemValue=view.findViewById(R.id.my_orders_lv_header_item_value);
            totalValue=view.findViewById(R.id.my_orders_lv_header_total_value);
            orderNoLabel=view.findViewById(R.id.my_orders_lv_orderno_txtv);
            itemLabel=view.findViewById(R.id.my_orders_lv_item_txtv);
            totalLabel=view.findViewById(R.id.my_orders_lv_total_txtv);

            placedLabel=view.findViewById(R.id.my_order_placed_txtv);
            dispatchedLabel=view.findViewById(R.id.my_order_dispatched_txtv);
            deliveredLabel=view.findViewById(R.id.my_order_delivered_txtv);
            firstButton=(Button) view.findViewById(R.id.button1);
            secondButton=(Button) view.findViewById(R.id.button2);
            container= view.findViewById(R.id.main_container);
            applyLabels();

        }
        public void applyLabels()
        {
            Color.parseColor(appConfig.orderPlacedColor);
            orderNoLabel.setText(strings.orderNumberLabel);
            itemLabel.setText(strings.itemsLabel);
            placedLabel.setText(strings.orderPlacedLabel);
            dispatchedLabel.setText(strings.orderDispatchedLabel);
            deliveredLabel.setText(strings.orderDeliveredLabel);
            totalLabel.setText(strings.totalLabel);
            // Color.parseColor throws IllegalArgumentException on a string it can't parse, so a
            // bad orderCancelTrackColor stops the row from being built.
            int cancelTrackColor = Color.parseColor(appConfig.orderCancelTrackColor);
            secondButton.setTextColor(cancelTrackColor);
            firstButton.setTextColor(cancelTrackColor);


        }


    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final OrderViewHolder holder;
        // With no row to recycle, the row is inflated without being attached (parent only supplies
        // layout params) and its holder is stored in the tag; otherwise the holder stored earlier
        // is read back from the tag.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.myorders_list_item, parent, false);
            holder=new OrderViewHolder(convertView);
            convertView.setTag(holder);
        } else { holder =  (OrderViewHolder) convertView.getTag(); }
        holder.orderNoValue.setText(this.orders.getTitles().get(position));
        // The date line is the placed label, a space, then the raw date string from the dates
        // list.
        holder.orderDate.setText(this.strings.orderPlacedLabel+" "+this.orders.getDates().get(position));
        holder.itemValue.setText(this.orders.getPrices().get(position));
        holder.totalValue.setText(this.orders.getQuantities().get(position));
        Color.parseColor(appConfig.orderStatusColor);
        // The listener is replaced on every bind, so a recycled row opens the order now at this
        // position, not the one it first showed.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, Tablayout.class);
                // The id sent is the title string, the same value shown as the order number.
                intent.putExtra(apiKeys.orderIdKey,orders.getTitles().get(position));
                context.startActivity(intent);

            }
        });

        holder.applyLabels();
        return convertView;
    }

}
