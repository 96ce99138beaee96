package com.zendanor.video.settings.configure.presenter;

import com.zendanor.video.dvkit.call.DvKitView;

/** Holds the view that cloud configuration results go to. */
public class ConfigureCloudPresenter {
    final DvKitView view;

    public ConfigureCloudPresenter(DvKitView view) {
        this.view = view;
    }
}
