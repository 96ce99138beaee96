/*
 * Drives the remote-control player through PlayManager under Robolectric, with a shadow HEVC
 * decoder that only counts each input buffer it takes. The first test follows one stream from its
 * start through a silent camera and a released surface, past the status check and the retry, to
 * decoding on a new surface. It reads the result codes the surface callback reports, in order. The
 * second checks that frames pushed straight into the stream's data callback after a pause are
 * still decoded. Both find the stream's own thread by name and advance its looper clock by hand.
 */
package app.player.stream;

import static com.fenravio.libijkplayer.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.view.Surface;

import com.garviza.huawei.remote.mediacontrol.MediaCallSurfaceAvailableParam;
import com.garviza.huawei.remote.mediacontrol.PlayManager;
import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.constant.MsgType;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.Camera;
import com.velravik.sdk.platform.service.PlatformDeviceService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/** The remote-control surface player: live frames to the decoder, and the frame watchdog. */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoStreamTest {
    static final String ID = "GD4K00000001";
    final AtomicInteger decoded = new AtomicInteger();
    PlayManager manager;

    @Before
    public void setUp() {
        // Loads the device list, blocking, so the device with ID is known before PlayManager looks
        // it up.
        PlatformDeviceService.getInstance().getDeviceList(0).toBlocking().first();
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_HEVC, new ShadowMediaCodec.CodecConfig(64 * 1024, 1024,
                (in, out) -> {
                    // Marking the whole input as consumed and counting it makes decoded the number
                    // of buffers the decoder has taken, which both tests wait on.
                    in.position(in.limit());
                    decoded.incrementAndGet();
                }));
        manager = new PlayManager();
    }

    @After
    public void tearDown() {
        // The null check covers a setUp that failed before the manager was assigned.
        if (manager != null) manager.stopPlay(ID, null);
        // Resetting the camera and clearing the codecs keep one test's frames and decoder from
        // reaching the next.
        Camera.resetAll();
        ShadowMediaCodec.clearCodecs();
    }

    /**
     * Finds a thread by exact name among all live threads, or returns null when none has it;
     * callers treat null as already finished.
     */
    static Thread thread(String name) {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals(name)).findFirst().orElse(null);
    }

    @Test
    public void framesReachTheDecoderAndSilenceIsCheckedThenRetried() throws Exception {
        List<Integer> codes = new CopyOnWriteArrayList<>();
        Surface surface = new Surface(new SurfaceTexture(0));
        // Each result code is appended in order; the list is copy-on-write because the callback
        // and the test run on different threads.
        manager.onSurfaceAvailable(surface, new MediaCallSurfaceAvailableParam(ID, 1920, 1080), (code, msg) -> codes.add(code));
        until("started", () -> codes.size() == 1);
        assertEquals(0, (int) codes.get(0));
        until("decoded", () -> decoded.get() >= 5);
        // The stream runs on its own thread named after the device; the cast gives access to its
        // handler and looper.
        LiveVideoStream stream = (LiveVideoStream) thread("LiveVideoStream#" + ID);
        // Each frame re-arms the 2 s status check and the 15 s retry.
        until("watchdog armed", () -> stream.handler.hasMessages(1003) && stream.handler.hasMessages(1002));

        // The camera falls silent and the host's surface goes away.
        Camera.resetAll();
        // Waiting up to 5 s for the camera's pusher thread to end means no late frame re-arms the
        // watchdog while its clock is advanced.
        Thread pusher = thread("camera-" + ID);
        if (pusher != null) pusher.join(5000);
        surface.release();
        // Advancing the stream's looper by 2100 ms passes the 2 s check but not the 15 s retry;
        // with the surface released, the check reports 303, giving [0, 303].
        shadowOf(stream.getLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(List.of(0, 303), codes);
        // Another 13000 ms brings the total to 15100 ms, past the 15 s retry.
        shadowOf(stream.getLooper()).idleFor(Duration.ofMillis(13000));
        // The retry restarts the stream; without a surface there is no decoder yet (303 again).
        until("restarted", () -> codes.size() == 3 && BaseCmd.connInfo(ID).startsWith("live=[VIDEO_CONN]"));
        assertEquals(303, (int) codes.get(2));
        // After the restart, the old stream thread has either ended or dropped its handler.
        assertTrue(!stream.isAlive() || stream.handler == null);
        // A new surface from the host resumes decoding.
        int before = decoded.get();
        // 0 means the manager accepted the new surface for this device.
        assertEquals(0, manager.onSurfaceChanged(ID, new Surface(new SurfaceTexture(1)), 0, 0));
        until("decoding again", () -> decoded.get() >= before + 5);
    }

    @Test
    public void framesAfterAPauseInTheStreamAreDecodedToo() throws Exception {
        List<Integer> codes = new CopyOnWriteArrayList<>();
        manager.onSurfaceAvailable(new Surface(new SurfaceTexture(0)), new MediaCallSurfaceAvailableParam(ID, 1920, 1080),
                (code, msg) -> codes.add(code));
        until("decoded", () -> decoded.get() >= 1);
        LiveVideoStream stream = (LiveVideoStream) thread("LiveVideoStream#" + ID);
        // The camera pauses; the frames it sent are all decoded.
        Camera.resetAll();
        Thread pusher = thread("camera-" + ID);
        if (pusher != null) pusher.join(5000);
        // last[0] is the decoded count last seen and last[1] the wall-clock time it last changed;
        // an array lets the lambda update both.
        long[] last = {-1, 0};
        until("all sent frames decoded", () -> {
            if (decoded.get() != last[0]) {
                last[0] = decoded.get();
                last[1] = System.currentTimeMillis();
            }
            // Holds once the count has stayed the same for more than 1.5 s, so every frame the
            // camera sent has been decoded.
            return System.currentTimeMillis() - last[1] > 1500;
        });
        // It sends again, frame after frame, as long as the stream stays open.
        int before = decoded.get();
        // Each poll pushes one more 4-byte frame into the stream's data callback, so frames keep
        // arriving until three more are decoded.
        until("decoding again", () -> {
            AvData frame = new AvData();
            frame.setData(new byte[]{0, 0, 1, 2});
            frame.setSize(4);
            stream.getDataCallback().onRecieve("VIDEO_CONN", ID, MsgType.video_data, frame);
            return decoded.get() >= before + 3;
        });
        // Neither the pause nor the resumed frames made the player report any code after the
        // start.
        assertEquals(List.of(0), codes);
    }
}
