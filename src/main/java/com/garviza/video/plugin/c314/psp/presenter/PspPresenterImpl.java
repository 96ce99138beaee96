/*
 * Presenter for a camera's preset points: it reads, sets and recalls presets with device SDK
 * commands, and keeps a cloud list of visit points (name, id, snapshot URL) matched to those
 * presets. Every SDK and cloud result is observed on the Android main thread and handed to
 * IPspView. obtainPsPPoint reads the presets and then calls getPspFormServer, which fills the
 * shared visitPoints list and sets visitPointsLoaded. setPspPoint later edits that list (add after
 * a snapshot upload, rename or remove) and pushes the whole list back through setPsptoServer.
 * Deletes and renames are also sent to SmarthomeManager2, whose results are only logged.
 */
package com.garviza.video.plugin.c314.psp.presenter;

import android.util.Base64;

import app.VelravikApplication;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.psp.view.IPspView;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.bean.Psp_PspInfo;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.CallPSPRequest;
import com.velravik.sdk.device.service.request.GetPSPRequest;
import com.velravik.sdk.device.service.request.GetPspImageRequest;
import com.velravik.sdk.device.service.request.SetPSPRequest;
import com.velravik.sdk.device.service.response.GetPSPResponse;
import com.velravik.sdk.device.service.response.GetPspImageResponse;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.iotdevice.VisitPoint;
import com.velravik.sdk.platform.result.iotdevice.GetDeviceVisitPointResult;
import com.velravik.sdk.platform.result.iotdevice.SetDeviceVisitPointResult;
import com.velravik.sdk.platform.result.iotdevice.UploadDevicePositionSnapResult;
import com.velravik.sdk.utils.LogUtil;
import com.zendanor.video.util.ToastUtil;
import com.huawei.smarthome.external.devicecontrol.SmarthomeManager2;
import com.huawei.smarthome.plugin.communicate.ICallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 专门处理 预置点相关方法
 */


public class PspPresenterImpl implements IPspPresenter {

    /**
     * Receives every result. It is set only by the constructor, and only obtainPsPPoint checks it
     * for null.
     */
    private IPspView pspView;
    /**
     * Local copy of the cloud visit points, kept to the presets the device reports as set. It is
     * changed only inside callbacks observed on the main thread, and setPsptoServer sends it
     * whole.
     */
    private List<VisitPoint> visitPoints = new ArrayList<>();
    /**
     * True only while visitPoints holds the result of the last getPspFormServer call.
     */
    private boolean visitPointsLoaded = false;

    public PspPresenterImpl(IPspView psPoint) {
        this.pspView = psPoint;
    }

