/*
 * Binds a homepage product grid from parallel lists in a FloatListHolder, reading each position's
 * image, name, prices and id by the same index. For a row with an image URL, Glide loads the
 * picture into the ImageView and also fetches a separate Bitmap whose dominant Palette color
 * becomes the image background. The holder keeps that bitmap request and its listener, and each
 * bind clears the old request and replaces the listener. The posted color runnable acts only if
 * its listener is still the holder's current one. Tapping a row passes its id to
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
import com.raltanix.book.tags.stores.FloatListHolder;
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

public class BottomProductAdapter extends RecyclerView.Adapter<BottomProductAdapter.BottomProductViewHolder> {
    /**
     * Parallel lists indexed by adapter position; getNames() sets the item count, so images,
     * prices, discount prices and ids need at least as many entries.
     */
    FloatListHolder data;
    HomepageView listener;
    Context context;
    String TAG="HP_Offers_RcViewAdapter";
    ColorSettings colors;
    LayoutInflater inflater;
    AppStrings strings;
    BottomProductAdapter.BottomProductViewHolder holder;

    public BottomProductAdapter(Context context, AppStrings strings, ColorSettings colors, FloatListHolder data, Typeface tf, Typeface dtf, HomepageView listener)
    {
        this.data=data;
        this.listener=listener;
        this.context=context;
        this.colors=colors;
        this.strings=strings;
        new SharedPrefManager(context);
    }

    @Override
    public void onBindViewHolder(final BottomProductAdapter.BottomProductViewHolder holder, final int position)
    {
        try
        {
            // Dropping the listener first means a color runnable still queued from this holder's
            // previous binding finds a different listener and does nothing.
            holder.colorListener=null;
            if(holder.colorTarget!=null)
            {
                // Cancels the previous item's bitmap request so a recycled holder stops waiting on
                // it.
                Glide.with(context).clear(holder.colorTarget);
                holder.colorTarget=null;
            }
            // A null or empty URL falls back to the bundled placeholder drawable and starts no
            // color request, so colorListener and colorTarget stay null for this row.
            if(data.getImages().get(position)==null||data.getImages().get(position).equals(""))
            {
                int[] img = { R.drawable.dummy_product_image};
                Glide.with(context.getApplicationContext()).load(img[0]).into(holder.productImage);
            }
            else
            {
                Glide.with(context.getApplicationContext()).load(data.getImages().get(position)).into(holder.productImage);
                // A second, Bitmap-only request for the same URL feeds Palette; submit() starts it
                // without a view target and returns a FutureTarget kept so the next bind can clear
                // it.
                RequestBuilder<Bitmap> b=Glide.with(context).asBitmap();
                b.load(data.getImages().get(position));
                // A fresh listener per bind serves as the identity token for this binding.
                holder.colorListener=new BottomProductAdapter.ImageLoadListener(this,holder);
                b.listener(holder.colorListener);
                holder.colorTarget=b.submit();
            }
        }
        catch (Exception e)
        {
            // An image failure is only printed; name, prices and click handling below still bind.
            e.printStackTrace();
        }
        holder.nameText.setText(data.getNames().get(position));
        // A null entry or one containing "false" means no discount, so only priceText shows,
        // holding the regular price; any other string takes the struck-through layout.
        if(data.getDiscountPrices().get(position)==null||data.getDiscountPrices().get(position).contains("false"))
        {
            holder.priceText.setText(data.getPrices().get(position));
            holder.oldPriceText.setVisibility(View.GONE);
            holder.priceText.setVisibility(View.VISIBLE);
            // Holders are recycled, so the strike-through set by an earlier discounted binding is
            // cleared here.
            if ((holder.oldPriceText.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) > 0) {
                holder.oldPriceText.setPaintFlags(holder.oldPriceText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            }
        }
        else
        {
            // Discounted row: oldPriceText shows the regular price struck through and priceText
            // the discount price; both are made visible because a previous binding may have hidden
            // oldPriceText.
            holder.oldPriceText.setPaintFlags(holder.oldPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.oldPriceText.setText(data.getPrices().get(position));
            holder.priceText.setText(data.getDiscountPrices().get(position));
            holder.priceText.setVisibility(View.VISIBLE);
            holder.oldPriceText.setVisibility(View.VISIBLE);
        }
        // Even positions get margins of 0 left and 2 top, right and bottom, in pixels, written
        // into the view's existing LinearLayout params; for example position 4 gives 4%2==0 and
        // takes this branch.
        if(position%2==0)
        {
            LinearLayout.LayoutParams p=(LinearLayout.LayoutParams)holder.container.getLayoutParams();
            p.setMargins(0,2,2,2);
        }
        // The handler captures the position at bind time and opens the product page for that
        // position's id.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                listener.startProductPage(data.getIds().get(position));
            }
        });
        // Runs after the try block; the color strings go through Color.parseColor, which throws
        // IllegalArgumentException on an unknown format.
        holder.applyColors(strings,colors);
    }


    @Override
    public BottomProductAdapter.BottomProductViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with attachToRoot false because RecyclerView attaches item views itself; the
        // holder returned is a new one built on the inflated view.
        inflater =LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.demo_hp_bottom_product_adapter,viewGroup,false);

        if (view == null)
        {
            holder = new BottomProductAdapter.BottomProductViewHolder(view);
            view.setTag(holder);
        }
        else
        {
            holder = (BottomProductAdapter.BottomProductViewHolder) view.getTag();
        }

        return new BottomProductAdapter.BottomProductViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Row count follows the names list alone.
        return data.getNames().size();
    }


    public static class BottomProductViewHolder extends RecyclerView.ViewHolder {
        ImageView productImage;
        TextView priceText;
        TextView oldPriceText;
        TextView nameText;
        LinearLayout container;
        /**
         * Pending Palette bitmap request of the current binding, or null when the row has no image
         * URL.
         */
        FutureTarget<Bitmap> colorTarget;
        /**
         * Listener of the current binding, compared by identity in ColorApplyRunnable to drop
         * stale color results.
         */
        BottomProductAdapter.ImageLoadListener colorListener;


        public BottomProductViewHolder(View itemView) {
            super(itemView);
            productImage=(ImageView)itemView.findViewById(R.id.first_produc_img);
            nameText=(TextView)itemView.findViewById(R.id.p_name_txtv);
            oldPriceText=(TextView)itemView.findViewById(R.id.p_d_price_txtv);
            priceText=(TextView)itemView.findViewById(R.id.p_price_txtv);
            container=(LinearLayout)itemView.findViewById(R.id.first_item_lv);
            Log.i("HP_Offers_RcViewAdapter","Adding Listener");
        }
        /**
         * Name and old price use textColor, the current price uses priceColor; each string must be
         * a format Color.parseColor accepts, such as "#RRGGBB".
         */
        public void applyColors(final AppStrings strings,  ColorSettings colors)
        {



            int color=Color.parseColor(colors.textColor);
            nameText.setTextColor(color);
            color=Color.parseColor(colors.textColor);
            oldPriceText.setTextColor(color);
            color=Color.parseColor(colors.priceColor);
            priceText.setTextColor(color);
        }
    }


    /**
     * Palette runs synchronously on the bitmap; when it finds no dominant swatch the fallback
     * "#ffffff" is used, which parses to opaque white 0xFFFFFFFF.
     */
    public int extractColor(final Bitmap bm)
    {
        Palette palette=Palette.from(bm).generate();
        return palette.getDominantColor(Color.parseColor("#ffffff"));
    }
    /**
     * Receives the Palette bitmap result for one binding and carries the adapter and holder
     * captured at that bind.
     */
    static class ImageLoadListener implements RequestListener<Bitmap>
    {
        final BottomProductAdapter adapter;
        final BottomProductAdapter.BottomProductViewHolder holder;
        ImageLoadListener(final BottomProductAdapter adapter, final BottomProductAdapter.BottomProductViewHolder holder)
        {
            this.adapter=adapter;
            this.holder=holder;
        }


        @Override
        public boolean onLoadFailed(GlideException e, Object o, Target<Bitmap> target, boolean b) {
            // Only logs a string resource under the adapter's TAG; returning false leaves failure
            // handling to Glide's target as usual.
            Log.d(adapter.TAG, adapter.context.getResources().getString(R.string.error_while_deleting_address));
            return false;
        }

        /**
         * The background is set through post, so it runs on the view's UI thread rather than
         * inside the load callback, and it applies only while the holder captured at bind time
         * is still bound with this listener.
         */
        @Override
        public boolean onResourceReady(final Bitmap resource, Object o, Target<Bitmap> target, DataSource dataSource, boolean b)
        {
            holder.productImage.post(new ColorApplyRunnable(this,resource));
            // Returning false lets Glide also deliver the bitmap to the FutureTarget.
            return false;
        }
        /**
         * Holds the bitmap and its listener until the posted run on the UI thread.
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
                // Example: a holder bound to position 3 gets listener L1, then is rebound to
                // position 8 with L2; L1's late runnable finds L2 here and returns, so position
                // 3's color never lands on position 8.
                if(listener.holder.colorListener!=listener)
                {
                    return;
                }
                listener.holder.productImage.setBackgroundColor(listener.adapter.extractColor(bitmap));
            }
        }
    }
}
