/*
 * Builds its layout in code: a vertical column holding the title, the message, and a row with
 * cancel on the left and sure on the right, each a padded text view. Both buttons go to one click
 * handler, which picks the listener method by which view was tapped.
 */
package com.garviza.video.plugin.c314.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garviza.video.plugin.R;

/** Confirmation dialog with a title, a message, a cancel and a sure button. */
public class UpdateAppDialog extends Dialog implements View.OnClickListener {
    public interface DialogListener {
        void tvSureClick();

        void tvCancelClick();
    }

    private final TextView title;
    private final TextView message;
    private final TextView cancel;
    private final TextView sure;
    private DialogListener listener;

    public UpdateAppDialog(Context context) {
        super(context, R.style.common_dialog_style);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundResource(R.drawable.zd_dialog_bg);
        title = add(root, context);
        message = add(root, context);
        LinearLayout buttons = new LinearLayout(context);
        root.addView(buttons);
        cancel = add(buttons, context);
        cancel.setText(R.string.zd_cancel);
        sure = add(buttons, context);
        sure.setText(R.string.zd_ok);
        cancel.setOnClickListener(this);
        sure.setOnClickListener(this);
        setContentView(root);
    }

    /**
     * Appends a text view with 30 px padding on every side, so the order of calls fixes the order
     * on screen.
     */
    private static TextView add(LinearLayout parent, Context context) {
        TextView tv = new TextView(context);
        tv.setPadding(30, 30, 30, 30);
        parent.addView(tv);
        return tv;
    }

    public void setTitleText(String s) {
        title.setText(s);
    }

    public void setMessage(String s) {
        message.setText(s);
    }

    /**
     * Replaces the default OK text set in the constructor.
     */
    public void setSureButton(String text, int color) {
        sure.setText(text);
        sure.setTextColor(color);
    }

    public void setDialogListener(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener, any button just dismisses the dialog; with a listener, the dialog
        // stays open and the listener must close it. Any view other than sure counts as cancel.
        if (listener == null) {
            dismiss();
        } else if (v == sure) {
            listener.tvSureClick();
        } else {
            listener.tvCancelClick();
        }
    }
}
