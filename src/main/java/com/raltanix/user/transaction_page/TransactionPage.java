/*
 * Drives a transaction screen through a chain of server requests, each run by a fresh FetchTask
 * whose onPostExecute routes the answer to a parser or a message. Start-up builds the list adapter
 * and asks for the login status; if the parser reports onFailed and a login is saved on the
 * device, the chain fetches the filter statuses, and showStatusList, once called back, fills the
 * spinner and then fetches the transaction list. Choosing a status or a date later reruns only the
 * filter request. The parsers receive this activity as their TransactionPageView and are handed
 * transactionData and filterData, the objects behind the list and the spinner.
 */
package com.raltanix.user.transaction_page;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.raltanix.R;
import com.raltanix.logout.BaseActivity;
import com.raltanix.data.list.NameValueLists;
import com.raltanix.data.list.ProductDetailLists;
import com.raltanix.library.ActionCallbacks;
import com.raltanix.library.helper.SharedPrefManager;
import com.raltanix.library.network.ApiUrls;
import com.raltanix.library.network.HttpPoster;
import com.raltanix.user.login_page.Login_Page;

import java.util.Calendar;
import java.util.Locale;
import com.bumptech.glide.Glide;

/**
 * Screen listing the user's transactions, filtered by a status spinner and from/to date fields.
 * Every callback checks context because onDestroy sets it to null, so a non-null value marks the
 * screen as still alive.
 */
public class TransactionPage extends BaseActivity implements TransactionPageView, DatePickerDialog.OnDateSetListener {

    //region variables
    String logTag = "TransactionPage";

    Context context;
    TextView headerText;
    ListView transactionList;
    ProgressBar loadingBar;
    LinearLayout mainContainer;
    /**
     * This activity seen as TransactionPageView; onPostExecute hands it to the response parsers so
     * they can call back into the screen, and onDestroy clears it.
     */
    TransactionPageView viewCallback;

    Button reloadButton;
    View noInternetLayout;
    TextView noInternetText;
    TextView noInternetDescription;

    TextView statusLabel;
    TextView fromLabel;
    TextView toLabel;
    TextView filtersLabel;
    TextView detailLabel;
    Spinner filterSpinner;
    TextView fromValue;
    TextView toValue;
    TextView fromValueBackground;
    TextView toValueBackground;
    TextView printText;
    ImageButton printButton;
    Bitmap printBitmap;

    TextView loadingStatusText;

    TransactionAdapter transactionAdapter;
    ProductDetailLists transactionData;

    NameValueLists filterData;
    ArrayAdapter<String> filterAdapter;

    ProgressDialog progressDialog;
    /**
     * filterStatus, filterFromDate and filterToDate are written by startFilter just before it
     * executes a "filter" task, whose doInBackground reads them to build the request, so they hold
     * the latest filter run's values.
     */
    String filterStatus;
    TransactionParams transactionApi;
    /**
     * Begins as a task that never runs, so onDestroy always has one to cancel. Each request stores
     * a new FetchTask here because an AsyncTask can execute only once; onDestroy therefore cancels
     * only the latest task.
     */
    FetchTask fetchTask = new FetchTask();

    String filterFromDate, filterToDate;

    /**
     * Set from the fields and the spinner when a date field is tapped; onDateSet sends
     * selectedFilter from that tap, but reads both dates again from the fields after filling one.
     */
    String fromDate;
    String toDate;
    String selectedFilter;

    boolean fromDatePicked;
    boolean toDatePicked;
    /**
     * Boxed, but assigned false in onCreate before the spinner listener is attached, so the
     * listener's test never unboxes null.
     */
    Boolean spinnerInitialised;

    private ImageView internetImage;

