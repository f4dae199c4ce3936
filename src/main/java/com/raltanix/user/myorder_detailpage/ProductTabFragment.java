/*
 * Shows an order's products in a ListView. onCreateView must run before setProductAdapter, because
 * it sets the context, list and utils that the latter uses. setProductAdapter builds a
 * ProductListAdapter from the host MyOrderDetailPage's strings and config plus the given products.
 */
package com.raltanix.user.myorder_detailpage;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.raltanix.R;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.model.records.DetailRecord;
import com.raltanix.model.records.ListRecord;
import androidx.fragment.app.Fragment;

/**
 * Class To Display My Orders Products.
 */
@TargetApi(11)
public class ProductTabFragment extends Fragment {
    String logTag = "MOD_Product_Tab_Frag ";
    Context context;
    ListView listView;
    CommonMethods utils;
    ProductListAdapter adapter;
    /**
     * A new, empty DetailRecord that nothing here fills; it is what each adapter sends on as the
     * order summary.
     */
    DetailRecord summary = new DetailRecord();

    /**
     * Loads The Order's Products Into The List.
     */
    public void setProductAdapter(ListRecord orderProducts) {
        utils.logDebug(logTag, "setproductAdapter");
        // The getActivity() casts need the fragment attached to a MyOrderDetailPage. Each call
        // builds a new adapter that replaces the previous one on the list.
        adapter = new ProductListAdapter(context,
                ((MyOrderDetailPage) getActivity()).strings,
                ((MyOrderDetailPage) getActivity()).config,
                orderProducts, summary);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mod_product_tab, container, false);
        context = getActivity();
        listView = (ListView) view.findViewById(R.id.myorderdtl_product_lv);
        utils = new CommonMethods();
        return view;
    }
}
