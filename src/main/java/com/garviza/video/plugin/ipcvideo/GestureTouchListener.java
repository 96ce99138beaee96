/*
 * Classifies touches into swipes and taps, keeping its state in IpcVideoFragment's fields. DOWN
 * records the start point and time, MOVE updates the latest point, and UP compares the two against
 * a 32 dp threshold. A leftward swipe hides the capture thumbnail and cancels its timer and
 * animator. An upward swipe opens a preview of the last capture. Anything else returns false, so
 * the view's click handling can still run.
 */
package com.garviza.video.plugin.ipcvideo;

import android.view.MotionEvent;
import android.view.View;

import com.garviza.foundation.logger.Log;
import com.garviza.video.plugin.c314.control.view.CapturePreview;
import com.zendanor.video.util.DensityUtil;
import com.fenravio.libijkplayer.capture.CaptureThumbHelper;

class GestureTouchListener implements View.OnTouchListener {
    final IpcVideoFragment fragment;

    GestureTouchListener(IpcVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // A null activity is only logged; handling continues.
        if (this.fragment.getActivity() == null) {
            Log.save(IpcVideoFragment.TAG, "setGestureListener, onTouch, activity == null");
        }
        // DOWN returns false so the view's own click
        // handling can still see the gesture.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.fragment.touchDownX = motionEvent.getX();
                this.fragment.touchDownY = motionEvent.getY();
                // The latest point starts equal to the down point, so an UP with no MOVE has zero
                // deltas and counts as a tap.
                this.fragment.touchUpX = motionEvent.getX();
                this.fragment.touchLastY = motionEvent.getY();
                // This press time lets UP treat a hold of 400 ms or more as something other than a
                // tap.
                this.fragment.lastTouchTime = System.currentTimeMillis();
                return false;
            case MotionEvent.ACTION_UP:
                Log.d(IpcVideoFragment.TAG, "(" + this.fragment.touchUpX + "," + this.fragment.touchLastY + "),(" + this.fragment.touchDownX + "," + this.fragment.touchDownY + "),");
                // Left swipe: x fell by more than 32 dp while y moved less than 32 dp. For
                // example, if 32 dp converts to 96 px, a down at x=500 and an up at x=380 gives
                // -120, beyond 96, so a mostly flat move hides the thumbnail.
                if (this.fragment.touchUpX - this.fragment.touchDownX < 0.0f && Math.abs(this.fragment.touchUpX - this.fragment.touchDownX) > DensityUtil.dp2px(this.fragment.getActivity(), 32.0f) && Math.abs(this.fragment.touchLastY - this.fragment.touchDownY) < DensityUtil.dp2px(this.fragment.getActivity(), 32.0f)) {
                    // Both helpers are null-checked, because CaptureThumbHelper may have no timer
                    // or animator running.
                    if (CaptureThumbHelper.getThumbTimer() != null) {
                        CaptureThumbHelper.getThumbTimer().cancel();
                    }
                    if (CaptureThumbHelper.getThumbAnimator() != null) {
                        CaptureThumbHelper.getThumbAnimator().cancel();
                    }
                    this.fragment.captureThumbRl.setVisibility(View.GONE);
                    Log.d(IpcVideoFragment.TAG, "左滑←");
                    // Returning true consumes the UP, so no click follows the swipe.
                    return true;
                } else if (this.fragment.touchLastY - this.fragment.touchDownY < 0.0f && Math.abs(this.fragment.touchLastY - this.fragment.touchDownY) > DensityUtil.dp2px(this.fragment.getActivity(), 32.0f)) {
                    if (CaptureThumbHelper.getCapturePath() != null) {
                        // A path containing ".mp4" is previewed with false and any other path with
                        // true. With no capture path nothing opens, but the swipe is still
                        // consumed.
                        if (CaptureThumbHelper.getCapturePath().contains(".mp4")) {
                            CapturePreview.show(this.fragment.getActivity(), CaptureThumbHelper.getCapturePath(), false);
                        } else {
                            CapturePreview.show(this.fragment.getActivity(), CaptureThumbHelper.getCapturePath(), true);
                        }
                    }
                    Log.d(IpcVideoFragment.TAG, "上滑↑");
                    return true;
                } else if (Math.abs(this.fragment.touchUpX - this.fragment.touchDownX) >= DensityUtil.dp2px(this.fragment.getActivity(), 32.0f) || Math.abs(this.fragment.touchLastY - this.fragment.touchDownY) >= DensityUtil.dp2px(this.fragment.getActivity(), 32.0f) || System.currentTimeMillis() - this.fragment.lastTouchTime >= 400) {
                    Log.d(IpcVideoFragment.TAG, "其他滑");
                    return false;
                } else {
                    Log.d(IpcVideoFragment.TAG, "单击看图 不在onTouch 处理，走onClick");
                    return false;
                }
            case MotionEvent.ACTION_MOVE:
                // Each MOVE replaces the latest point, so UP compares the final position with the
                // down point.
                this.fragment.touchUpX = motionEvent.getX();
                this.fragment.touchLastY = motionEvent.getY();
                return true;
            default:
                // Other actions, such as cancel, are consumed without changing the stored points.
                return true;
        }
    }
}
