/*
 * Shows the user's account screen, where first name, last name, phone and password can each be
 * edited inline and saved one field at a time. On start, a background ProfileTask checks the
 * session. Depending on the answer it opens the login screen or fetches the profile, and the
 * fetched record comes back through the ProfileView methods this activity implements. A save
 * stores the field name and the old and new values in shared fields, which the task and
 * restoreOldValues read later. Most UI methods are guarded by context, which is set late in
 * onCreate and cleared first in onDestroy, so work that finishes after teardown touches no views.
 */
package com.raltanix.user.user_profile_page;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltanix.R;
import com.raltanix.logout.BaseActivity;
import com.raltanix.data.order.OrderRecord;
import com.raltanix.library.ActionCallbacks;
import com.raltanix.library.helper.SharedPrefManager;
import com.raltanix.library.network.ApiUrls;
import com.raltanix.library.network.HttpPoster;
import com.raltanix.user.address_list_page.AddressList;
import com.raltanix.user.login_page.Login_Page;
import com.bumptech.glide.Glide;

public class User_Profile extends BaseActivity implements  ProfileView{
    String logTag="User Profile ";
    /**
     * Null until onCreate assigns it after all views are found, and null again from the start of
     * onDestroy; each method that checks it does nothing while it is null.
     */
    Context context;
    //checking user login status and loading user profile
    ProfileTask apiTask=new ProfileTask();
    LinearLayout mainContainer;
    TextView firstNameValue,phoneValue,emailValue,addressValue,passwordValue,errorText,firstNameLabel;
    TextView lastNameLabel,lastNameValue,phoneLabel,emailLabel,passwordLabel,addressLabel,titleText;
    EditText firstNameEdit,lastNameEdit,phoneEdit,passwordEdit;
    ImageButton firstNameEditButton,lastNameEditButton,phoneEditButton,passwordEditButton;
    View firstNameDivider,lastNameDivider,phoneDivider,passwordDivider,addressDivider,noInternetLayout;
    ProgressBar progressBar;
    ProgressDialog progressDialog;
    /**
     * Set to this activity in onCreate and passed to the validator and response parsers as their
     * callback target.
     */
    ProfileView view;
    TextView internetDescriptionText,noInternetText;
    Button reloadButton,allAddressesButton;
    ProfileMethods profileUpdater;
    ImageView internetImage;
    /**
     * State for the inline edit in progress. oldValue is captured when an edit button is pressed.
     * fieldName and newValue are set only when a submitted edit passes validation. ProfileTask
     * sends fieldName and newValue, and restoreOldValues writes oldValue back.
     */
    String oldValue,fieldName,newValue;
    /**
     * Colours come from config as colour strings parsed by Color.parseColor, which throws
     * IllegalArgumentException on a value it cannot parse; texts come from strings.
     */
    public void applyTheme() {
        int homepageBgColor= Color.parseColor(config.homepageBgColor);
        //Setting divider colors
        firstNameDivider.setBackgroundColor(homepageBgColor);
        passwordDivider.setBackgroundColor(homepageBgColor);
        addressDivider.setBackgroundColor(homepageBgColor);
        lastNameDivider.setBackgroundColor(homepageBgColor);
        phoneDivider.setBackgroundColor(homepageBgColor);
        // setting general text
        titleText.setText(strings.profileTitle);
        //setting text color
        int blackColor= Color.parseColor(config.blackColor);
        titleText.setTextColor(blackColor);
        //setting all labels text
        int white=Color.parseColor(config.whiteColor);

        firstNameLabel.setTextColor(white);
        lastNameLabel.setTextColor(white);
        phoneLabel.setTextColor(white);
        firstNameLabel.setText(strings.firstName);
        lastNameLabel.setText(strings.lastName);
        phoneLabel.setText(strings.phone);
        emailLabel.setText(strings.email);
        emailLabel.setTextColor(white);
        passwordLabel.setText(strings.password);
        passwordLabel.setTextColor(white);
        addressLabel.setText(strings.address);
        addressLabel.setTextColor(white);
        //setting hints
        firstNameValue.setText(strings.firstName);
        lastNameValue.setText(strings.lastName);
        emailValue.setText(strings.emailHint);
        passwordValue.setText(strings.passwordHint);
        addressValue.setText(strings.addressHint);
        //Buttons Texts
        allAddressesButton.setText(strings.addressButton);
        allAddressesButton.setTextColor(white);
        //setting rounded background
        GradientDrawable drawable = new GradientDrawable();
        int color= Color.parseColor(config.primaryColor);
        drawable.setColor(color);
        float r= 50;
        float[] radi = {r, r, 0, 0, 0, 0, r, r};
        drawable.setCornerRadii(radi);
        drawable.setStroke(1,color);
        firstNameLabel.setBackground(drawable);
        emailLabel.setBackground(drawable);
        passwordLabel.setBackground(drawable);
        addressLabel.setBackground(drawable);
        phoneLabel.setBackground(drawable);
        lastNameLabel.setBackground(drawable);

    }
    /**
     * A new ProfileTask is built each time because an AsyncTask instance can execute only once.
     * The action string arrives in doInBackground as params[0] and selects the URL and request
     * body.
     */
    void checkLoginStatus(){
        if (context != null) {
            new ProfileTask().execute("checkingLoginStatus");
        }
    }

