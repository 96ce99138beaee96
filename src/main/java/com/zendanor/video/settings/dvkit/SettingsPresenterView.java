package com.zendanor.video.settings.dvkit;

public interface SettingsPresenterView {
    void onResult(String message);

    void onMessage(String message);

    void onResetToDefault(boolean toDefault);
}
