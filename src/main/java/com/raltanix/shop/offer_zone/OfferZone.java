/*
 * Shows offer products in a paged list with category and discount filter spinners. onCreate finds
 * the views, styles the header and logs intent extras. setupSpinners then builds the adapters and
 * runs LoadOffersTask with an empty query, which posts to the offer-zone URL off the main thread.
 * onPostExecute passes the body through OfferResponseHandler and OfferDataParser, which fill
 * offerDataHolder and filterLists and, on success, call loadMoreData to refresh the spinners and
 * hand the next offset window to LoadMoreHandler. activityContext doubles as a liveness flag:
 * onDestroy clears it and most UI methods check it first.
 */
package com.raltanix.shop.offer_zone;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltanix.R;
import com.raltanix.logout.BaseActivity;
import com.raltanix.cart.AddToCartResponseHandler;
import com.raltanix.data.model.product.ProductData;
import com.raltanix.data.model.product.ProductResponse;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.helper.SharedPrefManager;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.library.network.ApiUrls;
import com.raltanix.library.network.HttpPoster;
import com.raltanix.shop.homepage.HomePage;
import com.raltanix.shop.product_page.Product_Page;

public class OfferZone extends BaseActivity implements OfferZoneView {

    public RecyclerView offerRecyclerView;
    Context activityContext;
    String logTag = "OfferZone";
    /**
     * Page counter passed to LoadMoreHandler; starts at 1 and grows by one after each loadMoreData
     * call.
     */
    int pageNumber = 1;
    int pageSize = 10;
    /**
     * Index in offerDataHolder where the next page starts; advances by pageSize on every
     * loadMoreData call, including the last, shorter one.
     */
    int loadedOffset;
    /**
     * Number of items handed to the list so far; the load-more listener treats loadedTotal equal
     * to the number of names as the end of the data.
     */
    int loadedTotal;
    TextView trendingTitleText, errorText, filtersText;
    LinearLayout mainLayout;
    ProgressBar progressBar, loadMoreProgressBar;
    ImageView cancelImage;
    ArrayAdapter<String> categoryAdapter, discountAdapter;
    CommonMethods logger;
    Spinner categorySpinner, discountSpinner;
    ProductResponse offerDataHolder;
    ProductData pojoHelper;
    ProgressDialog progressDialog;
    ReviewParamsBuilder apiService;
    ApiKeys constants = new ApiKeys();
    OfferZoneView view;
    /**
     * Created in setupSpinners; OfferDataParser replaces its lists through the setters, which is
     * why the spinner adapters read through it on every call.
     */
    FilterLists filterLists;
    String productId, variantId;
    /**
     * Created with the activity and executed once by setupSpinners; an AsyncTask instance cannot
     * be executed twice, and onDestroy cancels it.
     */
    LoadOffersTask loadTask = new LoadOffersTask();
    OfferZoneAdapter offerAdapter;
    View noInternetLayout;
    Button reloadButton;

    public OfferZone() {
        new LoadOffersTask();
    }


    /**
     * Color.parseColor throws IllegalArgumentException on a malformed color string, so the config
     * colors must be valid strings such as "#000000".
     */
    public void applyHeaderStyle() {
        if (activityContext != null) {

            trendingTitleText.setText(strings.offerZoneTitle);
            int trendingNowTextColor = Color.parseColor(config.blackColor);
            trendingTitleText.setTextColor(trendingNowTextColor);

            filtersText.setText(strings.filtersTitle);
            int textFiltersColor = Color.parseColor(config.offerFiltersColor);
            filtersText.setTextColor(textFiltersColor);
        }
    }

