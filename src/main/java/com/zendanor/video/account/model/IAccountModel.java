/*
 * The contract that AccountModelImpl fulfils. Each call returns an rx Observable of a platform
 * result for one of five calls: the token exchange, a plug-device lookup, the device list, a
 * device's added-online state, and adding a device with its connect password. Account linking is
 * not part of this contract.
 */
package com.zendanor.video.account.model;

import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.deviceinfo.DeviceAddedOnlineInfoV4;
import com.velravik.sdk.platform.entity.deviceinfo.PlugDevInfo;
import com.velravik.sdk.platform.entity.v5.AccountType;
import com.velravik.sdk.platform.result.device.AddDeviceResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.PlugGetDeviceInfoResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.ProduceAccessTokenResult;

import java.util.List;

import rx.Observable;

public interface IAccountModel {
    Observable<ProduceAccessTokenResult> getVelravikToken(int requestId, AccountType accountType, String trdOpenId,
            int trdCloudType, int trdCloudAppid, String trdThirdpartySecret, String trdCloudSecret,
            String trdCloudToken, int unionidType);

    Observable<PlugGetDeviceInfoResult> getPlugDevice(int requestId, int trdCloudType, String trdCloudToken,
            String trdCloudAppid, String trdCloudOpenid, List<PlugDevInfo> devInfos);

    Observable<List<Device>> getDevices();

    Observable<DeviceAddedOnlineInfoV4> checkDeviceState(String deviceId);

    Observable<AddDeviceResult> addDevice(String deviceId, String connectPwd);
}
