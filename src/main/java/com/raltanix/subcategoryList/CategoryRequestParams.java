/*
 * Builds query strings of key=value pairs joined by & for category and product requests. Each
 * method logs a tag, then reads the user list and unique key from CommonMethods and appends its
 * own parameters. Values are concatenated as given, with no encoding step in this code.
 */
package com.raltanix.subcategoryList;

import android.content.Context;

import com.raltanix.library.helper.CommonMethods;

import java.util.ArrayList;
import java.util.List;

public class CategoryRequestParams {

    String logTag = "CategoryMethods";

    public String buildCategoryParams(Context context, CommonMethods commonMethods, String subCatid) {

        commonMethods.logDebug(logTag, "creatingParamForCart");

        List<String> userInfo;
        userInfo = new ArrayList<String>();

        userInfo = commonMethods.getUserIdAndTokenList(context);

        // Only the first element of the user list becomes customer_id, so an empty list makes
        // get(0) throw IndexOutOfBoundsException. Image width and height are fixed at 170.
        return "key=" +commonMethods. getUniqueKey(context)+
                        "&customer_id=" + userInfo.get(0)+
                        "&width=170&height=170"+
                        "&category_id=" +subCatid;
    }

    public String buildProductParamsByCategory(Context context, CommonMethods commonMethods, String catId, int currentPage) {

        commonMethods.logDebug(logTag, "creatingParamsForProduct");

        List<String> userInfo;
        userInfo = new ArrayList<String>();

        userInfo = commonMethods.getUserIdAndTokenList(context);

        // currentPage is appended as decimal text, e.g. page 3 gives &page=3.
        return "key=" +commonMethods. getUniqueKey(context)+"&customer_id=" + userInfo.get(0) +
                        "&category_id=" + catId +
                        "&page=" + currentPage;
    }

    public String buildProductParamsById(Context context, CommonMethods commonMethods, String productId, int currentPage) {

        commonMethods.logDebug(logTag, "creatingParamsForProduct");

        List<String> userInfo;
        userInfo = new ArrayList<String>();

        userInfo = commonMethods.getUserIdAndTokenList(context);

        return "key=" + commonMethods.getUniqueKey(context) +
                        "&customer_id=" + userInfo.get(0) +
                        "&product_id=" + productId +
                        "&page=" + currentPage;
    }

}
