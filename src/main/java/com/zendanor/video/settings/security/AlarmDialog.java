/*
 * Shows a full-width dialog at the bottom of the screen with four alarm levels (close, low,
 * medium, high) as a single-choice list, plus an OK button. Each level row carries its index 0–3
 * as a view tag and the OK button carries -1, so a single onClick handles every click by reading
 * the tag. Picking a row marks its dot and reports it through onRadioChosen straight away. OK
 * reports the current choice through onEnsure, or dismisses the dialog when nothing is chosen.
 * Callers build it with create or the constructor, then chain setAlarmTitle, selectWhich and
 * setOnDialogCallback before showing it.
 */
package com.zendanor.video.settings.security;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garviza.video.plugin.R;
import com.velravik.sdk.device.constant.AlarmLevel;

/** 包名 com.zendanor.video.settings.security */
public class AlarmDialog extends Dialog implements View.OnClickListener {

    private View[] levelSelector;
    private ImageView[] levelSelectorCheck;
    private TextView titleTv;
    private Button okBtn;

    private OnDialogCallback callback;

    /**
     * Index of the chosen level, or -1 while nothing is chosen; only select changes it.
     */
    private int currPosition = -1;

    public AlarmDialog(Context context) {
        super(context, R.style.common_dialog_style);
        View contentView = getLayoutInflater().inflate(R.layout.setting_alarm_popup, null);
        setContentView(contentView, new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
          WindowManager.LayoutParams.WRAP_CONTENT));
        // The transparent background, MATCH_PARENT width and bottom gravity make the dialog span
        // the screen along its bottom edge.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
        initView(contentView);
    }

    private void initView(View anchor) {
        titleTv = (TextView) anchor.findViewById(R.id.velravik_setting_alarm_popup_title);
        okBtn = (Button) anchor.findViewById(R.id.velravik_setting_alarm_popup_ok);
        okBtn.setOnClickListener(this);
        // Tag -1 marks the OK button for onClick; the level rows get tags 0–3 below.
        okBtn.setTag(-1);

        // Both arrays follow the same order: slot i of levelSelector is a row and slot i of
        // levelSelectorCheck is that row's dot.
        levelSelector = new View[4];
        levelSelector[0] = anchor.findViewById(R.id.velravik_setting_alarm_popup_level_close);
        levelSelector[1] = anchor.findViewById(R.id.velravik_setting_alarm_popup_level_low);
        levelSelector[2] = anchor.findViewById(R.id.velravik_setting_alarm_popup_level_medium);
        levelSelector[3] = anchor.findViewById(R.id.velravik_setting_alarm_popup_level_high);

        levelSelectorCheck = new ImageView[4];
        levelSelectorCheck[0] = (ImageView) anchor.findViewById(R.id.velravik_setting_alarm_popup_level_close_cb);
        levelSelectorCheck[1] = (ImageView) anchor.findViewById(R.id.velravik_setting_alarm_popup_level_low_cb);
        levelSelectorCheck[2] = (ImageView) anchor.findViewById(R.id.velravik_setting_alarm_popup_level_medium_cb);
        levelSelectorCheck[3] = (ImageView) anchor.findViewById(R.id.velravik_setting_alarm_popup_level_high_cb);

        for (int i = 0; i < levelSelector.length; i++) {
            levelSelector[i].setOnClickListener(this);
            levelSelector[i].setTag(i);
        }
    }

    public AlarmDialog setAlarmTitle(String title) {
        if (titleTv != null && title != null) {
            titleTv.setText(title);
        }
        return this;
    }

    public AlarmDialog setAlarmTitle(int titleResId) {
        if (titleTv != null) {
            titleTv.setText(titleResId);
        }
        return this;
    }

    public AlarmDialog setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Preselects a level without firing the callback; values outside 0–3 are ignored and the
     * current choice stays as it was.
     */
    public AlarmDialog selectWhich(int which) {
        if (which >= 0 && which < levelSelectorCheck.length) {
            select(which);
        }
        return this;
    }

    /**
     * Marks the chosen dot and clears the other three. For example, which=2 marks medium as chosen
     * and clears close, low and high.
     */
    private void select(int which) {
        if (which >= 0 && which < levelSelectorCheck.length) {
            currPosition = which;
            for (int i = 0; i < levelSelectorCheck.length; i++) {
                if (i == which) {
                    levelSelectorCheck[i].setImageResource(R.drawable.dot_choose);
                } else {
                    levelSelectorCheck[i].setImageResource(R.drawable.dot_not_choose);
                }
            }
        }
    }

    public interface OnDialogCallback {
        void onEnsure(AlarmDialog dialog, int position, AlarmLevel alarmLevel);

        void onRadioChosen(AlarmDialog dialog, int position, AlarmLevel alarmLevel);
    }

    public static AlarmDialog create(Context context, String deviceName) {
        AlarmDialog dialog = new AlarmDialog(context);
        dialog.setAlarmTitle(deviceName);
        return dialog;
    }

    @Override
    public void onClick(View view) {
        int index = (int) view.getTag();
        // OK with no choice just closes the dialog; with a choice the dialog stays open and the
        // callback decides whether to dismiss it.
        if (index == -1) {
            if (currPosition == -1) {
                dismiss();
            } else {
                if (callback != null) {
                    // The row index is also the argument to AlarmLevel.getAlarmLevel, so the row
                    // order here must match what that lookup expects.
                    callback.onEnsure(this, currPosition,AlarmLevel.getAlarmLevel(currPosition));
                }
            }
        } else {
            select(index);
            if (callback != null) {
                callback.onRadioChosen(this, index,AlarmLevel.getAlarmLevel(index));
            }
        }
    }

}
