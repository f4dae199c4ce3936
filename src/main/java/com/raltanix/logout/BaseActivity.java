/*
 * Builds the frame each shop page runs in. onCreate creates the shared helpers, inflates
 * activity_base and wires the toolbar's search box, cart icon and More button and the four bottom
 * tabs, after which a subclass fills offerFrame. The cart badge is read from SharedPrefManager's
 * stored quantity in onCreate and again in each onResume. Toolbar search goes through
 * submitSearch. The More menu's item ids are positions in one label array that onMoreItem maps
 * onto pages, info pages and logout, so those arrays must change together.
 */
package com.raltanix.logout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.raltanix.R;
import com.raltanix.library.AppStrings;
import com.raltanix.library.CartBadgeDrawable;
import com.raltanix.library.ColorSettings;
import com.raltanix.library.PrefKeys;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.helper.SharedPrefManager;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.multivendor.vendorList.VendorList;
import com.raltanix.shop.cart_page.CartPage;
import com.raltanix.shop.categorylist.CategoryListPage;
import com.raltanix.shop.homepage.HomePage;
import com.raltanix.shop.info_pages.AboutPage;
import com.raltanix.shop.offer_zone.OfferZone;
import com.raltanix.shop.searchpage.SearchPage;
import com.raltanix.shop.searchpage.SearchParamSink;
import com.raltanix.user.logout.Logout;
import com.raltanix.user.my_orders.MyOrders;
import com.raltanix.user.returned_prdct_odr_pg.ReturnProductOrderPage;
import com.raltanix.user.transaction_page.TransactionPage;
import com.raltanix.user.user_profile_page.User_Profile;
import com.raltanix.user.wishlist_page.Wishlist_Page;

/**
 * The shell of the shop's pages: a toolbar row (title, search box, cart icon with its badge, a
 * "More" menu), the frame each page inflates its layout into (offerFrame) and the bottom menu
 * (tabs 0 home, 1 categories, 2 offers, 3 account). Every field is set in onCreate, so a subclass
 * can use them right after super.onCreate.
 */
public class BaseActivity extends AppCompatActivity {
    public CommonMethods helper;
    public AppStrings strings;
    public ColorSettings config;
    public FrameLayout offerFrame;
    public FirebaseAnalytics analytics;
    /** Set before super.onCreate to open the toolbar's search box from the start. */
    public boolean searchMenuReady;
    /** The stored cart count, read by refreshCartQuantity. */
    public int cartQuantity;
    public String cartProductIds = "";

    /**
     * TAB_PAGES and TAB_IDS are matched by index: the view at TAB_IDS[i] opens TAB_PAGES[i] and is
     * coloured by setTabActive(i), so both arrays must keep the same order and length.
     */
    static final Class<?>[] TAB_PAGES = {HomePage.class, CategoryListPage.class, OfferZone.class, User_Profile.class};
    static final int[] TAB_IDS = {R.id.base_tab_home, R.id.base_tab_categories, R.id.base_tab_offers, R.id.base_tab_account};

    ApiKeys intentKeys = new ApiKeys();
    LinearLayout toolbarRow;
    LinearLayout bottomMenu;
    TextView titleView;
    EditText searchEdit;
    CartBadgeDrawable cartBadge;
    SearchParamSink searchListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new CommonMethods();
        strings = new AppStrings(this);
        config = new ColorSettings(this);
        analytics = FirebaseAnalytics.getInstance(this);
        // This must run before the findViewById calls below, which need the inflated activity_base
        // to find their views.
        setContentView(R.layout.activity_base);

