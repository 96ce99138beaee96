/*
 * Receives the response to a PTZ direction command. Both outcomes set the static directionReady
 * flag back to true and report CHANGE_DEVICE_DIRECTION to the shared listener. After a success it
 * may send a ptzPosition query for the same device, and PtzPositionSubscriber reports that query's
 * result as GET_DEVICE_DIRECTION.
 */
package com.fenravio.libijkplayer;

import static com.fenravio.libijkplayer.CmdUtils.createNvrDeviceInfo;
import static com.fenravio.libijkplayer.CmdUtils.directionReady;
import static com.fenravio.libijkplayer.CmdUtils.lastCommandTime;
import static com.fenravio.libijkplayer.CmdUtils.listener;
import static com.fenravio.libijkplayer.CmdUtils.logTag;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.constant.PTZ;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.PtzPositionRequest;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.device.DeviceHelper;

import rx.Subscriber;

final class PtzControlSubscriber extends Subscriber<BaseCmdResponse> {
     final boolean continuous ;
     final PTZ direction ;
     final Device device ;
     final String deviceId ;
     final PtzPositionRequest request ;

    PtzControlSubscriber( boolean continuous,  PTZ direction,  Device device,  String deviceId,  PtzPositionRequest request) {
        this.continuous = continuous;
        this.direction = direction;
        this.device = device;
        this.deviceId = deviceId;
        this.request = request;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

        Log.e(logTag, "changDeviceDirection onsuccess " + "use time= " + (System.currentTimeMillis() - lastCommandTime) + ",e=" + e);
        // Only BaseCmdResponse errors carry a code; any other throwable is logged but neither
        // resets directionReady nor notifies the listener.
        if (e instanceof BaseCmdResponse) {
            int code = ((BaseCmdResponse) e).getCode();
            // the device has reached the edge of its PTZ range
            if (code == 20182 || code == 20181) {
                Log.e(logTag, "changDeviceDirection 到边界了 =" + e);
            }
            directionReady = true;
            if (listener != null) {

                listener.onCmdFail(CommandType.CHANGE_DEVICE_DIRECTION, code);
            }
        }
    }

    @Override
    public void onNext(BaseCmdResponse baseCmdResponse) {
        Log.w(logTag, "changDeviceDirection onsuccess " + "use time= " + (System.currentTimeMillis() - lastCommandTime));
        if (listener != null) {
            listener.onCmdSuccess(CommandType.CHANGE_DEVICE_DIRECTION, "");
        }
        directionReady = true;
        // A non-continuous STOP ends here without a position query; any other direction, or a
        // continuous STOP, goes on.
        if (!continuous && direction == PTZ.STOP) {
            return;
        }
        // Devices matched by either DeviceHelper check also skip the query; a null device does
        // not, so it goes on to the request.
        if (device != null && (DeviceHelper.isHQ5C2KDevice(device) || DeviceHelper.isHQ5C25KDevice(device))) {
            return;
        }
        // The query runs on the io scheduler and delivers on the Android main thread, using the
        // PtzPositionRequest given to the constructor.
        Velravik.get().getDeviceSdk().command().ptzPosition(createNvrDeviceInfo(deviceId), request)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new PtzPositionSubscriber(PtzControlSubscriber.this));
    }

}
