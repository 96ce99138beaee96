/*
 * Provides a shared two-button dialog. The constructor inflates dialog_option, sizes the window
 * from the screen width and wires both buttons to onClick. The setters change texts and visibility
 * and return the dialog for chaining. onClick reports OK for the positive button and CANCEL
 * otherwise; when a callback is set it replaces the default dismissal, so the callback decides
 * whether the dialog closes.
 */
package com.zendanor.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garviza.video.plugin.R;

/** A message with a positive and an optional negative button; the callback gets the result. */
public class OptionDialog extends Dialog implements View.OnClickListener {

    public enum OptionDialogResult { OK, CANCEL }

    public interface OptionDialogCallback {
        void onDialogClick(OptionDialog dialog, View view, OptionDialogResult result);
    }

    protected final TextView titleView;
    protected final TextView messageView;
    protected final TextView negativeView;
    protected final TextView positiveView;
    private OptionDialogCallback callback;

    protected OptionDialog(Context context, boolean landscape) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_option);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Landscape dialogs take half the screen width, portrait ones most of it.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // On a 1080-pixel-wide screen this gives 540 pixels in landscape and 972 in portrait. The
        // height of -2 is WRAP_CONTENT, so the window fits its content.
        getWindow().setLayout(landscape ? width / 2 : width * 9 / 10, -2);
        titleView = findViewById(R.id.option_dialog_title);
        messageView = findViewById(R.id.option_dialog_message);
        negativeView = findViewById(R.id.option_dialog_negative);
        positiveView = findViewById(R.id.option_dialog_positive);
        // Both buttons share this listener; onClick tells them apart by comparing the clicked view
        // with positiveView.
        negativeView.setOnClickListener(this);
        positiveView.setOnClickListener(this);
    }

    public static OptionDialog create(Context context) {
        return new OptionDialog(context, false);
    }

    public static OptionDialog create(Context context, boolean landscape) {
        return new OptionDialog(context, landscape);
    }

    public OptionDialog setPositiveText(int resId) {
        positiveView.setText(resId);
        return this;
    }

    public OptionDialog setNegativeText(int resId) {
        negativeView.setText(resId);
        return this;
    }

    public OptionDialog setNegativeVisible(boolean visible) {
        // GONE takes the negative button out of the layout instead of leaving an empty gap.
        negativeView.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public OptionDialog setOnButtonClickListener(OptionDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    public void setMessage(int resId) {
        messageView.setText(resId);
    }

    /** Shows the title and content; an empty action keeps the default OK text. */
    public void setContent(String title, String content, String action) {
        titleView.setText(title);
        // A null or empty title hides the title row; any other text shows it.
        titleView.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        messageView.setText(content);
        // A null or empty action leaves the current positive text in place, so an earlier
        // setPositiveText stays in effect.
        if (action != null && !action.isEmpty()) {
            positiveView.setText(action);
        }
    }

    /** Without a callback a button only closes the dialog. */
    @Override
    public void onClick(View v) {
        // Any view other than positiveView, which here means the negative button, counts as
        // CANCEL.
        OptionDialogResult result = v == positiveView ? OptionDialogResult.OK : OptionDialogResult.CANCEL;
        if (callback != null) {
            callback.onDialogClick(this, v, result);
        } else {
            dismiss();
        }
    }
}
