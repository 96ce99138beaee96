/*
 * Robolectric tests of the PTZ camera's live screen. setUp loads the device list, opens the screen
 * through Launch.open, taps the mobile-play button and waits for the vertical rocker to be
 * enabled; tearDown destroys the screen and resets the calibration flag, CmdUtils.directionReady
 * and camera state. Tests reach views by id name with Launch.view, move time with Launch.run, and
 * read the camera back through blocking SDK commands: angles() for pan and tilt, setSensorMode for
 * HDR, setPSP for presets. Other tests check started intents, toasts, files written and dialogs.
 */
package com.garviza.video.plugin.video.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import app.VelravikApplication;

import com.fenravio.libijkplayer.CmdUtils;
import com.fenravio.libijkplayer.Wait;
import com.fenravio.libijkplayer.state.manager.TalkStateManager;
import com.fenravio.libijkplayer.widget.RockerView;
import com.garviza.video.plugin.Launch;
import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.cloudsd.SpecialCloudAndSDActivity;
import com.garviza.video.plugin.c314.setting.cruise.TimingCruiseActivity;
import com.garviza.video.plugin.c314.widget.PspAddDialog;
import com.garviza.video.plugin.ipcvideo.SpecialVideoActivity;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.bean.Psp_PspInfo;
import com.velravik.sdk.device.service.Camera;
import com.velravik.sdk.device.service.request.GetDevDirectionRequest;
import com.velravik.sdk.device.service.request.SetPSPRequest;
import com.velravik.sdk.device.service.request.SetSensorModeRequest;
import com.velravik.sdk.device.service.response.GetDevDirectionResponse;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.platform.service.IotDeviceService;
import com.velravik.sdk.platform.service.PlatformDeviceService;
import com.velravik.sdk.platform.service.v5.MessageService;
import com.velravik.sdk.utils.device.DeviceHelper;

import com.zendanor.video.localfile.GalleryExplore;
import com.zendanor.video.message.model.WarningMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The PTZ camera's live screen: the rocker turns the camera, STOP on release, borders, calibration. */
@RunWith(RobolectricTestRunner.class)
public class PtzScreenTest {
    static final String ID = "GD4K00000001";
    /**
     * Replaced in aClosedScreenNoLongerHearsThePlayersState, so tearDown always destroys the
     * latest screen.
     */
    ActivityController<SpecialVideoActivity> screen;
    SpecialVideoActivity a;
    RockerView rocker;

    @Before
    public void setUp() {
        PlatformDeviceService.getInstance().getDeviceList(0).toBlocking().first();
        screen = Launch.open(ID);
        a = screen.get();
        // Tapping the mobile-play button starts the live picture; the rocker is enabled only after
        // that.
        Launch.view(a, "tv_mobile_play").performClick();
        rocker = Launch.view(a, "direction_control_vertical_rockerview");
        Wait.until("controls enabled", rocker::isEnabled);
    }

    @After
    public void tearDown() {
        // Destroys the screen before the shared flags are reset, so it cannot set them again
        // afterwards.
        screen.pause().stop().destroy();
        DeviceHelper.setCalibrating(false);
        // Restored to true so a test that leaves direction commands pending does not hold back the
        // next one.
        CmdUtils.directionReady = true;
        Camera.resetAll();
    }

    /**
     * Reads channel 1's pan and tilt angles in one blocking call; index 0 is x, index 1 is y.
     */
    static int[] angles() {
        GetDevDirectionRequest q = new GetDevDirectionRequest();
        q.setCh_no(1);
        GetDevDirectionResponse r = Velravik.get().getDeviceSdk().command()
                .getDevDirection(CmdUtils.createNvrDeviceInfo(ID), q).toBlocking().first();
        return new int[]{r.getAngle_x(), r.getAngle_y()};
    }

    /** Puts the camera's sensor mode: 1 is HDR, 0 is off. */
    public static void setSensorMode(String id, int mode) {
        SetSensorModeRequest q = new SetSensorModeRequest();
        q.setCh_no(1);
        q.setMode(mode);
        // Blocks until the camera answers, so the mode is set before the screen asks for it.
        Velravik.get().getDeviceSdk().command().setSenSorMode(CmdUtils.createVideoDeviceInfo(id), q).toBlocking().first();
    }

    @Test
    public void aCameraInHdrShowsTheHdrRowWhichGoesWhenHdrIsOff() {
        View hdr = Launch.view(a, "ll_hdr");
        // Mode 1 first, so the row must appear and then go.
        for (int mode : new int[]{1, 0}) {
            // Pausing before the change makes the resume below a real return to the screen.
            screen.pause();
            setSensorMode(ID, mode);
            // Back from the settings, the screen plays again and asks the camera's mode.
            screen.resume();
            // Mode 1 expects VISIBLE, mode 0 expects GONE.
            Wait.until("HDR row " + mode, () -> hdr.getVisibility() == (mode == 1 ? View.VISIBLE : View.GONE));
        }
    }

