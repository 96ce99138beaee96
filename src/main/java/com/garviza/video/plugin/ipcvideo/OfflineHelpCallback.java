package com.garviza.video.plugin.ipcvideo;

import com.garviza.foundation.logger.Log;
import com.huawei.smarthome.plugin.communicate.ICallback;

/**
 * Result of opening the host's online help service. Both outcomes are only logged; the code is
 * kept for tracing.
 */
class OfflineHelpCallback implements ICallback {
  final ServiceBindCallback owner;

  OfflineHelpCallback(ServiceBindCallback owner) {
    this.owner = owner;
  }
  @Override
  public void onSuccess(int i, String s, String s1) {
    Log.i("SpecialVideoFragment", "pxl||toCustomerService openHostOfflineHelp onSuccess code = " + i);
  }


  @Override
  public void onFailure(int code, String msg, String param) {
    Log.e("SpecialVideoFragment", "pxl||toCustomerService openHostOfflineHelp onFailure code = " + code + " reason = " + msg);
  }
}
