/*
 * Command class holding one call overload for each request type except StartVideoRequest. Each
 * overload pairs a request class with the response class it fills and passes all three to the
 * inherited send, returning the int code from send. Because the overload is found at run time
 * rather than by the compiler, adding a command takes three pieces. They are a request class, an
 * overload here with the right response type, and a CommandService wrapper whose declared type
 * matches that response. closeConn is the one method that sends nothing and calls the inherited
 * close instead.
 */
package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.*;
import com.velravik.sdk.device.service.response.*;

/**
 * The device commands other than StartVideo. RxHelper finds the call overload by the runtime
 * classes of (info, request, response); each one sends the request over the device connection.
 */
public class DeviceCmd extends BaseCmd {
    /**
     * An overload whose third parameter is BaseCmdResponse serves a command that reports only a
     * code, as this stop does.
     */
    public int call(CmdDeviceInfo i, StopVideoRequest q, BaseCmdResponse r) {
        return send(i, q, r);
    }

    /**
     * Start commands take their own response subclasses, so send fills fields beyond the code.
     */
    public int call(CmdDeviceInfo i, StartAudioRequest q, StartAudioResponse r) {
        return send(i, q, r);
    }

    public int call(CmdDeviceInfo i, StopAudioRequest q, BaseCmdResponse r) {
        return send(i, q, r);
    }

    public int call(CmdDeviceInfo i, StartTalkBackRequest q, StartTalkBackResponse r) {
        return send(i, q, r);
    }

    public int call(CmdDeviceInfo i, StopTalkBackRequest q, BaseCmdResponse r) {
        return send(i, q, r);
    }

    public int call(CmdDeviceInfo i, PlayRecordRequest q, BaseCmdResponse r) {
        return send(i, q, r);
    }

    public int call(CmdDeviceInfo i, StopPlayRecordRequest q, BaseCmdResponse r) {
        return send(i, q, r);
    }

    public int call(CmdDeviceInfo i, PlayRecordCtrlRequest q, BaseCmdResponse r) {
        return send(i, q, r);
    }

    public int call(CmdDeviceInfo i, SetPlayRecordSpeedRequest q, BaseCmdResponse r) {
        return send(i, q, r);
    }

    /**
     * send fills RecordListResponse. This class adds nothing to what the device reply gives.
     */
    public int call(CmdDeviceInfo i, RecordListRequest q, RecordListResponse r) {
        return send(i, q, r);
    }

    public int call(CmdDeviceInfo i, GetVideoQualityRequest q, GetVideoQualityResponse r) {
        return send(i, q, r);
    }

    /**
     * A setter that still takes its own response type, SetVideoResponse, which matches
     * CommandService.setVideo.
     */
    public int call(CmdDeviceInfo i, SetVideoRequest q, SetVideoResponse r) {
        return send(i, q, r);
    }

    public int call(CmdDeviceInfo i, PtzCtrlRequest q, BaseCmdResponse r) {
        return send(i, q, r);
    }

    /**
     * Query overloads such as this one pair a GetX or position request with its own response
     * class.
     */
    public int call(CmdDeviceInfo i, PtzPositionRequest q, PtzPositionResponse r) {
        return send(i, q, r);
    }

    public int call(CmdDeviceInfo i, SetDevDirectionRequest q, BaseCmdResponse r) {
        return send(i, q, r);
    }

    public int call(CmdDeviceInfo i, GetDevDirectionRequest q, GetDevDirectionResponse r) {
        return send(i, q, r);
    }

    public int call(CmdDeviceInfo i, SetDevStatusRequest q, BaseCmdResponse r) {
        return send(i, q, r);
    }

    public int call(CmdDeviceInfo i, GetDevStatusRequest q, GetDevStatusResponse r) {
        return send(i, q, r);
    }

    public int call(CmdDeviceInfo i, SetLedStatusRequest q, BaseCmdResponse r) {
        return send(i, q, r);
    }

    public int call(CmdDeviceInfo i, GetLedStatusRequest q, GetLedStatusResponse r) {
        return send(i, q, r);
    }

    public int call(CmdDeviceInfo i, GetFlipRequest q, GetFlipResponse r) {
        return send(i, q, r);
    }

    public int call(CmdDeviceInfo i, SetFlipRequest q, BaseCmdResponse r) {
        return send(i, q, r);
    }

    public int call(CmdDeviceInfo i, GetSensorModeRequest q, GetSensorModeResponse r) {
        return send(i, q, r);
    }

