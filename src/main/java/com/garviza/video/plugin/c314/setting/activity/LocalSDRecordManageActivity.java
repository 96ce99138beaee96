/*
 * Manages one device's SD card and recording plans through three presenters that all report back
 * to this activity, which implements each of their view interfaces. onCreate reads the device id,
 * wires four buttons, and asks for the card status and the plan list. Every later change is a
 * presenter request whose callback redraws the status text, the progress text or the plan rows.
 * Adding a plan chains the time dialog twice and then a repeat dialog before a single modify
 * request; removing one sends the same request with the plan closed. Successful plan changes,
 * formats and resets all reload the plans, so the list shows what the device returned.
 */
package com.garviza.video.plugin.c314.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.setting.sd_manage.SdStatusView;
import com.garviza.video.plugin.c314.setting.sd_manage.presenter.SdStatusPresenterImpl;
import com.garviza.video.plugin.c314.setting.sd_manage.widget.SdPlanRepeatCustomDialog;
import com.garviza.video.plugin.c314.setting.sd_manage.widget.SdPlanRepeatDialog;
import com.garviza.video.plugin.c314.setting.sd_manage.widget.SdPlanTimeDialog;
import com.velravik.sdk.device.bean.RecordPlan;
import com.zendanor.video.base.context.BaseActivity;
import com.zendanor.video.settings.configure.init.InitDeviceView;
import com.zendanor.video.settings.configure.init.presenter.InitDevicePresenterImpl;
import com.zendanor.video.settings.repeat.model.RepeatBean;
import com.zendanor.video.settings.sd_manage.SdManageView;
import com.zendanor.video.settings.sd_manage.model.SdManageModelImpl;
import com.zendanor.video.settings.sd_manage.presenter.SdManagePresenterImpl;
import com.zendanor.video.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The camera's SD card: its state and free space, formatting with progress, the record plans
 * (listed, removed by a tap, added through the time and repeat dialogs), restart and factory reset.
 */
public class LocalSDRecordManageActivity extends BaseActivity implements SdManageView, SdStatusView, InitDeviceView {
    /**
     * Read once from the "device_id" extra in onCreate and passed with every presenter request.
     */
    private String deviceId;
    private SdStatusPresenterImpl statusPresenter;
    private SdManagePresenterImpl planPresenter;
    private InitDevicePresenterImpl initPresenter;
    private TextView status, progress;
    private LinearLayout planList;
    /**
     * Holds the last list the plan presenter returned, closed plans included. addPlan numbers a
     * new plan from it, and it is empty until the first load answers.
     */
    private List<RecordPlan> plans = new ArrayList<>();

