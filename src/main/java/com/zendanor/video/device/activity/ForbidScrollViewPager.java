/*
 * Decides where touches go. A touch inside the forbid view's on-screen rectangle is never
 * intercepted, so that child keeps its gestures even while paging is allowed. Any other touch goes
 * to the ViewPager only while canScroll is true.
 */
package com.zendanor.video.device.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be switched off (setCanScroll(false)) or ignored over one child view
 * (setTouchForbidView); setCurrentItem still works.
 */
public class ForbidScrollViewPager extends ViewPager {
    private boolean canScroll = true;
    private View touchForbidView;

    public ForbidScrollViewPager(Context context) {
        super(context);
    }

    public ForbidScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setTouchForbidView(View view) {
        touchForbidView = view;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchForbidView != null) {
            Rect r = new Rect();
            // Raw coordinates are screen-based, matching getGlobalVisibleRect. A view that is not
            // visible at all returns false and blocks nothing.
            if (touchForbidView.getGlobalVisibleRect(r) && r.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                return false;
            }
        }
        // With canScroll false, the pager never takes a gesture from its children.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false also ignores drags that reach the pager itself, so no swipe pages while
        // scrolling is off.
        return canScroll && super.onTouchEvent(ev);
    }
}
