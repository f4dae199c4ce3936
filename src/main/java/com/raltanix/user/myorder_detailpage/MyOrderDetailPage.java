/*
 * Shows one order's detail as two tabs, products and order info, in a ViewPager linked to a
 * TabLayout. It implements MyOrderDetailView so a response handler can report back. onCreate
 * builds the views, the pager adapter and the reload button, then calls downloadData. showError
 * hides the content and spinner and shows the message as text and as a toast. showFragment reveals
 * the tabs and hands productInfo to the product tab. TabPagerAdapter keeps productFragment and
 * orderFragment pointing at the fragments the pager actually holds.
 */
package com.raltanix.user.myorder_detailpage;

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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.raltanix.R;
import com.raltanix.logout.BaseActivity;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.model.records.DetailRecord;
import com.raltanix.model.records.ListRecord;
import com.bumptech.glide.Glide;

public class MyOrderDetailPage extends BaseActivity implements MyOrderDetailView {
    ProductTabFragment productFragment;
    ShipInfoTabFragment orderFragment;
    TextView messageText;
    ImageView noInternetImage;
    LinearLayout mainLayout;
    View noInternetLayout;
    ProgressBar progressBar;
    /**
     * Created empty in onCreate, filled by the response parser, then handed to the product tab by
     * showFragment.
     */
    ListRecord productInfo;
    ViewPager viewPager;
    TabLayout tabLayout;
    String tag = "MyOrderDetailPage";
    CommonMethods helper;
    ProgressDialog progressDialog;
    Context context;
    Button reloadButton;
    /**
     * Tab titles indexed by pager position; index 0 must stay the product tab and index 1 the
     * order info tab to match getItem.
     */
    private String[] pageTitles;

    void downloadData() {
        helper.logDebug(tag, "downloadDataFromApi");

        new MyOrderDetailRequest();
    }

    public void hideMainLayout() {
        helper.logDebug(tag, "modInHideMainLayout");
        mainLayout.setVisibility(View.GONE);

    }

    public void showMainLayout() {
        helper.logDebug(tag, "modInShowMainLayout");
        mainLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void hideProgress() {
        helper.logDebug(tag, "modInHideProgress");
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showError(String error) {
        helper.logDebug(tag, "modtInShowApiError");
        // The content and the spinner are both hidden so only the error text remains visible.
        hideMainLayout();
        hideProgress();
        messageText.setText(error);
        messageText.setVisibility(View.VISIBLE);
        helper.showToast(error, context.getApplicationContext());
    }

    @Override
    public void showFragment() {
        helper.logDebug(tag, "modInCallFragment");
        tabLayout.setVisibility(View.VISIBLE);
        showMainLayout();
        // Requires the pager to have instantiated position 0 first; until then productFragment is
        // still null.
        productFragment.setProductAdapter(productInfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation lock is applied before the layout is inflated, and only when the
        // portrait_only resource flag is true.
        if(getResources().getBoolean(R.bool.portrait_only)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The page is inflated into offerFrame, which is inherited from BaseActivity, as are
        // strings and config used below; the findViewById calls then find views inside it.
        getLayoutInflater().inflate(R.layout.my_order_detail_page, offerFrame);
        mainLayout = findViewById(R.id.main_container);
        context = this;
        helper = new CommonMethods();
        progressDialog = new ProgressDialog(context);
        productInfo = new ListRecord();
        new DetailRecord();
        pageTitles = new String[]{strings.productTabTitle, strings.orderInfoTabTitle};
        messageText = findViewById(R.id.login_pg_logging_txtv);
        progressBar = findViewById(R.id.offer_zone_pbar);
        noInternetLayout = findViewById(R.id.no_internetlayout);
        noInternetImage = noInternetLayout.findViewById(R.id.InternetView_img);
        reloadButton = findViewById(R.id.reload);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        tabLayout = (TabLayout) findViewById(R.id.myorder_dtl_tablayout);
        int[] noInternetImages={ R.drawable.no_internet};
        // Glide loads the bundled no-internet drawable by its resource id into the image inside
        // the no-internet layout.
        Glide.with(getApplicationContext())
                .load(Integer.valueOf(noInternetImages[0]))
                .into(noInternetImage);
        // setupWithViewPager builds the tabs from the adapter's count and page titles, so the
        // adapter has to be set on the pager first.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(config.primaryColor));
        // Only the third callback acts: it moves the pager to tab.getPosition().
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
        reloadButton.setBackground(helper.createStateDrawable(config.checkoutPaymentBgColor, config.primaryColor));
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // recreate rebuilds the activity, which runs onCreate again and so calls
                // downloadData anew.
                recreate();

            }
        });
        downloadData();
    }

    @Override
    public void onDestroy() {
        // Dismissing the dialog before the activity goes away keeps it from leaking the activity's
        // window.
        if (!(progressDialog == null)) {
            progressDialog.dismiss();
        }
        // Releases references the destroyed activity holds, together with the reload button's
        // background drawable below.
        context = null;
        helper = null;
        reloadButton.setBackgroundResource(0);
        super.onDestroy();
    }

    public class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {

            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter reuses fragments it already holds, for example after the
            // activity is restored, without calling getItem. The fields are therefore refreshed
            // here from whatever instance it returns.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                productFragment = (ProductTabFragment) item;
            } else if (position == 1) {
                orderFragment = (ShipInfoTabFragment) item;
            }
            return item;
        }
        @Override
        public Fragment getItem(int position) {

            if (position == 0) {

                productFragment = new ProductTabFragment();
                return productFragment;

            }else if(position == 1){
                orderFragment = new ShipInfoTabFragment();
                return orderFragment;
            }

            // Only reached for positions other than 0 and 1, which a count of 2 never requests.
            return productFragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

}
