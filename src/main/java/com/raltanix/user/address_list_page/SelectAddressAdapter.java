/*
 * Shows the same Timeline address lists as checkbox rows for choosing an address. A tapped row is
 * reported to an OnAddressSelectedListener with its index, id and display text. Rows read the
 * Timeline on every bind, so the owner changes the data and then notifies the adapter. Address
 * text is shown with "<br />" between word characters turned into ", ", and the text given to the
 * listener is built the same way.
 */
package com.raltanix.user.address_list_page;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanix.R;
import com.raltanix.book.list.Timeline;
import com.raltanix.library.AppStrings;
import com.raltanix.library.ColorSettings;

public class SelectAddressAdapter extends RecyclerView.Adapter<SelectAddressAdapter.SelectAddressViewHolder> {
    Timeline addressData;
    Context context;
    LayoutInflater inflater;
    SelectAddressViewHolder viewHolder;
    AppStrings labels;
    ColorSettings theme;
    /**
     * Receives each checkbox tap; in CheckoutAddressListPage this returns the chosen address and
     * closes the page.
     */
    OnAddressSelectedListener listener;

    public SelectAddressAdapter(Context context, AppStrings labels, ColorSettings theme, Timeline data, OnAddressSelectedListener listener) {
        this.addressData = data;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.labels = labels;
        this.theme = theme;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(SelectAddressViewHolder holder, final int position) {
        // Rows are numbered from 1, so position 2 shows the address title followed by " 3".
        holder.addressLabel.setText(labels.addressTitle + " " + (position + 1));
        String address = addressData.getAddresses().get(position).replaceAll("\\b<br \\/>\\b", ", ");
        holder.addressValue.setText(address);
        holder.bindTheme(labels, theme);
        holder.checkBox.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        int index = position;
                        // Rebuilds the text from the Timeline at click time, using the bind-time
                        // position, so the listener gets the same comma-joined form the row shows:
                        // "Flat 4<br />Park Road" becomes "Flat 4, Park Road".
                        String address = addressData.getAddresses().get(index).replaceAll("\\b<br \\/>\\b", ", ");
                        // The id comes from the parallel id list at the same index, so it matches
                        // the address above.
                        String addressId = addressData.getAddressIds().get(index);
                        listener.onAddressSelected(index, addressId, address);
                    }
                }
        );
    }

    @Override
    public SelectAddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = inflater.inflate(R.layout.alp_slctadd_lvitem, parent, false);
        if (listItem == null) {
            viewHolder = new SelectAddressViewHolder(listItem);
            listItem.setTag(viewHolder);
        } else {
            viewHolder = (SelectAddressViewHolder) listItem.getTag();
        }
        // Each call returns a new holder built from the freshly inflated row, so each row finds
        // its own widgets.
        return new SelectAddressViewHolder(listItem);
    }

    public interface OnAddressSelectedListener {
        void onAddressSelected(int index, String addressId, String Address);
    }

    @Override
    public int getItemCount() {
        // A null address list counts as zero rows.
        if (addressData.getAddresses() != null) {
            return addressData.getAddresses().size();
        } else {
            return 0;
        }
    }

    public static class SelectAddressViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView addressLabel;
        TextView addressValue;
        CheckBox checkBox;

        //custom constructor to init widgets
        public SelectAddressViewHolder(View itemView) {
            super(itemView);
            this.addressLabel = (TextView) itemView.findViewById(R.id.alp_list_item_address1_txtv);
            this.addressValue = (TextView) itemView.findViewById(R.id.alp_list_item_address1_value);
            this.checkBox = (CheckBox) itemView.findViewById(R.id.alp_list_item_checkbox);
            Log.i("ALP_SelectAddrAdap", "Adding Listener");
        }

        @Override
        public void onClick(View view) {
        }

        /**
         * Colours are applied on every bind because holders are reused; parseColor throws if a
         * theme value is not a valid colour string.
         */
        public void bindTheme(AppStrings labels, ColorSettings theme) {
            int color = Color.parseColor(theme.capDefaultAddressColor);
            addressValue.setTextColor(color);
            color = Color.parseColor(theme.blackColor);
            addressLabel.setTextColor(color);
        }
    }
}
