/*
 * Drives one SPlayer view for live cameras, NVR/DVR channels, cloud clips, SD-card clips and local
 * recordings. It builds the device list from DeviceCache and resolves the current Device and
 * VideoDevice through prepareData. It builds the UniqueId key that identifies the stream to the
 * player, then forwards play, audio, talk, record, capture and seek requests under that key. The
 * player's state callbacks come back here; they update the VideoDevice state and are passed on to
 * the outer listener. Data setters such as setId or setCloudRecordData, then prepare, must run
 * before startVideo, because prepare is what assigns uniqueId for the chosen source. The class
 * also sends quality and flip commands through the device SDK and polls the watcher count every
 * three seconds.
 */
package com.zendanor.video.device.model.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.VelravikApplication;

import com.velravik.player.SPlayer;
import com.velravik.player.Utils;
import com.velravik.player.content.RecordCallback;
import com.velravik.player.content.UniqueId;
import com.velravik.player.entity.ChannelDevice;
import com.velravik.player.entity.CloudRecordDevice;
import com.velravik.player.entity.LocalRecord;
import com.velravik.player.entity.MultiChannelDevice;
import com.velravik.player.entity.SdRecord;
import com.velravik.player.entity.SdRecordDevice;
import com.velravik.player.listener.MediaState;
import com.velravik.player.listener.OnConnectListener;
import com.velravik.player.listener.OnDoubleClickListener;
import com.velravik.player.listener.OnMediaStateChangedListener;
import com.velravik.player.listener.OnSingleClickListener;
import com.velravik.player.window.ScreenType;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.device.constant.FlipType;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.GetBaseInfoRequest;
import com.velravik.sdk.device.service.request.GetFlipRequest;
import com.velravik.sdk.device.service.request.SetFlipRequest;
import com.velravik.sdk.device.service.request.SetVideoRequest;
import com.velravik.sdk.device.service.response.GetBaseInfoResponse;
import com.velravik.sdk.device.service.response.GetConnecitonInfoResponse;
import com.velravik.sdk.device.service.response.GetFlipResponse;
import com.velravik.sdk.device.service.response.SetVideoResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.cloud.CloudRecordStorageType;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.ContextUtil;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.sdk.utils.SHA256Util;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.controller.DevicePlayHelper;
import com.velravik.video.controller.TrafficMonitorHelper;
import com.zendanor.video.device.bean.VideoDevice;
import com.zendanor.video.device.constant.VideoDataType;
import com.zendanor.video.device.listener.OnWatcherCountListener;
import com.zendanor.video.device.model.ControlManager;
import com.zendanor.video.preference.GlobalPrefs;
import com.zendanor.video.util.FileUtils;
import com.zendanor.video.util.ToastUtil;
import com.fenvaren.ddp.AudioRouteManager;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The four listener interfaces are registered on the player by setListener in the constructor, so
 * every media-state, click and connect callback of the given SPlayer lands in this instance. The
 * inherited fields device, id, uniqueId and currentVideoDevice hold the current target, and most
 * control methods re-resolve it through prepareData before calling the player.
 */
