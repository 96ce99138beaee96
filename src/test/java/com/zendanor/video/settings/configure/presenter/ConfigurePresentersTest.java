package com.zendanor.video.settings.configure.presenter;

import static org.junit.Assert.assertEquals;

import com.velravik.sdk.device.constant.MotionTrackStatus;
import com.velravik.sdk.device.service.Camera;
import com.velravik.sdk.platform.service.PlatformDeviceService;
import com.zendanor.video.Calls;
import com.zendanor.video.settings.configure.view.AutomaticCalibrationview;
import com.zendanor.video.settings.configure.view.MotionTrackView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Motion tracking and PTZ calibration, through the presenters against the stand-in camera. */
@RunWith(RobolectricTestRunner.class)
public class ConfigurePresentersTest {
    static final String GD = "GD4K00000001";
    final Calls calls = new Calls();

    @Before
    public void setUp() {
        PlatformDeviceService.getInstance().getDeviceList(0).toBlocking().first();
    }

    @After
    public void tearDown() {
        Camera.resetAll();
    }

    @Test
    public void motionTrackingIsReadAndSet() {
        MotionTrackPresenterImpl p = new MotionTrackPresenterImpl(calls.view(MotionTrackView.class));
        p.getMotionTrackStatus(GD);
        assertEquals("onGetMotionTrackStatus:CLOSE", calls.await("onGetMotionTrackStatus"));
        p.setMotionTrackStatus(GD, MotionTrackStatus.OPEN);
        calls.await("onSetMotionTrackStatus");
        p.getMotionTrackStatus(GD);
        assertEquals("onGetMotionTrackStatus:OPEN", calls.await("onGetMotionTrackStatus"));
    }

    @Test
    public void calibrationIsTriggeredAndRead() {
        AutomaticCalibrationPresenterImpl p = new AutomaticCalibrationPresenterImpl(calls.view(AutomaticCalibrationview.class));
        p.getAutomaticCalibrationStatus(GD);
        assertEquals("onGetAutomaticCalibrationStatus:COMPLETED", calls.await("onGetAutomaticCalibrationStatus"));
        p.setAutomaticCalibrationStatus(GD);
        assertEquals("onSetAutomaticCalibrationStatus:DOING", calls.await("onSetAutomaticCalibrationStatus"));
        p.getAutomaticCalibrationStatus(GD);
        assertEquals("onGetAutomaticCalibrationStatus:DOING", calls.await("onGetAutomaticCalibrationStatus"));
    }

    @Test
    public void triggeringWhileCalibratingReportsOnlyError() {
        AutomaticCalibrationPresenterImpl p = new AutomaticCalibrationPresenterImpl(calls.view(AutomaticCalibrationview.class));
        p.setAutomaticCalibrationStatus(GD);
        calls.await("onSetAutomaticCalibrationStatus");
        p.setAutomaticCalibrationStatus(GD);
        assertEquals("onSetAutomaticCalibrationStatus:ERROR", calls.await("onSetAutomaticCalibrationStatus"));
        calls.none("onSetAutomaticCalibrationStatus");
    }
}
