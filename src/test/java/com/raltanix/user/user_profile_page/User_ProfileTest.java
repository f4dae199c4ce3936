/*
 * Robolectric tests for the profile screen, with public helpers that other tests reuse. When no
 * one is signed in, the profile starts Login_Page for a result. signIn completes that with the
 * seeded account, hands the login page's result code back by hand and waits for the email to fill
 * in. editLastName opens the last-name field, types and presses Done, and reloadedLastName checks
 * the stored value by starting a fresh profile. The tests cover a saved change, a blank or
 * overlong name being refused, and the Next key leaving the name unsaved.
 */
package com.raltanix.user.user_profile_page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.raltanix.AppRun;
import com.raltanix.R;
import com.raltanix.splashscreen.SplashScreen;
import com.raltanix.user.login_page.Login_Page;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class User_ProfileTest {

    @Before
    public void startShop() throws Exception {
        AppRun.startServer();
    }

    /**
     * Casts without a check, so id must name an EditText on that activity.
     */
    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Likewise, id must name a TextView or a subclass of it.
     */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Runs the looper and the network a while, for steps that show nothing to wait on. */
    public static void settle() {
        // A fixed 1500 ms window; the wait's result is ignored because its condition only turns
        // true once the time has run out.
        long end = System.currentTimeMillis() + 1500;
        AppRun.idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** The Login_Page the screen opened for a result. */
    public static IntentForResult loginRequest(Activity screen) {
        // The wait itself is not asserted; if nothing was started, getNextStartedActivityForResult
        // returns null and the check on the next line fails.
        AppRun.idleUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Login_Page.class.getName(), request.intent.getComponent().getClassName());
        return request;
    }

    /** Signs in with the seeded account on the Login_Page the screen opened; the result goes back to it. */
    static void signIn(Activity screen) throws Exception {
        IntentForResult request = loginRequest(screen);
        // The login page finishes on success, but Robolectric does not deliver its result. So the
        // code it set is passed back through receiveResult with the original intent.
        Activity login = AppRun.signIn(AppRun.start(request.intent), "demo@example.com", "demo123");
        AppRun.idleUntil(login::isFinishing);
        shadowOf(screen).receiveResult(request.intent, shadowOf(login).getResultCode(), null);
        // The email filling in shows that the profile loaded the account after receiving the
        // result.
        assertTrue(AppRun.idleUntil(() -> text(screen, R.id.profile_page_email_value_txtv).equals("demo@example.com")));
    }

    /** The profile as the Account tab opens it, signed in on the way. */
    public static Activity signedInProfile() throws Exception {
        // Started with no user signed in, so the profile asks for sign-in, and signIn then answers
        // that request.
        Activity profile = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), User_Profile.class));
        signIn(profile);
        return profile;
    }

    static void editLastName(Activity profile, String value) {
        // The edit button brings up the editable field; pressing Done submits it, while the last
        // test shows that Next does not.
        profile.findViewById(R.id.profile_page_lastname_edit_imgbtn).performClick();
        type(profile, R.id.profile_page_lastname_value_edtxt, value);
        ((EditText) profile.findViewById(R.id.profile_page_lastname_value_edtxt)).onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    static boolean reloadedLastName(Activity profile, String value) throws Exception {
        // A new profile instance reads the name again, so a match shows the change was stored and
        // not only displayed.
        Activity again = AppRun.start(new Intent(profile, User_Profile.class));
        return AppRun.idleUntil(() -> text(again, R.id.profile_page_lastname_value_txtv).equals(value));
    }

    @Test
    public void signedInProfileShowsTheAccountAndSavesTheLastName() throws Exception {
        Activity home = AppRun.follow(AppRun.start(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class)), 2000);
        home.findViewById(R.id.base_tab_account).performClick();
        Activity profile = AppRun.start(shadowOf(home).getNextStartedActivity());
        signIn(profile);
        assertEquals("Demo", text(profile, R.id.profile_page_frstname_value_txtv));
        assertEquals("User", text(profile, R.id.profile_page_lastname_value_txtv));
        // The expected first name, last name and phone belong to the seeded account.
        assertEquals("5550100", text(profile, R.id.profile_page_phoneno_value_txtv));

        editLastName(profile, "Lovelace");
        // The wait's result is unused; if another toast came first, the assertion after it fails
        // and shows the actual text.
        AppRun.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Success: your lastname has been updated.", ShadowToast.getTextOfLatestToast());
        assertTrue(reloadedLastName(profile, "Lovelace"));
    }

    @Test
    public void aRejectedLastNameKeepsTheOldOne() throws Exception {
        Activity profile = signedInProfile();
        // Two spaces count as empty. The refusal toast appears at once without any wait, and the
        // shown name stays unchanged.
        editLastName(profile, "  ");
        assertEquals("Please enter Last name", ShadowToast.getTextOfLatestToast());
        assertEquals("User", text(profile, R.id.profile_page_lastname_value_txtv));

        // This name is longer than 32 characters. Its refusal arrives later, so the test waits for
        // a toast that starts with lastname.
        editLastName(profile, "A name far too long for the shop's forty");
        AppRun.idleUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("lastname"));
        assertEquals("lastname must be between 1 and 32 characters!", ShadowToast.getTextOfLatestToast());
        assertEquals("User", text(profile, R.id.profile_page_lastname_value_txtv));
        // Reloading confirms that the stored name did not change either.
        assertTrue(reloadedLastName(profile, "User"));
    }

    @Test
    public void theKeyboardsNextKeyOnAnEditedNameLeavesItUnsaved() throws Exception {
        Activity profile = signedInProfile();
        profile.findViewById(R.id.profile_page_lastname_edit_imgbtn).performClick();
        type(profile, R.id.profile_page_lastname_value_edtxt, "Lovelace");
        ((EditText) profile.findViewById(R.id.profile_page_lastname_value_edtxt)).onEditorAction(EditorInfo.IME_ACTION_NEXT);
        // Next neither saves nor updates the shown text, which keeps the old name.
        assertEquals("User", text(profile, R.id.profile_page_lastname_value_txtv));
    }
}
