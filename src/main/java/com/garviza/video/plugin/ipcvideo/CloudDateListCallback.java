package com.garviza.video.plugin.ipcvideo;

import com.garviza.video.plugin.c314.cloudsd.DateListLoader;

import java.util.List;

class CloudDateListCallback implements DateListLoader.DateListCallback {
    final SpecialVideoFragment2 fragment;

    CloudDateListCallback(SpecialVideoFragment2 specialVideoFragment2) {
        this.fragment = specialVideoFragment2;
    }

    @Override
    public void onSuccess(List<String> list) {
        // A null or empty list keeps the previous cloudDates.
        if (list != null && !list.isEmpty()) {
            this.fragment.cloudDates = list;
        }
        // Dates are refreshed on both success and error.
        this.fragment.refreshDates();
    }

    @Override
    public void onError(Throwable th) {
        this.fragment.refreshDates();
    }
}
