package com.zendanor.video.settings.pisition.view;

/** Receives the result of setting a device's room. */
public interface IPositionView {
    void onSetPositionSucc(String roomName);

    void onSetPositionFail();
}
