/*
 * Lets the user pick a device position from a single-choice list in a bottom-anchored dialog. The
 * current pick goes to a listener on OK, on Cancel or on a tap on the tip text. Callers chain
 * setSelect with the current name before setList, because the adapter built by setList marks the
 * row whose text equals that name. A row tap in PositionAdapter writes the picked string into
 * devicePosition and moves the single true flag in its boolean array. Each listener callback
 * passes devicePosition, so Cancel also reports the last pick or the preset.
 */
package com.zendanor.video.tip;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garviza.video.plugin.R;

/**
 * Des：选择设备位置dialog
 */
public class DevicePositionDialog extends Dialog implements View.OnClickListener {
    public interface OnDialogClickListener {
        /**
         * deviceALias carries the dialog's current devicePosition, whichever button was tapped.
         */
        void onDialogClick(DevicePositionDialog dialog, View view, BUTTON which, String deviceALias);
    }

    public enum BUTTON {
        OK, CANCEL, TIP
    }

    TextView message;
    TextView cancel;
    TextView ok;
    TextView errorTip;
    ListView mListview;
    private OnDialogClickListener onDialogClickListener;
    private PositionAdapter positionAdapter;
    Context mContext;
    /**
     * The value reported to the listener: it starts as the setSelect argument and is replaced on
     * each row tap.
     */
    private String devicePosition;
    /**
     * The preset is read only when the adapter is built, to decide which rows start checked.
     */
    String selectName;

    public DevicePositionDialog(Context context) {
        super(context, R.style.inputDialog);
        mContext = context;
        View root = getLayoutInflater().inflate(R.layout.device_position_dialog_layout, null);
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        initView(root);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
    }

    /**
     * Re-anchors the dialog: it keeps the full width and replaces the bottom gravity set in the
     * constructor with the given gravity.
     */
    public void setDialogAttributes(int gravity, String text) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = gravity;
        getWindow().setAttributes(lp);
    }

    private void initView(View root) {
        mListview=(ListView)root.findViewById(R.id.lv_position);
        message = (TextView) root.findViewById(R.id.tv_title_dialog);
        errorTip = (TextView) root.findViewById(R.id.tv_tip_dialog);
        // The buttons are found through the dialog rather than through root, which works because
        // setContentView has already run.
        cancel = (TextView) findViewById(R.id.velravik_info_dialog_cancel_btn);
        ok = (TextView) findViewById(R.id.velravik_info_dialog_ok_btn);
        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);
        errorTip.setOnClickListener(this);
    }

    public static DevicePositionDialog create(Context context) {
        return new DevicePositionDialog(context);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.velravik_info_dialog_ok_btn) {
            onClickOk();
        } else if (v.getId() == R.id.velravik_info_dialog_cancel_btn) {
            onClickCancel();
        } else if (v.getId() == R.id.tv_tip_dialog && null != onDialogClickListener) {
            onDialogClickListener.onDialogClick(this, errorTip, BUTTON.TIP, devicePosition);
        }
    }

    public DevicePositionDialog setMessage(String text) {
        message.setText(text);
        return this;
    }

    /**
     * Call this before setList, because the PositionAdapter constructor reads selectName.
     */
    public DevicePositionDialog setSelect(String message) {
        selectName=message;
        devicePosition=message;
        return this;
    }

    /**
     * Makes the tip visible; once visible, it can be tapped as the TIP button.
     */
    public void setTip(String tip) {
        errorTip.setText(tip);
        errorTip.setVisibility(View.VISIBLE);
    }
    public DevicePositionDialog setList(String[] list) {
        // Each call creates a new adapter, so the checked state resets to the rows matching
        // selectName.
        positionAdapter = new PositionAdapter(mContext, list);
        mListview.setAdapter(positionAdapter);
        return this;
    }
    void onClickOk() {
        if (null != onDialogClickListener) {
            onDialogClickListener.onDialogClick(this, ok, BUTTON.OK, devicePosition);
        }
    }

    void onClickCancel() {
        if (null != onDialogClickListener) {
            onDialogClickListener.onDialogClick(this, cancel, BUTTON.CANCEL, devicePosition);
        }
    }

    public DevicePositionDialog onDialogClick(OnDialogClickListener listener) {
        onDialogClickListener = listener;
        return this;
    }
    class PositionAdapter extends BaseAdapter {
        private String[] devPositions;
        private boolean[] booleans;
        Context context;

        /**
         * Each entry's flag is true when it equals selectName. With ["Hall","Gate"] and selectName
         * "Gate" the flags become [false,true]; with no match no row starts checked, and with
         * duplicate names each equal entry is checked.
         */
        public PositionAdapter(Context mContext, String[] devPosition) {
            devPositions = devPosition;
            booleans = new boolean[devPosition.length];
            for (int i = 0; i < devPosition.length; i++) {
                if (selectName.equals(devPosition[i])) {
                    booleans[i] = true;
                } else {
                    booleans[i] = false;
                }

            }
            context = mContext;
        }

        @Override
        public int getCount() {
            return devPositions.length;
        }

        @Override
        public Object getItem(int position) {
            return devPositions[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                // A row is inflated only when there is no recycled view; a recycled row reuses the
                // ViewHolder stored in its tag.
                convertView = LayoutInflater.from(context).inflate(R.layout.position_select_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // setData runs on every bind, so a recycled row picks up the current flag, text and
            // click listener for this position.
            setData(holder, position);
            return convertView;
        }

        private void setData(final ViewHolder holder, final int position) {
            holder.imgSelect.setImageResource(booleans[position] ? R.drawable.dot_choose : R.drawable.dot_not_choose);
            holder.tvPosition.setText(devPositions[position]);
            holder.selectPositionRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // devicePosition is updated before the early return, so tapping the
                    // already-checked row still records it as the pick.
                    devicePosition=devPositions[position];
                    if (booleans[position]) {
                        return;
                    }
                    // All flags are cleared and then one is set, which leaves a single checked
                    // row; notifyDataSetChanged then redraws the dots. For example, flags
                    // [false,true] become [true,false] after a tap on row 0.
                    for (int i = 0; i < booleans.length; i++) {
                        booleans[i] = false;
                    }
                    booleans[position] = true;
                    notifyDataSetChanged();
                }
            });
        }

        class ViewHolder {
            RelativeLayout selectPositionRl;
            TextView tvPosition;
            ImageView imgSelect;

            public ViewHolder(View view) {
                selectPositionRl = (RelativeLayout) view.findViewById(R.id.select_position_layout);
                tvPosition = (TextView) view.findViewById(R.id.tv_position);
                imgSelect = (ImageView) view.findViewById(R.id.img_selected);
            }
        }
    }
}
