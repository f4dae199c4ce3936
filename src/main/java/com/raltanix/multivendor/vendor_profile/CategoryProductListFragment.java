/*
 * Shows a vendor's products in a grid or a list and loads them one page at a time as the user
 * scrolls, using an AsyncTask that posts to the product list endpoint. Scrolling to the end of
 * either RecyclerView appends a null entry to the shared product store, marks a load as running
 * and starts DownloadTask for the current pageNumber. DownloadTask's onPostExecute sends the
 * outcome to showNoInternetLayout, to showMessage, or to a response parser that is given this
 * fragment as its callback. pageNumber, hasMorePages and isLoading hold the paging state:
 * notifyDataLoaded moves to the next page, and loadProducts reopens or stops paging after an error
 * or an empty page. The same task also sends add-to-cart and wishlist requests, and their results
 * arrive through the cart callbacks.
 */
package com.raltanix.multivendor.vendor_profile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.raltanix.R;
import com.raltanix.book.tags.multilists.MultiListStore;
import com.raltanix.library.PrefKeys;
import com.raltanix.library.helper.SharedPrefManager;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.library.network.ApiUrls;
import com.raltanix.library.network.HttpPoster;
import com.raltanix.shop.categoryproduct_list.AddToCartHandler;
import com.raltanix.shop.categoryproduct_list.CategoryProductGridAdapter;
import com.raltanix.shop.categoryproduct_list.CategoryProductListAdapter;
import com.raltanix.shop.categoryproduct_list.ProductListCallback;
import com.raltanix.shop.categoryproduct_list.ProductListRequestHelper;
import com.raltanix.shop.categoryproduct_list.ProductListResponseParser;
import com.raltanix.shop.product_page.Product_Page;

/**
 * Fragment that lists a vendor's products in a two-column grid or a single-column list. Both
 * adapters share the MultiListStore of products held by the hosting MultivendorProfile, and every
 * getActivity() call casts to that activity, so no other host can embed it. The fragment is also
 * the ProductListCallback the response parser and cart handler report to. Each callback does
 * nothing while context is null, and context is only assigned in onCreateView.
 */
public class CategoryProductListFragment extends Fragment implements ProductListCallback {

    String logTag = CategoryProductListFragment.class.getName();
    /**
     * Created in onCreateView; onAddedToCart and onResume pass it to the host's helper to log
     * analytics events.
     */
    public FirebaseAnalytics analytics;
    /**
     * Holds the host activity from onCreateView onward; DownloadTask checks it again before and
     * after the request, not only the callbacks.
     */
    Context context;

    RecyclerView gridRecyclerView;
    CategoryProductGridAdapter gridAdapter;
    RecyclerView listRecyclerView;
    CategoryProductListAdapter listAdapter;
    public LinearLayout mainContainer;
    ProgressDialog progressDialog;
    /**
     * The same store object that the host's vendorDetails returns, so both adapters and the
     * response parser work on one list, and a null appended by a scroll listener reaches both
     * adapters.
     */
    MultiListStore productDataStore;
    /**
     * Always this fragment; it is handed to the response parser and the cart handler so that their
     * results come back through the callback methods here.
     */
    ProductListCallback categoryListener;
    /**
     * Passed to AddToCartHandler with each cart or wishlist response.
     */
    String subCategoryFilter = "";
    ImageView gridViewToggle;
    ImageView listViewToggle;
    ProgressBar progressBar;
    /**
     * Builds the request parameters for DownloadTask and refreshes both adapters in loadProducts.
     */
    ProductListRequestHelper productLoader;

    TextView messageView;
    View noInternetView;
    /**
     * Read when DownloadTask builds cart or wishlist parameters and when openProductOptions opens
     * the product page.
     */
    String productId;
    /**
     * Supplies the Intent extra names used for Product_Page and the wishlist task key that
     * DownloadTask compares against.
     */
    ApiKeys extraKeys = new ApiKeys();

    /**
     * Passed to refreshAdapters in loadProducts. Both scroll listeners set it to
     * prefKeys.gridAdapterKey before every page request, whichever view is scrolling.
     */
    String currentRequestKey = "";
    TextView noDataTextView;

    public CategoryProductListFragment() {}


