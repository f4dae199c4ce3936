/*
 * Tests sign-in, registration and sign-out through the real screens against the local shop server.
 * It provides type, error and opened, which the forgotten-password tests reuse. The long test goes
 * from the splash screen to registration, a profile, sign-out through the more menu, and a sign-in
 * requested by the profile. Other tests cover credentials containing + and &, local validation
 * that sends nothing, and a rejected password.
 */
package com.raltanix.user.login_page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.raltanix.AppRun;
import com.raltanix.R;
import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.SharedPrefManager;
import com.raltanix.shop.homepage.HomePage;
import com.raltanix.splashscreen.SplashScreen;
import com.raltanix.user.logout.Logout;
import com.raltanix.user.register_page.Register_Page;
import com.raltanix.user.user_profile_page.User_Profile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Login_PageTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startShop() throws Exception {
        AppRun.startServer();
    }

    /**
     * This sets the text directly, with no key events, so only listeners on text changes react.
     */
    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * The result is trimmed, and null means the field has no error, which callers can wait on.
     */
    public static String error(Activity screen, int id) {
        CharSequence error = ((EditText) screen.findViewById(id)).getError();
        return error == null ? null : error.toString().trim();
    }

    /** Starts the screen this one opened last, as Android would. */
    public static Activity opened(Activity screen, Class<?> expected) throws Exception {
        // The class name is checked before starting the screen, so going to the wrong screen fails
        // here with both names shown.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return AppRun.start(next);
    }

    /** The account tab as the shell opens it; signed out, it asks for a sign-in. */
    private static Activity accountTab(Activity page) throws Exception {
        // The account tab opens User_Profile. When signed out, the profile then starts the sign-in
        // screen, so this waits until that intent is recorded.
        page.findViewById(R.id.base_tab_account).performClick();
        Activity profile = opened(page, User_Profile.class);
        AppRun.idleUntil(() -> shadowOf(profile).peekNextStartedActivity() != null);
        return profile;
    }

    private static Activity signIn(String email, String password) {
        // Each call builds a new login screen, so earlier input and errors never carry over.
        return AppRun.signIn(Robolectric.buildActivity(Login_Page.class).setup().get(), email, password);
    }

    @Test
    public void aNewUserRegistersSignsOutAndSignsInAgain() throws Exception {
        // The chain follows the splash screen on to the home page.
        Activity home = AppRun.follow(AppRun.start(new Intent(context, SplashScreen.class)), 2000);
        Activity profile = accountTab(home);
        Activity login = opened(profile, Login_Page.class);
        login.findViewById(R.id.login_page_rgstr_nw_btn).performClick();
        Activity register = opened(login, Register_Page.class);
        type(register, R.id.register_page_frst_lst_nm_edtxt, "Ada");
        type(register, R.id.register_page_lst_nm_edtxt, "Lovelace");
        type(register, R.id.register_page_email_edtxt, "ada@example.com");
        type(register, R.id.register_page_phone_edtxt, "5550001234");
        type(register, R.id.register_page_password_edtxt, "secret12");
        type(register, R.id.register_pg_again_pass_edtxt, "secret12");
        register.findViewById(R.id.register_page_register_btn).performClick();
        // Registering finishes the register screen and opens a profile, which has to load the new
        // account's email and last name.
        AppRun.idleUntil(register::isFinishing);
        Activity newProfile = opened(register, User_Profile.class);
        assertTrue(AppRun.idleUntil(() -> AppRun.visibleTexts(newProfile).contains("ada@example.com")));
        assertTrue(AppRun.visibleTexts(newProfile).contains("Lovelace"));

        newProfile.findViewById(R.id.base_more_button).performClick();
        PopupMenu more = ShadowPopupMenu.getLatestPopupMenu();
        // The last item in the more menu is sign-out. It is sent straight to the popup's click
        // listener.
        shadowOf(more).getOnMenuItemClickListener().onMenuItemClick(more.getMenu().getItem(more.getMenu().size() - 1));
        Activity logout = opened(newProfile, Logout.class);
        // Logout finishes at once. The three values are joined, so the result equals "" only when
        // each one is an empty string; a null would add "null".
        assertTrue(logout.isFinishing());
        SharedPrefManager prefs = new SharedPrefManager(context);
        assertEquals("", prefs.getLoginStatus() + prefs.getUserEmail() + prefs.getCookies());
        Activity signedOutHome = opened(logout, HomePage.class);

        Activity askingProfile = accountTab(signedOutHome);
        Activity login2 = opened(askingProfile, Login_Page.class);
        AppRun.signIn(login2, "ada@example.com", "secret12");
        assertTrue(AppRun.idleUntil(login2::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(login2).getResultCode());
        // The profile's sign-in result is given by hand with RESULT_OK. A new intent is built
        // because the original request has already been taken from the shadow.
        shadowOf(askingProfile).receiveResult(new Intent(context, Login_Page.class), Activity.RESULT_OK, null);
        assertTrue(AppRun.idleUntil(() -> AppRun.visibleTexts(askingProfile).contains("ada@example.com")));
        assertTrue(AppRun.visibleTexts(askingProfile).contains("5550001234"));
    }

    @Test
    public void anAccountWithAPlusInItsEmailAndAnAmpersandInItsPasswordRegistersAndSignsIn() {
        Activity register = Robolectric.buildActivity(Register_Page.class).setup().get();
        type(register, R.id.register_page_frst_lst_nm_edtxt, "Ada");
        type(register, R.id.register_page_lst_nm_edtxt, "Lovelace");
        type(register, R.id.register_page_email_edtxt, "ada+shop@example.com");
        type(register, R.id.register_page_phone_edtxt, "5550001234");
        type(register, R.id.register_page_password_edtxt, "fish&chips+1");
        type(register, R.id.register_pg_again_pass_edtxt, "fish&chips+1");
        register.findViewById(R.id.register_page_register_btn).performClick();
        assertTrue(AppRun.idleUntil(register::isFinishing));
        Activity login = signIn("ada+shop@example.com", "fish&chips+1");
        assertTrue(AppRun.idleUntil(login::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void anEmptyOrMalformedEmailOrAShortPasswordShowsTheCodesMessageAndSendsNothing() {
        AppStrings strings = new AppStrings(context);
        // The same message covers an empty email and one with no dot after the @. A four-character
        // password gets the length error, while "demo123" passes the length check.
        String emailMessage = strings.pleaseEnterText + " " + strings.emailLabel;
        assertEquals(emailMessage, error(signIn("", "demo123"), R.id.login_page_username_edtxt));
        assertEquals(emailMessage, error(signIn("demo@example", "demo123"), R.id.login_page_username_edtxt));
        Activity login = signIn("demo@example.com", "demo");
        assertEquals(strings.passwordLengthError, error(login, R.id.login_page_password_edtxt));
        // These checks come after the looper idles, so a dialog or toast from queued work would
        // already show. None appears, which means no request was sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertEquals(null, ShadowToast.getLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aWrongPasswordShowsTheStandInsWarningAndKeepsTheFormOpen() {
        // A wrong password produces a toast. The form stays open and its button is enabled again
        // for another try.
        Activity login = signIn("demo@example.com", "demo124");
        assertTrue(AppRun.idleUntil(() -> ShadowToast.getLatestToast() != null));
        assertEquals("Warning: No match for E-Mail Address and/or Password.", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertTrue(login.findViewById(R.id.login_page_login_btn).isEnabled());
    }
}