    /** Holds the rocker to the left for ms, then lets go. */
    void dragLeft(RockerView r, long ms) {
        // A point 50 px left of the rocker's centre, at its vertical middle; down and up use the
        // same point, so there is no move event between them.
        float x = r.getWidth() / 2f - 50, y = r.getHeight() / 2f;
        Launch.touch(r, MotionEvent.ACTION_DOWN, x, y);
        Launch.run(ms);
        Launch.touch(r, MotionEvent.ACTION_UP, x, y);
        // Gives the STOP sent on release time to reach the camera before angles are read.
        Launch.run(300);
    }

    @Test
    public void aClosedScreenNoLongerHearsThePlayersState() {
        // Closes the screen first so any log line must come from a listener it left behind.
        screen.pause().stop().destroy();
        ShadowLog.clear();
        // Another screen's player starts playing.
        TalkStateManager.getInstance().setState(TalkStateManager.PlayState.Playing);
        // The log is read before the screen is reopened, so the new screen's own logs cannot
        // count.
        boolean heard = ShadowLog.getLogsForTag(VideoPlayerFragment.TAG).stream().anyMatch(l -> "onPlaying()".equals(l.msg));
        // Reopened so tearDown has an open screen to destroy.
        screen = Launch.open(ID);
        assertFalse(heard);
    }

    @Test
    public void rockerTurnsTheCameraAndReleaseStopsIt() {
        int x0 = angles()[0];
        dragLeft(rocker, 600);
        int x1 = angles()[0];
        // A left hold of 600 ms must lower x by more than 5 degrees; the message shows both angles
        // on failure.
        assertTrue(x0 + " -> " + x1, x1 < x0 - 5);
        Launch.run(300);
        // Unchanged 300 ms later shows the STOP took effect.
        assertEquals(x1, angles()[0]);
        // The test expects the tilt at 45, so a left drag leaves y alone.
        assertEquals(45, angles()[1]);
    }

    @Test
    public void theLandscapeRockerStopsNoSoonerThan200ms() {
        // The landscape controls are reached through the fragment's tag.
        VideoControlFragment control = (VideoControlFragment) a.getSupportFragmentManager().findFragmentByTag("fragment_video_control");
        int x0 = angles()[0];
        // A 10 ms flick: the STOP waits until the move has lasted 200 ms (about 6 degrees).
        Launch.touch(control.rockerView, MotionEvent.ACTION_DOWN, -50, 0);
        Launch.touch(control.rockerView, MotionEvent.ACTION_UP, -50, 0);
        Launch.run(500);
        int x1 = angles()[0];
        // At least 3 degrees within 500 ms shows the flick was not cut short.
        assertTrue(x0 + " -> " + x1, x1 <= x0 - 3);
        Launch.run(200);
        // After 200 ms more x must be still, so the STOP did come.
        assertEquals(x1, angles()[0]);
    }

    @Test
    public void draggingThePictureRightTurnsTheCameraRight() {
        VideoPlayerFragment player = (VideoPlayerFragment) a.getSupportFragmentManager().findFragmentByTag("fragment_player");
        Wait.until("a frame", () -> player.player != null && player.player.isPlaying());
        int x0 = angles()[0];
        // An 80 px drag to the right, from x 100 to 180, held for 600 ms; unlike the rocker,
        // moving right must raise x.
        Launch.touch(player.surfaceview, MotionEvent.ACTION_DOWN, 100, 100);
        Launch.touch(player.surfaceview, MotionEvent.ACTION_MOVE, 180, 100);
        Launch.run(600);
        Launch.touch(player.surfaceview, MotionEvent.ACTION_UP, 180, 100);
        Launch.run(300);
        int x1 = angles()[0];
        assertTrue(x0 + " -> " + x1, x1 > x0 + 5);
    }

