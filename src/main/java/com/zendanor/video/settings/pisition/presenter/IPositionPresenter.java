package com.zendanor.video.settings.pisition.presenter;

public interface IPositionPresenter {
    void setPosition(String deviceId, String deviceRoomName);
}
