package com.garviza.video.plugin.c314;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import com.fenravio.libijkplayer.CmdUtils;
import com.garviza.video.plugin.c314.psp.presenter.PspPresenterImpl;
import com.garviza.video.plugin.c314.psp.view.IPspView;
import com.garviza.video.plugin.c314.setting.cruise.model.CruiseConfModel;
import com.garviza.video.plugin.c314.setting.cruise.presenter.CruiseConfPresenterImpl;
import com.garviza.video.plugin.c314.setting.cruise.view.GetCruiseView;
import com.garviza.video.plugin.c314.setting.cruise.widget.CruiseSelectTimeDialog;
import com.garviza.video.plugin.c314.setting.sd_manage.widget.SdPlanRepeatCustomDialog;
import com.garviza.video.plugin.R;
import com.huawei.smarthome.external.devicecontrol.SmarthomeManager2;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.bean.Psp_PspInfo;
import com.velravik.sdk.device.constant.Weekday;
import com.velravik.sdk.device.service.Camera;
import com.velravik.sdk.device.service.request.GetDevDirectionRequest;
import com.velravik.sdk.device.service.request.SetDevStatusRequest;
import com.velravik.sdk.device.service.response.GetDevDirectionResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.service.CloudPlatform;
import com.velravik.sdk.platform.service.PlatformDeviceService;
import com.velravik.video.player.edition1.ir.presenter.DanaIrPresenter;
import com.velravik.video.player.edition1.ir.presenter.IRPresenterImpl;
import com.velravik.video.player.edition1.ir.view.IRView;
import com.velravik.video.player.edition1.presenter.PanoramaPresenter;
import com.velravik.video.player.edition1.view.IPanoramaView;
import com.zendanor.video.Calls;
import com.fenravio.libijkplayer.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Presets (J6), cruise and SD-plan dialogs (J13), panorama (J17) and IR remotes (J18) against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ControlPresentersTest {
    static final String ID = "GD4K00000001";
    final Calls calls = new Calls();
    final Map<String, CloudPlatform.Dev> devices = new LinkedHashMap<>(CloudPlatform.get().devices);
    Device device;

    @Before
    public void setUp() {
        PlatformDeviceService.getInstance().getDeviceList(0).toBlocking().first();
        device = DeviceCache.getInstance().getDevice(ID);
    }

    @After
    public void tearDown() {
        CloudPlatform.get().devices.clear();
        CloudPlatform.get().devices.putAll(devices);
        CloudPlatform.get().dev(ID).visitPoints.clear();
        SmarthomeManager2.getInstance(null).irControllers.clear();
        Camera.resetAll();
    }

    int[] angles() {
        GetDevDirectionRequest q = new GetDevDirectionRequest();
        q.setCh_no(1);
        GetDevDirectionResponse r = Velravik.get().getDeviceSdk().command().getDevDirection(device.getCmdDeviceInfo(), q).toBlocking().first();
        return new int[]{r.getAngle_x(), r.getAngle_y()};
    }

    static Psp_PspInfo psp(int id, String name, boolean set) {
        Psp_PspInfo p = new Psp_PspInfo();
        p.setPsp_id(id);
        p.setPsp_name(name);
        p.setIs_set(set);
        return p;
    }

    @SuppressWarnings("unchecked")
    List<Psp_PspInfo> list(PspPresenterImpl p) {
        p.obtainPsPPoint(device, 1);
        calls.await("onGetPspPoint");
        return (List<Psp_PspInfo>) calls.args.get("onGetPspPoint")[0];
    }

    @Test
    public void presetsAreAddedRenamedCalledAndDeleted() throws Exception {
        PspPresenterImpl p = new PspPresenterImpl(calls.view(IPspView.class));
        assertTrue(list(p).isEmpty());
        File snap = new File(RuntimeEnvironment.getApplication().getCacheDir(), "psp.jpg");
        try (FileOutputStream out = new FileOutputStream(snap)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        int[] here = angles();
        p.setPspPoint(device, 1, psp(7, "Door", true), false, false, false, snap.getPath());
        calls.await("onSetPspSuccess");
        Wait.until("visit point", () -> CloudPlatform.get().dev(ID).visitPoints.size() == 1);
        assertEquals("Door", list(p).get(0).getPsp_name());

        p.setPspPoint(device, 1, psp(7, "Gate", true), false, false, true, null);
        calls.await("onSetPspSuccess");
        assertEquals("Gate", list(p).get(0).getPsp_name());

        new PanoramaPresenter(calls.view(IPanoramaView.class)).ptzControl(device, 100, 30);
        Wait.until("moved away", () -> angles()[0] == 85);
        p.callPsp(device, 1, 7);
        Wait.until("back at the preset", () -> Arrays.equals(here, angles()));

        p.setPspPoint(device, 1, psp(7, "Gate", false), true, false, false, null);
        calls.await("onSetPspSuccess");
        assertTrue(list(p).isEmpty());
        Wait.until("visit point gone", () -> CloudPlatform.get().dev(ID).visitPoints.isEmpty());
    }

    @Test
    public void cruiseConfIsStoredOnTheCamera() {
        CruiseConfPresenterImpl p = new CruiseConfPresenterImpl(calls.view(GetCruiseView.class));
        CruiseConfModel m = new CruiseConfModel();
        m.setChannelNo(1);
        m.setCruiseMode(1);
        m.setHasStayDuration(true);
        m.setStayDuration(30);
        m.setHas_status(true);
        m.setStatus(1);
        p.setCruiseConf(ID, m);
        calls.await("setCurseConfSuccess");
        p.getCruiseConf(ID, 1);
        calls.await("getCruiseConfSuccess");
        CruiseConfModel got = (CruiseConfModel) calls.args.get("getCruiseConfSuccess")[0];
        assertEquals(1, got.getCruiseMode());
        assertEquals(1, got.getStatus());
    }

    @Test
    public void timeDialogsReturnTheChosenValuesAndRefuseAnEmptyInterval() {
        Activity a = Robolectric.setupActivity(Activity.class);
        int[] chosen = new int[2];
        CruiseSelectTimeDialog gap = CruiseSelectTimeDialog.create(a, null).setOnDialogCallback((h, m) -> {
            chosen[0] = h;
            chosen[1] = m;
        });
        gap.show();
        assertFalse(gap.findViewById(R.id.velravik_setting_cruise_popup_ok).isClickable());
        gap.setDefaultSelect(24, 20);
        assertFalse(gap.findViewById(R.id.velravik_setting_cruise_popup_ok).isClickable());
        gap.setDefaultSelect(5, 40);
        gap.findViewById(R.id.velravik_setting_cruise_popup_ok).performClick();
        assertEquals("5:40", chosen[0] + ":" + chosen[1]);
        assertFalse(gap.isShowing());

        Object[] week = new Object[1];
        SdPlanRepeatCustomDialog days = SdPlanRepeatCustomDialog.create(a, null).setOnDialogCallback((msg, bean) -> week[0] = bean.getWeek());
        days.show();
        days.findViewById(R.id.velravik_setting_sd_plan_custom_wednesday).performClick();
        days.findViewById(R.id.velravik_setting_sd_plan_custom_monday).performClick();
        days.findViewById(R.id.velravik_setting_sd_plan_custom_sunday).performClick();
        days.findViewById(R.id.velravik_setting_sd_plan_custom_sunday).performClick();
        days.findViewById(R.id.velravik_setting_popup_ok).performClick();
        assertEquals(Arrays.asList(Weekday.Monday, Weekday.Wednesday), week[0]);
    }

    @Test
    public void panoramaReadsTheDirectionAndReportsADrawThatTheCameraRefuses() {
        PanoramaPresenter p = new PanoramaPresenter(calls.view(IPanoramaView.class));
        p.getDevDirection(device);
        assertEquals("onDirection:180,45", calls.await("onDirection"));
        SetDevStatusRequest sleep = new SetDevStatusRequest();
        sleep.setCh_no(1);
        sleep.setStatus(1);
        Velravik.get().getDeviceSdk().command().setDevStatus(device.getCmdDeviceInfo(), sleep).toBlocking().first();
        p.drawPanorama(device);
        calls.await("onPanoramaFailure");
        Bitmap in = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        Bitmap out = p.blur(in);
        assertEquals(16, out.getWidth());
        assertTrue(in.isRecycled());
    }

    @Test
    public void irRemotesAreAddedRenamedListedAndDeletedOnTheCloudAndTheHost() throws Exception {
        IRPresenterImpl p = new IRPresenterImpl(calls.view(IRView.class));
        p.addInfraredSubDevice(1, ID, "TV", ProductType.INFRARED_TV, "codes");
        String added = calls.await("onAddIRDev");
        String sub = added.substring("onAddIRDev:".length(), added.indexOf(','));
        assertEquals("TV", SmarthomeManager2.getInstance(null).irControllers.get(sub));
        p.editInfraredDeviceName(2, ID, sub, "Telly");
        calls.await("onEditIRDevName");
        p.getInfraredSubDevicesList(3, ID);
        calls.await("onGetInfraredSubDevicesList");
        List<?> subs = (List<?>) calls.args.get("onGetInfraredSubDevicesList")[0];
        assertEquals("Telly", ((Device) subs.get(0)).getAlias());
        p.deleteIRdevice(4, ID, sub, true);
        assertEquals("onDeleteIRdev:true", calls.await("onDeleteIRdev"));
        assertTrue(SmarthomeManager2.getInstance(null).irControllers.isEmpty());

        java.lang.reflect.Field bytes = Camera.class.getDeclaredField("danaBytes");
        bytes.setAccessible(true);
        new DanaIrPresenter().sendIRdata(ID, 0x0102, new int[]{9000, 4500});
        // 15-byte header, then the key and two codes of 4 bytes each.
        Wait.until("packet at the camera", () -> {
            try {
                return bytes.getLong(Camera.of(ID)) == 27;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }
}
