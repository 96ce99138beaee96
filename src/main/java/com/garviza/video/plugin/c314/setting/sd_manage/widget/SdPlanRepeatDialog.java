/*
 * Shows a dialog anchored to the bottom of the screen, offering five repeat presets: once, every
 * day, workdays, weekend and custom. It reports the chosen preset through OnDialogCallback.
 * setRepeatBean marks the preset that matches an existing week list and remembers a custom week in
 * customBean, so that choosing custom hands that week back. A click on a preset updates the dot
 * images, then onSelect builds the matching RepeatBean, calls onEnsure with a localized label (or
 * on2Custom for custom), and schedules dismissal half a second later through a Handler. Cancel
 * dismisses at once without a callback.
 */
package com.garviza.video.plugin.c314.setting.sd_manage.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garviza.video.plugin.R;
import com.velravik.sdk.device.constant.Weekday;
import com.zendanor.video.settings.repeat.model.RepeatBean;

import java.util.List;

public class SdPlanRepeatDialog extends Dialog implements View.OnClickListener {

    private OnDialogCallback callback;
    private TextView txtTitle;

    /**
     * There are five clickable rows but only four dot images, because the custom row has no dot
     * here.
     */
    private RelativeLayout repeatOnceRl, repeatEveryDayRl, repeatWorkDayRl, repeatWeekendRl, repeatCustomRl;
    private ImageView imgRepeatOnce, imgRepeatEveryDay, imgRepeatWorkDay, imgRepeatWeekend;
    private TextView cancelBtn;

    /**
     * The bean most recently loaded or chosen; setRepeatBean(null) turns it into
     * RepeatBean.once().
     */
    protected RepeatBean repeatBean;
    /**
     * Starts as RepeatBean.custom() and is replaced by any custom week passed to setRepeatBean.
     */
    protected RepeatBean customBean = RepeatBean.custom();
    /**
     * Codes are 0 for once, 1 for every day, 2 for workday, 3 for weekend and 4 for custom, the
     * same codes onSelect accepts.
     */
    protected int selectWhich;

