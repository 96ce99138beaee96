/*
 * Acts as the view for two presenters: the configuration presenter reads and writes the cruise
 * switch, mode and stay interval, and the plan presenter reads and writes cruise plans. Every read
 * and plan request passes channel 1. Every successful write is followed by a fresh read, so the
 * rows are redrawn from what the device reports, not from local edits. The held configuration is
 * null until a read succeeds, and while it is null a tap on a configuration row only retries that
 * read. A new plan is built from the time-span screen's result plus a repeat choice.
 */
package com.garviza.video.plugin.c314.setting.cruise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.setting.activity.TimeSpanPickerActivity;
import com.garviza.video.plugin.c314.setting.cruise.model.CruiseConfModel;
import com.garviza.video.plugin.c314.setting.cruise.model.CruisePlanModel;
import com.garviza.video.plugin.c314.setting.cruise.presenter.CruiseConfPresenterImpl;
import com.garviza.video.plugin.c314.setting.cruise.presenter.CruisePlanPresenterImpl;
import com.garviza.video.plugin.c314.setting.cruise.view.GetCruiseView;
import com.garviza.video.plugin.c314.setting.cruise.view.SetCurseView;
import com.garviza.video.plugin.c314.setting.cruise.widget.CruiseSelectRepeatDialog;
import com.garviza.video.plugin.c314.setting.cruise.widget.CruiseSelectTimeDialog;
import com.garviza.video.plugin.c314.setting.cruise.widget.PspHintDialog;
import com.garviza.video.plugin.c314.setting.sd_manage.widget.SdPlanRepeatCustomDialog;
import com.velravik.sdk.device.bean.CruisePlan;
import com.zendanor.video.base.context.BaseActivity;
import com.zendanor.video.settings.repeat.model.RepeatBean;
import com.zendanor.video.util.ToastUtil;

/**
 * The device's timed cruise (extra "deviceId"): the cruise switch, its mode (favourite positions
 * after a hint), the interval the camera stays between cruises, and the cruise times, each listed
 * and removed by a tap, added through the time-span screen and the repeat dialog.
 */
public class TimingCruiseActivity extends BaseActivity implements GetCruiseView, SetCurseView {
    /**
     * Request code that onActivityResult matches against the time-span picker's result.
     */
    static final int REQUEST_TIME_SPAN = 1;
    private String deviceId;
    private CruiseConfPresenterImpl confPresenter;
    private CruisePlanPresenterImpl planPresenter;
    /**
     * Last configuration read, edited in place before each write; null before the first successful
     * read and after a failed one.
     */
    private CruiseConfModel conf;
    /**
     * Plans from the latest read, used to number a new plan; starts empty so addPlan works before
     * any read arrives.
     */
    private CruisePlan[] plans = new CruisePlan[0];
    private TextView status, mode, interval;
    private LinearLayout planList;

