/*
 * Robolectric tests open SpecialVideoActivity and SpecialVideoFourActivity from an intent carrying
 * a device id and an auth code. They check the terms dialog, the fragment placed in
 * fl_video_content, the "device_terms" preferences and the login state. Screens opened through
 * start are recorded in OPENED, and tearDown drains the main looper before closing them, because
 * the caches the tests touch are static and outlive each test. awaitDialog and awaitScreen poll
 * through Wait.until, since the dialog and the fragment appear only after queued work runs.
 */
package com.garviza.video.plugin.ipcvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.VelravikApplication;

import com.garviza.video.plugin.c314.setting.SettingForGDActivity;
import com.fenravio.libijkplayer.CmdUtils;
import com.fenravio.libijkplayer.Wait;
import com.garviza.video.plugin.Launch;
import com.garviza.video.plugin.R;
import com.velravik.sdk.device.service.Camera;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.service.PlatformDeviceService;
import com.zendanor.video.dialog.ConfirmDialog;
import com.zendanor.video.prefs.PrefManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The launcher as the host opens it, the terms of the four-device screen. */
@RunWith(RobolectricTestRunner.class)
public class SpecialVideoActivityTest {
    /**
     * In these tests GD gets SpecialVideoFragment1 and HQ gets IpcVideoFragment, so each id picks
     * a different live screen.
     */
    static final String GD = "GD4K00000001", HQ = "HQ5S00000002";
    /** The screens a test opened: closed at its end, so none streams on into the next test. */
    static final List<ActivityController<?>> OPENED = new ArrayList<>();

    @Before
    public void setUp() {
        // Every test starts signed out; signedInUserNeedsNoAuthCode flips this itself before
        // opening its screen.
        UserCache.getCache().getUser().setLogin(false);
    }

    @After
    public void tearDown() {
        // Runs the frames and posts left (ButterKnife's click re-enable, pending layouts) before the looper resets.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Lifecycle steps run in the order a real close uses, after the looper drain above, so
        // pending posts still find live screens.
        for (ActivityController<?> c : OPENED) c.pause().stop().destroy();
        // Cleared so the next test doesn't tear down controllers that are already destroyed.
        OPENED.clear();
        UserCache.getCache().getUser().setLogin(false);
        Camera.resetAll();
    }

