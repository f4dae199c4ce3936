/*
 * Binds each cart line in a RecyclerView from the parallel lists of a ProductLists and routes the
 * row's buttons to the CartView. Lists are read by position: names for the name, titles for the
 * price text, colors for the quantity, descriptions for the vendor, brands for the image URL,
 * sizes for the option, tags for the stock flag, prices for the product id and images for the cart
 * id. The plus and minus buttons change only the colors list and the row on screen. The server is
 * reached through updateCartItem for remove and wishlist, and through requestQuantityUpdate for
 * the update button.
 */
package com.raltanix.shop.cart_page;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.raltanix.R;
import com.raltanix.model.product.lists.ProductLists;
import com.raltanix.library.AppStrings;
import com.raltanix.library.ColorSettings;
import com.raltanix.library.PrefKeys;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.library.network.ApiUrls;
import com.raltanix.shop.product_page.Product_Page;

import java.util.List;
import com.bumptech.glide.Glide;

public class CartAdapter extends RecyclerView.Adapter {
    CartView cartView;
    CartItemViewHolder viewHolder;
    ProductLists cartProducts;
    ColorSettings colors;
    Context context;
    LayoutInflater inflater;
    AppStrings strings;
    /**
     * This adapter's own CommonMethods instance, used here only for debug logging.
     */
    CommonMethods logger = new CommonMethods();
    ApiUrls endpoints;
    ApiKeys keys;


    public CartAdapter(Context context, AppStrings labels, ColorSettings colorData,
                       ProductLists cartProducts, ApiUrls endpoints, CartView cartView) {
        this.context = context;
        this.cartView = cartView;
        this.cartProducts = cartProducts;
        this.colors = colorData;
        this.strings = labels;
        this.endpoints = endpoints;
        // keys supplies the remove and wishlist action names that are passed to updateCartItem.
        this.keys = new ApiKeys();
    }

    /**
     * RecyclerView calls this payload variant for every bind, so all row setup happens in
     * bindCartItem.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {

        bindCartItem((CartItemViewHolder) holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        onBindCartItem((CartItemViewHolder) holder, position);
    }

    public void bindCartItem(final CartItemViewHolder holder, final int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        logger.logDebug("cp_product_adapter", "cartId" + cartProducts.getImages().get(position));
        if (!payloads.isEmpty()) {
            if (payloads.get(0) instanceof String) {

            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
        // The stock marker is set first, then the plain text fields. Every list needs an entry at
        // this position, or get() throws IndexOutOfBoundsException.
        applyStockStatus(holder, position);
        holder.priceValue.setText(cartProducts.getTitles().get(position));
        holder.quantityCount.setText(cartProducts.getColors().get(position));
        holder.vendorName.setText(strings.vendorLabel + " : " + cartProducts.getDescriptions().get(position));
        // A null or empty image URL falls back to the bundled placeholder drawable. It is loaded
        // through Glide like a URL, so both paths fill the same ImageView the same way.
        if (cartProducts.getBrands().get(position) != null && !cartProducts.getBrands().get(position).equals("")) {
            Glide.with(context).load(cartProducts.getBrands().get(position))
                    .into(holder.productImage);
        } else {
            int[] image = {R.drawable.dummy_product_image};
            Glide.with(context).load(image[0])
                    .into(holder.productImage);
        }
        if (cartProducts.getSizes().get(position) != null && !cartProducts.getSizes().get(position).equals("")) {
            holder.optionValue.setText(cartProducts.getSizes().get(position));
            holder.optionValue.setVisibility(View.VISIBLE);

        } else {

            // INVISIBLE rather than GONE keeps the option view's space in the layout.
            holder.optionValue.setVisibility(View.INVISIBLE);
        }


        // position is captured as final at bind time, so every listener below uses the index the
        // row had when it was bound. This one sends the id from the prices list to Product_Page
        // under the productId key.
        holder.productImage.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), Product_Page.class);
                ApiKeys key = new ApiKeys();
                intent.putExtra(key.productId, cartProducts.getPrices().get(position));
                v.getContext().startActivity(intent);
            }
        });

        new PrefKeys();
        holder.removeButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // Remove and wishlist both call updateCartItem and differ only in URL and action
                // key. The position is passed twice, as position and as list position.
                cartView.updateCartItem(endpoints.removeUrl, keys.remove, cartProducts.getPrices().get(position),
                        position, cartProducts.getImages().get(position), position);


            }
        });
        holder.wishlistButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cartView.updateCartItem(endpoints.wishlistUrl, keys.wishlist, cartProducts.getPrices().get(position),
                        position, cartProducts.getImages().get(position), position);
            }
        });


        holder.plusButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                incrementQuantity(holder, cartProducts.getColors().get(position), position);

            }
        });
        holder.minusButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                decrementQuantity(holder, cartProducts.getColors().get(position), position);

            }
        });
        holder.updateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Sends the quantity currently held in the colors list, so any plus and minus taps
                // made before this are what gets submitted.
                cartView.requestQuantityUpdate(cartProducts.getPrices().get(position), cartProducts.getColors().get(position), position);

            }
        });
        // Both backgrounds are cast to GradientDrawable, so the layout must give these buttons
        // shape drawables or a ClassCastException follows. Each then gets a 1-pixel blue stroke.
        GradientDrawable gdSlctDrawable = (GradientDrawable) holder.plusButton.getBackground();
        GradientDrawable grdWishListVisible = (GradientDrawable) holder.minusButton.getBackground();
        Color.parseColor(colors.primaryDarkColor);
        gdSlctDrawable.setStroke(1, context.getResources().getColor(R.color.blue));
        grdWishListVisible.setStroke(1, context.getResources().getColor(R.color.blue));

        holder.applyTheme(colors, strings);

    }

    public void onBindCartItem(final CartItemViewHolder holder, final int position) {


    }

    @Override
    public CartItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.demo_cart_p_adapter, parent, false);
        if (view == null) {
            viewHolder = new CartItemViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (CartItemViewHolder) view.getTag();
        }
        return new CartItemViewHolder(view);
    }

    /**
     * Any tag other than exactly "true" counts as out of stock. For the name "Lamp" the text
     * becomes "Lamp ***", and the span covers indexes 5 to 8, so only the marker turns red while
     * the name stays black.
     */
    private void applyStockStatus(CartItemViewHolder holder, int position) {
        int black = Color.parseColor(colors.blackColor);
        holder.productName.setTextColor(black);
        String stockStatus = "";
        // out-of-stock items get a red "***" marker after the name
        if (!cartProducts.getTags().get(position).equals("true"))
            stockStatus = "***";
        else stockStatus = "";
        String concatenated = cartProducts.getNames().get(position) + " " + stockStatus;
        if (stockStatus.length() > 0) {
            SpannableStringBuilder str = new SpannableStringBuilder(concatenated);
            int color = ContextCompat.getColor(context, R.color.red);
            str.setSpan(new ForegroundColorSpan(color), cartProducts.getNames().get(position).length() + 1, concatenated.length(), 0);
            holder.productName.setText(str);

        } else {
            // An in-stock item shows its name alone, without the trailing space.
            holder.productName.setText(cartProducts.getNames().get(position));
        }
    }

