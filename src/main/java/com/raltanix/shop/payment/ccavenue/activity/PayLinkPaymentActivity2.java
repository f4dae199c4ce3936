/*
 * Runs a two-request payment flow around a WebView. onCreate configures a hidden WebView, and
 * fetchOrderData starts a ServerRequestTask with an empty request type. Its JSON reply reaches
 * handlePayHereResponse, which loads the returned payment URL. Every page start, navigation and
 * console message goes through handlePageUrl. When handlePageUrl sees the redirect URL, it sets
 * confirmOrder and starts a second task with type "paymentInfo", whose reply goes to
 * handleServerResponse. Each exit path finishes this activity and starts a result screen in a
 * cleared task, and the confirmOrder and leavingPage flags keep those exits from firing twice.
 */
package com.raltanix.shop.payment.ccavenue.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanix.R;
import com.raltanix.library.AppStrings;
import com.raltanix.library.ColorSettings;
import com.raltanix.library.PrefKeys;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.helper.SharedPrefManager;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.library.network.ApiUrls;
import com.raltanix.library.network.HttpPoster;
import com.raltanix.shop.orderconfirm_page.OrderConfirmationPage;
import com.raltanix.shop.ordernot_placed_page.OrderNotPlacedPage;
import com.raltanix.shop.payment.ccavenue.activity.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the order id to the server and loads the returned URL in a hidden WebView. The WebView is
 * shown once a ccavenue.com URL starts loading. The gateway's return to the redirect URL confirms
 * the order on OrderConfirmationPage; its cancel URL, Back at the first page, or any error, ends on
 * OrderNotPlacedPage.
 */
public class PayLinkPaymentActivity2 extends Activity {
    CommonMethods webHelper;
    WebView webView;
    String logTag = "WebViewActivity";
    ProgressDialog progressDialog;
    ProgressBar progressBar;
    TextView noInternetText;
    View errorLayout, noInternetLayout;
    AppStrings stringResources;
    ColorSettings themeConfig;
    Button reloadButton;
    RelativeLayout mainContainer;
    Context context;
    SharedPrefManager prefManager;
    /**
     * Taken from index 0 of the initial screen list and sent as order_id in both server requests.
     */
    String orderId;
    ArrayList<String> initialScreenList = new ArrayList<>();
    ArrayList<String> billingScreenList = new ArrayList<>();
    ArrayList<String> deliveryScreenList = new ArrayList<>();
    CommonUtils ccAvenueUtils = new CommonUtils();
    /**
     * Set once the redirect URL is seen; it stops a second confirmation request and tells
     * handleServerResponse which result screen to open.
     */
    boolean confirmOrder=false;
    /**
     * Guards Back so that repeated presses during the two-second delay schedule only one move to
     * the not-placed page.
     */
    boolean leavingPage=false;

