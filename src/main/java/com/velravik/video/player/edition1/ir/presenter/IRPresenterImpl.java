/*
 * Connects an IRView screen to two back ends that manage a hub's infrared sub-devices: the IoT
 * device service from Velravik.get() with its blob service, and the SmarthomeManager2 client
 * created with the application's AIDL token. Adding a sub-device first creates it on the IoT
 * service. It then registers it with SmarthomeManager2 and stores the caller's data as EXTEND_DATA
 * custom data. Renaming and deleting go through SmarthomeManager2 first and then the IoT service.
 * Rx results that reach the view are observed on the Android main thread, and the view reference
 * is the only shared state. Two further methods read and set the pan-tilt angles of a device on
 * channel 1.
 */
package com.velravik.video.player.edition1.ir.presenter;

import android.text.TextUtils;

import app.VelravikApplication;

import com.garviza.video.plugin.c314.ir.model.HuaweiIRType;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.GetDevDirectionRequest;
import com.velravik.sdk.device.service.request.SetDevDirectionRequest;
import com.velravik.sdk.device.service.response.GetDevDirectionResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.constant.iotdevice.PropertyType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.result.iotdevice.EditInfraredDeviceResult;
import com.velravik.sdk.platform.result.iotdevice.GetDeviceCustomDataResult;
import com.velravik.sdk.platform.result.iotdevice.InfraredHubAddDeviceResult;
import com.velravik.sdk.platform.result.iotdevice.InfraredHubDelDeviceResult;
import com.velravik.sdk.platform.result.iotdevice.InfraredHubListDevicesResult;
import com.velravik.sdk.platform.result.iotdevice.SetDeviceCustomDataResult;
import com.velravik.sdk.platform.service.IotBlobDeviceService;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.video.player.edition1.ir.view.IRView;
import com.huawei.smarthome.external.devicecontrol.SmarthomeManager2;
import com.huawei.smarthome.plugin.communicate.ICallback;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 红外设备的数据交互实现
 */

public class IRPresenterImpl implements IRPresenter {
    /**
     * Receives every result this presenter produces; it is assigned once in the constructor, so
     * late callbacks from any request still go to this same view.
     */
    private IRView irView;

    /**
     * Nothing here checks the view for null, and only getIRDevDirection tests it before use.
     */
    public IRPresenterImpl(IRView irView){
        this.irView = irView;
    }

    /**
     * Asks SmarthomeManager2 to sync the IR controllers of the given hub. On success the third
     * callback string, s1, is passed to the view; on failure it is only logged, so the view hears
     * nothing.
     */
    @Override
    public void syncHuaweiIRController(String hubDevId) {
        SmarthomeManager2.getInstance(VelravikApplication.get().getAidlToken()).syncIRController(hubDevId, new ICallback() {
            @Override
            public void onSuccess(int i, String s, String s1) {
                LogUtil.e("SmarthomeManager2", "syncIRController : "
                        + " s: " + s
                        + " s1 : " + s1);
                irView.onSyncHuaweiIRController(s1);
            }

            @Override
            public void onFailure(int i, String s, String s1) {
                LogUtil.e("SmarthomeManager2", "syncIRController onFailure : "
                        + "i : " + i
                        + " s: " + s
                        + " s1 : " + s1);
            }
        });
    }

    @Override
    public void getInfraredSubDevicesList(final int requestId, final String hubDeviceId) {
        // The result object is never read: once the call returns, the list shown and the list
        // looped over are both taken from DeviceCache for hubDeviceId.
        Velravik.get().getIotDeviceService().listInfraredSubDevices(requestId, hubDeviceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<InfraredHubListDevicesResult>() {
                               @Override
                               public void call(InfraredHubListDevicesResult infraredHubListDevicesResult) {
                                   // 对列表进行排序
                                 irView.onGetInfraredSubDevicesList(sortIrList(DeviceCache.getInstance().getSubDeviceList(hubDeviceId )));

                                   // After the sorted list is shown, one custom-data read is
                                   // started for each cached sub-device, each using request id 1
                                   // and EXTEND_DATA. Each reply arrives as its own
                                   // onGetIrDevCustomData call, carrying that device's id and
                                   // alias.
                                   for(Device device : DeviceCache.getInstance().getSubDeviceList(hubDeviceId)){
                                        getIRDeviceCustomData(1,device.getDeviceId(), PropertyType.EXTEND_DATA,device.getAlias());
                                   }

                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A listing failure is only logged, so the view gets no list and
                                // no custom-data reads are started.
                                LogUtil.e("IRTEST", "throwable : " + throwable.toString());
                            }
                        }
                );
    }