    /**
     * Logs the "notif" extra, or its absence (the shell's menu and tab start the page without
     * it). This runs before the offer request starts.
     */
    public void handleIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("notif")) {
            String value = extras.getString("notif");
            logger.logDebug(logTag, "getIntentNotificationValue:" + value);
        } else {
            logger.logDebug(logTag, "get intent bundle is null");
        }
    }


    /**
     * getCount and getItem read the list that filterLists holds at the moment of each call.
     */
    void setupSpinners() {
        // offerDataHolder and filterLists are created here, so this must run before the task
        // starts. The pojoHelper and list adapter that onCreate builds afterwards still exist
        // before any result arrives, because onPostExecute runs on the main thread only after
        // onCreate has returned.
        offerDataHolder = new ProductResponse();
        filterLists = new FilterLists();
        // ArrayAdapter keeps the list passed to its constructor, but the parser later swaps in new
        // lists through the setters; without these overrides the spinners would keep showing the
        // original empty list.
        categoryAdapter = new ArrayAdapter<String>(this, R.layout.oz_filters_text_style, R.id.text, filterLists.getCategories()) {


            @Override
            public int getCount() {
                return filterLists.getCategories().size();
            }

            @Override
            public String getItem(int position) {
                return filterLists.getCategories().get(position);
            }

        };
        categoryAdapter.setDropDownViewResource(R.layout.oz_filters_text_style);
        categorySpinner.setAdapter(categoryAdapter);


        discountAdapter = new ArrayAdapter<String>(this, R.layout.oz_filters_text_style, R.id.text, filterLists.getDiscounts()) {


            @Override
            public int getCount() {
                return filterLists.getDiscounts().size();
            }

            @Override
            public String getItem(int position) {
                return filterLists.getDiscounts().get(position);
            }

        };
        discountAdapter.setDropDownViewResource(R.layout.oz_filters_text_style);
        discountSpinner.setAdapter(discountAdapter);

        showProgressBar();
        // An empty query selects the offer-zone URL in doInBackground and the offer parser in
        // onPostExecute.
        loadTask.execute("");
    }

    public void hideProgressBar() {
        if (activityContext != null) {
            logger.logDebug(logTag, "OfferInHidePrgressBar");
            progressBar.setVisibility(View.GONE);
        }
    }

    public void hideProgressDialog() {
        if (activityContext != null) {

            logger.logDebug(logTag, "offerInHidePrgressDialog");
            progressDialog.dismiss();
        }
    }

    @Override
    public void setAdapter() {
        if (activityContext != null) {
            logger.logDebug(logTag, "OfferInSetAdapter");
            loadMoreProgressBar.setVisibility(View.GONE);
            offerAdapter.notifyDataSetChanged();
            offerAdapter.resetLoading();


            hideProgressBar();
            showMainLayout();
        }
    }

    public void showMainLayout() {
        if (activityContext != null) {
            logger.logDebug(logTag, "OfferInShowMainLayout");
            hideProgressBar();
            mainLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showProgressBar() {
        if (activityContext != null) {
            logger.logDebug(logTag, "OfferInShowPrgressBar");
            progressBar.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Hides the list and every progress indicator so that only the error text is left on screen;
     * both the parser and the task route failures here.
     */
    @Override
    public void showApiError(String error) {
        if (activityContext != null) {
            logger.logDebug(logTag, "OfferInShowApiErrorLayout");
            mainLayout.setVisibility(View.GONE);
            hideProgressBar();
            hideProgressDialog();
            errorText.setText(error);
            errorText.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Its reload button calls recreate, which rebuilds the activity and runs a fresh
     * LoadOffersTask through onCreate and setupSpinners.
     */
    public void showNoInternetLayout() {
        if (activityContext != null) {
            logger.logDebug(logTag, "OfferInShowNoInternetLayout");
            hideProgressBar();
            hideProgressDialog();
            noInternetLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void loadMoreData() {
        if (activityContext != null) {


            logger.logDebug(logTag, "offerInLoadMorePojoData");
            // Both spinners are refreshed here because the parser replaces the filter lists just
            // before calling this method.
            discountAdapter.notifyDataSetChanged();
            categoryAdapter.notifyDataSetChanged();


            // Takes a full page when at least pageSize items remain past loadedOffset, else the
            // remainder. With 23 names and pageSize 10, the first call gives loadedTotal 10 and
            // offset 10, and the second gives 20 and 20. The third adds 23 - 20 = 3 for a total of
            // 23 and moves the offset to 30; the listener then sees 23 equal to 23 and stops
            // loading.
            if (offerDataHolder.getNames().size() - loadedOffset >= pageSize) {
                loadedTotal = loadedTotal + pageSize;
            } else {
                loadedTotal = loadedTotal + offerDataHolder.getNames().size() - loadedOffset;
            }

            // loadedOffset is passed before it is advanced below, while loadedTotal has already
            // been raised to the new end.
            new LoadMoreHandler().loadDataOnScroll(logger, view, strings, loadedOffset, loadedTotal, pageNumber, offerDataHolder, pojoHelper);
            loadedOffset = loadedOffset + pageSize;
            pageNumber = pageNumber + 1;

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks orientation only where the portrait_only resource is true, so the resource can
        // differ per device configuration.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
        getLayoutInflater().inflate(R.layout.activity_main, offerFrame);

        // Assigned before the UI helpers called below, because each of them does nothing while it
        // is null.
        activityContext = OfferZone.this;
        view = OfferZone.this;
        apiService = new ReviewParamsBuilder();
        logger = new CommonMethods();
        trendingTitleText = findViewById(R.id.homepage_trending_now_txtv);
        noInternetLayout = findViewById(R.id.no_internetlayout);
        progressDialog = new ProgressDialog(OfferZone.this);
        reloadButton = noInternetLayout.findViewById(R.id.reload);
        reloadButton.setBackground(logger.createStateDrawable(config.checkoutPaymentBgColor, config.primaryColor));
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recreate();

            }
        });


        progressBar = findViewById(R.id.offer_zone_pbar);
        // Uses the same view id as progressBar, so both fields point at one ProgressBar and
        // showing or hiding either affects the other.
        loadMoreProgressBar = findViewById(R.id.offer_zone_pbar);
        errorText = findViewById(R.id.login_pg_logging_txtv);
        filtersText = findViewById(R.id.offer_zone_filters_txtv);

        mainLayout = findViewById(R.id.container1);
        cancelImage = findViewById(R.id.offer_zone_cancel_imgv);
        categorySpinner = findViewById(R.id.offer_zone_by_category_spinner);
        discountSpinner = findViewById(R.id.offer_zone_by_discount_spinner);
        offerRecyclerView = findViewById(R.id.offerzone_rv);

        // Header styling and intent logging run only after the views and logger above have been
        // assigned, since both dereference them.
        applyHeaderStyle();
        handleIntentExtras();

        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts HomePage without finishing this activity, so it stays in the back stack.
                Intent backIntent = new Intent(getApplicationContext(), HomePage.class);
                startActivity(backIntent);

            }
        });

        // Needs the spinners found above; it also starts the offer request.
        setupSpinners();

        // pojoHelper is shared between the list adapter and LoadMoreHandler, which receives it in
        // loadMoreData.
        pojoHelper = new ProductData();
        offerRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        offerAdapter = new OfferZoneAdapter(getApplicationContext(), strings, config, pojoHelper, offerRecyclerView);
        offerRecyclerView.setAdapter(offerAdapter);

        // Shows the footer progress bar at once if items remain, then after 5000 ms either loads
        // the next page or shows the no-more-data toast. With 23 names, loadedTotal 20 loads the
        // last three; loadedTotal 23 gives the toast and no progress bar.
        OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e("mvoss", "Load More");
                if (offerDataHolder.getNames() != null) {
                    if (loadedTotal != offerDataHolder.getNames().size()) {
                        loadMoreProgressBar.setVisibility(View.VISIBLE);
                    }
                }

                // new Handler() binds to the current thread's looper, here the main thread, so
                // loadMoreData runs where the views can be touched.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("mvoss", "Load More 10");

                        if (offerDataHolder.getNames() != null) {

                            if (loadedTotal == offerDataHolder.getNames().size()) {

                                Toast.makeText(OfferZone.this.getApplicationContext(), R.string.no_more_data, Toast.LENGTH_SHORT).show();
                            } else {
                                loadMoreData();
                            }


                        } else {
                            Toast.makeText(OfferZone.this.getApplicationContext(), R.string.no_more_data, Toast.LENGTH_SHORT).show();
                        }


                    }
                }, 5000);


            }
        };

        offerAdapter.setLoadMoreListener(loadMoreListener);


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Cleared first so that work still in flight, such as HTTP callbacks, onPostExecute and
        // the delayed load-more runnable's loadMoreData, finds it null and skips the UI.
        activityContext = null;
        // cancel(true) may interrupt the background thread, and a cancelled task gets onCancelled
        // instead of onPostExecute.
        loadTask.cancel(true);
        if (progressDialog != null) {
            progressDialog.dismiss();

        }
        view = null;
        offerRecyclerView = null;
        offerAdapter = null;
        logger = null;
        categoryAdapter = null;
        discountAdapter = null;
        reloadButton.setBackground(null);
        super.onDestroy();
    }

    /**
     * Sends one POST whose URL depends on the query: an empty string for the offer list,
     * constants.addToCcart for add-to-cart, and anything else for the wishlist. Results travel
     * through the result field and the two flags, which onPostExecute reads and resets.
     */
    class LoadOffersTask extends AsyncTask<String, String, String> {
        String query;
        int noInternetFlag = 0;
        int apiErrorFlag = 0;
        String result;

        @Override
        protected String doInBackground(String... params) {
            // Reads the fields once into locals; the HTTP callbacks below use this captured
            // logger, so it stays usable even after onDestroy nulls the field.
            final Context context = activityContext;
            final CommonMethods logger = OfferZone.this.logger;
            if (context != null && logger != null) {
                logger.logDebug(logTag, "doInBackground: called for: " + params[0]);
                query = params[0];

                String buildParam;
                if (logger.isNetworkAvailable(context.getApplicationContext())) {
                    buildParam = apiService.buildReviewParams(getApplicationContext(), logger, productId);
                    HttpPoster advanceSearchServerRequest = new HttpPoster();
                    // This local ApiUrls shadows the apiService field; the parameter call above
                    // used the ReviewParamsBuilder field.
                    ApiUrls apiService = new ApiUrls();
                    String baseUrl = "";
                    if (query.equals("")) {
                        baseUrl = apiService.offerZoneUrl;
                    } else if (query.equals(constants.addToCcart)) {
                        baseUrl = apiService.addToCartUrl;
                    } else {
                        baseUrl = apiService.wishlistUrl;
                    }

                    // The result field is returned as soon as post returns, so the response
                    // reaches onPostExecute only if a callback has already run by then.
                    advanceSearchServerRequest.post(context, baseUrl, buildParam, 1, new HttpPoster.ResponseCallback() {
                        @Override
                        public void onSuccess(String result) {
                            if (activityContext != null) {
                                logger.logDebug(logTag, "Async class - successfully: ");
                                LoadOffersTask.this.result = result;
                                logger.logDebug(logTag, "Async class - response: " + LoadOffersTask.this.result);
                            }
                        }

                        @Override
                        public void onError() {
                            if (activityContext != null) {
                                logger.logDebug(logTag, "Async class - web request error: ");
                                // The flag, not the null result, is what makes onPostExecute show
                                // the API error.
                                apiErrorFlag = 1;
                                result = null;
                            }
                        }
                    });
                } else {
                    // Without a network no request is made and result stays null; onPostExecute
                    // checks this flag first.
                    noInternetFlag = 1;
                }
            }
            return result;
        }

        @Override
        public void onPostExecute(String response) {

            if (!isCancelled()) {
                if (activityContext != null) {

                    logger.logDebug(logTag, "onPostExecute : response from doInBackground: " + response);
                    // Checked in this order: no network, then request error, then parsing. Each
                    // flag is reset after use.
                    if (noInternetFlag == 1) {
                        if (activityContext != null) {
                            logger.logDebug(logTag, "onPostExecute : no internet layout showing ");
                            OfferZone.this.showNoInternetLayout();
                            noInternetFlag = 0;
                        }
                    } else if (apiErrorFlag == 1) {
                        if (activityContext != null) {
                            showApiError(strings.apiErrorMessage);
                            logger.logDebug(logTag, "onPostExecute : web Api layout showing ");
                            apiErrorFlag = 0;
                        }
                    } else {
                        if (activityContext != null) {
                            String stringres = logger.sanitizeHtml(response);

                            // Only the empty query goes to the offer parser; add-to-cart and
                            // wishlist replies go to AddToCartResponseHandler with the current
                            // productId and variantId.
                            if (query.equals("")) {
                                if (activityContext != null) {
                                    OfferResponseHandler validator = new OfferResponseHandler();
                                    validator.validateAndParse(logger, view, strings, stringres, offerDataHolder);
                                }

                            } else {
                                if (activityContext != null) {
                                    AddToCartResponseHandler helper = new AddToCartResponseHandler();
                                    helper.sendServerRequest(activityContext.getApplicationContext(), logger, strings, new AddToCartResponseHandler.AddToCartCallback() {


                                        // The status code is stored as the saved product quantity
                                        // and shown on the cart badge, then the progress dialog is
                                        // closed.
                                        @Override
                                        public void onStatusCode(String textMessage, int statusCode) {
                                            if (activityContext != null) {

                                                logger.logDebug(logTag, "onPost:  addToCartSuccess");
                                                logger.showToast(textMessage, getApplicationContext());
                                                SharedPrefManager sharedPrefManager = new SharedPrefManager(getApplicationContext());
                                                sharedPrefManager.saveProductQty(statusCode);
                                                updateCartBadge(statusCode);
                                                hideProgressDialog();
                                            }
                                        }

                                        @Override
                                        public void onSuccess(String textMessage) {
                                            if (activityContext != null) {

                                                logger.logDebug(logTag, "onPost:  wishlistSuccess");
                                                logger.showToast(textMessage, activityContext.getApplicationContext());
                                                hideProgressDialog();
                                            }
                                        }

                                        // Opens the product page for productId instead of adding
                                        // the item; the log marks this as a product with options.
                                        @Override
                                        public void onError(String key) {
                                            if (activityContext != null) {
                                                logger.logDebug(logTag, "onPost:  productHaveOptions");
                                                hideProgressDialog();
                                                Intent productPageIntent = new Intent(activityContext, Product_Page.class);
                                                productPageIntent.putExtra(constants.productId, productId);
                                                startActivity(productPageIntent);
                                            }
                                        }

                                        @Override
                                        public void onMessage(String textMessage, String key) {
                                            if (activityContext != null) {
                                                logger.logDebug(logTag, "onPost:  addToCartAndWishlistError");
                                                hideProgressDialog();
                                                // A key equal to constants.addToCcart shows the cart
                                                // error text; any other key shows the wishlist error
                                                // text.
                                                if (key.equals(constants.addToCcart)) {
                                                    logger.showToast(strings.addToCartErrorMessage, getApplicationContext());
                                                } else {
                                                    logger.showToast(strings.wishlistErrorMessage, getApplicationContext());
                                                }
                                            }
                                        }
                                    }, productId, 1, stringres, variantId);
                                }
                            }
                        }
                        }
                    }

            }
        }
    }
}
