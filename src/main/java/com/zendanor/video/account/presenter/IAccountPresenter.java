/*
 * Declares the account screen's actions: exchanging the host token, looking up plug-device info,
 * checking messages and cloud state, fetching cloud activities by package name, loading the device
 * list, checking whether an id is in a list, checking a device's added state, and adding a device
 * with its connect password. Only checkDeviceIsInList returns a value.
 */
package com.zendanor.video.account.presenter;

import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.deviceinfo.PlugDevInfo;
import com.velravik.sdk.platform.entity.v5.AccountType;
import com.zendanor.video.device.constant.AchieveType;

import java.util.List;

public interface IAccountPresenter {
    void getVelravikToken(int requestId, AccountType accountType, String trdOpenId, int trdCloudType, int trdCloudAppid,
                          String trdThirdpartySecret, String trdCloudSecret, String trdCloudToken, int unionidType);

    void getPlugDeviceInfo(int requestId, String trdOpenId, String authRight, int trdCloudType, String trdCloudToken,
                           String trdCloudAppid, String needUserInfo, String needCloudInfo, String trdCloudOpenid,
                           List<PlugDevInfo> devInfos);

    void checkDevMessage(String deviceId);

    void getCloudState(String deviceId, AchieveType achieveType);

    void getCloudActivity(String deviceId, String packageName);

    void getDeviceList();

    boolean checkDeviceIsInList(List<Device> deviceList, String deviceId);

    void checkdeviceAddedState(String did);

    void addDevice(String deviceId, String connectPwd);
}
