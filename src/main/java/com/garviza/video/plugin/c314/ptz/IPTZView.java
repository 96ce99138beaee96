/*
 * The two callbacks a PTZ move can end in: ptzSuccess and ptzBorder.
 */
package com.garviza.video.plugin.c314.ptz;

public interface IPTZView {
    void ptzSuccess();

    void ptzBorder();
}
