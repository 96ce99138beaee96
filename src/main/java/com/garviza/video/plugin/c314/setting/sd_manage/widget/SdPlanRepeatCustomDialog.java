/*
 * Shows a full-width dialog anchored to the bottom of the screen, with seven weekday rows that
 * each toggle a check mark, and on confirmation turns the checked days into a RepeatBean that it
 * hands to the OnDialogCallback. Each day's checked state lives in its ImageView tag, 0 or 1,
 * rather than in a field. onClick flips the tag, and the OK branch reads all seven tags into
 * selectedPositions, numbered 1 for Monday through 7 for Sunday. ensureRepeatBean then maps those
 * positions to Weekday values and fires onEnsure, so setOnDialogCallback must be called before the
 * user can press OK. setRepeatCustom only records the week of a passed bean in originBean and does
 * not pre-check any row.
 */
package com.garviza.video.plugin.c314.setting.sd_manage.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garviza.video.plugin.R;
import com.velravik.sdk.device.constant.Weekday;
import com.zendanor.video.settings.repeat.model.RepeatBean;

import java.util.ArrayList;
import java.util.List;

public class SdPlanRepeatCustomDialog extends Dialog implements View.OnClickListener {

    /**
     * Receives the confirmed selection and is invoked directly, so it must be set before OK is
     * pressed.
     */
    private OnDialogCallback callback;
    private TextView txtTitle;
    private RelativeLayout monRl, tusRl, wedRl, thuRl, friRl, satRl, sunRl;
    private ImageView monImg, tusImg, wedImg, thuImg, friImg, satImg, sunImg;
    private CheckedTextView okBtn;
    private CheckedTextView cancelBtn;
    /**
     * Holds a copy of the week list passed to setRepeatCustom; ensureRepeatBean substitutes it for
     * the checked days only when ismodify is false.
     */
    private RepeatBean originBean;
    private RepeatBean repeatBean;
    /**
     * Starts true; while it stays true, ensureRepeatBean reports the checked days rather than
     * originBean's week.
     */
    private boolean ismodify = true;

