/*
 * Shows the vendor info tab: store and vendor names, product count, email, phone, city and an
 * optional description, all read from the hosting MultivendorProfile's vendorDetails. onCreateView
 * finds the text views, then colours them from the host's config and fills them in. Both of those
 * steps use the views and cast getActivity() to MultivendorProfile, so they must run after the
 * lookups and only inside that host.
 */
package com.raltanix.multivendor.vendor_profile;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltanix.R;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.model.records.DetailRecord;
import com.raltanix.model.records.ListRecord;
import androidx.fragment.app.Fragment;

public class VendorInfoFragment extends Fragment {
    String logTag = "MOD_Ship_Info_Tab_Frag";
    CommonMethods logger;


    TextView storeNameView;
    TextView vendorNameView;
    TextView productCountView;
    TextView emailView;
    TextView phoneView;
    TextView cityView;
    TextView descriptionView;

    /**
     * One colour from config.textColor is applied to all seven text views, including a description
     * that bindData may later hide.
     */
    public void applyTextColors() {
        // Color.parseColor throws IllegalArgumentException for an unparseable string, so
        // config.textColor must hold a valid colour such as "#RRGGBB".
        int servicesColor = Color.parseColor(((MultivendorProfile)getActivity())
                .config.textColor);
        ((MultivendorProfile)getActivity()).vendorDetails.getCity();


        descriptionView.setTextColor(servicesColor);
        storeNameView.setTextColor(servicesColor);
        vendorNameView.setTextColor(servicesColor);
        productCountView.setTextColor(servicesColor);
        emailView.setTextColor(servicesColor);
        phoneView.setTextColor(servicesColor);
        cityView.setTextColor(servicesColor);
    }

    void bindData() {
        logger.logDebug(logTag, "mapDataOnView");

        // The description is hidden when it is null or empty, rather than left as a blank line;
        // the other fields are set as given.
        if (((MultivendorProfile)getActivity()).vendorDetails.getStoreDescription() != null && ((MultivendorProfile)getActivity()).vendorDetails.getStoreDescription().length() > 0) {
            descriptionView.setText(((MultivendorProfile)getActivity()).vendorDetails.getStoreDescription());
        } else {
            descriptionView.setVisibility(View.GONE);
        }

        storeNameView.setText(((MultivendorProfile)getActivity()).vendorDetails.getStoreName());
        vendorNameView.setText(((MultivendorProfile)getActivity()).vendorDetails.getVendorName());


        // Joins the label, a space and the count; for example, label L and count 12 give "L 12".
        productCountView.setText(((MultivendorProfile)getActivity()).strings.productsLabel + " " + ((MultivendorProfile)getActivity()).vendorDetails.getProductCount());
        emailView.setText(((MultivendorProfile)getActivity()).vendorDetails.getEmail());
        phoneView.setText(((MultivendorProfile)getActivity()).vendorDetails.getPhoneNo());
        cityView.setText(((MultivendorProfile)getActivity()).vendorDetails.getCity());


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View shippingDetailsFragment = inflater.inflate(R.layout.vendor_profile_info_frag, container, false);

        // logger must exist before bindData runs, because bindData logs through it.
        logger = new CommonMethods();

        new ListRecord();
        new DetailRecord();

        storeNameView = (TextView)shippingDetailsFragment.findViewById(R.id.store_name_txtv);
        vendorNameView = (TextView)shippingDetailsFragment.findViewById(R.id.vendor_name_txtv);
        productCountView = (TextView)shippingDetailsFragment.findViewById(R.id.vendor_prd_cunt_txtv);
        emailView = (TextView)shippingDetailsFragment.findViewById(R.id.vendor_email_txtv);
        phoneView = (TextView)shippingDetailsFragment.findViewById(R.id.vendor_phn_txtv);
        cityView = (TextView)shippingDetailsFragment.findViewById(R.id.vendor_city_txtv);
        descriptionView = (TextView)shippingDetailsFragment.findViewById(R.id.vendor_description_txtv);


        // Colours are applied first, then the text; both steps need the views found above.
        applyTextColors();
        bindData();


        return shippingDetailsFragment;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
