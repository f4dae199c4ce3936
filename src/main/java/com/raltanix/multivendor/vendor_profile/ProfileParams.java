/*
 * Builds the request body string for the vendor profile call.
 */
package com.raltanix.multivendor.vendor_profile;

import android.content.Context;

import com.raltanix.library.helper.CommonMethods;

/**
 * Prepares the vendor profile Api params
 */
public class ProfileParams {

    String logTag = "CtgryProductMethods";

    public String buildParams(Context context, CommonMethods helper, String vendorId) {

        helper.logDebug(logTag, "creatingParam");
        // Produces &key=<helper key>&vendor_id=<vendorId>, with the vendor id appended as given.
        return "&key=" + helper.getUniqueKey(context) + "&vendor_id=" + vendorId;

    }
}
