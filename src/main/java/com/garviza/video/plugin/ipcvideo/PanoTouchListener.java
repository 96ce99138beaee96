/*
 * Drags the selection frame coverOverall across the panorama strip and scrolls the camera panorama
 * to match. It uses the panoLeft and panoRight bounds and two overflow counters on
 * SpecialVideoFragment, and it consumes every touch event it gets.
 */
package com.garviza.video.plugin.ipcvideo;

import android.view.MotionEvent;
import android.view.View;

import com.garviza.foundation.logger.Log;
import com.velravik.video.player.core.util.DensityUtil;
import com.zendanor.video.base.context.BaseApplication;

class PanoTouchListener implements View.OnTouchListener {
    final SpecialVideoFragment fragment;

    PanoTouchListener(SpecialVideoFragment specialVideoFragment) {
        this.fragment = specialVideoFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int rawX = (int) motionEvent.getRawX();
        if (rawX < this.fragment.panoLeft || rawX > this.fragment.panoRight) {
            // Outside the panorama: scroll to the edge only on the first overflow event
            if (rawX < this.fragment.panoLeft) {
                if (this.fragment.leftOverflowCount <= 0) {
                    SpecialVideoFragment.scrollPanorama(this.fragment, this.fragment.panoLeft, 114);
                }
                // The counter keeps growing while the finger stays outside the strip, so only the
                // first event of an excursion scrolls to the edge.
                this.fragment.leftOverflowCount++;
            } else if (rawX > this.fragment.panoRight) {
                if (this.fragment.rightOverflowCount <= 0) {
                    SpecialVideoFragment.scrollPanorama(this.fragment, this.fragment.panoRight, 114);
                }
                this.fragment.rightOverflowCount++;
            }
            return true;
        }
        // Coming back inside the strip resets both counters, so the next time the finger leaves,
        // it scrolls to the edge again.
        this.fragment.leftOverflowCount = 0;
        this.fragment.rightOverflowCount = 0;
        // The frame is centred on the finger and then clamped inside the strip. With a range of
        // 0..1000 and a 100 px frame, rawX=500 gives 450, rawX=40 gives -10 and is clamped to 0,
        // and rawX=980 gives 930 and is clamped to 900.
        int width = rawX - (this.fragment.coverOverall.getWidth() / 2);
        if (width <= this.fragment.panoLeft) {
            width = this.fragment.panoLeft;
        } else if (width > this.fragment.panoRight - this.fragment.coverOverall.getWidth()) {
            width = this.fragment.panoRight - this.fragment.coverOverall.getWidth();
        }
        this.fragment.coverOverall.setX(width - DensityUtil.dpToPx(BaseApplication.appContext, 15.0f));
        Log.d("panomove", "event.getAction() : " + motionEvent.getAction());
        // Actions 1 and 3 are MotionEvent ACTION_UP and ACTION_CANCEL. The panorama scrolls only
        // when the finger lifts or the gesture is cancelled, while moves only reposition the
        // frame.
        if (motionEvent.getAction() != 1 && motionEvent.getAction() != 3) {
            return true;
        }
        Log.d("SpecialVideoFragment", "-------pano------------overAllX=" + width);
        SpecialVideoFragment.scrollPanorama(this.fragment, rawX - DensityUtil.dpToPx(BaseApplication.appContext, 30.0f), 114);
        return true;
    }
}