    @Test
    public void screenshotShowsItsThumbnailWhichOpensTheGallery() {
        VideoPlayerFragment player = (VideoPlayerFragment) a.getSupportFragmentManager().findFragmentByTag("fragment_player");
        Wait.until("a frame", () -> player.player != null && player.player.isPlaying());
        // Frames run only as the clock moves, so the thumbnail's fade waits as it would on a phone.
        ShadowChoreographer.setPaused(true);
        Launch.view(a, "rl_screenshot").performClick();
        ImageView thumb = Launch.view(a, "capture_thumb");
        // Glide loads the saved picture into the thumbnail.
        Wait.until("thumbnail", () -> thumb.getVisibility() == View.VISIBLE && thumb.getDrawable() instanceof BitmapDrawable);
        thumb.performClick();
        // ButterKnife re-enables clicks on the next loop.
        Launch.run(50);
        Intent gallery = shadowOf(a).getNextStartedActivity();
        assertEquals(GalleryExplore.class.getName(), gallery.getComponent().getClassName());
        // The newest saved media file must have bytes.
        assertTrue(new File(VelravikApplication.medias.getFirst().getUri().getPath()).length() > 0);
        // The file holds the camera's live picture in its colour, not black.
        int p = BitmapFactory.decodeFile(VelravikApplication.medias.getFirst().getUri().getPath()).getPixel(0, 90);
        // The summed distance of the three channels from the reference colour must stay below 24:
        // 7 off in each gives 21 and passes, 10 off in each gives 30 and fails.
        assertTrue(Integer.toHexString(p), Math.abs(Color.red(p) - 0x2A) + Math.abs(Color.green(p) - 0x4D) + Math.abs(Color.blue(p) - 0x7A) < 24);
    }

