/*
 * Declares what a player presenter offers its view: player setup and video start, audio and talk
 * control, snapshot, record and resize clicks, device sleep and traffic monitoring, SD-card and
 * cloud recording playback, and Android lifecycle and configuration events. Setters push the
 * device id, type, picture paths and media states in. isRecording and isTalking report state back.
 */
package com.garviza.video.plugin.c314.player.presenter;

import android.content.res.Configuration;
import android.view.View;

import com.velravik.player.entity.CloudRecordDevice;
import com.velravik.player.entity.SdRecordDevice;
import com.velravik.player.listener.MediaState;
import com.zendanor.video.device.constant.VideoDataType;

public interface IPlayerPresenter {

    void initPlayer();

    void doTalk();

    void startVideo();

    void startAudio();

    void stopAudio();

    void startMonitorTraffic(String cid);

    void stopMonitorTraffic(String cid);

    void sleepDevice(boolean needSleep);

    void onClickTalk();

    void onClickSnapshot();

    void onClickResize(View view);

    void onClickAudio();

    /**
     * Unlike the other click handlers, this one returns a boolean to the caller.
     */
    boolean onClickRecord();

    void setData(String picPathTemp);

    void setDeviceId(String did);

    void setDeviceType(VideoDataType deviceId);

    void setPspImage(String psp_pic_url);

    void setIsSilence(boolean isSilence);

    void setAudioState(MediaState audioState);

    void setTalking(boolean isTalking);

    void setTalkingState(MediaState talkingState);

    void setBtnEnable(boolean enable);

    void startSdCardVideo(SdRecordDevice sdRecordDevice);

    void startCloudVideo(CloudRecordDevice cloudRecordDevice);

    /**
     * The return type is nested in PlayerPresenter, so every implementer depends on that class.
     */
    PlayerPresenter.PLAY_MODE getCurrentPlayMode();

    void getFlip();

    void prepare();

    void onConfigurationChanged(Configuration newConfig);

    void adjustPlayerSize(int Width, float Height);

    void showCaptureSuccess(String filePath);

    void onPause();

    void onResume();

    void onDestroy();

    void release();

    boolean isRecording();

    boolean isTalking();

}
