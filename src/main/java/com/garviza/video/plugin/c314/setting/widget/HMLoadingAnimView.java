/*
 * ProgressBar switched to indeterminate mode in both constructors, so it spins without a progress
 * value whether built in code or inflated from a layout.
 */
package com.garviza.video.plugin.c314.setting.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** Small spinning loading indicator. */
public class HMLoadingAnimView extends ProgressBar {
    public HMLoadingAnimView(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public HMLoadingAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
