package com.velravik.sdk.platform.observable;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import rx.Observable;

/**
 * Turns a platform API response into its result type. Callers subclass it anonymously, so the
 * response and result classes can be read from the type arguments; the result class must have a
 * constructor that takes the response.
 */
public abstract class PlatformObservableWrapper<T, R> {
    private final Observable<T> source;
    private final Object request;
    private final boolean needLogin;

    public PlatformObservableWrapper(Observable<T> source, Object request, boolean needLogin) {
        this.source = source;
        this.request = request;
        this.needLogin = needLogin;
    }

    @SuppressWarnings("unchecked")
    public Observable<R> get() {
        Type[] args = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments();
        final Class<?> responseClass = (Class<?>) args[0];
        final Class<R> resultClass = (Class<R>) args[1];
        return source.map(response -> {
            try {
                return resultClass.getConstructor(responseClass).newInstance(response);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
