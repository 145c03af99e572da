/*
 * Turns the ad's DynamicHeader list into a key-to-value map and passes it, with the URLs and macro
 * values, to ViewMonitorReporter.send.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.model.entities.DynamicHeader;

import java.util.HashMap;
import java.util.List;

// Fires the view-monitor URLs with the ad's dynamic headers.
public final class MonitorUrlReporter {

    public static void reportUrls(List<String> urls, HashMap<String, String> macros, List<DynamicHeader> headers) {
        HashMap<String, String> headerMap = new HashMap<>();
        if (headers != null) {
            for (DynamicHeader header : headers) {
                // A repeated key keeps the last header's value; a null list sends an empty map.
                headerMap.put(header.key, header.value);
            }
        }
        ViewMonitorReporter.send(urls, macros, headerMap);
    }
}
