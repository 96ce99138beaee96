/*
 * Robolectric tests for a sleep/wake test screen and for how network-change broadcasts reach the
 * live screen. Each screen is opened through an ActivityController kept in OPENED, and tearDown
 * idles the main looper, then closes and forgets them and resets login and Camera state. The wake
 * test counts frames with a callback on the video dispatcher and checks that photo, recording and
 * sleep act on that stream. The network tests set the shadow ConnectivityManager's active network,
 * call NetBroadcastReceiver.onReceive directly, and watch NetworkType events through an EventBus
 * subscriber and the live screen's mobile-data tip.
 */
package com.garviza.video.plugin.sleepwake.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.fenravio.libijkplayer.Wait;
import com.fenravio.libijkplayer.net.NetworkType;
import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.setting.SettingForGDActivity;
import com.garviza.video.plugin.ipcvideo.SpecialVideoActivity;
import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.callback.data.OnVideoDataCallback;
import com.velravik.sdk.device.service.Camera;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.service.PlatformDeviceService;
import com.zendanor.video.util.NetworkUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/** The sleep/wake test screen, network changes from the receiver to the live screen. */
@RunWith(RobolectricTestRunner.class)
public class SleepWakeTest {
    /**
     * Device id put in each screen's intent, and the key for the terms preference and the
     * auto-play setting.
     */
    static final String GD = "GD4K00000001";
    /** The screens a test opened: closed at its end, so none streams on into the next test. */
    static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /** Takes the NetworkType events the receiver posts. */
    public static class Events {
        /**
         * A copy-on-write list lets the subscriber add while the test compares the whole list
         * without a ConcurrentModificationException.
         */
        final List<NetworkType> got = new CopyOnWriteArrayList<>();

        /**
         * EventBus's default thread mode delivers on the posting thread, so events posted from
         * onReceive on the test thread are in the list as soon as onReceive returns.
         */
        @Subscribe
        public void on(NetworkType t) {
            got.add(t);
        }
    }

    /**
     * Order matters: the looper is idled while the screens still exist, then they are closed, then
     * shared login and camera state is reset for the next test.
     */
    @After
    public void tearDown() {
        // Runs the frames and posts left (ButterKnife's click re-enable, pending layouts) before the looper resets.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Drives each screen through pause, stop and destroy, the same order as a real close.
        for (ActivityController<?> c : OPENED) c.pause().stop().destroy();
        // OPENED is static and outlives this test instance, so it is emptied to keep the next
        // tearDown from closing these screens again.
        OPENED.clear();
        UserCache.getCache().getUser().setLogin(false);
        Camera.resetAll();
    }

    @Test
    public void wakeStartsLivePhotoAndRecordWriteFilesSleepStopsIt() throws Exception {
        // Blocks until the device list's first emission, so the list has loaded before the screen
        // opens.
        PlatformDeviceService.getInstance().getDeviceList(0).toBlocking().first();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestActivity.class).putExtra("deviceId", GD);
        // setup() runs create, start, resume and makes the window visible, so the buttons can be
        // clicked at once.
        ActivityController<TestActivity> c = Robolectric.buildActivity(TestActivity.class, intent).setup();
        OPENED.add(c);
        Activity a = c.get();
        AtomicInteger frames = new AtomicInteger();
        // Counts every frame callback for the device, whatever its channel or type.
        OnVideoDataCallback count = (id, ch, type, av) -> frames.incrementAndGet();

