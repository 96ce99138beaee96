/*
 * One call per control bar action, including both starting and cancelling a download; the
 * implementer decides what each does.
 */
package com.garviza.video.plugin.c314.control.view;

/** Taps on the control bar (FunctionControllerView). */
public interface FunctionEventCallback {
    void clickScreenshot();

    void clickTalk();

    void clickRecord();

    void clickPtz();

    void clickMultiScreen();

    void clickPsp();

    void clickDormancy();

    void clickCloudScreenshot();

    void clickCloudRecord();

    void clickCustomerService();

    void clickDownload();

    void cancelDownload();
}
