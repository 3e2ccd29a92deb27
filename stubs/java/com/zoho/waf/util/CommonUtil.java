// Stand-in for the firewall's common helpers: the address of this application server.
package com.zoho.waf.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class CommonUtil {

    private CommonUtil() {
    }

    /** The IP address of this host, or the loopback address when the host name does not resolve. */
    public static String getCurrentAppServerIP() {
        try {
            return InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            return InetAddress.getLoopbackAddress().getHostAddress();
        }
    }
}
