/*
 * Applies a quality choice from the popup to the fragment's video controller. Only values from 0
 * to 100 inclusive are applied, and only when a controller exists; for example, 101 or -1 is
 * ignored. The popup is dismissed in every case.
 */
package com.garviza.video.plugin.video.fragment;

import android.widget.PopupWindow;

import com.garviza.foundation.logger.Log;
import com.garviza.video.plugin.c314.widget.VideoQualityPopup;

class VideoQualityItemListener implements VideoQualityPopup.OnItemClickListener {
        final VideoControlFragment fragment;

        VideoQualityItemListener(VideoControlFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(PopupWindow popupWindow, int quality) {
            Log.d(VideoControlFragment.TAG, "showVideoQualityWindow, onItemClick, q=" + quality);
            if (quality <= 100 && quality >= 0 && fragment.videoController != null) {
                fragment.videoController.setVideoQuality(quality);
            }
            popupWindow.dismiss();
        }
    }