    static SpecialVideoActivity start(String deviceId, String hmsCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialVideoActivity.class)
                .putExtra("deviceId", deviceId).putExtra("hmsCode", hmsCode);
        // setup() drives the activity through create, start and resume, so the terms or sign-in
        // flow has already begun when this returns.
        ActivityController<SpecialVideoActivity> c = Robolectric.buildActivity(SpecialVideoActivity.class, intent).setup();
        OPENED.add(c);
        return c.get();
    }

    /** Waits for the next option dialog (terms) to show; the loading dialog doesn't count. */
    static Dialog awaitDialog(int shownBefore) {
        // Collects only dialogs that have the option dialog's positive button, which keeps the
        // loading dialog out of the count.
        List<Dialog> shown = new ArrayList<>();
        Wait.until("a dialog", () -> {
            shown.clear();
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.findViewById(R.id.option_dialog_positive) != null) shown.add(d);
            }
            // shownBefore is how many option dialogs this test has already seen. For example,
            // after agreeing to the first terms, awaitDialog(1) waits for a second one, and that
            // newest dialog must still be showing.
            return shown.size() > shownBefore && shown.get(shown.size() - 1).isShowing();
        });
        return shown.get(shown.size() - 1);
    }

    static Fragment awaitScreen(SpecialVideoActivity a) {
        // The fragment is placed only after the terms are answered, so this polls rather than
        // reading it once.
        Wait.until("the live screen", () -> a.getSupportFragmentManager().findFragmentById(R.id.fl_video_content) != null);
        return a.getSupportFragmentManager().findFragmentById(R.id.fl_video_content);
    }

    @Test
    public void termsAgreedOpenTheLiveScreenAndAreNotAskedAgain() {
        SpecialVideoActivity a = start(GD, "host-auth-code");
        Dialog terms = awaitDialog(0);
        terms.findViewById(R.id.option_dialog_positive).performClick();
        Fragment f = awaitScreen(a);
        assertTrue(f instanceof SpecialVideoFragment1);
        // Its child fragments (from its layout) sit in the activity's fragment manager.
        List<String> children = new ArrayList<>();
        for (Fragment c : a.getSupportFragmentManager().getFragments()) children.add(c.getClass().getSimpleName());
        assertTrue(children.toString(), children.containsAll(List.of("VideoPlayerFragment", "FunctionFragment", "VideoControlFragment")));
        // Agreement is stored per device id with the value "1.0".
        assertEquals("1.0", a.getSharedPreferences("device_terms", Context.MODE_PRIVATE).getString(GD, ""));

        // Counted here so that only dialogs raised by the second start are checked; none of them
        // may be a terms ConfirmDialog.
        int shown = ShadowDialog.getShownDialogs().size();
        SpecialVideoActivity again = start(GD, "host-auth-code");
        assertTrue(awaitScreen(again) instanceof SpecialVideoFragment1);
        for (Dialog d : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size())) {
            assertFalse(d instanceof ConfirmDialog);
        }
    }

    @Test
    public void hostAuthCodeSignsInThroughTheSessionAndThePreAuthStore() {
        start(HQ, "host-auth-code");
        // The terms dialog showing marks that the sign-in step has finished.
        awaitDialog(0);
        // The session's exchange keeps the account record; the store's check signs in and names the user.
        assertTrue(UserCache.getCache().getUser().isLogin());
        assertEquals("Demo", VelravikApplication.get().getUsername());
    }

    @Test
    public void refusedTermsExit() {
        SpecialVideoActivity a = start(GD, "host-auth-code");
        awaitDialog(0).findViewById(R.id.option_dialog_negative).performClick();
        assertTrue(a.isFinishing());
        // The "x" default tells a missing key from a stored one, so a refusal must leave an empty
        // value for the device.
        assertEquals("", a.getSharedPreferences("device_terms", Context.MODE_PRIVATE).getString(GD, "x"));
    }

    @Test
    public void settingsResultsLeaveAnUnboundCameraAndHandTheRemoteToTheHost() {
        SpecialVideoActivity a = start(HQ, "host-auth-code");
        awaitDialog(0).findViewById(R.id.option_dialog_positive).performClick();
        // A plain camera gets the IPC screen.
        assertTrue(awaitScreen(a) instanceof IpcVideoFragment);
        a.findViewById(R.id.iv_setting).performClick();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(SettingForGDActivity.class.getName(), settings.getComponent().getClassName());
        // A cancelled settings result leaves the screen open while the camera is still in
        // DeviceCache.
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertFalse(a.isFinishing());
        DeviceCache.getInstance().removeDevice(HQ);
        // The same cancelled result after the camera is removed from the cache closes the screen.
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(a.isFinishing());

        // Reloads the device list so HQ is cached again before the second screen opens.
        PlatformDeviceService.getInstance().getDeviceList(0).toBlocking().first();
        SpecialVideoActivity b = start(HQ, "host-auth-code");
        // Here the settings button is looked up inside the fragment's own view. A RESULT_OK reply
        // then closes the activity even though the camera is still cached.
        awaitScreen(b).getView().findViewById(R.id.iv_setting).performClick();
        shadowOf(b).receiveResult(shadowOf(b).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertTrue(b.isFinishing());
    }

    @Test
    public void aLiveStartAnsweredAfterADeletedCamerasScreenClosedReachesNoScreen() {
        SpecialVideoActivity a = start(HQ, "host-auth-code");
        awaitDialog(0).findViewById(R.id.option_dialog_positive).performClick();
        awaitScreen(a);
        DeviceCache.getInstance().removeDevice(HQ);
        // Taken out of OPENED before it is destroyed, so tearDown doesn't destroy it a second
        // time.
        OPENED.remove(0).pause().stop().destroy();
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        // Any exception thrown on this thread while the late reply is handled is recorded here
        // instead of ending the test.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            CmdUtils.startVideo(HQ, 1, 75);
            Launch.run(500);
        } finally {
            // Runs even if the calls above throw, restoring the handler and the cached device list
            // for later tests.
            Thread.currentThread().setUncaughtExceptionHandler(before);
            PlatformDeviceService.getInstance().getDeviceList(0).toBlocking().first();
        }
        // Compared against an empty list so that a failure prints the recorded crashes.
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    @Test
    public void unknownDeviceExits() {
        // The id is not one of the two known devices, so the activity is expected to finish on its
        // own.
        SpecialVideoActivity a = start("XX0000000009", "host-auth-code");
        Wait.until("exit", a::isFinishing);
    }

    @Test
    public void refusedAuthCodeExitsWhenTheTimerRunsOut() {
        SpecialVideoActivity a = start(GD, "");
        // Twenty half-second steps give ten seconds of looper time; with an empty auth code there
        // is no login, yet the screen is still open.
        for (int i = 0; i < 20; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(UserCache.getCache().getUser().isLogin());
        assertFalse(a.isFinishing());
        // Six more seconds bring the total to sixteen, which is past the exit timer, so the
        // activity finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(a.isFinishing());
    }

    @Test
    public void signedInUserNeedsNoAuthCode() {
        UserCache.getCache().getUser().setLogin(true);
        SpecialVideoActivity a = start(GD, null);
        awaitDialog(0);
        // The same sixteen seconds that close the refused case leave this screen open, because the
        // user is already signed in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertFalse(a.isFinishing());
    }

    /**
     * Reads the option dialog's message text, which the four-device test uses to tell devices
     * apart.
     */
    static String message(Dialog d) {
        return ((TextView) d.findViewById(R.id.option_dialog_message)).getText().toString();
    }

    @Test
    public void fourDeviceScreenAsksEachDeviceOnce() {
        // The launcher has loaded the device list and stored the chosen devices when the program opens this screen.
        PlatformDeviceService.getInstance().getDeviceList(0).toBlocking().first();
        // Both ids are stored separated by ";" with a trailing separator, GD first, so GD's terms
        // are asked first.
        PrefManager.getInstance(RuntimeEnvironment.getApplication()).putString("multi_channel_same_screen_select_device_ids", GD + ";" + HQ + ";");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialVideoFourActivity.class).putExtra("deviceId", GD);
        Activity a = Robolectric.buildActivity(SpecialVideoFourActivity.class, intent).setup().get();
        Dialog terms = awaitDialog(0);
        assertTrue(message(terms), message(terms).contains("Living room camera"));
        terms.findViewById(R.id.option_dialog_positive).performClick();
        assertEquals("1.0", a.getSharedPreferences("device_terms", Context.MODE_PRIVATE).getString(GD, ""));
        // Then the next device is asked; a second start asks only that one.
        Dialog second = awaitDialog(1);
        String next = message(second);
        assertFalse(next, next.contains("Living room camera"));
        second.findViewById(R.id.option_dialog_negative).performClick();
        // A second screen from the same intent asks only the device whose terms were refused, so
        // the third dialog repeats the second one's message.
        Robolectric.buildActivity(SpecialVideoFourActivity.class, intent).setup();
        assertEquals(next, message(awaitDialog(2)));
    }
}
