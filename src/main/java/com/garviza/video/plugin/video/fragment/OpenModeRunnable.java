/*
 * Applies a GET_SENSOR_MODE result to the HDR indicator on the UI thread. The result must be an
 * Integer. 0 hides the indicator and clears isOpenMode. 1 sets isOpenMode and shows the indicator
 * unless the fragment's buttons are hidden. Any other number changes nothing.
 */
package com.garviza.video.plugin.video.fragment;

import android.view.View;

import com.garviza.foundation.logger.Log;

class OpenModeRunnable implements Runnable {
        final CommandResultListener owner;
        final Object value;

         OpenModeRunnable(CommandResultListener owner,Object value) {
            this.owner = owner;
            this.value = value;
        }

        @Override
        public void run() {
            if ((Integer) value == 0) {
                owner.fragment.ll_hdr.setVisibility(View.GONE);
                owner.fragment.isOpenMode = false;
            } else if ((Integer) value == 1) {
                Log.d(VideoControlFragment.TAG, "OPEN_MODE, isHideBtn = " + owner.fragment.isHideBtn);
                // With isHideBtn set, the mode is still recorded as open; only the indicator stays
                // hidden.
                if (!owner.fragment.isHideBtn) {
                    owner.fragment.ll_hdr.setVisibility(View.VISIBLE);
                }
                owner.fragment.isOpenMode = true;
            }
        }
    }