    @Override
    public void editInfraredDeviceName(int requestId, final String hubDevId, final String subDevId, final String newAlias) {
        // Falls back to a fixed default room name when the application's room name is null or
        // empty, so modifyIRControllerInfo always gets a non-empty room.
        String roomName = TextUtils.isEmpty(VelravikApplication.get().getDeviceRoomName()) ? "客厅" : VelravikApplication.get().getDeviceRoomName();
        // The Huawei side is renamed first, and the Velravik alias is edited only after it succeeds.
        // A Huawei failure is only logged, so both sides keep the old name. A Velravik failure is
        // silently dropped, so the names differ.
        SmarthomeManager2.getInstance(VelravikApplication.get().getAidlToken()).modifyIRControllerInfo(subDevId, newAlias, roomName, new ICallback() {
            @Override
            public void onSuccess(int i, String s, String s1) {
                LogUtil.e("SmarthomeManager2", "modifyIRControllerInfo : "
                        + " s: " + s
                        + " s1 : " + s1);
                Velravik.get().getIotDeviceService().editInfraredDevice(requestId, hubDevId, subDevId, newAlias)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<EditInfraredDeviceResult>() {
                            @Override
                            public void call(EditInfraredDeviceResult editInfraredDeviceResult) {
                                // The view is told only after both back ends have accepted the new
                                // alias. It gets no arguments, so it must already know which
                                // device was renamed.
                                irView.onEditIRDevName();

                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                            }
                        });
            }

            @Override
            public void onFailure(int i, String s, String s1) {
                LogUtil.e("SmarthomeManager2", "modifyIRControllerInfo onFailure : "
                        + "i : " + i
                        + " s: " + s
                        + " s1 : " + s1);
            }
        });


    }

    @Override
    public void addInfraredSubDevice(final int requestId, final String hubDeviceId, final String subDeviceName, final ProductType type,final String data) {
        // The sub-device is created on the Velravik side first, because the Huawei add needs the
        // sub-device id from this result. If the Velravik add fails, nothing else runs and the view
        // is not told.
        Velravik.get().getIotDeviceService().addInfraredSubDevice(requestId, hubDeviceId, subDeviceName, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<InfraredHubAddDeviceResult>() {
                    @Override
                    public void call(final InfraredHubAddDeviceResult result) {

                        // Maps the IoT product type to the SmarthomeManager2 type string. Any type
                        // other than air conditioner, TV, set-top box or net box leaves devProdId
                        // null, and that null is still passed to addIRController.
                        String devProdId = null;
                        if(type == ProductType.INFRARED_ARICONDITION){
                            devProdId = HuaweiIRType.AIR_CONDITION.getValue();

                        }else if(type == ProductType.INFRARED_TV){
                            devProdId = HuaweiIRType.TV.getValue();

                        }else if(type==ProductType.INFRARED_STB){
                            devProdId = HuaweiIRType.STB.getValue();

                        }else if(type == ProductType.INFRARED_NETBOX){
                            devProdId = HuaweiIRType.NET_BOX.getValue();
                        }

                        LogUtil.e("SmarthomeManager2", "addIRController : "
                                + " devSn: " + result.getSubDeviceId()
                                + " devProdId : " + devProdId
                                + " devName : " + subDeviceName
                                +" data : " + data);
                        // Both calls are started as soon as the Velravik add returns, and neither
                        // waits for the other. The custom data is written even if the Huawei add
                        // later fails and triggers its rollback.
                        addHuaweiIRController(hubDeviceId, result.getSubDeviceId(), devProdId, subDeviceName,data);

                        // Uses the caller's requestId. On success the view gets
                        // onSetIrDevCustomData, independently of and in no fixed order with the
                        // onAddIRDev call from the registration.
                        setIRDeviceCustomData(requestId,result.getSubDeviceId(),PropertyType.EXTEND_DATA,data);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });

    }

    @Override
    public void getIRDeviceCustomData(int requestId, final String devId, PropertyType propertyType,final String subName) {
        // Reads one property of devId from the blob service. subName is not sent; it is only
        // echoed back with devId and the data, which lets replies to the per-device reads from the
        // list loop be told apart.
        IotBlobDeviceService.getService().getDeviceCustomData(requestId, devId, propertyType).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetDeviceCustomDataResult>() {
                    @Override
                    public void call(GetDeviceCustomDataResult result) {

                        irView.onGetIrDevCustomData(devId,result.data,subName);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    @Override
    public void setIRDeviceCustomData(int requestId, final String devId, PropertyType propertyType, String data) {
        // Writes data as the given property of devId. Success reaches the view without any
        // payload, so several concurrent writes cannot be told apart there, and failures are not
        // reported.
        IotBlobDeviceService.getService().setDeviceCustomData(requestId, devId, propertyType, data)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SetDeviceCustomDataResult>() {
                    @Override
                    public void call(SetDeviceCustomDataResult result) {

                        irView.onSetIrDevCustomData();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    @Override
    public void deleteIRdevice(final int requestId, final String hubDeviceId, final String subDeviceId, final boolean isListNull) {
        // Deletion runs in the opposite order from adding: Huawei first, then Velravik. If the
        // Huawei delete fails, the Velravik record is kept and the view gets the failure message s.
        // If the Velravik delete fails afterwards, the view gets the error text.
        SmarthomeManager2.getInstance(VelravikApplication.get().getAidlToken()).delIRController(subDeviceId, new ICallback() {
            @Override
            public void onSuccess(int i, String s, String s1) {
                //删除成功
                LogUtil.e("SmarthomeManager2", "delIRController : "
                        + " s: " + s
                        + " s1 : " + s1);
                Velravik.get().getIotDeviceService().deleteInfraredDevice(requestId, hubDeviceId, subDeviceId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<InfraredHubDelDeviceResult>() {
                            @Override
                            public void call(InfraredHubDelDeviceResult infraredHubDelDeviceResult) {

                                // isListNull is only passed back unchanged, so its meaning is set
                                // entirely by the caller.
                                irView.onDeleteIRdev(isListNull);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                irView.onDeleteIUdevFail(throwable.toString());
                            }
                        });

            }

            @Override
            public void onFailure(int i, String s, String s1) {
                LogUtil.e("SmarthomeManager2", "delIRController onFailure : "
                        + "i : " + i
                        + " s: " + s
                        + " s1 : " + s1);
                // This uses the same view method as the IoT-side failure above, so the view cannot
                // tell from the call alone which back end failed.
                irView.onDeleteIUdevFail(s);
            }
        });

    }

    /**
     * 仅仅删除Danale
     * @param requestId
     * @param hubDeviceId
     * @param subDeviceId
     */
    public void deleteOnlyVelravik(final int requestId, final String hubDeviceId, final String subDeviceId) {
        // Deletes only the IoT-side record and skips SmarthomeManager2. It is the rollback used
        // when the smart-home add fails, and on success it always reports onDeleteIRdev(false),
        // whatever the list state is.
        Velravik.get().getIotDeviceService().deleteInfraredDevice(requestId, hubDeviceId, subDeviceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<InfraredHubDelDeviceResult>() {
                    @Override
                    public void call(InfraredHubDelDeviceResult infraredHubDelDeviceResult) {
                        irView.onDeleteIRdev(false);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        irView.onDeleteIUdevFail(throwable.toString());
                    }
                });
    }

    /**
     * 添加到Huawei
     * @param hubDeviceId
     * @param subDeviceId
     * @param devProdId
     * @param devName
     * @param result
     */
    private void addHuaweiIRController(final String hubDeviceId, final String subDeviceId, String devProdId, String devName,String result){
        //添加到Huawei
        String roomName = TextUtils.isEmpty(VelravikApplication.get().getDeviceRoomName()) ? "客厅" : VelravikApplication.get().getDeviceRoomName();
        // Registers the new sub-device under its IoT sub-device id, together with the mapped type
        // string, the given name, the room name and the application's device id for this side. The
        // hubDeviceId argument is not part of the call.
        SmarthomeManager2.getInstance(VelravikApplication.get().getAidlToken()).addIRController(subDeviceId, devProdId, devName, roomName,
                VelravikApplication.get().getHuaweiDeviceId(), new ICallback() {
            @Override
            public void onSuccess(int i, String s, String s1) {
                LogUtil.e("SmarthomeManager2", "addIRController : "
                        + " s: " + s
                        + " s1 : " + s1);

                // The view gets the new sub-device id and the caller's original data string, which
                // reaches this method under the parameter name result.
                irView.onAddIRDev(subDeviceId, result);

            }

            @Override
            public void onFailure(int i, String s, String s1) {
                LogUtil.e("SmarthomeManager2", "addIRController onFailure : "
                        + "i : " + i
                        + " s: " + s
                        + " s1 : " + s1);

                // If the Huawei add fails, the sub-device that was just created on the Velravik side
                // is removed again, and the view then gets onDeleteIRdev(false). The request id is
                // fixed at 1001, and the hub id comes from VelravikApplication.get().getHostDeviceId()
                // rather than from the hubDeviceId argument.
                deleteOnlyVelravik(1001,VelravikApplication.get().getHostDeviceId(),subDeviceId);

            }
        });
    }

    /**
     * 云台的角度
     * @param device
     */
    @Override
    public void getIRDevDirection(Device device) {
            // Only channel 1 is queried. The command runs on a new thread, and the angles are
            // delivered on the main thread.
            GetDevDirectionRequest req = new GetDevDirectionRequest();
        req.setCh_no(1);
            Velravik.get().getDeviceSdk().command().getDevDirection(
                    device.getCmdDeviceInfo(), req)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<GetDevDirectionResponse>() {
                        @Override
                        public void call(GetDevDirectionResponse getDevDirection) {
                            // If irView is null, the x and y angles are dropped without notice.
                            // Errors in the handler below are ignored as well.
                            if (irView != null){
                                irView.onIRDirection(getDevDirection.getAngle_x(), getDevDirection.getAngle_y());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                        }
                    });
    }


    /**
     * 将云台转到指定角度 (通道号 1)
     * angX    x 方向角度
     * angY    y 方向角度
     */
    @Override
    public void moveToIRDevDirection(Device device, int angX,int angY) {
        // Sends the target x and y angles for channel 1. There is no observeOn and both callbacks
        // are empty, so neither success nor failure reaches the view.
        SetDevDirectionRequest req = new SetDevDirectionRequest();
        req.setAngle_x(angX);
        req.setAngle_y(angY);
        req.setCh_no(1);

        Velravik.get().getDeviceSdk().command().setDevDirection(
                    device.getCmdDeviceInfo(), req)
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(new Action1<BaseCmdResponse>() {
                        @Override
                        public void call(BaseCmdResponse baseCmdResponse) {

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                        }
                    });
    }

    /**
     * Sorts the given list in place in ascending order of getIndexOfIrSub and returns that same
     * list object. For example, indices 3, 1, 2 come out as 1, 2, 3. Collections.sort is stable,
     * so devices with equal indices keep their cached order.
     */
    private List<Device> sortIrList(List<Device> list){
        Collections.sort(list, new Comparator<Device>() {
            @Override
            public int compare(Device lhs, Device rhs) {
                // Three-way comparison on the index; with lhs index 2 and rhs index 5 it returns
                // -1, so lhs comes first.
                if(lhs.getIndexOfIrSub() > rhs.getIndexOfIrSub()){
                    return 1;
                }else if (lhs.getIndexOfIrSub() == rhs.getIndexOfIrSub()){
                    return 0;
                }else {
                    return -1;
                }
            }
        });
        return list;
    }
}
