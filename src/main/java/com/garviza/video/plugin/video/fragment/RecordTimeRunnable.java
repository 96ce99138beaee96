/*
 * Writes the elapsed recording time to both record time labels, the portrait one and the landscape
 * one, so whichever is on screen is current. Milliseconds become whole seconds by truncation:
 * 61,999 ms shows as 61 seconds.
 */
package com.garviza.video.plugin.video.fragment;

import com.fenravio.libijkplayer.util.TimeFormatUtil;

class RecordTimeRunnable implements Runnable {
         final VideoControlFragment fragment;
        final long timeMs;

        RecordTimeRunnable(VideoControlFragment fragment, long timeMs) {
            this.fragment = fragment;
            this.timeMs = timeMs;
        }

        @Override
        public void run() {
            fragment.tvRecordTime.setText(TimeFormatUtil.formatSeconds((int)(timeMs / 1000)));
            fragment.tvLandRecordTime.setText(TimeFormatUtil.formatSeconds((int)(timeMs / 1000)));
        }
    }
