/*
 * Routes string-keyed events from the cloud and SD record views into IpcVideoFragment's player and
 * time ruler. onCommunicate stores the event argument in the fragment's sdDateData or
 * cloudDateData, hides the cloud-not-open views, and then either redraws the ruler or starts SD,
 * cloud or clip playback. Before starting playback it checks whether an active recording or talk
 * would be interrupted. If so, it shows a break dialog and hands the pending step to a listener
 * object instead. onShowLoading applies the same guard to loading or seeking, and the cloud paths
 * report timing through SmarthomeManager2 in smarthome mode.
 */
package com.garviza.video.plugin.ipcvideo;

import android.view.View;

import app.VelravikApplication;

import com.garviza.foundation.logger.Log;
import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.util.CloudPlayListener;
import com.velravik.player.entity.SdRecord;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.cloud.ServiceRecordType;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.zendanor.video.cloud.model.CloudDeviceInfo;
import com.zendanor.video.sd.model.SdDeviceInfo;
import com.zendanor.video.common.record.TimeRecord;
import com.zendanor.video.widget.timerule.TimeRuleFormatter;
import com.fenravio.libijkplayer.constant.PlayType;
import com.fenravio.libijkplayer.net.NetworkType;
import com.fenravio.libijkplayer.widget.VideoPlayer;
import com.huawei.smarthome.external.devicecontrol.SmarthomeManager2;

import java.util.List;

class CommunicateListener implements CloudPlayListener {
    final IpcVideoFragment fragment;

    CommunicateListener(IpcVideoFragment ipcvideofragment) {
        fragment = ipcvideofragment;
    }

