package com.garviza.video.plugin.ipcvideo;

import android.app.Activity;
import android.content.Intent;

/** A tap on the float window brings the live screen back to the front (onResume closes the window). */
class FloatViewClickListener extends FloatViewListener {
    FloatViewClickListener(IpcVideoFragment fragment) {
        super(fragment);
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
    public void onClose() {
        super.onClose();
        fragment.pipShowing = false;
    }
}
