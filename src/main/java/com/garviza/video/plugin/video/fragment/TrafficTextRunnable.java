/*
 * Shows the network traffic text in the label for the current orientation. Portrait uses
 * trafficTv. Every other orientation value uses the landscape label, LSTrafficTv. The label is
 * made visible first if needed, then its text is replaced.
 */
package com.garviza.video.plugin.video.fragment;

import android.content.res.Configuration;
import android.view.View;

class TrafficTextRunnable implements Runnable {
        final VideoControlFragment fragment;
        final String text;

        TrafficTextRunnable(VideoControlFragment fragment, String text) {
            this.fragment = fragment;
            this.text = text;
        }

        @Override
        public void run() {
            // Only the label for the current orientation is updated, so the other one keeps its
            // old text until the orientation changes and a later update reaches it.
            if (fragment.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (fragment.trafficTv.getVisibility() != View.VISIBLE) {
                    fragment.trafficTv.setVisibility(View.VISIBLE);
                }
                fragment.trafficTv.setText(text);
            } else {
                if (fragment.LSTrafficTv.getVisibility() != View.VISIBLE) {
                    fragment.LSTrafficTv.setVisibility(View.VISIBLE);
                }
                fragment.LSTrafficTv.setText(text);
            }
        }
    }
