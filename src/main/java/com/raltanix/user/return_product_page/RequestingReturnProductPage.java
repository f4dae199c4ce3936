/*
 * Runs a screen where a signed-in user asks to return one item from an order. onCreate binds and
 * themes the views, then starts ProductRequestTask to check the login with the server. A confirmed
 * login, both on the server and in local storage, leads to loadIntentData, which fills the page
 * from records passed in the launching intent; otherwise the login page opens and a RESULT_OK
 * result resumes loading. A radio button stores a reason code, submit sends the return request
 * through the same task, and the reply goes to RequestReturnApi with this activity as its
 * ReturnedProductInfoView. The shared context field is set in onCreate and cleared in onDestroy,
 * and nearly every method checks it so late callbacks do nothing.
 */
package com.raltanix.user.return_product_page;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.raltanix.R;
import com.raltanix.logout.BaseActivity;
import com.raltanix.library.ActionCallbacks;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.helper.SharedPrefManager;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.library.network.ApiUrls;
import com.raltanix.library.network.HttpPoster;
import com.raltanix.model.records.DetailRecord;
import com.raltanix.model.records.ListRecord;
import com.raltanix.user.login_page.Login_Page;
import com.raltanix.user.returned_prdct_odr_pg.ReturnProductOrderPage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.Glide;

/**
 * Implements ReturnedProductInfoView so the response parser can report back through the callback
 * field, which points at this instance.
 */
public class RequestingReturnProductPage extends BaseActivity implements ReturnedProductInfoView, Serializable {

    LinearLayout mainContainer;
    TextView errorText;
    ProgressBar progressBar;
    ProgressDialog progressDialog;
    Context context;
    View divider;
    TextView orderNoLabel, deliveryDateLabel, priceLabel, discountLabel, quantityLabel, returnLabel, returnQuestionLabel, orderNoValue, deliveryDateValue, productName, productPriceValue, discountValue, quantityValue, returnValue,
            returnedText, headerText;
    EditText reasonInput;
    Button submitButton, reloadButton;
    /**
     * Holds one element, seeded with "" in onCreate; a radio click replaces it with "1" to "5",
     * and submit treats an empty string as no reason chosen.
     */
    List<String> reasonValues;
    RadioButton reasonRadio1, reasonRadio2, reasonRadio3, reasonRadio4, reasonRadio5;
    String logTag = "RequestingReturnProductPage";
    ListRecord productInfo;
    DetailRecord orderDetails;
    /**
     * itemIndex comes from the intent's position extra; secondaryIndex is not assigned in this
     * class, so it keeps the int default 0 when it is passed to buildResultParams.
     */
    int itemIndex, secondaryIndex;
    /**
     * Set to this in onCreate and set to null in onDestroy, so a parser that runs after
     * destruction gets null.
     */
    ReturnedProductInfoView callback;
    CommonMethods helper;
    ReturnProductMethods orderService;
    View noInternetLayout;
    TextView noInternetTitle, noInternetDescription;
    ImageView noInternetImage;
    ApiKeys constants = new ApiKeys();
    /**
     * Free-text reason, filled from reasonInput on submit or on the keyboard's done action, and
     * sent with the return request.
     */
    String reason = "";
    /**
     * Created up front so onDestroy can always call cancel on it; each request makes a fresh task
     * because an AsyncTask instance may be executed only once.
     */
    ProductRequestTask requestTask = new ProductRequestTask();