public class VideoControlManager extends ControlManager
        implements OnMediaStateChangedListener,
            OnSingleClickListener,
            OnDoubleClickListener,
            OnConnectListener {
    /**
     * Key prefix read by setPlayDeviceToUp. The full key appends "_1" to "_4" and then the
     * platform user id, so each signed-in user has separate saved device ids for screen slots two
     * to five of the ordering.
     */
    public static final String FOUR_VIDEO_DEVICE_ID = "Four_video_device_id";
    /**
     * Alias prefix for the four placeholder devices that initPlay builds for the four-screen
     * layout; the loop index 0 to 3 is appended to it.
     */
    public static final String STRING = "这是虚构的device";
    /**
     * Id prefix for the same placeholders, which gives the ids "4444-0" to "4444-3", so the four
     * entries stay distinct in the player source.
     */
    public static final String STRING1 = "4444-";
    /**
     * Set to a non-null marker only by a record start in clickRecord, and cleared by the stop
     * branch or by onVideoStateChanged. A non-null value tells onVideoStateChanged that a
     * user-started recording should end once the video leaves RUNNING.
     */
    String clickRecordState = null;
    /**
     * recordFilePath is the target of the latest recording; it is reused for the thumbnail name
     * and for the gallery scan after recording stops. capturePath is the last path given to
     * capture(String, boolean, boolean), and onCaptureStateChanged reports it back.
     */
    private String recordFilePath, capturePath;
    /**
     * The headset broadcast receiver is registered when audio or local-record playback starts. It
     * is unregistered on stopAudio, on the RECORD stop path and when audio reports IDLE.
     */
    private AudioRouteManager mAudioRouteManager;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs this manager. Message 0 captures a thumbnail using the "thumbPath" and
     * "uniqueId" entries of its data bundle; message 1 sets the cancel flag from arg1.
     */
    @SuppressLint("HandlerLeak")
    private Handler snapHandler = new Handler() {
        // Changes only through what=1 messages. After unbindData or stopVideo(boolean, boolean)
        // set it to true, any later what=0 capture request is dropped.
        boolean isCancel;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (!isCancel) {
                        String path = msg.getData().getString("thumbPath");
                        UniqueId uniqueId = (UniqueId) msg.getData().getSerializable("uniqueId");
                        // Both flags are true here, which differs from capture(), where
                        // is_Thumbnail is false and isNeedEdit is true.
                        sPlayer.capture(uniqueId, path, true, true);
                    }
                    break;
                case 1:
                    // Messages run in queue order, so a cancel posted by unbindData does not stop
                    // a what=0 message that was already queued ahead of it.
                    isCancel = msg.arg1 == 1;
                    break;
            }
        }

    };
    /**
     * Holds either the one-off base-info request or the repeating poll from doWatcherCount.
     * startMonitorWatcher unsubscribes it before starting anything new, so only one is live at a
     * time.
     */
    private Subscription GetConnecitonInfoSubscribe;
    /**
     * Becomes true once a base-info reply reports a new enough API version, and false if the reply
     * is older. While it is true, later startMonitorWatcher calls start polling directly, without
     * asking for base info again.
     */
    private boolean isSupportWatcherCount;

    /**
     * The data type picks which cached product list to load. The four live types are all stored as
     * ONLINE_IPC, and every other type keeps its own value but loads the IPC list. The player
     * source is set only for non-NVR types.
     */
    public VideoControlManager(VideoDataType videoDataType, SPlayer sPlayer, boolean isCardPlayer) {
        this.sPlayer = sPlayer;
        this.isCardPlayer = isCardPlayer;
        List<Device> devices = null;
        switch (videoDataType) {
            case ONLINE_IPC:
                // filterDevice returns a new ArrayList, so the addAll of the DV devices appends to
                // that copy and not to the list held by the cache.
                devices = filterDevice(DeviceCache.getInstance().getDeviceByProductType(ProductType.IPC, false));
                devices.addAll(filterDevice(DeviceCache.getInstance().getDeviceByProductType(ProductType.DV, false)));
                this.videoDataType = VideoDataType.ONLINE_IPC;
                break;
            case IPC_HUB:
                // The IPC_HUB list skips filterDevice, so hub devices are kept here even when
                // isCardPlayer is false.
                devices = DeviceCache.getInstance().getDeviceByDeviceType(DeviceType.IPC_HUB,
                        false, true);
                this.videoDataType = VideoDataType.ONLINE_IPC;
                break;
            case GARAGE:
                devices = filterDevice(DeviceCache.getInstance().getDeviceByProductType(ProductType.VISUAL_GARAGE_DOOR, false));
                this.videoDataType = VideoDataType.ONLINE_IPC;
                break;
            case DOORBELL:
                devices = filterDevice(DeviceCache.getInstance().getDeviceByProductType(ProductType.DOORBELL, false));
                this.videoDataType = VideoDataType.ONLINE_IPC;
                break;
            default:
                devices = filterDevice(DeviceCache.getInstance().getDeviceByProductType(ProductType.IPC, false));
                this.videoDataType = videoDataType;
                break;
        }
        // The model receives the caller's original type, for example GARAGE, while the field
        // already holds ONLINE_IPC, so the two can differ after this point.
        videoPlayModel = new VideoPlayerModel(videoDataType);
        if (devices != null && devices.size() > 0) {
            // The list is sorted first and then reordered, so the host device and the saved slot
            // devices end up at the front; a sort done afterwards would undo that order.
            DeviceHelper.sortVideoDevice(devices, new DeviceHelper.DeviceComparator());
            List<Device> downData= setPlayDeviceToUp(devices);
            videoPlayModel.setDevices(downData);

            // In NVR mode the player gets no device list here; prepare later sets a channel or
            // matrix source instead, and the model selection starts at screen 0.
            if (this.videoDataType == VideoDataType.ONLINE_NVR) {
                videoPlayModel.setCurSelectScreen(0);
            } else {
                sPlayer.setSource(downData);
                // The model's selected screen is copied from the player after setSource, so both
                // agree on which entry is current.
                videoPlayModel.setCurSelectScreen(sPlayer.getCurrentSelectedIndex());
            }
        }
        setListener();
        // Created after the listeners, with the application object as context; the audio and
        // record paths register and unregister its receiver.
        mAudioRouteManager = new AudioRouteManager(VelravikApplication.get());
    }

    /**
     * 将当前播放的设备放到播放列表的第一个
     */
    public List<Device> setPlayDeviceToUp(List<Device> list) {
        // The first loop finds the host device by id. The second loop matches each saved slot id,
        // and any slot that names the host device is skipped. Each match is then moved in order to
        // the next index: host first, then slots 1 to 4. The given list is changed in place and
        // also returned. Example: [A,B,C,D] with host C and slot 1 holding A becomes [C,A,B,D].
        Device devcieOnPlay = null,second=null,three=null,four=null,five=null;
        for (Device devices : list) {
            LogUtil.e("zzq","setPlayDeviceToUp.devices.getDeviceId: "+devices.getDeviceId());
            LogUtil.e("zzq","setPlayDeviceToUp.VelravikApplication.get().getDeviceId(): "+VelravikApplication.get().getHostDeviceId());
            if (devices.getDeviceId().equals(VelravikApplication.get().getHostDeviceId()))
                devcieOnPlay = devices;
        }

        // When one device id is saved in two slots, both variables point to the same device, so it
        // is moved twice and ends at the position of the later slot. For example, A in slots 1 and
        // 2 after host C gives [C,B,A,D].
        for (Device devices : list) {
            if((GlobalPrefs.getPreferences(VelravikApplication.mContext).getString(FOUR_VIDEO_DEVICE_ID+"_1"+VelravikApplication.get().getPlatformUserId(), "")).equals(devices.getDeviceId())&&(devcieOnPlay==null||!devices.getDeviceId().equals(devcieOnPlay.getDeviceId())))
                second=devices;
            if((GlobalPrefs.getPreferences(VelravikApplication.mContext).getString(FOUR_VIDEO_DEVICE_ID+"_2"+VelravikApplication.get().getPlatformUserId(), "")).equals(devices.getDeviceId())&&(devcieOnPlay==null||!devices.getDeviceId().equals(devcieOnPlay.getDeviceId())))
                three=devices;
            if((GlobalPrefs.getPreferences(VelravikApplication.mContext).getString(FOUR_VIDEO_DEVICE_ID+"_3"+VelravikApplication.get().getPlatformUserId(), "")).equals(devices.getDeviceId())&&(devcieOnPlay==null||!devices.getDeviceId().equals(devcieOnPlay.getDeviceId())))
                four=devices;
            if((GlobalPrefs.getPreferences(VelravikApplication.mContext).getString(FOUR_VIDEO_DEVICE_ID+"_4"+VelravikApplication.get().getPlatformUserId(), "")).equals(devices.getDeviceId())&&(devcieOnPlay==null||!devices.getDeviceId().equals(devcieOnPlay.getDeviceId())))
                five=devices;
        }

        // index counts how many leading positions are already filled, so each later match is
        // inserted just after the devices placed before it.
        int index = 0;
        if (devcieOnPlay != null) {
            LogUtil.e("zzq","当前设备  "+devcieOnPlay.getDeviceId());
            list.remove(devcieOnPlay);
            list.add(0, devcieOnPlay);
            index++;
        }
        if (second != null) {
            LogUtil.e("zzq","第二屏  "+second.getDeviceId());
            list.remove(second);
            list.add(index,second);
            index++;
        }
        if (three != null) {
            LogUtil.e("zzq","第三屏  "+three.getDeviceId());
            list.remove(three);
            list.add(index,three);
            index++;
        }
        if (four != null) {
            LogUtil.e("zzq","第四屏  "+four.getDeviceId());
            list.remove(four);
            list.add(index,four);
            index++;
        }
        // Last slot: index is not advanced here because nothing is placed after it.
        if (five != null) {
            LogUtil.e("zzq","第四屏  "+five.getDeviceId());
            list.remove(five);
            list.add(index,five);
        }
        return list;
    }




    /**
     * Replaces whatever listeners the player had with this instance; the constructor calls it, and
     * it can be called again to take the player back.
     */
    public void setListener() {
        sPlayer.setOnMediaStateChangedListener(this);
        sPlayer.setOnSingleClickListener(this);
        sPlayer.setOnDoubleClickListener(this);
        sPlayer.setOnConnectListener(this);
    }
    @Override
    public void release() {
        // With no uniqueId, prepare or a setter never ran, so the player has nothing to stop for
        // this manager.
        if (uniqueId!=null){
            // Suspended devices use the single-flag overloads: stopAudio(true) and stopTalk(true)
            // pass true as the unbind argument. Other devices use the Force variants and also stop
            // recording before the video.
            if (DeviceFeatureHelper.isSuspend(device)){//休眠设备的释放
                stopAudio(true);
                stopTalk(true);
                stopVideo(true);
            } else {
                stopAudioForce(true);
                stopTalkForce(true);
                stopRecord();
                stopVideo();
            }

        }
    }

    @Override
    public void release(boolean isAll) {
        // Unlike release(), the video stop here uses the isExceptCurrent overload, which also sets
        // the snapHandler cancel flag.
        super.release(isAll);
        if (uniqueId!=null){
            stopAudio();
            stopTalk();
            stopRecord();
            stopVideo(isAll,true);
        }
    }

    /**
     * Re-resolves device and currentVideoDevice on every call. Callers therefore act on whichever
     * player screen is selected at that moment, not on the one selected when playback began.
     */
    private boolean prepareData() {
        boolean prepared = false;
        LinkedList devices = videoPlayModel.getDevices();
        if (devices!=null&&devices.size()>0) {
            switch (videoDataType) {
                case ONLINE_IPC:
                    LogUtil.e("zzq","prepareData   ONLINE_IPC   "+"sPlayer.getCurrentSelectedIndex()"+sPlayer.getCurrentSelectedIndex()+"devices.size() : "+devices.size());
                    // If the selected index is at or past the model size, nothing is reassigned
                    // and the previous device values stay in place.
                    if (sPlayer.getCurrentSelectedIndex()<devices.size()){
                        int index=sPlayer.getCurrentSelectedIndex();
                        LogUtil.e("zzq","prepareData   ONLINE_IPC  currentSelectedIndex"+index);
                        device = (Device) sPlayer.get(index);
                        LogUtil.e("zzq","prepareData   ONLINE_IPC  device.getDeviceId()"+device.getDeviceId());
                        // The VideoDevice comes from the model's id map. An id missing from the
                        // map gives null, and prepareData then returns false.
                        setCurrentVideoDevice((VideoDevice) videoPlayModel.getDeviceMap().get(device.getDeviceId()));
                        LogUtil.e("zzq","prepareData   ONLINE_IPC  currentVideoDevice!=NULL"+(currentVideoDevice!=null));
                    }
                    break;
                default:
                    // Non-live types always use the model's first entry. An empty Device is
                    // created only if none was set, so cloud, SD and local setters must fill the
                    // model first.
                    if (device == null) device = new Device();
                    setCurrentVideoDevice((VideoDevice) devices.get(0));
                    break;
            }
        }

        // True only when both the SDK device and its VideoDevice wrapper are present; every
        // control method that checks this does nothing on false.
        prepared = !(currentVideoDevice == null || device == null);
        return prepared;
    }


    @Override
    public void prepare() {
        // prepare does nothing unless prepareData succeeds, and then uniqueId keeps its earlier
        // value.
        if (prepareData()) {
            // Every type except RECORD turns card play on; the live cases set it again below.
            if (videoDataType != VideoDataType.RECORD) {
                sPlayer.setCardPlay(true);
            }
            switch (videoDataType) {
                case ONLINE_IPC:
                case GARAGE:
                case DOORBELL:
                    sPlayer.setCardPlay(true);
                    // For live devices the key is the id field that setId or updateData set. It is
                    // assigned before the online check, so offline devices still get a key.
                    uniqueId = new UniqueId.DeviceId(id);
                    // For offline live devices the method returns here; this return comes after
                    // the key is assigned and before any player source is set.
                    if (currentVideoDevice.getOnlineType() != OnlineType.ONLINE) return;

                    break;
                case ONLINE_NVR:
                    DeviceType deviceType = this.device.getDeviceType();
                    switch (deviceType) {
                        case NVR_SPLIT:
                        case DVR_SPLIT:
                            // Split NVR/DVR devices are keyed by their channel matrix; other
                            // recorders are keyed by the channels array that setId fills with 1 to
                            // 4.
                            uniqueId = new UniqueId.MultiChannelNumber(multiChannelDevice.getMatrix());
                            sPlayer.setSource(multiChannelDevice);
                            break;
                        default:
                            uniqueId = new UniqueId.ChannelNumber(channels);
                            sPlayer.setSource(channelDevice);
                            break;
                    }
                    break;
                case CLOUD:
                case CLOUD_SINGLE:
                    // Cloud clips are keyed by the first play-info id saved by setCloudRecordData
                    // and always use file storage.
                    uniqueId = new UniqueId.CloudId(cloud_id);
                    sPlayer.setSource(cloudRecordDevice);
                    sPlayer.setCloudRecordStorageType(CloudRecordStorageType.FILE_STORAGE);
                    break;
                case DISK:
                    uniqueId = new UniqueId.SdId(sd_id);
                    sPlayer.setSource(sdRecordDevice);
                    break;
                case RECORD:
                    // Local files are keyed by local_id, which setLocalRecordData makes unique by
                    // adding a timestamp.
                    uniqueId = new UniqueId.LocalRecordId(local_id);
                    sPlayer.setSource(localRecord);
                    break;
                default:
                    break;
            }
        }


    }

    @Override
    public void startVideo(boolean isBindData) {
        // prepareData runs twice here, once for the log and once for the check; both calls re-read
        // the selected screen.
        super.startVideo(isBindData);
        LogUtil.e("ZZQ","prepareData() : "+prepareData());
        // Without a resolved device nothing starts, and the selected index is not initialised
        // either.
        if (prepareData()) {

            switch (videoDataType) {
                case ONLINE_NVR:
                    if (currentVideoDevice.getOnlineType() == OnlineType.ONLINE) {
                        sPlayer.startVideo(uniqueId, isBindData);

                        // The cache key is built the same way prepare builds uniqueId for this
                        // device type, so the cached entry matches the stream just started.
                        UniqueId cacheId;
                        DeviceType deviceType = this.device.getDeviceType();
                        switch (deviceType) {
                            case NVR_SPLIT:
                            case DVR_SPLIT:
                                cacheId = new UniqueId.MultiChannelNumber(multiChannelDevice.getMatrix());
                                break;
                            default:
                                cacheId = new UniqueId.ChannelNumber(channels);
                                break;
                        }
                        sPlayer.cacheIfChannels(cacheId);
                    }
                    break;
                case RECORD:
                    // Local playback sets the audio route and registers for headset changes before
                    // it starts, matching the unregister in stopVideo(boolean, boolean).
                    mAudioRouteManager.changeFollowPriority();
                    mAudioRouteManager.registerHeadsetBroadcastReceiver();
                    sPlayer.startVideo(uniqueId, isBindData);
                    break;
                default:
                    MediaState mediaState = currentVideoDevice.getVideoState(currentVideoDevice.getChan_num());
                    // The video is treated as already playing only when the id field names the
                    // current device and its state is outside stopping, stopped, idle, timeout and
                    // start-fail. In that case the break skips startVideo but still reaches
                    // initSelectIndex.
                    if (id.equals(currentVideoDevice.getDevice_id()) && mediaState!= MediaState.STOPPING && mediaState != MediaState.STOPPED
                            && mediaState != MediaState.IDLE && mediaState != MediaState.TIME_OUT
                            && mediaState != MediaState.START_FAIL) {//视频已在播放中则不重复开启
                        break;
                    }
                    sPlayer.startVideo(uniqueId, isBindData);
                    break;
            }
            // This runs for every type once preparation succeeded, including when the start was
            // skipped above.
            sPlayer.initSelectIndex(uniqueId);
        }

    }

    @Override
    public void startVideo() {
        startVideo(true);
    }

    @Override
    public void clickAudio() {
        // clickAudio does not call prepareData first, so it uses the currentVideoDevice left by
        // the last preparation. States not listed, such as STARTING or STOPPING, leave a tap
        // without effect.
        MediaState mediaState = currentVideoDevice.getAudioState(currentVideoDevice.getChan_num());
        switch (mediaState) {
            case RUNNING:
            case STARTED:
            case STOP_FAIL:
                stopAudio();
                break;
            case IDLE:
            case STOPPED:
            case AUDIO_DIS_CONNECTED:
            case START_FAIL:
            case OTHER_ERROR:
                startAudio();
                break;
        }
    }

    @Override
    public void clickTalk() {
        LogUtil.s("clickTalk", "isTalking   clickTalk");
        if (prepareData()) {
            // Talk state is read per channel from the VideoDevice, which onTalkStateChanged keeps
            // current.
            MediaState mediaState = currentVideoDevice.getTalkState(currentVideoDevice.getChan_num());
            switch (mediaState) {
                case RUNNING:
                case STARTED:
                case STOP_FAIL:
                // STARTING counts as active, so a second tap while talk is still connecting stops
                // it.
                case STARTING:
                    LogUtil.s("clickTalk", "isTalking   clickTalk STOP_FAIL");
                    stopTalk();
                    break;
                case TALK_DIS_CONNECTED:
                case TALK_ALREADY:
                case IDLE:
                case STOPPED:
                case START_FAIL:
                    LogUtil.s("clickTalk", "isTalking   clickTalk IDLE");
                    startTalk();
                    // The tip toast is shown as soon as the start is requested, before the player
                    // reports any result.
                    ToastUtil.showToast(VelravikApplication.mContext, com.garviza.video.plugin.R.string.talk_tip);
                    break;
            }
        }

    }

    @Override
    public void startTalk() {
        if (prepareData()) {
            // The key comes from the last prepare or setter; prepareData only confirms that a
            // current device exists.
            sPlayer.talk(uniqueId);
        }

    }

    @Override
    public void stopTalk() {
        // The three stopTalk paths pass different flag pairs: plain (false, false),
        // stopTalk(isUnbind) (isUnbind, true), and stopTalkForce (false, isUnbind).
        if (prepareData())
            sPlayer.stopTalk(uniqueId, false, false);
    }

    public void stopTalk(boolean isUnbind) {
        if (prepareData())
            sPlayer.stopTalk(uniqueId, isUnbind, true);
    }

    public void stopTalkForce(boolean isUnbind) {
        if (prepareData())
            sPlayer.stopTalk(uniqueId, false, isUnbind);
    }

    @Override
    public void clickRecord() {
        // The timer starts only when a recording is started. The RUNNING/STARTED branch stops it
        // again through stopRecord.
        if (prepareData()) {
            LogUtil.e("VideoControlManager", "click currentVideoDevice = " + currentVideoDevice.toString());
            // The record state is kept per channel by onVideoRecordStateChanged. The switch below
            // starts recording only from IDLE or STOPPED and stops it only from RUNNING or
            // STARTED.
            MediaState mediaState = currentVideoDevice.getRecordState(currentVideoDevice.getChan_num());
            LogUtil.e("VideoControlManager", "click mediaState = " + mediaState);

            switch (mediaState) {

                case IDLE:
                case STOPPED:
                    LogUtil.e("VideoControlManager", "click startRecord");
                    LogUtil.s("VideoControlManager", "click stopRecord");
                    startTimer();
                    startRecord();
                    // The marker lets onVideoStateChanged detect that the video stopped while this
                    // recording was active.
                    clickRecordState = "startRecord";
                    break;
                case RUNNING:
                case STARTED:
                    LogUtil.e("VideoControlManager", "click stopRecord");
                    LogUtil.s("VideoControlManager", "click stopRecord");
                    // stopRecord stops the timer too, so this branch needs no separate timer call.
                    stopRecord();
                    clickRecordState = null;

                    break;
                // Transitional states such as STARTING or START_FAIL are logged and ignored, so
                // taps during them do nothing.
                default:
                    LogUtil.e("VideoControlManager", "click default");
                    LogUtil.s("VideoControlManager", "click default");
                    break;
            }
        }

    }

    private void startRecord() {
        String dvrName=null;
        // A gallery id is used only when both the holder and its id are non-null; it then replaces
        // the device id in the file path.
        if ( VelravikApplication.get().getDeviceGalleryId() != null
                &&VelravikApplication.get().getDeviceGalleryId().getGallery_id()!=null){
            dvrName=VelravikApplication.get().getDeviceGalleryId().getGallery_id();
        }
        String account = VelravikApplication.get().getUsername();
        // RING devices get a separate portrait path; all others use the general record path. Both
        // paths take the channel number and the ".mp4" extension.
        if (device.getDeviceType() == DeviceType.RING) {//门铃专用录像路径
            recordFilePath = FileUtils.getRecordFilePathPortraitBell(account, dvrName == null
                    ? device.getDeviceId() : dvrName, device.getChannelNum(), ".mp4");
        } else {
            recordFilePath = FileUtils.getRecordFilePath(account, dvrName == null ?
                    device.getDeviceId() : dvrName, device.getChannelNum(), ".mp4");
        }
        sPlayer.videoRecord(uniqueId,recordFilePath);
        // The thumbnail path is derived from the record path just assigned. Capturing also
        // overwrites capturePath, so the next capture callback reports this thumbnail.
        capture(getRecordThumbPath(), false, false);
    }

    private String getRecordThumbPath() {
        String account = VelravikApplication.get().getUsername();
        String recordThumbFilePath = null;
        // Before any recording has started the path is null; capture then skips the player call,
        // because TextUtils.isEmpty is true for null.
        if (recordFilePath != null) {
            recordThumbFilePath = FileUtils.getRecordFileThumbPath(account, recordFilePath, ".mp4");
        }
        return recordThumbFilePath;
    }

    @Override
    public void stopVideo() {
        stopVideo(false);
    }

    @Override
    public void stopVideo(boolean isUnbind) {
        super.stopVideo(isUnbind);
        // Without a current VideoDevice there is no state to consult, so the method stops after
        // the base class handling.
        if (currentVideoDevice == null) return;
        // NVR streams are stopped only when the recorder is ONLINE.
        if (videoDataType == VideoDataType.ONLINE_NVR) {
            if (currentVideoDevice.getOnlineType() == OnlineType.ONLINE) {
                sPlayer.stopVideo(uniqueId, isUnbind);
            }
        } else {
            MediaState mediaState = currentVideoDevice.getVideoState(currentVideoDevice.getChan_num());
            if (!(id.equals(currentVideoDevice.getDevice_id()) && (mediaState == MediaState.RUNNING || mediaState == MediaState.STARTED ||
                    mediaState == MediaState.STARTING))) {
            }

            // In four-screen mode the whole visible group is stopped, not just the current key.
            if (sPlayer.getScreenType() == ScreenType.Four) {
                sPlayer.stopGroup(isUnbind);
            } else {
                sPlayer.stopVideo(uniqueId, isUnbind);
            }
        }

    }

    @Override
    public void unbindData() {
        super.unbindData();
        // Sets the snapHandler cancel flag through the message queue before the player unbinds, so
        // pending thumbnail work is dropped once the flag is processed.
        Message message = new Message();
        message.what = 1;
        message.arg1 = 1;
        snapHandler.sendMessage(message);
        if (uniqueId != null)
            sPlayer.unbindData(uniqueId);
    }

    @Override
    public void stopVideo(boolean isUnbind, boolean isExceptCurrent) {
        // Cancels queued thumbnail captures the same way unbindData does, before any stop work.
        Message message = new Message();
        message.what = 1;
        message.arg1 = 1;
        snapHandler.sendMessage(message);
        super.stopVideo(isUnbind);

        if (currentVideoDevice == null) return;
        if (videoDataType == VideoDataType.ONLINE_NVR) {
            // Here any NVR state other than OFFLINE leads to a stop, which is wider than the
            // ONLINE-only check in stopVideo(boolean).
            if (currentVideoDevice.getOnlineType() != OnlineType.OFFLINE) {
                sPlayer.stopVideo(uniqueId, isUnbind);
            }
        } else {
            // Pairs with the receiver registration done in startVideo for RECORD.
            if (videoDataType == VideoDataType.RECORD) {
                mAudioRouteManager.unregisterHeadsetBroadcastReceiver();
            }
            MediaState mediaState = currentVideoDevice.getVideoState(currentVideoDevice.getChan_num());
            if (!(id.equals(currentVideoDevice.getDevice_id()) && (mediaState == MediaState.RUNNING || mediaState == MediaState.STARTED ||
                    mediaState == MediaState.STARTING))) {
            }

            // The group is stopped only in the split four-screen view; the integrated view stops
            // the single key and passes isExceptCurrent on to the player.
            if (sPlayer.getScreenType() == ScreenType.Four&&!sPlayer.isIntegrate()) {
                sPlayer.stopGroup(isUnbind);
            } else {
                sPlayer.stopVideo(uniqueId, isUnbind,false,isExceptCurrent );
            }
        }
    }

    @Override
    public void stopVideoData() {
        super.stopVideoData();
        // Stops the data of the current key through the player's stopVideoPlaying call, using the
        // key from the last prepare or setter.
        sPlayer.stopVideoPlaying(uniqueId);
    }

    @Override
    public void startAudio() {
        if (prepareData()) {
            // The audio route is set and headset changes are watched only after preparation
            // succeeds; stopAudio undoes the registration.
            mAudioRouteManager.changeFollowPriority();
            mAudioRouteManager.registerHeadsetBroadcastReceiver();
            sPlayer.startAudio(uniqueId);
        }
    }

    @Override
    public void stopAudio() {
        stopAudio(false);
    }

    public void stopAudio(boolean isUnbind) {
        if (prepareData()) {
            // stopAudio sends (isUnbind, true) to the player, while stopAudioForce sends (false,
            // isUnbind).
            mAudioRouteManager.unregisterHeadsetBroadcastReceiver();
            sPlayer.stopAudio(uniqueId, isUnbind,true);
        }

    }

    public void stopAudioForce(boolean isUnbind) {
        if (prepareData()) {
            mAudioRouteManager.unregisterHeadsetBroadcastReceiver();
            sPlayer.stopAudio(uniqueId, false,isUnbind);
        }

    }

    @Override
    public void setIsSilence(boolean isSilence) {
        // Local playback is muted per key; every other type uses the player-wide setting.
        if (videoDataType == VideoDataType.RECORD) {
            sPlayer.setSilence(uniqueId, isSilence);
        } else
            sPlayer.setSilence(isSilence);

    }

    @Override
    public void setRecordCallback(RecordCallback recordCallback) {
        super.setRecordCallback(recordCallback);
        // The same callback is also given to the player as its audio-data callback, besides the
        // base class storing it.
        sPlayer.setAudioDataCallback(recordCallback);
    }

    @Override
    public void stopRecord() {
        // The timer stops first. No prepareData is done, so the recording of the last uniqueId is
        // the one that stops.
        stopTimer();
        sPlayer.stopVideoRecord(uniqueId);
    }

    @Override
    public void changeChannel(int[] channel) {
        super.changeChannel(channel);
        DeviceType deviceType = this.device.getDeviceType();
        switch (deviceType) {
            case NVR_SPLIT:
            case DVR_SPLIT:
                // Split devices keep only the first requested channel, in a 1x1 matrix; for
                // example channel [3,5] gives matrix {{3}}. Other recorders keep the whole array.
                int[][] matrix = new int[1][1];
                matrix[0][0] = channel[0];
                uniqueId = new UniqueId.MultiChannelNumber(matrix);
                break;
            default:
                uniqueId = new UniqueId.ChannelNumber(channel);
                break;
        }
        // The player switches right away; setChannel, by contrast, only changes the key.
        sPlayer.changeChannel(uniqueId);
    }

    @Override
    public void setChannel(int channel) {
        // Builds the same kind of key as changeChannel from a single channel but does not tell the
        // player, so it takes effect with the next call that uses uniqueId.
        DeviceType deviceType = this.device.getDeviceType();
        switch (deviceType) {
            case NVR_SPLIT:
            case DVR_SPLIT:
                int[][] matrix = new int[1][1];
                matrix[0][0] = channel;
                uniqueId = new UniqueId.MultiChannelNumber(matrix);
                break;
            default:
                int[] channels = new int[1];
                channels[0] = channel;
                uniqueId = new UniqueId.ChannelNumber(channels);
                break;
        }
    }

    @Override
    public void pause() {
        super.pause();
        sPlayer.pause(uniqueId);
    }

    @Override
    public void resume() {
        super.resume();
        sPlayer.resume(uniqueId);
    }

    @Override
    public void capture() {
        // The snapshot file goes in the current user's snapshot directory, with a name built from
        // the current device.
        String path = FileUtils.getSavedScreenShotPath(FileUtils.getSnapshotDir(VelravikApplication.get().getUsername())
                , device);
        capture(path, false, true);
    }

    void capture(String path, boolean is_Thumbnail, boolean isNeedEdit) {
        // capturePath is stored before the checks, so the capture callback reports the last
        // requested path even when no capture was sent.
        capturePath = path;
        if (prepareData()) {
            if (!TextUtils.isEmpty(path))
                sPlayer.capture(uniqueId, path, is_Thumbnail, isNeedEdit);
        }

    }

    @Override
    public int getCurrentPosition() {
        return sPlayer.getCurrentPosition(uniqueId);
    }

    @Override
    public int getDuration() {
        return sPlayer.getDuration(uniqueId);
    }

    @Override
    public void seekTo(int mesc) {
        super.seekTo(mesc);
        sPlayer.seekTo(uniqueId, mesc);
    }


    @Override
    public void selectSubScreen(String deviceId) {
        // The device on the selected screen is read before the fields are replaced; an empty
        // selection leaves preUniqueId null.
        Device preDevice = (Device) sPlayer.get(sPlayer.getCurrentSelectedIndex());
        UniqueId preUniqueId = null;
        if (preDevice != null) preUniqueId = new UniqueId.DeviceId(preDevice.getDeviceId());
        id = deviceId;
        device = DeviceCache.getInstance().getDevice(id);
        uniqueId = new UniqueId.DeviceId(id);
        // If the new device is already shown on another screen, it is released there first, so the
        // exchange does not leave it on two screens.
        if (sPlayer.isInScreen(uniqueId, true)) {
            sPlayer.release(uniqueId, false);
        }
        // Swaps the previous key and the new one in the player.
        sPlayer.exchange(preUniqueId, uniqueId);
    }

    @Override
    public void switchScreenState() {
        // Toggles between the split and integrated views.
        if (sPlayer.isIntegrate()) {
            sPlayer.split();
        } else sPlayer.integrate();
        LogUtil.e("ZZQ","sPlayer.isIntegrate() :"+sPlayer.isIntegrate());
        // Runs the double-click logic for the new view, so switching views and double-tapping end
        // in the same state.
        onDoubleClick(null);
    }

    @Override
    public void initPlay(int screenWidth, float scale, ScreenType screenType) {
        super.initPlay(screenWidth, scale, screenType);
        setSize(screenWidth, scale);
        if (screenType == ScreenType.Four) {
            List<Device> list = new ArrayList<>();
            // Four placeholders are built from the host device, with ids "4444-0" to "4444-3", to
            // fill the four screens before real sources arrive.
            for (int i = 0; i < 4; i++) {
                Device virtualDevice = new Device(DeviceCache.getInstance().getDevice(VelravikApplication.get().getHostDeviceId()));

                virtualDevice.setDeviceId(STRING1 + i);
                virtualDevice.setAlias(STRING +i);
                list.add(virtualDevice);
            }
            sPlayer.setSource(list);
        }
        // Cloud playback binds the screen with false as the second argument; every other type
        // passes true.
        sPlayer.bindScreen(screenType,videoDataType!=VideoDataType.CLOUD);


    }

    @Override
    public void resize(int screenWidth, float scale) {
        super.resize(screenWidth, scale);
        setSize(screenWidth, scale);
        sPlayer.updateWindow();
    }

    private void setSize(int screenWidth, float scale) {
        // The proportions are the view size over the screen size; the height is width divided by
        // scale. For example, width 1080 and scale 1.7778 give a height of 607 once the int cast
        // truncates 607.5.
        sPlayer.setProportion((float) screenWidth / Utils.screenWidth(VelravikApplication.get()), ((float) screenWidth / scale) / Utils.screenHeight(VelravikApplication.get()));
        sPlayer.setAspectRatio(scale);
        ViewGroup.LayoutParams layoutParams = sPlayer.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = (int) (screenWidth / scale);
        LogUtil.s("Mobile_play", "width: " + screenWidth + "height: " + layoutParams.height + "factor: " + scale);
        sPlayer.setLayoutParams(layoutParams);
        LogUtil.s("RemoteControlService","loading-dingwei  SpecialVideoFragment  sPlayer.setLayoutParams ");
    }

    @Override
    public void setId(String id) {
        super.setId(id);
        // setId replaces the model with a single-device list, so any multi-device list from the
        // constructor is dropped.
        device = DeviceCache.getInstance().getDevice(id);
        List<Device> devices = new ArrayList<>();
        devices.add(device);
        videoPlayModel = new VideoPlayerModel(videoDataType);
        videoPlayModel.setDevices(devices);
        if (videoDataType == VideoDataType.ONLINE_NVR) {
            // Recorders get channels 1 to 4 wrapped in a ChannelDevice, which prepare and
            // startVideo use as the source and key.
            channels = new int[4];
            for (int i = 0; i < channels.length; i++)
                if (i < 4)
                    channels[i] = i + 1;
            channelDevice = new ChannelDevice(device, channels);
        }
        // The first and only entry becomes the current VideoDevice, so prepareData's default
        // branch can use it.
        if (videoPlayModel.getDevices().size() > 0)
            setCurrentVideoDevice((VideoDevice) videoPlayModel.getDevices().get(0));
    }

    @Override
    public void updateData(String id) {
        super.updateData(id);
        // Rebinds device, key and VideoDevice to the given id without changing the model. An id
        // missing from the model map gives a null VideoDevice.
        device = DeviceCache.getInstance().getDevice(id);
        this.uniqueId = new UniqueId.DeviceId(id);
        setCurrentVideoDevice((VideoDevice) videoPlayModel.getDeviceMap().get(id));
    }

    @Override
    public void setCloudRecordData(CloudRecordDevice cloudRecordDevice) {
        // A null argument leaves all earlier cloud data in place.
        if (cloudRecordDevice == null) {
            return;
        }
        this.cloudRecordDevice = cloudRecordDevice;
        // Only the first play-info entry is used, so a record with several clips plays the first
        // one.
        CloudRecordPlayInfo playInfo = (CloudRecordPlayInfo) cloudRecordDevice.getCloudRecordPlayInfos().get(0);
        String cloud_id = playInfo.getId();
        this.cloud_id = cloud_id;
        Device device = cloudRecordDevice.getDevice();
        List<Device> devices = new ArrayList<>();
        devices.add(device);
        videoPlayModel.setDevices(devices);
        // The current VideoDevice is set directly here instead of through setCurrentVideoDevice.
        currentVideoDevice = (VideoDevice) videoPlayModel.getDevices().get(0);
    }

    @Override
    public void setSDRecordData(SdRecordDevice sdRecordDevice) {
        super.setSDRecordData(sdRecordDevice);
        this.sdRecordDevice = sdRecordDevice;
        Device sdDevice = sdRecordDevice.getDevice();
        List<Device> sdDevices = new ArrayList<>();
        sdDevices.add(sdDevice);
        videoPlayModel.setDevices(sdDevices);
        // As in the cloud case, only the first SD record is played.
        SdRecord sdRecord = (SdRecord) sdRecordDevice.getSdRecords().get(0);
        String sd_id = sdRecord.getId();
        this.sd_id = sd_id;
        currentVideoDevice = (VideoDevice) videoPlayModel.getDevices().get(0);
    }

    @Override
    public void setLocalRecordData(String local_id) {
        super.setLocalRecordData(local_id);

        // The first cached IPC serves as the device for local playback. If there is none, a blank
        // device tagged with the IPC product type is used instead.
        List<Device> devices = DeviceCache.getInstance().getDeviceByProductType(ProductType.IPC, false);
        if (devices != null && devices.size() != 0)
            device = devices.get(0);
        else {
            device = new Device();
            List<ProductType> produceTypes = new ArrayList<>();
            produceTypes.add(ProductType.IPC);
            device.setProductTypes(produceTypes);
        }

        videoPlayModel.setDevices(devices);
        // Appending the current millisecond time gives each opening of the same file its own key,
        // while the record keeps the plain file path below.
        this.local_id = local_id + System.currentTimeMillis();
        this.id = this.local_id;
        this.localRecord = new LocalRecord();
        this.localRecord.setContext(VelravikApplication.get());
        this.localRecord.setFilePath(local_id);
        this.localRecord.setId(this.local_id);
    }

    @Override
    public void setMultiChanDevice(MultiChannelDevice multiChanDevice) {
        super.setMultiChanDevice(multiChanDevice);
        this.multiChannelDevice = multiChanDevice;
    }

    public static void saveImgToGallery(String path) {
        File file = new File(path);
        // Scans the path as video/mp4 using the application context. When the scan completes, a
        // scan-file broadcast is also sent for the returned uri, using the SDK context.
        Uri fileUri = Uri.fromFile(file);
        Context context = VelravikApplication.mContext;
        MediaScannerConnection.OnScanCompletedListener listener = new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String s, Uri uri) {
                Context context = Velravik.get().getBuilder().getContext();
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            }
        };

        MediaScannerConnection.scanFile(context,
                new String[]{path}, new String[]{"video/mp4"}, listener);

    }

    @Override
    protected void startTimer() {
        super.startTimer();
    }

    @Override
    public void onDoubleClick(View view) {
        // The outer click listener is told first, before any player changes.
        if (onPlayerClickListener!=null){
            onPlayerClickListener.onDoubleClick();
        }
        // The type is read before the integrated branch reassigns device, so the switch below uses
        // the type of the device selected before the tap.
        DeviceType deviceType = device.getDeviceType();
        // The split view starts group playback. Split recorders only set their matrix key, and
        // other recorder types set their channel key.
        if (!sPlayer.isIntegrate()) {//分割模式：开始分组播放
            switch (deviceType) {
                case NVR_SPLIT:
                case DVR_SPLIT:
                    uniqueId = new UniqueId.MultiChannelNumber(multiChannelDevice.getMatrix());
                    break;
                case GARAGE_DOOR_OPENER_WITH_CAMERA:
                case RING:
                case NVR:
                case FISH_EYE_IPC:
                case IPC_HUB:
                case IPC:
                    //Group start
                    stopRecord();
                    // Record, talk and audio on the current key are stopped before the group that
                    // contains that key starts.
                    stopTalk();
                    stopAudio();
                    sPlayer.startGroup(sPlayer.calculateGroupIndex(uniqueId));
                    break;
                default:
                    uniqueId = new UniqueId.ChannelNumber(channels);
                    break;
            }

        } else {//集成模式：只保留当前选中设备的画面
            // The integrated view makes the selected screen current through updateData, then keeps
            // only its picture.
            device = (Device) sPlayer.get(sPlayer.getCurrentSelectedIndex());

            updateData(device.getDeviceId());
            switch (deviceType) {
                case GARAGE_DOOR_OPENER_WITH_CAMERA:
                case RING:
                case NVR:
                case FISH_EYE_IPC:
                case IPC_HUB:
                case IPC:
                    // The group index is computed from the selected screen. Every other device in
                    // that group is stopped with unbind, so only the selected device keeps
                    // playing.
                    int groupIndex = sPlayer.calculateGroupIndex(sPlayer.getCurrentSelectedIndex());
                    List<Object> indexContent = sPlayer.getGroup(groupIndex);
                    Device tempDevice = (Device) sPlayer.get(sPlayer.getCurrentSelectedIndex());
                    for (Device o : (List<Device>) (List) indexContent) {
                        if (!o.getDeviceId().equals(tempDevice.getDeviceId())) {
                            sPlayer.stopVideo(new UniqueId.DeviceId(o.getDeviceId()), true);
                        }
                    }
                    break;
                case NVR_SPLIT:
                case DVR_SPLIT:
                    int[][] matrix = new int[1][1];
                    // Recorders switch their key to the single channel of the selected screen, and
                    // the VideoDevice channel follows so that per-channel states stay consistent.
                    matrix[0][0] = sPlayer.getSelectedScreenChannel();
                    uniqueId = new UniqueId.MultiChannelNumber(matrix);
                    currentVideoDevice.setChan_num(sPlayer.getSelectedScreenChannel());
                    break;
                default:
                    int[] channels = new int[1];
                    channels[0] = sPlayer.getSelectedScreenChannel();
                    uniqueId = new UniqueId.ChannelNumber(channels);
                    currentVideoDevice.setChan_num(sPlayer.getSelectedScreenChannel());
                    break;
            }

        }
    }

    @Override
    public void onSingleClick(View view) {
        if (onPlayerClickListener != null) {
            LogUtil.e("zzq","sPlayer.getCurrentSelectedIndex()  :"+sPlayer.getCurrentSelectedIndex());
            // A screen holding a Device reports its own id. Any other source object reports the id
            // field, and an empty slot reports null with index -1.
            if (sPlayer.get(sPlayer.getCurrentSelectedIndex()) != null) {

                if (sPlayer.get(sPlayer.getCurrentSelectedIndex()) instanceof Device) {
                    Device device = (Device) sPlayer.get(sPlayer.getCurrentSelectedIndex());
                    onPlayerClickListener.onSingleClick(device.getDeviceId(), sPlayer.getCurrentSelectedIndex());
                } else
                    onPlayerClickListener.onSingleClick(id, sPlayer.getCurrentSelectedIndex());
            } else {
                onPlayerClickListener.onSingleClick(null, -1);
            }
        }

    }

    List<Device> filterDevice(List<Device> devices) {
        final List<Device> filter_devices = new ArrayList<>();
        // No scheduler is set, so subscribe runs the mapping synchronously, and filter_devices is
        // complete when the method returns. Devices are collected as a side effect: IPC_HUB only
        // for the card player, plus garage, ring, fisheye, IPC and DV types.
        Observable.from(devices).flatMap(new Func1<Device, Observable<?>>() {
            @Override
            public Observable<?> call(Device device) {
                DeviceType deviceType = device.getDeviceType();
                switch (deviceType) {
                    case IPC_HUB:
                        if (isCardPlayer)
                            filter_devices.add(device);
                        break;
                    case GARAGE_DOOR_OPENER_WITH_CAMERA:
                    case RING:
                    case FISH_EYE_IPC:
                    case IPC:
                    case DV:
                        filter_devices.add(device);
                        break;
                    default:
                        break;
                }
                return null;
            }

        }).subscribe();
        return filter_devices;
    }


    @Override
    public void onTimeout(int screenIndex) {
    }

    @Override
    public void onRetry(int screenIndex) {
        // A live IPC retry restarts only the screen that asked for it; every other type restarts
        // through startVideo.
        switch (videoDataType) {
            case ONLINE_IPC:
                Device device = (Device) sPlayer.get(screenIndex);
                sPlayer.startVideo(new UniqueId.DeviceId(device.getDeviceId()));
                break;
            default:
                startVideo();
                break;
        }
    }

    @Override
    public void setVideoQuality(final int quality) {
        super.setVideoQuality(quality);
        // Quality is always sent for channel 1 of the current device.
        SetVideoRequest request = new SetVideoRequest();
        request.setCh_no(1);
        request.setVideo_quality(quality);
        Velravik.get().getDeviceSdk().command().setVideo(device.getCmdDeviceInfo(), request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SetVideoResponse>() {
                    @Override
                    public void call(SetVideoResponse response) {
                        // The value is saved only after the device accepts the change; on failure
                        // nothing is stored.
                        SharedPreferences preferences = ContextUtil.get().getContext().getSharedPreferences("VIDEO_CONFIG", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = preferences.edit();
                        // The key is the SHA-256 of the id field, so each device keeps its own
                        // saved quality in "VIDEO_CONFIG".
                        edit.putInt(SHA256Util.getSHA256(id), quality);
                        edit.apply();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });

    }

    @Override
    public void setFlipType(final FlipType flipType) {
        super.setFlipType(flipType);
        SetFlipRequest request = new SetFlipRequest();
        request.setCh_no(1);
        request.setFlip_type(flipType);
        Velravik.get().getDeviceSdk().command().setFlip(device.getCmdDeviceInfo(), request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseCmdResponse>() {
                    @Override
                    public void call(BaseCmdResponse baseCmdResponse) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the real flip setting is read back, so the listener sees the
                        // device's actual value instead of the failed request.
                        getFlipType();
                    }
                });
    }

    @Override
    public void getFlipType() {
        super.getFlipType();
        // Without a device, or when it is OFFLINE, no request is sent and the callback never
        // fires.
        if (device == null) {
            return;
        }
        if (device.getOnlineType() == OnlineType.OFFLINE) {
            return;
        }
        GetFlipRequest request = new GetFlipRequest();
        request.setCh_no(1);
        Velravik.get().getDeviceSdk().command().getFlip(device.getCmdDeviceInfo(), request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetFlipResponse>() {
                    @Override
                    public void call(GetFlipResponse response) {
                        if (onPlayOperateCallback != null) {
                            onPlayOperateCallback.onFlipType(response.getFlip_type());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.getLocalizedMessage();
                    }
                });

    }

    @Override
    public void startMonitorTraffic(String deviceId, TrafficMonitorHelper.OnTrafficMonitorListener onTrafficMonitor) {
        DevicePlayHelper.getInstance().registTrafficMonitor(deviceId, onTrafficMonitor);
    }

    @Override
    public void stopMonitorTraffic(String deviceId) {
        DevicePlayHelper.getInstance().unregistTrafficMonitor(deviceId);
    }

    @Override
    public void startMonitorWatcher(String deviceId, final OnWatcherCountListener onWatcherCountListener) {
        // Any earlier base-info request or poll is cancelled first, so two pollers never run at
        // once.
        if (GetConnecitonInfoSubscribe != null && !GetConnecitonInfoSubscribe.isUnsubscribed()) {
            GetConnecitonInfoSubscribe.unsubscribe();
            GetConnecitonInfoSubscribe = null;
        }
        final Device device = DeviceCache.getInstance().getDevice(deviceId);
        //只能查主设备，nvr,dvr需要请求子设备来查询
        if (DeviceHelper.isDvrOrNvr(device))
            return;
        //GetBaseInfo返回的api版本>=1.0.171101时才去查询GetConnectionInfo
        final GetBaseInfoRequest request = new GetBaseInfoRequest();
        request.setCh_no(1);
        // A version already confirmed skips the base-info round trip.
        if (isSupportWatcherCount) {
            doWatcherCount(onWatcherCountListener, device);
        } else {
            GetConnecitonInfoSubscribe = Velravik.get().getDeviceSdk().command().getBaseInfo(device.getCmdDeviceInfo(), request)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<GetBaseInfoResponse>() {
                        @Override
                        public void call(GetBaseInfoResponse getBaseInfoResponse) {
                            int compareVersion = 0;
                            // String.compareTo compares the texts character by character, and any
                            // result of zero or more turns on support and starts polling right
                            // away.
                            compareVersion = getBaseInfoResponse.getApi_ver().compareTo("1.0.171101");
                            if (compareVersion >= 0) {
                                isSupportWatcherCount = true;
                                doWatcherCount(onWatcherCountListener, device);
                            } else {
                                isSupportWatcherCount = false;
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                        }
                    });
        }
    }

    private void doWatcherCount(final OnWatcherCountListener onWatcherCountListener, final Device device) {
        // Polls immediately and then every 3000 ms, with one connection-info request per tick. An
        // error ends the stream, and the empty error handler leaves it ended.
        GetConnecitonInfoSubscribe = Observable.interval(0, 3000, TimeUnit.MILLISECONDS)
                .flatMap(new Func1<Long, Observable<GetConnecitonInfoResponse>>() {
                    @Override
                    public Observable<GetConnecitonInfoResponse> call(Long aLong) {
                        return Velravik.get().getDeviceSdk().command().getConnectionInfo(device.getCmdDeviceInfo());
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetConnecitonInfoResponse>() {
                    @Override
                    public void call(GetConnecitonInfoResponse getConnecitonInfoResponse) {
                        int watcherCount = 0;
                        for (int i = 0; i < getConnecitonInfoResponse.getUser_ids_count(); i++) {
                            // A user counts as a watcher when bit value 2 of their status is set.
                            // For example, status 3 gives 3&2=2 and counts, while status 1 gives 0
                            // and does not.
                            if ((getConnecitonInfoResponse.getUser_avstatus()[i] & 2) >= 2) {
                                watcherCount++;
                            }
                        }
                        if (onWatcherCountListener != null) {
                            onWatcherCountListener.onWatcherCountChange(watcherCount, getConnecitonInfoResponse.getUser_ids());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    @Override
    public void cancelMonitorWatcher() {
        super.cancelMonitorWatcher();
        // The field is not cleared here; startMonitorWatcher checks isUnsubscribed before reusing
        // it.
        if (GetConnecitonInfoSubscribe != null) {
            GetConnecitonInfoSubscribe.unsubscribe();
        }
    }

    @Override
    public void updateSource(VideoDataType videoDataType) {
        // Loads device lists like the constructor, but without setPlayDeviceToUp, so the sorted
        // order is used as is.
        List<Device> devices = null;
        switch (videoDataType) {
            case ONLINE_IPC:
                devices = filterDevice(DeviceCache.getInstance().getDeviceByProductType(ProductType.IPC, false));
                devices.addAll(filterDevice(DeviceCache.getInstance().getDeviceByProductType(ProductType.DV, false)));
                this.videoDataType = VideoDataType.ONLINE_IPC;
                break;
            case IPC_HUB:
                devices = DeviceCache.getInstance().getDeviceByDeviceType(DeviceType.IPC_HUB, false, true);
                this.videoDataType = VideoDataType.ONLINE_IPC;
                break;
            case GARAGE:
                devices = filterDevice(DeviceCache.getInstance().getDeviceByProductType(ProductType.VISUAL_GARAGE_DOOR, false));
                this.videoDataType = VideoDataType.ONLINE_IPC;
                break;
            case DOORBELL:
                devices = filterDevice(DeviceCache.getInstance().getDeviceByProductType(ProductType.DOORBELL, false));
                this.videoDataType = VideoDataType.ONLINE_IPC;
                break;
            case ONLINE_NVR:
                // ONLINE_NVR has no break and falls into default. devices is then the filtered IPC
                // list, and the field ends as ONLINE_NVR, because default assigns the parameter.
                List<Device> nvrs = DeviceCache.getInstance().getDeviceByProductType(ProductType.NVR, false);
                List<Device> dvrs = DeviceCache.getInstance().getDeviceByProductType(ProductType.DVR, false);
                nvrs.addAll(dvrs);
                this.videoDataType = VideoDataType.ONLINE_NVR;
                //继续执行 default
            default:
                devices = filterDevice(DeviceCache.getInstance().getDeviceByProductType(ProductType.IPC, false));
                this.videoDataType = videoDataType;
                break;
        }
        // A new model is built each time, so the previous selection and state maps are replaced.
        videoPlayModel = new VideoPlayerModel(videoDataType);
        if (devices != null && devices.size() > 0) {
            DeviceHelper.sortVideoDevice(devices, new DeviceHelper.DeviceComparator());
            videoPlayModel.setDevices(devices);
            if (this.videoDataType == VideoDataType.ONLINE_NVR) {
                videoPlayModel.setCurSelectScreen(0);
            } else {
                sPlayer.setSource(devices);
                videoPlayModel.setCurSelectScreen(sPlayer.getCurrentSelectedIndex());
            }
        }
    }

    @Override
    public void setPspImage(String dirName) {
        LogUtil.s("Often watch position", "setPspImage");
        // The name is the PSP shot path with "pspimage" and dirName appended, captured with the
        // same flags as capture().
        String path = FileUtils.getSavedPSPShotPath(FileUtils.getSnapshotDir(VelravikApplication.get().getUsername())
                , device) + "pspimage" + dirName;
        if (prepareData()) {
            LogUtil.s("Often watch position", "sPlayer.capture");
            if (!TextUtils.isEmpty(path))
                sPlayer.capture(uniqueId, path, false, true);
        }
    }

    @Override
    public void onVideoStateChanged(UniqueId uniqueId, MediaState mediaState) {
        // The state is stored on the current VideoDevice's channel whichever key reported it, so
        // the check in startVideo reads this value.
        if (currentVideoDevice != null) {
            currentVideoDevice.setVideoState(currentVideoDevice.getChan_num(), mediaState);
        }
        // Any state other than RUNNING ends the user's recording while the marker is set,
        // including STARTED; the user is told with a long toast.
        if (mediaState != MediaState.RUNNING && clickRecordState != null) {//防止意外状态出现 没录上 按钮一直显示 录影中.
            clickRecordState = null;
            ToastUtil.showToastLong(VelravikApplication.mContext, com.garviza.video.plugin.R.string.ncdvrs);
            stopRecord();
        }
        if (mediaState == MediaState.RUNNING && !isCardPlayer) {
            saveDevThumbnail(uniqueId);
        }
        if (onMediaStateListener != null) {
            //四分屏,将破图覆盖
            if (sPlayer.getScreenType() == ScreenType.Four
                    && mediaState == MediaState.RUNNING) {
                // In four-screen mode a RUNNING stream refreshes "<uniqueId>_four.png" in the
                // snapshot directory. The old file is deleted first, then a new capture is made.
                File file = FileUtils.getSnapshotDir(VelravikApplication.get().getUsername());
                String fileName = uniqueId.getUniqueId() + "_four.png";
                String path = file.getAbsolutePath() + File.separatorChar + fileName;
                File file1 = new File(path);
                if (file1.exists()) {
                    boolean isdelete = file1.delete();
                    LogUtil.e("zzq", "delete capture flag  " + isdelete);
                }
                LogUtil.e("zzq", "capture path : " + path);
                if (!TextUtils.isEmpty(path)) {

                    LogUtil.e("zzq", "capture prepareData() && !TextUtils.isEmpty(path): " + path);
                    sPlayer.capture(uniqueId, path, false, true);
                }
            }
            // The outer listener gets the key as a string through String.valueOf.
            onMediaStateListener.onVideoStateChange(String.valueOf(uniqueId.getUniqueId()), mediaState);
        }
    }

    @Override
    public void onAudioStateChanged(UniqueId uniqueId, MediaState mediaState) {
        if (currentVideoDevice != null) {
            currentVideoDevice.setAudioState(currentVideoDevice.getChan_num(), mediaState);
        }
        // Going IDLE releases the headset receiver even when stopAudio was never called.
        if (mediaState == MediaState.IDLE && mAudioRouteManager != null) {
            mAudioRouteManager.unregisterHeadsetBroadcastReceiver();
        }
        if (onMediaStateListener != null) {
            onMediaStateListener.onAudioStateChange(mediaState);
        }
    }

    @Override
    public void onCaptureStateChanged(UniqueId uniqueId, MediaState mediaState) {
        if (onMediaStateListener != null) {
            // The path reported is the last requested one, not one carried in the callback.
            onMediaStateListener.onCaptureStateChange(mediaState, capturePath);
        }
    }

    @Override
    public void onTalkStateChanged(UniqueId uniqueId, MediaState mediaState) {
        if (currentVideoDevice != null) {
            currentVideoDevice.setTalkState(currentVideoDevice.getChan_num(), mediaState);
        }
        if (onMediaStateListener != null) {
            onMediaStateListener.onTalkStateChange(mediaState);
        }
    }

    @Override
    public void onVideoRecordStateChanged(UniqueId uniqueId, MediaState mediaState) {
        if (currentVideoDevice != null) {
            LogUtil.e("VideoControlManager", "cb currentVideoDevice = " + currentVideoDevice.toString());
            LogUtil.e("VideoControlManager", "cb mediaState = " + mediaState);
            currentVideoDevice.setRecordState(currentVideoDevice.getChan_num(), mediaState);
        }
        // Only the end states IDLE, STOPPED and START_FAIL are handled here; these report duration
        // 0 together with the record path.
        switch (mediaState) {
            case IDLE:
            case STOPPED:
            case START_FAIL:
                if (onMediaStateListener != null) {
                    onMediaStateListener.onRecordStateChange(mediaState, 0, recordFilePath);
                    // The gallery scan runs only when a listener exists and a recording path was
                    // set.
                    if (recordFilePath != null)
                        saveImgToGallery(recordFilePath);
                }
                // The timer stops on every end state, even without a listener.
                stopTimer();
                break;
        }
    }

    private void saveDevThumbnail(UniqueId uniqueId) {
    }

}
