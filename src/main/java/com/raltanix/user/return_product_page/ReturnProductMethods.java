/*
 * Starts the right product information request and builds the form-encoded body for a return
 * request. dispatchRequest checks connectivity first. It then creates either
 * DownloadReturnedProductInfoApi or DownloadProductInfoApi, depending on the API name, and hands
 * both the same view so their callbacks land on the page. buildResultParams reads one row of a
 * ListRecord and the order fields of a DetailRecord into a query string.
 */
package com.raltanix.user.return_product_page;

import android.content.Context;
import android.net.Uri;

import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.model.markers.EmptyMarker;
import com.raltanix.model.records.DetailRecord;
import com.raltanix.model.records.ListRecord;

import java.util.ArrayList;
import java.util.List;

public class ReturnProductMethods {


    String logTag = "ReturningProductMethods";

    public void dispatchRequest(Context context,
                                AppStrings websiteStrings,
                                CommonMethods methods,
                                ReturnedProductInfoView view,
                                String productId,
                                EmptyMarker markApi,
                                String apiName) {

        methods.logDebug(logTag, "checkConnection for dowlading Product informatin ");

        // When offline, the view gets showNoInternet and no request object is created.
        if (methods.isOffline(context.getApplicationContext())) {
            view.showNoInternet();

        } else {

            methods.logDebug(logTag, "calling Returning Product Info API");
            ApiKeys keys = new ApiKeys();
            // The caller's API name is compared with this key; any other name takes the plain
            // product info branch.
            String returningApiName = keys.returnedProduct;
            // only the returned-product request shows the progress bar
            if(apiName.equals(returningApiName)){

                view.showProgress();
                DownloadReturnedProductInfoApi infoApi = new DownloadReturnedProductInfoApi();
                infoApi.fetchReturnedProductInfo(context,
                        websiteStrings,
                        methods,
                        view,
                        productId,
                        markApi);
            }else{

                DownloadProductInfoApi infoApi = new DownloadProductInfoApi();
                infoApi.fetchProductInfo(context,
                        websiteStrings,
                        methods,
                        view,
                        productId,
                        markApi);
            }

        }
    }

    /**
     * Index i picks the same position from each parallel list in listRecord, so every list used
     * must have an element at i or get() throws IndexOutOfBoundsException.
     */
    public String buildResultParams(Context context, CommonMethods methods,
                                    List<String> reasonId,
                                    ListRecord listRecord,
                                    DetailRecord detailRecord,int i,
                                    int productOpenId,
                                    String responseText) {

        methods.logDebug(logTag, "creatingParamForResult");

        List<String> uIdAndToken = new ArrayList<>();
        uIdAndToken = methods.getUserIdAndTokenList(context);
        // Position 0 of the list is used as the customer id, and reasonId likewise contributes
        // only its first element.
        String userId = uIdAndToken.get(0);
        String key = methods.getUniqueKey(context);
        String productId = listRecord.getTitles().get(i);
        String orderId = detailRecord.getHeading();
        String productName = listRecord.getGenres().get(i);
        String reasonID = reasonId.get(0);
        int responseId = productOpenId;
        String response = responseText;
        String model = listRecord.getImages().get(i);
        String date = detailRecord.getSummary();
        String quantity = listRecord.getComments().get(i);


        // Each string value goes through Uri.encode, so a product name "Red Shirt & Tie" becomes
        // "Red%20Shirt%20%26%20Tie" and cannot split the query. product_open_id is an int and is
        // appended as is.
        return "key=" + Uri.encode(key) + "&customer_id=" + Uri.encode(userId) + "&order_id=" + Uri.encode(orderId) + "&product_id=" + Uri.encode(productId) +
                "&product_name=" + Uri.encode(productName) +
                "&reason_id=" + Uri.encode(reasonID) +
                "&product_open_id=" + responseId +
                "&details=" + Uri.encode(response) + "&date_ordered=" + Uri.encode(date) + "&quantity=" + Uri.encode(quantity) + "&model=" + Uri.encode(model);
    }
}
