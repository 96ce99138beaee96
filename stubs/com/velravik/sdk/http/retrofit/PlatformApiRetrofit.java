// Stand-in for the SDK's Retrofit client of the vendor platform's HTTP API: instead of building an
// HTTP client for an API interface it hands out the implementation the cloud stand-in serves.
package com.velravik.sdk.http.retrofit;

import com.velravik.sdk.platform.service.CloudPlatform;

import java.util.HashMap;
import java.util.Map;

public class PlatformApiRetrofit<T> {
    private static final Map<Class<?>, Object> SERVED = new HashMap<>();
    private final Class<T> api;

    public PlatformApiRetrofit(Class<T> api) {
        this.api = api;
    }

    /** Called by the cloud stand-in for each API interface it answers. */
    public static synchronized <A> void serve(Class<A> api, A impl) {
        SERVED.put(api, impl);
    }

    public T getRxCallService() {
        CloudPlatform.get();
        synchronized (PlatformApiRetrofit.class) {
            Object impl = SERVED.get(api);
            if (impl == null) {
                throw new IllegalStateException("no platform API served for " + api.getName());
            }
            return api.cast(impl);
        }
    }
}