    @Override
    public void showProgress() {
        // context is null once onDestroy has run, so this guard makes calls that arrive late,
        // after the screen is gone, do nothing.
        if(context!=null) {
            helper.logDebug(logTag, "rpInShowProgress");
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReturnSuccess(String response)
    {
        if(context!=null) {
            helper.logDebug(logTag, "rpInSuccessFullyUpdated");
            // Swaps the dialog to a tick and success message first; the delayed runnable then
            // closes it and moves on after 2000 ms.
            showSuccessDialog();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the activity may be destroyed during the two-second
                    // delay.
                    if (context == null) return;
                    hideProgressDialog();
                    // finish is called before startActivity, so this screen leaves the back stack
                    // and ReturnProductOrderPage takes its place.
                    Intent intent = new Intent(context, ReturnProductOrderPage.class);
                    finish();
                    startActivity(intent);
                }
            }, 2000);
        }
    }

    /**
     * Needs every view already bound in onCreate; Color.parseColor throws IllegalArgumentException
     * if any config colour string cannot be parsed. It also hides the discount row and the
     * divider.
     */
    public void applyColorTheme() {
        String dividerColor = config.orderDividersColor;
        int dividerColor2 = Color.parseColor(dividerColor);
        headerText.setText(strings.returnProductHeading);

        String dothemeide = config.blackColor;
        int txtColor = Color.parseColor(dothemeide);
        headerText.setTextColor(txtColor);
        int priceValueColor = Color.parseColor(config.orderPriceValueColor);
        orderNoValue.setTextColor(priceValueColor);

        returnValue.setText(strings.returnValueText);
        int returnColor = Color.parseColor(config.returnLinkColor);

        returnValue.setTextColor(returnColor);
        orderNoLabel.setText(strings.orderNumberLabel);
        int whiteColor = Color.parseColor(config.returnHighlightedColor);
        orderNoLabel.setTextColor(whiteColor);
        deliveryDateLabel.setText(strings.deliveryDateLabel);
        deliveryDateLabel.setTextColor(whiteColor);
        deliveryDateValue.setTextColor(priceValueColor);
        returnLabel.setText(strings.returnLabel);
        returnLabel.setTextColor(whiteColor);
        returnQuestionLabel.setText(strings.returnQuestion);
        returnQuestionLabel.setTextColor(whiteColor);
        int white = Color.parseColor(config.whiteColor);
        submitButton.setTextColor(white);
        submitButton.setText(strings.submitLabel);
        reasonRadio1.setTextColor(whiteColor);
        reasonRadio2.setTextColor(whiteColor);
        reasonRadio3.setTextColor(whiteColor);
        reasonRadio4.setTextColor(whiteColor);
        reasonRadio5.setTextColor(whiteColor);

        reasonRadio1.setText(strings.returnReason1);
        reasonRadio2.setText(strings.returnReason2);
        reasonRadio3.setText(strings.returnReason3);
        reasonRadio4.setText(strings.returnReason4);
        reasonRadio5.setText(strings.returnReason5);

        reasonInput.setHint(strings.reasonHint);
        reasonInput.setHintTextColor(priceValueColor);
        reasonInput.setTextColor(whiteColor);
        productName.setTextColor(whiteColor);
        int pricetxtClr = Color.parseColor(config.primaryColor);
        productPriceValue.setTextColor(pricetxtClr);
        discountValue.setTextColor(priceValueColor);
        quantityValue.setTextColor(priceValueColor);

        priceLabel.setText(strings.priceLabel);
        priceLabel.setTextColor(whiteColor);
        discountLabel.setText(strings.discountLabel);
        discountLabel.setTextColor(whiteColor);
        quantityLabel.setText(strings.quantityLabel);
        quantityLabel.setTextColor(whiteColor);
        returnedText.setText(strings.productReturnedText);
        String grayColor = config.checkoutPaymentBgColor;
        int textColor = Color.parseColor(grayColor);
        returnedText.setTextColor(textColor);
        discountLabel.setVisibility(View.GONE);
        discountValue.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
    }

    /**
     * Action "checkingLoginStatus" selects the login-check branch in doInBackground; this is the
     * only start-up path that can lead to loading the product data.
     */
    void fetchLoginStatus() {
        if (context != null) {
            (requestTask = new ProductRequestTask()).execute("checkingLoginStatus");
        }

    }

    /**
     * Unlike showApiError, this leaves the page content visible and only closes the dialog and
     * shows a toast.
     */
    @Override
    public void onRequestError(String result)
    {
        if(context!=null) {
            helper.logDebug(logTag, "rpInShowRequestReturningApiError");
            hideProgressDialog();
            helper.showToast(result, getApplicationContext());
        }
    }

    /**
     * Fills the page only when the extras carry a non-null product id. getInt returns 0 if the
     * position extra is missing, so the first list entry is shown in that case.
     */
    void loadIntentData() {
        if(context!=null) {
            helper.logDebug(logTag, "gettingIntentDataAndCallApi ");
            Bundle bundle = getIntent().getExtras();
            // Check that the bundle carries a product id
            if (bundle != null && bundle.containsKey(constants.productId) && bundle.get(constants.productId) != null) {
                helper.logDebug(logTag, "gettingIntentDataAndCallApi - got productid, callling download product info APi ");

                String productId = bundle.get(constants.productId).toString();
                // Both records must be in the intent; populateOrderItem dereferences them without
                // a null check.
                productInfo = (ListRecord) getIntent().getSerializableExtra(constants.orderProductPojo);
                orderDetails = (DetailRecord) getIntent().getSerializableExtra(constants.orderPojo);
                itemIndex = bundle.getInt(constants.position);
                populateOrderItem(itemIndex);
            }
        }
    }

    /**
     * The dialog is dismissed before its drawable and message change, then shown again as
     * non-cancelable so the user can't close it before the delayed redirect.
     */
    void showSuccessDialog() {
        if(context!=null) {
            helper.logDebug(logTag, "progressBarDialogIcon");
            progressDialog.dismiss();
            // The getDrawable overload that takes a theme exists only from API 21, so older
            // devices use the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.tick_mark, getTheme()));
            } else {
                progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.tick_mark));
            }
            progressDialog.setMessage(strings.returnRequestSuccess);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    /**
     * Clears both progress indicators before helper.showNoInternetPage swaps the main container
     * for the no-internet layout.
     */
    @Override
    public void showNoInternet() {
        if (context != null) {
            helper.logDebug(logTag, "rpInShowNoInternetLayout");
            hideProgress();
            hideProgressDialog();
            helper.showNoInternetPage(mainContainer, noInternetLayout, noInternetTitle, helper.getStringOrDefault("",strings));
        }
    }

    public void hideMainLayout() {
        if(context!=null) {
            helper.logDebug(logTag, "rpInHideMainLayout");
            mainContainer.setVisibility(View.GONE);
        }
    }

    public void hideProgress()
    {
        if(context!=null) {
            helper.logDebug(logTag, "rpInHideProgress");
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Safe to call before the dialog exists; a null dialog is only logged.
     */
    public void hideProgressDialog()
    {
        if(context!=null) {
            helper.logDebug(logTag, "rpInHideProgressDailog");
            if (progressDialog != null) {
                progressDialog.dismiss();
            } else {
                helper.logDebug(logTag, "rpInHideProgressDailog- pd is null");
            }
        }
    }

    /**
     * Shared entry point once a login is confirmed, reached from handleLoginStatus and from
     * onActivityResult.
     */
    void loadProductData(){
        if(context!=null){
            loadIntentData();
        }
    }

    /**
     * Uses request code 2; onActivityResult ignores the request code and acts on the result code
     * alone.
     */
    void redirectToLogin(){
        if (context != null) {
            Intent threeDsPage = new Intent(getApplicationContext(), Login_Page.class);
            threeDsPage.putExtra("", "");
            startActivityForResult(threeDsPage, 2);
        }
    }

    /**
     * Used when the HTTP request itself failed: hides the content and progress, then shows the
     * message both inline in errorText and as a toast.
     */
    public void showApiError(String result)
    {
        if(context!=null) {
            helper.logDebug(logTag, "rptInShowApiError");
            hideMainLayout();
            hideProgress();
            hideProgressDialog();
            errorText.setText(result);
            errorText.setVisibility(View.VISIBLE);
            helper.showToast(result, getApplicationContext());
        }
    }

    /**
     * Reuses the no-internet layout as a plain error panel: image and description hidden, the
     * title holds the message, and the button reads as reload, which recreates the activity.
     */
    void showError(String errorMsg) {
        if (context != null) {
            hideProgress();
            reloadButton.setText(strings.reloadLabel);
            noInternetImage.setVisibility(View.GONE);
            noInternetTitle.setText(errorMsg);
            noInternetDescription.setVisibility(View.GONE);
            noInternetTitle.setVisibility(View.VISIBLE);
            noInternetLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One task type serves both requests: action "checkingLoginStatus" checks the login, and any
     * other action, such as the "" used by submit, sends the return request. The two flags and
     * response are written in the background and read in onPostExecute.
     */
    class ProductRequestTask extends AsyncTask<String, String, String> {

        String response, action;
        int noInternetFlag = 0, requestFailed = 0;

        @Override
        protected String doInBackground(String... definition) {
            // Copies context and helper into locals so that onDestroy clearing the fields partway
            // through does not affect this run.
            final Context ctx = context;
            final CommonMethods helper = RequestingReturnProductPage.this.helper;
            if(ctx!=null && helper!=null) {
                helper.logDebug(logTag, "doInBackground: called for: " + definition[0]);
                String paramsList = "";
                String url = "";
                action = definition[0];
                // Without a network the flag is set and no request is made, so response stays null
                // and onPostExecute shows the no-internet layout.
                if (helper.isNetworkAvailable(ctx.getApplicationContext())) {
                    ApiUrls apiUrls = new ApiUrls();
                    if (action.equals("checkingLoginStatus")) {
                        paramsList = helper.buildWishlistParams(getApplicationContext(), helper);
                        url = apiUrls.checkLoginStatusUrl;
                    } else {
                        url = apiUrls.returnRequestUrl;
                        // Packs the chosen reason code, the product and order records, both
                        // indices and the free-text reason into the request body.
                        paramsList = orderService.buildResultParams(getApplicationContext(), helper, reasonValues, productInfo, orderDetails, itemIndex, secondaryIndex, reason);
                    }
                    helper.logDebug(logTag, "paramsList:" + paramsList);
                    // The success callback stores the body in response and the error callback sets
                    // requestFailed; doInBackground returns whatever response holds when post
                    // returns.
                    new HttpPoster().post(ctx, url, paramsList, 1,
                            new HttpPoster.ResponseCallback() {
                                @Override
                                public void onError() {
                                    if (context != null) {
                                        helper.logDebug(logTag, "Async class - web request error: ");
                                        requestFailed = 1;
                                        response = null;
                                    }
                                }

                                @Override
                                public void onSuccess(String body) {
                                    if (context != null) {
                                        helper.logDebug(logTag, "Async class - successfully: ");
                                        response = body;
                                        helper.logDebug(logTag, "Async class - response: " + response);
                                    }
                                }
                            });
                } else {
                    noInternetFlag = 1;
                }
            }
            return response;
        }


        @Override
        public void onPostExecute(String serverResponse) {

            // A task cancelled in onDestroy must not touch the views.
            if (isCancelled()) return;

            if (context != null) {
                helper.logDebug(logTag, "onPostExecute : response from doInBackground: " + serverResponse);
                if (context != null) {
                    // No-internet is checked before request failure, which is checked before
                    // parsing; each flag is reset after use so a later run starts clean.
                    if (noInternetFlag == 1) {
                        if (context != null) {
                            helper.logDebug(logTag, "onPostExecute : no internet layout showing ");
                            showNoInternet();
                            noInternetFlag = 0;
                        }
                    } else if (requestFailed == 1) {
                        if (context != null) {
                            showApiError(strings.apiErrorMessage);
                            helper.logDebug(logTag, "onPostExecute : web Api layout showing ");
                            requestFailed = 0;
                        }
                    } else {
                        if (context != null) {
                            // The response is cleaned by helper.sanitizeHtml before either parser
                            // sees it.
                            final String htmlStrippedResponse = helper.sanitizeHtml(serverResponse);
                            if (action.equals("checkingLoginStatus")) {
                                // Maps the status parser's callbacks: onStarted sends code 0,
                                // which opens login; onFailed sends code 1, which checks the
                                // locally stored login; onCompleted shows the API error message.
                                helper.parseStatusResponse(htmlStrippedResponse, new ActionCallbacks() {
                                    @Override
                                    public void onStarted() {
                                        if (context != null) {
                                            handleLoginStatus(0);
                                        }
                                    }

                                    @Override
                                    public void onCompleted() {
                                        if(context!=null) {
                                            onRequestError(strings.apiErrorMessage);
                                            Toast.makeText(context, strings.apiErrorMessage, Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailed() {
                                        if (context != null) {
                                            handleLoginStatus(1);
                                        }
                                    }
                                });
                            } else {
                                // The return-request reply goes to RequestReturnApi, which
                                // receives the callback so it can report to this activity.
                                RequestReturnApi parserObj = new RequestReturnApi();
                                parserObj.checkResponse(strings, helper, callback, htmlStrippedResponse);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Code 0 opens the login page at once. Any other code checks the stored login string: an empty
     * string also opens the login page, and a non-empty one loads the product data.
     */
    void handleLoginStatus(int response) {
        if (context != null) {
            helper.logDebug(logTag, "checkingLoginStatusAfterResponse");
            helper.logDebug(logTag, "checkingLoginStatusAfterResponse :  checking user login status");
            if (response == 0) {
                helper.logDebug(logTag, "user is not looged inon server - session expired sending to login page ");
                redirectToLogin();
            } else {
                SharedPrefManager sessionManagerLogin = new SharedPrefManager(context.getApplicationContext());
                String loginDetails = sessionManagerLogin.getLoginStatus();

                if (loginDetails.equals("") || loginDetails.length() == 0) {
                    helper.logDebug(logTag, "user is not looged in... sending to login page ");
                    redirectToLogin();
                } else {
                    loadProductData();
                }
            }
        }
    }

    /**
     * The three lists from productInfo are read at the same index. index must be valid in each of
     * them, or get throws IndexOutOfBoundsException. The main container is made visible only here.
     */
    void populateOrderItem(int index) {
        if(context!=null) {
            helper.logDebug(logTag, "mapInformation");
            // The order's heading fills the order number and its summary fills the delivery date.
            orderNoValue.setText(orderDetails.getHeading());

            deliveryDateValue.setText(orderDetails.getSummary());
            productName.setText(productInfo.getGenres().get(index));
            productPriceValue.setText(productInfo.getRatings().get(index));
            quantityValue.setText(productInfo.getComments().get(index));

            // Hides the spinner once data is in place; the content container is revealed only
            // after all fields are set.
            hideProgress();
            helper.logDebug(logTag, "mapInformation: order date" + orderDetails.getSummary());
            mainContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any result other than RESULT_OK, canceled or otherwise, shows the login-failed message in
     * the error panel instead of the page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if(context!=null) {
            if (resultCode == RESULT_OK) {
                loadProductData();
            } else if (resultCode == RESULT_CANCELED) {
                showError(strings.loginFailedMessage);
            } else {
                showError(strings.loginFailedMessage);
            }
        }
    }

    /**
     * Order matters here: context is set before any guarded method runs, views are bound before
     * applyColorTheme uses them, and fetchLoginStatus runs last because its results touch all of
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Inflates this page into offerFrame, supplied by BaseActivity, rather than calling
        // setContentView.
        getLayoutInflater().inflate(R.layout.return_product_page, offerFrame);
        reasonValues = new ArrayList<>();
        // Seeding index 0 lets the submit handler call get(0) without an
        // IndexOutOfBoundsException, and the empty string reads as no reason chosen.
        reasonValues.add("");
        context = this;
        callback = this;
        helper = new CommonMethods();
        orderService = new ReturnProductMethods();
        headerText = findViewById(R.id.homepage_trending_now_txtv);
        headerText.setText(strings.requestReturnHeading);

        mainContainer = findViewById(R.id.main_container);
        noInternetLayout = findViewById(R.id.no_internetlayout);
        noInternetTitle = noInternetLayout.findViewById(R.id.no_intrnt_cnnctn_txtv);
        noInternetDescription = noInternetLayout.findViewById(R.id.internetdescription_txtv);
        reloadButton = noInternetLayout.findViewById(R.id.reload);
        noInternetImage = noInternetLayout.findViewById(R.id.InternetView_img);
        divider = findViewById(R.id.divider3);

        int imageResources[] = new int[]{(R.drawable.no_internet)};
        // Glide loads the no_internet drawable into the panel image, which stays hidden until that
        // panel is shown.
        Glide.with(getApplicationContext())
                .load(Integer.valueOf(imageResources[0]))
                .into(noInternetImage);
        // Created here but first shown in showSuccessDialog; onDestroy dismisses it so no window
        // outlives the activity.
        progressDialog = new ProgressDialog(context);
        errorText = findViewById(R.id.login_pg_logging_txtv);
        progressBar = findViewById(R.id.offer_zone_pbar);
        orderNoValue = findViewById(R.id.return_pg_order_no_value);
        deliveryDateValue = findViewById(R.id.return_pg_dlvry_date_value);
        productName = findViewById(R.id.return_pg_product_name);
        productPriceValue = findViewById(R.id.return_pg_product_price_value);
        discountValue = findViewById(R.id.return_pg_discount_price_value);
        quantityValue = findViewById(R.id.return_pg_qty_value);
        returnValue = findViewById(R.id.return_pg_return_value);
        returnedText = (TextView) findViewById(R.id.return_pg_product_returned_txtv);
        returnedText.setVisibility(View.GONE);

        orderNoLabel = findViewById(R.id.return_pg_order_no_txt);
        deliveryDateLabel = findViewById(R.id.return_pg_dlvry_date_txtv);
        priceLabel = findViewById(R.id.return_pg_product_price_txtv);
        discountLabel = findViewById(R.id.return_pg_discount_price_txt);
        quantityLabel = findViewById(R.id.return_pg_qty_txtv);
        returnLabel = findViewById(R.id.return_pg_return_txt);
        returnQuestionLabel= findViewById(R.id.return_pg_return_question_txt);
        submitButton = findViewById(R.id.return_pg_submit_btn);
        reasonRadio1 = findViewById(R.id.return_reason1_rdobtn);
        reasonRadio2 = findViewById(R.id.return_reason2_rdobtn);
        reasonRadio3 = findViewById(R.id.return_reason3_rdobtn);
        reasonRadio4 = findViewById(R.id.return_reason4_rdobtn);
        reasonRadio5 = findViewById(R.id.return_reason5_rdobtn);
        reasonInput = findViewById(R.id.return_pg_reason_edtxt);

        // Recreating the activity reruns onCreate and the whole login check.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recreate();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reason code is required but the free text is optional. For example, with slot
                // 0 set to "3" and an empty box, the request is sent with reason "".
                if (reasonValues.get(0).length() > 0) {
                    reason = reasonInput.getText().toString();
                    (requestTask = new ProductRequestTask()).execute("");
                } else {
                    helper.showToast(strings.messagePrefix + " " + strings.selectReasonMessage, getApplicationContext());
                }
            }
        });

        reasonInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done, search or an Enter key-down only stores the text and hides the keyboard;
                // it never submits. Returning true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) { // Check for Enter key press
                    // Hide keyboard
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(reasonInput.getWindowToken(), 0);
                    reasonInput.clearFocus();

                    // Check for empty reason
                    if (!reasonInput.getText().toString().equals("")) {
                        reason = reasonInput.getText().toString();
                    } else {
                        helper.showToast(strings.messagePrefix + " " + strings.reasonEntryMessage, getApplicationContext());
                    }

                    return true;
                } else {
                    return false;
                }
            }
        });

        // Each radio writes its own code into slot 0, so the last one clicked decides the code
        // sent on submit.
        reasonRadio1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reasonValues.set(0, "1");
            }
        });
        reasonRadio2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reasonValues.set(0, "2");
            }
        });
        reasonRadio3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reasonValues.set(0, "3");
            }
        });
        reasonRadio4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reasonValues.set(0, "4");
            }
        });
        reasonRadio5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reasonValues.set(0, "5");
            }
        });

        // Both buttons get a state drawable built from the same two config colours.
        reloadButton.setBackground(helper.createStateDrawable(config.checkoutPaymentBgColor, config.primaryColor));
        submitButton.setBackground(helper.createStateDrawable(config.checkoutPaymentBgColor, config.primaryColor));
        applyColorTheme();
        setTabActive(3);
        fetchLoginStatus();
    }

    /**
     * context is cleared first so callbacks still in flight bail out. The task is then cancelled
     * and the dialog dismissed, and the callback, helper and editor listener are released before
     * the superclass teardown.
     */
    @Override
    public void onDestroy() {
        context = null;
        requestTask.cancel(true);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        callback = null;
        helper = null;
        reasonInput.setOnEditorActionListener(null);

        super.onDestroy();
    }

}
