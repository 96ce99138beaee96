/*
 * Handles a button press in the terms dialog for one device. On OK it saves the agreement under
 * the device id and version, then hands the index and entry to the fragment. Any button clears the
 * fragment's dialog-showing flag and dismisses the dialog.
 */
package com.garviza.video.plugin.specialvideo.four;

import android.view.View;

import com.garviza.video.plugin.c314.four.model.DeviceEntry;
import com.velravik.sdk.utils.LogUtil;
import com.zendanor.video.ui.terms.TermsDialog;

class TermsAgreeClickListener implements TermsDialog.TermsDialogCallback {
    final SpecialVideoFourGDFragment fragment;
    final DeviceEntry deviceEntry;
    final String version;
    final int index;

    TermsAgreeClickListener(SpecialVideoFourGDFragment fragment, DeviceEntry deviceEntry, String version, int index) {
        this.fragment = fragment;

        this.deviceEntry = deviceEntry;
        this.version = version;
        this.index = index;
    }

    @Override
    public void onDialogClick(TermsDialog dialog, View v, TermsDialog.TermsDialogResult which) {
        if (which == TermsDialog.TermsDialogResult.OK) {
            LogUtil.s("SpecialVideoFourGDFrag", "checkTermServiceAgreed Terms of service agreed");
            fragment.termsChecker.saveAgreement(deviceEntry.device.getDeviceId(), true, version);
            fragment.onTermsAgreed(index, deviceEntry);
        }
        // Cleared for every result, not only OK, so a declined dialog does not leave the flag set.
        fragment.termsDialogShowing = false;
        dialog.dismiss();
    }
}
