package com.raltanix.shop.homepage.adapter;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import com.raltanix.shop.homepage.adapter.VerticalProductAdapter.ProductViewHolder;

import d.b.a.r.g_2;
import d.b.a.r.l.h_2;

/**
 * Listener for the bitmap request made for odd-position, right-card rows.
 */
class RightProductImageListener implements g_2<Bitmap> {
    final VerticalProductAdapter adapter;
    final ProductViewHolder holder;


    RightProductImageListener(VerticalProductAdapter adapter, ProductViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean a(
            Bitmap resource,
            Object model,
            h_2<Bitmap> target,
            DataSource dataSource,
            boolean isFirstResource
    ) {
        // The coloring is posted to rightImage instead of being done here, so the view is touched
        // on the UI thread.
        holder.rightImage.post(new RightProductImageRunnable(this, resource));
        return false;
    }
    @Override
    public boolean a(
            GlideException e,
            Object model,
            h_2<Bitmap> target,
            boolean isFirstResource
    ) {
        // A failed load leaves the background unchanged. Both callbacks return false.
        return false;
    }
}
