package com.fenravio.libijkplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.fenravio.libijkplayer.listener.ControlListener;
import com.velravik.sdk.utils.SHA256Util;
import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.callback.data.OnVideoDataCallback;
import com.velravik.sdk.device.constant.PTZ;
import com.velravik.sdk.device.service.Camera;
import com.velravik.sdk.device.service.response.PtzPositionResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.service.PlatformDeviceService;
import com.velravik.video.controller.PlaySpeedController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        CmdUtils.setListener((ControlListener) null);
        Camera.resetAll();
    }

    /** Waits on the main looper for the listener's next result of this type. */
    Object[] await(CommandType type) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Object[] r : results) {
                if (r[0] == type) {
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
        fail("no result for " + type);
        return null;
    }

    Object ok(CommandType type) {
        Object[] r = await(type);
        assertTrue(type + " failed: " + r[2], (Boolean) r[1]);
        return r[2];
    }

    @Test
    public void liveVideoStartsFramesFlowAndStops() throws Exception {
        List<AvData> frames = new CopyOnWriteArrayList<>();
        OnVideoDataCallback cb = (conn, id, type, av) -> frames.add(av);
        SdkManager.get().cbDispatcher().videoDispatcher().register(ID, cb);
        CmdUtils.startVideo(ID, 1, 75);
        ok(CommandType.START_LIVE);
        Thread.sleep(300);
        assertFalse(frames.isEmpty());
        assertEquals(1, frames.get(0).getKey_frame());
        CmdUtils.stopVideo2(ID);
        ok(CommandType.STOP_LIVE);

        CmdUtils.startVideo4K(ID, 1, 100);
        ok(CommandType.START_LIVE);
        CmdUtils.stopVideo4K(ID);
        ok(CommandType.STOP_LIVE);
    }

    @Test
    public void listenAndTalkBack() {
        CmdUtils.startAudio2(ID, true);
        ok(CommandType.START_VOICE);
        CmdUtils.stopAudio2(ID);
        ok(CommandType.STOP_VOICE);
        CmdUtils.startTalkBack2(ID);
        ok(CommandType.START_TALK);
        CmdUtils.stopTalkBack2(ID);
        ok(CommandType.STOP_TALK);
    }

    @Test
    public void ptzMovesReportsPositionAndRefusesPastTheBorder() {
        CmdUtils.changeDeviceDirection(ID, PTZ.MOVE_LEFT, true);
        // While a move is in flight only STOP goes through.
        assertFalse(CmdUtils.directionReady);
        CmdUtils.changeDeviceDirection(ID, PTZ.MOVE_RIGHT, true);
        ok(CommandType.CHANGE_DEVICE_DIRECTION);
        assertTrue(await(CommandType.GET_DEVICE_DIRECTION)[2] instanceof PtzPositionResponse);
        assertNull(results.stream().filter(r -> r[0] == CommandType.CHANGE_DEVICE_DIRECTION).findFirst().orElse(null));
        CmdUtils.changeDeviceDirection(ID, PTZ.STOP, false);
        ok(CommandType.CHANGE_DEVICE_DIRECTION);

        // Absolute direction is shifted back by 15 degrees: 15 lands on 360, the right border.
        CmdUtils.setDevDirection2(DeviceCache.getInstance().getDevice(ID), 15, 45);
        ok(CommandType.CHANGE_DEVICE_DIRECTION_XY);
        CmdUtils.changeDeviceDirection(ID, PTZ.MOVE_RIGHT, true);
        Object[] r = await(CommandType.CHANGE_DEVICE_DIRECTION);
        assertFalse((Boolean) r[1]);
        assertEquals(Camera.ERR_BORDER, r[2]);
        assertTrue(CmdUtils.directionReady);
    }

    @Test
    public void qualityIsSetOnTheCameraAndReadFromTheCachePerDevice() {
        CmdUtils.setVideoQualityDefault(ID, 50, true);
        assertEquals(50, ok(CommandType.SET_QUALITY));
        CmdUtils.loadVideoQuality(ID, false);
        assertEquals(50, ok(CommandType.GET_QUALITY));
        // The cached value is read under the same per-device key that the settings write.
        RuntimeEnvironment.getApplication().getSharedPreferences("VIDEO_CONFIG", Context.MODE_PRIVATE)
                .edit().putInt(SHA256Util.getSHA256(ID), 25).commit();
        CmdUtils.loadVideoQuality(ID, true);
        assertEquals(25, ok(CommandType.GET_QUALITY));
        CmdUtils.loadVideoQuality("HQ5S00000002", true);
        assertEquals(75, ok(CommandType.GET_QUALITY));
    }

    @Test
    public void flipAndSensorMode() {
        CmdUtils.getFlip2(ID);
        ok(CommandType.GET_FILP);
        CmdUtils.setSensorMode(ID, 1);
        ok(CommandType.SET_SENSOR_MODE);
        CmdUtils.getSensorMode(ID);
        assertEquals(1, ok(CommandType.GET_SENSOR_MODE));
    }

    @Test
    public void sleepAndWakeChangeTheDeviceState() {
        CmdUtils.setDeviceStatus(ID, true);
        assertEquals(true, ok(CommandType.SET_DEVICE_SLEEP));
        assertEquals(OnlineType.SLEEP, DeviceCache.getInstance().getDevice(ID).getOnlineType());
        CmdUtils.startVideo(ID, 1, 75);
        Object[] r = await(CommandType.START_LIVE);
        assertFalse((Boolean) r[1]);
        assertEquals(Camera.ERR_ASLEEP, r[2]);
        CmdUtils.setDeviceStatus(ID, false);
        assertEquals(false, ok(CommandType.SET_DEVICE_SLEEP));
        assertEquals(OnlineType.ONLINE, DeviceCache.getInstance().getDevice(ID).getOnlineType());
    }

    @Test
    public void sdPlaybackStartsPausesSeeksAndChangesSpeed() throws Exception {
        long start = System.currentTimeMillis() / 1000 - 3600;
        CmdUtils.startPlaySdVideo(ID, start, 1);
        ok(CommandType.START_SD_VIDEO);
        CmdUtils.pausePlayRecord(ID);
        CmdUtils.resumePlayRecord(ID);
        CmdUtils.seekPlayRecord(ID, start + 60, 1);
        ok(CommandType.START_SD_VIDEO);
        CmdUtils.setSdCardPlaySpeed(ID, 4);
        long end = System.currentTimeMillis() + 5000;
        while (PlaySpeedController.getInstance(ID).getSpeed() != 4 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(4, PlaySpeedController.getInstance(ID).getSpeed());
        CmdUtils.stopPlayRecord2(ID);
        ok(CommandType.STOP_SD_VIDEO);
    }
}