    @Test
    public void theOwnersHistoryOpensTheCloudAndSdPage() {
        View history = Launch.view(a, "rl_history");
        assertEquals(View.VISIBLE, history.getVisibility());
        history.performClick();
        // Lets the posted click handling run so the started intent is recorded.
        Launch.run(50);
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(SpecialCloudAndSDActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(ID, page.getStringExtra("deviceId"));
        // The page gets the camera's records: unpaid, its cloud page says the service is not opened; back closes it.
        ActivityController<SpecialCloudAndSDActivity> c = Robolectric.buildActivity(SpecialCloudAndSDActivity.class, page).setup();
        ArrayList<View> shown = new ArrayList<>();
        Wait.until("cloud status", () -> {
            // findViewsWithText appends to the list on each poll, so any hit leaves it non-empty.
            c.get().getWindow().getDecorView().findViewsWithText(shown, c.get().getString(R.string.cloud_not_open), View.FIND_VIEWS_WITH_TEXT);
            return !shown.isEmpty();
        });
        c.get().onBackPressed();
        assertTrue(c.get().isFinishing());
        // This page is not in a field, so the test closes it itself.
        c.pause().stop().destroy();
    }

    @Test
    public void calibrationFromTheFunctionPaneBlocksTheRocker() {
        // Calibration is started from the function pane's third tip.
        Launch.view(a, "psp_tip3").performClick();
        Wait.until("calibrating", DeviceHelper::isCalibrating);
        int x0 = angles()[0];
        dragLeft(rocker, 300);
        // The drag must not move the camera while it calibrates.
        assertEquals(x0, angles()[0]);
        // The rocker answers with the calibrating toast instead.
        assertEquals(a.getString(R.string.setting_pan_tilt_calibrating_calibrating), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Sums the sizes of all .mp4 files under the folder, recursing into subfolders: a.mp4 of 100
     * bytes and sub/b.mp4 of 50 bytes give 150, a .jpg adds 0. A missing or unreadable folder
     * gives null from listFiles and counts as 0.
     */
    static long mp4Bytes(File dir) {
        long n = 0;
        File[] files = dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            n += file.isDirectory() ? mp4Bytes(file) : file.getName().endsWith(".mp4") ? file.length() : 0;
        }
        return n;
    }

    @Test
    public void recordButtonRecordsTheLiveStreamToAFile() {
        File files = a.getExternalFilesDir(null);
        // Files from earlier tests may already be there, so the test compares totals instead of
        // expecting a new file by name.
        long before = mp4Bytes(files);
        Launch.view(a, "rl_record").performClick();
        Wait.until("recording", () -> Launch.view(a, "ll_record_time").getVisibility() == View.VISIBLE);
        // The record button shows its selected state while recording.
        assertTrue(Launch.view(a, "rl_record").isSelected());
        // A recording of about two seconds.
        Launch.run(2100);
        Launch.view(a, "rl_record").performClick();
        Launch.run(50);
        Wait.until("record saved", () -> a.getString(R.string.recorde_success).equals(ShadowToast.getTextOfLatestToast()));
        // Growth in the .mp4 total shows the new recording was written.
        assertTrue(mp4Bytes(files) > before);
        assertFalse(Launch.view(a, "rl_record").isSelected());
    }

    @Test
    public void trafficShowsTheLiveStreamsDataRate() {
        VideoControlFragment control = (VideoControlFragment) a.getSupportFragmentManager().findFragmentByTag("fragment_video_control");
        // The text must be a number without leading zero followed by KB/s: "34KB/s" passes,
        // "0KB/s" and "012KB/s" do not.
        Wait.until("traffic", () -> control.trafficTv.getVisibility() == View.VISIBLE && control.trafficTv.getText().toString().matches("[1-9]\\d*KB/s"));
    }

    @Test
    public void cruiseOpensItsScreenAndFavouritesThePresetPanel() {
        // The buttons take one tap at a time: the next is taken once the main thread has run.
        Launch.view(a, "rl_cruise").performClick();
        Launch.run(50);
        assertEquals(TimingCruiseActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Launch.view(a, "favoritePositionMenu").performClick();
        Launch.run(50);
        assertEquals(View.VISIBLE, Launch.view(a, "special_psp_control_layout").getVisibility());
    }

    @Test
    public void favouritesShowAPositionSetOnTheCameraSinceTheScreenOpened() {
        // Preset 3, named Door, is set on the camera directly, after the screen has opened.
        Psp_PspInfo door = new Psp_PspInfo();
        door.setPsp_id(3);
        door.setPsp_name("Door");
        door.setIs_set(true);
        SetPSPRequest set = new SetPSPRequest();
        set.psp = door;
        set.setCh_no(1);
        Velravik.get().getDeviceSdk().command().presetPoint().setPSP(CmdUtils.createNvrDeviceInfo(ID), set).toBlocking().first();
        Launch.view(a, "favoritePositionMenu").performClick();
        RecyclerView list = Launch.view(a, "psp_recycler_view");
        // The point and the blank add slot after it.
        Wait.until("the new position listed", () -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void messagesOpenTheDevicesMessagesOverLiveAndBackCloses() {
        // The device's messages are fetched first to know the count and first entry the list must
        // show.
        List<PushMsg> msgs = MessageService.getService().getDevMsgList(1, ID, PushMsgType.ALL).toBlocking().first();
        Launch.view(a, "rl_msg").performClick();
        Launch.run(50);
        ListView list = Launch.view(a, "warning_msg_list");
        Wait.until("the messages listed", () -> list.getCount() == msgs.size() && !msgs.isEmpty());
        // The first row ends with the text WarningMessage makes for the first message.
        assertTrue(((String) list.getItemAtPosition(0)).endsWith(WarningMessage.getWarnMsgDesc(msgs.get(0))));
        a.onBackPressed();
        Launch.run(50);
        // Back removes the message list but leaves the live screen open.
        assertEquals(null, a.findViewById(R.id.warning_msg_list));
        assertTrue(!a.isFinishing());
    }

    /** Adds a favourite position from the add button or cell: its name is asked over the live picture. */
    void addFavourite(View add, String name) {
        add.performClick();
        Wait.until("name dialog", () -> ShadowDialog.getLatestDialog() instanceof PspAddDialog && ShadowDialog.getLatestDialog().isShowing());
        // The dialog shows a picture taken from the live stream.
        assertTrue(((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.img_psp_dialog)).getDrawable() != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_psp_name)).setText(name);
        ShadowDialog.getLatestDialog().findViewById(R.id.velravik_info_dialog_ok_btn).performClick();
    }

    /** The cell shows a loaded picture, not the default one of the resources. */
    static boolean pictureShown(RecyclerView list, int cell) {
        Drawable d = ((ImageView) list.getChildAt(cell).findViewById(R.id.img_psp_item)).getDrawable();
        // getCreatedFromResId is -1 for a drawable not made from a resource, so a loaded picture
        // passes and the default placeholder does not.
        return d != null && shadowOf(d).getCreatedFromResId() == -1;
    }

    @Test
    public void twoFavouritePositionsAddedOneAfterTheOtherEachShowTheirPicture() {
        Launch.view(a, "favoritePositionMenu").performClick();
        Launch.run(50);
        RecyclerView list = Launch.view(a, "psp_recycler_view");
        // The first add uses the add button; the second uses the add slot cell, which sits after
        // the saved point.
        addFavourite(Launch.view(a, "iv_add_psp"), "Door");
        // Once the cloud keeps its picture, its cell shows it; the blank add slot follows.
        Wait.until("the first position's picture", () -> list.getChildCount() == 2 && pictureShown(list, 0));
        // A preset's id is the second it was added in: the user's next add comes in a later second.
        long first = Long.parseLong(IotDeviceService.getService().getDeviceVisitPoint(ID).toBlocking().first().getVisitPoints().get(0).getPoint_id());
        // With a first id of 1000, this waits until the clock reads at least 1001000 ms, so the
        // next preset gets a different id.
        Wait.until("the next second", () -> System.currentTimeMillis() / 1000 > first);
        addFavourite(list.getChildAt(1), "Gate");
        // Three cells: both presets and the add slot.
        Wait.until("both pictures", () -> list.getChildCount() == 3 && pictureShown(list, 0) && pictureShown(list, 1));
        // The cloud must also hold exactly two visit points, so the second add did not overwrite
        // the first.
        assertEquals(2, IotDeviceService.getService().getDeviceVisitPoint(ID).toBlocking().first().getVisitPoints().size());
    }
}
