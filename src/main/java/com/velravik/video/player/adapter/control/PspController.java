package com.velravik.video.player.adapter.control;

import android.graphics.Bitmap;

import com.garviza.video.plugin.c314.control.view.PaneContainerView;
import com.garviza.video.plugin.c314.psp.presenter.PspPresenterImpl;
import com.garviza.video.plugin.c314.psp.view.IPspView;
import com.garviza.video.plugin.c314.psp.view.PspView;
import com.velravik.sdk.device.bean.Psp_PspInfo;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.iotdevice.VisitPoint;
import com.zendanor.video.base.context.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The live screen's presets (PSP) on channel 1: loads, adds (with a snapshot), deletes and calls them
 * through PspPresenterImpl, and reports to the PspView; the bound pane takes the taps.
 */
public class PspController implements IPspView {
    /** Slots the camera offers. */
    public static final int MAX_PSP = 6;
    private PspView view;
    private final PspPresenterImpl presenter = new PspPresenterImpl(this);
    private final List<Psp_PspInfo> points = new ArrayList<>();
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

    public List<Psp_PspInfo> getPoints() {
        return points;
    }

    public void callPsp(Psp_PspInfo point) {
        presenter.callPsp(device(), 1, point.getPsp_id());
    }

    /** Saves the camera's current position in the first free slot, named name, with the frame as its image. */
    public boolean addPsp(String name, Bitmap frame) {
        int id = 1;
        for (boolean used = true; used && id <= MAX_PSP; ) {
            used = false;
            for (Psp_PspInfo p : points) {
                if (p.getPsp_id() == id) {
                    used = true;
                    id++;
                    break;
                }
            }
        }
        if (id > MAX_PSP) {
            return false;
        }
        Psp_PspInfo info = new Psp_PspInfo();
        info.setPsp_id(id);
        info.setPsp_name(name);
        info.setIs_set(true);
        File file = new File(BaseApplication.mContext.getCacheDir(), "psp_" + id + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (frame != null) {
                frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
        } catch (Exception e) {
            return false;
        }
        presenter.setPspPoint(device(), 1, info, false, points.isEmpty(), false, file.getPath());
        return true;
    }

    public void deletePsp(Psp_PspInfo point) {
        Psp_PspInfo info = new Psp_PspInfo();
        info.setPsp_id(point.getPsp_id());
        info.setPsp_name(point.getPsp_name());
        info.setIs_set(false);
        presenter.setPspPoint(device(), 1, info, true, false, false, null);
    }

    public void release() {
        view = null;
    }

    @Override
    public void onGetPspPoint(List<Psp_PspInfo> list) {
        points.clear();
        points.addAll(list);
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

    @Override
    public void onGetPspImage(int pspId, String image) {
    }

    @Override
    public void onSetPspSuccess(boolean isDelete, boolean isPspNull, boolean ismodify) {
        if (view != null) {
            if (isDelete) {
                view.onDeletePspSuccess();
            } else {
                view.onAddPspSuccess();
            }
        }
        presenter.obtainPsPPoint(device(), 1);
    }

    @Override
    public void onPspError(String msg) {
        if (view != null) {
            view.onGetPspListFailed(msg);
        }
    }
}
