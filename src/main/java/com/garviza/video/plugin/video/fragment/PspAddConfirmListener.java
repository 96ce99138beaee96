/*
 * Confirm handler for the add-preset dialog. It names the prepared preset info with the typed text
 * and asks the presenter to save it on channel 1, passing the triggering event's data as a string.
 * It then clears the fragment's add flag and closes the dialog.
 */
package com.garviza.video.plugin.video.fragment;

import com.garviza.video.plugin.c314.widget.PspAddDialog;
import com.velravik.sdk.device.bean.Psp_PspInfo;
import com.zendanor.video.base.beans.EventBusInfo;

/** Saves the new preset under the typed name with the snapshot the event carried (500000). */
class PspAddConfirmListener implements PspAddDialog.OnConfirmListener {
    final FunctionFragment fragment;
    final Psp_PspInfo info;
    final EventBusInfo event;

    PspAddConfirmListener(FunctionFragment fragment, Psp_PspInfo info, EventBusInfo event) {
        this.fragment = fragment;
        this.info = info;
        this.event = event;
    }

    @Override
    public void onConfirm(PspAddDialog dialog, String name) {
        info.setPsp_name(name);
        // The event data is cast to String, so any other payload type throws ClassCastException
        // before the save call.
        fragment.pspPresenter.setPspPoint(fragment.device, 1, info, false, false, false, (String) event.getData());
        // The flag is cleared only after the save request has been issued.
        fragment.pspAddFlag = false;
        dialog.dismiss();
    }
}