    public static void start(Activity from, String deviceId) {
        // The id travels in the "device_id" extra that onCreate reads back.
        from.startActivity(new Intent(from, LocalSDRecordManageActivity.class).putExtra("device_id", deviceId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_sd_record_manage);
        deviceId = getIntent().getStringExtra("device_id");
        status = (TextView) findViewById(R.id.sd_status);
        progress = (TextView) findViewById(R.id.sd_format_progress);
        planList = (LinearLayout) findViewById(R.id.sd_plan_list);
        statusPresenter = new SdStatusPresenterImpl(this);
        planPresenter = new SdManagePresenterImpl(new SdManageModelImpl(), this);
        initPresenter = new InitDevicePresenterImpl(this);
        // One listener serves all four buttons and tells them apart by view id. Any view other
        // than format, add or reboot is treated as the reset button, so this listener must not be
        // set on any other view.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.sd_format) {
                    statusPresenter.formatSdCard(deviceId, 1);
                } else if (v.getId() == R.id.sd_plan_add) {
                    // A null start marks the first step, so this dialog asks for the start time.
                    pickTime(R.string.plan_start_time, null);
                } else if (v.getId() == R.id.device_reboot) {
                    initPresenter.restartDevice(deviceId, 1);
                } else {
                    initPresenter.reset(deviceId, 1);
                }
            }
        };
        findViewById(R.id.sd_format).setOnClickListener(click);
        findViewById(R.id.sd_plan_add).setOnClickListener(click);
        findViewById(R.id.device_reboot).setOnClickListener(click);
        findViewById(R.id.device_reset).setOnClickListener(click);
        // Both loads start together, and each answer arrives through its own callback below.
        statusPresenter.getSdCardStatus(deviceId, 1);
        planPresenter.loadPlans(deviceId, 1);
    }

    @Override
    protected void onDestroy() {
        // Stops the format-state checking that formatting starts, before the base class tears the
        // activity down.
        statusPresenter.stopCheckSdFormatState();
        super.onDestroy();
    }

    /** Picks the start time, then (with start set) the end time, then the repeat. */
    private void pickTime(int title, final String start) {
        SdPlanTimeDialog.create(this, getString(title)).setOnDialogCallback(new SdPlanTimeDialog.OnDialogCallback() {
            @Override
            public void onEnsure(int hour, int minute) {
                // Locale.US keeps the digits ASCII. Hour 7 and minute 5 give "07:05:00", and the
                // seconds are always zero.
                String time = String.format(Locale.US, "%02d:%02d:00", hour, minute);
                // The first pick becomes the start and reopens this dialog with the end title. The
                // second pick ends the chain by moving to the repeat choice with both times.
                if (start == null) {
                    pickTime(R.string.plan_end_time, time);
                } else {
                    pickRepeat(start, time);
                }
            }
        }).show();
    }

    /**
     * A preset from the first repeat dialog is used as is, while the custom choice opens a second
     * dialog seeded with its data. Either way, addPlan gets the same start and end.
     */
    private void pickRepeat(final String start, final String end) {
        SdPlanRepeatDialog.create(this, getString(R.string.plan_repeat)).setOnDialogCallback(new SdPlanRepeatDialog.OnDialogCallback() {
            @Override
            public void onEnsure(String msg, RepeatBean data) {
                addPlan(start, end, data);
            }

            @Override
            public void on2Custom(boolean msg, RepeatBean data) {
                SdPlanRepeatCustomDialog custom = SdPlanRepeatCustomDialog.create(LocalSDRecordManageActivity.this, getString(R.string.plan_repeat));
                custom.setRepeatCustom(data);
                custom.setOnDialogCallback(new SdPlanRepeatCustomDialog.OnDialogCallback() {
                    @Override
                    public void onEnsure(String msg, RepeatBean data) {
                        addPlan(start, end, data);
                    }
                }).show();
            }
        }).show();
    }

    /**
     * Builds an open plan and sends it through modifyPlan; the rows are redrawn only after
     * onModifyPlanSucc reloads the list.
     */
    private void addPlan(String start, String end, RepeatBean repeat) {
        RecordPlan plan = new RecordPlan();
        // The number is one past the highest in the last loaded list, or 1 when the list is empty:
        // numbers 1 and 3 give 4. Closed plans count too, since plans holds every plan returned.
        plan.setRecord_no(1);
        for (RecordPlan p : plans) {
            plan.setRecord_no(Math.max(plan.getRecord_no(), p.getRecord_no() + 1));
        }
        plan.setStart_time(start);
        plan.setEnd_time(end);
        // Only the repeat's week is stored in the plan; the rest of the RepeatBean is not used
        // here.
        plan.setWeek(repeat.getWeek());
        plan.setStatus_open(true);
        planPresenter.modifyPlan(deviceId, plan, 1);
    }

    @Override
    public void onGetRecordPlans(List<RecordPlan> list) {
        // Kept in full so that addPlan can number past closed plans as well.
        plans = list;
        // The presenter shows a device's several plans merged into one (multi-SD-card devices,
        // among them HQ5s, the devices this screen opens for), so a plan is added only when none is left.
        planList.removeAllViews();
        for (final RecordPlan plan : list) {
            // Closed plans get no row; tapping a row below is what closes one.
            if (!plan.isStatus_open()) {
                continue;
            }
            TextView row = new TextView(this);
            row.setPadding(48, 24, 12, 24);
            row.setText(getString(R.string.plan_item, plan.getStart_time(), plan.getEnd_time(), RepeatBean.getRepeatString(this, plan.getWeek())));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The plan is closed in place and sent whole. Its row disappears once the
                    // reload triggered by onModifyPlanSucc comes back.
                    plan.setStatus_open(false);
                    planPresenter.modifyPlan(deviceId, plan, 1);
                }
            });
            planList.addView(row);
        }
        // Counts drawn rows rather than plans, so closed plans do not keep the add button hidden.
        findViewById(R.id.sd_plan_add).setVisibility(planList.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onGetEmpty() {
        // Goes through the normal path with an empty list, which clears the rows, empties plans
        // and shows the add button. The empty-message row is added afterwards, so it does not
        // count toward that check.
        onGetRecordPlans(new ArrayList<RecordPlan>());
        TextView row = new TextView(this);
        row.setPadding(48, 24, 12, 24);
        row.setText(R.string.sd_record_plan_empty);
        planList.addView(row);
    }

    @Override
    public void onModifyPlanSucc() {
        planPresenter.loadPlans(deviceId, 1);
    }

    @Override
    public void showError(String message) {
        // The message is ignored, so every plan error shows the same change-failed toast.
        ToastUtil.showToast(this, R.string.change_failed);
    }

    /** NORMAL keeps the free space that showSdCardSpace has just shown. */
    @Override
    public void showSdCardStatus(SDCardStatus sdCardStatus) {
        if (sdCardStatus == SDCardStatus.NO_SDCARD) {
            status.setText(R.string.sd_status_no_card);
        } else if (sdCardStatus == SDCardStatus.FORMATTING) {
            status.setText(R.string.sd_status_formatting);
        } else if (sdCardStatus == SDCardStatus.FAILED) {
            status.setText(R.string.sd_status_damaged);
        }
    }

    @Override
    public void showSdCardSpace(long free, long size) {
        // Free and size go into the format string as the raw longs received; no unit conversion
        // happens here.
        status.setText(getString(R.string.sd_status_normal, free, size));
    }

    @Override
    public void onGetSdCardStatusFail() {
        // Covers a failed status read, which is separate from the damaged-card state above.
        status.setText(R.string.sd_status_failed);
    }

    @Override
    public void onFormatSdCardStart() {
        // A second format while one runs would leave the first one's status polling running.
        findViewById(R.id.sd_format).setEnabled(false);
        // Starts the display at 0 before the first progress callback arrives.
        progress.setText(getString(R.string.sd_format_progress, 0));
    }

    @Override
    public void onFormatSdCardProgress(int percent) {
        progress.setText(getString(R.string.sd_format_progress, percent));
    }

    @Override
    public void onFormatSdCardSuccess() {
        // The format button is re-enabled here and in the fail path, the two ways a format ends.
        findViewById(R.id.sd_format).setEnabled(true);
        progress.setText(R.string.sd_format_success);
        // The card status and the plan list are both read again after a successful format.
        statusPresenter.getSdCardStatus(deviceId, 1);
        planPresenter.loadPlans(deviceId, 1);
    }

    @Override
    public void onFormatSdCardFail(String msg) {
        findViewById(R.id.sd_format).setEnabled(true);
        // The failure text itself replaces the progress line.
        progress.setText(msg);
    }

    @Override
    public void onRestartSucc() {
        ToastUtil.showToast(this, R.string.device_reboot_success);
    }

    @Override
    public void onResetSucc() {
        ToastUtil.showToast(this, R.string.device_reset_success);
        // After a reset the plan list is read again; a restart only shows a toast.
        planPresenter.loadPlans(deviceId, 1);
    }

    /**
     * These three format callbacks forward to the handlers above, so either source of format
     * events drives the same button and progress text.
     */
    @Override
    public void onFormatSDSucc() {
        onFormatSdCardSuccess();
    }

    @Override
    public void onFormatSDFailure(String message) {
        onFormatSdCardFail(message);
    }

    @Override
    public void onFormatSDProgress(int percent) {
        onFormatSdCardProgress(percent);
    }
}
