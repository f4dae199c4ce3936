/*
 * Builds the URL query strings for cart requests and checks the cart for out-of-stock items before
 * checkout. Every builder begins with the key from getUniqueKey. All but the coupon builder also
 * add the customer id, taken as the first element of getUserIdAndTokenList.
 * checkOutOfStockAndShowError sets the checkout button and the error text from the same stock tags
 * the cart adapter reads.
 */
package com.raltanix.shop.cart_page;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raltanix.model.product.lists.ProductLists;
import com.raltanix.library.ColorSettings;
import com.raltanix.library.PrefKeys;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.network.ApiKeys;

import java.util.ArrayList;
import java.util.List;

public class CartMethods {
    String logTag = "CategoryMethods ";

    public CartMethods() {
        new PrefKeys();
    }


    /**
     * The int parameter named price is sent as product_id. qty and cartId are appended without
     * encoding.
     */
    String createUpdateQtyParams(Context context, CommonMethods logger, int price, String qty, String cartId) {
        logger.logDebug(logTag, "creatingParamForUpdateQty");
        List<String> customer = new ArrayList<>();
        customer = logger.getUserIdAndTokenList(context);
        return "key=" + logger.getUniqueKey(context) + "&customer_id=" + customer.get(0) +
                "&product_id=" + price +
                "&quantity=" + qty +
                "&cart_id=" + cartId;
    }

    /**
     * The parameter is named "coupon" when lable equals the coupon key, and "voucher" otherwise.
     * For example, code "SAVE10" with the coupon label ends in "&coupon=SAVE10". No customer id is
     * sent.
     */
    String createCouponParams(Context context, CommonMethods logger, String code, String lable) {
        logger.logDebug(logTag, "creatingParamForVocherAndCoupan");
        String type = "voucher";
        ApiKeys keys = new ApiKeys();
        if (lable.equals(keys.coupon)) type = "coupon";
        List<String> customer = new ArrayList<>();
        customer = logger.getUserIdAndTokenList(context);
        return "key=" + logger.getUniqueKey(context) + "&" + type + "=" + code;
    }

    String createCartParams(Context context, CommonMethods logger) {

        logger.logDebug(logTag, "creatingParamForCart");
        List<String> customer = new ArrayList<>();
        customer = logger.getUserIdAndTokenList(context);
        return "key=" + logger.getUniqueKey(context) + "&customer_id=" + customer.get(0) +
                "&width=300&height=300";

    }

    public String createWishlistParams(Context context, CommonMethods logger, int productId, String cartId) {
        logger.logDebug(logTag, "creatingParamForAddToWishlistAndDelete");
        List<String> customer = new ArrayList<>();
        customer = logger.getUserIdAndTokenList(context);

        return "key=" + logger.getUniqueKey(context)
                + "&customer_id=" + customer.get(0) +
                "&product_id=" + productId + "&cart_id=" + cartId;
    }


    /**
     * Returns 1 and enables the button with a state drawable when no tag is "false", and returns 0
     * otherwise. When the prices list is null it returns 0 without touching the views. The error
     * text comes from the products' category field.
     */
    public int checkOutOfStockAndShowError(TextView error, Button button, ProductLists products, CommonMethods logger, ColorSettings settings, Context context) {
        logger.logDebug(logTag, "checkOutOfStockProductAndShowError");
        if (products.getPrices() != null) {
            int count = products.getPrices().size();
            int outOfStock = 0;
            for (int i = 0; i < count; i++) {
                // The loop runs over the prices list's size but indexes the tags list, so tags
                // needs at least as many entries.
                if (products.getTags().get(i).equals("false"))
                    outOfStock = 1;
            }
            if (outOfStock == 1) {

                error.setText(products.getCategory());
                logger.showToast(products.getCategory(), context);
                error.setVisibility(View.VISIBLE);
                error.requestFocus();
                button.setBackgroundColor(Color.BLACK);
                button.setEnabled(false);
                return 0;
            } else {
                error.setVisibility(View.GONE);
                button.setBackground(logger.createStateDrawable(settings.checkoutPaymentBgColor, settings.primaryColor));
                button.setEnabled(true);
                return 1;
            }

        } else {
            return 0;

        }

    }

    /**
     * Appends every quantity string from the colors list to the given list, in order, after any
     * entries already there.
     */
    public void addItemsToList(ArrayList<String> list, ProductLists products) {
        int count = products.getColors().size();
        for (int i = 0; i < count; i++) {
            list.add(products.getColors().get(i));
        }

    }


}
