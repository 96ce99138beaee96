/*
 * Draws a row of circles, one per page count set through setNum, with the selected index
 * highlighted. Sizes come from a 3dp radius. A count change re-measures and repaints, while a
 * selection only repaints.
 */
package com.garviza.video.plugin.c314.control.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Page dots: one per page, the selected one drawn blue. */
public class DotView extends View implements PagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int total;
    private int current;

    public DotView(Context context) {
        this(context, null);
    }

    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3dp in pixels: at density 2 the radius is 6px.
        radius = 3 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void setSelected(int i) {
        current = i;
        invalidate();
    }

    @Override
    public int getCurrentIndex() {
        return current;
    }

    @Override
    public void setNum(int i) {
        total = i;
        // The width depends on total, so a new count needs a new layout as well as a repaint.
        requestLayout();
        invalidate();
    }

    @Override
    public int getTotal() {
        return total;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot takes four radii, a 2-radius circle plus a 2-radius gap. With no pages the
        // width still reserves one slot.
        setMeasuredDimension(resolveSize((int) (radius * 4 * Math.max(total, 1)), widthMeasureSpec),
                resolveSize((int) (radius * 4), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        for (int i = 0; i < total; i++) {
            // The selected dot is opaque blue and the rest are 0x33 (about 20%) black. An index
            // outside 0..total-1 leaves every dot grey.
            paint.setColor(i == current ? 0xFF007DFF : 0x33000000);
            // Centres fall at 2r, 6r, 10r and so on: with r at 6px they are at 12, 36 and 60.
            canvas.drawCircle(radius * (2 + 4 * i), y, radius, paint);
        }
    }
}
