/*
 * Shows a dialog anchored to the bottom of the screen, with two WheelViews for picking an hour
 * from 0 to 23 and a minute from a fixed list. When OK is pressed, it reports the picked pair as
 * integers through OnDialogCallback.onEnsure. The buttons are told apart by their view tags, 0 for
 * OK and 1 for cancel. setDefaultSelect moves each wheel to the entry whose value equals the one
 * given.
 */
package com.garviza.video.plugin.c314.setting.sd_manage.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.setting.cruise.widget.WheelView;

import java.util.Arrays;

public class SdPlanTimeDialog extends Dialog implements View.OnClickListener {
    private OnDialogCallback callback;
    private CheckedTextView okBtn;
    private CheckedTextView cancelBtn;
    private TextView txtTitle;
    private WheelView mHourWheelView;
    private WheelView mMinuteWheelView;
    private Context mContext;

    /**
     * Hour labels are plain decimal strings, so onClick and setDefaultSelect can parse them with
     * Integer.parseInt.
     */
    private static final String[] PLANETSHour = new String[]{"0", "1", "2", "3", "4", "5", "6", "7",
            "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23"};

    /**
     * Minutes can be picked only from these seven values, and setDefaultSelect can match only
     * these; for example, minute 15 leaves the minute wheel where it was.
     */
    private static final String[] PLANETSMinutes = new String[]{"00", "10", "20", "30", "40", "50",
            "59"};

    public SdPlanTimeDialog(Context context) {
        super(context, R.style.common_dialog_style);
        mContext = context;
        View view = getLayoutInflater().inflate(R.layout.setting_plan_select_time_popup, null);
        setContentView(view, new ViewGroup.LayoutParams(-1, -2));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);  // 设置window背景透明
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(p);
        initView(view);
    }

    private void initView(View view) {
        okBtn = (CheckedTextView) view.findViewById(R.id.velravik_setting_cruise_popup_ok);
        cancelBtn = (CheckedTextView) view.findViewById(R.id.velravik_setting_cruise_popup_cancel);
        txtTitle = (TextView) view.findViewById(R.id.c314_setting_cruise_time_popup_title);
        mHourWheelView = (WheelView) view.findViewById(R.id.wheel_selected_hour_time);
        mMinuteWheelView = (WheelView) view.findViewById(R.id.wheel_selected_minute_time);
        // These tags, not the view ids, route clicks in onClick.
        okBtn.setTag(0);
        cancelBtn.setTag(1);
        okBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        // Both wheels start at index 0, which is hour 0 and minute 00, and each gets its localized
        // unit string through initSelecedAppendStr.
        mHourWheelView.setOffset(2);
        mHourWheelView.setItems(Arrays.asList(PLANETSHour));
        mHourWheelView.setSeletion(0);
        mHourWheelView.initSelecedAppendStr(mContext.getResources().getString(R.string.hour));

        mMinuteWheelView.setOffset(2);
        mMinuteWheelView.setItems(Arrays.asList(PLANETSMinutes));
        mMinuteWheelView.setSeletion(0);
        mMinuteWheelView.initSelecedAppendStr(mContext.getResources().getString(R.string.minute));
    }

    /**
     * Unlike the other two dialogs, this passes an empty title through; setAlarmTitle skips only
     * null.
     */
    public static SdPlanTimeDialog create(Context context, String title) {
        SdPlanTimeDialog dialog = new SdPlanTimeDialog(context);
        dialog.setAlarmTitle(title);
        return dialog;
    }

    public SdPlanTimeDialog setAlarmTitle(String title) {
        if (null != txtTitle && title != null)
            txtTitle.setText(title);
        return this;
    }

    public SdPlanTimeDialog setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    public interface OnDialogCallback {
        void onEnsure(int hour, int minute);
    }

    /**
     * Searches each list in order by parsed value and selects the first equal entry; if no entry
     * is equal, that wheel is unchanged, so 9:05 selects hour 9 but keeps the previous minute.
     */
    public void setDefaultSelect(int hour, int minute) {
        for (int i = 0; i < PLANETSHour.length; i++) {
            if (Integer.parseInt(PLANETSHour[i]) == hour) {
                Log.i("", "setDefaultSelect:i== " + i);
                mHourWheelView.setSeletion(i);
                break;
            }
        }
        for (int i = 0; i < PLANETSMinutes.length; i++) {
            if (Integer.parseInt(PLANETSMinutes[i]) == minute) {
                Log.i("", "setDefaultSelect:i== " + i);
                mMinuteWheelView.setSeletion(i);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Any view whose tag is not 0, which here means cancel, only dismisses.
        if ((int) v.getTag() == 0) {
            String hour = mHourWheelView.getSeletedItem();
            String minute = mMinuteWheelView.getSeletedItem();
            // The wheels return labels, so "00" parses to 0; callback must be set before OK is
            // pressed.
            callback.onEnsure(Integer.parseInt(hour), Integer.parseInt(minute));  // 触发回调事件
            dismiss();
        } else {
            dismiss();
        }
    }
}
