/*
 * Shows one shop category: it reads the category id, name and image from the launching intent,
 * downloads the category's sub-categories into a three-column grid, then pages through the
 * products of each sub-category in turn into a two-column grid below. Every network call goes
 * through the inner DownloadTask, and its request string picks the endpoint: "downloadList" for
 * sub-categories, a string containing the add-to-cart key for cart adds, and "product;;;<id>" for
 * a product page. Scrolling the NestedScrollView to its bottom calls loadNextProductPage, which is
 * gated by canLoadMore and isLoading. Each result then moves pageNo and currentCategoryPos
 * forward, and setPaginationState opens or closes paging. Callbacks check the context field, which
 * onDestroy sets to null, before they touch any view.
 */
package com.raltanix.subcategoryList;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.raltanix.R;
import com.raltanix.logout.BaseActivity;
import com.raltanix.cart.NewCartResponseHandler;
import com.raltanix.book.tags.multilists.MultiListStore;
import com.raltanix.book.tags.Registry;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.helper.SharedPrefManager;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.library.network.ApiUrls;
import com.raltanix.library.network.HttpPoster;
import com.raltanix.shop.categoryproduct_list.CategoryProductGridAdapter;
import com.raltanix.shop.product_page.Product_Page;

import java.util.ArrayList;

/**
 * The fields below are read and written on the UI thread by the scroll listener and by each
 * DownloadTask's onPostExecute. The same activity instance drives both the sub-category grid and
 * the product paging.
 */
public class SubCategoryList extends BaseActivity {

    LinearLayout mainContainer;
    LinearLayout categoryHeadingContainer;
    View titleBelowView;
    TextView categoryNameView;
    TextView subCategoriesView;
    ImageView categoryImage;
    ImageView backImage;
    RecyclerView subCategoriesRecyclerView;

    View noInternetLayout;
    Button reloadButton;
    ProgressBar progressBar;
    TextView errorTextView;
    RecyclerView productRecyclerView;
    NestedScrollView nestedScrollView;

    Context context;
    ProgressDialog progressDialog;

    String logTag = "SubCategoryList";
    SubCategoryWebApi subCategoryLoader;
    ApiKeys intentKeys = new ApiKeys();
    SubCategoryAdapter subCategoryAdapter;
    CategoryRequestParams subCategoryApi = new CategoryRequestParams();
    DownloadTask downloadTask = new DownloadTask();
    String categoryId;
    Registry categoryList;
    CommonMethods appUtils;
    /**
     * Product rows shared with productAdapter; a trailing null entry appended by
     * loadNextProductPage stands for the loading row while a page is being fetched.
     */
    MultiListStore productList = new MultiListStore();
    CategoryProductGridAdapter productAdapter;
    /**
     * Set to true by the parser's onLoading callback when it reports the last page.
     */
    boolean isLastPage;
    /**
     * Index into categoryList.getNames() of the sub-category whose products are being paged; once
     * it reaches the list size, paging stops.
     */
    int currentCategoryPos;
    GridLayoutManager gridLayoutManager;
    /**
     * Next page to request for the current sub-category; it goes up on each successful page and
     * goes back to 1 when the category changes.
     */
    int pageNo = 1;
    /**
     * canLoadMore and isLoading together gate loadNextProductPage so that only one product request
     * is in flight; setPaginationState restores them after each response.
     */
    boolean canLoadMore = true;
    boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A boolean resource decides whether the screen is locked to portrait, so the lock can
        // differ per device configuration.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The layout is inflated into the base activity's offerFrame rather than set with
        // setContentView, so the shared chrome of the base activity stays around it.
        getLayoutInflater().inflate(R.layout.sub_category, offerFrame);
        new ArrayList<>();

        // Kept as a field so that onDestroy can null it; every async callback tests it to tell
        // whether the activity is still alive.
        context = SubCategoryList.this;

        subCategoryLoader = new SubCategoryWebApi();
        appUtils = new CommonMethods();

        progressDialog = new ProgressDialog(context);
        categoryList = new Registry();

