/*
 * Runs an address form that creates a new address or edits a saved one, and fetches everything it
 * needs through a chain of background requests before it shows the form. ApiCallTask runs each
 * request by action name and passes the cleaned response to a response handler, which receives
 * this activity as listener. Callbacks such as onFieldsMapped, onEditAddressLoaded and
 * onCountryStateLoaded then start the next request, so the order is: login check, custom address
 * fields, the saved address when editing, the country list, then the state list.
 * AddressFormBuilder builds request parameters, custom field views and validation, and it shares
 * the MixedListStore, FieldStore and NestedListStore instances with the handlers and spinners.
 * Submitting validates the form, then posts a create or update request; UploadAddressTask uploads
 * files chosen for custom fields. Most methods first check context, which onDestroy clears, so
 * late results are dropped.
 */
package com.raltanix.user.create_address_page;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.raltanix.R;
import com.raltanix.logout.BaseActivity;
import com.raltanix.library.AppStrings;
import com.raltanix.library.ActionCallbacks;
import com.raltanix.library.PrefKeys;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.helper.SharedPrefManager;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.library.network.ApiUrls;
import com.raltanix.library.network.HttpPoster;
import com.raltanix.library.network.MultipartUploader;
import com.raltanix.model.lists.FieldStore;
import com.raltanix.model.lists.MixedListStore;
import com.raltanix.model.lists.NestedListStore;
import com.raltanix.shop.product_page.ImageUploadResponseHandler;
import com.raltanix.user.address_list_page.AddressList;
import com.raltanix.user.login_page.Login_Page;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements CreateAddressView so the response handlers and AddressFormBuilder can call back into
 * the page; listener holds this same instance until onDestroy nulls it.
 */
