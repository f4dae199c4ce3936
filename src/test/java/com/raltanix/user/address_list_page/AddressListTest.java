/*
 * Tests the address list and the create/edit form that it opens. It also provides static helpers
 * that CreateEditAddressTest reuses. addressList signs in through User_ProfileTest and opens the
 * list. shown and form take the intent the previous screen recorded, start it, and wait for its
 * data. row scrolls the RecyclerView until a holder is bound, and choose picks a spinner entry by
 * its text. Because Robolectric only records started activities, each helper must be called right
 * after the click that opens the next screen.
 */
package com.raltanix.user.address_list_page;

import static com.raltanix.user.user_profile_page.User_ProfileTest.text;
import static com.raltanix.user.user_profile_page.User_ProfileTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanix.AppRun;
import com.raltanix.R;
import com.raltanix.library.AppStrings;
import com.raltanix.stub.ShopServer;
import com.raltanix.user.create_address_page.CreateEditAddress;
import com.raltanix.user.user_profile_page.User_ProfileTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AddressListTest {

    @Before
    public void startShop() throws Exception {
        // This runs before each test, because every test here sends requests to the server.
        AppRun.startServer();
    }

    /** The list the profile's "all addresses" button opens, signed in. */
    public static Activity addressList() throws Exception {
        // The signed-in account starts with two addresses, so waiting for two rows means the list
        // has loaded.
        Activity profile = User_ProfileTest.signedInProfile();
        profile.findViewById(R.id.profile_page_alladdresses_btn).performClick();
        return shown(profile, 2);
    }

    /** The list the screen opened, once it holds that many addresses. */
    public static Activity shown(Activity from, int rows) throws Exception {
        // getNextStartedActivity hands over the latest recorded intent, so call this once for each
        // screen that was opened. rows is checked against the adapter count, and if it never
        // matches, the assertion fails.
        Activity list = AppRun.start(shadowOf(from).getNextStartedActivity());
        assertTrue(AppRun.idleUntil(() -> rows(list) == rows));
        return list;
    }

    public static int rows(Activity list) {
        // This counts adapter items, not views on screen, so rows that are scrolled out of view
        // are still counted.
        return ((RecyclerView) list.findViewById(R.id.addr_list_lv)).getAdapter().getItemCount();
    }

    public static View row(Activity list, int i) {
        RecyclerView rv = list.findViewById(R.id.addr_list_lv);
        // The RecyclerView has holders only for positions it has laid out. The helper scrolls
        // first and then waits for a bound holder. The wait is not asserted, so a holder that
        // never appears surfaces as a NullPointerException on the next line.
        rv.scrollToPosition(i);
        AppRun.idleUntil(() -> rv.findViewHolderForAdapterPosition(i) != null);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static String rowText(Activity list, int i) {
        // This reads the joined address line that each row shows.
        return ((TextView) row(list, i).findViewById(R.id.alp_list_item_address1_value)).getText().toString();
    }

    /** The address form the screen opened, once the server's lists have filled it. */
    public static Activity form(Activity from) throws Exception {
        Activity form = AppRun.start(shadowOf(from).getNextStartedActivity());
        Spinner zones = form.findViewById(R.id.ceate_add_state);
        // The form counts as ready once its main container is showing and the zone spinner has
        // more than one entry. This wait is not asserted either, so a slow load fails later, at
        // the first field that is used.
        AppRun.idleUntil(() -> form.findViewById(R.id.main_container).isShown() && zones.getCount() > 1);
        User_ProfileTest.settle();
        return form;
    }

    /** Picks the spinner row that reads name. */
    public static void choose(Activity form, int spinner, String name) {
        Spinner s = form.findViewById(spinner);
        // name.equals is compared against each item, so only items equal to that string match.
        // After a match, settle lets the selection listeners run, and a missing name fails the
        // test with the number of rows searched.
        for (int i = 0; i < s.getCount(); i++) {
            if (name.equals(s.getItemAtPosition(i))) {
                s.setSelection(i);
                User_ProfileTest.settle();
                return;
            }
        }
        throw new AssertionError(name + " not in " + s.getCount() + " rows");
    }

    @Test
    public void listCreateEditAndDeleteAddresses() throws Exception {
        Activity list = addressList();
        list.findViewById(R.id.alp_create_newaddr_btn).performClick();
        Activity create = form(list);
        LinearLayout custom = create.findViewById(R.id.creat_addr_dynamic_ll);
        // In the custom-field layout the Landmark field is child 1 and the proof button is child
        // 3, so adding or reordering custom fields changes these indexes.
        assertEquals("Landmark", ((EditText) custom.getChildAt(1)).getHint().toString());
        ((EditText) custom.getChildAt(1)).setText("Near the old fort");
        Button proof = (Button) custom.getChildAt(3);
        proof.performClick();
        // The proof button asks for a file with a result. The test answers with the Uri of a
        // temporary file and RESULT_OK. The form then uploads the file, shows a success toast and
        // puts the file's name on the button.
        IntentForResult chooser = shadowOf(create).getNextStartedActivityForResult();
        File file = File.createTempFile("bill", ".pdf");
        Files.write(file.toPath(), "electricity bill".getBytes());
        shadowOf(create).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertTrue(AppRun.idleUntil(() -> "Image uploaded successfully".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(file.getName(), proof.getText().toString());
        type(create, R.id.ceate_add_first_name_value, "Ada");
        type(create, R.id.ceate_add_last_name_value, "Lovelace");
        type(create, R.id.ceate_add_address1_value, "1 Main Street");
        type(create, R.id.ceate_add_city_value, "Boston");
        type(create, R.id.ceate_add_post_code_value, "02101");
        choose(create, R.id.ceate_add_country, "United States");
        choose(create, R.id.ceate_add_state, "New York");
        ((RadioButton) create.findViewById(R.id.default_add_no_rdobtn)).setChecked(true);
        create.findViewById(R.id.ceate_add_submit_btn).performClick();
        // A successful save finishes the form and starts the list again, which must then hold a
        // third row.
        assertTrue(AppRun.idleUntil(create::isFinishing));
        list = shown(create, 3);
        assertEquals("Ada Lovelace, 1 Main Street, Boston 02101, New York, United States", rowText(list, 2));

        // Editing reopens the same form already filled in, including the custom Landmark value
        // saved with the address.
        row(list, 2).findViewById(R.id.alp_list_item_edit_btn).performClick();
        Activity edit = form(list);
        assertEquals("Boston", text(edit, R.id.ceate_add_city_value));
        assertEquals("New York", ((Spinner) edit.findViewById(R.id.ceate_add_state)).getSelectedItem());
        custom = edit.findViewById(R.id.creat_addr_dynamic_ll);
        assertEquals("Near the old fort", ((EditText) custom.getChildAt(1)).getText().toString());
        type(edit, R.id.ceate_add_city_value, "Albany");
        ((RadioButton) edit.findViewById(R.id.default_add_no_rdobtn)).setChecked(true);
        edit.findViewById(R.id.ceate_add_submit_btn).performClick();
        assertTrue(AppRun.idleUntil(edit::isFinishing));
        Activity edited = shown(edit, 3);
        assertTrue(rowText(edited, 2).contains("Albany 02101, New York"));

        // Row 1 is not the default, so it can be deleted. Row 0 is the default address, so its
        // deletion is refused with a warning and the count stays at two.
        row(edited, 1).findViewById(R.id.alp_list_item_delete_btn).performClick();
        assertTrue(AppRun.idleUntil(() -> rows(edited) == 2));
        assertEquals("Your address has been deleted", ShadowToast.getTextOfLatestToast());
        row(edited, 0).findViewById(R.id.alp_list_item_delete_btn).performClick();
        // The wait uses startsWith because the previous toast, the delete confirmation, is still
        // the latest one until the warning replaces it.
        assertTrue(AppRun.idleUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("Warning")));
        assertEquals("Warning: You can not delete your default address!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows(edited));
    }

    @Test
    public void aDeleteTheServerCannotAnswerShowsTheErrorAndClosesTheDeletingDialog() throws Exception {
        Activity list = addressList();
        // The server is stopped only after the list has loaded, so only the delete request fails.
        // Its error goes into the login_pg_logging_txtv view, and the progress dialog must close.
        ShopServer.stop();
        row(list, 1).findViewById(R.id.alp_list_item_delete_btn).performClick();
        TextView error = list.findViewById(R.id.login_pg_logging_txtv);
        assertTrue(AppRun.idleUntil(() -> error.getVisibility() == View.VISIBLE));
        assertEquals(new AppStrings(list).serverErrorMessage, error.getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void signedOutTheAddressScreensSendToSignIn() throws Exception {
        // Each screen is started signed out and asks for a sign-in. Cancelling that request leaves
        // the screen showing its prompt to log in.
        for (Class<?> screen : new Class<?>[] {AddressList.class, CreateEditAddress.class}) {
            Activity a = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), screen));
            IntentForResult request = User_ProfileTest.loginRequest(a);
            shadowOf(a).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
            assertTrue(screen.getName(), AppRun.idleUntil(() -> AppRun.visibleTexts(a).contains("Please login to continue")));
        }
    }
}
