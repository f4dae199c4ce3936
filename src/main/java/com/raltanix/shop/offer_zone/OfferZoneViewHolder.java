/*
 * Holds the views of one offer-zone row and colours them from the app's colour and label settings.
 * The adapter creates one per inflated row and calls applyStyle on every bind, after filling in
 * the product values.
 */
package com.raltanix.shop.offer_zone;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanix.R;
import com.raltanix.library.AppStrings;
import com.raltanix.library.ColorSettings;

// This is the ViewHolder class
class OfferZoneViewHolder extends RecyclerView.ViewHolder {
    ImageView productImage;
    public TextView priceText,productName,sizeText,shippingText,mrpText
            ,ourPriceText,sizeValueText,shippingValueText,offerPercText;

    /**
     * Each view is looked up once here, so binding does not search the layout again.
     */
    public OfferZoneViewHolder(View v) {

        super(v);
        productName=(TextView)v.findViewById(R.id.offer_zone_list_product_name);
        priceText = (TextView) v.findViewById(R.id.offer_zone_list_product_price_txt);
        sizeText = (TextView) v.findViewById(R.id.offer_zone_list_product_size_txtv);
        shippingText = (TextView) v.findViewById(R.id.offer_zone_list_product_shipping_txt);
        mrpText = (TextView) v.findViewById(R.id.offer_zone_list_product_mrp);
        ourPriceText = (TextView) v.findViewById(R.id.offer_zone_list_product_ourprice_value);
        sizeValueText = (TextView) v.findViewById(R.id.offer_zone_list_product_size_value);
        shippingValueText  = (TextView) v.findViewById(R.id.offer_zone_list_product_shipping_value);
        offerPercText=(TextView) v.findViewById(R.id.offer_zone_list_product_offer_perc);
        productImage=(ImageView) v.findViewById(R.id.offer_zone_list_product_image);

    }
    /**
     * Each colour string goes through Color.parseColor, so a value it cannot parse throws
     * IllegalArgumentException and stops styling part-way. Product name, the three caption labels,
     * MRP and shipping value share offerAllProductColor, and our-price uses primaryColor. The size
     * value gets productSizeBgColor behind blackColor text, and the offer percentage gets
     * offerDiscountBgColor behind whiteColor text.
     */
    public void applyStyle(AppStrings labels, ColorSettings colors) {

    String defaultColor = colors.offerAllProductColor;
    int primaryColor = Color.parseColor(defaultColor);
    productName.setTextColor(primaryColor);
    // Caption texts come from the labels and are reset, along with their colour, on every bind.
    priceText.setText(labels.priceLabel);
    priceText.setTextColor(primaryColor);
    sizeText.setText(labels.sizeLabel);
    sizeText.setTextColor(primaryColor);
    shippingText.setText(labels.shippingLabel);
    shippingText.setTextColor(primaryColor);
    mrpText.setTextColor(primaryColor);
    defaultColor = colors.primaryColor;
    primaryColor = Color.parseColor(defaultColor);
    ourPriceText.setTextColor(primaryColor);
    defaultColor = colors.productSizeBgColor;
    primaryColor = Color.parseColor(defaultColor);
    sizeValueText.setBackgroundColor(primaryColor);
    defaultColor = colors.blackColor;
    primaryColor = Color.parseColor(defaultColor);
    sizeValueText.setTextColor(primaryColor);
    shippingValueText.setTextColor(Color.parseColor(colors.offerAllProductColor));
    defaultColor = colors.offerDiscountBgColor;
    primaryColor = Color.parseColor(defaultColor);
    offerPercText.setBackgroundColor(primaryColor);
    defaultColor = colors.whiteColor;
    primaryColor = Color.parseColor(defaultColor);
    offerPercText.setTextColor(primaryColor);

    }
}
