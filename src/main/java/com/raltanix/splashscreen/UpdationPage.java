/*
 * Shows an app-update screen with an image, an update button that opens the app's store listing,
 * and a skip button that goes to HomePage. onCreate binds the views, loads the image, and applies
 * theme colors and labels. It then calls checkUpdateOverdue, which hides the skip button and shows
 * a required-update message once the saved update date is more than ten days old. The image is
 * loaded without disk or memory caching and is loaded again when the configuration changes.
 */
package com.raltanix.splashscreen;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.raltanix.R;
import com.raltanix.library.AppStrings;
import com.raltanix.library.ColorSettings;
import com.raltanix.library.helper.SharedPrefManager;
import com.raltanix.shop.homepage.HomePage;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UpdationPage extends AppCompatActivity implements View.OnClickListener {

    ImageView updateImage;
    TextView updateButton, skipButton , titleText;
    RelativeLayout mainContainer;
    AppStrings strings;
    ColorSettings themeConfig;
    RequestOptions requestOptions;

    /**
     * Turning off both caches makes Glide decode the drawable again on each load instead of
     * reusing a cached bitmap.
     */
    void initRequestOptions() {
        requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        requestOptions.skipMemoryCache(true);
    }

    void applyTheme() {
        skipButton.setTextColor(Color.parseColor(themeConfig.blackColor));
        updateButton.setTextColor(Color.parseColor(themeConfig.blackColor));

        skipButton.setText(strings.skipLabel);
        updateButton.setText(strings.updateLabel);
    }

    /**
     * Glide.with(this) ties the load to this activity's lifecycle, and setDefaultRequestOptions
     * must run before load so the no-cache options apply.
     */
    void loadImage() {
        RequestManager requestBuilder = Glide.with(this);
        requestBuilder.setDefaultRequestOptions(requestOptions);
        requestBuilder.load(R.drawable.update_version_image)
                .into(updateImage);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.skip_btn:
                // The activity finishes before HomePage starts, so going back from HomePage does
                // not return here.
                Intent intent = new Intent(UpdationPage.this, HomePage.class);
                finish();
                startActivity(intent);
                break;
            case R.id.updated_vrsn_btn:
                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                try {
                    // Tries the store app's market scheme first; if no activity can handle it, the
                    // ActivityNotFoundException falls back to the web listing.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.updation_page);

        strings = new AppStrings(getApplicationContext());
        themeConfig = new ColorSettings(getApplicationContext());
        initRequestOptions();
        mainContainer = findViewById(R.id.main_container);
        updateButton = findViewById(R.id.updated_vrsn_btn);
        skipButton = findViewById(R.id.skip_btn);
        titleText = findViewById(R.id.update_title_txtv);
        updateImage = findViewById(R.id.update_version_imageView);
        loadImage();
        // applyTheme needs strings and themeConfig from above and the buttons found here, so it
        // runs after both.
        applyTheme();
        skipButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        // Runs last because it changes skipButton and titleText, which must already be bound.
        checkUpdateOverdue();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both orientations reload the image the same way; only the log line differs.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e("On Config Change", "LANDSCAPE");
            loadImage();
        } else {
            Log.e("On Config Change", "PORTRAIT");
            loadImage();
        }
    }

    @Override
    public void onDestroy() {
        mainContainer.setBackgroundResource(0);
        super.onDestroy();
    }

    void checkUpdateOverdue() {
        SharedPrefManager sharedPrefManager = new SharedPrefManager(getApplicationContext());
        String versionUpdateDateString = sharedPrefManager.getVersionUpdateDate();
        // A missing date, or one of five characters or fewer, skips the check and leaves the skip
        // button visible.
        if (versionUpdateDateString != null && versionUpdateDateString.length() > 5) {
            try {
                DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                Date currentDate = Calendar.getInstance().getTime();
                System.out.println("Current time => " + currentDate);

                SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
                // Formatting today and parsing it back drops the time of day, so the difference
                // compares the two dates alone.
                String currentDateString = df.format(currentDate);
                Date savedDate = dateFormat.parse(versionUpdateDateString);
                Date currentDateinDateFormat = dateFormat.parse(currentDateString);

                long difference = currentDateinDateFormat.getTime() - savedDate.getTime();
                // Divides milliseconds by 86,400,000. A saved date 11 days back gives 950,400,000
                // ms, which is 11 days and triggers the required state, while exactly 10 days does
                // not.
                long days = difference / (1000 * 60 * 60 * 24);
                Log.e("UpdationPage", "difference of days => " + days);
                if (days > 10) {
                    showUpdateRequired();
                }
            } catch (Exception e) {
                Log.e("DIDN'T WORK", "exception " + e);
                e.printStackTrace();
            }

        }
    }

    /**
     * Only the skip button is hidden; the update button and its click handling stay as they are.
     */
    void showUpdateRequired() {
        skipButton.setVisibility(View.GONE);

        titleText.setText(strings.updateRequiredMessage);
    }
}
