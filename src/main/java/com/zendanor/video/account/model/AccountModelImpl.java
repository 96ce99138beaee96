/*
 * Maps the account model's calls onto platform services and often forwards only some of the
 * arguments. Token exchange and account linking go through the V5 account service of the Velravik
 * singleton; device calls go through PlatformDeviceService. Each method returns the service's
 * Observable as it is, without subscribing to it or mapping it.
 */
package com.zendanor.video.account.model;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.deviceinfo.DeviceAddedOnlineInfoV4;
import com.velravik.sdk.platform.entity.deviceinfo.PlugDevInfo;
import com.velravik.sdk.platform.entity.v5.AccountType;
import com.velravik.sdk.platform.result.device.AddDeviceResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.PlugGetDeviceInfoResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.PlugConnectEmailOrPhoneResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.ProduceAccessTokenResult;
import com.velravik.sdk.platform.service.PlatformDeviceService;

import java.util.List;

import rx.Observable;

/** The account calls of the platform: token exchange, plug devices, device list and account linking. */
public class AccountModelImpl implements IAccountModel {
    /**
     * Only trdCloudType, sent as its decimal text, and trdCloudToken reach the service; for
     * example, type 3 is sent as "3".
     */
    @Override
    public Observable<ProduceAccessTokenResult> getVelravikToken(int requestId, AccountType accountType, String trdOpenId,
            int trdCloudType, int trdCloudAppid, String trdThirdpartySecret, String trdCloudSecret,
            String trdCloudToken, int unionidType) {
        // The host's token is the auth code the platform exchanges for its own token.
        return Velravik.get().getAccountServiceV5().produceAccessToken(String.valueOf(trdCloudType), trdCloudToken);
    }

    /**
     * The request is built from requestId and devInfos alone.
     */
    @Override
    public Observable<PlugGetDeviceInfoResult> getPlugDevice(int requestId, int trdCloudType, String trdCloudToken,
            String trdCloudAppid, String trdCloudOpenid, List<PlugDevInfo> devInfos) {
        return PlatformDeviceService.getInstance().plugGetDeviceInfo(requestId, devInfos);
    }

    @Override
    public Observable<List<Device>> getDevices() {
        return PlatformDeviceService.getInstance().getDeviceList(0);
    }

    @Override
    public Observable<DeviceAddedOnlineInfoV4> checkDeviceState(String deviceId) {
        return PlatformDeviceService.getInstance().checkDeviceState(deviceId);
    }

    @Override
    public Observable<AddDeviceResult> addDevice(String deviceId, String connectPwd) {
        return PlatformDeviceService.getInstance().addDevice(deviceId, connectPwd);
    }

    /** Links the host account to the platform account given by email or phone. */
    public Observable<PlugConnectEmailOrPhoneResult> connectPlugAccount(int authorType, int eracode, String account,
            String uid, String auth, String language, String phoneOsLanguage) {
        // The request is built from account alone. This method is not part of IAccountModel, so
        // callers need the concrete class.
        return Velravik.get().getAccountServiceV5().plugConnectEmailOrPhone(account);
    }
}
