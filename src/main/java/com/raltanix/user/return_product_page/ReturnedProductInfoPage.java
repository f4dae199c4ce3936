/*
 * Shows the details of a product whose return was already requested and reacts to the request
 * callbacks. onCreate inflates the layout into the inherited offerFrame, looks up the views and
 * themes them. It then calls loadProductDetails, which reads the product id from the intent extras
 * and asks ReturnProductMethods to run the returned-product request with this activity as the
 * ReturnedProductInfoView. The callbacks then toggle the progress bar, the no-internet layout or
 * the error text, and a successful return closes the activity.
 */
package com.raltanix.user.return_product_page;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltanix.R;
import com.raltanix.logout.BaseActivity;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.data.filter.EmptyFilter;
import com.raltanix.model.markers.EmptyMarker;

public class ReturnedProductInfoPage extends BaseActivity implements ReturnedProductInfoView {

    String logTag = "ReturnedProductInfoPage";
    ApiKeys keys = new ApiKeys();
    Context context;
    ReturnedProductInfoView view;
    LinearLayout mainContainer;
    TextView apiErrorText;
    ProgressDialog progressDialog;
    Button reloadButton;
    View firstDivider;
    View secondDivider;
    View thirdDivider;
    ProgressBar progressBar;
    View noInternetLayout;
    TextView noInternetText;
    ReturnProductMethods methods;
    EmptyMarker returnRequestApi;
    ImageView noInternetImage;
    TextView titleText, orderNoLabel, deliveryDateLabel, productPriceLabel, discountPriceLabel, returnQuestionLabel,
            qtyLabel, returnLabel, orderNoValue, deliveryDateValue, productNameValue, productPriceValue,
            discountPriceValue, qtyValue, returnValue, productReturnedText;
    RadioButton reasonOneButton, reasonTwoButton, reasonThreeButton;
    EditText reasonEditText;
    Button submitButton;



    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The boolean resource can differ per configuration qualifier, so portrait locking applies
        // only where the flag is true.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        getLayoutInflater().inflate(R.layout.return_product_page, offerFrame);

        // context, view and methods must be set before loadProductDetails runs, since it passes
        // view and methods on to the request.
        context = this;
        view = this;
        methods = new ReturnProductMethods();
        returnRequestApi = new EmptyMarker();
        new EmptyFilter();


        {
            progressBar = (ProgressBar) findViewById(R.id.offer_zone_pbar);
            mainContainer = (LinearLayout) findViewById(R.id.main_container);
            noInternetLayout = findViewById(R.id.no_internetlayout);
            // These three views are searched inside noInternetLayout, so that layout must be
            // present or the lookups fail with NullPointerException.
            noInternetText = (TextView) noInternetLayout.findViewById(R.id.no_intrnt_cnnctn_txtv);
            reloadButton = (Button) noInternetLayout.findViewById(R.id.reload);
            progressDialog = new ProgressDialog(context);
            apiErrorText = (TextView) findViewById(R.id.login_pg_logging_txtv);

            noInternetImage = (ImageView) noInternetLayout.findViewById(R.id.InternetView_img);
            final int[] image = new int[]{R.drawable.no_internet};
            // The one-element array holds the drawable id that Glide loads into the no-internet
            // image.
            Glide.with(getApplicationContext()).load(image[0]).into(noInternetImage);

            firstDivider = findViewById(R.id.divider1);
            secondDivider = findViewById(R.id.divider2);
            thirdDivider = findViewById(R.id.divider3);
            titleText = (TextView) findViewById(R.id.homepage_trending_now_txtv);
            orderNoValue = (TextView) findViewById(R.id.return_pg_order_no_value);
            deliveryDateValue = (TextView) findViewById(R.id.return_pg_dlvry_date_value);
            productNameValue = (TextView) findViewById(R.id.return_pg_product_name);
            productPriceValue = (TextView) findViewById(R.id.return_pg_product_price_value);
            discountPriceValue = (TextView) findViewById(R.id.return_pg_discount_price_value);
            qtyValue = (TextView) findViewById(R.id.return_pg_qty_value);
            returnValue = (TextView) findViewById(R.id.return_pg_return_value);
            productReturnedText = (TextView) findViewById(R.id.return_pg_product_returned_txtv);
            // Hidden at start; hideReturnReasons makes it visible once the product is known to be
            // returned.
            productReturnedText.setVisibility(View.GONE);
            orderNoLabel = (TextView) findViewById(R.id.return_pg_order_no_txt);
            deliveryDateLabel = (TextView) findViewById(R.id.return_pg_dlvry_date_txtv);
            productPriceLabel = (TextView) findViewById(R.id.return_pg_product_price_txtv);
            discountPriceLabel = (TextView) findViewById(R.id.return_pg_discount_price_txt);
            qtyLabel = (TextView) findViewById(R.id.return_pg_qty_txtv);
            returnLabel = (TextView) findViewById(R.id.return_pg_return_txt);
            returnQuestionLabel = (TextView) findViewById(R.id.return_pg_return_question_txt);
            submitButton = (Button) findViewById(R.id.return_pg_submit_btn);
            reasonOneButton = (RadioButton) findViewById(R.id.return_reason1_rdobtn);
            reasonTwoButton = (RadioButton) findViewById(R.id.return_reason2_rdobtn);
            reasonThreeButton = (RadioButton) findViewById(R.id.return_reason3_rdobtn);
            reasonEditText = (EditText) findViewById(R.id.return_pg_reason_edtxt);
        }

