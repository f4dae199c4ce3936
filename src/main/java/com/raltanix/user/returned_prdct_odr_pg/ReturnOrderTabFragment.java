/*
 * Shows the status of the return-order tab. onCreateView inflates the layout and gives the list a
 * vertical layout manager. The view callbacks log through the host's utils and update the status
 * text and progress bar. Every callback casts getActivity() to ReturnProductOrderPage, so the
 * fragment must be attached to that activity. Callbacks may run only between onCreateView and
 * onDestroyView, because the view fields are null outside that span.
 */
package com.raltanix.user.returned_prdct_odr_pg;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import com.raltanix.R;
import com.raltanix.model.stores.SixListStore;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ReturnOrderTabFragment extends Fragment implements ReturnProductTabView {
    /**
     * Set from getActivity() in onCreateView and used only to build the list's layout manager.
     */
    Context activity;
    RecyclerView orderList;
    ProgressBar progressBar;
    TextView statusText;
    String TAG = "RPOP_Order_Tab_Frag ";

    @Override
    public void showProducts(SixListStore products) {
        ((ReturnProductOrderPage)getActivity()).utils.logDebug(TAG,"rpoInCallProductFragment");
        showContent();
    }

    @Override
    public void showNoOrderProduct() {
        ((ReturnProductOrderPage)getActivity()).utils.logDebug(TAG,"rpoInNoOrderProduct");
        // The message text comes from the host activity's strings object, not from this fragment's
        // resources.
        statusText.setText(((ReturnProductOrderPage)getActivity()).strings.noOrderProductText );
        statusText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showApiError(String serverResponse) {
        ((ReturnProductOrderPage)getActivity()).utils.logDebug(TAG,"rpotInShowApiError");
        // Progress is hidden first so the spinner and the error text are not on screen together.
        // The same message is then shown again as a toast.
        hideProgress();
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(serverResponse);
        ((ReturnProductOrderPage)getActivity()).utils.showToast(serverResponse,getActivity());
    }

    @Override
    public void showNoProduct() {
        ((ReturnProductOrderPage)getActivity()).utils.logDebug(TAG,"rpoInNoProduct");
        hideProgress();
        statusText.setText(((ReturnProductOrderPage)getActivity()).strings.noProductText);
        statusText.setVisibility(View.VISIBLE);
    }

    /**
     * GONE takes the bar out of layout, not just out of sight, so neighbouring views take over its
     * space.
     */
    public void hideProgress() {
        ((ReturnProductOrderPage)getActivity()).utils.logDebug(TAG,"rpoInHideProgress");
        progressBar.setVisibility(View.GONE);
    }

    public void showContent (){
        ((ReturnProductOrderPage)getActivity()).utils.logDebug(TAG,"rpoInShowMainLayout");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is passed so the root's layout params are resolved. Attaching is left to
        // the fragment manager, which adds the returned view itself.
        View view = inflater.inflate(R.layout.return_order_tab,container,false);
        activity = getActivity();
        progressBar = (ProgressBar)view.findViewById(R.id.offer_zone_pbar);
        statusText = (TextView)view.findViewById(R.id.login_pg_logging_txtv);
        orderList = (RecyclerView)view.findViewById(R.id.return_order_tab_rcview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        orderList.setLayoutManager(layoutManager);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All view references are released; they are assigned again in the next onCreateView.
        orderList = null;
        progressBar = null;
        statusText = null;
    }
}
