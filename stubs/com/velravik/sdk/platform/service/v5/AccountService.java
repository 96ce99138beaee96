// Stand-in for the vendor cloud platform (Velravik servers): it answers from the in-memory state in CloudPlatform.
// Sign-in answers as for a signed-in user: the account is the one of velravik-cloud.properties.
package com.velravik.sdk.platform.service.v5;

import com.velravik.sdk.platform.result.v5.thirdlogin.PlugConnectEmailOrPhoneResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.ProduceAccessTokenResult;
import com.velravik.sdk.platform.result.v5.userinfo.AcceptAIUserAgreementResult;
import com.velravik.sdk.platform.result.v5.userinfo.UserAIAgreementCheckResult;
import com.velravik.sdk.platform.result.v5.userlogin.UserLoginResult;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.service.CloudPlatform;

import rx.Observable;

public class AccountService {
    private static final AccountService INSTANCE = new AccountService();
    private final CloudPlatform cloud = CloudPlatform.get();

    public static final int ERR_NO_ACCOUNT = 1010, ERR_AUTH_CODE = 1011;

    private void checkAccount(String account) {
        if (account == null || !account.equals(cloud.account)) {
            throw CloudPlatform.error(ERR_NO_ACCOUNT, "account not found");
        }
    }

    public static AccountService getService() {
        return INSTANCE;
    }

    /** Tells the SDK which account is signed in (from a token the plug-in already holds). */
    public static void saveAccount(String token, String username, String password, String userId, boolean remember,
                                   boolean autoLogin, String cloudId, String refreshToken, int expire) {
        CloudPlatform c = CloudPlatform.get();
        synchronized (c) {
            c.accessToken = token;
            if (username != null && !username.isEmpty()) {
                c.userName = username;
            }
        }
        UserCache.getCache().getUser().signIn(userId, username, userId, token);
    }

    /** Only the platform's account (velravik-cloud.properties) is known; any other account is refused. */
    public Observable<UserLoginResult> userLogin(String account, String password) {
        return Observable.fromCallable(() -> {
            checkAccount(account);
            return new UserLoginResult();
        });
    }

    /** Exchanges the host's auth code for the platform's access token of the signed-in user. */
    public Observable<ProduceAccessTokenResult> produceAccessToken(String areaCode, String authCode) {
        return Observable.fromCallable(() -> {
            if (authCode == null || authCode.isEmpty()) {
                throw CloudPlatform.error(ERR_AUTH_CODE, "invalid auth code");
            }
            ProduceAccessTokenResult r = new ProduceAccessTokenResult();
            synchronized (cloud) {
                r.setUserId(cloud.userId);
                r.setUser_name(cloud.userName);
                r.setAccessToken(cloud.accessToken);
                r.setAccess_key("ak-" + cloud.userId);
                r.setSecret_key("sk-" + cloud.userId);
                r.setTrd_cloud_token("trd-" + authCode);
            }
            return r;
        });
    }

    /** Links the host account to the platform account. */
    public Observable<PlugConnectEmailOrPhoneResult> plugConnectEmailOrPhone(String account) {
        return Observable.fromCallable(() -> {
            checkAccount(account);
            return new PlugConnectEmailOrPhoneResult();
        });
    }

    public Observable<UserAIAgreementCheckResult> userAIAgreementCheck(int requestId, String language) {
        return Observable.fromCallable(() -> {
            synchronized (cloud) {
                return new UserAIAgreementCheckResult(cloud.aiAgreement);
            }
        });
    }

    public Observable<AcceptAIUserAgreementResult> acceptAIUserAgreement(int requestId, String version, boolean accept) {
        return Observable.fromCallable(() -> {
            synchronized (cloud) {
                cloud.aiAgreement = accept;
            }
            return new AcceptAIUserAgreementResult();
        });
    }
}
