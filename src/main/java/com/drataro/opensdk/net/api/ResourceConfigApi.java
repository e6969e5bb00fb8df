/*
 * Fetches the config body with a plain HttpURLConnection and wraps it in Json inside an
 * Observable. The URL sits in a volatile static, so a setUrl made on one thread is visible to the
 * io thread that runs the request.
 */
package com.drataro.opensdk.net.api;

import com.drataro.opensdk.net.custom.Json;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * The resource config server's API. The caller sets the endpoint's URL before the first fetch.
 */
public class ResourceConfigApi {
    private static volatile String url;

    public static void setUrl(String resourceConfigUrl) {
        url = resourceConfigUrl;
    }

    /**
     * GETs the resource config off the caller's thread and emits the response body. A failed request
     * or an unreadable body goes to onError.
     */
    public static Observable<Json> getResourceConfig() {
        // url is read when the callable runs at subscription, so a setUrl made before subscribing
        // takes effect even for an Observable built earlier.
        return Observable.fromCallable(() -> new Json(get(url))).subscribeOn(Schedulers.io());
    }

    private static String get(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            // Any status but 200 fails, including the other 2xx codes.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + address);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                // The body is decoded as UTF-8 whatever charset the response declares.
                return body.toString(StandardCharsets.UTF_8.name());
            }
        } finally {
            connection.disconnect();
        }
    }
}
