/*
 * Shows the details of an order that has already been returned, in a read-only form. onCreate
 * inflates the shared return_order_page layout into offerFrame, binds and styles its views, then
 * loadOrderInfo reads the order id from the launching intent. It hands that id to
 * ReturnOrderManager, with this activity passed as the ReturnOrderView. The reason choices, submit
 * button and return link are hidden as soon as that request starts, leaving only the first reason
 * checked. A missing id replaces the main container with an error text and a toast, and the
 * no-internet layout's reload button recreates the activity.
 */
package com.raltanix.user.return_order_page;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.raltanix.R;
import com.raltanix.logout.BaseActivity;
import com.raltanix.data.filter.EmptyFilter;
import com.raltanix.data.filter.SearchFilters;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.network.ApiKeys;
import com.bumptech.glide.Glide;

public class ReturnedOrderInfoPage extends BaseActivity implements ReturnOrderView {

    /**
     * Inline spinner: showProgress shows it, and hideProgress and showApiError hide it. The
     * ProgressDialog below is the separate modal indicator.
     */
    ProgressBar progressBar;
    ProgressDialog progressDialog;
    CommonMethods utils;
    Context context;
    ApiKeys extraKeys;
    /**
     * This activity seen as a ReturnOrderView. It is set in onCreate, passed to the manager in
     * loadOrderInfo and nulled in onDestroy.
     */
    ReturnOrderView view;
    ReturnOrderManager returnOrderService;

    /**
     * Created once in onCreate and shared: the adapter is built with this instance, and the same
     * instance goes to fetchReturnedProductInfo.
     */
    SearchFilters orderApi;
    EmptyFilter responseHandler;
    ReturnedProductAdapter adapter;

    ImageView noInternetImage;
    TextView orderNoLabel, returnQuestionLabel, returnLabel, productsCountLabel, productsCountValue;
    TextView orderNoValue, returnValue;
    RadioButton reasonOneButton, reasonTwoButton, reasonThreeButton, otherReasonButton;
    EditText otherReasonInput;
    TextView titleText;
    Button submitButton, reloadButton;

    ListView productList;
    LinearLayout mainContainer;
    View noInternetLayout;
    TextView noInternetTitle;
    TextView errorText;

    String tag = "ReturnedOrderInfoPage";


    /**
     * Applies config colours and texts from strings to the bound views, so it must run after every
     * findViewById in onCreate or it fails on a null view. Each colour goes through
     * Color.parseColor, which throws IllegalArgumentException for a string it cannot parse.
     */
    public void applyStyles() {

        titleText.setText(strings.returnOrderTitle);

        int headerTextColor = Color.parseColor(config.blackColor);
        titleText.setTextColor(headerTextColor);

        int priceColor = Color.parseColor(config.orderPriceValueColor);
        orderNoValue.setTextColor(priceColor);

        int returnProductHeaderTextCol = Color.parseColor(config.whiteColor);
        productsCountLabel.setTextColor(returnProductHeaderTextCol);

        int returnProductHeaderCol = Color.parseColor(config.primaryColor);
        productsCountLabel.setBackgroundColor(returnProductHeaderCol);
        productsCountLabel.setText(strings.returnProductsHeader);

        int returnProductValueBgCol = Color.parseColor(config.returnProductCountBgColor);
        productsCountValue.setBackgroundColor(returnProductValueBgCol);

        int returnProductValueTextCol = Color.parseColor(config.capDefaultAddressColor);
        productsCountValue.setTextColor(returnProductValueTextCol);

        // Shows the count the adapter holds now; the observer set in onCreate updates it whenever
        // the adapter's data changes.
        String productCount = String.valueOf(productList.getCount());
        productsCountValue.setText(productCount);

        returnValue.setText(strings.returnLinkText);
        int returnTxtCol = Color.parseColor(config.returnLinkColor);
        returnValue.setTextColor(returnTxtCol);

        orderNoLabel.setText(strings.orderNoText);
        // This one colour is reused for the order and return labels, the question, all four radio
        // buttons and the reason input.
        int darkBlueTxtCol = Color.parseColor(config.returnHighlightedColor);
        orderNoLabel.setTextColor(darkBlueTxtCol);
        returnLabel.setText(strings.returnText);
        returnLabel.setTextColor(darkBlueTxtCol);

        returnQuestionLabel.setText(strings.returnQuestionText);
        returnQuestionLabel.setTextColor(darkBlueTxtCol);

        // The submit text reuses the colour parsed from config.whiteColor above.
        submitButton.setText(strings.submitText);
        submitButton.setTextColor(returnProductHeaderTextCol);

        reasonOneButton.setTextColor(darkBlueTxtCol);
        reasonTwoButton.setTextColor(darkBlueTxtCol);
        reasonThreeButton.setTextColor(darkBlueTxtCol);

        otherReasonButton.setText(strings.otherReasonText);
        otherReasonButton.setTextColor(darkBlueTxtCol);

        otherReasonInput.setHint(strings.reasonHintText);
        otherReasonInput.setHintTextColor(darkBlueTxtCol);

        otherReasonInput.setTextColor(darkBlueTxtCol);

    }



