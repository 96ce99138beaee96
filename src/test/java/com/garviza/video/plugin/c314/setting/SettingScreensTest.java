/*
 * Covers the screens reached from the settings activity's rows (SD card management, HDR, sleep
 * plan and timed cruise) and the time-span picker that several of them share, all checked against
 * the camera command layer. Most tests open a screen through openFromSettings, which follows the
 * real route: the live activity, then the settings activity, a click on a row, and finally the
 * activity that the click's intent names. pickSpan runs the picker the same way and hands its
 * result back with receiveResult. setUp loads the device list so the ids resolve. tearDown removes
 * any scheduler hook, drains pending posts and resets camera state.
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
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fenravio.libijkplayer.Wait;
import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.setting.activity.LocalSDRecordManageActivity;
import com.garviza.video.plugin.c314.setting.activity.SleepPlanManageActivity;
import com.garviza.video.plugin.c314.setting.activity.TimeSpanPickerActivity;
import com.garviza.video.plugin.c314.setting.cruise.TimingCruiseActivity;
import com.garviza.video.plugin.c314.setting.cruise.widget.WheelView;
import com.velravik.sdk.device.service.Camera;
import com.velravik.sdk.platform.service.PlatformDeviceService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** The screens the settings screen and the live screen open, against the stand-in camera. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
    /**
     * Device ids the tests open: GD for the sleep plan and cruise screens, HQ for the SD card and
     * HDR screens.
     */
    static final String GD = "GD4K00000001", HQ = "HQ5S00000002";

    @Before
    public void setUp() {
        PlatformDeviceService.getInstance().getDeviceList(0).toBlocking().first();
    }

    @After
    public void tearDown() {
        // Removes the computation-scheduler hook that the SD format test installs, so later tests
        // run their timers on real time again.
        RxJavaHooks.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Camera.resetAll();
    }

    /** Opens the screen that tapping row on the settings screen of deviceId starts. */
    static Activity openFromSettings(String deviceId, int row) {
        Activity live = Robolectric.buildActivity(Activity.class).setup().get();
        SettingForGDActivity.start(live, deviceId);
        SettingForGDActivity settings = Robolectric.buildActivity(SettingForGDActivity.class, shadowOf(live).getNextStartedActivity()).setup().get();
        // Idles first so the settings screen's own setup posts have run before the row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(row).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        // Builds whichever activity class the intent names, so callers check the type or cast for
        // themselves.
        return (Activity) Robolectric.buildActivity(classOf(next), next).setup().get();
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Appends each child's text followed by a newline, so one row gives "text\n" and an empty list
     * gives "". Every child must be a TextView or the cast throws.
     */
    static String rows(Activity a, int id) {
        StringBuilder s = new StringBuilder();
        ViewGroup list = a.findViewById(id);
        for (int i = 0; i < list.getChildCount(); i++) {
            s.append(((TextView) list.getChildAt(i)).getText()).append('\n');
        }
        return s.toString();
    }

    static View withText(View v, String text) {
        return SettingForGDActivityTest.withText(v, text);
    }

    /** Taps add, picks from and to on the time-span screen, taps its OK icon and hands the result back. */
    static void pickSpan(Activity a, int add, int from, int to) {
        a.findViewById(add).performClick();
        // The add button starts the picker for a result; the recorded request intent both launches
        // the picker and lets receiveResult find the matching request.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        TimeSpanPickerActivity picker = Robolectric.buildActivity(TimeSpanPickerActivity.class, pick.intent).setup().get();
        ((WheelView) picker.findViewById(R.id.wheel_selected_from)).setSeletion(from);
        ((WheelView) picker.findViewById(R.id.wheel_selected_to)).setSeletion(to);
        // The title's right icon confirms the choice: the picker sets its result and finishes.
        picker.findViewById(R.id.img_title_right).performClick();
        assertTrue(picker.isFinishing());
        // Delivers the picker's result code and data to the calling screen's onActivityResult,
        // because the two activities were built separately.
        shadowOf(a).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void sdCardRebootResetAndFormatWithProgress() {
        TestScheduler clock = new TestScheduler();
        // Runs every computation-scheduler timer on this test clock, so format progress moves only
        // when the test advances it.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        Activity a = openFromSettings(HQ, R.id.local_record_rl);
        assertTrue(a instanceof LocalSDRecordManageActivity);
        // Waits for the SD state to be read before any action button is tapped.
        Wait.until("SD state", () -> text(a, R.id.sd_status).startsWith("SD card: normal"));

        a.findViewById(R.id.device_reboot).performClick();
        Wait.until("restart", () -> a.getString(R.string.device_reboot_success).equals(ShadowToast.getTextOfLatestToast()));
        a.findViewById(R.id.device_reset).performClick();
        Wait.until("reset", () -> a.getString(R.string.device_reset_success).equals(ShadowToast.getTextOfLatestToast()));

        a.findViewById(R.id.sd_format).performClick();
        // Each poll advances one second of test time and accepts a percentage partway through: one
        // or two digits with no leading zero, that is 1 to 99.
        Wait.until("progress", () -> {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            return text(a, R.id.sd_format_progress).matches("Formatting: [1-9]\\d?%");
        });
        // Keeps advancing the clock until the success text replaces the percentage.
        Wait.until("formatted", () -> {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            return text(a, R.id.sd_format_progress).equals(a.getString(R.string.sd_format_success));
        });
    }

    @Test
    public void sdRecordPlanAddedAndRemoved() {
        Activity a = openFromSettings(HQ, R.id.local_record_rl);
        // The camera starts with a single all-day plan; each row ends in " (tap to remove)" and
        // rows() ends each row with a newline.
        Wait.until("factory plan", () -> rows(a, R.id.sd_plan_list).equals("Every day 00:00:00 - 23:59:59 (tap to remove)\n"));
        ((ViewGroup) a.findViewById(R.id.sd_plan_list)).getChildAt(0).performClick();
        // With no plans left, the list still holds one row, which shows the empty-list text.
        Wait.until("empty", () -> rows(a, R.id.sd_plan_list).equals(a.getString(R.string.sd_record_plan_empty) + "\n"));

        // Adding a plan walks through dialogs in order: start time, end time, the repeat choice,
        // and then the custom days. Each is the latest dialog at the moment it is picked up.
        a.findViewById(R.id.sd_plan_add).performClick();
        Dialog start = ShadowDialog.getLatestDialog();
        ((WheelView) start.findViewById(R.id.wheel_selected_hour_time)).setSeletion(8);
        start.findViewById(R.id.velravik_setting_cruise_popup_ok).performClick();
        Dialog end = ShadowDialog.getLatestDialog();
        ((WheelView) end.findViewById(R.id.wheel_selected_hour_time)).setSeletion(18);
        ((WheelView) end.findViewById(R.id.wheel_selected_minute_time)).setSeletion(3);
        // With hour index 18 and minute index 3, the expected row below ends at 18:30:00, so index
        // 3 on this minute wheel gives 30 minutes.
        end.findViewById(R.id.velravik_setting_cruise_popup_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.velravik_setting_alarm_popup_repeat_custom).performClick();
        Dialog custom = ShadowDialog.getLatestDialog();
        custom.findViewById(R.id.velravik_setting_sd_plan_custom_monday).performClick();
        custom.findViewById(R.id.velravik_setting_sd_plan_custom_friday).performClick();
        custom.findViewById(R.id.velravik_setting_popup_ok).performClick();
        // The Monday and Friday picks show as "Mon,Fri" ahead of the times.
        Wait.until("plan added", () -> rows(a, R.id.sd_plan_list).equals("Mon,Fri 08:00:00 - 18:30:00 (tap to remove)\n"));
    }

    @Test
    public void hdrSwitchesTheCamerasModeWhichReopeningReadsBack() {
        // Each round reopens the screen, so the second round first reads back the "on" that the
        // first round set and only then turns it off; this proves the camera kept the first
        // setting.
        for (boolean on : new boolean[]{true, false}) {
            CompoundButton hdr = openFromSettings(HQ, R.id.rl_hdr).findViewById(R.id.hdr_switch);
            // The switch is enabled once the mode read has returned, and at that point it must
            // show the opposite of this round's target.
            Wait.until("mode read", () -> hdr.isEnabled() && hdr.isChecked() != on);
            hdr.performClick();
            // The switch is enabled again once the set command has returned.
            Wait.until("mode set", () -> hdr.isEnabled() && hdr.isChecked() == on);
        }
    }

    @Test
    public void sleepPlanAddedAndRemovedAndShownOnTheSettingsRow() {
        Activity a = openFromSettings(GD, R.id.sleep_plan_rl);
        Wait.until("no sleep plan", () -> text(a, R.id.sleep_plan_status).equals("Off"));
        // Picks 22 to 6, a span that crosses midnight; the row shows it as 22:00:00 - 06:00:00.
        pickSpan(a, R.id.sleep_plan_add, 22, 6);
        Wait.until("sleep plan", () -> rows(a, R.id.sleep_plan_list).equals("Sleeps 22:00:00 - 06:00:00 every day (tap to remove)\n"));
        assertEquals("On", text(a, R.id.sleep_plan_status));

        Activity live = Robolectric.buildActivity(Activity.class).setup().get();
        SettingForGDActivity.start(live, GD);
        SettingForGDActivity settings = Robolectric.buildActivity(SettingForGDActivity.class, shadowOf(live).getNextStartedActivity()).setup().get();
        // A new settings screen reads the plan back for its own row and shows "On" in a visible
        // status.
        Wait.until("settings row", () -> "On".equals(settings.tvSleepPlanStatus.getText().toString()) && settings.tvSleepPlanStatus.getVisibility() == View.VISIBLE);

        ((ViewGroup) a.findViewById(R.id.sleep_plan_list)).getChildAt(0).performClick();
        // Unlike the SD plan list, removing the only sleep plan leaves no placeholder row, so
        // rows() gives "".
        Wait.until("removed", () -> rows(a, R.id.sleep_plan_list).isEmpty() && text(a, R.id.sleep_plan_status).equals("Off"));
    }

    @Test
    public void sleepPlanOfAnUnknownDeviceOffersAReloadAndACancelledPickAddsNothing() {
        Activity live = Robolectric.buildActivity(Activity.class).setup().get();
        SleepPlanManageActivity.start(live, "GD4K00000099");
        Activity a = Robolectric.buildActivity(SleepPlanManageActivity.class, shadowOf(live).getNextStartedActivity()).setup().get();
        // An id missing from the device list makes the sleep plan screen show the load-failed text
        // as its status.
        assertEquals(a.getString(R.string.sleep_plan_load_failed), text(a, R.id.sleep_plan_status));

        Activity known = openFromSettings(GD, R.id.sleep_plan_rl);
        known.findViewById(R.id.sleep_plan_add).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(known).getNextStartedActivityForResult();
        // A cancelled pick comes back as RESULT_CANCELED with null data; the plan list must stay
        // empty.
        shadowOf(known).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        Wait.until("still none", () -> text(known, R.id.sleep_plan_status).equals("Off"));
        assertEquals("", rows(known, R.id.sleep_plan_list));
    }

    @Test
    public void cruiseShowsTheCameraStayAndKeepsAPlanWithTimeAndRepeat() {
        Activity live = Robolectric.buildActivity(Activity.class).setup().get();
        TimingCruiseActivity.start(live, GD);
        TimingCruiseActivity a = Robolectric.buildActivity(TimingCruiseActivity.class, shadowOf(live).getNextStartedActivity()).setup().get();
        // Before any change, the interval read from the camera's cruise settings shows as 10 s.
        Wait.until("conf", () -> text(a, R.id.cruise_interval).equals("Interval: 0 h 0 min 10 s"));

        a.findViewById(R.id.cruise_interval).performClick();
        Dialog gap = ShadowDialog.getLatestDialog();
        // The dialog's OK button is not clickable when it opens; the wheel changes below are made
        // before it is clicked.
        assertFalse(gap.findViewById(R.id.velravik_setting_cruise_popup_ok).isClickable());
        ((WheelView) gap.findViewById(R.id.wheel_selected_hour_time)).setSeletion(1);
        ((WheelView) gap.findViewById(R.id.wheel_selected_minute_time)).setSeletion(1);
        gap.findViewById(R.id.velravik_setting_cruise_popup_ok).performClick();
        // Hour index 1 and minute index 1 give "1 h 20 min 0 s", so index 1 on this minute wheel
        // gives 20 minutes.
        Wait.until("interval", () -> text(a, R.id.cruise_interval).equals("Interval: 1 h 20 min 0 s"));

        a.findViewById(R.id.cruise_mode).performClick();
        // Confirms the mode dialog as it opens; the mode text becomes cruise_mode_psp.
        ShadowDialog.getLatestDialog().findViewById(R.id.velravik_info_dialog_ok_btn).performClick();
        Wait.until("mode", () -> text(a, R.id.cruise_mode).equals(a.getString(R.string.cruise_mode_psp)));

        pickSpan(a, R.id.cruise_plan_add, 8, 12);
        Dialog repeat = ShadowDialog.getLatestDialog();
        // After the span is picked, the repeat dialog opens with the plan_repeat title.
        assertEquals(a.getString(R.string.plan_repeat), ((TextView) repeat.findViewById(R.id.popup_repeat_title)).getText().toString());
        repeat.findViewById(R.id.velravik_setting_alarm_popup_repeat_workday).performClick();
        // The workday repeat shows as "Workdays" ahead of the times.
        Wait.until("plan", () -> rows(a, R.id.cruise_plan_list).equals("Workdays 08:00:00 - 12:00:00 (tap to remove)\n"));
        ((ViewGroup) a.findViewById(R.id.cruise_plan_list)).getChildAt(0).performClick();
        Wait.until("removed", () -> rows(a, R.id.cruise_plan_list).isEmpty());
    }
}
