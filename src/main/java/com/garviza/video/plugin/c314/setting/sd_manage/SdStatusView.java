/*
 * Callbacks for SD card status and space, a failed status read, and a format's start, progress,
 * success or failure.
 */
package com.garviza.video.plugin.c314.setting.sd_manage;

public interface SdStatusView {
    enum SDCardStatus { NORMAL, NO_SDCARD, FORMATTING, FAILED }

    void showSdCardStatus(SDCardStatus status);

    void showSdCardSpace(long free, long size);

    void onGetSdCardStatusFail();

    void onFormatSdCardStart();

    void onFormatSdCardProgress(int progress);

    void onFormatSdCardSuccess();

    void onFormatSdCardFail(String msg);
}
