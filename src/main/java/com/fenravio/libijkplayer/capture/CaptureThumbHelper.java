package com.fenravio.libijkplayer.capture;

import android.animation.Animator;

import java.util.Timer;

/** The last capture (photo or record file) shown as a thumbnail, with its hide timer and fade. */
public class CaptureThumbHelper {
    private static volatile String capturePath;
    private static volatile Timer thumbTimer;
    private static volatile Animator thumbAnimator;

    public static String getCapturePath() {
        return capturePath;
    }

    public static Timer getThumbTimer() {
        return thumbTimer;
    }

    public static Animator getThumbAnimator() {
        return thumbAnimator;
    }

    public static void set(String path, Timer timer, Animator animator) {
        capturePath = path;
        thumbTimer = timer;
        thumbAnimator = animator;
    }
}
