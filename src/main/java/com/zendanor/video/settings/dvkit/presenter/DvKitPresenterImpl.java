package com.zendanor.video.settings.dvkit.presenter;

import com.zendanor.video.settings.dvkit.SettingsPresenterView;

/** Holds the view that DV-kit setting results go to. */
public class DvKitPresenterImpl implements DvKitPresenter {
    final SettingsPresenterView view;

    public DvKitPresenterImpl(SettingsPresenterView view) {
        this.view = view;
    }
}
