/*
 * Shows the customer's returned products in a fragment hosted by ReturnProductOrderPage.
 * onCreateView wires the views and starts a background task that posts a login-status check; its
 * result either opens the login page or starts a second task that posts the returned-products
 * request, whose response ReturnProductResponseParser turns into calls back on this fragment
 * through ReturnProductTabView. A RESULT_OK from the login page also starts that product fetch.
 * attachedContext is set in onCreateView and cleared in onDestroyView, and most methods check it
 * before touching views or casting getActivity() to ReturnProductOrderPage for its utils, strings
 * and config.
 */
package com.raltanix.user.returned_prdct_odr_pg;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltanix.R;
import com.raltanix.library.ActionCallbacks;
import com.raltanix.library.helper.SharedPrefManager;
import com.raltanix.library.network.ApiUrls;
import com.raltanix.library.network.HttpPoster;
import com.raltanix.model.stores.EmptyMarkerThree;
import com.raltanix.model.stores.EmptyMarkerTwo;
import com.raltanix.model.stores.SixListStore;
import com.raltanix.user.login_page.Login_Page;

/**
 * The fragment is its own ReturnProductTabView (view is set to this), so the parser's callbacks
 * land in the show methods below.
 */
@TargetApi(11)

public class ReturnProductTabFragment extends Fragment implements ReturnProductTabView {

    TextView messageText;
    ProgressBar progressBar;
    RelativeLayout mainContainer;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    LinearLayoutManager linearLayoutManager;
    ReturnProductAdapter adapter;
    /**
     * Non-null only between onCreateView and onDestroyView; it serves as the attached flag checked
     * before UI work, including in task callbacks that finish after the view is gone.
     */
    Context attachedContext;
    ReturnProductRequestParams paramBuilder;
    ReturnProductTabView view;
    EmptyMarkerThree orderModel;
    String logTag = "RPOP_Product_Tab_Frag";
    EmptyMarkerTwo helperModel;
    ProductFetchTask fetchTask = new ProductFetchTask();

    /**
     * Marker interface the host activity must implement; onAttach enforces it with a cast.
     */
    public interface ReturnProductOrderInterface {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Activity activity;

        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = null;
        }

        try {

            // The cast exists only so that a host that does not implement
            // ReturnProductOrderInterface fails at attach time with a descriptive
            // ClassCastException. A null reference casts without error, so a context that is not
            // an Activity passes.
            ReturnProductOrderInterface parentIn = (ReturnProductOrderInterface) activity;

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ReturnProductOrderInterface");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view =  inflater.inflate(R.layout.return_product_tab, container, false);

        // Set here rather than in onAttach, so attachedContext is non-null only once the view
        // exists.
        attachedContext =  getActivity();

        orderModel = new EmptyMarkerThree();

        paramBuilder =  new ReturnProductRequestParams();

        helperModel  = new EmptyMarkerTwo();

        this.view = this;

        mainContainer = (RelativeLayout) view.findViewById(R.id.main_container);

        progressBar = (ProgressBar) view.findViewById(R.id.offer_zone_pbar);

        recyclerView = (RecyclerView) view.findViewById(R.id.return_product_tab_rcview);

        messageText = (TextView) view.findViewById(R.id.login_pg_logging_txtv);

        // setProductAdapter later replaces this layout manager with a vertical
        // LinearLayoutManager.
        layoutManager = new LinearLayoutManager(attachedContext);

        recyclerView.setLayoutManager(layoutManager);

        // Must come after attachedContext is assigned, otherwise checkLoginStatus does nothing and
        // no request is made.
        checkLoginStatus();

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clearing this turns later task callbacks and show calls into no-ops, so they never touch
        // views that are gone.
        attachedContext = null;

        fetchTask.cancel(true);
    }

    public void showProgress() {

        if(attachedContext != null){

            ((ReturnProductOrderPage) getActivity()).utils.logDebug(logTag,"rpoInShowProgress");

            progressBar.setVisibility(View.VISIBLE);

        }

    }

