/*
 * Shows the signed-in user's orders, filtered by a date range and a delivery status, and handles a
 * missing network or an expired session. Each server request runs in a new OrdersLoadTask, and its
 * action string picks the URL and parameters. onPostExecute then either checks the login result or
 * passes the JSON to OrderResponseHandler, which fills the OrderData store behind the list adapter
 * and calls back through the OrdersView methods. Startup checks the session first: orders download
 * only after a nonzero status and a nonempty stored login, otherwise the login screen opens and
 * its result either reloads orders or shows a login-required message. onDestroy cancels the latest
 * task and nulls activeContext, which the view and request methods check before touching anything.
 */
package com.raltanix.user.my_orders;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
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
import com.raltanix.model.orders.OrderData;
import com.raltanix.model.orders.ReadOnlyListHolder;
import com.raltanix.user.login_page.Login_Page;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import com.bumptech.glide.Glide;

/**
 * Implements OrdersView so OrderResponseHandler can drive the screen, and serves as the
 * DatePickerDialog listener for both date fields.
 */
public class MyOrders extends BaseActivity implements OrdersView, DatePickerDialog.OnDateSetListener {
    String logTag = "MyOrders";
    /**
     * Set to this in onCreate and nulled in onDestroy; a null value tells late callbacks and
     * guarded methods to do nothing.
     */
    Context activeContext;
    OrderParamBuilder orderParamBuilder;
    OrdersLoadTask loadTask;
    TextView messageView, filtersView, fromLabelView, toLabelView, statusLabelView, titleView;
    ListView ordersListView;
    ProgressBar progressBar;
    View noInternetLayout;
    ImageView noInternetImage;
    TextView noInternetMessageView;
    TextView internetDescriptionView;
    LinearLayout mainContainer;
    MyOrdersAdapter adapter;
    Button reloadButton;
    /**
     * The same object as this, handed to OrderResponseHandler; nulled in onDestroy.
     */
    OrdersView ordersView;
    /**
     * Shared by the adapter and the response handler: the handler appends rows, and showOrders
     * tells the adapter to redraw them.
     */
    OrderData orderDataStore;
    ApiKeys apiKeys = new ApiKeys();

    Spinner deliverySpinner;
    TextView fromDateView, toDateView;
    /**
     * Starts false and is only ever set to true, by the spinner listener's first event.
     */
    Boolean isSpinnerReady = Boolean.valueOf(false);
    /**
     * Holds the server status values, indexed by spinner position.
     */
    ReadOnlyListHolder deliveryStatuses;
    String deliveryStatus;
    /**
     * Last filter inputs; doInBackground reads them for every action except the login check and
     * filterList.
     */
    String filterFromDate;
    String filterToDate;
    String filterStatus;
    String firstDate;
    String lastDate;

    /**
     * onDateSet decides the target field from isPickingFromDate alone; isPickingToDate is written
     * but not read there.
     */
    boolean isPickingFromDate;
    boolean isPickingToDate;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onDestroy cancels the task held here; every later request stores its new OrdersLoadTask
        // here too.
        loadTask = new OrdersLoadTask();

        // Inflates this screen into the inherited offerFrame, so the findViewById calls below
        // resolve against it.
        getLayoutInflater().inflate(R.layout.my_orders, offerFrame);

        activeContext = this;
        ordersView = this;
        orderParamBuilder = new OrderParamBuilder();
        orderDataStore = new OrderData();
        deliveryStatuses = new ReadOnlyListHolder();
        // The spinner listener indexes this list by position, so the resource array and the
        // spinner's entries must match in count and order.
        deliveryStatuses.setValues(Arrays.asList(getResources().getStringArray(R.array.my_orders_status_values)));

        mainContainer = findViewById(R.id.main_container);
        noInternetLayout = findViewById(R.id.no_internetlayout);
        // This field is what showRetryState and showMessageState toggle.
        noInternetImage = noInternetLayout.findViewById(R.id.InternetView_img);
        noInternetMessageView = noInternetLayout.findViewById(R.id.no_intrnt_cnnctn_txtv);
        internetDescriptionView = noInternetLayout.findViewById(R.id.internetdescription_txtv);

        reloadButton = noInternetLayout.findViewById(R.id.reload);

