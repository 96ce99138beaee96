/*
 * Builds a bottom-anchored single-choice dialog. withItems inflates one radio row per string into
 * the container, tags each row with its index and marks one row as chosen. Tapping a row moves the
 * mark through selectItem and reports the row text and index to the listener. The positive button
 * reports the current selection through onEnsure, the negative button calls onDismiss, and both
 * then dismiss. selectedPosition is the state the buttons read; it is written by
 * withInitialSelection, withItems and selectItem.
 */
package com.garviza.video.plugin.c314.setting.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garviza.video.plugin.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RadioSettingDialog extends Dialog implements View.OnClickListener {

    /**
     * Index of the marked row; it defaults to 0, and withItems resets it to 0 when it falls
     * outside the item list.
     */
    private int selectedPosition = 0;
    private TextView tvPositive;
    private TextView tvNegative;
    private TextView tvTip;
    private TextView tvTitle;
    private LinearLayout llContainer;
    private Listener listener = null;
    private List<View> viewItemList;
    /**
     * Set once withItems has built the rows; a second withItems call then throws
     * IllegalStateException.
     */
    private volatile boolean itemInitialized = false;

    public RadioSettingDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_style);
        View root = getLayoutInflater().inflate(R.layout.layout_setting_dialog, null);
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            final WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(lp);
        }
        initViews();
    }

    private void initViews() {
        llContainer = findViewById(R.id.container);
        tvPositive = findViewById(R.id.dialog_tv_positive);
        tvPositive.setOnClickListener(this);
        tvNegative = findViewById(R.id.dialog_tv_negative);
        tvNegative.setOnClickListener(this);
        tvTitle = findViewById(R.id.dialog_tv_title);
        tvTip = findViewById(R.id.dialog_tv_tip);
        viewItemList = new ArrayList<>();
    }

    public static RadioSettingDialog create(Context context) {
        return new RadioSettingDialog(context);
    }

    public RadioSettingDialog withTipText(@StringRes int strRes) {
        tvTip.setText(strRes);
        tvTip.setVisibility(View.VISIBLE);
        return this;
    }

    public RadioSettingDialog withTipText(CharSequence tip) {
        tvTip.setText(tip);
        tvTip.setVisibility(View.VISIBLE);
        return this;
    }

    public RadioSettingDialog withTitleText(@StringRes int strRes) {
        tvTitle.setText(strRes);
        return this;
    }

    public RadioSettingDialog withTitleText(CharSequence title) {
        tvTitle.setText(title);
        return this;
    }

    public RadioSettingDialog withPositiveText(@StringRes int strRes) {
        tvPositive.setText(strRes);
        return this;
    }

    public RadioSettingDialog withNegativeText(@StringRes int strRes) {
        tvNegative.setText(strRes);
        return this;
    }

    public RadioSettingDialog withInitialSelection(int selectedPosition) {
        // Before withItems the position is only stored, because selectItem finds no rows yet and
        // does nothing; withItems validates it later. Afterwards the field is left alone and
        // selectItem applies the index only if it is in range, so an out-of-range value keeps the
        // old selection.
        if (!itemInitialized) {
            this.selectedPosition = selectedPosition;
        }
        selectItem(selectedPosition);
        return this;
    }

    public RadioSettingDialog withItems(@NonNull List<String> itemTextList) {
        if (itemInitialized) {
            throw new IllegalStateException("dialog item already initialized");
        }
        for (int i = 0; i < itemTextList.size(); i++) {
            // Rows are added only when the container view was found; if it is missing, the list
            // stays empty and the position is reset to 0.
            if (llContainer != null) {
                View viewItem = getLayoutInflater().inflate(R.layout.layout_setting_dialog_item_radio, null);
                Objects.requireNonNull((TextView) Objects.requireNonNull(viewItem).findViewById(R.id.dialog_item_text)).setText(itemTextList.get(i));
                viewItem.setTag(i);
                viewItem.setOnClickListener(itemListener);
                viewItemList.add(viewItem);
                llContainer.addView(viewItem);
            }
        }
        // For example, withInitialSelection(5) followed by three items gives 5 >= 3, so row 0 is
        // marked instead.
        if (selectedPosition < 0 || selectedPosition >= viewItemList.size()) {
            selectedPosition = 0;
        }
        selectItem(selectedPosition);
        itemInitialized = true;
        return this;
    }

    public RadioSettingDialog withListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Each row's tag holds its index from withItems, which this listener unboxes to select the row
     * and look up its text.
     */
    private View.OnClickListener itemListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = (int) v.getTag();
            selectItem(index);
            if (listener != null) {
                listener.onRadioSelected(getItemText(index), index);
            }
        }
    };

    public interface Listener {
        void onRadioSelected(String itemText, int index);

        void onEnsure(String itemText, int index);

        void onDismiss();
    }


    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The positive button reads the text of the row at selectedPosition, so at least one
            // item must have been added.
            if (v.equals(tvPositive)) {
                listener.onEnsure(getItemText(selectedPosition), selectedPosition);
            }
            if (v.equals(tvNegative)) {
                listener.onDismiss();
            }
        }
        dismiss();
    }

    /**
     * 当前单选集合index
     *
     * @param index index
     */
    private void selectItem(int index) {
        // Out-of-range indexes are ignored, leaving both the marks and selectedPosition unchanged.
        // Otherwise every row is redrawn with the chosen or unchosen dot, depending on whether its
        // tag matches index.
        if (index < viewItemList.size() && index >= 0) {
            for (int i = 0; i < viewItemList.size(); i++) {
                View itemView = viewItemList.get(i);
                int tag = (int) itemView.getTag();
                ImageView imageView = itemView.findViewById(R.id.dialog_item_radio_image);
                if (tag == index) {
                    imageView.setImageResource(R.drawable.dot_choose);
                } else {
                    imageView.setImageResource(R.drawable.dot_not_choose);
                }
                itemView.invalidate();
            }
            selectedPosition = index;
        }
    }

    private String getItemText(int index) {
        // Reads the text back from the row's view instead of keeping the original strings.
        TextView textView = viewItemList.get(index).findViewById(R.id.dialog_item_text);
        return textView.getText().toString();
    }
}
