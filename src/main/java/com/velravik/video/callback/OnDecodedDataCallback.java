package com.velravik.video.callback;

import java.nio.ByteBuffer;

/** Receives each decoded picture (RGBA, width*height*4 bytes) of the decoder helper. */
public interface OnDecodedDataCallback {
    void onDecodedData(int channelId, long timeStamp, int frameCount, int frameRate, ByteBuffer data, int videoWidth, int videoHeight);
}
