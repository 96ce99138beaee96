/*
 * Builds a full-width guide dialog anchored to the bottom of the screen, with a title, image,
 * message and up to two buttons. It is configured through chained setters that each return the
 * same instance. The constructor inflates and attaches the layout before initView looks up the
 * views, so every setter can be called right after create. Clicks on the two buttons go through
 * onClick to onClickOk or onClickCancel, which report to the single registered listener using
 * SetPspDialog.BUTTON values. Nothing in this class dismisses the dialog.
 */
package com.garviza.video.plugin.c314.psp;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.VelravikApplication;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.message.widget.RoundImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class PspGuideDialog extends Dialog implements View.OnClickListener {

    public enum BUTTON {
        OK, CANCEL
    }

    /**
     * Receives the dialog, the clicked button view and which button it was. The button kind is
     * typed as SetPspDialog.BUTTON, not this class's own enum.
     */
    public interface OnDialogClickListener {
        void onDialogClick(PspGuideDialog dialog, View view, SetPspDialog.BUTTON button);
    }

    TextView title;
    RoundImageView imgPsp;
    TextView message;
    TextView cancel;
    TextView ok;
    View line;
    /**
     * Null until onDialogClick is called. While it is null, both button clicks do nothing.
     */
    private OnDialogClickListener onDialogClickListener;

    public PspGuideDialog(Context context) {
        super(context, R.style.common_dialog_style);
        View view = getLayoutInflater().inflate(R.layout.psp_guide_dialog_layout, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initView(view);
        // A transparent window background leaves only the inflated layout's own drawing visible.
        // MATCH_PARENT width with BOTTOM gravity stretches the dialog across the bottom edge.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(attributes);
    }

    private void initView(View view) {
        title = view.findViewById(R.id.title);
        imgPsp = view.findViewById(R.id.img_psp_dialog);
        message = view.findViewById(R.id.velravik_info_dialog_message);
        // cancel, ok and line are looked up through the dialog rather than the inflated view. This
        // works only because the constructor has already called setContentView.
        cancel = findViewById(R.id.velravik_info_dialog_cancel_btn);
        ok = findViewById(R.id.velravik_info_dialog_ok_btn);
        line = findViewById(R.id.line);
        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);
    }

    public static PspGuideDialog create(Context context) {
        return new PspGuideDialog(context);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.velravik_info_dialog_ok_btn) {
            onClickOk();
        } else if (v.getId() == R.id.velravik_info_dialog_cancel_btn) {
            onClickCancel();
        }
    }

    /**
     * Replaces any earlier listener. Passing null silences both buttons.
     */
    public PspGuideDialog onDialogClick(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
        return this;
    }

    public PspGuideDialog setImage(int res) {
        this.imgPsp.setImageResource(res);
        return this;
    }

    /**
     * Only switches the image to FIT_CENTER scaling; no dimensions are set.
     */
    public PspGuideDialog setImageSize() {
        imgPsp.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return this;
    }

    public PspGuideDialog setTitleString(int res) {
        this.title.setText(res);
        return this;
    }

    public PspGuideDialog setMessage(int res) {
        this.message.setText(res);
        return this;
    }

    public PspGuideDialog setMessageVisibility(boolean visibility) {
        this.message.setVisibility(visibility ? View.VISIBLE : View.GONE);
        return this;
    }

    public PspGuideDialog setImage(String url) {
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
            onDialogClickListener.onDialogClick(PspGuideDialog.this, ok,
                    SetPspDialog.BUTTON.OK);
        }
    }

    void onClickCancel() {
        if (onDialogClickListener != null) {
            onDialogClickListener.onDialogClick(PspGuideDialog.this,
                    cancel, SetPspDialog.BUTTON.CANCEL);
        }
    }

    /**
     * The divider line is hidden or shown together with the cancel button, so the separator is
     * never left visible without the button.
     */
    public PspGuideDialog hasButtonCancel(boolean has) {
        cancel.setVisibility(has ? View.VISIBLE : View.GONE);
        line.setVisibility(has ? View.VISIBLE : View.GONE);
        return this;
    }

    public PspGuideDialog setOkText(int res) {
        ok.setText(res);
        return this;
    }

}
