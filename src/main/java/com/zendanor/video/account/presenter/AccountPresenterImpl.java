/*
 * Drives the account screen's login flow and a few device and cloud lookups. Each public method
 * starts an RxJava request from the account model or a platform service, observes it on the
 * Android main thread and turns the result into calls on the IAccountView. getVelravikToken
 * obtains the access token and stores the pre-auth account string. getPlugDeviceInfo chains id
 * correction, the gallery-id lookup and the plug device query, keeps the intermediate results on
 * the application singleton and sorts the main device by ownership. Login outcomes go to the login
 * log cache, to login push events and to a pluginEvent report with code "1004", and many failure
 * or non-owner outcomes also clear the stored pre-auth info.
 */
package com.zendanor.video.account.presenter;

import android.text.TextUtils;

import app.VelravikApplication;
import app.DeviceLogReportCache;

import com.garviza.video.plugin.R;
import com.velravik.libanalytics.http.EventManager;
import com.velravik.sdk.cloud.v5.CloudService;
import com.velravik.sdk.cloud.v5.GetActivityServiceListResult;
import com.velravik.sdk.cloud.v5.promotions.Promotion;
import com.velravik.sdk.cloud.v5.promotions.PromotionDBManager;
import com.velravik.sdk.dns.host.DnsManager;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.deviceinfo.AddedState;
import com.velravik.sdk.platform.constant.deviceinfo.ExistedState;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.deviceinfo.DeviceAddedOnlineInfoV4;
import com.velravik.sdk.platform.entity.deviceinfo.PlugDevInfo;
import com.velravik.sdk.platform.entity.v5.AccountType;
import com.velravik.sdk.platform.entity.v5.PlugDevStatus;
import com.velravik.sdk.platform.result.device.AddDeviceResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.GetDeviceGalleryIdResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.GetHilinkCorrectDeviceIdResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.PlugGetDeviceInfoResult;
import com.velravik.sdk.platform.result.v5.message.GetDevMsgAbstractResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.ProduceAccessTokenResult;
import com.velravik.sdk.platform.service.PlatformDeviceService;
import com.velravik.sdk.platform.service.v5.MessageService;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.zendanor.video.account.model.AccountModelImpl;
import com.zendanor.video.account.model.IAccountModel;
import com.zendanor.video.account.view.IAccountView;
import com.zendanor.video.cloud.CloudHelper;
import com.zendanor.video.cloud.model.DeviceCloudInfo;
import com.zendanor.video.device.constant.AchieveType;
import com.zendanor.video.localfile.DeviceGalleryId;
import com.zendanor.video.preauth.PreAuthStorageHelper;
import com.zendanor.video.preference.GlobalPrefs;
import com.huawei.smarthome.external.devicecontrol.SmarthomeManager2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Holds no request state between calls except the creation time in start. Every callback runs on
 * the main thread and calls straight into accountView, so the view must stay valid while requests
 * are in flight.
 */
public class AccountPresenterImpl implements IAccountPresenter {
    private IAccountView accountView;
    private IAccountModel accountModel;
    /**
     * Taken in the constructor. The successful plug-info push event uses it as its start time, so
     * that event measures time since the presenter was created rather than since the request
     * began.
     */
    private long start;
    /**
     * Prefix for pluginEvent failure details on the token step and on a missing device status. The
     * step's code is appended, e.g. "-11001" + "001" gives "-11001001".
     */
    public static final String LOGIN_ERRO_DANA_ONE="-11001";
    /**
     * Prefix for failures of the plug-info chain. The platform error code or -7003 is appended,
     * e.g. "-11002-7003" for a non-platform error.
     */
    public static final String LOGIN_ERRO_DANA_TWO="-11002";
    /**
     * Sent whole, with no code appended, when the main device belongs to another account.
     */
    public static final String LOGIN_ERRO_USER="-33002";
    /**
     * Used only by getCloudActivity to read the promotions already recorded for a device.
     */
    protected PromotionDBManager promotionDBManager;

    public AccountPresenterImpl(IAccountView accountView, PromotionDBManager promotionDBManager) {
        this.accountView = accountView;
        this.accountModel = new AccountModelImpl();
        this.promotionDBManager = promotionDBManager;
        // Records when this presenter was created, for the success event in getPlugDeviceInfo.
        start = System.currentTimeMillis();
    }

