/*
 * Each command method fills an SDK request, usually for channel 1, and pairs it with a
 * CmdDeviceInfo taken from one of the create*DeviceInfo factories or from the cached Device. It
 * then subscribes a result handler, and most sends are subscribed on the io scheduler. Static
 * state is shared by all callers: listener and commandListener are single process-wide callbacks
 * set by the setListener overloads, directionReady gates changeDeviceDirection, and
 * lastCommandTime holds the latest send time. startVideo and startVideo4K also swap the connection
 * callback for the device id. seekPlayRecord sends only a stop and hands the seek time and channel
 * to its subscriber.
 */
package com.fenravio.libijkplayer;

import android.content.Context;
import android.content.SharedPreferences;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.constant.ClientType;
import com.velravik.sdk.device.constant.ConnectWay;
import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.device.constant.LiveType;
import com.velravik.sdk.device.constant.PTZ;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.GetFlipRequest;
import com.velravik.sdk.device.service.request.GetSensorModeRequest;
import com.velravik.sdk.device.service.request.GetVideoQualityRequest;
import com.velravik.sdk.device.service.request.PlayRecordCtrlRequest;
import com.velravik.sdk.device.service.request.PlayRecordRequest;
import com.velravik.sdk.device.service.request.PtzCtrlRequest;
import com.velravik.sdk.device.service.request.PtzPositionRequest;
import com.velravik.sdk.device.service.request.SetDevDirectionRequest;
import com.velravik.sdk.device.service.request.SetDevStatusRequest;
import com.velravik.sdk.device.service.request.SetPlayRecordSpeedRequest;
import com.velravik.sdk.device.service.request.SetSensorModeRequest;
import com.velravik.sdk.device.service.request.SetVideoRequest;
import com.velravik.sdk.device.service.request.StartAudioRequest;
import com.velravik.sdk.device.service.request.StartTalkBackRequest;
import com.velravik.sdk.device.service.request.StartVideoRequest;
import com.velravik.sdk.device.service.request.StopAudioRequest;
import com.velravik.sdk.device.service.request.StopPlayRecordRequest;
import com.velravik.sdk.device.service.request.StopTalkBackRequest;
import com.velravik.sdk.device.service.request.StopVideoRequest;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.request.v5.deviceinfo.SetSleepStatusRequest;
import com.velravik.sdk.utils.ContextUtil;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.fenravio.libijkplayer.listener.ControlListener;

import rx.Subscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Static helper that sends device SDK commands and delivers results to subscribers observed on
 * rx.android.schedulers.AndroidSchedulers.mainThread(). Nearly every command stamps lastCommandTime first; loadVideoQuality and
 * startPlaySdVideo do not.
 */
public class CmdUtils {
    public static String logTag = "CmdUtils";
    /**
     * Wall-clock milliseconds of the latest command, stamped near the top of most command methods.
     * In setDeviceStatus and setSdCardPlaySpeed it moves even when a cache miss stops the send,
     * while a move rejected by the directionReady gate leaves it alone.
     */
    static long lastCommandTime;
    /**
     * Shared result callback; the local-preference branch of loadVideoQuality calls it
     * synchronously and skips it when it is null.
     */
    public static ControlListener listener = null;
    /**
     * Every accepted changeDeviceDirection call clears it, STOP included; it starts true, so the
     * first move is accepted.
     */
    public static boolean directionReady=true;

