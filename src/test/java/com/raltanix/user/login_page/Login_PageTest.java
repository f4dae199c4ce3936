package com.raltanix.user.login_page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.raltanix.AppRun;
import com.raltanix.R;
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

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static String error(Activity screen, int id) {
        CharSequence error = ((EditText) screen.findViewById(id)).getError();
        return error == null ? null : error.toString().trim();
    }

    /** Starts the screen this one opened last, as Android would. */
    public static Activity opened(Activity screen, Class<?> expected) throws Exception {
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return AppRun.start(next);
    }

    /** The account tab as the shell opens it; signed out, it asks for a sign-in. */
    private static Activity accountTab(Activity page) throws Exception {
        page.findViewById(R.id.base_tab_account).performClick();
        Activity profile = opened(page, User_Profile.class);
        AppRun.idleUntil(() -> shadowOf(profile).peekNextStartedActivity() != null);
        return profile;
    }

    private static Activity signIn(String email, String password) {
        Activity login = Robolectric.buildActivity(Login_Page.class).setup().get();
        type(login, R.id.login_page_username_edtxt, email);
        type(login, R.id.login_page_password_edtxt, password);
        login.findViewById(R.id.login_page_login_btn).performClick();
        return login;
    }

    @Test
    public void aNewUserRegistersSignsOutAndSignsInAgain() throws Exception {
        Activity home = AppRun.follow(AppRun.start(new Intent(context, SplashScreen.class)), 2000);
        System.out.println("TT 1 " + System.currentTimeMillis());
        Activity profile = accountTab(home);
        System.out.println("TT 2 " + System.currentTimeMillis());
        Activity login = opened(profile, Login_Page.class);
        System.out.println("TT 3 " + System.currentTimeMillis());
        login.findViewById(R.id.login_page_rgstr_nw_btn).performClick();
        System.out.println("TT 4 " + System.currentTimeMillis());
        Activity register = opened(login, Register_Page.class);
        System.out.println("TT 5 " + System.currentTimeMillis());
        type(register, R.id.register_page_frst_lst_nm_edtxt, "Ada");
        System.out.println("TT 6 " + System.currentTimeMillis());
        type(register, R.id.register_page_lst_nm_edtxt, "Lovelace");
        System.out.println("TT 7 " + System.currentTimeMillis());
        type(register, R.id.register_page_email_edtxt, "ada@example.com");
        System.out.println("TT 8 " + System.currentTimeMillis());
        type(register, R.id.register_page_phone_edtxt, "5550001234");
        System.out.println("TT 9 " + System.currentTimeMillis());
        type(register, R.id.register_page_password_edtxt, "secret12");
        System.out.println("TT 10 " + System.currentTimeMillis());
        type(register, R.id.register_pg_again_pass_edtxt, "secret12");
        System.out.println("TT 11 " + System.currentTimeMillis());
        register.findViewById(R.id.register_page_register_btn).performClick();
        System.out.println("TT 12 " + System.currentTimeMillis());
        AppRun.idleUntil(register::isFinishing);
        System.out.println("TT 13 " + System.currentTimeMillis());
        Activity newProfile = opened(register, User_Profile.class);
        System.out.println("TT 14 " + System.currentTimeMillis());
        assertTrue(AppRun.idleUntil(() -> AppRun.visibleTexts(newProfile).contains("ada@example.com")));
        System.out.println("TT 15 " + System.currentTimeMillis());
        assertTrue(AppRun.visibleTexts(newProfile).contains("Lovelace"));
        System.out.println("TT 16 " + System.currentTimeMillis());

        newProfile.findViewById(R.id.base_more_button).performClick();
        System.out.println("TT 17 " + System.currentTimeMillis());
        PopupMenu more = ShadowPopupMenu.getLatestPopupMenu();
        System.out.println("TT 18 " + System.currentTimeMillis());
        shadowOf(more).getOnMenuItemClickListener().onMenuItemClick(more.getMenu().getItem(more.getMenu().size() - 1));
        System.out.println("TT 19 " + System.currentTimeMillis());
        Activity logout = opened(newProfile, Logout.class);
        System.out.println("TT 20 " + System.currentTimeMillis());
        assertTrue(logout.isFinishing());
        System.out.println("TT 21 " + System.currentTimeMillis());
        Activity signedOutHome = opened(logout, HomePage.class);
        System.out.println("TT 22 " + System.currentTimeMillis());

        Activity askingProfile = accountTab(signedOutHome);
        System.out.println("TT 23 " + System.currentTimeMillis());
        Activity login2 = opened(askingProfile, Login_Page.class);
        System.out.println("TT 24 " + System.currentTimeMillis());
        type(login2, R.id.login_page_username_edtxt, "ada@example.com");
        System.out.println("TT 25 " + System.currentTimeMillis());
        type(login2, R.id.login_page_password_edtxt, "secret12");
        System.out.println("TT 26 " + System.currentTimeMillis());
        login2.findViewById(R.id.login_page_login_btn).performClick();
        System.out.println("TT 27 " + System.currentTimeMillis());
        assertTrue(AppRun.idleUntil(login2::isFinishing));
        System.out.println("TT 28 " + System.currentTimeMillis());
        assertEquals(Activity.RESULT_OK, shadowOf(login2).getResultCode());
        System.out.println("TT 29 " + System.currentTimeMillis());
        shadowOf(askingProfile).receiveResult(new Intent(context, Login_Page.class), Activity.RESULT_OK, null);
        System.out.println("TT 30 " + System.currentTimeMillis());
        assertTrue(AppRun.idleUntil(() -> AppRun.visibleTexts(askingProfile).contains("ada@example.com")));
        System.out.println("TT 31 " + System.currentTimeMillis());
        assertTrue(AppRun.visibleTexts(askingProfile).contains("5550001234"));
        System.out.println("TT 32 " + System.currentTimeMillis());
    }

    @Test
    public void anEmptyOrMalformedEmailOrAShortPasswordShowsTheCodesMessageAndSendsNothing() {
        assertEquals("Please enter Email address", error(signIn("", "demo123"), R.id.login_page_username_edtxt));
        assertEquals("Please enter Email address", error(signIn("demo@example", "demo123"), R.id.login_page_username_edtxt));
        Activity login = signIn("demo@example.com", "demo");
        assertEquals("Password must be greater than five characters", error(login, R.id.login_page_password_edtxt));
        AppRun.idleUntil(() -> false);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertEquals(null, ShadowToast.getLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aWrongPasswordShowsTheStandInsWarningAndKeepsTheFormOpen() {
        Activity login = signIn("demo@example.com", "demo124");
        assertTrue(AppRun.idleUntil(() -> ShadowToast.getLatestToast() != null));
        assertEquals("Warning: No match for E-Mail Address and/or Password.", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertTrue(login.findViewById(R.id.login_page_login_btn).isEnabled());
    }
}
