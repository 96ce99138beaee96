package com.garviza.video.plugin.ipcvideo;

import android.graphics.Bitmap;

import com.garviza.foundation.logger.Log;
import com.garviza.video.plugin.c314.control.view.IPaneContainerViewCallback;
import com.garviza.video.plugin.c314.control.view.PaneContainerView;
import com.velravik.sdk.device.bean.Psp_PspInfo;
import com.velravik.sdk.platform.entity.device.Device;
import com.fenravio.libijkplayer.widget.RockerView;

/**
 * The live screen's side of the PTZ/preset pane: moves go to the fragment's PtzControlHelper, preset
 * work to its PspController. A plain IPC camera has no panorama.
 */
class PaneEventHandler implements IPaneContainerViewCallback {
    final IpcVideoFragment fragment;

    PaneEventHandler(IpcVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void clickPtzDirectionTab() {
        fragment.function_controller_view.setPspSelected(false);
        fragment.function_controller_view.setPtzSelected(true);
    }

    @Override
    public void clickPanoramicTab() {
        Log.d(IpcVideoFragment.TAG, "no panorama on this camera");
    }

    @Override
    public void drawPanorama(Device device) {
        Log.d(IpcVideoFragment.TAG, "no panorama on this camera");
    }

    @Override
    public String getPanorama(String url) {
        return null;
    }

    @Override
    public Bitmap blur(Bitmap bitmap) {
        return bitmap;
    }

    @Override
    public void obtainPspImage(Device device, int index, int tag) {
    }

    @Override
    public void obtainPsPPoint(Device device, int pspToken) {
        if (fragment.pspController != null) {
            fragment.pspController.loadPsp(device.getDeviceId());
        }
    }

    @Override
    public void setPspImage(String path) {
    }

    @Override
    public void callPsp(Device device, int pspToken, int pointName) {
        if (fragment.pspController == null) {
            return;
        }
        for (Psp_PspInfo p : fragment.pspController.getPoints()) {
            if (p.getPsp_id() == pspToken) {
                fragment.pspController.callPsp(p);
            }
        }
    }

    @Override
    public void setPspPoint(Device device, int tag, Psp_PspInfo info, boolean isCall, boolean isExit, boolean isSave, String pointName) {
        if (fragment.pspController != null && isSave) {
            fragment.pspController.addPsp(pointName, null);
        }
    }

    @Override
    public void ptzControl(Device device, int id, int speed) {
    }

    @Override
    public void ptz(Device device, RockerView.Direction direction) {
        if (fragment.ptzHelper != null) {
            fragment.ptzHelper.ptz(PaneContainerView.toPtz(direction));
        }
    }
}