    public int call(CmdDeviceInfo i, SetSensorModeRequest q, BaseCmdResponse r) {
        return send(i, q, r);
    }

    public int call(CmdDeviceInfo i, TriggerPtzCalibRequest q, BaseCmdResponse r) {
        return send(i, q, r);
    }

    public int call(CmdDeviceInfo i, GetPtzCalibStatusRequest q, GetPtzCalibStatusResponse r) {
        return send(i, q, r);
    }

    public int call(CmdDeviceInfo i, GetMotionTrackStatusRequest q, GetMotionTrackStatusResponse r) {
        return send(i, q, r);
    }

    public int call(CmdDeviceInfo i, SetMotionTrackStatusRequest q, BaseCmdResponse r) {
        return send(i, q, r);
    }

    public int call(CmdDeviceInfo i, GetAlarmRequest q, GetAlarmResponse r) {
        return send(i, q, r);
    }

    public int call(CmdDeviceInfo i, GetBaseInfoRequest q, GetBaseInfoResponse r) {
        return send(i, q, r);
    }

    public int call(CmdDeviceInfo i, GetNetInfoRequest q, GetNetInfoResponse r) {
        return send(i, q, r);
    }

    public int call(CmdDeviceInfo i, GetSdcStatusRequest q, GetSdcStatusResponse r) {
        return send(i, q, r);
    }

    public int call(CmdDeviceInfo i, SdFormatRequest q, BaseCmdResponse r) {
        return send(i, q, r);
    }

    public int call(CmdDeviceInfo i, GetRecordPlanRequest q, GetRecordPlanResponse r) {
        return send(i, q, r);
    }

    public int call(CmdDeviceInfo i, SetRecordPlanRequest q, BaseCmdResponse r) {
        return send(i, q, r);
    }

    public int call(CmdDeviceInfo i, GetCruiseConfRequest q, GetCruiseConfResponse r) {
        return send(i, q, r);
    }

    public int call(CmdDeviceInfo i, SetCruiseConfRequest q, BaseCmdResponse r) {
        return send(i, q, r);
    }

    public int call(CmdDeviceInfo i, GetCruisePlanRequest q, GetCruisePlanResponse r) {
        return send(i, q, r);
    }

    public int call(CmdDeviceInfo i, SetCruisePlanRequest q, BaseCmdResponse r) {
        return send(i, q, r);
    }

    public int call(CmdDeviceInfo i, GetShutdownConfRequest q, GetShutdownConfResponse r) {
        return send(i, q, r);
    }

    public int call(CmdDeviceInfo i, SetShutdownConfRequest q, BaseCmdResponse r) {
        return send(i, q, r);
    }

    /**
     * Reboot and reset carry only ch_no and report only a code.
     */
    public int call(CmdDeviceInfo i, DeviceRebootRequest q, BaseCmdResponse r) {
        return send(i, q, r);
    }

    public int call(CmdDeviceInfo i, DeviceResetRequest q, BaseCmdResponse r) {
        return send(i, q, r);
    }

    public int call(CmdDeviceInfo i, SendDanaDataRequest q, BaseCmdResponse r) {
        return send(i, q, r);
    }

    /**
     * CommandService.drawPanormic reaches this after it registers the panorama callback. The
     * response holds only the code.
     */
    public int call(CmdDeviceInfo i, DrawPanoramicRequest q, BaseCmdResponse r) {
        return send(i, q, r);
    }

    /**
     * CommandService calls this only from sendMediaDataDirect, directly and not through RxHelper.
     */
    public int call(CmdDeviceInfo i, SendMediaDataRequest q, BaseCmdResponse r) {
        return send(i, q, r);
    }

    /**
     * The four preset overloads are reached through CommandService.PresetPoint.
     */
    public int call(CmdDeviceInfo i, GetPSPRequest q, GetPSPResponse r) {
        return send(i, q, r);
    }

    public int call(CmdDeviceInfo i, SetPSPRequest q, BaseCmdResponse r) {
        return send(i, q, r);
    }

    public int call(CmdDeviceInfo i, GetPspImageRequest q, GetPspImageResponse r) {
        return send(i, q, r);
    }

    public int call(CmdDeviceInfo i, CallPSPRequest q, BaseCmdResponse r) {
        return send(i, q, r);
    }

    /**
     * Public entry to the inherited close, used by CommandService.closeConn. It takes no request
     * or response.
     */
    public int closeConn(CmdDeviceInfo info) {
        return close(info);
    }
}