    @Override
    public void onAddedToCart(String message, int cartCount) {
        // This runs the add-to-cart success path: it shows message as the
        // toast text, stores cartCount in shared preferences, dismisses the dialog and logs the
        // analytics event with the vendor id.
        if (context != null) {
            ((MultivendorProfile)getActivity()).helper.logDebug(logTag, "addToCartSuccess");
            ((MultivendorProfile)getActivity()).helper.showToast(message, context.getApplicationContext());

            SharedPrefManager sharedPrefManager = new SharedPrefManager(context.getApplicationContext());
            sharedPrefManager.saveProductQty(cartCount);
            hideLoading();
            ((MultivendorProfile)getActivity()).helper.logAddToCartEvent(analytics, ((MultivendorProfile)getActivity()).vendorId);
        }
    }

    /**
     * The next page to request. It starts at 1 and only notifyDataLoaded increments it, so after
     * an error the same page is requested again. It also decides between a full-screen error on
     * page 1 and a toast on later pages.
     */
    int pageNumber = 1;
    /**
     * Gate for both scroll listeners. It is cleared as soon as one of them fires, so a single
     * end-of-list scroll starts at most one request, and only loadProducts(1) sets it again.
     */
    boolean hasMorePages = true;

    /**
     * Second guard against overlapping requests: the scroll listeners and loadProducts with any
     * index other than 1 set it, and loadProducts(1) clears it.
     */
    boolean isLoading = false;
    boolean loadMoreRequested;
    /**
     * Scratch values written by whichever scroll listener ran last; they are used only for the
     * end-of-list test.
     */
    int firstVisibleItem, visibleItemCount, totalItemCount;

    /**
     * Success path for a wishlist request: the progress dialog is dismissed before the server's
     * message is shown.
     */
    @Override
    public void onAddedToWishlist(String message) {
        if (context != null) {
            ((MultivendorProfile)getActivity()).helper.logDebug(logTag, "wishlistSuccess");
            hideLoading();
            ((MultivendorProfile)getActivity()).helper.showToast(message, context.getApplicationContext());
        }
    }

    /**
     * Calls loadProducts(1), which refreshes both adapters from the store and reopens paging; this
     * method removes nothing itself.
     */
    @Override
    public void clearProducts() {
        if (context != null) {
            ((MultivendorProfile)getActivity()).helper.logDebug(logTag, "addingNewData");
            loadProducts(1);
        }
    }

    PrefKeys prefKeys = new PrefKeys();

    /**
     * Returns size unchanged and ignores contentKey.
     */
    @Override
    public int findSortIndex(int size, String contentKey) { return size; }

    /**
     * Shows the host's generic error string; the request argument is not used.
     */
    @Override
    public void onCartActionFailed(String request) {
        if (context != null) {
            ((MultivendorProfile)getActivity()).helper.logDebug(logTag, "addToCartAndWishlistError");
            hideLoading();
            ((MultivendorProfile)getActivity()).helper.showToast(((MultivendorProfile)getActivity()).strings.errorMessage, context.getApplicationContext());
        }
    }

    /**
     * Only logs; no title view is changed here.
     */
    @Override
    public void updateTitle() {
        if (context != null) {
            ((MultivendorProfile)getActivity()).helper.logDebug(logTag, "cartInUpdateTitle");
        }
    }

    /**
     * Dismisses the ProgressDialog created in onCreateView; the else branch only logs.
     */
    @Override
    public void hideLoading() {
        if (context != null) {
            ((MultivendorProfile)getActivity()).helper.logDebug(logTag, "csproductInHideProgressDailog");
            if (progressDialog != null) {
                progressDialog.dismiss();
            } else {
                ((MultivendorProfile)getActivity()).helper.logDebug(logTag, "csproductInHideProgressDailog - pd is null");
            }
        }
    }

    /**
     * showMessage calls this on a first-page error, so that noDataTextView is the only thing left
     * showing the result.
     */
    public void hideMainLayout() {
        if (context != null) {
            ((MultivendorProfile)getActivity()).helper.logDebug(logTag, "csproductInHideMainLayout");
            mainContainer.setVisibility(View.GONE);
        }
    }

