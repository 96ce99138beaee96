/*
 * Puts a caller-given image into the base dialog's led_guide_image view and maps both outcomes
 * onto one listener. The base dialog's ensure callback becomes ok, and cancelling the dialog
 * becomes cancel.
 */
package com.garviza.video.plugin.c314.setting.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ImageView;

import com.garviza.video.plugin.R;

/** The LED help dialog with its picture: OK reports ok(), Back reports cancel(). */
public class ImageTipDialog extends LedHelpDialog {
    public interface TipDialogListener {
        void ok();

        void cancel();
    }

    public ImageTipDialog(Context context, int imageRes) {
        super(context);
        ((ImageView) findViewById(R.id.led_guide_image)).setImageResource(imageRes);
    }

    /**
     * Replaces any callback and cancel listener set earlier; a dismiss that is not a cancel calls
     * neither method.
     */
    public void setTipDialogListener(final TipDialogListener listener) {
        setCallBack(new CallBack() {
            @Override
            public void ensure() {
                listener.ok();
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.cancel();
            }
        });
    }
}
