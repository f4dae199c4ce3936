/*
 * Fills the product list of one order inside the Tablayout activity, but first checks that the
 * user is still logged in. onCreateView starts ProductLoadTask with "checkingLoginStatus". The
 * reply goes through parseStatusResponse and handleLoginStatus, which either opens Login_Page or
 * starts a second ProductLoadTask that posts the order detail request for Tablayout.orderId. That
 * second reply is handed to MyOrderDetailResponseParser together with this fragment as its
 * MyOrderDetailView, and showFragment renders productData through setProducts. The context field
 * marks the view as alive: it is set in onCreateView and cleared in onDestroyView, and most
 * methods return early while it is null.
 */
package com.raltanix.user.tablayout;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.raltanix.R;
import com.raltanix.library.ActionCallbacks;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.helper.SharedPrefManager;
import com.raltanix.library.network.ApiUrls;
import com.raltanix.library.network.HttpPoster;
import com.raltanix.model.records.DetailRecord;
import com.raltanix.model.records.ListRecord;
import com.raltanix.user.login_page.Login_Page;
import com.raltanix.user.myorder_detailpage.MyOrderDetailRequest;
import com.raltanix.user.myorder_detailpage.MyOrderDetailResponseParser;
import com.raltanix.user.myorder_detailpage.MyOrderDetailView;
import com.raltanix.user.myorder_detailpage.ProductListAdapter;
import androidx.fragment.app.Fragment;