    /**
     * Opens a live stream on the 4K connection way, with stream index 0 and the given channel. The
     * device info is built inline because createVideoDeviceInfo fixes the connection way to VIDEO,
     * and videoLevel goes both into the request and to StartVideo4kSubscriber.
     */
    public static void startVideo4K(String deviceId, int channelNo, int videoLevel) {
        lastCommandTime=System.currentTimeMillis();
        StartVideoRequest request = new StartVideoRequest();
        request.setVideo_quality(videoLevel);
        request.setClient_type(ClientType.PHONE_ANDROID);
        request.setVstrm(0);
        request.setCh_no(channelNo);
        CmdDeviceInfo cmdDeviceInfo = new CmdDeviceInfo();
        cmdDeviceInfo.setDevice_id(deviceId);
        cmdDeviceInfo.setDevice_type(DeviceType.IPC);
        cmdDeviceInfo.setLive_type(LiveType.NORMAL);
        cmdDeviceInfo.setDevice_name("admin");
        cmdDeviceInfo.setDevice_pass("admin");
        cmdDeviceInfo.setConnectWay(ConnectWay.VIDEO_CONN_4K);
        SdkManager.get().command().startVideo(cmdDeviceInfo, request)
                 .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new StartVideo4kSubscriber(videoLevel));
        // Unregister before register, so that StartVideo4kConnectionCallback takes the place of
        // whatever connection callback an earlier startVideo or startVideo4K left for this id.
        SdkManager.get().cbDispatcher().connectionDispatcher().unregister(deviceId);
        SdkManager.get().cbDispatcher().connectionDispatcher().register(deviceId,
                new StartVideo4kConnectionCallback());

    }


    /**
     * IPC device info on the VIDEO connection way with fixed credentials. Playback control,
     * quality, sensor mode, start and stop commands all build from it, so a change here reaches
     * every one of them.
     */
    public static CmdDeviceInfo createVideoDeviceInfo(String deviceId) {
        CmdDeviceInfo cmdDeviceInfo = new CmdDeviceInfo();
        cmdDeviceInfo.setDevice_id(deviceId);
        cmdDeviceInfo.setDevice_type(DeviceType.IPC);
        cmdDeviceInfo.setLive_type(LiveType.NORMAL);
        cmdDeviceInfo.setDevice_name("admin");
        cmdDeviceInfo.setDevice_pass("admin");
        cmdDeviceInfo.setConnectWay(ConnectWay.VIDEO);
        return cmdDeviceInfo;
    }

    /**
     * Opens audio on channel 1 over the AUDIO connection way; openMic is not part of the request
     * and only reaches StartVoiceSubscriber.
     */
    public static void startAudio2(String deviceId, boolean openMic) {
        lastCommandTime=System.currentTimeMillis();
        StartAudioRequest request = new StartAudioRequest();
        request.setCh_no(1);
        SdkManager.get().command().startAudio(createAudioDeviceInfo(deviceId), request)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new StartVoiceSubscriber(openMic));
    }

    /**
     * Seeking is a stopPlayRecord on channel 1 whose subscriber receives deviceId, seekTime and
     * channelNo. The stop itself always targets channel 1, whatever channelNo is.
     */
    public static void seekPlayRecord(final String deviceId, final long seekTime, final int channelNo) {
        lastCommandTime=System.currentTimeMillis();
        StopPlayRecordRequest request = new StopPlayRecordRequest();
        request.setCh_no(1);
        SdkManager.get().command().stopPlayRecord(createVideoDeviceInfo(deviceId), request)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new StopSdVideoCallSubscriber(deviceId, seekTime, channelNo));
    }

    /**
     * Action 2 in the record-control request pauses, and resumePlayRecord sends 1. With no
     * subscribeOn, the SDK call is subscribed on the caller's thread unless the SDK observable
     * switches threads itself.
     */
    public static void pausePlayRecord(String deviceId) {
        lastCommandTime=System.currentTimeMillis();
        PlayRecordCtrlRequest request = new PlayRecordCtrlRequest();
        request.setCh_no(1);
        request.setAction(2);
        Velravik.get().getDeviceSdk().command().playRecordCtrl(createVideoDeviceInfo(deviceId), request)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new PauseSdVideoSuccessAction(), new PauseSdVideoErrorAction());
    }

    /**
     * Same request shape as pausePlayRecord but with action 1; success and failure go to the
     * Resume actions.
     */
    public static void resumePlayRecord(String deviceId) {
        lastCommandTime=System.currentTimeMillis();
        PlayRecordCtrlRequest request = new PlayRecordCtrlRequest();
        request.setCh_no(1);
        request.setAction(1);
        Velravik.get().getDeviceSdk().command().playRecordCtrl(createVideoDeviceInfo(deviceId), request)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResumeSdVideoSuccessAction(), new ResumeSdVideoErrorAction());
    }

    /**
     * When isNetGetData is true, nothing is sent: the quality comes from the VIDEO_CONFIG
     * preferences and reaches listener at once as GET_QUALITY. When it is false, the device is
     * asked on channel 1 and GetQualityErrorAction receives deviceId.
     */
    public static void loadVideoQuality(final String deviceId, boolean isNetGetData) {
        if (isNetGetData) {
            SharedPreferences sharedPreferences = ContextUtil.get().getContext().getSharedPreferences("VIDEO_CONFIG", Context.MODE_PRIVATE);
            // The key is the SHA-256 of the device id, and a device with no stored entry reports
            // 75.
            int quality = sharedPreferences.getInt(com.velravik.sdk.utils.SHA256Util.getSHA256(deviceId), 75);

            if (null != listener) {
                listener.onCmdSuccess(CommandType.GET_QUALITY, quality);
            }
        } else {
            GetVideoQualityRequest getQualityRequest = new GetVideoQualityRequest();
            getQualityRequest.setCh_no(1);
            Velravik.get().getDeviceSdk().command().getVideoQuality(createVideoDeviceInfo(deviceId), getQualityRequest)
                  .subscribeOn(rx.schedulers.Schedulers.io())
                  .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                  .subscribe(new GetQualitySuccessAction(), new GetQualityErrorAction(deviceId));
        }
    }

    /**
     * Uses the cached device's own CmdDeviceInfo instead of a factory one and sends status 1 for
     * sleep, 0 for wake. DevStatusSuccessHandler gets isSleep, the id and the device.
     */
    public static void setDeviceStatus(String devcieId, final boolean isSleep) {
        lastCommandTime=System.currentTimeMillis();
        final Device device = DeviceCache.getInstance().getDevice(devcieId);
        // On a cache miss nothing is sent and no handler runs.
        if (device == null) {
            return;
        }
        CmdDeviceInfo cmdDeviceInfo = device.getCmdDeviceInfo();
        SetDevStatusRequest setStatusRequest = new SetDevStatusRequest();
        setStatusRequest.setCh_no(1);
        setStatusRequest.setStatus(isSleep ? 1 : 0);
        Velravik.get().getDeviceSdk().command().setDevStatus(cmdDeviceInfo, setStatusRequest)
               .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DevStatusSuccessHandler(isSleep, devcieId, device), new SetDevSleepErrorAction());
    }

    /**
     * Sends one pan-tilt code through the directionReady gate, and an accepted call clears the
     * gate before anything else. For example, with directionReady false, UP returns at once while
     * STOP still sends.
     */
    public static void changeDeviceDirection(final String deviceId, PTZ code, boolean isActionDown) {
        // While directionReady is false, only STOP goes through
        if (!directionReady && code != PTZ.STOP) {
            return;
        }
        Log.w(logTag,"changDeviceDirection ptz="+code);
        directionReady = false;
        lastCommandTime=System.currentTimeMillis();
        final Device device = DeviceCache.getInstance().getDevice(deviceId);
        PtzCtrlRequest ctrlRequest = new PtzCtrlRequest();
        ctrlRequest.setCh_no(1);
        ctrlRequest.setCode(code);
        PtzPositionRequest ptzPositionRequest = new PtzPositionRequest(1);
        // While calibrating, nothing is sent, yet the gate stays cleared and lastCommandTime stays
        // stamped.
        if (!DeviceHelper.isCalibrating()) {
            // Pan-tilt goes to the NVR multi-channel device info over CMD. PtzControlSubscriber
            // receives isActionDown, the code, the device as looked up in the cache and the
            // position request.
            Velravik.get().getDeviceSdk().command().ptzCtrl(createNvrDeviceInfo(deviceId), ctrlRequest).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new PtzControlSubscriber(isActionDown, code, device, deviceId, ptzPositionRequest));
        }
    }

    /**
     * NVR multi-channel device info over the CMD connection with an empty name and password; both
     * pan-tilt methods use it.
     */
    public static CmdDeviceInfo createNvrDeviceInfo(String deviceID) {
        CmdDeviceInfo cmdDeviceInfo = new CmdDeviceInfo();
        cmdDeviceInfo.setDevice_id(deviceID);
        cmdDeviceInfo.setDevice_type(DeviceType.NVR_NO_MIX_MULTI_CHANNEL);
        cmdDeviceInfo.setLive_type(LiveType.NORMAL);
        cmdDeviceInfo.setDevice_name("");
        cmdDeviceInfo.setDevice_pass("");
        cmdDeviceInfo.setConnectWay(ConnectWay.CMD);
        return cmdDeviceInfo;
    }

    /**
     * Matches createVideoDeviceInfo except for the AUDIO connection way; audio and talk-back start
     * and stop use it.
     */
    public static CmdDeviceInfo createAudioDeviceInfo(String deviceId) {
        CmdDeviceInfo cmdDeviceInfo = new CmdDeviceInfo();
        cmdDeviceInfo.setDevice_id(deviceId);
        cmdDeviceInfo.setDevice_type(DeviceType.IPC);
        cmdDeviceInfo.setLive_type(LiveType.NORMAL);
        cmdDeviceInfo.setDevice_name("admin");
        cmdDeviceInfo.setDevice_pass("admin");
        cmdDeviceInfo.setConnectWay(ConnectWay.AUDIO);
        return cmdDeviceInfo;
    }


    /**
     * Channel 1 form of setVideoQuality; startLiveVideo calls it with isLive true.
     */
    public static void setVideoQualityDefault(String deviceId, int quality, boolean isLive) {
        setVideoQuality(deviceId, quality, isLive, 1);
    }

    /**
     * The request carries only the channel and quality. isLive is passed to both result actions,
     * and quality to the success action.
     */
    public static void setVideoQuality(String deviceId, int quality, boolean isLive, int channelNo) {
        lastCommandTime=System.currentTimeMillis();
        final SetVideoRequest request = new SetVideoRequest();
        request.setCh_no(channelNo);
        request.setVideo_quality(quality);
        Velravik.get().getDeviceSdk().command().setVideo(createVideoDeviceInfo(deviceId), request)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SetQualitySuccessAction(isLive, quality),
                        new SetQualityErrorAction(isLive));
    }

    /**
     * Opens audio with openMic true.
     */
    public static void startAudioDefault(String deviceId) {
        startAudio2(deviceId, true);
    }


    /**
     * Plain mutable int holder with no synchronization.
     */
    static public class ValueHolder {
        int value;

        public void setValue(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Sends an absolute direction with an offset horizontal angle; y is sent unchanged. device
     * must be non-null because its CmdDeviceInfo is read.
     */
    static public void setDevDirection2(final Device device, int x, int y) {
        lastCommandTime=System.currentTimeMillis();
        // Shift the horizontal angle back by 15 degrees, wrapping around 360
        int finalX = x;
        // Worked values: x 100 becomes 85, x 10 becomes 355, and x 15 becomes 360 because the test
        // is strictly greater than 15.
        if (x > 15) {
            finalX = x - 15;
        } else {
            finalX = (x + 345);
        }
        SetDevDirectionRequest request4 = new SetDevDirectionRequest();
        request4.setAngle_x(finalX);
        request4.setAngle_y(y);
        request4.setCh_no(1);
        SdkManager.get().command()
                .setDevDirection(device.getCmdDeviceInfo(), request4)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new PtzControlSuccessAction(), new DevDirectionErrorHandler());
    }

    /**
     * Base subscriber for commands: onError expects the throwable to be a BaseCmdResponse and logs
     * it, onCompleted does nothing, and subclasses only supply onNext.
     */
    public abstract static class CmdResponseSubscriber<T> extends Subscriber<T> {
        @Override
        public void onError(Throwable e) {
            BaseCmdResponse cmdResponse = (BaseCmdResponse) e;
            LogUtil.e("onResponse onError: " + cmdResponse.toString());
        }

        @Override
        public void onCompleted() {

        }
    }

    /**
     * IPC device info with empty credentials and a connection way chosen by the caller; getFlip2
     * passes CMD.
     */
    public static CmdDeviceInfo createDeviceInfo(String deviceId, ConnectWay connectWay) {
        CmdDeviceInfo cmdDeviceInfo = new CmdDeviceInfo();
        cmdDeviceInfo.setDevice_id(deviceId);
        cmdDeviceInfo.setDevice_type(DeviceType.IPC);
        cmdDeviceInfo.setLive_type(LiveType.NORMAL);
        cmdDeviceInfo.setDevice_name("");
        cmdDeviceInfo.setDevice_pass("");
        cmdDeviceInfo.setConnectWay(connectWay);
        return cmdDeviceInfo;
    }

    /**
     * Sends only a set-quality command on channel 1 with isLive true; no start-video request is
     * made here.
     */
    public static void startLiveVideo(String deviceId, int videoLevel) {
        setVideoQualityDefault(deviceId, videoLevel, true);
    }

    /**
     * Talk-back runs on the AUDIO connection way, and the cached device is looked up only to hand
     * it to StartTalkSubscriber.
     */
    public static void startTalkBack2(String deviceId) {
        lastCommandTime=System.currentTimeMillis();
        StartTalkBackRequest request = new StartTalkBackRequest();
        request.setCh_no(1);
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        SdkManager.get().command().startTalkBack(createAudioDeviceInfo(deviceId), request).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new StartTalkSubscriber(device));
    }

    public static void stopTalkBack2(final String deviceId) {
        lastCommandTime=System.currentTimeMillis();
        StopTalkBackRequest request = new StopTalkBackRequest();
        request.setCh_no(1);
        DeviceCache.getInstance().getDevice(deviceId);
        final CmdDeviceInfo cmdDeviceInfo = createAudioDeviceInfo(deviceId);
        // retry(2) resubscribes up to two more times after an error, so the device may get three
        // stop requests before StopTalkErrorAction runs. delay holds each success for 20 ms before
        // observeOn moves it to the main thread.
        SdkManager.get().command().stopTalkBack(cmdDeviceInfo, request).subscribeOn(rx.schedulers.Schedulers.io()).
                retry(2).delay(20, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new StopTalkSuccessAction(), new StopTalkErrorAction(cmdDeviceInfo));
    }

    /**
     * Plain stop of record playback on channel 1; unlike seekPlayRecord, the subscriber gets no
     * follow-up data.
     */
    public static void stopPlayRecord2(String deviceId) {
        lastCommandTime=System.currentTimeMillis();
        StopPlayRecordRequest stopPlayRecordRequest = new StopPlayRecordRequest();
        stopPlayRecordRequest.setCh_no(1);
        SdkManager.get().command().stopPlayRecord(createVideoDeviceInfo(deviceId), stopPlayRecordRequest)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new StopSdVideoSubscriber());
    }

    public static void stopAudio2(final String deviceId) {
        lastCommandTime=System.currentTimeMillis();
        StopAudioRequest request = new StopAudioRequest();
        request.setCh_no(1);
        // Kept in a local so that the error action receives the same device info that was sent.
        final CmdDeviceInfo cmdDeviceInfo = createAudioDeviceInfo(deviceId);

        SdkManager.get().command().stopAudio(cmdDeviceInfo, request)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new StopVoiceSuccessAction(), new StopVoiceErrorAction(cmdDeviceInfo));

    }

    /**
     * Like changeDeviceDirection but without the directionReady gate, and results go to
     * ChangeDeviceDirectionSubscriber; nothing is sent while calibrating.
     */
    public static void ptzControl(String deviceId, PTZ code, boolean actionDown) {
        lastCommandTime=System.currentTimeMillis();
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        PtzCtrlRequest ctrlRequest = new PtzCtrlRequest();
        ctrlRequest.setCh_no(1);
        ctrlRequest.setCode(code);
        new PtzPositionRequest(1);
        if (!DeviceHelper.isCalibrating()) {
            Velravik.get().getDeviceSdk().command().ptzCtrl(createNvrDeviceInfo(deviceId), ctrlRequest).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ChangeDeviceDirectionSubscriber());
            if (!actionDown && code == PTZ.STOP) {
                return;
            }
            if (device != null && !DeviceHelper.isHQ5C2KDevice(device) && DeviceHelper.isHQ5C25KDevice(device)) {
            }
        }
    }

    /**
     * Normal-connection counterpart of startVideo4K: same request fields, device info from
     * createVideoDeviceInfo, and ConnectionClosedCallback registered for the id after the old one
     * is removed.
     */
    public static void startVideo(String deviceId, int channelNo, int videoLevel) {
        lastCommandTime=System.currentTimeMillis();
        StartVideoRequest request = new StartVideoRequest();
        request.setVideo_quality(videoLevel);
        request.setClient_type(ClientType.PHONE_ANDROID);
        request.setVstrm(0);
        request.setCh_no(channelNo);
        SdkManager.get().command().startVideo(createVideoDeviceInfo(deviceId), request)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new StartVideoSubscriber(videoLevel));
        SdkManager.get().cbDispatcher().connectionDispatcher().unregister(deviceId);
        SdkManager.get().cbDispatcher().connectionDispatcher().register(deviceId,
                new ConnectionClosedCallback());
    }

    public static void getSensorMode(String deviceId) {
        // The device id is masked before it goes to the log.
        Log.d(logTag,"getSensorMode begin="+com.garviza.foundation.privacy.PrivacyMask.mask(deviceId));
        lastCommandTime=System.currentTimeMillis();
        GetSensorModeRequest sensorModeRequest = new GetSensorModeRequest();
        sensorModeRequest.setCh_no(1);
        SdkManager.get().command()
                .getSenSorMode(createVideoDeviceInfo(deviceId), sensorModeRequest)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new GetSensorModeSubscriber());
    }


    /**
     * Stops a stream on the same 4K connection way that startVideo4K opened, so the device info is
     * built inline here too.
     */
    public static void stopVideo4K(String deviceId) {
        lastCommandTime=System.currentTimeMillis();
        StopVideoRequest request = new StopVideoRequest();
        if (DeviceHelper.isIpc(DeviceCache.getInstance().getDevice(deviceId))) {
            request.setCh_no(1);
        }
        request.setCh_no(0);
        CmdDeviceInfo cmdDeviceInfo = new CmdDeviceInfo();
        cmdDeviceInfo.setDevice_id(deviceId);
        cmdDeviceInfo.setDevice_type(DeviceType.IPC);
        cmdDeviceInfo.setLive_type(LiveType.NORMAL);
        cmdDeviceInfo.setDevice_name("admin");
        cmdDeviceInfo.setDevice_pass("admin");
        cmdDeviceInfo.setConnectWay(ConnectWay.VIDEO_CONN_4K);
        SdkManager.get().command().stopVideo(cmdDeviceInfo, request)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new StopLiveCallbackSubscriber());
    }

    /**
     * alias is used directly as the device id, and the new mode is sent on channel 1.
     */
    public static void setSensorMode(String alias, int newMode) {
        lastCommandTime=System.currentTimeMillis();
        SetSensorModeRequest sensorModeRequest = new SetSensorModeRequest();
        sensorModeRequest.setCh_no(1);
        sensorModeRequest.setMode(newMode);
        SdkManager.get().command()
                .setSenSorMode(createVideoDeviceInfo(alias), sensorModeRequest)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SetSensorModeSubscriber());
    }

    /**
     * Reads the flip state over the CMD connection, with empty credentials from createDeviceInfo.
     */
    public static void getFlip2(String deviceId) {
        lastCommandTime=System.currentTimeMillis();
        DeviceCache.getInstance().getDevice(deviceId);
        GetFlipRequest request = new GetFlipRequest();
        request.setCh_no(1);
        SdkManager.get().command().getFlip(createDeviceInfo(deviceId, ConnectWay.CMD), request).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new GetFlipSubscriber());
    }

    public static void stopVideo2(String deviceId) {
        lastCommandTime=System.currentTimeMillis();
        StopVideoRequest request = new StopVideoRequest();
        // Channel 1 is set only for an IPC device; for any other type the request keeps its
        // default channel.
        if (DeviceHelper.isIpc(DeviceCache.getInstance().getDevice(deviceId))) {
            request.setCh_no(1);
        }
        SdkManager.get().command().stopVideo(createVideoDeviceInfo(deviceId), request)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new StopLiveSubscriber());
    }


    /**
     * Replaces the single shared ControlListener; null turns off the callbacks that check for it.
     */
    public static void setListener(ControlListener listener) {
        CmdUtils.listener = listener;
    }

    /** Device pushes for the settings screen: shutdown plan, emotion detection, alarm removal. */
    public interface DeviceCommandListener {
        void onGetShutdownConf(com.velravik.sdk.device.service.response.GetShutdownConfResponse response);

        void onEmotionDetect(String objectId, String resultJson);

        void onRmAlarm(String type, int result, String objectId, String alarmId);
    }

    /** The settings screen's listener; setListener(DeviceCommandListener) replaces it. */
    public static DeviceCommandListener commandListener = null;

    public static void setListener(DeviceCommandListener listener) {
        CmdUtils.commandListener = listener;
    }

    /**
     * startTime goes into the request time stamp unchanged, and the caller's channel is used,
     * unlike the channel-1 pause and resume controls.
     */
    public static void startPlaySdVideo(final String deviceId, long startTime, int channelNo) {

        PlayRecordRequest request = new PlayRecordRequest();
        request.setCh_no(channelNo);
        request.setTime_stamp(startTime);

        Log.w(logTag,"startPlaySdVideo startTime="+startTime);
        SdkManager.get().command().playRecord(CmdUtils.createVideoDeviceInfo(deviceId), request)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new StartSdVideoSubscriber());
    }

    /**
     * The speed goes into rec_rate unchanged and is sent with the cached device's own
     * CmdDeviceInfo; the success action gets deviceId and playSpeed.
     */
    public static void setSdCardPlaySpeed(String deviceId, int playSpeed) {
        Log.d(logTag, "setLocalSDCardPlaySpeed, speed: " + playSpeed);
        lastCommandTime=System.currentTimeMillis();
        SetPlayRecordSpeedRequest speedRequest = new SetPlayRecordSpeedRequest();
        speedRequest.setCh_no(1);
        speedRequest.setRec_rate(playSpeed);

        // On a DeviceCache miss no command is sent.
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        if (device == null) {
            return;
        }
        Velravik.get().getDeviceSdk().command().setPlayRecordSpeed(device.getCmdDeviceInfo(), speedRequest)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SetLocalSdcardSpeedSuccessAction(deviceId, playSpeed), new SetLocalSdcardSpeedErrorAction());
    }

    /**
     * Goes through the platform device-info service rather than a device command. It sends one
     * body carrying the online type's number and the device id, and errors are passed to
     * IgnoreErrorAction.
     */
    public static void setSleepStatus2(String deviceId, OnlineType onlineType) {
        lastCommandTime=System.currentTimeMillis();
        SetSleepStatusRequest.Body body = new SetSleepStatusRequest.Body();
        body.online = onlineType.getNum();
        body.device_id = deviceId;
        List<SetSleepStatusRequest.Body> bodys = new ArrayList<>();
        bodys.add(body);

        Velravik.get().getDeviceInfoService().setSleepStatus(1, bodys).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SetDevSleepAction(), new IgnoreErrorAction());
    }

}