    public void hideProgressBar() {
        if (context != null) {
            ((MultivendorProfile)getActivity()).helper.logDebug(logTag, "csproductInHideProgress");
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) { super.onAttach(context); }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    /**
     * Order matters here. context must be set before setupRecyclerViews runs, because it and every
     * callback return early while context is null. The store is read from the host's vendorDetails
     * at this point, so that field must already be set or the call throws.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.category_prdctlist_pg, container, false);

        RelativeLayout headerLayout = (RelativeLayout)rootView.findViewById(R.id.heading_cntnr_rl);
        // The shared product-list layout contains a heading container, which this screen hides.
        headerLayout.setVisibility(View.GONE);

        this.context = getActivity();
        this.analytics = FirebaseAnalytics.getInstance(this.context);
        this.categoryListener = this;
        this.productDataStore = ((MultivendorProfile)getActivity()).vendorDetails.getProducts();

        this.productLoader = new ProductListRequestHelper();


        this.mainContainer = ((LinearLayout)rootView.findViewById(R.id.main_container));
        this.progressDialog = new ProgressDialog(this.context);

        this.progressBar = ((ProgressBar)rootView.findViewById(R.id.offer_zone_pbar));
        this.noDataTextView = ((TextView)rootView.findViewById(R.id.login_pg_logging_txtv));
        this.noInternetView = rootView.findViewById(R.id.no_internetlayout);
        // The message text view sits inside the no-internet layout, so it is looked up from that
        // view.
        this.messageView = ((TextView)this.noInternetView.findViewById(R.id.no_intrnt_cnnctn_txtv));

        this.listViewToggle = ((ImageView)rootView.findViewById(R.id.comn_pg_list_img));
        this.gridViewToggle = ((ImageView)rootView.findViewById(R.id.comn_pg_grid_img));

        this.listRecyclerView = ((RecyclerView)rootView.findViewById(R.id.comn_prdct_l_rc));
        this.gridRecyclerView = ((RecyclerView)rootView.findViewById(R.id.comn_prdct_gv_rc));

        // Switches to the grid: the grid button hides itself and the list button appears, so only
        // the button for the other mode is visible.
        this.gridViewToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CategoryProductListFragment.this.gridRecyclerView.setVisibility(View.VISIBLE);

                CategoryProductListFragment.this.gridViewToggle.setVisibility(View.GONE);

                CategoryProductListFragment.this.listRecyclerView.setVisibility(View.GONE);

                CategoryProductListFragment.this.listViewToggle.setVisibility(View.VISIBLE);
            }
        });

        // Mirror of the grid toggle, switching to the list.
        this.listViewToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CategoryProductListFragment.this.gridRecyclerView.setVisibility(View.GONE);

                CategoryProductListFragment.this.gridViewToggle.setVisibility(View.VISIBLE);

                CategoryProductListFragment.this.listRecyclerView.setVisibility(View.VISIBLE);

                CategoryProductListFragment.this.listViewToggle.setVisibility(View.GONE);
            }
        });
        // Must run after all the views are found, since it uses both RecyclerViews and the
        // progress bar.
        setupRecyclerViews();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Logs a page-view event through the host's helper each time the fragment resumes.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        ((MultivendorProfile)getActivity()).helper.logPageViewEvent(this.analytics, "Category Product List " + " Page");
    }

    public void showMainLayout() {
        if (context != null) {
            ((MultivendorProfile)getActivity()).helper.logDebug(this.logTag, "csproductInShowMainLayout");
            this.mainContainer.setVisibility(View.VISIBLE);
        }
    }

    public void showProgressBar() {
        if (context != null) {
            ((MultivendorProfile)getActivity()).helper.logDebug(this.logTag, "csproductInShowProgress");
            this.progressBar.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Wires both RecyclerViews to the same store: a two-column GridLayoutManager for the grid and
     * a vertical LinearLayoutManager (orientation 1) for the list. Each gets a scroll listener
     * with the same paging rule. The spinner is shown and hidden within this one call, because
     * nothing here waits on the network.
     */
    public void setupRecyclerViews() {
        if (context != null) {
            showProgressBar();

            ((MultivendorProfile)getActivity()).helper.logDebug(this.logTag, "settingAdapterForSort");
            new LinearLayoutManager(this.context, 1, false);
            // Declared final so the scroll listener below can read item positions from it.
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(this.context, 2);
            this.gridRecyclerView.setLayoutManager(gridLayoutManager);
            this.gridAdapter = new CategoryProductGridAdapter(this.context, ((MultivendorProfile)getActivity()).strings, ((MultivendorProfile)getActivity()).config, this.productDataStore, new CategoryProductGridAdapter.ProductActionListener() {
                @Override
                public void onProductAction(String str, TextView textView, String image, String name, ImageView imageName) {
                    // The shared-element transition pairs the tapped image and name with the
                    // transition names p_image and p_name; Product_Page has to use the same names
                    // for the animation to match up.
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(CategoryProductListFragment.this.getActivity(),
                            new Pair<View, String>(imageName, "p_image"), new Pair<View, String>(textView, "p_name"));
                    // The product id, image url and name are passed as extras under the keys from
                    // extraKeys.
                    Intent intent = new Intent(CategoryProductListFragment.this.context, Product_Page.class);
                    intent.putExtra(CategoryProductListFragment.this.extraKeys.productId, str);
                    intent.putExtra(CategoryProductListFragment.this.extraKeys.imageUrl, image);
                    intent.putExtra(CategoryProductListFragment.this.extraKeys.name, name);
                    CategoryProductListFragment.this.startActivity(intent, options.toBundle());
                }
            }, ((MultivendorProfile)getActivity()).helper);
            this.gridRecyclerView.setAdapter(this.gridAdapter);
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context, 1, false);
            this.listRecyclerView.setLayoutManager(linearLayoutManager);
            this.listAdapter = new CategoryProductListAdapter(this.context, ((MultivendorProfile)getActivity()).strings, ((MultivendorProfile)getActivity()).config, this.productDataStore, ((MultivendorProfile)getActivity()).helper);
            this.listRecyclerView.setAdapter(this.listAdapter);
            // Request the next page once the end of the list is reached while scrolling down
            this.gridRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // dy > 0 means a downward scroll; upward scrolls and layout passes with dy 0
                    // never start a load.
                    if (dy > 0) {
                        CategoryProductListFragment.this.firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
                        CategoryProductListFragment.this.totalItemCount = gridLayoutManager.getItemCount();
                        CategoryProductListFragment.this.visibleItemCount = gridLayoutManager.getChildCount();

                        // End-of-list test: with the first visible item at 16, 4 items visible and
                        // 20 items in total, 16 + 4 >= 20 fires. hasMorePages is cleared before
                        // isLoading is checked, so even a skipped request keeps the gate closed
                        // until loadProducts(1) reopens it.
                        if (CategoryProductListFragment.this.hasMorePages && CategoryProductListFragment.this.firstVisibleItem + CategoryProductListFragment.this.visibleItemCount >= CategoryProductListFragment.this.totalItemCount) {
                            CategoryProductListFragment.this.hasMorePages = false;
                            Log.v("...", "Last Item Wow !");
                            if (!CategoryProductListFragment.this.isLoading) {
                                CategoryProductListFragment.this.isLoading = true;
                                CategoryProductListFragment.this.loadMoreRequested = true;
                                // The appended null gives both adapters one extra trailing entry.
                                // The notification is posted so that it runs after this scroll
                                // callback has returned, not inside it.
                                CategoryProductListFragment.this.productDataStore.addNull();
                                CategoryProductListFragment.this.gridRecyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // size() - 1 is the index of the null just appended; the
                                        // full notifyDataSetChanged that follows redraws every
                                        // item anyway.
                                        CategoryProductListFragment.this.gridAdapter.notifyItemInserted(CategoryProductListFragment.this.productDataStore.getProducts().size() - 1);
                                        CategoryProductListFragment.this.gridAdapter.notifyDataSetChanged();
                                    }
                                });
                                CategoryProductListFragment.this.currentRequestKey = CategoryProductListFragment.this.prefKeys.gridAdapterKey;
                                CategoryProductListFragment.DownloadTask listTask = new CategoryProductListFragment.DownloadTask();
                                // DownloadTask reads pageNumber in doInBackground, so it requests
                                // whichever page the last successful load moved to.
                                listTask.execute(new String[]{"downloadList"});

                            }
                        }
                    }
                }
            });
            // Same paging rule as the grid listener, using the list's layout manager; only the
            // RecyclerView and the adapter it notifies differ.
            this.listRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0) {
                        CategoryProductListFragment.this.firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                        CategoryProductListFragment.this.totalItemCount = linearLayoutManager.getItemCount();
                        CategoryProductListFragment.this.visibleItemCount = linearLayoutManager.getChildCount();
                        if (CategoryProductListFragment.this.hasMorePages && CategoryProductListFragment.this.firstVisibleItem + CategoryProductListFragment.this.visibleItemCount >= CategoryProductListFragment.this.totalItemCount) {
                            CategoryProductListFragment.this.hasMorePages = false;
                            if (!CategoryProductListFragment.this.isLoading) {
                                CategoryProductListFragment.this.isLoading = true;
                                CategoryProductListFragment.this.loadMoreRequested = true;
                                CategoryProductListFragment.this.productDataStore.addNull();
                                CategoryProductListFragment.this.listRecyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        CategoryProductListFragment.this.listAdapter.notifyItemInserted(productDataStore.getProducts().size() - 1);
                                        CategoryProductListFragment.this.listAdapter.notifyDataSetChanged();

                                    }
                                });
                                CategoryProductListFragment.this.currentRequestKey = CategoryProductListFragment.this.prefKeys.gridAdapterKey;
                                CategoryProductListFragment.DownloadTask gridTask = new CategoryProductListFragment.DownloadTask();
                                gridTask.execute(new String[]{"downloadList"});
                            }
                        }
                    }
                }
            });
            hideProgressBar();
        }
    }


    /**
     * An empty result after page 1 means the end has been reached: loadProducts(0) stops paging
     * and a toast says so. For example, with pageNumber 3 it sets hasMorePages false and isLoading
     * true, so neither listener fires again. On page 1 the no-products message is shown instead.
     * adapterID is ignored.
     */
    @Override
    public void showEmptyMessage(int adapterID) {
        if (context != null) {
            ((MultivendorProfile)getActivity()).helper.logDebug(logTag, "showNoDataLayout");
            if (this.pageNumber > 1)    {
                loadProducts(0);
                Toast.makeText(context, ((MultivendorProfile)getActivity()).strings.noMoreProductsMessage,
                        Toast.LENGTH_SHORT).show();
            }
            else {
                hideProgressBar();
                noDataTextView.setText(((MultivendorProfile)getActivity()).strings.noProductsMessage);
                noDataTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Success path for a page: the grid is refreshed at once and the list after 2000 ms, then
     * pageNumber moves on so the next scroll asks for the following page. The delayed runnable
     * checks context again because it runs later.
     */
    @Override
    public void notifyDataLoaded() {
        if (context != null) {
            ((MultivendorProfile)getActivity()).helper.logDebug(logTag, "csproductInShowInformation");
            hideProgressBar();

            CategoryProductListFragment.this.gridAdapter.notifyDataSetChanged();

            listRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (context != null) {
                        CategoryProductListFragment.this.listAdapter.notifyDataSetChanged();
                    }
                }
            }, 2000);

            showMainLayout();

            pageNumber++;
        }
    }


    /**
     * Refreshes both adapters from the store through refreshAdapters, then sets the paging state.
     * Index 1 reopens paging (hasMorePages true, isLoading false). Any other value, such as the 0
     * from showEmptyMessage, closes it (hasMorePages false, isLoading true), so no scroll listener
     * can start another request.
     */
    void loadProducts(int index) {
        if (context != null) {
            productLoader.refreshAdapters(productDataStore, gridAdapter, listAdapter,
                    currentRequestKey, prefKeys);

            if (index == 1)   {
                hasMorePages = true;
                isLoading = false;
            }
            else    {
                hasMorePages = false;
                isLoading = true;
            }
        }
    }

    /**
     * contentFor is the DownloadTask key, and the toast appears in every case. For a list load on
     * page 1, the product area is replaced by the no-internet page. On later pages,
     * loadProducts(1) reopens paging so the next scroll retries the same page, since pageNumber
     * did not move. Cart and wishlist tasks only dismiss the dialog.
     */
    public void showNoInternetLayout(String contentFor) {

        if (context != null) {
            ((MultivendorProfile)getActivity()).helper.logDebug(logTag, "csproductInShowNoInternetLayout");


            Toast.makeText(context, ((MultivendorProfile)getActivity()).strings.noInternetMessage,
                    Toast.LENGTH_SHORT).show();

            if (contentFor.equals("downloadList"))  {
                if (pageNumber == 1)    {
                    hideProgressBar();

                    ((MultivendorProfile)getActivity()).helper.showNoInternetPage(mainContainer, this.noInternetView,
                            messageView, ((MultivendorProfile)getActivity()).helper.getStringOrDefault("",((MultivendorProfile)getActivity()).strings)

                    );
                }
                else    {
                    loadProducts(1);
                }
            }
            else    {
                hideLoading();
            }
        }
    }

    /**
     * Shows the message, then opens Product_Page for the productId field, without the
     * shared-element animation used for grid taps.
     */
    @Override
    public void openProductOptions(String message) {
        if (context != null) {
            ((MultivendorProfile)getActivity()).helper.logDebug(logTag, "wishlistSuccess");
            ((MultivendorProfile)getActivity()).helper.showToast(message, context.getApplicationContext());
            hideLoading();

            Intent intent = new Intent(context, Product_Page.class);
            intent.putExtra(extraKeys.productId, productId);
            startActivity(intent);
        }
    }

    /**
     * Same split as showNoInternetLayout. A list error on page 1 hides the product area and puts
     * message in noDataTextView. A list error on a later page reopens paging and shows a toast.
     * Other tasks dismiss the dialog and show a toast.
     */
    @Override
    public void showMessage(String message, String contentFor) {
        if (context != null) {
            ((MultivendorProfile)getActivity()).helper.logDebug(logTag, "csproductInShowApiError");

            if (contentFor.equals("downloadList"))  {
                if (pageNumber == 1)    {
                    hideProgressBar();
                    hideMainLayout();
                    noDataTextView.setText(message);
                    noDataTextView.setVisibility(View.VISIBLE);
                }
                else    {
                    loadProducts(1);
                    Toast.makeText(context, message,
                            Toast.LENGTH_SHORT).show();
                }
            }
            else    {
                hideLoading();
                Toast.makeText(context, message,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * One instance is used per request, because an AsyncTask can be executed only once; each
     * scroll therefore creates a new one. args[0] chooses the request: "downloadList" for a
     * product page, extraKeys.wishlist for the wishlist, and anything else for add to cart. The
     * noInternet and apiError flags are set in the background and read in onPostExecute.
     */
    class DownloadTask extends AsyncTask<String, String, String> {

        String response;
        String taskKey;
        /**
         * Set to 1 when the network check fails, and reset once onPostExecute has handled it.
         */
        int noInternet = 0;
        int apiError = 0;


        @Override
        protected String doInBackground(String... args) {
            ((MultivendorProfile)CategoryProductListFragment.this.getActivity()).helper.logDebug(logTag, "doInBackground: called for: " + args[0]);
            if (CategoryProductListFragment.this.context != null) {
                taskKey = args[0];
                // Without a network, no request is made and only the flag is set, so onPostExecute
                // takes the offline path.
                if (((MultivendorProfile)CategoryProductListFragment.this.getActivity()).helper.isNetworkAvailable(CategoryProductListFragment.this.context.getApplicationContext())) {

                    ApiUrls urls = new ApiUrls();
                    String url;
                    String params;

                    if (taskKey.equals("downloadList"))  {
                        // pageNumber is read here, on the background thread, together with an
                        // empty string for the third argument.
                        params = CategoryProductListFragment.this.productLoader.createProductListParams(
                                CategoryProductListFragment.this.context.getApplicationContext(), ((MultivendorProfile)CategoryProductListFragment.this.getActivity()).helper, "",
                                CategoryProductListFragment.this.pageNumber);
                        url = urls.productListUrl;
                    }
                    else    {
                        params = CategoryProductListFragment.this.productLoader.createCartParams(
                                CategoryProductListFragment.this.context.getApplicationContext(), ((MultivendorProfile)CategoryProductListFragment.this.getActivity()).helper, CategoryProductListFragment.this.productId);

                        if (taskKey.equals(CategoryProductListFragment.this.extraKeys.wishlist))
                            url = urls.wishlistUrl;
                        else
                            url = urls.addToCartUrl;
                    }

                    ((MultivendorProfile)CategoryProductListFragment.this.getActivity()).helper.logDebug(logTag, "paramsList:" + params);

                    HttpPoster httpPoster = new HttpPoster();
                    // The callbacks only record the outcome; doInBackground returns whatever
                    // response holds at the moment post returns.
                    httpPoster.post(CategoryProductListFragment.this.context, url, params, 1, new HttpPoster.ResponseCallback() {
                        @Override
                        public void onError() {
                            if (CategoryProductListFragment.this.context != null) {
                                ((MultivendorProfile)CategoryProductListFragment.this.getActivity()).helper.logDebug(CategoryProductListFragment.this.logTag, "Async class - web request error: ");
                                // This flag is checked before the response in onPostExecute, so an
                                // error takes that path whatever response holds.
                                DownloadTask.this.apiError = 1;
                                DownloadTask.this.response = null;
                            }
                        }

                        @Override
                        public void onSuccess(String intent) {
                            if (CategoryProductListFragment.this.context != null) {
                                ((MultivendorProfile)CategoryProductListFragment.this.getActivity()).helper.logDebug(CategoryProductListFragment.this.logTag, "Async class - successfully: ");
                                DownloadTask.this.response = intent;
                                ((MultivendorProfile)CategoryProductListFragment.this.getActivity()).helper.logDebug(CategoryProductListFragment.this.logTag, "Async class - response: " + DownloadTask.this.response);
                            }
                        }
                    });
                } else {
                    this.noInternet = 1;
                }
            }
            // Returns null when there is no network or the request fails; onPostExecute chooses
            // its path from the flags, not from this value.
            return this.response;
        }

        /**
         * Runs on the main thread and checks in order: no network, then API error, then it passes
         * the body to the list parser or the cart handler according to taskKey. fileUrl holds the
         * value doInBackground returned. Nothing happens if the task was cancelled or context is
         * null.
         */
        @Override
        public void onPostExecute(String fileUrl) {
            if (!isCancelled() && CategoryProductListFragment.this.context != null) {
                ((MultivendorProfile)CategoryProductListFragment.this.getActivity()).helper.logDebug(CategoryProductListFragment.this.logTag, "onPostExecute : response from doInBackground: " + fileUrl);
                if (this.noInternet == 1) {

                    ((MultivendorProfile)CategoryProductListFragment.this.getActivity()).helper.logDebug(CategoryProductListFragment.this.logTag, "onPostExecute : no internet layout showing ");

                    if (CategoryProductListFragment.this.context != null) {
                        CategoryProductListFragment.this.showNoInternetLayout(this.taskKey);
                        this.noInternet = 0;
                    }
                }
                else    {
                    if (this.apiError == 1) {
                        if (CategoryProductListFragment.this.context != null) {


                            CategoryProductListFragment.this.showMessage(((MultivendorProfile)CategoryProductListFragment.this.getActivity()).strings.errorMessage,
                                    this.taskKey);


                            ((MultivendorProfile)CategoryProductListFragment.this.getActivity()).helper.logDebug(CategoryProductListFragment.this.logTag, "onPostExecute : web Api layout showing ");
                            this.apiError = 0;
                        }
                    }
                    else    {
                        if (CategoryProductListFragment.this.context != null) {
                            if (this.taskKey.equals("downloadList"))
                            {
                                if (CategoryProductListFragment.this.context != null) {
                                    // The parser receives the fragment as its callback, together
                                    // with the shared store, taskKey and the current pageNumber.
                                    new ProductListResponseParser().handleServerResponse(((MultivendorProfile)CategoryProductListFragment.this.getActivity()).helper, CategoryProductListFragment.this.categoryListener,
                                            ((MultivendorProfile)CategoryProductListFragment.this.getActivity()).strings, fileUrl,
                                            productDataStore, this.taskKey, pageNumber);
                                }
                            }
                            else    {

                                if (CategoryProductListFragment.this.context != null) {
                                    // Cart and wishlist responses both go through
                                    // AddToCartHandler, along with subCategoryFilter.
                                    new AddToCartHandler().handleAddToCart(((MultivendorProfile)CategoryProductListFragment.this.getActivity()).helper, ((MultivendorProfile)CategoryProductListFragment.this.getActivity()).strings,
                                            CategoryProductListFragment.this.categoryListener, fileUrl, subCategoryFilter);
                                }
                            }
                        }
                    }

                }

            }

        }

    }

}
