package com.zendanor.video.settings.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.VelravikApplication;

import com.huawei.smarthome.external.devicecontrol.SmarthomeManager2;
import com.velravik.sdk.device.bean.RecordPlan;
import com.velravik.sdk.device.service.Camera;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.message.FaceFuncStatus;
import com.velravik.sdk.platform.entity.v5.UserFaceInfo;
import com.velravik.sdk.platform.service.CloudPlatform;
import com.velravik.sdk.platform.service.PlatformDeviceService;
import com.zendanor.video.Calls;
import com.zendanor.video.preference.GlobalPrefs;
import com.zendanor.video.settings.hqfrs.HqFrsView;
import com.zendanor.video.settings.hqfrs.presenter.HQfrsPresenterImpl;
import com.zendanor.video.settings.pisition.presenter.PositionPreImpl;
import com.zendanor.video.settings.pisition.view.IPositionView;
import com.zendanor.video.settings.rename.RenameView;
import com.zendanor.video.settings.rename.presenter.RenamePresenterImpl;
import com.zendanor.video.settings.sd_manage.SdManageView;
import com.zendanor.video.settings.sd_manage.model.SdManageModelImpl;
import com.zendanor.video.settings.sd_manage.presenter.SdManagePresenterImpl;
import com.zendanor.video.settings.view.SettingView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.List;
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
        cloud.faces.clear();
    }

    @After
    public void tearDown() {
        cloud.devices.clear();
        cloud.devices.putAll(devices);
        cloud.faces.clear();
        cloud.dev(GD).faceStatus = FaceFuncStatus.OFF;
        PlatformDeviceService.getInstance().getDeviceList(0).toBlocking().first();
        Camera.resetAll();
    }

    @Test
    public void alarmPushIsSwitchedPerDevice() {
        SettingPresenterImpl p = new SettingPresenterImpl(calls.view(SettingView.class));
        p.setAlarm(GD, true);
        p.loadData(GD);
        assertEquals("onGetHasPush:true", calls.await("onGetHasPush"));
        p.setAlarm(GD, false);
        p.loadData(GD);
        assertEquals("onGetHasPush:false", calls.await("onGetHasPush"));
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

    @SuppressWarnings("unchecked")
    @Test
    public void sdRecordPlanIsLoadedAndModified() {
        SdManagePresenterImpl p = new SdManagePresenterImpl(new SdManageModelImpl(), calls.view(SdManageView.class));
        p.loadPlans(GD, 1);
        calls.await("onGetRecordPlans");
        RecordPlan old = ((List<RecordPlan>) calls.args.get("onGetRecordPlans")[0]).get(0);
        RecordPlan plan = new RecordPlan();
        plan.setRecord_no(old.getRecord_no());
        plan.setWeek(old.getWeek());
        plan.setStart_time("08:00:00");
        plan.setEnd_time("18:00:00");
        plan.setStatus_open(true);
        p.modifyPlan(GD, plan, 1);
        calls.await("onModifyPlanSucc");
        p.loadPlans(GD, 1);
        calls.await("onGetRecordPlans");
        List<RecordPlan> plans = (List<RecordPlan>) calls.args.get("onGetRecordPlans")[0];
        assertEquals(1, plans.size());
        assertEquals("08:00:00-18:00:00", plans.get(0).getStart_time() + "-" + plans.get(0).getEnd_time());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void faceRecognitionIsSwitchedAndFaceUsersListedByName() {
        HQfrsPresenterImpl p = new HQfrsPresenterImpl(calls.view(HqFrsView.class));
        p.setHqfrsStatus(GD, 1);
        assertEquals("showSetFaceStatus:open", calls.await("showSetFaceStatus"));
        p.getHQfrsStatus(GD);
        assertEquals("showHqfrsStatus:1", calls.await("showHqfrsStatus"));
        p.HQfrsAddFaceUsers(GD, "snap.jpg", "Zoe");
        calls.await("showAddFaceUserView");
        p.HQfrsAddFaceUsers(GD, "snap.jpg", "Ann");
        calls.await("showAddFaceUserView");
        p.getFaceUserList();
        calls.await("showFaceUserList");
        List<UserFaceInfo> list = (List<UserFaceInfo>) calls.args.get("showFaceUserList")[0];
        assertEquals("Ann", list.get(0).getUserFaceName());
        p.deleteFaceUser(list.get(0), 0);
        assertEquals("showDeleteView:0", calls.await("showDeleteView"));
        p.getFaceUserList();
        calls.await("showFaceUserList");
        list = (List<UserFaceInfo>) calls.args.get("showFaceUserList")[0];
        assertEquals(1, list.size());
        assertEquals("Zoe", list.get(0).getUserFaceName());
    }
}
