// Stand-in for the resource framework's per-thread object store: named values kept for the current thread until cleared.
package com.zoho.resource.util;

import java.util.HashMap;
import java.util.Map;

public final class ThreadLocalObjects {

    private static final ThreadLocal<Map<String, Object>> OBJECTS = ThreadLocal.withInitial(HashMap::new);

    private ThreadLocalObjects() {
    }

    /** Stores the value for this thread; a null value removes the key. */
    public static void addToThreadLocal(String key, Object value) {
        if (value == null) {
            OBJECTS.get().remove(key);
        } else {
            OBJECTS.get().put(key, value);
        }
    }

    public static Object getThreadLocal(String key) {
        return OBJECTS.get().get(key);
    }

    /** The stored value, or defaultValue when this thread has none. */
    public static Object optThreadLocal(String key, Object defaultValue) {
        Object value = OBJECTS.get().get(key);
        return value != null ? value : defaultValue;
    }

    /** Drops every value of this thread (AuthHeader.clearThreadLocals at the end of a request, and after each task). */
    public static void clearThreadLocals() {
        OBJECTS.remove();
    }
}
