/*
 * Paging runs on two flags: when either recycler is scrolled to its end, the scroll listener sets
 * canLoadMore false and isLoading true, then starts a new ProductDownloadTask for the current
 * pageNumber. The task posts its request in the background and, in onPostExecute, hands the reply
 * to ProductListResponseParser or AddToCartHandler, which call back into this activity through the
 * ProductListCallback methods. notifyDataLoaded advances pageNumber after each page,
 * requestPage(1) reopens paging after a failed later page, and requestPage(0) closes it when a
 * page comes back empty. onCreate must build the views, adapters and store before the first
 * download starts.
 */
package com.raltanix.shop.categoryproduct_list;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltanix.R;
import com.raltanix.logout.BaseActivity;
import com.raltanix.book.tags.multilists.MultiListStore;
import com.raltanix.library.PrefKeys;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.library.network.ApiUrls;
import com.raltanix.library.network.HttpPoster;
import com.raltanix.library.helper.SharedPrefManager;
import com.raltanix.shop.homepage.SpacingItemDecoration;
import com.raltanix.shop.product_page.Product_Page;
import com.raltanix.shop.searchpage.FilterFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Category product listing screen. It reads a category from the launching intent, downloads that
 * category's products page by page into productStore, and shows them as a two-column grid or as a
 * list. It also hosts the sort dialog and the filter fragment. Every UI method checks context
 * first, because onDestroy clears it before nulling views, so late callbacks do nothing.
 */
public class CtgryProductList extends BaseActivity implements ProductListCallback {
    /**
     * mainContainer trades visibility with searchFilterContainer when the filter opens and closes,
     * and it is hidden when the first page fails.
     */
    public LinearLayout mainContainer, sortContainer, filterContainer;
    public FrameLayout searchFilterContainer;
    /**
     * Created once in onCreate and reused: the filter click adds it to searchFilterContainer only
     * the first time, and later clicks only show the container again.
     */
    FilterFragment searchFilterFragment;
    String logTag = "CtgryProductList";
    View noInternetLayout;
    Button reloadButton;
    TextView noInternetText;

    TextView errorText;
    ProgressDialog progressDialog;
    ProgressBar progressBar;
    TextView filtersText,  sortText, selectedSortText, categoryNameText;
    ImageView gridViewButton, listViewButton;
    RecyclerView listRecycler;
    RecyclerView gridRecycler;
    RecyclerView sortRecycler;
    CategoryProductListAdapter listAdapter;
    CategoryProductGridAdapter gridAdapter;
    LinearLayoutManager sortLayoutManager;
    Dialog sortDialog;

    Context context;
    /**
     * This activity, passed as the callback to the parsers and the sort adapter; onDestroy sets it
     * to null.
     */
    ProductListCallback view;
    /**
     * Shared by both adapters, the sort call and the list parser, so one sort or page load changes
     * what the grid and the list both show.
     */
    MultiListStore productStore;
    ProductListRequestHelper productApi;

    /**
     * Set from prefKeys.gridAdapterKey before each further page request, and passed to
     * refreshAdapters in requestPage.
     */
    String pageToken = "";
    /**
     * Filled in setupAdapters, with one map per sort choice stored under the key "sorting".
     */
    ArrayList<HashMap<String, String>> sortItems = new ArrayList<>();
    String categoryId = null;
    String productId = "";
    String sortOrder = "";
    /**
     * Scratch values that both scroll listeners overwrite on each downward scroll.
     */
    int visibleItemCount, firstVisibleItem,
            totalItemCount;
    boolean loadingStarted;
    ApiKeys keys = new ApiKeys();
    /**
     * This first task is the only one onDestroy cancels; each later page runs a new
     * ProductDownloadTask, because an AsyncTask instance can be executed only once.
     */
    ProductDownloadTask downloadTask = new ProductDownloadTask();

    /**
     * The page to request next. It starts at 1 and notifyDataLoaded adds 1 after each page, which
     * lets the error and empty handlers tell the first page (full-screen message) from later ones
     * (toast).
     */
    int pageNumber = 1;
    /**
     * canLoadMore lets a scroll to the end start a fetch, and isLoading blocks a second fetch
     * while one is running; requestPage(1) sets them to true and false to reopen paging, and any
     * other action sets them to false and true to close it.
     */
    boolean canLoadMore = true;
    boolean isLoading = false;
    PrefKeys prefKeys = new PrefKeys();

