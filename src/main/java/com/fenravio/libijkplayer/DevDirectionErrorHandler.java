package com.fenravio.libijkplayer;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.fenravio.libijkplayer.listener.CommandListener;

/**
 * Error callback for setDevDirection. It logs the time elapsed since
 * DeviceCommands.lastCommandTime.
 */
final class DevDirectionErrorHandler implements g.d.b_2<Throwable> {
        @Override
        public void call(Throwable throwable) {
          Log.e(DeviceCommands.logTag, "setDevDirection onError  use time: " + (System.currentTimeMillis() - DeviceCommands.lastCommandTime) + ",e=" + throwable);
          // Only BaseCmdResponse failures reach the listener, with their code. Any other throwable
          // is only logged.
          if (throwable instanceof BaseCmdResponse){
            int code = ((BaseCmdResponse) throwable).getCode();
            CommandListener listener = DeviceCommands.listener;
            if (listener != null) {
              listener.onCommandFailed(CommandType.CHANGE_DEVICE_DIRECTION_XY, code);
            }

          }
        }
      }
