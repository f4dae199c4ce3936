/*
 * Shows either a product description or terms-and-conditions HTML in a WebView inside a window
 * sized to 98% of the screen width. onCreate wires the views, shows the progress bar and calls
 * loadContent, which picks the text from the intent extras and passes it to loadHtmlContent. The
 * progress bar is hidden once the page finishes loading. On the terms page the checkbox returns
 * the user's agreement to the caller as the boolean extra chkValue with RESULT_OK.
 */
package com.raltanix.shop.product_page;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.raltanix.R;
import com.raltanix.library.AppStrings;

/**
 * This Activity shows the product Description or the Terms and Conditions
 *
 * <h>Features Product Description Activity</h>
 * <ul>
 *     <li>Show Product Description</li>
 *     <li>Show Terms and Conditions</li>
 * </ul>
 */


public class ShowProductDescription extends AppCompatActivity {

    WebView webView;
    TextView descriptionText;
    CheckBox checkBox;
    ProgressBar progressBar;
    ImageButton closeButton;
    AppStrings appData;
    RelativeLayout mainLayout;

    void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * A null argument loads nothing, so the progress bar stays visible.
     */
    void loadHtmlContent(String webContent) {
        /** This method loads string in webview */

        if (webContent != null) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setLoadWithOverviewMode(false);
            webSettings.setUseWideViewPort(false);
            float defaultFontSizeInPx = getResources().getDimension(R.dimen.all_textview_size);
            // setDefaultFontSize takes a density-independent size, so the pixel dimension is
            // divided by screen density: 42px at density 3.0 gives 14.
            int defaultFontSizeInDp = (int) (defaultFontSizeInPx / getResources().getDisplayMetrics().density);
            webSettings.setDefaultFontSize(defaultFontSizeInDp);
            webView.setPadding(0, 0, 0, 0);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            int currentApiVersion = android.os.Build.VERSION.SDK_INT;
            // KitKat and newer render the WebView on a hardware layer; older versions use a
            // software layer.
            if (currentApiVersion >= android.os.Build.VERSION_CODES.KITKAT) {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            /** to replace extra null from web content string */

            String stringWithNoNull = webContent.replaceAll("\\bnull\\b", "");
            // Word boundaries remove only the standalone word null: "<p>null</p>" becomes
            // "<p></p>", while "nullable" is kept.
            webView.loadDataWithBaseURL("", stringWithNoNull, "text/html", "UTF-8", "");
            webView.setWebViewClient(new WebViewClient() {
                @Override // Deprecated Listener
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false lets the WebView itself load any link tapped in the content.
                    return false;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // The progress shown in onCreate is hidden here, when the page has finished
                    // loading.
                    hideProgress();
                    super.onPageFinished(view, url);
                }

                @Override // Deprecated Listener
                public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                }

                @TargetApi(Build.VERSION_CODES.N)
                @Override // Stable Listener
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    return false;
                }

                @TargetApi(23)
                @Override // Stable Listener
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                }
            });
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /**
         * Layout Opens as a popup
         */
        super.onCreate(savedInstanceState);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        double w = width;

        // appData must exist before the checkbox text and the Toast below read its strings.
        initData();
        setContentView(R.layout.show_string_in_web_view);

        // Width is 98% of the screen in pixels, truncated: 1080 gives 1058.4, stored as 1058.
        getWindow().setLayout((int) (w * 0.98), ViewGroup.LayoutParams.WRAP_CONTENT);
        descriptionText = (TextView) findViewById(R.id.description);
        webView = (WebView) findViewById(R.id.webview);
        mainLayout = (RelativeLayout) findViewById(R.id.main_container);
        checkBox = (CheckBox) findViewById(R.id.checkDataChK);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        closeButton = (ImageButton) findViewById(R.id.close_img);
        // Closing returns the checkbox's current state as chkValue with RESULT_OK, so an unchecked
        // box still reports false to the caller.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("chkValue", checkBox.isChecked());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        checkBox.setText(appData.agreeText+" " +appData.termsTitle);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box returns true at once and closes the screen; unchecking only
                // repeats the agreement text in a Toast.
                if (checkBox.isChecked()) {
                    Intent intent = new Intent();
                    intent.putExtra("chkValue", checkBox.isChecked());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(ShowProductDescription.this, appData.agreeText+" " +appData.termsTitle, Toast.LENGTH_SHORT).show();
                }
            }
        });
        showProgress();
        loadContent();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The WebView is detached from its parent before its children are removed and it is
            // destroyed.
            mainLayout.removeView(webView);
        }
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }

    void initData() {
        appData = new AppStrings(getApplicationContext());
    }

   public void loadContent() {
        /** loads the description or the terms in the Webview */

        Bundle extras = getIntent().getExtras();
        // When both extras are present, "description" wins; with neither, the literal text "No
        // Data" is loaded as HTML.
        if (extras != null && extras.containsKey("description")) {
            descriptionText.setText(appData.descriptionTitle);
            loadHtmlContent(extras.getString("description"));
        } else if (extras != null && extras.containsKey("term")) {
            checkBox.setVisibility(View.VISIBLE);
            descriptionText.setText(appData.termsTitle);
            loadHtmlContent(extras.getString("term"));
        } else {
            loadHtmlContent("No Data");
        }
    }
}
