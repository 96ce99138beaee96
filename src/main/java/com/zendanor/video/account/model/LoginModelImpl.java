package com.zendanor.video.account.model;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.result.v5.userlogin.UserLoginResult;

import rx.Observable;

/** Signs in to the platform with account and password. */
public class LoginModelImpl implements ILoginModel {
    @Override
    public Observable<UserLoginResult> login(String account, String password) {
        return Velravik.get().getAccountServiceV5().userLogin(account, password);
    }
}
