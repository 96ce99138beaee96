package com.zendanor.video.core.video.view;

/** The live screen as the video presenter and the player see it. */
public interface VideoView {
    void switchToPipMode();

    void onError(String errorMsg);

    void applyDisplayFlags(boolean isRecordVideoEnabled, boolean isLiveEnabled, boolean isCaptureEnabled, boolean isRecordEnabled, boolean isTalkEnabled);

    void onDeviceListenerChanged(int listenerType);
}
