package com.velravik.player;

import com.velravik.sdk.device.constant.FlipType;

/** The live player as the presenters see it: the camera's mounting. */
public interface SPlayer {
    FlipType getmCameraOrientation();
}
