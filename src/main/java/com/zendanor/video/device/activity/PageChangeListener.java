package com.zendanor.video.device.activity;

import androidx.viewpager.widget.ViewPager;

/** A swipe selects the tab of the page, as the tab buttons do (page 0 live, page 1 messages). */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final MainLiveLandsVideoActivity activity;

    PageChangeListener(MainLiveLandsVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            activity.onClickLeftFrag();
        } else {
            activity.onClickRightFrag();
        }
    }
}
