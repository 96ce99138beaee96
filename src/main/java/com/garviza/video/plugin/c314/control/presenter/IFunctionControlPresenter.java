/*
 * Control presenter contract: the host pushes record, talk, capture, PTZ, PSP and talking state
 * in, and reads back the recording and capture flags.
 */
package com.garviza.video.plugin.c314.control.presenter;

import com.velravik.player.listener.MediaState;

public interface IFunctionControlPresenter {

    void setRecord(boolean startRecord);

    void setTalking(boolean startTalk);

    void setIsCapture(boolean startCapture);

    void setPtzState(boolean showPtzState);

    void setPspState(boolean pspState);

    void setTalkingState(MediaState mediaState);

    boolean isRecording();

    boolean isCapture();
}
