/*
 * Callback contract, extending IBaseView, through which results reach the view: a SafeGuardDetail
 * after a fetch, a SafeGuardStatus after a set, or an error message.
 */
package com.garviza.video.plugin.c314.setting.safeguard.view;

import com.garviza.video.plugin.c314.setting.safeguard.model.SafeGuardDetail;
import com.garviza.video.plugin.c314.setting.safeguard.model.SafeGuardStatus;
import com.zendanor.video.base.mvp.IBaseView;

public interface SafeGuardView extends IBaseView{
    void onGetSateGuardDetail(SafeGuardDetail safeGuardDetail);
    void onError(String message);
    void onSetSateGuard(SafeGuardStatus result);
}
