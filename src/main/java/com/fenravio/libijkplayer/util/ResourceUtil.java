package com.fenravio.libijkplayer.util;

import com.fenravio.libijkplayer.audio.AudioManager;

/** Frees the audio the player holds when its screen goes away. */
public class ResourceUtil {
    public static void release() {
        AudioManager.getInstance().stopRecording();
        AudioManager.getInstance().stopPlaybackAsync();
    }
}
