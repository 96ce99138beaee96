/*
 * Shows a guide dialog pinned to the bottom of the screen at full width, over a transparent window
 * background, with a single OK button; tapping that button calls the registered callback's ensure
 * and then dismisses the dialog.
 */
package com.garviza.video.plugin.c314.setting.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garviza.video.plugin.R;

public class LedHelpDialog extends Dialog implements View.OnClickListener {
	private CallBack mCallback;
	TextView ok;
	public LedHelpDialog(Context context) {
		super(context, R.style.common_dialog_style);
		View view = getLayoutInflater().inflate(R.layout.led_guide_dialog_layout, null);
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		initView(view);
		final Window dialogWindow = getWindow();
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
		final WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.BOTTOM;
		dialogWindow.setAttributes(lp);
	}

	public void setCallBack(CallBack callBack) {
    	mCallback = callBack;
	}

	private void initView(View root) {
		// findViewById is resolved against the dialog's content view, so this must run after
		// setContentView in the constructor; the root parameter is not read.
		ok = (TextView) findViewById(R.id.velravik_info_dialog_ok_btn);
		ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.velravik_info_dialog_ok_btn:
            // The callback is invoked without a null check, so setCallBack must be called before
            // the OK button can be tapped.
            mCallback.ensure();
        } 
		dismiss();
	}

	public interface CallBack{
	        public void ensure();
	    }

}