    /**
     * Reads the value stored under orderIdKey in the intent extras and starts the returned-product
     * request. With no extras, or no non-null value under that key, it shows apiErrorText instead
     * and makes no request.
     */
    void loadOrderInfo() {
        utils.logDebug(tag, "gettingIntentDataAndCallApi ");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            if (bundle.containsKey(extraKeys.orderIdKey) && bundle.get(extraKeys.orderIdKey) != null) {
                utils.logDebug(tag, "gettingIntentDataAndCallApi - got product Id, calling download product info APi ");
                // toString accepts any extra type, so an int extra 42 becomes "42".
                String productId = bundle.get(extraKeys.orderIdKey).toString();
                returnOrderService.fetchReturnedProductInfo(getApplicationContext(), strings, utils,view, productId, orderApi, responseHandler);
                // This runs right after the request is started, not after it completes, so the
                // reason controls are hidden whatever the response is.
                hideReturnReasons();
            } else {
                showApiError(strings.apiErrorText);
            }
        } else {
            showApiError(strings.apiErrorText);
        }
    }

    /**
     * Makes the shared layout read-only: the first reason stays visible and checked. The other
     * choices, the submit button and the return link are set to GONE, so they also take no space.
     */
    void hideReturnReasons() {
        utils.logDebug(tag, "hideReturnReasons -  Product is returned and user seeing Returned Product Info");
        reasonOneButton.setChecked(true);
        reasonTwoButton.setVisibility(View.GONE);
        reasonThreeButton.setVisibility(View.GONE);
        otherReasonButton.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);
        returnValue.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        utils.logDebug(tag, "rpInShowProgress");
        progressBar.setVisibility(View.VISIBLE);
    }


    public void hideMainLayout() {
        utils.logDebug(tag, "rpInHideMainLayout");
        mainContainer.setVisibility(View.GONE);
    }

    public void hideProgress() {
        utils.logDebug(tag, "rpInHideProgress");
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The dialog is non-cancelable, so neither the back key nor a touch outside it closes it. In
     * this class only onDestroy dismisses it.
     */
    @Override
    public void showProgressDialog(String message) {
        utils.logDebug(tag, "rpInShowProgressDailog");
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Hides the main container and the spinner, then shows the message both in errorText and as a
     * toast.
     */
    public void showApiError(String errorMessage) {
        utils.logDebug(tag, "rptInShowApiError");
        hideMainLayout();
        hideProgress();
        errorText.setText(errorMessage);
        errorText.setVisibility(View.VISIBLE);
        utils.showToast(errorMessage, getApplicationContext());
    }

    @Override
    public void showNoInternetLayout() {
        utils.logDebug(tag, "rpInShowNoInternetLayout");
        hideProgress();
        utils.showNoInternetPage(mainContainer, noInternetLayout, noInternetTitle, utils.getStringOrDefault("", strings));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Orientation is locked only when the portrait_only resource is true for the current
        // configuration.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The page layout goes into offerFrame, so every findViewById below depends on this call
        // coming first.
        getLayoutInflater().inflate(R.layout.return_order_page, offerFrame);
        utils = new CommonMethods();
        context = this;
        extraKeys = new ApiKeys();
        view = this;
        returnOrderService = new ReturnOrderManager();
        orderApi = new SearchFilters();
        responseHandler = new EmptyFilter();

        titleText = (TextView) findViewById(R.id.homepage_trending_now_txtv);





        mainContainer = (LinearLayout) findViewById(R.id.main_container);


        noInternetLayout = findViewById(R.id.no_internetlayout);

        // These three views are looked up inside noInternetLayout, not across the whole activity.
        noInternetTitle = (TextView) noInternetLayout.findViewById(R.id.no_intrnt_cnnctn_txtv);
        reloadButton = (Button) noInternetLayout.findViewById(R.id.reload);

        noInternetImage = (ImageView) noInternetLayout.findViewById(R.id.InternetView_img);
        int[] imagearray = new int[]{R.drawable.no_internet};

        // Glide gets the application context, so the load follows the application's lifecycle
        // rather than this activity's.
        Glide.with(this.getApplicationContext()).load(imagearray[0]).into(noInternetImage);

        progressDialog = new ProgressDialog(context);
        errorText = (TextView) findViewById(R.id.login_pg_logging_txtv);
        progressBar = (ProgressBar) findViewById(R.id.offer_zone_pbar);


        orderNoValue = (TextView) findViewById(R.id.return_pg_order_no_value);
        returnValue = (TextView) findViewById(R.id.return_pg_return_value);
        productsCountLabel = (TextView) findViewById(R.id.return_ordr_productsno_txtv);
        productsCountValue = (TextView) findViewById(R.id.return_ordr_productsno_value);
        orderNoLabel = (TextView) findViewById(R.id.return_pg_order_no_txt);
        returnLabel = (TextView) findViewById(R.id.return_pg_return_txt);
        returnQuestionLabel = (TextView) findViewById(R.id.return_pg_return_question_txt);
        submitButton = (Button) findViewById(R.id.return_pg_submit_btn);
        reasonOneButton = (RadioButton) findViewById(R.id.return_reason1_rdobtn);
        reasonTwoButton = (RadioButton) findViewById(R.id.return_reason2_rdobtn);
        reasonThreeButton = (RadioButton) findViewById(R.id.return_reason3_rdobtn);
        otherReasonButton = (RadioButton) findViewById(R.id.return_other_reason_rdobtn);
        otherReasonInput = (EditText) findViewById(R.id.return_pg_reason_edtxt);


        productList = (ListView) findViewById(R.id.return_order_prdct_lv);

        // The adapter is built with the same orderApi instance that the manager receives in
        // loadOrderInfo.
        adapter = new ReturnedProductAdapter(context, orderApi);

        productList.setAdapter(adapter);
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                productsCountValue.setText(String.valueOf(adapter.getCount()));
            }
        });

        // Both buttons get a state drawable built from the same two config colours; onDestroy
        // clears these drawables again.
        reloadButton.setBackground(utils.createStateDrawable(config.checkoutPaymentBgColor, config.primaryColor));
        submitButton.setBackground(utils.createStateDrawable(config.checkoutPaymentBgColor, config.primaryColor));

        applyStyles();

        // recreate restarts the activity with the same intent, so onCreate runs again and repeats
        // the request.
        reloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                recreate();
            }
        });

        // Called last because its error path and hideReturnReasons both touch views that are bound
        // and styled above.
        loadOrderInfo();
    }

    @Override
    public void onDestroy() {
        // Dismissed before super.onDestroy so that a dialog still on screen is not left attached
        // to the finishing activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // All ReturnOrderView methods log through utils, so none of them may be called after these
        // fields are nulled.
        context = null;
        view = null;
        utils = null;
        // Resource id 0 removes the state drawables set in onCreate.
        reloadButton.setBackgroundResource(0);
        submitButton.setBackgroundResource(0);
        super.onDestroy();
    }
}
