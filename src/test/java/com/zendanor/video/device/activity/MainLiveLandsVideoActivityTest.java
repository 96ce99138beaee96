/*
 * Robolectric tests of the main live page opened from an intent: its login gate dialog, its tabs,
 * player buttons, offline camera, landscape mode, and the alarm notifications that open it. setUp
 * and tearDown both set the user logged out; open() builds the page with uuid, deviceId and
 * deviceName and keeps each controller in OPENED, which tearDown closes after idling the looper.
 * gate() returns the latest dialog once it is shown. Most tests first accept the gate with its
 * positive button; refusing it finishes the page.
 */
package com.zendanor.video.device.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenravio.libijkplayer.Wait;
import com.fenravio.libijkplayer.constant.PlayType;
import com.fenravio.libijkplayer.source.MediaDataSource;
import com.fenravio.libijkplayer.widget.VideoPlayer;
import com.garviza.video.plugin.Launch;
import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.setting.SettingForGDActivity;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.Camera;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.video.controller.PlaySpeedController;
import com.velravik.sdk.platform.service.v5.MessageService;
import com.zendanor.video.message.model.WarningMessage;
import com.zendanor.video.notifycation.NotificationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The main live page from its start intent (and its offline camera), the alarm notification that opens it. */
@RunWith(RobolectricTestRunner.class)
public class MainLiveLandsVideoActivityTest {
    /**
     * Device id of the camera opened unless a test passes another.
     */
    static final String GD = "GD4K00000001";
    /** The screens a test opened: closed at its end, so none streams on into the next test. */
    static final List<ActivityController<?>> OPENED = new ArrayList<>();

    @Before
    public void setUp() {
        // Each test starts logged out, and the tests expect the gate dialog on opening.
        UserCache.getCache().getUser().setLogin(false);
    }

    @After
    public void tearDown() {
        // Runs the frames and posts left (ButterKnife's click re-enable, pending layouts) before the looper resets.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (ActivityController<?> c : OPENED) c.pause().stop().destroy();
        // OPENED is static, so it is emptied to keep later tests from closing these screens again.
        OPENED.clear();
        UserCache.getCache().getUser().setLogin(false);
        Camera.resetAll();
    }

    static MainLiveLandsVideoActivity open() {
        return open(GD);
    }

