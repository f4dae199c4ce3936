/*
 * Builds the query-style parameter string for the returned-products request from the helper's
 * unique key and the first entry of the user id and token list.
 */
package com.raltanix.user.returned_prdct_odr_pg;

import android.content.Context;

import com.raltanix.library.helper.CommonMethods;

import java.util.ArrayList;
import java.util.List;

public class ReturnProductRequestParams {

    String logTag = "ReturnPOMethoods";

    public ReturnProductRequestParams(){}

    public String buildParams(CommonMethods utilsObj, Context context){

        utilsObj.logDebug(logTag,"creatingParam");

        String finalParams = new String();

        String keyOne ;
        List<String> alpha;

        alpha = new ArrayList<>();
        alpha = utilsObj.getUserIdAndTokenList(context);

        keyOne = "key="+utilsObj.getUniqueKey(context);
        // Only alpha.get(0) is used, as customer_id, so an empty list throws
        // IndexOutOfBoundsException; for example, key K and entry 42 give
        // key=K&customer_id=42&width=600&height=700.
        finalParams = keyOne +"&customer_id="+alpha.get(0)+"&width=600&height=700";

        return finalParams;

    }



}
