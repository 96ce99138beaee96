/*
 * Keeps one speed holder per device id in a static map. Each holder is created on first request,
 * stays for the life of the process and starts at speed 1.
 */
package com.velravik.video.controller;

import java.util.HashMap;
import java.util.Map;

/** The playback speed (1, 2 or 4 times) each device plays its SD-card record at. */
public class PlaySpeedController {
    private static final Map<String, PlaySpeedController> CONTROLLERS = new HashMap<>();
    private volatile int speed = 1;

    /**
     * Synchronized because the map is a plain HashMap shared by all callers.
     */
    public static synchronized PlaySpeedController getInstance(String deviceId) {
        PlaySpeedController c = CONTROLLERS.get(deviceId);
        if (c == null) {
            c = new PlaySpeedController();
            CONTROLLERS.put(deviceId, c);
        }
        return c;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getSpeed() {
        return speed;
    }
}
