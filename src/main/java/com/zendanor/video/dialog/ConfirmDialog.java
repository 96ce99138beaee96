/*
 * Wraps a portrait OptionDialog and re-reports its button results through ConfirmDialogCallback
 * with a result enum of its own; create() builds it and setListener() attaches the callback.
 */
package com.zendanor.video.dialog;

import android.content.Context;
import android.view.View;

/** An OptionDialog with a title and an action button, reporting to its own callback type. */
public class ConfirmDialog extends OptionDialog {

    public enum ConfirmDialogResult { OK, CANCEL }

    public interface ConfirmDialogCallback {
        void onDialogResult(ConfirmDialog dialog, View view, ConfirmDialogResult result);
    }

    private ConfirmDialog(Context context) {
        super(context, false);
    }

    public static ConfirmDialog create(Context context) {
        return new ConfirmDialog(context);
    }

    public ConfirmDialog setListener(final ConfirmDialogCallback callback) {
        // Maps OK to OK and every other result to CANCEL. Setting a callback turns off
        // OptionDialog's automatic dismissal, so the callback must close the dialog itself.
        setOnButtonClickListener((dialog, view, result) -> callback.onDialogResult(this, view,
                result == OptionDialogResult.OK ? ConfirmDialogResult.OK : ConfirmDialogResult.CANCEL));
        return this;
    }
}
