/*
 * Keeps one static spinner dialog. create() dismisses the previous instance if it is still
 * showing, then builds a new titleless, transparent dialog that holds only a ProgressBar.
 */
package com.zendanor.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/** The shared loading spinner: create() replaces the previous one, getInstance() returns it. */
public class LoadingDialog extends Dialog {
    /**
     * Null until the first create(); after that it holds the last dialog created, whether or not
     * that dialog is showing.
     */
    private static LoadingDialog instance;

    private LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public static LoadingDialog create(Context context) {
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
        }
        instance = new LoadingDialog(context);
        return instance;
    }

    public static LoadingDialog getInstance() {
        return instance;
    }
}
