/*
 * Builds the shop home screen, filling sliders, horizontal and grid product lists, info tiles and
 * banners from server data. onCreate finds the views, applies colours and fixed texts, shows a
 * blocking loading dialog, then starts a chain of DataLoadTask runs, one request at a time. Each
 * run picks a URL and post body from its tag. Its onPostExecute passes the JSON, with this
 * activity as listener, to HpWebRequestDispatcher, then starts the next tag. The HomepageView
 * methods here bind each section. The shared context field acts as an alive flag: onDestroy clears
 * it, and most methods do nothing without it.
 */
package com.raltanix.shop.homepage;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.github.jrejaud.viewpagerindicator2.CirclePageIndicator;
import com.raltanix.R;
import com.raltanix.b.c.stringlists.StringListStore;
import com.raltanix.book.tags.stores.FloatListBuffer;
import com.raltanix.book.tags.stores.FloatListHolder;
import com.raltanix.book.tags.stores.FloatListStore;
import com.raltanix.book.tags.stores.QuadListBuffer;
import com.raltanix.book.tags.stores.QuadListStore;
import com.raltanix.book.tags.stores.SeptupleListStore;
import com.raltanix.book.tags.stores.StringRecord;
import com.raltanix.book.tags.stores.TripleListBuffer;
import com.raltanix.cart.AddToCartResponseHandler;
import com.raltanix.library.helper.SharedPrefManager;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.library.network.ApiUrls;
import com.raltanix.library.network.HttpPoster;
import com.raltanix.library.transformer.DepthPageTransformer;
import com.raltanix.library.transformer.SlidePageTransformer;
import com.raltanix.logout.BaseActivity;
import com.raltanix.shop.categoryproduct_list.CtgryProductList;
import com.raltanix.shop.homepage.adapter.BottomProductAdapter;
import com.raltanix.shop.homepage.adapter.CategoryAdapter;
import com.raltanix.shop.homepage.adapter.HpSliderAdapter;
import com.raltanix.shop.homepage.adapter.OfferAdapter;
import com.raltanix.shop.homepage.adapter.SecondSliderAdapter;
import com.raltanix.shop.homepage.adapter.TrendingAdapter;
import com.raltanix.shop.homepage.adapter.VerticalProductAdapter;
import com.raltanix.shop.product_page.Product_Page;
import com.raltanix.subcategoryList.SubCategoryList;

import java.util.ArrayList;

