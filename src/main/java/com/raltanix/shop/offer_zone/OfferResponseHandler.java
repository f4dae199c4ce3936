/*
 * Rejects a null or one-character response with the empty-response message and passes anything
 * longer to OfferDataParser.
 */
package com.raltanix.shop.offer_zone;

import com.raltanix.data.model.product.ProductResponse;
import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;

public class OfferResponseHandler {
    String logTag = "OfferWebRequest ";

    OfferResponseHandler() {
    }

    /**
     * Returns 1 once the body is handed to the parser, whatever the parser then reports, and 0
     * when rejected: "{" gives 0, "{}" gives 1.
     */
    int validateAndParse(CommonMethods logger, OfferZoneView view, AppStrings strings, String response, ProductResponse offerDataHolder) {

        logger.logDebug(logTag, "offerCheckingNullOrEmpty");


        if (response != null) {
            if (response.length() > 1) {
                OfferDataParser loaderData = new OfferDataParser();
                loaderData.saveDataToPojo(logger, view, strings, response, offerDataHolder);
                return 1;

            } else {
                view.showApiError(strings.emptyResponseMessage);

            }

        } else {
            view.showApiError(strings.emptyResponseMessage);

        }
        return 0;

    }
}
