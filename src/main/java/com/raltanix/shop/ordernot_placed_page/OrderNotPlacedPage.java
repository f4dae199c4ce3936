package com.raltanix.shop.ordernot_placed_page;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.raltanix.R;
import com.raltanix.library.AppStrings;
import com.raltanix.library.PrefKeys;
import com.raltanix.shop.homepage.HomePage;

/**
 * "Order not placed", started by the payment screens with their message under
 * PrefKeys.orderFailedKey; without one it shows the payment-failed text. The button and back lead
 * to HomePage.
 */
public class OrderNotPlacedPage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_not_placed_page);
        String message = getIntent().getStringExtra(new PrefKeys().orderFailedKey);
        TextView messageText = findViewById(R.id.order_not_placed_pg_txtv);
        messageText.setText(message != null ? message : new AppStrings(getApplicationContext()).paymentFailedMessage);
        findViewById(R.id.order_not_placed_pg_home_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, HomePage.class));
        finish();
    }
}
