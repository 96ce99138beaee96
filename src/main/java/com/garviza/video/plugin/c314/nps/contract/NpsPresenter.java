/*
 * The entry point through which a screen asks whether the survey should be offered.
 */
package com.garviza.video.plugin.c314.nps.contract;

public interface NpsPresenter {
    void requestNps(long bindTime, String sn, String language, String country, String extra);
}
