package com.adventnet.iam.cache;

import com.adventnet.iam.IAMProxy;

/**
 * Keys are always String because each key is interned and used as the lock in getAndLoadFromCache
 * and remove.
 */
public abstract class BaseJVMCacheFactory<K, V> extends AbstractJVMCacheFactory<String, V> {

    protected abstract String defaultClearanceMode();

    public V get(Object... params) {
        /**
         * JVM level cache usage is not enabled by default.
         * Clients that need JVM cache usage have to enable it explicitly by using properties.
         */
        boolean isJVMUsageAllowed = Boolean.valueOf(IAMProxy.getProperty("redis.message.notification.enabled","false"));
        // With notifications off and clearance needed, every call goes to the server and the cache
        // is neither read nor filled.
        if(!isJVMUsageAllowed && isClearanceNeeded()) {
            return fetchFromServer(params);
        }
        return getAndLoadFromCache(params);
    }

    public V getAndLoadFromCache(Object... params){
        String key = constructKey(params);
        V value = null;
        // The unlocked fast path is used only when nulls are not cached; otherwise a null from get
        // is ambiguous and containsKey must decide under the lock.
        if(!super.isCacheNullAllowed()){
            value = super.get(key);
            if (value != null) {
                return value;
            }
        }
        // Equal key strings share one interned monitor, so concurrent misses on one key fetch only
        // once.
        synchronized (key.intern()) {
            if (!super.containsKey(key)) {
                value = fetchFromServer(params);
                put(key, value);
                return value;
            } else {
                return super.get(key);
            }
        }
    }


    @Override
    protected void remove(String key) {
        synchronized (key.intern()) {
            /**
             * Locks on the same key as the loader so that removal does not race with a concurrent load
             */
             super.remove(key);
        }
    }

    private final boolean isClearanceNeeded(){
        return Boolean.parseBoolean(IAMProxy.getProperty(this.getClass().getSimpleName().toLowerCase() + ".clearance.needed", defaultClearanceMode()));
    }
}
