/*
 * Lists addresses inside a BaseActivity frame, opens the create-address screen and deletes an
 * entry on request. Every network step runs through a new LoadAddressTask whose string argument
 * picks the call: a login check first, then the list download, or a delete built from
 * pendingDeleteAddressId. The login check's result chooses between downloading the list and
 * opening Login_Page, whose result in onActivityResult loads the list or shows a message. Parsed
 * data goes into addressModel, the object the adapter was built over, so adapter notifications
 * redraw it. UI methods return early once onDestroy has cleared attachedContext.
 */
package com.raltanix.user.address_list_page;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltanix.R;
import com.raltanix.logout.BaseActivity;
import com.raltanix.book.list.Timeline;
import com.raltanix.library.ActionCallbacks;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.helper.SharedPrefManager;
import com.raltanix.library.network.ApiUrls;
import com.raltanix.library.network.HttpPoster;
import com.raltanix.shop.homepage.SpacingItemDecoration;
import com.raltanix.user.create_address_page.CreateEditAddress;
import com.raltanix.user.login_page.Login_Page;
import com.bumptech.glide.Glide;

public class AddressList extends BaseActivity implements AddressListView {

    RecyclerView addressRecycler;
    LinearLayoutManager layoutManager;
    SpacingItemDecoration itemDecoration;
    RecyclerView.Adapter addressAdapter;
    /**
     * Passed to AddressResponseParser.checkResponse as the AddressListView that receives list,
     * delete and error results.
     */
    AddressListView activity;
    String logTag = "Address List Page";
    /**
     * Set to this in onCreate and cleared first in onDestroy; the UI methods and the task's
     * callbacks check it, so work finishing after destruction does not touch views.
     */
    Context attachedContext;
    LinearLayout mainContainer;
    TextView headerText;
    TextView noAddressText;
    Button reloadButton;
    ImageView noInternetImage;
    TextView noInternetTitle;
    TextView noInternetDescription;
    TextView loginLoadingText;
    ProgressBar progressBar;
    ProgressDialog progressDialog;
    View noInternetLayout;
    Button createAddressButton;
    /**
     * Id and adapter position of the address awaiting deletion; set by onAddressDeleted before the
     * delete task runs, read by that task, and reset to "" and 0 after any download or delete
     * response is parsed.
     */
    String pendingDeleteAddressId;
    int pendingDeletePosition;
    /**
     * Builds the request parameters for both the list download and the delete call.
     */
    AddressListHelper addressRepository;
    /**
     * Shared by the adapter and the response parser: the parser fills it and deletions remove from
     * it, and the adapter displays it.
     */
    Timeline addressModel;
    /**
     * Initialised here so onDestroy always has a task to cancel, even if no request ever started;
     * each request replaces it, because an AsyncTask instance can be executed only once.
     */
    LoadAddressTask loadTask = new LoadAddressTask();

