// Stand-in for the resource framework's resource URI: a resource path in a REST context, with headers and query parameters; plus the current app's name and mode.
package com.zoho.resource;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class URI {

    private static volatile String currentAppName;
    private static volatile boolean developmentMode;

    private final String context;
    private final String path;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final StringBuilder params = new StringBuilder();
    private boolean invoked;

    /** The resource at path (e.g. "user/123") in the context registered with RESTProperties.init. */
    public URI(String context, String path) {
        this.context = context;
        this.path = path;
    }

    public static void setCurrentAppName(String appName) {
        currentAppName = appName;
    }

    public static String getCurrentAppName() {
        return currentAppName;
    }

    public static void setDevelopmentMode(boolean isDevelopmentMode) {
        developmentMode = isDevelopmentMode;
    }

    /** Always false: a URI here goes to its context's server. */
    public boolean hasSwitchedRemoteContext() {
        return false;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    /** True once the URI has been sent. */
    public boolean isInvoked() {
        return invoked;
    }

    /** Appends query parameters given as "a=1&b=2" (already encoded). */
    public void addCustomParam(String customParams) {
        if (customParams == null || customParams.isEmpty()) {
            return;
        }
        if (params.length() > 0 && !customParams.startsWith("&")) {
            params.append('&');
        }
        params.append(params.length() == 0 && customParams.startsWith("&") ? customParams.substring(1) : customParams);
    }

    Map<String, String> getHeaders() {
        return Collections.unmodifiableMap(headers);
    }

    void setInvoked() {
        invoked = true;
    }

    /** The full URL: the context's server, the path and the query parameters. */
    String toURLString() {
        String server = RESTProperties.getServerURL(context);
        if (server == null) {
            throw new IllegalStateException("REST context not initialised: " + context);
        }
        StringBuilder url = new StringBuilder(server);
        if (path != null && !path.isEmpty()) {
            if (url.charAt(url.length() - 1) != '/' && !path.startsWith("/")) {
                url.append('/');
            }
            url.append(path);
        }
        if (params.length() > 0) {
            url.append(url.indexOf("?") < 0 ? '?' : '&').append(params);
        }
        return url.toString();
    }

    @Override
    public String toString() {
        return context + ":" + path;
    }
}