    public static void start(Context context, String deviceId) {
        context.startActivity(new Intent(context, TimingCruiseActivity.class).putExtra("deviceId", deviceId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timing_cruise);
        deviceId = getIntent().getStringExtra("deviceId");
        status = (TextView) findViewById(R.id.cruise_status);
        mode = (TextView) findViewById(R.id.cruise_mode);
        interval = (TextView) findViewById(R.id.cruise_interval);
        planList = (LinearLayout) findViewById(R.id.cruise_plan_list);
        confPresenter = new CruiseConfPresenterImpl(this);
        planPresenter = new CruisePlanPresenterImpl(this);
        // One listener serves all four rows; the add button is checked first, so adding a plan
        // works even while the configuration is missing.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.cruise_plan_add) {
                    TimeSpanPickerActivity.startActivityForResult(TimingCruiseActivity.this, REQUEST_TIME_SPAN);
                } else if (conf == null) {
                    confPresenter.getCruiseConf(deviceId, 1);
                } else if (v == status) {
                    conf.setHas_status(true);
                    // Status 1 becomes 0 and any other value becomes 1; the has-flag is set
                    // together with the value, as the interval write does with its own flag.
                    conf.setStatus(conf.getStatus() == 1 ? 0 : 1);
                    confPresenter.setCruiseConf(deviceId, conf);
                } else if (v == mode) {
                    clickMode();
                } else {
                    // Only the interval row can reach this branch, since the other three views are
                    // matched above.
                    clickInterval();
                }
            }
        };
        status.setOnClickListener(click);
        mode.setOnClickListener(click);
        interval.setOnClickListener(click);
        findViewById(R.id.cruise_plan_add).setOnClickListener(click);
        // Both reads start at once, and their callbacks fill the configuration rows and the plan
        // list independently.
        confPresenter.getCruiseConf(deviceId, 1);
        planPresenter.getCruisePlan(deviceId, 1);
    }

    /** Panorama turns on at once; favourite positions only after the hint is confirmed. */
    private void clickMode() {
        if (conf.getCruiseMode() == 1) {
            conf.setCruiseMode(0);
            confPresenter.setCruiseConf(deviceId, conf);
            return;
        }
        PspHintDialog hint = new PspHintDialog(this);
        hint.setTxtHintCont(getString(R.string.cruise_psp_hint));
        hint.setPspHintCallBack(new PspHintDialog.PspHintCallback() {
            @Override
            public void ensure() {
                conf.setCruiseMode(1);
                confPresenter.setCruiseConf(deviceId, conf);
            }

            @Override
            public void cancel() {
                // Cancel leaves conf untouched and re-reads it, so the mode row is redrawn from
                // the device.
                confPresenter.getCruiseConf(deviceId, 1);
            }
        });
        hint.show();
    }

    private void clickInterval() {
        CruiseSelectTimeDialog dialog = CruiseSelectTimeDialog.create(this, getString(R.string.cruise_interval_title));
        // Splits the stored seconds into whole hours and leftover minutes, e.g. 5400 s gives 1 h
        // 30 min; leftover seconds are dropped.
        dialog.setDefaultSelect(conf.getStayDuration() / 3600, conf.getStayDuration() % 3600 / 60);
        dialog.setOnDialogCallback(new CruiseSelectTimeDialog.OnDialogCallback() {
            @Override
            public void onEnsure(int hour, int minute) {
                conf.setHasStayDuration(true);
                // Writes back whole minutes only, so 1 h 30 min becomes 5400 s.
                conf.setStayDuration(hour * 3600 + minute * 60);
                confPresenter.setCruiseConf(deviceId, conf);
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result carrying the picker's own result code goes on; any other request or result
        // code adds nothing.
        if (requestCode == REQUEST_TIME_SPAN && resultCode == TimeSpanPickerActivity.TIME_SPAN_RESULT_CODE) {
            // The repeat is chosen in one or two steps: a preset ends in onEnsure directly, while
            // on2Custom opens the custom repeat dialog seeded with the chosen repeat and adds the
            // plan only when that dialog is confirmed.
            CruiseSelectRepeatDialog.create(this, getString(R.string.plan_repeat)).setOnDialogCallback(new CruiseSelectRepeatDialog.OnDialogCallback() {
                @Override
                public void on2Custom(boolean goto2Custom, RepeatBean repeatBean) {
                    SdPlanRepeatCustomDialog custom = SdPlanRepeatCustomDialog.create(TimingCruiseActivity.this, getString(R.string.plan_repeat));
                    custom.setRepeatCustom(repeatBean);
                    custom.setOnDialogCallback(new SdPlanRepeatCustomDialog.OnDialogCallback() {
                        @Override
                        public void onEnsure(String msg, RepeatBean repeat) {
                            addPlan(data, repeat);
                        }
                    }).show();
                }

                @Override
                public void onEnsure(String days, RepeatBean repeatBean) {
                    addPlan(data, repeatBean);
                }
            }).show();
        }
    }

    private void addPlan(Intent span, RepeatBean repeat) {
        CruisePlan plan = new CruisePlan();
        // The new number is one past the highest existing number, or 1 with no plans, e.g. plans
        // numbered 1 and 4 give 5; closed plans count too, since they stay in plans.
        plan.plan_no = 1;
        for (CruisePlan p : plans) {
            plan.plan_no = Math.max(plan.plan_no, p.plan_no + 1);
        }
        // Each picker extra is treated as the hour part and gets ":00:00" appended, e.g. "08"
        // becomes "08:00:00".
        plan.start_time = span.getStringExtra(TimeSpanPickerActivity.EXTRA_FROM) + ":00:00";
        plan.end_time = span.getStringExtra(TimeSpanPickerActivity.EXTRA_TO) + ":00:00";
        plan.week = repeat.getWeek();
        plan.status_open = true;
        // The list is not touched here; it is redrawn only when setCursePlanSuccess re-reads the
        // plans.
        planPresenter.setCruisePlan(deviceId, 1, plan);
    }

    @Override
    public void getCruiseConfSuccess(CruiseConfModel model) {
        conf = model;
        // Status 1 reads as on, and any other value as off.
        status.setText(getString(R.string.cruise_status, getString(model.getStatus() == 1 ? R.string.setting_on : R.string.setting_off)));
        mode.setText(model.getCruiseMode() == 1 ? R.string.cruise_mode_psp : R.string.cruise_mode_panorama);
        int stay = model.getStayDuration();
        // The interval is shown as hours, minutes and seconds, e.g. 3725 s gives 1, 2 and 5.
        interval.setText(getString(R.string.cruise_interval, stay / 3600, stay % 3600 / 60, stay % 60));
    }

    @Override
    public void getCruiseConfFailed(String msg) {
        // Clearing conf makes the next row tap retry the read instead of editing stale values.
        conf = null;
        status.setText(R.string.cruise_load_failed);
    }

    @Override
    public void setCurseConfSuccess() {
        confPresenter.getCruiseConf(deviceId, 1);
    }

    @Override
    public void setCurseConfailed(String msg) {
        ToastUtil.showToast(this, R.string.change_failed);
        // Re-reading after a failed write replaces conf, undoing the edit already made on it
        // locally.
        confPresenter.getCruiseConf(deviceId, 1);
    }

    @Override
    public void getCruisePlanSuccess(CruisePlanModel model) {
        // The list is rebuilt from scratch on each read; plans with status_open false stay in
        // plans but get no row.
        plans = model.getCr_plans();
        planList.removeAllViews();
        for (final CruisePlan plan : plans) {
            if (!plan.status_open) {
                continue;
            }
            TextView row = new TextView(this);
            row.setPadding(48, 24, 12, 24);
            row.setText(getString(R.string.plan_item, plan.start_time, plan.end_time, RepeatBean.getRepeatString(this, plan.week)));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing a plan means writing it back closed; its row disappears when the
                    // re-read after success skips it.
                    plan.status_open = false;
                    planPresenter.setCruisePlan(deviceId, 1, plan);
                }
            });
            planList.addView(row);
        }
    }

    @Override
    public void getCruisePlanFailed(String msg) {
        // A failed read leaves the current rows and plans as they were.
        ToastUtil.showToast(this, R.string.change_failed);
    }

    @Override
    public void setCursePlanSuccess() {
        planPresenter.getCruisePlan(deviceId, 1);
    }

    @Override
    public void setCursePlanFailed(String msg) {
        ToastUtil.showToast(this, R.string.change_failed);
    }
}
