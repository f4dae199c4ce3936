/*
 * Parses the shipping-and-payment reply into a NestedListHolder of shipping options, a
 * DualListBuffer of payment methods and a StringSink of information text, then signals
 * onShippingPaymentLoaded. checkNullOrEmpty rejects null and strings of length 0 or 1, clears the
 * payment buffer and hands over to handleServerResponse. Shipping entries are mandatory, payment
 * entries must be present and the information block is optional. Every failure ends in showError,
 * and callers learn the outcome only through listener callbacks, since handleServerResponse
 * returns 0 on every path.
 */
package com.raltanix.shop.checkout_page;

import com.raltanix.book.tags.pairs.DualListBuffer;
import com.raltanix.book.tags.pairs.ListBuffer;
import com.raltanix.book.tags.pairs.NestedListHolder;
import com.raltanix.book.tags.pairs.StringSink;
import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.network.ApiKeys;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CoShippingPaymentWebApi {
    String tag = CoShippingPaymentWebApi.class.getSimpleName();

    int checkNullOrEmpty(CommonMethods commonMethods, CheckoutListener cListener, AppStrings appStrings, String jsonResponse,
                         DualListBuffer duallist, NestedListHolder shippingEntity,StringSink informationSink) {
        commonMethods.logDebug(tag, "catCheckingNullOrEmpty");

        if (jsonResponse != null) {
            if ((jsonResponse.length() > 1)) {
                // Only the payment buffer is cleared; shipping names and items are appended to
                // whatever shippingEntity already holds.
                duallist.clearAll();
                handleServerResponse(commonMethods, cListener, appStrings, jsonResponse, duallist,shippingEntity,informationSink);
            } else {
                cListener.showError(appStrings.shippingErrorPrefix+" "+appStrings.shippingErrorText+". "+appStrings.shippingPaymentErrorSuffix);
                return 0;
            }
        } else {
            cListener.showError(appStrings.shippingErrorPrefix+" "+appStrings.shippingErrorText+". "+appStrings.shippingPaymentErrorSuffix);
            return 0;
        }
        return 1;
    }

    /**
     * Needs status "1". The response is fetched with optString and parsed again, which accepts it
     * either as a nested object or as a string holding JSON.
     */
    int handleServerResponse(CommonMethods commonMethods, CheckoutListener cListener, AppStrings appStrings, String jsonResponse,
                             DualListBuffer duallist,NestedListHolder shippingArray ,StringSink informationSink) {
        commonMethods.logDebug(tag, "serverResponseHnadler");
        JSONObject jsonObject, address = null, jPrimaryKey,jSecondKey, shippingObject, jShippingQuoteObject;
        try {
            jsonObject = new JSONObject(jsonResponse);
            ApiKeys apiKeys = new ApiKeys();
            String status = jsonObject.optString(apiKeys.status);
            if (status.equals("1")) {
                String strJdata =  jsonObject.optString(apiKeys.response);
                address = new JSONObject(strJdata);
                // The shipping methods key must hold an object; otherwise getJSONObject throws and
                // the catch shows the generic error.
                shippingObject = address.getJSONObject(apiKeys.shippingMethods);

               if (( shippingObject != null  )&& (shippingObject.length() > 0)) {
                    // Keys are gathered first so the loop below can address methods by index.
                    Iterator<String> keysArray = shippingObject.keys();
                    List<String> shippingPrimaryKeyName = new ArrayList<>();

                    // Collect the keys of the shipping methods object.
                    while (keysArray.hasNext()) {
                        shippingPrimaryKeyName.add(keysArray.next());
                        commonMethods.logDebug(tag, "server response Handler - shippingPrimaryKeyName : " + shippingPrimaryKeyName);
                    }
                    // Runs once per key in the iterator's order, so names and items stay in step:
                    // each method adds one name and one item holding one code and one description.
                    // A failure after addName leaves one more name than items before the catch
                    // reports the error.
                    int jshippingObjSize = shippingObject.length();
                    // Each shipping method adds its title and the first quote's code and description.
                    for (int k = 0; k < jshippingObjSize; k++) {


                        String jsString = shippingObject.optString(shippingPrimaryKeyName.get(k));
                        commonMethods.logDebug(tag, "server response Handler - primay: " + jsString);
                        jPrimaryKey = new JSONObject(jsString);

                        commonMethods.logDebug(tag, "server response Handler - jPrimaryKey: " + jPrimaryKey);
                        // getString throws if the method has no title, ending the whole parse.
                        shippingArray.addName(jPrimaryKey.getString(apiKeys.title));

                        String jQuote =  jPrimaryKey.optString(apiKeys.quote);
                        commonMethods.logDebug(tag, "server response Handler - quote: " + jQuote);

                        jShippingQuoteObject = new JSONObject(jQuote);
                        commonMethods.logDebug(tag, "server response Handler - jShippingQuoteObject: " + jShippingQuoteObject);
                        commonMethods.logDebug(tag, "server response Handler - quote is object jShippingQuoteObject: " + jShippingQuoteObject);

                        Iterator<String> quoteKeyIterator = jShippingQuoteObject.keys();

                        List<String> quoteKeys = new ArrayList<>();

                        // Collect the keys of the quote object; only the first one is used.
                        while (quoteKeyIterator.hasNext()) {
                            quoteKeys.add(quoteKeyIterator.next());
                            commonMethods.logDebug(tag, "server response Handler - shippingPrimaryKeyName : " + shippingPrimaryKeyName);
                        }

                        // An empty quote object ends the whole parse through the catch, after this
                        // method's name was already added.
                        if (quoteKeys.isEmpty()) {
                            throw new JSONException("quote has no entries");
                        }
                        commonMethods.logDebug(tag, "server response Handler - seconkey: " +quoteKeys.get(0));


                        // Only the first quote key the iterator yields is used; further quotes of
                        // the same method are dropped.
                        jSecondKey = new JSONObject(jShippingQuoteObject.getString(quoteKeys.get(0)));

                        commonMethods.logDebug(tag, "server response Handler - quote is object  jSecondKey: " + jSecondKey);


                        commonMethods.logDebug(tag, "server response Handler - k: " + k);
                        ListBuffer sPojo = new ListBuffer();
                        sPojo.addFirst(jSecondKey.optString(apiKeys.code));
                        // Quote title, " - ", quote text; title "Flat Rate" and text "5.00" give
                        // "Flat Rate - 5.00".
                        String shippingDesc = jSecondKey.optString(apiKeys.title)+" - " + jSecondKey.optString(apiKeys.text);
                        commonMethods.logDebug(tag, "shippingDesc => "+ shippingDesc);
                        sPojo.addSecond(shippingDesc);
                        shippingArray.addItem(sPojo);
                         commonMethods.logDebug(tag, "server response Handler -  Quote is array jSecondKey: title "+jSecondKey.optString(apiKeys.title) +"jSecondKey: code: "+jSecondKey.optString(apiKeys.code));
                        commonMethods.logDebug(tag, "server response Handler - sPojo addd  to pojo: " + sPojo);

                    }


                    // Payment
                    String jXjsonDataObject;
                    // optJSONObject gives null for a missing or non-object value, which takes the
                    // no-methods branch below.
                    JSONObject jPaymentObject = address.optJSONObject(apiKeys.paymentMethods);
                    commonMethods.logDebug(tag, "server response handler - jPaymentObject" + jPaymentObject) ;;
                    if (jPaymentObject != null && jPaymentObject.length() > 0  ) {

                            Iterator<String> keysArrayPayment = jPaymentObject.keys();
                            List<String> paymentKey = new ArrayList<>();

                            // Collect the keys of the payment methods object.
                            while (keysArrayPayment.hasNext()) {
                                paymentKey.add(keysArrayPayment.next());
                                commonMethods.logDebug(tag, "server response Handler - paymentKey: " + paymentKey);
                            }

                            // paymentKey is indexed by position, since JSONObject offers only a
                            // key iterator.
                            int jPaymentObjectSize = jPaymentObject.length();
                            commonMethods.logDebug(tag, "server response handler - paymentKey " + paymentKey);
                            // Every payment method except instamojo adds its title and code.
                            for (int k = 0; k < jPaymentObjectSize; k++) {
                                jXjsonDataObject = jPaymentObject.optString(paymentKey.get(k));
                                // Skips any entry whose serialized text contains "instamojo"
                                // anywhere, key or value.
                                if (!jXjsonDataObject.contains("instamojo")) {
                                    commonMethods.logDebug(tag, "server response handler - payment DataObject " + jXjsonDataObject);
                                    JSONObject jDataObject = new JSONObject(jXjsonDataObject);
                                    commonMethods.logDebug(tag, "server response handler - payment jDataObject " + jDataObject);
                                    // Titles containing "Paylink" are shown as "Credit/ Debit
                                    // Card". The name goes into second and the code into first at
                                    // the same index, which createPaymentRadioGroup relies on; a
                                    // missing code throws after the name was added.
                                    duallist.addSecond(jDataObject.getString(apiKeys.title).contains("Paylink") ? "Credit/ Debit Card" : jDataObject.getString(apiKeys.title));

                                    duallist.addFirst(jDataObject.getString(apiKeys.code));


                                }

                            }
                    }  else {
                        commonMethods.logDebug(tag, "server response handler - payment jDataObject is null");
                        // Shipping data parsed above stays in shippingArray when this returns.
                        cListener.showError(appStrings.noMethodsMessage+" "+appStrings.noMethodsSuffix);
                        return 0;
                    }

                    // Optional block; when it is absent, title and description become "" while the
                    // information id keeps its previous value.
                    JSONObject jDataObject = address.optJSONObject(apiKeys.information);
                    if (jDataObject != null ) {

                        informationSink.setInformationId(jDataObject.optString(apiKeys.informationId));
                        informationSink.setTitle(jDataObject.optString(apiKeys.title));
                        informationSink.setDescription(jDataObject.optString(apiKeys.description));

                         } else {
                        informationSink.setTitle("");
                        informationSink.setDescription("");
                        commonMethods.logDebug(tag, "server response handler - information  jDataObject is null") ;;
                    }

                    // Only null lists fail here; empty ones reach onShippingPaymentLoaded.
                    if ((shippingArray.getItems() == null) ||
                            (duallist.getFirst() == null)) {
                        cListener.showError(appStrings.errorMessage+". "+appStrings.shippingPaymentErrorSuffix);
                        commonMethods.logDebug(tag, "Address List pojo is null");
                        return 0;
                    } else {

                        cListener.onShippingPaymentLoaded();
                    }

                } else {
                    // Reached when the shipping methods object has no entries.
                    commonMethods.logDebug(tag, "server response handler - shippping jDataObject is null or no data present");
                    cListener.showError(appStrings.noMethodsMessage+" "+appStrings.noMethodsSuffix);
                    return 0;
                }

            } else {
                // Any status other than "1", including a missing one read as "", lands here.
                cListener.showError(appStrings.errorMessage+". "+appStrings.shippingPaymentErrorSuffix);
                commonMethods.logDebug(tag, "json response status is 0");
                return 0;
            }
        } catch (JSONException je) {
            // Catches every parse failure, including the one raised for an empty quote, and shows
            // the generic error.
            je.printStackTrace();
            commonMethods.logDebug(tag, "error on json parsing");
            cListener.showError(appStrings.errorMessage+". "+appStrings.shippingPaymentErrorSuffix);
        }
        return 0;
    }
}
