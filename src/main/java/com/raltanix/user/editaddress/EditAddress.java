/*
 * An activity whose onCreate only calls the base class; it sets no layout or views.
 */
package com.raltanix.user.editaddress;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class EditAddress extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
