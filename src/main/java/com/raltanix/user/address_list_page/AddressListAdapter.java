/*
 * Binds a Timeline's parallel address and address-id lists into RecyclerView rows. Each row shows
 * a numbered label, the address text with "<br />" tags turned into commas, and edit and delete
 * buttons. The adapter reads the Timeline on every bind, so callers change the list and then
 * notify the adapter. Delete passes the row's id and position to the host AddressList, while edit
 * opens CreateEditAddress for that id and closes the list. The context given to the constructor
 * must be an AddressList, because both click handlers cast it to one.
 */
package com.raltanix.user.address_list_page;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanix.R;
import com.raltanix.book.list.Timeline;
import com.raltanix.library.AppStrings;
import com.raltanix.library.ColorSettings;
import com.raltanix.library.PrefKeys;
import com.raltanix.user.create_address_page.CreateEditAddress;

public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.AddressViewHolder> {
    //variables go here
    ColorSettings theme;
    AppStrings labels;
    LayoutInflater inflater;
    Context context;
    /**
     * Shared with the caller; getAddresses() and getAddressIds() are read at the same index, so
     * entry i of each list describes the same address.
     */
    Timeline addressData;
    AddressViewHolder viewHolder;


    public AddressListAdapter(Context context, AppStrings labels, ColorSettings theme, Timeline data) {
        this.addressData = data;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.theme = theme;
        this.labels = labels;
    }

    @Override
    public int getItemCount() {
        // A null address list is shown as an empty list instead of failing.
        if (addressData.getAddresses() != null) {
            return addressData.getAddresses().size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(final AddressViewHolder holder, final int position) {
        // The word boundaries mean only a "<br />" sitting directly between word characters is
        // replaced, so "Main St<br />Springfield" becomes "Main St, Springfield".
        String address = addressData.getAddresses().get(position).replaceAll("\\b<br \\/>\\b", ", ");
        holder.addressValue.setText(address);
        // Labels are numbered from 1, so position 0 shows the address title followed by " 1".
        holder.addressLabel.setText(labels.addressTitle + " " + (position + 1));
        holder.deleteButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The click uses the position captured when this row was bound.
                        final int index = position;
                        //call to delete click lisner goes here
                        AddressList activity = (AddressList) context;
                        // Passes the id at the same index as the displayed address, together with
                        // the row position, to onAddressDeleted on the object the host AddressList
                        // holds.
                        activity.activity.onAddressDeleted(addressData.getAddressIds().get(index), position);
                    }
                }
        );

        holder.editButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //goto edit page goes here
                        final int index = position;
                        Intent intent = new Intent(context, CreateEditAddress.class);
                        PrefKeys keys = new PrefKeys();
                        // The same address id is stored under both the edit key and the default
                        // key.
                        intent.putExtra(keys.editAddressKey, addressData.getAddressIds().get(index));
                        intent.putExtra(keys.defaultKey, addressData.getAddressIds().get(index));
                        AddressList list = (AddressList) context;
                        // The list activity is finished before the edit page starts, so it does
                        // not stay underneath the edit page.
                        list.finish();
                        context.startActivity(intent);
                    }
                }
        );
        // Text colours are applied on every bind because holders are reused between rows.
        holder.bindTheme(theme);
    }

    @Override
    public AddressViewHolder onCreateViewHolder(final ViewGroup viewGroup, int position) {
        View listItem = inflater.inflate(R.layout.alp_lv_item, viewGroup, false);
        if (listItem == null) {
            viewHolder = new AddressViewHolder(listItem);
            listItem.setTag(viewHolder);
        } else {
            viewHolder = (AddressViewHolder) listItem.getTag();
        }
        return new AddressViewHolder(listItem);
    }

    public static class AddressViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        //widgets go here
        TextView addressLabel;
        TextView addressValue;
        ImageButton editButton;
        ImageButton deleteButton;

        //custom constructor to init widgets
        public AddressViewHolder(View itemView) {
            super(itemView);
            this.addressLabel = (TextView) itemView.findViewById(R.id.alp_list_item_address1_txtv);
            this.addressValue = (TextView) itemView.findViewById(R.id.alp_list_item_address1_value);
            this.editButton = (ImageButton) itemView.findViewById(R.id.alp_list_item_edit_btn);
            this.deleteButton = (ImageButton) itemView.findViewById(R.id.alp_list_item_delete_btn);
            Log.i("ALP_RcViewAdapter", "Adding Listener");
        }

        @Override
        public void onClick(View view) {

        }

        public void bindTheme(ColorSettings theme) {
            // Color.parseColor throws IllegalArgumentException if a theme value is not a colour
            // string it accepts, such as "#RRGGBB".
            int color = Color.parseColor(theme.capDefaultAddressColor);
            addressValue.setTextColor(color);
            color = Color.parseColor(theme.blackColor);
            addressLabel.setTextColor(color);
        }
    }
}
