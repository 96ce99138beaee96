package com.garviza.video.plugin.ipcvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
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
import com.garviza.video.plugin.Launch;
import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.cloudsd.SpecialCloudAndSDActivity;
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
import com.velravik.sdk.device.service.request.SetDevDirectionRequest;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.service.CloudPlatform;
import com.velravik.sdk.platform.service.PlatformDeviceService;
import com.velravik.sdk.utils.SHA256Util;
import com.velravik.video.controller.PlaySpeedController;
import com.zendanor.video.localfile.GalleryExplore;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/** The plain IPC camera's live screen: PTZ pane (J5), preset guide (J6), quality and speed (J7), SD and cloud (J8), PiP (J22). */
@RunWith(RobolectricTestRunner.class)
public class IpcScreenTest {
    static final String ID = "HQ5S00000002";
    ActivityController<SpecialVideoActivity> screen;
    SpecialVideoActivity a;
    IpcVideoFragment f;

    @Before
    public void setUp() {
        PlatformDeviceService.getInstance().getDeviceList(0).toBlocking().first();
        RuntimeEnvironment.getApplication().getSharedPreferences("lunch", 0).edit().putBoolean(SHA256Util.getSHA256(ID), false).commit();
    }

    /** Opens the screen and plays: Robolectric's network is mobile data, where the player asks first once a session. */
    void open() {
        openScreen(ID);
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
        ViewGroup line = (ViewGroup) f.video_player.findViewById(R.id.tv_err_button).getParent();
        return ((TextView) line.getChildAt(1)).getText().toString();
    }

    @After
    public void tearDown() {
        if (screen != null) screen.pause().stop().destroy();
        CloudPlatform.get().setCloudServiceOpened(ID, false, 0);
        CloudPlatform.get().setOnline(ID, OnlineType.ONLINE);
        PlaySpeedController.getInstance(ID).setSpeed(1);
        Camera.resetAll();
    }

    static int angleX() {
        GetDevDirectionRequest q = new GetDevDirectionRequest();
        q.setCh_no(1);
        return Velravik.get().getDeviceSdk().command().getDevDirection(CmdUtils.createNvrDeviceInfo(ID), q).toBlocking().first().getAngle_x();
    }

    void hold(String id, long ms) {
        View b = Launch.view(a, id);
        Launch.touch(b, MotionEvent.ACTION_DOWN, 1, 1);
        Launch.run(ms);
        Launch.touch(b, MotionEvent.ACTION_UP, 1, 1);
        Launch.run(300);
    }

