/*
 * Public command API in which each method takes the target device and a typed request and returns
 * an Observable of the expected response. Nearly every method goes through run, which names
 * DeviceCmd as the command class and takes its response type from the caller's declared return
 * type. startVideo alone names StartVideo instead. drawPanormic first rewires the shared panorama
 * registry, while sendMediaDataDirect and closeConn skip RxHelper and return the device code
 * straight to the caller. Preset commands sit in the nested PresetPoint, reached through one
 * shared instance.
 */
package com.velravik.sdk.device.service;

import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.callback.CbDispatcher;
import com.velravik.sdk.device.callback.OnPanoramaDataCallback;
import com.velravik.sdk.device.service.cmd.DeviceCmd;
import com.velravik.sdk.device.service.cmd.StartVideo;
import com.velravik.sdk.device.service.request.*;
import com.velravik.sdk.device.service.response.*;
import com.velravik.sdk.device.util.RxHelper;

import rx.Observable;

/**
 * The command facade (SdkManager.get().command()). Each command runs through RxHelper on a new
 * thread and emits its response, or fails with the response carrying the device code.
 */
public class CommandService {
    /**
     * Created once for each CommandService. It has no fields, so handing the same instance to
     * several threads needs no locking.
     */
    private final PresetPoint presetPoint = new PresetPoint();

    /**
     * Static so the static nested PresetPoint can call it. T is inferred only from the caller's
     * declared type, and nothing here ties it to the request. Each wrapper's return type must
     * therefore match the response parameter of the DeviceCmd overload for that request.
     */
    static <T extends BaseCmdResponse> Observable<T> run(CmdDeviceInfo info, BaseCmdRequest request) {
        return new RxHelper<T>().call(DeviceCmd.class, info, request);
    }

    /**
     * Names StartVideo rather than DeviceCmd, because DeviceCmd declares no overload for
     * StartVideoRequest.
     */
    public Observable<StartVideoResponse> startVideo(CmdDeviceInfo info, StartVideoRequest request) {
        return new RxHelper<StartVideoResponse>().call(StartVideo.class, info, request);
    }

    /**
     * Resolves through run to the DeviceCmd overload for StopVideoRequest. The only result is the
     * code in BaseCmdResponse.
     */
    public Observable<BaseCmdResponse> stopVideo(CmdDeviceInfo info, StopVideoRequest request) {
        return run(info, request);
    }

    /**
     * The start commands declare their own response types, unlike the matching stop commands,
     * which return plain BaseCmdResponse.
     */
    public Observable<StartAudioResponse> startAudio(CmdDeviceInfo info, StartAudioRequest request) {
        return run(info, request);
    }

    public Observable<BaseCmdResponse> stopAudio(CmdDeviceInfo info, StopAudioRequest request) {
        return run(info, request);
    }

    public Observable<StartTalkBackResponse> startTalkBack(CmdDeviceInfo info, StartTalkBackRequest request) {
        return run(info, request);
    }

    public Observable<BaseCmdResponse> stopTalkBack(CmdDeviceInfo info, StopTalkBackRequest request) {
        return run(info, request);
    }

    public Observable<BaseCmdResponse> playRecord(CmdDeviceInfo info, PlayRecordRequest request) {
        return run(info, request);
    }

    public Observable<BaseCmdResponse> stopPlayRecord(CmdDeviceInfo info, StopPlayRecordRequest request) {
        return run(info, request);
    }

    public Observable<BaseCmdResponse> playRecordCtrl(CmdDeviceInfo info, PlayRecordCtrlRequest request) {
        return run(info, request);
    }

    public Observable<BaseCmdResponse> setPlayRecordSpeed(CmdDeviceInfo info, SetPlayRecordSpeedRequest request) {
        return run(info, request);
    }

    /**
     * RecordListResponse here must stay in step with the response parameter of DeviceCmd's
     * RecordListRequest overload.
     */
    public Observable<RecordListResponse> recordList(CmdDeviceInfo info, RecordListRequest request) {
        return run(info, request);
    }

    public Observable<GetVideoQualityResponse> getVideoQuality(CmdDeviceInfo info, GetVideoQualityRequest request) {
        return run(info, request);
    }

