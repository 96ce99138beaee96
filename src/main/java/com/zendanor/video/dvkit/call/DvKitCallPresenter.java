/*
 * Declares the single refresh request a cloud-info screen makes to its presenter.
 */
package com.zendanor.video.dvkit.call;

public interface DvKitCallPresenter {
    void refresh(String deviceId, boolean force, String which);
}
