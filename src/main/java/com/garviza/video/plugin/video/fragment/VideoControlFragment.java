/*
 * Drives the overlay above the live picture. onCreateView binds the views and wires the clicks.
 * The host then calls setFragmentCallback and, once the device is loaded, initControls. After that
 * it pushes playback events (play start and success, unstable network, record start and stop,
 * record time, traffic) that switch one status label and the record-time rows. Talk, record and
 * screenshot clicks go to the FunctionCallback, while confirming mobile data restarts live in the
 * sibling player fragment. The orientation decides which of each portrait and landscape view pair
 * is shown.
 */
package com.garviza.video.plugin.video.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.VelravikApplication;

import com.fenravio.libijkplayer.CmdUtils;
import com.fenravio.libijkplayer.PlayerManager;
import com.fenravio.libijkplayer.widget.RockerView;
import com.garviza.foundation.logger.Log;
import com.garviza.video.plugin.R;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.SHA256Util;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.controller.TrafficMonitorHelper;
import com.zendanor.video.device.videotype.BaseVideoFragment;
import com.zendanor.video.util.CloudTipUtil;
import com.zendanor.video.util.PrefUtil;
import com.zendanor.video.util.ToastUtil;

/**
 * The control pane over the live picture of the PTZ screen (tag "fragment_video_control"): status
 * line (loading, offline, unstable network), mobile-data tip, cloud tip, record time, traffic, and
 * the landscape bar with talk, record, screenshot and the PTZ rocker. Actions go to the host's
 * FunctionCallback; the rocker drives the camera through the player fragment.
 */
public class VideoControlFragment extends BaseVideoFragment implements View.OnClickListener {
    static final String TAG = "VideoControlFragment";

    /**
     * Set through setFragmentCallback; while it is null, onClick logs and drops talk, record and
     * screenshot clicks.
     */
    FunctionCallback callback;
    View ll_hdr, landBar, cloudTip, mobileTip, recordLayout, landRecordLayout;
    TextView tvStatus, tvMobileTip, tvCloudTip, tvCloudAction, tvRecordTime, tvLandRecordTime, trafficTv, LSTrafficTv;
    ImageView ivCloudTip, ivLandTalk, ivLandRecord, ivLandScreenshot;
    RockerView rockerView;
    /**
     * Created on the first successful play and reused afterwards; onPause stops it.
     */
    TrafficMonitorHelper trafficMonitor;
    final PtzController ptzController = new PtzController();
    long rockerStartTime;
    /**
     * hasVideoCtrlPermission starts true and is recomputed in initControls; functionsEnabled
     * mirrors the last setFunctionsEnabled call so that setCaptureExpired cannot re-enable
     * screenshot while functions are off.
     */
    boolean hasVideoCtrlPermission = true, isOpenMode, isHideBtn, functionsEnabled;
    /** Shows the camera's HDR mode (ll_hdr); the player's command listener hands it the sensor-mode results. */
    final CommandResultListener commandResultListener = new CommandResultListener(this);

    /** Sends the rocker's directions through the player fragment (flip-aware, PlayerManager). */
    final class PtzController {
        /**
         * Does nothing when the player fragment is not attached or no device is given.
         */
        void sendDirection(Device device, RockerView.Direction direction) {
            VideoPlayerFragment player = playerFragment();
            if (player != null && device != null) {
                player.sendPtzCommand(direction);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.hq_fragment_video_control, container, false);
        // rootView is kept because setDisplayFlags hides the whole pane through it.
        rootView = v;
        ll_hdr = v.findViewById(R.id.ll_hdr);
        landBar = v.findViewById(R.id.ll_land_control);
        cloudTip = v.findViewById(R.id.rl_cloud_tip);
        mobileTip = v.findViewById(R.id.rl_mobile_tip);
        recordLayout = v.findViewById(R.id.ll_record_time);
        landRecordLayout = v.findViewById(R.id.ll_land_record_time);
        tvStatus = v.findViewById(R.id.tv_play_status);
        tvMobileTip = v.findViewById(R.id.tv_mobile_tip);
        tvCloudTip = v.findViewById(R.id.tv_cloud_tip);
        tvCloudAction = v.findViewById(R.id.tv_cloud_tip_action);
        ivCloudTip = v.findViewById(R.id.iv_cloud_tip);
        tvRecordTime = v.findViewById(R.id.tv_record_time);
        tvLandRecordTime = v.findViewById(R.id.tv_land_record_time);
        trafficTv = v.findViewById(R.id.tv_traffic);
        LSTrafficTv = v.findViewById(R.id.tv_land_traffic);
        ivLandTalk = v.findViewById(R.id.iv_land_talk);
        ivLandRecord = v.findViewById(R.id.iv_land_record);
        ivLandScreenshot = v.findViewById(R.id.iv_land_screenshot);
        rockerView = v.findViewById(R.id.land_rocker_view);
        // One listener serves all five buttons; onClick tells them apart by id.
        for (int id : new int[]{R.id.iv_land_talk, R.id.iv_land_record, R.id.iv_land_screenshot,
                R.id.tv_mobile_play, R.id.iv_cloud_tip_close}) {
            v.findViewById(id).setOnClickListener(this);
        }
        // Orientation is applied at creation too, so the landscape bar matches a rotation that
        // happened before the view existed.
        applyOrientation(getResources().getConfiguration().orientation);
        return v;
    }