    /**
     * The argument type depends on the key: SdDeviceInfo for the SD keys, CloudDeviceInfo for the
     * cloud ruler and startCloudVideo, a Long time in milliseconds for the message-sign keys, and
     * PushMsg for clips. A mismatched argument fails its cast.
     */
    @Override
    public void onCommunicate(String s, Object obj)
    {
        // flag starts true and is changed only by the cloud playback cases, where it becomes the
        // isMine value they log.
        boolean flag = true;
        Log.w(IpcVideoFragment.TAG, (new StringBuilder()).append("communicate key =").append(s).append(",arg=").append(obj).toString());
        Log.w(IpcVideoFragment.TAG, (new StringBuilder()).append("communicate getPlagType =").append(fragment.video_player.getPlagType()).toString());
        switch (s) {
        case "timeSdcardRulerViewDataChanged":
            fragment.cloud_not_open_stub.setVisibility(View.GONE);
            fragment.cloud_expired_ll.setVisibility(View.GONE);
            fragment.sdDateData = (SdDeviceInfo) obj;
            fragment.sdDateData.getTimeRulerItems();
            // The SD data is always stored, but the ruler is redrawn only while the player is in
            // SD play type. Otherwise control falls to the break and the method ends.
            if (fragment.video_player.getPlagType() == PlayType.SD_PLAYTYPE) {
                Log.w(IpcVideoFragment.TAG, (new StringBuilder()).append("communicate mCurrentDeviceSDInfo =").append(fragment.sdDateData.getTimeRulerItems().size()).toString());
                fragment.invalidateTimeRulerView(fragment.sdDateData.getTimeRulerItems(), 0L, false, fragment.sdDateData.getCurrentScale(), fragment.sdDateData.getCurrentTime());
                return;
            }
            break;

        case "timeCloudRulerViewDataChanged":
            fragment.cloud_not_open_stub.setVisibility(View.GONE);
            fragment.cloud_expired_ll.setVisibility(View.GONE);
            fragment.cloudDateData = (CloudDeviceInfo) obj;
            // Cloud data is applied to the ruler only when it is present and the player is not in
            // SD play type, so SD playback keeps its own ruler.
            if (fragment.cloudDateData != null && fragment.video_player.getPlagType() != PlayType.SD_PLAYTYPE) {
                Log.w(IpcVideoFragment.TAG, "mCurrentCloudDeviceInfo != null ");
                List<TimeRecord> list = fragment.cloudDateData.getTimeRulerItems();
                fragment.mTimeRulerViewTime.setText(TimeRuleFormatter.formatTime(fragment.cloudDateData.getCurrentTime()));
                // The third argument is true only when the device has cloud service and the
                // current record is not an alert record. getCurrentRecord() must be non-null here.
                fragment.invalidateTimeRulerView(list, fragment.cloudDateData.getCurrentRecord().getCreateTime(),
                        fragment.cloudDateData.hasCloudService() && fragment.cloudDateData.getCurrentRecord().getServiceRecordType() != ServiceRecordType.ALERT_RECORD,
                        fragment.cloudDateData.getCurrentScale(), fragment.cloudDateData.getCurrentTime());
                return;
            }
            Log.w(IpcVideoFragment.TAG, "mCurrentCloudDeviceInfo == null ");
            break;

        case "startSDCardVideo":
            fragment.cloud_not_open_stub.setVisibility(View.GONE);
            fragment.cloud_expired_ll.setVisibility(View.GONE);
            fragment.sdDateData = (SdDeviceInfo) obj;
            // Playback starts at once when there is no activity, when neither recording nor
            // talking is on, or when lastPlayState is 2. Otherwise the break dialog is shown and
            // StartSdCardListener holds the pending step. The same guard appears in each playback
            // case.
            if (fragment.getActivity() == null || !fragment.video_player.isRecording() && !fragment.video_player.isTalking() || fragment.lastPlayState == 2) {
                Log.w(IpcVideoFragment.TAG, "onClickItemImage start sdcard ");
                Log.e(IpcVideoFragment.TAG, (new StringBuilder()).append("start time=").append(((SdRecord) fragment.sdDateData.getPlayInfo().getRecords().get(0)).getStartTime()).toString());
                VideoPlayer videoplayer = fragment.video_player;
                String s2 = fragment.deviceId;
                // Playback uses the first record's start time and channel, so the play info must
                // hold at least one SdRecord.
                videoplayer.playSdRecord(s2, fragment.playParams, ((SdRecord) fragment.sdDateData.getPlayInfo().getRecords().get(0)).getStartTime(),
                        ((SdRecord) fragment.sdDateData.getPlayInfo().getRecords().get(0)).getChannelNum());
                fragment.setTrafficMonitor(false);
                return;
            } else
            {
                fragment.showBreakDialog(new StartSdCardListener(this));
                return;
            }

        case "cloudMessageSignNull":
        case "cloudMessageSignNoCloud":
            // This guard is the negation of the one used in the other cases. After either branch
            // the method goes on to the event report and the cloud-state check below rather than
            // returning.
            if (fragment.getActivity() != null && (fragment.video_player.isRecording() || fragment.video_player.isTalking()) && fragment.lastPlayState != 2) {
                fragment.showBreakDialog(new CloudMessageSignListener(this, obj));
            } else {
                // In live play the message is skipped. The player is still stopped, and its play
                // type is cleared only when a network is present.
                if (fragment.video_player.getPlagType() != PlayType.LIVE_PLAY)
                    fragment.video_player.showMessage(fragment.getStringSafe(R.string.no_record_already), "");
                fragment.video_player.stopPlay(fragment.deviceId);
                if (fragment.video_player.getNetworkType() != NetworkType.NETWORK_NONE)
                    fragment.video_player.setPlagType(PlayType.NONE);
                // The return-to-live button is shown from a task posted to its own view, so it
                // runs after the current UI work.
                fragment.tv_return_to_live_fab.post(new ShowLiveFabRunnable(this));
                Log.e(IpcVideoFragment.TAG, "mCloudRecordFragment.goToMsgPic((Long) arg)");
                fragment.cloudFragment.goToMsgPic(((Long) obj).longValue());
            }
            // The elapsed time is measured from the application's stored play start time.
            if (VelravikApplication.isSmarthome()) {
                long l = System.currentTimeMillis() - VelravikApplication.get().getPlayStartTime();
                SmarthomeManager2.getInstance(VelravikApplication.get().getContext()).pluginEvent(VelravikApplication.get().getHostDeviceId(), "1002", 1, l, "-4000180010");
            }
            Device device = DeviceCache.getInstance().getDevice(fragment.deviceId);
            // The not-open views are shown only for an owned device whose cloud data reports no
            // cloud service. A null cloudDateData or device takes the else branch.
            if (fragment.cloudDateData != null && !fragment.cloudDateData.hasCloudService() && device != null && device.isMy()) {
                Log.i(IpcVideoFragment.TAG, "KEY_CLOUD_MESSAGE_SIGN_NO_CLOUD, no cloud, isMy");
                fragment.cloud_not_open_stub.setVisibility(View.VISIBLE);
                fragment.cloud_expired_ll.setVisibility(View.VISIBLE);
                return;
            } else
            {
                fragment.cloud_not_open_stub.setVisibility(View.GONE);
                fragment.cloud_expired_ll.setVisibility(View.GONE);
                // A message from the last three minutes may not have its recording ready yet
                if (System.currentTimeMillis() - ((Long) obj).longValue() < 180000L)
                    fragment.video_player.showMessage(fragment.getStringSafe(R.string.record_prepare), "");
                else
                    fragment.video_player.showMessage(fragment.getStringSafe(R.string.no_record_already), "");
                return;
            }

        case "startCloudVideo":
            fragment.cloudDateData = (CloudDeviceInfo) obj;
            Device device1 = DeviceCache.getInstance().getDevice(fragment.deviceId);
            // In smarthome mode, flag stays true unless the device is unknown or shared. Otherwise
            // it is the application's isOwner() result.
            if (VelravikApplication.isSmarthome()) {
                if (device1 == null || DeviceHelper.isShareDevice(device1))
                    flag = false;
            } else {
                flag = VelravikApplication.get().isOwner();
            }
            Log.w(IpcVideoFragment.TAG, (new StringBuilder()).append(" VelravikApplication.get().isOpenCloud()=").append(VelravikApplication.get().isOpenCloud()).append(",isMine=").append(flag).toString());
            Log.w(IpcVideoFragment.TAG, (new StringBuilder()).append("mCurrentCloudDeviceInfo isClips =").append(fragment.cloudDateData.isClips).append(",playableTimeLen=").append(fragment.cloudDateData.playableTimeLen).toString());
            fragment.cloud_not_open_stub.setVisibility(View.GONE);
            fragment.cloud_expired_ll.setVisibility(View.GONE);
            // The cloud views are hidden before the guard, so they stay hidden even when the break
            // dialog is shown.
            if (fragment.getActivity() == null || !fragment.video_player.isRecording() && !fragment.video_player.isTalking() || fragment.lastPlayState == 2) {
                fragment.setTrafficMonitor(false);
                fragment.function_controller_view.setBtnEnable(false);
                // The third playCloudRecord argument is true only when cloud is not open and flag
                // is true, for example an owner without open cloud. It is false for a non-owner or
                // whenever cloud is open.
                if (VelravikApplication.get().isOpenCloud() || !flag) {
                    fragment.video_player.playCloudRecord(fragment.deviceId, (CloudRecordPlayInfo) fragment.cloudDateData.getPlayInfo().getRecords().get(0), false, fragment.cloudDateData.isClips, fragment.cloudDateData.playableTimeLen, flag);
                } else {
                    fragment.video_player.playCloudRecord(fragment.deviceId, (CloudRecordPlayInfo) fragment.cloudDateData.getPlayInfo().getRecords().get(0), true, fragment.cloudDateData.isClips, fragment.cloudDateData.playableTimeLen, flag);
                }
                // In smarthome mode the success event is sent and the method returns. Otherwise
                // the break below ends it the same way.
                if (VelravikApplication.isSmarthome()) {
                    long elapsed = System.currentTimeMillis() - VelravikApplication.get().getPlayStartTime();
                    SmarthomeManager2.getInstance(VelravikApplication.get().getContext()).pluginEvent(VelravikApplication.get().getHostDeviceId(), "1002", 0, elapsed, "0");
                    return;
                }
            } else
            {
                // The owner result computed above is passed to StartCloudVideoListener along with
                // the deferred step.
                fragment.showBreakDialog(new StartCloudVideoListener(this, flag));
                return;
            }
            break;

        case "startCloudClipsVideo":
            fragment.cloud_not_open_stub.setVisibility(View.GONE);
            fragment.cloud_expired_ll.setVisibility(View.GONE);
            // The argument must be a PushMsg. Its scale and time overwrite those in cloudDateData,
            // which must already be set by an earlier cloud event.
            PushMsg msg = (PushMsg) obj;
            if (fragment.getActivity() == null || !fragment.video_player.isRecording() && !fragment.video_player.isTalking() || fragment.lastPlayState == 2) {
                fragment.cloudDateData.setCurrentScale(msg.getTimeRulerViewScaleFactor());
                fragment.cloudDateData.setCurrentTime(msg.getTimeRulerViewCurrentTime());
                // flag is computed with the same rule as in startCloudVideo, but only on the
                // direct-play path; the dialog path passes only the message.
                Device device2 = DeviceCache.getInstance().getDevice(fragment.deviceId);
                if (VelravikApplication.isSmarthome()) {
                    if (device2 == null || DeviceHelper.isShareDevice(device2))
                        flag = false;
                } else {
                    flag = VelravikApplication.get().isOwner();
                }
                Log.w(IpcVideoFragment.TAG, (new StringBuilder()).append("VelravikApplication.get().isOpenCloud()=").append(VelravikApplication.get().isOpenCloud()).append(",isMine=").append(flag).toString());
                // As with cloud records, the last playCloudClip argument is true only for an owner
                // whose cloud is not open.
                if (VelravikApplication.get().isOpenCloud() || !flag)
                {
                    fragment.video_player.playCloudClip(fragment.deviceId, msg, false);
                } else
                {
                    Log.w("IpcVideoFragment", (new StringBuilder()).append("getCurrentScale() =").append(msg.getTimeRulerViewScaleFactor()).append(",getCurrentTime()=").append(msg.getTimeRulerViewCurrentTime()).toString());
                    fragment.video_player.playCloudClip(fragment.deviceId, msg, true);
                }
                // Here setTrafficMonitor(false) runs after play starts, and the
                // function_controller_view buttons are left as they are.
                fragment.setTrafficMonitor(false);
                if (VelravikApplication.isSmarthome()) {
                    long elapsed = System.currentTimeMillis() - VelravikApplication.get().getPlayStartTime();
                    SmarthomeManager2.getInstance(VelravikApplication.get().getContext()).pluginEvent(VelravikApplication.get().getHostDeviceId(), "1002", 0, elapsed, "0");
                    return;
                }
            } else
            {
                fragment.showBreakDialog(new StartCloudClipsListener(this, msg));
                return;
            }
            break;

        default:
            break;
        }
    }

    /**
     * The start time is stored in cloudRecordStartTime before the guard, so it is kept even when
     * the break dialog defers the step. A negative value means show loading; zero or more is a
     * seek position for the cloud fragment.
     */
    @Override
    public void onShowLoading(boolean flag, long l)
    {
        Log.w(IpcVideoFragment.TAG, (new StringBuilder()).append("showSPlayerLoading =").append(flag).append(",createTime=").append(l).toString());
        fragment.cloudRecordStartTime = l;
        if (fragment.getActivity() == null || !fragment.video_player.isRecording() && !fragment.video_player.isTalking() || fragment.lastPlayState == 2) {
            if (l < 0L)
                fragment.video_player.showLoading();
            else
                fragment.cloudFragment.seekTo(l);
        } else
        {
            // PlaybackSeekListener carries the same time, so the confirmed dialog applies the same
            // negative-or-seek rule.
            fragment.showBreakDialog(new PlaybackSeekListener(this, l));
        }
    }
}
