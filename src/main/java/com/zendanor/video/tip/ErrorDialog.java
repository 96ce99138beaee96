/*
 * Shows a message in a dialog that closes itself three seconds after each show. create(context,
 * String) replaces an all-digit string with a device error description, or a platform one, before
 * building the dialog. show() restarts a DismissCountdown that holds the dialog and the unwrapped
 * context weakly. It dismisses the dialog only when that context is an Activity that is not
 * finishing.
 */
package com.zendanor.video.tip;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garviza.video.plugin.R;
import com.velravik.sdk.errorcode.ErrorCodeUtil;

import java.lang.ref.WeakReference;

/**
 * Function of this class is to handle error information.
 */

public class ErrorDialog extends Dialog {

    private final TextView messageTv;
    private DismissCountdown countdown;
    private final String message;

    public ErrorDialog(Context context, int id) {
        // The string resource is resolved here, so the id must exist in the context's resources.
        this(context, context.getResources().getString(id));
    }

    public ErrorDialog(Context context, String message) {
        super(context, R.style.common_dialog_style);
        View view = getLayoutInflater().inflate(R.layout.velravik_error_dialog, null);
        //fix width
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        messageTv = (TextView) view.findViewById(R.id.velravik_error_tv);
        // A null message leaves the layout's own text in place.
        if (null != message) messageTv.setText(message);
        //去掉背景框
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.message = message;
    }
    @Override
    public void show() {
        super.show();
        startCountDown();
    }

    /**
     * The countdown is created once and cancelled before every start, so a repeated show restarts
     * the full 3-second window.
     */
    private void startCountDown() {
        if (null == countdown) {
            countdown = new DismissCountdown(this, unwrapContext(getContext()));
        }
        countdown.cancel();
        countdown.start();
    }

    private static Context unwrapContext(Context context) {
        // Walks the ContextWrapper chain down to an Activity. It stops at a null or
        // self-referencing base and returns the last context reached, which may not be an
        // Activity.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (null == base || base == context) break;
            context = base;
        }
        return context;
    }

    public static ErrorDialog create (Context context, String info) {
        // For example, "42" is parsed to 42 and replaced by its device description, or by the
        // platform one when that is empty; the lookup result replaces the digits even if it is
        // empty. Digits beyond int range make parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(info) && TextUtils.isDigitsOnly(info)) {
            int code = Integer.parseInt(info);
            String descriptionCode = ErrorCodeUtil.getDeviceErrorCodeDescription(context, code);
            if (TextUtils.isEmpty(descriptionCode)) {
                descriptionCode = ErrorCodeUtil.getPlatformErrorCodeDescription(context, code);
            }
            info = descriptionCode;
        }
        return new ErrorDialog(context, info);
    }

    public static ErrorDialog create (Context context, int code) {
        return new ErrorDialog(context, code);
    }

    private static class DismissCountdown extends CountDownTimer {

        private WeakReference<ErrorDialog> mErrorDialogWeakRef;
        private WeakReference<Context> mContextWeakRef;

        public DismissCountdown(ErrorDialog dialog, Context context) {
            // 3000 ms in total with a 1000 ms interval; onTick does nothing, so only onFinish
            // matters.
            super(3000, 1000);
            mErrorDialogWeakRef = new WeakReference<>(dialog);
            mContextWeakRef = new WeakReference<>(context);
        }
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (null != mContextWeakRef
                    && null != mContextWeakRef.get()
                    && mContextWeakRef.get() instanceof Activity
                    && !((Activity) mContextWeakRef.get()).isFinishing()) {
                // The dialog is dismissed only if it is still referenced and still showing.
                if (null != mErrorDialogWeakRef.get() && mErrorDialogWeakRef.get().isShowing()) {
                    mErrorDialogWeakRef.get().dismiss();
                }
            }
        }
    }
}
