/*
 * Receives the bitmap that VerticalProductAdapter requests for a right-hand card and hands it to a
 * RightProductImageRunnable posted on the right image view, which tints that image's background.
 * Both callbacks return false, so Glide still finishes the request in its usual way, and a failed
 * load leaves the background as it was.
 */
package com.raltanix.shop.homepage.adapter;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import com.raltanix.shop.homepage.adapter.VerticalProductAdapter.ProductViewHolder;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class RightProductImageListener implements RequestListener<Bitmap> {
    final VerticalProductAdapter adapter;
    final ProductViewHolder holder;


    RightProductImageListener(VerticalProductAdapter adapter, ProductViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onResourceReady(
            Bitmap resource,
            Object model,
            Target<Bitmap> target,
            DataSource dataSource,
            boolean isFirstResource
    ) {
        // The listener goes along with the runnable, so the runnable can check that it is still
        // the holder's current listener.
        holder.rightImage.post(new RightProductImageRunnable(this, resource));
        return false;
    }
    @Override
    public boolean onLoadFailed(
            GlideException e,
            Object model,
            Target<Bitmap> target,
            boolean isFirstResource
    ) {
        return false;
    }
}
