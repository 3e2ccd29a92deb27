package com.adventnet.iam;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * A bounded in-memory cache, safe for concurrent use. It holds at most maxEntries entries: putting
 * a new key into a full map first drops the evictionBatch least recently used ones. An entry is
 * valid for the given time after it was put; after that it reads as absent and is dropped. Null
 * values are kept, so containsKey tells a cached null from a miss.
 */
public class LRUCacheMap<K, V> {

	static final class Entry<V> {
		final V value;
		final long putTime;
		long accessTime;

		Entry(V value, long now) {
			this.value = value;
			this.putTime = now;
			this.accessTime = now;
		}
	}

	private final int maxEntries;
	private final int evictionBatch;
	private final long validityInMillis;

	/** In access order, so the first entries are the least recently used. */
	private final LinkedHashMap<K, Entry<V>> map = new LinkedHashMap<K, Entry<V>>(16, 0.75f, true);

	public LRUCacheMap(int maxEntries, int evictionBatch, long validity, TimeUnit unit) {
		this.maxEntries = maxEntries;
		this.evictionBatch = evictionBatch;
		this.validityInMillis = unit.toMillis(validity);
	}

	boolean isExpired(Entry<V> entry, long now) {
		return now - entry.putTime > validityInMillis;
	}

	/**
	 * The live entry of the key, or null; an expired entry is removed.
	 */
	private Entry<V> getEntry(Object key, long now) {
		Entry<V> entry = map.get(key);
		if (entry != null && isExpired(entry, now)) {
			map.remove(key);
			return null;
		}
		return entry;
	}

	public synchronized V get(Object key) {
		long now = System.currentTimeMillis();
		Entry<V> entry = getEntry(key, now);
		if (entry == null) {
			return null;
		}
		entry.accessTime = now;
		return entry.value;
	}

	public synchronized boolean containsKey(Object key) {
		return getEntry(key, System.currentTimeMillis()) != null;
	}

	/**
	 * Returns the value the key held before, or null.
	 */
	public synchronized V put(K key, V value) {
		if (!map.containsKey(key) && map.size() >= maxEntries) {
			Iterator<K> eldest = map.keySet().iterator();
			for (int i = 0; i < evictionBatch && eldest.hasNext(); i++) {
				eldest.next();
				eldest.remove();
			}
		}
		Entry<V> old = map.put(key, new Entry<V>(value, System.currentTimeMillis()));
		return old == null ? null : old.value;
	}

	public synchronized V remove(Object key) {
		Entry<V> old = map.remove(key);
		return old == null ? null : old.value;
	}

	/**
	 * A copy of the keys of the live entries, so it may be iterated while the map changes.
	 */
	public synchronized Set<K> keySet() {
		long now = System.currentTimeMillis();
		Set<K> keys = new LinkedHashSet<K>();
		for (java.util.Map.Entry<K, Entry<V>> entry : map.entrySet()) {
			if (!isExpired(entry.getValue(), now)) {
				keys.add(entry.getKey());
			}
		}
		return keys;
	}
}
