/*
 * Runs a username and password login through LoginModelImpl and reports it to an ILoginView,
 * showing a loading state while the request is in flight. Results are observed on the Android main
 * thread so the view callbacks may touch the UI.
 */
package com.zendanor.video.account.presenter;

import com.velravik.sdk.platform.result.v5.userlogin.UserLoginResult;
import com.velravik.sdk.throwable.PlatformApiError;
import com.zendanor.video.account.model.ILoginModel;
import com.zendanor.video.account.model.LoginModelImpl;
import com.zendanor.video.account.view.ILoginView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LoginPresenterImpl implements  ILoginPresenter{
    private ILoginView loginView;
    private ILoginModel loginModel;
    public LoginPresenterImpl(ILoginView loginView) {
        this.loginView = loginView;
        this.loginModel = new LoginModelImpl();
    }



    @Override
    public void login(String account, String password) {
        // Loading is shown before the request starts, and the success and error paths both hide it
        // again before reporting.
        loginView.showloading();
        loginModel.login(account, password).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<UserLoginResult>() {
            @Override
            public void call(UserLoginResult userLoginResult) {
                loginView.hideloading();
                // Success and failure both go through notifyloginResult, so the view can tell them
                // apart only by this literal string.
                loginView.notifyloginResult("SUCCESS");
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                loginView.hideloading();
                if (e instanceof PlatformApiError) {
                    PlatformApiError error = (PlatformApiError) e;
                    loginView.notifyloginResult(error.getErrorDescription());
                    int platformErrorCode = error.getPlatformErrorCode();
                } else {
                    e.getMessage();
                    // Errors that are not PlatformApiError are reported with this fixed key rather
                    // than the exception's message.
                    loginView.notifyloginResult("network_error0");
                }
            }
        });
    }

    @Override
    public void verifyAccountType(String account) {

    }

    @Override
    public void getCurrentCountryCode() {

    }
}
