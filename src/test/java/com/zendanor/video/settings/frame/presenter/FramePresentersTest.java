package com.zendanor.video.settings.frame.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import com.velravik.sdk.device.constant.FlipType;
import com.velravik.sdk.device.service.Camera;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.service.PlatformDeviceService;
import com.velravik.sdk.utils.SHA256Util;
import com.fenravio.libijkplayer.Wait;
import com.zendanor.video.Calls;
import com.zendanor.video.settings.frame.view.IFlipView;
import com.zendanor.video.settings.frame.view.IQualityView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Image flip and video quality, through the presenters against the stand-in camera. */
@RunWith(RobolectricTestRunner.class)
public class FramePresentersTest {
    static final String GD = "GD4K00000001", HQ = "HQ5S00000002";
    final Calls calls = new Calls();
    Device gd;

    @Before
    public void setUp() {
        PlatformDeviceService.getInstance().getDeviceList(0).toBlocking().first();
        gd = DeviceCache.getInstance().getDevice(GD);
    }

    @After
    public void tearDown() {
        Camera.resetAll();
    }

    @Test
    public void flipIsReadAndSet() {
        FlipPresenter p = new FlipPresenter(calls.view(IFlipView.class));
        p.getFlips(gd);
        assertEquals("onGetFlip:UPRIGHT", calls.await("onGetFlip"));
        p.setFlip(gd, FlipType.TURN180);
        calls.await("onSetFlipSuccess");
        p.getFlips(gd);
        assertEquals("onGetFlip:TURN180", calls.await("onGetFlip"));
    }

    @Test
    public void qualityStartsAt38AndIsSet() {
        QualityPresenter p = new QualityPresenter(calls.view(IQualityView.class));
        p.getVideoQuality(gd);
        assertEquals("onGetQuality:38", calls.await("onGetQuality"));
        p.setVideoQuality(gd, 75, true);
        assertEquals("onSetQualitySuccess:75", calls.await("onSetQualitySuccess"));
        calls.none("onError");
    }

    @Test
    public void qualityIsStoredUnderTheHashOfEachDeviceId() {
        QualityPresenter p = new QualityPresenter(calls.view(IQualityView.class));
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("VIDEO_CONFIG", Context.MODE_PRIVATE);
        p.getVideoQuality(gd);
        calls.await("onGetQuality");
        // The read quietly sends the default to the camera and stores it.
        Wait.until("stored default", () -> prefs.getInt(SHA256Util.getSHA256(GD), 0) == 38);
        p.setVideoQuality(gd, 50, true);
        calls.await("onSetQualitySuccess");
        assertEquals(50, prefs.getInt(SHA256Util.getSHA256(GD), 0));
        assertFalse(prefs.contains(GD));
        p.getVideoQuality(DeviceCache.getInstance().getDevice(HQ));
        assertEquals("onGetQuality:38", calls.await("onGetQuality"));
        p.getVideoQuality(gd);
        assertEquals("onGetQuality:50", calls.await("onGetQuality"));
    }
}