    /**
     * Both labels take config.primaryColor; Color.parseColor throws IllegalArgumentException if
     * that string is not a valid colour.
     */
    public void styleFilterSortText() {
        if (context != null) {
            int color = Color.parseColor(config.primaryColor);
            filtersText.setTextColor(color);
            filtersText.setText(strings.filterLabel);
            sortText.setTextColor(color);
            sortText.setText(strings.sortLabel);
        }
    }

    public void hideMainLayout() {
        if (context != null) {
            helper.logDebug(logTag, "csproductInHideMainLayout");
            mainContainer.setVisibility(View.GONE);
        }
    }

    public void hideProgress() {
        if (context != null) {
            helper.logDebug(logTag, "csproductInHideProgress");
            progressBar.setVisibility(View.GONE);
        }
    }
    public void showMainLayout() {
        if (context != null) {
            helper.logDebug(logTag, "csproductInShowMainLayout");
            mainContainer.setVisibility(View.VISIBLE);
        }
    }
    public void showProgress() {
        if (context != null) {
            helper.logDebug(logTag, "csproductInShowProgress");
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both the category id extra and the name extra must be present and non-null; otherwise the
     * error text is shown and no download starts.
     */
    void loadCategoryFromIntent() {
        helper.logDebug(logTag, "gettingIntentDataAndCallApi ");
        new PrefKeys();

        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey(keys.categoryId) && extras.get(keys.categoryId) != null && extras.containsKey(keys.name) && extras.get(keys.name) != null) {
            if (context != null) {
                // toString accepts the id whether the extra was stored as a number or as a string.
                categoryId = extras.get(keys.categoryId).toString();
                categoryNameText.setText(extras.getString(keys.name));
                categoryNameText.setTextColor(Color.parseColor(config.blackColor));
                helper.logDebug(logTag, "gettingIntentDataAndCallApi - got product Id, calling download product info APi category_Id" + categoryId);
                helper.logDebug(logTag, "gettingIntentDataAndCallApi - got product Id, calling download product info APi category name" + extras.getString(keys.name));
                showProgress();
                // Runs the field task, the only one onDestroy can cancel; pageNumber is still 1
                // here, so this fetches the first page.
                downloadTask.execute("downloadList");
            }
        } else {
            showApiError(strings.unexpectedErrorMessage);
        }
    }

    public void setupAdapters() {
        if (context != null) {
            helper.logDebug(logTag, "settingAdapterForSort");
            // requestWindowFeature has to come before setContentView, or the dialog throws.
            sortDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            sortDialog.setCancelable(true);
            sortDialog.setContentView(R.layout.ctgryprd_sort_dialog);

            sortRecycler = (RecyclerView) sortDialog.findViewById(R.id.ctrgyprd_sort_rcv);
            sortLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            sortRecycler.setLayoutManager(sortLayoutManager);
            // Appends to sortItems without clearing it first, so the sort list is only correct if
            // this method runs once per activity.
            for (String choice : getResources().getStringArray(R.array.catalogue_sort_choices)) {
                HashMap<String, String> sortItem = new HashMap<>();
                sortItem.put("sorting", choice);
                sortItems.add(sortItem);
            }
            SortOptionsAdapter sortAdapter = new SortOptionsAdapter(view, sortItems, config, strings);
            sortRecycler.setAdapter(sortAdapter);

            // Two columns; the scroll listener below uses this manager's counts to detect the end
            // of the grid.
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(CtgryProductList.this, 2);
            gridRecycler.setLayoutManager(gridLayoutManager);
            gridRecycler.addItemDecoration(new SpacingItemDecoration(CtgryProductList.this, R.dimen.hp_explore_height, R.dimen.hp_explore_height));
            gridAdapter = new CategoryProductGridAdapter(context, strings, config, productStore, new CategoryProductGridAdapter.ProductActionListener() {
                @Override
                public void onProductAction(String productId, TextView pNameTextView, String imageUrl, String productName, ImageView mProductImage) {
                    // The product image and name are shared elements named "p_image" and "p_name",
                    // so the transition animates them into the product page when its views carry
                    // the same names.
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(CtgryProductList.this, new Pair<View, String>(mProductImage, "p_image"), new Pair<View, String>(pNameTextView, "p_name"));
                    Intent intent = new Intent(context, Product_Page.class);
                    intent.putExtra(keys.productId, productId);
                    intent.putExtra(keys.imageUrl, imageUrl);
                    intent.putExtra(keys.name, productName);
                    startActivity(intent, options.toBundle());
                }
            }, helper);
            gridRecycler.setAdapter(gridAdapter);

            final LinearLayoutManager listLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            listRecycler.setLayoutManager(listLayoutManager);
            // The list adapter reads the same productStore as the grid, so each page appears in
            // both views and switching views needs no reload.
            listAdapter = new CategoryProductListAdapter(context, strings, config, productStore, helper);
            listRecycler.setAdapter(listAdapter);

            // Load the next page once the end of the list scrolls into view
            gridRecycler.addOnScrollListener(
                    new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            // dy > 0 restricts the check to downward scrolls, so upward scrolls
                            // and zero-offset callbacks never start a fetch.
                            if (dy > 0) {
                                firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
                                totalItemCount = gridLayoutManager.getItemCount();
                                visibleItemCount = gridLayoutManager.getChildCount();

                                // Fires once the last item is on screen; for example, a first
                                // visible position of 10 plus 6 visible items reaches a total of
                                // 16.
                                if (canLoadMore && (firstVisibleItem + visibleItemCount) >= totalItemCount) {
                                    // Cleared before the isLoading test, so repeated scroll events
                                    // at the end start only one fetch.
                                    canLoadMore = false;
                                    Log.v("...", "Last Item Wow !");

                                    if (!isLoading) {
                                        isLoading = true;
                                        loadingStarted = true;
                                        // addNull adds an entry to productStore, and the posted
                                        // runnable reports an insert at the last index; posting
                                        // delays the notify until after this scroll callback,
                                        // because RecyclerView rejects adapter changes during a
                                        // scroll or layout pass.
                                        productStore.addNull();
                                        gridRecycler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                gridAdapter.notifyItemInserted(productStore.getProducts().size() - 1);
                                                gridAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // pageToken is set here and later passed to
                                        // refreshAdapters by requestPage.
                                        pageToken = prefKeys.gridAdapterKey;
                                        // A new task is needed for each page; the request reads
                                        // pageNumber when it runs in the background.
                                        new ProductDownloadTask().execute("downloadList");
                                    }
                                }
                            }
                        }
                    });

            listRecycler.addOnScrollListener(
                    new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            // Same logic as the grid listener, but with the list's layout manager;
                            // both listeners share the same flags, so only one fetch can run at a
                            // time.
                            if (dy > 0) {
                                firstVisibleItem = listLayoutManager.findFirstVisibleItemPosition();
                                totalItemCount = listLayoutManager.getItemCount();
                                visibleItemCount = listLayoutManager.getChildCount();

                                if (canLoadMore && (firstVisibleItem + visibleItemCount) >= totalItemCount) {
                                    canLoadMore = false;

                                    if (!isLoading) {
                                        isLoading = true;
                                        loadingStarted = true;
                                        productStore.addNull();
                                        listRecycler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                listAdapter.notifyItemInserted(productStore.getProducts().size() - 1);
                                                listAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        pageToken = prefKeys.gridAdapterKey;
                                        new ProductDownloadTask().execute("downloadList");
                                    }
                                }
                            }
                        }
                    });
        }
    }

    public void showSortDialog() {
        if (context != null) {
            helper.logDebug(logTag, "showDialog");
            sortDialog.show();
        }
    }

    /**
     * Shows the given text in errorText after resetState; unlike the first-page path in
     * showMessage, this leaves mainContainer as it is.
     */
    public void showApiError(String error_str) {
        if (context != null) {
            helper.logDebug(logTag, "csproductInShowApiErrorLayout");
            resetState();
            errorText.setText(error_str);
            errorText.setVisibility(View.VISIBLE);
        }
    }

    public void showNoInternet(String request) {
        if (context != null) {
            helper.logDebug(logTag, "csproductInShowNoInternetLayout");
            Toast.makeText(context, strings.noInternetToastMessage, Toast.LENGTH_SHORT).show();
            // A failed first page replaces the screen with the no-internet page, whose reload
            // button recreates the activity; a failed later page only calls requestPage(1), so the
            // next scroll to the end tries again; any cart or wishlist request just closes the
            // loading dialog.
            if (request.equals("downloadList")) {
                if (pageNumber == 1) {
                    hideProgress();
                    helper.showNoInternetPage(mainContainer, noInternetLayout, noInternetText, helper.getStringOrDefault("", strings));
                }
                else
                    requestPage(1);
            } else {
                hideLoading();
            }
        }
    }


    @Override
    public int findSortIndex(int lastSelectedPosition, String selectedOptionText) {
        if (context != null) {
            helper.logDebug(logTag, "updateView");
            View lastSelectedItem = sortRecycler.getLayoutManager().findViewByPosition(lastSelectedPosition);
            if (lastSelectedItem == null) return lastSelectedPosition;
            RadioButton previousSelectedRdBtn = (RadioButton) lastSelectedItem
                    .findViewById(R.id.sort_lvitem_rdbtn);
            previousSelectedRdBtn.setChecked(false);

            sortDialog.dismiss();
            selectedSortText.setText(selectedOptionText);
            productApi.sortProducts(productStore, lastSelectedPosition);
            gridAdapter.notifyDataSetChanged();
            listAdapter.notifyDataSetChanged();
        }
        return lastSelectedPosition;
    }

    @Override
    public void onAddedToWishlist(String message) {
        if (context != null) {
            helper.logDebug(logTag, "wishlistSuccess");
            hideLoading();
            helper.showToast(message, getApplicationContext());
        }
    }

    @Override
    public void clearProducts() {
        if (context != null) {
            helper.logDebug(logTag, "addingNewData");
            requestPage(1);
        }
    }

    @Override
    public void onCartActionFailed(String request) {
        if (context != null) {
            helper.logDebug(logTag, "addToCartAndWishlistError");
            hideLoading();
            helper.showToast(strings.unexpectedErrorMessage, getApplicationContext());
        }
    }

    @Override
    public void updateTitle() {
        if (context != null) {
            helper.logDebug(logTag, "cartInUpdateTitle");
        }
    }

    /**
     * Closes the loading dialog after any cart or wishlist reply, whether it succeeded or failed.
     */
    @Override
    public void hideLoading() {
        if (context != null) {
            helper.logDebug(logTag, "csproductInHideProgressDailog");
            if (progressDialog != null)
                progressDialog.dismiss();
            else
                helper.logDebug(logTag, "csproductInHideProgressDailog - pd is null");
        }
    }

    /**
     * One task per request. Flags set in doInBackground are read on the main thread in
     * onPostExecute, which resets each flag after handling it.
     */
    class ProductDownloadTask extends AsyncTask<String, String, String> {
        /**
         * Set when the network check fails; onPostExecute checks it before apiErrorFlag.
         */
        int noInternetFlag = 0;
        int apiErrorFlag = 0;
        String requestType;
        String response;

        @Override
        protected String doInBackground(String... params) {
            if (context != null && params != null) {
                helper.logDebug(logTag, "doInBackground: called for: " + params[0]);
                requestType = params[0];
                if (helper.isNetworkAvailable(context.getApplicationContext())) {
                    String paramsList;
                    String webServiceUrl;
                    ApiUrls apiUrls = new ApiUrls();
                    // The request type picks the URL and the parameters: "downloadList" posts
                    // categoryId and pageNumber to the product list URL, keys.wishlist posts
                    // productId to the wishlist URL, and any other type posts productId to the
                    // cart URL.
                    if (requestType.equals("downloadList")) {
                        paramsList = productApi.createProductListParams(getApplicationContext(), helper, categoryId, pageNumber);
                        webServiceUrl = apiUrls.productListUrl;
                    } else {
                        paramsList = productApi.createCartParams(getApplicationContext(), helper, productId);
                        if (requestType.equals(keys.wishlist)){
                            webServiceUrl = apiUrls.wishlistUrl;
                        }
                        else {
                            webServiceUrl = apiUrls.cartUrl;
                        }
                    }
                    helper.logDebug(logTag, "paramsList:" + paramsList);
                    HttpPoster request = new HttpPoster();
                    // The callbacks only store the reply or raise apiErrorFlag; the value returned
                    // below is the response field, and only onSuccess sets it to a reply.
                    request.post(context, webServiceUrl, paramsList,
                            1, new HttpPoster.ResponseCallback() {
                                @Override
                                public void onSuccess(String result) {
                                    if (context != null) {
                                        helper.logDebug(logTag, "Async class - successfully: ");
                                        response = result;
                                        helper.logDebug(logTag, "Async class - response: " + response);
                                    }
                                }

                                @Override
                                public void onError() {
                                    if (context != null) {
                                        helper.logDebug(logTag, "Async class - web request error: ");
                                        apiErrorFlag = 1;
                                        response = null;
                                    }
                                }
                            });
                } else {
                    noInternetFlag = 1;
                }
            }
            // Stays null when the network is unavailable or context was already null.
            return response;
        }

        @Override
        public void onPostExecute(String responseFromDoInBackground) {
            // isCancelled covers the field task that onDestroy cancels; the context check covers
            // later page tasks, which are never cancelled.
            if (!isCancelled() && context != null) {
                helper.logDebug(logTag, "onPostExecute : response from doInBackground: " + responseFromDoInBackground);
                // Order of checks: no network first, then API error, then parsing of the reply.
                if (noInternetFlag == 1) {
                    helper.logDebug(logTag, "onPostExecute : no internet layout showing ");

                    if (context != null) {
                        showNoInternet(requestType);
                        noInternetFlag = 0;
                    }
                } else if (apiErrorFlag == 1) {
                    if (context != null) {
                        showMessage(strings.unexpectedErrorMessage, requestType);
                        helper.logDebug(logTag, "onPostExecute : web Api layout showing ");
                        apiErrorFlag = 0;
                    }
                } else {
                    if (context != null) {
                        if (requestType.equals("downloadList")) {
                            if (context != null) {
                                // Passes the current pageNumber and the shared productStore to the
                                // parser.
                                new ProductListResponseParser().handleServerResponse(helper, view, strings, responseFromDoInBackground, productStore, requestType, pageNumber);
                            }
                        } else {
                            if (context != null) {
                                new AddToCartHandler().handleAddToCart(helper, strings, view, responseFromDoInBackground, sortOrder);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void showEmptyMessage(int apiFlag) {
        if (context != null) {
            helper.logDebug(logTag, "showNoDataLayout");
            if (pageNumber > 1) {
                requestPage(0);
                Toast.makeText(context, strings.noMoreProductsText, Toast.LENGTH_SHORT).show();
            } else {
                hideProgress();
                errorText.setText(strings.noProductInCategoryMessage);
                errorText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void notifyDataLoaded() {
        if (context != null) {
            helper.logDebug(logTag, "csproductInShowInformation");
            hideProgress();
            gridAdapter.notifyDataSetChanged();
            listRecycler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (context != null)
                        listAdapter.notifyDataSetChanged();
                }
            }, 2000);
            showMainLayout();
            pageNumber += 1;
        }
    }

    @Override
    public void onAddedToCart(String message, int count) {
        if (context != null) {
            helper.logDebug(logTag, "addToCartSuccess");
            helper.showToast(message, getApplicationContext());
            SharedPrefManager prefManager = new SharedPrefManager(getApplicationContext());
            prefManager.saveProductQty(count);
            updateCartBadge(count);
            hideLoading();
            helper.logAddToCartEvent(analytics, productId);
        }
    }

    @Override
    public void openProductOptions(String message) {
        if (context != null) {
            helper.logDebug(logTag, "wishlistSuccess");
            helper.showToast(message, getApplicationContext());
            hideLoading();
            Intent intent = new Intent(context, Product_Page.class);
            intent.putExtra(keys.productId, productId);
            startActivity(intent);
        }
    }

    @Override
    public void showMessage(String message, String requestType) {
        if (context != null) {
            helper.logDebug(logTag, "csproductInShowApiError");
            if (requestType.equals("downloadList")) {
                if (pageNumber == 1) {
                    hideMainLayout();
                    hideProgress();
                    errorText.setText(message);
                    errorText.setVisibility(View.VISIBLE);
                }
                else {
                    requestPage(1);
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            } else {
                hideLoading();
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Refreshes both adapters through refreshAdapters with the current pageToken, then sets the
     * paging flags: action 1 reopens loading, for example after a failed later page, and any other
     * value, such as the 0 from showEmptyMessage, keeps it closed.
     */
    void requestPage(int action) {
        if (context != null) {
            productApi.refreshAdapters(productStore, gridAdapter, listAdapter, pageToken, prefKeys);
            if (action == 1) {
                canLoadMore = true;
                isLoading = false;
            } else {
                canLoadMore = false;
                isLoading = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (context != null) {
            helper.logDebug(logTag, "onBackPressed");
            if (searchFilterContainer.isShown()) {
                helper.logDebug("onbackpressed", "if ====");
                searchFilterContainer.setVisibility(View.GONE);
                mainContainer.setVisibility(View.VISIBLE);
            } else {
                helper.logDebug("onbackpressed", "else ====");
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getResources().getBoolean(R.bool.portrait_only)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The screen layout is inflated into offerFrame, so every findViewById below depends on
        // this call coming first.
        getLayoutInflater().inflate(R.layout.demo_category_product_list, offerFrame);
        // context and view must be set before any guarded method runs, since those methods do
        // nothing while context is null.
        context = CtgryProductList.this;
        view = CtgryProductList.this;
        productStore = new MultiListStore();
        productApi = new ProductListRequestHelper();
        sortDialog = new Dialog(CtgryProductList.this);
        searchFilterFragment = new FilterFragment();

        mainContainer = (LinearLayout) findViewById(R.id.main_container);
        sortContainer = (LinearLayout) findViewById(R.id.sort_container);
        filterContainer = (LinearLayout) findViewById(R.id.filter_container);
        searchFilterContainer = (FrameLayout) findViewById(R.id.search_filter_frag_fl);

        noInternetLayout = findViewById(R.id.no_internetlayout);
        errorText = (TextView) findViewById(R.id.login_pg_logging_txtv);
        noInternetText = (TextView) noInternetLayout.findViewById(R.id.no_intrnt_cnnctn_txtv);
        reloadButton = (Button) noInternetLayout.findViewById(R.id.reload);
        reloadButton.setBackground(helper.createStateDrawable(config.checkoutPaymentBgColor, config.primaryColor));
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // recreate restarts the activity, which runs onCreate again and fetches page 1
                // from scratch.
                recreate();
            }
        });
        progressDialog = new ProgressDialog(context);
        progressBar = (ProgressBar) findViewById(R.id.offer_zone_pbar);

        filtersText = (TextView) findViewById(R.id.comn_pg_filters_txtv);
        sortText = (TextView) findViewById(R.id.comn_pg_sort_txtv);
        selectedSortText = (TextView) findViewById(R.id.slectd_sort_txtv);
        listViewButton = (ImageView) findViewById(R.id.comn_pg_list_img);
        gridViewButton = (ImageView) findViewById(R.id.comn_pg_grid_img);
        listRecycler = (RecyclerView) findViewById(R.id.comn_prdct_l_rc);
        gridRecycler = (RecyclerView) findViewById(R.id.comn_prdct_gv_rc);
        categoryNameText = (TextView) findViewById(R.id.cat_name_txtv);
        categoryNameText.setTextColor(Color.parseColor(config.blackColor));

        gridViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gridRecycler.setVisibility(View.VISIBLE);
                gridViewButton.setVisibility(View.GONE);
                listRecycler.setVisibility(View.GONE);
                listViewButton.setVisibility(View.VISIBLE);
            }
        });

        listViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gridRecycler.setVisibility(View.GONE);
                gridViewButton.setVisibility(View.VISIBLE);
                listRecycler.setVisibility(View.VISIBLE);
                listViewButton.setVisibility(View.GONE);
            }
        });

        filterContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // The fragment is added and pushed onto the back stack only on the first click;
                // later clicks only swap the visibility of the two containers.
                if (searchFilterFragment.isAdded()) {
                    searchFilterContainer.setVisibility(View.VISIBLE);
                    mainContainer.setVisibility(View.GONE);
                } else {
                    searchFilterContainer.setVisibility(View.VISIBLE);
                    ft.add(R.id.search_filter_frag_fl, searchFilterFragment, "SearchFilterFragment");
                    ft.addToBackStack(null);
                    ft.commit();
                    mainContainer.setVisibility(View.GONE);
                }

            }
        });

        sortContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                helper.logDebug(logTag, "onClick");
                showSortDialog();
            }
        });

        // Order matters: setupAdapters needs productStore and view, and loadCategoryFromIntent
        // starts the download whose callbacks use the adapters that setupAdapters creates.
        styleFilterSortText();
        setupAdapters();
        loadCategoryFromIntent();
    }

    @Override
    public void onDestroy() {
        // Cleared first, so callbacks that arrive during teardown, such as the delayed list
        // refresh or a later page task, find context null and do nothing.
        context = null;
        // This cancels only the first-page task; later tasks depend on the context check instead.
        downloadTask.cancel(true);
        if (progressDialog != null)
            progressDialog.dismiss();
        if (sortDialog != null)
            sortDialog.dismiss();
        listRecycler = null;
        gridRecycler = null;
        sortRecycler = null;
        view = null;
        listAdapter = null;
        gridAdapter = null;
        sortLayoutManager = null;
        sortDialog = null;
        helper = null;
        // productStore itself stays assigned; only its contents are cleared.
        productStore.clearAll();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a page view on every resume, including the first one after onCreate.
        helper.logPageViewEvent(analytics, "Category Product List  Page");
    }
}
