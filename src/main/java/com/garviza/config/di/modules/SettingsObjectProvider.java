package com.garviza.config.di.modules;


import com.zendanor.video.settings.presenter.SettingPresenter;
import com.zendanor.video.settings.presenter.SettingPresenterImpl;
import com.zendanor.video.settings.view.SettingView;

public class SettingsObjectProvider {
    public SettingPresenter providerSettingPresenter(SettingView settingView) {
        // Each call creates a new SettingPresenterImpl bound to the given view.
        return new SettingPresenterImpl(settingView);
    }

}
