package com.garviza.video.plugin.video.fragment;

import com.garviza.foundation.logger.Log;
import com.zendanor.video.settings.command.CommandHelper;

class CommandResultListener implements CommandHelper.CommandCallback {
        final VideoControlFragment fragment;

        CommandResultListener(VideoControlFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onCmdFail(final int action, Object object) {
            // Any failed command clears open mode and hides the HDR row, whatever the action.
            fragment.isOpenMode = false;
            fragment.ll_hdr.post(new HideHdrRunnable(this));
            Log.d(VideoControlFragment.TAG, "onCmdFail,cmd:" + action + ",object:" + object);
        }

        @Override
        public void onCmdSuccess(int action, final Object object1) {
            Log.w(VideoControlFragment.TAG, "onCmdSuccess cmd=" + action + ",object=" + object1);
            // On success only action 20 is handled. Its result value is passed unchanged to
            // OpenModeRunnable.
            if (action == 20) {
                fragment.ll_hdr.post(new OpenModeRunnable(this,object1));
            }
        }
    }
