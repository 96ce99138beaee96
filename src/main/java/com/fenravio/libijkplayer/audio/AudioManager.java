/*
 * Process-wide singleton that owns one speaker-playback path and one microphone-capture path.
 * Playback builds an AudioTrack and an AudioPlaybackThread that drains the shared frameQueue pool,
 * and getFrameQueue exposes that pool to code that supplies frames. Recording builds an
 * AudioRecord and hands it to an AudioRecordThread. The stored mute and SoundTouch settings are
 * applied at each start, so values set while nothing is running still take effect. A single-thread
 * executor runs asynchronous playback starts and stops one at a time, in the order they were
 * submitted.
 */
package com.fenravio.libijkplayer.audio;

import android.content.Context;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Build;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.platform.entity.device.Device;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AudioManager {
    /**
     * There is one worker thread, so startPlaybackAsync and stopPlaybackAsync tasks never overlap
     * each other and run in submission order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final AudioManager INSTANCE = new AudioManager();
    /**
     * Number of 80-sample buffers preallocated into the pool. With 10 ms frames at 8 kHz this
     * holds up to 300 ms of queued audio.
     */
    private static final int QUEUE_CAPACITY = 30;
    private AudioPlaybackThread playbackThread;
    private AudioRecord audioRecord;
    private AudioTrack audioTrack;
    private AudioRecordThread recordThread;
    private boolean muted;
    private boolean soundTouchEnabled = false;
    private float tempo = 1.0f;
    private float pitchSemiTones = -0.318f;

    private AudioManager() {
        // Runs once, while the INSTANCE initializer builds the singleton; all 30 buffers start in
        // the idle queue.
        frameQueue = new BufferPool<short[]>(QUEUE_CAPACITY);
        for (int i = 0; i< QUEUE_CAPACITY;i++){
            short[] buffer=new short[AudioConstants.FRAME_SAMPLES];
            frameQueue.recycle(buffer);
        }
    }

    public static AudioManager getInstance() {
        return INSTANCE;
    }

    public void startPlaybackAsync(final int sampleRate,
                                   final int channel,
                                   final int sampleDepth) {
        executor.execute(() -> startPlayback(sampleRate, channel, sampleDepth));
    }

    public AudioPlaybackThread getPlaybackThread() {
        return playbackThread;
    }

    public AudioRecordThread getRecordThread() {
        return recordThread;
    }

    /**
     * Stop recording audio.
     */
    public void stopRecording() {
        if (recordThread != null) {
            recordThread.stopRecording();
            recordThread = null;
        }
    }

    /**
     * Stop playback audio.
     */
    public void stopPlayback() {
        // Locks on INSTANCE, the same lock startPlayback holds while creating the thread, so a
        // stop cannot interleave with that creation.
        synchronized (INSTANCE) {
            if (playbackThread !=null) {
                Log.w("AudioControlManager", "stopAudioTrack");
                // Blocks until the playback loop exits and releases the AudioTrack. This can take
                // up to one 50 ms take timeout plus any write in progress.
                playbackThread.stopPlayback();
                playbackThread = null;
            }
        }
        //on音频停止，队列内缓存数据无用，全部回收，下次重用
        frameQueue.reclaimAll();
    }

    /**
     * Stop playback audio asynchronously.
     *
     * <p>Avoid blocking the current thread. So execute the operation on the worker thread.
     */
    public void stopPlaybackAsync() {
        executor.execute(this::stopPlayback);
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        // The flag is also stored, so a playback thread created later starts with it; a running
        // thread is updated directly here.
        if (playbackThread !=null){
            playbackThread.setMuted(muted);
        }

    }

    public void startPlayback(final int sampleRate,
                              final int channel,
                              final int sampleDepth) {
    // A new track and thread are built only when none exists or the current thread is interrupted;
    // otherwise the call does nothing.
    if(playbackThread == null ||playbackThread.isInterrupted()){
        int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channel, sampleDepth);
        audioTrack = new AudioTrack(android.media.AudioManager.STREAM_MUSIC, sampleRate, channel, sampleDepth,
                bufferSize, AudioTrack.MODE_STREAM);

        // A track that failed to initialize is released before the exception is thrown. On the
        // async path the exception surfaces on the executor thread, not to the caller.
        if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
            audioTrack.release();
            audioTrack = null;
            throw new IllegalStateException("uninitialized AudioTrack.");
        }

        synchronized (INSTANCE) {
            Log.w("AudioControlManager", "startAudioTrack");
            playbackThread = new AudioPlaybackThread(audioTrack, frameQueue);
            playbackThread.setMuted(muted);
            // The track is put into the playing state before the thread starts writing frames to
            // it.
            audioTrack.play();

            playbackThread.startPlayback();
        }
    }


    }

    public void onStart() {
    }

    public void initialize(Context context) {
    }

    public BufferPool<short[]>  getFrameQueue() {
        return frameQueue;
    }

    /**
     * This field has no initializer, so class initialization does not overwrite the pool that the
     * INSTANCE constructor stored here earlier.
     */
    private static BufferPool<short[]> frameQueue;

    public void startRecording(Device device,
                               final int sampleRate,
                               final int channel,
                               final int sampleDepth) {

            // Recording is set up only when no record thread exists or the current one is
            // interrupted.
            if(recordThread == null ||recordThread.isInterrupted()){
            // Twice the platform minimum: for example, a minimum of 640 bytes gives a 1280-byte
            // buffer.
            int bufferSize = AudioRecord.getMinBufferSize(sampleRate, channel, sampleDepth) * 2;
            bufferSize = Math.max(bufferSize, 0);

            //VOICE_COMMUNICATION is utility for system AEC
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, sampleRate, channel,
                    sampleDepth, bufferSize);

            // Unlike playback, a failed AudioRecord is released and the call returns quietly,
            // leaving recordThread as it was.
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
                audioRecord = null;
                return;
            }

            recordThread = new AudioRecordThread(audioRecord);
            recordThread.setDevice(device);
            // The AudioRecord must be recording before startWork, because in the thread's loop any
            // read that returns less than a full buffer ends recording.
            audioRecord.startRecording();

            // The third argument becomes the thread's processFileMode, so enabling SoundTouch
            // switches the thread to its 4096-sample SoundTouch path.
            recordThread.setSoundTouchParams(tempo,pitchSemiTones,soundTouchEnabled);
            recordThread.startWork();
        }
    }

    /**
     * Acts on the AudioTrack's volume, separate from the muted flag that makes the playback thread
     * drop frames. It does nothing before playback has created a track.
     */
    public void setVolumeMuted(boolean isMuted){
        if(audioTrack != null){
            if(isMuted){
                // API 21 added setVolume(float); older versions take a left and right pair.
                if(android.os.Build.VERSION.SDK_INT >= 21){
                    audioTrack.setVolume(0);
                } else {
                    audioTrack.setStereoVolume(0,0);
                }

            } else {
                if(android.os.Build.VERSION.SDK_INT >= 21){
                    audioTrack.setVolume(audioTrack.getMaxVolume());
                } else {
                    audioTrack.setStereoVolume(audioTrack.getMaxVolume(),audioTrack.getMaxVolume());
                }

            }
        }
    }

    /**
     * The stored values apply to the next recording, and a running record thread is updated at
     * once.
     */
    public void setPitchAndTempo(float tempo, float pitchSemiTones, boolean soundTouchEnabled){
        this.pitchSemiTones=pitchSemiTones;
        this.tempo=tempo;
        this.soundTouchEnabled=soundTouchEnabled;
        if(recordThread!=null){
            recordThread.setSoundTouchParams(tempo,pitchSemiTones,soundTouchEnabled);
        }
    }
}
