/*
 * Draws a cart-count badge: two filled concentric circles near the top-right of the bounds with
 * the count text centred on them, coloured from a ColorSettings. setCount stores the text, decides
 * whether the badge is visible and requests a redraw; draw then reads that shared state on each
 * pass.
 */
package com.raltanix.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.raltanix.R;
import androidx.core.content.res.ResourcesCompat;

public class CartBadgeDrawable extends Drawable {
    /**
     * Starts false, so nothing is drawn until setCount receives something other than "0".
     */
    private boolean visible = false;
    /**
     * Reused by every draw call to measure the text, instead of allocating a new Rect each time.
     */
    private Rect textBounds = new Rect();

    private Paint innerPaint;
    private Paint outerPaint;
    private Paint textPaint;
    private String count = "";

    public CartBadgeDrawable(Context context, ColorSettings color) {
        float textSize = context.getResources()
                .getDimension(R.dimen.cart_page_product_size_value_txtsize);

        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so these
        // ColorSettings values must be valid colour strings.
        int innerColor = Color.parseColor(color.cartNumberBgColor);
        int outerColor = Color.parseColor(color.cartNumberBadgeColor);
        int textColor = Color.parseColor(color.cartNumberTextColor);

        innerPaint = new Paint();
        innerPaint.setColor(innerColor);
        innerPaint.setAntiAlias(true);
        innerPaint.setStyle(Paint.Style.FILL);

        outerPaint = new Paint();
        outerPaint.setColor(outerColor);
        outerPaint.setAntiAlias(true);
        outerPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTypeface(ResourcesCompat.getFont(context, R.font.hind_medium));
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        // CENTER alignment makes the x passed to drawText the horizontal middle of the text, which
        // lines it up with the circle centre.
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCount(String count) {
        this.count = count;
        // Only the exact text "0" (case ignored) hides the badge; an empty string stays visible,
        // and a null count throws NullPointerException here.
        visible = !count.equalsIgnoreCase("0");
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (!visible) {
            return;
        }
        Rect bounds = getBounds();
        float width = bounds.right - bounds.left;
        float height = bounds.bottom - bounds.top;
        // Quarter of the larger side; for 48x48 bounds radius is 12, so centerX is 48 - 12 - 1 =
        // 35 and centerY is 12 - 7 = 5, placing the badge in the top-right corner.
        float radius = (Math.max(width, height) / 2) / 2;
        float centerX = (width - radius) - 1 + 0;
        float centerY = (radius ) - 7;

        if (count.length() <= 2) {
            // With radius 12 the outer circle is (int) 20.5 = 20 and the inner one 18, leaving a
            // 2-pixel ring in the badge colour; the outer circle reaches above the top edge of the
            // bounds.
            canvas.drawCircle(centerX, centerY, (int) (radius + 8.5), outerPaint);
            canvas.drawCircle(centerX, centerY, (int) (radius + 6.5), innerPaint);
        } else {
            canvas.drawCircle(centerX, centerY, (int) (radius + 8.5), outerPaint);
            canvas.drawCircle(centerX, centerY, (int) (radius + 6.5), innerPaint);
        }

        textPaint.getTextBounds(count, 0, count.length(), textBounds);
        float textHeight = textBounds.bottom - textBounds.top;
        // drawText takes the baseline as y, so adding half the measured text height puts the
        // glyphs roughly centred on centerY.
        float textY = centerY + (textHeight / 2f);
        // Counts longer than two characters, such as "100", are shown as "99+".
        if (count.length() > 2)
            canvas.drawText("99+", centerX+0, textY-0, textPaint);
        else
            canvas.drawText(count, centerX, textY, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
