/*
 * Turns joystick events into pan-tilt commands for the fragment's device. A direction is sent only
 * when the device is online and no calibration is running; otherwise a tip or toast is shown. The
 * calibrating flag is fixed when the listener is built, so a new listener is needed when it
 * changes. Release is held back until at least 200 ms after the last direction was sent.
 */
package com.garviza.video.plugin.video.fragment;

import com.garviza.foundation.logger.Log;
import com.garviza.video.plugin.R;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.zendanor.video.base.context.BaseApplication;
import com.zendanor.video.util.ToastUtil;
import com.fenravio.libijkplayer.widget.RockerView;

class RockerStateListener implements RockerView.OnRockerListener {
        final VideoControlFragment fragment;
        final boolean calibrating;

        RockerStateListener(VideoControlFragment fragment, boolean calibrating) {
            this.fragment = fragment;
            this.calibrating = calibrating;
        }

        @Override
        public void onDirectionChanged(RockerView.Direction direction) {
            // An offline or sleeping device gets the fragment's status tip, and no command goes
            // out.
            if (fragment.device.getOnlineType() == OnlineType.ONLINE) {
                if (calibrating) {
                    ToastUtil.showToast(BaseApplication.mContext,
                            R.string.setting_pan_tilt_calibrating_calibrating);
                    return;
                }
                // This timestamp is what onFinish measures the 200 ms hold against.
                fragment.rockerStartTime = System.currentTimeMillis();
                fragment.ptzController.sendDirection(fragment.device, direction);
                Log.i(VideoControlFragment.TAG, "rockerView direction: " + direction.name()
                        + "   rockerStartTime: " + fragment.rockerStartTime);
            } else {
                fragment.showOnlineTypeTip(fragment.device.getOnlineType());
            }
        }

        @Override
        public void onFinish() {
            Log.i(VideoControlFragment.TAG, "rockerView onFinish:  rockerStartTime: "
                    + fragment.rockerStartTime);

            // Example: a release 50 ms after the last direction posts RockerCenterRunnable with a
            // delay of 150 ms. A release at 200 ms or later sends DIRECTION_CENTER at once.
            if (System.currentTimeMillis() - fragment.rockerStartTime < 200) {
                fragment.rockerView.postDelayed(new RockerCenterRunnable(this), 200L - (System.currentTimeMillis() - fragment.rockerStartTime));
            } else {
                fragment.ptzController.sendDirection(fragment.device, RockerView.Direction.DIRECTION_CENTER);
                Log.i(VideoControlFragment.TAG, "rockerView onFinish: DIRECTION_CENTER");
            }
        }

        @Override
        public void onStart() {
            // Only shows a toast; the gesture itself is not stopped here.
            if (!fragment.hasVideoCtrlPermission) {
                ToastUtil.showToast(fragment.getActivity(), R.string.no_share_video_ctrl_permission);
            }
        }
    }
