/*
 * A live camera stream from a device, run as a HandlerThread whose looper hosts the frame
 * watchdog. prepare registers a LiveSink for the device with the play manager's stream dispatcher.
 * startStream2 starts the thread and asks the VideoManager for live video at a quality chosen from
 * the view size, delivering frames to a VideoDataReceiver. stopStream2 clears the watchdog, quits
 * the thread, unregisters the callback and stops the live video if it is streaming.
 * latestFrameReceivedAt, awaitingKeyFrame, streaming, handler and logTag are shared with the
 * receiver and the handler. Because a quit thread cannot be started again, each instance streams
 * once.
 */
package app.player.stream;

import app.VelravikApplication;
import app.media.player.LiveSink;
import app.media.player.MediaCodecVideoRenderer;
import app.media.player.MediaDecoder;
import app.media.player.SurfacePlayer;
import core.media.session.video.VideoManager;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.view.Surface;

import com.garviza.foundation.logger.Log;
import com.garviza.huawei.remote.mediacontrol.MediaCallSurfaceAvailableParam;
import com.garviza.huawei.remote.mediacontrol.PlayManager;
import com.velravik.player.ScreenUtil;
import com.velravik.sdk.device.callback.data.OnVideoDataCallback;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.device.DeviceHelper;

import rx.Completable;

import java.io.IOException;

/**
 * 实时流数据源
 */
public class LiveVideoStream extends HandlerThread implements DataSource {
    /**
     * These match the literal codes and delays in FrameTimeoutHandler, so a change here must be
     * mirrored there.
     */
    private static final int MSG_FRAME_RECEIVED = 1001;
    private static final int MSG_FRAME_TIMEOUT = 1002;
    private static final int MSG_CHECK_STATUS = 1003;
    private static final int FRAME_TIMEOUT_MS = 15000;
    private static final int CHECK_STATUS_DELAY_MS = 2000;
    private static final boolean ENABLED = true;
    /**
     * This rate is passed to the sink or renderer and, on the decoder path, into the media format.
     */
    public final int frameRate = 10;
    final PlayManager playManager;
    final String streamId;
    /**
     * The receiver writes this on every dispatched frame; 0 means no frame yet. The timeout
     * handler logs it.
     */
    public long latestFrameReceivedAt = 0;
    /**
     * Frames are discarded until the receiver sees a key frame and clears this flag.
     */
    public boolean awaitingKeyFrame = true;
    private final SurfacePlayer surfacePlayer;
    /**
     * true: register a LiveSink;
     * false: decode with MediaCodec onto the player's surface.
     */
    private final boolean useLiveSink;
    private final Device device;
    private final VideoManager videoManager;
    /**
     * Set true when the looper is ready and when start completes; set false on a start error or on
     * stop. The receiver drops frames while it is false.
     */
    boolean streaming;
    String logTag;
    /**
     * The handler exists only between onLooperPrepared and stopStream2; the receiver checks for
     * null before using it.
     */
    Handler handler;
    private OnVideoDataCallback dataCallback;
    private LiveSink sink;

    public LiveVideoStream(PlayManager playManager, SurfacePlayer surfacePlayer, Device device, VideoManager videoManager) {
        super("LiveVideoStream#" + surfacePlayer.getDeviceId(), Process.THREAD_PRIORITY_BACKGROUND);
        this.playManager = playManager;
        this.surfacePlayer = surfacePlayer;
        this.streamId = surfacePlayer.getDeviceId();
        // The tag uses the last four characters of the id, so an id shorter than four characters
        // throws here.
        this.logTag = "LiveVideoStream#" + streamId.substring(streamId.length() - 4);
        this.device = device;
        this.videoManager = videoManager;
        // Because this is fixed to true, prepare always takes the sink path.
        this.useLiveSink = true;
        // One callback instance is kept for the whole stream, so the object passed to
        // startLiveVideo is the same one unregistered in stopStream2.
        this.dataCallback = new VideoDataReceiver(this, playManager);
    }

    @Override
    public void release() {

    }

    /**
     * The sink is created and registered when prepare is called, not when the result is
     * subscribed; the returned Completable is already complete.
     */
    private Completable registerSink(){
        sink = new LiveSink(playManager, streamId, frameRate);
        playManager.getStreamDispatcher().register(surfacePlayer.getDeviceId(), sink);
        return Completable.complete();
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        Log.d(logTag, "onLooperPrepared CallbackHashCode=" + dataCallback.hashCode());
        // This can run before startLiveVideo completes, so frames may be dispatched as soon as
        // they arrive.
        streaming = true;
        handler = new FrameTimeoutHandler(this, getLooper());
    }

