/*
 * Serves the pages from a fixed list, where each position is simply the list index.
 */
package com.zendanor.video.device.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zendanor.video.base.context.PageFragment;

import java.util.List;

/** The pages of the main live screen, in list order. */
class MainPagerAdapter extends FragmentPagerAdapter {
    private final List<PageFragment> fragments;

    MainPagerAdapter(FragmentManager fm, List<PageFragment> fragments) {
        // With this behavior, only the page on screen reaches the resumed state and the others
        // stop at started, so a page's onResume and onPause follow paging.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
