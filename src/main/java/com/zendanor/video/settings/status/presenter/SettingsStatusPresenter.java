package com.zendanor.video.settings.status.presenter;

import com.zendanor.video.settings.status.view.SettingsStatusView;

/** Holds the view that device status changes go to. */
public class SettingsStatusPresenter {
    final SettingsStatusView view;

    public SettingsStatusPresenter(SettingsStatusView view) {
        this.view = view;
    }
}