    public void setFragmentCallback(FunctionCallback callback) {
        this.callback = callback;
    }

    /** Called once the host has loaded the device. */
    public void initControls() {
        // deviceId must already be set; refreshControls, called below, handles a null device.
        device = DeviceCache.getInstance().getDevice(deviceId);
        // In smarthome builds only non-shared devices grant control; otherwise the account must be
        // the owner.
        hasVideoCtrlPermission = VelravikApplication.isSmarthome() ? !DeviceHelper.isShareDevice(device)
                : VelravikApplication.get().isOwner();
        rockerView.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_STATE_CHANGE);
        rockerView.setHasControlPermission(hasVideoCtrlPermission);
        // Calibration is read once here and handed to the rocker listener.
        rockerView.setOnDirectionListener(RockerView.DirectionMode.DIRECTION_4_ROTATE_45,
                new RockerStateListener(this, DeviceHelper.isCalibrating()));
        refreshControls();
    }

    VideoPlayerFragment playerFragment() {
        return (VideoPlayerFragment) getParentFragmentManager().findFragmentByTag("fragment_player");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The cellular confirmation is stored app-wide before the tip is hidden and live is
        // restarted through the player fragment.
        if (id == R.id.tv_mobile_play) {
            VelravikApplication.get().setCellularPlayConfirmed(true);
            hideMobileTip();
            VideoPlayerFragment player = playerFragment();
            if (player != null) {
                player.startLive2();
            }
        } else if (id == R.id.iv_cloud_tip_close) {
            // The dismissal time is stored under the hashed device id plus a suffix, so each
            // device's cloud tip is dismissed separately.
            PrefUtil.put("YUN_DISMISS", SHA256Util.getSHA256(deviceId) + CloudTipUtil.KEY_SUFFIX, System.currentTimeMillis());
            setCloudTipVisible(false);
        } else if (callback == null) {
            Log.e(TAG, "callback is null");
        } else if (id == R.id.iv_land_talk) {
            callback.talk(true);
        } else if (id == R.id.iv_land_record) {
            // Both branches end in callback.record(); the check only routes a fresh start through
            // startRecording.
            if (callback.isRecording()) {
                callback.record();
            } else {
                startRecording();
            }
        } else if (id == R.id.iv_land_screenshot) {
            callback.screenshot();
        }
    }

    void startRecording() {
        if (callback != null) {
            callback.record();
        }
    }

    void showOnlineTypeTip(OnlineType onlineType) {
        // SLEEP and SUSPEND get the closing text; every other type gets the offline text.
        ToastUtil.showToast(getContext(), onlineType == OnlineType.SLEEP || onlineType == OnlineType.SUSPEND
                ? R.string.dev_closing2 : R.string.dev_offline_tip);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientation(newConfig.orientation);
    }

    private void applyOrientation(int orientation) {
        // Stored in the base-class field that onRecordStart reads later.
        this.orientation = orientation;
        boolean land = orientation == Configuration.ORIENTATION_LANDSCAPE;
        landBar.setVisibility(land ? View.VISIBLE : View.GONE);
        // The record rows are swapped only while one of them is showing, so rotating when not
        // recording reveals neither.
        if (recordLayout.getVisibility() == View.VISIBLE || landRecordLayout.getVisibility() == View.VISIBLE) {
            recordLayout.setVisibility(land ? View.GONE : View.VISIBLE);
            // After this block, the traffic label belonging to the orientation not in use is
            // hidden, and the current one keeps its visibility.
            landRecordLayout.setVisibility(land ? View.VISIBLE : View.GONE);
        }
        (land ? trafficTv : LSTrafficTv).setVisibility(View.GONE);
    }

    private void setStatus(int textRes) {
        // 0 means no status: the label is hidden and its previous text is left in place.
        tvStatus.setVisibility(textRes == 0 ? View.GONE : View.VISIBLE);
        if (textRes != 0) {
            tvStatus.setText(textRes);
        }
    }

