package com.garviza.video.plugin.c314.player.view;

import android.app.Activity;
import android.content.Intent;

import com.fenravio.libijkplayer.constant.PlayType;
import com.velravik.player.listener.MediaState;
import com.velravik.sdk.device.constant.PTZ;
import com.zendanor.video.base.mvp.IBaseView;

/**
 * Player screen contract. Besides drawing, it exposes the Activity and activity operations such as
 * finishing, starting services and opening other screens.
 */
public interface IPlayerView extends IBaseView {

    /**
     * show capture view (look snap window)
     *
     * @param capturePath snap file path
     */
    void showCaptureView(String capturePath);

    /**
     * call while start talk
     *
     * @param talkingState talk status
     */
    void setTalkingState(MediaState talkingState);

    /**
     * return current activity
     *
     * @return current activity
     */
    Activity getActivity();

    /**
     * on for enable HD mode
     */
    void onClickHD();

    /**
     * on for enable smooth mode
     */
    void onClickSmooth();

    /**
     * on for enable Standard mode
     */
    void onClickStandard();

    /**
     * on for enable SuperQuality mode
     */
    void onClickSuperQuality();

    /**
     * call when PTZ control finishes or fails
     *
     * @param ptz ptz directive parm
     */
    void onPTZCtrl(PTZ ptz);

    /**
     * Error counterpart of onPTZCtrl, receiving the same PTZ directive.
     */
    void onPTZCtrlError(PTZ ptz);

    /**
     * set sleep status
     *
     * @param sleepState sleep status
     */
    void setSleepState(int sleepState);

    void moveTaskToBack(boolean nonRoot);

    void finishActivity();

    void startService(Intent activityIntent);

    /**
     * The second argument is a MediaState despite its name.
     */
    void showVideoState(String text, MediaState textColor);

    /**
     * Two overloads: a class plus a String, or a prepared Intent.
     */
    void openActivity(Class componentName, String bundle);

    void onPlayerModeChanged(PlayType cameraPlayMode);

    void openActivity(Intent intent);

    void setRecordingState(boolean isRecording);
}