    /**
     * setVideo is one of the few setters with its own response type rather than BaseCmdResponse.
     */
    public Observable<SetVideoResponse> setVideo(CmdDeviceInfo info, SetVideoRequest request) {
        return run(info, request);
    }

    public Observable<BaseCmdResponse> ptzCtrl(CmdDeviceInfo info, PtzCtrlRequest request) {
        return run(info, request);
    }

    public Observable<PtzPositionResponse> ptzPosition(CmdDeviceInfo info, PtzPositionRequest request) {
        return run(info, request);
    }

    public Observable<BaseCmdResponse> setDevDirection(CmdDeviceInfo info, SetDevDirectionRequest request) {
        return run(info, request);
    }

    public Observable<GetDevDirectionResponse> getDevDirection(CmdDeviceInfo info, GetDevDirectionRequest request) {
        return run(info, request);
    }

    public Observable<BaseCmdResponse> setDevStatus(CmdDeviceInfo info, SetDevStatusRequest request) {
        return run(info, request);
    }

    public Observable<GetDevStatusResponse> getDevStatus(CmdDeviceInfo info, GetDevStatusRequest request) {
        return run(info, request);
    }

    public Observable<BaseCmdResponse> setLedStatus(CmdDeviceInfo info, SetLedStatusRequest request) {
        return run(info, request);
    }

    public Observable<GetLedStatusResponse> getLedStatus(CmdDeviceInfo info, GetLedStatusRequest request) {
        return run(info, request);
    }

    public Observable<GetFlipResponse> getFlip(CmdDeviceInfo info, GetFlipRequest request) {
        return run(info, request);
    }

    public Observable<BaseCmdResponse> setFlip(CmdDeviceInfo info, SetFlipRequest request) {
        return run(info, request);
    }

    /**
     * The method names are spelled SenSor while the request and response classes use Sensor.
     * Callers must use the method spelling.
     */
    public Observable<GetSensorModeResponse> getSenSorMode(CmdDeviceInfo info, GetSensorModeRequest request) {
        return run(info, request);
    }

    public Observable<BaseCmdResponse> setSenSorMode(CmdDeviceInfo info, SetSensorModeRequest request) {
        return run(info, request);
    }

    public Observable<BaseCmdResponse> triggerPtzCalib(CmdDeviceInfo info, TriggerPtzCalibRequest request) {
        return run(info, request);
    }

    public Observable<GetPtzCalibStatusResponse> getPtzCalibStatus(CmdDeviceInfo info, GetPtzCalibStatusRequest request) {
        return run(info, request);
    }

    public Observable<GetMotionTrackStatusResponse> getMotionTrackStatus(CmdDeviceInfo info, GetMotionTrackStatusRequest request) {
        return run(info, request);
    }

    public Observable<BaseCmdResponse> setMotionTrackStatus(CmdDeviceInfo info, SetMotionTrackStatusRequest request) {
        return run(info, request);
    }

    public Observable<GetAlarmResponse> getAlarm(CmdDeviceInfo info, GetAlarmRequest request) {
        return run(info, request);
    }

    public Observable<GetBaseInfoResponse> getBaseInfo(CmdDeviceInfo info, GetBaseInfoRequest request) {
        return run(info, request);
    }

    public Observable<GetNetInfoResponse> getNetInfo(CmdDeviceInfo info, GetNetInfoRequest request) {
        return run(info, request);
    }

    public Observable<GetSdcStatusResponse> getSdcStatus(CmdDeviceInfo info, GetSdcStatusRequest request) {
        return run(info, request);
    }

    /**
     * Like reboot and reset below, this yields only a code.
     */
    public Observable<BaseCmdResponse> sdFormat(CmdDeviceInfo info, SdFormatRequest request) {
        return run(info, request);
    }

    public Observable<GetRecordPlanResponse> getRecordPlan(CmdDeviceInfo info, GetRecordPlanRequest request) {
        return run(info, request);
    }

    public Observable<BaseCmdResponse> setRecordPlan(CmdDeviceInfo info, SetRecordPlanRequest request) {
        return run(info, request);
    }

    public Observable<GetCruiseConfResponse> getCruiseConf(CmdDeviceInfo info, GetCruiseConfRequest request) {
        return run(info, request);
    }

