/*
 * Runs the shopping cart screen: a product list, a subtotal list, a total, coupon and voucher
 * entry, and a checkout button. Every server call goes through CartRequestTask. Its action string
 * picks the URL and parameters on a background thread. On the UI thread, the sanitized response
 * then goes to a helper such as CartWebRequest, CartProductQtyUpdateWebApi,
 * CartVoucherAndCouponWebApi or AddToWishList, together with cartView, whose CartView methods here
 * serve as callbacks. paymentData, paymentPojo, quantities and needsRestart are shared by the
 * tasks and those callbacks. onCreate wires views and helpers before setupAdapters starts the
 * first load.
 */
package com.raltanix.shop.cart_page;

import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltanix.R;
import com.raltanix.model.product.lists.ProductLists;
import com.raltanix.book.tags.pairs.DualListBuffer;
import com.raltanix.library.ActionCallbacks;
import com.raltanix.library.AppStrings;
import com.raltanix.library.ColorSettings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.helper.SharedPrefManager;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.library.network.ApiUrls;
import com.raltanix.library.network.HttpPoster;
import com.raltanix.shop.cart_page.adapter.AddToWishList;
import com.raltanix.shop.checkout_page.Checkout_Page;
import com.raltanix.shop.homepage.SpacingItemDecoration;
import com.raltanix.user.login_page.Login_Page;

import java.util.ArrayList;

/**
 * Implements CartView so the adapter and the response helpers can drive this screen through
 * cartView. Every view method checks context first, and context is assigned near the start of
 * onCreate.
 */
public class CartPage extends AppCompatActivity implements CartView {


    TextView itemsTxt;
    TextView totalPriceTxt;
    TextView couponDetailTxt;
    TextView discountTxt;
    RecyclerView productRecycler;
    RecyclerView subtotalRecycler;
    TextView totalAmountValue;
    Button continueBtn;
    Button voucherApplyBtn;
    Button couponApplyBtn;
    CommonMethods utils;
    /**
     * Builds request parameters for each action and runs the out-of-stock check. It is created
     * late in onCreate, just before setupAdapters, which is the first code to need it.
     */
    CartMethods cartService;
    /**
     * Set to this in onCreate before setupAdapters, because CartAdapter receives it there and
     * every response helper gets it from onPostExecute. onDestroy sets it back to null.
     */
    CartView cartView;
    RelativeLayout mainContainer;
    LinearLayout couponContainer;
    LinearLayout voucherContainer;
    EditText voucherEdit;
    EditText couponEdit;
    View noInternetView;
    Button reloadBtn;
    ProgressBar progressBar;
    CartAdapter productAdapter;
    CartSubtotalAdapter subtotalAdapter;
    /**
     * Product lists for the cart rows. doInBackground reads getPrices() and getImages() by cart
     * position to build per-item requests, and getColors() holds the quantity shown in each row.
     */
    ProductLists paymentData;
    /**
     * Subtotal data bound to the subtotal adapter. The last entry of getFirst() is what the screen
     * shows as the total and what checkout passes on.
     */
    public DualListBuffer paymentPojo;

    /**
     * Installed in onCreate, then replaced when setupAdapters sets cartLayoutManager and
     * subtotalLayoutManagerAlt on the same lists.
     */
    private RecyclerView.LayoutManager productLayoutManager;
    private RecyclerView.LayoutManager subtotalLayoutManager;


    AppStrings strings;
    ColorSettings theme;
    ApiKeys keys;
    SharedPrefManager userSession;

    ProgressDialog progressDialog;
    SpacingItemDecoration itemDecoration;
    LinearLayoutManager cartLayoutManager;
    LinearLayoutManager subtotalLayoutManagerAlt;
    Context context;
    /**
     * Quantity passed to requestQuantityUpdate. It is handed on as text to AddToWishList when a wishlist
     * or removal response is handled.
     */
    int lastQuantity;
    /**
     * Written on the UI thread by callVoucherUpdate just before a task starts. createCouponParams
     * reads them in doInBackground, and the voucher response handler reads voucherType again.
     */
    String voucherCode;
    String voucherType;

    String tag = "Cart Page";
    /**
     * An AsyncTask instance can be executed only once. This one serves the first load from
     * setupAdapters, and every later request creates a new CartRequestTask. Every started task is
     * kept in runningTasks and cancelled in onDestroy.
     */
    CartRequestTask fetchTask = new CartRequestTask();
    ArrayList<CartRequestTask> runningTasks = new ArrayList<>();

    ApiUrls requestUrls = new ApiUrls();
    TextView titleTxt;
    TextView noInternetTitleTxt;
    TextView noInternetDescTxt;
    TextView loadingTxt;
    TextView priceDetailTxt;
    TextView totalAmtTxt;
    TextView couponTxt;
    TextView voucherTxt;
    TextView errorTxt;
    /**
     * Last quantity per cart position treated as confirmed. onQtyUpdateFailed copies it back into
     * paymentData.getColors() when an update fails, and updateQuantity stores the new value after
     * a success.
     */
    ArrayList<String> quantities = new ArrayList<>();
    /**
     * Set when a quantity, wishlist or removal response is handled. The next showSubTotal or
     * updateQuantity call then relaunches this activity once and clears the flag.
     */
    boolean needsRestart = false;

