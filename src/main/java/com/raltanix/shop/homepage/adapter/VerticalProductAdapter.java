/*
 * Binds a SeptupleListStore to one product card per row, alternating between a left card on even
 * positions and a right card on odd ones. For rows with an image URL, it loads the image into the
 * visible card and starts a second bitmap request. That request's listener posts a runnable which
 * tints the image background with the bitmap's dominant color. Each bind first cancels the
 * holder's previous color request and clears its listener, so late results from a recycled row are
 * ignored. Prices show either a struck-through original beside a discounted price or the plain
 * price alone, and taps go to the HomepageView's startProductPage.
 */
package com.raltanix.shop.homepage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.raltanix.R;
import com.raltanix.book.tags.stores.SeptupleListStore;
import com.raltanix.library.AppStrings;
import com.raltanix.library.ColorSettings;
import com.raltanix.library.helper.SharedPrefManager;
import com.raltanix.shop.homepage.HomepageView;

import androidx.palette.graphics.Palette;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;

public class VerticalProductAdapter extends RecyclerView.Adapter<VerticalProductAdapter.ProductViewHolder> {

    /**
     * The lists are parallel and indexed by adapter position; titles set the item count, so the
     * image, price, discount and product id lists must be at least as long.
     */
    SeptupleListStore data;
    LayoutInflater inflater;
    Context context;
    ColorSettings colorScheme;
    AppStrings strings;
    int[] unusedIds;
    /**
     * Receives the product id when either card in a row is tapped.
     */
    HomepageView listener;
    // holder looked up while creating a view holder
    ProductViewHolder currentHolder;

