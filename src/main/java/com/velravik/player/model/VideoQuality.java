package com.velravik.player.model;

/** Video quality settings of a player. */
public class VideoQuality {
    /** The quality (0-100) a live stream is asked for. */
    public static class Config {
        private int quality;

        public int getQuality() {
            return quality;
        }

        public void setQuality(int quality) {
            this.quality = quality;
        }
    }
}
