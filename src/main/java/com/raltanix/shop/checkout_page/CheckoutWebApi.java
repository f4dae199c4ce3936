/*
 * Parses the initial checkout reply into four caller-owned lists whose positions the caller reads
 * by index, then signals onInitialDataLoaded. checkNullOrEmpty rejects null and strings of length
 * 0 or 1 through showFailure, which hides progress and opens the error dialog; otherwise it hands
 * the text to handleServerResponse and returns 1. The lists are appended to, never cleared, so
 * each call adds another full set after any earlier one.
 */
package com.raltanix.shop.checkout_page;

import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.network.ApiKeys;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckoutWebApi {
    String tag = CheckoutWebApi.class.getSimpleName();

    int checkNullOrEmpty(CommonMethods commonMethods, CheckoutListener cListener, AppStrings appStrings, String jsonResponse,
                         ArrayList<String> iniatilaScreenList,ArrayList<String> billingArray,ArrayList<String> shippingArray,ArrayList<String> ccAvenueList) {
        commonMethods.logDebug(tag, "catCheckingNullOrEmpty");

        if (jsonResponse != null) {
            if ((jsonResponse.length() > 1)) {
                handleServerResponse(commonMethods, cListener, appStrings, jsonResponse, iniatilaScreenList,billingArray,shippingArray,ccAvenueList);
            } else {
                showFailure(cListener,appStrings.checkoutErrorMessage);
                return 0;
            }
        } else {
            showFailure(cListener, appStrings.checkoutErrorMessage);
            return 0;
        }
        return 1;
    }

    /**
     * A missing or non-object response raises JSONException and the error dialog. optString never
     * throws and gives "" for absent keys, so once the object is found all 27 entries are appended
     * together. Returns 0 on every path.
     */
    int handleServerResponse(CommonMethods commonMethods, CheckoutListener cListener, AppStrings appStrings, String jsonResponse,
                             ArrayList<String> iniatilaScreenList,ArrayList<String> billingArray,ArrayList<String> shippingArray,ArrayList<String> ccAvenueList ) {
        commonMethods.logDebug(tag, "serverResponseHnadler");
        JSONObject jsonObject, initialScreenObject;

        try {

            jsonObject = new JSONObject(jsonResponse);
            ApiKeys apiKeys = new ApiKeys();

                initialScreenObject = jsonObject.getJSONObject(apiKeys.response);
                if (initialScreenObject != null) {
                    // Nine entries in this order: order id, access code, merchant id, customer id,
                    // currency code, total, redirect URL, cancel value, RSA key.
                    iniatilaScreenList.add(initialScreenObject.optString(apiKeys.orderId));
                    iniatilaScreenList.add(initialScreenObject.optString(apiKeys.ccAvenueAccessCode));
                    iniatilaScreenList.add(initialScreenObject.optString(apiKeys.ccAvenueMerchantId));
                    iniatilaScreenList.add(initialScreenObject.optString(apiKeys.customerId));
                    iniatilaScreenList.add(initialScreenObject.optString(apiKeys.currencyCode));
                    iniatilaScreenList.add(initialScreenObject.optString(apiKeys.total));
                    iniatilaScreenList.add(initialScreenObject.optString(apiKeys.ccAvenueRedirectUrl));
                    iniatilaScreenList.add(initialScreenObject.optString(apiKeys.cancel));
                    iniatilaScreenList.add(initialScreenObject.optString(apiKeys.ccAvenueRsaKey));

                    billingArray.add( initialScreenObject.optString( apiKeys.paymentFirstname) + " " + initialScreenObject.optString(apiKeys.paymentLastname));
                    billingArray.add( initialScreenObject.optString(apiKeys.paymentAddress1));
                    billingArray.add( initialScreenObject.optString(apiKeys.paymentCountry));
                    billingArray.add( initialScreenObject.optString(apiKeys.paymentZone));
                    billingArray.add( initialScreenObject.optString(apiKeys.paymentCity));
                    billingArray.add( initialScreenObject.optString(apiKeys.paymentPostcode));
                    billingArray.add( initialScreenObject.optString(apiKeys.paymentCountryAlt));
                    billingArray.add( initialScreenObject.optString(apiKeys.email));


                    // Seven entries in the billing order without email; the last one is read from
                    // the payment-side alternate country key.
                    shippingArray.add(initialScreenObject.optString(apiKeys.shippingFirstname) + " " + initialScreenObject.optString(apiKeys.shippingLastname));
                    shippingArray.add(initialScreenObject.optString(apiKeys.shippingAddress1));
                    shippingArray.add(initialScreenObject.optString(apiKeys.shippingCountry));
                    shippingArray.add(initialScreenObject.optString(apiKeys.shippingZone));
                    shippingArray.add(initialScreenObject.optString(apiKeys.shippingCity));
                    shippingArray.add(initialScreenObject.optString(apiKeys.shippingPostcode));
                    shippingArray.add( initialScreenObject.optString(apiKeys.paymentCountryAlt));
                
                    // Three fixed CCAvenue endpoints, in this order: transaction start,
                    // transaction handler and RSA key fetch.
                    ccAvenueList.add("https://secure.ccavenue.com/transaction/initTrans");
                    ccAvenueList.add("https://secure.ccavenue.com/transaction/transaction.do");
                    ccAvenueList.add("https://secure.ccavenue.com/transaction/getRSAKey");



                    commonMethods.logDebug(tag, "serverResponse handler : intialScreen " + iniatilaScreenList);
                    commonMethods.logDebug(tag, "serverResponse handler : billingAddres " + billingArray);
                    commonMethods.logDebug(tag, "serverResponse handler : deliveryAddress " + shippingArray);
                    commonMethods.logDebug(tag, "serverResponse handler : ccAvenueUrls " + ccAvenueList);

                    // Reached only after all four lists are filled.
                    cListener.onInitialDataLoaded();
                }
        } catch (JSONException je) {
            je.printStackTrace();
            commonMethods.logDebug(tag, "error on json parsing");
            // Uses errorMessage here, unlike the checkoutErrorMessage shown for empty input.
            showFailure(cListener, appStrings.errorMessage);
        }
        return 0;
    }


    /**
     * Hides progress first so the loading indicator is gone when the dialog appears.
     */
    void showFailure(CheckoutListener cListener, String message) {
        cListener.hideProgress();
        cListener.showErrorDialog(message);
    }


}
