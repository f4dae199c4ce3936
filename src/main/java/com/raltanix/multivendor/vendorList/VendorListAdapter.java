/*
 * Feeds the vendor list screen's RecyclerView from one MultiVendorData whose parallel lists are
 * read by row position. The store-name list decides both the row count and each row's type: a null
 * entry becomes a loading row, and any other entry becomes a vendor card. A vendor card shows that
 * row's banner, logo and text fields, and a tap opens MultivendorProfile with the same fields as
 * intent extras. The data object is kept by reference, so the list changes whenever the screen
 * adds pages or the loading row and then notifies the adapter.
 */
package com.raltanix.multivendor.vendorList;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanix.R;
import com.raltanix.data.multivendor.list.MultiVendorData;
import com.raltanix.library.AppStrings;
import com.raltanix.library.ColorSettings;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.helper.SharedPrefManager;
import com.raltanix.library.viewholder.ProgressViewHolder;
import com.raltanix.multivendor.vendor_profile.MultivendorProfile;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class VendorListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    LayoutInflater inflater;

    AppStrings strings;
    MultiVendorData vendorData;
    ApiKeys constants = new ApiKeys();

    RequestOptions requestOptions = new RequestOptions();
    Context context;

    /**
     * Keeps the caller's MultiVendorData itself, so rows the parser appends later appear once the
     * screen notifies the adapter.
     */
    public VendorListAdapter(Context context, AppStrings strings, ColorSettings config, MultiVendorData multivendorData, CommonMethods helper) {
        this.vendorData = multivendorData;
        this.strings = strings;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        new SharedPrefManager(context.getApplicationContext());
    }

    @Override
    public int getItemCount() {

        // Row count follows the store-name list only, so every other list read in onBindViewHolder
        // needs at least as many entries; a null list gives an empty view.
        return vendorData.getStoreName() == null ? 0 : vendorData.getStoreName().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        View view;

        // viewType 0 comes from getItemViewType for a non-null store name; every other value gets
        // the loading row.
        if (viewType == 0) {

            // vendor row
            view = inflater.inflate(R.layout.multivendor_adpater, parent, false);

            holder = new VendorViewHolder(view);
        } else {

            // loading row
            view = inflater.inflate(R.layout.progressbarlayout, null, false);

            holder = new ProgressViewHolder(view);

        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Vendor rows read every list at this same position; loading rows only switch their bar to
        // indeterminate.
        if (holder instanceof VendorViewHolder) {
            VendorViewHolder holderTmp = (VendorViewHolder) holder;

            // Images load through the application context, so the requests are not tied to this
            // activity's lifecycle.
            Glide.with(context.getApplicationContext())
                    .load(vendorData.getMainBanner().get(position))
                    .into(holderTmp.vendorImage);

            Glide.with(context.getApplicationContext())
                    .load(vendorData.getStoreLogo().get(position))
                    .apply(requestOptions.centerCrop().circleCrop())
                    .into(holderTmp.storeLogoImage);

            holderTmp.storeNameText.setText(vendorData.getStoreName().get(position));

            holderTmp.vendorNameText.setText(vendorData.getVendorName().get(position));


            // The count is prefixed with the label and a space, e.g. label "Products" and count
            // "12" give "Products 12".
            holderTmp.productCountText.setText(strings.productCountLabel + " " + vendorData.getProductCount().get(position));

            holderTmp.emailText.setText(vendorData.getEmail().get(position));

            holderTmp.phoneText.setText(vendorData.getPhone().get(position));

            holderTmp.cityText.setText(vendorData.getCity().get(position));

            // The listener keeps the position from bind time and reads the lists at that index
            // only when the tap happens.
            holderTmp.mainContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The profile screen receives the fields the card shows, plus the vendor id,
                    // under the ApiKeys names.
                    Intent intent = new Intent(holderTmp.mainContainer.getContext(), MultivendorProfile.class);

                    intent.putExtra(constants.vendorId, vendorData.getVendorId().get(position));
                    intent.putExtra(constants.name, vendorData.getVendorName().get(position));
                    intent.putExtra(constants.storeName, vendorData.getStoreName().get(position));
                    intent.putExtra(constants.mainBanner, vendorData.getMainBanner().get(position));
                    intent.putExtra(constants.storeLogo, vendorData.getStoreLogo().get(position));
                    intent.putExtra(constants.email, vendorData.getEmail().get(position));
                    intent.putExtra(constants.phoneNo, vendorData.getPhone().get(position));
                    intent.putExtra(constants.productCount, vendorData.getProductCount().get(position));
                    intent.putExtra(constants.city, vendorData.getCity().get(position));

                    holderTmp.mainContainer.getContext().startActivity(intent);

                }
            });
        } else if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // A null store name selects the loading layout (type 1); any text, even an empty one,
        // selects a vendor card.
        if (vendorData.getStoreName().get(position) == null) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Looks up the card's views once per inflated row, so binding only sets their content.
     */
    public static class VendorViewHolder extends RecyclerView.ViewHolder {
        TextView storeNameText, vendorNameText, productCountText, phoneText, emailText, cityText;
        ImageView vendorImage, storeLogoImage;
        LinearLayout mainContainer;


        public VendorViewHolder(View itemView) {
            super(itemView);

            storeNameText = itemView.findViewById(R.id.store_name_txtv);
            vendorNameText = itemView.findViewById(R.id.vendor_name_txtv);
            productCountText = itemView.findViewById(R.id.vendor_prd_cunt_txtv);
            emailText = itemView.findViewById(R.id.vendor_email_txtv);
            phoneText = itemView.findViewById(R.id.vendor_phn_txtv);
            cityText = itemView.findViewById(R.id.vendor_city_txtv);
            vendorImage = itemView.findViewById(R.id.multivendor_list_main_img);
            storeLogoImage = itemView.findViewById(R.id.multivendor_list_store_logo_img);
            mainContainer = itemView.findViewById(R.id.main_container);


        }
    }
}
