package com.velravik.player;

import com.velravik.player.entity.UniqueId;
import com.velravik.sdk.device.constant.FlipType;

/** The live player as the presenters see it: the camera's mounting and a capture of the frame shown. */
public interface SPlayer {
    FlipType getmCameraOrientation();

    /** Saves the frame on screen to path; false when no frame has been decoded yet. */
    boolean capture(UniqueId uniqueId, String path, boolean isThumb, boolean isPng);
}
