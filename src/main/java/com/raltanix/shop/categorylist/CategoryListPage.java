/*
 * Shows the grid of categories for the category id passed in the intent, inside the frame supplied
 * by BaseActivity. onCreate binds the views and then calls loadFromIntent, which starts
 * LoadCategoriesTask. The task posts a request built by CategoryRequestBuilder on a background
 * thread, then passes the reply in onPostExecute to CategoryResponseHandler. That handler and
 * CategoryJsonParser report back through this activity's CategoryView methods, so showCategories
 * fills the RecyclerView or showError shows a message. The flags noInternet and apiError, set
 * during the request, decide first whether the reply is parsed at all.
 */
package com.raltanix.shop.categorylist;

import android.app.ProgressDialog;
import android.content.Context;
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltanix.R;
import com.raltanix.logout.BaseActivity;
import com.raltanix.book.tags.stores.QuadListBuffer;
import com.raltanix.b.c.stringlists.StringListStore;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.library.network.ApiUrls;
import com.raltanix.library.network.HttpPoster;
import com.raltanix.shop.homepage.SpacingItemDecoration;
import com.raltanix.shop.homepage.adapter.HpSliderAdapter;

import com.bumptech.glide.Glide;

public class CategoryListPage extends BaseActivity implements CategoryView{

    ImageView logoImage;

    String categoryId = null;
    TextView titleView, errorView;
    LinearLayout mainContainer, topBar;
    Context context;
    Button reloadButton;
    View noInternetLayout;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    QuadListBuffer homeData;

    CategoryListAdapter categoryAdapter;
    /**
     * One task object per activity instance; an AsyncTask can execute only once, and a second
     * execute on it throws.
     */
    LoadCategoriesTask loadTask = new LoadCategoriesTask();
    CategoryRequestBuilder requestBuilder;
    CategoryView categoryView;

    String logTag = "Category Page ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so it already holds true while the base class's onCreate
        // runs.
        searchMenuReady = true;
        super.onCreate(savedInstanceState);

