/*
 * Declares one do-prefixed handler for each action in IFunctionControlViewCallback, plus
 * setPspImage for passing on the path of a PSP image.
 */
package com.garviza.video.plugin.c314.control.view;

public interface IFunctionControlViewOnClick {
    void doClickTalk();

    void doClickPtz();

    void doClickPsp();

    void doClickSleep();

    void doClickScreenShot();

    void doClickRecord();

    void doClickScreenShot_CloudSd();

    void doClickRecord_CloudSd();

    void doClickMultiScreen();

    void doPageChange(int value);

    void doClickCaptureThumb();

    void setPspImage(String path);
}
