/*
 * Opens the screens that the settings screen's rows start, and checks flip and quality, motion
 * tracking, face recognition, reload after failures and the LED help dialog. Each screen is built
 * by starting the settings activity from a plain activity, tapping a row and building whatever
 * activity that tap started. The fields snapshot the cloud's device and face maps and the device's
 * online type when the test instance is created. tearDown restores them, clears the AI agreement
 * and face status and resets Camera, so every test starts from the same cloud and camera state.
 */
package com.garviza.video.plugin.c314.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import app.VelravikApplication;

import com.fenravio.libijkplayer.Wait;
import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.aiprotocal.AIprotocolActivity;
import com.velravik.sdk.device.constant.FlipType;
import com.velravik.sdk.device.constant.MotionTrackStatus;
import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.service.Camera;
import com.velravik.sdk.device.service.request.GetFlipRequest;
import com.velravik.sdk.device.service.request.GetMotionTrackStatusRequest;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.message.FaceFuncStatus;
import com.velravik.sdk.platform.service.CloudPlatform;
import com.velravik.sdk.platform.service.PlatformDeviceService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

/** The screens that the settings screen opens, reached through its rows, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PictureAndAiScreensTest {
    static final String GD = "GD4K00000001";
    final CloudPlatform cloud = CloudPlatform.get();
    /**
     * JUnit builds a new instance for each test, so this copy is taken before the test changes
     * cloud.devices and is what tearDown and the reload test put back.
     */
    final Map<String, CloudPlatform.Dev> devices = new LinkedHashMap<>(cloud.devices);
    final Map<String, String> faces = new LinkedHashMap<>(cloud.faces);
    /**
     * Kept so tearDown, and the unreachable-camera test partway through, can bring the device back
     * online.
     */
    final OnlineType online = cloud.getDevice(GD).getOnlineType();

    @Before
    public void setUp() {
        PlatformDeviceService.getInstance().getDeviceList(0).toBlocking().first();
        // Makes GD the application's current device for the screens that read it from there rather
        // than from their intent.
        VelravikApplication.get().setDeviceId(GD);
    }

    @After
    public void tearDown() {
        // Letting work already posted to the main looper run first keeps late callbacks from
        // firing after the cloud state below has been restored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        cloud.devices.clear();
        cloud.devices.putAll(devices);
        cloud.faces.clear();
        cloud.faces.putAll(faces);
        cloud.aiAgreement = false;
        cloud.getDevice(GD).setOnlineType(online);
        cloud.dev(GD).faceStatus = FaceFuncStatus.OFF;
        Camera.resetAll();
    }

    /** Opens the settings screen, taps the row and opens the screen it starts. */
    static Activity openFromRow(int row) {
        // A started plain activity acts as the caller, because start needs an Activity and its
        // shadow records the intent that start sends.
        Activity live = Robolectric.buildActivity(Activity.class).setup().get();
        SettingForGDActivity.start(live, GD);
        // Building from the recorded intent gives the settings screen the extras that start put
        // into it.
        SettingForGDActivity settings = Robolectric.buildActivity(SettingForGDActivity.class,
                shadowOf(live).getNextStartedActivity()).setup().get();
        SettingForGDActivityTest.tap(settings.findViewById(row));
        Intent next = shadowOf(settings).getNextStartedActivity();
        // SettingScreensTest.classOf chooses the activity class to build from the intent, so the
        // helper returns whichever screen the row opens.
        return (Activity) Robolectric.buildActivity(SettingScreensTest.classOf(next), next).setup().get();
    }

    /** Picks the item with that text in the open single-choice dialog and confirms it. */
    static void choose(String item) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((View) SettingForGDActivityTest.withText(dialog.getWindow().getDecorView(), item).getParent()).performClick();
        dialog.findViewById(R.id.dialog_tv_positive).performClick();
    }

    static FlipType flip() {
        // Reads the flip for channel 1 directly through the SDK command, so the assertions check
        // what reached the camera, not what the screen shows.
        GetFlipRequest q = new GetFlipRequest();
        q.setCh_no(1);
        return SdkManager.get().command().getFlip(DeviceCache.getInstance().getDevice(GD).getCmdDeviceInfo(), q).toBlocking().first().getFlip_type();
    }

    static MotionTrackStatus track() {
        GetMotionTrackStatusRequest q = new GetMotionTrackStatusRequest();
        q.setCh_no(1);
        return SdkManager.get().command().getMotionTrackStatus(DeviceCache.getInstance().getDevice(GD).getCmdDeviceInfo(), q).toBlocking().first().getMotionTrackStatus();
    }

    @Test
    public void flipAndQualityAreSetAndReadBack() {
        Activity a = openFromRow(R.id.Picture_night_volume);
        // The screen first shows the camera's current values, Upright and Quality 38, which must
        // load before any change is made.
        Wait.until("flip shown", () -> "Upright".equals(SettingScreensTest.text(a, R.id.tv_flip_value)));
        Wait.until("quality shown", () -> "Quality 38".equals(SettingScreensTest.text(a, R.id.tv_quality_value)));

        a.findViewById(R.id.flip_rl).performClick();
        choose("Turned 180°");
        Wait.until("flip read back", () -> "Turned 180°".equals(SettingScreensTest.text(a, R.id.tv_flip_value)));
        assertEquals(FlipType.TURN180, flip());

        // Cancel sends nothing.
        a.findViewById(R.id.flip_rl).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((View) SettingForGDActivityTest.withText(dialog.getWindow().getDecorView(), "Mirrored").getParent()).performClick();
        dialog.findViewById(R.id.dialog_tv_negative).performClick();
        // Idling 300 ms gives any stray send time to reach the camera before the flip is checked
        // as still TURN180.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(FlipType.TURN180, flip());

        a.findViewById(R.id.quality_rl).performClick();
        choose("Standard");
        Wait.until("quality set", () -> "Standard".equals(SettingScreensTest.text(a, R.id.tv_quality_value)));
        // Read again by a new screen: the quality is kept per device.
        Activity again = openFromRow(R.id.Picture_night_volume);
        Wait.until("quality read back", () -> "Standard".equals(SettingScreensTest.text(again, R.id.tv_quality_value)));
    }

    @Test
    public void motionTrackingIsSwitchedOnAndOff() {
        // With the agreement already accepted in the cloud, the protocol screen is expected to
        // finish by itself and start the guard settings screen.
        cloud.aiAgreement = true;
        Activity protocol = openFromRow(R.id.setting_ai_rl);
        assertTrue(protocol instanceof AIprotocolActivity);
        Wait.until("agreement checked", protocol::isFinishing);
        Intent next = shadowOf(protocol).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(SettingScreensTest.classOf(next), next).setup().get();
        assertTrue(a instanceof HouseGuardSettingActivity);
        Switch track = a.findViewById(R.id.motion_track_switch);
        Wait.until("tracking shown", () -> track.getVisibility() == View.VISIBLE);
        // The switch starts unchecked; each click toggles it, and track() confirms the camera
        // received OPEN and then CLOSE.
        assertFalse(track.isChecked());
        track.performClick();
        Wait.until("tracking on", () -> track.getVisibility() == View.VISIBLE && track.isChecked());
        assertEquals(MotionTrackStatus.OPEN, track());
        track.performClick();
        Wait.until("tracking off", () -> track.getVisibility() == View.VISIBLE && !track.isChecked());
        assertEquals(MotionTrackStatus.CLOSE, track());
    }

    @Test
    public void faceRecognitionListsTheAccountsFaces() {
        // Replacing the faces with two entries lets the grid count be exactly 2; Leo is at
        // position 0 although Mia was inserted first.
        cloud.faces.clear();
        cloud.faces.put("face-a", "Mia");
        cloud.faces.put("face-b", "Leo");
        Activity a = Robolectric.buildActivity(HouseGuardSettingActivity.class,
                new Intent().putExtra("device_id", GD)).setup().get();
        GridView grid = a.findViewById(R.id.face_user_grid);
        Wait.until("faces listed", () -> grid.getAdapter().getCount() == 2);
        assertEquals("Leo", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_faceuser_name)).getText().toString());
        ImageView picture = grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_face);
        // The face picture arrives after the adapter has its data, so the test waits for a
        // drawable.
        Wait.until("the face's picture", () -> picture.getDrawable() != null);
        Switch face = a.findViewById(R.id.face_status_switch);
        Wait.until("face status", () -> face.getVisibility() == View.VISIBLE);
        face.performClick();
        // tearDown resets the face status to OFF, so this click is seen to turn recognition ON in
        // the cloud.
        Wait.until("recognition on", () -> cloud.dev(GD).faceStatus == FaceFuncStatus.ON);
    }

    @Test
    public void aDeviceGoneFromTheCloudOffersAReload() {
        cloud.devices.remove(GD);
        Activity a = Robolectric.buildActivity(HouseGuardSettingActivity.class,
                new Intent().putExtra("device_id", GD)).setup().get();
        Wait.until("reload offered", () -> a.findViewById(R.id.face_status_reload).getVisibility() == View.VISIBLE);
        // With GD removed, loading fails with a toast naming the device, here "device not found:
        // GD4K00000001", and the reload button appears.
        assertEquals("device not found: " + GD, ShadowToast.getTextOfLatestToast());
        // The reload only succeeds because the saved devices are put back before the click.
        cloud.devices.putAll(devices);
        a.findViewById(R.id.face_status_reload).performClick();
        Wait.until("status shown", () -> a.findViewById(R.id.face_status_switch).getVisibility() == View.VISIBLE);
    }

    @Test
    public void anUnreachableCameraShowsTheFailureAndOffersAReload() {
        Activity picture = openFromRow(R.id.Picture_night_volume);
        // The device goes offline only after the picture screen has loaded, so the failure comes
        // from the flip set and shows the set_flip_fail toast.
        cloud.getDevice(GD).setOnlineType(OnlineType.OFFLINE);
        picture.findViewById(R.id.flip_rl).performClick();
        choose("Mirrored");
        Wait.until("flip failure", () -> picture.getString(R.string.set_flip_fail).equals(ShadowToast.getTextOfLatestToast()));

        Activity a = Robolectric.buildActivity(HouseGuardSettingActivity.class,
                new Intent().putExtra("device_id", GD)).setup().get();
        Wait.until("reload offered", () -> a.findViewById(R.id.motion_track_reload).getVisibility() == View.VISIBLE);
        // Online again before reloading, and the flip still reads UPRIGHT, showing the Mirrored
        // choice never reached the camera.
        cloud.getDevice(GD).setOnlineType(online);
        a.findViewById(R.id.motion_track_reload).performClick();
        Wait.until("tracking shown", () -> a.findViewById(R.id.motion_track_switch).getVisibility() == View.VISIBLE);
        assertEquals(FlipType.UPRIGHT, flip());
    }

    @Test
    public void ledHelpShowsItsPictureUntilOk() {
        Activity live = Robolectric.buildActivity(Activity.class).setup().get();
        SettingForGDActivity.start(live, GD);
        SettingForGDActivity settings = Robolectric.buildActivity(SettingForGDActivity.class,
                shadowOf(live).getNextStartedActivity()).setup().get();
        // The row is tapped through the same helper the settings screen's own tests use.
        SettingForGDActivityTest.tap(settings.findViewById(R.id.led_guide_help));
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        assertTrue(help.findViewById(R.id.led_guide_image).getVisibility() == View.VISIBLE);
        help.findViewById(R.id.velravik_info_dialog_ok_btn).performClick();
        assertFalse(help.isShowing());
    }
}
