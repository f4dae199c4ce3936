/*
 * Hosts an order detail screen with two swipeable tabs, one for products and one for shipping
 * info, inside BaseActivity's offerFrame. onCreate connects a ViewPager to a TabLayout through
 * TabPagerAdapter. loadOrderId then reads the order id from the launching intent into the static
 * orderId field. When the extras or the id are missing, showErrorMessage shows the API error text
 * and hides the progress bar instead.
 */
package com.raltanix.user.tablayout;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.raltanix.R;
import com.raltanix.logout.BaseActivity;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.model.records.DetailRecord;
import com.raltanix.model.records.ListRecord;

public class Tablayout extends BaseActivity {


    public TabLayout tabLayout;
    ViewPager viewPager;
    View noInternetLayout;
    TextView noInternetTitle, noInternetDescription, messageText;
    Button reloadButton;
    ProgressBar progressBar;
    /**
     * Static, so it can be read through the class without an instance of this activity; it keeps
     * the last loaded id until another one is loaded.
     */
    public static String orderId;
    String logTag = "MyOrderDetailPage";
    ImageView noInternetImage;
    Context context;
    public LinearLayout mainContainer;
    /**
     * Indexed by page position in getPageTitle; its two entries match the count returned by
     * getCount.
     */
    private String[] tabTitles;
    ProductTabFragment detailFragment;
    ShipInfoTabFragment secondFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = Tablayout.this;

        if(getResources().getBoolean(R.bool.portrait_only)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        getLayoutInflater().inflate(R.layout.activity_tablayout, offerFrame);
        // Built in onCreate after super.onCreate, because the titles come from the inherited
        // strings.
        tabTitles =new String[] {strings.productsTabTitle,strings.shipInfoTabTitle};
        new ListRecord();
        new DetailRecord();

        mainContainer = findViewById(R.id.main_container);
        messageText = findViewById(R.id.login_pg_logging_txtv);

        noInternetLayout = findViewById(R.id.no_internetlayout);
        noInternetImage = noInternetLayout.findViewById(R.id.InternetView_img);
        noInternetTitle = (TextView)findViewById(R.id.no_intrnt_cnnctn_txtv);
        noInternetDescription = (TextView)findViewById(R.id.internetdescription_txtv);
        reloadButton = findViewById(R.id.reload);
        progressBar = findViewById(R.id.offer_zone_pbar);
        tabLayout = findViewById(R.id.myorder_dtl_tablayout);
        viewPager = findViewById(R.id.viewpager);

        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabPagerAdapter);

        tabLayout.setupWithViewPager(viewPager);
        // Selecting a tab moves the pager to the same position; the unselect and reselect events
        // do nothing.
        tabLayout.setOnTabSelectedListener( new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());}
            @Override
            public void onTabUnselected(TabLayout.Tab tab) { }
            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });

        setTabActive(3);

        reloadButton.setBackground(helper.createStateDrawable(config.checkoutPaymentBgColor, config.primaryColor));
        loadOrderId();
    }

    void loadOrderId() {
        helper.logDebug(logTag, "gettingIntentData");
        if (context == null) {
            return;
        }
        ApiKeys fetchKeys = new ApiKeys();
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // A missing key and a key mapped to null both end in the error message. Any value type
            // is accepted through toString, so an integer extra 42 becomes "42".
            if ((b.containsKey(fetchKeys.orderIdKey)) && (b.get(fetchKeys.orderIdKey) != null)){

                orderId = b.get(fetchKeys.orderIdKey).toString();
                helper.logDebug(logTag, "gettingIntentDataAndCallApi - got Ordder Id, calling download order info APi orderid"+orderId);

            } else {
                showErrorMessage(strings.apiErrorMessage);
            }
        }else {

            showErrorMessage(strings.apiErrorMessage);}
    }
    /**
     * Shows the message and the main container and hides the progress bar; it returns 0 on every
     * path, including the early return when context is null.
     */
    int showErrorMessage(String errorMessage) {
        helper.logDebug(logTag, "tbProductInShowApiErrorLayout");
        if (context == null) {
            return 0;
        }
        messageText.setText(errorMessage);
        messageText.setVisibility(View.VISIBLE);
        mainContainer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        return 0;
    }
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        // page title
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
        // page fragment
        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for a page only when it holds no fragment for that
            // position, so detailFragment and secondFragment refer to the most recently created
            // instances. Any position other than 1 gets a product tab, though getCount limits
            // positions to 0 and 1.
            if (position == 0) {
                detailFragment = new ProductTabFragment();
                return  detailFragment;
            } else if (position ==1){
                secondFragment = new ShipInfoTabFragment();
                return secondFragment ;
            }else{
                detailFragment = new ProductTabFragment();
                return  detailFragment;
            }
        }
        // page count
        @Override
        public int getCount() {
            return 2;
        }
    }
}
