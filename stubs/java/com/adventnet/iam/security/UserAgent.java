// Stand-in for the web application firewall's User-Agent parser: the operating system and device of a browser.
package com.adventnet.iam.security;

/**
 * Reads the operating system ("iOS", "Android", "Windows", "Mac OS X", "Chrome OS", "Linux") and
 * the Apple device ("iPhone", "iPad", "iPod") from a User-Agent header. Unknown parts are null.
 */
public class UserAgent {

    private final String osName;
    private final String deviceName;

    public UserAgent(String header) {
        String ua = header == null ? "" : header;
        String device = null;
        for (String d : new String[] {"iPhone", "iPad", "iPod"}) {
            if (ua.contains(d)) {
                device = d;
                break;
            }
        }
        deviceName = device;
        String os;
        if (device != null) {
            os = "iOS";
        } else if (ua.contains("Android")) {
            os = "Android";
        } else if (ua.contains("Windows")) {
            os = "Windows";
        } else if (ua.contains("CrOS")) {
            os = "Chrome OS";
        } else if (ua.contains("Mac OS X") || ua.contains("Macintosh")) {
            os = "Mac OS X";
        } else if (ua.contains("Linux")) {
            os = "Linux";
        } else {
            os = null;
        }
        osName = os;
    }

    public String getOsName() {
        return osName;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
