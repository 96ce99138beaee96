/*
 * Builds a title-less dialog from one layout and hides its cancel button. Callers fill the title,
 * picture, text and button through chained setters, each of which returns the dialog. The single
 * remaining button reports to a listener instead of closing the dialog.
 */
package com.garviza.video.plugin.c314.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.garviza.video.plugin.R;

/** A guide: title, picture, text and one button (layout psp_guide_dialog_layout). */
public class GuideDialog extends Dialog {
    public interface OnButtonClickListener {
        void onClick(GuideDialog dialog);
    }

    private GuideDialog(Context context) {
        super(context);
        // Window features must be requested before content is set, so this call has to come before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.psp_guide_dialog_layout);
        findViewById(R.id.velravik_info_dialog_cancel_btn).setVisibility(View.GONE);
    }

    public static GuideDialog create(Context context) {
        return new GuideDialog(context);
    }

    public GuideDialog setCancel(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public GuideDialog setImageRes(int res) {
        ((ImageView) findViewById(R.id.img_psp_dialog)).setImageResource(res);
        return this;
    }

    public GuideDialog setButtonTextRes(int res) {
        ((TextView) findViewById(R.id.velravik_info_dialog_ok_btn)).setText(res);
        return this;
    }

    public GuideDialog setContentRes(int res) {
        ((TextView) findViewById(R.id.velravik_info_dialog_message)).setText(res);
        return this;
    }

    public GuideDialog setTitleRes(int res) {
        ((TextView) findViewById(R.id.title)).setText(res);
        return this;
    }

    public GuideDialog setOnButtonClickListener(OnButtonClickListener listener) {
        // The listener is called without a null check and is handed the dialog, because the button
        // does not dismiss the dialog by itself.
        findViewById(R.id.velravik_info_dialog_ok_btn).setOnClickListener(v -> listener.onClick(this));
        return this;
    }
}
