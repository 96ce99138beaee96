package com.garviza.video.plugin.ipcvideo;

import com.garviza.video.plugin.c314.cloudsd.presenter.RecordDatePresenter;

import java.util.List;

/** The cloud record days arrived: the cloud day picker opens on them (none: it stays closed). */
class RecordDatesCallback implements RecordDatePresenter.RecordDatesView {
    final IpcVideoFragment fragment;

    RecordDatesCallback(IpcVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRecordDates(List<String> dates) {
        if (!dates.isEmpty()) {
            fragment.datesList = dates;
            fragment.showCloudDatePicker();
        }
    }
}
