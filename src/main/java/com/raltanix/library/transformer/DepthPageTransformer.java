package com.raltanix.library.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Turns each page about one side edge as it leaves the centre. Position 0 is centred, and -1 or 1
 * is one page width off.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        // A large camera distance keeps the Y rotation below from looking stretched as the page
        // turns.
        view.setCameraDistance(20000);
        if (-1.0F > position) {
            view.setAlpha(0);
        } else if (position <= 0) {
            view.setAlpha(1);
            // rotate around the right edge
            view.setPivotX(view.getWidth());
            // At position -0.5 the page is turned 45 degrees, and at -1 it stands edge-on at 90.
            view.setRotationY(90 * (Math.abs(position)));
        } else if (1.0f >= position) {
            view.setAlpha(1);
            // rotate around the left edge
            view.setPivotX(0);
            view.setRotationY(-90 * (Math.abs(position)));
        } else {
            view.setAlpha(0);
        }

        // Both branches use one formula: 0.3 gives scale 0.7, and 0.8 hits the 0.4 floor. Beyond
        // one page width the scale is left as it was.
        if (Math.abs(position) <= 0.5) {
            // Shrink the page vertically as it moves away from the centre.
            view.setScaleY(Math.max(0.4f, 1 - Math.abs(position)));
        } else if (Math.abs(position) <= 1) {
            // Shrink the page vertically as it moves away from the centre.
            view.setScaleY(Math.max(0.4f, 1 - Math.abs(position)));
        }
    }
}
