/*
 * Builds an in-JVM LRU cache whose size, eviction batch and validity come from properties keyed by
 * the lowercased simple class name, falling back to defaults the subclass supplies. Subclasses
 * also supply key building and server loading. The get, containsKey, put and remove wrappers all
 * work on one shared map, and put drops null values unless the matching cache-null property allows
 * them.
 */
package com.adventnet.iam.cache;

import com.adventnet.iam.IAMLRUCacheMap;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.LRUCacheMap;

import java.util.concurrent.TimeUnit;

public abstract class AbstractJVMCacheFactory<K, V> {

    /**
     * Built in a field initializer, so the abstract default getters run during superclass
     * construction, before any subclass fields are set; their overrides should return constants.
     */
    protected LRUCacheMap<K, V> cacheMap = new IAMLRUCacheMap<>(getMaxEntries(), getEvictionBatchSize(), getCacheValidity(), getTimeUnit());

    protected abstract String getDefaultMaxEntries();

    protected abstract String getDefaultEvictionBatch();

    protected abstract String getDefaultCacheValidity();

    protected abstract TimeUnit getTimeUnit();

    protected abstract String defaultCacheNull();

    protected abstract String constructKey(Object... params);

    protected abstract V fetchFromServer(Object... params);

    protected V get(K key) {
        return cacheMap.get(key);
    }

    protected boolean containsKey(K key) {
        return cacheMap.containsKey(key);
    }

    protected void put(K key, V value) {
        // The flag is re-read on every put; for a subclass named UserJVMCacheFactory it comes from
        // userjvmcachefactory.cache.null.
        if (value == null && !isCacheNullAllowed()) {
            return;
        }
        cacheMap.put(key, value);
    }

    protected void remove(K key) {
        cacheMap.remove(key);
    }


    private final int getMaxEntries() {
            // For example, UserJVMCacheFactory reads userjvmcachefactory.max.entries and falls
            // back to its own default when the property is absent.
            return IAMUtil.getInt(IAMProxy.getProperty(getClass().getSimpleName().toLowerCase() + ".max.entries", getDefaultMaxEntries()));
    }

    private final int getEvictionBatchSize() {
        return IAMUtil.getInt(IAMProxy.getProperty(getClass().getSimpleName().toLowerCase() + ".eviction.batch", getDefaultEvictionBatch()));
    }


    private final int getCacheValidity() {
        return IAMUtil.getInt(IAMProxy.getProperty(getClass().getSimpleName().toLowerCase() + ".cache.validity", getDefaultCacheValidity()));
    }

    protected final boolean isCacheNullAllowed() {
        return Boolean.parseBoolean(IAMProxy.getProperty(getClass().getSimpleName().toLowerCase() + ".cache.null",defaultCacheNull()));
    }
}
