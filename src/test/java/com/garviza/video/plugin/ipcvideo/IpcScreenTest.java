/*
 * Runs the plain IPC live screen for one device id and checks each control against what the camera
 * command layer, the cloud platform, the host manager and Android's shadows record. open() starts
 * the screen, accepts the mobile-data tip when it shows and waits for ptzHelper; openScreen only
 * builds the screen, for tests that look at it before live starts. The tests read connection state
 * from BaseCmd.connInfo, whose text starts with "live=[V" while video flows and "live=[]" when
 * none does. tearDown destroys the screen when one was opened and resets paid cloud, online state,
 * playback speed, the camera and the capture-tip count.
 */
package com.garviza.video.plugin.ipcvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.VelravikApplication;

import com.fenravio.libijkplayer.CmdUtils;
import com.fenravio.libijkplayer.PlayerManager;
import com.fenravio.libijkplayer.constant.PlayType;
import com.fenravio.libijkplayer.Wait;
import com.fenravio.libijkplayer.widget.VideoPlayer;
import com.garviza.video.plugin.Launch;
import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.psp.PspGuideDialog;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.constant.cloud.CloudRecordType;
import com.velravik.sdk.platform.entity.cloud.CloudRecord;
import com.huawei.smarthome.external.devicecontrol.SmarthomeManager2;
import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.callback.data.OnVideoDataCallback;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.Camera;
import com.velravik.sdk.device.service.request.GetDevDirectionRequest;
import com.velravik.sdk.device.service.request.SetDevStatusRequest;
import com.velravik.sdk.device.service.request.SetDevDirectionRequest;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.service.CloudPlatform;
import com.velravik.sdk.platform.service.PaidCloud;
import com.velravik.sdk.platform.service.PlatformDeviceService;
import com.velravik.sdk.utils.SHA256Util;
import com.velravik.video.controller.PlaySpeedController;
import com.zendanor.video.localfile.GalleryExplore;
import com.zendanor.video.prefs.PrefManager;
import com.zendanor.video.widget.timerule.TimeRuleFormatter;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/** The plain IPC camera's live screen: PTZ pane, preset guide, quality and speed, SD and cloud, PiP. */
@RunWith(RobolectricTestRunner.class)
public class IpcScreenTest {
    /**
     * Device id that every test uses except the offline one.
     */
    static final String ID = "HQ5S00000002";
    ActivityController<SpecialVideoActivity> screen;
    SpecialVideoActivity a;
    IpcVideoFragment f;

    @Before
    public void setUp() {
        PlatformDeviceService.getInstance().getDeviceList(0).toBlocking().first();
        // Writes false under the id's SHA-256 in the "lunch" preferences before any screen opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("lunch", 0).edit().putBoolean(SHA256Util.getSHA256(ID), false).commit();
    }

    /** Opens the screen and plays: Robolectric's network is mobile data, where the player asks first once a session. */
    void open() {
        openScreen(ID);
        // Taps only when the tip is shown, so open() can be called again in the same test once the
        // tip has already been accepted.
        if (a.getString(R.string.player_cellular_tip).equals(message())) {
            Launch.view(a, "tv_err_button").performClick();
        }
        Wait.until("live", () -> f.ptzHelper != null);
    }

    void openScreen(String id) {
        screen = Launch.open(id);
        a = screen.get();
        f = (IpcVideoFragment) a.currentFragment;
    }

    /** The player's message line (the text above its button). */
    String message() {
        // Finds the message line through the button's parent; the message is that line's second
        // child, at index 1.
        ViewGroup line = (ViewGroup) f.video_player.findViewById(R.id.tv_err_button).getParent();
        return ((TextView) line.getChildAt(1)).getText().toString();
    }

