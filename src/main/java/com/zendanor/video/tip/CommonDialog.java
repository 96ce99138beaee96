/*
 * Builds a bottom-anchored, full-width confirm dialog with a title and OK/Cancel buttons,
 * configured through chained setters that each return the dialog. A tap on either button is routed
 * by view id to onClickOk or onClickCancel. Those pass the dialog, the tapped view and a BUTTON
 * value to the registered listener. The dialog does not dismiss itself, so closing it is left to
 * the listener.
 */
package com.zendanor.video.tip;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.garviza.video.plugin.R;

public class CommonDialog extends Dialog implements View.OnClickListener {

    public interface OnDialogClickListener {
        void onDialogClick(CommonDialog dialog, View view, BUTTON which);
    }
    public enum BUTTON {
        OK, CANCEL;
    }
    TextView title;
    TextView cancel;
    TextView ok;
    View line;
    private OnDialogClickListener onDialogClickListener;
    /**
     * Without a listener a button tap does nothing, and the dialog stays open.
     */
    void onClickOk() {
        if (null != onDialogClickListener) {
            onDialogClickListener.onDialogClick(this, ok, BUTTON.OK);
        }
    }

    void onClickCancel() {
        if (null != onDialogClickListener) {
            onDialogClickListener.onDialogClick(this, cancel, BUTTON.CANCEL);
        }
    }

    public CommonDialog(Context context) {
        super(context, R.style.common_dialog_style);
        View root = getLayoutInflater().inflate(R.layout.common_dialog_layout, null);
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // This must run after setContentView, because initView finds the buttons and the divider
        // through the dialog's own findViewById, which searches the content just set.
        initView(root);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Full width plus Gravity.BOTTOM makes the dialog span the bottom edge of the screen.
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
    }

    private void initView(View root) {
        title = (TextView) root.findViewById(R.id.tv_title_dialog);
        cancel = (TextView) findViewById(R.id.velravik_info_dialog_cancel_btn);
        ok = (TextView) findViewById(R.id.velravik_info_dialog_ok_btn);
        line = findViewById(R.id.id_line);
        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);
    }
    
    public CommonDialog hasTitleView(boolean hasTitle){
        title.setVisibility(hasTitle?View.VISIBLE:View.GONE);
        return this;
    }
    
    /**
     * The divider line is toggled together with the cancel button, so both are shown or hidden as
     * a pair.
     */
    public CommonDialog hasButtonCancel(boolean has){
        cancel.setVisibility(has?View.VISIBLE:View.GONE);
        line.setVisibility(has?View.VISIBLE:View.GONE);
        return this;
    }
    
    public CommonDialog setInfoTitle(String infoTitle){
        title.setText(infoTitle);
        return this;
    }
    
    public CommonDialog setInfoTitle(int infoTitleRes){
        title.setText(infoTitleRes);
        return this;
    }
    public CommonDialog setcancelButtonText(int infoTitleRes){
        cancel.setText(infoTitleRes);
        return this;
    }
    public CommonDialog setokButtonText(int infoTitleRes){
        ok.setText(infoTitleRes);
        return this;
    }
    public CommonDialog onDialogClick(OnDialogClickListener listener) {
        onDialogClickListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {

        // Dispatch compares the view id against the layout ids rather than the field references.
        // Ids other than the two buttons are ignored.
        if (v.getId() == R.id.velravik_info_dialog_ok_btn){
            onClickOk();
        } else  if (v.getId() == R.id.velravik_info_dialog_cancel_btn){
            onClickCancel();
        }
    }

    public static CommonDialog create(Context context){
        return new CommonDialog(context);
    }
}
