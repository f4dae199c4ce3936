/*
 * Tests CreateEditAddress on its own. It reaches the form through AddressListTest's helpers from a
 * signed-in list of two addresses. One test walks through the validation order and confirms that
 * failed submits save nothing. The other checks that ampersands in the standard and custom fields
 * come back whole in the list and in the reopened form.
 */
package com.raltanix.user.create_address_page;

import static com.raltanix.user.address_list_page.AddressListTest.addressList;
import static com.raltanix.user.address_list_page.AddressListTest.choose;
import static com.raltanix.user.address_list_page.AddressListTest.form;
import static com.raltanix.user.address_list_page.AddressListTest.shown;
import static com.raltanix.user.user_profile_page.User_ProfileTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.EditText;

import com.raltanix.AppRun;
import com.raltanix.R;
import com.raltanix.user.address_list_page.AddressListTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreateEditAddressTest {

    @Test
    public void anIncompleteFormSaysWhatIsMissingAndSendsNothing() throws Exception {
        AppRun.startServer();
        Activity list = addressList();
        list.findViewById(R.id.alp_create_newaddr_btn).performClick();
        Activity form = form(list);
        // With nothing filled in, the first problem reported is the state, as a toast, before any
        // field errors are set.
        form.findViewById(R.id.ceate_add_submit_btn).performClick();
        assertEquals("Please select State", ShadowToast.getTextOfLatestToast());

        // Once a state is chosen, the empty first name gets a field error. The filled last name
        // gets none, which shows that errors are set field by field.
        choose(form, R.id.ceate_add_state, "Delhi");
        type(form, R.id.ceate_add_last_name_value, "Lovelace");
        form.findViewById(R.id.ceate_add_submit_btn).performClick();
        assertEquals("Please enter First name", ((EditText) form.findViewById(R.id.ceate_add_first_name_value)).getError().toString());
        assertNull(((EditText) form.findViewById(R.id.ceate_add_last_name_value)).getError());

        type(form, R.id.ceate_add_first_name_value, "Ada");
        type(form, R.id.ceate_add_address1_value, "1 Ring Road");
        type(form, R.id.ceate_add_city_value, "Delhi");
        form.findViewById(R.id.ceate_add_submit_btn).performClick();
        // With every text field filled but no default-address answer, a toast appears and the form
        // stays open.
        assertEquals("Please select Default address", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        // Going back starts the list again, and it still holds two addresses, so none of the
        // rejected submits created one.
        form.onBackPressed();
        shown(form, 2);
    }

    @Test
    public void anAmpersandInTheAddressIsSavedWhole() throws Exception {
        AppRun.startServer();
        Activity list = addressList();
        list.findViewById(R.id.alp_create_newaddr_btn).performClick();
        Activity form = form(list);
        ((EditText) ((LinearLayout) form.findViewById(R.id.creat_addr_dynamic_ll)).getChildAt(1)).setText("Rose & Crown");
        type(form, R.id.ceate_add_first_name_value, "Ada");
        type(form, R.id.ceate_add_last_name_value, "Lovelace");
        type(form, R.id.ceate_add_address1_value, "Flat 2 & 3 High Street");
        type(form, R.id.ceate_add_city_value, "Boston");
        type(form, R.id.ceate_add_post_code_value, "02101");
        choose(form, R.id.ceate_add_country, "United States");
        choose(form, R.id.ceate_add_state, "New York");
        ((RadioButton) form.findViewById(R.id.default_add_no_rdobtn)).setChecked(true);
        form.findViewById(R.id.ceate_add_submit_btn).performClick();
        assertTrue(AppRun.idleUntil(form::isFinishing));
        Activity saved = shown(form, 3);
        assertEquals("Ada Lovelace, Flat 2 & 3 High Street, Boston 02101, New York, United States",
                ((TextView) AddressListTest.row(saved, 2).findViewById(R.id.alp_list_item_address1_value)).getText().toString());

        AddressListTest.row(saved, 2).findViewById(R.id.alp_list_item_edit_btn).performClick();
        Activity edit = form(saved);
        // Reopening the saved address must return the custom value with its ampersand.
        assertEquals("Rose & Crown", ((EditText) ((LinearLayout) edit.findViewById(R.id.creat_addr_dynamic_ll)).getChildAt(1)).getText().toString());
    }
}