    //endregion


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The portrait_only resource can differ by configuration qualifier, so only configurations
        // where it is true lock the screen to portrait.
        if(getResources().getBoolean(R.bool.portrait_only)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The page layout is inflated into offerFrame from BaseActivity instead of becoming the
        // content view, so the activity-level findViewById calls below still reach its views.
        getLayoutInflater().inflate(R.layout.transaction_page, offerFrame);
        spinnerInitialised = false;
        mainContainer = findViewById(R.id.main_container);
        // context doubles as the liveness flag that every callback checks. onDestroy clears it
        // first.
        context = this;
        viewCallback = this;

        transactionApi = new TransactionParams();
        filterData = new NameValueLists();


        noInternetLayout = findViewById(R.id.no_internetlayout);
        noInternetText = (TextView) noInternetLayout.findViewById(R.id.no_intrnt_cnnctn_txtv);

        reloadButton = (Button) noInternetLayout.findViewById(R.id.reload);

        internetImage =(ImageView) noInternetLayout.findViewById(R.id.InternetView_img);

        int ids[] = {R.drawable.no_internet};
        // Glide is given the application context, so this image load is tied to the app's
        // lifecycle rather than to this activity's.
        Glide.with(getApplicationContext()).load(ids[0]).into(internetImage);

        loadingStatusText = findViewById(R.id.login_pg_logging_txtv);
        // These use the same view IDs as fromValue and toValue below; applyLabels colours the
        // background through these references.
        toValueBackground = (TextView) findViewById(R.id.myorders_to_value);
        fromValueBackground = (TextView) findViewById(R.id.myorders_from_value);
        loadingBar = (ProgressBar) findViewById(R.id.offer_zone_pbar);
        // Made up front so showProgressDialog and hideProgressDialog find a dialog; onDestroy
        // dismisses it.
        progressDialog = new ProgressDialog(context);

        noInternetDescription = (TextView) noInternetLayout.findViewById(R.id.internetdescription_txtv);

        filtersLabel = (TextView) findViewById(R.id.myorders_filters_txtv);
        fromLabel = (TextView) findViewById(R.id.myorders_from_txtv);
        toLabel = (TextView) findViewById(R.id.myorders_to_txtv);
        statusLabel = (TextView) findViewById(R.id.myorders_status_txtv);
        detailLabel = (TextView) findViewById(R.id.trans_pg_trans_dtl_txtv);
        printText = (TextView) findViewById(R.id.trans_pg_print_txt);
        printButton = (ImageButton) findViewById(R.id.trans_pg_print_btn);
        //load bitmap
         printBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.print);
        printButton.setImageBitmap(printBitmap);



        transactionList = (ListView) findViewById(R.id.trans_page_lv);
        headerText = (TextView) findViewById(R.id.homepage_trending_now_txtv);

        View orderFilters = findViewById(R.id.my_order_filters);
        fromValue = (TextView) orderFilters.findViewById(R.id.myorders_from_value);
        toValue = (TextView) orderFilters.findViewById(R.id.myorders_to_value);
        // Both fields start at today's date, so a status change before any pick sends today as
        // both the from and the to date.
        fromValue.setText(helper.getCurrentDateDmy());
        toValue.setText(helper.getCurrentDateDmy());

        filterSpinner = (Spinner) findViewById(R.id.myorders_delivery_spinner);

        filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
            {
                // The shown row uses android.R.layout.simple_spinner_item, whose root is a
                // TextView, so the cast holds; restyling on each selection keeps the shown status
                // in this size and colour.
                TextView textView = (TextView) view;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.all_textview_size));
                textView.setTextColor(getResources().getColor(R.color.chckout_pg_address_value_txtcolor));


                // the first selection comes from filling the spinner, so it only marks it as ready
                if(spinnerInitialised)
                {
                    fromDate = fromValue.getText().toString();
                    toDate = toValue.getText().toString();
                    // filterData's values list runs parallel to the names shown in the spinner, so
                    // the spinner position picks the status value that is sent, not its displayed
                    // name.
                    selectedFilter = filterData.getValues().get(position);
                    startFilter(fromDate,toDate,selectedFilter);
                }
                else
                {
                    spinnerInitialised = true;
                }
            }
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });
        // Tapping a date field opens a date picker at today's date and reads the spinner status.
        // The two flags record which field was tapped last, and onDateSet fills that one.
        fromValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();

                int fallbackColor = Color.parseColor(config.themeColor);
                fromDatePicked = true;
                toDatePicked = false;
                fromDate = fromValue.getText().toString();
                toDate = toValue.getText().toString();
                // Until the status list is loaded there is no adapter and the position is -1, so
                // no picker is opened.
                if(filterSpinner.getSelectedItemPosition() < 0) { return; }
                selectedFilter = filterData.getValues().get(filterSpinner.getSelectedItemPosition());
                // Calendar.MONTH is zero-based, the same as the month DatePickerDialog reports,
                // which is why onDateSet adds one; for example day 7 with month 0 is written as
                // 07-01 followed by the year.
                new DatePickerDialog(context, TransactionPage.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();


            }
        });

        toValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                toDatePicked = true;
                fromDatePicked = false;
                fromDate = fromValue.getText().toString();
                toDate = toValue.getText().toString();
                if(filterSpinner.getSelectedItemPosition() < 0) { return; }
                selectedFilter = filterData.getValues().get(filterSpinner.getSelectedItemPosition());
                new DatePickerDialog(context, TransactionPage.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();


            }
        });

        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reload restarts the whole chain from the login check rather than repeating the
                // failed request.
                hideNoInternet();
                checkLoginStatus();
            }
        });
        reloadButton.setBackground(helper.createStateDrawable(config.buttonColor,config.themeColor));

        setTabActive(3);
        // initAdapter needs transactionList and loadingBar found above and already starts the
        // login check; its result arrives through onPostExecute on the main thread, which cannot
        // run until onCreate returns, so applyLabels still runs first.
        initAdapter();
        applyLabels();
    }

    @Override
    public void onDestroy()
    {
        // Cleared first, so any callback arriving during or after teardown fails its context check
        // before it touches helper or the views nulled below.
        context = null;
        // Cancelling makes onPostExecute skip its work through isCancelled(); passing true also
        // allows interrupting a doInBackground that is still running.
        fetchTask.cancel(true);

        if(progressDialog != null)
        {
            progressDialog.dismiss();
        }
        viewCallback = null;
        transactionAdapter = null;
        helper = null;
        filterAdapter = null;
        reloadButton.setBackgroundResource(0);

        transactionData.clearAll();
        filterData.clearAll();

        // Detaching the listener means no later selection event can index filterData.getValues(),
        // which was just emptied.
        filterSpinner.setOnItemSelectedListener(null);

        super.onDestroy();
    }


    @Override
    public void showStatusList()
    {

        if(context != null)
        {
            helper.logDebug(logTag, "tpInShowFilterAndCallTransationApi");
            // The spinner shows filterData's names; the listener maps a position back to the
            // matching entry in its values list.
            filterAdapter =  new ArrayAdapter<>(context ,android.R.layout.simple_spinner_item,filterData.getNames());

            filterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            filterSpinner.setAdapter(filterAdapter);
            // Passing true makes the spinner lay out its selected row immediately, so
            // getSelectedView below returns a view to style instead of null.
            filterSpinner.setSelection(0,true);

            TextView textView = (TextView)filterSpinner.getSelectedView();
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.all_textview_size));
            textView.setTextColor(getResources().getColor(R.color.chckout_pg_address_value_txtcolor));

            (fetchTask = new FetchTask()).execute("downloadTransaction");
        }
    }

    @Override
    public void showResultList()
    {
        if(context != null)
        {
            helper.logDebug(logTag, "tpInNotifyAdapter");
            // Redraws the rows from transactionData as it now stands and reveals the container;
            // the progress bar and dialog are left to other callbacks.
            transactionAdapter.notifyDataSetChanged();
            showMainContainer();

        }
    }

    @Override
    public void showEmptyState() {
        if(context != null)
        {
            helper.logDebug(logTag, "tpInFilterNoOrErrorResult");
            hideProgressBar();
            hideProgressDialog();
            // Unlike showError, the main container stays visible, so the filters remain usable to
            // try another range.
            loadingStatusText.setText(strings.emptyResultMessage);
            loadingStatusText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(String err)
    {

        if(context != null)
        {
            helper.logDebug(logTag, "tpInShowApiError");
            hideProgressBar();
            hideProgressDialog();
            // Hides the list and filters as well, and reports err both in the status line and as a
            // toast.
            hideMainContainer();
            loadingStatusText.setVisibility(View.VISIBLE);
            loadingStatusText.setText(err);
            helper.showToast(err,getApplicationContext());
        }

    }

    @Override
    public void showFilterResult() {
        if(context != null)
        {
            helper.logDebug(logTag, "tpInFilterResult");
            // Clears any earlier empty or error message before the refreshed rows are drawn.
            loadingStatusText.setVisibility(View.GONE);
            hideProgressDialog();
            transactionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showErrorToast(String msg)
    {
        if(context != null)
        {
            helper.logDebug(logTag, "tpInFilterNoOrErrorResult");
            helper.showToast(msg,getApplicationContext());
        }
    }

    /**
     * Dismisses the dialog through hideProgressDialog() and also writes msg into the status
     * line.
     */
    @Override
    public void showFilterMessage(String msg) {
        if(context != null)
        {
            helper.logDebug(logTag, "tpInFilterNoOrErrorResult");
            hideProgressDialog();
            loadingStatusText.setText(msg);
            loadingStatusText.setVisibility(View.VISIBLE);
        }
    }

    public void showProgressBar()
    {

        if(context != null)
        {
            helper.logDebug(logTag, "tpInShowProgressBar");
            loadingBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgressDialog()
    {

        if(context != null)
        {
            helper.logDebug(logTag, "tpInHideProgressDialog");
            progressDialog.dismiss();
        }
    }

    public void showProgressDialog(String msg)
    {
        if(context != null)
        {
            helper.logDebug(logTag, "tpInSHowProgressDialog");
            // When progressDialog is null this call only creates the dialog; the message is set
            // and the dialog shown on a later call.
            if(progressDialog == null)
            {
                progressDialog = new ProgressDialog(context);
            }
            else
            {
                progressDialog.setMessage(msg);
                // Back and outside touches cannot close the dialog, so it stays until a result
                // path calls hideProgressDialog.
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
        }
    }

    public void showMainContainer() {
        if(context != null)
        {
            helper.logDebug(logTag, "tpInShowMainContainer");
            mainContainer.setVisibility(View.VISIBLE);
        }
    }
    public void hideMainContainer() {
        if(context != null)
        {
            helper.logDebug(logTag, "tpInHideMainContainer");
            mainContainer.setVisibility(View.GONE);
        }
    }

    class FetchTask extends AsyncTask<String, String, String>
    {
        /**
         * Per-task state: result and requestType are set in doInBackground, the two flags by the
         * no-network branch and the error callback, and onPostExecute reads them all and resets a
         * flag it acted on.
         */
        String result;
        String requestType;
        int noInternetFlag = 0,apiErrorFlag =0;
        @Override
        protected String doInBackground(String... params)
        {

            if(context != null)
            {
                helper.logDebug(logTag, "doInBackground: called for: " + params[0]);
                requestType = params[0];
                // Without a network no request is made, result stays null, and onPostExecute shows
                // the no-internet layout.
                if(helper.isNetworkAvailable(context.getApplicationContext()))
                {
                    String URL = null;
                    String urlParams = null;

                    ApiUrls apiUrl = new ApiUrls();

                    // The request type picks the URL and parameters; filterList and
                    // downloadTransaction send the same status parameters to different URLs, and
                    // filter shares the filter URL with filterList.
                    if(requestType.equals("filterList")) {

                        urlParams = transactionApi.createStatusParams(getApplicationContext(), helper);
                        URL = apiUrl.transactionFilterUrl;

                    } else if(requestType.equals("downloadTransaction")) {

                        urlParams = transactionApi.createStatusParams(getApplicationContext(), helper);
                        URL = apiUrl.transactionListUrl;

                    }else if(requestType.equals("checkingLoginStatus")) {

                        urlParams = helper.buildWishlistParams(getApplicationContext(), helper);
                        URL = apiUrl.loginStatusUrl;

                    }
                    else if(requestType.equals("filter")) {

                        // These fields were set by startFilter before execute, and execute
                        // happens-before doInBackground, so the background thread sees that run's
                        // values.
                        urlParams = transactionApi.createResultParams(getApplicationContext(), helper,filterFromDate,filterToDate,filterStatus);
                        URL = apiUrl.transactionFilterUrl;

                    }

                    //calling webservice here
                    HttpPoster poster = new HttpPoster();
                    // The callbacks only store their outcome in result or apiErrorFlag;
                    // doInBackground returns result as it stands when post returns.
                    poster.post(context  , URL ,urlParams, 1, new HttpPoster.ResponseCallback() {
                        @Override
                        public void onError() {
                            if(context != null)
                            {
                                helper.logDebug(logTag, "Async class - web request error: ");
                                apiErrorFlag = 1;
                                result = null;
                            }
                        }
                        @Override
                        public void onSuccess(String response)
                        {
                            if(context != null)
                            {
                                helper.logDebug(logTag, "Async class - successfully: ");
                                result = response;
                                helper.logDebug(logTag, "Async class - response: " + result);
                            }
                        }
                    });
                }
                else
                {
                    noInternetFlag = 1;
                    //show no internet layout
                }
            }
            return result;
        }

        @Override
        public void onPostExecute(String result)
        {
            // A task cancelled by onDestroy does nothing here, whatever it fetched.
            if(!isCancelled())
            {
                if(context != null)
                {
                    helper.logDebug(logTag, "onPostExecute : response from doInBackground: " + result);
                    // No network takes precedence over a server error; the response is parsed only
                    // when neither flag is set.
                    if(noInternetFlag == 1)
                    {
                        if(context != null)
                        {
                            helper.logDebug(logTag, "onPostExecute : no internet layout showing ");
                            showNoInternetLayout();
                            noInternetFlag = 0;
                        }
                    }
                    else if(apiErrorFlag == 1)
                    {
                        if(context != null)
                        {
                            showError(strings.serverErrorMessage);
                            helper.logDebug(logTag, "onPostExecute : web Api layout showing ");
                            apiErrorFlag =0;
                        }
                    }
                    else
                    {
                        if(context != null)
                        {
                            // Every parser below receives the sanitised text rather than the raw
                            // response.
                            result = helper.sanitizeHtml(result);
                            if(requestType.equals("checkingLoginStatus")) {
                                // onStarted leads to the login page via status 0, onFailed
                                // continues to the local login check via status 1, and onCompleted
                                // is shown as a server error.
                                helper.parseStatusResponse(result, new ActionCallbacks() {
                                    @Override
                                    public void onStarted() {
                                        if(context != null)
                                        {
                                            onLoginStatusChecked(0);
                                        }

                                    }

                                    @Override
                                    public void onCompleted() {
                                        if(context != null)
                                        {
                                            showError(strings.serverErrorMessage);
                                        }
                                    }

                                    @Override
                                    public void onFailed() {
                                        if(context != null)
                                        {
                                            onLoginStatusChecked(1);
                                        }
                                    }
                                });
                            }
                           else if(requestType.equals("filterList")) {
                                
                                if(context != null)
                                {
                                    // filterData is handed to the status parser together with
                                    // viewCallback; the spinner is filled only when showStatusList
                                    // is called back.
                                    TransactionFilterStatusWebApi filterStatus = new TransactionFilterStatusWebApi();
                                    filterStatus.checkServerResponse(strings,helper, viewCallback, result, filterData);
                                }


                            } else if(requestType.equals("downloadTransaction")) {
                                
                                if(context != null)
                                {
                                    TransactionWebApi transactionWebApi = new TransactionWebApi();
                                    // Both the full list and filter answers are parsed against the
                                    // same transactionData the adapter reads.
                                    transactionWebApi.checkServerResponse(helper,strings, result,transactionData,viewCallback);
                                }


                            }else if(requestType.equals("filter")) {
                               
                                if(context != null)
                                {
                                    TransactionFilterResultWebApi filterResult = new TransactionFilterResultWebApi();
                                    filterResult.checkServerResponse(strings,helper,viewCallback,result,transactionData);
                                }


                            }
                            
                        }
                    }
                }
            }
        }

    }


    void checkLoginStatus()
    {
        if(context != null)
        {
            (fetchTask = new FetchTask()).execute("checkingLoginStatus");
        }
    }
   void onLoginStatusChecked(int status)
    {
        if(context != null)
        {
            helper.logDebug(logTag, "checkingLoginStatusAfterResponse");
            helper.logDebug(logTag, "checkingLoginStatusAfterResponse :  checking user login status");

            // Status 0 comes from the parser's onStarted and always opens the login page; any
            // other value falls back to the login state saved on the device.
            if (status == 0) {

                helper.logDebug(logTag, "user is not looged inon server - session expired sending to login page ");

                openLoginPage();
            } else {
                SharedPrefManager sharedPrefManager = new SharedPrefManager(context.getApplicationContext());

                // An empty saved login status also sends the user to login; otherwise the download
                // chain starts with the filter statuses.
                if (sharedPrefManager.getLoginStatus().equals("") || sharedPrefManager.getLoginStatus().length() == 0)
                {
                    helper.logDebug(logTag, "user is not looged in... sending to login page ");
                    openLoginPage();
                }
                else {

                    downloadTransactions();
                }
            }
        }
    }

    /**
     * The picked date goes into the tapped field, in getCurrentDateDmy's form, and the filter then
     * reruns with both field texts and the status read at the tap.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        (fromDatePicked ? fromValue : toValue).setText(String.format(Locale.US, "%02d-%02d-%04d", day, month + 1, year));
        startFilter(fromValue.getText().toString(), toValue.getText().toString(), selectedFilter);
    }

    /**
     * The filter's status list comes first: showStatusList fills the spinner and then downloads the
     * transactions.
     */
    void downloadTransactions()
    {
        if(context != null)
        {
            (fetchTask = new FetchTask()).execute("filterList");
        }
    }
    public void startFilter(String from , String to ,String status)
    {
        if(context != null)
        {
            helper.logDebug(logTag, "tpInFilterInitiated");
            loadingStatusText.setVisibility(View.GONE);
            showProgressDialog(strings.loadingMessage);
            // Old rows are cleared and redrawn empty at once, so stale rows disappear while the
            // dialog waits.
            transactionData.clearAll();
            transactionAdapter.notifyDataSetChanged();
            filterFromDate = from;
            filterToDate = to;
            filterStatus =status;

            (fetchTask = new FetchTask()).execute("filter");
        }
    }

    void openLoginPage()
    {
        if(context != null)
        {
            Intent loginPage = new Intent(getApplicationContext(), Login_Page.class);
            loginPage.putExtra("","");
            startActivityForResult(loginPage, 2);
        }
    }

    void initAdapter()
    {
        // transactionData is created only here and the adapter keeps this reference, so later code
        // clears and hands out this same object instead of replacing it.
        transactionData = new ProductDetailLists();
        helper.logDebug(logTag,"settingAdapter");
        transactionAdapter  = new TransactionAdapter(context,strings,config,transactionData);
        transactionList.setAdapter(transactionAdapter);
        // The progress bar stays visible until a result callback hides it, and the login check is
        // the first request of the chain.
        showProgressBar();
        checkLoginStatus();
    }
    public void applyLabels()
    {
        headerText.setText(strings.transactionsTitle);
        // Each config colour goes through Color.parseColor, which throws IllegalArgumentException
        // on a string it cannot parse, ending onCreate.
        headerText.setTextColor(Color.parseColor(config.headingColor));
        filtersLabel.setText(strings.filtersText);
        fromLabel.setText(strings.fromText);
        fromLabel.setTextColor(Color.parseColor(config.filterLabelColor));
        toLabel.setText(strings.toText);
        toLabel.setTextColor(Color.parseColor(config.filterLabelColor));
        statusLabel.setText(strings.statusText);
        statusLabel.setTextColor(Color.parseColor(config.filterLabelColor));
        fromValueBackground.setBackgroundColor(Color.parseColor(config.filterValueBackgroundColor));
        toValueBackground.setBackgroundColor(Color.parseColor(config.filterValueBackgroundColor));
        detailLabel.setText(strings.transactionDetailsText);
        printText.setText(strings.printLabel);
    }

    public void showNoInternetLayout()
    {
        if(context != null)
        {
            helper.logDebug(logTag, "tpInShowInternetLayout");
            hideProgressBar();
            hideProgressDialog();
            helper.showNoInternetPage(mainContainer, noInternetLayout, noInternetText,  helper.getStringOrDefault("", strings));

        }
    }

    void hideNoInternet()
    {

        if(context != null)
        {
            // Undoes what showErrorMessage changes: image, description and reload label come back,
            // and the layout is hidden.
            noInternetLayout.setVisibility(View.GONE);
            internetImage.setVisibility(View.VISIBLE);
            noInternetDescription.setVisibility(View.VISIBLE);
            reloadButton.setText(strings.reloadText);

        }
    }

    @Override
    public void hideProgressBar()
    {
        if(context != null)
        {
            helper.logDebug(logTag, "tpInHideProgressBar");
            loadingBar.setVisibility(View.GONE);
        }
    }

    void showErrorMessage(String errorMsg)
    {
        if(context != null)
        {
            hideProgressBar();
            // Reuses the no-internet layout for a login message: the button reads retry, and image
            // and description are hidden until hideNoInternet restores them.
            reloadButton.setText(strings.retryText);
            internetImage.setVisibility(View.GONE);
            noInternetText.setText(errorMsg);
            noInternetDescription.setVisibility(View.GONE);
            noInternetText.setVisibility(View.VISIBLE);
            noInternetLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(context != null)
        {
            // Only resultCode is checked, not the request code 2 used by openLoginPage: a
            // successful login starts the download chain, and any other result shows
            // loginRequiredMessage.
            if (resultCode == RESULT_OK) {

                downloadTransactions();

            }
            else if (resultCode == RESULT_CANCELED)
            {
                showErrorMessage(strings.loginRequiredMessage);
            }
            else
            {
                showErrorMessage(strings.loginRequiredMessage);
            }
        }
    }


}
