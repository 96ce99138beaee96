/*
 * Handles a failed device-direction command. It logs the time elapsed since
 * CmdUtils.lastCommandTime, and when the error is a BaseCmdResponse it reports that error's code
 * to CmdUtils.listener as a CHANGE_DEVICE_DIRECTION_XY failure.
 */
package com.fenravio.libijkplayer;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.fenravio.libijkplayer.listener.ControlListener;

/**
 * Error callback for setDevDirection. It logs the time elapsed since
 * CmdUtils.lastCommandTime.
 */
final class DevDirectionErrorHandler implements rx.functions.Action1<Throwable> {
        @Override
        public void call(Throwable throwable) {
          Log.e(CmdUtils.logTag, "setDevDirection onError  use time: " + (System.currentTimeMillis() - CmdUtils.lastCommandTime) + ",e=" + throwable);
          // Only a BaseCmdResponse carries a code, so any other throwable is logged and the
          // listener is not told.
          if (throwable instanceof BaseCmdResponse){
            int code = ((BaseCmdResponse) throwable).getCode();
            // The static listener is read once into a local, so the null check and the call use
            // the same reference even if it is reassigned in between.
            ControlListener listener = CmdUtils.listener;
            if (listener != null) {
              listener.onCmdFail(CommandType.CHANGE_DEVICE_DIRECTION_XY, code);
            }

          }
        }
      }
