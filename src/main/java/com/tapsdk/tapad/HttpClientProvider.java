package com.tapsdk.tapad;

import okhttp3.OkHttpClient;

// The one OkHttp client that every fetch of the SDK shares.
public final class HttpClientProvider {
    private static final HttpClientProvider INSTANCE = new HttpClientProvider();

    public final OkHttpClient client = new OkHttpClient();

    public static HttpClientProvider getInstance() {
        return INSTANCE;
    }
}
