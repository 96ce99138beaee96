/*
 * Receives the terms-check result for the device at one index of the fragment's device list and
 * records whether it was agreed, keyed by device id. An empty effective version counts as a
 * failure and is shown on the UI thread instead. When the callback for the last index arrives, the
 * whole list and map are passed to the player.
 */
package com.garviza.video.plugin.specialvideo.four;

import android.text.TextUtils;

import com.garviza.foundation.logger.Log;
import com.zendanor.video.ui.terms.TermsCheckCallback;

class TermsAgreementCallback implements TermsCheckCallback {
    final SpecialVideoFourGDFragment fragment;
    final int index;

    TermsAgreementCallback(SpecialVideoFourGDFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onTermsChecked(final boolean agreed, final String version, final String effectiveVersion) {
        // A failed check returns before writing the map, so that device gets no entry and the
        // last-index push below is skipped for it.
        if (TextUtils.isEmpty(effectiveVersion)) {
            fragment.getActivity().runOnUiThread(new TermsErrorRunnable(this));
            return;
        }

        fragment.agreementMap.put(fragment.deviceList.get(index).getDeviceId(), agreed);
        Log.i("SpecialVideoFourGDFrag", "getDeviceId() =" + fragment.deviceList.get(index).getDeviceId() + ",agreed=" + agreed + ",version=" + version + ",effectiveVersion=" + effectiveVersion);
        // With three devices only index 2 pushes, and it sends whatever the map holds at that
        // moment; results stored after it are not sent.
        if (index == fragment.deviceList.size() - 1) {
            fragment.splayer.setDeviceAgreements(fragment.deviceList, fragment.agreementMap);
        }
    }
}
