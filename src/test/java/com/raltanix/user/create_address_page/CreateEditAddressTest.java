package com.raltanix.user.create_address_page;

import static com.raltanix.user.address_list_page.AddressListTest.addressList;
import static com.raltanix.user.address_list_page.AddressListTest.choose;
import static com.raltanix.user.address_list_page.AddressListTest.form;
import static com.raltanix.user.address_list_page.AddressListTest.shown;
import static com.raltanix.user.user_profile_page.User_ProfileTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;

import com.raltanix.AppRun;
import com.raltanix.R;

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
        form.findViewById(R.id.ceate_add_submit_btn).performClick();
        assertEquals("Please select State", ShadowToast.getTextOfLatestToast());

        choose(form, R.id.ceate_add_state, "Delhi");
        type(form, R.id.ceate_add_last_name_value, "Lovelace");
        form.findViewById(R.id.ceate_add_submit_btn).performClick();
        assertEquals("Please enter First name", ((EditText) form.findViewById(R.id.ceate_add_first_name_value)).getError().toString());
        assertNull(((EditText) form.findViewById(R.id.ceate_add_last_name_value)).getError());

        type(form, R.id.ceate_add_first_name_value, "Ada");
        type(form, R.id.ceate_add_address1_value, "1 Ring Road");
        type(form, R.id.ceate_add_city_value, "Delhi");
        form.findViewById(R.id.ceate_add_submit_btn).performClick();
        assertEquals("Please select Default address", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        form.onBackPressed();
        shown(form, 2);
    }
}
