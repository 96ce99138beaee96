// Stands in for native code: the vendor's decoding helper (a JNI decoder thread). This stand-in queues
// the AvData it is given, decodes each frame on its own thread with the jni.Decoder stand-in and hands
// the RGBA picture to the callback.
package com.velravik.video.decode;

import android.content.Context;

import com.velravik.sdk.device.bean.AvData;
import com.velravik.video.callback.OnDecodedDataCallback;
import com.velravik.video.jni.Decoder;

import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class DecoderHelper {
    private static final int SMALL_CACHE = 30;
    private final LinkedBlockingQueue<AvData> queue = new LinkedBlockingQueue<>();
    private final Context context;
    private final int format;
    private volatile boolean needMaxCache;
    private volatile OnDecodedDataCallback callback;
    private volatile Thread worker;
    private int frameCount;

    public DecoderHelper(Context context, int format) {
        this.context = context;
        this.format = format;
    }

    /** true keeps every queued frame; false keeps only the newest 30. */
    public void setNeedMaxCache(boolean needMaxCache) {
        this.needMaxCache = needMaxCache;
    }

    public void setOnDecodedDataCallback(OnDecodedDataCallback callback) {
        this.callback = callback;
    }

    public synchronized void start() {
        if (worker != null) {
            return;
        }
        worker = new Thread(this::decodeLoop, "DecoderHelper");
        worker.start();
    }

    public synchronized void release() {
        Thread t = worker;
        worker = null;
        queue.clear();
        if (t != null) {
            t.interrupt();
        }
    }

    public void onDistributeAvData(String deviceId, AvData avData) {
        if (worker == null) {
            return;
        }
        queue.offer(avData);
        while (!needMaxCache && queue.size() > SMALL_CACHE) {
            queue.poll();
        }
    }

    private void decodeLoop() {
        Decoder decoder = new Decoder(context, format);
        long second = System.currentTimeMillis();
        int inSecond = 0, frameRate = 0;
        try {
            while (worker == Thread.currentThread()) {
                AvData av = queue.poll(200, TimeUnit.MILLISECONDS);
                if (av == null || av.getData() == null) {
                    continue;
                }
                byte[] data = av.getData();
                ByteBuffer in = Decoder.allocDecodeBuffer(data.length);
                in.put(data);
                decoder.consumeNalUnitsFromDirectBuffer(in, data.length, av.getTime_stamp(), av.getKey_frame() == 1);
                if (!decoder.isFrameReady()) {
                    continue;
                }
                int w = decoder.getWidth(), h = decoder.getHeight();
                ByteBuffer out = Decoder.allocDecodeBuffer(decoder.getOutputByteSize());
                decoder.decodeFrameToDirectBuffer(out, 0, null, 0);
                frameCount++;
                inSecond++;
                if (System.currentTimeMillis() - second >= 1000) {
                    frameRate = inSecond;
                    inSecond = 0;
                    second = System.currentTimeMillis();
                }
                OnDecodedDataCallback cb = callback;
                if (cb != null) {
                    cb.onDecodedData(av.getCh_no(), av.getTime_stamp(), frameCount, frameRate == 0 ? inSecond : frameRate, out, w, h);
                }
            }
        } catch (InterruptedException ignored) {
        } finally {
            decoder.release();
        }
    }
}