    public SdPlanRepeatCustomDialog(Context context) {
        super(context, R.style.common_dialog_style);
        // The layout is inflated without a parent, so its size comes from the explicit params on
        // the next line, where -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
        View view = getLayoutInflater().inflate(R.layout.setting_sd_plan_repeat_custom_popup, null);
        setContentView(view, new ViewGroup.LayoutParams(-1, -2));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);  // 设置window背景透明
        // Stretching the window to full width and pinning it to the bottom, over the transparent
        // background, makes the dialog appear as a bottom sheet.
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(p);
        initView(view);
    }

    private void initView(View view) {
        okBtn = (CheckedTextView) view.findViewById(R.id.velravik_setting_popup_ok);
        cancelBtn = (CheckedTextView) view.findViewById(R.id.velravik_setting_popup_cancel);
        txtTitle = (TextView) view.findViewById(R.id.popup_repeat_title);
        monRl = (RelativeLayout) view.findViewById(R.id.velravik_setting_sd_plan_custom_monday);
        tusRl = (RelativeLayout) view.findViewById(R.id.velravik_setting_sd_plan_custom_tuesday);
        wedRl = (RelativeLayout) view.findViewById(R.id.velravik_setting_sd_plan_custom_wednesday);
        thuRl = (RelativeLayout) view.findViewById(R.id.velravik_setting_sd_plan_custom_thursday);
        friRl = (RelativeLayout) view.findViewById(R.id.velravik_setting_sd_plan_custom_friday);
        satRl = (RelativeLayout) view.findViewById(R.id.velravik_setting_sd_plan_custom_saturday);
        sunRl = (RelativeLayout) view.findViewById(R.id.velravik_setting_sd_plan_custom_sunday);

        monImg = (ImageView) view.findViewById(R.id.velravik_setting_alarm_popup_custom_monday);
        tusImg = (ImageView) view.findViewById(R.id.velravik_setting_alarm_popup_custom_tuesday);
        wedImg = (ImageView) view.findViewById(R.id.velravik_setting_alarm_popup_custom_wedneaday);
        thuImg = (ImageView) view.findViewById(R.id.velravik_setting_alarm_popup_custom_thurday);
        friImg = (ImageView) view.findViewById(R.id.velravik_setting_alarm_popup_custom_friday);
        satImg = (ImageView) view.findViewById(R.id.velravik_setting_alarm_popup_custom_saturday);
        sunImg = (ImageView) view.findViewById(R.id.velravik_setting_alarm_popup_custom_sunday);

        // Tag 0 means unchecked, so every row starts unchecked; onClick compares the tag's string
        // form with "0" and "1".
        monImg.setTag(0);
        tusImg.setTag(0);
        wedImg.setTag(0);
        thuImg.setTag(0);
        friImg.setTag(0);
        satImg.setTag(0);
        sunImg.setTag(0);

        // The dialog itself handles all row, OK and cancel clicks and dispatches them by view id
        // in onClick.
        monRl.setOnClickListener(this);
        tusRl.setOnClickListener(this);
        wedRl.setOnClickListener(this);
        thuRl.setOnClickListener(this);
        friRl.setOnClickListener(this);
        satRl.setOnClickListener(this);
        sunRl.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

    }

    /**
     * The title is applied only when it is non-empty, so a null or empty title leaves the layout's
     * default text.
     */
    public static SdPlanRepeatCustomDialog create(Context context, String title) {
        SdPlanRepeatCustomDialog dialog = new SdPlanRepeatCustomDialog(context);
        if (!TextUtils.isEmpty(title)) {
            dialog.setAlarmTitle(title);
        }
        return dialog;
    }

    /**
     * Null is ignored; otherwise only the week list is copied into originBean, and the check marks
     * stay as they are.
     */
    public void setRepeatCustom(final RepeatBean repeatBean) {
        if (null != repeatBean && repeatBean instanceof RepeatBean) {
            onGetRepeatBean(repeatBean);
        }
    }

    /**
     * originBean is created on first use, and each later call overwrites its week.
     */
    private void onGetRepeatBean(RepeatBean repeatBean) {
        if (originBean == null) {
            originBean = new RepeatBean();
        }
        this.originBean.setWeek(repeatBean.getWeek());
    }

    /**
     * Converts selectedPositions into Weekday values and skips any position that
     * Weekday.getWeekday maps to null; for example, Monday and Friday checked give positions [1,
     * 5] and a two-element week list, while nothing checked gives an empty list. repeatBean is
     * reused across confirmations, and onEnsure receives an empty message string.
     */
    public void ensureRepeatBean() {
        List<Weekday> weekdayList = new ArrayList<Weekday>();
        for (Integer i : selectedPositions) {
            Weekday weekday = Weekday.getWeekday(i);
            if (weekday != null) {
                weekdayList.add(weekday);
            }
        }

        if (repeatBean == null) {
            repeatBean = new RepeatBean();
        }

        repeatBean.setWeek(weekdayList);
        // When ismodify is false, the checked days are replaced by originBean's week, which then
        // requires setRepeatCustom to have been called first.
        if (!ismodify) {
            repeatBean.setWeek(originBean.getWeek());
        }
        callback.onEnsure("", repeatBean);     // 触发回调事件
    }

    /**
     * Null titles are skipped, and so is a txtTitle that the layout did not provide.
     */
    public SdPlanRepeatCustomDialog setAlarmTitle(String title) {
        if (null != txtTitle && title != null)
            txtTitle.setText(title);
        return this;
    }

    public SdPlanRepeatCustomDialog setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Rebuilt from the row tags on each OK press, in Monday-to-Sunday order, and read by
     * ensureRepeatBean.
     */
    List<Integer> selectedPositions = new ArrayList<Integer>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.velravik_setting_sd_plan_custom_monday:
                // The image is chosen from the tag before the tag flips: tag 0 shows ic_check_on
                // and becomes 1, and tag 1 shows ic_check_off and becomes 0. Swapping these two
                // lines would invert the icon.
                monImg.setImageResource(monImg.getTag().toString().equals("0") ? R.drawable.ic_check_on : R.drawable.ic_check_off);
                monImg.setTag(monImg.getTag().toString().equals("0") ? 1 : 0);
                break;
            case R.id.velravik_setting_sd_plan_custom_tuesday:
                tusImg.setImageResource(tusImg.getTag().toString().equals("0") ? R.drawable.ic_check_on : R.drawable.ic_check_off);
                tusImg.setTag(tusImg.getTag().toString().equals("0") ? 1 : 0);
                break;
            case R.id.velravik_setting_sd_plan_custom_wednesday:
                wedImg.setImageResource(wedImg.getTag().toString().equals("0") ? R.drawable.ic_check_on : R.drawable.ic_check_off);
                wedImg.setTag(wedImg.getTag().toString().equals("0") ? 1 : 0);
                break;
            case R.id.velravik_setting_sd_plan_custom_thursday:
                thuImg.setImageResource(thuImg.getTag().toString().equals("0") ? R.drawable.ic_check_on : R.drawable.ic_check_off);
                thuImg.setTag(thuImg.getTag().toString().equals("0") ? 1 : 0);
                break;
            case R.id.velravik_setting_sd_plan_custom_friday:
                friImg.setImageResource(friImg.getTag().toString().equals("0") ? R.drawable.ic_check_on : R.drawable.ic_check_off);
                friImg.setTag(friImg.getTag().toString().equals("0") ? 1 : 0);
                break;
            case R.id.velravik_setting_sd_plan_custom_saturday:
                satImg.setImageResource(satImg.getTag().toString().equals("0") ? R.drawable.ic_check_on : R.drawable.ic_check_off);
                satImg.setTag(satImg.getTag().toString().equals("0") ? 1 : 0);
                break;
            case R.id.velravik_setting_sd_plan_custom_sunday:
                sunImg.setImageResource(sunImg.getTag().toString().equals("0") ? R.drawable.ic_check_on : R.drawable.ic_check_off);
                sunImg.setTag(sunImg.getTag().toString().equals("0") ? 1 : 0);
                break;
            case R.id.velravik_setting_popup_ok:
                StringBuilder result = new StringBuilder();
                // Clearing first keeps positions from an earlier confirmation out of this one.
                selectedPositions.clear();
                if (monImg.getTag().toString().equals("1")) {
                    result.append(getContext().getResources().getString(R.string.calendar_monday) + ",");
                    selectedPositions.add(1);
                }
                if (tusImg.getTag().toString().equals("1")) {
                    result.append(getContext().getResources().getString(R.string.calendar_tuesday) + ",");
                    selectedPositions.add(2);
                }
                if (wedImg.getTag().toString().equals("1")) {
                    result.append(getContext().getResources().getString(R.string.calendar_wednesday) + ",");
                    selectedPositions.add(3);
                }
                if (thuImg.getTag().toString().equals("1")) {
                    result.append(getContext().getResources().getString(R.string.calendar_thursday) + ",");
                    selectedPositions.add(4);
                }
                if (friImg.getTag().toString().equals("1")) {
                    result.append(getContext().getResources().getString(R.string.calendar_friday) + ",");
                    selectedPositions.add(5);
                }
                if (satImg.getTag().toString().equals("1")) {
                    result.append(getContext().getResources().getString(R.string.calendar_saturday) + ",");
                    selectedPositions.add(6);
                }
                // Sunday is appended without a trailing comma, unlike the other six days.
                if (sunImg.getTag().toString().equals("1")) {
                    result.append(getContext().getResources().getString(R.string.calendar_sunday));
                    selectedPositions.add(7);
                }

                String resultStr = result.toString();
                // Drops the trailing comma left when the last checked day is not Sunday; for
                // example, Monday and Wednesday give the two names joined by a single comma.
                if (!TextUtils.isEmpty(resultStr) && resultStr.substring(resultStr.length() - 1).equalsIgnoreCase(",")) {
                    resultStr = resultStr.substring(0, resultStr.length() - 1);
                }
                // ensureRepeatBean reads the selectedPositions built just above, so it has to come
                // after the seven checks.
                ensureRepeatBean();
                this.dismiss();
                break;
            // Cancel dismisses without calling the callback, and the row tags keep their state if
            // this same instance is shown again.
            case R.id.velravik_setting_popup_cancel:
                this.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * ensureRepeatBean is the only caller here and passes an empty string as msg.
     */
    public interface OnDialogCallback {
        void onEnsure(String msg, RepeatBean data);
    }
}
