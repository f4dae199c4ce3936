/*
 * Exercises the product page against the shop server started before each test: showing details,
 * choosing options and quantity, adding to the cart, the validation messages, the wishlist signed
 * out and signed in, file options with and without network, unknown and out-of-stock products, the
 * full image slider and the terms popup. Results are checked on screen and also by posting
 * straight to the server with the app's context through HttpPoster, so a cart line or wishlist
 * entry only passes once it has really reached the server. Pages are opened through open and
 * loaded, which wait until the product name is filled, because every field is filled after an
 * asynchronous request.
 */
package com.raltanix.shop.product_page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.raltanix.AppRun;
import com.raltanix.R;
import com.raltanix.library.helper.SharedPrefManager;
import com.raltanix.library.network.ApiUrls;
import com.raltanix.library.network.HttpPoster;
import com.raltanix.shop.product_page.full_image_slider.PPFullImageView;
import com.raltanix.splashscreen.SplashScreen;
import com.raltanix.user.login_page.Login_Page;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProductPageTest {

    /**
     * The application context builds the intents, reads shared preferences and sends the direct
     * server requests.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startShop() throws Exception {
        // Runs before each test so the app's requests, and the test's own, have the shop server to
        // answer.
        AppRun.startServer();
    }

    @Test
    public void aProductFromTheHomePageShowsItsDetailsAndGoesIntoTheCartWithItsOptionAndQuantity() throws Exception {
        // The splash screen is handed to AppRun.follow with a 2000 ms wait, and the home page it
        // returns holds the trending list.
        Activity home = AppRun.follow(AppRun.start(new Intent(context, SplashScreen.class)), 2000);
        RecyclerView trending = home.findViewById(R.id.hp_main_product_rv);
        // A RecyclerView has no child views until it is laid out; a 1000 by 1000 area gives it
        // room, so getChildAt(0) below is not null.
        trending.layout(0, 0, 1000, 1000);
        trending.getChildAt(0).performClick(); // Smartphone X2
        Activity page = loaded(AppRun.start(shadowOf(home).getNextStartedActivity()));

        List<String> texts = AppRun.visibleTexts(page);
        // The name is matched with its trailing space as the page renders it; "$279.00" is the
        // price and "$299.00" the old price, struck through below.
        assertTrue(texts.toString(), texts.containsAll(List.of("Smartphone X2 ", "$279.00", "$299.00", "Storage", "Engraving")));
        TextView oldPrice = page.findViewById(R.id.product_page_product_mrp);
        assertEquals("$299.00", oldPrice.getText().toString());
        // The old price counts as struck through only when the strike-through bit is set among its
        // paint flags.
        assertTrue((oldPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(5f, ((RatingBar) page.findViewById(R.id.rating_bar)).getRating(), 0.01);
        WebView description = page.findViewById(R.id.webview_description);
        // The description HTML goes in through loadDataWithBaseURL, which the shadow records, so
        // the check reads that data rather than rendered text.
        assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("dual camera"));

        // find walks the option views in order, so the first RadioGroup is the Storage option and
        // child 1 is its second choice.
        RadioGroup storage = find(page.findViewById(R.id.optionParanentView), RadioGroup.class).get(0);
        storage.check(storage.getChildAt(1).getId()); // 256 GB
        // The first EditText among the options is the Engraving text field.
        find(page.findViewById(R.id.optionParanentView), EditText.class).get(0).setText("For Ann");
        // One tap of plus, so the cart line's quantity becomes 2 as asserted below.
        page.findViewById(R.id.pp_qty_plus_btn).performClick();
        page.findViewById(R.id.product_page_add_to_cart_btn).performClick();
        TextView badge = page.findViewById(R.id.cart_product_count_txtv);
        // The badge only shows once the add-to-cart request has returned, so its text is read
        // after this wait.
        assertTrue(AppRun.idleUntil(badge::isShown));

        assertEquals("2", badge.getText().toString());
        assertEquals(2, new SharedPrefManager(context).getProductQty());
        // The cart is read back from the server with the body "key=k", and the line under test is
        // the first product.
        JSONObject line = post(new ApiUrls().productListUrl, "key=k").getJSONArray("products").getJSONObject(0);
        assertEquals(5, line.getInt("product_id"));
        assertEquals("2", line.getString("quantity"));
        // Options come back as name and value pairs in page order: the Storage choice first, then
        // the typed text.
        assertEquals("[{\"name\":\"Storage\",\"value\":\"256 GB\"},{\"name\":\"Engraving\",\"value\":\"For Ann\"}]",
                line.getJSONArray("option").toString());

        page.findViewById(R.id.prodct_pg_mainimg).performClick();
        // Tapping the main image records a start of PPFullImageView, which is started here by
        // hand.
        Activity full = AppRun.start(shadowOf(page).getNextStartedActivity());
        assertEquals(PPFullImageView.class, full.getClass());
        ViewPager pager = full.findViewById(R.id.pager);
        // The pager holds one page per product image, three for this product.
        assertEquals(3, pager.getAdapter().getCount());
        RecyclerView thumbs = full.findViewById(R.id.pp_small_img_rv);
        // Laid out so the thumbnails exist as child views.
        thumbs.layout(0, 0, 1000, 200);
        // The selected thumbnail is marked by a background on its image; on opening it is the
        // first one.
        assertNotNull(thumbs.getChildAt(0).findViewById(R.id.p_slider_s_img).getBackground()); // the first is selected
        thumbs.getChildAt(2).findViewById(R.id.p_slider_s_img).performClick();
        // Tapping the third thumbnail moves the pager to index 2.
        assertEquals(2, pager.getCurrentItem());
        // A measure and layout with exact 1000 by 200 sizes makes the list lay out again, so the
        // backgrounds below are read after the selection changed.
        thumbs.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        thumbs.layout(0, 0, 1000, 200);
        assertNull(thumbs.getChildAt(0).findViewById(R.id.p_slider_s_img).getBackground());
        // The mark has moved: the first thumbnail loses its background and the third gains it.
        assertNotNull(thumbs.getChildAt(2).findViewById(R.id.p_slider_s_img).getBackground());
    }

    @Test
    public void anEmptyRequiredOptionOrAQuantityBelowTheMinimumShowsTheMessageAndSendsNothing() throws Exception {
        Activity dress = open("3"); // a required select option
        dress.findViewById(R.id.product_page_add_to_cart_btn).performClick();
        // The expected text is read from the page's own strings, since the shop's texts can
        // replace the built-in ones.
        assertEquals(((Product_Page) dress).strings.cartErrorMessage, ShadowToast.getTextOfLatestToast());

        AppRun.follow(AppRun.start(new Intent(context, SplashScreen.class)), 2000); // the shop's texts
        Activity phoneCase = open("6"); // minimum quantity 2
        // The page opens at the product's minimum quantity rather than 1.
        assertEquals("2", ((TextView) phoneCase.findViewById(R.id.pp_qty_value_txtv)).getText().toString());
        // One tap of minus takes it to 1, below the minimum, so the add below is refused with the
        // message.
        phoneCase.findViewById(R.id.pp_qty_minus_btn).performClick();
        phoneCase.findViewById(R.id.product_page_add_to_cart_btn).performClick();
        assertEquals("Quantity of product must be at least 2", ShadowToast.getTextOfLatestToast());

        // Neither refused add reached the server, so the cart there is empty.
        assertEquals(0, post(new ApiUrls().productListUrl, "key=k").getJSONArray("products").length());
    }

    @Test
    public void theHeartAsksToSignInWhenSignedOutAndAddsToTheWishlistWhenSignedIn() throws Exception {
        Activity page = open("11");
        page.findViewById(R.id.product_page_wishlist_btn).performClick();
        // Only the start of the message is checked, so the rest of the wording may change.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please login to add product to"));

        AppRun.signIn(AppRun.start(new Intent(context, Login_Page.class)), "demo@example.com", "demo123");
        // Sign-in finishes asynchronously; a login status of "1" in shared preferences marks it
        // done.
        assertTrue(AppRun.idleUntil(() -> new SharedPrefManager(context).getLoginStatus().equals("1")));

        // A fresh page is opened after sign-in before the heart is tapped again.
        page = open("11");
        page.findViewById(R.id.product_page_wishlist_btn).performClick();
        String added = ((Product_Page) page).strings.wishlistAddedMessage;
        assertTrue(AppRun.idleUntil(() -> added.equals(ShadowToast.getTextOfLatestToast())));
        JSONArray wishlist = post(new ApiUrls().wishlistUrl, "key=k").getJSONArray("response");
        // The server's wishlist holds the product id as the string "11".
        assertTrue(wishlist.toString(), wishlist.toString().contains("\"product_id\":\"11\""));
    }

    @Test
    public void aFileOptionUploadsTheChosenFileWhoseNameTheCartKeeps() throws Exception {
        Activity page = open("12"); // a required file option, then optional text and date/time ones
        // The first Button among the options belongs to the required file option; its tap starts a
        // content chooser for a result.
        find(page.findViewById(R.id.optionParanentView), Button.class).get(0).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());

        Uri photo = Uri.parse("content://media/external/photo.jpg");
        // 2048 bytes are registered for the chosen Uri so the upload has content to read.
        shadowOf(context.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[2048]));
        // The chooser's answer is delivered as an OK result carrying the photo's Uri.
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
        String saved = ((Product_Page) page).strings.savedSuccessfullyMessage;
        // The saved message marks the upload as finished.
        assertTrue(AppRun.idleUntil(() -> saved.equals(ShadowToast.getTextOfLatestToast())));
        // The page then shows the chosen file's name.
        assertTrue(AppRun.visibleTexts(page).contains("photo.jpg"));

        page.findViewById(R.id.product_page_add_to_cart_btn).performClick();
        // The add succeeds with the file option filled, and the cart count in shared preferences
        // becomes 1.
        assertTrue(AppRun.idleUntil(() -> new SharedPrefManager(context).getProductQty() == 1));
        JSONObject line = post(new ApiUrls().productListUrl, "key=k").getJSONArray("products").getJSONObject(0);
        // Only the file option is sent, with the file name as its value; the optional text and
        // date/time options left empty are absent.
        assertEquals("[{\"name\":\"Photo\",\"value\":\"photo.jpg\"}]", line.getJSONArray("option").toString());
    }

    @Test
    public void aFileChosenWithoutNetworkClosesTheUploadDialog() throws Exception {
        Activity page = open("12");
        find(page.findViewById(R.id.optionParanentView), Button.class).get(0).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        Uri photo = Uri.parse("content://media/external/photo.jpg");
        shadowOf(context.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[2048]));
        // With no active network the upload cannot be sent.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
        Dialog upload = ShadowDialog.getLatestDialog();
        // The upload dialog still opens when the file comes back.
        assertTrue(upload.isShowing());
        // Without network it closes by itself; the test waits for that rather than asserting it at
        // once.
        assertTrue(AppRun.idleUntil(() -> !upload.isShowing()));
    }

    @Test
    public void anUnknownProductShowsTheErrorAndAnOutOfStockOneHasNoAddToCart() throws Exception {
        // The server knows no product 999, so the page gets no data to show.
        Activity unknown = AppRun.start(new Intent(context, Product_Page.class).putExtra("product_id", "999"));
        TextView error = unknown.findViewById(R.id.login_pg_logging_txtv);
        assertTrue(AppRun.idleUntil(error::isShown));
        // The error text shows while the main container stays hidden.
        assertEquals(View.GONE, unknown.findViewById(R.id.main_container).getVisibility());

        Activity speaker = open("8");
        // Product 8 is out of stock, so its add-to-cart button is gone.
        assertEquals(View.GONE, speaker.findViewById(R.id.product_page_add_to_cart_btn).getVisibility());
    }

    @Test
    public void theTermsPopupReturnsTheAgreementWhenItsBoxIsChecked() throws Exception {
        // The terms HTML is passed in the "term" extra.
        Activity terms = AppRun.start(new Intent(context, ShowProductDescription.class).putExtra("term", "<p>Terms</p>"));
        CheckBox agree = terms.findViewById(R.id.checkDataChK);
        assertTrue(agree.isShown());
        agree.setChecked(true);
        // Checking the box alone, with no button, finishes the popup with an OK result and
        // "chkValue" set to true.
        assertTrue(terms.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(terms).getResultCode());
        assertTrue(shadowOf(terms).getResultIntent().getBooleanExtra("chkValue", false));
    }

    /** The product page opened as the lists open it, once its data has loaded. */
    private Activity open(String productId) throws Exception {
        return loaded(AppRun.start(new Intent(context, Product_Page.class).putExtra("product_id", productId)));
    }

    /**
     * Waits until the product name has text, since it is filled only after the page's data request
     * returns; the same activity is returned so callers can chain on it.
     */
    private static Activity loaded(Activity page) {
        TextView name = page.findViewById(R.id.product_page_product_name_txtv);
        assertTrue(AppRun.idleUntil(() -> name.length() > 0));
        return page;
    }

    /** Asks the stand-in, with the app's own cookie, what it now holds. */
    private JSONObject post(String url, String body) throws Exception {
        // The response body comes back as the return value and is parsed here, so both callbacks
        // are left empty.
        return new JSONObject(new HttpPoster().post(context, url, body, 1, new HttpPoster.ResponseCallback() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onError() {
            }
        }));
    }

    /**
     * Depth-first search that collects matching views in child order and does not look inside a
     * view that already matches; it returns an empty list when nothing matches, so a following
     * get(0) throws.
     */
    private static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }
}
