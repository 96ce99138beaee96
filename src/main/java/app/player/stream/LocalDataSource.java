/*
 * Plays video files from the app's assets in place of a live device, where streamId is the asset
 * file name. prepare wraps a LocalPrepareAction with ia.a; that action builds a decoder and
 * renderer from the asset. startStream2 starts or reuses a LocalStreamThread keyed by the player's
 * device id in a static map shared by all instances, and stopStream2 later removes and finishes
 * it. A static playIndex steps through VIDEO_FILE_NAMES, guarded by a lock on the TAG string.
 */
package app.player.stream;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import app.media.player.LocalStreamThread;
import app.media.player.MediaDecoder;
import app.media.player.SurfacePlayer;

import com.garviza.foundation.logger.Log;
import com.garviza.huawei.remote.mediacontrol.PlayManager;

import g.ia;

import java.io.IOException;
import java.util.HashMap;

/**
 * 本地视频流数据源
 */
public class LocalDataSource implements DataSource {
    private static final String TAG = "LocalDataSource";
    final PlayManager playManager;
    final String streamId;
    final SurfacePlayer player;
    private final Context context;
    /**
     * This map is shared by every instance and holds at most one thread per device id.
     */
    private final static HashMap<String, LocalStreamThread> streams = new HashMap<>();
    private static final String[] VIDEO_FILE_NAMES =
            {
                    "video1_265.mp4",
                    "video_h265_snow_storm.mp4",
                    "spreed-1080p.mp4",
                    "spreed-1080p.mp4",
                    "video_h265_snow_storm.mp4"
            };
    /**
     * nextVideoFile increments this and stopStream2 decrements it, both while holding the TAG
     * lock.
     */
    private static int playIndex;
    int frameRate;
    MediaFormat format;
    MediaExtractor extractor;

    public LocalDataSource(PlayManager playManager, String streamId, SurfacePlayer player) {
        this.context = playManager.getContext();
        this.playManager = playManager;
        this.streamId = streamId;
        this.player = player;
    }

    @Override
    public ia prepare() {
        return ia.a(new LocalPrepareAction(this));
    }

    /**
     * Returns the name at the current index and then advances it. The array read needs playIndex
     * within 0 to 4.
     */
    public static String nextVideoFile() {
        synchronized (TAG) {
            String videoFile = VIDEO_FILE_NAMES[playIndex];

            playIndex++;
            return videoFile;
        }
    }

    @Override
    public ia startStream2() {
        // The device id keys the thread, and streamId is passed as the file to play.
        startStreamThread(player.getDeviceId(), streamId);
        return ia.b();
    }

    @Override
    public void release() {
        if (this.extractor != null) {
            this.extractor.release();
            this.extractor = null;
        }

    }

    @Override
    public ia stopStream2() {
        // The stop work runs only when the result is subscribed, not when stopStream2 is called.
        return ia.a(
                (ia.a_2) emitter -> {
                    synchronized (TAG) {
                        playIndex--;
                    }
                    // A thread is finished only if one was registered for this device.
                    LocalStreamThread thread = streams.remove(player.getDeviceId());
                    if (thread != null) {
                        thread.finish();
                    }
                    emitter.onCompleted();
                });
    }

    private void startStreamThread(String deviceId, String videoFileName) {
        LocalStreamThread thread = streams.get(deviceId);
        // If a live thread already exists for this device, a second start is ignored; a dead one
        // is replaced.
        if (thread != null && thread.isAlive()) {
            Log.e(TAG, "startStreamThread is ALIVE!! return;");
            return;
        }

        Log.d(TAG, "startStreamThread: for " + deviceId + ",videoFileName=" + videoFileName);
        thread = new LocalStreamThread(this.context, this.playManager, deviceId, videoFileName);
        thread.start();
        streams.put(deviceId, thread);
    }

    /**
     * Below API 24 the extractor is returned with no data source set. On an IOException it is
     * released before the exception is rethrown, and the asset descriptor is closed in either
     * case.
     */
    MediaExtractor createExtractor(String videoFileName) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        try (AssetFileDescriptor afd = context.getAssets().openFd(videoFileName)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                extractor.setDataSource(afd);
            } else {
                Log.e(TAG, "createExtractor: demo require android version code >=24 ");
            }
        } catch (IOException e) {
            Log.e(TAG, "open asset error", e);
            extractor.release();
            throw e;
        }
        return extractor;
    }

    /**
     * All tracks are unselected first, then the first track whose MIME contains "video/" is
     * selected. Without a video track, the last track's format is returned, or null when there are
     * no tracks.
     */
    MediaFormat selectVideoTrack(MediaExtractor extractor) {
        int trackCount = extractor.getTrackCount();
        for (int i = 0; i < trackCount; i++) {
            extractor.unselectTrack(i);
        }
        MediaFormat format = null;
        for (int j = 0; j < trackCount; j++) {
            format = extractor.getTrackFormat(j);
            String mime = format.getString(MediaFormat.KEY_MIME);
            Log.i(TAG, "track format: mime=" + mime + ",j=" + j + ",trackFormat=" + format);
            if (mime.contains("video/")) {
                extractor.selectTrack(j);
                break;
            }
        }
        return format;
    }

    MediaDecoder createEncoder(Surface surface, MediaFormat format) throws IOException {
        return MediaDecoder.createDecoder(format, surface);
    }

    @Override
    public int setSurface(Surface newSurface, int sigFlow, int subFlow) {
        // This returns 0 without touching any surface.
        return 0;
    }

    @Override
    public void disconnect() {

    }
}
