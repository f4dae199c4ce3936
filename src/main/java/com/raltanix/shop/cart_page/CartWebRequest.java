/*
 * Checks the cart-load reply before parsing: a null or one-character reply shows the
 * empty-response text through showError. Any longer reply goes to CartSavingDataToPojo along with
 * the product and subtotal buffers.
 */
package com.raltanix.shop.cart_page;

import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.model.product.lists.ProductLists;
import com.raltanix.book.tags.pairs.DualListBuffer;

public class CartWebRequest {

    String tag = "CartWebRequest";

    // Returns 1 when the response was handed on for parsing, else 0.
    int startCartRequest(CommonMethods commonMethods, AppStrings allTextsPojo, CartView cartView, ProductLists catListPojo, DualListBuffer subTotalPojo, String response) {
        commonMethods.logDebug(tag, "catCheckingNullOrEmpty");
        int status = 0;
        if (response != null) {
            if (response.length() > 1) {

                new CartSavingDataToPojo().saveCartDataToPojo(commonMethods, allTextsPojo, cartView, catListPojo, subTotalPojo, response);

                // A status of 1 only means that parsing ran; the parser reports its own failures
                // to the view, not through this value.
                status = 1;

            } else {

                cartView.showError(allTextsPojo.emptyResponseText);

            }
        } else {
            cartView.showError(allTextsPojo.emptyResponseText);

        }


        return status;
    }
}