/**
 * Every cast of getActivity() to Tablayout reads that activity's strings, config, messageText,
 * mainContainer and no-internet views, so this fragment works only under a Tablayout host and
 * would throw ClassCastException under any other.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ProductTabFragment extends Fragment implements MyOrderDetailView {
    ProgressBar progressBar;
    CommonMethods helper;
    /**
     * A new empty record is made in onCreateView. It is passed to MyOrderDetailResponseParser on
     * each detail reply and later given to setProducts by showFragment.
     */
    ListRecord productData;
    /**
     * Passed to the parser alongside productData and handed to every ProductListAdapter this
     * fragment builds.
     */
    DetailRecord orderData;
    /**
     * Holds this fragment as a MyOrderDetailView, so code inside ProductLoadTask can pass it to
     * the parser without writing ProductTabFragment.this.
     */
    MyOrderDetailView fragmentView;
    ListView productListView;
    /**
     * Non-null only between onCreateView and onDestroyView. The task, the HTTP callbacks and the
     * view methods check it before doing any work.
     */
    Context context;
    ProductListAdapter adapter;
    MyOrderDetailRequest requestBuilder = new MyOrderDetailRequest();
    /**
     * Replaced by a fresh ProductLoadTask on each load, because an AsyncTask instance can execute
     * only once. onDestroyView cancels whichever instance is current.
     */
    ProductLoadTask loadTask = new ProductLoadTask();
    Tablayout tabLayout;

    /**
     * Builds a new ProductListAdapter on every call instead of updating an old one. The list
     * therefore always pairs the given products with the current orderData and the host activity's
     * strings and config.
     */
    public void setProducts(ListRecord products) {
        if (context != null) {
            adapter = new ProductListAdapter(
                    context,
                    (((Tablayout) getActivity())).strings,
                    (((Tablayout) getActivity())).config,
                    products,
                    orderData
            );
            productListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void hideProgress() {
        if (context != null) {
            helper.logDebug("MOD_Product_Tab_Frag", "modInHideProgress");
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String message) {
        if (context != null) {
            helper.logDebug("MOD_Product_Tab_Frag", "modtInShowApiError");
            hideMainLayout();
            hideProgress();
            (((Tablayout) getActivity())).messageText.setText(message);
            (((Tablayout) getActivity())).messageText.setVisibility(View.VISIBLE);
            helper.showToast(message, context.getApplicationContext());
        }
    }

    /**
     * MyOrderDetailView callback. It renders whatever productData holds at that moment, which is
     * the record handed to the parser in onPostExecute.
     */
    @Override
    public void showFragment() {
        if (context != null) {
            helper.logDebug("MOD_Product_Tab_Frag", "modInCallFragment");
            setProducts(productData);
        }
    }

    /**
     * The "checkingLoginStatus" argument makes doInBackground build the wishlist parameters. It
     * also makes onPostExecute route the reply to parseStatusResponse instead of the order parser.
     */
    void loadLoginStatus() {
        if (context != null) {
            loadTask = new ProductLoadTask();
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "checkingLoginStatus");
        }
    }

    /**
     * Any argument other than "checkingLoginStatus" selects the order detail request.
     */
    void loadProducts() {
        if (context != null) {
            loadTask = new ProductLoadTask();
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        }
    }

    /**
     * Receives the result of the Login_Page started by openLoginPage. The request code is not
     * inspected, so RESULT_OK reloads products directly without another login check. Any other
     * result code shows noResultText.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (context != null) {
            if (resultCode == Activity.RESULT_OK) {
                loadProducts();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                showResultText((((Tablayout) getActivity()).strings).noResultText);
            } else {
                showResultText((((Tablayout) getActivity())).strings.noResultText);
            }
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mod_product_tab, container, false);
        // context must be set before loadLoginStatus runs, because that call and the task it
        // starts return early while context is null.
        context = getActivity();
        tabLayout = (Tablayout) getActivity();
        helper = new CommonMethods();
        productData = new ListRecord();
        orderData = new DetailRecord();
        fragmentView = this;
        progressBar = (ProgressBar) view.findViewById(R.id.offer_zone_pbar);
        productListView = view.findViewById(R.id.myorderdtl_product_lv);
        // Products are requested only after handleLoginStatus accepts the login state, or after
        // Login_Page returns RESULT_OK.
        loadLoginStatus();
        return view;
    }

    /**
     * Clearing context first makes any HTTP callback or onPostExecute that still arrives skip its
     * work. cancel(true) also requests interruption of the running task's thread.
     */
    @Override
    public void onDestroyView() {
        context = null;
        loadTask.cancel(true);
        super.onDestroyView();
    }

    /**
     * Works on the activity's mainContainer, not on a view of this fragment, so it hides content
     * of the whole Tablayout screen.
     */
    public void hideMainLayout() {
        helper.logDebug("MOD_Product_Tab_Frag", "modInHideMainLayout");
        ((Tablayout) getActivity()).mainContainer.setVisibility(View.GONE);
    }

    /**
     * Hides the progress bar, then delegates to helper.showNoInternetPage with the activity's
     * container, its no-internet layout and its title view.
     */
    public void showNoInternetLayout() {
        if (context != null) {
            helper.logDebug("MOD_Product_Tab_Frag", "modInShowNoInternetLayout");
            hideProgress();
            helper.showNoInternetPage(
                    (((Tablayout) getActivity())).mainContainer,
                    tabLayout.noInternetLayout,
                    tabLayout.noInternetTitle,
                    helper.getStringOrDefault("", (((Tablayout) getActivity())).strings));
        }
    }

    /**
     * Each instance runs one POST. noInternet and apiError are 0/1 flags set in doInBackground,
     * then read and reset in onPostExecute. response carries the body from the HTTP callback to
     * the return value.
     */
    class ProductLoadTask extends AsyncTask<String, String, String> {
        String response;
        int noInternet = 0;
        int apiError = 0;
        String requestType;

        @Override
        protected String doInBackground(String... params) {
            // Reads the context field once into a local, so the request uses one value even if
            // onDestroyView clears the field on the main thread meanwhile.
            Context taskContext = context;
            if (taskContext != null) {
                helper.logDebug("MOD_Product_Tab_Frag", "doInBackground: called for: " + params[0]);
                requestType = params[0];
                // Without a network, only noInternet is set and response stays null, so
                // onPostExecute shows the no-internet page.
                if (helper.isNetworkAvailable(taskContext.getApplicationContext())) {
                    ApiUrls links = new ApiUrls();
                    String postArg;
                    if (requestType.equals("checkingLoginStatus")) {
                        postArg = helper.buildWishlistParams(taskContext.getApplicationContext(), helper);
                    } else {
                        // Uses the static Tablayout.orderId, so the order requested is whatever
                        // the activity last stored there.
                        postArg = requestBuilder.buildParams(helper, taskContext.getApplicationContext(), Tablayout.orderId);
                    }
                    HttpPoster poster = new HttpPoster();
                    // doInBackground returns whatever the callbacks have stored in response by the
                    // time post returns. onError both sets apiError and clears response.
                    poster.post(
                            taskContext,
                            links.url,
                            postArg,
                            1,
                            new HttpPoster.ResponseCallback() {
                                @Override
                                public void onSuccess(String dataResponse) {
                                    // The callback checks the field rather than the local, so a
                                    // reply arriving after onDestroyView is dropped.
                                    if (context != null) {
                                        helper.logDebug("MOD_Product_Tab_Frag", "Async class - successfully: ");
                                        response = dataResponse;
                                        helper.logDebug("MOD_Product_Tab_Frag", "Async class - response: " + response);
                                    }
                                }

                                @Override
                                public void onError() {
                                    if (context != null) {
                                        helper.logDebug("MOD_Product_Tab_Frag", "Async class - web request error: ");
                                        apiError = 1;
                                        response = null;
                                    }
                                }
                            });
                } else {
                    noInternet = 1;
                }
            }
            return response;
        }

        @Override
        public void onPostExecute(String result) {
            // A cancelled task or a destroyed view ends here before any view is touched.
            if (isCancelled() || context == null) {
                return;
            }
            helper.logDebug("MOD_Product_Tab_Frag", "onPostExecute : response from doInBackground: " + result);
            // Order of checks: a missing network takes precedence over an API error, and result is
            // parsed only when neither flag is set. Each flag is reset after it is handled.
            if (noInternet == 1) {
                if (context != null) {
                    helper.logDebug("MOD_Product_Tab_Frag", "onPostExecute : no internet layout showing ");
                    showNoInternetLayout();
                    noInternet = 0;
                }
            } else if (apiError == 1) {
                if (context != null) {
                    showError((((Tablayout) getActivity())).strings.errorMessage);
                    helper.logDebug("MOD_Product_Tab_Frag", "onPostExecute : web Api layout showing ");
                    apiError = 0;
                }
            } else if (context != null) {
                // The reply passes through sanitizeHtml before either parser sees it.
                String cleanResponse = helper.sanitizeHtml(result);
                if (requestType.equals("checkingLoginStatus")) {
                    // onStarted leads to handleLoginStatus(0), which opens Login_Page. onFailed
                    // leads to handleLoginStatus(1), which checks the locally stored status.
                    // onCompleted shows the generic error message.
                    helper.parseStatusResponse(cleanResponse, new ActionCallbacks() {
                        @Override
                        public void onStarted() {
                            if (context != null) {
                                handleLoginStatus(0);
                            }
                        }

                        @Override
                        public void onCompleted() {
                            if (context != null) {
                                showError((((Tablayout) getActivity())).strings.errorMessage);
                            }
                        }

                        @Override
                        public void onFailed() {
                            if (context != null) {
                                handleLoginStatus(1);
                            }
                        }
                    });
                } else if (context != null) {
                    // The parser receives the host activity's strings, this fragment as its
                    // MyOrderDetailView, and the shared productData and orderData records.
                    MyOrderDetailResponseParser parser = new MyOrderDetailResponseParser();
                    parser.messages = tabLayout.strings;
                    parser.handleResponse(
                            helper,
                            fragmentView,
                            cleanResponse,
                            productData,
                            orderData
                    );
                }
            }
        }
    }

    /**
     * Request code 2 brings Login_Page's result back to onActivityResult, where RESULT_OK triggers
     * loadProducts.
     */
    void openLoginPage() {
        if (context != null) {
            Intent intent = new Intent(context.getApplicationContext(), Login_Page.class);
            String params[] = {"", ""};
            intent.putExtra(params[0], params[1]);
            startActivityForResult(intent, 2);
        }

    }

    /**
     * Reuses the activity's no-internet layout as a plain message panel. The image and description
     * are hidden, the title shows the given text, and the reload button gets reloadText.
     */
    void showResultText(String string) {
        if (context != null) {
            hideProgress();
            (((Tablayout) getActivity())).reloadButton.setText((((Tablayout) getActivity())).strings.reloadText);
            (((Tablayout) getActivity())).noInternetImage.setVisibility(View.GONE);
            (((Tablayout) getActivity())).noInternetTitle.setText(string);
            (((Tablayout) getActivity())).noInternetDescription.setVisibility(View.GONE);
            (((Tablayout) getActivity())).noInternetTitle.setVisibility(View.VISIBLE);
            (((Tablayout) getActivity())).noInternetLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Status 0 always opens Login_Page. Any other value is confirmed against SharedPrefManager: an
     * empty stored login status still opens Login_Page, and only a non-empty one leads to
     * loadProducts.
     */
    void handleLoginStatus(int loginStatus) {
        if (context != null) {
            helper.logDebug("MOD_Product_Tab_Frag", "checkingLoginStatusAfterResponse");
            helper.logDebug("MOD_Product_Tab_Frag", "checkingLoginStatusAfterResponse :  checking user login status");
            if (loginStatus == 0) {
                helper.logDebug("MOD_Product_Tab_Frag", "user is not looged inon server - session expired sending to login page ");
                openLoginPage();
            } else {
                SharedPrefManager manager = new SharedPrefManager(context.getApplicationContext());
                if (manager.getLoginStatus().equals("") || manager.getLoginStatus().length() == 0) {
                    helper.logDebug("MOD_Product_Tab_Frag", "user is not looged in... sending to login page ");
                    openLoginPage();
                } else {
                    loadProducts();
                }
            }
        }
    }

}
