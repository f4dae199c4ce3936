/*
 * Runs the wishlist screen as the WishlistView that the adapter and response handlers call back
 * into. onCreate wires the views and a RecyclerView over a ParallelListStore, then starts a task
 * for the session check. A positive check, or a RESULT_OK return from the login page, leads to the
 * product download, whose reply WishlistServerHandler applies to the store. Adapter taps go
 * through addToCartAndRemove, which records product id, position and option in fields that the
 * next task reads; CartRemover then processes that reply. Every request reuses the single loadTask
 * field, which onDestroy cancels.
 */
package com.raltanix.user.wishlist_page;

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
import com.raltanix.data.store.ParallelListStore;
import com.raltanix.library.ActionCallbacks;
import com.raltanix.library.helper.SharedPrefManager;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.library.network.ApiUrls;
import com.raltanix.library.network.HttpPoster;
import com.raltanix.shop.homepage.SpacingItemDecoration;
import com.raltanix.shop.product_page.Product_Page;
import com.raltanix.user.login_page.Login_Page;
import com.bumptech.glide.Glide;

/**
 * Wishlist screen: checks the server session, then the local login, then loads the wishlist and
 * handles add-to-cart or remove taps from the adapter. context is set in onCreate and cleared
 * first in onDestroy, so every guarded method does nothing once the page is destroyed.
 */
public class Wishlist_Page extends BaseActivity implements WishlistView {

    ImageView noInternetImage;
    View noInternetLayout;
    Button reloadButton;
    TextView noInternetText;
    LinearLayout mainContainer;
    TextView statusText;
    RecyclerView wishlistRecycler;
    TextView titleText;
    /**
     * Doubles as a liveness flag. It is set in onCreate and nulled first in onDestroy, and the
     * view methods and task callbacks check it before touching any view.
     */
    Context context;
    ProgressBar progressBar;
    ProgressDialog progressDialog;
    SpacingItemDecoration itemDecoration;
    WishlistAdapter wishlistAdapter;
    LinearLayoutManager layoutManager;
    TextView internetDescriptionText;
    /**
     * Points at this activity. It is passed to the adapter and handlers so they reach the screen
     * only through the WishlistView interface, and it is nulled in onDestroy.
     */
    WishlistView view;
    WishlistParams wishlistApi;
    /**
     * Backing data for the list. The same instance is handed to WishlistAdapter and
     * WishlistServerHandler, and removeItemFromAdapter deletes rows from it by position.
     */
    public ParallelListStore wishlistStore;


    /**
     * Last tapped product id, option and position. addToCartAndRemove writes them; the background
     * thread and onPostExecute read them later. A second tap before the task finishes overwrites
     * them.
     */
    String selectedOption, productId;
    int productPosition;

    String logTag = "Wishlist_Page";


    /**
     * A fresh task is created for every request because an AsyncTask instance can execute only
     * once. onDestroy cancels whichever one was started last.
     */
    WishlistLoadTask loadTask = new WishlistLoadTask();