    @Override
    public void getVelravikToken(int request_id, AccountType acountType, String trd_openId, int trd_cloud_type, int trd_cloud_appid,
                               String trd_thirdparty_secret, String trd_cloud_secret, String trd_cloud_token, int unionid_type) {
        // Start time of this request, used only in the failure push event. The success path logs
        // but pushes no login event.
        final long actiontime = System.currentTimeMillis();
        accountModel.getVelravikToken(request_id, acountType, trd_openId, trd_cloud_type, trd_cloud_appid,
                trd_thirdparty_secret,
                trd_cloud_secret,
                trd_cloud_token,
                unionid_type)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ProduceAccessTokenResult>() {
            @Override
            public void call(ProduceAccessTokenResult produceAccessTokenResult) {
                // Stores the user id and third-party cloud token on the application before the
                // view is notified, so view code reacting to onGetVelravikToken can already read
                // them.
                VelravikApplication.get().setUserId(produceAccessTokenResult.getUserId());
                VelravikApplication.get().setThirdCloudToken(produceAccessTokenResult.getTrd_cloud_token());
                LogUtil.s("RemoteControlService","loading-dingwei getVelravikToken onSuccess ");
                DeviceLogReportCache.getInstance().setLoginLogCache("RemoteControlService" +"loading-dingwei getVelravikToken onSuccess ");
                accountView.onGetVelravikToken(produceAccessTokenResult.getTrd_cloud_token());
                // Points the analytics EventManager at the new access token and at an https URL
                // built from the host address the DnsManager currently resolves.
                EventManager.getAppConfig().setToken(produceAccessTokenResult.getAccessToken());
                EventManager.getAppConfig().setApp_api("https://"+ DnsManager.getInstance().getVelravikHostAddr());
                // Joins seven fields with the "@#,#@" separator in a fixed order: access key,
                // access token, the literal "6", secret key, cloud token, user id and user name.
                // Whatever later splits this string depends on that order.
                String accountInfo = produceAccessTokenResult.getAccess_key()+"@#,#@"+
                        produceAccessTokenResult.getAccessToken()+"@#,#@"+
                        "6"+"@#,#@"+
                        produceAccessTokenResult.getSecret_key()+"@#,#@"+
                        produceAccessTokenResult.getTrd_cloud_token()+"@#,#@"+
                        produceAccessTokenResult.getUserId()+"@#,#@"+
                        produceAccessTokenResult.getUser_name();
                // Saves the joined string as the pre-auth info. This path never clears it.
                PreAuthStorageHelper.getInstance().updatePreAuthInfo(accountInfo);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                String errorCode="";
                // Records the failure in the login log cache and pushes a login event with result
                // 2, step "ProduceAccessToken" and code -7003, whatever the error type.
                DeviceLogReportCache.getInstance().setLoginLogCache("RemoteControlService" +"    loading-dingwei getVelravikToken throwable "+throwable.getMessage());
                LogUtil.s("RemoteControlService","loading-dingwei getVelravikToken throwable "+throwable.getMessage());
                DeviceLogReportCache.getInstance().LoginLogonPushEvent(actiontime,
                        VelravikApplication.get().getHostDeviceId(),
                        UserCache.getCache().getUser().getUserDecryptId(),
                        System.currentTimeMillis(),2,"ProduceAccessToken",-7003);

                /**
                 * 获取错误值，参考iot中添加错误返回码(-11001),下面的两个午粉昂分别通过错误值的不同来区分不同步骤的错误
                 */

                // 拼接获取错误码
                if (throwable instanceof PlatformApiError) {
                    // A platform error contributes its numeric code. For example, code 2002 gives
                    // errorCode "2002" and a reported detail of "-110012002".
                    errorCode +=((PlatformApiError) throwable).getPlatformErrorCode();
                }else {
                    // Any other throwable contributes "1", so the reported detail becomes
                    // "-110011".
                    errorCode+="1";
                }

                // 上报登录完成.
                long ts=System.currentTimeMillis()-VelravikApplication.get().getPluginEventLoginActionTime();
                // ts is the time elapsed since the plugin login action was recorded on the
                // application. Result 1 marks a failure here, while the success paths in
                // getPlugDeviceInfo send 0 with an empty detail.
                SmarthomeManager2.getInstance(VelravikApplication.get().getAidlToken()).pluginEvent(VelravikApplication.get().getHostDeviceId(),"1004",1,ts,LOGIN_ERRO_DANA_ONE+errorCode);

                /**
                 * 错误通知.
                 */
                accountView.hideloading("error");
                // Loading is hidden with the "error" tag before the network-error callback, the
                // same order the plug-info error path uses.
                accountView.onNetError();
            }
        });
    }

    /**
     * 获取插播设备的信息以及状态
     *
     * @param request_id
     * @param trd_openId
     * @param trd_cloud_type
     * @param trd_cloud_token
     * @param trd_cloud_appid
     */
    @Override
    public void getPlugDeviceInfo(int request_id, String trd_openId, String auth_right, int trd_cloud_type, String trd_cloud_token, String trd_cloud_appid,
                                  String need_user_info, String need_cloud_info, String trd_cloud_openid, List<PlugDevInfo> devInfos) {
        // The chain runs in a fixed order: correct the ids first, then fetch the gallery id, then
        // request the plug device info. Each step reads what the previous one stored on
        // VelravikApplication.
        final long actiontime = System.currentTimeMillis();
        // Collects the raw ids of all given devices so a single request can correct them together.
        List<String> list = new ArrayList<>();
        // A one-element array lets the anonymous callbacks below write the main device id and read
        // it later in the subscriber. A plain local would have to stay effectively final.
        final String [] deviceID=new String[1];
        for (PlugDevInfo info: devInfos){
            list.add(info.getDevice_id());
        }
        PlatformDeviceService.getInstance().getHilinkCorrectDeviceId(request_id,list).flatMap(new Func1<GetHilinkCorrectDeviceIdResult, Observable<PlugGetDeviceInfoResult>>() {
            @Override
            public Observable<PlugGetDeviceInfoResult> call(GetHilinkCorrectDeviceIdResult getHilinkCorrectDeviceIdResult) {
                // A null or empty correction result becomes an error. That lands in the error
                // handler's non-platform branch, which clears pre-auth, calls onNetError and
                // reports -7003.
                if(getHilinkCorrectDeviceIdResult.response == null || getHilinkCorrectDeviceIdResult.response.isEmpty()){
                    return Observable.error(new NullPointerException());
                }
                // The main device id is the corrected value looked up under trd_openId. It is also
                // stored as the application's device id.
                deviceID[0] = getHilinkCorrectDeviceIdResult.response.get(trd_openId);
                VelravikApplication.get().setDeviceId(deviceID[0]);
                for (int i =0;i<devInfos.size();i++){
                    // Replaces each entry's id with the corrected value looked up under its old
                    // id, then flags the entry as main device (1) when the new id equals the main
                    // id.
                    devInfos.get(i).setDevice_id(getHilinkCorrectDeviceIdResult.response.get(devInfos.get(i).getDevice_id()));
                    if (deviceID[0].equals(devInfos.get(i).getDevice_id())){
                        devInfos.get(i).setMain_device(1);
                    }
                }

                // Gathers every entry whose corrected id equals the main id, since several raw ids
                // can map to the same corrected id.
                List<PlugDevInfo> devInfoList=new ArrayList<>();

                for (int n=0;n<devInfos.size();n++){
                    if (deviceID[0].equals(devInfos.get(n).getDevice_id())){
                        devInfoList.add(devInfos.get(n));
                    }
                }

                // With more than one match, all matching entries are removed and only the first is
                // re-added, at the end of the list. For example, [A, B, A'] with A and A' both
                // mapped to the main id becomes [B, A]. removeAll relies on PlugDevInfo's equals.
                if (devInfoList.size()>1){
                    devInfos.removeAll(devInfoList);
                    PlugDevInfo devInfo=devInfoList.get(0);
                    devInfos.add(devInfo);
                }
                // Stores the corrected, de-duplicated list on the application. The same list
                // object is later passed to getPlugDevice.
                VelravikApplication.get().setDevInfos(devInfos);

                //获取gallery_id
                return PlatformDeviceService.getInstance().getDeviceGalleryId(5624,VelravikApplication.get().getHostDeviceId()).observeOn(AndroidSchedulers.mainThread()).flatMap(new Func1<GetDeviceGalleryIdResult, Observable<PlugGetDeviceInfoResult>>() {
                    @Override
                    public Observable<PlugGetDeviceInfoResult> call(GetDeviceGalleryIdResult getDeviceGalleryIdResult) {
                        // A null result becomes an error, which is handled as a non-platform
                        // failure in the error callback below.
                        if(getDeviceGalleryIdResult == null){
                            return Observable.error(new NullPointerException());
                        }
                        // Only the first body entry is used. Its device id, gallery id and
                        // previous gallery ids are copied into a DeviceGalleryId held by the
                        // application.
                        DeviceGalleryId deviceGalleryId=new DeviceGalleryId();
                        deviceGalleryId.setDevice_id(getDeviceGalleryIdResult.response.body.get(0).device_id);
                        deviceGalleryId.setGallery_id(getDeviceGalleryIdResult.response.body.get(0).gallery_id);
                        deviceGalleryId.setPrev_gallery_ids(getDeviceGalleryIdResult.response.body.get(0).prev_gallery_ids);
                        VelravikApplication.get().setDeviceGalleryId(deviceGalleryId);
                        // Last link of the chain: the plug device query, using the corrected
                        // devInfos rather than the ids the caller passed in.
                        return accountModel.getPlugDevice(request_id, trd_cloud_type, trd_cloud_token, trd_cloud_appid, trd_cloud_openid, devInfos);
                    }
                });

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<PlugGetDeviceInfoResult>() {
            @Override
            public void call(PlugGetDeviceInfoResult plugGetDeviceInfoResult) {

                DeviceLogReportCache.getInstance().setLoginLogCache("RemoteControlService" + "  loading-dingwei getPlugDeviceInfo success ");
                // Elapsed time since the plugin login action, shared by every pluginEvent report
                // in this callback.
                long ts=System.currentTimeMillis()-VelravikApplication.get().getPluginEventLoginActionTime();

                // Loading is hidden with the main device id as its tag before any outcome is
                // decided, including the missing-status case below.
                accountView.hideloading(deviceID[0]);
                // When the global preference need_to_messageActivity is 1, the view is asked to
                // initialise its view first.
                if (GlobalPrefs.getPreferences(VelravikApplication.mContext).gettGlobalInt("need_to_messageActivity", 0) == 1) {
                    accountView.onInitView();
                }
                // No result, or no status for the main device, counts as a failure. Pre-auth is
                // cleared, a push event with code -7004 is sent and pluginEvent reports
                // "-11001001". The method returns before the username is set.
                if(plugGetDeviceInfoResult==null||plugGetDeviceInfoResult.getPlugDevStatus(deviceID[0])==null){
                    PreAuthStorageHelper.getInstance().clearPreAuth();
                    DeviceLogReportCache.getInstance().setLoginLogCache("RemoteControlService" + "  loading-dingwei getPlugDeviceInfo success  plugGetDeviceInfoResult.getPlugDevStatus()==null !!! ");
                    DeviceLogReportCache.getInstance().LoginLogonPushEvent(actiontime,
                            VelravikApplication.get().getHostDeviceId(),
                            UserCache.getCache().getUser().getUserDecryptId(),
                            System.currentTimeMillis(),2,"PlugGetDeviceInfo",-7004);
                    SmarthomeManager2.getInstance(VelravikApplication.get().getAidlToken()).pluginEvent(VelravikApplication.get().getHostDeviceId(), "1004", 1, ts, LOGIN_ERRO_DANA_ONE+"001");
                    return;
                }

                // From here on, the main device's status is known. The owner name is stored as the
                // username, and a success push event (result 1, code 0) is sent timed from start.
                VelravikApplication.get().setUsername(plugGetDeviceInfoResult.getOwnerLikeName(deviceID[0]));
                DeviceLogReportCache.getInstance().setLoginLogCache("RemoteControlService" + "  loading-dingwei getPlugDeviceInfo success   plugGetDeviceInfoResult.getPlugDevStatus()"
                        + plugGetDeviceInfoResult.getPlugDevStatus(deviceID[0])
                        .getType());
                DeviceLogReportCache.getInstance().LoginLogonPushEvent(start,
                        VelravikApplication.get().getHostDeviceId(),
                        UserCache.getCache().getUser().getUserDecryptId(),
                        System.currentTimeMillis(),1,"PlugGetDeviceInfo",0);
                // Own device: the view gets the full device, success is reported, and the pre-auth
                // info is kept.
                if (plugGetDeviceInfoResult.getPlugDevStatus(deviceID[0]) == PlugDevStatus.ISMY) {
                    accountView.onGetPlugDeviceIsMy(plugGetDeviceInfoResult.getDevice(deviceID[0]));
                    SmarthomeManager2.getInstance(VelravikApplication.get().getAidlToken()).pluginEvent(VelravikApplication.get().getHostDeviceId(), "1004", 0, ts, "");
                } else if (plugGetDeviceInfoResult.getPlugDevStatus(deviceID[0]) == PlugDevStatus.MAYBEMY) {
                    accountView.onGetPlugDeviceMaybeMy(plugGetDeviceInfoResult.getDevice(deviceID[0]).getOwnerAccount());
                    PreAuthStorageHelper.getInstance().clearPreAuth();
                    SmarthomeManager2.getInstance(VelravikApplication.get().getAidlToken()).pluginEvent(VelravikApplication.get().getHostDeviceId(), "1004", 0, ts, "");
                } else if ((plugGetDeviceInfoResult.getPlugDevStatus(deviceID[0]) == PlugDevStatus.ISOTHER) || (plugGetDeviceInfoResult.getPlugDevStatus(deviceID[0]) == PlugDevStatus.ISOTHER_HAS_CLOUD)) {
                    SmarthomeManager2.getInstance(VelravikApplication.get().getAidlToken()).pluginEvent(VelravikApplication.get().getHostDeviceId(), "1004", 1, ts, LOGIN_ERRO_USER);
                    PreAuthStorageHelper.getInstance().clearPreAuth();
                    // The view gets the third-party owner name with flag true when one exists,
                    // otherwise the device's owner account with flag false.
                    if(TextUtils.isEmpty(plugGetDeviceInfoResult.getDeviceThirdOwnerName(deviceID[0]))){
                        accountView.onGetPlugDeviceIsOthers(plugGetDeviceInfoResult.getDevice(deviceID[0]).getOwnerAccount(),false);
                    }else{
                        accountView.onGetPlugDeviceIsOthers(plugGetDeviceInfoResult.getDeviceThirdOwnerName(deviceID[0]),true);
                    }
                } else if (plugGetDeviceInfoResult.getPlugDevStatus(deviceID[0]) == PlugDevStatus.SHARE) {
                    accountView.onGetPlugDeviceIsShare(plugGetDeviceInfoResult.getDevice(deviceID[0]));
                    SmarthomeManager2.getInstance(VelravikApplication.get().getAidlToken()).pluginEvent(VelravikApplication.get().getHostDeviceId(), "1004", 0, ts, "");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

                LogUtil.e("zzq-login", "throwable :" + throwable.toString());
                LogUtil.s("RemoteControlService","loading-dingwei getPlugDeviceInfo throwable "+throwable.getMessage());
                // Loading is hidden before any code-specific callback, and every error path ends
                // with the same log and report calls after the if block.
                accountView.hideloading("error");
                int platformCode;

                // 拼接获取错误码
                long ts=System.currentTimeMillis()-VelravikApplication.get().getPluginEventLoginActionTime();
                if (throwable instanceof PlatformApiError) {
                    platformCode = ((PlatformApiError) throwable).getPlatformErrorCode();
                    LogUtil.e("VERTICAL", "PlatformApiError : " + platformCode);
                    // Picks the view callback from the platform code. Whether pre-auth is cleared
                    // also depends on the code.
                    switch (platformCode) {
                        case 80020:
                        case 80021:
                        case 1001:
                        case 1005:
                        case 1007:
                        case 80009:
                        // For these codes only the common reporting after the switch runs. There
                        // is no view callback and pre-auth stays stored.
                        case Integer.MAX_VALUE:
                            // these codes are only reported below, without a view callback
                            break;
                        case 100014:   //第一个设备不在线
                            // Pre-auth is kept for an offline first device.
                            accountView.onFirstDeviceOffline();
                            break;
                        case 100043:
                            PreAuthStorageHelper.getInstance().clearPreAuth();
                            accountView.onDeviceShareError();
                            break;
                        case 2002:
                            // Only with an empty role set does 2002 get onRoleError. Otherwise
                            // there is no break, so control falls into default and shows
                            // error_plug_device_o.
                            if (VelravikApplication.get().isRoleEmpty()) {  //角色权限为空
                                PreAuthStorageHelper.getInstance().clearPreAuth();
                                accountView.onRoleError();
                                break;
                            }
                        default:
                            // Code 100040 gets the error_plug_device message. Every other code
                            // reaching default, including 2002 with roles present, gets
                            // error_plug_device_o. All of these clear pre-auth.
                            if (platformCode == 100043 || platformCode == 100040) {
                                PreAuthStorageHelper.getInstance().clearPreAuth();
                                accountView.onErrorGetPlugDevice(VelravikApplication.get().getString(R.string.error_plug_device));
                            }else if(platformCode==2002){
                                PreAuthStorageHelper.getInstance().clearPreAuth();
                                accountView.onErrorGetPlugDevice(VelravikApplication.get().getString(R.string.error_plug_device_o));
                                LogUtil.e("lll","platformCode : 2002");
                            }else{
                                PreAuthStorageHelper.getInstance().clearPreAuth();
                                accountView.onErrorGetPlugDevice(VelravikApplication.get().getString(R.string.error_plug_device_o));
                            }
                            break;
                    }
                } else {      // 其他网络请求错误
                    // Non-platform errors, including the NullPointerExceptions raised inside the
                    // chain, clear pre-auth and show the network error.
                    PreAuthStorageHelper.getInstance().clearPreAuth();
                    accountView.onNetError();

                }

                DeviceLogReportCache.getInstance().setLoginLogCache("RemoteControlService" + "    loading-dingwei getPlugDeviceInfo throwable "+throwable.getMessage());
                // The push event carries the platform code, or -7003 for other errors, with result
                // 2 and step "PlugGetDeviceInfo", timed from this request's start.
                DeviceLogReportCache.getInstance().LoginLogonPushEvent(actiontime,
                        VelravikApplication.get().getHostDeviceId(),
                        UserCache.getCache().getUser().getUserDecryptId(),
                        System.currentTimeMillis(),2,"PlugGetDeviceInfo",(throwable instanceof PlatformApiError) ? ((PlatformApiError) throwable).getPlatformErrorCode() : -7003);
                // The detail is LOGIN_ERRO_DANA_TWO followed by the same code. For example, 100014
                // gives "-11002100014" and a non-platform error gives "-11002-7003".
                SmarthomeManager2.getInstance(VelravikApplication.get().getAidlToken()).pluginEvent(VelravikApplication.get().getHostDeviceId(),"1004",1,ts,LOGIN_ERRO_DANA_TWO+((throwable instanceof PlatformApiError) ? ((PlatformApiError) throwable).getPlatformErrorCode() : -7003)); //上报报错信息
                LogUtil.e("VERTICAL", "getPlugDeviceInfo throwable : " + throwable.toString());
            }
        });
    }

    /**
     * 返回有新消息
     *
     * @param deviceId
     */
    @Override
    public void checkDevMessage(String deviceId) {
        // The message service takes a list of device ids, so the single id is wrapped in a
        // one-element list.
        final ArrayList<String> devList = new ArrayList<>();
        devList.add(deviceId);

        MessageService.getService().getDevMsgAbstract(1903, devList, PushMsgType.ALL)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetDevMsgAbstractResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        // Any error is shown as "no new messages" rather than as an error.
                        accountView.onNewMessage(false);
                    }

                    @Override
                    public void onNext(GetDevMsgAbstractResult getDevMsgAbstractResult) {
                        // Reports true as soon as one device has an unread count above zero. An
                        // empty list, or counts that are all zero, gives false.
                        List<Integer> unreadMsgCountList = getDevMsgAbstractResult.getUnreadCountList();
                        for (Integer i : unreadMsgCountList) {
                            if (i > 0) {
                                accountView.onNewMessage(true);
                                return;
                            }
                        }
                        accountView.onNewMessage(false);
                    }
                });
    }

    @Override
    public void getCloudState(String deviceId, AchieveType achieveType) {
        // Looks the device up in the local DeviceCache and requests its cloud info on a new
        // thread, observing on the main thread. Neither callback acts on the result.
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        CloudHelper.getCloudInfoByDevice(device, achieveType)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DeviceCloudInfo>() {
                    @Override
                    public void call(DeviceCloudInfo deviceCloudInfo) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    @Override
    public void getCloudActivity(final String deviceId, String packageName) {
        // Only devices the cache reports as the user's own are checked for cloud promotions.
        // Others return without a request.
        if (!DeviceHelper.isMyDevice(DeviceCache.getInstance().getDevice(deviceId))) {
            return;
        }

        CloudService.getInstance().getActivityServiceList(222, deviceId, packageName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetActivityServiceListResult>() {
                    @Override
                    public void call(GetActivityServiceListResult getActivityServiceListResult) {
                        // A null result or an empty activity list shows nothing.
                        if (getActivityServiceListResult == null || getActivityServiceListResult.getActivityServiceList() == null || getActivityServiceListResult.getActivityServiceList().size() <= 0) {
                            return;
                        }
                        // Promotions already recorded for this device are read once and compared
                        // against every activity in the loop.
                        List<Promotion> promotionList = promotionDBManager.queryByDeviceId(deviceId);
                        for (GetActivityServiceListResult.ActivityService activityService : getActivityServiceListResult.getActivityServiceList()) {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH", Locale.getDefault());
                            // Current time as an integer in yyyyMMddHH form, e.g. hour 09 gives a
                            // value ending in 09, so two values differ by whole encoded units, not
                            // by real hours.
                            int nowTime = Integer.parseInt(sdf.format(new Date(System.currentTimeMillis())));
                            // Probe used with indexOf, which relies on Promotion's equals to find
                            // an entry matching this device, activity and time.
                            Promotion compare = new Promotion(deviceId, activityService.activityId, nowTime);
                            if (promotionList != null && promotionList.size() != 0) {
                                int index = promotionList.indexOf(compare);
                                // When a matching record exists, the loop moves on to the next
                                // activity. The first activity with no match ends the loop,
                                // whether or not a dialog is shown.
                                if (index < 0) {
                                    Promotion latestTime = promotionList.get(promotionList.size() - 1);
                                    // Compares against the last stored record's encoded time. For
                                    // example, the same hour on the next day differs by 100, which
                                    // passes the 72 threshold.
                                    if (nowTime - latestTime.yyyyMMddHH >= 72) {
                                        accountView.showCloudActivityDialog(activityService);
                                    }
                                    break;
                                }
                            } else {
                                // With no stored promotions, the first activity in the list is
                                // shown and the loop stops, so each call shows at most one dialog.
                                accountView.showCloudActivityDialog(activityService);
                                break;
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    @Override
    public void getDeviceList() {
        // Requests the device list through the account model. Both callbacks ignore their result.
        accountModel.getDevices()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Device>>() {
                    @Override
                    public void call(List<Device> deviceList) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        boolean isPlatformError = throwable instanceof PlatformApiError;
                    }
                });
    }

    @Override
    public boolean checkDeviceIsInList(List<Device> deviceList, String deviceId) {
        List<String> inList = new ArrayList<>();
        if (deviceList != null && deviceList.size() > 0) {
            for (int i = 0; i < deviceList.size(); i++) {
                inList.add(deviceList.get(i).getDeviceId());
            }
            return inList.contains(deviceId);
        } else {
            return false;
        }
    }

    @Override
    public void checkdeviceAddedState(String did) {
        // Fetches the added and online state of one device and passes the result to handleStatus
        // on the main thread. Errors are only classified locally.
        accountModel.checkDeviceState(did)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DeviceAddedOnlineInfoV4>() {
                    @Override
                    public void call(DeviceAddedOnlineInfoV4 deviceAddedOnlineInfoV4) {
                        handleStatus(deviceAddedOnlineInfoV4);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        boolean isPlatformError = throwable instanceof PlatformApiError;
                    }
                });
    }

    /**
     * Order of checks: a nonexistent id returns at once, then the added state takes precedence,
     * and only a device added by nobody is classified by its online type.
     */
    private void handleStatus(DeviceAddedOnlineInfoV4 status) {
        if (status.getExistedState() == ExistedState.ID_NOT_EXISTED) {
            return;
        }

        AddedState addedState = status.getAddedState();
        OnlineType onlineType = status.getOnlineType();

        if (addedState == AddedState.OTHER_ADDED) {
        } else if (addedState == AddedState.SELF_ADDED) {
        } else if (onlineType == OnlineType.OFFLINE || onlineType == OnlineType.OTHER) {
        } else {
        }
    }

    @Override
    public void addDevice(String deviceId, String connectPwd) {
        // Sends the add request through the account model with the device's connection password.
        // Both callbacks ignore their result.
        accountModel.addDevice(deviceId, connectPwd)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AddDeviceResult>() {
                    @Override
                    public void call(AddDeviceResult addDeviceResult) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        boolean isPlatformError = throwable instanceof PlatformApiError;
                    }
                });
    }
}
