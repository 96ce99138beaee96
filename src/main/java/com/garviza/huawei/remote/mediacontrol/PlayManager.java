package com.garviza.huawei.remote.mediacontrol;

import android.view.Surface;

import app.media.player.StreamDispatcher;
import app.media.player.SurfacePlayer;
import app.player.stream.LiveVideoStream;
import app.plugin.media.ipc.PluginMediaCallback;
import core.media.session.video.VideoManager;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.schedulers.Schedulers;

/**
 * Host of the remote-control surface player: the host's media control hands it a Surface per
 * device, and it plays that device's live stream on it (one SurfacePlayer per device id).
 * Codes to the callbacks: 0 ok, 302 no such device, 303 surface gone, 304 start failed,
 * 305 not playing, 307 no frames for 20 s.
 */
public class PlayManager {
    private static final String TAG = "PlayManager";
    private final StreamDispatcher streamDispatcher = new StreamDispatcher(this);
    private final VideoManager videoManager = new VideoManager();
    private final Map<String, SurfacePlayer> players = new ConcurrentHashMap<>();

    public StreamDispatcher getStreamDispatcher() {
        return streamDispatcher;
    }

    /** A surface for the device's video became available: plays its live stream there. */
    public void onSurfaceAvailable(Surface surface, MediaCallSurfaceAvailableParam param, PluginMediaCallback callback) {
        String id = param.getThirdPartyDeviceId();
        SurfacePlayer old = players.remove(id);
        if (old != null) {
            old.stop();
        }
        Device device = DeviceCache.getInstance().getDevice(id);
        if (device == null) {
            callback.onResult(SurfacePlayer.CODE_302, "no device " + id);
            return;
        }
        SurfacePlayer player = new SurfacePlayer(this, surface, param);
        player.setStartCallback(callback);
        players.put(id, player);
        play(player, device);
    }

    private void play(SurfacePlayer player, Device device) {
        LiveVideoStream stream = new LiveVideoStream(this, player, device, videoManager);
        player.setDataSource(stream);
        player.resetFrameTimer();
        player.start().subscribeOn(Schedulers.io()).subscribe(() -> {
            int ret = stream.setSurface(player.getSurface(), 0, 0);
            report(player, ret == 0 ? 0 : SurfacePlayer.CODE_303, ret == 0 ? "started" : "no decoder for the surface");
        }, e -> report(player, SurfacePlayer.CODE_304, String.valueOf(e)));
    }

    private void report(SurfacePlayer player, int code, String msg) {
        Log.d(TAG, "report " + player.getDeviceId() + " code=" + code + " " + msg);
        PluginMediaCallback cb = player.getStartCallback();
        if (cb != null) {
            cb.onResult(code, msg);
        }
    }

    /** The host's surface changed size or was replaced. */
    public int onSurfaceChanged(String deviceId, Surface surface, int sigFlow, int subFlow) {
        SurfacePlayer player = players.get(deviceId);
        return player == null ? -1 : player.reinitSurface2(surface, sigFlow, subFlow);
    }

    public void onSurfaceDestroyed(String deviceId) {
        SurfacePlayer player = players.get(deviceId);
        if (player != null) {
            player.removeSurface();
        }
    }

    public void stopPlay(String deviceId, PluginMediaCallback callback) {
        SurfacePlayer player = players.remove(deviceId);
        if (player != null) {
            player.stop();
        }
        if (callback != null) {
            callback.onResult(player == null ? SurfacePlayer.CODE_305 : 0, "stopped");
        }
    }

    /** 15 s without frames: stops the stream and starts it again on the same surface. */
    public void onPlayErrorAndRetry(String deviceId, int code) {
        SurfacePlayer player = players.get(deviceId);
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        if (player == null || device == null) {
            return;
        }
        Log.w(TAG, "retry " + deviceId + " code=" + code);
        player.stopStreaming2().subscribeOn(Schedulers.io())
                .subscribe(() -> {
                    if (players.get(deviceId) == player) {
                        play(player, device);
                    }
                }, e -> {
                    if (players.get(deviceId) == player) {
                        play(player, device);
                    }
                });
    }

    /** 2 s without frames: reports a gone surface, or a stream silent for 20 s. */
    public void onPlayErrorCheckStatus(String deviceId, int code) {
        SurfacePlayer player = players.get(deviceId);
        if (player == null) {
            return;
        }
        if (player.isSurfaceInvalid()) {
            report(player, SurfacePlayer.CODE_303, "surface invalid");
        } else if (player.isFrameTimeout()) {
            report(player, SurfacePlayer.CODE_307, "no frames, code=" + code);
        }
    }
}
