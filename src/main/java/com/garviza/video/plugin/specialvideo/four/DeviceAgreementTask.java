/*
 * Each task answers for one index; after an agreement, onTermsAgreed starts the task for the next
 * index, so devices are checked one after another in list order.
 */
package com.garviza.video.plugin.specialvideo.four;

import android.text.TextUtils;

import com.zendanor.video.ui.terms.TermsCheckCallback;

/** Terms check of the device at index: agreed goes on, not agreed shows the terms dialog, failure exits. */
class DeviceAgreementTask implements TermsCheckCallback {
    final SpecialVideoFourGDFragment fragment;
    final int index;

    DeviceAgreementTask(SpecialVideoFourGDFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onTermsChecked(boolean agreed, String version, String effectiveVersion) {
        // A detached fragment has no activity to show a dialog on, so the answer is dropped.
        if (fragment.getActivity() == null) {
            return;
        }
        // An empty effective version counts as a failed check and is tested before agreed.
        if (TextUtils.isEmpty(effectiveVersion)) {
            fragment.getActivity().runOnUiThread(new TermsAgreeErrorRunnable(this));
        } else if (agreed) {
            // The agreed case runs on the calling thread, which is the main thread because
            // TermsChecker posts its answer there.
            fragment.onTermsAgreed(index, fragment.deviceEntries.get(index));
        } else {
            fragment.getActivity().runOnUiThread(new DeviceTermsRunnable(this, version));
        }
    }
}
