/*
 * Shows the wishlist in a RecyclerView. Each row is filled from six parallel lists in a
 * ParallelListStore, all read at the same adapter position. onCreateViewHolder inflates the shared
 * product-row layout, and the holder looks up its views once. onBindViewHolder loads the image,
 * sets name and prices, shows or hides the add-to-cart button, wires the clicks and then applies
 * labels and colours. Both row buttons call WishlistView.addToCartAndRemove with a label naming
 * the action, and a tap on the row opens Product_Page. Every list must be at least as long as the
 * labels list, since getItemCount counts only labels.
 */
package com.raltanix.user.wishlist_page;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raltanix.R;
import com.raltanix.data.store.ParallelListStore;
import com.raltanix.library.AppStrings;
import com.raltanix.library.ColorSettings;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.shop.product_page.Product_Page;

public class WishlistAdapter extends RecyclerView.Adapter<WishlistAdapter.WishlistItemViewHolder> {

    WishlistView listener;
    Context context;
    LayoutInflater inflater;
    /**
     * The lists are read by position as WishlistServerHandler fills them. Labels hold product ids,
     * ids hold names, names hold regular prices, prices hold the special option, images hold
     * thumbnail URLs and types hold the add-to-cart flag.
     */
    ParallelListStore data;
    AppStrings strings ;
    ColorSettings theme;

    WishlistAdapter.WishlistItemViewHolder viewHolder;

    public WishlistAdapter(Context context, AppStrings strings,
                           ColorSettings theme,
                           WishlistView listener, ParallelListStore data) {
        this.context = context;
        this.data = data;
        this.strings = strings;
        this.listener = listener;
        this.theme = theme;
    }


