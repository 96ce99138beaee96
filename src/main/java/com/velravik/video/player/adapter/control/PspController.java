package com.velravik.video.player.adapter.control;

import com.garviza.video.plugin.c314.control.view.PaneContainerView;
import com.garviza.video.plugin.c314.psp.presenter.PspPresenterImpl;
import com.garviza.video.plugin.c314.psp.view.IPspView;
import com.garviza.video.plugin.c314.psp.view.PspView;
import com.velravik.sdk.device.bean.Psp_PspInfo;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.iotdevice.VisitPoint;

import java.util.List;

/**
 * The live screen's presets (PSP) on channel 1: loads them through PspPresenterImpl and reports to the
 * PspView. The bound pane adds, renames, deletes and calls them through its own presenters.
 */
public class PspController implements IPspView {
    private PspView view;
    private final PspPresenterImpl presenter = new PspPresenterImpl(this);
    private String deviceId;

    public PspController(PspView view) {
        this.view = view;
    }

    public void bindView(PaneContainerView pane) {
        pane.setPspController(this);
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    private Device device() {
        return DeviceCache.getInstance().getDevice(deviceId);
    }

    public void loadPsp(String deviceId) {
        this.deviceId = deviceId;
        presenter.obtainPsPPoint(device(), 1);
    }

    public void release() {
        view = null;
    }

    @Override
    public void onGetPspPoint(List<Psp_PspInfo> list) {
        if (view != null) {
            view.onGetPspList(list);
            view.updatePspState(false, list.isEmpty(), true);
        }
    }

    @Override
    public void onGetPspFromServer(List<VisitPoint> visitPoints) {
        if (view != null) {
            view.onGetPspFromServer(visitPoints);
        }
    }

    // This presenter only loads: image, set and call results come to the pane's own presenter.
    @Override
    public void onGetPspImage(int pspId, String image) {
    }

    @Override
    public void onSetPspSuccess(boolean isDelete, boolean isPspNull, boolean ismodify) {
    }

    @Override
    public void onCallPspCucess() {
    }

    @Override
    public void onPspError(String msg) {
        if (view != null) {
            view.onGetPspListFailed(msg);
        }
    }
}