    /** Taps the popup's item with that text. */
    static void pick(PopupWindow p, String text) {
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
        assertEquals(View.VISIBLE, f.pane_container_view.getVisibility());
        int x0 = angleX();
        hold("btn_ptz_left", 600);
        int x1 = angleX();
        assertTrue(x0 + " -> " + x1, x1 < x0 - 5);
        Launch.run(300);
        assertEquals(x1, angleX());

        SetDevDirectionRequest q = new SetDevDirectionRequest();
        q.setCh_no(1);
        q.setAngle_x(0);
        q.setAngle_y(45);
        Velravik.get().getDeviceSdk().command().setDevDirection(CmdUtils.createNvrDeviceInfo(ID), q).toBlocking().first();
        hold("btn_ptz_left", 200);
        assertEquals(0, angleX());
        assertEquals(a.getString(R.string.ptz_border), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void liveStartsAfterTheMobileTipAndTheScreenshotThumbnailOpensThePicture() {
        openScreen(ID);
        assertEquals(a.getString(R.string.player_cellular_tip), message());
        assertFalse(BaseCmd.connInfo(ID).contains("VIDEO"));
        Launch.view(a, "tv_err_button").performClick();
        Wait.until("playing", f.video_player::isPlaying);
        Launch.view(a, "iv_screenshot").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.option_dialog_positive).performClick();
        Launch.view(a, "iv_screenshot").performClick();
        View thumb = Launch.view(a, "rl_capture_thumb_thumb");
        assertEquals(View.VISIBLE, thumb.getVisibility());
        thumb.performClick();
        Intent gallery = shadowOf(a).getNextStartedActivity();
        assertEquals(GalleryExplore.class.getName(), gallery.getComponent().getClassName());
        assertTrue(new File(VelravikApplication.medias.getFirst().getUri().getPath()).length() > 0);
        // The gallery shows the picture.
        ImageView shown = Robolectric.buildActivity(GalleryExplore.class, gallery).setup().get().findViewById(R.id.iv_gallery);
        assertTrue(shown.getDrawable() != null);
    }

    @Test
    public void offlineCameraOffersTheHostsHelpAndStartsNoLive() {
        openScreen("HQ5C00000003");
        assertEquals(a.getString(R.string.dev_offline), message());
        TextView help = Launch.view(a, "tv_err_button");
        assertEquals(a.getString(R.string.check_help), help.getText().toString());
        help.performClick();
        Launch.run(300);
        assertTrue(SmarthomeManager2.getInstance(a).events.contains("onlineService"));
        assertEquals("live=[] audio=false talk=false(0 bytes) sd=false", BaseCmd.connInfo("HQ5C00000003"));
    }

    @Test
    public void sleepSwitchPutsTheCameraToSleepAndWakesIt() {
        open();
        Launch.view(a, "rl_dormancy").performClick();
        Wait.until("asleep", () -> a.getString(R.string.player_sleep).equals(message())
                && DeviceCache.getInstance().getDevice(ID).getOnlineType() == OnlineType.SLEEP);
        assertFalse(BaseCmd.connInfo(ID).contains("VIDEO"));
        Launch.view(a, "rl_dormancy").performClick();
        Wait.until("live again", () -> BaseCmd.connInfo(ID).startsWith("live=[V"));
    }

    @Test
    public void firstPresetTapShowsTheGuideOnceThenThePresetPane() {
        open();
        Launch.view(a, "rl_psp_point").performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PspGuideDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        assertNotEquals(View.VISIBLE, f.pane_container_view.getVisibility());
        Launch.view(a, "rl_psp_point").performClick();
        assertEquals(View.VISIBLE, f.pane_container_view.getVisibility());
        assertEquals(View.VISIBLE, Launch.view(a, "ll_psp_page").getVisibility());
    }

    @Test
    public void qualityPopupSetsTheCameraAndStoresTheQualityPerDevice() {
        open();
        // The popup opens only while the live video plays.
        Wait.until("playing", f.video_player::isPlaying);
        Launch.view(a, "iv_video_quality").performClick();
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        String[] texts = a.getResources().getStringArray(R.array.live_bitrate_selection_texts_hq1);
        int[] values = a.getResources().getIntArray(R.array.live_bitrate_selection_values_hq1);
        pick(p, texts[0]);
        Wait.until("quality stored", () -> a.getSharedPreferences("VIDEO_CONFIG", Context.MODE_PRIVATE)
                .getInt(SHA256Util.getSHA256(ID), -1) == values[0]);
        assertFalse(p.isShowing());
        assertEquals(-1, a.getSharedPreferences("VIDEO_CONFIG", Context.MODE_PRIVATE).getInt(SHA256Util.getSHA256("GD4K00000001"), -1));
    }

    /** Opens the SD page and plays its first record of today. */
    ViewGroup playSd() {
        Launch.view(a, "iv_sd").performClick();
        ViewGroup list = f.sdFragment.getView().findViewById(R.id.ll_cloud_sd_records);
        Wait.until("SD records", () -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        Wait.until("SD playback", () -> f.video_player.getPlagType() == PlayType.SD_PLAYTYPE && f.tv_return_to_live_fab.getVisibility() == View.VISIBLE);
        return list;
    }

    @Test
    public void sdPageListsTheCamerasRecordsPlaysOneAndGoesBackToLive() {
        open();
        ViewGroup list = playSd();
        assertTrue(list.getChildAt(0).isSelected());
        // The time label and the ruler follow the playing position.
        String start = f.mTimeRulerViewTime.getText().toString();
        Wait.until("the time follows", () -> !start.equals(f.mTimeRulerViewTime.getText().toString())
                && TimeRuleFormatter.formatTime(f.mTimeRuleView.getCurrentTime()).equals(f.mTimeRulerViewTime.getText().toString()));
        // A drag back on the ruler, held over the next move of the playing time, plays from the earlier time
        // (here the record's start).
        long before = PlayerManager.getInstance(a).getSdPlayTimeSec();
        Launch.touch(f.mTimeRuleView, MotionEvent.ACTION_DOWN, 100, 10);
        Launch.touch(f.mTimeRuleView, MotionEvent.ACTION_MOVE, 102, 10);
        Launch.run(1200);
        Launch.touch(f.mTimeRuleView, MotionEvent.ACTION_UP, 102, 10);
        assertTrue(((TextView) list.getChildAt(0)).getText().toString().startsWith(f.mTimeRulerViewTime.getText().toString()));
        Wait.until("played from the new time", () -> PlayerManager.getInstance(a).getSdPlayTimeSec() < before);
        f.tv_return_to_live_fab.performClick();
        Wait.until("live again", () -> f.video_player.getPlagType() == PlayType.LIVE_PLAY && f.tv_return_to_live_fab.getVisibility() != View.VISIBLE);

        String today = f.tv_day.getText().toString();
        int n = list.getChildCount();
        Launch.view(a, "iv_day_left").performClick();
        assertNotEquals(today, f.tv_day.getText().toString());
        Wait.until("yesterday's records", () -> list.getChildCount() > 0 && list.getChildCount() != n);
    }

    @Test
    public void ptzCamerasHistoryPageShowsTheUnpaidCloudPlaysAnSdRecordAndGoesBackToLive() {
        Intent page = new Intent(RuntimeEnvironment.getApplication(), SpecialCloudAndSDActivity.class).putExtra("deviceId", "GD4K00000001");
        ActivityController<SpecialCloudAndSDActivity> c = Robolectric.buildActivity(SpecialCloudAndSDActivity.class, page).setup();
        f = (IpcVideoFragment) c.get().getSupportFragmentManager().findFragmentById(R.id.fl_video_content);
        TextView cloud = f.cloudFragment.getView().findViewById(R.id.tv_cloud_sd_status);
        Wait.until("cloud status", () -> c.get().getString(R.string.cloud_not_open).equals(cloud.getText().toString()));
        c.get().findViewById(R.id.iv_sd).performClick();
        ViewGroup list = f.sdFragment.getView().findViewById(R.id.ll_cloud_sd_records);
        Wait.until("SD records", () -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        Wait.until("SD playback", () -> f.video_player.getPlagType() == PlayType.SD_PLAYTYPE && f.tv_return_to_live_fab.getVisibility() == View.VISIBLE);
        f.tv_return_to_live_fab.performClick();
        // On mobile data live waits for the tip again; ButterKnife re-enables clicks on the next loop.
        Wait.until("live", () -> f.video_player.getPlagType() == PlayType.LIVE_PLAY);
        assertEquals(c.get().getString(R.string.player_cellular_tip), message());
        Launch.run(50);
        c.get().onBackPressed();
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
    }

    @Test
    public void sdSpeedPopupChangesThePlaybackSpeed() {
        open();
        playSd();
        TextView speed = Launch.view(a, "tv_speed");
        speed.performClick();
        pick(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow(), "x2");
        Wait.until("speed", () -> PlaySpeedController.getInstance(ID).getSpeed() == 2);
        assertEquals("2X", speed.getText().toString());
        // The camera plays at the level's rate: its frames 2 x 40 ms of the record apart.
        List<Long> stamps = new CopyOnWriteArrayList<>();
        OnVideoDataCallback frames = (conn, s, type, frame) -> stamps.add(frame.getTime_stamp());
        SdkManager.get().cbDispatcher().videoDispatcher().register(ID, frames);
        Wait.until("frames at x2", () -> stamps.size() > 1 && stamps.get(stamps.size() - 1) - stamps.get(stamps.size() - 2) == 80);
        SdkManager.get().cbDispatcher().videoDispatcher().unregister(ID, frames);
    }

    @Test
    public void cloudPageStaysClosedUnpaidAndAnOpenedServiceShowsTheExpiryBanner() {
        open();
        TextView status = f.cloudFragment.getView().findViewById(R.id.tv_cloud_sd_status);
        Wait.until("cloud status", () -> a.getString(R.string.cloud_not_open).equals(status.getText().toString()));
        assertNotEquals(View.VISIBLE, f.rl_yunfuwu_hit.getVisibility());
        screen.pause().stop().destroy();

        // Only the test opens the paid service: 3 days left is outside the banner's windows, 6.5 is inside.
        CloudPlatform.get().setCloudServiceOpened(ID, true, System.currentTimeMillis() / 1000 + 3 * 86400);
        open();
        Launch.run(300);
        assertNotEquals(View.VISIBLE, f.rl_yunfuwu_hit.getVisibility());
        screen.pause().stop().destroy();
        CloudPlatform.get().setCloudServiceOpened(ID, true, System.currentTimeMillis() / 1000 + 6 * 86400 + 43200);
        open();
        Wait.until("expiry banner", () -> f.rl_yunfuwu_hit.getVisibility() == View.VISIBLE);
        assertEquals(a.getString(R.string.yun_is_closing), f.tv_yunfuwu_des.getText().toString());
    }

    @Test
    public void pipShowsTheFloatWindowAndResumeTakesItAway() {
        ShadowSettings.setCanDrawOverlays(true);
        open();
        ShadowWindowManagerImpl wm = Shadow.extract(a.getSystemService(Context.WINDOW_SERVICE));
        int views = wm.getViews().size();
        Launch.view(a, "iv_pip").performClick();
        assertTrue(f.floatView.isShowing());
        assertEquals(views + 1, wm.getViews().size());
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
        screen.pause().stop();
        assertTrue(f.pipShowing);
        ViewGroup window = (ViewGroup) wm.getViews().get(views);
        window.getChildAt(1).performClick();
        assertFalse(f.floatView.isShowing());
        assertFalse(f.pipShowing);
        assertEquals(views, wm.getViews().size());
    }

    @Test
    public void cloudDayPickerOpensOnTheDaysWithRecords() {
        long yesterday = System.currentTimeMillis() - 86400000L;
        // Only the test opens the paid service.
        CloudPlatform.get().setCloudServiceOpened(ID, true, System.currentTimeMillis() / 1000 + 30 * 86400);
        CloudPlatform.get().addCloudRecord(ID, new CloudRecord(yesterday, 60000, CloudRecordType.PLAN));
        open();
        Launch.view(a, "tv_day").performClick();
        Wait.until("day picker", () -> f.cloudDatePicker != null && f.cloudDatePicker.isShowing());
        assertEquals(Collections.singletonList(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(yesterday))), f.datesList);
        CloudPlatform.get().clearData(ID);
    }
}
