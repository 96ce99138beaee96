/*
 * Closes the fragment's picture-in-picture window when the floating view reports a close. Show and
 * click events are accepted and ignored.
 */
package com.garviza.video.plugin.video.fragment;

import com.garviza.video.plugin.c314.pipwindow.FloatView;

class FloatViewListener implements FloatView.FloatViewCallback {
         final VideoControlFragment fragment;

        FloatViewListener(VideoControlFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClose() {
            fragment.pipWindow.close();

        }

        @Override
        public void onShow() {
        }

        @Override
        public void onClick() {
        }
    }