    @After
    public void tearDown() {
        // screen is still null when a test fails before opening anything.
        if (screen != null) screen.pause().stop().destroy();
        // Turns paid cloud off with expiry 0, undoing the tests that open the service.
        PaidCloud.set(ID, false, 0);
        CloudPlatform.get().setOnline(ID, OnlineType.ONLINE);
        PlaySpeedController.getInstance(ID).setSpeed(1);
        Camera.resetAll();
        // The singleton's preferences outlive the test: the capture tip shows again.
        PrefManager.getInstance(RuntimeEnvironment.getApplication()).putInt("capture_record_tips", 0);
    }

    static int angleX() {
        GetDevDirectionRequest q = new GetDevDirectionRequest();
        q.setCh_no(1);
        return Velravik.get().getDeviceSdk().command().getDevDirection(CmdUtils.createNvrDeviceInfo(ID), q).toBlocking().first().getAngle_x();
    }

    /**
     * Presses and holds the view for ms through touch events, then lets 300 ms pass after release
     * before the caller reads the camera.
     */
    void hold(String id, long ms) {
        View b = Launch.view(a, id);
        Launch.touch(b, MotionEvent.ACTION_DOWN, 1, 1);
        Launch.run(ms);
        Launch.touch(b, MotionEvent.ACTION_UP, 1, 1);
        Launch.run(300);
    }

