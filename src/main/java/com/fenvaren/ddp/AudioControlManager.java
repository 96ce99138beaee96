/*
 * Plays and records audio through one shared instance, passing playback to an AudioTrackThread and
 * capture to an AudioRecordThread. Playback draws from a static queue of reusable sample buffers.
 * The constructor pre-fills that queue, getQueue exposes it to whatever supplies decoded audio,
 * and stopAudioTrack resets it. Each start method builds and starts the platform object before
 * starting its worker thread. Each stop method blocks until the thread ends, because the threads
 * release the platform objects themselves. Mute and silence are separate: mute is kept across
 * restarts and makes the thread drop buffers, while silence sets the volume of the current track.
 */
package com.fenvaren.ddp;

import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder.AudioSource;
import android.os.Build;

import com.velravik.player.Utils;
import com.velravik.player.content.RecordCallback;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.LogUtil;

/**
 * 管理音频播放和录制
 */
public class AudioControlManager {
    private static final int QUEUE_SIZE = 30;
    private AudioRecord mAudioRecord;
    private AudioTrack mAudioTrack;
    private AudioTrackThread mAudioTrackThread;
    private AudioRecordThread mAudioRecordThread;
    private static AudioControlManager sManager = new AudioControlManager();
    private boolean mIsMute;
    private static SyncQueue<short[]> sQueue;

    private AudioControlManager() {
        // Pre-fills the pool with 30 buffers of 80 shorts (320 / 4) each; the queue is static, and
        // this constructor runs once, for the single instance.
        sQueue = new SyncQueue<>(QUEUE_SIZE);
        for (int i = 0; i < QUEUE_SIZE; ++i) {
            short[] buffer = new short[320 / 4];
            sQueue.consumerPut(buffer);
        }
    }

    public static AudioControlManager get() {
        return sManager;
    }

    public AudioTrackThread getThread() {
        return mAudioTrackThread;
    }

    public void startAudioTrack(int sampleRateInHz, int channelConfig,
                                int audioFormat) {
        // stopAudioTrack clears this field, so the guard only skips a repeated start while a
        // playback thread exists and lets a later call build a new track.
        if (mAudioTrackThread != null && !mAudioTrackThread.isInterrupted()) {
            return;
        }
        LogUtil.e("zzq","startAudioTrack  sampleRateInHz : "+sampleRateInHz);
        int minBufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
        if (Utils.isMeiBlueNote6()) {
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRateInHz, channelConfig, audioFormat, minBufferSize,
                    AudioTrack.MODE_STREAM);
        } else {
            mAudioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, sampleRateInHz, channelConfig, audioFormat, minBufferSize,
                    AudioTrack.MODE_STREAM);
        }

        // Throws here, while startAudioRecord returns quietly on the same failure. The failed
        // instance is released and no thread is created.
        if (mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
            mAudioTrack.release();
            mAudioTrack = null;
            throw new IllegalStateException("uninitialized AudioTrack.");
        }

        // The new thread takes the stored mute flag, so a mute set before starting still applies.
        mAudioTrackThread = new AudioTrackThread(mAudioTrack, sQueue);
        mAudioTrackThread.setMute(mIsMute);

        // play() is called before the thread starts, so the thread's first writes go to a track
        // that is already playing.
        mAudioTrack.play();
        mAudioTrackThread.startWork();
    }

    public void stopAudioTrack() {
        if (mAudioTrackThread != null) {
            mAudioTrackThread.stopWork();
            mAudioTrackThread = null;
        }
        // The reset happens after stopWork has joined the thread, so the thread no longer takes
        // from the queue while it is reset.
        sQueue.reset();
    }


    public void setMute(boolean isMute) {
        mIsMute = isMute;
        if (mAudioTrackThread != null) {
            mAudioTrackThread.setMute(mIsMute);
        }
    }

    /**
     * 开始语音采集并发送给设备。
     */
    public void startAudioRecord(Device device,
                                 int sampleRateInHz, int channelConfig, int audioFormat) {
        if (mAudioRecordThread != null && !mAudioRecordThread.isInterrupted()) {
            return;
        }
        int minRecBufSize = 0;
        int sampleRate = sampleRateInHz;
        // The capture buffer is twice the minimum size the platform reports for these parameters.
        minRecBufSize = Math.max(AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat) * 2, minRecBufSize);
        int audioSource1 = AudioSource.VOICE_COMMUNICATION;
        mAudioRecord = new AudioRecord(audioSource1, sampleRate, channelConfig, audioFormat, minRecBufSize);
        // Unlike startAudioTrack, an initialization failure here returns without throwing and
        // creates no thread, so the caller gets no sign that capture did not start.
        if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            mAudioRecord.release();
            mAudioRecord = null;
            return;
        }
        mAudioRecordThread = new AudioRecordThread(mAudioRecord);
        // The device must be set before the thread starts, because run reads the data code once,
        // before its loop.
        mAudioRecordThread.setDevice(device);
        mAudioRecord.startRecording();
        mAudioRecordThread.startWork();
    }

    public void stopAudioRecord() {
        if (mAudioRecordThread != null) {
            mAudioRecordThread.stopWork();
            mAudioRecordThread = null;
        }
    }

    /**
     * This only reaches a running record thread: a callback set before startAudioRecord or after
     * stopAudioRecord is dropped, so call it after capture has started.
     */
    public void setRecordCallback(RecordCallback callback) {
        if (mAudioRecordThread != null) {
            mAudioRecordThread.setRecordCallback(callback);
        }
    }

    /**
     * Changes the current track's volume only and is not stored, so a track started later plays at
     * its default volume. API 21 and later use setVolume; older versions set both stereo channels.
     */
    public void setSilence(boolean is) {
        if (mAudioTrack != null) {
            if (is) {
                if (Build.VERSION.SDK_INT >= 21)
                    mAudioTrack.setVolume(0);
                else
                    mAudioTrack.setStereoVolume(0, 0);
            } else {
                if (Build.VERSION.SDK_INT >= 21)
                    mAudioTrack.setVolume(AudioTrack.getMaxVolume());
                else
                    mAudioTrack.setStereoVolume(AudioTrack.getMaxVolume(), AudioTrack.getMaxVolume());
            }
        }
    }

    public SyncQueue<short[]> getQueue() {
        return sQueue;
    }
}
