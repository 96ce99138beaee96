/*
 * Signs in with an account and password and returns an Observable of the login result.
 */
package com.zendanor.video.account.model;

import com.velravik.sdk.platform.result.v5.userlogin.UserLoginResult;

import rx.Observable;

public interface ILoginModel {
    Observable<UserLoginResult> login(String account, String password);
}
