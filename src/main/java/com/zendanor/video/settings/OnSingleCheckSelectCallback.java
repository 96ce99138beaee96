package com.zendanor.video.settings;

import android.view.View;

/** Told which row of a SingleCheckAdapter was picked. */
public interface OnSingleCheckSelectCallback {
    void onSelect(View view, String text, int position);
}
