/*
 * Binds each product of one order to a row of a list, using a ListRecord whose lists are read in
 * parallel by row position. The row count comes from the size of the titles list, and getView
 * reads the links, genres, authors, ratings, notes, images and comments lists at the same
 * position, so each of those must be at least as long as titles. Rows are recycled through a
 * ViewHolder kept in the view's tag. Each bind loads the image with Glide, fills the texts, wires
 * the tracking and return listeners, and then applies theme colors and strings through the holder.
 */
package com.raltanix.user.myorder_detailpage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltanix.R;
import com.raltanix.library.AppStrings;
import com.raltanix.library.ColorSettings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.model.records.DetailRecord;
import com.raltanix.model.records.ListRecord;
import com.raltanix.user.return_product_page.RequestingReturnProductPage;
import com.bumptech.glide.Glide;

/**
 * Adapter For Product List  in MyOrderDetailPage.
 */

public class ProductListAdapter extends BaseAdapter {

    Context context;
    /**
     * Not read for display; it is only handed on unchanged to the return screen in the return
     * button's intent.
     */
    DetailRecord orderSummary;
    /**
     * Holds parallel lists indexed by row position; titles decides the row count and also supplies
     * the product id sent on return.
     */
    ListRecord orderDetails;
    ColorSettings theme;
    AppStrings strings;
    CommonMethods utils = new CommonMethods();
    /**
     * Reassigned from the context on every getView call rather than once in the constructor.
     */
    LayoutInflater inflater;

    /*
    * Constructor For Initializing Values.
    * */
    public ProductListAdapter(Context context,
                              AppStrings strings,
                              ColorSettings theme,
                              ListRecord orderDetails,
                              DetailRecord orderSummary) {
        this.orderDetails = orderDetails;
        this.orderSummary = orderSummary;
        this.context = context;
        this.theme = theme;
        this.strings = strings;
    }

    /**
     * Get Count
     * */
    @Override
    public int getCount() {
        // A null titles list gives zero rows, so the ListView shows nothing and getView is never
        // called.
        if (orderDetails.getTitles() != null) {
            return orderDetails.getTitles().size();
        } else {
            return 0;
        }
    }

    /**
     * Get Item
     * */
    @Override
    public Object getItem(int position) {
        // No row object is exposed through the adapter, so each row's data is reached only through
        // orderDetails and position inside getView.
        return null;
    }

