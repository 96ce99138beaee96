/*
 * Listener for the portrait rocker. Each direction change is gated by the device's online state
 * and by the calibration flag given at construction, then sent as a PTZ command to the sibling
 * player fragment. Ending the drag always sends the centre direction.
 */
package com.garviza.video.plugin.video.fragment;

import com.garviza.video.plugin.R;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.zendanor.video.base.context.BaseApplication;
import com.zendanor.video.util.ToastUtil;
import com.fenravio.libijkplayer.widget.RockerView;

/**
 * The portrait rocker: moves the camera while the device is online and not calibrating, through
 * the player fragment (flip-aware, PlayerManager); the end of the drag sends STOP.
 */
class RockerDirectionListener implements RockerView.OnRockerListener {
    final FunctionFragment fragment;
    /**
     * This value is read once when the listener is built and used for every move that follows.
     */
    final boolean calibrating;

    RockerDirectionListener(FunctionFragment fragment, boolean calibrating) {
        this.fragment = fragment;
        this.calibrating = calibrating;
    }

    private void send(RockerView.Direction direction) {
        // The player is looked up by tag in the parent fragment manager on every send; when it is
        // not attached, nothing is sent.
        VideoPlayerFragment player = (VideoPlayerFragment) fragment.getParentFragmentManager().findFragmentByTag("fragment_player");
        if (player != null) {
            player.sendPtzCommand(direction);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDirectionChanged(RockerView.Direction direction) {
        // Offline shows the online-type tip, calibrating shows a toast, and only otherwise is the
        // direction sent.
        if (fragment.device.getOnlineType() != OnlineType.ONLINE) {
            fragment.showOnlineTip(fragment.device.getOnlineType());
        } else if (calibrating) {
            ToastUtil.showToast(BaseApplication.mContext, R.string.setting_pan_tilt_calibrating_calibrating);
        } else {
            send(direction);
        }
    }

    @Override
    public void onFinish() {
        // Centre is sent without the online and calibration checks, so the release always reaches
        // the player when it is attached.
        send(RockerView.Direction.DIRECTION_CENTER);
    }
}
