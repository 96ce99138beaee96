// Stands in for native code: the SoundTouch library (JNI) that changes pitch and tempo of mic audio.
// This stand-in resamples each block by linear interpolation (ratio = 2^(semitones/12) * tempo), so
// pitch and length change together, and hands the result to the listener.
package com.velravik.sdk.device.util;

public class SoundTouch {
    private volatile float tempo = 1f;
    private volatile float pitchSemiTones;
    private volatile OnCallBackBufferListener listener;

    public void setTempo(float tempo) {
        this.tempo = tempo;
    }

    public void setPitchSemiTones(float pitchSemiTones) {
        this.pitchSemiTones = pitchSemiTones;
    }

    public void setOnCallBackBufferListener(OnCallBackBufferListener listener) {
        this.listener = listener;
    }

    /** Processes one block of interleaved 16-bit samples and passes the output to the listener. */
    public void toProcessFile(short[] in, int sampleRate, int channels) {
        int ch = Math.max(1, channels);
        int frames = in.length / ch;
        double step = Math.pow(2, pitchSemiTones / 12.0) * (tempo > 0 ? tempo : 1f);
        int outFrames = frames == 0 ? 0 : (int) ((frames - 1) / step) + 1;
        short[] out = new short[outFrames * ch];
        for (int i = 0; i < outFrames; i++) {
            double pos = i * step;
            int k = (int) pos;
            double f = pos - k;
            int k2 = Math.min(k + 1, frames - 1);
            for (int c = 0; c < ch; c++) {
                out[i * ch + c] = (short) Math.round(in[k * ch + c] * (1 - f) + in[k2 * ch + c] * f);
            }
        }
        OnCallBackBufferListener l = listener;
        if (l != null) {
            l.onCallBackBuffer(out.length, out);
        }
    }

    public void close() {
        listener = null;
    }

    /** Receives processed samples. */
    public interface OnCallBackBufferListener {
        void onCallBackBuffer(int sampleCount, short[] buffer);
    }
}
