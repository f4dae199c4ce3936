/*
 * Builds the query strings for a product's image request and its add-to-cart request, and renders
 * a product description as HTML inside a WebView. Both builders take the key from getUniqueKey and
 * the customer id from the first entry of getUserIdAndTokenList, so the user's login details must
 * be stored before either is called. loadDescription wraps the text in a styled page, configures
 * the WebView, and reports loading progress back to the Product_Page that owns it through
 * showProgress and hideProgress.
 */
package com.raltanix.shop.product_page;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raltanix.R;
import com.raltanix.library.helper.CommonMethods;

import java.util.ArrayList;
import java.util.List;

public class ProductPageHelper {

    /**
     * Tag for every debug log line from this helper, including those written from the
     * WebViewClient callbacks.
     */
    String logTag = "ProductMethods";

    ProductPageHelper() {}

    /**
     * The thumbnail size is fixed at 130 by 130 and the full image at 800 by 1200, so for key K,
     * customer 42 and product 7 the result is
     * key=K&customer_id=42&product_id=7&swidth=130&sheight=130&width=800&height=1200.
     */
    String buildImageParams(Context catalogActivity, CommonMethods commonMethods, String productId) {
        commonMethods.logDebug(logTag, "creatingParam");
        List<String> loginDetailsList = new ArrayList<>();
        // Index 0 of this list is read as the customer id, so the list must hold at least one
        // entry.
        loginDetailsList = commonMethods.getUserIdAndTokenList(catalogActivity);

        return "key=" + commonMethods.getUniqueKey(catalogActivity) + "&customer_id="+ loginDetailsList.get(0)+"&product_id=" + productId
                +"&swidth=130&sheight=130&width=800&height=1200";

    }

    /**
     * Uses the same key and customer_id prefix as buildImageParams, then adds the quantity as a
     * decimal number and optionIdLIst exactly as given, so quantity 2 with options 5,9 ends in
     * &quantity=2&option_list=5,9.
     */
    String buildCartParams(Context productPage, CommonMethods commonMethods, String selectedProductId, int selectedQty, String optionIdLIst) {
        commonMethods.logDebug(logTag, "creatingParam");
        List<String> loginDetailsList = new ArrayList<>();
        loginDetailsList = commonMethods.getUserIdAndTokenList(productPage);

        return "key=" + commonMethods.getUniqueKey(productPage) +
                "&customer_id=" + loginDetailsList.get(0)+
                "&product_id=" + selectedProductId +
                "&quantity=" + selectedQty +
                "&option_list="+ optionIdLIst;

    }


    /**
     * A null description returns at once, leaving the WebView and the progress state untouched;
     * otherwise the text goes into a page whose style loads the hind_semibold font from the app
     * assets, justifies the text and scales images and iframes down to the view width.
     */
    void loadDescription(String productDescription, WebView webView, Context productPage, Product_Page mainPage) {
        if (productDescription == null) return;
        String htmlString = "<!DOCTYPE html>";
        htmlString += "<head><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/font/hind_semibold.ttf\")}body {font-family: MyFont;font-size: medium;text-align: justify;}img{max-width: 100%; width:auto; height: auto;} iframe { display: block; max-width:100%; border: 0; width: 100%; padding:0px; margin:0px;}</style></head>";
        // Every "null" word in the description is removed before it goes into the body.
        htmlString += "<body>" + productDescription.replaceAll("\\bnull\\b", "") + "</body>";
        htmlString += "</html>";

        // Overview mode and wide viewport are off, so the page is laid out at device width as its
        // viewport meta tag asks; the default font size converts the text size dimension from
        // pixels back to dp by dividing by density, so 32px at density 2.0 gives 16.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(false);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setAllowContentAccess(true);

        // default font size follows the app's text size dimension
        webView.getSettings().setDefaultFontSize((int)(productPage.getResources().getDimension(R.dimen.all_textview_size) / productPage.getResources().getDisplayMetrics().density));
        webView.setPadding(0, 0, 0, 0);

        /* Hardware acceleration for the page window */
        mainPage.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // KitKat is API 19; devices below it get a software layer instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        { webView.setLayerType(View.LAYER_TYPE_HARDWARE, null); }
        else
        { webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null); }

        /* progress handling while loading; links inside the description are not followed */
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Progress started in onPageStarted is hidden here, and only now is the WebView
                // made visible, so a caller can keep it hidden until the description has rendered.
                Log.d(logTag, "on page load finished called url => "+url);
                super.onPageFinished(view, url);
                mainPage.hideProgress();
                webView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.d(logTag, "onPageStarted url => "+url);
                mainPage.showProgress();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The legacy error path only logs and hides progress; it does not change the
                // WebView's visibility.
                Log.d(logTag, "onReceivedError  failingUrl=> "+failingUrl+" ererr code >= "+errorCode);
                Log.d(logTag, "onReceivedError  ererr description>= "+description);
                mainPage.hideProgress();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlStrng) {
                // Both shouldOverrideUrlLoading overloads return true, so the WebView stays on the
                // description for every link on old and new API levels alike.
                Log.d(logTag, "shouldOverrideUrlLoading 4.1 url => "+urlStrng);
                return true;
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                Log.d(logTag, "onReceivedError M  req=> "+req.getUrl()+" ererr code>= "+rerr.getErrorCode());
                Log.d(logTag, "onReceivedError M  ererr description>= "+rerr.getDescription());

                // Forwards the newer error callback to the legacy overload above so both API
                // levels share the same progress handling.
                onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return true;
            }
        });

        // Loading from the built string with an empty base URL still passes through onPageStarted
        // and onPageFinished above.
        webView.loadDataWithBaseURL("", htmlString, "text/html", "UTF-8","");

    }
}
