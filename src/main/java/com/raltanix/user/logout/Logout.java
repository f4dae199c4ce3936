package com.raltanix.user.logout;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.raltanix.library.helper.SharedPrefManager;
import com.raltanix.shop.homepage.HomePage;

/**
 * Signs the user out: clears the stored login and the session cookie (the new session's cart is
 * empty, so the stored cart count goes to 0), then opens the home page.
 * Sets no content view, so this screen shows nothing.
 */
public class Logout extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPrefManager prefs = new SharedPrefManager(this);
        prefs.clearLoginData();
        prefs.clearCookies();
        prefs.saveProductQty(0);
        startActivity(new Intent(this, HomePage.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

}
