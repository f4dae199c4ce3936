/*
 * Binds the homepage offers strip from parallel lists in a FloatListBuffer. Glide shows each image
 * resized to imageSize, and a separate bitmap request feeds Palette to color the image background.
 * Each holder keeps its current bitmap request and listener; a rebind clears the request and swaps
 * the listener, and the posted color runnable applies only while its listener is still current.
 * Without a discount only oldPriceText shows, holding the price; with one, priceText shows the
 * regular price struck through and oldPriceText the discount price. A tap passes the row's id to
 * HomepageView.startProductPage.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.raltanix.R;
import com.raltanix.book.tags.stores.FloatListBuffer;
import com.raltanix.library.AppStrings;
import com.raltanix.library.ColorSettings;
import com.raltanix.library.helper.SharedPrefManager;
import com.raltanix.shop.homepage.HomepageView;

import androidx.palette.graphics.Palette;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class OfferAdapter extends RecyclerView.Adapter<OfferAdapter.OfferViewHolder>
{
    FloatListBuffer data;
    HomepageView listener;
    Context context;
    String TAG="HP_Offers_RcViewAdapter";
    ColorSettings colors;
    LayoutInflater inflater;
    AppStrings strings;
    OfferViewHolder holder;
    /**
     * Target width and height in pixels for the displayed image; it needs at least two entries.
     */
    int[] imageSize;

    public OfferAdapter(Context context, AppStrings strings, ColorSettings colors, FloatListBuffer data, Typeface tf, Typeface dtf, int[] imageSize, HomepageView listener)
    {
        this.data=data;
        this.listener=listener;
        this.context=context;
        this.colors=colors;
        this.strings=strings;
        this.imageSize=imageSize;
        new SharedPrefManager(context);
    }

    @Override
    public void onBindViewHolder(final OfferViewHolder holder, final int position)
    {
        try
        {
            if(holder.colorTarget!=null)
            {
                // Cancels the previous binding's bitmap request; the listener is dropped next,
                // before any new request, so a queued runnable from the old listener finds a
                // mismatch.
                Glide.with(context).clear(holder.colorTarget);
                holder.colorTarget=null;
            }
            holder.colorListener=null;
            // A null or empty URL shows the bundled placeholder and starts no color request,
            // leaving colorListener and colorTarget null.
            if(data.getImages().get(position)==null||data.getImages().get(position).equals(""))
            {
                int[] img = {R.drawable.dummy_product_image};
                Glide.with(context.getApplicationContext()).load(img[0]).into(holder.productImage);
            }
            else
            {
                // override(imageSize[0], imageSize[1]) sets the target size; for example {300,
                // 200} requests a 300 by 200 pixel image. The Palette request below carries no
                // override.
                Glide.with(context.getApplicationContext()).load(data.getImages().get(position)).apply(new RequestOptions().override(imageSize[0],imageSize[1])).into(holder.productImage);
                // Bitmap-only request for Palette; submit() returns a FutureTarget that is not
                // tied to a view and is kept so the next bind can clear it.
                RequestBuilder<Bitmap> b=Glide.with(context).asBitmap();
                b.load(data.getImages().get(position));
                holder.colorListener=new ImageLoadListener(this,holder);
                b.listener(holder.colorListener);
                holder.colorTarget=b.submit();
            }
        }
        catch (Exception e)
        {
            // An image failure is only printed; text, prices and click handling still bind.
            e.printStackTrace();
        }
        holder.headingText.setText(data.getNames().get(position));
        // A null entry or one containing "false" shows only the regular price, in oldPriceText,
        // and hides priceText.
        if(data.getDiscountPrices().get(position)==null||data.getDiscountPrices().get(position).contains("false"))
        {
            holder.oldPriceText.setText(data.getPrices().get(position));
            holder.priceText.setVisibility(View.GONE);
            holder.oldPriceText.setVisibility(View.VISIBLE);
            // Holders are recycled, so the strike-through set on priceText by an earlier
            // discounted binding is cleared here.
            if ((holder.priceText.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) > 0) {
                holder.priceText.setPaintFlags(holder.priceText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            }
        }
        else
        {
            // Discounted row: the regular price goes to priceText struck through and the discount
            // price to oldPriceText; both are made visible because a previous binding may have
            // hidden priceText.
            holder.priceText.setPaintFlags(holder.priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.priceText.setText(data.getPrices().get(position));
            holder.oldPriceText.setText(data.getDiscountPrices().get(position));
            holder.oldPriceText.setVisibility(View.VISIBLE);
            holder.priceText.setVisibility(View.VISIBLE);
        }
        // The handler captures the position at bind time and opens the product page for that id.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                listener.startProductPage(data.getIds().get(position));
            }
        });
        // Outside the try block, so an unparseable color string throws IllegalArgumentException
        // from bind.
        holder.applyColors(strings,colors);
    }

    @Override
    public OfferViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with attachToRoot false because RecyclerView attaches the view; a new holder on
        // that view is returned.
        inflater =LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.demo_home_offer_content_adapter,viewGroup,false);

        if (view == null)
        {
            holder = new OfferViewHolder(view);
            view.setTag(holder);
        }
        else
        {
            holder = (OfferViewHolder) view.getTag();
        }

        return new OfferViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Row count follows the names list alone; the other lists need entries for each of these
        // positions.
        return data.getNames().size();
    }


    public static class OfferViewHolder extends RecyclerView.ViewHolder {
        ImageView productImage;
        TextView priceText;
        TextView oldPriceText;
        TextView headingText;
        LinearLayout container;
        /**
         * Pending Palette bitmap request of the current binding, or null for a row without an
         * image URL.
         */
        FutureTarget<Bitmap> colorTarget;
        /**
         * Current binding's listener, compared by identity before a color is applied.
         */
        ImageLoadListener colorListener;


        public OfferViewHolder(View itemView) {
            super(itemView);
            productImage=(ImageView)itemView.findViewById(R.id.offer_product_img);
            headingText=(TextView)itemView.findViewById(R.id.offer_product_heading_txtv);
            priceText=(TextView)itemView.findViewById(R.id.p_price_txtv);
            oldPriceText=(TextView)itemView.findViewById(R.id.p_d_price_txtv);
            container=(LinearLayout)itemView.findViewById(R.id.hp_offer_content_ll);
            Log.i("HP_Offers_RcViewAdapter","Adding Listener");
        }
        /**
         * The heading and priceText use textColor, oldPriceText uses priceColor.
         */
        public void applyColors(final AppStrings strings,  ColorSettings colors)
        {
            int color=Color.parseColor(colors.textColor);
            headingText.setTextColor(color);
            color=Color.parseColor(colors.textColor);
            priceText.setTextColor(color);
            color=Color.parseColor(colors.priceColor);
            oldPriceText.setTextColor(color);
        }
    }


    /**
     * Falls back to opaque white when Palette finds no dominant swatch.
     */
    public int extractColor(final Bitmap bm)
    {
        // The palette is generated synchronously so the color is known before returning.
        return Palette.from(bm).generate().getDominantColor(Color.parseColor("#ffffff"));
}
/**
 * Palette bitmap listener for one binding, holding the adapter and the holder captured at that
 * bind.
 */
