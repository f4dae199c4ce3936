/*
 * Runs a PayU payment for an order whose details arrive as a JSON string in the launching intent.
 * onCreate builds the screen and calls processIntentData, which checks the network, turns the JSON
 * into the positional paymentParams list through PayuResponseParser and starts PaymentTask.
 * PaymentTask posts the device's unique key to the hash URL off the main thread, and
 * handleServerResponse then either opens the PayU SDK screen through launchPayuSdk or leaves for
 * the order-not-placed page. The result of the SDK screen comes back in onActivityResult under
 * request code 100 and is shown in a dialog.
 */
package com.raltanix.shop.payment.payubiz;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.raltanix.R;
import com.raltanix.library.AppStrings;
import com.raltanix.library.ColorSettings;
import com.raltanix.library.PrefKeys;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.helper.SharedPrefManager;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.library.network.ApiUrls;
import com.raltanix.library.network.HttpPoster;
import com.raltanix.shop.ordernot_placed_page.OrderNotPlacedPage;
import com.payu.payuui.Activity.PayUBaseActivity;

import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class uses Payubiz SDK for payment and passes order data + billing address +
 * shipping address to it
 *
 * <h>Features of PayUbiz Payment Activity
 * <ul>
 * <li>Send a request to the server & check the response status</li>
 * <li>Open the PayUbiz payment page or show the order not placed page according to server response</li>
 * </ul>
 */
public class PayuBizPayment extends AppCompatActivity {

    /**
     * Set to this activity in onCreate; the methods below do nothing when it is null, so calls
     * made before onCreate are ignored.
     */
    Context context;
    LinearLayout mainContainer;
    View noInternetLayout;
    Button reloadButton;
    TextView noInternetText;
    Dialog progressDialog;
    AppStrings appData;
    ColorSettings appConfig;
    /**
     * Filled by processIntentData and read by position in launchPayuSdk, so the order
     * PayuResponseParser writes entries in must match the indexes read there.
     */
    List<String> paymentParams = new ArrayList<>();
    String logTag = PayuBizPayment.class.getName();
    CommonMethods utils = new CommonMethods();
    /**
     * launchPayuSdk passes this value both as the transaction id and as the payu_hashes extra.
     */
    String hashKey = "";

    /**
     * progressDialog must already exist, which onCreate ensures before any caller runs.
     */
    void dismissProgressDialog() {
        utils.logDebug(logTag, "dismisProgressDialog");
        progressDialog.dismiss();
    }

