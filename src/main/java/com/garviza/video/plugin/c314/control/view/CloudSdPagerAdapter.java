/*
 * Keeps parallel lists of pages and titles for a ViewPager. They are added one pair at a time and
 * cleared together, so one index picks a matching page and title. Every change notifies the pager
 * so it rebuilds its pages.
 */
package com.garviza.video.plugin.c314.control.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** The cloud and SD record pages of the live screen. */
public class CloudSdPagerAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public CloudSdPagerAdapter(FragmentManager fm) {
        // Only the page in view is resumed; the others are held at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
        notifyDataSetChanged();
    }

    public void clear() {
        fragments.clear();
        titles.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // A fragment no longer listed, as after clear(), gets POSITION_NONE so the pager drops it.
        // A listed one reports its current index, which lets pages move without being recreated.
        int index = fragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
