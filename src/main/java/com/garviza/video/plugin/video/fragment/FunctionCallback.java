package com.garviza.video.plugin.video.fragment;

/**
 * What the live screen's function bar and control pane ask of their host (SpecialVideoFragment1).
 */
public interface FunctionCallback {
    void talk(boolean showTip);

    void stopTalk();

    void showMessage();

    boolean isRecording();

    void record();

    void cruise();

    void showFavoritePosition();

    void addPsp(int pspId);

    void takePhoto();

    void screenshot();

    void showHistory();
}
