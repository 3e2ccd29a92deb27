// Stand-in for the resource framework's REST contexts: the server URL each resource context (matched without regard to case) is served from.
package com.zoho.resource;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RESTProperties {

    private static final Map<String, String> SERVER_URLS = new ConcurrentHashMap<>();

    private RESTProperties() {
    }

    /** Registers (or replaces) the server URL of the context, e.g. ("accounts", "http://host/accounts/resource"). */
    public static void init(String context, String serverUrl) {
        String url = serverUrl.endsWith("/") ? serverUrl.substring(0, serverUrl.length() - 1) : serverUrl;
        SERVER_URLS.put(key(context), url);
    }

    static String getServerURL(String context) {
        return SERVER_URLS.get(key(context));
    }

    private static String key(String context) {
        return context.toLowerCase(Locale.ROOT);
    }
}
