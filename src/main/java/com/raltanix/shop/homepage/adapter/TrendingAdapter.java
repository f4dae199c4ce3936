/*
 * Binds the trending products list from parallel lists in a FloatListStore, including a rating
 * passed to HomepageView.showRating. Rows with a missing URL get a placeholder drawable; others
 * get a Glide load into the ImageView plus a separate bitmap request whose Palette dominant color
 * becomes the image background. That color is applied only while the listener that produced it is
 * still the holder's current one. Text binding sits in its own try block, so a failure there still
 * lets the click handler, rating and colors bind.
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
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.raltanix.R;
import com.raltanix.book.tags.stores.FloatListStore;
import com.raltanix.library.AppStrings;
import com.raltanix.library.ColorSettings;
import com.raltanix.library.helper.SharedPrefManager;
import com.raltanix.shop.homepage.HomepageView;

import androidx.palette.graphics.Palette;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class TrendingAdapter extends RecyclerView.Adapter<TrendingAdapter.TrendingViewHolder> {
    FloatListStore data;
    HomepageView listener;
    Context context;
    String TAG="HP_Trending_RcViewAdapter";
    ColorSettings colors;
    LayoutInflater inflater;
    AppStrings strings;
    TrendingViewHolder holder;
    /**
     * Applied to oldPriceText, and only in the no-discount branch.
     */
    Typeface typeface;

    public TrendingAdapter(Context context, AppStrings strings, ColorSettings colors, FloatListStore data, Typeface tf, Typeface dtf, int[] imageSize, HomepageView listener, SharedPrefManager pref)
    {
        this.context=context;
        this.listener=listener;
        this.data=data;
        this.colors=colors;
        this.strings=strings;
        this.typeface=tf;
    }

    @Override
    public void onBindViewHolder(final TrendingViewHolder holder, final int position)
    {

        try
        {
            if(holder.colorTarget!=null)
            {
                // Cancels the previous binding's bitmap request before the holder takes a new one.
                Glide.with(context).clear(holder.colorTarget);
                holder.colorTarget=null;
            }
            // Dropping the listener makes any color runnable still queued from the old binding
            // find a mismatch and skip.
            holder.colorListener=null;
            // A null or empty URL shows the placeholder and starts no color request.
            if(data.getImages().get(position)==null||data.getImages().get(position).equals(""))
            {
                int[] img = {R.drawable.dummy_product_image };
                Glide.with(context.getApplicationContext()).load(img[0]).into(holder.productImage);
            }
            else
            {
                Glide.with(context.getApplicationContext()).load(data.getImages().get(position)).into(holder.productImage);
                // Bitmap-only request for Palette; the FutureTarget from submit() is kept so the
                // next bind can clear it.
                RequestBuilder<Bitmap> b=Glide.with(context).asBitmap();
                b.load(data.getImages().get(position));
                holder.colorListener=new TrendingAdapter.ImageLoadListener(this,holder);
                b.listener(holder.colorListener);
                holder.colorTarget=b.submit();
            }
        }
        catch (Exception e)
        {
           // An image failure is only printed; the text block below still runs.
           e.printStackTrace();
        }
        try
        {
            holder.nameText.setText(data.getNames().get(position));
            // A null entry or one containing "false" shows the regular price in oldPriceText only,
            // with priceText hidden.
            if(data.getDiscountPrices().get(position)==null||data.getDiscountPrices().get(position).contains("false"))
            {
                holder.oldPriceText.setTypeface(typeface);
                holder.oldPriceText.setText(data.getPrices().get(position));
                holder.priceText.setVisibility(View.GONE);
                holder.oldPriceText.setVisibility(View.VISIBLE);
                // Holders are recycled, so a strike-through left on priceText by a discounted
                // binding is cleared.
                if ((holder.priceText.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) > 0) {
                    holder.priceText.setPaintFlags(holder.priceText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                }
            }
            else
            {
                // Discounted row: priceText shows the regular price struck through, oldPriceText
                // the discount price, and both are made visible.
                holder.priceText.setPaintFlags(holder.priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.priceText.setText(data.getPrices().get(position));
                holder.oldPriceText.setText(data.getDiscountPrices().get(position));
                holder.oldPriceText.setVisibility(View.VISIBLE);
                holder.priceText.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // The handler captures the bind-time position and opens the product page for that id.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.startProductPage(data.getIds().get(position));
            }
        });
        // Outside both try blocks, so the ratings and rating texts lists must have an entry at
        // this position; HomepageView decides how the bar and text show them.
        listener.showRating(holder.ratingBar,data.getRatings().get(position),data.getRatingTexts().get(position));
        holder.applyColors(strings,colors);
    }


    @Override
    public TrendingViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with attachToRoot false because RecyclerView attaches the view; a new holder on
        // that view is returned.
        inflater =LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.demo_home_main_product_adapter,viewGroup,false);

        if (view == null)
        {
            holder = new TrendingViewHolder(view);
            view.setTag(holder);
        }
        else
        {
            holder = (TrendingViewHolder) view.getTag();
        }
        return new TrendingViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Row count follows the names list alone.
        return data.getNames().size();
    }


    public static class TrendingViewHolder extends RecyclerView.ViewHolder {
        ImageView productImage;
        TextView priceText;
        TextView oldPriceText;
        TextView nameText;
        LinearLayout container;
        RatingBar ratingBar;
        /**
         * Pending Palette bitmap request of the current binding, or null when the row has no URL.
         */
        FutureTarget<Bitmap> colorTarget;
        /**
         * Current binding's listener, compared by identity before the background color is set.
         */
        TrendingAdapter.ImageLoadListener colorListener;

        public TrendingViewHolder(View v) {
            super(v);
            productImage = (ImageView) v.findViewById(R.id.product_img);
            nameText = (TextView) v.findViewById(R.id.p_name_txtv);
            priceText = (TextView) v.findViewById(R.id.p_price_txtv);
            oldPriceText = (TextView) v.findViewById(R.id.p_d_price_txtv);
            container = (LinearLayout) v.findViewById(R.id.main_container);
            ratingBar = (RatingBar) v.findViewById(R.id.rating_bar);
        }
        /**
         * Name uses textColor, priceText uses oldPriceColor and oldPriceText uses priceColor; each
         * must be a format Color.parseColor accepts.
         */
        public void applyColors(final AppStrings strings,  ColorSettings colors)
        {
            int color=Color.parseColor(colors.textColor);
            nameText.setTextColor(color);
            color = Color.parseColor(colors.oldPriceColor);
            priceText.setTextColor(color);
            color= Color.parseColor(colors.priceColor);
            oldPriceText.setTextColor(color);
        }
    }


    public int extractColor(final Bitmap bm)
    {
        // The palette is generated synchronously, so the dominant color is known before returning.
        // "#ffffff" parses to 0xFFFFFFFF, which is opaque white.
        return Palette.from(bm).generate().getDominantColor(Color.parseColor("#ffffff"));
    }
    /**
     * Palette bitmap listener for one binding, holding the adapter and the holder captured at that
     * bind.
     */
    static class ImageLoadListener implements RequestListener<Bitmap>
    {
        final TrendingAdapter adapter;
        final TrendingAdapter.TrendingViewHolder holder;
        ImageLoadListener(final TrendingAdapter adapter, final TrendingAdapter.TrendingViewHolder holder)
        {
            this.adapter=adapter;
            this.holder=holder;
        }


        @Override
        public boolean onLoadFailed(GlideException e, Object o, Target<Bitmap> target, boolean b) {
            // Only logs a string resource under the adapter's TAG; returning false keeps Glide's
            // usual failure handling.
            Log.d(adapter.TAG, adapter.context.getResources().getString(R.string.error_while_deleting_address));
            return false;
        }

        /**
         * Posting makes the background change run on the view's UI thread, applied only while the
         * holder captured at bind time is still bound with this listener.
         */
        @Override
        public boolean onResourceReady(final Bitmap resource, Object o, Target<Bitmap> target, DataSource dataSource, boolean b)
        {
            holder.productImage.post(new TrendingAdapter.ImageLoadListener.ColorApplyRunnable(this,resource));
            // Returning false lets Glide also deliver the bitmap to the FutureTarget.
            return false;
        }
        /**
         * Carries the bitmap and its listener to the posted run on the UI thread.
         */
        static class ColorApplyRunnable implements Runnable
        {
            final TrendingAdapter.ImageLoadListener listener;
            final Bitmap bitmap;
            ColorApplyRunnable(final TrendingAdapter.ImageLoadListener listener, final Bitmap resource)
            {
                this.listener=listener;
                this.bitmap=resource;
            }
            @Override
            public void run()
            {
                // Example: a holder bound at position 1 with L1 is rebound at position 5 with L2;
                // L1's runnable returns here, so the color of position 1's image is never set on
                // position 5.
                if(listener.holder.colorListener!=listener) return;
                listener.holder.productImage.setBackgroundColor(listener.adapter.extractColor(bitmap));
            }
        }
    }
}
