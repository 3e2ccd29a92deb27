/*
 * Every Redis call goes through execute, which borrows a connection from the current pool, runs
 * one lambda on it and gives the connection back, so each method is a short command body. Text
 * values are written as plain strings, while put with compress writes gzip bytes; get and getMulti
 * tell the two apart by the gzip header when reading. Writes that pair a value with an expiry run
 * MULTI/EXEC, so the key never exists without its expiry. Batch sizes are read from
 * AccountsConfiguration on each call. IAMCacheFactory builds the object once per pool name and
 * calls destroy when its caches are cleared.
 */
package com.zoho.accounts.cache;

import com.zoho.accounts.AccountsConfiguration;
import com.zoho.jedis.v448.resps.Tuple;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.Transaction;
import redis.clients.jedis.params.ScanParams;

/**
 * IAMCache over one Redis server through a Jedis pool. The pool is built from the server
 * properties (IAMCacheFactory.HOST, PORT, PASSWORD, DATABASE). Every expiry is in seconds, as in
 * Redis, and an expiry of zero or less means none. Redis failures come out as IAMCacheException,
 * except from the three sorted-set readers that declare no exception: they log and return null.
 */
public class JedisIAMCache implements IAMCache {

	/**
	 * Only the three sorted-set readers log here; every other failure is thrown to the caller.
	 */
	private static final Logger LOGGER = Logger.getLogger(JedisIAMCache.class.getName());

	/** The first two bytes of gzip data; no UTF-8 text starts with them. */
	private static final byte[] GZIP_MAGIC = { (byte) 0x1f, (byte) 0x8b };

	/**
	 * Used in log messages and toString; setPoolName changes only this label, not the server the
	 * pool connects to.
	 */
	private String poolName;
	/**
	 * Stored and returned as given; it has no effect on how commands are sent.
	 */
	private IAMCacheFactory.CacheType cacheType = IAMCacheFactory.CacheType.REDIS;
	/**
	 * Kept for getServerProperties and toString; the live connection settings are those the pool
	 * was built with.
	 */
	private Properties serverProperties;
	/**
	 * Volatile because setServerProperties may swap the pool while other threads are inside
	 * execute; without it they could keep reading the old, closed pool.
	 */
	private volatile JedisPool pool;

	public JedisIAMCache(String poolName, Properties serverProperties) {
		this.poolName = poolName;
		// The pool is still null here, so setServerProperties has nothing to close and only builds
		// the first pool.
		setServerProperties(serverProperties);
	}

	private interface Command<T> {
		T run(Jedis jedis);
	}

	/**
	 * The try-with-resources returns the connection to the pool even when the command throws. Any
	 * RuntimeException, whether a Jedis error or an UncheckedIOException from gzip work inside the
	 * lambda, becomes an IAMCacheException with code Z101.
	 */
	private <T> T execute(Command<T> command) throws IAMCacheException {
		try (Jedis jedis = pool.getResource()) {
			return command.run(jedis);
		} catch (RuntimeException e) {
			throw new IAMCacheException(e);
		}
	}

	private static byte[] bytes(String value) {
		// Keys and fields for the byte[] commands are encoded as UTF-8, so the byte and String
		// methods of this class address the same Redis key.
		return value.getBytes(StandardCharsets.UTF_8);
	}

	private static int batchSize(AccountsConfiguration config) {
		// Read on every call, so a changed configuration value applies to the next batch operation
		// without a restart.
		return config.toIntValue();
	}

