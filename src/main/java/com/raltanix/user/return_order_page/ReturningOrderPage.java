/*
 * Lets the user choose a reason for returning an order and submit it. onCreate inflates the shared
 * return_order_page layout into offerFrame, binds the views and wires the listeners. loadOrderInfo
 * then stores the value under orderIdKey in productId and starts fetchReturningProductInfo, with
 * this activity as the ReturnOrderView. Each reason control rebuilds the shared returnParams list.
 * Submit sends that list to returnProductWithReason, or shows a toast asking for a reason while
 * the list is null. The error and no-internet paths hide both the spinner and the progress dialog
 * before showing their message or layout.
 */
package com.raltanix.user.return_order_page;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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

import java.util.ArrayList;
import java.util.List;

public class ReturningOrderPage extends BaseActivity implements ReturnOrderView {

    ProgressBar progressBar;
    ProgressDialog progressDialog;
    CommonMethods utils;
    Context context;
    ApiKeys extraKeys;
    /**
     * This activity as a ReturnOrderView; loadOrderInfo and the submit listener pass it to the
     * manager, and onDestroy nulls it.
     */
    ReturnOrderView view;
    ReturnOrderManager returnOrderService;

    SearchFilters orderApi;
    EmptyFilter responseHandler;
    ReturnedProductAdapter adapter;

    ImageView noInternetImage;

    TextView returnQuestionLabel, returnLabel, productsCountLabel, productsCountValue;
    TextView orderNoValue, returnValue, orderNoLabel;
    RadioButton reasonOneButton, reasonTwoButton, reasonThreeButton, otherReasonButton;
    EditText otherReasonInput;
    TextView titleText;
    Button submitButton, reloadButton;

    ListView productList;
    LinearLayout mainContainer;
    View noInternetLayout;
    TextView noInternetTitle;

    TextView errorText;

    // order id followed by the selected return reason values; null until a reason is chosen
    List<String> returnParams;

    String tag = "ReturningOrderPage";
    /**
     * Filled by loadOrderInfo and copied as the first entry of every returnParams list. It stays
     * null when the intent carries no usable id.
     */
    String productId = null;

    /**
     * Same styling as the returned-order page, and every Color.parseColor call here throws on an
     * unparsable config string. The product count is read from the list once, when this runs,
     * because this class registers no data-set observer.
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

        String productCount = String.valueOf(productList.getCount());
        productsCountValue.setText(productCount);

        returnValue.setText(strings.returnLinkText);
        int returnTxtCol = Color.parseColor(config.returnLinkColor);
        returnValue.setTextColor(returnTxtCol);

        orderNoLabel.setText(strings.orderNoText);
        int darkBlueTxtCol = Color.parseColor(config.returnHighlightedColor);
        orderNoLabel.setTextColor(darkBlueTxtCol);
        returnLabel.setText(strings.returnText);
        returnLabel.setTextColor(darkBlueTxtCol);

        returnQuestionLabel.setText(strings.returnQuestionText);
        returnQuestionLabel.setTextColor(darkBlueTxtCol);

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
     * Stores the id in the productId field rather than in a local, because the reason listeners
     * read it later. With no extras, or no non-null value under orderIdKey, it shows apiErrorText
     * and leaves productId null.
     */
    void loadOrderInfo() {
        utils.logDebug(tag, "gettingIntentDataAndCallApi ");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            if (bundle.containsKey(extraKeys.orderIdKey) && bundle.get(extraKeys.orderIdKey) != null) {
                utils.logDebug(tag, "gettingIntentDataAndCallApi - got product Id, calling download product info APi ");
                productId = bundle.get(extraKeys.orderIdKey).toString();
                // Unlike on the returned-order page, the reason controls stay visible after this
                // call so the user can pick one.
                returnOrderService.fetchReturningProductInfo(getApplicationContext(), strings, utils, view, productId, orderApi, responseHandler, "");
            } else {
                showApiError(strings.apiErrorText);
            }
        } else {
            showApiError(strings.apiErrorText);
        }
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
     * The null check lets any path call this; dismiss on a dialog that is not showing has no
     * effect.
     */
    public void hideProgressDialog() {
        utils.logDebug(tag, "rpInHideProgressDailog");
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showProgressDialog(String message) {
        utils.logDebug(tag, "rpInShowProgressDailog");
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Also dismisses the modal dialog, so the error text and toast are not left behind a
     * non-cancelable dialog.
     */
    public void showApiError(String errorMessage) {
        utils.logDebug(tag, "rptInShowApiError");
        hideMainLayout();
        hideProgress();
        hideProgressDialog();
        errorText.setText(errorMessage);
        errorText.setVisibility(View.VISIBLE);
        utils.showToast(errorMessage, getApplicationContext());
    }

    @Override
    public void showNoInternetLayout() {
        utils.logDebug(tag, "rpInShowNoInternetLayout");
        hideProgress();
        hideProgressDialog();
        utils.showNoInternetPage(mainContainer, noInternetLayout, noInternetTitle, utils.getStringOrDefault("", strings));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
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

        noInternetTitle = (TextView) noInternetLayout.findViewById(R.id.no_intrnt_cnnctn_txtv);
        noInternetImage = (ImageView) noInternetLayout.findViewById(R.id.InternetView_img);
        int[] imagearray = new int[]{R.drawable.no_internet};
        // Glide gets the application context, so the image load is not tied to this activity's
        // lifecycle.
        Glide.with(this.getApplicationContext()).load(imagearray[0]).into(noInternetImage);

        reloadButton = (Button) noInternetLayout.findViewById(R.id.reload);


        progressDialog = new ProgressDialog(context);

        errorText = (TextView) findViewById(R.id.login_pg_logging_txtv);
        progressBar = (ProgressBar) findViewById(R.id.offer_zone_pbar);


        orderNoValue = (TextView) findViewById(R.id.return_pg_order_no_value);
        productsCountLabel = (TextView) findViewById(R.id.return_ordr_productsno_txtv);
        productsCountValue = (TextView) findViewById(R.id.return_ordr_productsno_value);
        returnValue = (TextView) findViewById(R.id.return_pg_return_value);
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

        adapter = new ReturnedProductAdapter(context, orderApi);

        productList.setAdapter(adapter);


        // recreate restarts the activity with the same intent, so the whole setup and the request
        // run again.
        reloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                recreate();
            }
        });