        offerFrame = findViewById(R.id.base_offer_frame);
        toolbarRow = findViewById(R.id.base_toolbar);
        bottomMenu = findViewById(R.id.base_bottom_menu);
        titleView = findViewById(R.id.base_title);
        searchEdit = findViewById(R.id.base_search_edit);
        searchEdit.setHint(strings.searchHint);
        // The box's first visibility comes from searchMenuReady at this point; a later change to
        // the field takes effect only through resetState.
        showSearchBox(searchMenuReady);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action submits; returning false leaves every other
                // action to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    submitSearch();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.base_search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap opens the box and focuses it; a tap while the box is already shown
                // submits the keyword.
                if (searchEdit.getVisibility() != View.VISIBLE) {
                    showSearchBox(true);
                    searchEdit.requestFocus();
                } else {
                    submitSearch();
                }
            }
        });

        cartBadge = new CartBadgeDrawable(this, config);
        ((ImageView) findViewById(R.id.base_cart_badge)).setImageDrawable(cartBadge);
        findViewById(R.id.base_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart opens on every tap, even from CartPage itself, because this does not go
                // through openPage.
                startActivity(new Intent(BaseActivity.this, CartPage.class));
            }
        });
        refreshCartQuantity();

        final Button moreButton = findViewById(R.id.base_more_button);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu(moreButton);
            }
        });

        for (int i = 0; i < TAB_IDS.length; i++) {
            // The index is copied to a final local so that each listener keeps its own tab; the
            // loop variable cannot be captured by the anonymous class.
            final int tab = i;
            findViewById(TAB_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPage(TAB_PAGES[tab]);
                }
            });
        }
        // -1 matches no tab, so all four tabs start in blackColor until a page highlights its own
        // tab with setTabActive or enableMenuButton.
        setTabActive(-1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The count may have changed on another page (add to cart, cart page).
        refreshCartQuantity();
    }

    /** Starts the page unless it is the one on screen. */
    void openPage(Class<?> page) {
        // Compares against the running class, so tapping the current page's own tab or menu entry
        // does nothing; a subclass of that page is a different class and still starts.
        if (!page.equals(getClass())) {
            startActivity(new Intent(this, page));
        }
    }

    void openInfoPage(String pageType) {
        // Every info page opens the same AboutPage; only the pageType extra differs.
        Intent intent = new Intent(this, AboutPage.class);
        intent.putExtra(intentKeys.pageType, pageType);
        startActivity(intent);
    }

    void showMoreMenu(View anchor) {
        PopupMenu popup = new PopupMenu(this, anchor);
        Menu menu = popup.getMenu();
        // A label's position becomes its item id: 0 to 9 are the pages in onMoreItem's pages
        // array, 10 to 15 are the info pages and 16 is logout. Inserting a label shifts every
        // later id.
        String[] labels = {getString(R.string.base_categories), getString(R.string.base_search),
                strings.offerZoneTitle, strings.vendorListTitle, strings.myOrdersTitle,
                getString(R.string.base_my_returns), strings.wishlistTitle, strings.transactionsTitle,
                strings.profileTitle, getString(R.string.base_cart), getString(R.string.base_about),
                getString(R.string.base_contact), getString(R.string.base_terms),
                getString(R.string.base_delivery), getString(R.string.base_refund),
                getString(R.string.base_privacy), getString(R.string.base_logout)};
        for (int i = 0; i < labels.length; i++) {
            menu.add(Menu.NONE, i, i, labels[i]);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                onMoreItem(item.getItemId());
                return true;
            }
        });
        popup.show();
    }

    /** Item ids are the positions in showMoreMenu's label list. */
    void onMoreItem(int item) {
        Class<?>[] pages = {CategoryListPage.class, SearchPage.class, OfferZone.class, VendorList.class,
                MyOrders.class, ReturnProductOrderPage.class, Wishlist_Page.class, TransactionPage.class,
                User_Profile.class, CartPage.class};
        String[] infoPages = {intentKeys.aboutPage, intentKeys.contactPage, intentKeys.termsPage,
                intentKeys.deliveryPage, intentKeys.refundPage, new PrefKeys().privacyKey};
        // Example: item 3 is below 10 and opens VendorList. Item 12 falls in 10 to 15 and opens
        // the info page at 12 - 10 = 2, which is termsPage. Item 16, or any id above 15, starts
        // Logout.
        if (item < pages.length) {
            openPage(pages[item]);
        } else if (item < pages.length + infoPages.length) {
            openInfoPage(infoPages[item - pages.length]);
        } else {
            startActivity(new Intent(this, Logout.class));
        }
    }

    void showSearchBox(boolean show) {
        // The search box and the title share the toolbar slot, so exactly one of them is visible.
        searchEdit.setVisibility(show ? View.VISIBLE : View.GONE);
        titleView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Hands the typed keyword to the page's listener (SearchPage); other pages open SearchPage
     * with it.
     */
    void submitSearch() {
        // Because of the trim, a keyword of only spaces counts as empty and shows the toast
        // instead of searching.
        String keyword = searchEdit.getText().toString().trim();
        if (keyword.length() == 0) {
            helper.showToast(strings.pleaseEnter + " " + strings.searchTermLabel, this);
            return;
        }
        // A registered listener takes the keyword in place, so searching from a page that
        // registered one does not start another SearchPage; setting the listener to null goes back
        // to starting SearchPage.
        if (searchListener != null) {
            searchListener.selectValue(keyword);
        } else {
            Intent intent = new Intent(this, SearchPage.class);
            intent.putExtra(intentKeys.keyword, keyword);
            startActivity(intent);
        }
    }

    public void setSearchListener(SearchParamSink listener) {
        searchListener = listener;
    }

    /** Highlights the bottom menu's tab (0 home, 1 categories, 2 offers, 3 account). */
    public void setTabActive(int tab) {
        // The colours are parsed from the config strings on every call. Every tab other than tab
        // gets blackColor, which means all four do when tab is outside 0 to 3.
        for (int i = 0; i < TAB_IDS.length; i++) {
            ((TextView) findViewById(TAB_IDS[i])).setTextColor(
                    Color.parseColor(i == tab ? config.primaryColor : config.blackColor));
        }
    }

    public void enableMenuButton(int tab) {
        setTabActive(tab);
    }

    public void hideBottomMenu() {
        bottomMenu.setVisibility(View.GONE);
    }

    /** Shows the count on the cart icon's badge; 0 hides the badge. */
    public void updateCartBadge(int count) {
        cartBadge.setCount(String.valueOf(count));
    }

    public void refreshCartQuantity() {
        // Creates a new SharedPrefManager on each call and stores the quantity in cartQuantity
        // before drawing it, so after this runs the field and the badge show the same count.
        cartQuantity = new SharedPrefManager(this).getProductQty();
        updateCartBadge(cartQuantity);
    }

    /** Clears and closes the toolbar's search box and hides the keyboard. */
    public void resetState() {
        searchEdit.setText("");
        // Returns the box to the state onCreate gave it, which stays open when searchMenuReady is
        // true.
        showSearchBox(searchMenuReady);
        InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        input.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    public void showNoInternetLayout() {
        helper.showToast(strings.noInternetText, this);
    }

    /** Makes the page's own toolbar the action bar. */
    public void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    /** The category page has its own bar in the primary colour; the toolbar row joins it. */
    public void changeToolbarForCategoryList() {
        // Only the row background and the title colour change; nothing here restores them, so a
        // page that calls this keeps the primary-colour bar.
        toolbarRow.setBackgroundColor(Color.parseColor(config.primaryColor));
        titleView.setTextColor(Color.parseColor(config.whiteColor));
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }
}
