/*
 * Hosts the return screen. onCreate inflates its layout into the inherited offerFrame and links a
 * TabLayout to a ViewPager fed by ReturnPagerAdapter. It also styles the reload button and
 * no-internet image from the inherited config. The tab fragments call back into it through its
 * utils and strings fields. It keeps a reference to the product tab, so the reload button,
 * showNoInternetLayout and showError can drive that tab through checkLoginStatus and hideProgress.
 * That reference is set only when the pager creates or restores page 0, so it is null before then.
 */
package com.raltanix.user.returned_prdct_odr_pg;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import com.raltanix.R;
import com.raltanix.logout.BaseActivity;
import com.raltanix.library.helper.CommonMethods;

import com.bumptech.glide.Glide;

public class ReturnProductOrderPage extends BaseActivity implements ReturnProductTabFragment.ReturnProductOrderInterface {
    Context context;
    ProgressDialog progressDialog;
    LinearLayout mainContainer;
    View noInternetLayout;
    Button reloadButton;
    TextView noInternetTitle, noInternetDescription;
    TabLayout tabLayout;
    ImageView noInternetImage;

    ViewPager viewPager;
    String TAG = "ReturnProductOrderPage";

    /**
     * Assigned in ReturnPagerAdapter by getItem or instantiateItem for position 0. It stays null
     * until the pager has built that page.
     */
    ReturnProductTabFragment productTab;
    ReturnOrderTabFragment orderTab;
    /**
     * The tab fragments read this field directly through their cast to this activity. It is set in
     * onCreate and cleared in onDestroy, so fragment callbacks after onDestroy find it null.
     */
    CommonMethods utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Since portrait_only is a boolean resource, the orientation lock can differ by resource
        // qualifier, for example per screen size.
        if (getResources().getBoolean(R.bool.portrait_only))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Giving a root without an attach flag attaches the layout to offerFrame. This lets the
        // findViewById calls below find its views.
        getLayoutInflater().inflate(R.layout.return_prdct_odr_pg, offerFrame);
        context = this;
        utils = new CommonMethods();
        mainContainer = (LinearLayout) findViewById(R.id.main_container);
        progressDialog = new ProgressDialog(context);
        noInternetLayout = findViewById(R.id.no_internetlayout);
        // These lookups search only inside noInternetLayout, so their ids need to be unique only
        // within that layout.
        noInternetTitle = (TextView) noInternetLayout.findViewById(R.id.no_intrnt_cnnctn_txtv);
        noInternetDescription = (TextView) noInternetLayout.findViewById(R.id.internetdescription_txtv);
        reloadButton = (Button) findViewById(R.id.reload);
        noInternetImage = (ImageView) noInternetLayout.findViewById(R.id.InternetView_img);
        int noInternetImages[] = {R.drawable.no_internet};

        tabLayout = (TabLayout) findViewById(R.id.return_prct_odr_tablayout);
        viewPager = (ViewPager) findViewById(R.id.return_prdct_odr_viewpager);
        // Fragments made for the pager belong to the support fragment manager. After the activity
        // is recreated, instantiateItem returns those existing fragments instead of calling
        // getItem.
        viewPager.setAdapter(new ReturnPagerAdapter(getSupportFragmentManager()));
        // Tabs are built from the adapter's getCount and getPageTitle, so one tab is created,
        // titled with the first entry of titles.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(config.primaryColor));
        // Selecting a tab moves the pager to the page with the same index.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }
        });

        reloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reload hides the no-internet panel, shows the main content, then asks the
                // product tab to check login again. productTab must already exist at this point.
                showLoadingState();
                showMainLayout();
                productTab.checkLoginStatus();
            }
        });
        reloadButton.setBackground(utils.createStateDrawable(config.checkoutPaymentBgColor, config.primaryColor));

        Glide.with(getApplicationContext()).load(Integer.valueOf(noInternetImages[0])).into(noInternetImage);


        setTabActive(3);
        mainContainer.setVisibility(View.VISIBLE);
    }

    public void showLoadingState() {
        noInternetLayout.setVisibility(View.GONE);
        noInternetImage.setVisibility(View.VISIBLE);
        noInternetDescription.setVisibility(View.VISIBLE);
        reloadButton.setText(strings.reloadButtonText);
    }

    void showMainLayout() {
        mainContainer.setVisibility(View.VISIBLE);
    }

    public void showNoInternetLayout() {
        utils.logDebug(TAG, "alInShowInternetLayout");
        productTab.hideProgress();
        utils.showNoInternetPage(mainContainer, noInternetLayout, noInternetTitle, utils.getStringOrDefault("", strings));
    }

    /**
     * Reuses the no-internet panel to show an error. The image and description are hidden, the
     * title shows the message and the button gets errorButtonText. showLoadingState makes the
     * image and description visible again.
     */
    public void showError(String message) {
        productTab.hideProgress();
        reloadButton.setText(strings.errorButtonText);
        noInternetImage.setVisibility(View.GONE);
        noInternetTitle.setText(message);
        noInternetDescription.setVisibility(View.GONE);
        noInternetTitle.setVisibility(View.VISIBLE);
        noInternetLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // A dialog still attached when the activity is destroyed would leak its window, so it is
        // dismissed first.
        if (progressDialog != null)
            progressDialog.dismiss();
        context = null;
        utils = null;
        reloadButton.setBackgroundResource(0);

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        utils.logDebug(TAG, "onResume");
    }


    public class ReturnPagerAdapter extends FragmentPagerAdapter{
        /**
         * Built when the adapter is constructed, so strings must already be loaded by then.
         * Indexes 0 and 1 match the positions handled in getItem.
         */
        String[] titles = {strings.returnProductTabTitle,"RETURN(ORDER)"};
        public ReturnPagerAdapter(FragmentManager fm){
            super(fm);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            Fragment frag = null;
            if (position == 0){
                // The chained assignment both stores the new fragment in the activity field and
                // returns it to the pager.
                frag = productTab = new ReturnProductTabFragment();
            }
            else if (position == 1){
                frag = orderTab = new ReturnOrderTabFragment();
            }
            else
                frag = new ReturnProductTabFragment();
            return frag;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // When the manager already holds a fragment for this position, super returns it
            // without calling getItem. productTab is updated here so it points at the live
            // instance.
            Object item = super.instantiateItem(container, position);
            if (position == 0)
                productTab = (ReturnProductTabFragment) item;
            return item;
        }

        // Only the first page is handed to the ViewPager.
        @Override
        public int getCount() {
            return 1;
        }
    }


}
