/*
 * Supplies a cloud token, reusing the cached one while the user is logged in and the token is less
 * than 59 minutes old. When it is stale, the first caller to set requestingToken runs the remote
 * flow: prepare, fetch a code, exchange it for a token and store it. Callers that arrive meanwhile
 * queue a subscriber, which gets the token when that flow maps it; waiters are given only
 * successes. The flag is cleared on success, error or unsubscribe, and through
 * resetRequestStateByDevice or clearRequestFlag.
 */
package app.session;

import app.session.base.BaseRepository;
import app.session.remote.TokenRemoteSource;

import android.text.TextUtils;

import app.VelravikApplication;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.result.v5.thirdlogin.ProduceAccessTokenResult;
import com.zendanor.video.account.remote.AccessTokenService;
import com.zendanor.video.preauth.PreAuthStorageHelper;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Single;
import rx.SingleSubscriber;
import rx.schedulers.Schedulers;

public class SessionRepository extends BaseRepository {

    /**
     * 1 hour minus 1 minute, or 3,540,000 ms.
     */
    private static final long TOKEN_VALID_DURATION_MS = TimeUnit.HOURS.toMillis(1) - TimeUnit.MINUTES.toMillis
            (1);//1h - protect

    private static final String TAG = "SessionRepository";

    private volatile long tokenUpdatedAt;

    private volatile String accessToken;

    private final TokenRemoteSource remoteSource;

    private final AtomicBoolean requestingToken = new AtomicBoolean(false);

    /**
     * Subscribers from callers that arrived while a request was running; notifyDevices drains
     * them.
     */
    private final ConcurrentLinkedQueue<SingleSubscriber<? super String>> pendingCallbacks = new
            ConcurrentLinkedQueue<>();

    /**
     * The player id that started the current request, so resetRequestStateByDevice clears the flag
     * only for that player.
     */
    private String requestDeviceId;

    public SessionRepository(TokenRemoteSource remoteSource) {
        this.remoteSource = remoteSource;
    }


    private ProduceAccessTokenResult saveToken(ProduceAccessTokenResult result) {
        // Stores the token and its time first, so isTokenValid passes right after.
        setThirdCloudToken(result.getTrd_cloud_token());
        // Joins the result's fields, with the literal 6 as the third field, using a fixed
        // separator into one string for the pre-auth store.
        String userInfo = result.getAccess_key() + "@#,#@" + result.getAccessToken() + "@#," +
                "#@" + 6 + "@#,#@" + result.getSecret_key() + "@#,#@" + result.getTrd_cloud_token() + "@#,#@" + result
                .getUserId() + "@#,#@" + result.getUser_name();

        PreAuthStorageHelper.getInstance().updatePreAuthInfo(userInfo);
        return result;
    }

    /**
     * login state valid and not expired
     *
     * @return valid ?
     */
    private boolean isTokenValid() {
        // Login, a non-empty user token and a cached token younger than TOKEN_VALID_DURATION_MS
        // must all hold; tokenUpdatedAt starts at 0, so the first call always requests a new
        // token.
        return UserCache.getCache().getUser().isLogin() && !TextUtils.isEmpty(UserCache
                .getCache().getUser().getUserToken())
                && System.currentTimeMillis() - tokenUpdatedAt < TOKEN_VALID_DURATION_MS;
    }

    private String scheduleDeviceNotify(String token) {
        // Waiting subscribers are resolved on a computation worker, and the token passes through
        // unchanged.
        Schedulers.computation().createWorker().schedule(() -> notifyDevices(token));
        return token;
    }

    private void notifyDevices(String token) {
        Log.i(TAG, "notifyOtherDevices");
        SingleSubscriber<? super String> callback;
        // Each waiting subscriber is removed as it is served, so a waiter gets at most one token.
        while ((callback = pendingCallbacks.poll()) != null) {
            callback.onSuccess(token);
        }
    }

    private Single<String> requestNewToken(final String accessId) {
        // prepare must complete before getHmsCode runs, and its code is then exchanged; the whole
        // flow must finish within 10 seconds, and a timeout clears the flag through doOnError.
        return remoteSource.prepare(accessId).andThen(remoteSource.getHmsCode(accessId)).flatMap(this::getTokenByHmsCode)
                //notify waiting callbacks on a scheduler worker
                .map(this::scheduleDeviceNotify)
                .timeout(10, TimeUnit.SECONDS)
                .doOnUnsubscribe(() -> {
                    // Also cleared on unsubscribe, so a caller that abandons the request does not
                    // keep later callers waiting.
                    Log.i(TAG, "requestToken doOnUnsubscribe <SetRequestTokenFlag> FALSE");
                    requestingToken.set(false);
                })
                .doOnError(throwable -> {
                    Log.i(TAG, "requestToken doOnError <SetRequestTokenFlag> FALSE", throwable);
                    requestingToken.set(false);
                })
                .doOnSuccess(token -> {
                    Log.i(TAG, "requestToken doOnSuccess <SetRequestTokenFlag> FALSE");
                    requestingToken.set(false);
                });
    }

    /**
     * Exchanges the code for a third-party cloud token and stores it.
     *
     * @param hmsCode code to exchange
     */
    public Single<String> getTokenByHmsCode(String hmsCode) {
        Log.d(TAG, "getVelravikTokenByHmsCode() called");
        int areaCode = getAreaCode();
        // The area code is read on each call; the full result is stored before being narrowed to
        // the token string.
        return new AccessTokenService().produceAccessToken(areaCode, hmsCode)
                .map(this::saveToken)
                .map(ProduceAccessTokenResult::getTrd_cloud_token);
    }

    public void resetRequestStateByDevice(String playerId) {
        // TextUtils.equals treats two nulls as equal, so a null id matches when no request player
        // was recorded.
        if (TextUtils.equals(playerId, requestDeviceId)) {
            Log.i(TAG, "resetRequestStateByDevice <SetRequestTokenFlag> FALSE playerId=" +
                    playerId);
            requestingToken.set(false);
        }
    }

    public synchronized void setThirdCloudToken(String token) {
        // A null or empty token is ignored, keeping the previous token and its timestamp.
        if (!TextUtils.isEmpty(token)) {
            this.accessToken = token;
            this.tokenUpdatedAt = System.currentTimeMillis();
            // The token is also handed to the application object.
            VelravikApplication.get().setThirdCloudToken(token);
        } else {
            Log.d(TAG, "setThirdCloudToken: ");
        }
    }

    public void clearRequestFlag() {
        requestingToken.set(false);
    }

    public Single<String> getToken(final String accessId, String playerId) {
        if (isTokenValid()) {
            Log.d(TAG, "getToken: direct accessToken");
            return Single.just(accessToken);
        } else {
            Log.i(TAG, "getToken: isTokenExpired tokenUpdatedAt=" + tokenUpdatedAt);
            // getAndSet lets exactly one caller start a request; the others see true and wait.
            if (!requestingToken.getAndSet(true)) {
                Log.i(TAG, "getToken: <SetRequestTokenFlag> TRUE by accessId=" + accessId);
                this.requestDeviceId = playerId;
                return requestNewToken(accessId);
            } else {
                Log.d(TAG, "getToken: another request is executing....");
                // Waiters resolve when the running request succeeds; if it fails they get no value
                // and end with a timeout error after 15 seconds.
                return Single.<String>create(this::addPendingCallback).timeout(15,
                        TimeUnit.SECONDS);
            }
        }
    }

    private void addPendingCallback(SingleSubscriber<? super String> singleSubscriber) {
        pendingCallbacks.add(singleSubscriber);
    }
}
