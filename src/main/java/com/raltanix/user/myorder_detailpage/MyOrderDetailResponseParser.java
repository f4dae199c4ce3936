/*
 * Turns the order detail JSON reply into a ListRecord of products and a DetailRecord of order
 * fields, then tells the MyOrderDetailView either to show the tabs or to show an error.
 * handleResponse rejects null or empty text and otherwise hands the text to parseJson. parseJson
 * checks the top-level status, takes the first element of the response array and reads products,
 * order fields, totals and vouchers from its data object. Failures end in showError, either on an
 * explicit branch or through the JSONException catch.
 */
package com.raltanix.user.myorder_detailpage;

import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.model.records.DetailRecord;
import com.raltanix.model.records.ListRecord;
import com.raltanix.model.records.PairRecord;
import com.raltanix.model.records.TwinRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderDetailResponseParser {
    /**
     * Assigned by the caller before handleResponse runs, since every error path reads it.
     */
    public AppStrings messages;
    String TAG = "MODWebApi";

    public void handleResponse(CommonMethods helper, MyOrderDetailView view, String response,
                                ListRecord lInfo, DetailRecord oInfo) {
        helper.logDebug(TAG, "checkingServerResponse");

        // Null or empty text counts as a server error and never reaches the JSON parser.
        if (response == null || response.length() == 0) { //server error
            helper.logDebug(TAG, "either server response is nul or empty");
            view.showError(messages.emptyResponseError);

        } else
            parseJson(helper, view, response, lInfo, oInfo);
    }

    /**
     * Returns 0 on every path; results go out through pInfo, oInfo and the view callbacks. Keys
     * read with getString or getJSONArray throw JSONException when absent, while keys read with
     * optString fall back to a default.
     */
    int parseJson(CommonMethods helper, MyOrderDetailView view, String response, ListRecord pInfo,
                  DetailRecord oInfo) {
        helper.logDebug(TAG, "serverResponseHnadler");
        JSONObject jObject=null;
        try {
            jObject = new JSONObject(response);
             ApiKeys  apiKeys=new ApiKeys();
            // Only a top-level status of exactly "1" goes on; any other value, including a missing
            // key, takes the error branch.
            if (jObject.optString(apiKeys.status).equals("1")) {
                JSONArray jArray = jObject.getJSONArray(apiKeys.response);
                if ((jArray != null) && (jArray.length() > 0)) {

                    // The order's own status comes from the first array element, separate from the
                    // top-level status checked above.
                    oInfo.setStatus(helper.sanitizeHtml(jArray.getJSONObject(0).optString(apiKeys.status)));
                    JSONObject jOArray = jArray.getJSONObject(0).getJSONObject(apiKeys.data);

                    if (jOArray == null) {
                        view.showError(messages.invalidResponseError);
                        helper.logDebug(TAG, "Product json Array is null");
                        return 0;
                    } else {

                        //data of products
                        JSONArray jproductArray = jOArray.getJSONArray(apiKeys.products);

                        if (jproductArray != null) {

                            int jProductArrayLength = jproductArray.length();

                            // Each product appends one value to each ListRecord list, keeping the
                            // lists aligned by index. If a key is missing partway, entries already
                            // appended stay in pInfo while the catch reports the error.
                            for (int i = 0; i < jProductArrayLength; i++) {
                                pInfo.addProductId(jproductArray.getJSONObject(i).getString(apiKeys.productId));
                                pInfo.addName(helper.sanitizeHtml(jproductArray.getJSONObject(i).getString(apiKeys.name)));
                                pInfo.addLink(jproductArray.getJSONObject(i).getString(apiKeys.image));
                                pInfo.addPrice(jproductArray.getJSONObject(i).getString(apiKeys.price));
                                pInfo.addModel(jproductArray.getJSONObject(i).getString(apiKeys.model));
                                pInfo.addTotal(jproductArray.getJSONObject(i).getString(apiKeys.total));

                                JSONArray jOption = jproductArray.getJSONObject(i).getJSONArray(apiKeys.option);
                                if (jOption != null) {

                                    String colSize = new String();
                                    // Options are joined into one string that is added after the
                                    // last option, so each product adds one option entry. For
                                    // example, [{name: Color, value: Red}, {name: Size, value: M}]
                                    // becomes "Color: Red, Size: M", and an empty array adds an
                                    // empty string.
                                    if ((jOption.length()) > 0) {
                                        int join = (jOption.length());
                                        for (int j = 0; j < join; j++) {
                                            if (j == 0) {
                                                colSize = (jOption.getJSONObject(j).getString(apiKeys.name))
                                                        + ": " + (jOption.getJSONObject(j).getString(apiKeys.value));
                                            } else {
                                                colSize = colSize + ", " + (jOption.getJSONObject(j).getString(apiKeys.name)) + ": " + (jOption.getJSONObject(j).getString(apiKeys.value));
                                            }

                                            if ((j == jOption.length() - 1)) {
                                                pInfo.addOption(helper.sanitizeHtml(colSize));
                                            }
                                        }
                                    } else
                                        pInfo.addOption("");
                                }
                                pInfo.addReturn(jproductArray.getJSONObject(i).getString(apiKeys.returnKey));
                                pInfo.addQuantity(jproductArray.getJSONObject(i).getString(apiKeys.quantity));
                            }

                        } else {  //product json array null

                            view.showError(messages.invalidResponseError);
                            helper.logDebug(TAG, "Product json data Array is null");
                            return 0;
                        }


                        //order data
                        oInfo.setOrderId(jOArray.optString(apiKeys.orderId));
                        oInfo.setDateAdded(jOArray.getString(apiKeys.dateAdded));
                        // Any payment method containing "paylink" is shown as a generic card
                        // label; other values pass through unchanged.
                        if (jOArray.optString(apiKeys.paymentMethod).contains("paylink"))
                            oInfo.setPaymentMethod("Credit/ Debit Card");
                        else
                            oInfo.setPaymentMethod(jOArray.optString(apiKeys.paymentMethod));
                        oInfo.setShippingMethod(jOArray.getString(apiKeys.shippingMethod));
                        oInfo.setShippingAddress(helper.sanitizeHtml(jOArray.optString(apiKeys.shippingAddress)));
                        oInfo.setPaymentAddress(helper.sanitizeHtml(jOArray.optString(apiKeys.paymentAddress)));
                        // The comment is read from the first response element, not from the data
                        // object like the fields around it.
                        oInfo.setComment(helper.sanitizeHtml(jArray.getJSONObject(0).optString(apiKeys.comment)));
                        oInfo.setTrackingCode(jOArray.optString(apiKeys.trackingCode));
                        oInfo.setTrackerLink(jOArray.optString(apiKeys.trackerLink));
                        oInfo.setInvoiceNo(jOArray.optString(apiKeys.invoiceNo));
                        //totals of the cart products
                        JSONArray jTotalJArray = jOArray.getJSONArray(apiKeys.totals);
                        if (jTotalJArray != null) {

                            // Totals are stored as parallel title and text lists, one pair per
                            // entry, and set on oInfo even when the array is empty.
                            PairRecord tPair = new PairRecord();
                            int jTotalLen = jTotalJArray.length();
                            for (int i = 0; i < jTotalLen; i++) {
                                tPair.addTitle(jTotalJArray.getJSONObject(i).optString(apiKeys.title));
                                tPair.addText(jTotalJArray.getJSONObject(i).optString(apiKeys.text));
                            }

                            oInfo.setTotals(tPair);
                        } else {
                            helper.logDebug(TAG, "total Json Array is null");
                        }

                        //voucher data
                        JSONArray voucherJArray = jOArray.getJSONArray(apiKeys.vouchers);
                        if (voucherJArray != null) {

                            TwinRecord vInfo = new TwinRecord();

                            int voucherJALen = voucherJArray.length();
                            for (int i = 0; i < voucherJALen; i++) {
                                vInfo.addTitle(helper.sanitizeHtml(voucherJArray.getJSONObject(i)
                                        .optString(apiKeys.title)));
                                vInfo.addText(helper.sanitizeHtml(voucherJArray.getJSONObject(i)
                                        .optString(apiKeys.text)));
                            }
                            // Vouchers are set only when at least one exists, so an order without
                            // vouchers leaves oInfo's vouchers untouched.
                            if (voucherJArray.length() > 0)
                                oInfo.setVouchers(vInfo);
                            else {
                                helper.logDebug(TAG, "voucherJArray Json Array length is 0");
                            }
                        } else {
                            helper.logDebug(TAG, "voucherJArray Json Array is null");
                        }

                        //product and order pojo null check
                        if ((pInfo.getProductInfo() != null) && (oInfo.getOrderInfo() != null)) {
                            view.hideProgress();
                            view.showFragment();
                        } else {
                            view.showError(messages.invalidResponseError);
                            helper.logDebug(TAG, "product or Order info pojo is null");
                        }
                    } //data json object null else
                } else {  //main json array
                    view.showError(messages.invalidResponseError);
                    helper.logDebug(TAG, "json Array is null ");
                    return 0;
                }
            } else {
                view.showError(messages.invalidResponseError);
                helper.logDebug(TAG, "json response status is 0");
                return 0;
            }
        } //tryEnd
        catch (JSONException e) {
            // Malformed JSON or a missing required key lands here and is reported as an invalid
            // response.
            e.printStackTrace();
            helper.logDebug(TAG, "error on json parsing");
            view.showError(messages.invalidResponseError);
        }
        return 0;
    }
}
