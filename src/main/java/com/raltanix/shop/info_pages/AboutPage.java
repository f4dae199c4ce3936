/*
 * Shows a store information page inside a WebView, or hands an order-tracking link to another app.
 * On creation the activity sets up its views and WebView settings, then loadPageFromIntent reads
 * the page type from the launching intent and either starts an ACTION_VIEW intent or calls
 * loadPage with a fixed store URL. loadPage checks connectivity and installs a WebViewClient that
 * strips site elements with injected JavaScript once a page finishes. It shows the no-internet
 * layout when offline or when loading throws. The reload button recreates the activity, so the
 * same intent is processed again.
 */
package com.raltanix.shop.info_pages;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltanix.R;
import com.raltanix.logout.BaseActivity;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.network.ApiKeys;

public class AboutPage extends BaseActivity {
    WebView webView;
    String logTag = "AboutPage";
    TextView messageView;
    Button reloadButton;
    ProgressBar progressBar;
    View noInternetLayout;
    CommonMethods connectivityHelper;
    /**
     * Handler created with the looper of the thread that builds the activity; its queue is cleared
     * on stop and on the final back press.
     */
    Handler handler = new Handler();
    Runnable pendingCallback;
    ApiKeys intentKeys = new ApiKeys();

    /**
     * Does nothing when the intent has no extras; otherwise the pageType extra picks between
     * opening a tracking link externally and loading a store page here.
     */
    void loadPageFromIntent(){
        if(getIntent()!=null&&getIntent().getExtras()!=null) {
            String page = getIntent().getExtras().getString(intentKeys.pageType);
            if(page.equalsIgnoreCase("orderTracking")){
                String orderUrl ="";
                if(!getIntent().getExtras().getString(intentKeys.trackingBaseUrl).contains("http")){
                    orderUrl="https://"+getIntent().getExtras().getString(intentKeys.trackingBaseUrl)+getIntent().getExtras().getString(intentKeys.trackingId);
                }
                if(orderUrl.length() <= 0){
                    orderUrl=getIntent().getExtras().getString(intentKeys.trackingBaseUrl)+getIntent().getExtras().getString(intentKeys.trackingId);
                }
                // The tracking page opens in whatever app handles ACTION_VIEW for the URL, not in
                // this WebView.
                Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(orderUrl));
                startActivity(in);
            }else {
                // Any page type not matching the about, contact, terms, delivery or refund keys
                // falls through to the privacy page.
                loadPage(
                        page.equalsIgnoreCase(intentKeys.aboutPage) ? ("https://shop.example/store/" + "About-Us") :
                                page.equalsIgnoreCase(intentKeys.contactPage) ?("https://shop.example/store/" + "contact"):
                                        page.equalsIgnoreCase(intentKeys.termsPage) ? ("https://shop.example/store/" + "terms"):
                                                page.equalsIgnoreCase(intentKeys.deliveryPage) ? ("https://shop.example/store/" + "delivery"):
                                                        page.equalsIgnoreCase(intentKeys.refundPage) ? ("https://shop.example/store/" + "Return-Refund-Policy"):
                                                                ("https://shop.example/store/" + "privacy")
                );
            }
        }
    }
    /**
     * Used when loading throws; unlike the offline branch of loadPage, it also sets the message
     * text before showing the layout.
     */
    void showNoInternet(){
        messageView.setText(strings.noInternetText);noInternetLayout.setVisibility(View.VISIBLE);
    }

    public void loadPage(String pageUrl){
        connectivityHelper.logDebug(logTag, "CheckigInternet pageUrl => " + pageUrl);
        // Connectivity is checked and logged before the null check, so a null URL still costs one
        // check and then loads nothing.
        boolean isOffline = connectivityHelper.isOffline(getApplicationContext());
        if(pageUrl==null){return;}
        if(!isOffline){
            try {
                webView.setWebViewClient(new WebViewClient(){
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // Hide page elements that are not wanted inside the app
                        webView.loadUrl("javascript:(function() { c=document.getElementsByClassName('breadcrumb');last_element = c[c.length - 1];last_element.style.display='none';})()");
                        webView.loadUrl("javascript:(function() { var divs, div;divs = document.getElementsByTagName('header');if (divs.length > 0) {var l = divs.length;for (var i = 0;  i < l; i++) {div = divs.item(i);div.parentNode.removeChild(div);}}})()");
                        webView.loadUrl("javascript:(function() { var divs, div;divs = document.getElementsByClassName('footer full-width');if (divs.length > 0) {var l = divs.length;for (var i = 0;  i < l; i++) {div = divs.item(i);div.parentNode.removeChild(div);}}})()");
                        webView.loadUrl("javascript:(function() { var divs, div;divs = document.getElementsByTagName('iframe');if (divs.length > 0) {var l = divs.length;for (var i = 0;  i < l; i++) {div = divs.item(i);div.parentNode.removeChild(div);}}})()");
                        webView.loadUrl("javascript:(function() { var divs, div;divs = document.getElementsByClassName('btn-sgwhatsapp');if (divs.length > 0) {var l = divs.length;for (var i = 0;  i < l; i++) {div = divs.item(i);div.parentNode.removeChild(div);}}})()");
                        webView.loadUrl("javascript:(function() { var divs, div;divs = document.getElementsByClassName('scrollup');if (divs.length > 0) {var l = divs.length;for (var i = 0;  i < l; i++) {div = divs.item(i);div.parentNode.removeChild(div);}}})()");
                        webView.loadUrl("javascript:(function() { var divs, div;divs = document.getElementsByClassName('copyright');if (divs.length > 0) {var l = divs.length;for (var i = 0;  i < l; i++) {div = divs.item(i);div.parentNode.removeChild(div);}}})()");
                        webView.loadUrl("javascript:(function() { var divs, div;divs = document.getElementsByClassName('btn-sgwhatsapp');if (divs.length > 0) {var l = divs.length;for (var i = 0;  i < l; i++) {div = divs.item(i);div.parentNode.removeChild(div);}}})()");
                        webView.loadUrl("javascript:(function() { var divs, div;divs = document.getElementsByClassName('adsbygoogle');if (divs.length > 0) {var l = divs.length;for (var i = 0;  i < l; i++) {div = divs.item(i);div.parentNode.removeChild(div);}}})()");
                        webView.loadUrl("javascript:(function() { var divs, div;divs = document.getElementsByClassName('notify-message');if (divs.length > 0) {var l = divs.length;for (var i = 0;  i < l; i++) {div = divs.item(i);div.parentNode.removeChild(div);}}})()");
                        progressBar.setVisibility(View.GONE);webView.setVisibility(View.VISIBLE);
                    }

                    // Returning true with no handling of its own means taps on links inside the
                    // loaded page do not navigate anywhere.
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return true;
                    }
                });
                // JavaScript must be on before loading, or the scripts injected in onPageFinished
                // would not run.
                try {
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.loadUrl(pageUrl);
                }catch (Exception e){e.printStackTrace();
                    showNoInternet();
                }
            }catch (Exception e){
                showNoInternet();e.printStackTrace();}
        }else{
            // The offline path only makes the layout visible and leaves the message text as the
            // layout defines it.
            noInternetLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Walks back through WebView history first; the activity closes only once there is nothing
        // left to go back to.
        if(webView.canGoBack()){
            webView.goBack();
        }else {
            finish();
            // Clears anything still queued on the handler so no callback runs against a finishing
            // activity.
            handler.removeCallbacks(pendingCallback);
            handler.removeCallbacksAndMessages(null);
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The resource flag lets device configurations force portrait; without it the system
        // orientation applies.
        if(getResources().getBoolean(R.bool.portrait_only)){setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);}
        // The page layout is inflated into offerFrame rather than set as the content view.
        getLayoutInflater().inflate(R.layout.activity_about_page,offerFrame);
        connectivityHelper = new CommonMethods();
        webView = (WebView)findViewById(R.id.webView);
        progressBar = (ProgressBar)findViewById(R.id.pb);
        noInternetLayout = findViewById(R.id.no_internetlayout);
        messageView = (TextView)noInternetLayout.findViewById(R.id.no_intrnt_cnnctn_txtv);
        reloadButton = (Button)noInternetLayout.findViewById(R.id.reload);
        // The button background is a state drawable built from the accent and primary colors.
        reloadButton.setBackground(connectivityHelper.createStateDrawable(config.accentColor, config.primaryColor));
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recreating the activity reruns onCreate with the same intent, which retries the
                // connectivity check and the load.
                recreate();
            }
        });

        WebSettings settings = webView.getSettings();
        // Enable Javascript
        settings.setJavaScriptEnabled(true);
        // Use WideViewport and Zoom out if there is no viewport defined
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // Allow zoom but disable the built-in zoom controls
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // With LOAD_NO_CACHE every visit fetches the page from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        // Hardware layers are used from KitKat on; older versions render the WebView in software.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // enable hardware acceleration
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            // older android version, disable hardware acceleration
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recreate();
            }
        });
        // Called last, after every view and setting it relies on has been set up.
        loadPageFromIntent();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Removing the callbacks on stop keeps queued work from firing while the activity is not
        // visible.
        handler.removeCallbacks(pendingCallback);
        handler.removeCallbacksAndMessages(null);
        super.onStop();
    }
}