    @Override
    public void obtainPsPPoint(final Device device, final int chNo) {
        // A null device returns without any view callback, so neither onGetPspPoint nor onPspError
        // fires.
        if (device == null)
            return;
        // Stores the time of this preset action in the application before the request goes out.
        VelravikApplication.get().setPluginEventPspActionTime(System.currentTimeMillis());

        GetPSPRequest request = new GetPSPRequest();
        request.setCh_no(chNo);
        Velravik.get()
                .getDeviceSdk()
                .command()
                .presetPoint()
                .getPSP(device.getCmdDeviceInfo(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetPSPResponse>() {
                    @Override
                    public void call(GetPSPResponse getPSPResponse) {

                        if (pspView != null) {
                            // A response with a null psp array produces no view callback at all.
                            if (null != getPSPResponse.getPsp()) {
                                List<Psp_PspInfo> psp_pspInfoList = new ArrayList<>();

                                // Only slots with is_set() are kept. For example, if slots 0 and 2
                                // of three are set, the list holds those two entries in device
                                // order.
                                for (int i = 0; i < getPSPResponse.getPsp().length; i++) {
                                    if (getPSPResponse.getPsp()[i].is_set()) {
                                        psp_pspInfoList.add(getPSPResponse.getPsp()[i]);
                                    }
                                }
                                // The cloud lookup starts before the view gets the device list, so
                                // onGetPspFromServer arrives later and separately.
                                getPspFormServer(device.getDeviceId(), psp_pspInfoList);
                                pspView.onGetPspPoint(psp_pspInfoList);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.d("registerPanorama", "obtainPsPPoint " + throwable.getMessage());
                        LogUtil.s("registerPanorama", "obtainPsPPoint " + throwable.getMessage());
                        // Only BaseCmdResponse errors carry a code. Other throwables skip the
                        // toast and go straight to the view.
                        if (throwable instanceof BaseCmdResponse) {
                            BaseCmdResponse baseCmdResponse = (BaseCmdResponse) throwable;
                            int cmdReturnCode = baseCmdResponse.getCode();

                            // pan/tilt is busy calibrating
                            switch (cmdReturnCode) {
                                case 20182:
                                case 20185:
                                case 20184:
                                    ToastUtil.showToast(VelravikApplication.mContext, R.string.setting_pan_tilt_calibrating_calibrating);
                                    break;
                            }
                        }
                        // The view always gets an empty message here, whether or not a calibrating
                        // toast was shown.
                        if (pspView != null) {
                            pspView.onPspError("");
                        }
                    }
                });
    }

    /**
     * The flags pick the follow-up after the device accepts the change. With neither isDelete nor
     * ismodify set, the point is new: the snapshot is uploaded and then added to the server list,
     * and only then is the view told (its reload then finds the picture). isPspNull is only passed
     * to the view. device must not be null.
     */
    @Override
    public void setPspPoint(final Device device, final int chNo, final Psp_PspInfo psp_pspInfo, final boolean isDelete, final boolean isPspNull, final boolean ismodify, final String imagePath) {

        SetPSPRequest request = new SetPSPRequest();
        request.setCh_no(chNo);
        request.setPsp(psp_pspInfo);
        Velravik.get()
                .getDeviceSdk()
                .command()
                .presetPoint()
                .setPSP(device.getCmdDeviceInfo(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseCmdResponse>() {
                    @Override
                    public void call(BaseCmdResponse baseCmdResponse) {
                        // A delete or modify is reported to the view at once, before the cloud and
                        // SmarthomeManager2 updates below start.
                        if (isDelete || ismodify) {
                            pspView.onSetPspSuccess(isDelete, isPspNull, ismodify);
                        }
                        // For a new point, the view is told later by uploadPapImage, on both
                        // upload success and failure.
                        if (!isDelete && !ismodify) {
                            uploadPapImage(device.getDeviceId(), psp_pspInfo, imagePath, isPspNull);
                        }
                        // The cloud list is updated before the SmarthomeManager2 call, and the two
                        // run independently. A failure in one does not stop the other.
                        if (isDelete) {
                            deletePspFromServer(device.getDeviceId(), psp_pspInfo);
                        }
                        if (ismodify) {
                            modifyPspFromServer(device.getDeviceId(), psp_pspInfo);
                        }
                        if(isDelete) {
                            //删除psp点
                            deleteHuaweiPsp(psp_pspInfo.getPsp_id() + "");

                        }

                        if(ismodify) {

                            modifyHuaweiPspName(psp_pspInfo.getPsp_id() + "", psp_pspInfo.getPsp_name());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        // The view gets the generic failure text first, whatever the error code.
                        // The toasts below are extra.
                        pspView.onPspError(VelravikApplication.mContext.getString(R.string.set_psp_fail));
                        if (throwable instanceof BaseCmdResponse) {
                            BaseCmdResponse baseCmdResponse = (BaseCmdResponse) throwable;
                            // Code 3001 swaps the generic failure toast for the timeout toast.
                            if (baseCmdResponse.getCode() == 3001) {//请求校迟时长到达
                                if (!isDelete || !ismodify) {
                                    ToastUtil.showToast(VelravikApplication.mContext, R.string.timeout);
                                }
                            } else {
                                if (!isDelete || !ismodify) {
                                    ToastUtil.showToast(VelravikApplication.mContext, R.string.set_psp_fail);
                                }
                            }
                        } else {
                            if (!isDelete || !ismodify) {
                                ToastUtil.showToast(VelravikApplication.mContext, R.string.set_psp_fail);
                            }
                        }


                        // For these codes the calibrating toast is shown after the toast chosen
                        // above.
                        if (throwable instanceof BaseCmdResponse) {
                            LogUtil.d("registerPanorama", "setPspPoint " + throwable.getMessage());
                            LogUtil.s("registerPanorama", "setPspPoint " + throwable.getMessage());
                            BaseCmdResponse baseCmdResponse = (BaseCmdResponse) throwable;
                            int cmdReturnCode = baseCmdResponse.getCode();

                            switch (cmdReturnCode) {
                                case 20182:
                                case 20185:
                                case 20184:
                                    ToastUtil.showToast(VelravikApplication.mContext, R.string.setting_pan_tilt_calibrating_calibrating);
                                    break;
                            }

                        }
                    }
                });
    }

    /**
     * Only the first element of the image array is passed to the view. Errors are only logged, and
     * the view is not told.
     */
    @Override
    public void obtainPspImage(Device device, int chNo, final int psp_id) {

        GetPspImageRequest request = new GetPspImageRequest();
        request.setCh_no(chNo);
        request.setPsp_id(psp_id);
        Velravik.get()
                .getDeviceSdk()
                .command()
                .presetPoint()
                .getPspImage(device.getCmdDeviceInfo(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetPspImageResponse>() {
                    @Override
                    public void call(GetPspImageResponse getPspImageResponse) {
                        pspView.onGetPspImage(psp_id, getPspImageResponse.getImage()[0]);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.d("registerPanorama", "obtainPspImage " + throwable.getMessage());
                        if (throwable instanceof BaseCmdResponse) {
                            BaseCmdResponse baseCmdResponse = (BaseCmdResponse) throwable;
                            baseCmdResponse.getCode();
                        }
                    }
                });
    }

    /**
     * Moves the device to a stored preset. Success needs no follow-up. On error, only codes 20184
     * and 20185 show the calibrating toast here, while the other handlers also include 20182.
     */
    @Override
    public void callPsp(Device device, int chNo, int psp_id) {


        CallPSPRequest request = new CallPSPRequest();
        request.setCh_no(chNo);
        request.setPsp_id(psp_id);
        Velravik.get()
                .getDeviceSdk()
                .command()
                .presetPoint()
                .callPSP(device.getCmdDeviceInfo(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseCmdResponse>() {
                    @Override
                    public void call(BaseCmdResponse baseCmdResponse) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof BaseCmdResponse) {
                            LogUtil.d("registerPanorama", "callPsp " + throwable.getMessage());
                            BaseCmdResponse baseCmdResponse = (BaseCmdResponse) throwable;
                            int cmdReturnCode = baseCmdResponse.getCode();

                            switch (cmdReturnCode) {
                                case 20184:
                                case 20185:
                                    ToastUtil.showToast(VelravikApplication.mContext, R.string.setting_pan_tilt_calibrating_calibrating);
                                    break;

                            }
                        }
                    }
                });
    }

    /**
     * The token and device id come from VelravikApplication. The result is only logged, and the
     * server list is updated separately.
     */
    private void deleteHuaweiPsp(String pointId) {
        LogUtil.e("SmarthomeManager2", "deleteHuaweiPsp : " );
        // The token and the target device id are read from VelravikApplication on each call.
        SmarthomeManager2.getInstance(VelravikApplication.get().getAidlToken()).delVisitPoint(VelravikApplication.get().getHuaweiDeviceId(), pointId, new ICallback() {
           @Override
            public void onSuccess(int i, String s, String s1) {
               LogUtil.e("SmarthomeManager2", "deleteHuaweiPsp :  s: " + s + " s1 : " + s1);
           }

           @Override
            public void onFailure(int i, String s, String s1) {

                LogUtil.e("SmarthomeManager2", "deleteHuaweiPsp onFailure : i : " + i + " s: " + s + " s1 : " + s1);

           }
        });



    }

    private void modifyHuaweiPspName(String pointId, String name) {
        // Renames the point in SmarthomeManager2 using the same token and device id source as
        // deleteHuaweiPsp. Both outcomes are only logged.
        SmarthomeManager2.getInstance(VelravikApplication.get().getAidlToken()).modifyVisitPointName(VelravikApplication.get().getHuaweiDeviceId(), pointId, name, new ICallback() {
            @Override
            public void onSuccess(int i, String s, String s1) {

                LogUtil.e("SmarthomeManager2", "modifyHuaweiPspName :  s: " + s + " s1 : " + s1);
            }

            @Override
            public void onFailure(int i, String s, String s1) {

                LogUtil.e("SmarthomeManager2", "deleteHuaweiPsp onFailure : i : " + i + " s: " + s + " s1 : " + s1);

            }
        });
    }

    /**
     * Uploads the snapshot for a newly set preset, sending the point id with the file's MD5 hex
     * and its Base64 content. A successful upload adds the point to the cloud list. The view is
     * told on both success and failure, so the UI is released either way.
     */
    private void uploadPapImage(final String deviceId, final Psp_PspInfo psp_pspInfo, String imagePath, final boolean isPspNull) {

        Velravik.get()
                .getIotDeviceService()
                .uploadDevicePositionSnap(deviceId, psp_pspInfo.getPsp_id() + "", md5(new File(imagePath)), encodeImage(imagePath))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UploadDevicePositionSnapResult>() {
                    @Override
                    public void call(UploadDevicePositionSnapResult uploadDevicePositionSnapResult) {
                        String url = uploadDevicePositionSnapResult.getImageUrl();
                        VisitPoint visitPoint = new VisitPoint();
                        visitPoint.setName(psp_pspInfo.getPsp_name());
                        // The id is stored twice: as an int in point_int_id and as a decimal
                        // string in point_id. The other methods match on the string form.
                        visitPoint.setPoint_int_id(psp_pspInfo.getPsp_id());
                        visitPoint.setPoint_id(psp_pspInfo.getPsp_id() + "");
                        visitPoint.setImage_url(url);
                        // The entry is appended without checking for an existing entry with the
                        // same point_id.
                        visitPoints.add(visitPoint);
                        // If the list was never loaded, the send is skipped and the new point
                        // stays only in the local list.
                        setPsptoServer(deviceId, visitPoints);
                        pspView.onSetPspSuccess(false, isPspNull, false);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e("PspSync", "uploadPapImage throwable  " + throwable.toString());
                        pspView.onSetPspSuccess(false, isPspNull, false);
                    }
                });


    }

    /**
     * Rebuilds visitPoints from the cloud, keeping only points whose point_id equals a device
     * preset id as a string. For example, presets 1 and 3 with cloud points "1", "2" and "3" give
     * [1, 3] in device order. Point "2" is dropped locally, so the next setPsptoServer sends the
     * list without it.
     */
    public void getPspFormServer(String sn, final List<Psp_PspInfo> psp_pspInfoList) {
        Velravik.get()
                .getIotDeviceService()
                .getDeviceVisitPoint(sn)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetDeviceVisitPointResult>() {
                    @Override
                    public void call(GetDeviceVisitPointResult getDeviceVisitPointResult) {
                        // The list is cleared only on success. On failure its old contents remain,
                        // but the flag below blocks sending them.
                        visitPoints.clear();
                        visitPointsLoaded = true;
                        for (Psp_PspInfo psp_pspInfo : psp_pspInfoList) {
                            // Each cloud point matching the id is added. If the cloud holds the
                            // same id twice, both copies are added.
                            for (VisitPoint visitPoint : getDeviceVisitPointResult.getVisitPoints()) {
                                if (visitPoint.getPoint_id().equals(psp_pspInfo.getPsp_id() + "")) {
                                    visitPoints.add(visitPoint);
                                }
                            }
                        }
                        pspView.onGetPspFromServer(visitPoints);

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e("PspSync", "getPspFormServer throwable  " + throwable.toString());
                        // Clearing the flag stops later add, delete or rename syncs from
                        // overwriting the cloud list with stale or partial data.
                        visitPointsLoaded = false;

                    }
                });
    }


    private void setPsptoServer(String deviceId, List<VisitPoint> visitPoints) {
        // The whole list replaces the server copy, so it is only sent once it was loaded.
        if (!visitPointsLoaded) {
            LogUtil.e("PspSync", "setPsptoServer skipped, server list not loaded");
            return;
        }
        // A successful reply needs no handling. A failure is only logged, without a retry, so the
        // cloud may lag behind the local list.
        Velravik.get()
                .getIotDeviceService()
                .setDeviceVisitPoint(deviceId, visitPoints)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SetDeviceVisitPointResult>() {
                    @Override
                    public void call(SetDeviceVisitPointResult setDeviceVisitPointResult) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e("PspSync", "setPsptoServer throwable  " + throwable.toString());
                    }
                });
    }


    /**
     * Scans every entry and keeps the last one whose point_id matches the preset id.
     */
    private void deletePspFromServer(String deviceId, Psp_PspInfo psp_pspInfo) {
        LogUtil.e("PspSync", "deletePspFromServer " );
        VisitPoint vp = null;
        for (int i = 0; i < visitPoints.size(); i++) {
            if (visitPoints.get(i).getPoint_id().equals(psp_pspInfo.getPsp_id() + "")) {
               vp = visitPoints.get(i);
            }
        }
        // ArrayList.remove(Object) removes the first element equal to vp, which is the entry found
        // above.
        visitPoints.remove(vp);
        setPsptoServer(deviceId, visitPoints);
    }


    /**
     * Renames every entry whose point_id matches and then pushes the whole list, subject to the
     * visitPointsLoaded check.
     */
    private void modifyPspFromServer(String deviceId, Psp_PspInfo psp_pspInfo) {
        LogUtil.e("PspSync", "modifyPspFromServer " );
        for (int i = 0; i < visitPoints.size(); i++) {
            if (visitPoints.get(i).getPoint_id().equals(psp_pspInfo.getPsp_id() + "")) {
                visitPoints.get(i).setName(psp_pspInfo.getPsp_name());
            }
        }
        setPsptoServer(deviceId, visitPoints);
    }

    /**
     * Reads the file in a single read into a buffer sized by available(). It returns the bytes as
     * Base64 with DEFAULT flags, which wrap lines. On IOException the stack trace is printed and
     * whatever data holds is encoded.
     */
    private static String encodeImage(String imageUrlPath) {
        byte[] data = new byte[0];
        FileInputStream is = null;
        try {
            is = new FileInputStream(imageUrlPath);
            data = new byte[is.available()];
            is.read(data);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    /**
     * Streams the file in 8 KB chunks into an MD5 digest and returns 32 lowercase hex characters.
     * A missing or non-regular file returns an empty string straight away. The hex is appended
     * only after the full read, so an exception during reading also leaves the builder empty.
     */
    private String md5(File file) {
        if (file == null || !file.isFile() || !file.exists()) {
            return "";
        }
        StringBuilder md5 = new StringBuilder();
        FileInputStream in = null;
        byte buffer[] = new byte[8192];
        int len;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            byte[] bytes = digest.digest();
            for (byte b : bytes) {
                // The mask turns the signed byte into 0 to 255. For example, -1 becomes 255 and
                // gives "ff", while 10 gives "a", which is padded to "0a" so each byte yields two
                // characters.
                String str = Integer.toHexString(b & 0xFF);
                if (str.length() == 1) {
                    str = "0" + str;
                }
                md5.append(str);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return md5.toString();
    }

}
