// Stand-in for the web application firewall's IP helper: an IPv4 address as a number.
package com.adventnet.iam.security;

public class IPUtil {

    private IPUtil() {
    }

    /** "a.b.c.d" as the number a*2^24 + b*2^16 + c*2^8 + d; -1 for anything that is not an IPv4 address. */
    public static long IP_LONG(String ip) {
        if (ip == null) {
            return -1L;
        }
        String[] parts = ip.trim().split("\\.", -1);
        if (parts.length != 4) {
            return -1L;
        }
        long value = 0;
        for (String part : parts) {
            if (part.isEmpty() || part.length() > 3 || !part.chars().allMatch(Character::isDigit)) {
                return -1L;
            }
            int octet = Integer.parseInt(part);
            if (octet > 255) {
                return -1L;
            }
            value = (value << 8) | octet;
        }
        return value;
    }
}
