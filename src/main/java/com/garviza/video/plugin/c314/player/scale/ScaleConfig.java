package com.garviza.video.plugin.c314.player.scale;

/** Zoom of the live picture: the scale used while a device has none saved. */
public class ScaleConfig {
    public static final float DEFAULT_SCALE = 1.0f;
}
