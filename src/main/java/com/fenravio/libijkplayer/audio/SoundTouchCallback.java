/*
 * Bridges SoundTouch output back into the record thread. Each processed buffer goes to
 * AudioRecordThread.encodeFrames along with the frame, byte and batch buffers and the counter that
 * run created. Because these are the same objects run uses, processed frames continue the same
 * four-frame batch and reuse the same AvData and request.
 */
package com.fenravio.libijkplayer.audio;

import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.service.request.SendMediaDataRequest;
import com.velravik.sdk.device.util.SoundTouch;

import java.nio.ByteBuffer;

class SoundTouchCallback implements SoundTouch.OnCallBackBufferListener {
    final AudioRecordThread recorder;
    final short[] pcmBuffer;
    final ByteBuffer byteBuffer;
    final byte[] encodedBytes;
    final byte[] frameBytes;
    /**
     * The same one-element array as run's counter; encodeFrames updates it in place, and run sees
     * each change.
     */
    final int[] frameCounter;
    final AvData avData;
    final SendMediaDataRequest request;

    SoundTouchCallback(AudioRecordThread recorder, short[] pcmBuffer, ByteBuffer byteBuffer, byte[] encodedBytes, byte[] frameBytes, int[] frameCounter, AvData avData, SendMediaDataRequest request) {
        this.recorder = recorder;
        this.pcmBuffer = pcmBuffer;
        this.byteBuffer = byteBuffer;
        this.encodedBytes = encodedBytes;
        this.frameBytes = frameBytes;
        this.frameCounter = frameCounter;
        this.avData = avData;
        this.request = request;
    }

    @Override
    public void onCallBackBuffer(int sampleCount, short[] buffer) {
        recorder.encodeFrames(sampleCount, buffer, this.pcmBuffer, this.byteBuffer, this.encodedBytes, this.frameBytes, this.frameCounter, this.avData, this.request);
    }
}
