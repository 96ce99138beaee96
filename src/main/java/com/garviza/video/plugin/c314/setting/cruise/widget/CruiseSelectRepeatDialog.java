/*
 * Bottom-anchored dialog that lets the user pick how a cruise schedule repeats: once, every day,
 * workdays, weekends or custom. A caller builds it with create, sets the callback with
 * setOnDialogCallback, and may preload the current choice with setRepeatBean, which marks the
 * matching dot. A row tap updates the dots in onClick. onSelect then stores the choice in
 * selectWhich and repeatBean and reports it through the callback: onEnsure with a label for the
 * four fixed choices, on2Custom for custom. Last, it posts a message to handler, which dismisses
 * the dialog half a second later.
 */
package com.garviza.video.plugin.c314.setting.cruise.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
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

public class CruiseSelectRepeatDialog extends Dialog implements View.OnClickListener {

    private RelativeLayout repeatOnceRl, repeatEveryDayRl, repeatWorkDayRl, repeatWeekendRl, repeatCustomRl;
    /**
     * Selection dots for the four fixed choices; the custom row has no dot, so a custom pick is
     * shown by clearing all four.
     */
    private ImageView imgRepeatOnce, imgRepeatEveryDay, imgRepeatWorkDay, imgRepeatWeekend;
    private TextView cancelBtn, txtTitle;
    private OnDialogCallback callback;

