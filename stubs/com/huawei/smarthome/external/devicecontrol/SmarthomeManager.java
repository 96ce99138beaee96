// Stand-in for the Huawei smart-home host SDK (the host app side of the plug-in): it keeps what the host would store in memory.
package com.huawei.smarthome.external.devicecontrol;

/** The host SDK's base manager, with its typed callback. */
public class SmarthomeManager {
    public interface SmartHomeCallback<T> {
        void onSuccess(T result);

        void onFailed();

        default void onUnsupported() {
        }

        default void onTimeout() {
        }

        default void onError(Throwable error) {
        }
    }
}
