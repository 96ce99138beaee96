/*
 * Bottom-anchored dialog for choosing a cruise interval with an hour wheel (0 to 24) and a minute
 * wheel (0, 20 or 40). The wheel listeners and setDefaultSelect store the chosen indexes in
 * selectedHour and selectedMin. setSureEnabled runs again after each change to lock the OK button
 * and show a hint when the pair is out of range. OK reads the selected item strings back from the
 * wheels, passes them as numbers to the callback, then closes the dialog.
 */
package com.garviza.video.plugin.c314.setting.cruise.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.garviza.video.plugin.R;

import java.util.Arrays;

public class CruiseSelectTimeDialog extends Dialog implements View.OnClickListener {
    private WheelView mHourWheelView;
    private WheelView mMinuteWheelView;
    private CheckedTextView okBtn, cancelBtn;
    private TextView txtTitle, txtGapMinHint;
    private OnDialogCallback callback;

    /**
     * Position equals value here, so an hour index can be compared as an hour count in
     * setSureEnabled.
     */
    private final String[] hourItems = new String[]{
            "0", "1", "2", "3", "4", "5", "6", "7",
            "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24"
    };

    /**
     * Minute choices in steps of 20; index 1 means 20 minutes and index 2 means 40.
     */
    private final String[] minuteItems = new String[]{
            "0", "20", "40"
    };
    /**
     * Both hold wheel indexes, not hours or minutes; they start at 0 to match the initial wheel
     * selection.
     */
    private int selectedHour = 0;
    private int selectedMin = 0;
    private Context mContext;

    public CruiseSelectTimeDialog(Context context) {
        super(context, R.style.common_dialog_style);
        this.mContext = context;
        View view = getLayoutInflater().inflate(R.layout.setting_cruise_gap_popup, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        initView(view);
    }

    private void initView(View view) {
        okBtn = (CheckedTextView) view.findViewById(R.id.velravik_setting_cruise_popup_ok);
        cancelBtn = (CheckedTextView) view.findViewById(R.id.velravik_setting_cruise_popup_cancel);
        txtTitle = (TextView) view.findViewById(R.id.c314_setting_cruise_time_popup_title);
        txtGapMinHint = (TextView) view.findViewById(R.id.cruise_gap_min_hint);
        mHourWheelView = (WheelView) view.findViewById(R.id.wheel_selected_hour_time);
        mMinuteWheelView = (WheelView) view.findViewById(R.id.wheel_selected_minute_time);

        // tag：0 确定， 1 取消
        okBtn.setTag(0);
        cancelBtn.setTag(1);

        okBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        // 设定每小时视图默认项
        mHourWheelView.setOffset(2);
        mHourWheelView.initSelecedAppendStr(mContext.getResources().getString(R.string.hour_gap));
        mHourWheelView.setItems(Arrays.asList(hourItems));
        mHourWheelView.setSeletion(0);

        // 设定每分钟视图默认项
        mMinuteWheelView.setOffset(2);
        mMinuteWheelView.initSelecedAppendStr(mContext.getResources().getString(R.string.minute_gap));
        mMinuteWheelView.setItems(Arrays.asList(minuteItems));
        mMinuteWheelView.setSeletion(0);
        // Runs once with both indexes at 0, so the dialog opens with OK locked and the minimum
        // hint showing until a wheel moves.
        setSureEnabled();

        mHourWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Reads the index from the wheel itself, and the OK state is recomputed after
                // every scroll.
                selectedHour = mHourWheelView.getSeletedIndex();
                setSureEnabled();
            }
        });
        mMinuteWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                selectedMin = mMinuteWheelView.getSeletedIndex();
                setSureEnabled();
            }
        });
    }

    /**
     * Looks for an exact value match in each list; a value that is not listed, such as min 30,
     * leaves that wheel and its stored index as they were. For example (2, 40) selects hour index
     * 2 and minute index 2.
     */
    public void setDefaultSelect(int hour, int min) {

        for (int i = 0; i < hourItems.length; i++) {
            if (Integer.parseInt(hourItems[i]) == hour) {
                mHourWheelView.setSeletion(i);
                selectedHour = i;
                break;
            }
        }

        for (int j = 0; j < minuteItems.length; j++) {
            if (Integer.parseInt(minuteItems[j]) == min) {
                mMinuteWheelView.setSeletion(j);
                selectedMin = j;
                break;
            }
        }
        setSureEnabled();
    }

    /**
     * OK is disabled by checking it and making it unclickable. A zero total (indexes 0 and 0)
     * shows the minimum hint; 24 hours with minute index 1 or 2 (24h20 or 24h40) shows the maximum
     * hint; 24h0 and every other pair enable OK and hide the hint.
     */
    public void setSureEnabled() {

        if (selectedHour == 0 && selectedMin == 0) {
            okBtn.setChecked(true);
            okBtn.setClickable(false);
            txtGapMinHint.setText(mContext.getResources().getString(R.string.cruise_gap_time_min_detail));
            txtGapMinHint.setVisibility(View.VISIBLE);
        } else if (selectedHour == 24 && selectedMin > 0) {
            okBtn.setChecked(true);
            okBtn.setClickable(false);
            txtGapMinHint.setText(mContext.getResources().getString(R.string.cruise_gap_time_max_detail));
            txtGapMinHint.setVisibility(View.VISIBLE);
        } else {
            okBtn.setChecked(false);
            okBtn.setClickable(true);
            txtGapMinHint.setVisibility(View.GONE);
        }

    }

    public static CruiseSelectTimeDialog create(Context context, String title) {
        CruiseSelectTimeDialog repeatDialog = new CruiseSelectTimeDialog(context);
        repeatDialog.setAlarmTitle(title);
        return repeatDialog;
    }


    public CruiseSelectTimeDialog setAlarmTitle(String title) {
        if (txtTitle != null && title != null) {
            txtTitle.setText(title);
        }
        return this;
    }

    public CruiseSelectTimeDialog setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * The tags are boxed Integers from setTag, so the cast unboxes them; the callback must be set
     * before OK is tapped.
     */
    @Override
    public void onClick(View v) {
        // 拿到当前tag值，区分“确定”与“取消”
        switch ((int) v.getTag()) {
            case 0:
                String selectedHourItem = mHourWheelView.getSeletedItem();
                String selectedMinuteItem = mMinuteWheelView.getSeletedItem();

                // Parses the item text, so minute index 1 is reported as 20; the dialog closes
                // only after the callback returns.
                callback.onEnsure(Integer.parseInt(selectedHourItem), Integer.parseInt(selectedMinuteItem));
                dismiss();
                break;

            case 1:
                dismiss();
                break;

            default:
                break;
        }
    }

    public interface OnDialogCallback {
        void onEnsure(int hour, int minute);
    }
}
