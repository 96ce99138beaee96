/*
 * Records one device's live stream to a file while PlayerManager feeds each frame to a DataSource,
 * then reads the file back. The recorder is attached through setStreamRecorder only after ten
 * frames have arrived, and it is detached before stop. This shows that the file starts at the
 * cached key frame and stops growing while frames keep coming. A start in a directory that cannot
 * be created must return false.
 */
package app.recorder;

import static com.fenravio.libijkplayer.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenravio.libijkplayer.PlayerManager;
import com.fenravio.libijkplayer.source.DataSource;
import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.service.Camera;
import com.velravik.sdk.platform.service.PlatformDeviceService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Recording the live stream, as the player view starts and stops it through PlayerManager. */
@RunWith(RobolectricTestRunner.class)
public class StreamRecorderTest {
    static final String ID = "GD4K00000001";

    @After
    public void tearDown() {
        Camera.resetAll();
    }

    @Test
    public void recordingStartsAtTheCachedKeyFrameGrowsAndStops() throws Exception {
        PlatformDeviceService.getInstance().getDeviceList(0).toBlocking().first();
        // Clearing the singleton gives this test a fresh PlayerManager.
        PlayerManager.instance = null;
        PlayerManager pm = PlayerManager.getInstance(RuntimeEnvironment.getApplication());
        List<AvData> frames = new CopyOnWriteArrayList<>();
        // The data source keeps every frame in arrival order; the file's records are later
        // compared against this list by index.
        pm.startVideo(ID, new DataSource() {
            public void onVideoData(AvData avData) {
                frames.add(avData);
            }

            public void release() {
            }
        }, 1, 75);
        // Start in the middle of the first group of pictures (a key frame every 50 frames).
        until("frames", () -> frames.size() >= 10);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rec/1.mp4");
        List<Long> times = new CopyOnWriteArrayList<>();
        // Each duration the recorder reports is collected.
        StreamRecorder recorder = new StreamRecorder(file.getPath(), (r, duration) -> times.add(duration));
        assertTrue(recorder.start());
        pm.setStreamRecorder(recorder);
        until("file written", () -> file.length() > 0);
        long size = file.length();
        until("file grows", () -> file.length() > size && frames.size() >= 14);
        pm.setStreamRecorder(null);
        // stop returns the path of the file it wrote.
        assertEquals(file.getPath(), recorder.stop());
        assertFalse(recorder.isRecording());
        long end = file.length();
        int n = frames.size();
        until("more frames", () -> frames.size() >= n + 5);
        // Five more frames after the recorder was detached and stopped leave the file length
        // unchanged.
        assertEquals(end, file.length());

        // The file starts with the key frame cached before the start, then the frames after it in order.
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            // Each record is a zero byte, a key-frame flag, the frame's timestamp as a long, and a
            // length-prefixed payload that is skipped. Only record 0 has flag 1, and record i
            // carries the timestamp of frames.get(i), so the file begins at the first key frame.
            for (int i = 0; i < 12; i++) {
                assertEquals(0, in.readByte());
                assertEquals(i == 0 ? 1 : 0, in.readByte());
                assertEquals(frames.get(i).getTime_stamp(), in.readLong());
                in.skipBytes(in.readInt());
            }
        }
        // The first reported duration is 0 and the last is positive, so durations grow while
        // recording.
        assertEquals(0L, (long) times.get(0));
        assertTrue(times.get(times.size() - 1) > 0);

        // start returns false when the file cannot be created in its directory; no callback is
        // needed for that.
        assertFalse(new StreamRecorder("/proc/no-such-dir/2.mp4", null).start());
    }
}
