/*
 * Builds the page request and removes the trailing loading row for the vendor list screen.
 */
package com.raltanix.multivendor.vendorList;

import android.content.Context;

import com.raltanix.data.multivendor.list.MultiVendorData;
import com.raltanix.library.PrefKeys;
import com.raltanix.library.helper.CommonMethods;

public class VendorListHelper {
    String logTag = "CtgryProductMethods";

    public String buildRequestParams(Context context, CommonMethods helper, int pageNo) {

        String params;

        helper.logDebug(logTag, "creatingParam");
        // For page 2 this gives "&key=" plus the helper's unique key plus "&page=2".
        params = "&key=" + helper.getUniqueKey(context) + "&page=" + pageNo;

        return params;
    }

    public void removeProgressBar(CommonMethods helper, MultiVendorData multiVendorData, VendorListAdapter adapter, String extraParams, PrefKeys prefKeys) {


        helper.logDebug(logTag, "removeProgressBarFromAdapter");
        // The notifications come before removeLoadingItem; the full refresh redraws the rows from
        // the data as it stands at the next layout.
        adapter.notifyItemRemoved(multiVendorData.getStoreName().size());
        adapter.notifyDataSetChanged();
        multiVendorData.removeLoadingItem();

    }
}