    /**
     * Index of the current choice: 0 once, 1 every day, 2 workday, 3 weekend, 4 custom, set by
     * onGetCurrentSelectedBean and onSelect.
     */
    protected int selectWhich;
    protected RepeatBean repeatBean;
    /**
     * Bean handed out on a custom pick; it starts as RepeatBean.custom() and is replaced by a
     * preloaded bean that passed the custom test, so a custom pick then returns that preloaded
     * bean.
     */
    protected RepeatBean customBean = RepeatBean.custom();
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * the dialog; any message it gets dismisses the dialog, which onSelect uses for its delayed
     * close.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CruiseSelectRepeatDialog.this.dismiss();
        }
    };

    /**
     * Inflates the layout, then makes the window transparent, full width and bottom-anchored;
     * initView binds the views from the inflated layout before any setter can touch them.
     */
    public CruiseSelectRepeatDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_style);
        View view = getLayoutInflater().inflate(R.layout.setting_cruise_time_popup, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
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

    /**
     * Applies the title only when it is neither null nor empty, so otherwise the layout's own
     * title stays; the callback still has to be set before any row is tapped.
     */
    public static CruiseSelectRepeatDialog create(Context context, String title) {
        CruiseSelectRepeatDialog repeatDialog = new CruiseSelectRepeatDialog(context);
        if (!TextUtils.isEmpty(title)) {
            repeatDialog.setAlarmTitle(title);
        }

        return repeatDialog;
    }

    public void setRepeatBean(RepeatBean repeatBean) {
        this.repeatBean = repeatBean;
        loadRepeatBean();
    }

    /**
     * A null bean falls back to every day, but only the field changes: no dot is marked and
     * selectWhich keeps its value.
     */
    private void loadRepeatBean() {
        if (repeatBean != null) {
            onGetCurrentSelectedBean(repeatBean);
        } else {
            loadDefaultRepeatBean();
        }
    }

    private void loadDefaultRepeatBean() {
      repeatBean=RepeatBean.everyday();
    }

    /**
     * Tests the weekday list in a fixed order and takes the first match, marking that dot; for
     * example a list that isWorkday accepts sets selectWhich to 2. Other dots are not cleared
     * here, and a custom match marks no dot but keeps the bean in customBean. If no test matches,
     * selectWhich and customBean keep their values.
     */
    protected void onGetCurrentSelectedBean(RepeatBean repeatBean) {
        this.repeatBean = repeatBean;
        Log.d("onGetCurrentBean", "onGetCurrentSelectedBean: repeatBean.getWeek() ="+repeatBean.getWeek());
        List<Weekday> weekdays = repeatBean.getWeek();
        if (RepeatBean.isOnce(weekdays)) {
            selectWhich = 0;
            imgRepeatOnce.setImageResource(R.drawable.dot_choose);
        } else if (RepeatBean.isEveryday(weekdays)) {
            selectWhich = 1;
            imgRepeatEveryDay.setImageResource(R.drawable.dot_choose);
        } else if (RepeatBean.isWorkday(weekdays)) {
            selectWhich = 2;
            imgRepeatWorkDay.setImageResource(R.drawable.dot_choose);
        } else if (RepeatBean.isWeekend(weekdays)) {
            selectWhich = 3;
            imgRepeatWeekend.setImageResource(R.drawable.dot_choose);
        } else if (RepeatBean.isCustom(weekdays)) {
                selectWhich = 4;
                customBean = repeatBean;
        }
    }

    /**
     * Expects which in 0 to 4; another value skips every branch, so no callback fires but the
     * dialog still closes. Each fixed choice replaces repeatBean with a fresh bean and sends the
     * localized label with it.
     */
    public void onSelect(int which) {
        selectWhich = which;
        // Custom hands back customBean rather than building a new bean, with goto2Custom set to
        // true.
        if (selectWhich == 4){
            repeatBean = customBean;
            callback.on2Custom(true, repeatBean);
        } else {
            if (selectWhich == 0) {
                repeatBean=RepeatBean.once();

                callback.onEnsure(getContext().getResources().getString(R.string.once), repeatBean);
            } else if (selectWhich == 1) {
                repeatBean=RepeatBean.everyday();

                callback.onEnsure(getContext().getResources().getString(R.string.everyday), repeatBean);
            } else if (selectWhich == 2) {
                repeatBean=RepeatBean.workday();

                callback.onEnsure(getContext().getResources().getString(R.string.workday), repeatBean);
            } else if (selectWhich == 3) {
                repeatBean=RepeatBean.weekend();

                callback.onEnsure(getContext().getResources().getString(R.string.weekend), repeatBean);
            }
        }
        // 选定后自动延时关闭
        handler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * Sets the text only when the title view was found and title is non-null; returns this for
     * chaining.
     */
    public CruiseSelectRepeatDialog setAlarmTitle(String title) {
        if (txtTitle != null && title != null) {
            txtTitle.setText(title);
        }
        return this;
    }

    public CruiseSelectRepeatDialog setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Each fixed-choice row marks its own dot and clears the other three before calling onSelect,
     * so one dot shows after the tap; the custom row clears all four, and cancel dismisses at once
     * with no callback.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.velravik_setting_alarm_popup_repeat_once:
                imgRepeatOnce.setImageResource(R.drawable.dot_choose);
                imgRepeatEveryDay.setImageResource(R.drawable.dot_not_choose);
                imgRepeatWorkDay.setImageResource(R.drawable.dot_not_choose);
                imgRepeatWeekend.setImageResource(R.drawable.dot_not_choose);
                onSelect(0);
                break;

            case R.id.velravik_setting_alarm_popup_repeat_daily:
                imgRepeatEveryDay.setImageResource(R.drawable.dot_choose);
                imgRepeatOnce.setImageResource(R.drawable.dot_not_choose);
                imgRepeatWorkDay.setImageResource(R.drawable.dot_not_choose);
                imgRepeatWeekend.setImageResource(R.drawable.dot_not_choose);
                onSelect(1);
                break;

            case R.id.velravik_setting_alarm_popup_repeat_workday:
                imgRepeatWorkDay.setImageResource(R.drawable.dot_choose);
                imgRepeatOnce.setImageResource(R.drawable.dot_not_choose);
                imgRepeatEveryDay.setImageResource(R.drawable.dot_not_choose);
                imgRepeatWeekend.setImageResource(R.drawable.dot_not_choose);
                onSelect(2);
                break;

            case R.id.velravik_setting_alarm_popup_repeat_weekend:
                imgRepeatWeekend.setImageResource(R.drawable.dot_choose);
                imgRepeatOnce.setImageResource(R.drawable.dot_not_choose);
                imgRepeatEveryDay.setImageResource(R.drawable.dot_not_choose);
                imgRepeatWorkDay.setImageResource(R.drawable.dot_not_choose);
                onSelect(3);
                break;

            case R.id.velravik_setting_alarm_popup_repeat_custom:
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
     * on2Custom reports a custom pick with the bean to edit; onEnsure reports a fixed pick with
     * its display label and bean.
     */
    public interface OnDialogCallback {
        void on2Custom(boolean goto2Custom, RepeatBean repeatBean);
        void onEnsure(String days, RepeatBean repeatBean);
    }
}