        // The listener's own parameter is named view, so the field has to be reached as
        // ReturningOrderPage.this.view. Submit sends the list built by the last confirmed reason;
        // while returnParams is null, only a toast is shown and nothing is sent.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (returnParams != null) {
                    returnOrderService.returnProductWithReason(getApplicationContext(), strings, utils, ReturningOrderPage.this.view, returnParams);
                } else {
                    utils.showToast(strings.messagePrefixText + " " + strings.selectReasonText, getApplicationContext());
                }
            }
        });

        // Confirms a custom reason when the keyboard sends Search or Done, or on an Enter key
        // press. event can be null for plain IME actions, hence the null check before reading it.
        otherReasonInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                    // Hides the soft keyboard and drops focus before the text is checked.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(otherReasonInput.getWindowToken(), 0);
                    otherReasonInput.clearFocus();
                    // Non-empty text, e.g. "Wrong size", yields [productId, "Wrong size",
                    // returnReasonOther]. Empty text sets returnParams to null, which also
                    // discards any preset reason chosen earlier.
                    if ((otherReasonInput.getText().toString() != null) && !otherReasonInput.getText().toString().equals("")) {
                        returnParams = new ArrayList();
                        returnParams.add(productId);
                        returnParams.add(otherReasonInput.getText().toString());
                        returnParams.add(extraKeys.returnReasonOther);

                    } else {
                        returnParams = null;
                        utils.showToast(strings.messagePrefixText + " " + strings.enterReasonText, getApplicationContext());
                    }
                    // Returning true consumes the action; any other action returns false so the
                    // default handling still runs.
                    return true;
                }
                return false;
            }
        });

        // Only reveals the input. returnParams keeps its earlier value until a non-empty reason is
        // confirmed from the keyboard, so submitting at once sends the previous choice or shows
        // the toast.
        otherReasonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                otherReasonInput.setVisibility(View.VISIBLE);
            }
        });

        // Each preset reason hides the custom input and replaces returnParams with a new list. In
        // that list the reason text and the reason key are the same extraKeys value, e.g.
        // [productId, returnReason1, returnReason1].
        reasonOneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                otherReasonInput.setVisibility(View.GONE);
                returnParams = new ArrayList();
                returnParams.add(productId);
                returnParams.add(extraKeys.returnReason1);
                returnParams.add(extraKeys.returnReason1);
            }
        });

        // Same as the first reason, but with returnReason2 in both positions.
        reasonTwoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                otherReasonInput.setVisibility(View.GONE);
                returnParams = new ArrayList();
                returnParams.add(productId);
                returnParams.add(extraKeys.returnReason2);
                returnParams.add(extraKeys.returnReason2);
            }
        });

        // Same as the first reason, but with returnReason3 in both positions.
        reasonThreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                otherReasonInput.setVisibility(View.GONE);
                returnParams = new ArrayList();
                returnParams.add(productId);
                returnParams.add(extraKeys.returnReason3);
                returnParams.add(extraKeys.returnReason3);
            }
        });

        // Runs before the button backgrounds and applyStyles are set; its error path only touches
        // views already bound above.
        loadOrderInfo();

        reloadButton.setBackground(utils.createStateDrawable(config.checkoutPaymentBgColor, config.primaryColor));
        submitButton.setBackground(utils.createStateDrawable(config.checkoutPaymentBgColor, config.primaryColor));

        // Runs last, so the count it writes is the list's count at this moment.
        applyStyles();


    }


    @Override
    public void onDestroy() {
        // Dismissed before super.onDestroy so that a dialog still on screen is not left attached
        // to the finishing activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // The ReturnOrderView methods log through utils, so they must not be called after these
        // fields are nulled.
        context = null;
        view = null;
        utils = null;
        // Detaches the custom-reason editor listener and the other-reason click listener; the
        // remaining listeners stay set.
        otherReasonInput.setOnEditorActionListener(null);
        otherReasonButton.setOnClickListener(null);
        super.onDestroy();
    }

    /**
     * Shows the inline spinner; hideProgress and both error paths hide it again.
     */
    @Override
    public void showProgress() {
        utils.logDebug(tag, "rpInShowProgress");
        progressBar.setVisibility(View.VISIBLE);
    }
}
