/*
 * Turns joystick gestures into pan-tilt commands for the device of SpecialVideoFragment. It checks
 * the online state, the control permission and the reverse flag before sending a direction. The
 * time of the last sent direction is kept in rockerStartTime so that onFinish can hold short
 * presses.
 */
package com.garviza.video.plugin.ipcvideo;

import com.garviza.foundation.logger.Log;
import com.garviza.video.plugin.R;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.zendanor.video.base.context.BaseApplication;
import com.zendanor.video.util.ToastUtil;
import com.fenravio.libijkplayer.widget.RockerView;

class SpecialRockerListener implements RockerView.RockerListener {
    final SpecialVideoFragment fragment;
    /**
     * Set when the listener is built. While true, every direction change shows the calibrating
     * toast and sends nothing.
     */
    final boolean reverse;

    SpecialRockerListener(SpecialVideoFragment specialVideoFragment, boolean z) {
        this.fragment = specialVideoFragment;
        this.reverse = z;
    }

    @Override // com.fenravio.libijkplayer.widget.RockerView.RockerListener
    public void onStart() {
        // Only warns here. The actual block on commands happens in onDirectionChanged.
        if (!this.fragment.hasCtrlPermission) {
            ToastUtil.show(this.fragment.getActivity(), R.string.no_share_video_ctrl_permission);
        }
    }

    @Override // com.fenravio.libijkplayer.widget.RockerView.RockerListener
    public void onDirectionChanged(RockerView.Direction direction) {
        if (this.fragment.device.getOnlineType() != OnlineType.ONLINE) {
            SpecialVideoFragment.showOfflineTip(this.fragment, this.fragment.device.getOnlineType());
        } else if (!this.fragment.hasCtrlPermission) {
            // Without control permission nothing is sent; onStart already showed the warning.
            Log.i("SpecialVideoFragment", "rockerView direction ignored: no control permission");
        } else if (this.reverse) {
            ToastUtil.show(BaseApplication.appContext, R.string.setting_pan_tilt_calibrating_calibrating);
        } else {
            // rockerStartTime changes only when a direction is really sent. If nothing was sent,
            // it still holds an older time, so onFinish usually centres at once.
            this.fragment.rockerStartTime = System.currentTimeMillis();
            this.fragment.rockerPresenter.sendDirection(this.fragment.device, direction);
            Log.i("SpecialVideoFragment", "rockerView direction: " + direction.name() + "   rockerStartTime: " + this.fragment.rockerStartTime);
        }
    }

    @Override // com.fenravio.libijkplayer.widget.RockerView.RockerListener
    public void onFinish() {
        Log.i("SpecialVideoFragment", "rockerView onFinish:  rockerStartTime: " + this.fragment.rockerStartTime);
        // Keep a short press alive for at least 200 ms before centering
        if (System.currentTimeMillis() - this.fragment.rockerStartTime < 200) {
            // Example: a direction sent at 1000 ms and released at 1120 ms gives 120 ms elapsed,
            // so RockerCenterRunnable is posted 80 ms later instead of centring now.
            this.fragment.handler.postDelayed(new RockerCenterRunnable(this), 200 - (System.currentTimeMillis() - this.fragment.rockerStartTime));
            return;
        }
        SpecialVideoFragment specialVideoFragment = this.fragment;
        // This centre command is sent without the online, permission or reverse checks that guard
        // directions.
        specialVideoFragment.rockerPresenter.sendDirection(specialVideoFragment.device, RockerView.Direction.DIRECTION_CENTER);
        Log.i("SpecialVideoFragment", "rockerView onFinish: DIRECTION_CENTER");
    }
}