	/**
	 * A value put with compress=true is gzip data and is unpacked here; anything else is UTF-8
	 * text.
	 */
	private static String decode(byte[] value) {
		if (value == null) {
			return null;
		}
		// The length check keeps value[1] in range; a one-byte value is always treated as text.
		// For example, a value that starts 0x1f 0x8b is unzipped, while "abc" is read as plain
		// UTF-8.
		if (value.length > 1 && value[0] == GZIP_MAGIC[0] && value[1] == GZIP_MAGIC[1]) {
			try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(value))) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			} catch (IOException e) {
				// Rethrown unchecked so it can leave the Command lambda; inside execute it is then
				// wrapped as an IAMCacheException.
				throw new UncheckedIOException(e);
			}
		}
		return new String(value, StandardCharsets.UTF_8);
	}

	private static byte[] compress(String value) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Closing the gzip stream writes the gzip trailer, so out.toByteArray must come after the
		// try block or the data would be cut short.
		try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
			gzip.write(bytes(value));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	/**
	 * UNLINK frees the memory in the background; the configuration
	 * "disable.redis.unlink.command" switches to DEL.
	 */
	private static long delete(Jedis jedis, String... keys) {
		// Checked on each delete, so the switch between DEL and UNLINK takes effect at once.
		if (AccountsConfiguration.DISABLE_REDIS_UNLINK_COMMAND.toBooleanValue()) {
			return jedis.del(keys);
		}
		return jedis.unlink(keys);
	}

	@Override
	public void remove(MemCacheKey key) throws IAMCacheException {
		execute(jedis -> delete(jedis, key.getKey()));
	}

	/**
	 * Deleted in batches of "unlink.count" keys.
	 */
	@Override
	public void remove(List<MemCacheKey> keys) throws IAMCacheException {
		// With a batch of 1000, a list of 2500 keys is deleted by three calls (1000, 1000 and 500)
		// on one borrowed connection. An empty list sends no command.
		int batch = batchSize(AccountsConfiguration.REDIS_UNLINK_COUNT);
		execute(jedis -> {
			for (int from = 0; from < keys.size(); from += batch) {
				List<MemCacheKey> part = keys.subList(from, Math.min(from + batch, keys.size()));
				delete(jedis, part.stream().map(MemCacheKey::getKey).toArray(String[]::new));
			}
			return null;
		});
	}

	@Override
	public void put(MemCacheKey key, String value) throws IAMCacheException {
		execute(jedis -> jedis.set(key.getKey(), value));
	}

	@Override
	public void putMulti(HashMap<MemCacheKey, String> values) throws IAMCacheException {
		// Returns early because Redis rejects an MSET with no arguments.
		if (values.isEmpty()) {
			return;
		}
		// Keys and values are laid out in pairs, key then value, which is the argument order MSET
		// expects.
		String[] keysValues = new String[values.size() * 2];
		int i = 0;
		for (Map.Entry<MemCacheKey, String> entry : values.entrySet()) {
			keysValues[i++] = entry.getKey().getKey();
			keysValues[i++] = entry.getValue();
		}
		execute(jedis -> jedis.mset(keysValues));
	}

	@Override
	public void put(MemCacheKey key, String value, long expiry) throws IAMCacheException {
		// When expiry is zero or less a plain SET is sent, which also drops any expiry the key
		// already had.
		execute(jedis -> expiry > 0 ? jedis.setex(key.getKey(), expiry, value) : jedis.set(key.getKey(), value));
	}

	/**
	 * With compress the value is stored gzipped; get unpacks it.
	 */
	@Override
	public void put(MemCacheKey key, String value, boolean compress) throws IAMCacheException {
		if (!compress) {
			put(key, value);
			return;
		}
		// The key goes through the binary SET so the gzip bytes are stored unchanged rather than
		// as a String.
		execute(jedis -> jedis.set(bytes(key.getKey()), compress(value)));
	}

	/**
	 * MGET in batches of "mget.count" keys. Only keys that hold a value are in the result.
	 */
	@Override
	public Map<String, Object> getMulti(MemCacheKey[] keys) throws IAMCacheException {
		Map<String, Object> result = new HashMap<>();
		for (Map.Entry<String, byte[]> entry : getMultiBytes(keys).entrySet()) {
			// decode runs after execute has returned, so a broken gzip value here surfaces as
			// UncheckedIOException rather than IAMCacheException.
			result.put(entry.getKey(), decode(entry.getValue()));
		}
		return result;
	}

	@Override
	public Map<String, byte[]> getMultiBytes(MemCacheKey[] keys) throws IAMCacheException {
		// Example: 250 keys with a batch of 100 send MGETs of 100, 100 and 50 keys, all on one
		// connection.
		int batch = batchSize(AccountsConfiguration.REDIS_MGET_COUNT);
		return execute(jedis -> {
			Map<String, byte[]> result = new HashMap<>();
			for (int from = 0; from < keys.length; from += batch) {
				// The upper bound is clamped so the last slice stops at the array end.
				MemCacheKey[] part = Arrays.copyOfRange(keys, from, Math.min(from + batch, keys.length));
				byte[][] rawKeys = new byte[part.length][];
				for (int i = 0; i < part.length; i++) {
					rawKeys[i] = bytes(part[i].getKey());
				}
				// MGET returns values in key order, with null for a missing key, so values.get(i)
				// belongs to part[i].
				List<byte[]> values = jedis.mget(rawKeys);
				for (int i = 0; i < part.length; i++) {
					// Missing keys are skipped, so the map can be smaller than the key array; a
					// key given twice appears once.
					if (values.get(i) != null) {
						result.put(part[i].getKey(), values.get(i));
					}
				}
			}
			return result;
		});
	}

	@Override
	public byte[] getBytes(MemCacheKey key) throws IAMCacheException {
		// Returns the stored bytes as they are, so a compressed value stays gzipped; get unpacks
		// it.
		return execute(jedis -> jedis.get(bytes(key.getKey())));
	}

	@Override
	public Object get(MemCacheKey key) throws IAMCacheException {
		return execute(jedis -> decode(jedis.get(bytes(key.getKey()))));
	}

	@Override
	public Object getFromHashMap(MemCacheKey key, String key1) throws IAMCacheException {
		// The field value is returned as the stored string with no gzip check, unlike get.
		return execute(jedis -> jedis.hget(key.getKey(), key1));
	}

	@Override
	public Map<String, String> getMap(MemCacheKey key) throws IAMCacheException {
		return execute(jedis -> jedis.hgetAll(key.getKey()));
	}

	/**
	 * Only the fields that are present are in the result.
	 */
	@Override
	public Map<String, String> getMultiFromMap(MemCacheKey key, String... key1) throws IAMCacheException {
		return execute(jedis -> {
			// HMGET returns one entry per requested field in the same order, null where the field
			// is missing.
			List<String> values = jedis.hmget(key.getKey(), key1);
			Map<String, String> result = new HashMap<>();
			for (int i = 0; i < key1.length; i++) {
				if (values.get(i) != null) {
					result.put(key1[i], values.get(i));
				}
			}
			return result;
		});
	}

	/**
	 * One HSCAN page: startPos is the scan cursor (0 to begin) and key1 the MATCH pattern (null
	 * for every field).
	 */
	@Override
	public Iterator<Map.Entry<String, String>> getMultiFromHashMap(MemCacheKey key, int startPos, String key1)
			throws IAMCacheException {
		ScanParams params = new ScanParams();
		if (key1 != null) {
			params.match(key1);
		}
		// One HSCAN call only; the iterator covers just the entries of this page.
		return execute(jedis -> jedis.hscan(key.getKey(), String.valueOf(startPos), params).getResult().iterator());
	}

	@Override
	public Iterator<Map.Entry<String, String>> getHashMap(MemCacheKey key) throws IAMCacheException {
		// Reads the whole hash with HGETALL and iterates over that copy, so later writes do not
		// show up in it.
		return getMap(key).entrySet().iterator();
	}

	@Override
	public byte[] getBytesFromHashMap(MemCacheKey key, String key1) throws IAMCacheException {
		// The binary HGET returns the field's raw bytes, as stored by the byte[] putInHashMap.
		return execute(jedis -> jedis.hget(bytes(key.getKey()), bytes(key1)));
	}

	@Override
	public void put(MemCacheKey key, byte[] value) throws IAMCacheException {
		execute(jedis -> jedis.set(bytes(key.getKey()), value));
	}

	@Override
	public void put(MemCacheKey key, byte[] value, int expiry) throws IAMCacheException {
		// Same expiry rule as the String put: SETEX when positive, otherwise a plain SET.
		execute(jedis -> expiry > 0 ? jedis.setex(bytes(key.getKey()), expiry, value) : jedis.set(bytes(key.getKey()), value));
	}

	@Override
	public void putInHashMap(MemCacheKey key, String key1, byte[] value) throws IAMCacheException {
		execute(jedis -> jedis.hset(bytes(key.getKey()), bytes(key1), value));
	}

	@Override
	public void putInHashMap(MemCacheKey key, String key1, String value) throws IAMCacheException {
		execute(jedis -> jedis.hset(key.getKey(), key1, value));
	}

	@Override
	public void putInHashMap(MemCacheKey key, String key1, String value, int expiry) throws IAMCacheException {
		execute(jedis -> {
			// EXPIRE acts on the whole hash, so each write resets the lifetime of every field. For
			// the ASA hash of IAMAuditLimiterUtil, a new audit field keeps all older fields alive
			// for another interval.
			Transaction transaction = jedis.multi();
			transaction.hset(key.getKey(), key1, value);
			if (expiry > 0) {
				transaction.expire(key.getKey(), expiry);
			}
			return transaction.exec();
		});
	}

	@Override
	public void removeFromHashMap(MemCacheKey key, String... field) throws IAMCacheException {
		execute(jedis -> jedis.hdel(key.getKey(), field));
	}

	@Override
	public long getMapSize(MemCacheKey key) throws IAMCacheException {
		return execute(jedis -> jedis.hlen(key.getKey()));
	}

	@Override
	public long addToSet(MemCacheKey key, String... member) throws IAMCacheException {
		return execute(jedis -> jedis.sadd(key.getKey(), member));
	}

	@Override
	public long addToSet(MemCacheKey key, int expiry, String... member) throws IAMCacheException {
		return execute(jedis -> {
			Transaction transaction = jedis.multi();
			// A Jedis Response is filled only by exec, so added.get() is called after
			// transaction.exec(); calling it earlier would fail.
			redis.clients.jedis.Response<Long> added = transaction.sadd(key.getKey(), member);
			if (expiry > 0) {
				transaction.expire(key.getKey(), expiry);
			}
			transaction.exec();
			return added.get();
		});
	}

	@Override
	public Set<String> fetchAndRemoveFromSet(MemCacheKey key, int count) throws IAMCacheException {
		// Returns fewer than count members when the set is smaller, and an empty set for a missing
		// key.
		return execute(jedis -> jedis.spop(key.getKey(), count));
	}

	@Override
	public long getCountInSet(MemCacheKey key) throws IAMCacheException {
		return execute(jedis -> jedis.scard(key.getKey()));
	}

	/**
	 * True when at least one of the members was in the set.
	 */
	@Override
	public boolean removeFromSet(MemCacheKey key, String... member) throws IAMCacheException {
		// SREM returns how many members were removed; more than zero means at least one was
		// present.
		return execute(jedis -> jedis.srem(key.getKey(), member) > 0);
	}

	@Override
	public Iterator<String> getSet(MemCacheKey key) throws IAMCacheException {
		return execute(jedis -> jedis.smembers(key.getKey()).iterator());
	}

	@Override
	public boolean isInSet(MemCacheKey key, String member) throws IAMCacheException {
		return execute(jedis -> jedis.sismember(key.getKey(), member));
	}

	/**
	 * Members by rank from start to end inclusive (negative ranks count from the end), lowest
	 * score first when asc.
	 */
	@Override
	public List<String> getFromSortedSet(MemCacheKey key, long start, long end, boolean asc) {
		try {
			return execute(jedis -> asc ? jedis.zrange(key.getKey(), start, end) : jedis.zrevrange(key.getKey(), start, end));
		} catch (IAMCacheException e) {
			LOGGER.log(Level.WARNING, "Exception while reading sorted set of pool " + poolName, e);
		}
		// A failure gives null, while an empty or missing key gives an empty list, so callers can
		// tell the two apart.
		return null;
	}

	@Override
	public List<Tuple> getSortedSetWithScore(MemCacheKey key, long start, long end, boolean asc) {
		try {
			return execute(jedis -> {
				// The Jedis tuples are copied into the Tuple type this interface returns, keeping
				// the member bytes and the score.
				List<redis.clients.jedis.resps.Tuple> tuples = asc ? jedis.zrangeWithScores(key.getKey(), start, end)
						: jedis.zrevrangeWithScores(key.getKey(), start, end);
				List<Tuple> result = new ArrayList<>(tuples.size());
				for (redis.clients.jedis.resps.Tuple tuple : tuples) {
					result.add(new Tuple(tuple.getBinaryElement(), tuple.getScore()));
				}
				return result;
			});
		} catch (IAMCacheException e) {
			LOGGER.log(Level.WARNING, "Exception while reading sorted set of pool " + poolName, e);
		}
		return null;
	}

	@Override
	public Double getScore(MemCacheKey key, String member) {
		try {
			return execute(jedis -> jedis.zscore(key.getKey(), member));
		} catch (IAMCacheException e) {
			LOGGER.log(Level.WARNING, "Exception while reading sorted set of pool " + poolName, e);
		}
		return null;
	}

	/**
	 * ZADD in batches of "zset.count" members; returns the number of members added (not those
	 * whose score was only updated).
	 */
	@Override
	public long putIntoSortedSet(MemCacheKey key, Map<String, Double> scoreMembers) throws IAMCacheException {
		int batch = batchSize(AccountsConfiguration.REDIS_ZADD_COUNT);
		// Copied into a list so that it can be sliced by index into ZADD batches.
		List<Map.Entry<String, Double>> entries = new ArrayList<>(scoreMembers.entrySet());
		return execute(jedis -> {
			long added = 0;
			for (int from = 0; from < entries.size(); from += batch) {
				Map<String, Double> part = new HashMap<>();
				for (Map.Entry<String, Double> entry : entries.subList(from, Math.min(from + batch, entries.size()))) {
					part.put(entry.getKey(), entry.getValue());
				}
				// ZADD counts only new members. For example, a batch of three members, one already
				// present, adds 2 even though all three scores are set.
				added += jedis.zadd(key.getKey(), part);
			}
			return added;
		});
	}

	@Override
	public void putIntoSortedSet(MemCacheKey key, String member, Double score) throws IAMCacheException {
		execute(jedis -> jedis.zadd(key.getKey(), score, member));
	}

	/**
	 * Adds score to the member's score (a missing member starts at 0) and returns the new score.
	 */
	@Override
	public Double incrSortedSet(MemCacheKey key, String member, Double score) throws IAMCacheException {
		// Example: a member at 2.0 incremented by 3.0 returns 5.0; a member that is not yet in the
		// set returns 3.0.
		return execute(jedis -> jedis.zincrby(key.getKey(), score, member));
	}

	@Override
	public boolean exists(MemCacheKey key) throws IAMCacheException {
		return execute(jedis -> jedis.exists(key.getKey()));
	}

	@Override
	public long getCountinSortedSet(MemCacheKey key) throws IAMCacheException {
		return execute(jedis -> jedis.zcard(key.getKey()));
	}

	@Override
	public long increment(MemCacheKey key) throws IAMCacheException {
		return execute(jedis -> jedis.incr(key.getKey()));
	}

	@Override
	public long increment(MemCacheKey key, int count) throws IAMCacheException {
		return execute(jedis -> jedis.incrBy(key.getKey(), count));
	}

	@Override
	public long decrement(MemCacheKey key) throws IAMCacheException {
		return execute(jedis -> jedis.decr(key.getKey()));
	}

	/**
	 * The score of each member (ZMSCORE) cut to a long, or null for a member that is not in the
	 * set.
	 */
	@Override
	public Map<String, Long> getFromSortedSet(MemCacheKey key, List<String> members) throws IAMCacheException {
		return execute(jedis -> {
			// ZMSCORE returns one score per member in order, so scores.get(i) belongs to
			// members.get(i).
			List<Double> scores = jedis.zmscore(key.getKey(), members.toArray(new String[0]));
			Map<String, Long> result = new HashMap<>();
			for (int i = 0; i < members.size(); i++) {
				Double score = scores.get(i);
				// longValue cuts off the fraction: a score of 12.9 is stored as 12. A member
				// listed twice yields one map entry.
				result.put(members.get(i), score == null ? null : score.longValue());
			}
			return result;
		});
	}

	@Override
	public void addToList(MemCacheKey key, List<String> data) throws IAMCacheException {
		// RPUSH appends at the tail, so list order follows data order.
		execute(jedis -> jedis.rpush(key.getKey(), data.toArray(new String[0])));
	}

	@Override
	public void addToList(MemCacheKey key, int expiry, List<String> data) throws IAMCacheException {
		execute(jedis -> {
			Transaction transaction = jedis.multi();
			transaction.rpush(key.getKey(), data.toArray(new String[0]));
			if (expiry > 0) {
				transaction.expire(key.getKey(), expiry);
			}
			return transaction.exec();
		});
	}

	@Override
	public void setList(MemCacheKey key, List<String> data) throws IAMCacheException {
		// An expiry of 0 leaves the list without an expiry.
		setList(key, 0, data);
	}

	/**
	 * Replaces the list in one transaction, so readers never see it half written.
	 */
	@Override
	public void setList(MemCacheKey key, int expiry, List<String> data) throws IAMCacheException {
		execute(jedis -> {
			Transaction transaction = jedis.multi();
			// DEL runs first so the old items are not kept; with empty data the key is simply gone
			// and getList returns an empty list.
			transaction.del(key.getKey());
			if (!data.isEmpty()) {
				transaction.rpush(key.getKey(), data.toArray(new String[0]));
			}
			if (expiry > 0) {
				transaction.expire(key.getKey(), expiry);
			}
			return transaction.exec();
		});
	}

	@Override
	public List<String> getList(MemCacheKey key) throws IAMCacheException {
		// The range 0 to -1 covers the whole list.
		return getList(key, 0, -1);
	}

	/**
	 * LRANGE: both ends are inclusive indexes, negative ones counting from the end.
	 */
	@Override
	public List<String> getList(MemCacheKey key, int rangeStart, int rangeEnd) throws IAMCacheException {
		return execute(jedis -> jedis.lrange(key.getKey(), rangeStart, rangeEnd));
	}

	/**
	 * ZCOUNT key min max: max comes first here. Both take Redis range syntax ("-inf", "(5").
	 */
	@Override
	public Long getZCount(MemCacheKey key, String max, String min) throws IAMCacheException {
		// Example: getZCount(key, "100", "0") counts members with scores from 0 to 100.
		return execute(jedis -> jedis.zcount(key.getKey(), min, max));
	}

	@Override
	public void putIntoSortedSetWithExpiry(MemCacheKey key, String member, Double score, long expiry) throws IAMCacheException {
		execute(jedis -> {
			Transaction transaction = jedis.multi();
			// ZADD and EXPIRE in one transaction; the expiry covers the whole sorted set, not just
			// this member.
			transaction.zadd(key.getKey(), score, member);
			if (expiry > 0) {
				transaction.expire(key.getKey(), expiry);
			}
			return transaction.exec();
		});
	}

	@Override
	public void putHashMap(MemCacheKey key, HashMap<String, String> hashMap) throws IAMCacheException {
		putHashMap(key, hashMap, 0);
	}

	@Override
	public void putHashMap(MemCacheKey key, HashMap<String, String> hashMap, int expiry) throws IAMCacheException {
		execute(jedis -> {
			Transaction transaction = jedis.multi();
			// HSET with a map writes every field in one command; fields not in the map stay as
			// they were.
			transaction.hset(key.getKey(), hashMap);
			if (expiry > 0) {
				transaction.expire(key.getKey(), expiry);
			}
			return transaction.exec();
		});
	}

	/**
	 * The fields of INFO, e.g. "used_memory" or "connected_clients", as text.
	 */
	@Override
	public Map getStats() throws IAMCacheException {
		String info = execute(Jedis::info);
		Map<String, String> stats = new HashMap<>();
		// INFO lines look like "name:value"; section headers beginning with "#" and lines without
		// a colon are skipped. The split is at the first colon, so "db0:keys=1,expires=0" gives
		// name "db0" and value "keys=1,expires=0".
		for (String line : info.split("\r?\n")) {
			int colon = line.indexOf(':');
			if (colon > 0 && !line.startsWith("#")) {
				stats.put(line.substring(0, colon), line.substring(colon + 1));
			}
		}
		return stats;
	}

	@Override
	public String getPoolName() {
		return poolName;
	}

	@Override
	public void setPoolName(String poolName) {
		this.poolName = poolName;
	}

	@Override
	public IAMCacheFactory.CacheType getCacheType() {
		return cacheType;
	}

	@Override
	public void setCacheType(IAMCacheFactory.CacheType type) {
		this.cacheType = type;
	}

	@Override
	public Properties getServerProperties() {
		return serverProperties;
	}

	/**
	 * Connects to the server the properties name; the previous pool, if any, is closed.
	 */
	@Override
	public void setServerProperties(Properties properties) {
		// The new pool is in place before the old one is closed, so execute calls made after the
		// swap borrow from the new pool.
		JedisPool old = this.pool;
		this.serverProperties = properties;
		this.pool = IAMCacheFactory.createJedisPool(properties.getProperty(IAMCacheFactory.HOST),
				Integer.parseInt(properties.getProperty(IAMCacheFactory.PORT)),
				properties.getProperty(IAMCacheFactory.PASSWORD),
				Integer.parseInt(properties.getProperty(IAMCacheFactory.DATABASE, "0")));
		if (old != null) {
			old.close();
		}
	}

	@Override
	public void destroy() {
		// After this, pool.getResource fails in execute, and the error is thrown as
		// IAMCacheException.
		pool.close();
	}

	@Override
	public String toString() {
		// Shows pool name, host, port and database, and is logged by IAMCacheFactory when a pool
		// is set up; the password is not part of it.
		return "JedisIAMCache[" + poolName + " " + serverProperties.getProperty(IAMCacheFactory.HOST) + ":"
				+ serverProperties.getProperty(IAMCacheFactory.PORT) + "/" + serverProperties.getProperty(IAMCacheFactory.DATABASE, "0") + "]";
	}

	@Override
	public long expire(MemCacheKey key, long expiry) throws IAMCacheException {
		// Redis returns 1 when the expiry was set and 0 when the key does not exist.
		return execute(jedis -> jedis.expire(key.getKey(), expiry));
	}

	/**
	 * TTL in seconds: -1 when the key has no expiry, -2 when it does not exist.
	 */
	@Override
	public long getKeyExpiry(MemCacheKey key) throws IAMCacheException {
		return execute(jedis -> jedis.ttl(key.getKey()));
	}

	/**
	 * Adds one to the field and (re)sets the expiry of the whole hash; returns the new count.
	 */
	@Override
	public long incrementHashFieldSetExpiry(MemCacheKey key, String field, long expiryInSeconds) throws IAMCacheException {
		return execute(jedis -> {
			Transaction transaction = jedis.multi();
			// HINCRBY starts a missing field at 0, so the first call returns 1 and the next 2,
			// each call resetting the hash's expiry.
			redis.clients.jedis.Response<Long> count = transaction.hincrBy(key.getKey(), field, 1);
			transaction.expire(key.getKey(), expiryInSeconds);
			transaction.exec();
			return count.get();
		});
	}
}
