// Stand-in for the configuration framework's settings: each setting is read from the JVM's system properties.
package com.zoho.conf;

public final class Configuration {

    private Configuration() {
    }

    /** The setting's value, or null when it is not set. */
    public static String getString(String key) {
        return System.getProperty(key);
    }

    /** True only when the setting is "true" (in any case); unset or any other value is false. */
    public static boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }
}
