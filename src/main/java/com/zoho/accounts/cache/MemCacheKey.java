package com.zoho.accounts.cache;

/**
 * A key of the shared cache. getKey is the Redis key itself; the flags tell the readers how to
 * treat what is stored under it.
 */
public class MemCacheKey {

	/**
	 * The parts of a key are joined with this separator, so morphing (see
	 * MemCacheUtil.getMorphedMemCacheKey) hides each part on its own.
	 */
	static final String SEPARATOR = "_";

	private final String key;
	private final boolean nullCacheable;
	private final boolean keyMorphingNeeded;
	private final String suffixStr;

	/**
	 * A plain key: a null marker stored under it reads as a miss, and it is morphed in logs only
	 * when morphing is on.
	 */
	public MemCacheKey(String key) {
		this(key, false, false);
	}

	/**
	 * nullCacheable: a "null" (or "_null"-ending) value stored under this key means the entry is
	 * known to be absent. keyMorphingNeeded: the key holds a secret (a ticket or a token), so it
	 * is morphed in logs even when morphing is switched off.
	 */
	MemCacheKey(String key, boolean nullCacheable, boolean keyMorphingNeeded) {
		this.key = key;
		this.nullCacheable = nullCacheable;
		this.keyMorphingNeeded = keyMorphingNeeded;
		this.suffixStr = "";
	}

	public String getKey() {
		return key;
	}

	public boolean isNullCacheable() {
		return nullCacheable;
	}

	public boolean isKeyMorphingNeeded() {
		return keyMorphingNeeded;
	}

	public String getSeperator() {
		return SEPARATOR;
	}

	/**
	 * Appended unmorphed after the morphed key in logs. Empty for every key built here.
	 */
	public String getSuffixStr() {
		return suffixStr;
	}

	/**
	 * Two keys are equal when they name the same Redis key, whatever their flags.
	 */
	public boolean isKeyEquals(MemCacheKey other) {
		return other != null && key != null && key.equals(other.getKey());
	}

	@Override
	public String toString() {
		return key;
	}
}
