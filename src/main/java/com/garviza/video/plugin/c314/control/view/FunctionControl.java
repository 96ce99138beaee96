/*
 * Calls the live screen makes on its control bar. It can set the tap callback and enable buttons
 * from a DeviceStatus or a plain flag. It can also mark the record, cloud/SD record, sleep, preset
 * and PTZ items selected, set the title and talk state, and show or switch the bar's pages.
 */
package com.garviza.video.plugin.c314.control.view;

import com.garviza.video.plugin.c314.player.device.status.DeviceStatus;
import com.velravik.player.talk.TalkState;

/** What the screen may tell the control bar. */
public interface FunctionControl {
    void setEventCallBack(FunctionEventCallback callback);

    void setBtnEnable(DeviceStatus status);

    void setBtnEnable(boolean enable);

    void setCloudSdRecordBtnEnable(boolean enable);

    void setTalkingState(TalkState talkState);

    void onDeviceStatusChanged(DeviceStatus status);

    void setDeviceTitle(String deviceTitle);

    void setRecordSelected(boolean isSelected);

    void setRecordSelected_cloudOrSd(boolean isSelected);

    void setTitleVisible(boolean isVisible);

    void setRecordSelection();

    void clearRecordSelection();

    void setPageVisibility(int state);

    void selectPage(int page, boolean animate);

    void setSleepSelected(boolean isSelected);

    void setPspSelected(boolean isSelected);

    void setPtzSelected(boolean isSelected);
}
