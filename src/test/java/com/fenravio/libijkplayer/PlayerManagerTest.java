/*
 * Drives the data side of the player through PlayerManager with a fresh instance per test: SD
 * playback from a seek time, cloud playback, snapshots and audio framing. SD and cloud frames go
 * to a DataSource that collects them, and the cloud outcomes arrive as PlayerListener callbacks,
 * recorded as short tags. Audio from both the live callback and CloudAudioReceiver lands in the
 * AudioManager frame pool, which framesOf drains and compares with samples decoded by hand. The
 * teardown stops cloud playback, resets the camera and clears the paid state and cloud records
 * that the cloud test sets.
 */
package com.fenravio.libijkplayer;

import static com.fenravio.libijkplayer.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenravio.libijkplayer.audio.AudioManager;
import com.fenravio.libijkplayer.audio.BufferPool;
import com.fenravio.libijkplayer.listener.PlayerListener;
import com.fenravio.libijkplayer.source.DataSource;
import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.constant.MsgType;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.Camera;
import com.velravik.sdk.platform.entity.cloud.CloudRecord;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.entity.cloud.SignInfo;
import com.velravik.sdk.platform.service.CloudPlatform;
import com.velravik.sdk.platform.service.PaidCloud;
import com.velravik.sdk.platform.service.PlatformDeviceService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** The player's data side (SD card, cloud) and snapshots, through PlayerManager as the player view calls it. */
@RunWith(RobolectricTestRunner.class)
public class PlayerManagerTest {
    static final String ID = "GD4K00000001";
    final List<AvData> frames = new CopyOnWriteArrayList<>();
    /**
     * Keeps every frame handed to the player's data source, in arrival order.
     */
    final DataSource source = new DataSource() {
        public void onVideoData(AvData avData) {
            frames.add(avData);
        }

        public void release() {
        }
    };
    PlayerManager pm;

    @Before
    public void setUp() {
        PlatformDeviceService.getInstance().getDeviceList(0).toBlocking().first();
        // Clearing the singleton makes getInstance build a new PlayerManager for each test.
        PlayerManager.instance = null;
        pm = PlayerManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        pm.stopCloud();
        Camera.resetAll();
        PaidCloud.set(ID, false, 0);
        CloudPlatform.get().dev(ID).records.clear();
    }

    @Test
    public void sdPlaybackFramesReachTheDataSourceAtTheSeekTime() {
        // The seek time is one hour ago, in whole seconds.
        long start = System.currentTimeMillis() / 1000 - 3600;
        pm.startSdVideo(ID, source, start, 1);
        until("SD frames", () -> frames.size() >= 2);
        // The reported play time lies within 10 s after the seek time.
        assertTrue(pm.getSdPlayTimeSec() >= start && pm.getSdPlayTimeSec() < start + 10);
        pm.stopVideo(ID);
        // The SD connection counts as closed once the connection info ends with sd=false.
        until("SD closed", () -> BaseCmd.connInfo(ID).endsWith("sd=false"));
    }

    @Test
    public void cloudPlaybackIsRefusedUnpaidAndReportsAMissingRecord() {
        List<String> events = new CopyOnWriteArrayList<>();
        pm.setListener(new PlayerListener() {
            public void onMillisecondTimeChanged(long ms) {
            }

            public void onPlaybackEnd() {
                events.add("end");
            }

            public void onPlaybackError() {
                events.add("error");
            }

            public void onDownFileNull() {
                events.add("null");
            }

            public void onDownLoadInfo(List<SignInfo> list) {
                events.add("info");
            }

            public void onDownloadError(Exception e) {
                events.add("download error");
            }
        });
        // t0 is one minute ago in milliseconds, and the record added below covers 30000 ms from
        // t0.
        long t0 = System.currentTimeMillis() - 60000;
        CloudRecordPlayInfo info = new CloudRecordPlayInfo();
        info.setStartTime(t0);
        CloudPlatform.get().addCloudRecord(ID, new CloudRecord(t0, 30000, null));
        // The paid service stays in force: not opened, nothing is played.
        pm.playCloudNoCache(ID, source, null, info, 0, 0);
        until("refusal", () -> events.contains("download error"));

        // Pays for the service until one day ahead, in seconds. The new start time t0 + 30000 is
        // the end of the only record, so no record covers it and onDownFileNull fires.
        PaidCloud.set(ID, true, System.currentTimeMillis() / 1000 + 86400);
        info.setStartTime(t0 + 30000);
        pm.playCloudNoCache(ID, source, null, info, 0, 0);
        until("no record", () -> events.contains("null"));
    }

