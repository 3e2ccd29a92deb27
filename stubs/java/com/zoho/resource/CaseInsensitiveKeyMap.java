// Stand-in for the resource framework's map whose String keys match without regard to case.
package com.zoho.resource;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Folds String keys to lower case on put, putAll, get, containsKey and remove.
 */
public class CaseInsensitiveKeyMap<V> extends HashMap<String, V> {

    private static final long serialVersionUID = 1L;

    private static Object fold(Object key) {
        return key instanceof String ? ((String) key).toLowerCase(Locale.ROOT) : key;
    }

    @Override
    public V put(String key, V value) {
        return super.put((String) fold(key), value);
    }

    @Override
    public void putAll(Map<? extends String, ? extends V> map) {
        map.forEach(this::put);
    }

    @Override
    public V get(Object key) {
        return super.get(fold(key));
    }

    @Override
    public boolean containsKey(Object key) {
        return super.containsKey(fold(key));
    }

    @Override
    public V remove(Object key) {
        return super.remove(fold(key));
    }
}
