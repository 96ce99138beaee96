/*
 * Builds a bottom-anchored, full-width dialog from the setting layout, with a title, an optional
 * tip line and positive and negative buttons whose texts are set through chained with methods. The
 * constructor inflates the layout and only then calls initViews to bind the views, so every with
 * method relies on that order having completed. Any tap on either button dismisses the dialog. The
 * negative button first notifies the listener when one is held.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garviza.video.plugin.R;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectDialog extends Dialog implements View.OnClickListener {

    private TextView tvPositive;
    private TextView tvNegative;
    private TextView tvTip;
    private TextView tvTitle;
    private LinearLayout llContainer;
    private Listener listener = null;
    private List<View> viewItemList;
    private List<Boolean> selectState;
    private volatile boolean itemInitialized = false;

    public MultiSelectDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_style);
        View root = getLayoutInflater().inflate(R.layout.layout_setting_dialog, null);
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // getWindow can return null, so the transparent background, full width and bottom gravity
        // are applied only when a window exists.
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


    /**
     * Both buttons route their taps to this dialog's onClick; the item list starts empty.
     */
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

    public static MultiSelectDialog create(Context context) {
        return new MultiSelectDialog(context);
    }

    public MultiSelectDialog withTipText(@StringRes int strRes) {
        // The tip view is made visible only when text is given here; nothing in this class hides
        // it again afterwards.
        tvTip.setText(strRes);
        tvTip.setVisibility(View.VISIBLE);
        return this;
    }

    public MultiSelectDialog withTipText(CharSequence tip) {
        tvTip.setText(tip);
        tvTip.setVisibility(View.VISIBLE);
        return this;
    }

    public MultiSelectDialog withTitleText(@StringRes int strRes) {
        tvTitle.setText(strRes);
        return this;
    }

    public MultiSelectDialog withTitleText(CharSequence title) {
        tvTitle.setText(title);
        return this;
    }

    public MultiSelectDialog withPositiveText(@StringRes int strRes) {
        tvPositive.setText(strRes);
        return this;
    }

    public MultiSelectDialog withNegativeText(@StringRes int strRes) {
        tvNegative.setText(strRes);
        return this;
    }


    public interface Listener {
        /**
         * the values of array is index.
         * @param selected - the indexes of selected items.
         * @param select states
         */
        void onRadioSelected(int[] selected, boolean[] select);

        /*
        @param selectIndex - the indexes of selected items.
         */
        void onEnsure(int[] selectIndex, boolean[] selectState);

        /**
         * Invoked from onClick before the dialog is dismissed, and only for the negative button.
         */
        void onDismiss();
    }


    @Override
    public void onClick(View v) {
        // Only a tap on the negative button with a non-null listener triggers onDismiss; dismiss
        // runs for every button tap, whether or not a listener exists.
        if (listener != null) {
            v.equals(tvPositive);
            if (v.equals(tvNegative)) {
                listener.onDismiss();
            }
        }
        dismiss();
    }

}