    void loadProfile() {
        if (context != null) {
            new ProfileTask().execute("profile");
        }
    }

    /**
     * Runs when reload is tapped, before the new login check. It hides the no-internet layout and
     * restores the image, description and "reload" label that showError hides or relabels.
     */
    void showRetryLayout() {
        if (context != null) {
            noInternetLayout.setVisibility(View.GONE);
            internetImage.setVisibility(View.VISIBLE);
            internetDescriptionText.setVisibility(View.VISIBLE);
            reloadButton.setText(strings.reload);

        }
    }
    /**
     * Used for the profile and login-check requests when no network is found. The progress bar is
     * hidden first so the spinner does not sit over the no-internet page that the helper builds in
     * mainContainer.
     */
    public void showNoInternet() {
        if (context != null) {
            helper.logDebug(logTag, "proInShowInternetLayout");
            hideProgressBar();
            showNoInternetLayout();
            helper.showNoInternetPage(mainContainer,  noInternetLayout, noInternetText,helper.getStringOrDefault("",strings) );
        }
    }
    public void showProgressBar() {
        if (context != null) {
            helper.logDebug(logTag, "proInShowProgressBar");
            progressBar.setVisibility(View.VISIBLE);

        }
    }
    void showMainContainer() {
        if (context != null) {
            helper.logDebug(logTag, "showMainContainer");
            mainContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rolls the field named by fieldName back to oldValue in both its edit box and its display
     * view. Any name other than "phoneno", "password" or "lastname" falls to the first-name
     * branch. For example, if fieldName is "lastname" and oldValue is "Smith", both last-name
     * views show "Smith" again. oldValue is then emptied, so a second call writes an empty string.
     */
    void restoreOldValues(){
        if (context != null) {
            helper.logDebug(logTag, "showOldDataOnEdiText");
            if (fieldName.equals("phoneno")) {
                phoneEdit.setText(oldValue);
                phoneValue.setText(oldValue);
            } else if (fieldName.equals("password")) {
                passwordEdit.setText(oldValue);
                passwordValue.setText(oldValue);
            } else if (fieldName.equals("lastname")) {
                lastNameEdit.setText(oldValue);
                lastNameValue.setText(oldValue);
            } else {
                firstNameEdit.setText(oldValue);
                firstNameValue.setText(oldValue);
            }
            oldValue="";
        }
    }
    /**
     * Started for a result with request code 2. onActivityResult acts on the result code alone and
     * does not check this request code.
     */
    void openLoginPage() {
        if (context != null) {
            Intent intent = new Intent(getApplicationContext(), Login_Page.class);
            intent.putExtra("", "");
            User_Profile.this.startActivityForResult(intent, 2);
        }
    }

    public void showProgressDialog(String message) {
        if (context != null) {
            helper.logDebug(logTag, "proInShowProgressDailLog");
            progressDialog.setMessage(message);
            // The dialog cannot be cancelled by back or by an outside touch, so it stays until
            // hideProgressDialog dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }
    @Override
    public void hideProgressDialog() {
        if (context != null) {
            helper.logDebug(logTag, "proInHideProgressDailLog");
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Reverts the edit box and display view passed in by the caller to oldValue. The field is
     * chosen by the arguments, not by fieldName, so a validator can call it for whichever field it
     * rejected.
     */
    @Override
    public void showFieldError(EditText field,TextView child){
        if (context != null) {
            helper.logDebug(logTag, "showOldDataOnEdiText");
            field.setText(oldValue);
            child.setText(oldValue);
        }
    }
    /**
     * Replaces the form with a message: the progress bar and dialog are removed, mainContainer is
     * hidden, and errorText shows the text. The no-internet layout is not touched.
     */
    public void showServerError(String message) {
        if (context != null) {
            helper.logDebug(logTag, "tpInShowApiError");
            hideProgressBar();
            mainContainer.setVisibility(View.GONE);
            hideProgressDialog();
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(message);

        }
    }
    /**
     * Reuses the no-internet layout as a general error panel. The image and description are
     * hidden, the message takes the title's place, and the button is relabelled "try again". The
     * button's click handler still runs showRetryLayout and a fresh login check.
     */
    void showError(String message) {
        if (context != null) {
            hideProgressBar();
            reloadButton.setText(strings.tryAgain);
            internetImage.setVisibility(View.GONE);
            noInternetText.setText(message);
            internetDescriptionText.setVisibility(View.GONE);
            noInternetText.setVisibility(View.VISIBLE);
            noInternetLayout.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void setAccountInfo(OrderRecord accountInfo){
        if(context!=null) {
            helper.logDebug(logTag, "proInShowAllData");
            showAllData(accountInfo);
        }

    }

    @Override
    public void showToast(String message){
        if(context!=null) {
            helper.logDebug(logTag, "proInShowToast");
            helper.showToast(message, getApplicationContext());
        }
    }

    /**
     * Maps the record's getters onto the form: name is the first name, extra the last name, value
     * the email, type the password and code the phone. Only name, value and type are null-checked;
     * if any of them is null, showFieldMessage gets an empty action, so the form is hidden and
     * noDataError is shown. mainContainer becomes visible only on the success branch.
     */
    void showAllData(OrderRecord accountInfo) {
        if (context != null) {
            helper.logDebug(logTag, "showAllData");
            if (accountInfo.getName() == null || accountInfo.getValue() == null || accountInfo.getType() == null) {
                showFieldMessage("", strings.noDataError);
            } else {
                firstNameEdit.setText(accountInfo.getName());
                firstNameValue.setText(accountInfo.getName());
                passwordEdit.setText(accountInfo.getType());
                // The display always shows nine asterisks whatever the length, while the value
                // from getType is kept only in passwordEdit.
                passwordValue.setText("*********");
                lastNameEdit.setText(accountInfo.getExtra());
                lastNameValue.setText(accountInfo.getExtra());
                emailValue.setText(accountInfo.getValue());
                phoneEdit.setText(accountInfo.getCode());
                phoneValue.setText(accountInfo.getCode());

                showMainContainer();
            }
        }
    }

    @Override
    public void showFieldMessage(String action,String message){
        if (context != null) {
            helper.logDebug(logTag, "proInshowApiError");
            hideProgressDialog();
            if(action.equals("updateProfileInfo")){
                helper.showToast(strings.updateSuccess,getApplicationContext());
                restoreOldValues();
            }else {
                mainContainer.setVisibility(View.GONE);
                errorText.setText(message);
                errorText.setVisibility(View.VISIBLE);
            }

        }
    }
    //handle login response
    void handleLoginStatus(int status) {
        if (context != null) {
            helper.logDebug(logTag, "checkingLoginStatusAfterResponse");
            helper.logDebug(logTag, "checkingLoginStatusAfterResponse :  checking user login status");
            if (status == 0) {
                helper.logDebug(logTag, "user is not looged inon server - session expired sending to login page ");
                openLoginPage();

            } else {
                //checking the stored login status
                SharedPrefManager sharedPrefManager = new SharedPrefManager(context.getApplicationContext());
                // Both conditions test for an empty stored value; either one being true opens the
                // login page.
                if (sharedPrefManager.getLoginStatus().equals("") || sharedPrefManager.getLoginStatus().length() == 0) {
                    helper.logDebug(logTag, "user is not looged in... sending to login page ");
                    openLoginPage();
                } else {
                    loadProfile();

                }
            }

        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (context != null) {
            if (resultCode == RESULT_OK) {
                loadProfile();
            } else if (resultCode == RESULT_CANCELED) {
                showError(strings.genericError);
            } else {
                showError(strings.genericError);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the portrait_only resource is true, rotation is locked to portrait, so the activity
        // is not rebuilt by orientation changes on those configurations.
        boolean isPortraitOnly = getResources().getBoolean(R.bool.portrait_only);
        if (isPortraitOnly) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The screen layout is inflated into offerFrame, inherited from BaseActivity, so the
        // findViewById calls below resolve views inside that frame.
        getLayoutInflater().inflate(R.layout.user_profile, offerFrame);
        view=this;
        profileUpdater =new ProfileMethods();
        mainContainer =  findViewById(R.id.main_container);
        titleText=findViewById(R.id.homepage_trending_now_txtv);
        firstNameValue= findViewById(R.id.profile_page_frstname_value_txtv);
        firstNameEdit= findViewById(R.id.profile_page_frstname_value_edtxt);
        firstNameEditButton=findViewById(R.id.profile_page_frstname_edit_imgbtn);
        firstNameDivider=findViewById(R.id.profile_page_frstname_divider);
        lastNameValue= findViewById(R.id.profile_page_lastname_value_txtv);
        lastNameEdit= findViewById(R.id.profile_page_lastname_value_edtxt);
        lastNameEditButton=findViewById(R.id.profile_page_lastname_edit_imgbtn);
        lastNameDivider=findViewById(R.id.profile_page_lastname_divider);
        firstNameLabel= findViewById(R.id.profile_page_frstname_txtv);
        lastNameLabel= findViewById(R.id.profile_page_lastname_txtv);
        emailLabel= findViewById(R.id.profile_page_email_txtv);
        passwordLabel= findViewById(R.id.profile_page_password_txtv);
        addressLabel= findViewById(R.id.profile_page_address_txtv);
        phoneLabel= findViewById(R.id.profile_page_phoneno_txtv);
        phoneValue=findViewById(R.id.profile_page_phoneno_value_txtv);
        emailValue=findViewById(R.id.profile_page_email_value_txtv);
        passwordValue=findViewById(R.id.profile_page_password_value_txtv);
        passwordEdit=findViewById(R.id.profile_page_password_value_edtxt);
        passwordEditButton=findViewById(R.id.profile_page_password_edit_imgbtn);
        phoneEditButton=findViewById(R.id.profile_page_phoneno_edit_imgbtn);
        phoneEdit=findViewById(R.id.profile_page_phoneno_value_edtxt);
        addressValue=findViewById(R.id.profile_page_address_value_txtv);
        passwordDivider = findViewById(R.id.profile_page_upassword_divider);
        addressDivider= findViewById(R.id.profile_page_addr_divider);
        phoneDivider= findViewById(R.id.profile_page_phoneno_divider);
        noInternetLayout = findViewById(R.id.no_internetlayout);
        // These views are looked up inside noInternetLayout, so the search covers only that
        // layout's own subtree.
        noInternetText = noInternetLayout.findViewById(R.id.no_intrnt_cnnctn_txtv);
        internetDescriptionText =noInternetLayout.findViewById(R.id.internetdescription_txtv);
        reloadButton = noInternetLayout.findViewById(R.id.reload);
        errorText= findViewById(R.id.login_pg_logging_txtv);
        progressBar= findViewById(R.id.offer_zone_pbar);
        progressDialog =new ProgressDialog(this);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRetryLayout();
                checkLoginStatus();
            }
        });
        internetImage=noInternetLayout.findViewById(R.id.InternetView_img);
        int[] imageResources = new int[]{
                R.drawable.no_internet,
        };
       // Glide loads the single drawable from the array into the no-internet image, using the
       // application context so the load is not tied to this activity's lifecycle.
       Glide.with(getApplicationContext()).load(imageResources[0]).into(internetImage);
        allAddressesButton= findViewById(R.id.profile_page_alladdresses_btn);
        // The two buttons get state drawables with the same two colours in swapped order.
        allAddressesButton.setBackground(helper.createStateDrawable(config.primaryColor,config.checkoutPaymentBgColor ));
        reloadButton.setBackground(helper.createStateDrawable(config.checkoutPaymentBgColor,config.primaryColor ));
        // context is assigned only after every view is found. Guarded methods therefore stay inert
        // while views are still null, and applyTheme and the calls at the end of onCreate run with
        // context set.
        context =this;
        applyTheme();
        allAddressesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddressList.class);
                startActivity(intent);
            }
        });

        // Switches the first-name row into edit mode: the display view is hidden, the edit box
        // gets the current text, and that text is saved as oldValue for rollback. The edit box
        // then takes focus and the soft keyboard is requested.
        firstNameEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstNameEdit.setVisibility(View.VISIBLE);
                firstNameValue.setVisibility(View.GONE);
                firstNameEditButton.setVisibility(View.INVISIBLE);
                firstNameDivider.setVisibility(View.INVISIBLE);
                firstNameEdit.setText(firstNameValue.getText().toString());
                oldValue=firstNameValue.getText().toString();

                firstNameEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(firstNameEdit, InputMethodManager.SHOW_IMPLICIT);

            }
        });
        lastNameEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastNameEdit.setVisibility(View.VISIBLE);
                lastNameValue.setVisibility(View.GONE);
                lastNameEditButton.setVisibility(View.INVISIBLE);
                lastNameDivider.setVisibility(View.INVISIBLE);
                lastNameEdit.setText(lastNameValue.getText().toString());
                oldValue=lastNameValue.getText().toString();

                lastNameEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(lastNameEdit, InputMethodManager.SHOW_IMPLICIT);


            }
        });

        firstNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Submission is accepted on the IME search or done action, or on the key-down of a
                // hardware Enter. The matching key-up event fails the test and returns false, so
                // only one save starts per Enter press.
                if (actionId == EditorInfo.IME_ACTION_SEARCH||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN &&
                                keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    firstNameEdit.setVisibility(View.GONE);
                    firstNameValue.setVisibility(View.VISIBLE);
                    firstNameEditButton.setVisibility(View.VISIBLE);
                    firstNameDivider.setVisibility(View.VISIBLE);
                    // The display view takes the typed text before validation runs, so the new
                    // value shows at once. If the save fails later, restoreOldValues puts the old
                    // value back.
                    firstNameValue.setText(firstNameEdit.getText().toString());
                    firstNameEdit.setTag("1");
                    passwordEdit.setTag("0");
                    InputMethodManager inputManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(mainContainer.getWindowToken(), 0);
                    // Only a result of 1 starts the save. The non-cancellable progress dialog is
                    // shown first and is dismissed by hideProgressDialog.
                    if(profileUpdater.validateField(helper,strings,view,firstNameEdit,firstNameValue, strings.invalidFirstName)==1){
                        fieldName="firstname";
                        newValue=firstNameEdit.getText().toString();
                        showProgressDialog(strings.savingMessage);
                        new ProfileTask().execute("updateProfileInfo");
                    }
                    // Returning true consumes the action even when validation fails, so the
                    // keyboard's default handling does not also run.
                    return true;
                }

                return false;
            }


        });

        lastNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN &&
                                keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    lastNameEdit.setVisibility(View.GONE);
                    lastNameValue.setVisibility(View.VISIBLE);
                    lastNameEditButton.setVisibility(View.VISIBLE);
                    lastNameDivider.setVisibility(View.VISIBLE);
                    lastNameValue.setText(lastNameEdit.getText().toString());
                    lastNameEdit.setTag("1");
                    passwordEdit.setTag("0");
                    InputMethodManager inputManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(mainContainer.getWindowToken(), 0);
                    if(profileUpdater.validateField(helper,strings,view,lastNameEdit,lastNameValue, strings.lastName)==1){
                        fieldName="lastname";
                        newValue=lastNameEdit.getText().toString();
                        showProgressDialog(strings.savingMessage);
                        new ProfileTask().execute("updateProfileInfo");
                    }
                    return true;
                }
                return false;
            }


        });
        passwordEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordEdit.setVisibility(View.VISIBLE);
                passwordValue.setVisibility(View.GONE);
                passwordEditButton.setVisibility(View.INVISIBLE);
                passwordDivider.setVisibility(View.INVISIBLE);
                // Unlike the other fields, password editing starts from an empty box. oldValue
                // takes the display text, which is the nine-asterisk mask once the profile has
                // loaded.
                passwordEdit.setText("");
                oldValue=passwordValue.getText().toString();

                passwordEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(passwordEdit, InputMethodManager.SHOW_IMPLICIT);


            }
        });

        passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN &&
                                keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // The typed password is never copied into passwordValue, so the display keeps
                    // its mask whatever is entered.
                    passwordEdit.setVisibility(View.GONE);
                    passwordEditButton.setVisibility(View.VISIBLE);
                    passwordDivider.setVisibility(View.VISIBLE);
                    passwordValue.setVisibility(View.VISIBLE);
                    firstNameEdit.setTag("0");
                    passwordEdit.setTag("1");
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(mainContainer.getWindowToken(), 0);
                    if(profileUpdater.validateField(helper,strings,view,passwordEdit,passwordValue, strings.password)==1){
                        fieldName="password";
                        newValue=passwordEdit.getText().toString();
                        showProgressDialog(strings.savingMessage);
                        new ProfileTask().execute("updateProfileInfo");
                    }
                    return true;
                }
                return false;
            }
        });

        phoneEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneEdit.setVisibility(View.VISIBLE);
                phoneValue.setVisibility(View.GONE);
                phoneEditButton.setVisibility(View.INVISIBLE);
                phoneDivider.setVisibility(View.INVISIBLE);
                phoneEdit.setText(phoneValue.getText().toString());
                oldValue=phoneValue.getText().toString();

                phoneEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(phoneEdit, InputMethodManager.SHOW_IMPLICIT);


            }
        });

        phoneEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN &&
                                keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    phoneEdit.setVisibility(View.GONE);
                    phoneValue.setVisibility(View.VISIBLE);
                    phoneEditButton.setVisibility(View.VISIBLE);
                    phoneDivider.setVisibility(View.VISIBLE);
                    phoneValue.setText(phoneEdit.getText().toString());
                    phoneEdit.setTag("1");
                    phoneEdit.setTag("0");
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(mainContainer.getWindowToken(), 0);
                    if(profileUpdater.validateField(helper,strings,view,phoneEdit,phoneValue, strings.phone)==1){
                        // These fieldName values are the keys restoreOldValues switches on;
                        // "firstname" is served by its default branch.
                        fieldName="phoneno";
                        newValue=phoneEdit.getText().toString();
                        showProgressDialog(strings.savingMessage);
                        new ProfileTask().execute("updateProfileInfo");
                    }
                    return true;
                }
                return false;
            }


        });

        enableMenuButton(3);
        // The progress bar stays visible until hideProgressBar hides it.
        showProgressBar();
        // Starts the startup chain: login check, then either the login page or the profile
        // request. The progress bar shown just above stays until a result path hides it.
        checkLoginStatus();
    }
    /**
     * Performs one request per instance. doInBackground picks the URL and body from the action and
     * posts them, recording the outcome in response or in one of two flags. onPostExecute then
     * routes the result on the UI thread.
     */
    class ProfileTask extends AsyncTask<String, String, String> {
        String response;
        String action;
        /**
         * Per-task outcome flags: noInternetFlag is set when no network is available and errorFlag
         * when the poster reports an error. Each is reset to 0 once onPostExecute has handled it.
         */
        int noInternetFlag=0,errorFlag=0;

        @Override
        protected String doInBackground(String... params) {
            String url;
            String data = "";
            helper.logDebug(logTag,"doInBackground: called for: "+params[0]);
            if(context!=null){
               action=params[0];
                // With no network, no request is made and response stays null; onPostExecute sees
                // noInternetFlag and never parses that null.
                if (helper.isNetworkAvailable(context.getApplicationContext())) {
                    ApiUrls urlBuilder=new ApiUrls();
                    if (action.equals("profile")) {
                        url = urlBuilder.profileUrl;
                        data= profileUpdater.createProfileParams(helper,getApplicationContext());

                    }else if(action.equals("updateProfileInfo")){
                        data = profileUpdater.createAccountInfoParams(getApplicationContext(),strings,helper,fieldName, newValue);
                        url = urlBuilder.updateProfileUrl;
                    }
                    else if(action.equals("checkingLoginStatus")){
                        data = helper.buildWishlistParams(getApplicationContext(),helper);
                        url = urlBuilder.loginStatusUrl;
                    }
                    else{
                        url = urlBuilder.updateProfileUrl;
                    }

                    HttpPoster poster = new HttpPoster();
                    // The callbacks only record state: onSuccess stores the text in response, and
                    // onError sets errorFlag and clears response. The task's result is whatever
                    // response holds when doInBackground returns.
                    poster.post(getApplicationContext(), url, data, 1,new HttpPoster.ResponseCallback() {
                        @Override
                        public void onError() {
                            if (context!= null) {
                                helper.logDebug(logTag, "Async class - web request error: ");
                                errorFlag = 1;
                                response=null;

                            }
                        }
                        @Override
                        public void onSuccess(String result) {
                            if (context != null) {
                                helper.logDebug(logTag, "Async class - successfully: ");
                                response=result;
                                helper.logDebug(getOuter().logTag, "Async class - response: " + response);

                            }
                        }



                    });

                }else {
                    noInternetFlag=1;
                }
            }
            return response;
        }

        @Override
        public void onPostExecute(String response) {
            // A cancelled task or a destroyed activity ends here, before any view is touched.
            if (isCancelled() || context == null) {
                return;
            }
            helper.logDebug(logTag,"onPostExecute : response from doInBackground: "+response);
            //changing layout to no internet connection layout
            if (noInternetFlag==1) {
                if (context!= null) {
                    helper.logDebug(logTag,"onPostExecute : no internet layout showing ");
                    // A failed save rolls the field back to oldValue and toasts updateFailed,
                    // leaving the form in place. Profile loading and the login check instead
                    // replace the screen with the no-internet page.
                    if(action.equals("updateProfileInfo")){
                        hideProgressDialog();
                        restoreOldValues();
                        Toast.makeText(context,strings.updateFailed,Toast.LENGTH_SHORT).show();
                    }else {
                        showNoInternet();
                    }
                    noInternetFlag=0;
                }
            }
            //changing layout to api error layout on custom message
            else if(errorFlag==1){
                if (context!= null) {
                    // On a request error a save is rolled back, while the other actions replace
                    // the form with serverError. The serverError toast then shows for every
                    // action.
                    if(action.equals("updateProfileInfo")){
                        hideProgressDialog();
                        restoreOldValues();
                    }else {
                        showServerError(strings.serverError);
                    }
                    showToast(strings.serverError);
                    helper.logDebug(logTag,"onPostExecute : web Api layout showing ");
                    errorFlag=0;
                }
            }
            //sending response on ui
            else {
                if(context!= null){
                    // The raw response passes through sanitizeHtml before any parser sees it.
                    response=helper.sanitizeHtml(response);
                    if(action.equals("checkingLoginStatus")){
                        // Maps the status parser's callbacks: onStarted goes to
                        // handleLoginStatus(0), which opens login; onFailed goes to
                        // handleLoginStatus(1), which checks the stored status; onCompleted shows
                        // serverError.
                        helper.parseStatusResponse(response, new ActionCallbacks() {
                            @Override
                            public void onStarted() {
                                if (context!= null) {
                                    handleLoginStatus(0);
                                }
                            }
                            @Override
                            public void onCompleted() {
                                if (context!= null) {
                                    showServerError(strings.serverError);
                                }
                            }

                            @Override
                            public void onFailed() {
                                if (context!= null) {
                                    handleLoginStatus(1);
                                }
                            }

                        });
                    }else if(action.equals("profile")){
                        if (context!= null) {
                            // The parser receives view, so it reports through setAccountInfo,
                            // showFieldMessage and the other ProfileView methods of this activity.
                            AccountInfoWebApi accountInfoApi=new AccountInfoWebApi();
                            accountInfoApi.checkServerResponse(strings,helper,view,response);
                        }

                    }else if (action.equals("updateProfileInfo")) {
                        if (context!= null) {
                            ProfileWebApi profileApi=new ProfileWebApi();
                            profileApi.checkServerResponse(strings,helper,view,action,response);
                        }

                    }

                }

            }
        }

        /**
         * Gives code inside the anonymous callback a direct reference to the enclosing activity.
         */
        final User_Profile getOuter() {
            return User_Profile.this;
        }
    }

    @Override
    public void  hideProgressBar(){
        if (context != null) {
            helper.logDebug(logTag, "proInHideProgressBar");
            progressBar.setVisibility(View.GONE);

        }
    }
    @Override
    public void  enableView(){
        if (context != null) {
            helper.logDebug(logTag, "proInEnableView");
            mainContainer.setEnabled(true);
        }
    }
    @Override
    public void onDestroy()
    {
        // Clearing context first makes pending onPostExecute calls and poster callbacks return
        // early. Tasks created with new ProfileTask() are not held anywhere, so this guard is what
        // keeps them away from views.
        context=null;
        apiTask.cancel(true);
        // The dialog is dismissed here so it is not left attached to a window that is being
        // destroyed.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // setBackgroundResource(0) removes the drawables assigned in onCreate and applyTheme from
        // these views before the activity is torn down.
        reloadButton.setBackgroundResource(0);
        allAddressesButton.setBackgroundResource(0);
        firstNameLabel.setBackgroundResource(0);
        addressLabel.setBackgroundResource(0);
        emailLabel.setBackgroundResource(0);
        passwordLabel.setBackgroundResource(0);
        super.onDestroy();
    }
}
