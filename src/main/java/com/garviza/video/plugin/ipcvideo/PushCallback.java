/*
 * Result callback for a push request made by SpecialVideoFragment2. It logs a fixed line for each
 * outcome under the plugin-push tag, both through Log.e. The error code, reason and path are
 * ignored.
 */
package com.garviza.video.plugin.ipcvideo;

import com.garviza.foundation.logger.Log;
import com.huawei.smarthome.plugin.communicate.ICallback;

class PushCallback implements ICallback {
    final SpecialVideoFragment2 fragment;

    PushCallback(SpecialVideoFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override // com.huawei.smarthome.plugin.communicate.ICallback
    public void onFailure(int errorCode, String errorReason, String path) {
        Log.e("plugin-push", "push failure");
    }

    @Override // com.huawei.smarthome.plugin.communicate.ICallback
    public void onSuccess(int errorCode, String errorReason, String path) {
        Log.e("plugin-push", "push success");
    }
}
