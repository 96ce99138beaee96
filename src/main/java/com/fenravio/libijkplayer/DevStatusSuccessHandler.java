/*
 * Runs when a set-sleep command succeeds. It logs the time since CmdUtils.lastCommandTime and
 * records the new state (SLEEP when sleep is true, otherwise ONLINE) through
 * CmdUtils.setSleepStatus2 and on the Device object. It then reports a SET_DEVICE_SLEEP success,
 * carrying the same flag, to CmdUtils.listener.
 */
package com.fenravio.libijkplayer;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.device.Device;
import com.fenravio.libijkplayer.listener.ControlListener;

final class DevStatusSuccessHandler implements rx.functions.Action1<BaseCmdResponse> {
    /**
     * The requested state, fixed when the handler is built: true means the device was put to
     * sleep, false means it was woken.
     */
    final boolean sleep;
    final String deviceId;
    final Device device;

    DevStatusSuccessHandler(boolean sleep, String deviceId, Device device) {
      this.sleep = sleep;
      this.deviceId = deviceId;
      this.device = device;
    }

    @Override
    public void call(BaseCmdResponse baseCmdResponse) {
      Log.d(CmdUtils.logTag, "setDevStatus, success  use time: " + (System.currentTimeMillis() - CmdUtils.lastCommandTime));
      if(!sleep) {
        CmdUtils.setSleepStatus2(deviceId, OnlineType.ONLINE);
        device.setOnlineType(OnlineType.ONLINE);
      } else {
        CmdUtils.setSleepStatus2(deviceId, OnlineType.SLEEP);
        device.setOnlineType(OnlineType.SLEEP);
      }

      // A local copy keeps the null check and the call on the same reference.
      ControlListener listener = CmdUtils.listener;
      if (listener != null) {
        listener.onCmdSuccess(CommandType.SET_DEVICE_SLEEP, sleep);
      }
    }
  }
