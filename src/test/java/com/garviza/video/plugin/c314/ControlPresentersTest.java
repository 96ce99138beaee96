/*
 * Drives the cruise configuration presenter through a recording view, and two time and day picker
 * dialogs inside a Robolectric activity, then checks what reaches the camera or the dialog
 * callbacks. setUp blocks until the platform device list is first delivered, before each test.
 * tearDown resets all Camera state so one test's stored configuration cannot leak into the next.
 */
package com.garviza.video.plugin.c314;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.garviza.video.plugin.c314.setting.cruise.model.CruiseConfModel;
import com.garviza.video.plugin.c314.setting.cruise.presenter.CruiseConfPresenterImpl;
import com.garviza.video.plugin.c314.setting.cruise.view.GetCruiseView;
import com.garviza.video.plugin.c314.setting.cruise.widget.CruiseSelectTimeDialog;
import com.garviza.video.plugin.c314.setting.sd_manage.widget.SdPlanRepeatCustomDialog;
import com.garviza.video.plugin.R;
import com.velravik.sdk.device.constant.Weekday;
import com.velravik.sdk.device.service.Camera;
import com.velravik.sdk.platform.service.PlatformDeviceService;
import com.zendanor.video.Calls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Cruise and SD-plan dialogs against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ControlPresentersTest {
    static final String ID = "GD4K00000001";
    /**
     * One recorder per test instance: the view it builds is handed to the presenter, and await and
     * args are then keyed by the callback method's name.
     */
    final Calls calls = new Calls();

    @Before
    public void setUp() {
        // toBlocking().first() makes setUp wait for the first emitted list rather than returning
        // while it is still loading.
        PlatformDeviceService.getInstance().getDeviceList(0).toBlocking().first();
    }

    @After
    public void tearDown() {
        Camera.resetAll();
    }

    @Test
    public void cruiseConfIsStoredOnTheCamera() {
        CruiseConfPresenterImpl p = new CruiseConfPresenterImpl(calls.view(GetCruiseView.class));
        CruiseConfModel m = new CruiseConfModel();
        m.setCruiseMode(1);
        m.setHasStayDuration(true);
        m.setStayDuration(30);
        m.setHas_status(true);
        m.setStatus(1);
        p.setCruiseConf(ID, m);
        // The read must not start until the set has reported success, or it could observe the
        // camera's previous configuration.
        calls.await("setCurseConfSuccess");
        p.getCruiseConf(ID, 1);
        calls.await("getCruiseConfSuccess");
        // The recorded arguments of the success callback hold the model read back from the camera
        // as their first element.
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
        // Before any value is set the OK button is not clickable, and 24:20 still leaves it
        // disabled, while 5:40 below enables it.
        assertFalse(gap.findViewById(R.id.velravik_setting_cruise_popup_ok).isClickable());
        gap.setDefaultSelect(24, 20);
        assertFalse(gap.findViewById(R.id.velravik_setting_cruise_popup_ok).isClickable());
        gap.setDefaultSelect(5, 40);
        gap.findViewById(R.id.velravik_setting_cruise_popup_ok).performClick();
        // Clicking OK hands hour 5 and minute 40 to the callback and closes the dialog.
        assertEquals("5:40", chosen[0] + ":" + chosen[1]);
        assertFalse(gap.isShowing());

        Object[] week = new Object[1];
        // The callback keeps only the bean's week list, so the assertion compares just the
        // selected days.
        SdPlanRepeatCustomDialog days = SdPlanRepeatCustomDialog.create(a, null).setOnDialogCallback((msg, bean) -> week[0] = bean.getWeek());
        days.show();
        days.findViewById(R.id.velravik_setting_sd_plan_custom_wednesday).performClick();
        days.findViewById(R.id.velravik_setting_sd_plan_custom_monday).performClick();
        days.findViewById(R.id.velravik_setting_sd_plan_custom_sunday).performClick();
        // A second tap on Sunday clears it again, so Monday and Wednesday remain, reported in
        // weekday order although Wednesday was tapped first.
        days.findViewById(R.id.velravik_setting_sd_plan_custom_sunday).performClick();
        days.findViewById(R.id.velravik_setting_popup_ok).performClick();
        assertEquals(Arrays.asList(Weekday.Monday, Weekday.Wednesday), week[0]);
    }
}
