/*
 * Draws the ImageView's picture, then a red anti-aliased dot on top of it. The dot's radius is one
 * eighth of the view width, and it touches the top and right edges.
 */
package com.garviza.video.plugin.c314.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import android.widget.ImageView;

/** An icon with a small red dot in its top-right corner. */
public class BadgeView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFF0000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A width of 80 gives r 10 and a centre at (70, 10).
        float r = getWidth() / 8f;
        canvas.drawCircle(getWidth() - r, r, r, paint);
    }
}
