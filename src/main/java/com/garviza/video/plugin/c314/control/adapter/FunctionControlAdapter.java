/*
 * Serves a fixed list of prepared views as ViewPager pages: each page is the list's view at that
 * position, added to the container when shown and removed when dropped.
 */
package com.garviza.video.plugin.c314.control.adapter;

import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class FunctionControlAdapter extends PagerAdapter {
    private List<View> views;

    public FunctionControlAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the views themselves, so an identity comparison is enough.
        return view == object;
    }
}
