package com.garviza.video.plugin.ipcvideo;

import android.graphics.Bitmap;

import app.VelravikApplication;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.control.presenter.PaneContainerPresenter;
import com.garviza.video.plugin.c314.control.view.IPaneContainerViewCallback;
import com.velravik.player.entity.UniqueId;
import com.velravik.sdk.device.bean.Psp_PspInfo;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.zendanor.video.util.FileUtils;
import com.zendanor.video.util.ToastUtil;
import com.fenravio.libijkplayer.widget.RockerView;

/**
 * The live screen's side of the PTZ/preset pane: it hands each request to a PaneContainerPresenter
 * (PTZ, presets and panorama through its presenters, reporting to the pane), and keeps the frame on
 * screen as the picture of a preset being added.
 */
class PaneEventHandler implements IPaneContainerViewCallback {
    final IpcVideoFragment fragment;
    final PaneContainerPresenter presenter;

    PaneEventHandler(IpcVideoFragment fragment) {
        this.fragment = fragment;
        presenter = new PaneContainerPresenter(fragment.getContext(), this::capturePspImage,
                fragment.video_player, fragment.pane_container_view);
        presenter.setDeviceId(fragment.deviceId);
        presenter.onResume();
        presenter.initPsp();
        presenter.initPtzControl(false);
    }

    /** Saves the frame on screen as the preset's picture, under the preset's id; without a frame it tells the user so. */
    private void capturePspImage(String dirName) {
        Device device = DeviceCache.getInstance().getDevice(fragment.deviceId);
        String path = FileUtils.getSavedPSPShotPath(FileUtils.getSnapshotDir(VelravikApplication.get().getUsername()),
                device) + "pspimage" + dirName;
        if (fragment.video_player.capture(new UniqueId.DeviceId(fragment.deviceId), path, false, true)) {
            presenter.setPspImgSuccess(path);
        } else {
            presenter.setPspImgFlag(false);
            ToastUtil.showToast(fragment.getContext(), R.string.psp_no_frame);
        }
    }

    @Override
    public void clickPtzDirectionTab() {
        fragment.function_controller_view.setPspSelected(false);
        fragment.function_controller_view.setPtzSelected(true);
    }

    /** The panorama kept for the device, and where the camera points on it. */
    @Override
    public void clickPanoramicTab() {
        presenter.initPanorama();
        presenter.onResume();
    }

    @Override
    public void drawPanorama(Device device) {
        presenter.drawPanorama(device);
    }

    @Override
    public String getPanorama(String url) {
        return presenter.getPanorama(url);
    }

    @Override
    public Bitmap blur(Bitmap bitmap) {
        return presenter.blur(bitmap);
    }

    @Override
    public void obtainPspImage(Device device, int index, int tag) {
        presenter.obtainPspImage(device, index, tag);
    }

    @Override
    public void obtainPsPPoint(Device device, int pspToken) {
        presenter.obtainPsPPoint(device, pspToken);
    }

    @Override
    public void setPspImage(String path) {
        presenter.setPspImage(path);
    }

    @Override
    public void callPsp(Device device, int pspToken, int pointName) {
        presenter.callPsp(device, pspToken, pointName);
    }

    @Override
    public void setPspPoint(Device device, int tag, Psp_PspInfo info, boolean isCall, boolean isExit, boolean isSave, String pointName) {
        presenter.setPspPoint(device, tag, info, isCall, isExit, isSave, pointName);
    }

    @Override
    public void ptzControl(Device device, int id, int speed) {
        presenter.ptzControl(device, id, speed);
    }

    @Override
    public void ptz(Device device, RockerView.Direction direction) {
        presenter.ptz(device, direction);
    }
}