    @Test
    public void snapshotsWriteImageFilesAndAskForAMediaScanOrReportTheFailure() {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap bitmap = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        File shot = new File(app.getCacheDir(), "shot.jpg"), photo = new File(app.getCacheDir(), "photo.png");
        assertTrue(pm.saveScreenshot(shot.getPath(), bitmap));
        pm.savePngFile(photo.getPath(), bitmap, null);
        // Each file must be non-empty and have a media-scanner broadcast whose data is that file's
        // URI.
        for (File f : new File[]{shot, photo}) {
            assertTrue(f.length() > 0);
            assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
                    .equals(i.getAction()) && Uri.fromFile(f).equals(i.getData())));
        }

        // A null path makes saveScreenshot return false.
        assertFalse(pm.saveScreenshot(null, bitmap));
        List<Message> failures = new CopyOnWriteArrayList<>();
        // Message.obtain copies each message because the looper recycles the original after
        // dispatch.
        Handler handler = new Handler(Looper.getMainLooper(), m -> failures.add(Message.obtain(m)));
        pm.savePngFile("/proc/no-such-dir/photo.png", bitmap, handler);
        shadowOf(Looper.getMainLooper()).idle();
        // A failed PNG save is reported to the handler as MSG_SAVE_FAILED, with the path as its
        // obj.
        assertEquals(pm.MSG_SAVE_FAILED, failures.get(0).what);
        assertEquals("/proc/no-such-dir/photo.png", failures.get(0).obj);
    }

    @Test
    public void audioPacketsOfAnySizeBecomeTheirOwnFramesInOrder() {
        // Bytes 0 to 479 hold their own index cast to byte; 480 bytes make exactly three 160-byte
        // frames.
        byte[] pcm = new byte[480];
        for (int i = 0; i < pcm.length; i++) pcm[i] = (byte) i;
        List<String> three = Arrays.asList(shorts(pcm, 0), shorts(pcm, 160), shorts(pcm, 320));
        // Live listening and cloud playback each split packets of uneven sizes into 160-byte frames.
        pm.setAudioEnabled(true);
        Consumer<byte[]> live = packet -> {
            AvData av = new AvData();
            av.setData(packet);
            av.setSize(packet.length);
            pm.audioCallback.onRecieve("AUDIO_CONN", ID, MsgType.audio_data, av);
        };
        // Packets of 100, 30, 50, 140 and 160 bytes sum to 480. The first frame completes inside
        // the third packet (180 bytes, 20 left over), the second at 160 more and the third with
        // the last packet.
        assertEquals(three, framesOf(pcm, live, 100, 30, 50, 140, 160));
        pm.setAudioEnabled(false);
        // Cloud audio is checked with live listening off and audio playing on.
        pm.setAudioPlaying(true);
        CloudAudioReceiver receiver = new CloudAudioReceiver(pm);
        Consumer<byte[]> cloud = packet -> receiver.onReceiveAudio(0, packet);
        assertEquals(three, framesOf(pcm, cloud, 100, 30, 50, 140, 160));
        // An empty packet in the middle of a frame adds nothing.
        assertEquals(three.subList(0, 1), framesOf(pcm, cloud, 100, 0, 60));
        pm.setAudioPlaying(false);
        pm.setAudioEnabled(true);
        assertEquals(three.subList(0, 1), framesOf(pcm, live, 100, 0, 60));
        pm.setAudioEnabled(false);
    }

    /** The frames that reach the playback pool when pcm arrives in packets of the given sizes. */
    static List<String> framesOf(byte[] pcm, Consumer<byte[]> receiver, int... sizes) {
        // The pool is the shared AudioManager one; reclaimAll first drops frames left from earlier
        // calls.
        BufferPool<short[]> pool = AudioManager.getInstance().getFrameQueue();
        pool.reclaimAll();
        int at = 0;
        for (int size : sizes) {
            receiver.accept(Arrays.copyOfRange(pcm, at, at + size));
            at += size;
        }
        List<String> frames = new ArrayList<>();
        // Drains the pool until take returns null within 10, recycling each frame after copying it
        // out as text.
        for (short[] frame; (frame = pool.take(10)) != null; pool.recycle(frame)) {
            frames.add(Arrays.toString(frame));
        }
        return frames;
    }

    /** 80 little-endian 16-bit samples from pcm at offset. */
    static String shorts(byte[] pcm, int offset) {
        short[] s = new short[80];
        // Sample i is the unsigned low byte ORed with the high byte shifted left 8; for offset 0
        // and i = 0, bytes 0 and 1 give 256.
        for (int i = 0; i < 80; i++) s[i] = (short) (pcm[offset + 2 * i] & 0xFF | pcm[offset + 2 * i + 1] << 8);
        return Arrays.toString(s);
    }
}
