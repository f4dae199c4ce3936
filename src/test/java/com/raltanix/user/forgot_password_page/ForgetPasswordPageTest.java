/*
 * Tests the forgotten-password screen as the login screen opens it. A fresh login activity is
 * created after the server starts before each test. request follows the login link, types an email
 * and submits it. dialogText reads the message of the latest progress dialog. A known email shows
 * a confirmation and the screen closes itself after a delay. An unknown email sets an error on the
 * field and leaves the screen open.
 */
package com.raltanix.user.forgot_password_page;

import static com.raltanix.user.login_page.Login_PageTest.error;
import static com.raltanix.user.login_page.Login_PageTest.opened;
import static com.raltanix.user.login_page.Login_PageTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;

import com.raltanix.AppRun;
import com.raltanix.R;
import com.raltanix.user.login_page.Login_Page;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordPageTest {

    private Activity login;

    @Before
    public void startShop() throws Exception {
        AppRun.startServer();
        // setup() runs the activity through create, start and resume, so its views can be found
        // and clicked.
        login = Robolectric.buildActivity(Login_Page.class).setup().get();
    }

    private Activity request(String email) throws Exception {
        login.findViewById(R.id.login_page_frgtpasswrd_txtv).performClick();
        // opened fails if the link started anything other than ForgetPasswordPage.
        Activity forgot = opened(login, ForgetPasswordPage.class);
        type(forgot, R.id.frgt_pass_email_edtxt, email);
        forgot.findViewById(R.id.frgt_pass_submit_btn).performClick();
        return forgot;
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty string while no dialog exists lets the equals check inside idleUntil run safely
        // before the dialog appears. The latest dialog is assumed to be a ProgressDialog.
        return dialog == null ? "" : String.valueOf(shadowOf((ProgressDialog) dialog).getMessage());
    }

    @Test
    public void aRegisteredEmailShowsTheStandInsSuccessThenTheSignInFormComesBack() throws Exception {
        Activity forgot = request("demo@example.com");
        String sent = "A link to reset your password has been sent to demo@example.com.";
        // A known email produces a confirmation message that includes the submitted address.
        assertTrue(AppRun.idleUntil(() -> dialogText().equals(sent)));
        assertFalse(forgot.isFinishing());
        // The screen is still open right after the message and finishing once the main looper has
        // advanced 4500 ms, so it closes after a delay no longer than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertTrue(forgot.isFinishing());
        // Robolectric does not pass results back by itself, so the forgot screen's result code is
        // handed to the login screen by hand. The login form must then be visible.
        shadowOf(login).receiveResult(forgot.getIntent(), shadowOf(forgot).getResultCode(), null);
        assertEquals(View.VISIBLE, login.findViewById(R.id.main_container).getVisibility());
    }

    @Test
    public void anUnknownEmailShowsTheStandInsErrorOnTheField() throws Exception {
        Activity forgot = request("nobody@example.com");
        // The wait ends when the email field gets an error. After that, the dialog must be closed
        // and the screen must stay open.
        assertTrue(AppRun.idleUntil(() -> error(forgot, R.id.frgt_pass_email_edtxt) != null));
        assertEquals("Warning: The E-Mail Address was not found in our records, please try again!",
                error(forgot, R.id.frgt_pass_email_edtxt));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(forgot.isFinishing());
    }
}