    /**
     * The context check is the same guard used by every view helper here, so these calls do
     * nothing while context is null.
     */
    public void hideProgressBar() {
        if (context != null) {
            utils.logDebug(tag, "cartInHidePrgressBar");
            progressBar.setVisibility(View.GONE);
        }
    }

    public void showProgressBar() {
        if (context != null) {
            utils.logDebug(tag, "cartInShowPrgressBar");
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showToast(String error) {
        if (context != null) {
            utils.logDebug(tag, "cartInShowApiError");
            utils.showToast(error, getApplicationContext());
        }
    }


    /**
     * Must run before applyTheme and the createStateDrawable calls in onCreate, which read strings
     * and theme.
     */
    void initServices() {
        strings = new AppStrings(getApplicationContext());
        theme = new ColorSettings(getApplicationContext());
    }

    void hideInternetLayout() {
        if (context != null) {
            utils.logDebug(tag, "hideInternetLayout");
            noInternetView.setVisibility(View.GONE);
        }
    }

    /**
     * Starts with a fresh ProductLists, so the product adapter is bound to an empty list that
     * later responses fill through paymentData. The subtotal adapter is bound to paymentPojo,
     * which onCreate must create before this call. cartView must also be set, since the product
     * adapter keeps it.
     */
    public void setupAdapters() {
        utils.logDebug(tag, "setInitiaileAdapter");

        paymentData = new ProductLists();

        subtotalAdapter = new CartSubtotalAdapter(context, strings, theme, paymentPojo);

        productAdapter = new CartAdapter(getApplicationContext(), strings, theme, paymentData, requestUrls, cartView);

        // One decoration object is added to both lists, so both get the same spacing resources.
        itemDecoration = new SpacingItemDecoration(CartPage.this, R.dimen.offer_zone_list_item_content_internal_padding, R.dimen.item_offsettop);
        productRecycler.addItemDecoration(itemDecoration);
        subtotalRecycler.addItemDecoration(itemDecoration);

        // These managers replace the ones set on both lists in onCreate.
        cartLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        subtotalLayoutManagerAlt = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        productRecycler.setLayoutManager(cartLayoutManager);
        subtotalRecycler.setLayoutManager(subtotalLayoutManagerAlt);

        subtotalRecycler.setAdapter(subtotalAdapter);
        productRecycler.setAdapter(productAdapter);
        subtotalAdapter.notifyDataSetChanged();

        utils.logDebug(tag, "cartPaymentPojo value: " + paymentPojo);
        // Shown until a response path hides it, for example showCart, showError, showEmptyCart or
        // showErrorLayout.
        showProgressBar();

        // First cart load. It uses fetchTask, which is cancelled in onDestroy.
        fetchTask.execute("downloadProducts");

    }

    /**
     * Uses request code 2, but onActivityResult does not look at the code, so only the result code
     * decides what happens when login returns.
     */
    void openLoginPage() {
        if (context != null) {
            Intent intent = new Intent(getApplicationContext(), Login_Page.class);
            intent.putExtra("", "");
            // keys.checkout is used as both the extra name and its value.
            intent.putExtra(keys.checkout, keys.checkout);
            startActivityForResult(intent, 2);
        }
    }


    @Override
    public void updateTitle() {
        if (context != null) {
            utils.logDebug(tag, "cartInUpdateTitle");
        }
    }

    /**
     * Non-cancelable, so back or an outside tap can't dismiss it while a request runs. It is
     * closed through hideProgressDialog.
     */
    public void showProgressDialog(String message) {
        if (context != null) {
            utils.logDebug(tag, "cartInShowPrgressDailog");

            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

    }

    /**
     * Reuses the no-internet view for other errors. The reload button's click handler puts back
     * the reload label and the description that this method changes.
     */
    void showErrorLayout(String error) {
        if (context != null) {
            hideProgressBar();

            reloadBtn.setText(strings.retryLabel);
            noInternetTitleTxt.setText(error);
            noInternetDescTxt.setVisibility(View.GONE);

            noInternetTitleTxt.setVisibility(View.VISIBLE);
            noInternetView.setVisibility(View.VISIBLE);

            // The image is hidden only in this error form. Nothing in the reload path shows it
            // again.
            noInternetView.findViewById(R.id.InternetView_img).setVisibility(View.GONE);
        }
    }


    /**
     * Only dismisses the progress dialog. Most request outcomes call it for
     * that reason.
     */
    @Override
    public void hideProgressDialog() {
        if (context != null) {
            utils.logDebug(tag, "cartInHidePrgressDailog");
            progressDialog.dismiss();
        }

    }


    @Override
    public void showCart(ProductLists prodData, DualListBuffer paymentData) {
        if (context != null) {
            utils.logDebug(tag, "cartInProductSetAdapter");
            cartService.addItemsToList(quantities, prodData);
            productAdapter.notifyDataSetChanged();

            // The same check runs on continue, and there only a return of 1 lets checkout proceed.
            // Here the return value is ignored and only the error text and button state it sets
            // are kept.
            cartService.checkOutOfStockAndShowError(errorTxt, continueBtn, prodData, utils, theme, getApplicationContext());

            hideProgressBar();
            showMainLayout();
        }
    }

    @Override
    public void onQtyUpdateFailed(String message, String position) {
        utils.logDebug(tag, "cartInQtyUpdatedFailed");
        paymentData.getColors().set(Integer.parseInt(position), quantities.get(Integer.parseInt(position)));
        productAdapter.notifyItemChanged(Integer.parseInt(position));

        hideProgressDialog();

        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setCartCount(int cartNumber) {
        if (context != null) {
            utils.logDebug(tag, "cartInUpdateCartNumberOnToolBar - cartNumbre " + cartNumber);
            userSession.saveProductQty(cartNumber);
        }
    }

    @Override
    public void showEmptyCart() {
        if (context != null) {
            utils.logDebug(tag, "cartInNoProductFound");
            hideProgressBar();
            itemsTxt.setVisibility(View.GONE);
            totalPriceTxt.setVisibility(View.GONE);
            loadingTxt.setText(strings.emptyCartMessage);
            loadingTxt.setVisibility(View.VISIBLE);
        }
    }

    public void showMainLayout() {
        if (context != null) {
            utils.logDebug(tag, "cartInShowMainLayout");
            hideProgressBar();

            // A flag value of "0" hides its container. Any other value leaves the layout's
            // visibility as it is.
            if (strings.showVoucher.equals("0")) {
                voucherContainer.setVisibility(View.GONE);
            }

            if (strings.showCoupon.equals("0")) {
                couponContainer.setVisibility(View.GONE);
            }
            mainContainer.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Status 0 goes straight to login. Any other status checks the stored user id: an empty id
     * also goes to login, and otherwise the cart is loaded again with a new task.
     */
    void checkLoginStatusAfterResponse(int status) {
        utils.logDebug(tag, "checkingLoginStatusAfterResponse");
        utils.logDebug(tag, "checkingLoginStatusAfterResponse :  checking user login status");
        if (context != null) {
            if (status == 0) {
                utils.logDebug(tag, "user is not looged inon server - session expired sending to login page ");

                openLoginPage();
            } else {
                if (userSession.getUserIdAndToken().get(0).equals("") || userSession.getUserIdAndToken().get(0).length() == 0) {

                    utils.logDebug(tag, "user is not looged in... sending to login page ");
                    openLoginPage();
                } else {
                    new CartRequestTask().execute("downloadProducts");
                }
            }
        }
    }

    /**
     * The fields are set before the task starts because doInBackground reads them. A type equal to
     * keys.coupon uses the coupon action and message, and any other type uses the voucher ones.
     */
    void callVoucherUpdate(String voucherCode, String voucherType) {
        if (context != null) {
            utils.logDebug(tag, "callingVoucherUpdateApi");
            this.voucherCode = voucherCode;
            this.voucherType = voucherType;
            CartRequestTask task = new CartRequestTask();

            if (this.voucherType.equals(keys.coupon)) {
                showProgressDialog(strings.couponApplyingMessage);
                task.execute("creatingParamForCoupan");
            } else {
                showProgressDialog(strings.voucherApplyingMessage);
                task.execute("creatingParamForVocher");
            }
        }
    }

    /**
     * Handle results returned to the Activity by activities it launched
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        if (context != null) {

            // Any result other than RESULT_OK, cancelled or not, shows the auth error. RESULT_OK
            // starts a fresh cart download.
            if (resultCode == RESULT_OK) {
                new CartRequestTask().execute("downloadProducts");
            } else if (resultCode == RESULT_CANCELED) {
                showErrorLayout(strings.authErrorMessage);
            } else {
                showErrorLayout(strings.authErrorMessage);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locks to portrait only when the boolean resource is true, so devices whose resources set
        // it false keep rotating.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.demo_cart);

        // Assigned first because every view helper and response path checks context before doing
        // anything.
        context = CartPage.this;
        userSession = new SharedPrefManager(context);

        // strings and theme must exist before applyTheme and the button drawables below read them.
        initServices();
        keys = new ApiKeys();
        utils = new CommonMethods();

        // One dialog is reused: showProgressDialog resets its message and shows it, and
        // hideProgressDialog dismisses it.
        progressDialog = new ProgressDialog(context);

        noInternetView = findViewById(R.id.no_internetlayout);
        noInternetTitleTxt = noInternetView.findViewById(R.id.no_intrnt_cnnctn_txtv);
        noInternetDescTxt = noInternetView.findViewById(R.id.internetdescription_txtv);

        reloadBtn = noInternetView.findViewById(R.id.reload);

        // Undoes what showErrorLayout changed (label and description) before retrying the download
        // with a new task, since fetchTask can run only once.
        reloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideInternetLayout();
                reloadBtn.setText(strings.reloadLabel);
                noInternetDescTxt.setVisibility(View.VISIBLE);
                new CartRequestTask().execute("downloadProducts");
            }
        });

        mainContainer = findViewById(R.id.main_container);
        progressBar = findViewById(R.id.offer_zone_pbar);
        loadingTxt = findViewById(R.id.login_pg_logging_txtv);
        productRecycler = findViewById(R.id.cart_page_product_rcview);
        subtotalRecycler = findViewById(R.id.subtotalList);
        titleTxt = findViewById(R.id.homepage_trending_now_txtv);
        itemsTxt = findViewById(R.id.cart_pg2_items_txt);
        totalPriceTxt = findViewById(R.id.cart_pg2_total_rs_txt);
        totalAmtTxt = findViewById(R.id.cart_page_total_amt_txtv);
        priceDetailTxt = findViewById(R.id.cart_page_price_dtl_txtv);
        couponTxt = findViewById(R.id.cart_page_cpn_txtv);
        voucherTxt = findViewById(R.id.cart_page_voucher_txtv);
        couponDetailTxt = findViewById(R.id.cart_pg2_cpn_detail_txtv);
        discountTxt = findViewById(R.id.cart_pg2_if_u_hv_dscnt_txt);
        voucherEdit = findViewById(R.id.cart_page_voucher_edtxt);
        couponEdit = findViewById(R.id.cart_page_cpn_edtxt);
        totalAmountValue = findViewById(R.id.cart_page_total_amt_value);
        errorTxt = findViewById(R.id.cart_page_error_txtv);
        couponContainer = findViewById(R.id.cpn_cont_ll);
        voucherContainer = findViewById(R.id.voucher_cont_ll);
        voucherApplyBtn = findViewById(R.id.cp_vchr_apply_btn);
        continueBtn = findViewById(R.id.cart_page_continue_btn);
        couponApplyBtn = findViewById(R.id.cp_cpn_apply_btn);

        // Each list's size is treated as fixed by its own content changes. Both lists also have
        // nested scrolling turned off further down.
        productRecycler.setHasFixedSize(true);
        subtotalRecycler.setHasFixedSize(true);

        productLayoutManager = new LinearLayoutManager(this);
        subtotalLayoutManager = new LinearLayoutManager(this);

        productRecycler.setLayoutManager(productLayoutManager);
        subtotalRecycler.setLayoutManager(subtotalLayoutManager);

        // The three action buttons share one state drawable built from the payment background and
        // primary colors.
        voucherApplyBtn.setBackground(utils.createStateDrawable(theme.checkoutPaymentBgColor, theme.primaryColor));
        continueBtn.setBackground(utils.createStateDrawable(theme.checkoutPaymentBgColor, theme.primaryColor));
        couponApplyBtn.setBackground(utils.createStateDrawable(theme.checkoutPaymentBgColor, theme.primaryColor));

        applyTheme();
        voucherApplyBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // A code made only of spaces counts as empty, but a code that passes is sent as
                // typed, without the trim.
                if (voucherEdit.getText().toString().trim().isEmpty()) {
                    voucherEdit.setError(strings.voucherRequiredError);
                    voucherEdit.requestFocus();
                } else {
                    voucherEdit.clearFocus();
                    callVoucherUpdate(voucherEdit.getText().toString(), keys.voucher);
                }
            }

        });

        // Clears the error shown by the apply button as soon as the field holds any text. The
        // other two callbacks are empty.
        voucherEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (voucherEdit.getText().length() > 0) {
                    voucherEdit.setError(null);
                }


            }
        });

        couponApplyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (couponEdit.getText().toString().trim().isEmpty()) {
                    couponEdit.setError(strings.couponRequiredError);
                    couponEdit.requestFocus();


                } else {
                    // The coupon request starts before focus is cleared, the reverse of the
                    // voucher button's order.
                    callVoucherUpdate(couponEdit.getText().toString(), keys.coupon);
                    couponEdit.clearFocus();
                }
            }
        });

        couponEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (couponEdit.getText().length() > 0) {
                    couponEdit.setError(null);
                }


            }
        });

        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                utils.logDebug(tag, "checking user login status");

                // A return of 1 from the stock check is the only case that goes on. With no stored
                // user id, the login-status request runs first, and its result decides between the
                // login page and a reload.
                int total = cartService.checkOutOfStockAndShowError(errorTxt, continueBtn, paymentData, utils, theme, getApplicationContext());

                // Without a stored user id the login-status check sends the user to login first.
                if (total == 1 && userSession.getUserIdAndToken().get(0).length() == 0) {
                    new CartRequestTask().execute("checkingLoginStatus");
                } else if (total == 1) {
                    Intent myIntent = new Intent(CartPage.this.getApplicationContext(), Checkout_Page.class);
                    Bundle translateBundle = null;
                    translateBundle = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.anim_left, R.anim.anim_right).toBundle();
                    // Passes the last entry of paymentPojo.getFirst() as the total. With
                    // getFirst() = ["500", "50", "450"], the extra holds "450". An empty list here
                    // would throw.
                    myIntent.putExtra(keys.total, paymentPojo.getFirst().get(paymentPojo.getFirst().size() - 1));
                    startActivity(myIntent, translateBundle);

                }

            }
        });

        // Turned off on both lists, so they scroll as part of the page's outer scroll.
        productRecycler.setNestedScrollingEnabled(false);
        subtotalRecycler.setNestedScrollingEnabled(false);
        utils = new CommonMethods();
        // cartView, cartService and paymentPojo must all exist before setupAdapters, which hands
        // cartView and paymentPojo to the adapters and starts the first request.
        cartView = this;
        cartService = new CartMethods();
        paymentPojo = new DualListBuffer();
        reloadBtn.setBackground(utils.createStateDrawable(theme.checkoutPaymentBgColor, theme.primaryColor));
        setupAdapters();
    }

    @Override
    public void onDestroy() {

        // Cancelled tasks skip onPostExecute and touch no views.
        fetchTask.cancel(true);
        for (CartRequestTask task : runningTasks) {
            task.cancel(true);
        }
        cartView = null;

        if (productRecycler != null) {

            productRecycler = null;
        }

        if (itemDecoration != null) {

            itemDecoration = null;
        }

        if (productAdapter != null) {

            productAdapter = null;
        }

        // Dismissing here avoids the leaked-window error Android reports when an activity is
        // destroyed while its dialog is showing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }


        cartLayoutManager = null;
        utils = null;
        if (voucherApplyBtn != null) {
            voucherApplyBtn.setOnClickListener(null);
        }

        if (voucherEdit != null) {
            voucherEdit.addTextChangedListener(null);
        }

        if (couponApplyBtn != null) {
            couponApplyBtn.setOnClickListener(null);
        }

        if (couponEdit != null) {
            couponEdit.addTextChangedListener(null);
        }

        if (continueBtn != null) {
            continueBtn.setOnClickListener(null);
        }
        // Empties both shared buffers after the tasks are cancelled, so no later callback on this
        // instance works on stale rows.
        paymentData.clearAll();
        paymentPojo.clearAll();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void showError(String error) {
        if (context != null) {
            utils.logDebug(tag, "cartInShowApiErrorLayout");
            hideProgressBar();
            hideProgressDialog();

            itemsTxt.setVisibility(View.GONE);
            totalPriceTxt.setVisibility(View.GONE);

            utils.showToast(error, getApplicationContext());
        }
    }


    @Override
    public void showMessage(String message) {
        if (context != null) {
            utils.logDebug(tag, "cartInShowOtherApiErrorMessage");
            hideProgressDialog();
            utils.showToast(message, getApplicationContext());
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it can't parse, so every theme
     * color read here must be a valid color string.
     */
    public void applyTheme() {
        titleTxt.setText(strings.cartTitle);
        couponDetailTxt.setText(strings.discountPrefix + " " + strings.couponLabel + " " + strings.discountSuffix);
        discountTxt.setText(strings.discountPrefix + " " + strings.voucherLabel + " " + strings.discountSuffix);
        int orderDividerColor = Color.parseColor(theme.orderDividersColor);
        int blackColor = Color.parseColor(theme.blackColor);
        titleTxt.setTextColor(blackColor);
        itemsTxt.setTextColor(blackColor);
        totalPriceTxt.setTextColor(blackColor);
        totalAmtTxt.setText(strings.totalAmountLabel);
        priceDetailTxt.setText(strings.priceDetailLabel);
        voucherTxt.setText(strings.voucherLabel);

        couponTxt.setTextColor(blackColor);
        couponDetailTxt.setTextColor(blackColor);
        discountTxt.setTextColor(blackColor);

        couponTxt.setText(strings.couponLabel);
        couponTxt.setTextColor(blackColor);
        couponEdit.setHint(strings.couponHint);
        int hintColor = Color.parseColor(theme.capEditHintColor);
        couponEdit.setHintTextColor(hintColor);
        voucherEdit.setHint(strings.voucherHint);
        voucherEdit.setHintTextColor(hintColor);
        int whiteColor = Color.parseColor(theme.whiteColor);
        voucherApplyBtn.setText(strings.applyLabel);
        voucherApplyBtn.setTextColor(whiteColor);
        couponApplyBtn.setText(strings.applyLabel);
        couponApplyBtn.setTextColor(whiteColor);
        int nameColor = Color.parseColor(theme.capDefaultAddressColor);
        int productNameColor = Color.parseColor(theme.capDefaultAddressColor);
        continueBtn.setText(strings.checkoutLabel);
        continueBtn.setTextColor(whiteColor);
        int primary = Color.parseColor(theme.primaryColor);
        totalAmountValue.setTextColor(primary);


    }

    /**
     * Hides the whole main container and shows the no-product message. removeFromCart calls it
     * once the last row is gone.
     */
    public void showNoProductPresent() {
        if (context != null) {
            utils.logDebug(tag, "cartINoProductPresent");
            mainContainer.setVisibility(View.GONE);
            loadingTxt.setText(strings.noProductMessage);
            loadingTxt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears both progress indicators, restores the reload label and description, then lets
     * CommonMethods.showNoInternetPage switch between the main container and the no-internet view.
     */
    public void showNoInternetLayout() {
        if (context != null) {
            utils.logDebug(tag, "cartInShowNoInternetLayout");
            hideProgressBar();
            hideProgressDialog();

            reloadBtn.setText(strings.reloadLabel);

            noInternetDescTxt.setVisibility(View.VISIBLE);

            utils.showNoInternetPage(mainContainer, noInternetView, noInternetTitleTxt, utils.getStringOrDefault("", strings));
            hideProgressDialog();
        }


    }


    /**
     * Inside this method, paymentData is the DualListBuffer parameter and this.paymentData is the
     * product lists. The subtotal adapter is rebuilt on the field paymentPojo, and the parameter
     * only feeds the total texts. The item count is the size of this.paymentData.getPrices(), so 3
     * entries show "(3)" after the items label.
     */
    @Override
    public void showSubTotal(DualListBuffer paymentData) {

        if (context != null) {
            utils.logDebug(tag, "cartInSetPaymentAdapter");
            utils.logDebug(tag, "cartPaymentPojo value: " + paymentData);

            itemsTxt.setText(strings.itemsLabel + " (" + String.valueOf(this.paymentData.getPrices().size()) + ")");
            // Reads the last entry of the parameter's getFirst() as the total, so the response
            // helper has to fill that list before calling.
            totalPriceTxt.setText(strings.totalPrefix + " " + paymentData.getFirst().get(paymentData.getFirst().size() - 1));

            // A new adapter is built over the field paymentPojo on each call, rather than only
            // notifying the old one.
            subtotalAdapter = new CartSubtotalAdapter(context, strings, theme, paymentPojo);
            subtotalRecycler.setAdapter(subtotalAdapter);
            subtotalAdapter.notifyDataSetChanged();
            totalAmountValue.setText(paymentData.getFirst().get(paymentData.getFirst().size() - 1));
            totalPriceTxt.setText(strings.totalPrefix + " " + paymentData.getFirst().get(paymentData.getFirst().size() - 1));
            // Re-runs the stock check on the current product lists so the error text and continue
            // button match the new totals.
            cartService.checkOutOfStockAndShowError(errorTxt, continueBtn, this.paymentData, utils, theme, getApplicationContext());

            // Only needsRestart decides this. A new instance of this activity starts with no
            // transition, and onDestroy of this one cancels its running tasks.
            if (needsRestart) {
                needsRestart = false;
                finish();
                Intent i = new Intent(context, CartPage.class);
                startActivity(i);
                overridePendingTransition(0, 0);
            }

        }
    }

    @Override
    public void removeFromCart(String title, int adapterPosition, String message) {

        if (context != null) {
            utils.logDebug(tag, "cartInRemoveItemFromAdapter");

            if (paymentData.removeItem(adapterPosition) == 1) {
                productAdapter.notifyDataSetChanged();
                utils.showToast(message, getApplicationContext());

            } else {
                utils.showToast(strings.removeFailedMessage, getApplicationContext());
            }

            // A null or empty name list counts as no products left.
            if (paymentData.getNames() == null || paymentData.getNames().size() == 0) {
                showNoProductPresent();
            }
        }
    }

    /**
     * Starts a quantity update. The action carries the position and the
     * quantity already held in getColors() for it, for example "updateQuantity;;;2;;;3".
     */
    @Override
    public void requestQuantityUpdate(String productId, String quantity, int position) {


        if (context != null) {

            utils.logDebug(tag, "cartInUpdatePriceInfo");
            showProgressDialog(strings.updatingPriceMessage);

            new CartRequestTask().execute("updateQuantity;;;" + position + ";;;" + paymentData.getColors().get(position));
            // Set after the task starts. onPostExecute runs later on this same UI thread, so the
            // value is in place when AddToWishList reads it.
            lastQuantity = Integer.parseInt(productId);
        }
    }

    @Override
    public void updateQuantity(DualListBuffer paymentData, String quantity, int productAdapterPosition, String productId) {

        if (context != null) {
            utils.logDebug(tag, "cartInUpdateProductPriceInfo adapterPsotion " + productAdapterPosition + " qty " + quantity);
            hideProgressDialog();
            subtotalAdapter.notifyDataSetChanged();
            // Becomes the new baseline that onQtyUpdateFailed restores if a later update for this
            // row fails.
            quantities.set(productAdapterPosition, quantity);
            this.paymentData.setColorAt(productAdapterPosition, quantity);
            productAdapter.notifyItemChanged(productAdapterPosition, this.paymentData.getColors().get(productAdapterPosition));
            // The toast shows the productId argument as its text.
            utils.showToast(productId, getApplicationContext());
            totalAmountValue.setText(paymentData.getFirst().get(paymentData.getFirst().size() - 1));
            totalPriceTxt.setText(strings.totalPrefix + " " + paymentData.getFirst().get(paymentData.getFirst().size() - 1));
            if (needsRestart) {
                needsRestart = false;
                finish();
                Intent i = new Intent(context, CartPage.class);
                startActivity(i);
                overridePendingTransition(0, 0);
            }
        }
    }

    @Override
    public void updateCartItem(String cartValue, String adapterPosition, String message, int totalCart, String webMessage, int itemPosition) {

        if (context != null) {
            utils.logDebug(tag, "cartInRemoveAddToWishlist cartId" + webMessage);
            if (adapterPosition.equals(keys.wishlist)) {

                showProgressDialog(strings.addingWishlistMessage);
                new CartRequestTask().execute("addtToWiishlist;;;" + itemPosition);
            } else {

                showProgressDialog(strings.removingItemMessage);
                new CartRequestTask().execute("removeProduct;;;" + itemPosition);
            }
        }
    }

    @Override
    public void applyCoupon(String couponType, DualListBuffer paymentData, String code) {

        if (context != null) {
            String applied = strings.appliedLabel;
            String message;

            utils.logDebug(tag, "cartInUpdatePriceInfo");
            hideProgressDialog();
            subtotalAdapter.notifyDataSetChanged();


            if (couponType.equals(keys.voucher)) {
                message = strings.voucherLabel + " " + applied;
                // With the button and field disabled, the code can't be applied again from this
                // screen.
                voucherApplyBtn.setEnabled(false);
                voucherEdit.setEnabled(false);
                voucherEdit.setTextColor(Color.parseColor(theme.primaryDarkColor));
                voucherApplyBtn.setBackgroundColor(Color.parseColor(theme.blackColor));
            } else {
                message = strings.couponLabel + " " + applied;
                couponApplyBtn.setEnabled(false);
                couponEdit.setEnabled(false);
                couponEdit.setTextColor(Color.parseColor(theme.primaryDarkColor));
                couponApplyBtn.setBackgroundColor(Color.parseColor(theme.blackColor));
            }
            totalAmountValue.setText(paymentData.getFirst().get(paymentData.getFirst().size() - 1));
            totalPriceTxt.setText(strings.totalPrefix + " " + paymentData.getFirst().get(paymentData.getFirst().size() - 1));
            utils.showToast(message, getApplicationContext());
        }

    }

    /**
     * Runs one request per instance. The action passed to execute selects the URL and parameters.
     * The flags noInternet and webError, set in the background, choose the outcome in
     * onPostExecute.
     */
    class CartRequestTask extends AsyncTask<String, String, String> {

        /**
         * Flags are 0 or 1. onPostExecute resets them after use, though each instance runs only
         * once.
         */
        int noInternet = 0;
        String response;
        int webError = 0;
        String action;
        /**
         * Cart position parsed from the action after ";;;". It stays "" for actions without a
         * position, and parsing "" as an int throws NumberFormatException.
         */
        String itemIndex = "";

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work, so every started task is in
            // runningTasks for onDestroy to cancel.
            runningTasks.add(this);
        }

        @Override
        protected String doInBackground(String... params) {
            if (context != null) {

                utils.logDebug(tag, "doInBackground: called for: " + params[0]);
                action = params[0];

                // With no network, only noInternet is set and no request is made, so onPostExecute
                // shows the no-internet layout.
                if (utils.isNetworkAvailable(context.getApplicationContext())) {

                    String finalUrl;
                    String values;

                    // actions carry the item position (and quantity) separated by ";;;"
                    if (action.equals("downloadProducts")) {
                        values = cartService.createCartParams(context.getApplicationContext(), utils);
                        finalUrl = requestUrls.productListUrl;
                    } else if (action.contains("updateQuantity")) {
                        // "updateQuantity;;;2;;;3" splits into ["updateQuantity", "2", "3"],
                        // giving itemIndex "2" and qty "3".
                        itemIndex = action.split(";;;")[1];
                        String qty = action.split(";;;")[2];

                        values = cartService.createUpdateQtyParams(getApplicationContext(),
                                utils,
                                Integer.parseInt(paymentData.getPrices().get(Integer.parseInt(itemIndex))),
                                qty,
                                paymentData.getImages().get(Integer.parseInt(itemIndex)));

                        finalUrl = requestUrls.updateQtyUrl;
                    } else if (action.equals("creatingParamForCoupan")) {
                        values = cartService.createCouponParams(getApplicationContext(), utils, voucherCode, voucherType);
                        finalUrl = requestUrls.couponUrl;
                    } else if (action.equals("creatingParamForVocher")) {
                        values = cartService.createCouponParams(getApplicationContext(), utils, voucherCode, voucherType);
                        finalUrl = requestUrls.voucherUrl;
                    } else if (action.contains("addtToWiishlist")) {
                        itemIndex = action.split(";;;")[1];
                        finalUrl = requestUrls.wishlistAddUrl;
                        values = cartService.createWishlistParams(getApplicationContext(), utils,
                                Integer.parseInt(paymentData.getPrices().get(Integer.parseInt(itemIndex))),
                                paymentData.getImages().get(Integer.parseInt(itemIndex)));
                    } else if (action.equals("checkingLoginStatus")) {

                        // The login-status request reuses buildWishlistParams from CommonMethods
                        // to build its parameters.
                        values = utils.buildWishlistParams(getApplicationContext(), utils);
                        finalUrl = requestUrls.loginStatusUrl;
                    } else {

                        // Every action not matched above ends here and is posted to removeItemUrl.
                        // Only "removeProduct" actions set itemIndex, so others keep "".
                        if (action.contains("removeProduct"))
                            itemIndex = action.split(";;;")[1];

                        values = cartService.createWishlistParams(getApplicationContext(), utils,
                                Integer.parseInt(paymentData.getPrices().get(Integer.parseInt(itemIndex))),
                                paymentData.getImages().get(Integer.parseInt(itemIndex)));

                        finalUrl = requestUrls.removeItemUrl;
                    }
                    utils.logDebug(tag, "paramsList:" + values);

                    // onSuccess stores the body in response. onError sets webError and clears
                    // response, so onPostExecute takes the error path.
                    new HttpPoster().post(context, finalUrl, values, 1, new HttpPoster.ResponseCallback() {
                        @Override
                        public void onSuccess(String result) {
                            if (context != null) {
                                utils.logDebug(tag, "Async class - successfully: ");
                                response = result;
                                utils.logDebug(tag, "Async class - response: " + response);


                            }
                        }

                        @Override
                        public void onError() {
                            if (context != null) {
                                utils.logDebug(tag, "Async class - web request error: ");
                                webError = 1;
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
        public void onPostExecute(String response) {

            if (!(isCancelled()) && context != null) {

                utils.logDebug(tag, "onPostExecute : response from doInBackground: " + response);

                // No-internet is checked before webError, and both before the success paths, so
                // one outcome runs per task.
                if (noInternet == 1) {
                    if (context != null) {
                        utils.logDebug(tag, "onPostExecute : no internet layout showing ");
                        showNoInternetLayout();
                        noInternet = 0;
                    }
                } else if (webError == 1) {
                    if (context != null) {
                        // A failed quantity update rolls the row back through onQtyUpdateFailed.
                        // Every other failed action gets a generic error toast.
                        if (action.contains("updateQuantity"))
                            onQtyUpdateFailed(strings.genericError, itemIndex);
                        else
                            showError(strings.genericError);

                        utils.logDebug(tag, "onPostExecute : web Api layout showing ");
                        webError = 0;
                    }
                } else {

                    if (context != null) {
                        // Every success path gets the sanitized response, not the raw body.
                        response = utils.sanitizeHtml(response);

                        if (action.equals("checkingLoginStatus")) {
                            // onStarted leads to login directly, onCompleted shows a generic
                            // error, and onFailed runs the stored-id check, which may reload the
                            // cart.
                            utils.parseStatusResponse(response, new ActionCallbacks() {
                                @Override
                                public void onStarted() {
                                    if (context != null) {
                                        checkLoginStatusAfterResponse(0);
                                    }
                                }

                                @Override
                                public void onCompleted() {
                                    if (context != null) {
                                        showError(strings.genericError);
                                    }
                                }

                                @Override
                                public void onFailed() {
                                    if (context != null) {
                                        checkLoginStatusAfterResponse(1);
                                    }
                                }
                            });
                        } else if (action.contains("updateQuantity")) {

                            if (context != null) {
                                // Set before the response is handled, so the next showSubTotal or
                                // updateQuantity callback relaunches the screen.
                                needsRestart = true;
                                CartProductQtyUpdateWebApi cartProductQtyUpdateWebApi = new CartProductQtyUpdateWebApi();
                                cartProductQtyUpdateWebApi.startQtyUpdate(utils, cartView, strings, response, paymentPojo, Integer.parseInt(paymentData.getColors().get(Integer.parseInt(itemIndex))), itemIndex, getApplicationContext());
                            }

                        } else if (action.equals("creatingParamForCoupan") || action.equals("creatingParamForVocher")) {

                            if (context != null) {
                                CartVoucherAndCouponWebApi cartVoucherAndCouponWebApi = new CartVoucherAndCouponWebApi();
                                // voucherType tells the helper which kind was applied, and
                                // applyCoupon later picks the field and button to lock from that
                                // type.
                                cartVoucherAndCouponWebApi.startVoucherApply(utils, cartView, strings, voucherType, response, paymentPojo);
                            }

                        } else if (action.equals("downloadProducts")) {

                            if (context != null) {
                                CartWebRequest cart_ = new CartWebRequest();
                                // Fills the shared paymentData and paymentPojo from the response.
                                // The same objects are bound to the adapters.
                                cart_.startCartRequest(utils, strings, cartView, paymentData, paymentPojo, response);
                            }
                        } else {
                            if (context != null) {
                                needsRestart = true;
                                // The fallback for the wishlist and removal actions. Both raise
                                // needsRestart and go to AddToWishList with the parsed itemIndex
                                // and lastQuantity as text.
                                AddToWishList wish = new AddToWishList(Integer.parseInt(itemIndex));
                                wish.startAddToWishList(context.getApplicationContext(), utils, cartView, response, "" + lastQuantity, action, paymentPojo, paymentData, itemIndex, strings, getApplicationContext());
                            }

                        }
                    }
                }
            } else {
                // Reached when the task was cancelled or context is null.
                utils.logDebug("Checkout Page", "onPost Async class is cancled");


            }
        }

    }

}