        {
            // Both buttons get a state drawable built from the payment background and primary
            // colours, and onDestroy clears them again.
            reloadButton.setBackground(helper.createStateDrawable(config.checkoutPaymentBgColor, config.primaryColor));
            submitButton.setBackground(helper.createStateDrawable(config.checkoutPaymentBgColor, config.primaryColor));
        }

        // applyTheme dereferences the views found above, so it has to follow the lookups.
        applyTheme();

        {
            reloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // recreate runs onCreate again, so the intent is re-read and the request is
                    // dispatched anew.
                    recreate();
                }
            });
        }

        loadProductDetails();

    }

    /**
     * Sets texts from strings and colours from config. Color.parseColor throws
     * IllegalArgumentException if a config colour string is not a valid colour.
     */
    public void applyTheme() {

        firstDivider.setBackgroundColor(Color.parseColor(config.orderDividersColor));
        secondDivider.setBackgroundColor(Color.parseColor(config.orderDividersColor));
        thirdDivider.setBackgroundColor(Color.parseColor(config.orderDividersColor));
        titleText.setText(strings.returnPageTitle);
        titleText.setTextColor(Color.parseColor(config.blackColor));
        orderNoValue.setTextColor(Color.parseColor(config.orderPriceValueColor));
        returnValue.setText(strings.returnLinkText);
        returnValue.setTextColor(Color.parseColor(config.returnLinkColor));
        orderNoLabel.setText(strings.orderNoText);
        orderNoLabel.setTextColor(Color.parseColor(config.returnHighlightedColor));
        deliveryDateLabel.setText(strings.deliveryDateText);
        deliveryDateLabel.setTextColor(Color.parseColor(config.returnHighlightedColor));
        deliveryDateValue.setTextColor(Color.parseColor(config.orderPriceValueColor));
        returnLabel.setText(strings.returnText);
        returnLabel.setTextColor(Color.parseColor(config.returnHighlightedColor));
        returnQuestionLabel.setText(strings.returnQuestionText);
        returnQuestionLabel.setTextColor(Color.parseColor(config.returnHighlightedColor));
        submitButton.setTextColor(Color.parseColor(config.whiteColor));
        submitButton.setText(strings.submitText);
        reasonOneButton.setTextColor(Color.parseColor(config.returnHighlightedColor));
        reasonTwoButton.setTextColor(Color.parseColor(config.returnHighlightedColor));
        reasonThreeButton.setTextColor(Color.parseColor(config.returnHighlightedColor));
        reasonEditText.setHint(strings.returnReasonHint);
        reasonEditText.setHintTextColor(Color.parseColor(config.orderPriceValueColor));
        reasonEditText.setTextColor(Color.parseColor(config.returnHighlightedColor));
        productNameValue.setTextColor(Color.parseColor(config.returnHighlightedColor));
        productPriceValue.setTextColor(Color.parseColor(config.primaryColor));
        discountPriceValue.setTextColor(Color.parseColor(config.orderPriceValueColor));
        qtyValue.setTextColor(Color.parseColor(config.orderPriceValueColor));
        productPriceLabel.setText(strings.productPriceText);
        productPriceLabel.setTextColor(Color.parseColor(config.returnHighlightedColor));
        discountPriceLabel.setText(strings.discountPriceText);
        discountPriceLabel.setTextColor(Color.parseColor(config.returnHighlightedColor));
        qtyLabel.setText(strings.quantityText);
        qtyLabel.setTextColor(Color.parseColor(config.returnHighlightedColor));
        productReturnedText.setText(strings.productReturnedMessage);
        productReturnedText.setTextColor(Color.parseColor(config.checkoutPaymentBgColor));


        // The free-text reason field stays hidden after theming.
        reasonEditText.setVisibility(View.GONE);

    }

    /**
     * Switches the form into read-only mode: the first reason is checked, the other reasons, the
     * submit button and the return link are hidden, and the returned-product message is shown.
     */
    void hideReturnReasons() {

        helper.logDebug(logTag, "hideReturnReasons -  Product is returned and user seeing Returned Product Info");
        reasonOneButton.setChecked(true);
        reasonTwoButton.setVisibility(View.GONE);
        reasonThreeButton.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);
        productReturnedText.setVisibility(View.VISIBLE);
        returnValue.setVisibility(View.GONE);

    }

    void loadProductDetails() {
        helper.logDebug(logTag, "gettingIntentDataAndCallApi ");
        Bundle getIntent = getIntent().getExtras();

        if (getIntent != null) {

            // Both a missing key and a key mapped to null fall through to the error text.
            if (getIntent.containsKey(keys.productId) && getIntent.get(keys.productId) != null) {

                helper.logDebug(logTag, "gettingIntentDataAndCallApi - got product Id, calling download product info APi ");

                // The read-only layout is set before the request starts, so it is in place
                // whatever the request later reports.
                hideReturnReasons();

                // toString accepts any extra type, so a numeric id such as 42 becomes "42".
                String productId = getIntent.get(keys.productId).toString();

                // Passing keys.returnedProduct as the API name makes dispatchRequest show the
                // progress bar and use DownloadReturnedProductInfoApi. helper fills the
                // CommonMethods parameter.
                methods.dispatchRequest(getApplicationContext(),
                        strings,
                        helper,
                        view, productId, returnRequestApi, keys.returnedProduct);
            } else {

                showApiError(strings.errorText);
            }
        } else {
            showApiError(strings.errorText);

        }
    }

    public void hideProgress() {
        helper.logDebug(logTag, "rpInHideProgress");
        progressBar.setVisibility(View.GONE);
    }

    public void hideMainLayout() {
        helper.logDebug(logTag, "rpInHideMainLayout");
        mainContainer.setVisibility(View.GONE);
    }

    /**
     * Replaces the page with the error: the main container and progress bar are hidden, and the
     * message is shown in apiErrorText and as a toast.
     */
    public void showApiError(String error) {
        helper.logDebug(logTag, "rptInShowApiError");
        hideMainLayout();
        hideProgress();
        apiErrorText.setText(error);
        apiErrorText.setVisibility(View.VISIBLE);
        helper.showToast(error, getApplicationContext());
    }

    public void hideProgressDialog() {
        helper.logDebug(logTag, "rpInHideProgressDailog");

        // Dismissing a dialog that isn't showing does nothing, so this can run whether or not the
        // dialog was shown.
        if (progressDialog != null) {
            progressDialog.dismiss();

        }

    }

    /**
     * Only writes a debug log; nothing on screen changes.
     */
    void showLoadingIcon() {

        helper.logDebug(logTag, "progressBarDialogIcon");
    }

    /**
     * Logs and shows the error through showApiError.
     */
    @Override
    public void onRequestError(String error) {

        helper.logDebug(logTag, "rpInShowRequestReturningApiError");
        showApiError(error);
    }

    @Override
    public void showNoInternet() {

        helper.logDebug(logTag, "rpInShowNoInternetLayout");
        hideProgress();
        // The progress bar is hidden first so it does not stay over the no-internet page.
        // showNoInternetPage receives the main container, that layout and its text view.
        helper.showNoInternetPage(mainContainer, noInternetLayout, noInternetText, helper.getStringOrDefault("", strings));

    }

    @Override
    public void showProgress() {
        helper.logDebug(logTag, "rpInShowProgress");

        // Shown by dispatchRequest for the returned-product request; hideProgress and showApiError
        // hide it again.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReturnSuccess(String message) {

        helper.logDebug(logTag, "rpInSuccessFullyUpdated");
        // Any open dialog is dismissed and the form is set to read-only before finish closes the
        // activity.
        showLoadingIcon();
        hideProgressDialog();
        hideReturnReasons();
        finish();


    }

    @Override
    public void onDestroy() {

        // Dismissing here keeps the dialog window from outliving the activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // Clearing the stored references and button backgrounds releases objects tied to this
        // activity before super.onDestroy runs.
        context = null;
        view = null;
        helper = null;
        reloadButton.setBackgroundResource(0);
        submitButton.setBackgroundResource(0);



        super.onDestroy();
    }

}
