package app.media.player;

import android.media.MediaCodec;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import com.garviza.huawei.remote.mediacontrol.PlayManager;

import java.nio.ByteBuffer;

/**
 * Playable of a live stream: on each surface it is given it runs a MediaCodecVideoRenderer (HEVC
 * hardware decoding at the frame rate) and feeds it the samples from the next key frame on.
 * Without a surface the samples are dropped.
 */
public class LiveSink implements Playable {
    private static final String TAG = "LiveSink";
    /** As long as the stream's own no-frame retry (15 s), so a slow first key frame is waited for. */
    private static final int FIRST_SAMPLE_TIMEOUT_MS = 15000;
    private final PlayManager playManager;
    private final String streamId;
    private final int frameRate;
    private MediaCodecVideoRenderer renderer;
    private boolean needKeyFrame;

    public LiveSink(PlayManager playManager, String streamId, int frameRate) {
        this.playManager = playManager;
        this.streamId = streamId;
        this.frameRate = frameRate;
    }

    /** Nothing to start: a renderer starts with each surface. */
    @Override
    public void start() {
    }

    @Override
    public synchronized void setFrameListener(MediaSample sample) {
        if (renderer == null || sample.bytes == null
                || needKeyFrame && (sample.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) == 0) {
            return;
        }
        needKeyFrame = false;
        renderer.setFrameListener(new MediaSample(ByteBuffer.wrap(sample.bytes, 0, sample.size),
                sample.timestampUs, sample.flags, sample.size));
    }

    /** Renders on newSurface from now on. Returns 0, or -1 when no decoder could be made for it. */
    public synchronized int setSurface(Surface newSurface, int sigFlow, int subFlow) {
        detach();
        if (newSurface == null || !newSurface.isValid()) {
            return -1;
        }
        try {
            renderer = new MediaCodecVideoRenderer(playManager, streamId,
                    MediaDecoder.createHevcDecoder(new Size(1920, 1080), 0, 1, newSurface), frameRate, FIRST_SAMPLE_TIMEOUT_MS);
        } catch (Exception e) {
            Log.e(TAG, "setSurface: no decoder", e);
            return -1;
        }
        needKeyFrame = true;
        renderer.start();
        return 0;
    }

    /** Leaves the surface: the renderer quits (releasing its decoder) until the next setSurface. */
    public synchronized void detach() {
        if (renderer != null) {
            renderer.quit();
            renderer = null;
        }
    }

    @Override
    public void quit() {
        detach();
    }

    @Override
    public String getName() {
        return "LiveSink#" + streamId;
    }
}
