// Stand-in for the Huawei smart-home host SDK (the host app side of the plug-in): it keeps what the host would store in memory.
package com.huawei.smarthome.plugin.communicate;

/** The host's answer: a code, a message and a payload. */
public interface ICallback {
    void onSuccess(int code, String message, String payload);

    void onFailure(int code, String message, String payload);
}
