/*
 * Result callback for a push request made by SpecialVideoFragment1. It only logs under the
 * plugin-push tag: an error line on failure and an info line on success. The error code, reason
 * and path are not used.
 */
package com.garviza.video.plugin.ipcvideo;

import com.garviza.foundation.logger.Log;
import com.huawei.smarthome.plugin.communicate.ICallback;

class Fragment1PushCallback implements ICallback {
    final SpecialVideoFragment1 fragment;

    Fragment1PushCallback(SpecialVideoFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override // com.huawei.smarthome.plugin.communicate.ICallback
    public void onFailure(int errorCode, String errorReason, String path) {
        Log.e("plugin-push", "push failure");
    }

    @Override // com.huawei.smarthome.plugin.communicate.ICallback
    public void onSuccess(int errorCode, String errorReason, String path) {
        Log.i("plugin-push", "push success");
    }
}
