/*
 * Converts the payment JSON string into a fixed-order list of 21 strings holding order, billing
 * and shipping fields, which PayuBizPayment reads by index. optString gives an empty string for
 * any missing key, so valid JSON always yields all 21 entries.
 */
package com.raltanix.shop.payment.payubiz;

import com.raltanix.library.network.ApiKeys;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * <h>Helper class for PayubizPayment</h>
 *
 *<p>
 * Used to parse complete issue response and update value in list
 *
 */
public class PayuResponseParser {

    /**
     * Only the JSONObject constructor can throw, before any entry is added, so text that is not
     * valid JSON returns an empty list instead of throwing.
     */
    public List<String> parseResponse(String response,ApiKeys apiKeys){

        List<String> paymentParams = new ArrayList<>();
        try {

            JSONObject paymentResponse = new JSONObject(response);

            // List position follows the order of the add calls below; apiKeys.paymentCountryAlt is
            // read for both position 5 and position 14.
            paymentParams.add(paymentResponse.optString(apiKeys.orderId));
            paymentParams.add(paymentResponse.optString(apiKeys.total));
            paymentParams.add(paymentResponse.optString(apiKeys.paymentFirstname));
            paymentParams.add(paymentResponse.optString(apiKeys.paymentLastname));
            paymentParams.add(paymentResponse.optString(apiKeys.email));
            paymentParams.add(paymentResponse.optString(apiKeys.paymentCountryAlt));
            paymentParams.add(paymentResponse.optString(apiKeys.paymentAddress1));
            paymentParams.add(paymentResponse.optString(apiKeys.paymentAddress2));
            paymentParams.add(paymentResponse.optString(apiKeys.paymentCity));
            paymentParams.add(paymentResponse.optString(apiKeys.paymentZone));
            paymentParams.add(paymentResponse.optString(apiKeys.paymentPostcode));
            paymentParams.add(paymentResponse.optString(apiKeys.paymentCountry));
            paymentParams.add(paymentResponse.optString(apiKeys.shippingFirstname));
            paymentParams.add(paymentResponse.optString(apiKeys.shippingLastname));
            paymentParams.add(paymentResponse.optString(apiKeys.paymentCountryAlt));
            paymentParams.add(paymentResponse.optString(apiKeys.shippingAddress1));
            paymentParams.add(paymentResponse.optString(apiKeys.shippingAddress2));
            paymentParams.add(paymentResponse.optString(apiKeys.shippingCity));
            paymentParams.add(paymentResponse.optString(apiKeys.shippingZone));
            paymentParams.add(paymentResponse.optString(apiKeys.shippingPostcode));
            paymentParams.add(paymentResponse.optString(apiKeys.shippingCountry));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return paymentParams;

    }

}
