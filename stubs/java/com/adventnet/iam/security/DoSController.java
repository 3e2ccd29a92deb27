// Stand-in for the web application firewall's denial-of-service control: a per-rule request limit for each remote address.
package com.adventnet.iam.security;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Counts requests per rule and remote address in fixed windows. A rule with "throttle": "N/S"
 * allows N requests in each window of S seconds; the next one throws THROTTLE_LIMIT_EXCEEDED until
 * the window ends. A rule without "throttle" is not limited.
 */
public class DoSController {

    private static final Map<String, long[]> WINDOWS = new ConcurrentHashMap<>();

    private DoSController() {
    }

    public static void controlDoS(HttpServletRequest request, HttpServletResponse response, ActionRule rule) {
        if (rule == null || rule.throttleCount <= 0) {
            return;
        }
        long now = System.currentTimeMillis();
        String key = rule.getPath() + " " + request.getRemoteAddr();
        // {window start, count}; compute runs atomically per key
        long[] window = WINDOWS.compute(key, (k, w) -> {
            if (w == null || now - w[0] >= rule.throttleWindowMillis) {
                return new long[] {now, 1};
            }
            return new long[] {w[0], w[1] + 1};
        });
        if (window[1] > rule.throttleCount) {
            throw new IAMSecurityException("THROTTLE_LIMIT_EXCEEDED", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
        }
    }
}