        int[] imageResources = new int[]{
                R.drawable.no_internet
        };

        // With the application context, Glide ties this load to the application's lifecycle rather
        // than this activity's.
        Glide.with(getApplicationContext())
                .load(Integer.valueOf(imageResources[0]))
                .into(noInternetImage);

        // ***************** ProgressDialog for displaying progress dialog  ****************
        progressDialog = new ProgressDialog(activeContext);
        // Shared inline text for error and no-orders messages; applyFilter hides it again.
        messageView = findViewById(R.id.login_pg_logging_txtv);
        progressBar = findViewById(R.id.offer_zone_pbar);
        filtersView = findViewById(R.id.myorders_filters_txtv);
        fromLabelView = findViewById(R.id.myorders_from_txtv);
        toLabelView = findViewById(R.id.myorders_to_txtv);
        statusLabelView = findViewById(R.id.myorders_status_txtv);
        titleView = findViewById(R.id.homepage_trending_now_txtv);
        // A placeholder that populateLabels replaces with strings.myOrdersTitle later in onCreate.
        titleView.setText("MY ORDERS");

        ordersListView = findViewById(R.id.my_orders_lv);
        deliverySpinner = findViewById(R.id.myorders_delivery_spinner);
        View filterLayout = findViewById(R.id.my_order_filters);
        fromDateView = filterLayout.findViewById(R.id.myorders_from_value);
        toDateView = filterLayout.findViewById(R.id.myorders_to_value);

        // Both fields start at today, so a filter run before any pick sends today as both ends of
        // the range.
        fromDateView.setText(helper.getCurrentDateDmy());
        toDateView.setText(helper.getCurrentDateDmy());

        deliverySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The cast assumes the spinner's item view is a TextView; the selected item is
                // restyled on every selection.
                TextView selectedText = (TextView) view;
                selectedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.all_textview_size)); /* you can set your own size of the selected item by yourself*/
                selectedText.setTextColor(getResources().getColor(R.color.chckout_pg_address_value_txtcolor)); /* you can set your own color of the selected item by yourself*/
                // use position to know the selected item

                // the first selection is fired on setup and only arms the filter
                if (isSpinnerReady) {
                    // For example, position 2 sends the third string of my_orders_status_values.
                    deliveryStatus = deliveryStatuses.getValues().get(position);
                    firstDate = fromDateView.getText().toString();
                    lastDate = toDateView.getText().toString();

                    helper.logDebug(logTag, "firstDate :" + firstDate + "lastDate : " + lastDate + " " + "spinner - selected deliveryStatus: " + deliveryStatus);
                    // Only a status selection starts a filtered load; picking dates alone just
                    // updates the fields until the next selection.
                    applyFilter(firstDate, lastDate, deliveryStatus);
                } else {
                    isSpinnerReady = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        fromDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The picker opens at today's date, not at the date already shown in the field.
                Calendar calendar = Calendar.getInstance();
                int themeColor = Color.parseColor(config.primaryColor);

                // The flags are set before show so that onDateSet knows which field the picked
                // date belongs to.
                isPickingFromDate = true;
                isPickingToDate = false;
                new DatePickerDialog(activeContext, MyOrders.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        toDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();

                isPickingToDate = true;
                isPickingFromDate = false;
                new DatePickerDialog(activeContext, MyOrders.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


        reloadButton.setBackground(helper.createStateDrawable(config.secondaryColor, config.primaryColor));
        /**
         * on Reload button Clicked
         */
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hides the panel and marks the button as reloading; then the login check restarts
                // the whole load chain.
                showRetryState();
                checkLoginStatus();
            }
        });


        // The adapter reads orderDataStore directly, so changes to the store appear after
        // notifyDataSetChanged.
        adapter = new MyOrdersAdapter(activeContext, strings, config, orderDataStore);
        ordersListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        /** Populate labels*/
        populateLabels();

        /** Show progress bar */
        showProgress();
        setTabActive(3);

        /** start fetching data, once the server holds the session (else the user is sent to login)*/
        loadTask.execute("checkingLoginStatus");

        /** Reading intent extra */
        readIntentExtras();
    }


    /**
     * The picked date fills the field whose flag the click set, in getCurrentDateDmy's form. The
     * spinner handler sends both field texts as the filter range.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        (isPickingFromDate ? fromDateView : toDateView).setText(String.format(Locale.US, "%02d-%02d-%04d", day, month + 1, year));
    }

    /**
     * Color.parseColor throws IllegalArgumentException on a string it cannot parse, so the config
     * colors must be valid color strings such as #RRGGBB.
     */
    public void populateLabels() {
        titleView.setText(strings.myOrdersTitle);


        titleView.setTextColor(Color.parseColor(config.titleColor));
        filtersView.setText(strings.filtersLabel);
        fromLabelView.setText(strings.fromLabel);
        fromLabelView.setTextColor(Color.parseColor(config.labelColor));
        toLabelView.setText(strings.toLabel);
        toLabelView.setTextColor(Color.parseColor(config.labelColor));
        statusLabelView.setText(strings.statusLabel);
        statusLabelView.setTextColor(Color.parseColor(config.labelColor));
    }

    @Override
    public void hideProgress() {
        if (activeContext != null) {
            helper.logDebug(logTag, "moInHideProgress");
            progressBar.setVisibility(View.GONE);
        }
    }

    public void showProgress() {
        if (activeContext != null) {
            helper.logDebug(logTag, "moInShowProgress");
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Back presses and outside touches cannot cancel it, so it stays until hideProgressDialog
     * runs: onPostExecute calls that on no network or a request error, showNoProducts calls it,
     * and OrderResponseHandler calls it for filter results.
     */
    public void showProgressDialog(String message) {
        if (activeContext != null) {
            helper.logDebug(logTag, "moInShowProgressDailog");
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        if (activeContext != null) {
            helper.logDebug(logTag, "moInHideProgressDailog");
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    public void hideMainLayout() {
        if (activeContext != null) {
            helper.logDebug(logTag, "moInHideMainLayout");
            mainContainer.setVisibility(View.GONE);
        }
    }

    public void showMainLayout() {
        if (activeContext != null) {
            helper.logDebug(logTag, "moInShowMainLayout");
            mainContainer.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Called by OrderResponseHandler after rows are appended; it refreshes the list, then swaps
     * the inline spinner for the main container.
     */
    @Override
    public void showOrders() {
        if (activeContext != null) {
            helper.logDebug(logTag, "moInShowInformation");
            adapter.notifyDataSetChanged();
            hideProgress();
            showMainLayout();
        }
    }

    /**
     * Leaves any progress dialog to the caller; onPostExecute hides the dialog before calling
     * this.
     */
    public void showNoInternetLayout() {
        if (activeContext != null) {
            helper.logDebug(logTag, "moInShowNoInternetLayout");
            hideProgress();
            helper.showNoInternetPage(mainContainer, noInternetLayout, noInternetMessageView, helper.getStringOrDefault("", strings));
        }
    }

    /**
     * Hides the whole main container so an earlier list does not show beside the error; the
     * message appears both inline and as a toast.
     */
    @Override
    public void showError(String message) {
        if (activeContext != null) {
            helper.logDebug(logTag, "rptInShowApiError");
            hideMainLayout();
            hideProgress();
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
            helper.showToast(message, getApplicationContext());
        }
    }

    /**
     * Unlike showError, this leaves the main container's visibility unchanged.
     */
    @Override
    public void showNoProducts() {
        if (activeContext != null) {
            helper.logDebug(logTag, "moInShowNoProductMessage");
            hideProgressDialog();
            hideProgress();
            messageView.setText(strings.noOrdersMessage);
            messageView.setVisibility(View.VISIBLE);
        }
    }


    void readIntentExtras() {
        if (activeContext != null) {
            Intent intent = getIntent();
            if (intent != null && intent.getExtras() != null) {
                if (intent.getExtras().containsKey("order_list")) {
                    intent.getExtras().getString("order_list").equals("order_list");
                }
            }
        }
    }


    /**
     * onActivityResult ignores request code 2 and reacts only to the result code.
     */
    void redirectToLogin() {
        if (activeContext != null) {
            Intent loginPage = new Intent(getApplicationContext(), Login_Page.class);
            loginPage.putExtra("", "");
            startActivityForResult(loginPage, 2);
        }
    }

    /**
     * Brings back the image and description that showMessageState hides, so a later no-internet
     * page shows them again.
     */
    void showRetryState() {
        if (activeContext != null) {
            noInternetLayout.setVisibility(View.GONE);
            noInternetImage.setVisibility(View.VISIBLE);
            internetDescriptionView.setVisibility(View.VISIBLE);
            reloadButton.setText(strings.reloadingText);
        }
    }

    /**
     * Reuses the no-internet panel as a plain message panel: the image and description are hidden,
     * and only the text and the Reload button stay visible.
     */
    void showMessageState(String message) {
        if (activeContext != null) {
            hideProgress();
            reloadButton.setText(strings.reloadText);
            noInternetImage.setVisibility(View.GONE);
            noInternetMessageView.setText(message);
            internetDescriptionView.setVisibility(View.GONE);
            noInternetMessageView.setVisibility(View.VISIBLE);
            noInternetLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An AsyncTask instance can run only once, so each request makes a new task; storing it here
     * means onDestroy cancels the latest one.
     */
    void checkLoginStatus() {
        if (activeContext != null) {
            (loadTask = new OrdersLoadTask()).execute("checkingLoginStatus");
        }
    }

    /**
     * An empty action falls into doInBackground's last branch, so this posts the filter
     * parameters, built from the stored filter fields, to the filtered orders URL.
     */
    void fetchOrders() {
        if (activeContext != null) {
            (loadTask = new OrdersLoadTask()).execute("");
        }
    }

    /**
     * Clears the shared store first because the response handler appends rows; the dialog shown
     * here is dismissed by that handler when the action equals apiKeys.filter.
     */
    public void applyFilter(String fromDate, String toDate, String status) {
        if (activeContext != null) {
            helper.logDebug(logTag, "moInFilterInitiated");
            messageView.setVisibility(View.GONE); //clear any error messages.
            orderDataStore.clearAll();
            adapter.notifyDataSetChanged();
            filterFromDate = fromDate;
            filterToDate = toDate;
            filterStatus = status;
            showProgressDialog(strings.pleaseWaitMessage);
            // executing filter method
            (loadTask = new OrdersLoadTask()).execute(apiKeys.filter);
        }
    }

    /**
     * A status of 0 always goes to login; any other value still needs a nonempty login status in
     * SharedPrefManager, so status 1 with an empty stored status also redirects.
     */
    void handleLoginStatus(int status) {
        if (activeContext != null) {
            helper.logDebug(logTag, "checkingLoginStatusAfterResponse");
            helper.logDebug(logTag, "checkingLoginStatusAfterResponse :  checking user login status");
            if (status == 0) {
                helper.logDebug(logTag, "user is not looged inon server - session expired sending to login page ");
                redirectToLogin();
                return;
            }

            SharedPrefManager prefManager = new SharedPrefManager(activeContext.getApplicationContext());
            if (!prefManager.getLoginStatus().equals("") && prefManager.getLoginStatus().length() != 0) {
                (loadTask = new OrdersLoadTask()).execute("downloadProducts");
            } else {
                helper.logDebug(logTag, "user is not looged in... sending to login page ");
                redirectToLogin();
            }
        }
    }


    /**
     * Sends one request for the given action and reports the outcome through flags
     * that are read in onPostExecute.
     */
    class OrdersLoadTask extends AsyncTask<String, String, String> {
        /**
         * Kept for onPostExecute, which branches on it once the request is done.
         */
        String action;
        String response;
        /**
         * Set on the background thread and read in onPostExecute, where no-network is checked
         * before the web error.
         */
        int noInternetFlag = 0;
        int webErrorFlag = 0;

        @Override
        protected String doInBackground(String... urls) {
            // Local copies keep this run independent of onDestroy nulling the fields; the helper
            // used in the callbacks below is this copy.
            final Context context = activeContext;
            final CommonMethods helper = MyOrders.this.helper;
            if (context != null && helper != null) {
                // execute must receive the action as its first argument.
                helper.logDebug(logTag, "doInBackground: called for: " + urls[0]);

                action = urls[0];
                if (!helper.isNetworkAvailable(context.getApplicationContext())) {
                    noInternetFlag = 1;
                } else {
                    String url;
                    String urlParam;

                    ApiUrls apiUrls = new ApiUrls();
                    // filterList uses the plain order parameters and the login check uses
                    // buildWishlistParams; every other action, including downloadProducts and
                    // fetchOrders' empty one, uses the filter parameters.
                    if (action.equals("filterList")) {
                        urlParam = orderParamBuilder.buildOrdersParams(getApplicationContext(), helper);
                        url = apiUrls.ordersUrl;
                    } else if (action.equals("checkingLoginStatus")) {
                        urlParam = helper.buildWishlistParams(getApplicationContext(), helper);
                        url = apiUrls.loginStatusUrl;
                    } else {
                        urlParam = orderParamBuilder.buildFilterParams(getApplicationContext(), helper, filterFromDate, filterToDate, filterStatus);
                        url = apiUrls.filteredOrdersUrl;
                    }

                    // The callback stores the outcome in response or webErrorFlag, and response is
                    // returned right after post, so it holds whatever the callback set by then.
                    new HttpPoster().post(context, url, urlParam, 1, new HttpPoster.ResponseCallback() {
                        @Override
                        public void onError() {

                            if (activeContext != null) {
                                helper.logDebug(logTag, "Async class - web request error: ");
                                webErrorFlag = 1;
                                response = null;
                            }
                        }

                        @Override
                        public void onSuccess(String responseVal) {
                            if (activeContext != null) {
                                helper.logDebug(logTag, "Async class - successfully: ");
                                response = responseVal;
                                helper.logDebug(logTag, "Async class - response: " + response);
                            }
                        }
                    });
                }
            }
            // Null when the network is missing, when activeContext or helper was null at the
            // start, or when the request failed.
            return response;
        }

        @Override
        public void onPostExecute(String result) {
            // A task that onDestroy cancelled does nothing here.
            if (!isCancelled()) {
                if (activeContext != null) {
                    helper.logDebug(logTag, "onPostExecute : response from doInBackground: " + result);

                    if (noInternetFlag == 1) {
                        if (activeContext != null) {
                            helper.logDebug(logTag, "onPostExecute : no internet layout showing ");
                            hideProgressDialog();
                            showNoInternetLayout();
                            noInternetFlag = 0;
                        }
                    } else if (webErrorFlag == 1) {
                        if (activeContext != null) {
                            hideProgressDialog();
                            showError(strings.somethingWentWrongMessage);
                            helper.logDebug(logTag, "onPostExecute : web Api layout showing ");
                            webErrorFlag = 0;
                        }
                    } else {
                        if (activeContext != null) {

                            String sanizedResponse = helper.sanitizeHtml(result);
                            if (action.equals("checkingLoginStatus")) {
                                // onStarted leads to status 0 and the login page, onFailed to
                                // status 1 and the download check, and onCompleted to an error
                                // message.
                                helper.parseStatusResponse(sanizedResponse, new ActionCallbacks() {
                                    @Override
                                    public void onStarted() {
                                        if (activeContext != null) {
                                            handleLoginStatus(0);
                                        }
                                    }

                                    @Override
                                    public void onCompleted() {
                                        if (activeContext != null) {
                                            showError(strings.somethingWentWrongMessage);
                                        }
                                    }

                                    @Override
                                    public void onFailed() {
                                        if (activeContext != null) {
                                            handleLoginStatus(1);
                                        }
                                    }
                                });

                            } else {
                                // A filterList result is not parsed; any other action goes to
                                // OrderResponseHandler with the action, which decides which
                                // progress indicator it hides.
                                if (!action.equals("filterList")) {
                                    if (activeContext != null) {
                                        new OrderResponseHandler().checkServerResponse(strings, helper, ordersView, sanizedResponse, orderDataStore, action);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (activeContext != null) {
            // Any result other than RESULT_OK shows the login-required message in the reused
            // panel.
            if (resultCode == Activity.RESULT_OK) {
                fetchOrders();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                showMessageState(strings.loginRequiredMessage);
            } else {
                showMessageState(strings.loginRequiredMessage);
            }
        }
    }


    @Override
    public void onDestroy() {
        // A cancelled AsyncTask skips onPostExecute, so the running request cannot update views
        // after this.
        loadTask.cancel(true);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ordersView = null;
        helper = null;
        reloadButton.setBackgroundResource(0);
        // After this the guarded methods and callbacks return early, so they never touch the
        // nulled helper.
        activeContext = null;
        super.onDestroy();
    }
}
