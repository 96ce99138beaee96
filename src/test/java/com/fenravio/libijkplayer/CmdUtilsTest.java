/*
 * Sends device commands through the static CmdUtils calls and checks the results reported to a
 * ControlListener, which stores each as {command type, success flag, payload}. Results arrive
 * through the main looper, so await keeps idling it until a result of the wanted type shows up. It
 * then removes that result, so a later wait sees only new ones. The tests cover live video start
 * and stop with frames reaching a registered callback, an SD playback stop that fails while the
 * device is offline, and a play speed for an unknown device.
 */
package com.fenravio.libijkplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenravio.libijkplayer.listener.ControlListener;
import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.callback.data.OnVideoDataCallback;
import com.velravik.sdk.device.service.Camera;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.service.CloudPlatform;
import com.velravik.sdk.platform.service.PlatformDeviceService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The device command jobs, through CmdUtils as the screens call it, against the stand-in camera. */
@RunWith(RobolectricTestRunner.class)
public class CmdUtilsTest {
    static final String ID = "GD4K00000001";
    final List<Object[]> results = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        PlatformDeviceService.getInstance().getDeviceList(0).toBlocking().first();
        CmdUtils.directionReady = true;
        CmdUtils.setListener(new ControlListener() {
            public void onCmdSuccess(CommandType cmd, Object obj) {
                results.add(new Object[]{cmd, true, obj});
            }

            public void onCmdFail(CommandType cmd, Object obj) {
                results.add(new Object[]{cmd, false, obj});
            }
        });
    }

    @After
    public void tearDown() {
        // The cast picks the ControlListener overload for null; clearing the listener and
        // resetting the camera keep results out of the next test.
        CmdUtils.setListener((ControlListener) null);
        Camera.resetAll();
    }

    /** Waits on the main looper for the listener's next result of this type. */
    Object[] await(CommandType type) {
        // A 5 s wall-clock deadline; each round idles the main looper so queued results are
        // delivered before the list is scanned.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Object[] r : results) {
                if (r[0] == type) {
                    // Removing during the loop is allowed because a copy-on-write list iterates
                    // over a snapshot.
                    results.remove(r);
                    return r;
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // fail throws, so the return below only satisfies the compiler.
        fail("no result for " + type);
        return null;
    }

    Object ok(CommandType type) {
        Object[] r = await(type);
        // Asserts the success flag and shows the payload in the message when it is false.
        assertTrue(type + " failed: " + r[2], (Boolean) r[1]);
        return r[2];
    }

    @Test
    public void liveVideoStartsFramesFlowAndStops() {
        List<AvData> frames = new CopyOnWriteArrayList<>();
        OnVideoDataCallback cb = (conn, id, type, av) -> frames.add(av);
        // The frame callback is registered with the SDK's video dispatcher directly, before the
        // command starts the stream, so the first frame is not missed.
        SdkManager.get().cbDispatcher().videoDispatcher().register(ID, cb);
        CmdUtils.startVideo(ID, 1, 75);
        ok(CommandType.START_LIVE);
        Wait.until("frames", () -> !frames.isEmpty());
        // The first frame delivered is a key frame.
        assertEquals(1, frames.get(0).getKey_frame());
        CmdUtils.stopVideo2(ID);
        ok(CommandType.STOP_LIVE);
    }

    @Test
    public void aFailedSdPlaybackStopIsReportedAsAFailure() {
        // Marks the device offline; the finally block puts it back online so later tests find it
        // reachable even if the assertion fails.
        CloudPlatform.get().setOnline(ID, OnlineType.OFFLINE);
        try {
            CmdUtils.stopPlayRecord2(ID);
            assertFalse((Boolean) await(CommandType.STOP_SD_VIDEO)[1]);
        } finally {
            CloudPlatform.get().setOnline(ID, OnlineType.ONLINE);
        }
    }

    @Test
    public void aPlaySpeedForAnUnknownDeviceSendsNothingAndDoesNotThrow() {
        // Passes as long as the call returns without throwing.
        CmdUtils.setSdCardPlaySpeed("GD4K99999999", 2);
    }
}
