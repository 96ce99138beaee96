/*
 * Closes the cloud intro panel. On click it hides the intro view (8 is View.GONE), shows the
 * container (0 is View.VISIBLE) and tells the fragment's player controller that the intro was
 * closed.
 */
package com.garviza.video.plugin.ipcvideo;

import android.view.View;
import android.widget.FrameLayout;

import com.garviza.video.plugin.c314.intro.CloudSDIntroView;

class CloudIntroClickListener implements android.view.View.OnClickListener {
    final SpecialVideoFragment2 fragment;
    final CloudSDIntroView introView;
    final FrameLayout container;

    CloudIntroClickListener(SpecialVideoFragment2 specialvideofragment2, CloudSDIntroView cloudsdintroview, FrameLayout framelayout) {
        fragment = specialvideofragment2;
        introView = cloudsdintroview;
        container = framelayout;
    }

    @Override
    public void onClick(View view)
    {
        introView.setVisibility(8);
        container.setVisibility(0);
        fragment.mPlayerControllerView.onIntroClosed();
    }
}
