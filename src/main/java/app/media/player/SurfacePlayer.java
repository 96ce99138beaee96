/*
 * Wraps one device's video surface together with the call parameters, start and stop callbacks, a
 * paused flag and a DataSource that does the streaming. start prepares the data source and then
 * starts its stream. stop releases the surface, unregisters the device id from the play manager's
 * stream dispatcher, and subscribes to the data source's stop work on the io scheduler before
 * dropping the data source. reinitSurface2 swaps in a new surface and passes it on to the data
 * source. isFrameTimeout is a polled 20-second timer that resetFrameTimer re-arms.
 */
package app.media.player;

import android.view.Surface;

import androidx.annotation.Nullable;

import com.garviza.foundation.logger.Log;
import com.garviza.huawei.remote.mediacontrol.MediaCallSurfaceAvailableParam;
import com.garviza.huawei.remote.mediacontrol.PlayManager;

import app.plugin.media.ipc.PluginMediaCallback;
import app.player.stream.DataSource;

import rx.Completable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SurfacePlayer {
    private static final String TAG = "SurfacePlayer";
    private final PlayManager playManager;
    public static final int CODE_302 = 302;
    public static final int CODE_303 = 303;
    public static final int CODE_304 = 304;
    public static final int CODE_305 = 305;
    public static final int CODE_306 = 306;
    public static final int CODE_307 = 307;
    public final MediaCallSurfaceAvailableParam param;
    final String deviceId;
    public Surface surface;
    private PluginMediaCallback startCallback;
    private PluginMediaCallback stopCallback;
    private boolean paused;
    private DataSource dataSource;
    private long checkStartTime = 0;

    public SurfacePlayer(PlayManager playManager, Surface surface,
                         MediaCallSurfaceAvailableParam param) {
        this.playManager = playManager;
        this.surface = surface;
        this.param = param;
        // The third-party device id is the key this player uses with the stream dispatcher, and it
        // is also what the data sources use to name threads and register renderers.
        this.deviceId = param.getThirdPartyDeviceId();
    }

    public PluginMediaCallback getStartCallback() {
        return startCallback;
    }

    public PluginMediaCallback getStopCallback() {
        return stopCallback;
    }

    public Surface getSurface() {
        return surface;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * The reference is kept after release, unlike removeSurface, so getSurface still returns the
     * released object and isSurfaceInvalid reports it as invalid.
     */
    public void releaseSurface() {
        if (surface != null) {
            Log.d(TAG, "releaseSurface " + surface);
            surface.release();
        }
    }

    /**
     * The data source is disconnected before the surface is released, and the field is nulled so
     * later calls to releaseSurface do nothing.
     */
    public void removeSurface() {
        if (dataSource != null) {
            dataSource.disconnect();
        }
        if (surface != null) {
            Log.d(TAG, "removeSurface: surface released.");
            surface.release();
            surface = null;
        }
    }

    public void resetFrameTimer() {
        checkStartTime = 0;
    }

    /**
     * 处理超过二十秒收不到帧的情况
     */
    public boolean isFrameTimeout() {
        // The first poll only starts the clock and returns false. A later poll returns true once
        // 20000 ms have passed since then. Example: a first call at t=1000 and a call at t=21000
        // give 20000 >= 20000, so true. The clock keeps running until resetFrameTimer sets it back
        // to 0.
        if (checkStartTime == 0) {
            checkStartTime = System.currentTimeMillis();
        } else if ((System.currentTimeMillis() - checkStartTime) >= 20 * 1000) {
            return true;
        }
        return false;
    }

    public Completable start() {
        this.setPaused(false);
        Log.d(TAG, "start: ");
        // A data source must be set before this is called. startStream2 is invoked right away
        // while the chain is built, so its side effects happen before prepare runs; only the
        // Completable it returns waits for prepare to complete.
        return dataSource.prepare().andThen(dataSource.startStream2());
    }

    public void stop() {
        stopCallback = null;
        Log.d(TAG, "stop: release surface");
        releaseSurface();
        // stopStreaming2 runs synchronously here and captures the data source's stop Completable,
        // so nulling dataSource below does not cancel the stop that was subscribed.
        stopStreaming2()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.schedulers.Schedulers.io())
                .subscribe(new StopSubscriber(this));
        dataSource = null;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceOnly {
    }

    /**
     * The dispatcher registration is removed even when there is no data source; in that case an
     * already-completed Completable is returned.
     */
    public Completable stopStreaming2() {
        Log.d(TAG, "stopStreaming");
        unregisterStreamReceiver();
        if (dataSource == null) {
            Log.d(TAG, "stopStreaming() called no stream.");
        } else {
            return dataSource.stopStream2();
        }
        return Completable.complete();
    }

    public boolean isSurfaceInvalid() {
        return surface == null || !surface.isValid();
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void unregisterStreamReceiver() {
        Log.d(TAG, "unregisterStreamReceiver: " + deviceId);
        playManager.getStreamDispatcher().unregister(deviceId);
    }

    @Override
    public String toString() {
        return "SurfaceRender{" +
                "id=" + deviceId +
                ", surface=" + surface +
                ", isPaused=" + paused +
                ", param=" + param +
                '}';
    }

    public void setStopCallback(@Nullable PluginMediaCallback stopCallback) {
        this.stopCallback = stopCallback;
    }

    public void setStartCallback(PluginMediaCallback startCallback) {
        this.startCallback = startCallback;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * The old surface is released first and the field is replaced before the data source is
     * called. The result is the data source's return value, or 0 when there is no data source or
     * when setSurface throws; the exception is logged and swallowed.
     */
    public int reinitSurface2(Surface newSurface, int sigFlow, int subFlow) {
        Log.d(TAG, "reinitSurface() called with: newSurface = [" + newSurface + "]");
        releaseSurface();
        try {
            surface = newSurface;
            if (dataSource != null)
                return dataSource.setSurface(newSurface, sigFlow, subFlow);
        } catch (Exception e) {
            Log.e(TAG, "updateSurface: ", e);
        }
        return 0;
    }
}
