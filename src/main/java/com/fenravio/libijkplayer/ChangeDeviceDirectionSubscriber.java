/*
 * Receives the reply to a device direction-change command and reports it to the shared listener in
 * CmdUtils under CHANGE_DEVICE_DIRECTION, logging the milliseconds since CmdUtils.lastCommandTime.
 * Success passes an empty string. A failure reaches the listener only when the Throwable is a
 * BaseCmdResponse, and then it carries that response's numeric code.
 */
package com.fenravio.libijkplayer;

import static com.fenravio.libijkplayer.CommandType.CHANGE_DEVICE_DIRECTION;
import static com.fenravio.libijkplayer.CmdUtils.lastCommandTime;
import static com.fenravio.libijkplayer.CmdUtils.listener;
import static com.fenravio.libijkplayer.CmdUtils.logTag;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.fenravio.libijkplayer.listener.ControlListener;

import rx.Subscriber;

final class ChangeDeviceDirectionSubscriber extends Subscriber<BaseCmdResponse> {
    @Override
    public void onError(Throwable e) {
        Log.e(logTag, "changDeviceDirection onsuccess use time= " + (System.currentTimeMillis() - lastCommandTime) + ",e=" + e);
        // Any other Throwable type is logged above and then dropped without a listener call.
        if (e instanceof BaseCmdResponse) {
            int code = ((BaseCmdResponse) e).getCode();
            if (code == 20182 || code == 20181) {  // 到边界了
                Log.e(logTag, "changDeviceDirection 到边界了 =" + e);
            }
            // Reading the shared field once makes the null check and the call use the same object,
            // even if the field is reassigned meanwhile.
            ControlListener controlListener = listener;
            if (controlListener != null) {
                controlListener.onCmdFail(CHANGE_DEVICE_DIRECTION, code);
            }
        }
    }

    @Override
    public void onNext(BaseCmdResponse baseCmdResponse) {
        Log.w(logTag, "changDeviceDirection onsuccess use time= " + (System.currentTimeMillis() - lastCommandTime));
        ControlListener controlListener = listener;
        if (controlListener != null) {
            controlListener.onCmdSuccess(CHANGE_DEVICE_DIRECTION, "");
        }
    }

    @Override
    public void onCompleted() {
    }
}