    public void setCloudTipVisible(boolean visible) {
        cloudTip.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showCloudTip(int textRes, int colorRes, int actionRes, int iconRes) {
        tvCloudTip.setText(textRes);
        // requireContext throws when the fragment is detached, so this must run while attached.
        tvCloudTip.setTextColor(ContextCompat.getColor(requireContext(), colorRes));
        tvCloudAction.setText(actionRes);
        ivCloudTip.setImageResource(iconRes);
        setCloudTipVisible(true);
    }

    public void setTalkState(boolean talking, boolean enabled) {
        ivLandTalk.setSelected(talking);
        ivLandTalk.setEnabled(enabled);
        // A disabled talk button is dimmed to half opacity.
        ivLandTalk.setAlpha(enabled ? 1.0f : 0.5f);
    }

    public void setTalkActive(boolean talking) {
        setTalkState(talking, true);
    }

    public void setTalkPaused(boolean paused) {
        // Only the alpha changes; the enabled and selected states stay as they were.
        ivLandTalk.setAlpha(paused ? 0.5f : 1.0f);
    }

    public void setFunctionsEnabled(boolean enabled) {
        functionsEnabled = enabled;
        // The rocker is switched together with the three landscape buttons.
        for (View v : new View[]{ivLandTalk, ivLandRecord, ivLandScreenshot, rockerView}) {
            v.setEnabled(enabled);
            v.setAlpha(enabled ? 1.0f : 0.5f);
        }
    }

    public void showMobileTip() {
        tvMobileTip.setText(R.string.mobile_traffic_tip);
        mobileTip.setVisibility(View.VISIBLE);
        // The status label is cleared while the mobile-data tip is up.
        setStatus(0);
    }

    public void showMobileTrafficTip() {
        showMobileTip();
    }

    public void hideMobileTip() {
        mobileTip.setVisibility(View.GONE);
    }

    public void hideLoading() {
        // The status is hidden only if it still reads "loading", so an offline or unstable message
        // set in between is kept.
        if (tvStatus.getText().toString().equals(getString(R.string.video_loading))) {
            setStatus(0);
        }
    }

    public void onPlayStart() {
        setStatus(R.string.video_loading);
    }

    /** Live plays: its data rate, counted by PlayerManager, shows on the traffic label as on the IPC screen. */
    public void onPlaySuccess() {
        setStatus(0);
        // Requests the camera's sensor mode on every successful start.
        CmdUtils.getSensorMode(deviceId);
        if (trafficMonitor == null) {
            trafficMonitor = new TrafficMonitorHelper(getContext(), deviceId);
        }
        // The monitor is registered with the player manager on every start, and its callback
        // forwards the text to showTraffic.
        PlayerManager.getInstance(getContext()).setTrafficMonitor(trafficMonitor);
        trafficMonitor.startMonitor(deviceId, (id, text, fps) -> showTraffic(text));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Guarded because the monitor exists only after a first successful play.
        if (trafficMonitor != null) {
            trafficMonitor.stopMonitor(deviceId);
        }
    }

    public void showUnstable() {
        setStatus(R.string.network_unstable);
    }

    public void onRecordStart() {
        ivLandRecord.setSelected(true);
        // The shown time is reset to 0 ms before the rows appear.
        updateRecordTime(0L);
        boolean land = orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Only the row that matches the current orientation is shown.
        recordLayout.setVisibility(land ? View.GONE : View.VISIBLE);
        landRecordLayout.setVisibility(land ? View.VISIBLE : View.GONE);
    }

    public void onRecordStop() {
        ivLandRecord.setSelected(false);
        recordLayout.setVisibility(View.GONE);
        landRecordLayout.setVisibility(View.GONE);
    }

    /** Record time in ms. */
    public void updateRecordTime(Long timeMs) {
        // Posted to the label's queue, so callers off the UI thread can use it.
        tvRecordTime.post(new RecordTimeRunnable(this, timeMs));
    }

    /** Traffic text (e.g. "120KB/s") for the current orientation's label. */
    public void showTraffic(String text) {
        trafficTv.post(new TrafficTextRunnable(this, text));
    }

    public void setDisplayFlags(boolean isRecordEnabled, boolean isRecordVideoEnabled, boolean isLiveEnabled,
                                boolean isCaptureEnabled, boolean isTalkEnabled) {
        ivLandRecord.setVisibility(isRecordEnabled && isRecordVideoEnabled ? View.VISIBLE : View.GONE);
        ivLandScreenshot.setVisibility(isCaptureEnabled ? View.VISIBLE : View.GONE);
        ivLandTalk.setVisibility(isTalkEnabled ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the pane's space in the layout when live is off.
        rootView.setVisibility(isLiveEnabled ? View.VISIBLE : View.INVISIBLE);
    }

    public void setCaptureExpired(boolean expired) {
        // A capture that has not expired is enabled only while functions are enabled; the alpha
        // depends on expiry alone.
        ivLandScreenshot.setEnabled(!expired && functionsEnabled);
        ivLandScreenshot.setAlpha(expired ? 0.5f : 1.0f);
    }

    /** Re-reads the device (after a device listener change) and shows its state. */
    public void refreshControls() {
        device = DeviceCache.getInstance().getDevice(deviceId);
        // A missing device is handled like an online one: the status is reset and the controls'
        // enabled state is left as it was.
        if (device == null || device.getOnlineType() == OnlineType.ONLINE) {
            resetStatus();
        } else {
            showOffline();
        }
    }

    public void resetStatus() {
        setStatus(0);
        hideMobileTip();
    }

    public void showOnline() {
        resetStatus();
        setFunctionsEnabled(true);
    }

    public void showOffline() {
        hideMobileTip();
        // SLEEP and SUSPEND show the closing text, as in showOnlineTypeTip; any other non-online
        // type shows the offline text.
        setStatus(device != null && (device.getOnlineType() == OnlineType.SLEEP
                || device.getOnlineType() == OnlineType.SUSPEND) ? R.string.dev_closing2 : R.string.dev_offline_tip);
        setFunctionsEnabled(false);
    }
}
