/*
 * Checks the raw reply to an add-to-cart or remove request. When the reply has content, it is
 * handed to WishlistResponseHandler with the tapped item's position. Otherwise the view shows the
 * empty-response message.
 */
package com.raltanix.user.wishlist_page;

import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;

public class CartRemover {
    String logTag = "AddToCartAndRemove ";
    int position;

    public CartRemover(int position, String option) {
        this.position = position;
    }

    /**
     * Returns 1 after passing a reply longer than one character to the handler. Returns 0 after
     * showing the error for null, an empty string, or a one-character reply such as "0".
     */
    int validateAndRemove(final AppStrings strings,
                          final CommonMethods helper,
                          final WishlistView view,
                          final String result,
                          String productId,
                          String selectedOption) {

        helper.logDebug(logTag, "catCheckingNullOrEmpty");
        if (result != null) {
            if (result.length() > 1) {
                WishlistResponseHandler handler = new WishlistResponseHandler();
                handler.handleResponse(
                        strings,
                        helper,
                        view,
                        result,
                        productId,
                        position,
                        selectedOption
                );
                return 1;
            } else {
                view.showAdapterError(strings.emptyResponseMessage);
                return 0;
            }
        } else {
            view.showAdapterError(strings.emptyResponseMessage);
            return 0;
        }
    }
}
