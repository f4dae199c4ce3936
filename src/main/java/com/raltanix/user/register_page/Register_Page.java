/*
 * Activity for the registration screen: it collects the form, validates it, posts it in the
 * background and sends the result back to the caller. A click on register runs submitRegistration,
 * which validates through RegisterValidator, copies the trimmed field values, disables the button,
 * shows the progress dialog and starts RegisterTask. On the main thread the task then shows the
 * no-internet layout or a generic error, or it hands the reply to RegisterResponseHandler, which
 * answers through this activity's RegisterCallback methods. The intent extras read at startup
 * decide whether success returns to the caller or opens the profile page.
 */
package com.raltanix.user.register_page;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.raltanix.R;
import com.raltanix.data.address.AddressRecord;
import com.raltanix.library.AppStrings;
import com.raltanix.library.ColorSettings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.helper.SharedPrefManager;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.library.network.ApiUrls;
import com.raltanix.library.network.HttpPoster;
import com.raltanix.user.login_page.Login_Page;
import com.raltanix.user.user_profile_page.User_Profile;

import com.bumptech.glide.Glide;

public class Register_Page extends AppCompatActivity implements RegisterCallback,View.OnClickListener{

    EditText phoneField;
    EditText firstNameField;
    EditText lastNameField;
    EditText emailField;
    EditText passwordField;
    EditText confirmPasswordField;
    Button registerButton;
    ProgressDialog progressDialog;
    Button loginButton;
    View noInternetLayout;
    TextView noInternetText;
    ImageView noInternetImage;
    Button reloadButton;
    /**
     * Set by readIntentData from the checkout and product rating extras; at most one of them is
     * true, and they decide where onClick and onRegisterSuccess send the user.
     */
    Boolean hasPrimaryExtra=false,hasSecondaryExtra=false;
    /**
     * Trimmed form values captured in submitRegistration and read by RegisterTask on its
     * background thread to build the request.
     */
    String firstName,lastName,email,password,phone;
    ApiKeys apiKeys;
    RegisterCallback callback;
    Context activity;
    AppStrings strings;
    CommonMethods utils;
    ColorSettings theme;
    RegisterValidator validator=new RegisterValidator();
    LinearLayout mainContainer;
    String tag=Register_Page.class.getSimpleName();
    SharedPrefManager session;


    /**
     * Only logs; the reload button's clicks are routed here.
     */
    void checkInternetAndShowData(){
        utils.logDebug(tag,"checkingInternetAndShowData");
    }

    /**
     * The checkout extra takes precedence: when that key exists, the rating key is not examined,
     * even if checkout holds an empty string. This needs utils and apiKeys, so onCreate calls it
     * last.
     */
    void readIntentData(){
        utils.logDebug(tag,"getIntentData");
        Intent intent=getIntent();
        Bundle extras=intent.getExtras();

        if(extras==null){
            utils.logDebug(tag,"getIntentData -  bundles is null");
        }
        else if (extras.containsKey(apiKeys.checkout)){
            if(intent.getStringExtra(apiKeys.checkout).length()>0){
                hasPrimaryExtra=true;
            }
        }else if(extras.containsKey(apiKeys.productRating)){
            if(intent.getStringExtra(apiKeys.productRating)!=null&&intent.getStringExtra(apiKeys.productRating).length()>0){
                hasSecondaryExtra=true;
            }
        }else {
            utils.logDebug(tag,"getIntentData -  bundles does not contains any key");

        }
    }

