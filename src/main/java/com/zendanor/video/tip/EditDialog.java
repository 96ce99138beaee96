/*
 * Shows a bottom-anchored input dialog with a title, one text field and a tip line. The field's
 * current text goes to a listener on OK, on Cancel or on a tap on the tip. Callers chain
 * setMessage, a preset through setDefaultEdit or setDefaultHint, and optionally the length
 * watcher. With the watcher added, the tip appears once the text is longer than 8 characters and
 * hides again otherwise. The dialog neither dismisses itself nor blocks OK, so checking the text
 * and closing the dialog are left to the listener.
 */
package com.zendanor.video.tip;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garviza.video.plugin.R;

public class EditDialog extends Dialog implements View.OnClickListener {
    public interface OnDialogClickListener {
        /**
         * deviceALias is the field's text at the moment of the tap, whichever button was tapped.
         */
        void onDialogClick(EditDialog dialog, View view, BUTTON which, String deviceALias);
    }

    public enum BUTTON {
        OK, CANCEL, TIP
    }

    TextView message;
    TextView cancel;
    TextView ok;
    TextView errorTip;
    EditText edtName;
    private OnDialogClickListener onDialogClickListener;
    Context mContext;
    public EditDialog(Context context) {
        super(context, R.style.inputDialog);
        mContext=context;
        View root = getLayoutInflater().inflate(R.layout.edit_dialog_layout, null);
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        initView(root);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
    }

    /**
     * Besides re-anchoring the dialog, this fills the field with text, focuses it and places the
     * cursor after the last character. text must be non-null, because its length is read.
     */
    public void setDialogAttributes(int gravity,String text) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = gravity;
        edtName.setText(text);
        edtName.setFocusable(true);
        edtName.setFocusableInTouchMode(true);
        edtName.requestFocus();
        edtName.setSelection(text.length());
        getWindow().setAttributes(lp);
    }

    private void initView(View root) {
        edtName=(EditText)root.findViewById(R.id.et_name);
        message = (TextView) root.findViewById(R.id.tv_title_dialog);
        errorTip = (TextView) root.findViewById(R.id.tv_tip_dialog);
        // The buttons are looked up on the dialog, which requires setContentView to have run
        // first.
        cancel = (TextView) findViewById(R.id.velravik_info_dialog_cancel_btn);
        ok = (TextView) findViewById(R.id.velravik_info_dialog_ok_btn);
        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);
        errorTip.setOnClickListener(this);
    }

    public static EditDialog create(Context context) {
        return new EditDialog(context);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.velravik_info_dialog_ok_btn) {
            onClickOk();
        } else if (v.getId() == R.id.velravik_info_dialog_cancel_btn) {
            onClickCancel();
        }else if (v.getId() == R.id.tv_tip_dialog) {
            onClickTip();
        }
    }

    public EditDialog setMessage(String text) {
        message.setText(text);
        return this;
    }

    public void setTip(String tip) {
        errorTip.setText(tip);
        errorTip.setVisibility(View.VISIBLE);
    }
    /**
     * Disables the field, so the hint is shown but the user cannot type.
     */
    public void setDefaultHint(String hintText) {
        edtName.setHint(hintText);
        edtName.setEnabled(false);
    }
    /**
     * Places the cursor at the end of the preset text and focuses the field; for example, "Door"
     * leaves the cursor at index 4.
     */
    public void setDefaultEdit(String editText) {
        edtName.setText(editText);
        edtName.setSelection(edtName.getText().length());
        edtName.setFocusable(true);
        edtName.setFocusableInTouchMode(true);
        edtName.requestFocus();
    }
    /**
     * Each call adds another watcher, so calling this twice runs the length check twice per edit.
     */
    public EditDialog setEdtNameTextChangedListener() {
        edtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The threshold is 8: a 9-character text shows the R.string.most_8_tip message.
                // Going back to 8 or fewer characters sets the tip line to GONE, which also
                // removes the TIP tap target.
                if (s.length() > 8) {
                    setTip(mContext.getString(R.string.most_8_tip));
                } else {
                    errorTip.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return this;
    }

    /**
     * The OK, Cancel and tip helpers all read the field at click time, and with no listener they
     * do nothing.
     */
    void onClickOk() {
        if (null != onDialogClickListener) {
            onDialogClickListener.onDialogClick(this, ok, BUTTON.OK, edtName.getText().toString());
        }
    }

    void onClickCancel() {
        if (null != onDialogClickListener) {
            onDialogClickListener.onDialogClick(this, cancel, BUTTON.CANCEL, edtName.getText().toString());
        }
    }

    void onClickTip() {
        if (null != onDialogClickListener) {
            onDialogClickListener.onDialogClick(this, errorTip, BUTTON.TIP, edtName.getText().toString());
        }
    }
    public EditDialog onDialogClick(OnDialogClickListener listener) {
        onDialogClickListener = listener;
        return this;
    }
}