        mainContainer = (LinearLayout) findViewById(R.id.main_container);
        categoryHeadingContainer = (LinearLayout) findViewById(R.id.sbctgry_category_heading_container_ll);
        titleBelowView = findViewById(R.id.titlebelow);
        categoryNameView = (TextView) findViewById(R.id.sbctgry_category_name);
        subCategoriesView = (TextView) findViewById(R.id.sbctgry_category_sbctgries);
        categoryImage = (ImageView) findViewById(R.id.sbctgry_category_img);
        backImage = (ImageView) findViewById(R.id.sbctgry_category_back_img);
        subCategoriesRecyclerView = (RecyclerView) findViewById(R.id.subcategories_rv);
        noInternetLayout = findViewById(R.id.no_internetlayout);

        reloadButton = (Button) noInternetLayout.findViewById(R.id.reload);
        // The button's pressed and normal colours come from the shared config, so it follows the
        // app theme.
        reloadButton.setBackground(appUtils.createStateDrawable(config.checkoutPaymentBgColor, config.primaryColor));
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recreating the activity runs onCreate again, which starts a fresh sub-category
                // download; this retries after a connection failure.
                recreate();
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.pbar);
        errorTextView = (TextView) findViewById(R.id.login_pg_logging_txtv);
        productRecyclerView = (RecyclerView) findViewById(R.id.sub_cat_product_rv);
        nestedScrollView = (NestedScrollView) findViewById(R.id.sub_cat_nscroll);

        // Two products per row. The same manager is kept in a field, while the sub-category grid
        // gets its own three-column manager later.
        gridLayoutManager = new GridLayoutManager(SubCategoryList.this, 2);
        productRecyclerView.setLayoutManager(gridLayoutManager);
        productAdapter = new CategoryProductGridAdapter(context, strings, config, productList, new CategoryProductGridAdapter.ProductActionListener() {
            @Override
            public void onProductAction(String id, TextView itemNameView, String itemUrl, String itemName, ImageView itemImage) {

                // The product image and name are paired with the transition names "p_image" and
                // "p_name", so the product page can animate the same views in as shared elements.
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        SubCategoryList.this,
                        new Pair<View, String>(itemImage, "p_image"),
                        new Pair<View, String>(itemNameView, "p_name"));

                Intent product_intent = new Intent(context, Product_Page.class);
                // The id, image URL and name are passed as extras under the shared ApiKeys names,
                // so the product page can show them at once.
                product_intent.putExtra(intentKeys.productId, id);
                product_intent.putExtra(intentKeys.imageUrl, itemUrl);
                product_intent.putExtra(intentKeys.name, itemName);

                startActivity(product_intent, options.toBundle());
            }
        }, appUtils);
        productRecyclerView.setAdapter(productAdapter);
        // Nested scrolling is turned off so the RecyclerView scrolls as part of the
        // NestedScrollView; the outer view's scroll listener then drives paging.
        productRecyclerView.setNestedScrollingEnabled(false);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // The last child is the scroll view's content; the null check covers a scroll
                // event that arrives before any content is attached.
                if (v.getChildAt(v.getChildCount() - 1) != null) {

                    // Bottom is reached when scrollY is at least content height minus viewport
                    // height, and only while scrolling down. For example, content 3000 and
                    // viewport 1800 fires at scrollY 1200 or more with scrollY above oldScrollY.
                    if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) && scrollY > oldScrollY) {

                        appUtils.logDebug(logTag, " currentPosOfCatID => " + currentCategoryPos + " <= subCatpojo .size() ==>" + categoryList.getNames().size());
                        loadNextProductPage();

                    }
                }
            }
        });

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The progress bar is shown before colours and intent data are handled; the first response
        // or an intent error hides it.
        showProgressBar();

        applyCategoryColors();

        // This runs last because it starts the download, and every later callback expects the
        // views and adapters above to be set up.
        loadIntentData();

    }

    @Override
    public void onDestroy() {
        // Cancel task when activity is destroyed
        downloadTask.cancel(true);
        // Nulling context makes every pending callback and onPostExecute skip its UI work after
        // the activity is gone.
        context = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * One request per instance: doInBackground builds and posts the request chosen by its string
     * argument, and onPostExecute sends the response to the sub-category parser, the cart handler
     * or the product parser. Instances cannot be re-executed, so each product or cart request
     * creates a new task.
     */
    class DownloadTask extends AsyncTask<String, String, String> {

        /**
         * requestType is set in doInBackground and read again in onPostExecute to choose how to
         * handle the response; selectedId holds the product id of a cart add.
         */
        String requestType;
        String result;
        String selectedId;

        //flags to identify that exception is occurred
        int noInternetFlag = 0;
        /**
         * Both flags are set on the background thread and cleared in onPostExecute after the error
         * UI is shown.
         */
        int apiErrorFlag = 0;

        @Override
        protected String doInBackground(String... arg) {
            // A local copy of the activity context is taken so that the callbacks below test the
            // value captured when the request began.
            final Context context = SubCategoryList.this.context;

            if (context != null) {
                appUtils.logDebug(logTag, "doInBackground: called for: " + arg[0]);
                requestType = arg[0];
                if (appUtils.isNetworkAvailable(context.getApplicationContext())) {

                    String[] productParams;

                    HttpPoster httpPoster = new HttpPoster();
                    ApiUrls apiUrls = new ApiUrls();

                    String apiUrl = "";
                    String data = "";

                    // The request string is matched in this order: the exact "downloadList"
                    // keyword, then any string containing the add-to-cart key, and everything else
                    // counts as a product-page request.
                    if (requestType.equalsIgnoreCase("downloadList")) {
                        apiUrl = apiUrls.subCategoryListUrl;

                        data = subCategoryApi.buildCategoryParams(getApplicationContext(), appUtils, categoryId);

                    } else if (requestType.contains(intentKeys.addToCcart)) {
                        /**
                         * called when user click on add to cart on product list
                         */

                        String[] actionType = requestType.split(";;;");
                        // Cart requests carry the product id after the ";;;" separator; it is kept
                        // so that a successful add can record it in cartProductIds.
                        selectedId = actionType[1];
                        apiUrl = apiUrls.addToCartUrl;

                        data = subCategoryApi.buildProductParamsById(context.getApplicationContext(), appUtils, actionType[1], pageNo);

                    } else {
                        productParams = requestType.split(";;;");
                        String postCategoryId = categoryId;
                        if (productParams.length == 2) {
                            // a request of the form "product;;;<id>" carries its own category id
                            postCategoryId = productParams[1];
                        }
                        // Product pages always use pageNo as it stands at the moment the request
                        // is built, so the caller must advance or reset pageNo beforehand.
                        apiUrl = apiUrls.categoryProductsUrl;

                        data = subCategoryApi.buildProductParamsByCategory(context.getApplicationContext(), appUtils, postCategoryId, pageNo);

                    }
                    httpPoster.post(context.getApplicationContext(), apiUrl, data, 1, new HttpPoster.ResponseCallback() {
                        @Override
                        public void onSuccess(String res) {
                            if (context != null) {
                                appUtils.logDebug(logTag, "Async class - successfully: ");
                                result = res;
                                appUtils.logDebug(logTag, "Async class - response: " + result);
                            }
                        }

                        @Override
                        public void onError() {
                            if (context != null) {
                                appUtils.logDebug(logTag, "Async class - web request error: ");
                                apiErrorFlag = 1;
                                result = null;
                            }
                        }

                    });

                } else {
                    noInternetFlag = 1;
                }
            }

            // Returns the result field, which only the success callback fills with a response; it
            // stays null when context is null, when the network is unavailable or when the error
            // callback ran.
            return result;

        }

        @Override
        public void onPostExecute(final String response) {
            // isCancelled covers the downloadTask field that onDestroy cancels; the context check
            // covers the other task instances, which are not cancelled.
            if (!isCancelled() && context != null) {
                appUtils.logDebug(logTag, "onPostExecute : response from doInBackground: " + response);
                if (noInternetFlag == 1 && context != null) {

                    hideProgressDialog();
                    appUtils.logDebug(logTag, "onPostExecute : no internet layout showing ");

                    // Cart requests leave the page layout alone and only get the toast below.
                    if (!requestType.contains(intentKeys.addToCartKey)) {
                        // More than one entry means at least one page is already on screen. For
                        // example, ten products plus a null loading row gives size 11, so a paging
                        // failure keeps the list, reopens paging and drops the loading row instead
                        // of replacing the screen.
                        if (productList.getProducts() != null && productList.getProducts().size() > 1) {

                            //setting the loading false status
                            setPaginationState(context, 1);

                            removeProgressItem();
                        } else {
                            // Nothing has been shown yet, so the whole screen switches to the
                            // no-internet layout with its reload button.
                            showNoInternetLayout();
                        }
                    }
                    appUtils.showToast(strings.noInternet, getApplicationContext());
                    noInternetFlag = 0;
                } else if (apiErrorFlag == 1 && context != null) {

                    hideProgressDialog();
                    if (!requestType.contains(intentKeys.addToCartKey)) {

                        // The same rule as the no-internet branch: a failed later page keeps the
                        // visible products, and a failure with nothing shown becomes a full-screen
                        // error message.
                        if (productList.getProducts() != null && productList.getProducts().size() > 1) {

                            //setting the loading false status
                            setPaginationState(context, 1);

                            removeProgressItem();
                        } else {
                            showErrorLayout(strings.apiError);
                        }
                    }

                    appUtils.showToast(strings.apiError, getApplicationContext());
                    appUtils.logDebug(logTag, "onPostExecute : web Api layout showing ");
                    apiErrorFlag = 0;
                } else {

                    if (context != null) {
                        // The sub-category response fills the top grid and then starts paging at
                        // the first sub-category.
                        if (requestType.equalsIgnoreCase("downloadList")) {
                            subCategoryLoader.sendServerRequest(context, appUtils, new SubCategoryWebApi.SubCategoryListener() {
                                @Override
                                public void onSubCategoriesLoaded(Registry registry) {
                                    if (context != null) {

                                        // From here on, categoryList is the list that
                                        // currentCategoryPos indexes and that setPaginationState
                                        // checks against.
                                        categoryList = registry;

                                        //setting data to Sub Categories Adapter and recycler view
                                        appUtils.logDebug(logTag, "subCatInSetAdapter");
                                        subCategoryAdapter = new SubCategoryAdapter(context, strings, config, registry);
                                        GridLayoutManager browseGridManager = new GridLayoutManager(context, 3);
                                        subCategoriesRecyclerView.setLayoutManager(browseGridManager);
                                        subCategoriesRecyclerView.setAdapter(subCategoryAdapter);
                                        subCategoryAdapter.notifyDataSetChanged();

                                        showContent();
                                        // Position 0 is always the first request after the
                                        // sub-categories arrive, which is why removeProgressItem
                                        // skips removal while pageNo is 1 and currentCategoryPos
                                        // is 0.
                                        loadCategoryProducts(0);
                                    }

                                }

                                // hideLoader and showContent are helpers inside this listener;
                                // onError and onSubCategoriesLoaded call them.
                                public void hideLoader() {
                                    if (context != null) {
                                        appUtils.logDebug(logTag, "subCatInHidePrgressBar");
                                        progressBar.setVisibility(View.GONE);
                                    }
                                }

                                public void showContent() {
                                    showMainLayout();
                                }

                                @Override
                                public void onError(String errorMssg) {
                                    if (context != null) {
                                        appUtils.logDebug(logTag, "subCatInShowApiErrorLayout");
                                        hideLoader();
                                        // resetState is called before the error text is shown, as
                                        // in showErrorLayout.
                                        resetState();
                                        errorTextView.setText(errorMssg);
                                        errorTextView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }, strings, response);
                        } else if (requestType.contains(intentKeys.addToCcart)) {
                            /*
                             * called when user click on add to cart on product list
                             */

                            NewCartResponseHandler newCartResponseHandler = new NewCartResponseHandler();
                            newCartResponseHandler.checkNullOrEmpty(appUtils, strings, new NewCartResponseHandler.NewCartCallback() {
                                @Override
                                public void onSuccess(String success) {
                                    if (context != null) {

                                        hideProgressDialog();

                                        appUtils.showToast(success, context);
                                    }
                                }

                                @Override
                                public void onMessage(String message, String messageCode) {
                                    if (context != null) {

                                        hideProgressDialog();

                                        appUtils.showToast(message, context);
                                    }
                                }

                                @Override
                                public void onStatusCode(String successMsg, int limit) {
                                    if (context != null) {

                                        hideProgressDialog();

                                        SharedPrefManager prefs = new SharedPrefManager(getApplicationContext());
                                        // The returned limit is saved and shown as the cart badge
                                        // count before the product id is recorded.
                                        prefs.saveProductQty(limit);
                                        updateCartBadge(limit);
                                        appUtils.showToast(successMsg, context);
                                        appUtils.addCartProductId(cartProductIds, selectedId);

                                    }
                                }


                                @Override
                                public void onFailure(String errorType) {

                                    if (context != null) {
                                        hideProgressDialog();

                                        String showMessage;

                                        // The error type string is checked for the add-to-cart key
                                        // to choose between the cart error message and the generic
                                        // request error message.
                                        if (errorType.contains(intentKeys.addToCcart)) {
                                            showMessage = strings.addToCartError;
                                        } else {
                                            showMessage = strings.requestError;
                                        }
                                        appUtils.showToast(showMessage, context);

                                    }
                                }

                                @Override
                                public void onError(String errorMssg) {
                                    if (context != null) {

                                        hideProgressDialog();

                                        appUtils.showToast(errorMssg, context);
                                        // After the toast, the user is sent to the product page of
                                        // the product that failed to add, using the id carried in
                                        // the request string.
                                        Intent intent = new Intent(context, Product_Page.class);
                                        intent.putExtra(intentKeys.productId, requestType.split(";;;")[1]);
                                        startActivity(intent);
                                    }
                                }
                            }, response, requestType);
                        } else {
                            // called when user is downloading next products
                            subCategoryLoader.parseProductList(appUtils, productList, new SubCategoryWebApi.ProductListCallback() {
                                @Override
                                public void onSuccess() {
                                    if (context != null) {
                                        // pageNo rises only on success, so the next scroll asks
                                        // for the following page of the same sub-category.
                                        pageNo++;
                                        appUtils.logDebug(logTag, "subCatInUpdateProductList pageNo=> " + pageNo);
                                        productAdapter.notifyDataSetChanged();

                                        //setting the loading false status
                                        setPaginationState(context, 1);
                                        showMainLayout();

                                    }
                                }

                                @Override
                                public void onEmpty() {
                                    if (context != null) {
                                        appUtils.logDebug(logTag, "subCatInNoProductPresent");

                                        //setting the loading false status
                                        setPaginationState(context, 1);
                                        // An empty page ends the current sub-category: pageNo goes
                                        // back to 1 and the position moves on. The flags were set
                                        // using the old position, so with three sub-categories at
                                        // position 2 paging stays open, the position becomes 3,
                                        // and the next scroll then fails the range check in
                                        // loadNextProductPage.
                                        pageNo = 1;

                                        showMainLayout();
                                        advanceCategoryPosition();
                                    }
                                }

                                @Override
                                public void onFailure() {

                                    //setting the loading false status
                                    setPaginationState(context, 1);
                                    showMainLayout();
                                    appUtils.showToast(strings.apiError, getApplicationContext());

                                }

                                @Override
                                public void onLoading() {

                                    // marks the last page and drops the progress item
                                    isLastPage = true;
                                    removeProgressItem();
                                }

                                @Override
                                public void onLastPage() {
                                    //setting the next category increment for all category fetched
                                    currentCategoryPos++;
                                    // the next sub-category starts again from page 1
                                    pageNo = 1;
                                }
                            }, strings, response);
                        }
                    }

                }
            }

        }
    }

    /*
     *  in this method will update loading flag of pagination
     */
    void setPaginationState(Context context, int loadingFlag) {
        // Flag 1 reopens paging only while currentCategoryPos is still a valid index; any other
        // flag, like running past the last sub-category, leaves canLoadMore false and isLoading
        // true, which blocks loadNextProductPage.
        if (context != null) {

            // With three sub-categories, positions 0 to 2 satisfy the check below and reopen
            // paging, while position 3 closes it for good.
            if (loadingFlag == 1) {

                //update data according to category position;
                if (currentCategoryPos <= (categoryList.getNames().size() - 1)) {

                    canLoadMore = true;
                    isLoading = false;
                } else {

                    canLoadMore = false;
                    isLoading = true;
                }

            } else {

                canLoadMore = false;
                isLoading = true;
            }
        }
    }

    /**
     * Requests the first page of products for the sub-category at the given position, sending that
     * entry of getNames() as the category id. The position must be inside the list, because get
     * throws for an index out of range.
     */
    void loadCategoryProducts(int position) {
        if (context != null) {
            appUtils.logDebug(logTag, "downloadingCategoryProduct");
            if (categoryList.getNames() != null && categoryList.getNames().size() > 0) {
                new DownloadTask().execute(new String[]{"product;;;" + categoryList.getNames().get(position)});
            }
        }

    }

    /**
     * Moves to the next sub-category and reports whether one exists. With three entries, going
     * from 1 to 2 returns true and going from 2 to 3 returns false.
     */
    boolean advanceCategoryPosition() {
        boolean nextCategoryExists = false;
        if (context != null) {

            currentCategoryPos = currentCategoryPos + 1;

            appUtils.logDebug(logTag, "updatingCategoryID currentPosOfCatID => " + currentCategoryPos);
            if (currentCategoryPos < categoryList.getNames().size()) {
                nextCategoryExists = true;
            }
            return nextCategoryExists;
        } else {
            return nextCategoryExists;
        }
    }

    /**
     * Called from the scroll listener at the bottom of the page. It appends a loading row and
     * requests the current sub-category at the current pageNo, and only when the position is in
     * range and both paging flags allow it.
     */
    void loadNextProductPage() {
        if (context != null) {
            if (productList.getProducts() != null) {
                appUtils.logDebug(logTag, "callingProductApiFromNestedScrollViewOnScroll");
                if (currentCategoryPos <= (categoryList.getNames().size() - 1) && canLoadMore) {

                    // canLoadMore is cleared before the isLoading test, so repeated scroll events
                    // at the bottom cannot start a second request; setPaginationState reopens it.
                    canLoadMore = false;
                    Log.v("...", "Last Item Wow !");
                    //Do pagination.. i.e. fetch new data
                    if (!isLoading) {
                        isLoading = true;
                        // The nested post delays fullScroll until after the loading row below has
                        // been inserted and laid out, so the row scrolls into view.
                        nestedScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                Runnable scrollToBottom = new Runnable() {
                                    @Override
                                    public void run() {
                                        nestedScrollView.fullScroll(View.FOCUS_DOWN);
                                    }
                                };
                                nestedScrollView.post(scrollToBottom);
                            }
                        });

                        //adding null value for product adapter
                        productList.addNull();
                        // The inserted index is the last one, which is the null entry just
                        // appended.
                        productAdapter.notifyItemInserted(productList.getProducts().size() - 1);
                        productAdapter.notifyDataSetChanged();
                        productRecyclerView.scrollToPosition(productList.getProducts().size());
                        appUtils.logDebug(logTag, "removeProgressItemFromAdapter adding null and product Size => " + productList.getProducts().size());

                        // The request string carries the current sub-category's entry so that
                        // doInBackground posts it as the category id instead of the activity's
                        // categoryId.
                        new DownloadTask().execute(new String[]{"product;;;" + categoryList.getNames().get(currentCategoryPos)});
                    }
                }
            } else {

                appUtils.logDebug(logTag, "callingProductApiFromNestedScrollViewOnScroll => product pojo is null or product not present");
            }


        }
    }

    /**
     * Drops the trailing null loading row after a page response or failure. It requires more than
     * one entry, so a single row is never removed.
     */
    void removeProgressItem() {
        // nothing is removed while the first page of the first category is loading
        if (!(pageNo == 1 && currentCategoryPos == 0)) {
            if (productList.getProducts() != null && productList.getProducts().size() > 1) {

                productAdapter.notifyItemRemoved(productList.getProducts().size());
                // The last entry is removed; with ten products and a loading row, size 11 removes
                // index 10.
                productList.removeAt(productList.getProducts().size() - 1);
                productAdapter.notifyDataSetChanged();
                appUtils.logDebug(logTag, "removeProgressItemFromAdapter after remove product Size => " + productList.getProducts().size());
            }
        }
    }

    /**
     * Needs the category id, name and image URL extras, all present and non-null. With them it
     * fills the header and starts the sub-category download; without them it hides the progress
     * bar and shows an inline error.
     */
    void loadIntentData() {

        appUtils.logDebug(logTag, "gettingIntentDataAndCallApi ");
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            if (extras.containsKey(intentKeys.categoryId) && extras.get(intentKeys.categoryId) != null
                    && extras.containsKey(intentKeys.name) && extras.get(intentKeys.name) != null
                    && extras.containsKey(intentKeys.imageUrl) && extras.get(intentKeys.imageUrl) != null) {
                appUtils.logDebug(logTag, "gettingIntentDataAndCallApi - got product Id, calling download product info APi ");

                // categoryId is the id that doInBackground sends for "downloadList" and for
                // product requests without an id of their own.
                categoryId = extras.getString(intentKeys.categoryId);
                categoryNameView.setText(extras.getString(intentKeys.name));

                if (extras.get(intentKeys.imageUrl) != null && extras.get(intentKeys.imageUrl).toString().length() > 0) {
                    Glide.with(context)
                            .load(extras.getString(intentKeys.imageUrl))
                            .apply(new RequestOptions()
                                    .placeholder(getResources().getDrawable(R.drawable.profile_img)))
                            .into(categoryImage);
                } else {
                    Glide.with(context)
                            .load(extras.getString(intentKeys.imageUrl))
                            .apply(new RequestOptions()
                                    .placeholder(getResources().getDrawable(R.drawable.profile_img)))
                            .into(categoryImage);
                }
                appUtils.logDebug(logTag, "gettingIntentDataAndCallApi  - category_Id" + categoryId);

                // This is the only execute of the downloadTask field, because an AsyncTask
                // instance runs once; later requests create new tasks.
                downloadTask.execute("downloadList");
            } else {
                hideProgressBar();
                showInlineError(strings.apiError);
            }
        } else {
            hideProgressBar();
            showInlineError(strings.apiError);
        }
    }

    public void showProgressBar() {
        if (context != null) {
            appUtils.logDebug(logTag, "subCatInShowPrgressBar");
            progressBar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The full-screen error path: unlike showInlineError, it also hides the progress bar and calls
     * resetState before the message appears.
     */
    public void showErrorLayout(String errorMssg) {
        if (context != null) {
            appUtils.logDebug(logTag, "subCatInShowApiErrorLayout");
            hideProgressBar();
            resetState();
            errorTextView.setText(errorMssg);
            errorTextView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Shows the layout whose reload button recreates the activity.
     */
    public void showNoInternetLayout() {
        if (context != null) {
            appUtils.logDebug(logTag, "subCatInShowNoInternetLayout");
            appUtils.logDebug(logTag, "inShowNoInternetLayout");
            hideProgressBar();
            resetState();
            noInternetLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgressBar() {
        if (context != null) {
            appUtils.logDebug(logTag, "subCatInHidePrgressBar");
            progressBar.setVisibility(View.GONE);
        }
    }

    public void applyCategoryColors() {
        if (context != null) {

            // Color.parseColor throws IllegalArgumentException when a config colour string cannot
            // be parsed, and that would stop onCreate.
            int dark = Color.parseColor(config.blackColor);


            categoryNameView.setTextColor(dark);
            subCategoriesView.setTextColor(dark);
            titleBelowView.setBackgroundColor(Color.parseColor(config.orderDividersColor));
            categoryHeadingContainer.setBackgroundColor(Color.parseColor(config.whiteColor));
        }
    }

    /**
     * Called on each error path and each cart result that ends a request.
     */
    public void hideProgressDialog() {
        if (context != null) {
            appUtils.logDebug(logTag, "sbInShowProgressDailog");
            progressDialog.dismiss();
        }

    }

    /**
     * Shows the main container and hides the progress bar; it is used after sub-categories load
     * and after every product page result.
     */
    void showMainLayout() {
        if (context != null) {
            appUtils.logDebug(logTag, "showMainLayout");
            hideProgressBar();
            mainContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the message without touching the progress bar or other layouts; the caller hides the
     * progress bar first.
     */
    private void showInlineError(String errorMssg) {
        if (context != null) {
            appUtils.logDebug(logTag, "subCatInShowApiErrorLayout");
            errorTextView.setText(errorMssg);
            errorTextView.setVisibility(View.VISIBLE);
        }
    }

}
