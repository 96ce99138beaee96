package com.garviza.video.plugin.c314.setting.history;

/** Holds the view that record-clearing results go to. */
public class HistoryPresenter {
    final HistoryView view;

    public HistoryPresenter(HistoryView view) {
        this.view = view;
    }
}
