package com.zendanor.video.device.control;

/** The player control a video fragment is handed (BaseVideoFragment2.setVideoControl). */
public interface VideoControl {
}
