/*
 * Shows the same category products as list rows, reading the column-wise MultiListStore, where
 * each getter returns a list indexed by adapter position. A null product id at a position is the
 * loading row and gets a ProgressViewHolder. Every other position binds a row with a Glide
 * thumbnail fixed at 480 pixels, regular or special pricing, a rating bar and theme colours.
 * Tapping a row always opens Product_Page with just the product id, and each bind writes the
 * product's option text to the debug log through CommonMethods.
 */
package com.raltanix.shop.categoryproduct_list;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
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

public class CategoryProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    LayoutInflater inflater;
    AppStrings strings;
    Context context;
    ColorSettings colorTheme;
    /**
     * Tag for the debug line written on each bind.
     */
    String logTag = "CtgryPListAdapter";
    RequestOptions imageOptions = new RequestOptions();
    /**
     * Each bind reads every column at the same position, so all lists must be as long as the id
     * list, including the option list that is only logged.
     */
    MultiListStore productData;
    CommonMethods logger;

    public CategoryProductListAdapter(Context context,
                                      AppStrings strings,
                                      ColorSettings oCColorSettings,
                                      MultiListStore data,
                                      CommonMethods commonMethods) {
        new ApiKeys();
        productData = data;
        colorTheme = oCColorSettings;
        this.strings = strings;
        this.context = context;
        this.context = context;

        // In the code shown, this is used only for the debug line in onBindViewHolder.
        logger = commonMethods;
        inflater = LayoutInflater.from(context);
        new SharedPrefManager(context);
        imageOptions.override(480, 480);

    }

    @Override
    public int getItemViewType(int position) {
        // A null product id marks the loading row.
        return productData.getProductIds().get(position) == null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // A null id list counts as empty, so nothing is shown before data arrives.
        return productData.getProductIds() != null ? productData.getProductIds().size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 0 inflates a product row and type 1 the loading row. The null default is never
        // reached, because getItemViewType only returns 0 or 1.
        switch (viewType) {
            case 0:
                return new ListProductViewHolder(inflater.inflate(R.layout.demo_cat_product_list_adapter, viewGroup, false));
            case 1:
                return new ProgressViewHolder(inflater.inflate(R.layout.progressbarlayout, null, false));
            default:
                return null;
        }
    }

    /**
     * Same rule as the grid adapter: exactly 0 hides the bar but keeps its space, and any other
     * value is drawn with a 0.1 step.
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
        if (viewHolder instanceof ListProductViewHolder) {
            final ListProductViewHolder listProductViewHolder = (ListProductViewHolder) viewHolder;
            // Glide is given the context passed to the constructor, so the request follows that
            // context's lifecycle, unlike the grid adapter's application context.
            Glide.with(context).load(productData.getImageUrls().get(position)).apply(imageOptions).into(listProductViewHolder.imageView);
            listProductViewHolder.nameView.setText((CharSequence) productData.getNames().get(position));
            // An offer exists only when the special price is present and doesn't contain "false".
            // In that case the regular price is struck through with flag 16, the value of
            // Paint.STRIKE_THRU_TEXT_FLAG.
            if (productData.getSpecialPrices().get(position) != null && !productData.getSpecialPrices().get(position).contains("false")) {
                listProductViewHolder.priceView.setText((CharSequence) productData.getSpecialPrices().get(position));
                listProductViewHolder.mrpView.setText((CharSequence) productData.getPrices().get(position));
                listProductViewHolder.priceView.setVisibility(View.VISIBLE);
                listProductViewHolder.mrpView.setVisibility(View.VISIBLE);
                listProductViewHolder.mrpView.setPaintFlags(listProductViewHolder.mrpView.getPaintFlags() | 16);
            } else {
                listProductViewHolder.priceView.setText((CharSequence) productData.getPrices().get(position));
                listProductViewHolder.mrpView.setVisibility(View.GONE);
                // Recycled rows may still carry the strike-through from an offer, so it is removed
                // when only the regular price shows.
                if ((listProductViewHolder.mrpView.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) > 0) {
                    listProductViewHolder.mrpView.setPaintFlags(listProductViewHolder.mrpView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                }
            }
            logger.logDebug(logTag, "getpOption- " + productData.getProductOptions().get(position) + " --position- " + position);
            // As in the grid, the click uses the position captured at bind time, so data changes
            // need a rebind. Here only the product id is passed, on every Android version.
            listProductViewHolder.containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(view.getContext(), Product_Page.class);
                    intent.putExtra(new ApiKeys().productId, productData.getProductIds().get(position));
                    view.getContext().startActivity(intent);
                }
            });
            // A null rating entry fails here on floatValue.
            bindRating(listProductViewHolder.ratingBar, productData.getRatings().get(position).floatValue(), productData.getRatingTexts().get(position));
            listProductViewHolder.applyColors(strings, colorTheme);
        } else if (viewHolder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) viewHolder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * Caches the row's views. main_container must be a RelativeLayout in
     * demo_cat_product_list_adapter, or the cast throws.
     */
    public static class ListProductViewHolder extends RecyclerView.ViewHolder {
     RelativeLayout containerView;
    TextView mrpView;
    TextView nameView;
        TextView priceView;
    ImageView imageView;
    RatingBar ratingBar;

        public ListProductViewHolder(View view) {
            super(view);
            containerView = (RelativeLayout) view.findViewById(R.id.main_container);
            nameView = (TextView) view.findViewById(R.id.offer_zone_list_product_name);
            mrpView = (TextView) view.findViewById(R.id.offer_zone_list_product_mrp);
            priceView = (TextView) view.findViewById(R.id.offer_zone_list_product_ourprice_value);
            imageView = (ImageView) view.findViewById(R.id.offer_zone_list_product_image);
            ratingBar = (RatingBar) view.findViewById(R.id.rating_bar);
        }

        /**
         * The name gets blackColor, the regular price gets offerAllProductColor and the selling
         * price gets primaryColor. Any string Color.parseColor can't read throws
         * IllegalArgumentException.
         */
        public void applyColors(AppStrings oCAppStrings, ColorSettings oCColorSettings) {
            int mrpColor = Color.parseColor(oCColorSettings.offerAllProductColor);
            nameView.setTextColor(Color.parseColor(oCColorSettings.blackColor));
            mrpView.setTextColor(mrpColor);
            priceView.setTextColor(Color.parseColor(oCColorSettings.primaryColor));
            Color.parseColor(oCColorSettings.productSizeBgColor);
            Color.parseColor(oCColorSettings.blackColor);
            Color.parseColor(oCColorSettings.offerDiscountBgColor);
            Color.parseColor(oCColorSettings.whiteColor);
        }
    }

}
