/*
 * Checks the reply to a cart row action before parsing: a null or one-character reply updates the
 * title and shows the empty-response toast. Any longer reply goes to
 * AdapterAsyncResponseMethods.handleAsyncResponse, where wish_list_action chooses between removing
 * the product and moving it to the wish list.
 */
package com.raltanix.shop.cart_page.adapter;

import android.content.Context;

import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.model.product.lists.ProductLists;
import com.raltanix.book.tags.pairs.DualListBuffer;
import com.raltanix.shop.cart_page.CartView;

public class AddToWishList {


    String tag = "AddToWishList";

    public AddToWishList(int size) {


    }

    // Returns 1 when the response was handed on for parsing, else 0.
    public int startAddToWishList(Context context, CommonMethods commonMethods, CartView cartView, String response1, String wish_list_item_id, String wish_list_action,
                                  DualListBuffer catPaymenPojo, ProductLists catListPojo, String cart_Id, AppStrings allTextsPojo, Context mContext) {
        commonMethods.logDebug(tag, "catCheckingNullOrEmpty");
        int status = 0;
        if (response1 != null) {
            if (response1.length() > 1) {

                // The arguments are remapped here: wish_list_item_id goes in as the cart id, and
                // cart_Id is parsed as the row position. cart_Id must therefore be a decimal
                // integer string, or Integer.parseInt throws NumberFormatException.
                new AdapterAsyncResponseMethods().handleAsyncResponse(context, commonMethods, cartView, response1, catPaymenPojo, catListPojo, wish_list_item_id, Integer.parseInt(cart_Id), wish_list_action, allTextsPojo, mContext);

                status = 1;

            } else {

                // On this path the toast goes through the view rather than through commonMethods,
                // and the title is refreshed first, as on every path in handleAsyncResponse.
                cartView.updateTitle();
                cartView.showToast(allTextsPojo.emptyResponseText);
            }
        } else {
            cartView.updateTitle();
            cartView.showToast(allTextsPojo.emptyResponseText);
        }

        return status;
    }
}
