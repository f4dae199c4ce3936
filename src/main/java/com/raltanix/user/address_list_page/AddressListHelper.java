/*
 * Helpers for the address list page: a network check reduced to 1 or 0, and the form-encoded
 * request body sent to the address APIs.
 */
package com.raltanix.user.address_list_page;

import android.content.Context;

import com.raltanix.library.helper.CommonMethods;

import java.util.List;

public class AddressListHelper {

    String tag = "AddressListMethods";

    public int checkConnection(CommonMethods utils, Context context){

        utils.logDebug(tag,"checkConnection");
        // Returns 0 when no network is available and 1 otherwise; callers compare the result with
        // 1.
        if(!utils.isNetworkAvailable(context.getApplicationContext())){

            return 0;
        }
        else{

            return 1;
        }
    }

    String buildRequestParams(Context context, CommonMethods utils,
                                       String addressId){
        utils.logDebug(tag,"creatingParam");
        List<String> values = utils.getUserIdAndTokenList(context);
        String paramsList = "";
        // With an address id of "42" the body is customer_id=<first entry of the user id and token
        // list>&key=<unique key>&address_id=42. A null or empty id leaves the address_id pair out.
        if(addressId != null && !addressId.equals("")){
            paramsList = "customer_id=" + values.get(0) + "&key=" + utils.getUniqueKey(context)
                    + "&address_id=" + addressId;
        } else {
            paramsList = "customer_id=" + values.get(0) + "&key=" + utils.getUniqueKey(context);
        }
        return paramsList;
    }
}
