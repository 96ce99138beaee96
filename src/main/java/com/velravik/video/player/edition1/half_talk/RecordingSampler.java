/*
 * Turns recorded audio chunks into a loudness value and passes it to every linked VisualizerView
 * and to an optional listener. Chunks arrive through onRead, and calculateDecibel reads them as
 * 16-bit little-endian samples.
 */
package com.velravik.video.player.edition1.half_talk;

import com.velravik.player.content.RecordCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 录音采样类。
 */
public class RecordingSampler implements RecordCallback {

    private Timer mTimer;
    /**
     * link adds without checking for duplicates, so a view linked twice receives each value twice.
     */
    private List<VisualizerView> mVisualizerViews =
            new ArrayList<>();
    private CalculateVolumeListener mVolumeListener;
    private int mBufSize;

    public RecordingSampler() {
    }

    public void link(VisualizerView visualizerView) {
        mVisualizerViews.add(visualizerView);
    }

    public void clearViews() {
        if (mVisualizerViews != null) {
            mVisualizerViews.clear();
        }
    }

    public void setVolumeListener(CalculateVolumeListener volumeListener) {
        mVolumeListener = volumeListener;
    }

    /**
     * Stores size, then computes the loudness from the whole array.
     */
    public void updateVisualizer(byte[] data, int size) {
        mBufSize = size;
        runRecording(data);
    }

    /**
     * Sends 0 to every linked view so that each drops back to silence.
     */
    public void stopVisualizer() {
        if (mVisualizerViews != null && !mVisualizerViews.isEmpty()) {
            for (int i = 0; i < mVisualizerViews.size(); i++) {
                mVisualizerViews.get(i).receive(0);
            }
        }
    }


    private void runRecording(byte[] audioData) {
        int amplitude = calculateDecibel(audioData);

        if (mVisualizerViews != null && !mVisualizerViews.isEmpty()) {
            for (int i = 0; i < mVisualizerViews.size(); i++) {
                mVisualizerViews.get(i).receive(amplitude);
            }
        }

        if (mVolumeListener != null) {
            mVolumeListener.onCalculateVolume(amplitude);
        }
    }

    /**
     * The length must be even, since each step reads index i+1. Samples of 32768 or more are
     * folded to 65535 minus the value, so 0xFF,0xFF gives 0 and 0x00,0x80 gives 32767.
     */
    private int calculateDecibel(byte[] audioData) {
        double sum = 0;


        for (int i = 0; i < audioData.length; i += 2) {

            int result;
            result = (audioData[i] & 0xff) + ((audioData[i + 1] & 0xff) << 8);

            if (result >= 32768) {
                result = 65535 - result;
            }
            sum += Math.abs(result);
        }

        // For 4 bytes holding two samples of 1000: 2000/4/2+1 = 251, 10*log10(251) ≈ 23.99, giving
        // 23. The +1 keeps silence at 0, and an empty array gives NaN, which casts to 0.
        int amplitude = (int) (10 * Math.log10(sum / audioData.length / 2 + 1));
        return amplitude;
    }

    /**
     * Only zeroes the views; the linked views and the listener stay registered.
     */
    public void release() {
        stopVisualizer();
    }

    @Override
    public void onRead(byte[] bytes, int i) {
        updateVisualizer(bytes, i);
    }

    public interface CalculateVolumeListener {
        void onCalculateVolume(int volume);
    }
}
