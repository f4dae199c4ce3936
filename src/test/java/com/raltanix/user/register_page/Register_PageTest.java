/*
 * Robolectric tests drive the registration screen through its form. fill types a fixed first name,
 * last name and phone, plus the given email and two passwords, then presses the register button.
 * One test checks that each invalid entry puts the matching error on its field without opening a
 * dialog or finishing the screen. Another expects a warning toast when the email is already taken.
 * The last opens registration from a sign-in page started with the checkout extra and follows the
 * OK result back. startShop starts the server before every test, and the type, error and opened
 * helpers come from Login_PageTest.
 */
package com.raltanix.user.register_page;

import static com.raltanix.user.login_page.Login_PageTest.error;
import static com.raltanix.user.login_page.Login_PageTest.opened;
import static com.raltanix.user.login_page.Login_PageTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.raltanix.AppRun;
import com.raltanix.R;
import com.raltanix.library.AppStrings;
import com.raltanix.user.login_page.Login_Page;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Register_PageTest {

    /**
     * The application context, used both to build AppStrings for the expected messages and to aim
     * the Intent that starts the sign-in page.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startShop() throws Exception {
        // Runs before each test; the tests that wait for a toast or for the screen to finish need
        // their requests answered.
        AppRun.startServer();
    }

    /**
     * Reuses one screen across calls, and each call overwrites all six fields, so no value from an
     * earlier call carries into the next check.
     */
    private static void fill(Activity register, String email, String password, String again) {
        type(register, R.id.register_page_frst_lst_nm_edtxt, "Grace");
        type(register, R.id.register_page_lst_nm_edtxt, "Hopper");
        type(register, R.id.register_page_email_edtxt, email);
        type(register, R.id.register_page_phone_edtxt, "5550009876");
        type(register, R.id.register_page_password_edtxt, password);
        type(register, R.id.register_pg_again_pass_edtxt, again);
        register.findViewById(R.id.register_page_register_btn).performClick();
    }

    @Test
    public void aShortPasswordABadEmailOrMismatchedPasswordsShowTheCodesMessageAndSendNothing() {
        AppStrings strings = new AppStrings(context);
        Activity register = Robolectric.buildActivity(Register_Page.class).setup().get();
        // A five-character password is refused while the email is valid, so the password field is
        // the one expected to carry the error.
        fill(register, "grace@example.com", "abcde", "abcde");
        assertEquals(strings.passwordTooShort, error(register, R.id.register_page_password_edtxt));
        // An empty email, and then one whose domain has no dot suffix, must both set invalidEmail
        // while the passwords match.
        fill(register, "", "secret12", "secret12");
        assertEquals(strings.invalidEmail, error(register, R.id.register_page_email_edtxt));
        fill(register, "grace@example", "secret12", "secret12");
        assertEquals(strings.invalidEmail, error(register, R.id.register_page_email_edtxt));
        // The passwords differ only in the last character; the error belongs on the repeat field,
        // not on the first password field.
        fill(register, "grace@example.com", "secret12", "secret13");
        assertEquals(strings.passwordMismatch, error(register, R.id.register_pg_again_pass_edtxt));
        // Checked once after all four submits: no dialog was shown for any of them, and the screen
        // is still open.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertFalse(register.isFinishing());
    }

    @Test
    public void anEmailAlreadyRegisteredShowsTheStandInsWarning() {
        Activity register = Robolectric.buildActivity(Register_Page.class).setup().get();
        // The seeded account's email; the test waits for any toast and then compares its text, so
        // a different first toast would fail the check.
        fill(register, "demo@example.com", "secret12", "secret12");
        assertTrue(AppRun.idleUntil(() -> ShadowToast.getLatestToast() != null));
        assertEquals("Warning: E-Mail Address is already registered!", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
    }

    @Test
    public void fromCheckoutTheSignInPassesTheFlagOnAndRegisteringReturnsOkToTheCart() throws Exception {
        // The checkout extra marks that sign-in was reached from the cart; the sign-in page is
        // expected to pass it on to registration.
        Intent fromCart = new Intent(context, Login_Page.class).putExtra("checkout", "checkout");
        Activity login = Robolectric.buildActivity(Login_Page.class, fromCart).setup().get();
        login.findViewById(R.id.login_page_rgstr_nw_btn).performClick();
        Activity register = opened(login, Register_Page.class);
        fill(register, "grace@example.com", "secret12", "secret12");
        // Success shows as the screen finishing with RESULT_OK and starting nothing further, so
        // control returns to the sign-in page rather than moving ahead.
        assertTrue(AppRun.idleUntil(register::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertNull(shadowOf(register).getNextStartedActivity());
        // Robolectric does not route results between activities, so the registration result is
        // handed to the sign-in page by hand, which must then finish with OK as well.
        shadowOf(login).receiveResult(register.getIntent(), Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }
}
