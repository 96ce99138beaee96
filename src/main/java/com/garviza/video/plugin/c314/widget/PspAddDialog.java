/*
 * Shows a title-less dialog whose cancel button closes it. Its OK button trims the typed name,
 * then either warns about an empty name or hands the name to the listener. The dialog stays open
 * in both cases.
 */
package com.garviza.video.plugin.c314.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import com.garviza.video.plugin.R;
import com.zendanor.video.util.ToastUtil;

/** Names a new preset: shows its snapshot and a name field (layout set_psp_dialog_layout). */
public class PspAddDialog extends Dialog {
    public interface OnConfirmListener {
        void onConfirm(PspAddDialog dialog, String name);
    }

    private PspAddDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.set_psp_dialog_layout);
        findViewById(R.id.velravik_info_dialog_cancel_btn).setOnClickListener(v -> dismiss());
    }

    public static PspAddDialog create(Context context) {
        return new PspAddDialog(context);
    }

    public PspAddDialog setOnConfirmListener(OnConfirmListener listener) {
        findViewById(R.id.velravik_info_dialog_ok_btn).setOnClickListener(v -> {
            // Because of the trim, a name made only of spaces such as "   " counts as empty and
            // only triggers the toast.
            String name = ((EditText) findViewById(R.id.et_psp_name)).getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.showToast(getContext(), R.string.set_name_min_tip);
            } else {
                listener.onConfirm(this, name);
            }
        });
        return this;
    }

    /**
     * A null path leaves the current picture in place; a file that BitmapFactory cannot decode
     * yields a null bitmap, which clears the picture.
     */
    public void setImagePath(String path) {
        if (path != null) {
            ((ImageView) findViewById(R.id.img_psp_dialog)).setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }
}