    /**
     * Writes the count to the text view, reads it back, adds one, and stores the result both on
     * screen and in the colors list. For count "2", the view and the list both end at "3". There
     * is no upper bound here, and a non-numeric count throws NumberFormatException.
     */
    private void incrementQuantity(CartItemViewHolder holder, String count, int position) {
        int val[] = {Integer.parseInt(count)};
        holder.quantityText.setText("" + val[0]);
        val[0] = Integer.parseInt((String) holder.quantityText.getText());
        val[0] = val[0] + 1;
        holder.quantityText.setText("" + val[0]);
        cartProducts.getColors().set(position, "" + val[0]);

    }

    /**
     * Works like incrementQuantity but stops at 1. With "1", a toast shows the minimum quantity
     * message and the list is rewritten with "1"; with "4", the view and the list both become "3".
     */
    private void decrementQuantity(CartItemViewHolder holder, String count, int position) {
        int val[] = {Integer.parseInt(count)};
        holder.quantityText.setText("" + val[0]);
        val[0] = Integer.parseInt((String) holder.quantityText.getText());
        if (holder.quantityText.getText().toString().trim().equals("1")) {
            Toast.makeText(context, strings.minimumQuantityMessage, Toast.LENGTH_SHORT).show();


        } else {
            val[0] = val[0] - 1;
            holder.quantityText.setText("" + val[0]);
        }

        cartProducts.getColors().set(position, "" + val[0]);
    }

    @Override
    public int getItemCount() {
        // The row count follows the prices list, so a null list gives an empty cart.
        if (cartProducts.getPrices() == null) return 0;
        return cartProducts.getPrices().size();
    }

    /**
     * quantityCount and quantityText are bound to the same view id, so both refer to the same
     * TextView.
     */
    public static class CartItemViewHolder extends RecyclerView.ViewHolder {
        TextView productName, priceValue, optionValue, quantityCount, vendorName;
        TextView plusButton, minusButton, quantityText, removeButton, wishlistButton;
        TextView updateButton;
        ImageView productImage;

        public CartItemViewHolder(View itemView) {
            super(itemView);
            productName = itemView.findViewById(R.id.cart_page_product_name);
            priceValue = itemView.findViewById(R.id.cart_page_product_price_value);
            optionValue = itemView.findViewById(R.id.cart_page_product_option_value);
            quantityCount = itemView.findViewById(R.id.cp_qty_count_txtv);
            vendorName = itemView.findViewById(R.id.cart_page_product_vendor_name);
            productImage = itemView.findViewById(R.id.cart_page_product_image);
            removeButton = itemView.findViewById(R.id.cart_page_remove_btn);
            wishlistButton = itemView.findViewById(R.id.cart_page_wihshlist_txtv);
            updateButton = itemView.findViewById(R.id.update_txt_btn);
            plusButton = itemView.findViewById(R.id.cp_qty_plus_btn);
            minusButton = itemView.findViewById(R.id.cp_qty_minus_btn);
            quantityText = itemView.findViewById(R.id.cp_qty_count_txtv);
        }

        public void applyTheme(ColorSettings colorData, AppStrings labels) {

            // Only text colours are applied here. Each parseColor throws IllegalArgumentException
            // for an invalid colour string.
            int black = Color.parseColor(colorData.blackColor);
            quantityCount.setTextColor(black);
            vendorName.setTextColor(black);

            int primaryColor = Color.parseColor(colorData.primaryColor);
            int buttonColor = Color.parseColor(colorData.primaryColor);
            int textColor = Color.parseColor(colorData.capDefaultAddressColor);
            priceValue.setTextColor(textColor);


            int splColor = Color.parseColor(colorData.capDefaultAddressColor);
            int primColor = Color.parseColor(colorData.blackColor);
            optionValue.setTextColor(primColor);
            int backgroundColor = Color.parseColor(colorData.productSizeBgColor);
            removeButton.setTextColor(splColor);

            removeButton.setTextColor(splColor);
        }
    }


}
