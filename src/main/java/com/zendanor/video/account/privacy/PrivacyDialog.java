/*
 * Shows a full-width consent dialog pinned to the bottom of the screen. Its text links open the
 * privacy and terms screens, and a checkbox image enables or disables the OK button. The
 * constructor inflates the layout and calls initView, which wires the three clickable views to
 * onClick and builds the linked agreement text. onClick sends OK and Cancel to the listener set
 * through onDialogClick, and it toggles the checkbox, whose state is the image view's Integer tag
 * (0 or 1). The setters return the dialog, so calls can be chained after create.
 */
package com.zendanor.video.account.privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import app.VelravikApplication;

import com.garviza.video.plugin.R;
import com.zendanor.video.settings.PrivacyActivity;
import com.zendanor.video.settings.TermServiceActivity;

public class PrivacyDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private OnDialogClickListener onDialogClickListener;
    private ImageView imgCheckAgree;

    CheckedTextView cancel;
    CheckedTextView ok;
    private TextView titleTv;
    private TextView privacyContentTv;
    private TextView privacyTv;

    public enum BUTTON {OK, CANCEL}

    public PrivacyDialog(Context context) {
        super(context, R.style.common_dialog_style);
        mContext = context;
        View view = getLayoutInflater().inflate(R.layout.privacy_alarm_popup, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A transparent window background lets the layout's own background show, and the
        // attributes below stretch the window to full width and pin it to the bottom.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        // initView must run after setContentView, because it finds some views through the dialog's
        // findViewById, which searches the content view just set.
        initView(view);
        // Touches outside the window do not dismiss the dialog, and the OK and Cancel handlers
        // only report to the listener without dismissing it.
        setCanceledOnTouchOutside(false);
    }

    private void initView(View view){
        titleTv = view.findViewById(R.id.velravik_setting_alarm_popup_title);
        privacyContentTv = (TextView) view.findViewById(R.id.tv_privacy_content);
        privacyTv = (TextView) view.findViewById(R.id.tv_privacy);
        cancel = (CheckedTextView) findViewById(R.id.velravik_info_dialog_cancel_btn);
        ok = (CheckedTextView) findViewById(R.id.velravik_info_dialog_ok_btn);
        imgCheckAgree = (ImageView) findViewById(R.id.img_checkbox_agree);
        imgCheckAgree.setOnClickListener(this);
        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);

        // Tag 0 marks the box as unchecked; onClick casts this tag to Integer, so it must be set
        // before the first click.
        imgCheckAgree.setTag(0);
        privacyTv.setText(R.string.garviza_term_service_agree);
        String tvTerms = mContext.getString(R.string.garviza_privacy);
        String tvPrivate = mContext.getString(R.string.garviza_user_agreement);
        String tvAgree = mContext.getString(R.string.already_read);
        SpannableString sysPolicy = new SpannableString(tvTerms);
        SpannableString sysPrivacy = new SpannableString(tvPrivate);
        ClickableSpan clickTerms = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#007dff"));
                //去掉下划线
                ds.setUnderlineText(false);
            }
            @Override
            public void onClick(View widget) {
                // The span built from the garviza_privacy string opens PrivacyActivity.
                PrivacyActivity.startActivity(mContext);
            }
        };

        ClickableSpan clickPrivate = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#007dff"));
                //去掉下划线
                ds.setUnderlineText(false);
            }
            @Override
            public void onClick(View widget) {
                // The span built from the garviza_user_agreement string opens TermServiceActivity.
                TermServiceActivity.startActivity(mContext);
            }
        };

        // Each span runs from 0 to the full string length, so the whole phrase is tappable;
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended at either edge out of the link.
        sysPolicy.setSpan(clickTerms, 0, tvTerms.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sysPrivacy.setSpan(clickPrivate, 0, tvPrivate.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The resulting text reads: agreement prefix, user agreement link, the already_read text,
        // then the privacy link.
        privacyTv.append(sysPrivacy);
        privacyTv.append(tvAgree);
        privacyTv.append(sysPolicy);
        // Without LinkMovementMethod, the TextView would not pass taps on to the ClickableSpans.
        privacyTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static boolean getIsDarkTheme() {
        // Reads the application-wide configuration rather than the dialog's context, and masks
        // uiMode down to its night bits.
        int temp = VelravikApplication.get().getResources()
                .getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        // Only UI_MODE_NIGHT_YES yields true; NIGHT_NO and an undefined night mode both yield
        // false.
        return temp == Configuration.UI_MODE_NIGHT_NO ? false : temp == Configuration.UI_MODE_NIGHT_YES ? true : false;
    }
    public PrivacyDialog setATitle(String title) {
        if (titleTv != null && title != null) {
            titleTv.setText(title);
        }
        return this;
    }

    public PrivacyDialog setAlarmTitle(int resID) {
        if (titleTv != null) {
            titleTv.setText(resID);
        }
        return this;
    }

    public PrivacyDialog setPrivacyContent(int resID) {
        if (privacyContentTv != null) {
            privacyContentTv.setText(resID);
        }
        return this;
    }

    public static PrivacyDialog create(Context context, String title) {
        PrivacyDialog infoDialog = new PrivacyDialog(context);
        infoDialog.setTitle(title);
        return infoDialog;
    }


    public static PrivacyDialog create(Context context) {
        PrivacyDialog mDialog = new PrivacyDialog(context);
        return mDialog;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.velravik_info_dialog_ok_btn) {
            onClickOk();
        } else if (v.getId() == R.id.velravik_info_dialog_cancel_btn) {
            onClickCancel();
        } else if (v.getId() == R.id.img_checkbox_agree) {
                // 处理View Click
                if (((Integer)imgCheckAgree.getTag()) == 1) {
                    imgCheckAgree.setImageResource(R.drawable.ic_check_off);
                    imgCheckAgree.setTag(0);
                    ok.setChecked(true);
                    ok.setTextColor(mContext.getResources().getColor(R.color.main_text_third_color_dark));
                    ok.setClickable(false);
                }else{
                    imgCheckAgree.setImageResource(com.velravik.ui.R.drawable.ic_check_on);
                    imgCheckAgree.setTag(1);
                    if (getIsDarkTheme()) {
                        ok.setTextColor(mContext.getResources().getColor(R.color.main_bg_ok_color_dark));
                    }else{
                        ok.setTextColor(mContext.getResources().getColor(R.color.main_bg_ok_color_light));
                    }
                    ok.setChecked(false);
                    ok.setClickable(true);
                }
            }
    }
    /**
     * Does nothing when no listener is registered; the dialog stays open either way.
     */
    void onClickOk() {
        if (onDialogClickListener != null) {
            onDialogClickListener.onDialogClick(this, ok, BUTTON.OK);
        }
    }

    void onClickCancel() {
        if (onDialogClickListener != null) {
            onDialogClickListener.onDialogClick(this, cancel, BUTTON.CANCEL);
        }
    }



    /**
     * Holds a single listener, replacing any earlier one.
     */
    public PrivacyDialog onDialogClick(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
        return this;
    }

    public interface OnDialogClickListener {

        void onDialogClick(PrivacyDialog dialog, View viewClick, PrivacyDialog.BUTTON eType);
    }
}
