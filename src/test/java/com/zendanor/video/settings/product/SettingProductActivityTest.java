/*
 * Tests the product info screen under Robolectric, plus one direct firmware check. setUp loads the
 * device list and sets the user name before any screen opens, and tearDown resets every camera
 * after each test. Each screen test launches SettingProductActivity through its own startActivity
 * helper and waits until the asynchronously filled rows have text. It then checks row text and
 * visibility. The helpers open, text, shown and loaded are shared by the screen tests.
 */
package com.zendanor.video.settings.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.VelravikApplication;

import com.fenravio.libijkplayer.Wait;
import com.garviza.video.plugin.R;
import com.garviza.video.plugin.ipcvideo.SpecialVideoActivity;
import com.velravik.sdk.device.service.Camera;
import com.velravik.sdk.platform.service.PlatformDeviceService;
import com.velravik.sdk.romupgrade.RomCheckEntity;
import com.velravik.sdk.romupgrade.RomUpgradeCheckService;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The product info screen, opened as the settings open it, against the stand-in cloud and camera. */
@RunWith(RobolectricTestRunner.class)
public class SettingProductActivityTest {
    final VelravikApplication app = VelravikApplication.get();

    @Before
    public void setUp() {
        // Blocks until the first device list arrives, so the devices the screens look up are known
        // before any test opens one.
        PlatformDeviceService.getInstance().getDeviceList(0).toBlocking().first();
        // The own device's owner row is expected to show this name.
        app.setUsername("Demo");
    }

    @After
    public void tearDown() {
        // Clears the state each camera holds, so a reload or connection in one test does not carry
        // into the next.
        Camera.resetAll();
    }

    Activity open(String deviceId) {
        // Started from the settings screen, an activity.
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        // startActivity does not launch anything under Robolectric; the shadow only records the
        // intent, which the next line takes back.
        SettingProductActivity.startActivity(settings, deviceId);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(deviceId, intent.getStringExtra(SettingProductActivity.KEY_DEVICE_ID));
        // Builds the screen from the recorded intent, so it gets exactly the extras the settings
        // path sets.
        return Robolectric.buildActivity(SettingProductActivity.class, intent).setup().get();
    }

    static String text(Activity a, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    void loaded(Activity a) {
        // These three rows are used as the sign that loading has finished; the remaining rows are
        // read once they are filled.
        Wait.until("rows", () -> !text(a, R.id.tv_ipaddress).isEmpty() && !text(a, R.id.tv_firmware_version).isEmpty()
                && !text(a, R.id.velravik_setting_iot_product_product_type).isEmpty());
    }

    @Test
    public void aFirmwareCheckOfSeveralDevicesAnswersEachInItsPlace() {
        // Ids are asked in order, and the result list keeps that order: index 0 is the unknown id,
        // index 1 the known camera.
        List<RomCheckEntity> list = RomUpgradeCheckService.getService()
                .getRomCheck(1, Arrays.asList("XX0000000009", "GD4K00000001"), false).toBlocking().first().getRomCheckResult();
        assertEquals(2, list.size());
        // An unknown id keeps its slot with null rather than being dropped, so indices stay
        // aligned with the request.
        assertNull(list.get(0));
        assertEquals("1.0.0.230", list.get(1).deviceRomCurVer);
    }

    @Test
    public void ownDeviceShowsItsRows() {
        // The MAC and SDK version are what the host handed the launcher when it opened the plug-in.
        Robolectric.buildActivity(SpecialVideoActivity.class, new Intent(app, SpecialVideoActivity.class).putExtra("deviceId", "GD4K00000001")
                .putExtra("mac", "02:00:00:00:00:01").putExtra("sdkVersion", "5.2.0")).setup();
        Activity a = open("GD4K00000001");
        loaded(a);
        assertEquals("Demo", text(a, R.id.velravik_setting_iot_product_owner_tv));
        assertEquals("GD4K00000001", text(a, R.id.velravik_setting_iot_product_deviceid));
        assertEquals("SN-GD4K-0001", text(a, R.id.velravik_setting_iot_product_sn));
        assertEquals("Zendanor", text(a, R.id.velravik_setting_iot_product_producer));
        assertEquals("GD-4K", text(a, R.id.velravik_setting_iot_product_product_type));
        assertEquals("Version 1.0.0.230", text(a, R.id.tv_firmware_version));
        assertEquals("02:00:00:00:00:01", text(a, R.id.tv_macaddress));
        assertEquals("5.2.0", text(a, R.id.tv_sdk_version));
        // Firmware from 1.0.0.212 on hides the IP row.
        assertEquals(View.GONE, a.findViewById(R.id.ip_rl).getVisibility());
    }

    @Test
    public void olderFirmwareShowsTheIpAndASharedDeviceItsOwner() {
        Activity older = open("HQ5S00000002");
        loaded(older);
        assertTrue(shown(older, R.id.ip_rl));
        assertTrue(text(older, R.id.tv_ipaddress).startsWith("192.168.1."));
        // This screen is read straight after setup, without waiting, since only its owner row is
        // checked.
        assertEquals("Friend", text(open("HQ5C00000003"), R.id.velravik_setting_iot_product_owner_tv));
    }

    @Test
    public void eachRowReloads() {
        Activity a = open("HQ5S00000002");
        loaded(a);
        // Each row lists its reload button, its progress indicator and its value view, in that
        // order.
        int[][] rows = {
                {R.id.product_producer_reload, R.id.product_producer_progress, R.id.velravik_setting_iot_product_producer},
                {R.id.product_type_reload, R.id.product_type_progress, R.id.velravik_setting_iot_product_product_type},
                {R.id.firmware_reload, R.id.firmware_version_progress, R.id.tv_firmware_version},
                {R.id.ipaddress_reload, R.id.ip_progress, R.id.tv_ipaddress}};
        for (int[] row : rows) {
            a.findViewById(row[0]).performClick();
            // The progress indicator must show at once on click, before the reload answers.
            assertTrue(shown(a, row[1]));
            // The label names the row's value view, so a timeout points at the row that never
            // finished.
            Wait.until("row " + a.getResources().getResourceEntryName(row[2]), () -> shown(a, row[2]) && !shown(a, row[1]));
        }
    }
}
