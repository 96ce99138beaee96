package com.zendanor.video.account.remote;

import com.velravik.sdk.platform.result.v5.thirdlogin.ProduceAccessTokenResult;
import com.velravik.sdk.platform.service.v5.AccountService;

import rx.Single;

/** Exchanges the host's auth (HMS) code for the platform's access token, in the account's cloud area. */
public class AccessTokenService {
    public Single<ProduceAccessTokenResult> produceAccessToken(int areaCode, String hmsCode) {
        return AccountService.getService().produceAccessToken(String.valueOf(areaCode), hmsCode).toSingle();
    }
}
