/*
 * Gives every RecyclerView item the same pixel inset on all four sides, so two neighbouring items
 * end up twice that spacing apart.
 */
package com.raltanix.shop.homepage;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    // only the first value is used, on every side
    public SpacingItemDecoration(int spacing, int unusedSpacing) {
        this.spacing = spacing;
    }

    /**
     * Both ids are resolved to whole pixels through getDimensionPixelSize before delegating, so
     * both must name existing dimension resources.
     */
    public SpacingItemDecoration(Context context, int top, int bottom) {
        this(
                context.getResources().getDimensionPixelSize(top),
                context.getResources().getDimensionPixelSize(bottom)
        );
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // set overwrites what the superclass wrote; for example, spacing 8 gives an 8-pixel inset
        // on the left, top, right and bottom.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
