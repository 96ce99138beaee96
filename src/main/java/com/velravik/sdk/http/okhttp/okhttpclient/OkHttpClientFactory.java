/*
 * Each call builds a fresh OkHttpClient with a 15-second connect timeout and a 30-second read
 * timeout. Because a new builder is used each time, no connection pool is shared with earlier
 * clients.
 */
package com.velravik.sdk.http.okhttp.okhttpclient;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** Builds the SDK's OkHttp clients. */
public final class OkHttpClientFactory {
    private OkHttpClientFactory() {
    }

    public static OkHttpClient createClient(OkHttpClientType type) {
        return new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    }
}