    public SdPlanRepeatDialog(Context context) {
        super(context, R.style.common_dialog_style);
        View view = getLayoutInflater().inflate(R.layout.setting_sd_plan_repeat_popup, null);
        setContentView(view, new ViewGroup.LayoutParams(-1, -2));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);  // 设置window背景透明
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(p);
        initView(view);
    }

    private void initView(View view) {
        cancelBtn = (TextView) view.findViewById(R.id.velravik_setting_alarm_popup_cancel);
        txtTitle = (TextView) view.findViewById(R.id.popup_repeat_title);
        repeatOnceRl = (RelativeLayout) view.findViewById(R.id.velravik_setting_alarm_popup_repeat_once);
        repeatEveryDayRl = (RelativeLayout) view.findViewById(R.id.velravik_setting_alarm_popup_repeat_daily);
        repeatWorkDayRl = (RelativeLayout) view.findViewById(R.id.velravik_setting_alarm_popup_repeat_workday);
        repeatWeekendRl = (RelativeLayout) view.findViewById(R.id.velravik_setting_alarm_popup_repeat_weekend);
        repeatCustomRl = (RelativeLayout) view.findViewById(R.id.velravik_setting_alarm_popup_repeat_custom);

        imgRepeatOnce = (ImageView) view.findViewById(R.id.velravik_setting_sd_plan_once);
        imgRepeatEveryDay = (ImageView) view.findViewById(R.id.velravik_setting_sd_plan_daily);
        imgRepeatWorkDay = (ImageView) view.findViewById(R.id.velravik_setting_sd_plan_workday);
        imgRepeatWeekend = (ImageView) view.findViewById(R.id.velravik_setting_sd_plan_weekend);

        repeatOnceRl.setOnClickListener(this);
        repeatEveryDayRl.setOnClickListener(this);
        repeatWorkDayRl.setOnClickListener(this);
        repeatWeekendRl.setOnClickListener(this);
        repeatCustomRl.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    public static SdPlanRepeatDialog create(Context context, String title) {
        SdPlanRepeatDialog dialog = new SdPlanRepeatDialog(context);
        if (!TextUtils.isEmpty(title)) {
            dialog.setAlarmTitle(title);
        }
        return dialog;
    }

    /**
     * Passing null falls back to RepeatBean.once() without marking any dot.
     */
    public void setRepeatBean(RepeatBean bean) {
        this.repeatBean = bean;
        loadRepeatBean();
    }

    private void loadRepeatBean() {
        if (null != repeatBean) {
            onGetCurrentSelectedBean(repeatBean);
        } else {
            loadDefaultRepeatBean();
        }
    }

    private void loadDefaultRepeatBean() {
        repeatBean = RepeatBean.once();
    }

    /**
     * The predicates are tested in a fixed order, and the first one that matches wins. Only the
     * matching dot is set to dot_choose, and the other dots keep whatever image they already had.
     * A week that matches none of the five leaves selectWhich unchanged.
     */
    protected void onGetCurrentSelectedBean(RepeatBean bean) {
        repeatBean = bean;
        List<Weekday> week = bean.getWeek();
        if (RepeatBean.isOnce(week)) {
            selectWhich = 0;
            imgRepeatOnce.setImageResource(R.drawable.dot_choose);
        } else if (RepeatBean.isEveryday(week)) {
            selectWhich = 1;
            imgRepeatEveryDay.setImageResource(R.drawable.dot_choose);
        } else if (RepeatBean.isWorkday(week)) {
            selectWhich = 2;
            imgRepeatWorkDay.setImageResource(R.drawable.dot_choose);
        } else if (RepeatBean.isWeekend(week)) {
            selectWhich = 3;
            imgRepeatWeekend.setImageResource(R.drawable.dot_choose);
        } else if (RepeatBean.isCustom(week)) {
            selectWhich = 4;
            customBean = bean;
        }
    }

    /**
     * For codes 0 to 3, repeatBean is replaced with a fresh preset bean; for code 4 it becomes
     * customBean. Any other code fires no callback but still schedules dismissal. callback must be
     * set beforehand.
     */
    public void onSelect(int which) {
        selectWhich = which;
        if (this.selectWhich == 4) {
            repeatBean = customBean;
            callback.on2Custom(true, repeatBean);  // 触发回调事件
        } else if (this.selectWhich == 0) {
            repeatBean = RepeatBean.once();
            callback.onEnsure(getContext().getResources().getString(R.string.once), repeatBean);  // 触发回调事件
        } else if (this.selectWhich == 1) {
            repeatBean = RepeatBean.everyday();
            callback.onEnsure(getContext().getResources().getString(R.string.everyday), repeatBean);  // 触发回调事件
        } else if (this.selectWhich == 2) {
            repeatBean = RepeatBean.workday();
            callback.onEnsure(getContext().getResources().getString(R.string.workday), repeatBean);  // 触发回调事件
        } else if (this.selectWhich == 3) {
            repeatBean = RepeatBean.weekend();
            callback.onEnsure(getContext().getResources().getString(R.string.weekend), repeatBean);  // 触发回调事件
        }
        // The dialog closes 500 ms after the callback, so the updated dot stays visible for that
        // long; message 0 carries no data.
        handler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that constructs the dialog, and every message, whatever its what value, dismisses the
     * dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismiss();
        }
    };

    public SdPlanRepeatDialog setAlarmTitle(String title) {
        if (null != txtTitle && title != null)
            txtTitle.setText(title);
        return this;
    }

    public SdPlanRepeatDialog setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.velravik_setting_alarm_popup_repeat_once:
                // Each preset row marks its own dot and clears the other three before onSelect
                // runs, so the choice is visible during the delay before dismissal.
                imgRepeatOnce.setImageResource(R.drawable.dot_choose);
                imgRepeatEveryDay.setImageResource(R.drawable.dot_not_choose);
                imgRepeatWorkDay.setImageResource(R.drawable.dot_not_choose);
                imgRepeatWeekend.setImageResource(R.drawable.dot_not_choose);
                onSelect(0);
                break;
            case R.id.velravik_setting_alarm_popup_repeat_daily:
                imgRepeatOnce.setImageResource(R.drawable.dot_not_choose);
                imgRepeatEveryDay.setImageResource(R.drawable.dot_choose);
                imgRepeatWorkDay.setImageResource(R.drawable.dot_not_choose);
                imgRepeatWeekend.setImageResource(R.drawable.dot_not_choose);
                onSelect(1);
                break;
            case R.id.velravik_setting_alarm_popup_repeat_workday:
                imgRepeatOnce.setImageResource(R.drawable.dot_not_choose);
                imgRepeatWorkDay.setImageResource(R.drawable.dot_choose);
                imgRepeatEveryDay.setImageResource(R.drawable.dot_not_choose);
                imgRepeatWeekend.setImageResource(R.drawable.dot_not_choose);
                onSelect(2);
                break;
            case R.id.velravik_setting_alarm_popup_repeat_weekend:
                imgRepeatOnce.setImageResource(R.drawable.dot_not_choose);
                imgRepeatWeekend.setImageResource(R.drawable.dot_choose);
                imgRepeatEveryDay.setImageResource(R.drawable.dot_not_choose);
                imgRepeatWorkDay.setImageResource(R.drawable.dot_not_choose);
                onSelect(3);
                break;
            case R.id.velravik_setting_alarm_popup_repeat_custom:
                // Custom clears all four dots because it has no dot of its own.
                imgRepeatOnce.setImageResource(R.drawable.dot_not_choose);
                imgRepeatEveryDay.setImageResource(R.drawable.dot_not_choose);
                imgRepeatWorkDay.setImageResource(R.drawable.dot_not_choose);
                imgRepeatWeekend.setImageResource(R.drawable.dot_not_choose);
                onSelect(4);
                break;
            case R.id.velravik_setting_alarm_popup_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * onEnsure receives a localized preset label, and on2Custom is called only for the custom row,
     * always with true and the custom bean.
     */
    public interface OnDialogCallback {
        void onEnsure(String msg, RepeatBean data);

        void on2Custom(boolean msg, RepeatBean data);
    }
}
