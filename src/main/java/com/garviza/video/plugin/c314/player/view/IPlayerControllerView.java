package com.garviza.video.plugin.c314.player.view;

import com.velravik.player.listener.MediaState;

/**
 * interface Controller service
 */

public interface IPlayerControllerView {

    /**
     * set control view click callback
     *
     * @param playerControllerViewCallback callback
     */
    void setEventCallBack(IPlayerControllerViewCallback playerControllerViewCallback);

    /**
     * init video capture file name
     *
     * @param isCloudStorage is cloud storage support
     */
    void initCaptureText(boolean isCloudStorage);

    /**
     * show view visible
     *
     * @param visible view visible or gone
     */
    void setViewVisible(int visible);

    /**
     * set live player view
     */
    void setLivePlayerView();

    /**
     * Player view for recorded video. isCloud selects the cloud layout, otherwise the SD card one;
     * setLivePlayerView covers live view.
     */
    void setCloudOrSdCardPlayerView(boolean isCloud);

    /**
     * show Scale View
     *
     * @param scaleSize scale size of video
     */
    void showScaleView(String scaleSize);

    /**
     * stop scale view
     */
    void stopScaleView();

    /**
     * set recording status to file
     */
    void setRecordSelected(boolean record);

    /**
     * init rocker view
     */
    void initRockerView();

    /**
     * set sleep status
     */
    void hideSleepLayout();

    /**
     * Counterpart of hideSleepLayout; the sleep overlay is toggled with this pair.
     */
    void showSleepLayout();

    /**
     * set off line status
     */
    void hideOfflineLayout();

    /**
     * Counterpart of hideOfflineLayout.
     */
    void showOfflineLayout();

    /**
     * set screen shot preview
     *
     * @param path screen shot file's path
     */
    void showScreenShotPreview(String path);

    /**
     * set speed value
     */
    void setSpeedValueView(int speed);

    /**
     * auto hide right panel view while no using
     */
    void autoControlVerticalCmdShowState();

    /**
     * auto hide bottom panel view while no using
     */
    void autoControlLandCmdShowState();

    /**
     * show traffic view
     * show or hide traffic view
     */
    void showTrafficView();

    /**
     * Counterpart of showTrafficView.
     */
    void hideTrafficView();

    /**
     * set video quality checked view
     *
     * @param quality current video quality
     */
    void setQualityChecked(int quality);

    /**
     * auto hide mobile network cmd
     */
    void hideMobilePlayControlLayout();

    /**
     * init mobile network cmd layout
     */
    void initMobilePlayControlLayout();

    /**
     * on mobile network cmd allowed
     *
     * @param notOpen determine cmd allow or not
     */
    void notOpenSetting(boolean notOpen);

    /**
     * The parameter keeps its name as it stands; the value is used as the device id.
     */
    void setDeviceId(String elementById);

    void setBtnEnable(boolean enable);

    /**
     * call while on operation error
     *
     * @param error operation error string
     */
    void onError(String error);

    /**
     * call while on speaker status changed
     */
    void setVoiceResource(int resId);

    void onSetQualitySuccess(int currentPlayer);

    void showRecording(String fileName);

    void showRecordStop();

    void setTalkingState(MediaState talkingState);

    /**
     * Receives the talking state as well as the audio state; setTalkingState updates only the
     * talking side.
     */
    void setAudioState(MediaState audioState, MediaState talkingState);

    void setViewEnable(boolean enable);

    /**
     * Traffic figures arrive as a ready string, not as a number.
     */
    void updateTrafficData(String receive_data);
}
