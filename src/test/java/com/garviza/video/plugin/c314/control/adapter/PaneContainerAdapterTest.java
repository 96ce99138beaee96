package com.garviza.video.plugin.c314.control.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaneContainerAdapterTest {

    @Test
    public void pagerShowsEachPaneAndTurnsToTheNext() {
        Context context = RuntimeEnvironment.getApplication();
        List<View> panes = Arrays.asList(new View(context), new View(context));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PaneContainerAdapter(panes));
        activity.setContentView(pager, new ViewGroup.LayoutParams(400, 200));
        pager.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 400, 200);

        assertEquals(2, pager.getChildCount());
        assertSame(pager, panes.get(0).getParent());
        pager.setCurrentItem(1, false);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(400, panes.get(1).getLeft());
    }
}
