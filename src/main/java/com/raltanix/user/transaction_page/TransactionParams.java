/*
 * Builds query-string style request parameters for the transaction status list and for the
 * filtered transaction search.
 */
package com.raltanix.user.transaction_page;

import android.content.Context;

import com.raltanix.library.helper.CommonMethods;

import java.util.ArrayList;
import java.util.List;

public class TransactionParams {


    String tag="TPMethods ";


    String createStatusParams(Context context, CommonMethods commonMethods){

        commonMethods.logDebug(tag,"creatingParamForStatus");

        String params;

        // The customer id is element 0 of the list from getUserIdAndTokenList; get(0) throws if
        // that list is empty.
        List<String> idTokenList = new ArrayList<>();
        idTokenList= commonMethods.getUserIdAndTokenList(context);

        params="key="+commonMethods.getUniqueKey(context)+"&customer_id="+idTokenList.get(0);

        return params;

    }


    String createResultParams(Context context, CommonMethods commonMethods, String sDate, String eDate, String status) {

        commonMethods.logDebug(tag,"creatingParamForResult");

        String params;

        List<String> idTokenList = new ArrayList<>();
        idTokenList= commonMethods.getUserIdAndTokenList(context);

        // Dates and status are joined in as given, without URL encoding, so the caller must pass
        // them in the form the server expects; the result reads
        // key=K&customer_id=C&first_date=S&last_date=E&status=T.
        params="key="+commonMethods.getUniqueKey(context)+"&customer_id="+idTokenList.get(0)+"&first_date="+sDate+"&last_date="+eDate+"&status="+status;

        return params;

    }





}
