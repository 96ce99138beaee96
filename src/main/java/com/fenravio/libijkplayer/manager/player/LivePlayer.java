/*
 * Wraps PlayerManager for one device's live view. start registers a first-frame hook on the
 * MediaDataSource and then asks for the stream. The started flag gates stopLive, getCurrentUrl and
 * getPlayType, while playing stays false until the first frame. Recording sets a StreamRecorder on
 * the manager and removes it again, and stop ends any recording before stopping the stream. Photos
 * come from the source's last decoded frame.
 */
package com.fenravio.libijkplayer.manager.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioFormat;

import com.fenravio.libijkplayer.CmdUtils;
import com.fenravio.libijkplayer.PlayerManager;
import com.fenravio.libijkplayer.audio.AudioManager;
import com.fenravio.libijkplayer.constant.PlayType;
import com.fenravio.libijkplayer.source.MediaDataSource;
import com.fenravio.libijkplayer.util.StorageUtil;
import com.fenravio.libijkplayer.widget.ScaleTextureView;
import com.fenravio.libijkplayer.widget.VideoPlayer;

import app.recorder.StreamRecorder;

import io.reactivex.Observable;

import java.io.File;

/**
 * Live view of one device on a ScaleTextureView (the PTZ screen's player): starts and stops the
 * stream through PlayerManager, talk and listen, recording and photos. A listener that is also a
 * VideoPlayer.GestureListener gets the picture's zoom and drag gestures.
 */
public class LivePlayer {
    public interface PlayerListener {
        void onPlaying();
    }

    private final Context context;
    private final String deviceId;
    private final ScaleTextureView view;
    private final MediaDataSource source;
    private PlayerListener listener;
    private StreamRecorder recorder;
    private boolean started, playing;
    /** Whether the camera's sound is on; the screen's command listener keeps it. */
    public boolean audioOpened;

    public LivePlayer(Context context, String deviceId, ScaleTextureView view) {
        // The application context avoids holding the screen's activity.
        this.context = context.getApplicationContext();
        this.deviceId = deviceId;
        this.view = view;
        source = new MediaDataSource(view);
    }

    private PlayerManager manager() {
        return PlayerManager.getInstance(context);
    }

    public void setPlayerListener(PlayerListener listener) {
        this.listener = listener;
        // Listeners that are not gesture listeners clear the view's gesture listener.
        view.setGestureListener(listener instanceof VideoPlayer.GestureListener ? (VideoPlayer.GestureListener) listener : null);
    }

    public void setScale(float scale) {
        view.setScale(scale);
    }

    public String getCurrentUrl() {
        // The URL exists only while started, even before the first frame arrives.
        return started ? "live://" + deviceId : null;
    }

    public void start() {
        // The hook is set before the stream starts, so the first frame cannot arrive before it is
        // in place.
        source.setOnFirstFrame(() -> {
            playing = true;
            if (listener != null) listener.onPlaying();
        });
        manager().startLiveDefault(deviceId, source);
        started = true;
    }

    public void stop() {
        // The recording ends first, so its file is closed before the stream stops.
        if (recorder != null) stopRecord();
        if (started) manager().stopLive(deviceId);
        source.release();
        // Both flags are cleared even if the player was never started, which lets resume start it
        // again.
        started = playing = false;
    }

    public void pause() {
        // Pausing is a full stop; resume starts a fresh stream.
        stop();
    }

    public void resume() {
        // Does nothing while already started, so repeated resumes never open a second stream.
        if (!started) start();
    }

    public void setTalking(boolean talking) {
        if (talking) {
            CmdUtils.startTalkBack2(deviceId);
        } else {
            CmdUtils.stopTalkBack2(deviceId);
        }
    }

    public void setAudioEnabled(boolean enabled) {
        manager().setAudioEnabled(enabled);
        if (enabled) {
            manager().startAudio(deviceId);
            // Plays 8 kHz mono 16-bit PCM.
            AudioManager.getInstance().startPlaybackAsync(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        } else {
            manager().stopAudio(deviceId);
            AudioManager.getInstance().stopPlaybackAsync();
        }
    }

    public void startRecord(String path, StreamRecorder.TimeListener timeListener) {
        recorder = new StreamRecorder(path, timeListener);
        // The recorder is handed to the manager only if its file opened. If it did not, stopRecord
        // later gets null from StreamRecorder.stop.
        if (recorder.start()) manager().setStreamRecorder(recorder);
    }

    public String stopRecord() {
        if (recorder == null) return null;
        // Detached before stop, so no frame is queued after the recorder has closed its file.
        manager().setStreamRecorder(null);
        String path = recorder.stop();
        recorder = null;
        return path;
    }

    /**
     * isRecord true: emits the recorded file at name. false: saves a photo of the picture into the
     * capture folder of user name and emits its file; emits nothing without a picture.
     */
    public Observable<File> fetchFile(Context ctx, String name, boolean isRecord) {
        // The file is not checked for existence.
        if (isRecord) return Observable.just(new File(name));
        // Deferred, so the frame is taken when the Observable is subscribed to, not when fetchFile
        // is called.
        return Observable.defer(() -> {
            Bitmap frame = source.getLastFrame();
            File file = new File(StorageUtil.getStorageDir(ctx, "capture" + File.separator + name),
                    System.currentTimeMillis() + ".jpg");
            // Emits nothing if there is no frame yet or the save fails.
            return frame != null && manager().saveScreenshot(file.getPath(), frame)
                    ? Observable.just(file) : Observable.<File>empty();
        });
    }

    public PlayType getPlayType() {
        return started ? PlayType.LIVE_PLAY : PlayType.NONE;
    }

    public boolean isPlaying() {
        return playing;
    }
}
