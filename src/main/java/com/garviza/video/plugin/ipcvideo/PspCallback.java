/*
 * Receives Psp results and forwards them to the fragment's pane_container_view. List loads and
 * list failures are also reported to the host through SmarthomeManager2.pluginEvent with code
 * "1007" and the host device id. Timeout, add, delete and generic request failures are no-ops.
 */
package com.garviza.video.plugin.ipcvideo;

import app.VelravikApplication;

import com.garviza.foundation.logger.Log;
import com.garviza.video.plugin.c314.psp.view.PspView;
import com.velravik.sdk.device.bean.Psp_PspInfo;
import com.velravik.sdk.platform.entity.iotdevice.VisitPoint;
import com.huawei.smarthome.external.devicecontrol.SmarthomeManager2;

import java.util.List;

class PspCallback implements PspView {
  final IpcVideoFragment fragment;

  PspCallback(IpcVideoFragment target) {
    this.fragment = target;
  }
  @Override
  public void updatePspState(boolean needRefresh, boolean isGuide, boolean isFromDevice) {
    fragment.pane_container_view.updatePspState(needRefresh, isGuide, isFromDevice);
  }

  @Override
  public void onGetPspTimeout() {
  }

  @Override
  public void onGetPspList(List<Psp_PspInfo> psp_pspInfos) {
    fragment.pane_container_view.onGetPspList(psp_pspInfos);
    // The reported cost is measured from here, after the view update, to the pluginEvent call.
    long startTime = System.currentTimeMillis();
    //上报当前设备拉流点情况

    if (psp_pspInfos.size() == 0) {
      SmarthomeManager2.getInstance(VelravikApplication.get().getContext()).pluginEvent(VelravikApplication.get().getHostDeviceId(),
          "1007", 0, System.currentTimeMillis() - startTime, "0");
    } else {
      SmarthomeManager2.getInstance(VelravikApplication.get().getContext()).pluginEvent(VelravikApplication.get().getHostDeviceId(),
          "1007", 1, System.currentTimeMillis() - startTime, "1 " + psp_pspInfos.size());
    }
  }

  @Override
  public void onGetPspListFailed(String reason) {

    fragment.pane_container_view.onGetPspListFailed(reason);
    long endTime = System.currentTimeMillis();
    // The failure cost is measured from the application's recorded start time, not from this
    // request.
    long costtime = endTime - VelravikApplication.get().getStartTime();
    //上报当前设备拉流点情况
    SmarthomeManager2.getInstance(VelravikApplication.get().getContext()).pluginEvent(VelravikApplication.get().getHostDeviceId(),
        "1007", 1, costtime, "-60001");
  }

  @Override
  public void onAddPspSuccess() {

  }

  @Override
  public void onDeletePspSuccess() {

  }

  @Override
  public void onGetPspFromServer(List<VisitPoint> list) {
    Log.w(IpcVideoFragment.TAG, "onGetPspFromServer size=" + (list == null ? "null" : list.size()));
    // A null or empty server list is logged and skipped.
    if (list == null || list.size() <= 0) {
      return;
    }
    // Logs each point's image URL and name.
    for (VisitPoint points : list) {

      Log.w(IpcVideoFragment.TAG, "onGetPspFromServer=" + points.getImage_url() + "---" + points.getName());
      fragment.pane_container_view.onGetPspFromServer(list);
    }
  }

  @Override
  public void onRequestFailed(int i, String s) {

  }
}
