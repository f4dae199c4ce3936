/*
 * Drives the Firebase messaging service against a freshly started local shop server, checking
 * where a new token goes and which notifications data messages produce. receive wraps each payload
 * the way Firebase delivers it, and tapOfLatest reads back the intent stored in the newest
 * notification so a test can start or inspect the screen a tap would open. Notifications pile up
 * in one NotificationManager shadow during a test, so counts and "latest" depend on the order of
 * receive calls. The later tests go past the service to walk the menu's info pages, order-tracking
 * links and the message form through AppRun.
 */
package com.raltanix.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.google.firebase.messaging.RemoteMessage;
import com.raltanix.AppRun;
import com.raltanix.R;
import com.raltanix.library.helper.SharedPrefManager;
import com.raltanix.shop.PaymentFailedPage.PaymentFailedPage;
import com.raltanix.shop.info_pages.AboutPage;
import com.raltanix.splashscreen.SplashScreen;
import com.raltanix.stub.ShopServer;
import com.raltanix.user.message.MessageForm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The shadow of this manager records each posted notification; getAllNotifications and size
     * read that record.
     */
    private final NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    private MyFirebaseMessagingService service;

    @Before
    public void startShopAndService() throws Exception {
        // The server is restarted before the service is built, so each test sees fresh server
        // state and a base URL on its own port.
        AppRun.startServer();
        // Only onCreate runs; the service is never started with an intent, so tests call its
        // callbacks directly.
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    /** Hands the service a data message, as Firebase does: the payload is JSON under "data". */
    void receive(String json) {
        // The whole JSON goes in as one string value under "data", not as separate keys.
        Bundle data = new Bundle();
        data.putString("data", json);
        service.onMessageReceived(new RemoteMessage(data));
    }

    /** What a tap on the newest notification opens. */
    Intent tapOfLatest() {
        // With nothing posted, get(-1) throws IndexOutOfBoundsException, so callers must first
        // have a notification.
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        // getSavedIntent returns the Intent the PendingIntent was built from without sending it.
        return shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent();
    }

    @Test
    public void aNewTokenReachesTheShopAndACategoryMessageOpensThatCategory() throws Exception {
        // The token reaches preferences at once but the server only later, which is why the next
        // check polls pushTokens instead of reading it once.
        service.onNewToken("device-token-1");
        assertEquals("device-token-1", new SharedPrefManager(context).getFcmKey());
        assertTrue(AppRun.idleUntil(() -> ShopServer.pushTokens().contains("device-token-1")));

        // An empty image means no picture to fetch, so the notification is already posted when
        // receive returns.
        receive("{\"title\":\"Winter sale\",\"message\":\"Clothing at 20% off\",\"category\":\"1\",\"cname\":\"Clothing\",\"product\":\"3\",\"image\":\"\"}");
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        // The tap intent has no mutability flag and no notification permission is asked: a phone takes both only below target S.
        assertEquals(0, shadowOf(shown.contentIntent).getFlags() & (PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_MUTABLE));
        assertTrue(context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.S);
        assertEquals("Winter sale", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Clothing at 20% off", shown.extras.getString(Notification.EXTRA_TEXT));
        // Starting the saved intent runs the real category screen, which loads its products from
        // the server; the wait ends once both the category name and one of its products are on
        // screen.
        Activity category = AppRun.start(tapOfLatest());
        assertTrue(AppRun.idleUntil(() -> AppRun.visibleTexts(category).containsAll(List.of("Clothing", "Classic Cotton T-Shirt"))));
    }

    @Test
    public void aProductMessageOpensTheProductElseTheAppAndOneWithoutTextShowsNothing() throws Exception {
        // Category "0" together with product "5" must lead to the product page carrying product_id
        // "5".
        receive("{\"title\":\"Back in stock\",\"message\":\"The phone is here\",\"category\":\"0\",\"product\":\"5\",\"image\":\"\"}");
        Intent product = tapOfLatest();
        assertEquals("com.raltanix.shop.product_page.Product_Page", product.getComponent().getClassName());
        assertEquals("5", product.getStringExtra("product_id"));

        // With no category and product "0", the tap falls back to the splash screen, which starts
        // the app normally.
        receive("{\"title\":\"Hello\",\"message\":\"New season\",\"category\":\"\",\"product\":\"0\",\"image\":\"\"}");
        assertEquals(SplashScreen.class.getName(), tapOfLatest().getComponent().getClassName());

        // An empty title and a body that is not JSON each post nothing, so the two earlier
        // notifications are all there is.
        receive("{\"title\":\"\",\"message\":\"No title\",\"category\":\"1\"}");
        receive("not json");
        assertEquals(2, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void twoProductMessagesEachOpenTheirOwnProduct() throws Exception {
        receive("{\"title\":\"Back in stock\",\"message\":\"The phone is here\",\"product\":\"5\",\"image\":\"\"}");
        receive("{\"title\":\"New case\",\"message\":\"Fits the phone\",\"product\":\"6\",\"image\":\"\"}");
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(2, shown.size());
        // Each notification is matched by its title rather than its list position, so the check
        // holds whatever order the shadow returns them in, and a shared tap intent would fail it.
        for (Notification n : shown) {
            String product = shadowOf(n.contentIntent).getSavedIntent().getStringExtra("product_id");
            assertEquals("Back in stock".equals(n.extras.getString(Notification.EXTRA_TITLE)) ? "5" : "6", product);
        }
    }

    @Test
    public void aMessageWithAPictureShowsItBig() throws Exception {
        // The picture URL points at this test's server port so the image can really be downloaded.
        receive("{\"title\":\"New phone\",\"message\":\"See it\",\"product\":\"5\",\"image\":\"http://127.0.0.1:"
                + ShopServer.port() + "/image/product-5-0-400x400.png\"}");
        // Polled rather than read at once, since the notification may only be posted after the
        // picture arrives.
        assertTrue(AppRun.idleUntil(() -> shadowOf(notifications).size() == 1));
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        // A picture in the extras means the notification uses the big-picture style.
        assertNotNull(shown.extras.get(Notification.EXTRA_PICTURE));
        assertEquals("5", tapOfLatest().getStringExtra("product_id"));
    }

    @Test
    public void eachInfoPageOfTheMenuAsksTheWebViewForItsPageAndStripsItsFrame() throws Exception {
        // Following the splash screen's chain for up to 2 s per step lands on the home screen,
        // which holds the more button.
        Activity home = AppRun.follow(AppRun.start(new Intent(context, SplashScreen.class)), 2000);
        // The order must match the menu: page i is menu item 10 + i.
        String[] pages = {"About-Us", "contact", "terms", "delivery", "Return-Refund-Policy", "privacy"};
        for (int i = 0; i < pages.length; i++) {
            home.findViewById(R.id.base_more_button).performClick();
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            // The shadow hands out the menu's click listener, so calling it stands in for the
            // user's tap on that item.
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(10 + i));
            Activity page = AppRun.start(shadowOf(home).getNextStartedActivity());
            WebView web = page.findViewById(R.id.webView);
            String url = "https://shop.example/store/" + pages[i];
            assertEquals(url, shadowOf(web).getLastLoadedUrl());
            // True means the web view's client keeps other shop URLs, such as the cart, from
            // loading inside the page.
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://shop.example/store/cart"));
            shadowOf(web).getWebViewClient().onPageFinished(web, url);
            // Once the page has finished, the client loads a javascript: URL into the same view,
            // which is the last URL the shadow sees.
            assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));
            assertEquals(View.VISIBLE, web.getVisibility());
        }
    }

    @Test
    public void orderTrackingOpensTheTrackingLinkInABrowser() throws Exception {
        Activity noScheme = AppRun.start(new Intent(context, AboutPage.class).putExtra("page_type", "orderTracking")
                .putExtra("tracking_base_url", "track.example/parcel/").putExtra("tracking_id", "AB123"));
        Intent browser = shadowOf(noScheme).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://track.example/parcel/AB123", browser.getDataString());
        // A base that already has a scheme is used as given, with the id appended after "id=".
        Activity withScheme = AppRun.start(new Intent(context, AboutPage.class).putExtra("page_type", "orderTracking")
                .putExtra("tracking_base_url", "http://track.example/?id=").putExtra("tracking_id", "AB123"));
        assertEquals("http://track.example/?id=AB123", shadowOf(withScheme).getNextStartedActivity().getDataString());
    }

    @Test
    public void messageFormAsksForSubjectAndMessageBeforeShowingTheConversation() throws Exception {
        Activity form = AppRun.start(new Intent(context, MessageForm.class));
        assertTrue(AppRun.visibleTexts(form).contains("Start conversation"));
        form.findViewById(R.id.message_sned_msg_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText subject = dialog.findViewById(R.id.msg_dlg_subject_edtxt);
        EditText message = dialog.findViewById(R.id.msg_dlg_message_edtxt);
        View submit = dialog.findViewById(R.id.msg_dlg_submit_btn);
        // The form checks subject first and stops there, so an empty submit marks only the
        // subject.
        submit.performClick();
        assertNotNull(subject.getError());
        assertNull(message.getError());
        subject.setText("Delivery");
        submit.performClick();
        assertNotNull(message.getError());
        message.setText("Where is my parcel?");
        submit.performClick();
        assertEquals("Message sent to admin", ShadowToast.getTextOfLatestToast());
        // Runs the main looper once so the conversation loaded after sending is bound to the
        // screen.
        AppRun.idleUntil(() -> true);
        assertTrue(AppRun.visibleTexts(form).contains("I want to purchase 3BHK property"));

        // The payment-failed page needs no extras; it only has to show its heading text.
        Activity failed = AppRun.start(new Intent(context, PaymentFailedPage.class));
        assertTrue(AppRun.visibleTexts(failed).stream().anyMatch(t -> t.contains("Payment Failed")));
    }
}