    /**
     * On invalid input nothing happens beyond what validateForm already showed. The values are
     * captured before the task starts, so the background thread reads fixed strings instead of the
     * live views.
     */
    void submitRegistration(){

        if(validator.validateForm(
                strings,
                utils,
                callback,
                firstNameField,
                lastNameField,
                emailField,
                phoneField,
                passwordField,
                confirmPasswordField) == 1){

            firstName = firstNameField.getText().toString().trim();
            lastName = lastNameField.getText().toString().trim();
            email = emailField.getText().toString().trim();
            password = passwordField.getText().toString().trim();
            phone = phoneField.getText().toString().trim();
            disableRegisterButton();
            // 0 means show, and the dialog is made non-cancelable so the user cannot close it
            // while the request is running.
            toggleProgressDialog(0, "title", strings.loadingMessage);
            new RegisterTask().execute("");
        }
       
    }


    public void disableRegisterButton(){
        utils.disableButton(registerButton,activity);
    }

    public void showNoInternetError(){
        utils.logDebug(tag,"showNoInternetErrorLayout called");
        utils.showNoInternetPage(mainContainer,noInternetLayout,noInternetText,utils.getStringOrDefault("",strings) );
    }

    /**
     * Any value other than 0 dismisses the dialog.
     */
    public  void toggleProgressDialog(int show, String title, String message){
        progressDialog.setMessage(message);
        if(show==0){
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }else {
            if(progressDialog!=null)
                progressDialog.dismiss();
        }
    }


    @Override
    public void enableRegisterButton() {
        utils.logDebug(tag,"enableButton");
        utils.enableButton(registerButton,utils.createStateDrawable(theme.checkoutPaymentBgColor,theme.primaryColor));
    }

    /**
     * This also dismisses the dialog, so callers that show an error need not close it separately.
     */
    @Override
    public void showErrorToast(String error) {
        utils.showToast(error,getApplicationContext());
        dismissProgressDialog();
    }

    @Override
    public void dismissProgressDialog() {
        if(progressDialog!=null)
            progressDialog.dismiss();
    }

    /**
     * Runs one registration request: doInBackground sets the noInternet or webError flag and
     * response, and onPostExecute reads them on the main thread to choose the outcome.
     */
    class RegisterTask  extends  AsyncTask<String,String,String> {
        String response ;
        int noInternet=0;
        int webError=0;

        @Override
        protected String doInBackground(String... args) {
            utils.logDebug(tag,"doInBackground: called for: "+ args[0]);
            // With no network the request is skipped and only noInternet is set, so response stays
            // null.
            if(utils.isNetworkAvailable(activity.getApplicationContext()) ){
                String params=validator.buildRegisterParams(session, getApplicationContext(),utils, firstName, lastName, email, phone, password);
                HttpPoster httpPoster=new HttpPoster();
                ApiUrls apiUrls=new ApiUrls();

                // response and webError are written only from these callbacks; doInBackground
                // returns response as it stands when post returns.
                httpPoster.post(activity, apiUrls.registerUrl, params, 1,new HttpPoster.ResponseCallback() {
                    @Override
                    public void onSuccess(String apiResponse) {
                        utils.logDebug(tag,"Async class - successfully: ");
                        response=apiResponse;
                        utils.logDebug(tag,"Async class - response: "+response);
                    }

                    @Override
                    public void onError() {
                        utils.logDebug(tag,"Async class - web request error: ");
                        webError=1;
                        response=null;
                    }
                });
            }else {
                noInternet=1;
            }
            return response;
        }

