/*
 * Sets the right image background to the bitmap's dominant color on the UI thread, unless the
 * holder has since been rebound to another listener or to none.
 */
package com.raltanix.shop.homepage.adapter;

import android.graphics.Bitmap;

class RightProductImageRunnable implements Runnable {
    final RightProductImageListener listener;
    final Bitmap bitmap;
    RightProductImageRunnable(RightProductImageListener listener, Bitmap bitmap) {
        this.listener = listener;
        this.bitmap = bitmap;
    }
    @Override
    public void run() {
        // The identity check drops results from a request that a recycled holder no longer owns.
        if (listener.holder.colorListener != listener) return;
        listener.holder.rightImage.setBackgroundColor(
                listener.adapter.getVibrantColor(bitmap)
        );
    }
}
