/*
 * Declares the function-control view's contract. A caller registers an
 * IFunctionControlViewCallback through setEventCallBack to receive the view's actions. The caller
 * then drives the view's state: the PSP, sleep and record selections, the talking state, the
 * visible layer, the recording display, multi-screen visibility and the screenshot preview.
 */
package com.garviza.video.plugin.c314.control.view;

import com.velravik.player.listener.MediaState;

public interface IFunctionControllerView {

    void setEventCallBack(IFunctionControlViewCallback callback);

    /**
     * 设置PSP按钮是否处于选中状态
     */
    void setPspSelected(boolean isSelected);

    /**
     * 是否显示PTZ
     */
    void showPtz(boolean isTrue);

    /**
     * 设置睡眠是否处于选中状态
     */
    void setSleepSelected(boolean isSelected);

    /**
     * 设置录像是否处于录像状态
     */
    void setRecordSelected(boolean isSelected);

    /**
     * 设置喊话按钮的状态
     */
    void setTalkingState(MediaState mediaState);

    /**
     * 切换显示控件
     */
    void switchLayerView(int index);

    //开启录像
    void showRecording();

    //停止录像
    void showRecordStop();

    /**
     * 设置云存储或SD卡录像是否处于录像状态
     */
    void setRecordSelected_cloudOrSd(boolean isSelected);

    void showMultiScreen(boolean isShow);

    void showScreenShotPreview(String filePath);

}
