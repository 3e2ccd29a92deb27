package com.adventnet.iam;

import java.util.concurrent.TimeUnit;

/**
 * An LRUCacheMap whose entries may also expire when idle: with an entry expiry, an entry that has
 * not been read or put for that long reads as absent, even within its validity. Without one it
 * behaves as LRUCacheMap.
 */
public class IAMLRUCacheMap<K, V> extends LRUCacheMap<K, V> {

	private final long entryExpiryInMillis;

	public IAMLRUCacheMap(int maxEntries, int evictionBatch, long validity, TimeUnit unit) {
		this(maxEntries, evictionBatch, validity, unit, -1, TimeUnit.MILLISECONDS);
	}

	/**
	 * entryExpiry of zero or less means entries never expire for being idle.
	 */
	public IAMLRUCacheMap(int maxEntries, int evictionBatch, long validity, TimeUnit unit, long entryExpiry, TimeUnit entryExpiryUnit) {
		super(maxEntries, evictionBatch, validity, unit);
		this.entryExpiryInMillis = entryExpiryUnit.toMillis(entryExpiry);
	}

	@Override
	boolean isExpired(Entry<V> entry, long now) {
		return super.isExpired(entry, now) || (entryExpiryInMillis > 0 && now - entry.accessTime > entryExpiryInMillis);
	}
}
