/*
 * Feeds queued encoded samples into a hardware decoder on its own thread, pausing one frame
 * interval between loop passes. Samples arrive through setFrameListener into a blocking deque. run
 * waits a bounded time for the first sample, then on each pass writes the current sample, peeks
 * and pops decoded output, and sleeps. A sample is retried until the decoder accepts it and is
 * then replaced by the next queued one. quit and the loop share decoderLock, so the decoder is
 * never released in the middle of a pass. An end-of-stream sample with no output left ends the
 * thread.
 */
package app.media.player;

import android.media.MediaCodec;
import android.util.Log;

import com.garviza.huawei.remote.mediacontrol.PlayManager;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

/**
 * 该类主要使用硬解来将接收到的数据进行解码
 */
public class MediaCodecVideoRenderer extends Thread implements Playable {
    private static final int DEFAULT_POLL_TIMEOUT_MS = 3000;
    private static final String TAG = "MediaCodecVideoRender";
    private static final boolean DEBUG_LOGS = true;
    /**
     * Filled by setFrameListener on the producer's thread and drained by run; as a blocking deque
     * it lets run wait with a timeout for the first sample.
     */
    private final LinkedBlockingDeque<MediaSample> sampleQueue = new LinkedBlockingDeque<>();
    private final PlayManager playManager;
    /**
     * Pause between loop passes, computed as 1000 / fps in whole milliseconds: 30 fps gives 33 ms,
     * 25 fps gives 40 ms.
     */
    private final int frameIntervalMs;
    private final int firstSampleTimeoutMs;
    /**
     * Set to false the first time peekSample reports ready output.
     */
    private boolean waitingFirstFrame = true;
    private final MediaDecoder decoder;

    private final String playerId;

    @Override
    public void setFrameListener(MediaSample sample) {
        // Called for each incoming sample; add does not block because the deque has no capacity
        // bound.
        sampleQueue.add(sample);
    }

    /**
     * Volatile so that a quit from another thread stops the loop; it is checked again inside
     * decoderLock.
     */
    private volatile boolean running;
    /**
     * Held by each loop pass and by quit, so the decoder is not released while a pass is writing
     * or draining.
     */
    private final Object decoderLock = new Object();

    public MediaCodecVideoRenderer(PlayManager playManager,
                                   String playerId,
                                   MediaDecoder decoder,
                                   int fps) {
        // Waits at most 3000 ms for the first sample.
        this(playManager, playerId, decoder, fps, DEFAULT_POLL_TIMEOUT_MS);
    }

    public MediaCodecVideoRenderer(PlayManager playManager,
                                   String playerId,
                                   MediaDecoder decoder,
                                   int fps,
                                   int firstSampleTimeoutMs) {
        super("MediaCodecVideoRender:playerId=" + playerId);
        setPriority(Thread.NORM_PRIORITY);
        this.playerId = playerId;
        this.playManager = playManager;
        this.decoder = decoder;
        this.running = true;
        this.frameIntervalMs = 1000 / fps;
        this.firstSampleTimeoutMs = firstSampleTimeoutMs;
    }

    @Override
    public void quit() {
        Log.i(TAG, "quit");
        // running is cleared first so the loop exits at its next check; the lock then waits for
        // any pass in progress before the decoder is released.
        running = false;
        sampleQueue.clear();
        synchronized (decoderLock) {
            decoder.stopAndRelease();
        }
    }

    @Override
    public void run() {
        super.run();
        Log.i(TAG, "run");
        MediaSample sample = null;
        boolean writeSample = false;
        try {
            // A null result means no sample arrived in time, and the renderer shuts itself down.
            sample = sampleQueue.poll(firstSampleTimeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Log.w(TAG, "take first sample InterruptedException ", e);
            quit();
            return;
        }
        if (sample == null) {
            Log.w(TAG, "take first sample timeout ms:" + firstSampleTimeoutMs);
            quit();
            return;
        }
        while (running) {
            synchronized (decoderLock) {
            // running may have turned false while this thread waited for the lock, in which case
            // quit has already released the decoder.
            if (!running) {
                break;
            }
            // The previous sample was accepted, but nothing was queued behind it then; try again,
            // and if the queue is still empty skip writing this pass.
            if (writeSample) {
                MediaSample pending = sampleQueue.poll();
                if (pending != null) {
                    sample = pending;
                    writeSample = false;
                }
            }
            // Only a sample not yet accepted is written, with no crypto info, time 0 and flags 0;
            // an end-of-stream sample is never written and only drives the stop check below.
            if (!writeSample && !sample.endOfStream) {
                try {
                    writeSample = decoder.writeSample(sample.buffer, null,
                            0, 0);
                    if (DEBUG_LOGS)
                        Log.v(TAG, "playerId=" + playerId + ",writeSample=" + writeSample + ",sample=" + sample.flags);
                    // Fetch the successor right away so the next pass can write it; if the queue
                    // is empty, writeSample stays true.
                    if (writeSample) {
                        MediaSample next = sampleQueue.poll();
                        if (next != null) {
                            sample = next;
                            writeSample = false;
                        }
                    }
                } catch (MediaDecoder.DecodeException e) {
                    // Thrown for a sample larger than the input buffer; writeSample stays false,
                    // so the same sample is tried again on the next pass.
                    Log.e(TAG, "WriteException ", e);
                }
            }
            //check decoded output
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // peekSample drains the codec first, so info holds the oldest ready output, or stays
            // zeroed when nothing is ready.
            boolean peeked = decoder.peekSample(info);
            if (DEBUG_LOGS)
                Log.v(TAG, "playerId=" + playerId + ",peeked=" + peeked);
            if (peeked && waitingFirstFrame) {
                waitingFirstFrame = false;
            }
            boolean isEos = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == MediaCodec.BUFFER_FLAG_END_OF_STREAM;
            //stop once the end-of-stream sample is reached and no output is left
            if (info.size <= 0 && sample.endOfStream) {
                Log.i(TAG, "stopAndRelease " + isEos);
                // Calling quit here is allowed because synchronized locks are reentrant and this
                // thread already holds decoderLock.
                quit();
                return;

            } else {
                // Releases one ready output buffer, rendering it to the surface unless the current
                // sample is end-of-stream; it does nothing when no output is ready.
                decoder.popSample(!sample.endOfStream);
            }
            }
            try {
                // Sleeps outside the lock so quit can take it between passes; an interrupt is
                // logged and the loop goes on.
                Thread.sleep(frameIntervalMs);
            } catch (InterruptedException e) {
                Log.w(TAG, "sleep InterruptedException", e);
            }
        }
        Log.i(TAG, "run() end.");
    }

}
