package com.garviza.video.plugin.ipcvideo;

import android.app.Activity;
import android.content.Intent;

import com.garviza.video.plugin.c314.pipwindow.FloatView;

/** A tap on the float window brings the live screen back to the front (onResume closes the window). */
class FloatViewClickListener implements FloatView.OnFloatListener {
    final IpcVideoFragment fragment;

    FloatViewClickListener(IpcVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick() {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.startActivity(new Intent(activity, activity.getClass())
                    .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public void onMove() {
    }

    @Override
    public void onClose() {
        fragment.pipShowing = false;
    }
}
