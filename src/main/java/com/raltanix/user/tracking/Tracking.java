/*
 * Shows the tracking layout. If the launch extras hold a "Tracking ID", it builds a web search URL
 * for that ID and opens it with an ACTION_VIEW intent. Otherwise it only logs that no ID came in.
 */
package com.raltanix.user.tracking;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.raltanix.R;
import com.raltanix.library.helper.CommonMethods;

public class Tracking extends AppCompatActivity {

	private String tag = "Tracking";
	CommonMethods logger;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tracking);
		logger= new CommonMethods();

		Intent TrackingUpdate;
		Bundle bundle = getIntent().getExtras();

		// Opens a web search for the tracking ID in an external browser
		if (bundle != null && bundle.containsKey("Tracking ID")) {
			String TrackingId = bundle.getString("Tracking ID");
			logger.logDebug(tag, "Tracking ID ======> " + TrackingId);
			// The ID is added as it is after "#q=", so "AB12" gives a URL ending in "#q=AB12".
			String url = "https://www.google.co.in/#q=" + TrackingId;
			TrackingUpdate = new Intent(Intent.ACTION_VIEW);
			TrackingUpdate.setData(Uri.parse(url));
			startActivity(TrackingUpdate);
		} else
			logger.logDebug(tag, "Bundle do not have data or null");
	}
}