static class ImageLoadListener implements RequestListener<Bitmap>
{
    final OfferAdapter adapter;
    final OfferAdapter.OfferViewHolder holder;
    ImageLoadListener(final OfferAdapter adapter, final OfferAdapter.OfferViewHolder holder)
    {
        this.adapter=adapter;
        this.holder=holder;
    }


    @Override
    public boolean onLoadFailed(GlideException e, Object o, Target<Bitmap> target, boolean b)
    {
        // Only logs a string resource under the adapter's TAG; returning false keeps Glide's usual
        // failure handling.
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
        holder.productImage.post(new ColorApplyRunnable(this,resource));
        // Returning false lets Glide also hand the bitmap to the FutureTarget.
        return false;
    }
    /**
     * Carries the bitmap and its listener to the posted run on the UI thread.
     */
    static class ColorApplyRunnable implements Runnable
    {
        final ImageLoadListener listener;
        final Bitmap bitmap;
        ColorApplyRunnable(final ImageLoadListener listener, final Bitmap resource)
        {
            this.listener=listener;
            this.bitmap=resource;
        }
        @Override
        public void run()
        {
            // Example: listener L1 from a bind at position 2 is replaced by L2 when the holder is
            // rebound to position 6; L1's runnable then returns here, so position 6 never gets
            // position 2's color.
            if(listener.holder.colorListener!=listener) return;
            listener.holder.productImage.setBackgroundColor(listener.adapter.extractColor(bitmap));
        }
    }
}
}
