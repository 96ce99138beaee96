/*
 * Receives the cloud record-date list for IpcVideoFragment, stores it, and always asks the
 * fragment to redraw its dates, whether the fetch succeeded or failed.
 */
package com.garviza.video.plugin.ipcvideo;

import com.garviza.video.plugin.c314.cloudsd.presenter.RecordDatePresenter;

import java.util.List;

class CloudDateListCallback implements RecordDatePresenter.RecordDatesView {
    final IpcVideoFragment fragment;

    CloudDateListCallback(IpcVideoFragment specialVideoFragment2) {
        this.fragment = specialVideoFragment2;
    }

    @Override
    public void onSuccess(List<String> list) {
        // A null or empty list keeps the previous datesList, so an empty answer never wipes dates
        // that are already shown.
        if (list != null && !list.isEmpty()) {
            this.fragment.datesList = list;
        }
        this.fragment.refreshDates();
    }

    @Override
    public void onError(Throwable th) {
        this.fragment.refreshDates();
    }
}
