package com.garviza.video.plugin.c314.control.view;

import androidx.viewpager.widget.ViewPager;

/** Moves the page dots with the control bar's pager. */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final FunctionControllerView view;

    PageChangeListener(FunctionControllerView view) {
        this.view = view;
    }

    @Override
    public void onPageSelected(int position) {
        view.dotView.setSelected(position);
    }
}
