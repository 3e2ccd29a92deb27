/*
 * Caches User objects by ZUID string in one shared instance, loading misses through the IAM user
 * API. Its defaults are 1000 entries, eviction batches of 100 and a 600000 ms (ten minute)
 * validity. Null users are not cached, and clearance is needed, so unless redis notification is
 * enabled the inherited get skips the cache and fetches from the server. Entries are dropped
 * through removeUser, either directly or from a Redis notification whose message text is the ZUID.
 */
package com.adventnet.iam.cache;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.User;
import com.zoho.accounts.messaging.RedisMessageHandle;
import com.zoho.resource.RedisMessageProto;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UserJVMCacheFactory extends BaseJVMCacheFactory<String, User> {

    public static final Logger LOGGER = Logger.getLogger(UserJVMCacheFactory.class.getName());

    private static final String MAX_ENTRIES = "1000";

    private static final String EVICTION_BATCH = "100";

    private static final String CACHE_VALIDITY = "600000"; // In Milliseconds

    private static final String CACHE_NULL = "false";

    private static final String CLEARANCE_NEEDED = "true";

    /**
     * Volatile so that the double-checked creation in _getInstance hands a fully built instance to
     * other threads.
     */
    private static volatile UserJVMCacheFactory instance = null;

    private UserJVMCacheFactory() {
    }


    public static UserJVMCacheFactory getInstance() {
        return _getInstance(false);
    }

    /**
     * With returnOnlyIfExists true this returns null instead of creating the cache, so a removal
     * never builds an empty instance just to remove from it.
     */
    private static UserJVMCacheFactory _getInstance(boolean returnOnlyIfExists) {
        if (returnOnlyIfExists && instance == null) {
            return null;
        }
        if (instance == null) {
            synchronized (UserJVMCacheFactory.class) {
                if (instance == null) {
                    instance = new UserJVMCacheFactory();
                }
            }
        }
        return instance;
    }

    @Override
    public User fetchFromServer(Object... params) {
        User user = null;
        try {
            // params[0] is the ZUID; on IAMException the failure is logged and null is returned,
            // which put then skips because null caching is off by default.
            user = IAMProxy._getIAMInstance().getUserAPI().getUserFromZUID(params[0].toString());
        } catch (IAMException e) {
            LOGGER.log(Level.WARNING, "Exception :", e);
            LOGGER.log(Level.WARNING, "API fetch failed for zuid {0}", new Object[]{params[0]});
        }
        return user;
    }

    public static void removeUser(String zuid) {

        UserJVMCacheFactory factory = _getInstance(true);

        if(factory == null){
            return;
        }

        // Goes through the overriding remove, which locks on the interned key, so it waits for any
        // in-flight load of the same ZUID.
        factory.remove(factory.constructKey(zuid));
    }


    @Override
    public String constructKey(Object... params) {
        return params[0].toString();
    }

    @Override
    protected String defaultCacheNull() {
        return CACHE_NULL;
    }

    @Override
    protected String getDefaultMaxEntries() {
        return MAX_ENTRIES;
    }

    @Override
    protected String getDefaultEvictionBatch() {
        return EVICTION_BATCH;
    }

    @Override
    protected String getDefaultCacheValidity() {
        return CACHE_VALIDITY;
    }

    @Override
    protected TimeUnit getTimeUnit() {
        return TimeUnit.MILLISECONDS;
    }


    @RedisMessageHandle
    public static void removeUser(RedisMessageProto.IAMNotification msg) {
        removeUser(msg.getMessage());
    }

    @Override
    protected String defaultClearanceMode() {
        return CLEARANCE_NEEDED;
    }
}
