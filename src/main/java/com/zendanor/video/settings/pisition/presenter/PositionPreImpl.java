/*
 * Sets a device's room name through SmarthomeManager2 and reports the outcome to an IPositionView.
 * setPosition binds the service first and calls setDeviceRoomName only from the bind's onSuccess,
 * so the two steps always run in that order.
 */
package com.zendanor.video.settings.pisition.presenter;

import app.VelravikApplication;

import com.zendanor.video.settings.pisition.view.IPositionView;
import com.huawei.smarthome.external.devicecontrol.SmarthomeManager2;
import com.huawei.smarthome.plugin.communicate.ICallback;

public class PositionPreImpl implements IPositionPresenter {
    IPositionView positionView ;
    public PositionPreImpl(IPositionView positionView){
            this.positionView = positionView;
    }
    @Override
    public void setPosition(final  String deviceId, final String deviceRoomName) {

        // Each call binds again before setting the room name. The instance is looked up with the
        // application's AIDL token both here and inside the bind callback.
        SmarthomeManager2.getInstance(VelravikApplication.get().getAidlToken())
                .bindService(VelravikApplication.mContext, "com.garviza.video.plugin", new ICallback() {
                    @Override
                    public void onSuccess(int code, String message, String description) {
                        SmarthomeManager2.getInstance(VelravikApplication.get()
                                .getAidlToken())
                                .setDeviceRoomName(deviceId, deviceRoomName, new ICallback() {
                                    @Override
                                    public void onSuccess(int code, String message, String description) {
                                        // Reports the room name that was requested, not anything
                                        // from the callback's message or description.
                                        positionView.onSetPositionSucc(deviceRoomName);
                                    }

                                    @Override
                                    public void onFailure(int code, String message, String description) {
                                        positionView.onSetPositionFail();
                                    }
                                });

                    }

                    @Override
                    public void onFailure(int code, String message, String description) {

                        // A bind failure gets the same onSetPositionFail as a failed room-name
                        // update, and neither passes on the code, message or description.
                        positionView.onSetPositionFail();
                    }
                });
    }
}
