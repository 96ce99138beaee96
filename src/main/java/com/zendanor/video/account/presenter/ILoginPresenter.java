/*
 * Declares login, an account-type check and a current country-code lookup.
 */
package com.zendanor.video.account.presenter;

public interface ILoginPresenter {
    void login(String account, String password);

    void verifyAccountType(String account);

    void getCurrentCountryCode();
}
