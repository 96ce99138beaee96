/*
 * Adapts the shared preset presenter to the panel's contract. The constructor hands
 * PspPresenterImpl an anonymous IPspView that forwards each callback to the panel view under the
 * panel's names. loadPspPoints() maps onto obtainPsPPoint(). The contract's setPspPoint and
 * callPsp must come from the superclass, since this class declares neither.
 */
package com.garviza.video.plugin.c314.fragment.psp.presenter;

import com.garviza.video.plugin.c314.fragment.psp.PspContract;
import com.garviza.video.plugin.c314.psp.presenter.PspPresenterImpl;
import com.garviza.video.plugin.c314.psp.view.IPspView;
import com.velravik.sdk.device.bean.Psp_PspInfo;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.iotdevice.VisitPoint;

import java.util.List;

/** The PSP presenter (PspPresenterImpl) for the live screen's panel, whose view uses other names. */
public class PspPresenter extends PspPresenterImpl implements PspContract.IPspPresenter {

    public PspPresenter(final PspContract.IPspView view) {
        super(new IPspView() {
            @Override
            public void onGetPspPoint(List<Psp_PspInfo> list) {
                view.onPspPointsLoaded(list);
            }

            @Override
            public void onGetPspFromServer(List<VisitPoint> visitPoints) {
                view.onGetPspFromServer(visitPoints);
            }

            @Override
            public void onGetPspImage(int pspId, String image) {
                // A finished image only triggers a list refresh; the id and image path are not
                // passed on.
                view.refreshPspList();
            }

            /** Every accepted change (add, rename, delete) reloads the list. */
            @Override
            public void onSetPspSuccess(boolean isDelete, boolean isPspNull, boolean ismodify) {
                // The three flags from the superclass are not forwarded; the view always receives
                // false for add, replace and device change.
                view.onSetPspSuccess(false, false, false);
            }

            @Override
            public void onPspError(String msg) {
                view.onPspError(msg);
            }

            @Override
            public void onCallPspCucess() {
                view.onPspCallSuccess();
            }
        });
    }

    @Override
    public void loadPspPoints(Device device, int chNo) {
        obtainPsPPoint(device, chNo);
    }
}