    /**
     * With delay 1, waits 2000 ms, dismisses the progress dialog, then leaves. Any other value
     * leaves at once without touching the dialog.
     */
    void showOrderNotPlaced(int delay){
        if(context!=null){
            webHelper.logDebug(logTag, "orderDidNotConfirm");
            PrefKeys prefKeys=new PrefKeys();
            final Intent intent = new Intent(context, OrderNotPlacedPage.class);
            // NEW_TASK with CLEAR_TASK empties the back stack, so Back on the result page cannot
            // return to the payment WebView.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra(prefKeys.orderFailedKey, stringResources.orderNotPlacedText);

            if(delay==1){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(progressDialog!=null){
                            progressDialog.dismiss();
                        }
                        finish();
                        startActivity(intent);
                    }
                }, 2000);
            }
            else {
                finish();
                startActivity(intent);
            }

        }
    }


    /**
     * Loads the gateway URL returned by the first request and installs the client whose callbacks
     * route every URL to handlePageUrl and every error to onWebError.
     */
    void loadPaymentPage(String url){
        if(context!=null){
            // Every occurrence of the text "null" is removed, for example "pay?ref=null&id=5"
            // becomes "pay?ref=&id=5".
            webView.loadUrl(url.replace("null",""));
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    Log.d(logTag, "on page load finished called url => "+url);
                    super.onPageFinished(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // Both page starts and navigations report the same URL, which is why
                    // handlePageUrl relies on confirmOrder to act once on the redirect.
                    handlePageUrl(url, 0);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    Log.d(logTag, "onReceivedError  failingUrl=> "+failingUrl+" ererr code >= "+errorCode );
                    Log.d(logTag, "onReceivedError  ererr description>= "+description);
                    // Error code and description are logged only; onWebError always ends on the
                    // not-placed page after its delay.
                    onWebError(errorCode,description);
                }
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    handlePageUrl(url, 0);
                    // Returning false lets the WebView itself load every URL, including the
                    // redirect and cancel URLs that handlePageUrl reacts to.
                    return false;
                }
                @TargetApi(android.os.Build.VERSION_CODES.N)
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    String url=request.getUrl().toString();
                    Log.d(logTag, "shouldOverrideUrlLoading url => "+url);
                    handlePageUrl(url, 0);
                    return false;
                }
                @TargetApi(android.os.Build.VERSION_CODES.M)
                @Override
                public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                    // Redirect to deprecated method, so you can use it in all SDK versions
                    Log.d(logTag, "onReceivedError M  req=> "+req.getUrl()+" ererr code>= "+rerr.getErrorCode());
                    Log.d(logTag, "onReceivedError M  ererr description>= "+rerr.getDescription());
                    // Both error overloads end in onWebError. On newer APIs this overload is also
                    // called for failed subresources, so only main-frame failures are passed on.
                    if (req.isForMainFrame()) {
                        onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
                    }
                }

            });


        }

    }

    /**
     * Without any extras, the flow goes straight to the not-placed page after two seconds.
     */
    void fetchOrderData(){
        if (getIntent().getExtras() != null) {
            initialScreenList = getIntent().getStringArrayListExtra("intitalScreenList");
            billingScreenList = getIntent().getStringArrayListExtra("billingScreenList");
            deliveryScreenList = getIntent().getStringArrayListExtra("deliveryScreenList");
            orderId=initialScreenList.get(0);

            // The empty request type selects the first request, whose reply is handled by
            // handlePayHereResponse.
            new ServerRequestTask().execute("");
        }
        else{
            showOrderNotPlaced(1);
        }
    }


    void hideProgressBar(){
        progressBar.setVisibility(View.GONE);
    }

    void hideProgressDialog(){
        webHelper.logDebug(logTag,"hideProgressDialog");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(progressDialog!=null){
                    progressDialog.dismiss();
                }
            }
        }, 2000);

    }

    /**
     * Reached when no network is available for a request; the reload button on this layout
     * recreates the activity.
     */
    public void showNoInternetLayout(){
        if(context!=null) {
            webHelper.logDebug(logTag, "fpInShowNoInternetLayout");
            hideProgressBar();
            webHelper.showNoInternetPage(mainContainer,noInternetLayout,noInternetText,webHelper.getStringOrDefault("",stringResources));
        }
    }//showNoInternetLayout ends here

    void showProgressBar(){
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getResources().getBoolean(R.bool.portrait_only))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_pay_link_payment);
        context=this;
        webHelper=new CommonMethods();
        prefManager=new SharedPrefManager(getApplicationContext());
        initHelpers();
        mainContainer=(RelativeLayout)findViewById(R.id.main_container);
        webView = (WebView)findViewById(R.id.paylink_webview);
        // Stays hidden behind the progress bar until handlePageUrl sees a ccavenue.com URL.
        webView.setVisibility(View.GONE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportMultipleWindows(true);
        // Sends a fixed desktop browser user-agent string in place of the WebView default.
        webView.getSettings().setUserAgentString("Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.9.0.4) Gecko/20100101 Firefox/4.0");
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);

        webView.setWebChromeClient(new WebChromeClient());
        // This client replaces the one set on the line above.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cmsg) {
                String msg = "MyApplication" + cmsg.message() + " -- From line "
                        + cmsg.lineNumber() + " of "
                        + cmsg.sourceId();
                // The text starts with a fixed prefix, so the redirect and cancel startsWith
                // checks match it only if such a URL is itself a prefix of this text. The
                // ccavenue.com check can still reveal the WebView.
                handlePageUrl(msg,0);
                return super.onConsoleMessage(cmsg);
            }
        });

        errorLayout=findViewById(R.id.show_error_layout);
        noInternetLayout=findViewById(R.id.no_internetlayout);
        noInternetText=(TextView)noInternetLayout.findViewById(R.id.no_intrnt_cnnctn_txtv);
        this.reloadButton=(Button)noInternetLayout.findViewById(R.id.reload);
        reloadButton.setBackground(webHelper.createStateDrawable(themeConfig.checkoutPaymentBgColor, themeConfig.primaryColor));
        this.reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recreating reruns onCreate, so the first server request is sent again from the
                // start.
                recreate();
            }
        });

        progressDialog = new ProgressDialog(context);
        progressBar=(ProgressBar)findViewById(R.id.offer_zone_pbar);
        // Visible until the gateway page starts or an error path hides it.
        showProgressBar();
        fetchOrderData();

    }

    @Override
    public void onDestroy() {
        if(webView!=null){
            // The WebView is detached from its parent before destroy(), which Android requires for
            // a WebView being destroyed.
            mainContainer.removeView(webView);
        }
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through WebView history. Only at the first page does it abandon the
        // payment, and only once, guarded by leavingPage.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();

            } else if (!leavingPage) {
                leavingPage = true;
                showOrderNotPlaced(1);

            }
            // Consuming Back here stops the default finish, so leaving always goes through the
            // not-placed page.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Not cancelable by touch or Back, so it stays until one of the delayed dismiss paths closes
     * it.
     */
    void showProgressDialog(String message){
        webHelper.logDebug(logTag,"showProgressDialog");
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    void initHelpers(){
        stringResources=new AppStrings(getApplicationContext());
        themeConfig=new ColorSettings(getApplicationContext());

    }//end of initHelpers

    /**
     * After 2000 ms, dismisses the dialog, hides the whole content area and opens the not-placed
     * page with no further delay. The message argument is not displayed.
     */
    public void showApiError(String message){
        if(context!=null){
            webHelper.logDebug(logTag, "inShowApiErrorMain");
            hideProgressBar();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(progressDialog!=null){
                        progressDialog.dismiss();

                    }
                    mainContainer.setVisibility(View.GONE);
                    showOrderNotPlaced(0);

                }
            }, 2000);

        }
    }//showApiError ends here


    /**
     * Passes the order id and the initial screen list on to the confirmation page, which is
     * reached only after the payment info request returns parseable JSON.
     */
    void goToOrderConfirmation(){
        final Intent intent = new Intent(context, OrderConfirmationPage.class);
        ApiKeys apiKeys=new ApiKeys();
        intent.putExtra(apiKeys.orderId, orderId);
        // The comment is sent as an empty string.
        intent.putExtra(apiKeys.comment, "");
        intent.putStringArrayListExtra(apiKeys.initialDataArray,initialScreenList);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        finish();
        startActivity(intent);
    }

    /**
     * The branches are tried in order, so a URL containing ccavenue.com never reaches the redirect
     * or cancel checks.
     */
    void handlePageUrl(String url,int errorType){
        if(url.contains("ccavenue.com")){
            webView.setVisibility(View.VISIBLE);
            hideProgressBar();

        }
        // The gateway's return to the shop: the redirect URL confirms the order once (the page start
        // and the navigation both report it), the cancel URL ends unpaid.
        else if(!confirmOrder&&url.startsWith(getIntent().getStringExtra("redirect_url"))){
            confirmOrder=true;
            showProgressDialog(stringResources.progressMessage);
            new ServerRequestTask().execute("paymentInfo");
        }
        else if(!isFinishing()&&url.startsWith(getIntent().getStringExtra("cancel_url"))){
            showOrderNotPlaced(0);
        }

    }

    /**
     * Handles the reply to the "paymentInfo" request.
     */
    void handleServerResponse(String response){
        if(context!=null){
            webHelper.logDebug(logTag, "serverResponseHnadlerPayHereInfo response =>" + response);
            try {
                if(context!=null) {
                    // The parsed object is not read; any reply that parses as a JSON object leads
                    // to confirmation when confirmOrder is set. A parse failure leads to the
                    // not-placed page after two seconds.
                    JSONObject object = new JSONObject(response);
                    if(progressDialog!=null){
                        progressDialog.dismiss();
                    }
                    if (confirmOrder) {
                        goToOrderConfirmation();
                    } else {
                        showOrderNotPlaced(1);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showOrderNotPlaced(1);
            }
        }
    }

    /**
     * Expects an object whose goodResponseData array has a first element carrying a rollUrl
     * string; that string is what gets loaded.
     */
    void handlePayHereResponse(String response,String requestType){
        if(context!=null){
            webHelper.logDebug(logTag, "serverResponseHnadlerPayHereInfo");
            try {
                if(context!=null) {
                    JSONObject myResponse = new JSONObject(response);
                    ApiKeys apiKeys=new ApiKeys();
                    JSONArray jsonArray=myResponse.getJSONArray(apiKeys.goodResponseData);

                    if(jsonArray!=null&&context!=null){
                        // URLs of two characters or fewer are rejected; for example, "" or "{}"
                        // goes to onWebError instead of loading.
                        if(jsonArray.getJSONObject(0)!=null&&jsonArray.getJSONObject(0).getString(apiKeys.rollUrl).length()>2){
                            loadPaymentPage(jsonArray.getJSONObject(0).getString(apiKeys.rollUrl));
                        }
                        else{
                            onWebError(0,"");
                        }

                    }

                }
            } catch (JSONException e) {
                // A missing key, an empty array or an unparseable reply all land here and end on
                // the not-placed page through showApiError.
                webHelper.logDebug(logTag, "CheckingResponseForPayHereInfoApi - json error "+e);
                e.printStackTrace();
                if(context!=null) {
                    showApiError("");
                }
            }

        }

    }

    /**
     * Shows the progress dialog for the two seconds that showOrderNotPlaced(1) waits, and that
     * delayed step then dismisses it.
     */
    void onWebError(int errorCode,String failingUrl){
        showProgressDialog(stringResources.progressMessage);
        showOrderNotPlaced(1);
    }


    /**
     * One instance is used for one request. params[0] picks the request, and the flags set in
     * doInBackground decide which branch onPostExecute takes on the main thread.
     */
    class ServerRequestTask extends AsyncTask<String, String, String> {

        String requestType;
        String response;
        int noInternetFlag =0;
        int requestFailed = 0;
        @Override

        protected String doInBackground(String... params) {

            if(context!=null) {
                webHelper.logDebug(logTag, "doInBackground: called for: " + params[0]);

                requestType = params[0];
                ApiUrls apiUrls = new ApiUrls();
                if (webHelper.isNetworkAvailable(context.getApplicationContext())) {
                    String requestUrl,postParameters;
                    // An empty type posts to the pay-link URL; any other type posts to the payment
                    // info URL. Both send the same key and order id.
                    if (requestType.equalsIgnoreCase("")) {
                        requestUrl = apiUrls.sendPayHereRequestUrl;
                        postParameters = "key=" + prefManager.getUniqueKey() + "&order_id=" + orderId;
                    } else {
                        requestUrl = apiUrls.codPaymentInfoRequestUrl;
                        postParameters = "key=" + prefManager.getUniqueKey() + "&order_id=" + orderId;
                    }
                    HttpPoster request = new HttpPoster();
                    // The callbacks only store their outcome in the task's fields; the branch is
                    // chosen later in onPostExecute.
                    request.post(context, requestUrl, postParameters, 1, new HttpPoster.ResponseCallback() {
                        @Override
                        public void onError() {
                            if(context!=null){
                                webHelper.logDebug(logTag, "Async class - web request error: ");
                                requestFailed = 1;
                                response = null;
                            }
                        }

                        @Override
                        public void onSuccess(String responses) {
                            if(context!=null){
                                webHelper.logDebug(logTag, "Async class - successfully: ");
                                response = responses;
                                webHelper.logDebug(logTag, "Async class - response: " + response);
                            }
                        }
                    });
                } else {
                    noInternetFlag = 1;

                }


            }
            // Returns whatever a callback had stored by the time post returned, or null when there
            // was no network or the request failed.
            return response;
        }

        @Override
        public void onPostExecute(String r) {

            if(!isCancelled()){
                if(context!=null) {
                    webHelper.logDebug(logTag, "onPostExecute : response from doInBackground: " + r);
                    // No network is checked before a failed request, and only when neither flag is
                    // set is the reply passed on by its request type.
                    if (noInternetFlag == 1) {
                        if(context!=null) {
                            webHelper.logDebug(logTag, "onPostExecute : no internet layout showing ");
                            showNoInternetLayout();
                            noInternetFlag = 0;
                        }
                    } else if (requestFailed == 1) {
                        if(context!=null) {
                            showApiError(stringResources.apiErrorMessage);
                            webHelper.logDebug(logTag, "onPostExecute : web Api layout showing ");
                            requestFailed = 0;
                        }
                    } else {
                        if(context!=null){
                            // The empty type marks the first request, whose reply carries the
                            // gateway URL; any other type is the confirmation request.
                            if(requestType.equalsIgnoreCase("")){
                                handlePayHereResponse(r,requestType);
                            }
                            else {
                                handleServerResponse(r);
                            }
                        }
                }

            }}


        }


    }//////////class asyncTAsk ends here
}
