package com.garviza.video.plugin.c314.player.view;

import com.fenravio.libijkplayer.constant.PlayType;
import com.fenravio.libijkplayer.widget.RockerView;

/**
 * PlayViewControllerService callback
 */

public interface IPlayerControllerViewCallback {
    /**
     * isTalking, isRecording and getCurrentPlayMode are queries answered by the implementer; the
     * other methods report user actions.
     */
    boolean isTalking();

    void startVideo();

    /**
     * mobile play onClick
     */
    void onClickMobilePlay();

    /**
     * voice onClick
     */
    void onClickVoice();

    /**
     * sleep onClick
     */
    void sleepDevice(boolean sleep);

    void onClickMoreSettings();

    /**
     * quality onClick
     */
    void onClickSmooth();

    void onClickStandard();

    void onClickHD();

    void onClickSuperQuality();

    PlayType getCurrentPlayMode();

    /**
     * pip windows
     */
    void onClickPIPWindow();

    /**
     * land snap or record
     */
    void onClickLandSnapshot();

    void onClickLandRecord();
    /**
     * ptz ctrl
     */
    void ptzDirection(RockerView.Direction direction);

    /**
     * Pairs with ptzDirection and ends a direction gesture.
     */
    void ptzFinish();
    /**
     * current capture window
     */
    void onClickSnapshot();
    /**
     * back onClick
     */
    void onClickBack();

    void onClickCaptureThumb();

    void doTalk();

    boolean isRecording();
}