    /** Taps the popup's item with that text. */
    static void pick(PopupWindow p, String text) {
        // Searches only the direct TextView children of the popup's content; when none has the
        // text, the test fails with that text in the message.
        assertTrue(p.isShowing());
        ViewGroup g = (ViewGroup) p.getContentView();
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g.getChildAt(i) instanceof TextView && text.equals(((TextView) g.getChildAt(i)).getText().toString())) {
                g.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    @Test
    public void ptzPaneTurnsTheCameraWhileHeldAndRefusesTheBorder() {
        open();
        Launch.view(a, "rl_yaokong").performClick();
        // Tapping the PTZ row shows the pane container.
        assertEquals(View.VISIBLE, f.pane_container_view.getVisibility());
        int x0 = angleX();
        hold("btn_ptz_left", 600);
        int x1 = angleX();
        // Holding left for 600 ms must lower x by more than 5 degrees; the failure message shows
        // both angles.
        assertTrue(x0 + " -> " + x1, x1 < x0 - 5);
        Launch.run(300);
        // Another 300 ms with no hold leaves the angle unchanged, so turning stops when the button
        // is released.
        assertEquals(x1, angleX());

        SetDevDirectionRequest q = new SetDevDirectionRequest();
        q.setCh_no(1);
        q.setAngle_x(0);
        q.setAngle_y(45);
        Velravik.get().getDeviceSdk().command().setDevDirection(CmdUtils.createNvrDeviceInfo(ID), q).toBlocking().first();
        // With x already at 0, a further hold to the left must keep it at 0 and show the
        // ptz_border toast.
        hold("btn_ptz_left", 200);
        assertEquals(0, angleX());
        assertEquals(a.getString(R.string.ptz_border), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void liveStartsAfterTheMobileTipAndTheScreenshotThumbnailOpensThePicture() {
        openScreen(ID);
        assertEquals(a.getString(R.string.player_cellular_tip), message());
        // Before the tip is accepted, the message is the cellular tip and no video connection has
        // been made.
        assertFalse(BaseCmd.connInfo(ID).contains("VIDEO"));
        Launch.view(a, "tv_err_button").performClick();
        Wait.until("playing", f.video_player::isPlaying);
        Launch.view(a, "iv_screenshot").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.option_dialog_positive).performClick();
        // The first screenshot tap shows an option dialog whose positive button is accepted; the
        // thumbnail is checked after the second tap.
        Launch.view(a, "iv_screenshot").performClick();
        View thumb = Launch.view(a, "rl_capture_thumb_thumb");
        assertEquals(View.VISIBLE, thumb.getVisibility());
        thumb.performClick();
        Intent gallery = shadowOf(a).getNextStartedActivity();
        assertEquals(GalleryExplore.class.getName(), gallery.getComponent().getClassName());
        // The first saved media file has bytes on disk.
        assertTrue(new File(VelravikApplication.medias.getFirst().getUri().getPath()).length() > 0);
        // The gallery shows the picture.
        ImageView shown = Robolectric.buildActivity(GalleryExplore.class, gallery).setup().get().findViewById(R.id.iv_gallery);
        assertTrue(shown.getDrawable() != null);
    }

    @Test
    public void offlineCameraOffersTheHostsHelpAndStartsNoLive() {
        openScreen("HQ5C00000003");
        // The offline device's message is dev_offline, and its button offers check_help instead of
        // play.
        assertEquals(a.getString(R.string.dev_offline), message());
        TextView help = Launch.view(a, "tv_err_button");
        assertEquals(a.getString(R.string.check_help), help.getText().toString());
        help.performClick();
        Launch.run(300);
        // The help tap reaches the host manager, which records "onlineService" among its events.
        assertTrue(SmarthomeManager2.getInstance(a).events.contains("onlineService"));
        // No live, audio, talk or SD connection was ever made for the offline device.
        assertEquals("live=[] audio=false talk=false(0 bytes) sd=false", BaseCmd.connInfo("HQ5C00000003"));
    }

    @Test
    public void sleepSwitchPutsTheCameraToSleepAndWakesIt() {
        open();
        Launch.view(a, "rl_dormancy").performClick();
        // Both the player's message and the cached online type must show sleep before the wait
        // ends.
        Wait.until("asleep", () -> a.getString(R.string.player_sleep).equals(message())
                && DeviceCache.getInstance().getDevice(ID).getOnlineType() == OnlineType.SLEEP);
        assertFalse(BaseCmd.connInfo(ID).contains("VIDEO"));
        Launch.view(a, "rl_dormancy").performClick();
        // The second tap wakes the camera, and live video flows again.
        Wait.until("live again", () -> BaseCmd.connInfo(ID).startsWith("live=[V"));
    }

    @Test
    public void aConnectionTheCameraClosesIsTriedAgain() {
        open();
        // Another phone puts the camera to sleep: it closes the live connection, the screen tries
        // again and hears that the camera is asleep.
        SetDevStatusRequest q = new SetDevStatusRequest();
        q.setStatus(1);
        // Status 1 is sent through the command layer instead of the screen, as another client
        // would send it.
        Velravik.get().getDeviceSdk().command().setDevStatus(CmdUtils.createNvrDeviceInfo(ID), q).toBlocking().first();
        Wait.until("asleep", () -> a.getString(R.string.player_sleep).equals(message()));
    }

    @Test
    public void firstPresetTapShowsTheGuideOnceThenThePresetPane() {
        open();
        Launch.view(a, "rl_psp_point").performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PspGuideDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // Dismissing the guide leaves the pane closed.
        assertNotEquals(View.VISIBLE, f.pane_container_view.getVisibility());
        Launch.view(a, "rl_psp_point").performClick();
        assertEquals(View.VISIBLE, f.pane_container_view.getVisibility());
        // The second tap opens the pane on its preset page without showing the guide again.
        assertEquals(View.VISIBLE, Launch.view(a, "ll_psp_page").getVisibility());
    }

    /** The live stops that the player sent to the camera (PlayerManager logs each). */
    static long liveStops() {
        // Counts the log entries under PlayerManager's tag whose message is exactly "stopLive".
        return ShadowLog.getLogsForTag(PlayerManager.TAG).stream().filter(l -> "stopLive".equals(l.msg)).count();
    }

    @Test
    public void liveOnWifiStartsWithNoStopAndTheQualityPopupSetsTheCameraKeepingLive() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        open();
        // The popup opens only while the live video plays.
        Wait.until("playing", f.video_player::isPlaying);
        // Live starts twice (the view, then the host's data): a stop between, on its own thread, could reach the camera last.
        assertEquals(0, liveStops());
        Launch.view(a, "iv_video_quality").performClick();
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        String[] texts = a.getResources().getStringArray(R.array.live_bitrate_selection_texts_hq1);
        // The text and value arrays pair by index: picking texts[0] must store values[0].
        int[] values = a.getResources().getIntArray(R.array.live_bitrate_selection_values_hq1);
        pick(p, texts[0]);
        // The choice is stored in VIDEO_CONFIG under the SHA-256 of the id; -1 is the default
        // returned when nothing is stored.
        Wait.until("quality stored", () -> a.getSharedPreferences("VIDEO_CONFIG", Context.MODE_PRIVATE)
                .getInt(SHA256Util.getSHA256(ID), -1) == values[0]);
        assertFalse(p.isShowing());
        // The other device's key stays unset, so the choice is stored per device.
        assertEquals(-1, a.getSharedPreferences("VIDEO_CONFIG", Context.MODE_PRIVATE).getInt(SHA256Util.getSHA256("GD4K00000001"), -1));
        // Changing quality sent no live stop, and live video keeps flowing.
        assertEquals(0, liveStops());
        assertTrue(BaseCmd.connInfo(ID).startsWith("live=[V"));
    }

    @Test
    public void talkAsksForTheMicADenialOpensTheAppsSettingsAndOnceGrantedTalks() {
        open();
        Launch.view(a, "rl_talk").performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // The screen asks for the microphone with request code 321.
        assertEquals(321, asked.requestCode);
        // Denied, not to be asked again: only the system's settings can grant it now.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // After the denial, the screen starts the system's details page for this app.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The first tap shows the talk tip, whose tap talks.
        Launch.view(a, "rl_talk").performClick();
        Launch.view(a, "intro_pip_window_frame").performClick();
        Wait.until("talking", () -> BaseCmd.connInfo(ID).contains("talk=true"));
    }

    @Test
    public void recordButtonShowsTheRecordingUntilTheSecondTapStopsIt() {
        open();
        Wait.until("playing", f.video_player::isPlaying);
        // A second tap within 3 s cancels instead.
        recordsUntilTheSecondTap("rl_record", R.id.iv_record, 3000);
    }

    /**
     * Taps the record row, confirms the first-run tip and taps again: it records and the icon is selected. A tap
     * once the quick-tap guard (guardMs) has passed stops it and deselects the icon.
     */
    void recordsUntilTheSecondTap(String row, int iconId, long guardMs) {
        View icon = f.function_controller_view.findViewById(iconId);
        Launch.view(a, row).performClick();
        // Accepts the first-run tip that the first tap shows; the second tap starts recording.
        ShadowDialog.getLatestDialog().findViewById(R.id.option_dialog_positive).performClick();
        Launch.view(a, row).performClick();
        assertTrue(f.video_player.isRecording());
        assertTrue(icon.isSelected());
        // Moves the fragment's last record time back by guardMs instead of waiting; with 3000 the
        // recording seems to have started 3 s earlier, so the third tap stops it.
        f.lastRecordTime -= guardMs;
        Launch.view(a, row).performClick();
        assertFalse(f.video_player.isRecording());
        assertFalse(icon.isSelected());
    }

    /** Opens the SD page and plays its first record of today. */
    ViewGroup playSd() {
        Launch.view(a, "iv_sd").performClick();
        ViewGroup list = f.sdFragment.getView().findViewById(R.id.ll_cloud_sd_records);
        Wait.until("SD records", () -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        // Waits for both the SD play type and the return-to-live button, which together mark SD
        // playback as started.
        Wait.until("SD playback", () -> f.video_player.getPlagType() == PlayType.SD_PLAYTYPE && f.tv_return_to_live_fab.getVisibility() == View.VISIBLE);
        return list;
    }

    @Test
    public void sdPageListsTheCamerasRecordsPlaysOneAndGoesBackToLive() {
        open();
        ViewGroup list = playSd();
        assertTrue(list.getChildAt(0).isSelected());
        // The time label follows the playing position.
        String start = f.mTimeRulerViewTime.getText().toString();
        Wait.until("the time follows", () -> !start.equals(f.mTimeRulerViewTime.getText().toString()));
        // A drag back on the ruler, held over the next move of the playing time, plays from the earlier time
        // (here the record's start).
        long before = PlayerManager.getInstance(a).getSdPlayTimeSec();
        // Playing position and ruler time are taken before the drag, for the comparisons below.
        int playing = f.sdDateData.getCurrentTime();
        Launch.touch(f.mTimeRuleView, MotionEvent.ACTION_DOWN, 100, 10);
        // Dragging 2 px to the right moves the ruler back in time.
        Launch.touch(f.mTimeRuleView, MotionEvent.ACTION_MOVE, 102, 10);
        // The ruler followed too: 2 px back from the playing time (an hour is 60 dp at its scale).
        float pxPerSecond = 60 * a.getResources().getDisplayMetrics().density * f.sdDateData.getCurrentScale() / 3600f;
        // The expected label is the playing time less the dragged seconds, with the cast to int
        // truncating them.
        assertEquals(TimeRuleFormatter.formatTime(playing - (int) (2 / pxPerSecond)), f.mTimeRulerViewTime.getText().toString());
        Launch.run(1200);
        Launch.touch(f.mTimeRuleView, MotionEvent.ACTION_UP, 102, 10);
        // After release, the label equals the start of the first record, which that row's text
        // begins with.
        assertTrue(((TextView) list.getChildAt(0)).getText().toString().startsWith(f.mTimeRulerViewTime.getText().toString()));
        // Playback now reports an earlier position than before the drag.
        Wait.until("played from the new time", () -> PlayerManager.getInstance(a).getSdPlayTimeSec() < before);
        f.tv_return_to_live_fab.performClick();
        // The return button brings back live play and then hides itself.
        Wait.until("live again", () -> f.video_player.getPlagType() == PlayType.LIVE_PLAY && f.tv_return_to_live_fab.getVisibility() != View.VISIBLE);

        String today = f.tv_day.getText().toString();
        java.util.Calendar day = java.util.Calendar.getInstance();
        // Midnight today in the default time zone; Calendar.set leaves the milliseconds as they
        // were, so this can be up to 999 ms past midnight.
        day.set(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH), 0, 0, 0);
        long midnight = day.getTimeInMillis();
        Launch.view(a, "iv_day_left").performClick();
        // The left arrow moves the date label off today.
        assertNotEquals(today, f.tv_day.getText().toString());
        // Yesterday's records start before today (at any hour, today may list as many records as yesterday).
        Wait.until("yesterday's records", () -> list.getChildCount() > 0 && !f.sdDateData.getTimeRulerItems().isEmpty()
                && f.sdDateData.getTimeRulerItems().get(0).getStartTime() < midnight);
    }

    @Test
    public void sdRecordButtonIsLeftUnselectedOnceTheSecondTapStopsTheRecording() {
        open();
        playSd();
        // The next tap, past the 1.2 s guard against quick taps, stops it.
        recordsUntilTheSecondTap("rl_record_", R.id.iv_record_, 1300);
    }

    @Test
    public void sdSpeedPopupChangesThePlaybackSpeed() {
        open();
        playSd();
        TextView speed = Launch.view(a, "tv_speed");
        speed.performClick();
        // Picks "x2" from the speed popup; the label then reads "2X".
        pick(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow(), "x2");
        Wait.until("speed", () -> PlaySpeedController.getInstance(ID).getSpeed() == 2);
        assertEquals("2X", speed.getText().toString());
        // The camera plays at the level's rate: its frames 2 x 40 ms of the record apart.
        List<Long> stamps = new CopyOnWriteArrayList<>();
        OnVideoDataCallback frames = (conn, s, type, frame) -> stamps.add(frame.getTime_stamp());
        SdkManager.get().cbDispatcher().videoDispatcher().register(ID, frames);
        // Compares only the two most recent stamps, which must be exactly 80 apart.
        Wait.until("frames at x2", () -> stamps.size() > 1 && stamps.get(stamps.size() - 1) - stamps.get(stamps.size() - 2) == 80);
        // Unregisters the callback so frames no longer reach this list after the test.
        SdkManager.get().cbDispatcher().videoDispatcher().unregister(ID, frames);
    }

    @Test
    public void cloudPageStaysClosedUnpaidAndAnOpenedServiceShowsTheExpiryBanner() {
        open();
        TextView status = f.cloudFragment.getView().findViewById(R.id.tv_cloud_sd_status);
        // With the service unpaid, the cloud page shows cloud_not_open and no expiry banner.
        Wait.until("cloud status", () -> a.getString(R.string.cloud_not_open).equals(status.getText().toString()));
        assertNotEquals(View.VISIBLE, f.rl_yunfuwu_hit.getVisibility());
        // The screen is closed before the paid state changes, so the next open reads the new
        // state.
        screen.pause().stop().destroy();

        // Only the test opens the paid service: 3 days left is outside the banner's windows, 6.5 is inside.
        PaidCloud.set(ID, true, System.currentTimeMillis() / 1000 + 3 * 86400);
        open();
        Launch.run(300);
        assertNotEquals(View.VISIBLE, f.rl_yunfuwu_hit.getVisibility());
        screen.pause().stop().destroy();
        // 6 × 86400 + 43200 puts expiry six and a half days ahead.
        PaidCloud.set(ID, true, System.currentTimeMillis() / 1000 + 6 * 86400 + 43200);
        open();
        Wait.until("expiry banner", () -> f.rl_yunfuwu_hit.getVisibility() == View.VISIBLE);
        assertEquals(a.getString(R.string.yun_is_closing), f.tv_yunfuwu_des.getText().toString());
    }

    @Test
    public void pipShowsTheFloatWindowAndResumeTakesItAway() {
        // Lets the app draw overlays, so PiP can add its float window.
        ShadowSettings.setCanDrawOverlays(true);
        open();
        ShadowWindowManagerImpl wm = Shadow.extract(a.getSystemService(Context.WINDOW_SERVICE));
        int views = wm.getViews().size();
        Launch.view(a, "iv_pip").performClick();
        assertTrue(f.floatView.isShowing());
        // PiP adds exactly one window to the window manager.
        assertEquals(views + 1, wm.getViews().size());
        // Runs the full cycle back to resumed, as on returning to the screen; resuming removes the
        // float window.
        screen.pause().stop().restart().start().resume();
        Launch.run(200);
        assertFalse(f.floatView.isShowing());
        assertEquals(views, wm.getViews().size());
    }

    @Test
    public void closingTheFloatWindowTakesItAway() {
        ShadowSettings.setCanDrawOverlays(true);
        open();
        ShadowWindowManagerImpl wm = Shadow.extract(a.getSystemService(Context.WINDOW_SERVICE));
        int views = wm.getViews().size();
        Launch.view(a, "iv_pip").performClick();
        // The task goes to the back (moveTaskToBack): the system pauses and stops the screen, and the window plays.
        Launch.run(100);
        screen.pause().stop();
        // After pause and stop, the fragment still reports the float window as showing.
        assertTrue(f.pipShowing);
        Wait.until("the window plays", () -> BaseCmd.connInfo(ID).startsWith("live=[V"));
        ArrayList<View> close = new ArrayList<>();
        // The float window is the view added after the saved count; its close button is found by
        // the pip_close content description.
        wm.getViews().get(views).findViewsWithText(close, a.getString(R.string.pip_close), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        close.get(0).performClick();
        assertFalse(f.floatView.isShowing());
        assertFalse(f.pipShowing);
        assertEquals(views, wm.getViews().size());
        // Closing the window also ends the live connection.
        Wait.until("live stopped", () -> BaseCmd.connInfo(ID).startsWith("live=[]"));
    }

    @Test
    public void closingTheFloatWindowLeavesAReopenedScreenPlaying() {
        ShadowSettings.setCanDrawOverlays(true);
        open();
        // Keeps the first screen's controller, because open() below replaces screen.
        ActivityController<SpecialVideoActivity> first = screen;
        Launch.view(a, "iv_pip").performClick();
        Launch.run(100);
        screen.pause().stop();
        Wait.until("the window plays", () -> BaseCmd.connInfo(ID).startsWith("live=[V"));
        ShadowWindowManagerImpl wm = Shadow.extract(a.getSystemService(Context.WINDOW_SERVICE));
        // The last view the window manager holds is the float window.
        View window = wm.getViews().get(wm.getViews().size() - 1);
        // The host opens the plug-in again: the new screen takes the stream over.
        open();
        Wait.until("the new screen plays", () -> f.video_player.getDataSource().getLastFrame() != null);
        ArrayList<View> close = new ArrayList<>();
        window.findViewsWithText(close, a.getString(R.string.pip_close), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        close.get(0).performClick();
        // Frames are counted by object identity: each new Bitmap counts as one, and two changes
        // after the close show that the stream still reaches the new screen.
        Bitmap[] last = {f.video_player.getDataSource().getLastFrame()};
        int[] frames = {0};
        Wait.until("two more frames", () -> {
            Bitmap b = f.video_player.getDataSource().getLastFrame();
            frames[0] += b != last[0] ? 1 : 0;
            last[0] = b;
            return frames[0] == 2;
        });
        assertTrue(BaseCmd.connInfo(ID).startsWith("live=[V"));
        // The first screen was only paused and stopped, so it is destroyed here; tearDown destroys
        // the second.
        first.destroy();
    }

    @Test
    public void fourDeviceScreenPlaysTheChosenCamerasAndLeavesTheLiveScreenPlaying() {
        // Stores "1.0" under the other device's id in device_terms before the screen opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("device_terms", 0).edit().putString("GD4K00000001", "1.0").commit();
        open();
        Launch.view(a, "rl_mult_screen").performClick();
        Intent four = shadowOf(a).getNextStartedActivity();
        // Leaving for the four-device screen pauses and stops the live screen, as Android does.
        screen.pause().stop();
        ActivityController<SpecialVideoFourActivity> c = Robolectric.buildActivity(SpecialVideoFourActivity.class, four).setup();
        // The chosen cameras are the online ones: the offline shared camera gets no cell.
        VideoPlayer[] cells = {c.get().findViewById(R.id.video_player1), c.get().findViewById(R.id.video_player2), c.get().findViewById(R.id.video_player3)};
        Wait.until("two cells playing", () -> cells[0].getDataSource().getLastFrame() != null && cells[1].getDataSource().getLastFrame() != null);
        // Cells 1 and 2 play, and cell 3 is never initialised.
        assertFalse(cells[2].isInit());
        // The cells' command results reach no screen: the paused live screen would restart its own live on a failure.
        assertNull(CmdUtils.listener);
        // Back, in Android's order: the screen below resumes before the closing one stops.
        c.pause();
        screen.restart().start().resume();
        c.stop().destroy();
        Wait.until("live plays again", () -> f.video_player.isPlaying() && BaseCmd.connInfo(ID).startsWith("live=[V"));
        // Back on the live screen, the screenshot row is enabled again.
        assertTrue(Launch.view(a, "rl_screenshot").isEnabled());
    }

    @Test
    public void cloudDayPickerOpensOnTheDaysWithRecords() {
        // One day back from now, in milliseconds.
        long yesterday = System.currentTimeMillis() - 86400000L;
        // Only the test opens the paid service.
        PaidCloud.set(ID, true, System.currentTimeMillis() / 1000 + 30 * 86400);
        // Adds a 60-second plan recording that starts yesterday.
        CloudPlatform.get().addCloudRecord(ID, new CloudRecord(yesterday, 60000, CloudRecordType.PLAN));
        open();
        Launch.view(a, "tv_day").performClick();
        Wait.until("day picker", () -> f.cloudDatePicker != null && f.cloudDatePicker.isShowing());
        // The picker's date list holds only yesterday, formatted as yyyy-MM-dd with the US locale.
        assertEquals(Collections.singletonList(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(yesterday))), f.datesList);
        // Cloud records are cleared here because tearDown does not clear them.
        CloudPlatform.get().clearData(ID);
    }
}
