/*
 * Shows a progress spinner beside a line of text in a styled dialog. create() is the way to build
 * one, and setText() changes the text while it is showing.
 */
package com.garviza.video.plugin.c314.message.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garviza.video.plugin.R;

/** A spinner with a line of text, not cancelable by outside taps. */
public class TextLoadingDialog extends Dialog {
    private final TextView text;

    private TextLoadingDialog(Context context) {
        super(context, R.style.common_dialog_style);
        LinearLayout root = new LinearLayout(context);
        root.setBackgroundResource(R.drawable.zd_dialog_bg);
        root.addView(new ProgressBar(context));
        text = new TextView(context);
        root.addView(text);
        setContentView(root);
        // Only outside touches are turned off here; the back key can still cancel the dialog.
        setCanceledOnTouchOutside(false);
    }

    public static TextLoadingDialog create(Context context) {
        return new TextLoadingDialog(context);
    }

    public void setText(String s) {
        text.setText(s);
    }
}
