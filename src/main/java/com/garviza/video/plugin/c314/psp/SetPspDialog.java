/*
 * Builds a full-width dialog anchored to the bottom of the screen, showing an image and an
 * editable name field with OK and cancel buttons. It is configured through chained setters that
 * return the same instance. The constructor inflates and attaches the layout before initView looks
 * up the views, so setters work right after create. A click on either button goes through onClick
 * to onClickOk or onClickCancel. These pass the current text of the name field, together with
 * which button was pressed, to the registered listener.
 */
package com.garviza.video.plugin.c314.psp;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import app.VelravikApplication;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.message.widget.RoundImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class SetPspDialog extends Dialog implements View.OnClickListener {

    /**
     * Button kinds reported to listeners. PspGuideDialog's listener also reports with these
     * values.
     */
    public enum BUTTON {
        OK, CANCEL
    }

    public interface OnDialogClickListener {
        void onDialogClick(SetPspDialog dialog, View view, BUTTON button, String pspName);
    }

    RoundImageView imgPsp;
    EditText edtPspName;
    TextView message;
    TextView cancel;
    TextView ok;
    /**
     * Null until onDialogClick is called. While it is null, clicks are ignored and the name field
     * is never read.
     */
    private OnDialogClickListener onDialogClickListener;

    public SetPspDialog(Context context) {
        super(context, R.style.common_dialog_style);
        View view = getLayoutInflater().inflate(R.layout.set_psp_dialog_layout, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initView(view);
        // A transparent window background leaves only the layout's own drawing visible. Full width
        // with BOTTOM gravity pins the dialog to the bottom edge.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(attributes);
    }

    private void initView(View view) {
        imgPsp = view.findViewById(R.id.img_psp_dialog);
        edtPspName = view.findViewById(R.id.et_psp_name);
        message = view.findViewById(R.id.velravik_info_dialog_message);
        // These buttons are looked up through the dialog, which works only because setContentView
        // has already run.
        cancel = findViewById(R.id.velravik_info_dialog_cancel_btn);
        ok = findViewById(R.id.velravik_info_dialog_ok_btn);
        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);
    }

    public static SetPspDialog create(Context context) {
        return new SetPspDialog(context);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.velravik_info_dialog_ok_btn) {
            onClickOk();
        } else if (v.getId() == R.id.velravik_info_dialog_cancel_btn) {
            onClickCancel();
        }
    }

    public SetPspDialog onDialogClick(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
        return this;
    }

    public SetPspDialog setImage(int res) {
        this.imgPsp.setImageResource(res);
        return this;
    }

    public SetPspDialog setImage(String url) {
        Glide.with(VelravikApplication.get()).asBitmap().load("file://" + url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                        imgPsp.setImageBitmap(resource);
                    }
                });
        return this;
    }

    void onClickOk() {
        if (onDialogClickListener != null) {
            // The name is read at click time, so it reflects the latest edits. An empty field
            // passes an empty string, not null.
            onDialogClickListener.onDialogClick(SetPspDialog.this, ok,
                    BUTTON.OK, edtPspName.getText().toString());
        }
    }

    void onClickCancel() {
        if (onDialogClickListener != null) {
            // Cancel also passes the typed name, so the listener can still see it when the user
            // backs out.
            onDialogClickListener.onDialogClick(SetPspDialog.this,
                    cancel, BUTTON.CANCEL, edtPspName.getText().toString());
        }
    }

    /**
     * Unlike PspGuideDialog, this dialog has no divider to hide alongside the cancel button.
     */
    public SetPspDialog hasButtonCancel(boolean has) {
        cancel.setVisibility(has ? View.VISIBLE : View.GONE);
        return this;
    }

}