    public Observable<BaseCmdResponse> setCruiseConf(CmdDeviceInfo info, SetCruiseConfRequest request) {
        return run(info, request);
    }

    public Observable<GetCruisePlanResponse> getCruisePlan(CmdDeviceInfo info, GetCruisePlanRequest request) {
        return run(info, request);
    }

    public Observable<BaseCmdResponse> setCruisePlan(CmdDeviceInfo info, SetCruisePlanRequest request) {
        return run(info, request);
    }

    public Observable<GetShutdownConfResponse> getShutdownConf(CmdDeviceInfo info, GetShutdownConfRequest request) {
        return run(info, request);
    }

    public Observable<BaseCmdResponse> setShutdownConf(CmdDeviceInfo info, SetShutdownConfRequest request) {
        return run(info, request);
    }

    /**
     * DeviceRebootRequest adds no fields, so the command carries only the inherited ch_no.
     */
    public Observable<BaseCmdResponse> deviceReboot(CmdDeviceInfo info, DeviceRebootRequest request) {
        return run(info, request);
    }

    public Observable<BaseCmdResponse> deviceReset(CmdDeviceInfo info, DeviceResetRequest request) {
        return run(info, request);
    }

    /**
     * Goes through the same run path as the other commands. Any panorama packets go to callbacks
     * registered by drawPanormic, not to this Observable.
     */
    public Observable<BaseCmdResponse> sendDanaData(CmdDeviceInfo info, SendDanaDataRequest request) {
        return run(info, request);
    }

    /** The camera sends the panorama pieces to callback while it draws. */
    public Observable<BaseCmdResponse> drawPanormic(CmdDeviceInfo info, DrawPanoramicRequest request, OnPanoramaDataCallback callback) {
        // The registry comes from SdkManager's shared CbDispatcher, so a registration made here is
        // seen by whatever delivers packets through that dispatcher.
        CbDispatcher.Dispatcher<OnPanoramaDataCallback> d = SdkManager.get().cbDispatcher().panoramaDispatcher();
        // Clears earlier panorama callbacks for this id first, so only the newest callback
        // receives packets. Without this, each draw would add one more listener.
        d.unregisterAll(info.getDevice_id());
        // Registered before run builds the command and left registered afterwards. The callback
        // stays in place until something unregisters the id.
        d.register(info.getDevice_id(), callback);
        return run(info, request);
    }

    /** Sent at once on the caller's thread; returns the device code. */
    public int sendMediaDataDirect(CmdDeviceInfo info, SendMediaDataRequest request) {
        // Calls the DeviceCmd overload directly with a new BaseCmdResponse. That response is then
        // dropped, and only the int that send returns reaches the caller.
        return new DeviceCmd().call(info, request, new BaseCmdResponse());
    }

    /** Closes the connection named by info's connect way; returns the device code. */
    public int closeConn(CmdDeviceInfo info) {
        // No Observable wraps this call, so the result comes back as a plain int on the calling
        // thread.
        return new DeviceCmd().closeConn(info);
    }

    /**
     * Returns the same PresetPoint instance every time.
     */
    public PresetPoint presetPoint() {
        return presetPoint;
    }

    /** Preset positions (PSP) of a PTZ camera. */
    public static class PresetPoint {
        /**
         * The nested methods reuse the outer static run, so preset commands take the same RxHelper
         * and DeviceCmd path as every other command.
         */
        public Observable<GetPSPResponse> getPSP(CmdDeviceInfo info, GetPSPRequest request) {
            return run(info, request);
        }

        public Observable<BaseCmdResponse> setPSP(CmdDeviceInfo info, SetPSPRequest request) {
            return run(info, request);
        }

        /**
         * GetPspImageRequest carries the slot number in psp_id.
         */
        public Observable<GetPspImageResponse> getPspImage(CmdDeviceInfo info, GetPspImageRequest request) {
            return run(info, request);
        }

        /**
         * CallPSPRequest supplies the slot through psp_id.
         */
        public Observable<BaseCmdResponse> callPSP(CmdDeviceInfo info, CallPSPRequest request) {
            return run(info, request);
        }
    }
}
