package com.fenravio.libijkplayer;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.device.Device;
import com.fenravio.libijkplayer.listener.CommandListener;

/**
 * Success callback for setDevStatus. The sleep flag is the requested state; nothing is read back
 * from the response.
 */
final class DevStatusSuccessHandler implements g.d.b_2<BaseCmdResponse> {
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
      Log.d(DeviceCommands.logTag, "setDevStatus, success  use time: " + (System.currentTimeMillis() - DeviceCommands.lastCommandTime));
      // Both the cached status and the Device object are updated before the listener runs, so the
      // listener sees the new state.
      if(!sleep) {
        DeviceCommands.setSleepStatus2(deviceId, OnlineType.ONLINE);
        device.setOnlineType(OnlineType.ONLINE);
      } else {
        DeviceCommands.setSleepStatus2(deviceId, OnlineType.SLEEP);
        device.setOnlineType(OnlineType.SLEEP);
      }

      // The listener is read once into a local, so a reset of the static field cannot slip between
      // the null check and the call.
      CommandListener listener = DeviceCommands.listener;
      if (listener != null) {
        listener.onCommandResult(CommandType.SET_DEVICE_SLEEP, sleep);
      }
    }
  }