        @Override
        public void onPostExecute(String response) {
            // onDestroy sets activity to null, so once the screen is gone no views or dialogs are
            // touched.
            if(isCancelled()){
                return;
            }
            if(activity!=null){
                utils.logDebug(tag,"onPostExecute : response from doInBackground: "+response);
                // The network flag is checked before the web error flag, and the reply is parsed
                // only when neither is set.
                if(noInternet==1){
                    utils.logDebug(tag,"onPostExecute : no internet layout showing ");
                    toggleProgressDialog(1, "title", "");
                    showNoInternetError();
                    enableRegisterButton();
                    toggleProgressDialog(1, "title", strings.loadingMessage);
                    noInternet=0;
                }else if(webError==1){
                    enableRegisterButton();
                    toggleProgressDialog(1, "title", "");
                    utils.showToast(strings.genericError,getApplicationContext());
                    utils.logDebug(tag,"onPostExecute : web Api layout showing ");
                    webError=0;
                }else {
                    enableRegisterButton();
                    RegisterResponseHandler handler=new RegisterResponseHandler();
                    // The password saved with the login data is the trimmed text of the password
                    // field at this moment.
                    handler.handleServerResponse(activity,strings, utils, callback, response,passwordField.getText().toString().trim());
                }

            }


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        utils.logDebug(tag,"onActivityResult");

        // Request code 2 is the login page started from onClick, and its result is passed straight
        // back to this page's caller: cancelled stays cancelled and any other result becomes
        // RESULT_OK.
        if(requestCode==2 ){

            if(resultCode==RESULT_CANCELED ){
                setResult(RESULT_CANCELED);
                finish();
            }
            else {
                setResult(RESULT_OK);
                finish();
            }

        }else {
            // For any other request code, only a result that is not cancelled closes this page.
            if(resultCode==RESULT_CANCELED){
                utils.logDebug(tag,"onActivityResult got - RESULT_CANCELED");
            }else {
                utils.logDebug(tag,"onActivityResult got - RESULT_OK");
                utils.logDebug(tag,"onActivityResult finish Regsiter Activity and back to it's parent activity");
                finish();
            }
        }

    }



