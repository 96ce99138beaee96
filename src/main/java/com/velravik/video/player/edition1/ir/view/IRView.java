/*
 * Receives the results of the infrared hub operations: the sub-device list, custom data, rename,
 * save, add and delete outcomes, a delete failure message, the sync result and a direction as x
 * and y.
 */
package com.velravik.video.player.edition1.ir.view;

import com.velravik.sdk.platform.entity.device.Device;

import java.util.List;

public interface IRView {
    void onSyncHuaweiIRController(String result);

    void onGetInfraredSubDevicesList(List<Device> list);

    void onGetIrDevCustomData(String devId, String data, String subName);

    void onEditIRDevName();

    void onSetIrDevCustomData();

    void onDeleteIRdev(boolean isListNull);

    void onDeleteIUdevFail(String msg);

    void onAddIRDev(String subDeviceId, String result);

    void onIRDirection(int x, int y);
}