    /**
     * Get Item Id
     * */
    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids can't tell rows apart.
        return 0;
    }


    /**
     * Get View
     * */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        inflater = LayoutInflater.from(context);
        ViewHolder holder;
        // A null view means there is no recycled row: it inflates a new one with attachToRoot
        // false, because the ListView adds the row itself, and keeps the holder in the tag so
        // later reuse skips the findViewById lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.my_orders_list_item_product, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        /*
        * Apply Lp To Product Image.
        * */
        int height = LinearLayout.LayoutParams.MATCH_PARENT;
        // getDimension returns pixels as a float and the cast truncates it, for example 120.7
        // becomes 120.
        int lpWidth = (int) context.getResources().getDimension(R.dimen.mod_list_item_product_image_width);
        // The image gets a fixed width and fills its parent's height, replacing whatever the
        // layout file set.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(lpWidth, height);
        holder.productImage.setLayoutParams(imageParams);

        // The link at this position is loaded into the image; Glide replaces any earlier load on
        // the same ImageView, so a recycled row doesn't end up showing the previous product's
        // picture.
        Glide.with(context)
                .load(orderDetails.getLinks().get(position))
                .into(holder.productImage);
        // Fields are filled from lists as they stand: genres go to the name, authors to the total,
        // ratings to the price, images to the model and comments to the quantity.
        holder.productName.setText(orderDetails.getGenres().get(position));
        holder.productTotal.setText(orderDetails.getAuthors().get(position));
        holder.productPrice.setText(orderDetails.getRatings().get(position));
        //Set Visibility To Gone If Size Is Not Available.
        if (orderDetails.getNotes().get(position).length() > 0) {
            holder.productSize.setText(orderDetails.getNotes().get(position));
            holder.productSize.setVisibility(View.VISIBLE);
            holder.sizeLabel.setVisibility(View.VISIBLE);
        } else {
            holder.productSize.setVisibility(View.GONE);
            holder.sizeLabel.setVisibility(View.GONE);
        }
        holder.productModel.setText(orderDetails.getImages().get(position));
        holder.productQty.setText(orderDetails.getComments().get(position));
        holder.trackingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MyOrderDetailPage through the clicked view's context.
                v.getContext().startActivity(new Intent(context, MyOrderDetailPage.class));
            }
        });

        /**
         * Sending data To ReturnProductPage
         * */
        holder.returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The final position captured here ties each click to the row it was bound for,
                // even after the row view is recycled.
                Intent intent = new Intent(context, RequestingReturnProductPage.class);
                ApiKeys keys = new ApiKeys();
                // The product id is the titles entry at this row. The summary and the full record
                // are sent as object extras, so both types must be Serializable or Parcelable for
                // putExtra to accept them. The fixed value 1 goes under productToReturn, along
                // with the row position.
                intent.putExtra(keys.productId, orderDetails.getTitles().get(position));
                intent.putExtra(keys.orderPojo, orderSummary);
                intent.putExtra(keys.orderProductPojo, orderDetails);
                intent.putExtra(keys.productToReturn, 1);
                intent.putExtra(keys.position, position);

                context.startActivity(intent);
            }
        });
        /*
        * Hide Buttons.
        * */
        holder.buttonsContainer.setVisibility(View.GONE);

        /*
        * Set Return Btn Bg Color.
        * */
        holder.returnButton.setBackground(utils.createStateDrawable(theme.checkoutPaymentBgColor,
                theme.primaryColor));

        /*
        * Apply Colors.
        * */
        holder.applyColors();
        return view;
    }

    /**
     * ViewHolder Class
     * */
    private class ViewHolder {

        /**
         * The return button is an ImageView, not a Button, so it only gets a background and a
         * listener and never any text.
         */
        ImageView productImage, returnButton;
        TextView productName, productTotal, productPrice, productModel,
                productSize, productQty,sizeLabel, totalLabel, priceLabel,
                modelLabel,  qtyLabel, deliveryDate,deliveryDateLabel;
        Button cancelButton, trackingButton;
        LinearLayout buttonsContainer, mainContainer;
        View divider, downDivider;

        /*
        * Initializing Views.
        * */
        public ViewHolder(View convertView) {
            // Runs once per inflated row. Views hidden here, such as the delivery date, stay
            // hidden when the row is recycled, since nothing in this adapter shows them again.
            mainContainer = (LinearLayout) convertView.findViewById(R.id.main_container);
            /*
            * Assigning Id To Views.
            * */
            productName = (TextView) convertView.findViewById(R.id.myorder_product_name);
            productPrice = (TextView) convertView.findViewById(R.id.myorder_product_price);
            productSize = (TextView) convertView.findViewById(R.id.myorder_product_size_value);
            deliveryDate = (TextView) convertView.findViewById(R.id.myorder_delivery_date_value);
            productQty = (TextView) convertView.findViewById(R.id.myorder_product_qty_value);
            productTotal = (TextView) convertView.findViewById(R.id.myorder_product_total_value);
            productModel = (TextView) convertView.findViewById(R.id.myorder_product_model_value);

            downDivider = convertView.findViewById(R.id.my_odr_lst_down_divider);
            divider = convertView.findViewById(R.id.divider);

            buttonsContainer = (LinearLayout) convertView.findViewById(R.id.buttons_cntnr);


            /*
            * Text View.
            * */
            priceLabel = (TextView) convertView.findViewById(R.id.myorder_product_price_txtv);
            sizeLabel = (TextView) convertView.findViewById(R.id.myorder_product_size_txtv);
            qtyLabel = (TextView) convertView.findViewById(R.id.myorder_product_qty_txtv);
            totalLabel = (TextView) convertView.findViewById(R.id.myorder_product_total_txtv);
            modelLabel = (TextView) convertView.findViewById(R.id.myorder_product_model_txtv);
            deliveryDateLabel = (TextView) convertView.findViewById(R.id.myorder_delivery_date);

            returnButton = (ImageView) convertView.findViewById(R.id.return_btn);


            cancelButton = (Button) convertView.findViewById(R.id.myorder_cancel_btn);
            trackingButton = (Button) convertView.findViewById(R.id.myorder_tracking_btn);

            productImage = (ImageView) convertView.findViewById(R.id.myorders_product_image);

            /*
            * Hide Delivery Date.
            * */
            deliveryDate.setVisibility(View.GONE);
            deliveryDateLabel.setVisibility(View.GONE);
        }

        /*
        * Apply Colors To Views.
        * */

        public void applyColors() {

            /*
            * Set Background Color.
            * */
            mainContainer.setBackgroundColor(Color.parseColor(theme.whiteColor));

            /*
            * Set Color.
            * */
            downDivider.setBackgroundColor(Color.parseColor(theme.orderDividersColor));
            // Color.parseColor throws IllegalArgumentException if a theme string can't be parsed,
            // so each theme color used here must be a valid color string.
            divider.setBackgroundColor(Color.parseColor(theme.orderDividersColor));

            /*
            * Text View Price Value Color.
            * */
            productPrice.setTextColor(Color.parseColor(theme.orderPriceValueColor));
            productQty.setTextColor(Color.parseColor(theme.orderPriceValueColor));
            productModel.setTextColor(Color.parseColor(theme.orderPriceValueColor));
            productTotal.setTextColor(Color.parseColor(theme.orderPriceValueColor));

            productSize.setBackgroundColor(Color.parseColor(theme.productSizeBgColor));
            productSize.setTextColor(Color.parseColor(theme.blackColor));
            qtyLabel.setTextColor(Color.parseColor(theme.blackColor));
            modelLabel.setTextColor(Color.parseColor(theme.blackColor));
            totalLabel.setTextColor(Color.parseColor(theme.blackColor));

            deliveryDate.setTextColor(Color.parseColor(theme.orderPriceValueColor));

            /*
            * Set Text.
            * */
            priceLabel.setText(strings.priceText);
            sizeLabel.setText(strings.sizeText);
            // Cancel and tracking buttons get their text and color on every bind and are then set
            // to GONE. The tracking listener from getView therefore sits on a button that isn't
            // shown.
            cancelButton.setText(strings.cancelText);
            cancelButton.setTextColor(Color.parseColor(theme.orderCancelTrackColor));
            cancelButton.setVisibility(View.GONE);
            //Set Text To Qty
            qtyLabel.setText(strings.qtyText);
            //Set Text To Model.
            modelLabel.setText(strings.modelText);
            //Set Text To Total
            totalLabel.setText(strings.totalText);
            trackingButton.setText(strings.trackText);
            trackingButton.setTextColor(Color.parseColor(theme.orderCancelTrackColor));
            // Texts are set again on every bind even though they come from the same strings object
            // for all rows.
            trackingButton.setVisibility(View.GONE);
        }
    }


}
