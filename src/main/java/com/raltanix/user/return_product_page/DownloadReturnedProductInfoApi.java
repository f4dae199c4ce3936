/*
 * Prepares the returned-product information request, which ReturnProductMethods.dispatchRequest
 * picks when the API name matches keys.returnedProduct. fetchReturnedProductInfo passes the
 * product id to buildParams, which logs and reads the user id and token list through
 * CommonMethods.
 */
package com.raltanix.user.return_product_page;

import android.content.Context;

import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.model.markers.EmptyMarker;

import java.util.ArrayList;
import java.util.List;

public class DownloadReturnedProductInfoApi {

    String logTag = "DownloadingReturnedProductInfoWebApi";


    String buildParams(Context context, CommonMethods methods, String productId){

        methods.logDebug(logTag, "creatingParam");
        List<String> uIdAndToken = new ArrayList<>();
        uIdAndToken=methods.getUserIdAndTokenList(context);


        return "";

    }

    public void fetchReturnedProductInfo(Context context,
                                         AppStrings websiteStrings,
                                         CommonMethods methods,
                                         ReturnedProductInfoView view,
                                         String productId,
                                         EmptyMarker markApi){
        // Parameters are built from the same CommonMethods instance that the page passes in as
        // helper.
        String params = buildParams(context,methods,productId);

    }
}
