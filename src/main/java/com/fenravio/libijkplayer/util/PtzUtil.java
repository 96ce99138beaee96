package com.fenravio.libijkplayer.util;

import com.velravik.sdk.device.constant.FlipType;
import com.velravik.sdk.device.constant.PTZ;

/** Turns a move seen on the picture into the move the camera must make under its flip. */
public class PtzUtil {
    public static PTZ adjustForFlip(PTZ ptz, FlipType flip) {
        boolean mirror = flip == FlipType.HORIZONTAL || flip == FlipType.TURN180;
        boolean upsideDown = flip == FlipType.VERTICAL || flip == FlipType.TURN180;
        switch (ptz) {
            case MOVE_LEFT: return mirror ? PTZ.MOVE_RIGHT : ptz;
            case MOVE_RIGHT: return mirror ? PTZ.MOVE_LEFT : ptz;
            case MOVE_UP: return upsideDown ? PTZ.MOVE_DOWN : ptz;
            case MOVE_DOWN: return upsideDown ? PTZ.MOVE_UP : ptz;
            default: return ptz;
        }
    }
}
