package com.fenravio.libijkplayer.audio;

public class AudioConstants {
    //mono stream
    public static final int CHANNEL_MONO = 2;
    //16 bits per sample
    public static final int BITS_PER_SAMPLE = 16;
    //8k sample rate
    public static final int SAMPLE_RATE = 8000;
    //1 channel
    public static final int CHANNEL_COUNT = 1;

    /**
     * 80 samples per frame at 8000 Hz is 10 ms. At 2 bytes per sample that is 160 bytes.
     */
    public static final int FRAME_SAMPLES = 80;
    //duration of one frame in milliseconds
    public static final int BUFFER_MILLIS = FRAME_SAMPLES * 1000 / SAMPLE_RATE;
    public static final int BYTES_PER_SAMPLE = BITS_PER_SAMPLE / 8;

    public static final int RETRY_COUNT = 100;
}
