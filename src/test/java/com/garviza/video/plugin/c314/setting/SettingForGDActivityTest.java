/*
 * Drives the settings activity for one device id through Robolectric and checks what its taps
 * change in the camera command layer, the cloud platform's device map and the host manager. Each
 * test reloads the device list and fills in the application's device fields. It then opens the
 * screen from the intent that start() fires. The fields copy the cloud's device map and the
 * device's online type when the test instance is built, before setUp runs. tearDown uses those
 * copies to put things back, and it also empties and refills the device cache and undoes host
 * names, deletions, calibration and camera state, so every test starts from the same data.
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.VelravikApplication;

import com.fenravio.libijkplayer.Wait;
import com.garviza.video.plugin.R;
import com.huawei.smarthome.external.devicecontrol.SmarthomeManager2;
import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.service.Camera;
import com.velravik.sdk.device.service.request.GetDevStatusRequest;
import com.velravik.sdk.device.service.request.GetLedStatusRequest;
import com.velravik.sdk.device.service.request.SetDevStatusRequest;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.service.CloudPlatform;
import com.velravik.sdk.platform.service.PlatformDeviceService;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.zendanor.video.preference.GlobalPrefs;
import com.zendanor.video.settings.presenter.SettingPresenterImpl;
import com.zendanor.video.settings.product.SettingProductActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

/** The settings screen, opened with the intent the live screen builds, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SettingForGDActivityTest {
    /**
     * Device id that most tests here open; setUp, tearDown and the led() and status() helpers all
     * look it up by this value.
     */
    static final String GD = "GD4K00000001";
    final CloudPlatform cloud = CloudPlatform.get();
    /**
     * Copy of the cloud's devices taken at construction; tearDown refills cloud.devices from it.
     * The LinkedHashMap keeps the insertion order.
     */
    final Map<String, CloudPlatform.Dev> devices = new LinkedHashMap<>(cloud.devices);
    final SmarthomeManager2 host = SmarthomeManager2.getInstance(null);
    final VelravikApplication app = VelravikApplication.get();
    /**
     * Captured before any test runs, because tests can change the device's online type; tearDown
     * sets it back.
     */
    final OnlineType online = cloud.getDevice(GD).getOnlineType();

    @Before
    public void setUp() {
        // Loads the device list synchronously so the device cache holds GD before the application
        // fields are set and the screen or helpers read it.
        PlatformDeviceService.getInstance().getDeviceList(0).toBlocking().first();
        // What the launcher took over from the host.
        app.setDeviceId(GD);
        app.huaweiDeviceId = GD;
        app.setDeviceName("Living room camera");
        app.setDeviceRoomName("Living room");
    }

    @After
    public void tearDown() {
        // Runs the frames and posts left (ButterKnife's click re-enable, pending layouts) before the looper resets.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Clearing and then refilling the existing map brings back devices an unbind removed and
        // drops any that a test added.
        cloud.devices.clear();
        cloud.devices.putAll(devices);
        cloud.getDevice(GD).setOnlineType(online);
        DeviceCache.getInstance().getAllDevices().forEach(d -> DeviceCache.getInstance().removeDevice(d.getDeviceId())); // back in the cloud's order
        // Reloads only after the cache has been emptied, so the cache is rebuilt from the restored
        // cloud map and GD is present even after unbind removed it.
        PlatformDeviceService.getInstance().getDeviceList(0).toBlocking().first();
        host.names.remove(GD);
        host.deletedDevices.remove(GD);
        DeviceHelper.setCalibrating(false);
        Camera.resetAll();
    }

    /**
     * Opens the screen by the same route as the live screen: start() fires an intent from a
     * throwaway activity, the test reads that intent back off the activity's shadow, and then uses
     * it to set up the real screen. This way the extras that start() puts in are part of what is
     * tested.
     */
    SettingForGDActivity open() {
        Activity live = Robolectric.buildActivity(Activity.class).setup().get();
        SettingForGDActivity.start(live, GD);
        Intent intent = shadowOf(live).getNextStartedActivity();
        return Robolectric.buildActivity(SettingForGDActivity.class, intent).setup().get();
    }

    /**
     * Reads channel 1's LED status directly from the camera's command layer, bypassing the screen,
     * so the test sees what a tap actually sent; the test waits for 0 after switching the LED off.
     */
    static int led() {
        GetLedStatusRequest q = new GetLedStatusRequest();
        q.setCh_no(1);
        return SdkManager.get().command().getLedStatus(DeviceCache.getInstance().getDevice(GD).getCmdDeviceInfo(), q).toBlocking().first().getStatus();
    }

    /**
     * Device status as the camera reports it; the test takes 1 to mean asleep after the camera
     * toggle and sends 0 to wake it.
     */
    static int status() {
        return SdkManager.get().command().getDevStatus(DeviceCache.getInstance().getDevice(GD).getCmdDeviceInfo(), new GetDevStatusRequest()).toBlocking().first().getStatus();
    }

    /**
     * Used for every click on the settings screen itself; the buttons in its dialogs are clicked
     * directly instead.
     */
    static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        v.performClick();
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly. It returns v
     * itself when v matches, otherwise it searches the children of a ViewGroup in order, and it
     * returns null when nothing matches. A view that is not a ViewGroup fails the loop test at
     * once and falls through to null.
     */
    static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void turningTheAlarmOffForACameraNotInTheListKeepsTheOthers() {
        GlobalPrefs prefs = GlobalPrefs.getPreferences(app);
        // Starts from an empty alarm list, so the expected string depends only on the three calls
        // below.
        prefs.putOpenAlarmDeviceId("");
        SettingPresenterImpl settings = new SettingPresenterImpl(null);
        settings.setAlarm("HQ5S00000002", true);
        settings.setAlarm(GD, false);
        settings.setAlarm(GD, true);
        // Trace: turning HQ on gives "HQ5S00000002,"; turning GD off while GD is absent leaves
        // that unchanged; turning GD on appends "GD4K00000001,". Every id carries its own trailing
        // comma.
        assertEquals("HQ5S00000002,GD4K00000001,", prefs.getOpenAlarmDeviceId());
    }

    @Test
    public void labelsSwitchesRenameCalibrationAndRows() {
        SettingForGDActivity a = open();
        assertEquals("Living room camera", ((TextView) a.findViewById(R.id.tv_name_value)).getText().toString());
        assertEquals("Living room", ((TextView) a.findViewById(R.id.tv_position_value)).getText().toString());

        // Waits until the switch shows the LED state read from the camera as on, so the tap turns
        // the LED off instead of racing that first read.
        Wait.until("LED state", () -> a.ledbtn.isChecked());
        tap(a.ledbtn);
        Wait.until("LED off on the camera", () -> led() == 0);

        // The toggle becoming visible and calibration becoming enabled are both taken as signs
        // that the device state has loaded.
        Wait.until("camera state", () -> a.deviceCaremaToggle.getVisibility() == View.VISIBLE && a.automaticCalibration.isEnabled());
        tap(a.deviceCaremaToggle);
        Wait.until("camera asleep", () -> status() == 1);
        SetDevStatusRequest wake = new SetDevStatusRequest();
        wake.setStatus(0);
        // Wakes the camera through the command layer instead of the toggle, so the steps that
        // follow run with the camera awake.
        SdkManager.get().command().setDevStatus(DeviceCache.getInstance().getDevice(GD).getCmdDeviceInfo(), wake).toBlocking().first();

        tap(a.findViewById(R.id.name_rl));
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.et_name)).setText("Porch camera");
        edit.findViewById(R.id.velravik_info_dialog_ok_btn).performClick();
        Wait.until("name at the host", () -> "Porch camera".equals(host.names.get(GD)));
        // A rename updates the application's stored name as well as the host's.
        assertEquals("Porch camera", app.getDeviceName());

        tap(a.findViewById(R.id.velravik_setting_automatic_calibration_rl));
        // The calibration row disables itself at once on the tap; the calibrating flag turns true
        // only afterwards, which is why it is awaited.
        assertFalse(a.automaticCalibration.isEnabled());
        Wait.until("calibrating", () -> a.calibrating);
        a.onBackPressed();
        // While calibration runs, pressing back leaves the activity open.
        assertFalse(a.isFinishing());

        tap(a.findViewById(R.id.dev_info_rl));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SettingProductActivity.class.getName(), next.getComponent().getClassName());
        // The product-info row passes the device id under SettingProductActivity's own key.
        assertEquals(GD, next.getStringExtra(SettingProductActivity.KEY_DEVICE_ID));
    }

    @Test
    public void offlineSharedDeviceKeepsItsRowsShut() {
        Activity live = Robolectric.buildActivity(Activity.class).setup().get();
        SettingForGDActivity.start(live, "HQ5C00000003");
        SettingForGDActivity a = Robolectric.buildActivity(SettingForGDActivity.class, shadowOf(live).getNextStartedActivity()).setup().get();
        // Checks this device's screen: its LED row is disabled and its unbind row is hidden.
        assertFalse(a.ledRl.isEnabled());
        assertEquals(View.GONE, a.findViewById(R.id.cancel_bind_rl).getVisibility());
        int shown = ShadowDialog.getShownDialogs().size();
        tap(a.findViewById(R.id.name_rl));
        // Comparing the count of shown dialogs before and after the tap proves that the rename row
        // opened no dialog.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void unbindRemovesTheDeviceAndCloses() {
        SettingForGDActivity a = open();
        tap(a.findViewById(R.id.cancel_bind_rl));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog's delete button is found by its string resource text, searching the
        // dialog window's whole view tree.
        withText(confirm.getWindow().getDecorView(), a.getString(R.string.delete)).performClick();
        Wait.until("closed", a::isFinishing);
        assertTrue(host.deletedDevices.contains(GD));
        // The device is gone from both the cloud platform and the local cache; tearDown restores
        // both.
        assertEquals(null, cloud.getDevice(GD));
        assertEquals(null, DeviceCache.getInstance().getDevice(GD));
    }
}
