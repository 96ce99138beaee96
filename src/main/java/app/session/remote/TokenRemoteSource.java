package app.session.remote;

import rx.Completable;
import rx.Single;

/** The host side of the token exchange: readies the host link for accessId, then hands the host's auth (HMS) code. */
public interface TokenRemoteSource {
    Completable prepare(String accessId);

    Single<String> getHmsCode(String accessId);
}
