/*
 * Prepares the product information request for one product id. fetchProductInfo hands the id to
 * buildParams, which logs a debug message and reads the user id and token list through
 * CommonMethods before returning the parameter string.
 */
package com.raltanix.user.return_product_page;

import android.content.Context;

import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.model.markers.EmptyMarker;

import java.util.ArrayList;
import java.util.List;

public class DownloadProductInfoApi {

    String logTag = "DownloadingProductInfoWebApi";


    /**
     * Needs the Context because the user id and token list is looked up through CommonMethods with
     * it.
     */
    String buildParams(Context context, CommonMethods methods, String productId){

        methods.logDebug(logTag, "creatingParam");
        List<String> uIdAndToken = new ArrayList<>();
        uIdAndToken=methods.getUserIdAndTokenList(context);


        return "";

    }

    public void fetchProductInfo(Context context,
                                 AppStrings websiteStrings,
                                 CommonMethods methods,
                                 ReturnedProductInfoView view,
                                 String productId,
                                 EmptyMarker markApi){

        String params = buildParams(context,methods,productId);

    }

}
