package com.garviza.video.plugin.video.fragment;

/**
 * Marks the owner of a PlaybackState (the screen whose talk and record flags it holds).
 */
public interface PlaybackStateListener {
}
