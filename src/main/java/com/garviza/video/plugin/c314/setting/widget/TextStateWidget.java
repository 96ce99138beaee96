/*
 * Groups a row's spinner, value view and reload text so that only the one matching the state is
 * visible; any state other than 0, 1 or 2 hides all three.
 */
package com.garviza.video.plugin.c314.setting.widget;

import android.view.View;
import android.widget.TextView;

/** A settings row value with a spinner and a reload text: state 0 loading, 1 loaded, 2 failed. */
public class TextStateWidget {
    final View progress;
    final View value;
    final TextView reload;

    public TextStateWidget(HMLoadingAnimView progress, View value, TextView reload) {
        this.progress = progress;
        this.value = value;
        this.reload = reload;
    }

    /**
     * Acts on the widget passed in, not on this one, so callers can drive any row through a single
     * instance.
     */
    public void setState(TextStateWidget widget, int state) {
        widget.progress.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        widget.value.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        widget.reload.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
    }

    public void setEnable(boolean enable) {
        // Only the value view is enabled or disabled; the spinner and reload text keep their
        // state.
        value.setEnabled(enable);
    }
}
