/*
 * Checks the voucher or coupon reply before parsing: a null reply, or one shorter than two
 * characters, shows the empty-response message. Any other reply is passed, with the type and the
 * subtotal buffer, to CartVoucherAndCouponSavingDataToPojo.
 */
package com.raltanix.shop.cart_page;

import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.book.tags.pairs.DualListBuffer;

public class CartVoucherAndCouponWebApi {

    String tag = "CartVoucherAndCouponWebApi";

    // Returns 1 when the response was handed on for parsing, else 0.
    int startVoucherApply(CommonMethods commonMethods, CartView cartView, AppStrings allTextsPojo, String type, String response, DualListBuffer subTotalPojo) {

        commonMethods.logDebug(tag, "catCheckingNullOrEmpty");
        int status = 0;
        if (response != null) {
            if (response.length() > 1) {

                new CartVoucherAndCouponSavingDataToPojo().saveVoucherDataToPojo(commonMethods, cartView, allTextsPojo, type, response, subTotalPojo);

                // A result of 1 means only that parsing started; failures inside the parser still
                // return 1 and are shown through the view.
                status = 1;

            } else {

                cartView.showMessage(allTextsPojo.emptyResponseText);

            }
        } else {
            cartView.showMessage(allTextsPojo.emptyResponseText);

        }

        return status;
    }

}
