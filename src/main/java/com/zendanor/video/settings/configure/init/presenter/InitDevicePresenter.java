/*
 * Requests a reboot, SD format or reset for a device channel; startCheckSdFormatState and
 * stopCheckSdFormatState start and end the format-state checks, which are keyed by a cid.
 */
package com.zendanor.video.settings.configure.init.presenter;

import com.zendanor.video.base.mvp.IBasePresenter;

public interface InitDevicePresenter extends IBasePresenter {
    void restartDevice(String deviceId, int chanNo);

    void formatSd(String deviceId, int chanNo);

    void reset(String deviceId, int chanNo);

    void startCheckSdFormatState(String cid);

    void stopCheckSdFormatState();
}
