/*
 * Records the user's answer to the terms-of-service dialog through termsPresenter, saving it under
 * title and tag.
 */
package com.garviza.video.plugin.ipcvideo;

import android.view.View;

import com.velravik.sdk.utils.LogUtil;
import com.zendanor.video.dialog.ConfirmDialog;
import com.zendanor.video.manager.CallManager;
import com.zendanor.video.util.ErrorReporter;

class TermsAgreedListener implements ConfirmDialog.ConfirmDialogCallback {
    final SpecialVideoActivity activity;
    final String tag;
    final String title;

    TermsAgreedListener(SpecialVideoActivity specialVideoActivity, String str, String str2) {
        this.activity = specialVideoActivity;
        this.title = str;
        this.tag = str2;
    }

    @Override
    public void onDialogResult(ConfirmDialog confirmDialog, View view, ConfirmDialog.ConfirmDialogResult confirmDialogResult) {
        // Only OK counts as agreement. Any other result, including cancel, saves false and cancels
        // the call before the dialog is dismissed.
        if (confirmDialogResult == ConfirmDialog.ConfirmDialogResult.OK) {
            this.activity.logger.debug("SpecialVideoActivity  checkTermServiceAgreed  ConstantValue.AGREE_TERM_SERVICE BUTTON.OK ");
            this.activity.logger.info("checkTermServiceAgreed Terms of service agreed");
            LogUtil.s("SpecialVideoActivity", "checkTermServiceAgreed Terms of service agreed");
            this.activity.termsPresenter.saveTermsAgreed(this.title, true, this.tag);
        } else {
            this.activity.logger.debug("SpecialVideoActivity checkTermServiceAgreed  ConstantValue.AGREE_TERM_SERVICE cancel ");
            this.activity.termsPresenter.saveTermsAgreed(this.title, false, this.tag);
            LogUtil.s("SpecialVideoActivity", "checkTermServiceAgreed ToS rejected");
            // The call is cancelled only after the rejection has been saved, so the saved answer
            // does not depend on the call being torn down.
            CallManager.getInstance().cancelCall();
            ErrorReporter.report();
        }
        // The dialog is dismissed on both paths.
        confirmDialog.dismiss();
    }
}
