/*
 * Bottom-anchored confirm dialog that shows a message and reports OK or cancel to a
 * PspHintCallback, closing itself after either button.
 */
package com.garviza.video.plugin.c314.setting.cruise.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.garviza.video.plugin.R;

public class PspHintDialog extends Dialog implements View.OnClickListener {

    private TextView txtInfoMsg;
    private String txtHint;
    private TextView ok;
    private PspHintCallback mCallback;
    private TextView cancel;

    /**
     * setContentView must come before initView, because initView looks the views up through the
     * dialog rather than through the passed view.
     */
    public PspHintDialog(@NonNull Context context) {

        super(context, R.style.common_dialog_style);
        View view = getLayoutInflater().inflate(R.layout.cruise_psp_dialog_layout, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        initView(view);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }

    /**
     * Null or empty text is stored but not shown, so the message from the layout stays.
     */
    public void setTxtHintCont(String txtHintCont) {
        this.txtHint = txtHintCont;
        if (txtInfoMsg != null && !TextUtils.isEmpty(txtHint)) {
            txtInfoMsg.setText(txtHint);
        }
    }

    public void setPspHintCallBack(PspHintCallback callback) {
        this.mCallback = callback;
    }

    private void initView(View view) {
        txtInfoMsg = (TextView) findViewById(R.id.velravik_info_dialog_message);
        cancel = (TextView) findViewById(R.id.velravik_info_dialog_cancel_btn);
        ok = (TextView) findViewById(R.id.velravik_info_dialog_ok_btn);
        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);
    }

    /**
     * The callback runs first, then the dialog closes for any clicked view; setPspHintCallBack
     * must have been called before a button is tapped.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.velravik_info_dialog_cancel_btn:
                mCallback.cancel();
                break;
            case R.id.velravik_info_dialog_ok_btn:
                mCallback.ensure();
                break;
        }

        dismiss();
    }

    /**
     * ensure answers the OK button and cancel answers the cancel button.
     */
    public interface PspHintCallback {
        void ensure();
        void cancel();
    }
}
