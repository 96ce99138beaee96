/*
 * Backs a device settings screen: each public method looks up the device in DeviceCache, starts an
 * Rx request through the model, the device SDK, DeviceInfoService, CloudHelper or a hub function,
 * and hands the result to SettingView on the Android main thread. Deleting picks one of three
 * server calls from whether the device is the user's own and whether it is a hub sub-device. The
 * own-device path, and every error path, then goes through deleteHuawei, which removes the device
 * through SmarthomeManager2, writes to DeviceLogReportCache and tells the view. The alarm switch
 * is stored locally as a comma-terminated ID list in GlobalPrefs. actiontime is set when a delete
 * starts and is read by the later callbacks that report the delete event.
 */
package com.zendanor.video.settings.presenter;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import app.VelravikApplication;
import app.DeviceLogReportCache;

import com.garviza.video.plugin.R;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.constant.AlarmLevel;
import com.velravik.sdk.device.service.request.GetAlarmRequest;
import com.velravik.sdk.device.service.response.GetAlarmResponse;
import com.velravik.sdk.iotdevice.func.base.BaseFunc;
import com.velravik.sdk.iotdevice.func.base.NotSupportFuncException;
import com.velravik.sdk.iotdevice.func.hub.HubFunc;
import com.velravik.sdk.iotdevice.func.hub.result.DeleteSubDeviceResult;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.result.device.ClearDeviceDataResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.UserDeviceDelResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.UserDeviceShareDelResult;
import com.velravik.sdk.platform.service.v5.DeviceInfoService;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.zendanor.video.IControlCallbackInterface;
import com.zendanor.video.cloud.CloudHelper;
import com.zendanor.video.cloud.model.DeviceCloudInfo;
import com.zendanor.video.device.constant.AchieveType;
import com.zendanor.video.preference.GlobalPrefs;
import com.zendanor.video.remote.RemoteControlService;
import com.zendanor.video.settings.model.SettingModel;
import com.zendanor.video.settings.model.SettingModelImpl;
import com.zendanor.video.settings.view.SettingView;
import com.huawei.smarthome.external.devicecontrol.SmarthomeManager2;
import com.huawei.smarthome.plugin.communicate.ICallback;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SettingPresenterImpl implements SettingPresenter {

    /**
     * The tag takes the simple name of RemoteControlService, not of this class.
     */
    private static final String TAG = RemoteControlService.class.getSimpleName();
    /**
     * Most result callbacks below skip their work when this is null.
     */
    SettingView view;
    SettingModel model;

    /**
     * Listeners that notifyItemSuccess and notifyItemFailed broadcast to; RemoteCallbackList lets
     * them be walked while others register or leave.
     */
    RemoteCallbackList<IControlCallbackInterface> mRemoteCallbackList = new RemoteCallbackList<>();

    /**
     * Holds the function built by the latest installDevice call; each call replaces it.
     */
    private BaseFunc baseFunc;

    /**
     * Start time in milliseconds of the latest deleteDevice call. DeletePushEvent reads it as the
     * start of the delete, so a second delete begun before the first one's callbacks run
     * overwrites it for both.
     */
    private long actiontime;
    public SettingPresenterImpl(SettingView view) {
        model = new SettingModelImpl();
        this.view = view;
    }

    /**
     * Last alarm response received by loadSecurityState; it is only stored while view is non-null.
     */
    GetAlarmResponse alarmInfo;


    /**
     * Tells every registered listener that the request with this ID succeeded.
     */
    private void notifyItemSuccess(int requsetId) {
        int N = mRemoteCallbackList.beginBroadcast();
        for (int i = 0; i < N; i++) {
            try {
                mRemoteCallbackList.getBroadcastItem(i).onSuccess(requsetId);
            } catch (RemoteException e) {
                e.printStackTrace();
                // A RemoteException ends the loop, so the listeners after the failing one get no
                // call for this request.
                break;
            }
        }
        // Every beginBroadcast must be followed by finishBroadcast, because RemoteCallbackList
        // refuses a new broadcast while one is still open.
        mRemoteCallbackList.finishBroadcast();
    }

    /**
     * Works like notifyItemSuccess but passes the error code and message to onFailed; it also
     * stops at the first RemoteException.
     */
    private void notifyItemFailed(int requsetId, int errorCode, String message) {
        int N = mRemoteCallbackList.beginBroadcast();
        for (int i = 0; i < N; i++) {
            try {
                mRemoteCallbackList.getBroadcastItem(i).onFailed(requsetId, errorCode, message);
            } catch (RemoteException e) {
                e.printStackTrace();
                break;
            }
        }
        mRemoteCallbackList.finishBroadcast();
    }

    /**
     * Builds a BaseFunc for ProductType.SYLPH whose install only calls the parent, then installs
     * the device. A NotSupportFuncException is printed and swallowed, leaving baseFunc set without
     * an installed device.
     */
    public void installDevice(Device device) {
        baseFunc = new BaseFunc(ProductType.SYLPH) {
            @Override
            public void install(Device device) throws NotSupportFuncException {
                super.install(device);
            }
        };
        try {
            baseFunc.install(device);
        } catch (NotSupportFuncException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadData(String deviceId) {
        // The model reports whether the device has alarm push enabled; the result reaches
        // onGetHasPush on the main thread, and errors are dropped, so the view gets no call on
        // failure.
        model.getHasAlarm(deviceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean hasAlarm) {
                        if (view != null) {
                            view.onGetHasPush(hasAlarm);
                        }
                    }
                });
    }

    @Override
    public void setAlarm(String did, boolean enable) {
        // Nothing is stored when the device is not cached, even though the list below uses only
        // the ID.
        Device device = DeviceCache.getInstance().getDevice(did);
        if (device == null) {
            return;
        }
        if (enable) {
            //开启
            String enabledDeviceList = GlobalPrefs.getPreferences(VelravikApplication.mContext).getOpenAlarmDeviceId();
            // The ID is appended with a trailing ",". For example, "ab," plus "cd" is stored as
            // "ab,cd,".
            GlobalPrefs.getPreferences(VelravikApplication.mContext).putOpenAlarmDeviceId(enabledDeviceList + did + ",");
        } else {
            // Disabling reads the same list; a null or empty list is written back unchanged.
            String enabledDeviceList = GlobalPrefs.getPreferences(VelravikApplication.mContext).getOpenAlarmDeviceId();

            // The leading comma lets the first ID match the same ",did," pattern as the others,
            // and substring(1) strips it again afterwards.
            if(enabledDeviceList != null && enabledDeviceList.length() > 0){
                // Removes the whole entry "did," and keeps every other ID with its ",". For
                // example, "ab,cd," with did "ab" becomes "cd,"; when did is absent, or only a part
                // of another ID, the list stays as it is.
                enabledDeviceList = ("," + enabledDeviceList).replace("," + did + ",", ",").substring(1);
            }

            GlobalPrefs.getPreferences(VelravikApplication.mContext).putOpenAlarmDeviceId(enabledDeviceList);

        }

    }

    @Override
    public void loadSecurityState(String did, int channel) {

        // Nothing is requested when the device is not cached.
        final Device device = DeviceCache.getInstance().getDevice(did);


        if (device == null) {
            return;
        }
        GetAlarmRequest getAlarmRequest = new GetAlarmRequest();
        // The alarm settings are read for the given channel only.
        getAlarmRequest.setCh_no(channel);

        Velravik.get().getDeviceSdk().command().getAlarm(device.getCmdDeviceInfo(), getAlarmRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetAlarmResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(GetAlarmResponse getAlarmResponse) {
                        if (view != null) {

                            alarmInfo = getAlarmResponse;
                            AlarmLevel level = getAlarmResponse.getMotion_detection();
                            // Security counts as off only when both motion and sound detection map
                            // to the close string. For example, motion Close with sound Low passes
                            // true to the view; both Close pass false.
                            if (getAlarmLevelString(level) == R.string.alarm_level_close
                                    && (getAlarmLevelString(getAlarmResponse.getOpensound_detection())
                                    == R.string.alarm_level_close)) {

                                view.onGetSecurityState(false);
                            } else {

                                view.onGetSecurityState(true);
                            }
                        }

                    }
                });
    }

    @Override
    public void deleteDevice(final String deviceId) {
        // The start of the delete is logged before any branch runs.
        final DeviceLogReportCache instance = DeviceLogReportCache.getInstance();
        String cache = "deleteDevice   " +
                "deviceId  :  " + deviceId
                ;
        instance.setDeleteDeviceLogCache(cache);

        // Recorded before branching so each branch, and deleteHuawei, reports the same start time.
        actiontime = System.currentTimeMillis();
        // Exactly one branch runs: the user's own plain device goes through delDevice, the user's
        // own hub sub-device through the hub's deleteSubDevice, and any device that is not the
        // user's through delSharedDevice. Each check looks the device up in DeviceCache again.
        if (DeviceHelper.isMyDevice(DeviceCache.getInstance().getDevice(deviceId))&&!DeviceHelper.isSubDevice(DeviceCache.getInstance().getDevice(deviceId))) {
            LogUtil.e("DELETE","DELETE deleteDevice ");


            DeviceInfoService deviceInfoService = DeviceInfoService.getDeviceInfoService();
            // Both the success and the error handler call deleteHuawei, so the SmarthomeManager2
            // entry is removed even when the server delete fails, provided view is non-null.
            deviceInfoService.delDevice(8912, deviceId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<UserDeviceDelResult>() {
                        @Override
                        public void call(UserDeviceDelResult userDeviceDelResult) {
                            if (view != null) {
                                LogUtil.e("DELETE 删除自己的设备","DELETE UserDeviceDelResult ");
                                instance.setDeleteDeviceLogCache("deleteDevice  "+"删除自己的设备 "+"DELETE"+"DELETE UserDeviceDelResult ");
                                deleteHuawei();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (view != null) {
                                LogUtil.e("DELETE 删除自己的设备","DELETE throwable "+throwable.toString());
                                instance.setDeleteDeviceLogCache("DELETE "+" 删除自己的设备"+"DELETE throwable "+throwable.toString());
                                deleteHuawei();
                            }
                        }
                    });
        } else if(DeviceHelper.isMyDevice(DeviceCache.getInstance().getDevice(deviceId))&&DeviceHelper.isSubDevice(DeviceCache.getInstance().getDevice(deviceId))){
            HubFunc hubFunc = new HubFunc();

            try {
                // The hub function is installed on the cached device whose ID is the sub-device's
                // hub ID. A NotSupportFuncException is only printed, and deleteSubDevice is still
                // called.
                hubFunc.install(DeviceCache.getInstance().getDevice(DeviceCache.getInstance().getDevice(deviceId).getHubDeviceId()));
            } catch (NotSupportFuncException e) {
                e.printStackTrace();
            }
            hubFunc.deleteSubDevice(1, deviceId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<DeleteSubDeviceResult>() {
                        @Override
                        public void call(DeleteSubDeviceResult deleteSubDeviceResult) {
                            if (view != null) {
                                instance.setDeleteDeviceLogCache("DELETE "+" 删除自己的设备，该设备为hub下的子设备"+"DELETE"+"DELETE UserDeviceDelResult" );
                                // On success the event is reported as "deleteSubDevice" with
                                // result 0, and the view is told directly, without calling
                                // deleteHuawei.
                                instance.DeletePushEvent(actiontime,VelravikApplication.get().getHostDeviceId(), UserCache.getCache().getUser().getUserDecryptId(), System.currentTimeMillis(), 1, "deleteSubDevice", 0);
                                view.onDeviceDeleted();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (view != null) {
                                instance.setDeleteDeviceLogCache("DELETE "+" 删除自己的设备"+"DELETE throwable "+throwable.toString());
                                // A failed sub-device delete falls back to deleteHuawei, which
                                // then reports the delete on its own.
                                deleteHuawei();
                            }
                        }
                    });


        } else if(!DeviceHelper.isMyDevice(DeviceCache.getInstance().getDevice(deviceId))) {
            DeviceInfoService deviceInfoService = DeviceInfoService.getDeviceInfoService();
            deviceInfoService.delSharedDevice(1, deviceId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<UserDeviceShareDelResult>() {
                        @Override
                        public void call(UserDeviceShareDelResult userDeviceDelResult) {
                            if (view != null) {
                        instance.setDeleteDeviceLogCache("deleteDevice  "+"删除分享的设备，并且该设备不是hub下的子设备"+"DELETE"+"DELETE UserDeviceDelResult ");
                        // A removed share is reported as "delSharedDevice" with result 0 before
                        // the view is told.
                        instance.DeletePushEvent(actiontime,VelravikApplication.get().getHostDeviceId(), UserCache.getCache().getUser().getUserDecryptId(), System.currentTimeMillis(), 1, "delSharedDevice", 0);
                                view.onDeviceDeleted();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Unlike the other error handlers, this one has no view check before
                            // it logs and calls deleteHuawei.
                            instance.setDeleteDeviceLogCache("DELETE "+" 删除分享的设备 "+" 并且该设备不是hub下的子设备"+"DELETE throwable "+throwable.toString());
                            deleteHuawei();
                        }
                    });
        }
    }

    @Override
    public void getCloudState(String did) {
        Device device = DeviceCache.getInstance().getDevice(did);
        if (device == null) {
            return;
        }

        // Asks the server only, on a new thread, and delivers the result on the main thread. A
        // null result and any error are dropped, so the view gets no call then.
        CloudHelper.getCloudInfoByDevice(DeviceCache.getInstance().getDevice(did), AchieveType.SERVER_ONLY)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<DeviceCloudInfo>() {
            @Override
            public void call(DeviceCloudInfo info) {
                if (info != null) {
                    view.onHandleCloudInfo(info);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });

    }

    @Override
    public void clearDeviceData(String did) {
        // Clears the listed data categories for the device. On success deleteHuaweiNotip starts,
        // and onClearDeviceDataSuccess is called without waiting for it; on failure the error is
        // logged and onClearDeviceDataFail is called.
        Velravik.get().getDeviceInfoService().clearDeviceData(8001, did, new int[]{1, 2, 3, 4, 5})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ClearDeviceDataResult>() {
                    @Override
                    public void call(ClearDeviceDataResult clearDeviceDataResult) {
                        if (view != null) {
                            deleteHuaweiNotip();
                            view.onClearDeviceDataSuccess();

                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e("SETTING", "SETTING clearDeviceData throwable : " + throwable.toString());
                        if (view != null) {
                            view.onClearDeviceDataFail();
                        }
                    }
                });
    }



    /**
     * Maps an alarm level to its string resource, which loadSecurityState compares against the
     * close resource. Values outside the four cases fall back to the close string, and a null
     * level throws NullPointerException from the switch.
     */
    private int getAlarmLevelString(AlarmLevel level) {
        switch (level) {
            case Close:
                return R.string.alarm_level_close;
            case Low:
                return R.string.alarm_level_low;
            case Medium:
                return R.string.alarm_level_medium;
            case High:
                return R.string.alarm_level_high;
        }
        return R.string.alarm_level_close;
    }
    /**
     * Sends the same SmarthomeManager2 delete as deleteHuawei, using the application's token and
     * device ID, but both callbacks are empty, so the caller learns nothing of the result.
     */
    public void deleteHuaweiNotip( )
    {

        SmarthomeManager2.getInstance(VelravikApplication.get().getAidlToken()).deleteDevice(VelravikApplication.get().getHuaweiDeviceId(), new ICallback() {
            @Override
            public void onSuccess(int i, String s, String s1) {
            }

            @Override
            public void onFailure(int i, String s, String s1) {
            }
        });
    }
    /**
     * Removes the application's device ID through SmarthomeManager2. Both outcomes write a log
     * entry and report a delete event that starts at actiontime. Success passes result 0 and calls
     * onDeviceDeleted; failure passes code i and calls onHuaweiDeleteFail, so code 5 reaches the
     * view as " -5".
     */
    public void deleteHuawei( )
    {

        SmarthomeManager2.getInstance(VelravikApplication.get().getAidlToken()).deleteDevice(VelravikApplication.get().getHuaweiDeviceId(), new ICallback() {
            @Override
            public void onSuccess(int i, String s, String s1) {

                DeviceLogReportCache instance = DeviceLogReportCache.getInstance();
                String cache = "deleteDevice  " +
                        "删除华为平台关系"+"DELETE " +
                        "onSuccess i  "+ i+"s  "+s+"s1  "+s1;
                instance.setDeleteDeviceLogCache(cache);
                instance.DeletePushEvent(actiontime,VelravikApplication.get().getHostDeviceId(), UserCache.getCache().getUser().getUserDecryptId(), System.currentTimeMillis(), 1, " deleteDevice", 0);
                // This callback and onFailure call view without a null check, unlike the Rx
                // handlers above.
                view.onDeviceDeleted();
            }

            @Override
            public void onFailure(int i, String s, String s1) {
                DeviceLogReportCache instance = DeviceLogReportCache.getInstance();
                String cache = "deleteDevice  " +
                        "删除华为平台关系"+"DELETE " +
                        "onFailure i  "+ i+"s  "+s+"s1  "+s1;
                instance.setDeleteDeviceLogCache(cache);
                // The failure code i is passed as the event result, where the success path passes
                // 0.
                instance.DeletePushEvent(actiontime,VelravikApplication.get().getHostDeviceId(), UserCache.getCache().getUser().getUserDecryptId(), System.currentTimeMillis(), 1, " deleteDevice", i);

                LogUtil.e("SmarthomeManager2", "删除失败："+i+" s: "+s+" s1: "+s1);
                view.onHuaweiDeleteFail(" -"+i);


            }
        });
    }


}
