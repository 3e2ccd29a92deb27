package com.zoho.accounts.cache;

import com.zoho.jedis.v448.resps.Tuple;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Internal interface for abstracting actual cache.
 */

public interface IAMCache {

    /** Removes the value with the given key from the cache. */
    void remove(MemCacheKey key) throws IAMCacheException;

    /** Deletes multiple cache entries with the given keys from the cache. */
    void remove(List<MemCacheKey> key) throws IAMCacheException;

    /** Inserts a value to the cache with the given key. */
    void put(MemCacheKey key, String value) throws IAMCacheException;

    /** Inserts set of values to the cache */
    void putMulti(HashMap<MemCacheKey, String> values) throws IAMCacheException;

    /** Inserts a value to the cache with the given key and expiry. */
    void put(MemCacheKey key, String value, long expiry) throws IAMCacheException;

    /**
     * Inserts a value to the cache with the given key, optionally compressed.
     */
    void put(MemCacheKey key, String value, boolean compress) throws IAMCacheException;

    /**
     * Results are keyed by String, not by MemCacheKey, so lookups must not use the key objects
     * themselves.
     */
    Map<String, Object> getMulti(MemCacheKey[] keys) throws IAMCacheException;

    Map<String, byte[]> getMultiBytes(MemCacheKey[] keys) throws IAMCacheException;

    byte[] getBytes(MemCacheKey key) throws IAMCacheException;

    Object get(MemCacheKey key) throws IAMCacheException;

    Object getFromHashMap(MemCacheKey key, String key1) throws IAMCacheException;

    Map<String, String> getMap(MemCacheKey key) throws IAMCacheException;

    Map<String, String> getMultiFromMap(MemCacheKey key, String... key1) throws IAMCacheException;

    /**
     * Takes a starting position as well as key1, so callers can page through a large hash instead
     * of reading it whole.
     */
    Iterator<Map.Entry<String, String>> getMultiFromHashMap(MemCacheKey key, int startPos, String key1)
        throws IAMCacheException;

    Iterator<Map.Entry<String, String>> getHashMap(MemCacheKey key) throws IAMCacheException;

    byte[] getBytesFromHashMap(MemCacheKey key, String key1) throws IAMCacheException;

    /*!
     * To put a binary Data inside cache
     */
    void put(MemCacheKey key, byte value[]) throws IAMCacheException;

    /**
     * Unlike the String put, this expiry is an int rather than a long.
     */
    void put(MemCacheKey key, byte value[], int expiry) throws IAMCacheException;

    void putInHashMap(MemCacheKey key, String key1, byte value[]) throws IAMCacheException;

    void putInHashMap(MemCacheKey key, String key1, String value) throws IAMCacheException;

    /**
     * Same argument order as the three-argument form, with the expiry last.
     */
    void putInHashMap(MemCacheKey key, String key1, String value, int expiry)
        throws IAMCacheException;

    /* To Remove a Fields */
    void removeFromHashMap(MemCacheKey key, String... field) throws IAMCacheException;

    long getMapSize(MemCacheKey key) throws IAMCacheException;

    /* Adds member into a Set */
    long addToSet(MemCacheKey key, String... member) throws IAMCacheException;

    /**
     * The expiry comes before the members because a varargs parameter must be last.
     */
    long addToSet(MemCacheKey key, int expiry, String... member) throws IAMCacheException;

    /*! To Remove a specific number of members from the set */
    Set<String> fetchAndRemoveFromSet(MemCacheKey key, int count) throws IAMCacheException;

    long getCountInSet(MemCacheKey key) throws IAMCacheException;

    /*! Remove member from a Set */
    boolean removeFromSet(MemCacheKey key, String... member) throws IAMCacheException;

    /*! Get all members of a set */
    Iterator<String> getSet(MemCacheKey key) throws IAMCacheException;

    /* Checks whether the given member is in the Set */
    boolean isInSet(MemCacheKey key, String member) throws IAMCacheException;

    /* Returns a list of members from the set at the particular position */
    List<String> getFromSortedSet(MemCacheKey key, long start, long end, boolean asc);

