/*
 * Shows a vendor profile: onCreate wires the views and tabs, then loadIntentData copies vendor
 * fields from the launching intent into vendorDetails, loads the banner and logo, sets five tab
 * titles and starts ProfileDownloadTask. The task posts the vendor id off the UI thread and, back
 * on it, shows the no-internet or error layout or hands the response to ProfileResponseParser. The
 * parser fills vendorDetails and answers through the ProfileView methods implemented here.
 * showInformation attaches ProfilePagerAdapter only at that point, so the tab fragments, which
 * read the shared vendorDetails, are built after the download has been parsed.
 */
package com.raltanix.multivendor.vendor_profile;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.raltanix.R;
import com.raltanix.logout.BaseActivity;
import com.raltanix.data.model.vendor.VendorDetails;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.library.network.ApiUrls;
import com.raltanix.library.network.HttpPoster;

import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class MultivendorProfile extends BaseActivity implements ProfileView {

    /**
     * Vendor id taken from the intent extras and sent as vendor_id in the profile request.
     */
    String vendorId;

    String logTag = "MultivendorProfile";
    Context context;
    ApiKeys keys = new ApiKeys();
    /**
     * Shared with the tab fragments, which read it through the activity; filled first from intent
     * extras and then by ProfileResponseParser with the downloaded data.
     */
    public VendorDetails vendorDetails = new VendorDetails();
    public AppBarLayout appBarLayout;
    TextView errorText;
    ProgressBar progressBar;
    TabLayout tabLayout;
    /**
     * Page titles for the pager; the list size is the adapter's page count, so the pager has no
     * pages until loadIntentData adds the five titles.
     */
    List<String> tabTitles = new ArrayList<>();
    MultivendorProfile.ProfilePagerAdapter pagerAdapter;
    ViewPager viewPager;

    /**
     * Each of these holds the latest instance ProfilePagerAdapter.getItem created for its
     * position.
     */
    VendorInfoFragment productInfoFragment;
    ReviewsFragment reviewsFragment;
    CategoryProductListFragment sellerInfoFragment;
    ProductFeedbackFragment feedbackFragment;
    ProductCategoriesFragment categoriesFragment;

    // Product params builder
    ProfileParams paramsBuilder;
    /**
     * Points at this activity and is handed to ProfileResponseParser, which reports the parse
     * outcome back through it.
     */
    ProfileView profileView;
    View noInternetLayout;
    ImageView internetImage;
    TextView internetDescriptionText;
    Button reloadButton;
    ImageView storeLogoImage;
    ImageView productImage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Orientation is locked only when the portrait_only boolean resource is true; otherwise it
        // is left to the system.
        if(getResources().getBoolean(R.bool.portrait_only)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The layout is inflated into the base activity's offerFrame, so the base activity's own
        // layout stays around it.
        getLayoutInflater().inflate(R.layout.activity_multivendor_profile, offerFrame);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setToolbar(toolbar);
        profileView = this;
        paramsBuilder = new ProfileParams();
        // The task and onBackPressed check context before acting; it is set here, so those checks
        // pass once onCreate has run.
        context = MultivendorProfile.this;
        tabLayout = findViewById(R.id.tabs);
        storeLogoImage = findViewById(R.id.store_logo_img);
        productImage = findViewById(R.id.prodct_pg_mainimg);
        appBarLayout = findViewById(R.id.app_bar);
        errorText = findViewById(R.id.login_pg_logging_txtv);
        noInternetLayout = findViewById(R.id.no_internetlayout);

        // getting all internet view widget using its layout
        internetImage = findViewById(R.id.InternetView_img);
        internetDescriptionText = findViewById(R.id.internetdescription_txtv);
        reloadButton = findViewById(R.id.reload);

        progressBar = findViewById(R.id.offer_zone_pbar);
        viewPager = findViewById(R.id.viewpager);
        // Created here but attached to viewPager only in showInformation, after the response is
        // parsed.
        pagerAdapter = new MultivendorProfile.ProfilePagerAdapter(getSupportFragmentManager());


        // Selecting a tab moves the pager to the same index, so tab positions and page positions
        // must stay one to one.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        setTabActive(3);

        reloadButton.setBackground(helper.createStateDrawable(config.checkoutPaymentBgColor, config.primaryColor));

        // getting data from intent and finally calling product download Api
        loadIntentData();

    }

    /**
     * Validates the intent extras and either starts the download or shows the error layout.
     * vendorId, storeLogo and name need only be present as keys, while mainBanner, storeName and
     * city must be non-null; email, phone number and product count are optional and are stored as
     * null when absent, since Bundle.getString returns null for a missing key.
     */
    void loadIntentData() {

        helper.logDebug(logTag, "gettingIntentDataAndCallApi ");
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // extracting data from bundle and filling vendor detail object
            if (bundle.containsKey(keys.vendorId) && bundle.get(keys.mainBanner) !=  null &&
                    bundle.containsKey(keys.storeLogo) && bundle.get(keys.storeName) != null &&
                    bundle.containsKey(keys.name) && bundle.get(keys.city) != null) {

                helper.logDebug(logTag, "gettingIntentDataAndCallApi - got product Id, calling download product info APi ");
                vendorId = bundle.getString(keys.vendorId);
                vendorDetails.setMainBanner(bundle.getString(keys.mainBanner));
                vendorDetails.setStoreLogo(bundle.getString(keys.storeLogo));
                vendorDetails.setStoreName(bundle.getString(keys.storeName));
                vendorDetails.setVendorName(bundle.getString(keys.name));
                vendorDetails.setCity(bundle.getString(keys.city));
                vendorDetails.setEmail(bundle.getString(keys.email));
                vendorDetails.setPhoneNo(bundle.getString(keys.phoneNo));
                vendorDetails.setProductCount(bundle.getString(keys.productCount));

                // Progress stays visible until showInformation, showApiError or
                // showNoInternetLayout hides it.
                showProgress();

                if (bundle.get(keys.mainBanner) != null) {
                    // Both images load only when the store logo value is non-empty; each shows the
                    // profile_img drawable as a placeholder while loading.
                    if (bundle.get(keys.storeLogo).toString().length() > 0) {
                        Glide.with(context).load(bundle.getString(keys.mainBanner)).apply(new RequestOptions().placeholder(getResources().getDrawable(R.drawable.profile_img))).into(productImage);
                        Glide.with(context).load(bundle.getString(keys.storeLogo)).apply(new RequestOptions().placeholder(getResources().getDrawable(R.drawable.profile_img))).into(storeLogoImage);


                    }

                }

                //tablayout text set
                tabTitles.add(strings.tabInformation);
                // Order matters: title i labels the page getItem(i) returns, e.g. index 1 goes
                // with ReviewsFragment and index 3 with ProductFeedbackFragment.
                tabTitles.add(strings.tabReviews);
                tabTitles.add(strings.tabProducts + " " + strings.tabAll);
                tabTitles.add(strings.tabReviews + " " + strings.tabAll);
                tabTitles.add(strings.tabProducts);

                helper.logDebug(logTag, "gettingIntentDataAndCallApi  - vendorId" + vendorId);

                // This is the only request type, and onPostExecute parses the response only when
                // requestType equals downloadList.
                new ProfileDownloadTask().execute("downloadList");
            } else {
                // required bundle data missing
                hideProgress();
                helper.logDebug(logTag, "BUNDLE product is either null or empty");
                showApiErrorLayout();
            }
        } else {
            // bundle not found
            hideProgress();
            helper.logDebug(logTag, "BUNDLE is null");
            showApiErrorLayout();
        }

    }


    public void hideMainLayout() {
        helper.logDebug(logTag, "inMVProductInHideMainLayout");
        appBarLayout.setVisibility(View.GONE);
    }

    public void hideProgress() {
        helper.logDebug(logTag, "inMVProductInHideProgress");
        progressBar.setVisibility(View.GONE);
    }

    public void showMainLayout() {
        helper.logDebug(logTag, "inMVProductInShowMainLayout");
        appBarLayout.setVisibility(View.VISIBLE);
    }

    public void showProgress() {
        helper.logDebug(logTag, "inMVProductInShowProgress");
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Used when intent extras are missing or incomplete; unlike showApiError it also hides the app
     * bar.
     */
    public void showApiErrorLayout() {

        helper.logDebug(logTag, "inMVShowApiErrorLayout");
        hideProgress();
        hideMainLayout();
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(strings.errorMessage);
    }

    /**
     * Hides progress and reveals the no-internet panel, filling its image, message and retry label
     * each time it is shown.
     */
    public void showNoInternetLayout(String requestType) {
        helper.logDebug(logTag, "inMVProductInShowNoInternetLayout");
        hideProgress();
        Glide.with(context).load(R.drawable.crying_img).into(internetImage);
        internetDescriptionText.setText(strings.noInternetMessage);
        reloadButton.setText(strings.retryLabel);
        noInternetLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Called by ProfileResponseParser after a successful parse; attaching the adapter makes it
     * build the tab fragments, and setupWithViewPager then labels each tab from getPageTitle.
     */
    @Override
    public void showInformation() {
        helper.logDebug(logTag, "inMVProductInShowInformation");
        hideProgress();
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        showMainLayout();

    }

    /**
     * Reached from the parser on empty or malformed responses and from the task when the request
     * fails; errorText shows strings.errorMessage and, unlike showApiErrorLayout, the app bar is
     * not hidden.
     */
    @Override
    public void showApiError(String responseMsg, String requestType) {
        helper.logDebug(logTag, "inMVProductInShowApiError");
        resetState();
        hideProgress();

        errorText.setVisibility(View.VISIBLE);
        errorText.setText(strings.errorMessage);

    }

    /**
     * The parser calls this when the response array is empty or no products are set; it only logs.
     */
    @Override
    public void showNoData() {
        helper.logDebug(logTag, "inMVShowNoDataLayout");
    }

    /**
     * Back is passed to the superclass only when context is non-null, which onCreate sets.
     */
    @Override
    public void onBackPressed() {
        if (context != null) {
            helper.logDebug(logTag, "onBackPressed");
            super.onBackPressed();
        }
    }


    /**
     * Runs the single profile request, with doInBackground off the UI thread and onPostExecute on
     * it. The network check and the HttpPoster callback record the outcome in result,
     * noInternetFlag and apiErrorFlag, and onPostExecute reads them to choose the no-internet
     * view, the error view or parsing.
     */
    class ProfileDownloadTask extends AsyncTask<String, String, String> {

        String result;
        String requestType;
        /**
         * Flags use 1 for set and 0 for clear; onPostExecute checks noInternetFlag before
         * apiErrorFlag and clears the one it acts on.
         */
        int noInternetFlag = 0;
        int apiErrorFlag = 0;

        @Override
        protected String doInBackground(String... param) {
            helper.logDebug(logTag, "doInBackground: called for: " + param[0]);
            // With no context nothing is requested and result stays null.
            if (context != null) {
                requestType = param[0];
                // Without a network the request is skipped and noInternetFlag is set so
                // onPostExecute shows the no-internet layout.
                if (helper.isNetworkAvailable(context.getApplicationContext())) {
                    String urlName = new ApiUrls().vendorProfileUrl;
                    // Body comes from ProfileParams, e.g. vendorId 12 gives a string ending in
                    // &vendor_id=12.
                    String params = paramsBuilder.buildParams(getApplicationContext(), helper,vendorId);
                    helper.logDebug(logTag, "paramsList built for vendor: " + vendorId);

                    HttpPoster post = new HttpPoster();
                    // The callback writes into this task's fields: onError sets apiErrorFlag and
                    // clears result, onSuccess stores the response body in result.
                    post.post(context, urlName, params, 1, new HttpPoster.ResponseCallback() {

                        @Override
                        public void onError() {
                            // failed response
                            if (context != null) {
                                helper.logDebug(logTag, "Async class - web request error: ");
                                apiErrorFlag = 1;
                                result = null;
                            }
                        }

                        @Override
                        public void onSuccess(String response) {
                            if (context != null) {
                                helper.logDebug(logTag, "Async class - successfully: ");
                                result = response;
                                helper.logDebug(logTag, "Async class - response: " + result);
                            }
                        }

                    });
                } else {
                    noInternetFlag = 1;
                }
            }
            // Returns the result field, which is null on no network, no context or a request
            // error.
            return result;
        }

        @Override
        public void onPostExecute(String result) {

            // Nothing is shown once the task has been cancelled.
            if (!isCancelled()) {
                if (context != null) {
                    helper.logDebug(logTag, "onPostExecute : response from doInBackground: " + result);

                    if (noInternetFlag == 1) {
                        helper.logDebug(logTag, "onPostExecute : no internet layout showing ");
                        if (context != null) {
                            showNoInternetLayout(requestType);
                            noInternetFlag = 0;
                        }
                    } else if (apiErrorFlag == 1) {
                        if (context != null) {
                            showApiError(strings.errorMessage, requestType);
                            helper.logDebug(logTag, "onPostExecute : web Api layout showing ");
                            apiErrorFlag = 0;
                        }
                    } else if (context != null) {

                        if (requestType.equals("downloadList")) {
                            if (context != null) {
                                // The parser itself handles a null or empty result, reporting it
                                // through showApiError.
                                ProfileResponseParser productInfoResponseHandler = new ProfileResponseParser();
                                productInfoResponseHandler.parseResponse(helper, profileView, strings, result,vendorDetails, requestType);
                            }
                        }

                    }

                }

            }

        }

    }

    /**Pager adapter that supplies the vendor profile tab screens*/
    public class ProfilePagerAdapter extends FragmentPagerAdapter {

        public ProfilePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Page count follows tabTitles, five after loadIntentData.
         */
        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each position maps to one fragment type and stores the new instance in the matching
            // field; FragmentPagerAdapter calls this only when its FragmentManager has no fragment
            // for that position yet. With five titles, positions run 0 to 4, so the final branch
            // is reached only if more titles are added.
            if(position == 0)
                return productInfoFragment = new VendorInfoFragment();
            else if(position == 1)
                return reviewsFragment = new ReviewsFragment();
            else if(position == 2)
                return sellerInfoFragment = new CategoryProductListFragment();
            else if(position == 3)
                return feedbackFragment = new ProductFeedbackFragment();
            else if(position == 4)
                return categoriesFragment = new ProductCategoriesFragment();
          else
                return productInfoFragment = new VendorInfoFragment();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the same list that sets getCount, so every position in range has a
            // title.
            return tabTitles.get(position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a page view on each resume, including the first one after onCreate.
        helper.logPageViewEvent(analytics, "Category Product List  Page");
    }
}
