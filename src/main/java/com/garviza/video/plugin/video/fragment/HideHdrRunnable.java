/*
 * Hides the fragment's HDR indicator; CommandResultListener posts it after a failed command.
 */
package com.garviza.video.plugin.video.fragment;

import android.view.View;

class HideHdrRunnable implements Runnable{
        final CommandResultListener onw;

        HideHdrRunnable(CommandResultListener onw) {
            this.onw = onw;
        }

        @Override
        public void run() {
            onw.fragment.ll_hdr.setVisibility(View.GONE);
        }
    }
