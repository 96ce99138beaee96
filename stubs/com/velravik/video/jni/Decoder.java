// Stands in for native code: the vendor's video decoder (JNI, H.265 to RGBA). This stand-in decodes
// frames whose bytes are a picture format Android reads (JPEG, PNG, WebP) through BitmapFactory;
// other frames give no picture.
package com.velravik.video.jni;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.nio.ByteBuffer;

public class Decoder {
    private int threads = 1;
    private Bitmap frame;

    public Decoder(Context context, int format) {
    }

    /** Sets the number of decoding threads. */
    public void a(int threads) {
        this.threads = threads;
    }

    /** Releases the decoder. */
    public void release() {
        if (frame != null) {
            frame.recycle();
            frame = null;
        }
    }

    /** Decodes the first len bytes of in (from position 0). */
    public void consumeNalUnitsFromDirectBuffer(ByteBuffer in, int len, long timestamp, boolean isKeyFrame) {
        byte[] data = new byte[len];
        ByteBuffer src = in.duplicate();
        src.position(0);
        src.get(data, 0, len);
        Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, len);
        if (decoded != null) {
            release();
            frame = decoded.copy(Bitmap.Config.ARGB_8888, false);
            decoded.recycle();
        }
    }

    public boolean isFrameReady() {
        return frame != null;
    }

    public int getWidth() {
        return frame == null ? -1 : frame.getWidth();
    }

    public int getHeight() {
        return frame == null ? -1 : frame.getHeight();
    }

    /** RGBA bytes of the ready frame, or -1. */
    public int getOutputByteSize() {
        return frame == null ? -1 : frame.getWidth() * frame.getHeight() * 4;
    }

    /** Copies the ready frame as RGBA into out from position offset. Returns the byte count, or -1. */
    public long decodeFrameToDirectBuffer(ByteBuffer out, int offset, ByteBuffer extra, int extraLen) {
        if (frame == null || out == null || out.capacity() - offset < getOutputByteSize()) {
            return -1L;
        }
        out.position(offset);
        frame.copyPixelsToBuffer(out);
        long size = getOutputByteSize();
        release();
        return size;
    }

    public static ByteBuffer allocDecodeBuffer(int size) {
        return ByteBuffer.allocateDirect(size);
    }

    /** Direct buffers are freed by the garbage collector; nothing to do. */
    public static void freeDecodeBuffer(ByteBuffer buffer) {
    }
}