    /**
     * Sets up the page inside BaseActivity's frame, wires the buttons, styles them from config and
     * ends in initAdapter, which starts the login check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the portrait_only resource flag is true, the screen is locked to portrait.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The layout is inflated into offerFrame, inherited from BaseActivity, so the findViewById
        // calls below resolve views inside it.
        getLayoutInflater().inflate(R.layout.address_list_page, offerFrame);
        activity = this;
        addressRepository = new AddressListHelper();
        addressModel = new Timeline();
        attachedContext = this;
        mainContainer = (LinearLayout) findViewById(R.id.main_container);
        addressRecycler = (RecyclerView) findViewById(R.id.addr_list_lv);
        headerText = (TextView) findViewById(R.id.homepage_trending_now_txtv);
        noAddressText = (TextView) findViewById(R.id.addr_no_address);
        noInternetLayout = findViewById(R.id.no_internetlayout);
        // These four views are looked up inside noInternetLayout, so that included layout must
        // carry these ids.
        noInternetImage = (ImageView) noInternetLayout.findViewById(R.id.InternetView_img);
        noInternetTitle =  (TextView) noInternetLayout.findViewById(R.id.no_intrnt_cnnctn_txtv);
        noInternetDescription =  (TextView) noInternetLayout.findViewById(R.id.internetdescription_txtv);
        reloadButton = (Button) noInternetLayout.findViewById(R.id.reload);
        loginLoadingText = (TextView) findViewById(R.id.login_pg_logging_txtv);
        progressBar = (ProgressBar) findViewById(R.id.offer_zone_pbar);
        // One dialog is created here and reused for every delete; onDestroy dismisses it.
        progressDialog = new ProgressDialog(this);


        // Reload clears the error panel and restarts from the login check, not from the list
        // download.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNoInternetLayout();
                checkLoginStatus();
            }
        });
        createAddressButton = (Button) findViewById(R.id.alp_create_newaddr_btn);
        // The two buttons use the same pair of config colours in opposite order.
        reloadButton.setBackground(helper.createStateDrawable(config.secondaryColor, config.primaryColor));
        createAddressButton.setBackground(helper.createStateDrawable(config.primaryColor, config.secondaryColor));

        int[] imges = {R.drawable.no_internet};

        // Glide loads the no-internet drawable into the panel's image once, at creation.
        Glide.with(getApplicationContext()).load(imges[0]).into(noInternetImage);

        updateButtonColors();

        // finish() runs before startActivity, so this screen is removed and must be started again
        // to show the list later.
        createAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getApplicationContext(), CreateEditAddress.class);
                finish();
                startActivity(in);
            }
        });

        // initAdapter ends by calling checkLoginStatus, so opening the screen always begins with
        // the login request.
        setTabActive(3);
        initAdapter();
    }

    /**
     * Attaches an AddressListAdapter built over addressModel, with spacing decoration and a
     * vertical layout manager; the rows fill in later when the download is parsed into that same
     * model. It ends by starting the login check.
     */
    private void initAdapter() {

        helper.logDebug(logTag, "initAdapter");
        addressAdapter = new AddressListAdapter(attachedContext, strings, config, addressModel);
        itemDecoration = new SpacingItemDecoration(this, R.dimen.offer_zone_list_item_content_internal_padding, R.dimen.item_offsettop);
        addressRecycler.addItemDecoration(itemDecoration);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        addressRecycler.setLayoutManager(layoutManager);
        addressRecycler.setAdapter(addressAdapter);
        addressAdapter.notifyDataSetChanged();
        LoadAddressTask loadTask = new LoadAddressTask();

        checkLoginStatus();
    }

    /*
    applies the header and create button texts and colors
     */
    public void updateButtonColors() {

        // Color.parseColor throws IllegalArgumentException for a colour string it cannot read, so
        // config.headerTextColor and config.buttonTextColor must hold valid colour strings such as
        // "#RRGGBB".
        headerText.setText(strings.addressListTitle);
        int headerTextColor = Color.parseColor(config.headerTextColor);
        headerText.setTextColor(headerTextColor);

        createAddressButton.setText(strings.createAddressText);
        int buttonTextColor = Color.parseColor(config.buttonTextColor);
        createAddressButton.setTextColor(buttonTextColor);
    }