        a.findViewById(R.id.btn_wakeup).performClick();
        SdkManager.get().cbDispatcher().videoDispatcher().register(GD, count);
        // More than 5 means at least 6 frames arrived after registration.
        Wait.until("frames", () -> frames.get() > 5);
        // Live on this screen has no speed to show.
        assertFalse(a.findViewById(R.id.tv_speed).isShown());
        // The screen feeds the player's source itself: photo and recording take its frames.
        File photo = new File(Environment.getExternalStorageDirectory(), "test.jpg");
        File video = new File(Environment.getExternalStorageDirectory(), "test.mp4");
        // The click is retried on each poll until the file has bytes, so a click that writes
        // nothing yet does not fail the test.
        Wait.until("photo", () -> {
            a.findViewById(R.id.btn_take_photo).performClick();
            return photo.length() > 0;
        });
        a.findViewById(R.id.btn_start_record).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_recording).getVisibility());
        // Baseline for the recording: with 40 frames here the wait below ends at 46, so the
        // recording spans at least 6 frames.
        int recorded = frames.get();
        Wait.until("recorded frames", () -> frames.get() > recorded + 5);
        a.findViewById(R.id.btn_stop_record).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.tv_recording).getVisibility());
        // Stopping the recording must have written the file by the time the click returns.
        assertTrue(video.length() > 0);

        a.findViewById(R.id.btn_sleep).performClick();
        // Sleep is taken as done once the loading view is gone again.
        Wait.until("loading hidden", () -> a.findViewById(R.id.loading_view1).getVisibility() == View.GONE);
        // The first pause lets frames already in flight arrive and the idle runs their posts; only
        // then is the count taken.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        int stopped = frames.get();
        Thread.sleep(300);
        // A count unchanged over the next 300 ms shows the stream stopped rather than slowed.
        assertEquals(stopped, frames.get());
        // Unregistered so the counter does not stay on the shared dispatcher for later tests.
        SdkManager.get().cbDispatcher().videoDispatcher().unregister(GD, count);
    }

    /**
     * Makes the active network a connected, available network of the given ConnectivityManager
     * type, subtype 0.
     */
    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    static SpecialVideoActivity live(Context app) {
        // commit() writes synchronously, so the value is stored before the screen reads the
        // preferences during setup.
        app.getSharedPreferences("device_terms", Context.MODE_PRIVATE).edit().putString(GD, "1.0").commit();
        ActivityController<SpecialVideoActivity> c = Robolectric.buildActivity(SpecialVideoActivity.class,
                new Intent(app, SpecialVideoActivity.class).putExtra("deviceId", GD).putExtra("hmsCode", "host-auth-code")).setup();
        OPENED.add(c);
        SpecialVideoActivity live = c.get();
        // The screen counts as ready once its mobile-data tip view exists; the callers read its
        // visibility.
        Wait.until("live screen", () -> live.findViewById(R.id.rl_mobile_tip) != null);
        return live;
    }

    @Test
    public void autoPlaySetInTheSettingsPlaysOnMobileData() {
        Context app = RuntimeEnvironment.getApplication();
        PlatformDeviceService.getInstance().getDeviceList(0).toBlocking().first();
        SettingForGDActivity settings = Robolectric.buildActivity(SettingForGDActivity.class,
                new Intent(app, SettingForGDActivity.class).putExtra("device_id", GD)).setup().get();
        // The click flips auto-play for GD; the finally block turns it off again, since the
        // setting outlives this test.
        settings.findViewById(R.id.toggle_auto_play).performClick();
        try {
            SpecialVideoActivity live = live(app);
            network(ConnectivityManager.TYPE_MOBILE);
            // The receiver is called directly with the broadcast intent instead of through a sent
            // broadcast.
            new NetBroadcastReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Runs what the receiver posted to the main thread before the tip is checked.
            shadowOf(Looper.getMainLooper()).idle();
            // With auto-play on, mobile data leaves the tip hidden.
            assertEquals(View.GONE, live.findViewById(R.id.rl_mobile_tip).getVisibility());
        } finally {
            NetworkUtil.setAutoPlay(GD, false);
        }
    }

    @Test
    public void noNetworkAtFirstIsNoChange() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network at all: the receiver must post no NetworkType.
        shadowOf(cm).setActiveNetworkInfo(null);
        new NetBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Unregistered before the assertion so a failure does not leave the subscriber on the
        // default bus.
        EventBus.getDefault().unregister(events);
        assertTrue(events.got.isEmpty());
    }

    @Test
    public void onlyAChangeOfTypeReachesTheLiveScreen() {
        Context app = RuntimeEnvironment.getApplication();
        SpecialVideoActivity live = live(app);
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            NetBroadcastReceiver receiver = new NetBroadcastReceiver();
            Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
            network(ConnectivityManager.TYPE_MOBILE);
            receiver.onReceive(app, change);
            shadowOf(Looper.getMainLooper()).idle();
            // On mobile data without auto-play the tip shows.
            assertEquals(View.VISIBLE, live.findViewById(R.id.rl_mobile_tip).getVisibility());
            network(ConnectivityManager.TYPE_WIFI);
            receiver.onReceive(app, change);
            // A second broadcast with the same type must post nothing, so the list holds one WIFI
            // event, not two.
            receiver.onReceive(app, change);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of(NetworkType.NETWORK_MOBILE, NetworkType.NETWORK_WIFI), events.got);
            // Moving to Wi-Fi hides the tip again.
            assertEquals(View.GONE, live.findViewById(R.id.rl_mobile_tip).getVisibility());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }
}
