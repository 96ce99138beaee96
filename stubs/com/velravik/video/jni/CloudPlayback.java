// Stands in for native code: the vendor's cloud playback engine (JNI). The real engine takes the
// downloaded, encrypted record data, decrypts and demuxes it and hands raw frames back. The stand-in
// cloud stores records unencrypted as a stream of frame records (kind 0 video or 1 audio, key flag,
// data code, timestamp ms, a spare byte, size, bytes); this engine parses the written bytes into frames
// (records may span writes), queues them, and a playback thread hands them to the receivers paced by
// their timestamps, reporting the play time and the end.
package com.velravik.video.jni;

import com.velravik.sdk.cloud.callback.OnCloudRecordPlaybackStateListener;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class CloudPlayback {
    private static final int QUEUE_FRAMES = 300;
    private static final int HEADER = 15;
    private final LinkedBlockingQueue<Frame> frames = new LinkedBlockingQueue<>();
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private volatile boolean initialized;
    private volatile boolean paused;
    private volatile boolean ended;
    private volatile Thread player;
    private ErrorListener errorListener;
    private volatile OnCloudRecordPlaybackStateListener stateListener;

    public boolean init(int storageType) {
        stop();
        synchronized (pending) {
            pending.reset();
        }
        frames.clear();
        ended = false;
        paused = false;
        initialized = true;
        return true;
    }

    public int uninit() {
        stop();
        initialized = false;
        frames.clear();
        synchronized (pending) {
            pending.reset();
        }
        return 0;
    }

    /**
     * Takes the next piece of record data. Returns false when the engine is not initialised or its
     * frame queue is full (the caller writes the same bytes again later).
     */
    public boolean writeDataBytes(String channel, int startSec, int len, byte[] data, int videoFormat,
                                  boolean isKeyFrame, boolean isEndFrame) {
        if (!initialized || frames.size() >= QUEUE_FRAMES) {
            return false;
        }
        // len and videoFormat carry the downloader's chunk count and length; the bytes are data itself
        int n = data == null ? 0 : data.length;
        synchronized (pending) {
            if (n > 0) {
                pending.write(data, 0, n);
            }
            ByteBuffer buf = ByteBuffer.wrap(pending.toByteArray());
            while (buf.remaining() >= HEADER + 4) {
                buf.mark();
                Frame f = new Frame();
                f.audio = buf.get() == 1;
                f.key = buf.get() == 1;
                f.dataCode = buf.getInt();
                f.timestamp = buf.getLong();
                buf.get();
                int size = buf.getInt();
                if (size < 0) {
                    pending.reset();
                    fail();
                    return true;
                }
                if (buf.remaining() < size) {
                    buf.reset();
                    break;
                }
                f.data = new byte[size];
                buf.get(f.data);
                frames.add(f);
            }
            pending.reset();
            pending.write(buf.array(), buf.position(), buf.remaining());
        }
        if (isEndFrame) {
            ended = true;
        }
        return true;
    }

    /** Starts handing frames to the receivers on a playback thread. */
    public synchronized void playByVideoRaw(boolean flag, VideoRawReceiver video, AudioReceiver audio) {
        stop();
        Thread t = new Thread(() -> playLoop(video, audio), "CloudPlayback");
        player = t;
        t.start();
    }

    private void playLoop(VideoRawReceiver video, AudioReceiver audio) {
        long lastTs = -1;
        try {
            while (player == Thread.currentThread()) {
                if (paused) {
                    Thread.sleep(50);
                    continue;
                }
                Frame f = frames.poll(100, TimeUnit.MILLISECONDS);
                if (f == null) {
                    if (ended && frames.isEmpty()) {
                        player = null;
                        OnCloudRecordPlaybackStateListener l = stateListener;
                        if (l != null) {
                            l.onPlaybackEnd();
                        }
                        return;
                    }
                    continue;
                }
                if (!f.audio && lastTs >= 0 && f.timestamp > lastTs) {
                    Thread.sleep(Math.min(f.timestamp - lastTs, 500));
                }
                if (f.audio) {
                    if (audio != null) {
                        audio.onReceiveAudio(f.timestamp, f.data);
                    }
                    continue;
                }
                lastTs = f.timestamp;
                if (video != null) {
                    video.onReceive(1, f.dataCode, f.timestamp, f.key, f.data);
                }
                OnCloudRecordPlaybackStateListener l = stateListener;
                if (l != null) {
                    l.onMillisecondTimeChanged(f.timestamp);
                }
            }
        } catch (InterruptedException ignored) {
        }
    }

    private void fail() {
        ErrorListener e = errorListener;
        if (e != null) {
            e.onError(this);
        }
        OnCloudRecordPlaybackStateListener l = stateListener;
        if (l != null) {
            l.onPlaybackError();
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void stop() {
        Thread t = player;
        player = null;
        if (t != null && t != Thread.currentThread()) {
            t.interrupt();
        }
    }

    public void setOnErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    public void setOnCloudRecordPlaybackStateListener(OnCloudRecordPlaybackStateListener listener) {
        stateListener = listener;
    }

    private static class Frame {
        boolean audio, key;
        int dataCode;
        long timestamp;
        byte[] data;
    }

    public interface VideoRawReceiver {
        void onReceive(int channel, int dataCode, long timestamp, boolean isKeyFrame, byte[] data);
    }

    public interface AudioReceiver {
        void onReceiveAudio(long timestamp, byte[] data);
    }

    public interface ErrorListener {
        void onError(CloudPlayback playback);
    }
}
