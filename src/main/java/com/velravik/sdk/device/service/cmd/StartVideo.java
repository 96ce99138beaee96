/*
 * Command class with one overload for StartVideoRequest, kept apart from DeviceCmd.
 * CommandService.startVideo passes this class to RxHelper.
 */
package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.request.StartVideoRequest;
import com.velravik.sdk.device.service.response.StartVideoResponse;

/** Opens the live stream; RxHelper never retries it. */
public class StartVideo extends BaseCmd {
    public int call(CmdDeviceInfo i, StartVideoRequest q, StartVideoResponse r) {
        return send(i, q, r);
    }
}
