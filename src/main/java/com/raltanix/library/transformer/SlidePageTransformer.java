package com.raltanix.library.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class SlidePageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        // This cancels the pager's own offset so every page stays pinned in place. At position 0.5
        // the page is moved back by half its width.
        view.setTranslationX(view.getWidth() * -position);

        // All rotation below turns about the top-left corner.
        view.setPivotX(0);
        view.setPivotY(0);
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(0);
        } else if (position >= -1 && position <= 0) {
            // Animate rotation
            view.setRotation((90 * (Math.abs(position))));
            // The leaving page turns and fades together. At -0.5 it is rotated 45 degrees and half
            // transparent.
            view.setAlpha(1 - (Math.abs(position)));

        } else if (position <= 1) {

            // Reset rotation
            view.setRotation(0);
            // The incoming page sits unrotated and opaque under the leaving one. Its rotation must
            // be reset because it may still hold an angle from the left range.
            view.setAlpha(1);

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(0);
        }
    }
}