    @Override
    public void onBackPressed() {
        utils.logDebug(tag,"onBackPressed");
        // Pressing back always reports RESULT_CANCELED, so the caller can tell that registration
        // did not finish.
        setResult(RESULT_CANCELED);
        finish();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.register_page_register_btn:
                submitRegistration();
                break;
            case R.id.register_page_login_btn:
                Intent intent= new Intent(getApplicationContext(),Login_Page.class);
                // Forwards whichever flag this page received, checkout first, so the login page
                // gets the same extra; request code 2 brings its result back into
                // onActivityResult.
                if(hasPrimaryExtra){
                    intent.putExtra(apiKeys.checkout,apiKeys.checkout);
                }else if (hasSecondaryExtra){
                    intent.putExtra(apiKeys.productRating,apiKeys.productRating);
                }

                startActivityForResult(intent,2);
                break;
                case R.id.reload:
                    checkInternetAndShowData();
                    break;
                case R.id.back_arrow_btn:
                    finish();
                    break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // R.bool.portrait_only lets a resource value decide whether the screen is locked to
        // portrait.
        if(getResources().getBoolean(R.bool.portrait_only)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.demo_register);
        // The order here matters: theme and strings must exist before the state drawables and
        // applyTheme, utils before any logging, and apiKeys before readIntentData.
        activity=this;
        session=new SharedPrefManager(getApplicationContext());
        initHelpers();
        // The activity itself is the RegisterCallback passed to the validator and the response
        // handler.
        callback=this;
        apiKeys=new ApiKeys();
        hasPrimaryExtra =false;
        hasSecondaryExtra=false;
        utils=new CommonMethods();
        progressDialog=new ProgressDialog(activity);

        mainContainer=findViewById(R.id.main_container);
        passwordField = findViewById(R.id.register_page_password_edtxt);
        confirmPasswordField = findViewById(R.id.register_pg_again_pass_edtxt);
        firstNameField = findViewById(R.id.register_page_frst_lst_nm_edtxt);
        lastNameField = findViewById(R.id.register_page_lst_nm_edtxt);
        phoneField = findViewById(R.id.register_page_phone_edtxt);
        emailField = findViewById(R.id.register_page_email_edtxt);
        registerButton = findViewById(R.id.register_page_register_btn);
        loginButton = findViewById(R.id.register_page_login_btn);
        
        passwordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        phoneField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actId, KeyEvent event) {

                // Search, Done, or a hardware Enter key-down on the phone field hides the keyboard
                // and clears focus; returning true consumes the event, and other actions fall
                // through to the default handling.
                if (actId == EditorInfo.IME_ACTION_SEARCH || actId == EditorInfo.IME_ACTION_DONE || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(phoneField.getWindowToken(), 0);
                    phoneField.clearFocus();
                    return true;
                }
                return false;
            }
        });

        noInternetLayout = findViewById(R.id.no_internetlayout);
        noInternetText = (TextView) noInternetLayout.findViewById(R.id.no_intrnt_cnnctn_txtv);
        reloadButton = (Button) noInternetLayout.findViewById(R.id.reload);
        noInternetImage=(ImageView) noInternetLayout.findViewById(R.id.InternetView_img);
        int [] imageArray={R.drawable.no_internet};
        // Glide loads the no-internet drawable into the image of the no-internet layout.
        Glide.with(getApplicationContext()).load(Integer.valueOf(imageArray[0])).into(noInternetImage);
        reloadButton.setOnClickListener(this);

        // Each createStateDrawable call takes two theme colors; enableRegisterButton applies the
        // register button's pair again when it restores the button.
        registerButton.setBackground(utils.createStateDrawable(theme.checkoutPaymentBgColor,theme.primaryColor));
        loginButton.setBackground(utils.createStateDrawable(theme.primaryColor,theme.blackColor));
        reloadButton.setBackground(utils.createStateDrawable(theme.checkoutPaymentBgColor,theme.primaryColor));
        
        applyTheme();
        readIntentData();

    }

    @Override
    public void onDestroy() {

            // Clearing activity makes a task that is still running skip its UI work in
            // onPostExecute, and the dialog is dismissed before the window goes away.
            activity = null;
            if(progressDialog!=null)
                progressDialog.dismiss();
            callback=null;
            registerButton=null;
            reloadButton=null;
            utils=null;
            super.onDestroy();
    }

    public void applyTheme(){
        Color.parseColor(theme.homepageDividerColor);
        // Color.parseColor throws IllegalArgumentException for a malformed color string, so the
        // theme values must be valid color text such as #RRGGBB.
        int white=Color.parseColor(theme.whiteColor);
        int black=Color.parseColor(theme.blackColor);

        passwordField.setTextColor(black);
        passwordField.setHintTextColor(black);
        passwordField.setHint(strings.passwordLabel);

        firstNameField.setHint(strings.firstNameLabel);
        firstNameField.setTextColor(black);
        firstNameField.setHintTextColor(black);

        lastNameField.setHint(strings.lastNameLabel);
        lastNameField.setTextColor(black);
        lastNameField.setHintTextColor(black);
        lastNameField.setHint(strings.lastNameLabel);
        lastNameField.setTextColor(black);
        lastNameField.setHintTextColor(black);

        emailField.setHint(strings.emailLabel);
        emailField.setTextColor(black);
        emailField.setHintTextColor(black);
        
        phoneField.setHint(strings.phoneLabel);
        phoneField.setTextColor(black);
        phoneField.setHintTextColor(black);

        registerButton.setText(strings.registerLabel);
        registerButton.setTextColor(white);

    }

    void initHelpers() {
        theme=new ColorSettings(getApplicationContext());
        strings=new AppStrings(getApplicationContext());
    }

    @Override
    public void onRegisterSuccess(AddressRecord pojoObject) {
        utils.logDebug(tag,"sendPojoObject");
        if(progressDialog!=null)
            progressDialog.dismiss();
        // Both flag cases return RESULT_OK to the caller. With no flag the page finishes and then
        // opens the profile screen, which still works because finish only schedules the
        // destruction.
        if(hasPrimaryExtra){
            setResult(RESULT_OK);
            finish();
        } else if (hasSecondaryExtra){
           setResult(RESULT_OK);
           finish();
        } else {
            Intent intent=new Intent(activity, User_Profile.class);
            setResult(RESULT_OK);
            finish();
            startActivity(intent);
        }
    }


}
