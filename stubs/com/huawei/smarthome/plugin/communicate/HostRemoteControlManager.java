// Stand-in for the Huawei smart-home host SDK (the host app side of the plug-in): it keeps what the host would store in memory.
package com.huawei.smarthome.plugin.communicate;

import android.content.Context;

/** Binds the host's remote-control service. */
public class HostRemoteControlManager {
    public interface RemoteControlService {
        void onSuccess(HostRemoteController remoteController);

        void onFailed();
    }

    private static final HostRemoteControlManager INSTANCE = new HostRemoteControlManager();
    private HostRemoteController controller;

    public static HostRemoteControlManager getInstance() {
        return INSTANCE;
    }

    public synchronized void bindRemoteService(Context context, RemoteControlService service) {
        if (controller == null) {
            controller = new HostRemoteController();
        }
        service.onSuccess(controller);
    }
}