    /**
     * Shown while a delete runs; it cannot be dismissed by back or by a touch outside, so it stays
     * until hideProgressDialog is called from a result or error path.
     */
    public void showProgressDialog() {
        if (attachedContext != null) {
            helper.logDebug(logTag, "alInShowDailogProgressBar");
            progressDialog.setMessage(strings.progressMessage);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    /**
     * Used when the device has no network: both progress indicators are cleared before the helper
     * is given the container, the panel and its title view.
     */
    public void showNoInternetPage() {
        if (attachedContext != null) {
            helper.logDebug(logTag, "alInShowInternetLayout");
            hideProgressBar();
            hideProgressDialog();
            helper.showNoInternetPage(mainContainer, noInternetLayout, noInternetTitle, helper.getStringOrDefault("", strings));
        }
    }

    public void showProgressBar() {
        if (attachedContext != null) {
            helper.logDebug(logTag, "alInShowProgressBar");
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgressDialog() {
        if (attachedContext != null) {
            helper.logDebug(logTag, "alInhideDailogProgressBar");
            if (progressDialog != null) {
                progressDialog.dismiss();
            } else {
                helper.logDebug(logTag, "ProgressDalog is null");
            }
        }
    }

    /* check login status */
    void checkLoginStatus() {
        // First step when the screen opens and on reload: shows the spinner and starts a task with
        // the "checkingLoginStatus" action, whose result reaches onLoginStatusChecked or
        // showApiError.
        if (attachedContext != null) {
            showProgressBar();
            loadTask = new LoadAddressTask();
            loadTask.execute("checkingLoginStatus");
        }
    }

    /* load address list */
    void loadAddressList() {
        // The "downloadList" result goes to AddressResponseParser.checkResponse, which fills
        // addressModel and reports back through this activity's AddressListView methods.
        if (attachedContext != null) {
            showProgressBar();
            loadTask = new LoadAddressTask();
            loadTask.execute("downloadList");
        }
    }

    /*
     hide no internet layout and reset its views for the next attempt
      */
    void hideNoInternetLayout() {
        // Undoes showNoInternet, which hides the image and the description and changes the button
        // to the retry text, so the full no-network panel looks right the next time it is shown.
        if (attachedContext != null) {
            noInternetLayout.setVisibility(View.GONE);
            noInternetImage.setVisibility(View.VISIBLE);
            noInternetDescription.setVisibility(View.VISIBLE);
            reloadButton.setText(strings.reloadText);
        }
    }

    /* navigate user to log in*/
    void navigateToLogin() {
        // The result comes back through onActivityResult, which branches on the result code only.
        if (attachedContext != null) {
            Intent in = new Intent(getApplicationContext(), Login_Page.class);
            in.putExtra("", "");
            startActivityForResult(in, 2);
        }
    }

    /**
     * Reuses the no-internet panel as a plain message panel: the image and the description are
     * hidden, the title carries the given message and the button reads the retry text.
     * onActivityResult calls it when login does not return RESULT_OK.
     */
    void showNoInternet(String message) {
        if (attachedContext != null) {
            // hide progressbar
            hideProgressBar();
            // show no internet layout
            reloadButton.setText(strings.retryText);
            noInternetImage.setVisibility(View.GONE);
            noInternetTitle.setText(message);
            noInternetDescription.setVisibility(View.GONE);
            noInternetTitle.setVisibility(View.VISIBLE);
            noInternetLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The adapter reads addressModel, which the parser fills, so notifying it redraws the current
     * rows; mainContainer is made visible again because showApiError may have hidden it.
     */
    @Override
    public void setAddresses(Timeline addresses) {
        if (attachedContext != null) {
            helper.logDebug(logTag, "alInSetAdapter");
            mainContainer.setVisibility(View.VISIBLE);
            addressAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts a delete. The id and position are kept in fields because the task reads the id in
     * doInBackground and later passes both to the parser. The empty action string falls to the
     * task's delete branch. Example: id "a7" at position 2 posts to deleteAddressUrl with
     * parameters built from "a7", then gives position 2 to checkResponse.
     */
    @Override
    public void onAddressDeleted(String id, int position) {
        if (attachedContext != null) {
            helper.logDebug(logTag, "alInDeleteAddress");
            showProgressDialog();
            pendingDeleteAddressId = id;
            pendingDeletePosition = position;
            loadTask = new LoadAddressTask();
            loadTask.execute("");
        }
    }

    @Override
    public void hideProgressBar() {
        if (attachedContext != null) {
            helper.logDebug(logTag, "alInHideProgressBar");
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDeleteError(String error, int position) {
    }

    /**
     * The delete dialog is dismissed first; an empty message falls back to
     * strings.deleteAddressErrorMessage, and any other text is shown as it is.
     */
    @Override
    public void showErrorToast(String msg) {
        if (attachedContext != null) {
            helper.logDebug(logTag, "alInErrorOnDeleteAddress");
            hideProgressDialog();
            if (msg.length() == 0) {
                helper.showToast(strings.deleteAddressErrorMessage, getApplicationContext());
            } else {
                helper.showToast(msg, getApplicationContext());
            }
        }
    }

    @Override
    public void closeOnError() {
    }

    /**
     * Also reached from onAddressDeletedFromAdapter when the last address is removed; it clears
     * both progress indicators and shows the empty-list text inside mainContainer.
     */
    @Override
    public void showNoAddressMessage() {
        if (attachedContext != null) {
            helper.logDebug(logTag, "alInShowNoAddressMessage");
            hideProgressBar();
            hideProgressDialog();
            noAddressText.setText(strings.noAddressMessage);
            noAddressText.setVisibility(View.VISIBLE);
            mainContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Status 0 always leads to the login screen. Any other status also needs a non-empty login
     * value in SharedPrefManager before the list is downloaded. Example: status 1 with a stored
     * value loads the list; status 1 with "" opens Login_Page.
     */
    void onLoginStatusChecked(int status) {
        if (attachedContext != null) {
            helper.logDebug(logTag, "checkingLoginStatusAfterResponse :  checking user login status");
            helper.logDebug(logTag, "checkingLoginStatusAfterResponse");
            // check user login status
            if (status == 0) {
                // session expired on server
                helper.logDebug(logTag, "user is not looged inon server - session expired sending to login page ");
                hideProgressBar();
                navigateToLogin();
            } else {
                SharedPrefManager userSession = new SharedPrefManager(attachedContext.getApplicationContext());
                if (!userSession.getLoginStatus().equals("") && userSession.getLoginStatus().length() != 0) {
                    // user is looged in
                    loadAddressList();
                } else {
                    // user is not looged in
                    helper.logDebug(logTag, "user is not looged in... sending to login page ");
                    navigateToLogin();
                }
            }
        }
    }

    /**
     * RESULT_OK loads the list directly, without another login check; every other result code
     * shows strings.loginCancelledMessage in the message panel.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (attachedContext != null) {
            if (resultCode == RESULT_OK) {
                //user logged in successfully
                loadAddressList();
            } else if (resultCode == RESULT_CANCELED) {
                showNoInternet(strings.loginCancelledMessage);
            } else {
                showNoInternet(strings.loginCancelledMessage);
            }
        }
    }

    /**
     * Runs one network request per instance. params[0] picks the call: "downloadList",
     * "checkingLoginStatus", or anything else for a delete. doInBackground records a no-network or
     * web-error outcome in flags and the body in response, and onPostExecute turns these into
     * screen updates on the UI thread. The flags belong to the instance, so each new task starts
     * with them clear.
     */
    class LoadAddressTask extends AsyncTask<String, String, String> {

        int noInternetFlag = 0;
        int webErrorFlag = 0;
        String response;
        String action;

        @Override
        protected String doInBackground(String... params) {
            // Local copies are taken at the start, so the callbacks below keep a usable helper
            // after onDestroy nulls the field; if either is already null, nothing is sent and null
            // is returned.
            final Context context = attachedContext;
            final CommonMethods helper = AddressList.this.helper;
            if (context != null && helper != null) {
                helper.logDebug(logTag, "doInBackground: called for: " + params[0]);
                action = params[0];
                // Without network nothing is posted: noInternetFlag sends onPostExecute to the
                // no-internet page and response stays null.
                if (helper.isNetworkAvailable(context.getApplicationContext())) {
                    ApiUrls urls = new ApiUrls();

                    // build params and Url
                    String paramList = "";
                    String Url = "";

                    // Any action other than the two names, including the empty string from
                    // onAddressDeleted, posts a delete for pendingDeleteAddressId.
                    if (action.equals("downloadList")) {
                        paramList = addressRepository.buildRequestParams(getApplicationContext(), helper, "");
                        Url = urls.addressListUrl; // Load Address API
                    } else if (action.equals("checkingLoginStatus")) {
                        paramList = helper.buildWishlistParams(getApplicationContext(), helper);
                        Url = urls.checkLoginUrl; // check login API
                    } else {
                        paramList = addressRepository.buildRequestParams(getApplicationContext(), helper, pendingDeleteAddressId);
                        Url = urls.deleteAddressUrl; // delete address API
                    }
                    helper.logDebug(logTag, "paramsList:" + paramList);
                    HttpPoster httpPoster = new HttpPoster();
                    // The callback sets response or webErrorFlag; doInBackground returns whatever
                    // response holds once post returns, so the result depends on the callback
                    // having run by then.
                    httpPoster.post(context, Url, paramList, 1, new HttpPoster.ResponseCallback() {
                        @Override
                        public void onError() {
                            if (attachedContext != null) {
                                helper.logDebug(logTag, "Async class - web request error: ");
                                webErrorFlag = 1;
                                response = null;
                            }
                        }

                        @Override
                        public void onSuccess(String data) {
                            if (attachedContext != null) {
                                helper.logDebug(logTag, "Async class - successfully: ");
                                response = data;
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
        public void onPostExecute(String response) {
            // Skipped once the task is cancelled, which onDestroy does.
            if (!isCancelled()) {
                if (attachedContext != null) {
                    helper.logDebug(logTag, "onPostExecute : response from doInBackground: " + response);
                    //check if no internet then show no internet layout
                    if (noInternetFlag == 1) {
                        if (attachedContext != null && attachedContext != null) {
                            helper.logDebug(logTag, "onPostExecute : no internet layout showing ");
                            showNoInternetPage();
                            noInternetFlag = 0;
                        }
                    }
                    //else if error in web response then show error layout
                    else if (webErrorFlag == 1) {
                        if (attachedContext != null) {
                            hideProgressDialog();
                            showApiError(strings.serverErrorMessage);
                            helper.logDebug(logTag, "onPostExecute : web Api layout showing ");
                            webErrorFlag = 0;
                        }
                    } else {
                        if (attachedContext != null) {
                            // replace html line breaks with spaces
                            response = helper.sanitizeHtml(response);
                            response = response.replace("</ br>", " ");
                            response = response.replace("</br>", " ");
                            response = response.replace("<br />", " ");

                            AddressResponseParser responseParser = new AddressResponseParser();

                            // The login-check callbacks map to statuses: onStarted gives 0 (go to
                            // login), onFailed gives 1 (check the stored login), and onCompleted
                            // shows the server error.
                            if (action.equals("checkingLoginStatus")) {
                                helper.parseStatusResponse(response, new ActionCallbacks() {
                                    @Override
                                    public void onStarted() {
                                        if (attachedContext != null) {
                                            onLoginStatusChecked(0);
                                        }
                                    }

                                    @Override
                                    public void onCompleted() {
                                        if (attachedContext != null) {
                                            showApiError(strings.serverErrorMessage);
                                        }
                                    }

                                    @Override
                                    public void onFailed() {
                                        if (attachedContext != null) {
                                            onLoginStatusChecked(1);
                                        }
                                    }
                                });

                            } else {
                                if (attachedContext != null) {
                                    // Download and delete responses both go through checkResponse,
                                    // which gets the shared model, this view and the pending
                                    // delete data; the pending fields are cleared afterwards for
                                    // either call.
                                    responseParser.checkResponse(strings, helper, activity, response, addressModel, pendingDeleteAddressId, pendingDeletePosition);
                                    pendingDeleteAddressId = "";
                                    pendingDeletePosition = 0;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Hides mainContainer, so only setAddresses or showNoAddressMessage makes the list visible
     * again; the error appears both as a toast and in loginLoadingText.
     */
    @Override
    public void showApiError(String error) {
        if (attachedContext != null) {
            helper.logDebug(logTag, "alInShowApiError");
            hideProgressBar();
            loginLoadingText.setText(error);
            loginLoadingText.setVisibility(View.VISIBLE);
            helper.showToast(error, getApplicationContext());
            mainContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Applies a finished delete: dismisses the dialog, shows the message given or, when it is
     * empty, strings.addressDeletedMessage, removes the entry from addressModel and notifies the
     * adapter. When no address ids remain, the empty-list message is shown. Example: deleting
     * position 0 from a one-address list leaves size 0 and shows that message.
     */
    @Override
    public void onAddressDeletedFromAdapter(int addressPosition, String message) {
        if (attachedContext != null) {
            helper.logDebug(logTag, "alInDeleteAddressFromAdapter");
            hideProgressDialog();
            if (message != null && message.length() == 0) {
                helper.showToast(strings.addressDeletedMessage, getApplication());
            } else {
                helper.showToast(message, getApplicationContext());
            }
            addressModel.removeAt(addressPosition);
            addressAdapter.notifyItemRemoved(addressPosition);
            addressAdapter.notifyDataSetChanged();
            if (addressModel.getAddressIds().size() == 0) {
                showNoAddressMessage();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * attachedContext is cleared first, so callbacks still in flight do nothing. The running task
     * is cancelled, the dialog is dismissed so it does not outlive the window, and references,
     * listeners and button backgrounds are released before the superclass is destroyed.
     */
    @Override
    public void onDestroy() {
        attachedContext = null;
        loadTask.cancel(true);
        activity = null;
        itemDecoration = null;
        addressAdapter = null;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        layoutManager = null;
        helper = null;
        createAddressButton.setOnClickListener(null);
        reloadButton.setBackgroundResource(0);
        createAddressButton.setBackgroundResource(0);
        super.onDestroy();
    }
}
