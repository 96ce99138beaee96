/*
 * Coordinates the pane that holds PSP preset points, PTZ direction control and panorama. It builds
 * one PspPresenterImpl, PtzPresenter and PanoramaPresenter and acts as the view for all three.
 * Requests from the pane view are delegated to them, and their results come back through the on*
 * methods and go to IPaneContainerView unchanged. The device is tracked by id; onResume reloads it
 * from DeviceCache and starts the PSP and direction queries. A flag marks a pending PSP image
 * capture between setPspImage and setPspImgSuccess.
 */
package com.garviza.video.plugin.c314.control.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.garviza.video.plugin.c314.control.view.IPaneContainerView;
import com.garviza.video.plugin.c314.control.view.IPaneContainerViewCallback;
import com.garviza.video.plugin.c314.control.view.IPaneContainerViewOnClick;
import com.garviza.video.plugin.c314.psp.presenter.PspPresenterImpl;
import com.garviza.video.plugin.c314.psp.view.IPspView;
import com.garviza.video.plugin.c314.ptz.IPTZView;
import com.garviza.video.plugin.c314.ptz.PtzPresenter;
import com.velravik.player.SPlayer;
import com.velravik.sdk.device.bean.Psp_PspInfo;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.iotdevice.VisitPoint;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.video.player.edition1.presenter.PanoramaPresenter;
import com.velravik.video.player.edition1.view.IPanoramaView;
import com.zendanor.video.device.constant.VideoDataType;
import com.fenravio.libijkplayer.widget.RockerView;

import java.util.List;

