/*
 * Chains two host calls. Once binding succeeds, it requests the host's online service and sends
 * that outcome to an OfflineHelpCallback; a bind failure is only logged with its code and message.
 */
package com.garviza.video.plugin.ipcvideo;

import app.VelravikApplication;

import com.garviza.foundation.logger.Log;
import com.huawei.smarthome.external.devicecontrol.SmarthomeManager2;
import com.huawei.smarthome.plugin.communicate.ICallback;

class ServiceBindCallback implements ICallback {
  final IpcVideoFragment fragment;

  ServiceBindCallback(IpcVideoFragment target) {
    this.fragment = target;
  }
  @Override
  public void onSuccess(int i, String s, String s1) {
    SmarthomeManager2.getInstance(VelravikApplication.get().getContext()).openHostOnLineService(new OfflineHelpCallback(this));
  }


  @Override
  public void onFailure(int code, String msg, String param) {
    Log.e("SpecialVideoFragment", "pxl||toCustomerService bindService onFailure code = " + code + " reason = " + msg);
  }

}
