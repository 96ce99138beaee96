package com.garviza.config.di.modules;

import a.a.a.a.b.c_2;

import com.zendanor.video.settings.c.p;
import com.zendanor.video.settings.c.v;
import com.zendanor.video.settings.e.a_2;

public class SettingsObjectProvider extends c_2 {
    public p providerSettingPresenter(a_2 settingView) {
        // Each call creates a new v bound to the given view.
        return new v(settingView);
    }

}
