package com.zendanor.video.settings.configure.init.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenravio.libijkplayer.Wait;
import com.velravik.sdk.device.service.Camera;
import com.velravik.sdk.platform.service.PlatformDeviceService;
import com.zendanor.video.Calls;
import com.zendanor.video.settings.configure.init.InitDeviceView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** Reboot, reset and SD format, through the presenter against the stand-in camera; polling on a test clock. */
@RunWith(RobolectricTestRunner.class)
public class InitDevicePresenterTest {
    static final String GD = "GD4K00000001";
    final Calls calls = new Calls();
    final TestScheduler clock = new TestScheduler();
    InitDevicePresenterImpl p;

    @Before
    public void setUp() {
        PlatformDeviceService.getInstance().getDeviceList(0).toBlocking().first();
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        p = new InitDevicePresenterImpl(calls.view(InitDeviceView.class));
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
        Camera.resetAll();
    }

    /** Waits for a call while the poll clock runs a second per step. */
    String tick(String name) {
        Wait.until(name, () -> {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            return calls.log.stream().anyMatch(s -> s.startsWith(name));
        });
        return calls.await(name);
    }

    /** Runs the poll clock 30 s in 1-s steps, 10 ms apart, and checks that no call comes. */
    void assertQuiet() {
        calls.log.clear();
        for (int i = 0; i < 30; i++) {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertEquals("[]", calls.log.toString());
    }

    @Test
    public void stopCheckEndsPolling() {
        p.formatSd(GD, 1);
        tick("onFormatSDProgress");
        p.stopCheckSdFormatState();
        assertQuiet();
    }
}