    /**
     * Three outcomes: no network shows the no-internet layout, missing extras or a null response
     * extra go to the order-not-placed page, and otherwise the response JSON is parsed and
     * PaymentTask is started.
     */
    void processIntentData() {
        if (utils.isNetworkAvailable(getApplicationContext())) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                ApiKeys apiKeys = new ApiKeys();
                if (bundle.containsKey(apiKeys.response) && bundle.get(apiKeys.response) != null) {
                    utils.logDebug(logTag, "gettingIntentDataAndCallApi - response" + bundle.get(apiKeys.response).toString());
                    PayuResponseParser responseParser = new PayuResponseParser();
                    paymentParams = responseParser.parseResponse(bundle.getString(apiKeys.response), apiKeys);
                    // The progress dialog stays up while the task runs; handleServerResponse or
                    // the failure paths dismiss it.
                    new PaymentTask().execute();
                } else {
                    navigateToOrderNotPlaced();
                }
            } else {
                navigateToOrderNotPlaced();
            }
        } else {
            showNoInternetLayout();
        }
    }

    /**
     * Sends the user to OrderNotPlacedPage carrying appData.orderFailedMessage under
     * prefKeys.orderFailedKey.
     */
    void navigateToOrderNotPlaced() {
        if (context != null) {
            utils.logDebug(logTag, "orderDidNotConfirm");
            PrefKeys prefKeys = new PrefKeys();
            Intent intent = new Intent(context, OrderNotPlacedPage.class);
            // NEW_TASK together with CLEAR_TASK clears the existing task, so Back from the failure
            // page cannot return to this payment screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra(prefKeys.orderFailedKey, appData.orderFailedMessage);
            // The dialog is dismissed before finish so it is not left showing over a finishing
            // activity.
            dismissProgressDialog();
            finish();
            startActivity(intent);
        }
    }

    void showNoInternetLayout() {
        if (context != null) {
            utils.logDebug(logTag, "ppInShowNoInternetLayout");
            dismissProgressDialog();
            utils.showNoInternetPage(mainContainer, noInternetLayout, noInternetText, "");
        }
    }

    void showProgressDialog() {
        utils.logDebug(logTag, "showProgessDialog");
        progressDialog.show();
    }

    /**
     * Only a status string of exactly "1" together with a response array leads to launchPayuSdk;
     * any other status, a missing or non-array response, or malformed JSON ends on the
     * order-not-placed page.
     */
    void handleServerResponse(String response) {
        if (context != null) {
            utils.logDebug(logTag, "serverResponseHnadlerRozarPayInfo");
            try {
                if (context != null) {
                    JSONObject mainResponse = new JSONObject(response);
                    ApiKeys apiKeys = new ApiKeys();
                    String status = mainResponse.optString(apiKeys.status);

                    // optString turns a numeric status into text, so both "status":1 and
                    // "status":"1" pass; "0" or a missing key (empty string) does not.
                    if (status.equals("1")) {
                        // getJSONArray throws JSONException when the key is missing or not an
                        // array, which the catch below turns into the order-not-placed page; the
                        // array's contents are not read.
                        JSONArray jsonArrayResponse = mainResponse.getJSONArray(apiKeys.response);
                        if (jsonArrayResponse != null) {
                            if (context != null) {
                                dismissProgressDialog();
                                launchPayuSdk();
                            }
                        } else {
                            navigateToOrderNotPlaced();
                        }
                    } else {
                        navigateToOrderNotPlaced();
                    }
                }

            } catch (JSONException e) {
                utils.logDebug(logTag, "serverResponseHnadlerRozarPayInfo - json error " + e);
                e.printStackTrace();
                if (context != null) {
                    navigateToOrderNotPlaced();
                }
            }


        }
    }

    /**
     * Reuses the progress dialog as a message box by replacing its text before showing it.
     */
    void showAlert(String value) {
        utils.setDialogText(value, progressDialog);
        progressDialog.show();
    }

    /**
     * This method is used to handle response
     *
     * @param requestCode - request code
     * @param resultCode  - result code
     * @param data        - response data
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // 100 matches the request code launchPayuSdk passes to startActivityForResult.
        if (requestCode == 100) {
            if (data != null) {
                utils.logDebug(logTag, "Payu's Data Response: " + data.getStringExtra("payu_response") + "\n\n\n Merchant's Data: " + data.getStringExtra("result"));
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setMessage("Payu's Data : " + data.getStringExtra("payu_response") + "\n\n\n Merchant's Data: " + data.getStringExtra("result"));
                alertDialogBuilder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                // Cancel closes this dialog and leaves a fixed notice in the progress dialog; OK
                // only closes the dialog.
                alertDialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showAlert("payment successfully done. But you explicity cancle the payment process. Please contact website for further detail.");
                        dialog.dismiss();
                    }
                });
                alertDialogBuilder.show();
            } else {
                // A return from the SDK screen with no intent data only shows a toast and stays on
                // this screen.
                Toast.makeText(this, getString(R.string.could_not_receive_data), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main4);
        context = this;
        new SharedPrefManager(getApplicationContext());
        mainContainer = (LinearLayout) findViewById(R.id.main_container);
        noInternetLayout = findViewById(R.id.no_internetlayout);
        noInternetText = (TextView) noInternetLayout.findViewById(R.id.no_intrnt_cnnctn_txtv);
        reloadButton = (Button) noInternetLayout.findViewById(R.id.reload);
        // Reload recreates the activity, so onCreate and the whole network check, parse and
        // request sequence run again.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recreate();
            }
        });
        // initHelpers must run before the next line, which reads colors from appConfig.
        initHelpers();
        reloadButton.setBackground(utils.createStateDrawable(appConfig.checkoutPaymentBgColor, appConfig.primaryColor));
        // The dialog is created and shown before processIntentData, whose paths all dismiss it.
        progressDialog = utils.createProgressDialog(this);
        showProgressDialog();
        processIntentData();
    }

    /**
     * Reads indexes 0 to 20 of paymentParams, so it needs the 21 entries PayuResponseParser
     * produces from valid JSON.
     */
    void launchPayuSdk() {
        Intent intentProceed = new Intent(this, PayUBaseActivity.class);
        PaymentParams mPaymentParams = new PaymentParams();
        PayuConfig payuConfig = new PayuConfig();
        payuConfig.setEnvironment(5555);
        mPaymentParams.setTxnId(hashKey);
        mPaymentParams.setKey(paymentParams.get(0));
        mPaymentParams.setAmount(paymentParams.get(1));
        mPaymentParams.setProductInfo(paymentParams.get(3));
        mPaymentParams.setFirstName(paymentParams.get(2));
        mPaymentParams.setLastName(paymentParams.get(3));
        mPaymentParams.setEmail(paymentParams.get(4));

        mPaymentParams.setPhone(paymentParams.get(5));
        mPaymentParams.setAddress1(paymentParams.get(6));
        mPaymentParams.setAddress2(paymentParams.get(7));
        mPaymentParams.setCity(paymentParams.get(8));
        mPaymentParams.setState(paymentParams.get(9));
        mPaymentParams.setZipCode(paymentParams.get(10));
        mPaymentParams.setCountry(paymentParams.get(11));
        mPaymentParams.setShippingFirstName(paymentParams.get(12));
        mPaymentParams.setShippingLastName(paymentParams.get(13));
        mPaymentParams.setShippingPhone(paymentParams.get(14));
        mPaymentParams.setShippingAddress1(paymentParams.get(15));
        mPaymentParams.setShippingAddress2(paymentParams.get(16));
        mPaymentParams.setShippingCity(paymentParams.get(17));
        mPaymentParams.setShippingState(paymentParams.get(18));
        mPaymentParams.setShippingZipCode(paymentParams.get(19));
        mPaymentParams.setShippingCounty(paymentParams.get(20));


        // The config, parameters and hash travel to PayUBaseActivity as intent extras under these
        // keys.
        intentProceed.putExtra("payuConfig", payuConfig);
        intentProceed.putExtra("payment_params", mPaymentParams);
        intentProceed.putExtra("payu_hashes", hashKey);
        // The SDK's result arrives in onActivityResult with request code 100.
        startActivityForResult(intentProceed, 100);

    }

    void initHelpers() {
        if (context != null) {
            appData = new AppStrings(getApplicationContext());
            appConfig = new ColorSettings(getApplicationContext());
        }
    }

    /**
     * Does the hash request off the main thread; the flags and result set in doInBackground tell
     * onPostExecute which outcome to show.
     */
    class PaymentTask extends AsyncTask<String, String, String> {
        String result;
        int noInternetFlag = 0;
        int errorFlag = 0;

        @Override
        protected String doInBackground(String... params) {
            utils.logDebug(logTag, "doInBackground: called for: ");
            if (utils.isNetworkAvailable(context.getApplicationContext())) {
                HttpPoster httpPoster = new HttpPoster();
                ApiUrls apiUrls = new ApiUrls();
                // The request body is "key=" followed by the device's unique key; success stores
                // the body in result, and failure sets errorFlag and clears result.
                httpPoster.post(context, apiUrls.hashUrl, "key=" + utils.getUniqueKey(getApplicationContext()), 1, new HttpPoster.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        utils.logDebug(logTag, "Async class - successfully: ");
                        result = response;
                        utils.logDebug(logTag, "Async class - response: " + result);
                    }

                    @Override
                    public void onError() {
                        utils.logDebug(logTag, "Async class - web request error: ");
                        errorFlag = 1;
                        result = null;
                    }
                });
            } else {
                noInternetFlag = 1;
            }
            // Returns whatever result the callbacks have stored by the time post returns.
            return result;
        }

        @Override
        public void onPostExecute(String result) {
            boolean isCancelled = this.isCancelled();
            if (!isCancelled) {
                if (context != null) {
                    utils.logDebug(logTag, "onPostExecute : response from doInBackground: " + result);
                    // No internet is checked first, then a request error, and only otherwise is
                    // the body parsed; a cancelled task shows nothing.
                    if (noInternetFlag == 1) {
                        utils.logDebug(logTag, "onPostExecute : no internet layout showing ");
                        showNoInternetLayout();
                    } else if (errorFlag == 1) {
                        navigateToOrderNotPlaced();
                        utils.logDebug(logTag, "onPostExecute : web Api layout showing ");
                    } else {
                        handleServerResponse(result);
                    }
                }
            }
        }
    }
}