    @Override
    public Completable prepare() {
        Log.d(logTag, "prepare started");
        if (useLiveSink) {
            return registerSink();
        } else {
            return Completable.create(
                    (Completable.OnSubscribe) emitter -> {
                        int format_width, format_height;
                        // The size is chosen by device class: 2K gives 2304x1296, 720p gives
                        // 1280x720, and anything else gives 1920x1080. The bit rate is width times
                        // height, for example 1920*1080 = 2,073,600.
                        if (DeviceHelper.is2KDevice(device)) {
                            format_width = 2304;
                            format_height = 1296;
                        } else if (DeviceHelper.is720pDevice(device)) {
                            format_width = 1280;
                            format_height = 720;
                        } else {
                            format_width = 1920;
                            format_height = 1080;
                        }
                        Log.d(logTag, "prepare frameRate=" + frameRate + ",size=" + format_width + "x" + format_height + ",player.surface=" + surfacePlayer.surface);
                        MediaFormat format = MediaFormat.createVideoFormat("video/hevc", format_width, format_height);
                        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
                        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
                        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 3);
                        format.setInteger(MediaFormat.KEY_BIT_RATE, format_width * format_height);

                        MediaDecoder decoder;
                        try {
                            // If the decoder cannot be built, the error is emitted and no renderer
                            // is registered.
                            decoder = this.createEncoder(surfacePlayer.surface, format);
                        } catch (Exception e) {
                            Log.e(logTag, "prepare: ", e);
                            emitter.onError(e);
                            return;
                        }

                        MediaCodecVideoRenderer renderer = new MediaCodecVideoRenderer(playManager, streamId, decoder, frameRate);
                        playManager.getStreamDispatcher().register(surfacePlayer.getDeviceId(), renderer);
                        emitter.onCompleted();
                    }
            );
        }
    }

    @Override
    public void disconnect() {
        // The sink only exists after prepare, so disconnect must follow it.
        sink.detach();
    }

    @Override
    public Completable startStream2() {
        // This starts the HandlerThread, so a second call on the same instance throws
        // IllegalThreadStateException.
        start();
        int quality = this.chooseQuality(surfacePlayer.param);
        Log.d(logTag, "startStream() called quality=" + quality);
        return this.videoManager.startLiveVideo(device, quality, dataCallback).doOnCompleted(() -> {
            streaming = true;
            Log.d(logTag, "startStream: completed.");
        }).doOnError(e -> streaming = false);
    }

    public OnVideoDataCallback getDataCallback() {
        return dataCallback;
    }

    /**
     * Examples on a 1080 px wide screen: a 600x450 view has a ratio of 1.33 and is narrower than
     * 702, giving 5. A 1080x500 view fails the ratio test, but 500 < 540 gives 25. A 1080x608 view
     * (ratio 1.776) is too wide and too tall for either case, giving 75.
     */
    private int chooseQuality(MediaCallSurfaceAvailableParam param) {
        int screenWidth = ScreenUtil.getScreenWidth(VelravikApplication.get());
        // The two 0.1 factors cancel, so this compares width/height with 16/9 in floating point. A
        // zero height yields Infinity or NaN, and both fail the test.
        boolean isFourThreeRatio = param.getViewWidth() * 0.1f / (param.getViewHeight() * 0.1f) < (16.0 / 9.0);
        if (isFourThreeRatio && param.getViewWidth() < screenWidth * 0.65) {
            // 第一种情况：宽高比小于 16:9，并且 view 宽度小于屏幕宽度的 0.65 倍
            return 5;
        } else if (param.getViewHeight() < screenWidth * 0.5) {
            // 第二种情况：view 的高度小于屏幕宽度的一半，则展示低清晰度
            return 25;
        }

        return 75;
    }

    @Override
    public Completable stopStream2() {
        Log.d(logTag, "stopStream() called");
        // The handler is cleared before the thread quits, so the receiver stops posting 1001
        // messages to it.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // quitSafely lets messages that are already due run and then ends the loop.
        quitSafely();

        Log.d(logTag, "stopStream: unregisterCallbacks");
        // The callback is unregistered even when streaming is false, so a failed start still
        // detaches it.
        this.videoManager.unregisterVideoCallback(device, dataCallback);

        if (!streaming) {
            Log.d(logTag, "stopStream: not started, return");
            return Completable.complete();
        }

        Log.d(logTag, "stopStream: stopLiveVideo videoDataCallback hashcode=" + dataCallback.hashCode());
        streaming = false;
        return this.videoManager.stopLiveVideo(device);
    }

    @Override
    public int setSurface(Surface newSurface, int sigFlow, int subFlow) {
        // This delegates to the sink, which exists only after prepare.
        return this.sink.setSurface(newSurface, sigFlow, subFlow);
    }

    private MediaDecoder createEncoder(Surface surface, MediaFormat format) throws IOException {
        return MediaDecoder.createDecoder(format, surface);
    }

}