    public void hideProgress() {

        if(attachedContext != null){

            ((ReturnProductOrderPage) getActivity()).utils.logDebug(logTag,"rpoInHideProgress");

            progressBar.setVisibility(View.GONE);

        }

    }

    /**
     * Hides the spinner, then leaves the no-connection screen to the host activity.
     */
    public void showInternetLayout() {

        if(attachedContext != null){

            ((ReturnProductOrderPage) getActivity()).utils.logDebug(logTag,"alInShowInternetLayout");

            hideProgress();

            ((ReturnProductOrderPage) attachedContext).showNoInternetLayout();

        }

    }

    public void hideMainLayout() {

        if(attachedContext != null){

            ((ReturnProductOrderPage) getActivity()).utils.logDebug(logTag,"rpoInHideMainLayout");

            mainContainer.setVisibility(View.GONE);

        }

    }

    public void showMainLayout() {

        if(attachedContext != null){

            ((ReturnProductOrderPage) getActivity()).utils.logDebug(logTag,"rpoInShowMainLayout");

            mainContainer.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public void showProducts(SixListStore product) {

        if(attachedContext != null){

            ((ReturnProductOrderPage) getActivity()).utils.logDebug(logTag,"rpoInCallProductFragment");

            hideProgress();

            showMainLayout();

            setProductAdapter(product);

        }


    }

    /**
     * Hides the spinner and the product container, then shows msg both in messageText and as a
     * toast.
     */
    @Override
    public void showApiError(String msg) {

        if(attachedContext != null){

            ((ReturnProductOrderPage) getActivity()).utils.logDebug(logTag,"rpotInShowApiError ");

            hideProgress();

            hideMainLayout();

            messageText.setText(msg);

            messageText.setVisibility(View.VISIBLE);

            ((ReturnProductOrderPage) getActivity()).utils.showToast(msg,getActivity());

        }

    }

    /**
     * Goes through showMessage; like showNoOrderProduct it only hides the spinner and shows text,
     * leaving the main container's visibility unchanged.
     */
    @Override
    public void showNoProduct() {

        if(attachedContext != null){

            ((ReturnProductOrderPage) getActivity()).utils.logDebug(logTag,"rpoInNoProduct");

            showMessage(((ReturnProductOrderPage) getActivity()).strings.noProductText);

        }

    }

    @Override
    public void showNoOrderProduct() {

        if(attachedContext != null){

            ((ReturnProductOrderPage) getActivity()).utils.logDebug(logTag,"rpoInNoOrderProduct");

            hideProgress();

            messageText.setText(((ReturnProductOrderPage) getActivity()).strings.noOrderProductText);

            messageText.setVisibility(View.VISIBLE);

        }

    }

    public void showMessage(String message){

        if(attachedContext != null){

            ((ReturnProductOrderPage) getActivity()).utils.logDebug(logTag,"setNoProductMessage");

            hideProgress();

            messageText.setText(message);

            messageText.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Builds a new adapter on every call and does not check attachedContext itself; its caller
     * showProducts checks it first.
     */
    public void setProductAdapter(SixListStore product){

        ((ReturnProductOrderPage) getActivity()).utils.logDebug(logTag,"setAdapter");

        adapter = new ReturnProductAdapter(attachedContext,((ReturnProductOrderPage) getActivity()).strings,((ReturnProductOrderPage) getActivity()).config,product);

        linearLayoutManager = new LinearLayoutManager(attachedContext,LinearLayoutManager.VERTICAL,false);

        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setAdapter(adapter);

        adapter.notifyDataSetChanged();

    }

    /**
     * The action "checkingLoginStatus" makes doInBackground post to loginStatusUrl and
     * onPostExecute hand the result to parseStatusResponse. The local orderModel hides the field
     * of the same name.
     */
    public void checkLoginStatus(){

        if(attachedContext != null) {

            showProgress();

            ProductFetchTask orderModel = new ProductFetchTask();

           orderModel.execute(new String[]{"checkingLoginStatus"});


        }

    }

    /**
     * Status 0 opens the login page. Any other value fetches products only when the stored login
     * status is non-empty, so status 1 with a stored "" still opens the login page.
     */
    void handleLoginStatus(int status){

        if(attachedContext != null) {

            ((ReturnProductOrderPage) getActivity()).utils.logDebug(logTag,"checkingLoginStatusAfterResponse");

            ((ReturnProductOrderPage) getActivity()).utils.logDebug(logTag, "checkingLoginStatusAfterResponse :  checking user login status");

            if (status == 0) {

                ((ReturnProductOrderPage) getActivity()).utils.logDebug(logTag, "user is not looged inon server - session expired sending to login page ");

                openLoginPage();

            } else {

                SharedPrefManager loginStatusManager = new SharedPrefManager(attachedContext.getApplicationContext());

                String loginStatusString = loginStatusManager.getLoginStatus();


                if (!loginStatusString.equals("") && loginStatusString.length() != 0) {

                    fetchProducts();

                } else {

                    ((ReturnProductOrderPage) getActivity()).utils.logDebug(logTag, "user is not looged in... sending to login page ");

                    openLoginPage();

                }


            }
        }

    }

    void openLoginPage(){

        if(attachedContext != null){

            Intent intent = new Intent(attachedContext.getApplicationContext(), Login_Page.class);
            intent.putExtra("","");
            // Request code 2; onActivityResult does not check requestCode, so any result that
            // returns to this fragment is handled as the login outcome.
            startActivityForResult(intent,2);



        }

    }

    /**
     * An empty action selects the returned-products branch in both doInBackground and
     * onPostExecute. There is no attachedContext check here; doInBackground returns null when the
     * context or activity is gone.
     */
    void fetchProducts(){

        ProductFetchTask orderModel = new ProductFetchTask();

        orderModel.execute(new String[]{""});

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK products are fetched directly without repeating the login-status check;
        // every other result code shows notLoggedInText through the host activity.
        if (resultCode == Activity.RESULT_OK) {

            if (attachedContext != null) {


                fetchProducts();


            }


        } else if (resultCode == Activity.RESULT_CANCELED) {

             if (attachedContext != null) {


                 ((ReturnProductOrderPage) attachedContext).showError(((ReturnProductOrderPage) getActivity()).strings.notLoggedInText);


             }

        } else{

             if (attachedContext != null) {

                 ((ReturnProductOrderPage) attachedContext).showError(((ReturnProductOrderPage) getActivity()).strings.notLoggedInText);

             }

        }

    }

    /**
     * Each instance runs one request, as an AsyncTask executes only once, and params[0] picks
     * login status or the product list. doInBackground passes its outcome to onPostExecute through
     * response and the two flags, which are checked in order: no internet, then API error, then
     * parsing for the action.
     */
    class ProductFetchTask extends AsyncTask<String,String,String> {

        int noInternetFlag = 0; //  1 - no connection available , 0 - connection available
        int apiErrorFlag = 0; // 0 - no api error, 1 -  web api error
        String action; // "checkingLoginStatus", or empty for the product list
        String response;

        @Override
        protected String doInBackground(String... params) {

            // Read into locals once so the same context and activity are used for the whole
            // background run; if either is gone the task returns null without posting.
            final Context context = attachedContext;
            final Activity activity = getActivity();

            if (context == null || activity == null) {
                return null;
            }

            ((ReturnProductOrderPage) activity).utils.logDebug(logTag,"doInBackground: called for: " + params[0] );

            action = params[0];


            if (((ReturnProductOrderPage) activity).utils.isNetworkAvailable(context.getApplicationContext())) {  //Connection available

                ApiUrls apiUrls = new ApiUrls();

                String url;
                String parameters;

                // The login-status check reuses the helper's wishlist parameter builder; every
                // other action uses ReturnProductRequestParams with the returned-products URL.
                if(action.equals("checkingLoginStatus")){

                    parameters = ((ReturnProductOrderPage) activity).utils.buildWishlistParams(context.getApplicationContext(),((ReturnProductOrderPage)activity).utils);

                    url = apiUrls.loginStatusUrl;

                } else{

                    parameters = paramBuilder.buildParams(((ReturnProductOrderPage) activity).utils,activity.getApplicationContext());

                    url = apiUrls.returnProductListUrl;


                }


                // The callbacks write into response and apiErrorFlag, which doInBackground returns
                // and onPostExecute reads.
                new HttpPoster().post(context, url, parameters, 1, new HttpPoster.ResponseCallback() {

                    @Override
                    public void onSuccess(String r) {

                        // A success that arrives after the view is destroyed is dropped, leaving
                        // response null.
                        if(attachedContext != null){

                            ((ReturnProductOrderPage) activity).utils.logDebug(logTag,"Async class - successfully: " );

                            response = r;

                            ((ReturnProductOrderPage) activity).utils.logDebug(logTag,"Async class - response: " + response);

                        }

                    }

                    @Override
                    public void onError() {

                        if(attachedContext != null){

                            ((ReturnProductOrderPage) activity).utils.logDebug(logTag,"Async class - web request error: " );

                            // Makes onPostExecute show the API error instead of parsing.
                            apiErrorFlag = 1; // web api error

                            response = null;


                        }

                    }

                });


            }
            else {
                // connection not available

                noInternetFlag = 1; // no internet

            }

            return  response;
        }

        @Override
        public void onPostExecute(String result) {

            // Nothing on screen is updated by a cancelled task or once the fragment has lost its
            // view.
            if(!isCancelled()) {    // checking if the async task is cancelled

                if (attachedContext != null) {   // if activity is attached to fragment

                    ((ReturnProductOrderPage) getActivity()).utils.logDebug(logTag, "onPostExecute : response from doInBackground: " + result);

                    if (noInternetFlag == 1) {  // checking if app is connected to internet in async class

                        if (attachedContext != null) {

                            ((ReturnProductOrderPage) getActivity()).utils.logDebug(logTag, "onPostExecute : no internet layout showing ");

                            showInternetLayout();

                            // Flags are reset after use, even though each task instance runs only
                            // once.
                            noInternetFlag = 0;

                        }

                    } else if (apiErrorFlag == 1) {   // if connected to internet - check web api error in async class

                        if (attachedContext != null) {

                            showApiError(((ReturnProductOrderPage) getActivity()).strings.apiErrorText);

                            ((ReturnProductOrderPage) getActivity()).utils.logDebug(logTag, "onPostExecute : web Api layout showing ");

                            apiErrorFlag = 0;

                        }

                    } else {

                        // no web api error , network available ,

                        if (attachedContext != null) {

                            // The three callbacks of parseStatusResponse map as follows: onStarted
                            // calls handleLoginStatus(0), which opens the login page; onFailed
                            // calls handleLoginStatus(1), which checks the stored login and may
                            // fetch products; onCompleted shows the API error.
                            if(action.equals("checkingLoginStatus")){

                                ((ReturnProductOrderPage) getActivity()).utils.parseStatusResponse(result, new ActionCallbacks() {
                                    @Override
                                    public void onStarted() {

                                        if(attachedContext != null){

                                            handleLoginStatus(0);

                                        }

                                    }

                                    @Override
                                    public void onCompleted() {

                                        if(attachedContext != null){

                                            showApiError(((ReturnProductOrderPage) getActivity()).strings.apiErrorText);


                                        }

                                    }

                                    @Override
                                    public void onFailed() {

                                        if(attachedContext != null){

                                            handleLoginStatus(1);

                                        }

                                    }
                                });

                            } else{

                                if(attachedContext != null){


                                    // Every other action, here the empty string from
                                    // fetchProducts, goes to the parser, which reports back
                                    // through view, that is, this fragment.
                                    ReturnProductResponseParser parser = new ReturnProductResponseParser();

                                    parser.checkServerResponse(((ReturnProductOrderPage) getActivity()).strings,((ReturnProductOrderPage) getActivity()).utils,view,result,orderModel,helperModel);

                                }

                            }



                        }

                    }

                }

            }



        }
    }
}
