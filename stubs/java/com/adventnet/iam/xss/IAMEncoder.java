// Stand-in for the firewall's output encoder: URL-encodes a value.
package com.adventnet.iam.xss;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class IAMEncoder {

    private IAMEncoder() {
    }

    /** The value encoded for a URL query (UTF-8, a space as %20). */
    public static String encodeURL(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20");
    }
}
