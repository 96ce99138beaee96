/*
 * Wraps a MediaCodec decoder that uses the buffer-array API, keeping its own queues of free input
 * indexes and ready output indexes. The factory methods configure a codec for a given format, or
 * for a fixed HEVC format, and the constructor starts it. Callers write a sample into the first
 * free input buffer and then call peekSample and popSample. Both of those first pull every pending
 * index out of the codec through drainCodec, so writes only succeed after an earlier peek or pop
 * has filled the free-input queue. Output format changes can be posted to a listener through a
 * Handler, and stopAndRelease ends the codec and sets it to null.
 */
package app.media.player;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.Locale;
import java.util.Queue;

public class MediaDecoder {
    private static final String TAG = "e";
    /**
     * A non-null listener needs callbackHandler; setListener assigns both together.
     */
    FormatChangeListener formatListener = null;
    MediaCodec codec;
    /**
     * input queue buffers
     */
    private ByteBuffer[] inputBuffers;
    /**
     * ByteBuffer batch that can get decoded output.
     */
    private ByteBuffer[] outputBuffers;
    /**
     * Current batch of output buffers info. Same length of `outputBuffers`.
     */
    private MediaCodec.BufferInfo[] outputBufferInfos;
    /**
     * Queue of MediaCodec input buffer IDs ready to be filled.
     */
    private Queue<Integer> availableInputIndexes;
    /**
     * Queue of MediaCodec output buffer IDs ready to be used.
     */
    private Queue<Integer> readyOutputIndexes;
    /**
     * One per instance; every secure extractor write overwrites it.
     */
    private MediaCodec.CryptoInfo cryptoInfo = new MediaCodec.CryptoInfo();
    //posts format change callbacks
    private Handler callbackHandler;

