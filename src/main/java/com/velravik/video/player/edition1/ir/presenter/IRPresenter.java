/*
 * Declares the operations on an infrared hub and its sub-devices: listing, adding, renaming and
 * deleting them, reading and writing their custom data by property type, syncing the hub, and
 * reading or moving to a direction. Most calls carry a requestId.
 */
package com.velravik.video.player.edition1.ir.presenter;

import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.constant.iotdevice.PropertyType;
import com.velravik.sdk.platform.entity.device.Device;

public interface IRPresenter {
    void syncHuaweiIRController(String hubDevId);

    void getInfraredSubDevicesList(int requestId, String hubDeviceId);

    void editInfraredDeviceName(int requestId, String hubDevId, String subDevId, String newAlias);

    void addInfraredSubDevice(int requestId, String hubDeviceId, String subDeviceName, ProductType type, String data);

    void getIRDeviceCustomData(int requestId, String devId, PropertyType propertyType, String subName);

    void setIRDeviceCustomData(int requestId, String devId, PropertyType propertyType, String data);

    void deleteIRdevice(int requestId, String hubDeviceId, String subDeviceId, boolean isListNull);

    void getIRDevDirection(Device device);

    void moveToIRDevDirection(Device device, int angX, int angY);
}
