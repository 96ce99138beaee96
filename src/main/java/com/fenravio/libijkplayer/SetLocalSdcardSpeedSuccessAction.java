/*
 * After the device accepts a new SD-card playback speed, updates the per-device
 * PlaySpeedController so local playback follows it. The caller's speed level is captured at
 * construction and is mapped to a controller speed only once the command succeeds.
 */
package com.fenravio.libijkplayer;

import static com.fenravio.libijkplayer.CmdUtils.lastCommandTime;
import static com.fenravio.libijkplayer.CmdUtils.logTag;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.video.controller.PlaySpeedController;

final class SetLocalSdcardSpeedSuccessAction implements rx.functions.Action1<BaseCmdResponse> {
    final String deviceUid;
    final int speedLevel;

    SetLocalSdcardSpeedSuccessAction(String deviceUid, int speedLevel) {
        this.deviceUid = deviceUid;
        this.speedLevel = speedLevel;
    }

    @Override
    public void call(BaseCmdResponse baseCmdResponse) {
        Log.d(logTag, "setLocalSDCardPlaySpeed success, response: " + baseCmdResponse.toString()
                + ",use time: " + (System.currentTimeMillis() - lastCommandTime));
        PlaySpeedController controller = PlaySpeedController.getInstance(deviceUid);
        // Level 2 sets speed 1, level 3 sets speed 2 and level 4 sets speed 4; any other level,
        // such as 1 or 5, leaves the controller unchanged.
        switch (speedLevel) {
            case 2:
                controller.setSpeed(1);
                break;
            case 3:
                controller.setSpeed(2);
                break;
            case 4:
                controller.setSpeed(4);
                break;
        }
    }
}
