/*
 * Lists and edits one device's sleep plans through a presenter that answers with the whole
 * shutdown configuration. onCreate loads it, and each answer replaces the stored plans and redraws
 * one row per open plan plus the on/off status. Adding a plan goes out to the time-span picker for
 * a result, which onActivityResult turns into a new open plan. Removing a plan sends the existing
 * plan marked closed. Tapping the status text loads again, which is also how a failed load is
 * retried.
 */
package com.garviza.video.plugin.c314.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.setting.sleep.SleepPlanPresenter;
import com.garviza.video.plugin.c314.setting.sleep.SleepPlanView;
import com.velravik.sdk.device.bean.ShutdownPlan;
import com.velravik.sdk.device.service.response.GetShutdownConfResponse;
import com.zendanor.video.base.context.BaseActivity;

/**
 * The camera's sleep plans: each sleep time is listed and removed by a tap; a new one is picked on
 * the time-span screen.
 */
public class SleepPlanManageActivity extends BaseActivity implements SleepPlanView {
    /**
     * Request code that onActivityResult matches to recognise the picker's answer.
     */
    static final int REQUEST_TIME_SPAN = 1;
    private String deviceId;
    private SleepPlanPresenter presenter;
    private TextView status;
    private LinearLayout list;
    /**
     * Holds every plan from the last answer, closed ones included, and is used only to number new
     * plans; it is empty before the first load.
     */
    private ShutdownPlan[] plans = new ShutdownPlan[0];

    public static void start(Activity from, String deviceId) {
        from.startActivity(new Intent(from, SleepPlanManageActivity.class).putExtra("device_id", deviceId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_plan_manage);
        deviceId = getIntent().getStringExtra("device_id");
        status = (TextView) findViewById(R.id.sleep_plan_status);
        list = (LinearLayout) findViewById(R.id.sleep_plan_list);
        presenter = new SleepPlanPresenter(this);
        status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadSleepPlan(deviceId, 1);
            }
        });
        findViewById(R.id.sleep_plan_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeSpanPickerActivity.startActivityForResult(SleepPlanManageActivity.this, REQUEST_TIME_SPAN);
            }
        });
        presenter.loadSleepPlan(deviceId, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the picker's own result code must match; any other result adds
        // nothing.
        if (requestCode == REQUEST_TIME_SPAN && resultCode == TimeSpanPickerActivity.TIME_SPAN_RESULT_CODE) {
            ShutdownPlan plan = new ShutdownPlan();
            // The new plan is numbered one past the highest existing plan_no, or 1 when there are
            // none: plans 1 and 2 give 3.
            plan.plan_no = 1;
            for (ShutdownPlan p : plans) {
                plan.plan_no = Math.max(plan.plan_no, p.plan_no + 1);
            }
            // The picker's values get ":00:00" appended, so a value of "22" is sent as "22:00:00".
            plan.start_time = data.getStringExtra(TimeSpanPickerActivity.EXTRA_FROM) + ":00:00";
            plan.end_time = data.getStringExtra(TimeSpanPickerActivity.EXTRA_TO) + ":00:00";
            plan.status_open = true;
            presenter.setSleepPlan(deviceId, 1, plan);
        }
    }

    @Override
    public void onShutdownConf(GetShutdownConfResponse response) {
        plans = response.getPlans();
        // Only opt_type 1 reads as on; any other value shows off.
        status.setText(response.getOpt_type() == 1 ? R.string.setting_on : R.string.setting_off);
        list.removeAllViews();
        for (final ShutdownPlan plan : plans) {
            // Closed plans stay in plans but get no row.
            if (!plan.status_open) {
                continue;
            }
            TextView row = new TextView(this);
            row.setPadding(48, 24, 12, 24);
            row.setText(getString(R.string.sleep_plan_item, plan.start_time, plan.end_time));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The plan object is changed in place, so plans reflects the closure before
                    // any reload.
                    plan.status_open = false;
                    presenter.setSleepPlan(deviceId, 1, plan);
                }
            });
            list.addView(row);
        }
    }

    @Override
    public void onSleepPlanLoadFailed() {
        status.setText(R.string.sleep_plan_load_failed);
    }
}
