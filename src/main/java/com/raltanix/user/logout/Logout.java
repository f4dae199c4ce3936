package com.raltanix.user.logout;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Sets no content view, so this screen shows nothing.
 */
public class Logout extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
