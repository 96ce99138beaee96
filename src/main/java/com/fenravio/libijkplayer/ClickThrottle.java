/*
 * Passes clicks to the wrapped ClickListener only when more than 500 ms have passed since the last
 * accepted one. Dropped clicks don't move the window, so taps every 300 ms let every other one
 * through.
 */
package com.fenravio.libijkplayer;

import android.view.View;

import java.util.Calendar;

public class ClickThrottle implements View.OnClickListener {
    public static final int CLICK_INTERVAL_MS = 500;

    private long lastClickTime = 0;

    private ClickListener listener = null;

    public ClickThrottle(ClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // The comparison is strictly greater, so a click exactly 500 ms after the last accepted
        // one is dropped.
        if (currentTime - lastClickTime > CLICK_INTERVAL_MS) {
            lastClickTime = currentTime;

            if (null != listener) {
                listener.onClick(v);
            }
        }
    }

    public interface ClickListener {
        public void onClick(View v);
    }
}