    /**
     * The same id goes in as uuid and deviceId; the title shown comes from deviceName.
     */
    static MainLiveLandsVideoActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainLiveLandsVideoActivity.class)
                .putExtra("uuid", id).putExtra("deviceId", id).putExtra("deviceName", "Living room camera");
        ActivityController<MainLiveLandsVideoActivity> c = Robolectric.buildActivity(MainLiveLandsVideoActivity.class, intent).setup();
        OPENED.add(c);
        return c.get();
    }

    static Dialog gate() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails at once if no dialog is showing, instead of acting on a closed one.
        assertTrue(d.isShowing());
        return d;
    }

    @Test
    public void gateThenTabsMessagesSettingsAndBack() {
        MainLiveLandsVideoActivity a = open();
        assertEquals(a.getString(R.string.mainlive_login_tip), ((android.widget.TextView) gate().findViewById(R.id.option_dialog_message)).getText().toString());
        gate().findViewById(R.id.option_dialog_positive).performClick();
        // Both conditions are polled because the adapter and the tab button's enabled state are
        // set after the gate is accepted.
        Wait.until("tabs", () -> a.getViewPager().getAdapter() != null && a.findViewById(R.id.btn_right_frag).isEnabled());
        // Two tabs: the live page and the messages page.
        assertEquals(2, a.getViewPager().getAdapter().getCount());
        assertEquals("Living room camera", ((android.widget.TextView) a.findViewById(R.id.tv_dev_title)).getText().toString());
        // The page's own title bar is the only one.
        assertNull(a.getActionBar());

        a.findViewById(R.id.btn_right_frag).performClick();
        // The right tab button moves the pager to page 1, the messages.
        assertEquals(1, a.getViewPager().getCurrentItem());
        // The device's messages of the stand-in cloud, newest first; one opens its clip on the live page.
        List<PushMsg> msgs = MessageService.getService().getDevMsgList(1, GD, PushMsgType.ALL).toBlocking().first();
        assertFalse(msgs.isEmpty());
        // Polled because the list is built and filled after the tab opens; the count must match
        // the cloud's messages.
        Wait.until("message list", () -> {
            ListView list = a.findViewById(R.id.warning_msg_list);
            return list != null && list.getCount() == msgs.size();
        });
        ListView list = a.findViewById(R.id.warning_msg_list);
        String row = (String) list.getItemAtPosition(0);
        assertTrue(row, row.endsWith(WarningMessage.getWarnMsgDesc(msgs.get(0))));
        // The clip starts with no live start before it (whose stop could reach the camera after the start).
        VideoPlayer p = a.findViewById(R.id.live_video_player);
        List<PlayType> starts = new ArrayList<>();
        // Records the play type at each data source change, so each start of the player adds one
        // entry.
        p.setOnPlayerListener(new VideoPlayer.OnPlayerListener() {
            public void onDataSourceChanged(MediaDataSource source) {
                starts.add(p.getPlagType());
            }
            public void onPlayError(int error) { }
            public void onStatusChanged(int status) { }
            public void onPlayTypeStatusChanged(int status, PlayType playType) { }
            public void onPlayTimeChanged(long time, PlayType playType) { }
            public void onSnapshot(int result, Bitmap bitmap, String path) { }
        });
        // Cleared right before the click so only starts caused by it are counted.
        starts.clear();
        list.performItemClick(null, 0, 0);
        // Clicking a message goes back to the live page.
        assertEquals(0, a.getViewPager().getCurrentItem());
        // Exactly one start, and it is the cloud clip.
        assertEquals(Arrays.asList(PlayType.CLOUD_CLIPS_PLAY), starts);
        // The speed label is the controller's speed for the device followed by X.
        assertEquals(PlaySpeedController.getInstance(GD).getSpeed() + "X", ((TextView) p.findViewById(R.id.tv_speed)).getText().toString());

        a.findViewById(R.id.btn_more_cmd).performClick();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(SettingForGDActivity.class.getName(), settings.getComponent().getClassName());
        // The settings screen gets the device under the key device_id.
        assertEquals(GD, settings.getStringExtra("device_id"));

        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        a.findViewById(com.fenravio.libijkplayer.R.id.btn_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void playerButtonsTakeAPictureRecordPickTheQualityAndOpenTheSmallWindow() {
        MainLiveLandsVideoActivity a = open();
        gate().findViewById(R.id.option_dialog_positive).performClick();
        Wait.until("live page", () -> a.findViewById(R.id.live_video_player) != null);
        VideoPlayer p = a.findViewById(R.id.live_video_player);
        Wait.until("playing", p::isPlaying);
        View thumb = p.findViewById(R.id.rl_capture_thumb_thumb);
        p.findViewById(R.id.iv_screenshot).performClick();
        // After a screenshot the thumbnail's tag holds the path of a non-empty picture file.
        assertTrue(new File((String) thumb.getTag()).length() > 0);
        p.findViewById(R.id.iv_record).performClick();
        assertTrue(p.findViewById(R.id.iv_record).isSelected());
        // Records for half a second before stopping.
        Launch.run(500);
        p.findViewById(R.id.iv_record).performClick();
        assertFalse(p.findViewById(R.id.iv_record).isSelected());
        // After stopping, the tag points to the recording, a non-empty .mp4.
        assertTrue((String) thumb.getTag(), ((String) thumb.getTag()).endsWith(".mp4") && new File((String) thumb.getTag()).length() > 0);
        // The camera's 4K qualities play on the 4K channel.
        p.findViewById(R.id.iv_video_quality).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup items = (ViewGroup) popup.getContentView();
        // The first quality in the popup is 4K.
        assertEquals("4K", ((TextView) items.getChildAt(0)).getText().toString());
        items.getChildAt(0).performClick();
        // Choosing it must switch the connection to the 4K channel.
        Wait.until("4K live", () -> BaseCmd.connInfo(GD).contains("4K"));
        // Granting the overlay permission lets the small window be added.
        ShadowSettings.setCanDrawOverlays(true);
        ShadowWindowManagerImpl wm = Shadow.extract(a.getSystemService(Context.WINDOW_SERVICE));
        // Window count before the tap; the small window adds exactly one.
        int windows = wm.getViews().size();
        p.findViewById(R.id.iv_pip).performClick();
        assertEquals(windows + 1, wm.getViews().size());
    }

    @Test
    public void theOfflineCameraSaysSo() {
        // The test expects this camera id to be offline.
        offlineBarShows(open("HQ5C00000003"));
    }

    @Test
    public void theOfflineBarShowsAgainWhenTheCameraIsReopened() {
        offlineBarShows(open("HQ5C00000003"));
        // Removed from OPENED as it is closed, so tearDown does not close it again.
        OPENED.remove(0).pause().stop().destroy();
        offlineBarShows(open("HQ5C00000003"));
    }

    static void offlineBarShows(MainLiveLandsVideoActivity a) {
        gate().findViewById(R.id.option_dialog_positive).performClick();
        ArrayList<View> bar = new ArrayList<>();
        Wait.until("offline bar", () -> {
            // findViewsWithText appends on each poll; the bar counts only once it has been laid
            // out with a height above 0.
            a.getViewPager().findViewsWithText(bar, "设备不在线", View.FIND_VIEWS_WITH_TEXT);
            return !bar.isEmpty() && bar.get(0).getHeight() > 0;
        });
    }

    @Test
    public void refusingTheGateFinishes() {
        MainLiveLandsVideoActivity a = open();
        // The negative button of the gate finishes the page.
        gate().findViewById(R.id.option_dialog_negative).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void landscapeHidesTheBarsAndBackReturnsToPortrait() {
        MainLiveLandsVideoActivity a = open();
        gate().findViewById(R.id.option_dialog_positive).performClick();
        Configuration land = new Configuration(a.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Passed straight to onConfigurationChanged instead of rotating the device.
        a.onConfigurationChanged(land);
        assertEquals(View.GONE, a.findViewById(R.id.rl_portrait_title_bar).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_frag_change).getVisibility());
        a.onBackPressed();
        // In landscape, back returns to portrait instead of leaving the page.
        assertFalse(a.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
    }

    @Test
    public void alarmsOfOneCategoryReplaceEachOther() {
        // Two alarms for GD in different types and one for another device; the test expects GD's
        // motion and sound alarms to share one notification.
        for (PushMsgType type : new PushMsgType[]{PushMsgType.MOTION_DETECT, PushMsgType.SOUND_DETECT, PushMsgType.SMOKE_DETECTOR}) {
            PushMsg push = new PushMsg();
            push.setAlarmDeviceId(type == PushMsgType.SMOKE_DETECTOR ? "HQ5S00000002" : GD);
            push.setMsgType(type);
            NotificationManager.getInstance().notifyAlarmMsg(push);
        }
        android.app.NotificationManager nm = (android.app.NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(2, shadowOf(nm).size());
        // Each notification opens its own camera.
        Set<String> opens = new HashSet<>();
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            // Reads the uuid from each notification's saved intent.
            opens.add(shadowOf(n.contentIntent).getSavedIntent().getStringExtra(MainLiveLandsVideoActivity.EXTRA_UUID));
        }
        // The two notifications open the two cameras, one each.
        assertEquals(new HashSet<>(Arrays.asList(GD, "HQ5S00000002")), opens);
    }

    @Test
    public void alarmNotificationOpensTheLivePage() {
        PushMsg push = new PushMsg();
        push.setMsgId("p-h19");
        push.setDeviceId(GD);
        push.setAlarmDeviceId(GD);
        push.setMsgType(PushMsgType.SOUND_DETECT);
        NotificationManager.getInstance().notifyAlarmMsg(push);
        android.app.NotificationManager nm = (android.app.NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Only one alarm was sent, so the first notification is its own.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainLiveLandsVideoActivity.class.getName(), open.getComponent().getClassName());
        // The page is opened with the action pushMsg and the camera's uuid.
        assertEquals("pushMsg", open.getAction());
        assertEquals(GD, open.getStringExtra(MainLiveLandsVideoActivity.EXTRA_UUID));
    }
}
