/*
 * Declares the contract between the live screen's preset-point panel and its presenter. The
 * presenter loads, saves and calls preset points for a device channel and reports each outcome
 * through the view's callbacks. The view also gets pan-tilt results through IPTZView. A plain
 * success needs no handling there, and reaching a border is reported as a turn the camera cannot
 * make.
 */
package com.garviza.video.plugin.c314.fragment.psp;

import com.garviza.video.plugin.c314.ptz.IPTZView;
import com.velravik.sdk.device.bean.Psp_PspInfo;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.iotdevice.VisitPoint;

import java.util.List;

/** The live screen's preset (PSP) panel and its presenter. */
public interface PspContract {
    interface IPspView extends IPTZView {
        void onPspPointsLoaded(List<Psp_PspInfo> list);

        void refreshPspList();

        void onPspError(String reason);

        void onPspCallSuccess();

        void onPspCallResult(int code, String msg);

        void onSetPspSuccess(boolean isAdd, boolean isReplace, boolean isDevChange);

        void onCalibratingChanged(Boolean calibrating);

        void onGetPspFromServer(List<VisitPoint> result);

        void onTurnNotSupported();

        @Override
        default void ptzSuccess() {
        }

        /** The camera reached its border. */
        @Override
        default void ptzBorder() {
            onTurnNotSupported();
        }
    }

    interface IPspPresenter {
        void loadPspPoints(Device device, int chNo);

        void setPspPoint(Device device, int chNo, Psp_PspInfo info, boolean isDelete, boolean isPspNull, boolean ismodify, String imagePath);

        void callPsp(Device device, int chNo, int pspId);
    }
}
