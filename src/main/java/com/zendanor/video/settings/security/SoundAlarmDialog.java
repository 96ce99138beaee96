/*
 * The same four-level single-choice bottom dialog as AlarmDialog, built from the sound alarm
 * layout and reporting through its own callback type, which receives a SoundAlarmDialog. Rows are
 * tagged 0–3 and the OK button -1, and onClick dispatches on that tag. A row click marks the row,
 * stores it as the current position and calls onRadioChosen. OK calls onEnsure with the stored
 * position, or dismisses when nothing has been chosen. The chained setters return the dialog
 * itself so they can be called in sequence after create.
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
public class SoundAlarmDialog extends Dialog implements View.OnClickListener {

    private View[] levelSelector;
    private ImageView[] levelSelectorCheck;
    private TextView titleTv;
    private Button okBtn;

    private OnDialogCallback callback;

    /**
     * Chosen level index, or -1 until a row is picked or preselected through selectWhich.
     */
    private int currPosition = -1;

    public SoundAlarmDialog(Context context) {
        super(context, R.style.common_dialog_style);
        // The layout must contain the same view ids as the other alarm popup, because initView
        // looks each of them up and would hit a null view otherwise.
        View contentView = getLayoutInflater().inflate(R.layout.sound_alarm_layout, null);
        setContentView(contentView, new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
          WindowManager.LayoutParams.WRAP_CONTENT));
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
        // The -1 tag separates the OK button from the level rows, which are tagged 0–3 in the loop
        // below.
        okBtn.setTag(-1);

        // The rows and their dots are stored in matching order, close to high, so one index
        // addresses both.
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

    public SoundAlarmDialog setAlarmTitle(String title) {
        if (titleTv != null && title != null) {
            titleTv.setText(title);
        }
        return this;
    }

    public SoundAlarmDialog setAlarmTitle(int titleResId) {
        if (titleTv != null) {
            titleTv.setText(titleResId);
        }
        return this;
    }

    public SoundAlarmDialog setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Sets the initial choice silently, with no callback; an index outside 0–3 leaves the current
     * choice unchanged.
     */
    public SoundAlarmDialog selectWhich(int which) {
        if (which >= 0 && which < levelSelectorCheck.length) {
            select(which);
        }
        return this;
    }

    /**
     * Only the dot at which shows as chosen; for example, which=0 marks close and clears low,
     * medium and high.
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
        void onEnsure(SoundAlarmDialog dialog, int position, AlarmLevel alarmLevel);

        void onRadioChosen(SoundAlarmDialog dialog, int position, AlarmLevel alarmLevel);
    }

    public static SoundAlarmDialog create(Context context, String deviceName) {
        SoundAlarmDialog dialog = new SoundAlarmDialog(context);
        dialog.setAlarmTitle(deviceName);
        return dialog;
    }

    @Override
    public void onClick(View view) {
        // Each view wired to this listener in initView has an Integer tag, so the unboxing cast
        // holds.
        int index = (int) view.getTag();
        if (index == -1) {
            // With nothing chosen, OK only closes the dialog; otherwise the dialog stays open and
            // onEnsure decides what happens next.
            if (currPosition == -1) {
                dismiss();
            } else {
                if (callback != null) {
                    // The position is turned into a level through AlarmLevel.getAlarmLevel, so
                    // rows 0–3 must line up with that mapping.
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
