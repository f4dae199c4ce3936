/*
 * Shows a category's products as grid cards, built from a column-wise MultiListStore in which
 * every getter returns a list indexed by the same adapter position. A null product id at a
 * position marks a loading row, which gets a ProgressViewHolder instead of a card. Binding a card
 * does four things: it loads the thumbnail through Glide at a fixed 480-pixel size, chooses
 * between regular and special pricing, fills the rating bar and applies the theme colours. A tap
 * either hands the card's views to the ProductActionListener or opens Product_Page directly,
 * depending on the Android version.
 */
package com.raltanix.shop.categoryproduct_list;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanix.R;
import com.raltanix.book.tags.multilists.MultiListStore;
import com.raltanix.library.AppStrings;
import com.raltanix.library.ColorSettings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.helper.SharedPrefManager;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.library.viewholder.ProgressViewHolder;
import com.raltanix.shop.product_page.Product_Page;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class CategoryProductGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    AppStrings strings;
    Context context;
    LayoutInflater inflater;
    ColorSettings colorTheme;
    CategoryProductGridAdapter.ProductActionListener clickListener;
    /**
     * Column store shared with the caller. Each bind reads every column at the same position, so
     * all lists must stay as long as the id list.
     */
    MultiListStore productData;
    /**
     * One options object is shared by every bind; the constructor's override makes Glide decode
     * each thumbnail at 480 by 480 pixels.
     */
    RequestOptions imageOptions = new RequestOptions();
    SharedPrefManager userSession;

    public CategoryProductGridAdapter(Context context,
                                      AppStrings strings,
                                      ColorSettings colorSettings,
                                      MultiListStore data,
                                      CategoryProductGridAdapter.ProductActionListener listener,
                                      CommonMethods commonMethods) {

        new ApiKeys();
        productData = data;
        colorTheme = colorSettings;
        this.strings = strings;
        this.context = context;
        clickListener = listener;
        inflater = LayoutInflater.from(context);

        // Read on every bind for the session's cart status.
        userSession = new SharedPrefManager(context.getApplicationContext());
        imageOptions.override(480, 480);
    }

    @Override
    public int getItemViewType(int position) {
        // A null product id marks the loading row.
        return productData.getProductIds().get(position) == null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // A null id list counts as empty, so the RecyclerView shows no rows before data arrives.
        return productData.getProductIds() == null ? 0 : productData.getProductIds().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 0 is a product card. Any other type, in practice 1 from getItemViewType, is the
        // loading row.
        if (viewType == 0) {
            View inflate = inflater.inflate(R.layout.demo_cat_product_grid_adapter, viewGroup, false);
            return new GridProductViewHolder(inflate);
        } else
            return new ProgressViewHolder(inflater.inflate(R.layout.progressbarlayout, null, false));
    }

    /**
     * A rating of exactly 0 hides the bar with INVISIBLE, so the card keeps its layout space. Any
     * other value is drawn with a 0.1 step, so 3.7 shows as 3.7 stars rather than being snapped to
     * the default half-star step. Nothing is changed while context is null.
     */
    public void bindRating(RatingBar ratingBar, float rating, String ratingText) {
        if (context != null) {
            if (rating == 0.0f) {
                ratingBar.setVisibility(View.INVISIBLE);
            } else {
                ratingBar.setEnabled(true);
                ratingBar.setMax(5);
                ratingBar.setStepSize(0.1f);
                ratingBar.setRating(rating);
                ratingBar.invalidate();
                ratingBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof GridProductViewHolder) {
            final GridProductViewHolder productViewHolder = (GridProductViewHolder) viewHolder;
            // Glide is given the application context, so the request is tied to the app rather
            // than to an activity's lifecycle.
            Glide.with(context.getApplicationContext()).load(productData.getImageUrls().get(position)).apply(imageOptions).into(productViewHolder.imageView);
            productViewHolder.nameView.setText((CharSequence) productData.getNames().get(position));
            // A missing special price, or one containing "false", means there is no offer and only
            // the regular price shows. Otherwise the special price becomes the main price and the
            // regular price is shown struck through beside it.
            if (productData.getSpecialPrices().get(position) == null || productData.getSpecialPrices().get(position).contains("false")) {
                productViewHolder.priceView.setText((CharSequence) productData.getPrices().get(position));
                // Holders are recycled, so a strike-through left over from an offer card must be
                // cleared here, or it would carry over to this card.
                if ((productViewHolder.mrpView.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) > 0) {
                    productViewHolder.mrpView.setPaintFlags(productViewHolder.mrpView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                }
                productViewHolder.mrpView.setVisibility(View.GONE);
                productViewHolder.priceView.setVisibility(View.VISIBLE);
            } else {
                productViewHolder.priceView.setText((CharSequence) productData.getSpecialPrices().get(position));
                productViewHolder.mrpView.setText((CharSequence) productData.getPrices().get(position));
                productViewHolder.priceView.setVisibility(View.VISIBLE);
                productViewHolder.mrpView.setVisibility(View.VISIBLE);
                productViewHolder.mrpView.setPaintFlags(productViewHolder.mrpView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            // The listener reads the position captured at bind time. Any change to productData
            // must be followed by a notify call that rebinds the card before taps see the new
            // data.
            productViewHolder.containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On Lollipop and later, the product id, image URL and name go to the listener
                    // together with the card's name and image views. Older versions skip the
                    // listener and start Product_Page here, passing the id, image URL and name as
                    // extras keyed by ApiKeys fields.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ProductActionListener listener = clickListener;
                        String productId = productData.getProductIds().get(position);
                        TextView textView = productViewHolder.nameView;
                        String imageUrl = productData.getImageUrls().get(position);
                        String productName = productData.getNames().get(position);
                        ImageView imageView = productViewHolder.imageView;
                        listener.onProductAction(productId, textView, imageUrl, productName, imageView);
                        return;
                    }
                    Intent intent = new Intent(view.getContext(), Product_Page.class);
                    ApiKeys apiKeys = new ApiKeys();
                    intent.putExtra(apiKeys.productId, productData.getProductIds().get(position));
                    intent.putExtra(apiKeys.imageUrl, productData.getImageUrls().get(position));
                    intent.putExtra(apiKeys.name, productData.getNames().get(position));
                    view.getContext().startActivity(intent);
                }
            });
            if (userSession.getCartStatus() != 1) {
                productData.getCartCounts().get(position).intValue();
            }
            // Ratings are stored as Float objects, so a null entry fails on floatValue before the
            // bar is touched.
            bindRating(productViewHolder.ratingBar, productData.getRatings().get(position).floatValue(), productData.getRatingTexts().get(position));
            // Colours are reapplied on every bind from the current ColorSettings; a colour string
            // that can't be parsed makes Color.parseColor throw IllegalArgumentException.
            productViewHolder.applyColors(strings, colorTheme);
        } else if (viewHolder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) viewHolder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * Finds the card's views once per inflated layout. findViewById returns null for an id missing
     * from demo_cat_product_grid_adapter, which would fail later at bind.
     */
    public static class GridProductViewHolder extends RecyclerView.ViewHolder {
        LinearLayout containerView;
        ImageView imageView;
        TextView mrpView;
        TextView nameView;
        TextView priceView;
        RatingBar ratingBar;

        public GridProductViewHolder(final View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.recyclerview_item_product_name);
            mrpView = (TextView) view.findViewById(R.id.recyclerview_item_product_mrp);
            priceView = (TextView) view.findViewById(R.id.recyclerview_item_product_ourprice);
            imageView = (ImageView) view.findViewById(R.id.recyclerview_item_image);
            containerView = (LinearLayout) view.findViewById(R.id.main_container);
            ratingBar = (RatingBar) view.findViewById(R.id.rating_bar);
        }

        /**
         * The name gets blackColor, the struck-through regular price gets homepageMrpColor and the
         * selling price gets primaryColor.
         */
        public void applyColors(AppStrings oCAppStrings, ColorSettings oCColorSettings) {
            int nameColor = Color.parseColor(oCColorSettings.blackColor);
            nameView.setTextColor(nameColor);
            int mrpColor = Color.parseColor(oCColorSettings.homepageMrpColor);
            mrpView.setTextColor(mrpColor);
            int priceColor = Color.parseColor(oCColorSettings.primaryColor);
            priceView.setTextColor(priceColor);
        }
    }

    /**
     * Implemented by the host to open a tapped product on Lollipop and later. It receives the id,
     * the card's name view, the image URL, the name and the card's image view.
     */
    public interface ProductActionListener {
        void onProductAction(String productId, TextView nameView, String imageUrl, String productName, ImageView imageView);
    }

}
