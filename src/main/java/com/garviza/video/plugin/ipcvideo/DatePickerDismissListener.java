/*
 * On dismissal, only logs which view-pager page is showing, under the fragment's tag; it changes
 * no state.
 */
package com.garviza.video.plugin.ipcvideo;

import android.content.DialogInterface;

import com.garviza.foundation.logger.Log;

/** Logs the closing of the cloud or SD day picker. */
class DatePickerDismissListener implements DialogInterface.OnDismissListener {
    final IpcVideoFragment fragment;

    DatePickerDismissListener(IpcVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The page index is read at the moment the picker closes.
        Log.d(IpcVideoFragment.TAG, "date picker dismissed, page " + fragment.mViewPager.getCurrentItem());
    }
}
