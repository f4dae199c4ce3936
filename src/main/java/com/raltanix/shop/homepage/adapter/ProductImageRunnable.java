/*
 * Sets the left image background to the bitmap's dominant color on the UI thread, unless the
 * holder has since been rebound to another listener or to none.
 */
package com.raltanix.shop.homepage.adapter;

import android.graphics.Bitmap;

class ProductImageRunnable implements Runnable {
    final ProductImageListener listener;
    final Bitmap bitmap;
    ProductImageRunnable(ProductImageListener listener, Bitmap bitmap) {
        this.listener = listener;
        this.bitmap = bitmap;
    }
    @Override
    public void run() {
        // The identity check drops results from a request that a recycled holder no longer owns.
        if (listener.holder.colorListener != listener) return;
        listener.holder.leftImage.setBackgroundColor(
                listener.adapter.getVibrantColor(bitmap)
        );
    }
}
