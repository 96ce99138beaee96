package com.fenravio.libijkplayer.source;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.TextureView;

import com.velravik.sdk.device.bean.AvData;
import com.velravik.video.callback.OnDecodedDataCallback;
import com.velravik.video.decode.DecoderHelper;

import app.recorder.StreamRecorder;

import java.nio.ByteBuffer;

/**
 * Decodes the frames it is given (DecoderHelper, on its own thread) and draws each picture onto a
 * TextureView. It keeps the last picture for snapshots and tells onFirstFrame (on the view's
 * thread) when the first picture is shown.
 */
public class MediaDataSource implements DataSource, OnDecodedDataCallback {
    private final TextureView view;
    private final DecoderHelper decoder;
    private volatile Bitmap lastFrame;
    private volatile Runnable onFirstFrame;
    private volatile StreamRecorder recorder;
    private volatile AvData keyFrame;

    public MediaDataSource(TextureView view) {
        this.view = view;
        decoder = new DecoderHelper(view.getContext(), 0);
        decoder.setOnDecodedDataCallback(this);
    }

    /** Runs r once, when the next picture is drawn. */
    public void setOnFirstFrame(Runnable r) {
        onFirstFrame = r;
        decoder.start();
    }

    public Bitmap getLastFrame() {
        return lastFrame;
    }

    /** Records the frames given to this source (a stream that a screen feeds in itself), from the last key frame; null stops. */
    public void setRecorder(StreamRecorder recorder) {
        if (recorder != null && keyFrame != null) recorder.onKeyFrame(keyFrame);
        this.recorder = recorder;
    }

    @Override
    public void onVideoData(AvData avData) {
        if (avData.getKey_frame() == 1) keyFrame = avData;
        StreamRecorder r = recorder;
        if (r != null) r.writeVideo(avData);
        decoder.start();
        decoder.onDistributeAvData(null, avData);
    }

    @Override
    public void release() {
        decoder.release();
    }

    @Override
    public void onDecodedData(int channelId, long timeStamp, int frameCount, int frameRate, ByteBuffer data,
                              int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        data.position(0);
        bitmap.copyPixelsFromBuffer(data);
        lastFrame = bitmap;
        Canvas canvas = view.isAvailable() ? view.lockCanvas() : null;
        if (canvas != null) {
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
            view.unlockCanvasAndPost(canvas);
        }
        Runnable r = onFirstFrame;
        if (r != null) {
            onFirstFrame = null;
            view.post(r);
        }
    }
}