    @Override
    public void onBindViewHolder(final WishlistItemViewHolder holder, final int position) {



        // A null or empty URL loads the bundled placeholder image instead. Because every bind
        // loads some image, a recycled row never keeps the previous product's picture.
        if(data.getImages().get(position)!=null&&
                !data.getImages().get(position).equals("")) {
            Glide.with(context)
                    .load(data.getImages().get(position))
                    .into(holder.productImage);
        }else{
            int[] images = new int[]{R.drawable.dummy_product_image};
            Glide.with(context)
                    .load(images[0])
                    .into(holder.productImage);

        }

        // The ids list carries the product name and the names list carries the regular price, so
        // these two lines set name and price text.
        holder.nameText.setText(data.getIds().get(position));
        holder.priceValue.setText(data.getNames().get(position));



        // A special price is shown next to the struck-through regular price
        if(data.getPrices().get(position).length()>0 && !data.getPrices().get(position).equals("false")) {
            // Any non-empty value other than the string "false" counts as a special price. For
            // example, "12.00" shows the discount and strikes through the regular price, while ""
            // or "false" hides it.
            holder.discountValue.setText(data.getPrices().get(position));
            holder.discountValue.setVisibility(View.VISIBLE);
            holder.priceValue.setPaintFlags(holder.priceValue.getPaintFlags() |
                    Paint.STRIKE_THRU_TEXT_FLAG);

        }else{
            // Recycled rows can still carry the strike-through flag from an earlier product, so
            // the flag is cleared when there is no special price.
            holder.discountValue.setVisibility(View.INVISIBLE);

            if((holder.priceValue.getPaintFlags() &
                    Paint.STRIKE_THRU_TEXT_FLAG) > 0) {
                holder.priceValue.setPaintFlags(holder.priceValue.getPaintFlags() &
                        (~Paint.STRIKE_THRU_TEXT_FLAG));

            }

        }


            // Only the exact string "true" in the types list shows the add-to-cart button, with
            // the cart icon at its left. Any other value removes both the button and its divider
            // from the layout.
            if (data.getTypes().get(position).equals("true")) {
                holder.moveToListButton.setVisibility(View.VISIBLE);
                holder.divider3.setVisibility(View.VISIBLE);
                holder.moveToListButton.setText(strings.addToCartLabel);
                Drawable drawable = context.getResources().getDrawable(R.drawable.cart_grey_svg);
                holder.moveToListButton.setCompoundDrawablesWithIntrinsicBounds
                        (drawable, null, null, null);


            } else {

                holder.moveToListButton.setGravity(Gravity.CENTER);
                holder.moveToListButton.setVisibility(View.GONE);
                holder.divider3.setVisibility(View.GONE);

            }

        // The quantity stepper in the shared row layout is hidden for every wishlist row.
        holder.quantityContainer.setVisibility(View.GONE);

        // Both buttons call the same listener method and pass a label as the action code.
        // WishlistResponseHandler compares that code with addToCartLabel to decide whether the
        // reply is treated as an add-to-cart or a removal. The position is the one captured at
        // bind time.
        holder.moveToListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                listener.addToCartAndRemove(data.getLabels().get(position), position,strings.addToCartLabel);
            }
        });

        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                listener.addToCartAndRemove(data.getLabels().get(position), position,strings.removeFromWishlist);

            }
        });


        holder.mainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The product id from the labels list is passed under the ApiKeys productId key
                // for the product page to read.
                Intent intent = new Intent(context, Product_Page.class);
                ApiKeys apiKeys = new ApiKeys();

                intent.putExtra(apiKeys.productId, data.getLabels().get(position));
                context.startActivity(intent);

            }
        });

        // Labels and colours of the row; the add-to-cart button keeps the label set above.
        holder.applyTextAndTheme(strings,theme);
    }

    @Override
    public WishlistAdapter.WishlistItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        inflater = LayoutInflater.from(parent.getContext());
        // The row is inflated with attachToRoot false because RecyclerView attaches the item view
        // itself.
        View view = inflater.inflate(R.layout.cp_product_list_item, parent, false);
        if (view == null) {
            viewHolder = new WishlistAdapter.WishlistItemViewHolder(view);
            view.setTag(viewHolder);

        } else {
            viewHolder = (WishlistAdapter.WishlistItemViewHolder) view.getTag();
        }

        return new WishlistAdapter.WishlistItemViewHolder(view);
    }


    /**
     * Only the labels list is counted. A null list gives zero rows instead of failing.
     */
    @Override
    public int getItemCount() {
        if(data.getLabels()==null)
            return 0;

        return data.getLabels().size();
    }


    /**
     * Holds the row's views, found once per inflated layout so binding does no lookups.
     */
    public static class WishlistItemViewHolder extends RecyclerView.ViewHolder {
        View divider1,divider2,divider3;
        TextView nameText,priceValue,discountValue,colorValue,sizeValue,
                priceLabel,colorLabel,sizeLabel,discountLabel;
        ImageView productImage;
        Button moveToListButton,removeButton;
        LinearLayout quantityContainer,mainContainer;




        public WishlistItemViewHolder(View itemView) {
            super(itemView);

            divider1 =itemView.findViewById(R.id.divider1);
            divider2 = itemView.findViewById(R.id.divider2);
            divider3 = itemView.findViewById(R.id.divider3);

            priceLabel = (TextView) itemView.findViewById(R.id.cart_page_product_price_txtv);
            colorLabel = (TextView) itemView.findViewById(R.id.cart_page_product_color_txtv);
            sizeLabel = (TextView) itemView.findViewById(R.id.cart_page_product_size_txtv);
            discountLabel = (TextView) itemView.findViewById(R.id.cart_page_product_discount_txtv);



            nameText = (TextView) itemView.findViewById(R.id.cart_page_product_name);
            priceValue = (TextView) itemView.findViewById(R.id.cart_page_product_price_value);
            discountValue = (TextView) itemView.findViewById(R.id.cart_page_product_discount_value);
            colorValue = (TextView) itemView.findViewById(R.id.cart_page_product_color_value);
            sizeValue = (TextView) itemView.findViewById(R.id.cart_page_product_size_value);

            productImage = (ImageView) itemView.findViewById(R.id.cart_page_product_image);

            moveToListButton = (Button) itemView.findViewById(R.id.cart_page_movetolist_btn);

            removeButton = (Button) itemView.findViewById(R.id.cart_page_remove_btn);

            quantityContainer=(LinearLayout) itemView.findViewById(R.id.plus_minus_cntnr);

            mainContainer=(LinearLayout) itemView.findViewById(R.id.main_container);
        }



        /**
         * Every colour comes from a ColorSettings string through Color.parseColor, which throws
         * IllegalArgumentException for a string it cannot parse. The method runs on every bind, so
         * labels and colours are reapplied to recycled rows.
         */
        public void applyTextAndTheme(AppStrings text, ColorSettings colorSettings) {

            int color = Color.parseColor(colorSettings.homepageDividerColor);

            divider1.setBackgroundColor(color);
            divider2.setBackgroundColor(color);
            divider3.setBackgroundColor(color);



            int dGreyColor =  Color.parseColor(colorSettings.blackColor);

            nameText.setTextColor(dGreyColor);
            priceLabel.setText(text.priceLabel);
            priceLabel.setTextColor(dGreyColor);


            discountLabel.setText(text.discountLabel);
            discountLabel.setTextColor(Color.parseColor(colorSettings.primaryColor));
            discountValue.setTextColor(Color.parseColor(colorSettings.primaryColor));

            sizeLabel.setText(text.sizeLabel);
            sizeLabel.setTextColor(dGreyColor);

            colorLabel.setText(text.colorLabel);
            colorLabel.setTextColor(dGreyColor);

            // Only the colour of the add-to-cart button is set here. Its text stays as
            // onBindViewHolder set it.
            moveToListButton.setTextColor(Color.parseColor(colorSettings.orderCancelTrackColor));

            removeButton.setText(text.removeLabel);
            removeButton.setTextColor(Color.parseColor(colorSettings.orderCancelTrackColor));

            priceValue.setTextColor(Color.parseColor(colorSettings.capDefaultAddressColor));
            colorValue.setTextColor(Color.parseColor(colorSettings.capDefaultAddressColor));
            sizeValue.setTextColor(Color.parseColor(colorSettings.blackColor));
            sizeValue.setBackgroundColor(Color.parseColor(colorSettings.productSizeBgColor));


            // The discount label and both size views are hidden on every bind, after their text
            // and colours are set. The colour label and value stay visible.
            discountLabel.setVisibility(View.GONE);
            sizeLabel.setVisibility(View.GONE);
            sizeValue.setVisibility(View.GONE);


        }


    }
}
