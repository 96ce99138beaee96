/*
 * Declares the user actions a function-control view reports upward: talk, PTZ, PSP, sleep,
 * screenshot and record, the cloud/SD variants of both, multi-screen, page changes and thumbnail
 * taps.
 */
package com.garviza.video.plugin.c314.control.view;

/**
 * 对功能控件的一些回调方法
 */
public interface IFunctionControlViewCallback {
    void clickTalk();

    void clickPtz();

    void clickPsp();

    void clickSleep();

    void clickScreenShot();

    void clickRecord();

    void clickScreenShot_CloudSd();

    void clickRecord_CloudSd();

    void clickMultiScreen();

    void onPageChange(int value);

    void clickCaptureThumb();
}