        if(this.getResources().getBoolean(R.bool.portrait_only)){
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The category layout must be inflated into offerFrame first, because every findViewById
        // below looks up views from it.
        getLayoutInflater().inflate(R.layout.demo_category_list, offerFrame);
        context = this;
        // The activity itself is the CategoryView passed to the response handler, so parser
        // results come back to showCategories and showError here.
        categoryView = this;
        requestBuilder = new CategoryRequestBuilder();
        homeData = new QuadListBuffer();

        mainContainer = (LinearLayout) findViewById(R.id.main_container_ll);
        errorView = (TextView) findViewById(R.id.login_pg_logging_txtv);
        logoImage = (ImageView)findViewById(R.id.cate_logo_img);
        topBar = (LinearLayout)findViewById(R.id.top_bar_ll);
        recyclerView = findViewById(R.id.category_page_gv_detail);
        titleView = (TextView)findViewById(R.id.homepage_trending_now_txtv);
        // Default title, which loadFromIntent replaces with the name extra when the intent carries
        // a category id.
        titleView.setText("CATEGORIES");

        noInternetLayout = findViewById(R.id.no_internetlayout);
        reloadButton = (Button) noInternetLayout.findViewById(R.id.reload);
        reloadButton.setBackground(helper.createStateDrawable(config.checkoutPaymentBgColor, config.primaryColor));
        topBar.setBackgroundColor(Color.parseColor(config.primaryColor));

        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recreating builds a new activity with a new LoadCategoriesTask, because the
                // current task instance cannot execute a second time.
                CategoryListPage.this.recreate();
            }
        });

        progressDialog = new ProgressDialog(context);
        progressBar = (ProgressBar) findViewById(R.id.offer_zone_pbar);
        reloadButton.setBackground(helper.createStateDrawable(config.checkoutPaymentBgColor, config.primaryColor));
        this.setTabActive(1);
        Glide.with(context).load(Integer.valueOf(R.drawable.white_app_logo)).into(logoImage);
        this.changeToolbarForCategoryList();
        loadFromIntent();
    }


    void loadFromIntent(){
        helper.logDebug(logTag,"gettingIntentDataAndCallApi ");
        ApiKeys apiKeys = new ApiKeys();
        // With no extras at all, the task still runs with categoryId left null and without the
        // progress bar. Extras that lack a category id show the API error and never start a load.
        Bundle extras = getIntent().getExtras();
        // check if the intent data is null
        if (extras != null) {
            // check whether the incoming intent contains a category id or not
            if(extras.containsKey(apiKeys.categoryId) && extras.get(apiKeys.categoryId) != null) {
                helper.logDebug(logTag,"gettingIntentDataAndCallApi - got product Id, calling download product info APi ");
                categoryId = extras.get(apiKeys.categoryId).toString();
                titleView.setText(extras.get(apiKeys.name).toString());
                showProgressBar();
                // The empty string only feeds the log line in doInBackground.
                loadTask.execute("");
            } else
                // got no category id in the intent data
                showError(strings.apiErrorMessage);
        } else {
            // intent data is null
            loadTask.execute("");
        }
    }

    @Override
    public void onDestroy() {
        // onPostExecute checks context for null, so a result that arrives after this point is
        // dropped.
        // A running task still reads context and helper on its background thread, so they are
        // kept until it ends.
        boolean taskRunning = loadTask.getStatus() == AsyncTask.Status.RUNNING;
        if (!taskRunning) {
            context = null;
        }
        // cancel(true) also interrupts the background thread. Once a task is cancelled, AsyncTask
        // calls onCancelled instead of onPostExecute.
        loadTask.cancel(true);
        categoryAdapter = null;
        recyclerView = null;

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (!taskRunning) {
            helper = null;
        }

        this.reloadButton.setBackgroundResource(0);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        helper.logDebug(logTag,"onResume");
        super.onResume();
        helper.logPageViewEvent(this.analytics, "Category List  Page");
    }

    // AsyncTask class to get data from url
    class LoadCategoriesTask extends AsyncTask<String, String, String> {

        String result;
        /**
         * Set on the background thread and read in onPostExecute once doInBackground has returned.
         * noInternet wins over apiError, and either one wins over parsing the result.
         */
        int noInternet = 0,apiError = 0;

        @Override
        protected String doInBackground(String... params) {
            helper.logDebug(logTag,"doInBackground: called for: "+params[0]);

            // Without a network, no request is sent and result stays null; the noInternet flag
            // then makes onPostExecute show the reload page.
            if (helper.isNetworkAvailable(context.getApplicationContext())) {

                HttpPoster httpPoster = new HttpPoster();
                ApiUrls urls = new ApiUrls();
                // The body carries categoryId as it stood when loadFromIntent ran.
                String requestParams = requestBuilder.buildRequestParams(context.getApplicationContext(),helper,categoryId);

                httpPoster.post(context, urls.categoryListUrl, requestParams, 1, new HttpPoster.ResponseCallback() {
                    @Override
                    public void onError() {
                        helper.logDebug(logTag,"Async class - web request error: ");
                        apiError = 1;
                        result = null;
                    }

                    @Override
                    public void onSuccess(String response) {
                        helper.logDebug(logTag,"Async class - successfully: ");
                        result = response;
                        helper.logDebug(logTag,"Async class - response: "+result);
                    }
                });
            } else {
                noInternet = 1;
            }

            // Returns result as it stands when post returns: the response if onSuccess has already
            // run, otherwise null.
            return result;
        }

        @Override
        public void onPostExecute(String resultString) {

            // A task cancelled in onDestroy must not touch views that are being torn down.
            if(this.isCancelled()){
                return;
            }

            if (context != null) {
                helper.logDebug(logTag, "onPostExecute : response from doInBackground: " + resultString);

                if (noInternet == 1) {
                    helper.logDebug(logTag, "onPostExecute : no internet layout showing ");
                    showNoInternetPage();
                    noInternet = 0;
                } else if (apiError == 1) {
                    showError(strings.apiErrorMessage);
                    helper.logDebug(logTag, "onPostExecute : web Api layout showing ");
                    apiError = 0;
                } else {
                    // With neither flag set, the reply goes to the handler. A null or
                    // one-character reply shows the empty-response message there; anything longer
                    // is parsed.
                    CategoryResponseHandler responseHandler = new CategoryResponseHandler();
                    responseHandler.handleResponse(helper, categoryView, strings, resultString, homeData);
                }
            }
        }
    }

    /**
     * Hides the progress bar and shows the message but leaves the main container's visibility
     * unchanged.
     */
    @Override
    public void showError(String message) {
        helper.logDebug(logTag,"catInShowApiErrorLayout");
        hideProgressBar();
        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);
    }

    public void showProgressBar() {
        helper.logDebug(logTag,"catInShowPrgressBar");
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        helper.logDebug(logTag,"catInHidePrgressBar");
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Shows the layout whose reload button recreates the activity.
     */
    public void showNoInternetPage() {
        helper.logDebug(logTag,"catInShowNoInternetLayout");
        hideProgressBar();
        noInternetLayout.setVisibility(View.VISIBLE);
    }

    public void showMainLayout() {
        helper.logDebug(logTag,"catInShowMainLayout");
        hideProgressBar();
        mainContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCategories(StringListStore categoryData) {
        helper.logDebug(logTag,"catInSetAdapter");

        categoryAdapter = new CategoryListAdapter(context, categoryData);
        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(context,2));
        recyclerView.setAdapter(categoryAdapter);

        // The same dimension resource is passed for both spacing arguments.
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(this,
                R.dimen.hp_explore_height,
                R.dimen.hp_explore_height);

        recyclerView.addItemDecoration(itemDecoration);
        HpSliderAdapter sliderAdapter = new HpSliderAdapter(context,homeData);
        // The main container is revealed only after the adapter and layout manager are set, so it
        // first appears with its rows ready.
        showMainLayout();
    }
}