public class CreateEditAddress extends BaseActivity implements CreateAddressView {
    TextView titleText,defaultAddressText,countrySpinnerErrText,stateSpinnerErrText;
    ArrayAdapter<String> countryAdapter;
    ArrayAdapter<String> stateAdapter;
    Button submitButton;
    String addressId;
    ImageView imageView;
    EditText firstNameEdit, lastNameEdit, companyEdit, companyIdEdit,address1Edit, address2Edit, cityEdit, postCodeEdit,gstEdit;
    TextView loginStatusText, internetDescriptionText, noInternetMessageText;
    View noInternetLayout;
    Button reloadButton;
    ProgressBar progressBar;
    ProgressDialog progressDialog;
    Spinner countrySpinner,stateSpinner;
    ScrollView mainContainer;
    RadioGroup termsRadioGroup;
    RadioButton defaultYesRadio,defaultNoRadio;
    /**
     * Position of the checked child within termsRadioGroup, kept at -1 until the user picks one;
     * checkCustomFieldValues refuses to save while it is still -1, and submitForm passes it to
     * validateFields.
     */
    int defaultIndex=-1;
    LinearLayout dynamicLayout;
    LayoutInflater layoutInflater;
    /**
     * These views, values and chosen files are filled by AddressFormBuilder.createOptionViews for
     * the custom address fields. They are read back by validateDynamicFields, by the file chooser
     * result and by the upload result, so every step must work on these same instances for the
     * life of the page.
     */
    List<View> dynamicViews = new ArrayList<>();
    List<View> dynamicViewsTwo = new ArrayList<>();
    List<String> dynamicValues = new ArrayList<>();
    HashMap<String, File> dynamicImageFiles = new HashMap<>();
    /**
     * Parameters produced by validation; createAddressApi or updateAddressApi stores them just
     * before the task starts, and ApiCallTask.doInBackground reads them to build the save request.
     */
    List<String> paramList = new ArrayList<>();
    CheckedTextView countryCheckedText, stateCheckedText;
    TextView stateSpinnerErrImage,countrySpinnerErrImage;
    /**
     * Country used by the state list request. It is set by the spinner listener, by
     * onCountryStateLoaded and by onEditAddressLoaded, and each state request reads whatever value
     * the field holds when its background step runs.
     */
    int countryId;
    ApiKeys intentKeys;
    /**
     * Set when the intent carries the checkout extra; after a save or a back press the page then
     * only finishes, instead of opening AddressList.
     */
    Boolean isFromCheckout;
    CreateAddressView listener;
    String TAG = "Create Address Page";
    /**
     * False until the country spinner's first selection callback, which the spinner fires once its
     * adapter is attached; that first callback is skipped so it does not start a state download
     * before any countries are loaded.
     */
    boolean countrySpinnerReady=false;
    PrefKeys prefKeys= new PrefKeys();
    CreateEditAddress activity;
    MixedListStore countryStateData;
    NestedListStore addressFieldData;
    FieldStore fieldStore;
    /**
     * Only the tasks kept in these two fields are cancelled in onDestroy. Tasks started with a
     * fresh new ApiCallTask() are not, and depend on the context checks instead.
     */
    ApiCallTask countryStateTask = new ApiCallTask();
    ApiCallTask addressInfoTask=new ApiCallTask();
    AlertDialog.Builder alertDialogBuilder;
    AlertDialog alertDialog;
    Context context;
    AddressFormBuilder addressPresenter;
    /**
     * Set before the country download starts in processIntentExtras. In edit mode showStateList
     * maps the saved address onto the views only while this is true, then clears it, so a later
     * state reload after a country change does not overwrite what the user typed.
     */
    boolean isCountryStateLoaded=false;
    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The page layout is inflated into BaseActivity's offerFrame container, so the base
        // activity's own layout stays around it.
        getLayoutInflater().inflate(R.layout.create_address_page, offerFrame);
        // context doubles as the page's alive flag: it is non-null from here until onDestroy, and
        // the guards throughout the class test it.
        context = CreateEditAddress.this;
        listener = this;
        countryStateData = new MixedListStore();
        fieldStore = new FieldStore();
        addressFieldData = new NestedListStore();
        addressPresenter = new AddressFormBuilder(strings,getApplicationContext());
        layoutInflater = LayoutInflater.from(context);
        dynamicLayout= (LinearLayout)findViewById(R.id.creat_addr_dynamic_ll);
        activity = CreateEditAddress.this;
        isFromCheckout=false;
        intentKeys= new ApiKeys();
        noInternetLayout = findViewById(R.id.no_internetlayout);
        imageView = (ImageView) noInternetLayout.findViewById(R.id.InternetView_img);
        internetDescriptionText = (TextView) noInternetLayout.findViewById(R.id.internetdescription_txtv);
        noInternetMessageText = (TextView) noInternetLayout.findViewById(R.id.no_intrnt_cnnctn_txtv);
        reloadButton = (Button) noInternetLayout.findViewById(R.id.reload);
        loginStatusText = (TextView) findViewById(R.id.login_pg_logging_txtv);
        progressBar = (ProgressBar) findViewById(R.id.offer_zone_pbar);
        progressDialog=new ProgressDialog(CreateEditAddress.this);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload shows the loading state, then restarts the whole chain from the login
                // check, so a failure at any step is retried from the beginning.
                showErrorState();
                checkLoginStatus();
            }
        });
        mainContainer= (ScrollView) findViewById(R.id.main_container);
        titleText= (TextView) findViewById(R.id.homepage_trending_now_txtv);
        firstNameEdit= (EditText) findViewById(R.id.ceate_add_first_name_value);
        lastNameEdit= (EditText) findViewById(R.id.ceate_add_last_name_value);
        companyEdit= (EditText) findViewById(R.id.ceate_add_company_value);
        companyIdEdit= (EditText) findViewById(R.id.ceate_add_company_id_value);
        address1Edit= (EditText) findViewById(R.id.ceate_add_address1_value);
        address2Edit= (EditText) findViewById(R.id.ceate_add_address2_value);
        cityEdit= (EditText) findViewById(R.id.ceate_add_city_value);
        postCodeEdit= (EditText) findViewById(R.id.ceate_add_post_code_value);
        gstEdit= (EditText) findViewById(R.id.ceate_add_gst_edtx);
        countrySpinner= (Spinner) findViewById(R.id.ceate_add_country);
        stateSpinner= (Spinner) findViewById(R.id.ceate_add_state);
        countrySpinnerErrText =(TextView) findViewById(R.id.country_spinner_err_text);
        countrySpinnerErrImage= (TextView) findViewById(R.id.country_spinner_err_txtimg);
        countrySpinnerErrImage.setError("");
        defaultAddressText= (TextView) findViewById(R.id.ceate_add_default_add_txtv);
        stateSpinnerErrText = (TextView) findViewById(R.id.state_spinner_err_txt);
        stateSpinnerErrImage = (TextView) findViewById(R.id.state_spinner_err_txtimg);
        stateSpinnerErrImage.setError("");
        defaultYesRadio= (RadioButton) findViewById(R.id.default_add_yes_rdobtn);
        defaultNoRadio= (RadioButton) findViewById(R.id.default_add_no_rdobtn);
        submitButton= (Button) findViewById(R.id.ceate_add_submit_btn);
        termsRadioGroup= (RadioGroup) findViewById(R.id.term_condition);
        reloadButton.setBackground(helper.createStateDrawable(config.checkoutPaymentBgColor, config.primaryColor));
        submitButton.setBackground(helper.createStateDrawable(config.checkoutPaymentBgColor, config.capSubmitBgColor));
        int[] imgArr = {R.drawable.no_internet};
        // Glide loads the no-connection drawable into the image view, bound to the application
        // context rather than to the activity.
        Glide.with(getApplicationContext()).load(imgArr[0]).into(imageView);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
        termsRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // indexOfChild counts every child of the group, so this is 0 for its first child,
                // 1 for the second and so on; the layout decides which index means yes.
                defaultIndex = termsRadioGroup.indexOfChild(findViewById(checkedId));
            }
        });
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first callback comes from the adapter being attached, not from the user, and
                // is only logged.
                if (!countrySpinnerReady) {
                    helper.logDebug(TAG, "country_spinner auto run");
                }else {
                    if (countryStateData != null) {
                        // countryId is assigned before the task starts because the StateList
                        // branch of ApiCallTask reads the field, not the argument passed here.
                        countryId=countryStateData.getCountryIds().get(position);
                        initStateOfCountryDownloading(strings, countryStateData.getCountryIds().get(position));
                    }
                }
                countrySpinnerReady=true;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        titleText.setText(strings.createAddressTitle);
        address2Edit.setText("");
        setTabActive(3);
        // Adapters are attached before any data exists, so the spinners already read from
        // countryStateData; later callbacks only refresh or replace them.
        setSpinnerAdapters();
        applyColors();
        // checkLoginStatus comes last because the callbacks of its request use the views, adapters
        // and colors set up above.
        checkLoginStatus();
    }

    //Apply config colors
    public void applyColors() {
        //set title text color
        titleText.setTextColor(Color.parseColor(config.blackColor));
        // Color.parseColor throws IllegalArgumentException for a config string it cannot parse,
        // and applyColors runs in onCreate before checkLoginStatus, so a bad color stops the page
        // before anything loads.
        countrySpinnerErrText.setTextColor(Color.parseColor(config.whiteColor));
        stateSpinnerErrText.setTextColor(Color.parseColor(config.whiteColor));
        defaultAddressText.setText(strings.defaultAddressLabel);
        defaultAddressText.setTextColor(Color.parseColor(config.capDefaultAddressColor));
        firstNameEdit.setHint(strings.firstNameHint);
        firstNameEdit.setTextColor(Color.parseColor(config.capEditHintColor));
        firstNameEdit.setHintTextColor(Color.parseColor(config.capEditHintColor));
        lastNameEdit.setHint(strings.lastNameHint);
        lastNameEdit.setTextColor(Color.parseColor(config.capEditHintColor));
        lastNameEdit.setHintTextColor(Color.parseColor(config.capEditHintColor));
        companyEdit.setHint(strings.companyHint);
        companyEdit.setTextColor(Color.parseColor(config.capEditHintColor));
        companyEdit.setHintTextColor(Color.parseColor(config.capEditHintColor));
        companyIdEdit.setHint(strings.companyIdHint);
        companyIdEdit.setTextColor(Color.parseColor(config.capEditHintColor));
        companyIdEdit.setHintTextColor(Color.parseColor(config.capEditHintColor));
        address1Edit.setHint(strings.address1Hint);
        address1Edit.setTextColor(Color.parseColor(config.capEditHintColor));
        address1Edit.setHintTextColor(Color.parseColor(config.capEditHintColor));
        address2Edit.setHint(strings.address2Hint);
        address2Edit.setTextColor(Color.parseColor(config.capEditHintColor));
        address2Edit.setHintTextColor(Color.parseColor(config.capEditHintColor));
        cityEdit.setHint(strings.cityHint);
        cityEdit.setTextColor(Color.parseColor(config.capEditHintColor));
        cityEdit.setHintTextColor(Color.parseColor(config.capEditHintColor));
        postCodeEdit.setHint(strings.postCodeHint);
        postCodeEdit.setTextColor(Color.parseColor(config.capEditHintColor));
        postCodeEdit.setHintTextColor(Color.parseColor(config.capEditHintColor));
        gstEdit.setHint(strings.gstHint);
        gstEdit.setTextColor(Color.parseColor(config.capEditHintColor));
        gstEdit.setHintTextColor(Color.parseColor(config.capEditHintColor));
        defaultYesRadio.setText(strings.yesLabel);
        defaultYesRadio.setTextColor(Color.parseColor(config.capEditHintColor));
        defaultNoRadio.setText(strings.noLabel);
        defaultNoRadio.setTextColor(Color.parseColor(config.capEditHintColor));
        submitButton.setText(strings.submitLabel);
        submitButton.setTextColor(Color.parseColor(config.whiteColor));
    }

    @Override
    public void showProgress() {
    }

    //hide progress bar
    @Override
    public void hideProgress() {
        if (context != null) {
            helper.logDebug(TAG, "caInHideProgress");
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideContent() {
    }

    //show toast
    @Override
    public void showErrorToast(String msg) {
        if (context != null) {
            helper.logDebug(TAG, "caInShowToast");
            helper.showToast(msg, getApplicationContext());
        }
    }

    //show state download error
    @Override
    public void showErrorAlert(String error) {
        if (context != null) {
            helper.logDebug(TAG, "caInShowStateDownloadApiError");
            // Dismisses both the progress dialog and any upload dialog before showing the error as
            // a toast, so the form is not left behind a dialog the user cannot cancel.
            hideProgressDialog();
            hideAlertAndShowToast(error);
        }
    }

    @Override
    public void onCountryStateLoaded() {
        if (context != null) {
            helper.logDebug(TAG, "caInSetCountryStateAdapter");
            helper.logDebug(TAG, "countryStatePojo.getCountry() :" + countryStateData.getCountryNames());
            helper.logDebug(TAG, "countryStatePojo.getState() :" + countryStateData.getZoneNames());
            // The custom getCount and getView read countryStateData on every call, so this refresh
            // shows the newly loaded names without building a new adapter.
            countryAdapter.notifyDataSetChanged();
            if (addressId!=null) {
                // In edit mode the saved address's country comes from fieldStore; Integer.parseInt
                // throws NumberFormatException if that value is not a plain integer.
                countryId=Integer.parseInt(fieldStore.getSourceK());
                helper.logDebug(TAG, "countryStatePojo.getState() :" + countryStateData.getZoneNames());
                onFieldsMappedAfterState();
            }else {
                // Select default country
                int selectedCountId=addressPresenter.findCountryIndex(helper, "99", countryStateData);
                helper.logDebug(TAG, " selectedCountId "+selectedCountId);
                countrySpinner.setSelection(selectedCountId);
                // findCountryIndex found the row for id "99" above and countryId is set to the
                // same id, so the following state request fetches that country's states.
                countryId=99;
                // Both branches end here, which starts the StateList request.
                onFieldsMappedAfterState();
            }
        }
    }

    //download state list of the selected country
    public void onFieldsMappedAfterState() {
        if (context != null) {
            helper.logDebug(TAG, "caInDownloadCountryState");
            showProgressDialog(strings.loadingStatesMessage);
            // The StateList request reads countryId in its background step, so the value set just
            // before this call decides which states come back.
            new ApiCallTask().execute("StateList");
        }
    }

    //show data on views
    public void showDataOnViews() {
        if (context != null) {
            helper.logDebug(TAG, "caInShowDataOnViews  country_id");
            helper.logDebug(TAG, "caInShowDataOnViews");
            // The text fields and spinners are filled before showContent makes the scroll
            // container visible, so the form first appears already populated.
            addressPresenter.mapDataOnView(strings,helper,listener,fieldStore,countryStateData,firstNameEdit,lastNameEdit,companyEdit, companyIdEdit,address1Edit,
                    address2Edit,cityEdit,postCodeEdit,countrySpinner,gstEdit,stateSpinner);
            addressPresenter.setStateSpinnerData(helper,listener,fieldStore,countryStateData,stateSpinner);
            showContent();
        }
    }

    @Override
    public void showContent() {
        if (context != null) {
            helper.logDebug(TAG, "caInShowMainLayout");
            mainContainer.setVisibility(View.VISIBLE);
        }
    }

    public void showNoInternetLayout() {
        if (context != null) {
            helper.logDebug(TAG, "caInShowNoInternetLayout");
            hideProgress();
            hideProgressDialog();
            // Clears both progress indicators before swapping the form for the no-connection
            // layout, whose Reload button restarts from the login check.
            helper.showNoInternetPage(mainContainer, noInternetLayout, noInternetMessageText, helper.getStringOrDefault("", strings));
        }
    }

    @Override
    public void showNoCustomFields() {
        helper.logDebug(TAG, "catInNoAddresFieldPresent");
        // Having no custom fields is not an error: the chain goes on to onFieldsMapped, as it does
        // after building them.
        onFieldsMapped();
    }

    /**
     * The spinner adapters are rebuilt and the intent is processed, which starts the country
     * download.
     */
    @Override
    public void onFieldsMapped() {
        if (context != null) {
            helper.logDebug(TAG, "fieldsDownloadedAndMapped");
            setSpinnerAdapters();
            processIntentExtras();
        }
    }

    @Override
    public void onEditAddressLoaded() {
        if (context != null) {
            helper.logDebug(TAG, "caInMapDataOnView");
            downloadCountryList();
            // countryId is set again in onCountryStateLoaded from the same fieldStore value; only
            // the StateList request reads it, and that request starts after the country list
            // returns.
            countryId=Integer.parseInt(fieldStore.getSourceK());
        }
    }

    @Override
    public void showAddressFields(NestedListStore addressFields) {
        if (context != null) {
            helper.logDebug(TAG, "catInAddresFieldDownloaded");
            addressFieldData=addressFields;
            // Builds the custom field views into dynamicLayout and passes the shared dynamic lists
            // and dynamicImageFiles, so validation and file handling later see the same entries.
            addressPresenter.createOptionViews(addressFieldData, context, dynamicLayout, dynamicViewsTwo, dynamicViews, dynamicValues, layoutInflater, helper, listener, activity, intentKeys, config, strings,dynamicImageFiles);
        }
    }

    public void showProgressIndicator() {
        if (context != null) {
            helper.logDebug(TAG, "caInShowProgress");
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(String error) {
        if (context != null) {
            helper.logDebug(TAG, "catInShowApiError");
            hideProgress();
            hideProgressDialog();
            // An API error hides the form and shows the message in loginStatusText instead, with
            // both progress indicators cleared.
            mainContainer.setVisibility(View.GONE);
            loginStatusText.setText(error);
            loginStatusText.setVisibility(View.VISIBLE);
        }
    }

    //check the user's login status on the server
    void checkLoginStatus() {
        if (context != null) {
            showProgressIndicator();
            // Start of the load chain: onCreate and Reload both begin with this login status
            // request.
            new ApiCallTask().execute("checkingLoginStatus");
        }
    }

    void checkLoginStatusAfterResponse(int status) {
        if(context !=null) {
            helper.logDebug(TAG, "checkingLoginStatusAfterResponse");
            helper.logDebug(TAG, "checkingLoginStatusAfterResponse :  checking user login status");
            // 0 comes from the onStarted callback of parseStatusResponse and 1 from onFailed; 0
            // means the server session has ended.
            if (status == 0) {
                // Session expired -- goto Login Page
                helper.logDebug(TAG, "user is not looged inon server - session expired sending to login page ");
                openLoginPage();
            } else {
                SharedPrefManager sharedPrefManager = new SharedPrefManager(context.getApplicationContext());
                // Even when the server session is live, an empty saved login status in shared
                // preferences sends the user to log in.
                if (sharedPrefManager.getLoginStatus().equals("") || sharedPrefManager.getLoginStatus().length() == 0) {
                    // Local Session expired -- goto Login Page
                    helper.logDebug(TAG, "user is not looged in... sending to login page ");
                    openLoginPage();
                } else {
                    // Loading goes on to the custom address fields only when both checks pass.
                    isSpinnerReady();
                }
            }
        }
    }

     // The custom fields come first: both answers (none, or fields built) go on to
     // processIntentExtras through onFieldsMapped.
     void isSpinnerReady(){
        if(context!=null) {
            showProgressIndicator();
            new ApiCallTask().execute(intentKeys.fieldsList);
        }
    }

    void processIntentExtras() {
        if(context!=null) {
            // No extras means create mode. With extras, edit mode needs the edit address key; the
            // checkout extra alone only changes where the page goes after saving.
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                // Open Create Address Page
                isCountryStateLoaded=true;
                titleText.setText(strings.createAddressTitle);
                downloadCountryList();
            } else {
                // Open Edit Address Page
                isCountryStateLoaded=true;
                if (extras.getString(intentKeys.checkout) != null) {
                    isFromCheckout=true;
                } else {
                    helper.logDebug(TAG, "gettingIntentValue - not called for Checkout");
                }
                if (extras.getString(prefKeys.editAddressKey) != null) {
                    // The rest of the class treats a non-null addressId as edit mode, in
                    // onCountryStateLoaded, showStateList, submitForm and checkCustomFieldValues.
                    addressId= extras.getString(prefKeys.editAddressKey);
                    downloadAddressInfo(addressId);
                } else {
                    helper.logDebug(TAG, "calling CreateAddress API");
                    downloadCountryList();
                }
            }
        }
    }

    void downloadAddressInfo(String addressId) {
        if(context!=null) {
            showProgressIndicator();
            // A new task is needed each time because an AsyncTask can run only once; keeping it in
            // addressInfoTask lets onDestroy cancel it.
            addressInfoTask = new ApiCallTask();
            addressInfoTask.execute("downloadAddressInfo");
        }
    }

    // Open the login page
    void openLoginPage() {
        if(context!=null){
            Intent intent=new Intent(getApplicationContext(), Login_Page.class);
            intent.putExtra("","");
            // Request code 2 is neither 0 nor 1111, so the login result is handled by the final
            // branches of onActivityResult.
            startActivityForResult(intent,2);
        }
    }


    //show progress dialog message
    public void showProgressDialog(String msg) {
        if (context != null) {
            helper.logDebug(TAG, "caInShowProgressDailog");
            progressDialog.setMessage(msg);
            // The user cannot dismiss the dialog; it stays until hideProgressDialog or onDestroy
            // closes it, so every request path that shows it must reach one of those.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    //hide progress dialog
    @Override
    public void hideProgressDialog() {
        if (context != null) {
            helper.logDebug(TAG, "caInHideProgressDailog");
            if (progressDialog != null) {
                progressDialog.dismiss();
            } else {
                helper.logDebug(TAG, "caInHideProgressDailog Dailog is null");
            }
            // alertDialog is the upload dialog created in UploadAddressTask.onPreExecute, so
            // hiding progress also closes an upload dialog that is still open.
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
        }
    }

    void showAlertDialog() {
        if (context != null) {
            helper.logDebug(TAG, "showAlertDialog");
            // Does nothing until an upload task has created alertDialog.
            if (alertDialog != null) {
                alertDialog.show();
            }
        }
    }

    public void hideAlertAndShowToast(String msg) {
        if (context != null) {
            helper.logDebug(TAG, "hideAlertDialogAndShowToast");
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            helper.showToast(msg, getApplicationContext());
        }
    }

    void initStateOfCountryDownloading(AppStrings strings,int countryId) {
        if (context != null) {
            helper.logDebug(TAG, "initStateOfCountryDownloading");
            // The StateList task reads the countryId field, and the spinner listener assigns that
            // field just before this call, so the field and the argument hold the same value here.
            showProgressIndicator();
            showProgressDialog(strings.loadingStatesMessage);
            new ApiCallTask().execute("StateList");
        }
    }

    void showErrorState() {
        if (context != null) {
            // Called by Reload before the chain restarts: it hides the no-connection layout and
            // labels the button as loading, so a second failure can show the layout again through
            // showErrorLayout or showNoInternetLayout.
            noInternetLayout.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            internetDescriptionText.setVisibility(View.VISIBLE);
            reloadButton.setText(strings.loadingLabel);

        }
    }

    void showErrorLayout(String message) {
        if (context != null) {
            // Used when the login page returns without success: the message replaces the image and
            // description, and the Reload label is restored.
            reloadButton.setText(strings.reloadLabel);
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            noInternetMessageText.setText(message);
            internetDescriptionText.setVisibility(View.GONE);
            noInternetMessageText.setVisibility(View.VISIBLE);
            noInternetLayout.setVisibility(View.VISIBLE);

        }
    }

    //download country list
    public void downloadCountryList() {
        if (context != null) {
            showProgressDialog(strings.loadingCountriesMessage);
            // Stored so onDestroy can cancel the country download; a fresh task is needed because
            // each AsyncTask runs only once.
            countryStateTask = new ApiCallTask();
            countryStateTask.execute("CountryList");
        }
    }

    void setSpinnerAdapters() {
        if (context != null) {
            // getCount and getView are overridden so the adapter always reads the current country
            // names from countryStateData rather than only the list captured here, and so each row
            // gets the config text color.
            countryAdapter = new ArrayAdapter<String>(this,R.layout.addressspinner,R.id.text, countryStateData.getCountryNames()) {
                @Override
                public int getCount() {
                    return countryStateData.getCountryNames().size();
                }
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = convertView;
                    // A recycled row is reused as it is; only a null convertView inflates a new
                    // addressspinner row.
                    if (convertView == null) {
                        LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        v = vi.inflate(R.layout.addressspinner, parent, false);
                    }
                    // countryCheckedText ends up pointing at the text view of the most recently
                    // bound row, not at the selected item.
                    countryCheckedText = v.findViewById(R.id.text);
                    countryCheckedText.setTextColor(Color.parseColor(config.capEditHintColor));
                    countryCheckedText.setText(countryStateData.getCountryNames().get(position));
                    return v;
                }
            };
            countrySpinner.setAdapter(countryAdapter);
            // Unlike the country adapter, this one has no getCount override, so its count comes
            // from the list passed here; showStateList replaces it once the states arrive.
            stateAdapter = new ArrayAdapter<String>(this,R.layout.addressspinner,countryStateData.getZoneNames()){
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = convertView;
                    if (convertView == null) {
                        LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        v = vi.inflate(R.layout.addressspinner, parent, false);
                    }
                    stateCheckedText = v.findViewById(R.id.text);
                    stateCheckedText.setTextColor(Color.parseColor(config.capEditHintColor));
                    stateCheckedText.setText(countryStateData.getZoneNames().get(position));
                    return v;
                }
            };
            stateSpinner.setAdapter(stateAdapter);
        }
    }

    @Override
    public void showStateList() {
        helper.logDebug(TAG, "setStateAdapter");
        helper.logDebug(TAG, "satte list" + countryStateData.getZoneNames());
        helper.logDebug(TAG, "satteId list" + countryStateData.getZoneIds());
        // The replacement is a plain ArrayAdapter over the current zone names, so state rows no
        // longer go through the custom getView in setSpinnerAdapters.
        stateAdapter = new ArrayAdapter<>(this, R.layout.addressspinner, countryStateData.getZoneNames());
        stateSpinner.setAdapter(stateAdapter);
        stateAdapter.notifyDataSetChanged();
        // A null addressId means create mode, where the form is shown as soon as the states are
        // in.
        if (addressId==null) {
            // This is during Create Address
            showContent();
        }else {
            // This is during Edit Address
            if (isCountryStateLoaded){
                showDataOnViews();
                isCountryStateLoaded=false;
            }
        }
        // Runs in both modes after the adapter swap, because setting a new adapter moves the
        // spinner's selection back to the first row.
        addressPresenter.setStateSpinnerData(helper,listener,fieldStore,countryStateData,stateSpinner);
        // Closes the loading-states dialog opened by onFieldsMappedAfterState or
        // initStateOfCountryDownloading.
        hideProgressDialog();
    }

    //callCheckingDynamicCreatedViewsValues
    @Override
    public void checkCustomFieldValues(List<String> paramList) {
        if (context != null) {
            helper.logDebug(TAG, "callCheckingDynamicCreatedViewsValues");
            // A resultData[0] of 1 counts as success. Otherwise resultData[1] holds the index of
            // the failing field in addressFieldData's tags, which is used below for the message.
            int[] resultData = addressPresenter.validateDynamicFields(helper,getApplicationContext(),strings,config,dynamicValues,dynamicViews,dynamicViewsTwo,addressFieldData);
            if (resultData[0] == 1) {
                // The default address choice is checked after the custom fields; while
                // defaultIndex is still -1 nothing is sent.
                if (defaultIndex > -1) {
                    // A non-empty addressId sends an update; a null or empty one sends a create.
                    if (addressId != null && addressId.length() > 0) {
                        updateAddressApi(context, strings, helper, listener, paramList, addressId);
                    } else {
                        createAddressApi(context, strings, helper, listener, paramList, addressId);
                    }
                } else {
                    helper.showToast(strings.pleaseSelectLabel+" "+strings.defaultAddressLabel, context.getApplicationContext());
                    hideProgressDialog();
                }
            } else {
                try {
                    // Example: a resultData of {0, 2} shows the please-select label followed by
                    // the third tag. An index outside the tag list falls through to the generic
                    // invalid-field toast.
                    String fieldLable=addressFieldData.getTags().get(resultData[1]);
                    helper.showToast(strings.pleaseSelectLabel+" "+fieldLable, context.getApplicationContext());
                } catch (IndexOutOfBoundsException ex){
                    ex.printStackTrace();
                    helper.showToast(strings.invalidFieldMessage, context.getApplicationContext());
                }
                // No request starts on this path, so the validating dialog opened by submitForm is
                // closed here.
                hideProgressDialog();
            }
        }
    }

    void submitForm(){
        if(context!=null) {
            // ArrayAdapter reports an item's id as its position, so this is the selected row
            // index, used to look up the matching zone id.
            int position = (int) stateSpinner.getSelectedItemId();
            int selectedstate = countryStateData.getZoneIds().get(position);
            // A zone id of 0 counts as no state chosen, so validation does not start and no dialog
            // is shown.
            if (selectedstate == 0) {

                helper.showToast(strings.pleaseSelectLabel+" "+strings.stateLabel, getApplicationContext());
            } else {
                helper.logDebug(TAG, "sendingDataForValidation");
                showProgressDialog(strings.validatingMessage);
                String queryAddressId = "";
                // length() is never negative, so any non-null addressId is passed on as the query
                // id, empty or not; only a null one leaves the query id empty.
                if (null != addressId && addressId.length() >= 0) {
                    queryAddressId = addressId;
                }
                // The fixed fields are checked inside AddressFormBuilder. The default-address and
                // custom-field checks are in checkCustomFieldValues, which receives the built
                // parameter list.
                addressPresenter.validateFields(context,strings,helper,listener,countryStateData,firstNameEdit,lastNameEdit,companyEdit,companyIdEdit,address1Edit,address2Edit,cityEdit,postCodeEdit,
                        countrySpinner,stateSpinner,gstEdit,defaultIndex,countryStateData,fieldStore,prefKeys.editAddressKey,queryAddressId);
            }
        }
    }

    //createAddressApi
    public void createAddressApi(Context context, AppStrings strings, CommonMethods helper, CreateAddressView listener,
                                 List<String> params, String addressId) {
        if (context != null) {
            helper.logDebug(TAG, "createAddressApiCall");
            // paramList must be set before execute because doInBackground builds the request from
            // this field, not from a task argument.
            paramList=params;
            showProgressDialog(strings.savingAddressMessage);
            // The action name routes doInBackground to createAddressUrl and routes onPostExecute
            // to CreateAddressResponseHandler.
            new ApiCallTask().execute("createAddress");
        }
    }

    //updateAddressApi
    public void updateAddressApi(Context context, AppStrings strings, CommonMethods helper, CreateAddressView listener,
                                 List<String> params, String addressId) {
        if (context != null) {
            helper.logDebug(TAG, "updateAddressApiCall");
            paramList=params;
            showProgressDialog(strings.savingAddressMessage);
            // An empty action matches none of the named branches, so doInBackground and
            // onPostExecute both fall to their final else: updateAddressUrl and
            // UpdateAddressResponseHandler.
            new ApiCallTask().execute("");
        }
    }

    //address update success response
    @Override
    public void onAddressCreated(String msg) {
        if (context != null) {
            helper.logDebug(TAG, "caInSuccessfullyUpdated");
            hideProgressDialog();
            hideAlertAndShowToast(msg);
            if (isFromCheckout){
                // From checkout the page only finishes, which returns to the activity that opened
                // it.
                finish();
            }else {
                Intent intent = new Intent(context, AddressList.class);
                // Otherwise AddressList is started and this page is finished, so it is removed
                // from the back stack.
                finish();
                startActivity(intent);
            }
        }
    }

    public void callImageUploadApi(String url, String path) {
        if (context != null) {
            helper.logDebug(TAG, "caInCallImageUpdateApi");
            // The task takes a single String, so url and path are joined with ";;;" and split
            // again in doInBackground; a url or path that itself contains ";;;" would shift the
            // parts.
            new CreateEditAddress.UploadAddressTask().execute(url + ";;;" + path);
        }
    }

    /**
     * Uploads one file chosen for a custom field, shows a percentage dialog while it runs, and
     * hands the server's reply to AddressFormBuilder.handleImageUploadResponse together with the
     * url part.
     */
    class UploadAddressTask extends AsyncTask<String, Double, String> {
        /**
         * Flags are set in doInBackground and read in onPostExecute, which resets noInternet and
         * error after handling them; noFile becomes 1 when the chosen path does not exist.
         */
        int noInternet = 0, error = 0;
        ProgressBar uploadProgress;
        Double fileSize;
        String response = "";
        int noFile;
        String input;
        String[] parts;

        @Override
        protected String doInBackground(String... params) {
            input = params[0];
            final CommonMethods helper = CreateEditAddress.this.helper;
            final Context ctx = context;
            // helper and context are copied to locals and checked once because onDestroy may null
            // the fields while this runs; returning here leaves every flag at 0.
            if (helper == null || ctx == null) {
                return response;
            }
            if (helper.isNetworkAvailable(getApplicationContext())) {
                ApiUrls urls = new ApiUrls();
                // parts[1] is the file path. The upload itself goes to imageUploadUrl; parts[0] is
                // only handed to handleImageUploadResponse after the reply.
                parts = input.split(";;;");
                File imgFile = new File(parts[1]);
                try {
                    MultipartUploader uploader = new MultipartUploader(urls.imageUploadUrl, "UTF-8", ctx.getApplicationContext());
                    if (imgFile.exists()) {
                        // fileSize is the byte count that onProgressUpdate divides by.
                        fileSize = Double.valueOf(imgFile.length());
                        // The listener passes the bytes written so far to onProgressUpdate.
                        uploader.writeFile("file", imgFile, new MultipartUploader.ProgressListener() {
                            @Override
                            public void onProgress(double bytes) {
                                onProgressUpdate(bytes);
                            }
                        });
                    } else {
                        // A file that does not exist is recorded, but finish still runs;
                        // onPostExecute then reports the file as not found instead of parsing the
                        // reply.
                        noFile = 1;
                    }
                    String uploadResponse = uploader.finish();
                    // Replies containing "limit" or "returned non-OK" are treated as failures and
                    // end in the generic error toast.
                    if (uploadResponse.contains("limit")) {
                        error = 1;
                    } else if (uploadResponse.contains("returned non-OK")) {
                        error = 1;
                    }
                    response = uploadResponse;
                } catch (IOException e) {
                    error = 1;
                    // On an IOException the response becomes the app's unexpected-error string,
                    // but onPostExecute only looks at the error flag and shows its own message.
                    response = getResources().getString(R.string.unexpectedErrorOccurred);
                    e.printStackTrace();
                }
            } else {
                noInternet = 1;
            }
            return response;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the upload. The dialog is stored in the activity's
            // alertDialog so hideProgressDialog, hideAlertAndShowToast and onDestroy can close it.
            alertDialogBuilder = new AlertDialog.Builder(context);
            final LayoutInflater inflater = getLayoutInflater();
            View dialog = inflater.inflate(R.layout.upload_file_progress_dialog_xml, null);
            TextView text = (TextView) dialog.findViewById(R.id.prgrss_dlg_loading_txt);
            uploadProgress = (ProgressBar) dialog.findViewById(R.id.prog_dialog_pb);
            // A maximum of 100 lets the bar take the percentage computed in onProgressUpdate
            // directly.
            uploadProgress.setMax(100);
            text.setText(getResources().getString(R.string.addting_to_cart));
            alertDialogBuilder.setView(dialog);
            alertDialog = alertDialogBuilder.create();
            showAlertDialog();
        }

        @Override
        protected void onProgressUpdate(Double... progress) {
            int percent;
            if (progress[0] > 0.0 && progress[0] > 0.0) {
                // Example: 512000 bytes written of a 2048000-byte file gives 512000 * 100 /
                // 2048000 = 25, so the bar shows 25.
                percent = (int) (progress[0] * 100 / fileSize);
                uploadProgress.setProgress(percent);
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // A cancelled task, or one that finishes after onDestroy cleared context, changes
            // nothing on screen.
            if (!isCancelled()) {
                if (context != null) {
                    helper.logDebug(TAG, "onPost checking Async class is cancled or not: " + isCancelled());
                    helper.logDebug(TAG, "onPostExecute : response from doInBackground: " + s);
                    // No connection and upload errors end in a toast only: the dialog is dismissed
                    // and the form stays as it was filled.
                    if (noInternet == 1 && context != null) {
                        helper.logDebug(TAG, "onPostExecute : no internet layout showing ");
                        hideAlertAndShowToast(strings.noInternetMessage);
                        noInternet = 0;
                    } else if (error == 1 && context != null) {
                        hideAlertAndShowToast(strings.somethingWentWrong);
                        helper.logDebug(TAG, "onPostExecute : web Api layout showing ");
                        error = 0;
                    } else if (context != null) {
                        // A reply is parsed only when the file existed; ImageUploadResponseHandler
                        // answers through either onResultWithExtra or onResult.
                        if (noFile == 0) {
                            ImageUploadResponseHandler imageUploadResponseHandler = new ImageUploadResponseHandler();
                            imageUploadResponseHandler.checkServerResponse(strings, helper, s, prefKeys, new ImageUploadResponseHandler.ResultCallback() {
                                @Override
                                public void onResultWithExtra(String responseGot, String extra) {
                                    helper.logDebug(TAG, "CreateAndUpdateAddressAsync => onpost => responseGot =>" + responseGot);
                                    String IMageUploadStatus;
                                    // The status, the extra and the url part go to
                                    // handleImageUploadResponse along with the shared dynamic
                                    // lists, so the builder can record the result against the
                                    // right custom field.
                                    addressPresenter.handleImageUploadResponse(responseGot,extra,parts[0],dynamicImageFiles,dynamicValues,addressFieldData,helper,
                                            prefKeys);
                                    // Only the success key, compared ignoring case, produces the
                                    // uploaded message; any other status shows the generic error.
                                    if (responseGot.equalsIgnoreCase(prefKeys.successKey)) {
                                        IMageUploadStatus = strings.imageUploadedMessage;
                                    } else {
                                        IMageUploadStatus = strings.somethingWentWrong;
                                    }
                                    hideAlertAndShowToast(IMageUploadStatus);
                                }

                                @Override
                                public void onResult(String responseError) {
                                    helper.logDebug(TAG, "responseError => " + responseError);
                                    hideAlertAndShowToast(strings.somethingWentWrong);
                                }
                            });

                        } else {
                            helper.logDebug(TAG, "CreateAndUpdateAddressAsync => onpost => image not prdsent ");
                            // A file that does not exist is reported to the builder as the failed
                            // key with an empty extra, the same as a refused upload.
                            addressPresenter.handleImageUploadResponse(prefKeys.failedKey,"",parts[0],dynamicImageFiles,dynamicValues,addressFieldData,helper,
                                    prefKeys);
                            hideAlertAndShowToast(strings.imageNotFoundMessage);
                        }
                    }
                }
            }
        }
    }

    //runs the address page API calls
    class ApiCallTask extends AsyncTask<String, String, String> {
        /**
         * noInternet and error are set in doInBackground and checked first in onPostExecute;
         * result stays null when the request fails or nothing runs. action is the name passed to
         * execute, and it picks both the URL and the response handler.
         */
        int noInternet = 0, error = 0;
        String result, action;

        @Override
        protected String doInBackground(String... params) {
            final CommonMethods helper = CreateEditAddress.this.helper;
            final Context ctx = context;
            // If the page was destroyed before this runs, nothing is sent and null is returned
            // with both flags at 0; onPostExecute then stops at its own context check.
            if (ctx != null && helper != null) {
                helper.logDebug(TAG, "doInBackground: called for: " + params[0]);
                action = params[0];
                if (helper.isNetworkAvailable(ctx.getApplicationContext())) {
                    String paramsList = "", url = "";
                    ApiUrls urls = new ApiUrls();
                    // Each action name pairs a parameter builder with a URL, and the same names
                    // pick the response handler in onPostExecute, so a new request needs a branch
                    // in both places.
                    if (action.equals("CountryList")) {
                        paramsList = addressPresenter.buildCountryListParams(helper, getApplicationContext());
                        url = urls.countryListUrl;
                    } else if (action.equals("StateList")) {
                        paramsList = addressPresenter.buildStateListParams(getApplicationContext(),helper,countryId);
                        url = urls.stateListUrl;
                    } else if (action.equals("downloadAddressInfo")) {
                        paramsList = addressPresenter.buildDownloadAddressParams(getApplicationContext(),helper,addressId);
                        url = urls.addressInfoUrl;
                    } else if (action.equals("createAddress")) {
                        paramsList = addressPresenter.buildCreateAddressParams(getApplicationContext(),helper,paramList);
                        url = urls.createAddressUrl;
                    } else if (action.equals("checkingLoginStatus")) {
                        paramsList = helper.buildWishlistParams(getApplicationContext(), helper);
                        url = urls.loginStatusUrl;
                    } else if (action.equals(intentKeys.fieldsList)) {
                        paramsList = helper.buildKeyParam(getApplicationContext(), helper);
                        url = urls.addressFieldsUrl;
                    } else {
                        paramsList = addressPresenter.buildUpdateAddressParams(getApplicationContext(),helper,addressId,paramList);
                        url = urls.updateAddressUrl;
                    }
                    helper.logDebug(TAG, "paramsList:" + paramsList);
                    // The callback writes result, and doInBackground returns whatever result holds
                    // once post returns.
                    new HttpPoster().post(ctx, url, paramsList, 1, new HttpPoster.ResponseCallback() {
                        @Override
                        public void onError() {
                            if (context != null) {
                                helper.logDebug(TAG, "Async class - web request error: ");
                                error = 1;
                                result = null;
                            }
                        }
                        @Override
                        public void onSuccess(String response) {
                            if (context != null) {
                                helper.logDebug(TAG, "Async class - successfully: ");
                                result = response;
                                helper.logDebug(TAG, "Async class - response: " + result);
                            }
                        }
                    });

                } else {
                    noInternet = 1;
                }
            }
            // Null after no connection, after an error, or when the callback ran after context was
            // cleared.
            return result;
        }


        @Override
        public void onPostExecute(String response) {
            if (!isCancelled()) {
                if (context != null) {
                    helper.logDebug(TAG, "onPostExecute : response from doInBackground: " + response);
                    // No connection is checked before an error, and each flag is reset once it has
                    // been handled.
                    if (noInternet == 1) {
                        if (context != null) {
                            helper.logDebug(TAG, "onPostExecute : no internet layout showing ");
                            showNoInternetLayout();
                            noInternet = 0;
                        }
                    } else if (error == 1) {
                        if (context != null) {
                            // showError hides the form, so a failed request of any kind replaces
                            // the whole page with the error text.
                            showError(strings.somethingWentWrong);
                            helper.logDebug(TAG, "onPostExecute : web Api layout showing ");
                            error = 0;
                        }
                    } else if (context != null) {
                        String cleaned = helper.sanitizeHtml(response);
                        if (action.equals("checkingLoginStatus")) {
                            // parseStatusResponse answers through three callbacks: onStarted leads
                            // to the login page, onFailed to the local login check, and
                            // onCompleted to an error screen and a toast.
                            helper.parseStatusResponse(cleaned, new ActionCallbacks() {
                                @Override
                                public void onStarted() {
                                    if (context != null) {
                                        checkLoginStatusAfterResponse(0);
                                    }
                                }

                                @Override
                                public void onCompleted() {
                                    if (context != null) {
                                        showError(strings.somethingWentWrong);
                                        Toast.makeText(context, strings.somethingWentWrong, Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailed() {
                                    if (context != null) {
                                        checkLoginStatusAfterResponse(1);
                                    }
                                }
                            });

                        } else if (action.equals("CountryList")) {
                            if (context != null) {
                                CountryStateResponseHandler countryStateResponseHandler = new CountryStateResponseHandler();
                                // Each handler receives the shared store that later steps read
                                // (countryStateData here, fieldStore and addressFieldData below)
                                // along with listener, through which the chain continues.
                                countryStateResponseHandler.checkServerResponse(strings, helper, listener, cleaned, countryStateData);
                            }
                        } else if (action.equals("StateList")) {
                            if (context != null) {
                                CountryStateListResponseHandler manageAddressResponseHandler = new CountryStateListResponseHandler();
                                manageAddressResponseHandler.checkServerResponse(helper, listener, cleaned, countryStateData,strings);
                            }
                        } else if (action.equals("downloadAddressInfo")){
                            if (context != null) {
                                EditAddressResponseHandler editAddressResponseHandler= new EditAddressResponseHandler();
                                editAddressResponseHandler.checkServerResponse(strings,helper,listener,cleaned,fieldStore);
                            }
                        } else if (action.equals("createAddress")) {
                            if (context != null) {
                                CreateAddressResponseHandler createAddressResponseHandler= new CreateAddressResponseHandler();
                                createAddressResponseHandler.checkServerResponse(strings,helper,listener,cleaned);
                            }
                        }  else if (action.equals(intentKeys.fieldsList)) {
                            if (context != null) {
                                AddressFieldsResponseHandler addressFieldsResponseHandler= new AddressFieldsResponseHandler();
                                addressFieldsResponseHandler.checkServerResponse(strings,helper,listener,cleaned,addressFieldData);
                            }
                        } else {
                            if (context != null) {
                                UpdateAddressResponseHandler createAddressResponseHandler= new UpdateAddressResponseHandler();
                                createAddressResponseHandler.checkServerResponse(strings,helper,listener,cleaned);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        helper.logDebug(TAG, "onBackPressed");
        // From checkout the page only finishes; otherwise AddressList is started first, and
        // super.onBackPressed runs in both cases.
        if(isFromCheckout){
            finish();
        }else {
            Intent intent = new Intent(context, AddressList.class);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (context != null) {
            // 1111 is the return from the app settings screen, and 0 is the file chooser. Every
            // other code is handled as the login page result.
            if (requestCode == 1111) {
                // After returning from the app settings screen, the storage permission check runs
                // again, so a permission granted there is picked up.
                addressPresenter.checkStoragePermission(helper,context,activity,listener,true);
            } else if (requestCode == 0) {
                showProgress();
                if (resultCode == RESULT_OK) {
                    try {
                        // A result without a data Uri is reported as an error, and any exception
                        // while handling the chosen file is caught and shown as the same generic
                        // toast.
                        if (data.getData() != null) {
                            addressPresenter.handleSelectedFileIntent(helper,data,activity,requestCode,dynamicValues,dynamicImageFiles,addressFieldData,strings,getApplicationContext());
                        } else {
                            helper.showToast(strings.somethingWentWrong, getApplicationContext());
                        }
                    } catch (Exception e) {
                        helper.showToast(strings.somethingWentWrong, getApplicationContext());
                        e.printStackTrace();
                    }
                } else {
                    helper.showToast(strings.noFileSelectedMessage,getApplicationContext());
                }
            } else if (resultCode == RESULT_OK) {
                // A successful login resumes the chain at the custom fields step and skips the
                // login status request.
                isSpinnerReady();
            } else if (resultCode == RESULT_CANCELED) {
                // A cancelled or failed login leaves the page on the error layout; its Reload
                // button starts over from the login check.
                showErrorLayout(strings.loginRequiredMessage);
            } else {
                showErrorLayout(strings.loginRequiredMessage);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 0 is the storage permission request; other codes go to the base class.
        if (requestCode != 0) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
                Map<String, Integer> perms = new HashMap<>();
                // permissions and grantResults are parallel arrays, so index i pairs each name
                // with its result.
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                try {
                    if (perms.containsKey(Manifest.permission.READ_EXTERNAL_STORAGE)
                            ) {
                        if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {
                            addressPresenter.openFileChooser(context,activity);
                        } else {
                            boolean show;
                            // Before API 23 there is no runtime rationale, so show stays false and
                            // the settings route is taken.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                show = shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
                            }
                            else {
                            show = false;
                            }
                            // The explanation dialog appears only when the system asks for a
                            // rationale; after the user has chosen not to be asked again the
                            // system answers false, and the app settings screen is opened instead.
                            if (show) {
                                addressPresenter.showDialog(context,strings,context.getResources().getString(R.string.storage_permission_message), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int i) {
                                        // A button value of 1 asks for the permission again; any
                                        // other choice leaves the form as it is.
                                        if (i == 1) {
                                            addressPresenter.checkStoragePermission(helper,context,activity,listener,true);
                                        } else {

                                            showProgress();
                                        }
                                    }
                                });
                            } else {
                                addressPresenter.openAppSettingsForPermission(helper,context,strings,activity);
                                Toast.makeText(context, context.getResources().getString(R.string.storage_permission_message), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    @Override
    public void onDestroy() {
        // context is cleared first. Every callback and task step checks context != null before
        // it touches a view or helper, so anything that arrives after this point does nothing. Any
        // new callback must test context before using helper, because helper is nulled below.
        context = null;
        countryStateTask.cancel(true);
        addressInfoTask.cancel(true);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        listener = null;
        countryAdapter = null;
        stateAdapter = null;
        helper = null;
        reloadButton.setBackgroundResource(0);
        submitButton.setBackgroundResource(0);
        super.onDestroy();
    }
}