    /**
     * Redraws every row after the store changes, without touching container visibility.
     */
    @Override
    public void refreshProductAdapter() {
        if (context != null) {
            helper.logDebug(logTag, "wlInSetProductAdapter");
            wishlistAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same redraw as refreshProductAdapter, but also makes mainContainer visible again, undoing
     * the GONE set by showApiError.
     */
    @Override
    public void notifyAdapterChanged() {
        if (context != null) {
            helper.logDebug(logTag, "wlInNotifyAdapter");
            wishlistAdapter.notifyDataSetChanged();
            mainContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the spinner and starts the checkingLoginStatus task. Its reply reaches
     * onLoginStatusChecked through parseStatusResponse.
     */
    void checkLoginStatus() {
        if (context != null) {
            showProgressBar();
            loadTask = new WishlistLoadTask();
            loadTask.execute("checkingLoginStatus");
        }
    }

    /**
     * Shows a modal dialog that neither the back key nor an outside tap can dismiss. It stays
     * until hideProgressDialog or onDestroy closes it.
     */
    public void showProgressDialog(String text) {
        if (context != null) {
            helper.logDebug(logTag, "wlInShowProgressDailog");
            progressDialog.setMessage(text);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    @Override
    public void showToast(String text) {
        // Uses the application context, so the toast is not tied to this activity's window.
        if (context != null) {
            helper.logDebug(logTag, "wlInShowToast");
            helper.showToast(text, getApplicationContext());
        }
    }

    /**
     * Replaces the list with a text error. Both progress indicators are cleared, the main
     * container is hidden, and the message appears in statusText.
     */
    @Override
    public void showApiError(String text) {
        if (context != null) {
            helper.logDebug(logTag, "wlInShowApiError");
            hideProgressBar();
            hideProgressDialog();
            mainContainer.setVisibility(View.GONE);
            statusText.setText(text);
            statusText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgressDialog() {
        if (context != null) {
            helper.logDebug(logTag, "wlInHideProgressDailog");
            // Dismisses whether or not the dialog is showing; a null dialog is only logged.
            if (progressDialog != null) {
                progressDialog.dismiss();
            } else helper.logDebug(logTag, "wlInHideProgressDailog progress Dailog is null");
        }
    }

    /**
     * Used for failures of a single add or remove. Unlike showApiError, it keeps the list visible
     * and reports the message as a toast.
     */
    @Override
    public void showAdapterError(String text) {

        if (context != null) {
            helper.logDebug(logTag, "wlInAdapterApiError");
            hideProgressDialog();
            helper.showToast(text, getApplicationContext());
        }
    }

    public void applyTitleStyle() {
        if (context != null) {
            titleText.setText(strings.wishlistTitle);
            // Color.parseColor throws IllegalArgumentException if config.blackColor is not a valid
            // color string.
            int color = Color.parseColor(config.blackColor);
            titleText.setTextColor(color);


        }
    }

    // status 0: the server reports the session as expired
    void onLoginStatusChecked(int status) {
        if (context != null) {
            helper.logDebug(logTag, "checkingLoginStatusAfterResponse");
            helper.logDebug(logTag, "checkingLoginStatusAfterResponse :  checking user login status");
            if (status == 0) {
                helper.logDebug(logTag, "user is not looged inon server - session expired sending to login page ");
                openLoginPage();
            } else {
                // Any non-zero status still requires a stored login. An empty stored login status
                // sends the user to the login page; anything else loads the wishlist.
                SharedPrefManager prefManager = new SharedPrefManager(context.getApplicationContext());
                if (prefManager.getLoginStatus().equals("") || prefManager.getLoginStatus().length() == 0) {
                    helper.logDebug(logTag, "user is not looged in... sending to login page ");
                    openLoginPage();
                } else loadProducts();
            }
        }
    }

    @Override
    public void addToCartAndRemove(String value, int i, String option) {

        if (context != null) {
            // Runs only when getConnectionStatus returns 1. Otherwise the tap just shows the
            // no-internet toast and nothing is stored.
            if (helper.getConnectionStatus(getApplicationContext()) == 1) {
                helper.logDebug(logTag, "AddToCartAndRemove");
                // Stored in fields because the task reads them later: doInBackground picks the add
                // or remove URL from selectedOption, and onPostExecute passes position and id to
                // CartRemover.
                selectedOption = option;
                productPosition = i;
                productId = value;
                String displayMessage;
                // Any option other than strings.addToCartValue is treated as a removal, both for
                // this message and for the URL chosen in doInBackground.
                if (option.equals(strings.addToCartValue)) {
                    displayMessage = strings.addingToCartMessage;
                } else {
                    displayMessage = strings.removingMessage;
                }
                showProgressDialog(displayMessage);
                loadTask = new WishlistLoadTask();
                loadTask.execute("AddToCartAndRemove");
            } else {
                helper.showToast(strings.noInternetMessage, getApplicationContext());
            }
        }
    }

    @Override
    public void removeItemFromAdapter(String text, int value) {
        if (context != null) {
            helper.logDebug(logTag, "wlInRemoveItemFromAdapter");
            // removeAt reports success as 1. Only then is the row at the same position animated
            // out, so store and adapter positions stay aligned. Any other code leaves the list
            // unchanged and shows the generic error.
            int success = wishlistStore.removeAt(value);
            if (success == 1) {
                wishlistAdapter.notifyItemRemoved(value);
            } else {
                helper.logDebug(logTag, "wlInRemoveItemFromAdapter error while deleting product information from pojo");
                helper.logDebug(logTag, "wlInRemoveItemFromAdapter response " + success);
                helper.showToast(strings.genericErrorMessage, getApplicationContext());
            }
        }
    }

    @Override
    public int checkProductCount() {
        if (context != null) {
            helper.logDebug(logTag, "wlInCheckNumberOfProductsInAdapter");
            // Returns 1 while the store still has labels. An empty store shows the empty-wishlist
            // message and returns 0. A destroyed page also returns 0, without showing anything.
            if (wishlistStore.getLabels().size() == 0) {
                showEmptyWishlistMessage();
                return 0;
            } else {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public void showProgressBar() {
        if (context != null) {
            helper.logDebug(logTag, "wlInShowProgressBar");
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgressBar() {
        if (context != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void addToCartCount(int value) {
        if (context != null) {
            helper.logDebug(logTag, "wlInAddToCartIncreaseNumber");
            // Saves the new cart quantity to shared preferences before updating the badge, so the
            // stored count and the badge show the same value.
            SharedPrefManager prefManager = new SharedPrefManager(getApplicationContext());
            prefManager.saveProductQty(value);
            updateCartBadge(value);
        }
    }

    @Override
    public void showEmptyWishlistMessage() {
        if (context != null) {
            helper.logDebug(logTag, "wlInAddToCartIncreaseNumber");
            // Leaves mainContainer visibility unchanged; it only clears the progress indicators
            // and shows the empty message in statusText.
            hideProgressBar();
            hideProgressDialog();
            statusText.setText(strings.emptyWishlistMessage);
            statusText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void openProductPage(String message, String productId) {
        if (context != null) {
            helper.logDebug(logTag, "productHaveOptions");
            // Closes the dialog, toasts the message and opens Product_Page with the id as a string
            // extra under the productId key. The concatenation turns a null id into the text
            // "null".
            hideProgressDialog();
            showToast(message);
            Intent intent = new Intent(context, Product_Page.class);
            ApiKeys apiKeys = new ApiKeys();
            intent.putExtra(apiKeys.productId, "" + productId);
            startActivity(intent);
        }

    }

    /**
     * Starts the downloadProducts task. It is called after a positive session check and after the
     * login page returns RESULT_OK.
     */
    void loadProducts() {
        if (context != null) {
            loadTask = new WishlistLoadTask();
            loadTask.execute("downloadProducts");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (context != null) {
            // Reacts the same way whatever the request code. RESULT_OK reloads the wishlist; every
            // other result code shows the login-required message on the error panel.
            if (resultCode == RESULT_OK) {
                loadProducts();
            } else if (resultCode == RESULT_CANCELED) {
                showLoadError(strings.loginRequiredMessage);
            } else {
                showLoadError(strings.loginRequiredMessage);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A boolean resource decides whether the screen is locked to portrait.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The layout is inflated into the inherited offerFrame rather than set with
        // setContentView.
        getLayoutInflater().inflate(R.layout.wishlist_page, offerFrame);
        // context and view must be set before setupRecyclerView and the first task, since both
        // pass them on and every guarded method checks context.
        context = this;
        view = this;
        wishlistApi = new WishlistParams();
        wishlistStore = new ParallelListStore();
        mainContainer = (LinearLayout) findViewById(R.id.main_container);
        statusText = (TextView) findViewById(R.id.login_pg_logging_txtv);
        wishlistRecycler = (RecyclerView) findViewById(R.id.wishlist_page_rvdetail);
        titleText = (TextView) findViewById(R.id.homepage_trending_now_txtv);


        noInternetLayout = findViewById(R.id.no_internetlayout);
        noInternetText = (TextView) noInternetLayout.findViewById(R.id.no_intrnt_cnnctn_txtv);
        internetDescriptionText = (TextView) noInternetLayout.findViewById(R.id.internetdescription_txtv);
        reloadButton = (Button) noInternetLayout.findViewById(R.id.reload);
        progressBar = (ProgressBar) findViewById(R.id.offer_zone_pbar);
        noInternetImage = (ImageView) noInternetLayout.findViewById(R.id.InternetView_img);
        int shopImages[] = {R.drawable.no_internet};
        Glide.with(getApplicationContext()).load(Integer.valueOf(shopImages[0])).into(noInternetImage);
        progressDialog = new ProgressDialog(this);

        // Reload first restores the error panel to its no-internet look and hides it, then repeats
        // the whole session check.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReloadState();
                checkLoginStatus();
            }
        });

        // The adapter is bound to the store before checkLoginStatus starts, so any response that
        // fills the store lands in a list that is already wired.
        setupRecyclerView();
        reloadButton.setBackground(helper.createStateDrawable(config.checkoutPaymentBgColor, config.primaryColor));
        applyTitleStyle();
        view.showProgressBar();
        setTabActive(3);
        checkLoginStatus();

    }

    /**
     * Builds the adapter over wishlistStore with this page as its WishlistView. It adds item
     * spacing from two dimension resources and lays rows out vertically.
     */
    void setupRecyclerView() {
        wishlistAdapter = new WishlistAdapter(context, strings, config, view, wishlistStore);
        itemDecoration = new SpacingItemDecoration(context, R.dimen.offer_zone_list_item_content_internal_padding, R.dimen.item_offsettop);
        wishlistRecycler.addItemDecoration(itemDecoration);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        wishlistRecycler.setLayoutManager(layoutManager);
        wishlistRecycler.setAdapter(wishlistAdapter);
    }


    public void showNoInternetLayout() {
        if (context != null) {
            helper.logDebug(logTag, "wlInShowNoInternetLayout");
            // Clears both progress indicators before helper.showNoInternetPage switches between
            // mainContainer and noInternetLayout with the helper-supplied text.
            hideProgressBar();
            hideProgressDialog();
            String errorText = helper.getStringOrDefault("", strings);
            helper.showNoInternetPage(mainContainer, noInternetLayout, noInternetText, errorText);
        }
    }

    /**
     * Reuses the no-internet layout as a generic error panel. The image and description are
     * hidden, the message replaces the title and the button is relabelled; showReloadState
     * reverses these changes.
     */
    void showLoadError(String errorMessage) {
        if (context != null) {
            hideProgressBar();
            reloadButton.setText(strings.errorButtonText);
            noInternetImage.setVisibility(View.GONE);
            noInternetText.setText(errorMessage);
            internetDescriptionText.setVisibility(View.GONE);
            noInternetText.setVisibility(View.VISIBLE);
            noInternetLayout.setVisibility(View.VISIBLE);
        }
    }

    void openLoginPage() {
        if (context != null) {
            Intent intent;
            intent = new Intent(getApplicationContext(), Login_Page.class);
            intent.putExtra("", "");
            // Request code 2 routes the login outcome back to onActivityResult.
            startActivityForResult(intent, 2);
        }
    }

    void showReloadState() {
        if (context != null) {
            noInternetLayout.setVisibility(View.GONE);
            noInternetImage.setVisibility(View.VISIBLE);
            internetDescriptionText.setVisibility(View.VISIBLE);
            reloadButton.setText(strings.reloadButtonText);
        }
    }


    @Override
    public void onDestroy() {

        // context is cleared first so that any view method or network callback running during
        // teardown returns early.
        context = null;
        // Cancelling makes onPostExecute skip its work through the isCancelled check; passing true
        // also requests interruption of the background thread.
        loadTask.cancel(true);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        view = null;
        layoutManager = null;
        progressDialog = null;
        wishlistAdapter = null;
        wishlistRecycler = null;
        helper = null;
        // Resetting to resource 0 removes the state drawable set in onCreate.
        reloadButton.setBackgroundResource(0);


        super.onDestroy();
    }


    /**
     * Runs one request per instance, named by its single string argument: checkingLoginStatus,
     * downloadProducts, or any other value for add-to-cart or remove. The reply and two error
     * flags are kept in fields so onPostExecute can choose the outcome.
     */
    class WishlistLoadTask extends AsyncTask<String, String, String> {
        String response;
        String action;
        /**
         * Set on the background thread and read in onPostExecute. A no-internet result is checked
         * before an API error.
         */
        int noInternetFlag = 0, apiErrorFlag = 0;

        @Override
        protected String doInBackground(String... arg) {
            if (context != null) {
                helper.logDebug(logTag, "doInBackground: called for: " + arg[0]);
                action = arg[0];
                // Without a network no request is made. noInternetFlag is set and a null response
                // is returned.
                if (helper.isNetworkAvailable(context.getApplicationContext())) {
                    String paramsList;
                    // Params come from the wishlist builder for downloadProducts and from the
                    // add-to-cart builder otherwise. The login check replaces them below.
                    if (action.equals("downloadProducts"))
                        paramsList = wishlistApi.createWishlistParams(helper, getApplicationContext());
                    else
                        paramsList = wishlistApi.createAddToCartParams(getApplicationContext(), helper, productId);

                    helper.logDebug(logTag, "paramsList:" + paramsList);
                    HttpPoster poster = new HttpPoster();
                    ApiUrls api = new ApiUrls();
                    String downloadUrl;
                    if (action.equals("downloadProducts")) {
                        downloadUrl = api.wishlistUrl;
                    } else if (action.equals("checkingLoginStatus")) {
                        paramsList = helper.buildWishlistParams(getApplicationContext(), helper);
                        downloadUrl = api.loginStatusUrl;
                    } else {

                        // The URL choice uses the selectedOption captured at tap time; any value
                        // other than strings.addToCartValue goes to the remove URL.
                        if (selectedOption.equals(strings.addToCartValue))
                            downloadUrl = api.addToCartUrl;
                        else
                            downloadUrl = api.removeFromWishlistUrl;
                    }
                    // The callbacks only store the outcome in task fields. The value returned
                    // below is whatever response holds once post returns, and it stays null if
                    // neither callback has set it.
                    poster.post(context, downloadUrl, paramsList, 1, new HttpPoster.ResponseCallback() {
                        @Override
                        public void onError() {
                            if (context != null) {
                                helper.logDebug(logTag, "Async class - web request error: ");
                                apiErrorFlag = 1;
                                response = null;
                            }
                        }

                        @Override
                        public void onSuccess(String result) {
                            if (context != null) {
                                helper.logDebug(logTag, "Async class - successfully: ");
                                response = result;
                                helper.logDebug(logTag, "Async class - response: " + response);
                            }
                        }
                    });
                } else {
                    noInternetFlag = 1;
                }
            }
            // Null when the page is destroyed, the network is missing or the request failed.
            // onPostExecute tells these cases apart by the flags.
            return response;
        }


        @Override
        public void onPostExecute(String result) {

            // Nothing happens for a cancelled task or a destroyed page, so a late reply never
            // touches views that onDestroy has nulled.
            if (!isCancelled() && context != null) {
                helper.logDebug(logTag, "onPostExecute : response from doInBackground: " + result);
                if (noInternetFlag == 1 && context != null) {
                    helper.logDebug(logTag, "onPostExecute : no internet layout showing ");
                    showNoInternetLayout();
                    noInternetFlag = 0;
                } else if (apiErrorFlag == 1 && context != null) {
                    showApiError(strings.genericErrorMessage);
                    helper.logDebug(logTag, "onPostExecute : web Api layout showing ");
                    apiErrorFlag = 0;
                } else if (context != null) {
                    if (action.equals("checkingLoginStatus")) {

                        // Maps the three parser outcomes. onStarted calls onLoginStatusChecked(0),
                        // which opens the login page; onFailed calls onLoginStatusChecked(1), the
                        // stored-login check. onCompleted shows the generic error both on screen
                        // and as a toast.
                        helper.parseStatusResponse(result, new ActionCallbacks() {
                            @Override
                            public void onStarted() {
                                if (context != null) {
                                    onLoginStatusChecked(0);
                                }
                            }

                            @Override
                            public void onCompleted() {
                                if (context != null) {
                                    showApiError(strings.genericErrorMessage);
                                    Toast.makeText(context, strings.genericErrorMessage, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailed() {
                                if (context != null) {
                                    onLoginStatusChecked(1);
                                }
                            }
                        });
                    } else if (action.equals("downloadProducts")) {
                        if (context != null) {
                            // The server handler applies the download reply to wishlistStore and
                            // reaches the screen only through view.
                            WishlistServerHandler serverHandler = new WishlistServerHandler();
                            serverHandler.checkServerResponse(
                                    strings,
                                    helper,
                                    view,
                                    result,
                                    wishlistStore
                            );
                        }
                    } else {
                        if (context != null) {
                            // Any other action is an add-to-cart or remove reply. CartRemover gets
                            // the position and option stored at tap time.
                            CartRemover itemRemover = new CartRemover(
                                    productPosition,
                                    selectedOption
                            );
                            itemRemover.validateAndRemove(
                                    strings,
                                    helper,
                                    view,
                                    result,
                                    productId,
                                    selectedOption
                            );
                        }
                    }
                }
            }
        }
    }


}
