package com.zendanor.video.ui.terms;

import android.content.Context;
import android.view.View;

import com.garviza.video.plugin.R;
import com.zendanor.video.dialog.OptionDialog;

/** The terms-of-service dialog: agree (OK) or refuse. */
public class TermsDialog extends OptionDialog {

    public enum TermsDialogResult { OK, CANCEL }

    public interface TermsDialogCallback {
        void onDialogClick(TermsDialog dialog, View view, TermsDialogResult result);
    }

    public TermsDialog(Context context, String deviceName, TermsDialogCallback callback) {
        super(context, false);
        setContent(context.getString(R.string.terms_title), context.getString(R.string.terms_content, deviceName),
                context.getString(R.string.terms_agree));
        setOnButtonClickListener((d, v, r) -> callback.onDialogClick(this, v,
                r == OptionDialogResult.OK ? TermsDialogResult.OK : TermsDialogResult.CANCEL));
    }
}
