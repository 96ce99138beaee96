/*
 * Hands out cloud-storage tokens for the logged-in user as RxJava Observables, answering from a
 * static cache while the cached token is still valid and otherwise asking the cloud service. The
 * two public getters first compare the current user's id with cacheUserID and clear both cached
 * tokens when it has changed. They then either wrap the cached token or call a private fetch
 * method, which stores the first token of the response in the matching cache field. That store
 * happens inside flatMap, so the cache is only filled once a caller subscribes and the request
 * succeeds.
 */
package com.velravik.sdk.cloud.token;

import android.text.TextUtils;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.cache.User;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.entity.cloud.UserCloudToken;
import com.velravik.sdk.platform.result.cloud.GetUserCloudTokenResult;
import com.velravik.sdk.platform.result.cloud.GetUserDeviceCloudTokenResult;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * The caches and the cached user id are static, so they are shared by every instance. newInstance
 * only ever returns one object, so callers also share its lock; both lock fields refer to it.
 */
public class VelravikCloudToken {

    private static VelravikCloudToken util;
    private static String cacheUserID;
    private static UserCloudToken cacheDeviceCloudToken;
    private static UserCloudToken cacheUserCloudToken;
    private Object devCloudTokenLock = new Object();
    private Object userCloudTokenLock = devCloudTokenLock;

    private VelravikCloudToken() {
    }

    public static synchronized VelravikCloudToken newInstance() {
        if (util == null) {
            util = new VelravikCloudToken();
        }
        return util;
    }

    /**
     * 获取设备云存储相关Token
     * 1，查询缓存
     * 2，缓存没有进行网络请求
     */
    public Observable<UserCloudToken> getDeviceCloudToken() {
        // The lock covers only the choice between cache and request and the building of the
        // Observable. The network call and the write to cacheDeviceCloudToken run later on
        // subscription, outside the lock.
        synchronized (devCloudTokenLock) {
            User user = UserCache.getCache().getUser();
            // On the first call no user has been recorded yet, so the id is saved and a request is
            // made without looking at either cached token.
            if (cacheUserID == null) {
                cacheUserID = user.getUserDecryptId();
                return doUserDeviceCloudToken();
            } else {
                if (TextUtils.equals(cacheUserID, user.getUserDecryptId())) {
                    if (cacheDeviceCloudToken != null) {
                        long curTime = System.currentTimeMillis() / 1000;
                        long Delta = 10;//10秒偏移
                        // Times are in seconds, and a token is refetched once it expires within
                        // the next 10 seconds. Example: curTime 1000 and expiry 1009 give 1010 >=
                        // 1009, so it refetches; expiry 1011 gives 1010 < 1011, so the cached
                        // token is returned.
                        if ((curTime + Delta) >= cacheDeviceCloudToken.getCloudExpireTime()) {
                            return doUserDeviceCloudToken();
                        } else {
                            return Observable.just(cacheDeviceCloudToken);
                        }
                    } else {
                        return doUserDeviceCloudToken();
                    }
                } else {
                    // Both tokens belonged to the previous user, so both are cleared here.
                    cacheUserID = user.getUserDecryptId();
                    // 用户已切换,清除上一个用户的缓存
                    cacheUserCloudToken = null;
                    cacheDeviceCloudToken = null;
                    return doUserDeviceCloudToken();
                }
            }
        }

    }

    /**
     * 查询设备云存储相关Token网络请求方法
     */
    private Observable<UserCloudToken> doUserDeviceCloudToken() {
        return Velravik.get().getCloudService().getUserDeviceCloudToken(0)
                .flatMap(new Func1<GetUserDeviceCloudTokenResult, Observable<UserCloudToken>>() {
                    @Override
                    public Observable<UserCloudToken> call(GetUserDeviceCloudTokenResult getCloudInfoResult) {
                        List<UserCloudToken> tokenList = getCloudInfoResult.getUserCloudTokenList();
                        // Only the first token in the list is kept. A null or empty list becomes
                        // an error Observable, and the previous cache value is left untouched.
                        if (tokenList != null && tokenList.size() > 0) {
                            cacheDeviceCloudToken = tokenList.get(0);
                            return Observable.just(cacheDeviceCloudToken);
                        }
                        return Observable.error(new Exception("没有下载文件权限,请检查是否拥有文件下载权限!"));
                    }
                });
    }

    /**
     * 获取用户云相关Token
     * 1，查询缓存
     * 2，缓存没有进行网络请求
     */
    public Observable<UserCloudToken> getUserCloudToken() throws Exception {
        // Uses the same checks as getDeviceCloudToken but reads and refreshes cacheUserCloudToken.
        // It declares Exception only because doUserCloudToken does.
        synchronized (userCloudTokenLock) {
            User user = UserCache.getCache().getUser();
            if (cacheUserID == null) {
                cacheUserID = user.getUserDecryptId();
                return doUserCloudToken();
            } else {
                if (TextUtils.equals(cacheUserID, user.getUserDecryptId())) {
                    if (cacheUserCloudToken != null) {
                        long curTime = System.currentTimeMillis() / 1000;
                        long Delta = 10;//10秒偏移
                        // Uses the same 10-second margin as the device path: the token is
                        // refetched when curTime + 10 reaches its expiry.
                        if ((curTime + Delta) >= cacheUserCloudToken.getCloudExpireTime()) {
                            return doUserCloudToken();
                        } else {
                            return Observable.just(cacheUserCloudToken);
                        }
                    } else {
                        return doUserCloudToken();
                    }
                } else {
                    // This mirrors the device path: both tokens belonged to the previous user, so
                    // both are cleared here.
                    cacheUserID = user.getUserDecryptId();
                    // 用户已切换,清除上一个用户的缓存
                    cacheDeviceCloudToken = null;
                    cacheUserCloudToken = null;
                    return doUserCloudToken();
                }
            }
        }

    }

    /**
     * 查询用户云相关Token网络请求方法
     */
    private Observable<UserCloudToken> doUserCloudToken() throws Exception {
        return Velravik.get().getCloudService().getUserCloudToken(1)
                .flatMap(new Func1<GetUserCloudTokenResult, Observable<UserCloudToken>>() {
                    @Override
                    public Observable<UserCloudToken> call(GetUserCloudTokenResult getCloudInfoResult) {
                        List<UserCloudToken> tokenList = getCloudInfoResult.getUserCloudTokenList();
                        if (tokenList != null && tokenList.size() > 0) {
                            // The cache is written from the subscribing thread without taking
                            // userCloudTokenLock.
                            cacheUserCloudToken = tokenList.get(0);
                            return Observable.just(cacheUserCloudToken);
                        }
                        return Observable.error(new Exception("没有下载文件权限,请检查是否拥有文件下载权限!"));
                    }
                });
    }

}
