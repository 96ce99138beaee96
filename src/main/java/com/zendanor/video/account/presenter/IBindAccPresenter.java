/*
 * One linking call, which BindAccActivity fills with zeros, two nulls, the account and locale
 * strings.
 */
package com.zendanor.video.account.presenter;

public interface IBindAccPresenter {
    void combineGarvizaAcc(int authorType, int eracode, String account, String uid, String auth, String language,
                           String phoneOsLanguage);
}
