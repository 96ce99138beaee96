/*
 * Handles the player's command results for the HDR indicator. A failed command clears isOpenMode
 * and posts HideHdrRunnable to ll_hdr. A successful GET_SENSOR_MODE posts OpenModeRunnable with
 * the returned value. Posting to the view makes the UI change run on that view's thread rather
 * than the callback's thread.
 */
package com.garviza.video.plugin.video.fragment;

import com.garviza.foundation.logger.Log;
import com.fenravio.libijkplayer.CommandType;
import com.fenravio.libijkplayer.listener.ControlListener;

class CommandResultListener implements ControlListener {
        final VideoControlFragment fragment;

        CommandResultListener(VideoControlFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onCmdFail(final CommandType action, Object object) {
            // The flag is cleared at once, while the indicator is hidden later, when the posted
            // runnable runs.
            fragment.isOpenMode = false;
            fragment.ll_hdr.post(new HideHdrRunnable(this));
            Log.d(VideoControlFragment.TAG, "onCmdFail,cmd:" + action + ",object:" + object);
        }

        @Override
        public void onCmdSuccess(CommandType action, final Object object1) {
            Log.w(VideoControlFragment.TAG, "onCmdSuccess cmd=" + action + ",object=" + object1);
            // On success only GET_SENSOR_MODE (the HDR mode) is handled. Its result value is passed unchanged to
            // OpenModeRunnable.
            if (action == CommandType.GET_SENSOR_MODE) {
                fragment.ll_hdr.post(new OpenModeRunnable(this,object1));
            }
        }
    }
