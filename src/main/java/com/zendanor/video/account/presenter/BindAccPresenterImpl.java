/*
 * Sends a request to bind a third-party login to an email or phone account through
 * AccountModelImpl and reports the outcome to an IBindAccview. The model returns an rx Observable,
 * and results are moved to the Android main thread before either view callback runs, so the view
 * can update widgets directly.
 */
package com.zendanor.video.account.presenter;

import com.velravik.sdk.platform.result.v5.thirdlogin.PlugConnectEmailOrPhoneResult;
import com.velravik.sdk.throwable.PlatformApiError;
import com.zendanor.video.account.model.AccountModelImpl;
import com.zendanor.video.account.view.IBindAccview;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class BindAccPresenterImpl implements IBindAccPresenter{
    private IBindAccview bindAccview;
    private AccountModelImpl accountModel;
    /**
     * Each presenter builds its own AccountModelImpl and keeps the view reference for its whole
     * life.
     */
    public BindAccPresenterImpl(IBindAccview bindAccview) {
        this.bindAccview = bindAccview;
        this.accountModel = new AccountModelImpl();
    }

    /**
     * All seven arguments go to connectPlugAccount unchanged and in the same order; nothing is
     * checked here, so empty or null values reach the model as given.
     */
    @Override
    public void combineGarvizaAcc(int authorType, int eracode, String account, String uid, String auth, String language, String phoneOsLanguage) {
        // Success passes no result fields to the view. PlatformApiError failures pass their error
        // description to onErrorCombineGarvizaAcc; any other throwable passes its message.
        accountModel.connectPlugAccount(authorType, eracode, account, uid, auth, language, phoneOsLanguage).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<PlugConnectEmailOrPhoneResult>() {
            @Override
            public void call(PlugConnectEmailOrPhoneResult plugConnectEmailOrPhoneResult) {
                bindAccview.onCombineGarvizaAcc();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof PlatformApiError) {
                    PlatformApiError apiError = (PlatformApiError) throwable;
                    bindAccview.onErrorCombineGarvizaAcc(apiError.getErrorDescription());
                } else {
                    bindAccview.onErrorCombineGarvizaAcc(throwable.getMessage());
                }
            }
        });
    }
}