    private MediaDecoder(MediaCodec codec) {
        this.codec = codec;
        // The codec is started before its buffer arrays are fetched below.
        codec.start();
        codec.setVideoScalingMode(MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        inputBuffers = codec.getInputBuffers();
        outputBuffers = codec.getOutputBuffers();
        // One info slot for each output buffer, indexed by the codec's buffer index.
        outputBufferInfos = new MediaCodec.BufferInfo[outputBuffers.length];
        availableInputIndexes = new ArrayDeque<Integer>(outputBuffers.length);
        readyOutputIndexes = new ArrayDeque<Integer>(inputBuffers.length);
    }


    /**
     * Pulls all enqueued inputs/outputs out of the codec, and stores them for later use.
     */
    private void drainCodec() {
        try {
            //TODO:a little wired
            while (true) {
                // A timeout of 0 makes each call non-blocking; -1 means no input buffer is free
                // right now, which ends the loop.
                int index = codec.dequeueInputBuffer(0);
                if (index != -1) {
                    availableInputIndexes.add(index);
                } else
                    break;
            }
        } catch (Exception e) {
            // Any exception here is logged, and output draining still runs.
            Log.w(TAG, "update Exception = ", e);
        }
        try {
            while (true) {
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                int index = codec.dequeueOutputBuffer(info, 0);
                if (index == -1) {
                    break;
                } else if (index == -3) { //INFO_OUTPUT_BUFFERS_CHANGED
                    // The codec replaced its output buffers, so earlier indexes and infos no
                    // longer apply; the ready queue is emptied so none of them is released later.
                    outputBuffers = codec.getOutputBuffers();
                    outputBufferInfos = new MediaCodec.BufferInfo[outputBuffers.length];
                    readyOutputIndexes.clear();
                    Log.v(TAG, "update: INFO_OUTPUT_BUFFERS_CHANGED");
                } else if (index == -2) { //INFO_OUTPUT_FORMAT_CHANGED
                    Log.v(TAG, "update: INFO_OUTPUT_FORMAT_CHANGED");
                    // Scaling mode is applied again after a format change.
                    codec.setVideoScalingMode(MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                    if (formatListener != null) {
                        // Posts a FormatChangedTask for this decoder to callbackHandler's thread
                        // instead of calling the listener on the decoding thread.
                        callbackHandler.post(new FormatChangedTask(this));
                    }
                } else if (index >= 0) {
                    // Each ready buffer keeps its own info, so peekSample can report its offset,
                    // size, time and flags later.
                    outputBufferInfos[index] = info;
                    readyOutputIndexes.add(index);
                } else {
                    Log.e(TAG, "update: index < 0");
                    // Caught by the handler below, which logs it and ends the drain early, as it
                    // does for any IllegalStateException from the codec.
                    throw new IllegalStateException("Unknown status from dequeueOutputBuffer");
                }
            }
        } catch (IllegalStateException e) {
            Log.i(TAG, "update IllegalStateException = ", e);
        }
    }

    public void stopAndRelease() {
        // A second call returns here, because the first call sets codec to null.
        if (codec == null) {
            Log.i(TAG, "stopAndRelease mDecoder is null");
            return;
        }
        // stop and then release free the codec, and codec is set to null.
        codec.stop();
        codec.release();
        Log.i(TAG, "stopAndRelease: mDecoder.stop();release();");
        codec = null;
        if (callbackHandler == null) {
            Log.i(TAG, "stopAndRelease mDecoder is null");
            return;
        }
        callbackHandler = null;
    }

    public FormatChangeListener getFormatListener() {
        return formatListener;
    }

    public void stop() {
        // Stops the codec without releasing it, and codec stays non-null.
        codec.stop();
    }

    public void setListener(FormatChangeListener formatListener, Handler callbackHandler) {
        this.formatListener = formatListener;
        this.callbackHandler = callbackHandler;
        // A listener given without a handler falls back to a Handler bound to the calling thread's
        // Looper; a thread without a Looper has nowhere to post callbacks, so this throws.
        if (formatListener != null && this.callbackHandler == null) {
            if (Looper.myLooper() != null) {
                this.callbackHandler = new Handler();
            } else {
                throw new IllegalArgumentException("Looper doesn't exist in the calling thread");
            }
        }
    }


    public static MediaDecoder createDecoder(MediaFormat format, Surface surface)
            throws IOException {
        // The MIME type from the format selects the decoder; configure sends output to surface,
        // with no crypto and flags 0.
        String mime = format.getString(MediaFormat.KEY_MIME);
        MediaCodec codec = MediaCodec.createDecoderByType(mime);
        codec.configure(format, surface, null, 0);
        return new MediaDecoder(codec);
    }

    public static MediaDecoder createHevcDecoder(Size resolution, int orientation, int bitrateFactor, Surface surface)
            throws IOException {
        // The format is fixed: planar YUV 420 colour, 20 fps, a key frame every 3 seconds, and a
        // bitrate of 1920 × 1080 = 2,073,600 bits per second.
        MediaCodec codec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_HEVC);
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_HEVC,
                resolution.getWidth(), resolution.getHeight());
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 20);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 3);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 1920 * 1080); //just try to be like 1080p
        codec.configure(format, surface, null, 0);
        return new MediaDecoder(codec);
    }

    public boolean writeSample(ByteBuffer sample, MediaCodec.CryptoInfo encryptionInfo,
                               long presentationTimeUs, int flags) throws DecodeException {
        boolean result = false, canAddMore = true;
        // remaining counts the bytes from position to limit; it is read now because put below
        // moves the sample's position to its limit.
        int size = sample.remaining();
        // An empty sample or a full codec returns false without consuming anything, so the caller
        // can retry the same sample.
        canAddMore = size > 0 && !availableInputIndexes.isEmpty();
        if (canAddMore) {
            // peek rather than remove, so an oversized sample leaves the index free for the next
            // write.
            int index = availableInputIndexes.peek();
            ByteBuffer inputBuffer = inputBuffers[index];
            if (size > inputBuffer.capacity()) {
                // For example, a 200,000-byte sample aimed at a 100,000-byte buffer throws here,
                // and the sample is left unread.
                throw new DecodeException(String.format(
                        Locale.US,
                        "Insufficient capacity in MediaCodec buffer: tried to write %d, " +
                                "buffer capacity is %d.", sample.remaining(), inputBuffer.capacity()));
            }
            availableInputIndexes.remove();
            // clear resets the position to 0 and the limit to capacity, so put writes from the
            // start of the buffer.
            inputBuffer.clear();
            inputBuffer.put(sample);
            if (encryptionInfo == null) {
                try {
                    // The data always starts at offset 0, with the length measured before the
                    // copy.
                    codec.queueInputBuffer(index, 0, size, presentationTimeUs, flags);
                } catch (MediaCodec.CryptoException e) {
                    // A crypto failure is only logged, and the method still returns true.
                    Log.e(TAG, "writeSample: queueInputBuffer", e);
                }
            } else {
                try {
                    // The secure path passes the crypto info in place of a length.
                    codec.queueSecureInputBuffer(index, 0, encryptionInfo, presentationTimeUs, flags);
                } catch (MediaCodec.CryptoException e) {
                    e.printStackTrace();
                }
            }
            result = true;
        }
        return result;
    }

    public boolean writeExtractorSample(MediaExtractor extractor, boolean isSecure, long presentationTimeUs, int flags) {
        boolean result = false;
        boolean canAddMore = true;
        canAddMore = !availableInputIndexes.isEmpty();
        if (canAddMore) {
            // Unlike in writeSample, the index is removed at once, so it is used up even if a
            // check below returns false.
            int index = availableInputIndexes.remove();
            ByteBuffer inputBuffer = inputBuffers[index];
            // readSampleData returns a negative value when the extractor has no sample left.
            int size = extractor.readSampleData(inputBuffer, 0);
            Log.i(TAG, "size = " + size);
            // No data is treated as end of stream: the buffer is queued empty with the
            // end-of-stream flag added.
            if (size <= 0) {
                size = 0;
                flags = flags | MediaCodec.BUFFER_FLAG_END_OF_STREAM;//TODO:too late?
            }
            if (isSecure) {
                if (codec == null) {
                    Log.i(TAG, "isSecure true mDecoder is null");
                    return false;
                }
                // Fills the shared cryptoInfo for the extractor's current sample just before it is
                // queued.
                extractor.getSampleCryptoInfo(cryptoInfo);
                try {
                    codec.queueSecureInputBuffer(index, 0, cryptoInfo, presentationTimeUs, flags);
                } catch (MediaCodec.CryptoException e) {
                    e.printStackTrace();
                }
            } else {
                if (codec == null) {
                    Log.i(TAG, "isSecure false mDecoder is null");
                    return false;
                }
                try {
                    codec.queueInputBuffer(index, 0, size, presentationTimeUs, flags);
                } catch (MediaCodec.CryptoException | IllegalStateException e) {
                    Log.i(TAG, "Exception = " + e.getMessage());
                    e.printStackTrace();
                    return false;
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * Returns whether or not a frame was available to be peeked at
     *
     * @param updateInfo Object whose value is set to the metadata of the next frame to be output.
     * @return Whether or not a frame was successfully peeked at.
     */
    public boolean peekSample(MediaCodec.BufferInfo updateInfo) {
        // Draining first refreshes both queues, so each peek also frees input buffers for later
        // writes.
        drainCodec();
        boolean result;
        if (!readyOutputIndexes.isEmpty()) {
            // The index stays at the head of the queue; popSample later removes that same head
            // entry.
            int index = readyOutputIndexes.peek();
            Log.d(TAG, "peekSample: index=" + index);
            MediaCodec.BufferInfo info = outputBufferInfos[index];
            // Copies the values into the caller's object; when nothing is ready the object is left
            // unchanged and the method returns false.
            updateInfo.set(info.offset, info.size, info.presentationTimeUs, info.flags);
            result = true;
        } else result = false;
        return result;
    }

    /**
     * Outputs a frame, optionally rendering it to a Surface.
     * Assumes that peekSample() has returned information regarding this frame.
     *
     * @param render Whether or not to render this frame to a Surface.
     */
    public void popSample(boolean render) {
        // Drains again; new outputs join the tail, so the head removed here is the one peekSample
        // reported unless the output buffers changed in between.
        drainCodec();
        if (!readyOutputIndexes.isEmpty()) {
            int index = readyOutputIndexes.remove();
            try {
                // render true sends the frame to the configured surface; false only returns the
                // buffer to the codec.
                codec.releaseOutputBuffer(index, render);
            } catch (Exception e) {
                Log.e(TAG, "popSample: releaseOutputBuffer index=" + index, e);
            }
        }
    }

    /**
     * A checked exception, since it extends Throwable, thrown by writeSample for an oversized
     * sample; as a non-static inner class, each instance belongs to a decoder.
     */
    public class DecodeException extends Throwable {
        private DecodeException(String msg) {
            super(msg);
        }
    }

    public interface FormatChangeListener {
        /**
         * Called with the decoder whose output format changed and the new format.
         */
        void onFormatChanged(MediaDecoder decoder, MediaFormat format);
    }

    public interface SampleOutputListener {
        void onSample(MediaDecoder decoder, MediaCodec.BufferInfo info, ByteBuffer buffer);
    }

}