    // Returns a list of members with score from the set at the particular position
    List<Tuple> getSortedSetWithScore(MemCacheKey key, long start, long end, boolean asc);

    /* Returns Score if the given member exists other wise returns null */
    Double getScore(MemCacheKey key, String member);

    /* Inserts a value to the sorted set with the given key */
    long putIntoSortedSet(MemCacheKey key, Map<String, Double> scoreMembers)
        throws IAMCacheException;

    /* Inserts a value to the sorted set with the given key = Set Score for member*/
    void putIntoSortedSet(MemCacheKey key, String member, Double score) throws IAMCacheException;

    /* Added Score for the Existing Member*/
    Double incrSortedSet(MemCacheKey key, String member, Double score) throws IAMCacheException;

    /*checks whether a key present in Cache or not */
    boolean exists(MemCacheKey key) throws IAMCacheException;

    /**
     * The lowercase "in" is part of the method name and must be kept in every implementation.
     */
    long getCountinSortedSet(MemCacheKey key) throws IAMCacheException;

    /* increments the Count of the Given Key and returns the incremented Value */
    long increment(MemCacheKey key) throws IAMCacheException;

    /**
     * The count is the step to add. The single-argument form takes no step.
     */
    long increment(MemCacheKey key, int count) throws IAMCacheException;

    long decrement(MemCacheKey key) throws IAMCacheException;

    /**
     * Each requested member maps to one Long in the result.
     */
    Map<String, Long> getFromSortedSet(MemCacheKey key, List<String> members)
        throws IAMCacheException;

    /*! Append member into a List */
    void addToList(MemCacheKey key, List<String> data) throws IAMCacheException;

    /**
     * The expiry sits between key and data, the same as in setList.
     */
    void addToList(MemCacheKey key, int expiry, List<String> data) throws IAMCacheException;

    void setList(MemCacheKey key, List<String> data) throws IAMCacheException;

    void setList(MemCacheKey key, int expiry, List<String> data) throws IAMCacheException;

    /*! Get all members of a list */
    List<String> getList(MemCacheKey key) throws IAMCacheException;

    /*! Get certain members from the list from the specified range */
    List<String> getList(MemCacheKey key, int rangeStart, int rangeEnd) throws IAMCacheException;

    /*! Counts members of the sorted set with scores between min and max */
    Long getZCount(MemCacheKey key, String max, String min) throws IAMCacheException;

    /**
     * This expiry is a long, while the hash and list variants take an int.
     */
    void putIntoSortedSetWithExpiry(MemCacheKey key, String member, Double score, long expiry) throws IAMCacheException;

    /*! Adds Hash Map set of field and value */
    void putHashMap(MemCacheKey key, HashMap<String, String> hashMap) throws IAMCacheException;

    /**
     * Same as putHashMap above, with the expiry added last.
     */
    void putHashMap(MemCacheKey key, HashMap<String, String> hashMap, int expiry) throws IAMCacheException;

    // Returns the Stats of the Cache
    Map getStats() throws IAMCacheException;

    /**
     * The pool name, cache type and server properties are set after construction, so an instance
     * may be reconfigured.
     */
    String getPoolName();

    void setPoolName(String poolName);

    IAMCacheFactory.CacheType getCacheType();

    void setCacheType(IAMCacheFactory.CacheType type);

    Properties getServerProperties();

    void setServerProperties(Properties properties);

    /**
     * Cleans up any resources that may have been allocated for this cache instance
     */
    void destroy();

    /**
     * Redeclared only to name it in the contract. Every class inherits toString from Object, so
     * implementors are not forced to override it.
     */
    @Override
    String toString();

    /** Sets the expire time of the key. */
    long expire(MemCacheKey key, long expiry) throws IAMCacheException;

    /**
     * Returns the remaining expire time
     * 
     * @return remaining time
     * @throws IAMCacheException
     */
    long getKeyExpiry(MemCacheKey key) throws IAMCacheException;

    /**
     * The only method whose name states its unit. Here the expiry is in seconds.
     */
    long incrementHashFieldSetExpiry(MemCacheKey key, String field, long expiryInSeconds) throws IAMCacheException;
}
