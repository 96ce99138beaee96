/*
 * Callbacks carrying a changed level or a changed value as an int.
 */
package com.garviza.video.plugin.c314.setting.sd;

public interface SettingsVoiceView {
    void onLevelChanged(int value);

    void onValueChanged(int value);
}
