/*
 * Login screen activity that implements LoginView, so validation and the network request report
 * back to it. onCreate loads theme colours and strings, binds and styles the views, and wires the
 * show-password, login, register and forgot-password controls. It then reads intent extras that
 * select one of two flows. The login button passes trimmed input to LoginValidator, and a
 * successful login or a result from the register or forgot-password screens ends the activity with
 * a result for its caller. onDestroy clears activityContext, and each callback that changes the
 * screen checks that field, so late callbacks after destruction do nothing.
 */
package com.raltanix.user.login_page;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.raltanix.R;
import com.raltanix.data.address.AddressRecord;
import com.raltanix.library.AppStrings;
import com.raltanix.library.ColorSettings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.helper.SharedPrefManager;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.user.forgot_password_page.ForgetPasswordPage;
import com.raltanix.user.register_page.Register_Page;

import com.bumptech.glide.Glide;

public class Login_Page extends FragmentActivity implements LoginView
{
    CommonMethods utils;
    LinearLayout mainContainer;

    TextView dontHaveAccountText;
    EditText usernameEdit;
    EditText passwordEdit;
    TextView forgotPasswordText;
    ImageButton showPasswordButton;
    Button registerButton;
    Button loginButton;
    View noInternetLayout;
    ImageView internetImage;
    TextView noInternetText;
    Button reloadButton;
    ProgressDialog loadingDialog;

    Context activityContext;
    String tag = "LoginActivity";

    /**
     * Set from intent extras in loadIntentExtras; the register button forwards whichever one is
     * set to Register_Page, checking the checkout flow first.
     */
    Boolean isFlowOne = false, isFlowTwo = false;

    LoginValidator validator;
    LoginView loginView;
    /**
     * Used by showProgressDialog and hideProgressDialog; loadingDialog is a separate dialog that
     * is only dismissed in onDestroy.
     */
    ProgressDialog progressDialog;
    ApiKeys keys;

