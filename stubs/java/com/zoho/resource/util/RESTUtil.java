// Stand-in for the resource framework's REST helpers: URL scheme upgrade and quiet closing.
package com.zoho.resource.util;

import java.io.Closeable;
import java.io.IOException;
import java.util.Locale;

public final class RESTUtil {

    private RESTUtil() {
    }

    /** The URL with an http scheme turned into https; other URLs (and null) come back unchanged. */
    public static String toHTTPS(String url) {
        if (url != null && url.toLowerCase(Locale.ROOT).startsWith("http://")) {
            return "https://" + url.substring("http://".length());
        }
        return url;
    }

    /** Closes the stream if there is one; a failure to close is ignored. */
    public static void safeClose(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // nothing to do: the stream is finished with either way
        }
    }
}
