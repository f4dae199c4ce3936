/*
 * Runs a forgot-password screen where the entered email is checked against a pattern and then
 * posted by a background task, along with the stored customer id and unique key, to the
 * forgot-password URL. The task's onPostExecute picks one outcome: the no-internet layout, a
 * server-error message on the email field, or handing the raw reply to
 * ForgetPasswordResponseHandler, which calls back into this activity through
 * ForgetPasswordCallback. The progress dialog shown at submit is reused to display the outcome,
 * and on success it is dismissed and the activity finishes after 4.5 seconds. onDestroy nulls
 * context, listener and utils and cancels the latest task, and the task checks those fields and
 * its cancelled state before touching the screen.
 */
package com.raltanix.user.forgot_password_page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanix.R;
import com.raltanix.library.AppStrings;
import com.raltanix.library.ColorSettings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.network.ApiUrls;
import com.raltanix.library.network.HttpPoster;

import com.bumptech.glide.Glide;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class ForgetPasswordPage extends Activity implements ForgetPasswordCallback
{
    /**
     * Set to this activity in onCreate and cleared in onDestroy; passed to the response handler as
     * the target of its callbacks.
     */
    ForgetPasswordCallback listener;
    Context context;
    AppStrings strings;
    ColorSettings theme;
    CommonMethods utils;
    String TAG = "ForgetPasswordPage";
    String forgetPasswordTag = "ForgetPassword";

    TextView forgotTextView;
    Button submitButton;
    EditText emailField;
    /**
     * Holds the trimmed address from the last submit that matched the pattern; the background task
     * reads it when building the request body.
     */
    String email;
    RelativeLayout forgotBackground,mainContainer;
    // no internet layout declaration
    View noInternetLayout;
    TextView  noInternetText;
    ProgressDialog progressDialog;
    Button reloadButton;
    ImageView noInternetImage;
    /**
     * Static and replaced on every success, so it refers only to the handler of the latest
     * scheduled close.
     */
    static Handler handler;
    /**
     * Each submit tap stores its new ForgotPasswordTask here, so onDestroy cancels the latest one.
     */
    ForgotPasswordTask task= new ForgotPasswordTask();


    /**
     * Reuses the open progress dialog to show the reply text; flag 1 swaps in a tick drawable and
     * schedules the close, while any other flag swaps in a system menu icon and shows the text as
     * an error on the email field.
     */
    @Override
    public void showResult(String resultText, int flag)
    {
        utils.logDebug(TAG,"chnageDialogBoxDescription");
        progressDialog.setMessage(resultText);

        if ( flag == 1)
        {
                progressDialog.setIndeterminateDrawable(ContextCompat.getDrawable(this.context, R.drawable.tick_mark));
                showSuccessAndFinish();

        }
        else
        {
            progressDialog.setIndeterminateDrawable(ContextCompat.getDrawable(this.context, android.R.drawable.ic_menu_crop));
            showApiError(resultText);
        }

    }

    /**
     * Closes the dialog and puts the text on the email field as its error, leaving the activity
     * open so the user can correct the address.
     */
    public void showApiError(String errorMsgFromServer)
    {
        utils.logDebug(TAG,"fpInShowApiError");
        progressDialog.dismiss();
        emailField.setError(errorMsgFromServer);

        utils.logDebug(TAG,"fpInShowApiError");
    }


    /**
     * Only writes a debug log under forgetPasswordTag; the reload button calls it.
     */
    @SuppressLint("CheckResult")
    public void checkInternet()
    {
        utils.logDebug(forgetPasswordTag,"checkingInternetAndShowData");
    }

    /**
     * The null check lets this run even if the dialog was never created.
     */
    public void hideProgressDialog()
    {
        utils.logDebug(TAG,"fpInHideProgressDailog");
        if ( progressDialog != null)
        {
            progressDialog.dismiss();
        }

    }
    /**
     * Closes the progress dialog first so it does not sit over the no-internet layout that
     * CommonMethods shows inside mainContainer.
     */
    public void showNoInternetLayout()
    {
        utils.logDebug(TAG,"fpInShowNoInternetLayout");
        hideProgressDialog();
        utils.showNoInternetPage(mainContainer, noInternetLayout, noInternetText,
                utils.getStringOrDefault("",strings));
    }

    /**
     * The 4500 ms delay keeps the dialog, now showing the tick and the server's message, on screen
     * before it is dismissed and the activity finishes.
     */
    public void showSuccessAndFinish()
    {
        utils.logDebug(TAG,"fpInShowSuccess");
        handler = new Handler();
        handler.postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                progressDialog.dismiss();
                finish();
            }
        }, 4500);
    }

    /**
     * Reports RESULT_CANCELED to the caller, whereas the success path calls finish without setting
     * any result.
     */
    @Override
    public void onBackPressed()
    {
        utils.logDebug(TAG,"onBackPressed");
        setResult(Activity.RESULT_CANCELED);
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The portrait_only boolean resource can lock the screen to portrait.
        if (getResources().getBoolean(R.bool.portrait_only)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Must run before the status bar line below, which reads theme.primaryColor.
        initHelpers();

        // setStatusBarColor exists only from API 21 onward, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(Color.parseColor(theme.primaryColor));
        }



        setContentView(R.layout.forgot_password_page);

        context = this;
        // utils is created only here, after initHelpers and the status bar setup, which do not use
        // it; anything added above this line must not call utils.
        utils = new CommonMethods();
        listener = this;
        //sets id to background layout
        forgotBackground = (RelativeLayout) findViewById(R.id.forgot_bg);
        mainContainer = (RelativeLayout) findViewById(R.id.main_container);
        noInternetLayout = findViewById(R.id.no_internetlayout);
        // id of no Internet ImageView
        noInternetImage = (ImageView) noInternetLayout.findViewById(R.id.InternetView_img);
        // id of no Internet TextView
        noInternetText = (TextView) noInternetLayout.findViewById(R.id.no_intrnt_cnnctn_txtv);
        // id of no Internet Button
        reloadButton = (Button) noInternetLayout.findViewById(R.id.reload);
        // One dialog per activity, reused for the progress text, the result text and its icon.
        progressDialog = new ProgressDialog(context);
        //sets id to email field
        emailField = (EditText) findViewById(R.id.frgt_pass_email_edtxt);
        submitButton = (Button) findViewById(R.id.frgt_pass_submit_btn);
         forgotTextView = (TextView) findViewById(R.id.frgt_pass_forgot_txt);


        int []drawable = {R.drawable.no_internet};
        Glide.with(getApplicationContext()).load(drawable[0]).into(noInternetImage);

        // sets onclick listener on reload button
        reloadButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                checkInternet();
            }
        });


        // sets onclick listener on submit button
        submitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                emailField.clearFocus();
                // Empty or whitespace-only input is rejected here before the format check.
                if(emailField.getText().toString().trim()== null || emailField.getText().toString().trim().length() == 0)
                {
                    emailField.setError(strings.invalidEmailPrefix+" "+strings.invalidEmailSuffix);
                    emailField.requestFocus();
                }
                else
                {
                    //checks email
                    if(emailField.getText().toString().trim().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+"))
                    {
                        email = emailField.getText().toString().trim();
                        // The dialog is made non-cancelable, so it stays until a result, an error
                        // or the no-internet path dismisses it.
                        showProgressDialog(strings.requestProgressText);
                        // A fresh task on every tap, since an AsyncTask instance can be executed
                        // only once; the empty argument is only logged in doInBackground.
                        task = new ForgotPasswordTask();
                        task.execute("");
                    }
                    else
                    {
                        emailField.setError(strings.invalidEmailPrefix+" "+strings.invalidEmailSuffix);
                        emailField.requestFocus();
                    }
                }
            }
        });
        // setting button backgrounds

        reloadButton.setBackground(utils.createStateDrawable(theme.checkoutPaymentBgColor,theme.primaryColor));
        submitButton.setBackground(utils.createStateDrawable(theme.checkoutPaymentBgColor,theme.primaryColor));

        // application of background Drawable for forgot password page
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP)
        {
            // Only API level 21 exactly gets this alternate background; every other level uses
            // register_pg_bckground.
            forgotBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.register_pg_background_5));
        }
        else
        {
            forgotBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.register_pg_bckground));
        }
        // applying theme
        applyTheme();
    }


    @Override
    public void onDestroy() {
        // Clearing context and utils makes a task still running skip its work, since both task
        // methods check these fields.
        context = null;
        listener = null;
        // cancel(true) may interrupt the worker thread, and a cancelled AsyncTask does not run
        // onPostExecute.
        task.cancel(true);
        utils = null;
        if(progressDialog != null){
            progressDialog.dismiss();
        }
        submitButton.setOnClickListener(null);
        reloadButton.setBackgroundResource(0);
        submitButton.setBackgroundResource(0);
        super.onDestroy();
    }

    /**
     * Blocks cancelling by the back key or an outside touch before showing; does nothing if the
     * dialog has not been created.
     */
    public void showProgressDialog(String msg)
    {
        utils.logDebug(TAG,"fpInShowProgressDailog");
        if ( progressDialog != null)
        {
            progressDialog.setMessage(msg);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    /**
     * Loads colors and texts from the application context; the status bar, applyTheme and the
     * submit validation all read these.
     */
    void initHelpers() {
        theme = new ColorSettings(getApplicationContext());
        strings = new AppStrings(getApplicationContext());
    }

    /**
     * Shows the message as a toast; the response handler calls it before showResult on empty
     * replies and JSON errors.
     */
    @Override
    public void showMessage(String message) {
        utils.logDebug(TAG,"chnageDialogBoxDescription");
        utils.showToast(message,getApplicationContext());
    }

    /**
     * Colors are parsed with Color.parseColor, which throws IllegalArgumentException on an unknown
     * value; the title and button use the white color, and both hint and input text use the same
     * grey one.
     */
    public void applyTheme()
    {
        forgotTextView.setText(strings.forgotPasswordTitle);
        int textColorWhite = Color.parseColor(theme.whiteColor);
        forgotTextView.setTextColor(textColorWhite);
        emailField.setHint(strings.emailHint);
        int textboxColorGrey = Color.parseColor(theme.orderPriceValueColor);
        emailField.setHintTextColor(textboxColorGrey);
        emailField.setTextColor(textboxColorGrey);
        submitButton.setText(strings.submitButtonText);
        submitButton.setTextColor(textColorWhite);
    }

    /**
     * Performs the request off the main thread and reports back on it; the two flags record which
     * failure happened in doInBackground so onPostExecute can pick the matching screen.
     */
    @SuppressLint("StaticFieldLeak")
    class ForgotPasswordTask extends AsyncTask<String,String,String>
    {
        /**
         * Set to 1 when no network is found, reset to 0 once handled.
         */
        int noInternetFlag = 0;
        /**
         * Set to 1 by the post's error callback, reset to 0 once handled.
         */
        int webErrorFlag = 0;
        /**
         * Stays null unless the post's success callback stores the reply.
         */
        String response;


        @Override
        protected String doInBackground(String... params)
        {
            // Read into locals once so the null check and the later uses see the same values even
            // if onDestroy clears the fields meanwhile.
            final CommonMethods utils = ForgetPasswordPage.this.utils;
            final Context context = ForgetPasswordPage.this.context;
            if (utils == null || context == null)
            {
                // This null result is then dropped, because onPostExecute checks context and the
                // cancelled state.
                return null;
            }
            utils.logDebug(TAG,"doInBackground: called for: "+params[0]);
            // check Internet available or not
            if (utils.isNetworkAvailable(context.getApplicationContext()))
            {
                // Builds the body here, so email must already have been set by the submit handler.
                String setParam = createRequestParams(getApplicationContext(),utils,email);
                HttpPoster http = new HttpPoster();
                ApiUrls urls = new ApiUrls();
                // doInBackground returns response right after post returns, so it carries the
                // reply only if the callbacks have run by then.
                http.post(context, urls.forgotPasswordUrl, setParam, 1, new HttpPoster.ResponseCallback() {
                    @Override
                    public void onError() {
                        utils.logDebug(TAG,"Async class - web request error: ");
                        webErrorFlag = 1;
                        response = null;
                    }

                    @Override
                    public void onSuccess(String res) {
                        utils.logDebug(TAG,"Async class - successfully: ");
                        response = res;
                        utils.logDebug(TAG,"Async class - response: "+response);
                    }
                });
            }
            else
            {
                // No request is made; response stays null and the flag steers onPostExecute to the
                // no-internet layout.
                noInternetFlag = 1;
            }
            return response;
        }

        @Override
        public void onPostExecute(String s)
        {
            // context here is the activity field cleared in onDestroy, so a task finishing after
            // destruction changes nothing.
            if(!isCancelled() && context != null)
            {
                utils.logDebug(TAG,"onPostExecute : response from doInBackground: " + s);
                // Checked in order: no network first, then a web error, and only otherwise is the
                // reply handed on, even when it is null.
                if (noInternetFlag == 1)
                {
                    utils.logDebug(TAG,"onPostExecute : no internet layout showing ");
                    showNoInternetLayout();
                    noInternetFlag = 0;
                }
                else if ( webErrorFlag == 1)
                {
                    showApiError(strings.serverErrorMessage);
                    utils.logDebug(TAG,"onPostExecute : web Api layout showing ");
                    webErrorFlag = 0;
                }
                else
                {
                    // The handler reports through listener, which ends in showResult or
                    // showMessage on this activity.
                    ForgetPasswordResponseHandler webApi = new ForgetPasswordResponseHandler();
                    webApi.handleResponse(strings,utils,listener,s);
                }
            }
        }
    }

    String createRequestParams(Context context, CommonMethods utils, String email)
    {
        utils.logDebug(TAG,"creatingParamForForgotPassword");
        String setParam = new String();
        List<String> userAuthToken = new ArrayList<>();
        userAuthToken = utils.getUserIdAndTokenList(context);
        setParam = "key="+utils.getUniqueKey(context)+
                "&customer_id="+userAuthToken.get(0)+
                "&email="+email;

        return  setParam;
    }

}