public class PaneContainerPresenter implements IPaneContainerPresenter, IPaneContainerViewCallback, IPanoramaView
 ,IPTZView,IPspView{

    private static final String TAG = "PaneContainerPresenter";

    private Context mContext;
    private IPaneContainerViewOnClick iPaneContainerViewOnClick;
    private SPlayer mSplayer;
    private PspPresenterImpl pspPresenter;
    private PtzPresenter ptzPresenter;
    PanoramaPresenter panoramaPresenter;
    private IPaneContainerView iPaneContainerView;
    private Device mDevice;
    private String mDeviceId;
    private boolean setPspImgFlag;// 判断用户当前操作是否是设定psp图片标志位

    /**
     * Reads the same field as getPspImgFlag/setPspImgFlag below, exposed under a second pair of
     * names.
     */
    public boolean isSetPspImgFlag() {
        return setPspImgFlag;
    }

    public void setSetPspImgFlag(boolean setPspImgFlag) {
        this.setPspImgFlag = setPspImgFlag;
    }

    /**
     * Each sub-presenter receives this object as its view, and the PTZ one also gets the player.
     */
    public PaneContainerPresenter(Context mContext, IPaneContainerViewOnClick iPaneContainerViewOnClick,
                                  SPlayer mSplayer, IPaneContainerView iPaneContainerView) {
        this.mContext = mContext;
        this.iPaneContainerViewOnClick = iPaneContainerViewOnClick;
        this.mSplayer = mSplayer;
        this.iPaneContainerView = iPaneContainerView;
        this.iPaneContainerView.setEventCallBack(this);
        pspPresenter = new PspPresenterImpl(this);
        panoramaPresenter = new PanoramaPresenter(this);
        ptzPresenter = new PtzPresenter(mSplayer,this);
    }

    @Override
    public void initPsp() {
        // Passes mDevice as currently held, which stays null until setDevice or onResume has run.
        iPaneContainerView.initPsp(mContext, pspPresenter,mDevice);
    }


    @Override
    public void onResume(){
        // Needs setDeviceId first. The cached device replaces any set through setDevice, and PSP
        // points are then requested for channel 1.
        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        pspPresenter.obtainPsPPoint(mDevice, 1);
        panoramaPresenter.getDevDirection(mDevice);
    }

    @Override
    public void onPause() {
        // Only logs, and only when the device is known and not offline; nothing is stopped here.
        if (mDevice != null && mDevice.getOnlineType() != OnlineType.OFFLINE){
            LogUtil.e("zzq", "onPause");
        }
    }

    @Override
    public void initPtzControl(boolean isInsertState) {
        // Uses whatever device is held at call time.
        iPaneContainerView.initPtzControl(isInsertState, mDevice);

    }

    @Override
    public void initPanorama() {
        panoramaPresenter.getPanoramaPath(mDeviceId);
    }

    @Override
    public void setDevice(Device mDevice) {
        this.mDevice = mDevice;
    }

    @Override
    public void setDeviceId(String deviceId){
        this.mDeviceId = deviceId;
        // The id is also handed to the pane view.
        iPaneContainerView.setDeviceId(mDeviceId);
    }

    @Override
    public void setDeviceType(VideoDataType videoDataType) {

    }

    @Override
    public void clickPtzDirectionTab() {

    }

    @Override
    public void clickPanoramicTab() {

    }


    /**
     * Requests from the pane view: PTZ moves go to ptzPresenter, and PSP queries, settings and
     * calls go to pspPresenter with the given device and channel.
     */
    @Override
    public void ptz(Device device, RockerView.Direction direction) {
        ptzPresenter.ptz(device,direction);
    }

    @Override
    public void obtainPsPPoint(Device device, int channelId) {
        pspPresenter.obtainPsPPoint(device,channelId);
    }

    @Override
    public void setPspPoint(Device _device, int channelId, Psp_PspInfo _psp_pspInfo, boolean haveName, boolean isModify, boolean connectDev, String pspImgPath) {
        pspPresenter.setPspPoint(_device,channelId, _psp_pspInfo, haveName,isModify,connectDev,pspImgPath);
    }

    @Override
    public void obtainPspImage(Device mDevice, int channelId, int index) {
        pspPresenter.obtainPspImage(mDevice,channelId,index);
    }

    @Override
    public void callPsp(Device _device, int channelId, int index) {
        pspPresenter.callPsp(_device,channelId,index);
    }

    @Override
    public void setPspImage(String pspImagePath) {
        // Raises the flag before asking the host to grab the image, so getPspImgFlag reads true
        // until setPspImgSuccess or setPspImgFlag(false) clears it.
        setPspImgFlag = true;
        if (iPaneContainerViewOnClick != null) {
            iPaneContainerViewOnClick.setPspImage(pspImagePath);
        }
    }

    @Override
    public void setPspImgSuccess(String pspImagePath) {
        // Clears the pending flag, then shows the saved image in the pane.
        setPspImgFlag = false;
        iPaneContainerView.OnSetPspImageSuc(pspImagePath);
    }

    @Override
    public void setPspImgFlag(boolean flag) {
        this.setPspImgFlag = flag;
    }

    @Override
    public boolean getPspImgFlag(){
        return setPspImgFlag;
    }

    /**
     * From here on, results from the PTZ, PSP and panorama presenters are passed to the pane view
     * as they arrive.
     */
    @Override
    public void ptzBorder() {
        iPaneContainerView.ptzBorder();
    }

    @Override
    public void ptzSuccess() {
        iPaneContainerView.ptzSuccess();
    }

    @Override
    public void onGetPspPoint(List<Psp_PspInfo> _pspInfos) {
        iPaneContainerView.onGetPspPoint(_pspInfos);
    }

    @Override
    public void onGetPspImage(int levelId,String path) {
        iPaneContainerView.onGetPspImage(levelId,path);
    }

    @Override
    public void onSetPspSuccess(boolean haveName, boolean isModify, boolean connectDev) {
        iPaneContainerView.onSetPspSuccess(haveName,isModify,connectDev);
    }

    @Override
    public void onCallPspCucess() {
        iPaneContainerView.onCallPspCucess();
    }

    @Override
    public void onPspError(String errorInfo) {
        iPaneContainerView.onPspError(errorInfo);
    }

    @Override
    public void showloading() {
        iPaneContainerView.showloading();
    }

    @Override
    public void cancleLoading() {
        iPaneContainerView.cancleLoading();
    }

    @Override
    public void onGetPspFromServer(List<VisitPoint> visitPoints) {
        iPaneContainerView.onGetPspFromServer(visitPoints);
    }

    @Override
    public void onDirection(int defaultDirection, int direction) {
        iPaneContainerView.onDirection(defaultDirection,direction);
    }

    @Override
    public void onPanoramaStart() {
        iPaneContainerView.onPanoramaStart();
    }

    @Override
    public void onPanoramaProgress(String format, int progressValue) {
        iPaneContainerView.onPanoramaProgress(format,progressValue);
    }

    @Override
    public void onPanoramaTransmitFinish() {
        iPaneContainerView.onPanoramaTransmitFinish();
    }

    @Override
    public void onPanoramaSuccess(String panoramaPath) {
        iPaneContainerView.onPanoramaSuccess(panoramaPath);
    }

    @Override
    public void onPanoramaFailure(String errorMsg) {
        iPaneContainerView.onPanoramaFailure(errorMsg);
    }

    @Override
    public void onPanoramaPath(String path) {
        iPaneContainerView.onPanoramaPath(path);
    }

    @Override
    public void drawPanorama(Device device) {
        panoramaPresenter.drawPanorama(device);
    }

    @Override
    public String getPanorama(String cmidbid) {
       // Looks up the panorama for the stored mDeviceId.
       return panoramaPresenter.getPanorama(mDeviceId);

    }

    @Override
    public Bitmap blur(Bitmap bitmap) {
       return panoramaPresenter.blur(bitmap);
    }

    @Override
    public void ptzControl(Device device, int action, int direction) {
        // Handled by the panorama presenter, not by ptzPresenter.
        panoramaPresenter.ptzControl(device,action,direction);
    }
}
