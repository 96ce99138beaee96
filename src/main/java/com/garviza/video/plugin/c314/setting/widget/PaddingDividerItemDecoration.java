/*
 * Draws a divider drawable after each visible RecyclerView item. The divider runs along the bottom
 * edge for vertical lists or the right edge for horizontal ones. getItemOffsets reserves matching
 * space, so the divider sits in that gap rather than over item content. The divider defaults to
 * the theme's listDivider and can be replaced with setDrawable. setMarginDp converts dp insets to
 * pixels that shorten each divider's length, and onDraw picks the drawing pass from the
 * orientation validated in setOrientation.
 */
package com.garviza.video.plugin.c314.setting.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Objects;

/**
 * 分隔线
 */
public class PaddingDividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable mDivider;

    private int mOrientation;

    private Context mContext;

    /**
     * Pixel insets set by setMarginDp: left and right trim dividers in vertical lists, while top
     * and bottom trim them in horizontal lists.
     */
    private int mMarginLeft = 0;
    private int mMarginTop = 0;
    private int mMarginRight = 0;
    private int mMarginBottom = 0;

    /**
     * Reused for every child on each draw pass, so no Rect is allocated per item.
     */
    private final Rect mBounds = new Rect();

    public PaddingDividerItemDecoration(Context context, int orientation) {
        mContext = context;
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
    }

    public void setMarginDp(int left, int top, int right, int bottom) {
        mMarginLeft = dip2px(left);
        mMarginTop = dip2px(top);
        mMarginRight = dip2px(right);
        mMarginBottom = dip2px(bottom);
    }

    public int dip2px(int dp) {
        // Rounds dp times screen density to the nearest pixel; for example, 3dp at density 1.5
        // gives 4.5, which Math.round turns into 5.
        float scale = Objects.requireNonNull(mContext).getResources().getDisplayMetrics().density;
        return Math.round(dp * scale);
    }

    public void setOrientation(int orientation) {
        // Only LinearLayout.HORIZONTAL and VERTICAL are accepted; any other value throws before
        // mOrientation changes.
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException(
                    "Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        mOrientation = orientation;
    }

    public void setDrawable(@NonNull Drawable drawable) {
        mDivider = drawable;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Without a layout manager nothing is drawn; this also keeps drawHorizontal from calling
        // into a null layout manager.
        if (parent.getLayoutManager() == null) {
            return;
        }
        if (mOrientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    @SuppressLint("NewApi")
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        canvas.save();

        final int left = mMarginLeft;
        final int right = parent.getWidth() - mMarginRight;

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            // Adding the child's translation makes the divider follow items while they are
            // animated. The divider fills the last intrinsic-height pixels of the decorated
            // bounds, which is the space getItemOffsets reserved.
            final int bottom = mBounds.bottom + Math.round(ViewCompat.getTranslationY(child));
            final int top = bottom - mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
        canvas.restore();

    }

    @SuppressLint("NewApi")
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        canvas.save();

        final int top = mMarginTop;
        final int bottom = parent.getHeight() - mMarginBottom;

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, mBounds);
            final int right = mBounds.right + Math.round(ViewCompat.getTranslationX(child));
            // Mirrors the vertical pass, measured back from the right edge by the divider's
            // intrinsic width.
            final int left = right - mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == VERTICAL) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
