/*
 * View callbacks for reboot, reset and SD formatting; only formatting reports progress and a
 * failure message.
 */
package com.zendanor.video.settings.configure.init;

import com.zendanor.video.base.mvp.IBaseView;

/** Reports reboot, reset and SD format results. */
public interface InitDeviceView extends IBaseView {
    void showLoading();

    void hideLoading();

    void onRestartSucc();

    void onResetSucc();

    void onFormatSDSucc();

    void onFormatSDFailure(String message);

    void onFormatSDProgress(int progress);
}