public class HomePage extends BaseActivity
        implements HomepageView, ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Assigned to this activity in onCreate before any other setup runs, and set to null in
     * onDestroy.
     */
    Context context;

    /**
     * The main product slider, the category image slider, and a vertical slider that
     * showOtherParts always hides.
     */
    ViewPager sliderPager, categorySliderPager, verticalSliderPager;

    // product list
    LinearLayoutManager trendingLayoutManager, offerLayoutManager;
    /**
     * Kept as fields so the adapters built by showTrending and showOtherProducts stay reachable
     * after binding.
     */
    TrendingAdapter trendingAdapter;
    OfferAdapter offerAdapter;
    private RecyclerView verticalRecyclerView, recommendedRecyclerView, offerRecyclerView,
            trendingRecyclerView, categoryRecyclerView;

    // loading data
    String selectedProductId, sessionKey;
    /**
     * Handed to the trending and recommended adapters, and used by the cart callback to save the
     * returned item count.
     */
    SharedPrefManager preferences;
    /**
     * A modal dialog shown by showLoadingDialog while the request chain runs. It cannot be
     * cancelled by the user, so only code paths that hide or dismiss it close it.
     */
    ProgressDialog progressDialog;
    ProgressBar progressBar;
    Button reloadButton;
    View noInternetLayout;
    ScrollView mainContainer;

    // api
    String logTag = "HOME PAGE";
    /**
     * Supplies both the tags that choose each request in DataLoadTask and the intent extra keys
     * used when opening other screens.
     */
    ApiKeys apiConstants;
    /**
     * Builds the post bodies. It is created in loadSplashData just before the first task starts,
     * so doInBackground can rely on it being set.
     */
    HomepageParamBuilder homeRequestHelper;
    /**
     * This activity seen as HomepageView. It is set in loadSplashData and handed to the dispatcher
     * and every adapter, so item taps come back to the start...Page methods.
     */
    HomepageView homeListener;

    // dots
    private ImageView[] indicatorDots;
    /**
     * Number of dots that onPageSelected resets. It must not exceed the length of indicatorDots,
     * or the loop goes past the array.
     */
    private int indicatorCount;

    // fonts
    Typeface typeface, boldTypeface;
    CirclePageIndicator mainIndicator, categoryIndicator;
    SecondSliderAdapter categorySliderAdapter;

    TextView loginMessage, mainTitle,  bigProductTitle, importantMessage, secondDescription,
            firstHeading, secondHeading, firstDescription,  offerTitle, infoFirstText,
            infoSecondText, infoThirdText;
    ImageView infoFirstImage, infoSecondImage, infoThirdImage, bigSingleImage;

    LinearLayout verticalTitleLayout, offerContentLayout, offerProductLayout,
            mainTitleLayout, firstBoxLayout, firstSecondBoxLayout;
    View firstDivider, secondDivider, horizontalTitleView, verticalTitleView;

    /**
     * Parses the config colour strings and applies them to titles, boxes, dividers and the offer
     * section. It also writes fixed default texts. showOtherParts later replaces the headings,
     * descriptions and info texts, but not the two section titles. It must run after onCreate has
     * found these views.
     */
    public void applyColorTheme() {

        if (context != null) {
            int white = Color.parseColor(config.whiteColor);
            int primary = Color.parseColor(config.primaryColor);
            int black = Color.parseColor(config.blackColor);

            mainTitle.setTextColor(black);

            bigProductTitle.setTextColor(black);

            verticalTitleView.setBackgroundColor(primary);
            horizontalTitleView.setBackgroundColor(primary);
            mainTitleLayout.setBackgroundColor(white);
            verticalTitleLayout.setBackgroundColor(white);

            firstBoxLayout.setBackgroundColor(white);
            firstSecondBoxLayout.setBackgroundColor(primary);

            firstHeading.setTextColor(black);
            firstDescription.setTextColor(black);
            secondHeading.setTextColor(white);
            secondDescription.setTextColor(white);

            infoFirstText.setTextColor(black);
            infoSecondText.setTextColor(black);
            infoThirdText.setTextColor(black);
            firstDivider.setBackgroundColor(primary);
            secondDivider.setBackgroundColor(white);
            offerProductLayout.setBackgroundColor(primary);
            offerTitle.setTextColor(white);
            offerContentLayout.setBackgroundColor(white);
            firstHeading.setText("Year End");
            firstDescription.setText("30% on First Sale");
            secondHeading.setText("Christmas Offer");
            secondDescription.setText("Grab Coupon Code");
            infoFirstText.setText("Secure");
            infoSecondText.setText("Offers");
            infoThirdText.setText("Saving");
            bigProductTitle.setText("New Arrivals");
            mainTitle.setText("Trending Products");

            // The message view keeps its layout visibility unless the configured text has at least
            // one character. An empty text leaves it untouched.
            if (strings.importantMessageText.length() > 0) {
                importantMessage.setTextColor(Color.parseColor(config.blackColor));
                importantMessage.setText(strings.importantMessageText);
                importantMessage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Any splash-screen extras are only logged, never used. The method then wires the listener and
     * parameter builder, measures the product image size, shows the loading dialog and starts the
     * first request.
     */
    void loadSplashData() {
        if (context != null) {
            helper.logDebug(logTag, "getDataFromSplashScreen");
            Bundle extras = this.getIntent().getExtras();
            if (extras != null) {
                ArrayList<String> ssData = extras.getStringArrayList("ssIntenttag");
                if (ssData != null && ssData.size() > 0) {
                    helper.logDebug(logTag, "getDataFromSplashScreen: ssData: " + ssData);
                } else {
                    helper.logDebug(logTag, "getDataFromSplashScreen: Bundle data nor present - take Default Values");
                }
            }
            homeListener = this;
            homeRequestHelper = new HomepageParamBuilder();

            hideProgressBar();
            // Inflating one list item layout without attaching it lets the helper measure its
            // image view. The result becomes imageDimensions, which the trending and offer
            // adapters receive.
            ImageView test = (ImageView) LayoutInflater.from(context).inflate(R.layout.hp_pplr_prdcts_rv_item_2, null, false).findViewById(R.id.recyclerview_item_image);
            imageDimensions = helper.getViewSizeOnLayout(test);
            // The dialog is shown before execute, so it is already up while the slider request
            // runs in the background.
            showLoadingDialog();

            // An AsyncTask can execute only once. A second call on this field instance would
            // throw, which is why reload recreates the whole activity instead of calling this
            // method again.
            homeDataTask.execute(apiConstants.sliderView);
        }
    }

    /**
     * Created along with the activity. These six instances are the ones onDestroy cancels. Of
     * them, only homeDataTask is started here.
     */
    HomePage.DataLoadTask homeDataTask = new HomePage.DataLoadTask();
    HomePage.DataLoadTask categoryDataTask = new HomePage.DataLoadTask();
    HomePage.DataLoadTask trendingDataTask = new HomePage.DataLoadTask();
    HomePage.DataLoadTask recommendedDataTask = new HomePage.DataLoadTask();
    HomePage.DataLoadTask offerDataTask = new HomePage.DataLoadTask();
    HomePage.DataLoadTask bottomDataTask = new HomePage.DataLoadTask();

    /**
     * Image width and height measured in loadSplashData. It is null until then, so adapters built
     * earlier would receive null.
     */
    int[] imageDimensions;
    /**
     * Display width and height in pixels, as returned by getScreenSize, in that order.
     */
    ArrayList<Integer> screenDimensions;
    PojoHolder homePageData;

    /**
     * Reads the default display metrics into a two-element list, width first. For example, a 1080
     * by 1920 pixel screen yields [1080, 1920].
     */
    ArrayList getScreenSize() {
        helper.logDebug(logTag, "");
        ArrayList<Integer> wh = new ArrayList<>();
        DisplayMetrics size = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(size);
        wh.add(size.widthPixels);
        wh.add(size.heightPixels);
        return wh;
    }

    /**
     * Binds the main slider through setupSliderView, then adds a depth page transformer with
     * reverse drawing order.
     */
    @Override
    public void showSliders(QuadListBuffer sliderProductArray) {
        // product list Main Slider
        if (context != null) {
            helper.logDebug(logTag, "inSetSliderAdapter");
            setupSliderView(sliderProductArray);
            sliderPager.setPageTransformer(true, new DepthPageTransformer());
        }
    }

    /**
     * Shows the categories as a single horizontal row. The adapter receives the listener, so a tap
     * can open a category or sub-category page.
     */
    @Override
    public void showCategoryList(StringListStore categoryProductsArray) {
        // product list Category List
        if (context != null) {
            helper.logDebug(logTag, "inSetCategoryListAdapter");
            // setup recycler view
            CategoryAdapter categoryAdapter = new CategoryAdapter(context, strings, config, categoryProductsArray, homeListener);
            categoryRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            categoryRecyclerView.setAdapter(categoryAdapter);
        }
    }

    /**
     * Replaces the whole scrolling content with the error text. The spinner and the loading dialog
     * are both cleared so nothing stays on top of the message.
     */
    @Override
    public void showError(String errorMessage) {
        if (context != null) {
            helper.logDebug(logTag, "inShowApiErrorMain errorMessage => " + errorMessage);
            hideProgressDialogIfShowing();
            hideProgressBar();
            hideProgressDialog();
            mainContainer.setVisibility(View.GONE);
            loginMessage.setText(errorMessage);
            loginMessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only hides the dialog, and only if it is showing. This method has no context check, so it
     * relies on progressDialog having been created in onCreate.
     */
    void hideProgressDialogIfShowing() {
        if (progressDialog.isShowing()) {
            progressDialog.hide();
        }
    }

    /**
     * The spinner in the layout. It is hidden as soon as loading starts (the dialog takes over)
     * and again on every error or success path.
     */
    public void hideProgressBar() {
        if (context != null) {
            helper.logDebug(logTag, "inHideProgressBar");
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike hideProgressDialogIfShowing, this dismisses the dialog outright rather than hiding
     * it.
     */
    public void hideProgressDialog() {
        if (context != null) {
            helper.logDebug(logTag, "inHideProgressDialog");
            progressDialog.dismiss();
        }
    }

    /**
     * Reveals the scrolling content. This is how the page first becomes visible after a successful
     * load.
     */
    public void showMainContainer() {
        if (context != null) {
            helper.logDebug(logTag, "inShowMainContainer");
            hideProgressBar();
            mainContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Swaps the content for the offline layout, whose reload button recreates the activity.
     */
    public void showNoInternetPage() {
        if (context != null) {
            helper.logDebug(logTag, "inShowNoInternetLayout");
            hideProgressBar();
            hideProgressDialog();
            mainContainer.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The dialog is not cancellable, by touch outside or otherwise, so it closes only when a code
     * path hides or dismisses it.
     */
    void showLoadingDialog() {
        progressDialog.setMessage(strings.loadingMessage);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Opens the product screen with the id under the apiConstants.productId extra key.
     */
    @Override
    public void startProductPage(String productId) {
        if (context != null) {
            helper.logDebug(logTag, "inStartProductPage");
            Intent intent = new Intent(context, Product_Page.class);
            intent.putExtra(apiConstants.productId, productId);
            startActivity(intent);
        }
    }

    /**
     * Opens the category product list, passing both the id and the display name as extras.
     */
    @Override
    public void startCategoryProductPage(String categoryId, String categoryName) {
        if (context != null) {
            helper.logDebug(logTag, "inStartCateProductPage");
            Intent intent = new Intent(context, CtgryProductList.class);
            intent.putExtra(apiConstants.categoryId, categoryId);
            intent.putExtra(apiConstants.name, categoryName);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The orientation lock comes from a boolean resource, so resource qualifiers decide per
        // device whether the screen is fixed to portrait.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The layout is inflated into the inherited offerFrame container rather than set as the
        // content view. Every findViewById below depends on this step running first.
        getLayoutInflater().inflate(R.layout.demo_homepage, offerFrame);
        // general
        context = this;
        new QuadListBuffer();
        new StringRecord();
        apiConstants = new ApiKeys();
        preferences = new SharedPrefManager(this.getApplicationContext());
        progressDialog = new ProgressDialog(this);
        mainContainer = (ScrollView) findViewById(R.id.main_container_sv);
        loginMessage = (TextView) findViewById(R.id.login_pg_logging_txtv);
        categoryRecyclerView = (RecyclerView) findViewById(R.id.hp_categor_list_rv);
        trendingRecyclerView = (RecyclerView) findViewById(R.id.hp_main_product_rv);
        sliderPager = (ViewPager) findViewById(R.id.slider_pagers);
        mainIndicator = (CirclePageIndicator) findViewById(R.id.cindicator);

        categorySliderPager = (ViewPager) findViewById(R.id.category_slider_pagers);
        categoryIndicator = (CirclePageIndicator) findViewById(R.id.catindicator);

        mainTitle = (TextView) findViewById(R.id.hp_main_title_txtv);

        verticalSliderPager = (ViewPager) findViewById(R.id.hp_veritical_60_p_slider);

        bigProductTitle = (TextView) findViewById(R.id.hp_vertical_big_product_title_txtv);
        importantMessage = (TextView) findViewById(R.id.imprt_mesg_txtv);

        firstBoxLayout = (LinearLayout) findViewById(R.id.first_box_ll);
        firstSecondBoxLayout = (LinearLayout) findViewById(R.id.first_second_box_ll);
        firstHeading = (TextView) findViewById(R.id.first_frist_heading_txtv);
        secondHeading = (TextView) findViewById(R.id.first_second_heading_txtv);
        firstDescription = (TextView) findViewById(R.id.first_frist_desc_txtv);
        secondDescription = (TextView) findViewById(R.id.first_second_desc_txtv);
        firstDivider = findViewById(R.id.first_first_divid_view);
        secondDivider = findViewById(R.id.first_second_divid_view);

        bigSingleImage = (ImageView) findViewById(R.id.big_single_img);
        offerProductLayout = (LinearLayout) findViewById(R.id.offer_product_main_ll);
        offerTitle = (TextView) findViewById(R.id.offer_product_title_txtv);
        offerContentLayout = (LinearLayout) findViewById(R.id.hp_offer_content_cont_ll);
        offerRecyclerView = (RecyclerView) findViewById(R.id.hp_offer_rv);

        infoFirstText = (TextView) findViewById(R.id.info_first_txtv);
        infoFirstImage = (ImageView) findViewById(R.id.info_first_img);
        infoSecondText = (TextView) findViewById(R.id.info_second_txtv);
        infoSecondImage = (ImageView) findViewById(R.id.info_second_img);
        infoThirdText = (TextView) findViewById(R.id.info_third_txtv);
        infoThirdImage = (ImageView) findViewById(R.id.info_third_img);


        // product list New Arrivals Product List
        recommendedRecyclerView = (RecyclerView) findViewById(R.id.hp_veritical_big_p_rv);
        verticalRecyclerView = (RecyclerView) findViewById(R.id.hp_veritical_bottom_p_rv);

        horizontalTitleView = findViewById(R.id.main_horizonta_title_view);
        verticalTitleView = findViewById(R.id.vertical_horizonta_title_view_1);
        mainTitleLayout = (LinearLayout) findViewById(R.id.main_title_ll);
        verticalTitleLayout = (LinearLayout) findViewById(R.id.vertical_title_ll);


        // no internet
        noInternetLayout = findViewById(R.id.no_internetlayout);
        reloadButton = (Button) noInternetLayout.findViewById(R.id.reload);
        // The reload button gets a state drawable built from the payment background colour and the
        // primary colour.
        reloadButton.setBackground(helper.createStateDrawable(config.checkoutPaymentBgColor, config.primaryColor));
        progressBar = (ProgressBar) findViewById(R.id.pb);

        // on click
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // recreate builds a fresh activity with new task instances, so the whole request
                // chain starts again from the slider request.
                HomePage.this.recreate();
            }
        });

        // These lists are placed inside the outer ScrollView. With nested scrolling turned off,
        // they move with the page instead of scrolling on their own.
        categoryRecyclerView.setNestedScrollingEnabled(false);
        trendingRecyclerView.setNestedScrollingEnabled(false);
        offerRecyclerView.setNestedScrollingEnabled(false);
        recommendedRecyclerView.setNestedScrollingEnabled(false);

        // Creates the holder and its inner object, then logs that reference.
        homePageData = new PojoHolder();
        homePageData.createPojo();
        helper.logDebug("pojoObject.getHpOfferPojo", "referenece: " + (homePageData.getPojo()));

        setTabActive(0);
        applyColorTheme();
        // Runs last because it needs the views, the dialog, apiConstants and preferences, all set
        // above. It also starts the network chain.
        loadSplashData();

        // The minimum session length is 5000 ms and the session timeout is 1,000,000 ms, about
        // 16.7 minutes.
        analytics.setAnalyticsCollectionEnabled(true);
        analytics.setMinimumSessionDuration(5000L);
        analytics.setSessionTimeoutDuration(1000000L);
        analytics.setUserId("2123132132131");
        // Computed after the chain has already started. The first task runs in the background, so
        // this does not delay it.
        screenDimensions = getScreenSize();
    }

    /**
     * Teardown runs before super.onDestroy, while the views and fields are still valid.
     */
    @Override
    public void onDestroy() {
        // Dismissing here stops the dialog from outliving the window it belongs to.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // cancel(true) may interrupt a running request. Any of these tasks that still finishes
        // skips its work, because onPostExecute checks isCancelled first.
        homeDataTask.cancel(true);
        categoryDataTask.cancel(true);
        trendingDataTask.cancel(true);
        recommendedDataTask.cancel(true);
        offerDataTask.cancel(true);
        bottomDataTask.cancel(true);
        // Detaching the adapter before dropping the pager reference releases the slider pages.
        sliderPager.setAdapter(null);
        sliderPager = null;

        homeListener = null;
        // Clearing context turns every later callback, chained task and listener method in this
        // class into a no-op. Nearly every method checks it first for this reason.
        context = null;
        // Removing the listener and background drops the button's links to this activity's
        // callbacks and drawables.
        reloadButton.setOnClickListener(null);
        trendingLayoutManager = null;
        offerLayoutManager = null;

        reloadButton.setBackground(null);

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Each time the screen comes to the front, the page user property is set and a select_content
     * event is logged with content "Home Page".
     */
    @Override
    public void onResume() {
        super.onResume();
        Bundle bundle = new Bundle();
        bundle.putString("content", "Home Page");
        analytics.setUserProperty("Page", "Home Page");
        analytics.logEvent("select_content", bundle);
    }

    /**
     * Shows trending products as a horizontal row sized with imageDimensions. A RecyclerView needs
     * its own layout manager, so a new one is made on every call.
     */
    @Override
    public void showTrending(FloatListStore trendingProducts) {
        if (context != null) {
            helper.logDebug(logTag, "inSetTrendingAdapter");
            trendingLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            trendingAdapter = new TrendingAdapter(context, strings, config, trendingProducts, typeface, boldTypeface, imageDimensions, homeListener, preferences);
            trendingRecyclerView.setLayoutManager(trendingLayoutManager);
            trendingRecyclerView.setAdapter(trendingAdapter);
            int total = trendingProducts.getNames().size();
        }
    }

    /**
     * Shows recommended products in a vertical list. setHasFixedSize tells the list that item
     * changes do not change its own size.
     */
    @Override
    public void showRecommended(SeptupleListStore mostRecommended) {
        if (context != null) {

            helper.logDebug(logTag, "inSetRecmmenedAdapter");

            // setup recycler view
            recommendedRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            recommendedRecyclerView.setHasFixedSize(true);
            VerticalProductAdapter mostRecommededRecyclerViewAdapter = new VerticalProductAdapter(context, strings, config, mostRecommended, typeface, boldTypeface, homeListener, preferences);
            recommendedRecyclerView.setAdapter(mostRecommededRecyclerViewAdapter);
        }
    }

    /**
     * With setClipToPadding false, neighbouring slider pages can be drawn inside the pager's
     * padding. The indicator follows the pager and uses the primary and black config colours.
     */
    private void setupSliderView(QuadListBuffer sliderProductArray) {
        if (context != null) {

            sliderPager.setClipToPadding(false);
            HpSliderAdapter adapter = new HpSliderAdapter(context, sliderProductArray);
            sliderPager.setAdapter(adapter);
            mainIndicator.setViewPager(sliderPager);
            mainIndicator.setPageColor(Color.parseColor(config.primaryColor));
            mainIndicator.setStrokeColor(Color.parseColor(config.blackColor));
            mainIndicator.setFillColor(Color.parseColor(config.blackColor));
        }
    }

    /**
     * Lays out the offer items in a two-column grid. For example, 5 items fill rows of 2, 2 and 1.
     * It then closes the dialog and reveals the content, so binding this section ends the loading
     * state.
     */
    @Override
    public void showOtherProducts(FloatListBuffer offerArray) {
        if (context != null) {
            helper.logDebug(logTag, "inSetOfferAdapter");
            helper.logDebug(logTag, "inSetOfferAdapter: " + offerArray);
            offerAdapter = new OfferAdapter(context, strings, config, offerArray, typeface, boldTypeface, imageDimensions, homeListener);
            offerLayoutManager = new GridLayoutManager(context, 2);
            offerRecyclerView.setLayoutManager(offerLayoutManager);
            offerRecyclerView.setAdapter(offerAdapter);
            offerAdapter.notifyDataSetChanged();
            int total = offerArray.getNames().size();

            hideProgressDialogIfShowing();
            showMainContainer();

        }
    }

    /**
     * Opens the sub-category screen with the category id, name and image URL as extras.
     */
    @Override
    public void startSubCategoryPage(String categoryId, String categoryName, String subCategoryImageUrl) {
        if (context != null) {
            helper.logDebug(logTag, "inStartSubCategoryPage");
            Intent intent = new Intent(context, SubCategoryList.class);
            intent.putExtra(apiConstants.categoryId, categoryId);
            intent.putExtra(apiConstants.imageUrl, subCategoryImageUrl);
            intent.putExtra(apiConstants.name, categoryName);
            startActivity(intent);
        }
    }

    /**
     * Only logs. Recently viewed products are never bound to a view here.
     */
    @Override
    public void showRecentlyViewed(SeptupleListStore recentlyViewedProducts) {
        if (context != null) {
            helper.logDebug(logTag, "inSetRecentlyAdapter");
        }
    }

    // product list Category Slider
    @Override
    public void showCategoryImageSliders(QuadListStore categorySliderImagearray) {
        // Besides binding the category image slider, this closes the dialog and reveals the
        // content. The page can therefore appear before the other parts request has finished.
        if (context != null) {
            categorySliderAdapter = new SecondSliderAdapter(context,  categorySliderImagearray);
            categorySliderPager.setAdapter(categorySliderAdapter);
            categoryIndicator.setViewPager(categorySliderPager);
            categoryIndicator.setPageColor(Color.parseColor(config.primaryColor));
            categoryIndicator.setStrokeColor(Color.parseColor(config.blackColor));
            categoryIndicator.setFillColor(Color.parseColor(config.blackColor));
            // The slide transformer is added after the adapter and indicator, with reverse drawing
            // order.
            categorySliderPager.setPageTransformer(true, new SlidePageTransformer());
            hideProgressDialogIfShowing();
            showMainContainer();

        }
    }

    /**
     * Resets every dot to the unselected drawable, then marks the new page. For example, with 4
     * dots and position 2, dots 0 to 3 are cleared and dot 2 gets the selected drawable. position
     * must be below the array length.
     */
    @Override
    public void onPageSelected(int position) {
        if (context != null) {
            for (int i = 0; i < indicatorCount; i++) {
                indicatorDots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselected_item_dot));
            }
            indicatorDots[position].setImageDrawable(getResources().getDrawable(R.drawable.selected_item_dot));
        }
    }

    /**
     * A rating of exactly 0 makes the bar INVISIBLE, so it keeps its space in the layout. Any
     * other value shows 0 to 5 stars in 0.1 steps; for example, 3.7 shows three full stars and
     * most of a fourth.
     */
    @Override
    public void showRating(RatingBar ratingObj, float rating, String ratingText) {
        if (context != null) {
            if (rating == 0) {
                ratingObj.setVisibility(View.INVISIBLE);
            } else {
                ratingObj.setEnabled(true);
                ratingObj.setMax(5);
                ratingObj.setStepSize((float) 0.1);
                ratingObj.setRating(rating);
                ratingObj.invalidate();
                ratingObj.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fills the info texts and headings, loads four images with Glide, and builds the bottom grid.
     * It finishes by binding singleImagePart through showOtherProducts. Unlike most methods here,
     * it does not check context.
     */
    @Override
    public void showOtherParts(StringRecord stringParts, TripleListBuffer tripleImageParts, FloatListHolder tilesArray, FloatListBuffer singleImagePart) {
        helper.logDebug(logTag, "inHpSetOtherAPiData");

        firstHeading.setText(stringParts.getFirstHeading());
        firstDescription.setText(stringParts.getFirstDescription());
        secondHeading.setText(stringParts.getSecondHeading());
        secondDescription.setText(stringParts.getSecondDescription());
        infoFirstText.setText(stringParts.getInfoFirstText());
        infoSecondText.setText(stringParts.getInfoSecondText());
        infoThirdText.setText(stringParts.getInfoThirdText());


        Glide.with(context).load(stringParts.getFirstImageUrl()).into(infoFirstImage);
        Glide.with(context).load(stringParts.getSecondImageUrl()).into(infoSecondImage);
        Glide.with(context).load(stringParts.getThirdImageUrl()).into(infoThirdImage);
        // The three info icons are always requested. The big banner is loaded only when its URL is
        // not null, so otherwise it keeps whatever the layout shows.
        if (stringParts.getBigImageUrl() != null) {
            Glide.with(context).load(stringParts.getBigImageUrl()).into(bigSingleImage);
        }

        // The vertical slider is hidden every time this runs. Bottom products appear only in the
        // grid below.
        verticalSliderPager.setVisibility(View.GONE);
        // A null name list hides the whole bottom grid. Otherwise the tiles fill a two-column
        // grid.
        if (tilesArray.getNames() != null) {
            BottomProductAdapter bottomProductAdapter = new BottomProductAdapter(context, strings, config, tilesArray, typeface, boldTypeface, homeListener);
            verticalRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            verticalRecyclerView.setAdapter(bottomProductAdapter);
        } else {
            helper.logDebug(logTag, "inHpSetOtherAPiData hiding veritical Product section ");
            verticalRecyclerView.setVisibility(View.GONE);
        }
        // This call ends loading too, because showOtherProducts closes the dialog and reveals the
        // content.
        showOtherProducts(singleImagePart);
    }

    /**
     * One request per instance. The tag passed to execute picks the URL and body. The flags and
     * result set in the background are read on the main thread in onPostExecute to decide what to
     * show and which tag to request next.
     */
    class DataLoadTask extends AsyncTask<String, String, String> {
        /**
         * Holds the response text stored by the post callback, or null after an error or when no
         * request was made.
         */
        String result;
        /**
         * The tag of this run. onPostExecute compares it again to pick its branch.
         */
        String State;
        /**
         * 1 means the device was offline when doInBackground ran. This is checked before any other
         * outcome.
         */
        int noInternet = 0;
        /**
         * 1 means the post callback reported an error. This is checked after the offline flag.
         */
        int requestFailed = 0;

        @Override
        protected String doInBackground(String[] paramsArray) {
            // Once the activity is destroyed, no request is made and null is returned.
            if (context != null) {
                helper.logDebug(logTag, "doInBackground: called for: " + paramsArray[0]);
                State = paramsArray[0];

                // When there is no network, no request is sent. Only the flag is set, and
                // onPostExecute shows the offline page.
                if (helper.isNetworkAvailable(context.getApplicationContext())) {
                    HttpPoster httpPoster = new HttpPoster();
                    ApiUrls apiUrls = new ApiUrls();
                    // Every tag starts with the general body, and some branches replace it. For
                    // example, the trending tag keeps this body and posts to trendingUrl, while
                    // the category list sends only "key=" plus the unique key.
                    String URL = "", postParameters = homeRequestHelper.createParams(context.getApplicationContext(), helper);
                    if (State.equals(apiConstants.sliderView)) {
                        URL = apiUrls.homeUrl;
                        postParameters = homeRequestHelper.createSliderParams(context.getApplicationContext(), helper);
                    } else if (State.equals(apiConstants.categoryList)) {
                        URL = apiUrls.categoryUrl;
                        postParameters = "key=" + helper.getUniqueKey(context);
                    } else if (State.equals(apiConstants.trendingView)) {
                        URL = apiUrls.trendingUrl;
                    } else if (State.equals(apiConstants.offerView)) {
                        URL = apiUrls.recommendedUrl;
                    } else if (State.equals(apiConstants.otherParts)) {
                        URL = apiUrls.otherPartsUrl;
                    } else if (State.equals(apiConstants.categoryImageSliderView)) {
                        URL = apiUrls.categoryImageUrl;
                    } else if (State.equals(apiConstants.recentlyView)) {
                        URL = apiUrls.recentlyViewedUrl;
                    } else if (State.equals(strings.addToCartTag)) {
                        URL = apiUrls.addToCartUrl;
                        // Cart requests carry selectedProductId in their body.
                        postParameters = homeRequestHelper.createCartParams(context.getApplicationContext(), helper, selectedProductId);
                    } else {
                        URL = apiUrls.defaultUrl;
                        postParameters = homeRequestHelper.createCartParams(context.getApplicationContext(), helper, selectedProductId);
                    }
                    // doInBackground returns whatever the callback has stored in result by the
                    // time post returns. If nothing has been stored yet, null is returned.
                    httpPoster.post(context, URL, postParameters, 1, new HttpPoster.ResponseCallback() {
                        @Override
                        public void onSuccess(String r) {
                            if (context != null) {
                                helper.logDebug(logTag, "Async class - successfully: ");
                                result = r;
                                helper.logDebug(logTag, "Async class - response: " + result);
                            }
                        }

                        @Override
                        public void onError() {
                            if (context != null) {
                                helper.logDebug(logTag, "Async class - web request error: ");
                                // Makes onPostExecute show the API error message instead of
                                // continuing the chain.
                                requestFailed = 1;
                                result = null;
                            }
                        }
                    });
                } else {
                    noInternet = 1;
                }
            }
            return result;
        }

        /**
         * Runs on the main thread, so each branch may touch views and start the next task.
         */
        @Override
        public void onPostExecute(String jsonResult) {
            // Cancelled tasks end here, so nothing is bound after onDestroy cancels a field task.
            if (!isCancelled()) {
                if (context != null) {
                    // The offline case wins over every other case. Neither the response nor the
                    // tag is looked at.
                    if (noInternet == 1) {
                        if (context != null) {
                            hideProgressDialogIfShowing();
                            helper.logDebug(logTag, "onPostExecute : no internet layout showing ");
                            showNoInternetPage();
                            noInternet = 0;
                        }
                    } else {
                        // each handled response starts the next request of the chain
                        if (requestFailed == 1) {
                            if (context != null) {
                                hideProgressDialogIfShowing();
                                showError(strings.webApiErrorMessage);
                                helper.logDebug(logTag, "onPostExecute : web Api layout showing ");
                                requestFailed = 0;
                            }

                        } else if (State.equals(apiConstants.sliderView)) {
                            // handleIfValid receives the raw JSON, the tag and this activity as
                            // listener. It is followed at once by the request for the category
                            // list.
                            if (context != null) {
                                HpWebRequestDispatcher ih = new HpWebRequestDispatcher();
                                ih.handleIfValid(helper, homeListener, strings, jsonResult, State);
                                // An AsyncTask instance can run only once, so each step of the
                                // chain builds a new DataLoadTask. The steps run in a fixed order:
                                // slider, category list, trending, offer, category image slider,
                                // other parts. These chained tasks are not stored in the fields
                                // that onDestroy cancels. After destruction they are stopped only
                                // by the context checks.
                                new HomePage.DataLoadTask().execute(apiConstants.categoryList);
                            }
                        } else if (State.equals(apiConstants.categoryList)) {
                            if (context != null) {
                                HpWebRequestDispatcher ih = new HpWebRequestDispatcher();
                                ih.handleIfValid(helper, homeListener, strings, jsonResult, State);
                                new HomePage.DataLoadTask().execute(apiConstants.trendingView);
                            }
                        } else if (State.equals(apiConstants.trendingView)) {
                            if (context != null) {
                                HpWebRequestDispatcher ih = new HpWebRequestDispatcher();
                                ih.handleIfValid(helper, homeListener, strings, jsonResult, State);
                                new HomePage.DataLoadTask().execute(apiConstants.offerView);
                            }
                        } else if (State.equals(apiConstants.offerView)) {
                            if (context != null) {
                                HpWebRequestDispatcher ih = new HpWebRequestDispatcher();
                                ih.handleIfValid(helper, homeListener, strings, jsonResult, State);
                                new HomePage.DataLoadTask().execute(apiConstants.categoryImageSliderView);
                            }
                        } else if (State.equals(apiConstants.categoryImageSliderView)) {
                            if (context != null) {
                                HpWebRequestDispatcher ih = new HpWebRequestDispatcher();
                                ih.handleIfValid(helper, homeListener, strings, jsonResult, State);
                                new HomePage.DataLoadTask().execute(apiConstants.otherParts);
                            }
                        } else if (State.equals(apiConstants.otherParts)) {
                            // The other parts step is the last one in the chain, so no further
                            // task is started.
                            if (context != null) {
                                HpWebRequestDispatcher ih = new HpWebRequestDispatcher();
                                ih.handleIfValid(helper, homeListener, strings, jsonResult, State);
                            }
                        } else if (State.equals(apiConstants.recentlyView)) {
                            if (context != null) {
                                HpWebRequestDispatcher ih = new HpWebRequestDispatcher();
                                ih.handleIfValid(helper, homeListener, strings, jsonResult, State);
                                // The empty tag falls to the final branch of doInBackground. Its
                                // result then matches none of the branches here, unless an empty
                                // string equals one of those tags.
                                new HomePage.DataLoadTask().execute("");
                            }
                        } else if (State.equals(strings.addToCartTag) || State.equals(strings.wishlistTag)) {
                            // Cart and wishlist responses go to AddToCartResponseHandler with the
                            // product id, the quantity 1, the JSON and sessionKey. Each of the
                            // four callbacks below dismisses the dialog.
                            if (context != null) {
                                AddToCartResponseHandler addToCartResponseHandler = new AddToCartResponseHandler();
                                addToCartResponseHandler.sendServerRequest(context.getApplicationContext(),
                                        helper, strings, new AddToCartResponseHandler.AddToCartCallback() {
                                            @Override
                                            public void onMessage(String message, String productTag) {
                                                if (context != null) {
                                                    helper.logDebug(logTag, "onPost:  addToCartAndWishlistError tag => " + productTag);
                                                    hideProgressDialog();
                                                    if (productTag.equals(strings.addToCartTag)) {
                                                        helper.showToast(strings.addToCartErrorMessage, getApplicationContext());
                                                    } else {
                                                        helper.showToast(strings.wishlistErrorMessage, getApplicationContext());
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onStatusCode(String statusCode, int count) {
                                                if (context != null) {
                                                    helper.logDebug(logTag, "onPost:  addToCartSuccess");
                                                    helper.showToast(statusCode, getApplicationContext());
                                                    // save product number
                                                    preferences.saveProductQty(count);
                                                    // change cart badge total items
                                                    updateCartBadge(count);
                                                    hideProgressDialog();
                                                    helper.logAddToCartEvent(analytics, selectedProductId);
                                                }
                                            }

                                            @Override
                                            public void onSuccess(String message) {
                                                if (context != null) {
                                                    helper.logDebug(logTag, "onPost:  wishlistSuccess");
                                                    helper.showToast(message, context.getApplicationContext());
                                                    hideProgressDialog();
                                                }
                                            }

                                            @Override
                                            public void onError(String message) {
                                                if (context != null) {
                                                    helper.logDebug(logTag, "onPost:  productHaveOptions");
                                                    helper.showToast(message, context.getApplicationContext());
                                                    hideProgressDialog();
                                                    Intent intent = new Intent(context, Product_Page.class);
                                                    intent.putExtra(apiConstants.productId, selectedProductId);
                                                    startActivity(intent);
                                                }
                                            }
                                        }, selectedProductId, 1, jsonResult, sessionKey);
                            }
                        }

                    }
                }
            }
        }
    }
}