    /**
     * Only the data, context, listener, strings and color scheme are kept; the typefaces and the
     * shared preference manager are not stored.
     */
    public VerticalProductAdapter(Context context, AppStrings strings, ColorSettings colorScheme, SeptupleListStore data, Typeface tf, Typeface dtf, HomepageView listener, SharedPrefManager sharedPrefManager) {
        this.data = data;
        this.context = context;
        this.listener = listener;
        this.strings = strings;
        this.colorScheme = colorScheme;
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, final int position) {
        // Cancels the color request left from an earlier bind of this recycled holder, so a slow
        // load cannot tint the new product's image.
        if (holder.colorTarget != null) {
            Glide.with(context).clear(holder.colorTarget);
            holder.colorTarget = null;
        }
        // This is cleared even when no new request follows, so a runnable already posted for the
        // old product sees a different listener and does nothing.
        holder.colorListener = null;
        // Parity picks the card: position 4 shows only the left card and position 5 only the
        // right.
        if (position % 2 == 0) {

            holder.leftCard.setVisibility(View.VISIBLE);
            holder.rightCard.setVisibility(View.GONE);


            if (data.getImageUrls().get(position) != null && !data.getImageUrls().get(position).equals("")) {
                // The displayed image and the bitmap used for the color are two separate Glide
                // requests for the same URL.
                Glide.with(context.getApplicationContext()).load((data.getImageUrls().get(position))).into(holder.leftImage);

                RequestBuilder<Bitmap> bitmapRequest = Glide.with(context).asBitmap();
                bitmapRequest.load(data.getImageUrls().get(position));
                holder.colorListener = new ProductImageListener(this,holder);
                bitmapRequest.listener(holder.colorListener);
                // submit starts the bitmap load without a view target, and the returned
                // FutureTarget is kept so the next bind can clear it.
                holder.colorTarget = bitmapRequest.submit();
            } else {
                // With no URL there is a placeholder and no color request, so colorListener stays
                // null.
                Glide.with(context.getApplicationContext()).load(R.drawable.dummy_product_image).into(holder.leftImage);
            }

            holder.leftTitle.setText(data.getTitles().get(position));

            // A discount counts when it is non-null and lacks the text false; for example, price
            // 599 with discount 499 shows 599 struck through beside 499, while discount false
            // shows only 599.
            if (data.getDiscountPrices().get(position) != null && !data.getDiscountPrices().get(position).contains("false")) {

                holder.leftPrice.setPaintFlags(holder.leftPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.leftPrice.setText(data.getPrices().get(position));
                holder.leftDiscountPrice.setText(data.getDiscountPrices().get(position));
                holder.leftDiscountPrice.setVisibility(View.VISIBLE);
                holder.leftPrice.setVisibility(View.VISIBLE);
            } else {
                holder.leftDiscountPrice.setText(data.getPrices().get(position));
                holder.leftPrice.setVisibility(View.GONE);
                holder.leftDiscountPrice.setVisibility(View.VISIBLE);

                // Holders are reused, so a strike-through set for an earlier discounted product is
                // removed here.
                if ((holder.leftPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) > 0) {

                    holder.leftPrice.setPaintFlags(holder.leftPrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));

                }
            }


            holder.leftCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured at bind time, and the product id at that index is what
                    // gets passed.
                    listener.startProductPage(data.getProductIds().get(position));
                }
            });
        } else {

            holder.leftCard.setVisibility(View.GONE);
            holder.rightCard.setVisibility(View.VISIBLE);

            // Mirrors the left branch for the right-hand views, with RightProductImageListener
            // posting its result to rightImage.
            if (data.getImageUrls().get(position) != null && !data.getImageUrls().get(position).equals("")) {
                Glide.with(context.getApplicationContext()).load((data.getImageUrls().get(position))).into(holder.rightImage);

                RequestBuilder<Bitmap> bitmapRequest = Glide.with(context).asBitmap();
                bitmapRequest.load(data.getImageUrls().get(position));
                holder.colorListener = new RightProductImageListener(this,holder);
                bitmapRequest.listener(holder.colorListener);
                holder.colorTarget = bitmapRequest.submit();
            } else {
                Glide.with(context.getApplicationContext()).load(R.drawable.dummy_product_image).into(holder.rightImage);
            }

            holder.rightTitle.setText(data.getTitles().get(position));

            if (data.getDiscountPrices().get(position) != null && !data.getDiscountPrices().get(position).contains("false")) {
                holder.rightPrice.setPaintFlags(holder.rightPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.rightPrice.setText(data.getPrices().get(position));
                holder.rightDiscountPrice.setText(data.getDiscountPrices().get(position));
                holder.rightDiscountPrice.setVisibility(View.VISIBLE);
                holder.rightPrice.setVisibility(View.VISIBLE);
                holder.rightPrice.setText(data.getPrices().get(position));

            } else {
                holder.rightDiscountPrice.setText(data.getPrices().get(position));
                holder.rightPrice.setVisibility(View.GONE);
                holder.rightDiscountPrice.setVisibility(View.VISIBLE);

                if ((holder.rightPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) > 0) {

                    holder.rightPrice.setPaintFlags(holder.rightPrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));

                }

            }


            holder.rightCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.startProductPage(data.getProductIds().get(position));
                }
            });

        }

        // Colors are applied again on every bind and to both halves, the hidden card included.
        holder.applyColors(strings, colorScheme);
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the layout and initialize the Holder

        // Create a New View
        inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = inflater.inflate(R.layout.demo_home_big_veritical_adapter, parent, false);

        // Check to see if the View is Empty
        if(itemView==null)
        {
            currentHolder=new ProductViewHolder(itemView);
            // Then save it as a Tag inside the View
            itemView.setTag(currentHolder);
        }
        else
        {
            currentHolder = (ProductViewHolder)itemView.getTag();
        }

        // RecyclerView binds the holder returned here, which is built directly from the inflated
        // row.
        return new ProductViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // One row per title.
        return data.getTitles().size();
    }

    /**
     * Holds both halves of a row; after binding, only one card is visible.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {

        ImageView leftImage, rightImage;
        CardView leftCard, rightCard;
        TextView leftTitle, leftPrice, leftDiscountPrice;
        TextView rightTitle, rightPrice, rightDiscountPrice;
        /**
         * The pending bitmap request for this holder's color, or null; it is cleared through Glide
         * on rebind.
         */
        FutureTarget<Bitmap> colorTarget;
        /**
         * The listener of the current color request; runnables compare against it by identity to
         * throw away stale results.
         */
        RequestListener<Bitmap> colorListener;


        public ProductViewHolder(final View itemView) {
            super(itemView);

            leftImage         = (ImageView) itemView.findViewById(R.id.hp_veritical_big_p_adapter_left_img);
            leftTitle         = (TextView) itemView.findViewById(R.id.hp_veritical_product_title_txtv);
            leftPrice         = (TextView) itemView.findViewById(R.id.hp_veritical_product_price_txtv);
            leftDiscountPrice = (TextView) itemView.findViewById(R.id.hp_veritical_product_d_price_txtv);
            leftCard          = (CardView) itemView.findViewById(R.id.hp_veritical_big_p_adapter_left_cont_cv);


            rightImage         = (ImageView) itemView.findViewById(R.id.hp_veritical_right_product_img);
            rightTitle         = (TextView) itemView.findViewById(R.id.hp_veritical_big_p_adapter_right_title);
            rightPrice         = (TextView) itemView.findViewById(R.id.hp_veritical_right_product_price_txtv);
            rightDiscountPrice = (TextView) itemView.findViewById(R.id.hp_veritical_right_product_d_price_txtv);
            rightCard          = (CardView) itemView.findViewById(R.id.hp_veritical_big_p_adapter_right_cont_cv);

            Log.i("HPVerticalBigProAdapter", "Adding Listener");
        }

        public void applyColors(AppStrings strings, ColorSettings colorScheme) {
            // Colors
            int MRPTypeColor = Color.parseColor(colorScheme.homepageMrpColor);
            int priceTypeColor = Color.parseColor(colorScheme.primaryColor);

            // The price actually charged uses the primary color, and the original price uses the
            // MRP color.
            leftDiscountPrice.setTextColor(priceTypeColor);
            leftPrice.setTextColor(MRPTypeColor);
            rightDiscountPrice.setTextColor(priceTypeColor);
            rightPrice.setTextColor(MRPTypeColor);
        }
    }

    /**
     * The palette is generated synchronously, so the returned dominant color is always the one
     * taken from the given bitmap.
     */
    public int getVibrantColor(Bitmap bitmap) {
        // Generation scans the bitmap on the calling thread, which for the posted runnables is the
        // UI thread.
        Palette p = Palette.from(bitmap).generate();
        // Returns the dominant swatch color, or white when the palette finds no dominant swatch.
        return p.getDominantColor(Color.parseColor("#ffffff"));
    }
}