    ColorSettings theme;
    AppStrings strings;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if(getResources().getBoolean(R.bool.portrait_only)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        activityContext = this;
        keys = new ApiKeys();
        isFlowOne = false;
        utils = new CommonMethods();
        new SharedPrefManager(getApplicationContext());

        // Must run before the validator is built and before applyTextStyles, since both read
        // strings or theme.
        initHelpers();

        progressDialog = new ProgressDialog(this);

        setContentView(R.layout.demo_login_page);

        // Kept as a field so the button listener can pass this activity as the LoginView;
        // onDestroy sets it to null.
        loginView = this;
        // The validator copies strings.pleaseEnterText when it is constructed, so strings must already be
        // assigned.
        validator = new LoginValidator(strings);

        mainContainer = (LinearLayout) findViewById(R.id.main_container);
        dontHaveAccountText = (TextView) findViewById(R.id.login_page_dont_hv_acct_txtv);
        usernameEdit = (EditText) findViewById(R.id.login_page_username_edtxt);
        passwordEdit = (EditText) findViewById(R.id.login_page_password_edtxt);
        forgotPasswordText = (TextView) findViewById(R.id.login_page_frgtpasswrd_txtv);
        showPasswordButton = (ImageButton) findViewById(R.id.login_pg_shw_psswrd_imgbtn);
        registerButton = (Button) findViewById(R.id.login_page_rgstr_nw_btn);
        loginButton = (Button) findViewById(R.id.login_page_login_btn);

        //REFERENCE FOR INTERNET CONNECTION LAYOUT VIEWS
        noInternetLayout = findViewById(R.id.no_internetlayout);

        // These views are looked up inside noInternetLayout, not in the whole window.
        internetImage = (ImageView) noInternetLayout.findViewById(R.id.InternetView_img);
        noInternetText = (TextView) noInternetLayout.findViewById(R.id.no_intrnt_cnnctn_txtv);
        reloadButton = (Button) noInternetLayout.findViewById(R.id.reload);

        final int[] res = {R.drawable.no_internet};

        // Glide loads the no-internet drawable into its image view.
        Glide.with(getApplicationContext())
                .load(res[0])
                .into(internetImage);

        applyTextStyles();

        reloadButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                retryLogin();
            }
        });

        loadingDialog = new ProgressDialog(activityContext);

        // Shows the show-password button whenever the text becomes non-empty and never hides it,
        // so a button hidden by LoginValidator after an error comes back once the user types
        // again.
        passwordEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count)
            {
                if (charSequence.length() != 0)
                {
                    showPasswordButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
            }
        });

        // the password is shown in plain text only while the button is held down
        showPasswordButton.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Switching the input type to plain text reveals the characters. ACTION_CANCEL is
                // handled together with ACTION_UP so the mask returns even when the touch is
                // interrupted. Returning true consumes every touch on the button.
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                    {
                        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                        break;
                    }

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                    {
                        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        break;
                    }
                }
                return true;
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String temp = "username: " + usernameEdit.getText().toString().trim();
                utils.logDebug(tag, temp);

                // Both fields are trimmed before validation, so a password with leading or
                // trailing spaces is checked and sent without them.
                validator.validateAndLogin(activityContext, strings, utils, loginView, usernameEdit.getText().toString().trim(), passwordEdit.getText().toString().trim(), usernameEdit, passwordEdit, showPasswordButton);
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The login form stays hidden while the other screen is open; onActivityResult
                // shows it again only when a screen other than register is cancelled.
                hideMainContainer();

                Intent i = new Intent(getApplicationContext(), Register_Page.class);
                if (isFlowOne)
                {
                    i.putExtra(keys.checkout, keys.checkout);
                }
                else if (isFlowTwo)
                {
                    i.putExtra(keys.productRating, keys.productRating);
                }
                // Request code 2 marks the register screen and 3 marks forgot password;
                // onActivityResult tells them apart by these numbers.
                startActivityForResult(i, 2);
            }
        });

        forgotPasswordText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hideMainContainer();
                Intent intent = new Intent(activityContext, ForgetPasswordPage.class);
                startActivityForResult(intent, 3);
            }
        });

        // Pressed-state backgrounds built from theme colours; enableButton rebuilds the login
        // background with the same two colours.
        loginButton.setBackground(utils.createStateDrawable(theme.checkoutPaymentBgColor, theme.primaryColor));
        registerButton.setBackground(utils.createStateDrawable(theme.primaryColor, theme.blackColor));

        // Runs at the end of onCreate, before any user interaction, so the flow flags are set
        // before the register button can be pressed.
        loadIntentExtras();
    }

    private void loadIntentExtras()
    {
        utils.logDebug(tag, "getIntentData");
        if (activityContext != null)
        {
            Bundle bundles = getIntent().getExtras();

            if (bundles != null)
            {

                // checkout is checked first, so when both keys are present only isFlowOne is set.
                if (bundles.containsKey(keys.checkout))
                {
                    isFlowOne = true;
                }
                else if (bundles.containsKey(keys.productRating))
                {
                    isFlowTwo = true;
                }
                else
                {
                    utils.logDebug(tag, "getIntentData -  bundles does not contains any key");
                }
            }
            else
            {
                utils.logDebug(tag, "getIntentData -  bundles is null");
            }
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        utils.logDebug(tag, "onActivityResult");
        // Register screen: its result is passed straight on, with cancelled staying cancelled and
        // anything else becoming RESULT_OK, and this screen closes either way.
        if (requestCode == 2)
        {
            if (resultCode == RESULT_CANCELED)
            {
                setResult(RESULT_CANCELED);
                finish();
            }
            else
            {
                setResult(RESULT_OK);
                finish();
            }
        }
        else
        {
            // Any other request code, including 3 from forgot password: cancelling brings the form
            // back, while any other result closes this screen without setting a result.
            if (resultCode == RESULT_CANCELED)
            {
                utils.logDebug(tag, "onActivityResult got - RESULT_CANCELED");
                showMainContainer();
            }
            else
            {
                utils.logDebug(tag, "onActivityResult got - RESULT_OK");
                utils.logDebug(tag, "onActivityResult finish LoginActivity and back to it's parent activity");
                finish();
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        // Cleared first so that callbacks arriving from a running LoginApi task after this point
        // fail the activityContext checks and are ignored.
        activityContext = null;
        loginView = null;
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
        progressDialog = null;
        if (loadingDialog != null)
        {
            loadingDialog.dismiss();
        }
        reloadButton.setBackgroundResource(0);
        loginButton.setBackgroundResource(0);
        registerButton.setBackgroundResource(0);

        reloadButton.setBackground(null);
        loginButton.setBackground(null);
        registerButton.setBackground(null);

        super.onDestroy();

    }

    public void retryLogin()
    {
        utils.logDebug(tag, "checkingLoginAndRecreate");
        utils.logDebug(tag, "checkingInternetAndShowData");
    }

    void hideMainContainer()
    {
        utils.logDebug(tag, "hideMainContainerLayout");
        if (activityContext != null)
        {
            mainContainer.setVisibility(View.GONE);
        }
    }

    void showMainContainer()
    {
        utils.logDebug(tag, "showMainContainerLayout");
        if (activityContext != null)
        {
            mainContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNoInternetError()
    {
        utils.logDebug(tag, "showNoInternetErrorLayout called");
        if (activityContext != null)
        {
            utils.showNoInternetPage(mainContainer, noInternetLayout, noInternetText, utils.getStringOrDefault("", strings));
        }
    }

    @Override
    public void showToast(String message)
    {
        utils.logDebug(tag, "showToast");
        if (activityContext != null)
        {
            // Also hides the progress dialog, so LoginApi's error paths that toast through the
            // view dismiss it as well.
            utils.showToast(message, getApplicationContext());
            hideProgressDialog();
        }
    }

    @Override
    public void showProgressDialog(String message)
    {
        if (activityContext != null)
        {
            // Reuses the dialog created in onCreate and builds a new one only if the field is
            // null. Either way, back presses and outside touches cannot dismiss it, so only
            // hideProgressDialog removes it.
            if (progressDialog != null)
            {
                progressDialog.setMessage(message);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
            else
            {
                progressDialog = new ProgressDialog(activityContext);
                progressDialog.setMessage(message);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
        }
    }

    @Override
    public void hideProgressDialog()
    {
        utils.logDebug(tag, "hideProgressDilaogbox");
        if (activityContext != null)
        {
            if (progressDialog != null)
            {
                progressDialog.dismiss();
            }
            else
            {
                utils.logDebug(tag, "hideProgressDilaogboxcalled  mProgressDialog is null");
            }
        }
    }

    @Override
    public void disableButton()
    {
        utils.logDebug(tag, "disableButton");
        if (activityContext != null)
        {
            utils.disableButton(loginButton, activityContext);
        }
    }

    @Override
    public void enableButton()
    {
        utils.logDebug(tag, "enableButton");
        if (activityContext != null)
        {
            // Restores the same pressed-state background the button was given in onCreate.
            utils.enableButton(loginButton, utils.createStateDrawable(theme.checkoutPaymentBgColor, theme.primaryColor));
        }
    }

    @Override
    public void onLoginSuccess(AddressRecord model)
    {
        // Whatever flow opened this screen, the caller receives RESULT_OK and the activity
        // finishes.
        if (activityContext != null)
        {
            hideProgressDialog();
            if (isFlowOne)
            {
                setResult(RESULT_OK);
                finish();
            }
            else if (isFlowTwo)
            {
                setResult(RESULT_OK);
                finish();
            }
            else
            {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {

        }
    }

    /**
     * Needs theme, strings and all views to be bound already; Color.parseColor throws
     * IllegalArgumentException if a theme colour string cannot be parsed.
     */
    public void applyTextStyles()
    {
        usernameEdit.setHint(strings.emailLabel);

        final int blackColor = Color.parseColor(theme.blackColor);
        usernameEdit.setTextColor(blackColor);
        usernameEdit.setHintTextColor(blackColor);

        passwordEdit.setHint(strings.passwordLabel);
        passwordEdit.setTextColor(blackColor);
        passwordEdit.setHintTextColor(blackColor);

        final int whiteColor = Color.parseColor(theme.whiteColor);
        loginButton.setText(strings.loginLabel);
        loginButton.setTextColor(whiteColor);

        forgotPasswordText.setText(strings.forgotPasswordLabel);
        forgotPasswordText.setTextColor(whiteColor);

        dontHaveAccountText.setText(strings.dontHaveAccountLabel);
        dontHaveAccountText.setTextColor(whiteColor);

        registerButton.setText(strings.registerLabel);
        registerButton.setTextColor(whiteColor);

    }

    /**
     * Both helpers are built from the application context, not from the activity.
     */
    void initHelpers()
    {
        theme = new ColorSettings(getApplicationContext());
        strings = new AppStrings(getApplicationContext());
    }

}
