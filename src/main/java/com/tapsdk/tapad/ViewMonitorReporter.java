/*
 * report and reportWithExtras both go through send, which queues one background task per URL. Each
 * task expands the macros by plain text replacement, adds any headers and makes a blocking OkHttp
 * call, closing the response when done. Each task catches its own errors, so one failing URL does
 * not stop the others.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.log.TapADLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Fires tracking URLs as HTTP GETs on a background thread. Each key of macros (may be null) is
 * replaced by its value in every URL. Failures are logged.
 */
public final class ViewMonitorReporter {

    public static void report(List<String> urls, Map<String, String> macros) {
        send(urls, macros, null);
    }

    // The extra URLs (may be null) are fired with the others.
    public static void reportWithExtras(List<String> urls, Map<String, String> macros, List<String> extraUrls) {
        // Unlike report(), this needs a non-null urls list, because the list is copied before
        // send's null check is reached.
        ArrayList<String> all = new ArrayList<>(urls);
        if (extraUrls != null) {
            all.addAll(extraUrls);
        }
        send(all, macros, null);
    }

    static void send(List<String> urls, final Map<String, String> macros, final Map<String, String> headers) {
        if (urls == null) {
            return;
        }
        // The loop runs over a copy, so later changes to the caller's list don't change which URLs
        // were queued.
        for (final String url : new ArrayList<>(urls)) {
            BackgroundExecutor.execute(() -> {
                String target = url;
                try {
                    if (macros != null) {
                        for (Map.Entry<String, String> macro : macros.entrySet()) {
                            // Replacement is literal and follows the map's iteration order, so a
                            // value that contains another key may be replaced in turn. A null
                            // value becomes the text "null".
                            target = target.replace(macro.getKey(), String.valueOf(macro.getValue()));
                        }
                    }
                    Request.Builder request = new Request.Builder().url(target);
                    if (headers != null) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            request.header(header.getKey(), header.getValue());
                        }
                    }
                    // try-with-resources closes the response; only its status code is read.
                    try (Response response = HttpClientProvider.getInstance().client.newCall(request.build()).execute()) {
                        if (!response.isSuccessful()) {
                            TapADLogger.e("ViewMonitorReporter: HTTP " + response.code() + " for " + target);
                        }
                    }
                } catch (Exception e) {
                    // Also catches the IllegalArgumentException that Request.Builder.url throws
                    // for a malformed URL.
                    TapADLogger.e("ViewMonitorReporter: failed to report " + target, e);
                }
            });
        }
    }
}
