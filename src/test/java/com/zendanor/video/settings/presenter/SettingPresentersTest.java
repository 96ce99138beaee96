package com.zendanor.video.settings.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.VelravikApplication;

import com.huawei.smarthome.external.devicecontrol.SmarthomeManager2;
import com.velravik.sdk.device.service.Camera;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.service.CloudPlatform;
import com.velravik.sdk.platform.service.PlatformDeviceService;
import com.zendanor.video.Calls;
import com.zendanor.video.preference.GlobalPrefs;
import com.zendanor.video.settings.pisition.presenter.PositionPreImpl;
import com.zendanor.video.settings.pisition.view.IPositionView;
import com.zendanor.video.settings.rename.RenameView;
import com.zendanor.video.settings.rename.presenter.RenamePresenterImpl;
import com.zendanor.video.settings.view.SettingView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

/** The settings presenters that work through the cloud, the Huawei host or the camera's plans. */
@RunWith(RobolectricTestRunner.class)
public class SettingPresentersTest {
    static final String GD = "GD4K00000001", HQ = "HQ5S00000002";
    final Calls calls = new Calls();
    final CloudPlatform cloud = CloudPlatform.get();
    final Map<String, CloudPlatform.Dev> devices = new LinkedHashMap<>(cloud.devices);
    final SmarthomeManager2 host = SmarthomeManager2.getInstance(null);
    GlobalPrefs prefs;

    @Before
    public void setUp() {
        PlatformDeviceService.getInstance().getDeviceList(0).toBlocking().first();
        prefs = GlobalPrefs.getPreferences(VelravikApplication.mContext);
        prefs.putOpenAlarmDeviceId("");
    }

    @After
    public void tearDown() {
        cloud.devices.clear();
        cloud.devices.putAll(devices);
        PlatformDeviceService.getInstance().getDeviceList(0).toBlocking().first();
        Camera.resetAll();
    }

    @Test
    public void alarmIdsAreKeptAsACommaSeparatedList() {
        SettingPresenterImpl p = new SettingPresenterImpl(calls.view(SettingView.class));
        p.setAlarm(GD, true);
        p.setAlarm(HQ, true);
        assertEquals(GD + "," + HQ + ",", prefs.getOpenAlarmDeviceId());
        p.setAlarm(GD, false);
        assertEquals("," + HQ + ",", prefs.getOpenAlarmDeviceId());
        p.loadData(HQ);
        assertEquals("onGetHasPush:true", calls.await("onGetHasPush"));
    }

    @Test
    public void ownDeviceIsDeletedFromTheAccountAndTheHost() {
        VelravikApplication.get().huaweiDeviceId = "hw-" + HQ;
        new SettingPresenterImpl(calls.view(SettingView.class)).deleteDevice(HQ);
        calls.await("onDeviceDeleted");
        assertNull(DeviceCache.getInstance().getDevice(HQ));
        assertNull(cloud.getDevice(HQ));
        assertTrue(host.deletedDevices.contains("hw-" + HQ));
    }

    @Test
    public void renameGoesThroughTheHost() {
        new RenamePresenterImpl(calls.view(RenameView.class)).reName(GD, "Porch");
        assertEquals("onRenameSucc:Porch", calls.await("onRenameSucc"));
        assertEquals("Porch", host.names.get(GD));
    }

    @Test
    public void roomGoesThroughTheHost() {
        new PositionPreImpl(calls.view(IPositionView.class)).setPosition(GD, "Hall");
        assertEquals("onSetPositionSucc:Hall", calls.await("onSetPositionSucc"));
        assertEquals("Hall", host.rooms.get(GD));
    }

}
