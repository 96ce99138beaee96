/*
 * A horizontal progress bar with a fixed 0 to 100 range; reset empties it.
 */
package com.garviza.video.plugin.c314.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** Download progress (0-100) of the control bar's download item. */
public class DownProgressView extends ProgressBar {
    public DownProgressView(Context context) {
        this(context, null);
    }

    public DownProgressView(Context context, AttributeSet attrs) {
        // Passing the horizontal style as the default attribute gives a bar rather than a spinner.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    public void reset() {
        setProgress(0);
    }
}
