/*
 * Paints two rounded rectangles with the same corner radius. The shadow colour fills the whole
 * bounds, then the card colour fills the bounds shrunk on every side by the shadow width, so only
 * a thin shadow ring shows around the card.
 */
package com.garviza.video.plugin.c314.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

/** The capture thumbnail's frame: a rounded card with a soft shadow. */
public class CaptureThumbBackground extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius, shadow;
    private final int color, shadowColor;

    public CaptureThumbBackground(DisplayMetrics metrics, int color, int shadowColor) {
        // Sizes scale with screen density: at density 3 the radius is 12 px and the shadow 6 px.
        radius = 4 * metrics.density;
        shadow = 2 * metrics.density;
        this.color = color;
        this.shadowColor = shadowColor;
    }

    @Override
    public void draw(Canvas canvas) {
        RectF r = new RectF(getBounds());
        paint.setColor(shadowColor);
        canvas.drawRoundRect(r, radius, radius, paint);
        // At density 3, bounds of 100 by 60 leave an 88 by 48 card.
        r.inset(shadow, shadow);
        paint.setColor(color);
        canvas.drawRoundRect(r, radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
