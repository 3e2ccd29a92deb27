package com.zoho.accounts.notification;

import com.zoho.accounts.AppResourceProto.CacheCluster;
import com.zoho.accounts.cache.IAMCacheFactory;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import redis.clients.jedis.JedisPool;

/**
 * The Redis servers that hold the notification streams, by stream name. A stream is named after
 * the service it is meant for (or GLOBAL).
 */
public class IAMStreamUtil {

	private static final Logger LOGGER = Logger.getLogger(IAMStreamUtil.class.getName());

	public static final String GLOBAL_STREAM = "GLOBAL";

	private static final Map<String, JedisPool> STREAM_POOLS = new ConcurrentHashMap<>();

	/** Set on a producer: the server of every stream that has none of its own. */
	private static volatile JedisPool producerPool = null;

	public static boolean isInited() {
		return !STREAM_POOLS.isEmpty() || producerPool != null;
	}

	/**
	 * The server of the stream, or null when none is registered for it.
	 */
	public static JedisPool getPool(String stream) {
		JedisPool pool = STREAM_POOLS.get(stream);
		return pool != null ? pool : producerPool;
	}

	public static synchronized void clearStream(String stream) {
		JedisPool pool = STREAM_POOLS.remove(stream);
		closeIfUnused(pool);
	}

	/**
	 * Registers the cluster (Representation.toJSONString of a CacheCluster: its "hosts" and
	 * "password") as the server of the given streams. A producer (the accounts server) uses it
	 * for every other stream too; a consumer also reads GLOBAL from it.
	 */
	public static synchronized void addCluster(List<String> streams, String clusterJson, boolean isProducer, boolean isConsumer) {
		JSONObject json = new JSONObject(clusterJson);
		CacheCluster.Builder cluster = CacheCluster.newBuilder();
		JSONArray hosts = json.getJSONArray("hosts");
		for (int i = 0; i < hosts.length(); i++) {
			cluster.addHosts(hosts.getString(i));
		}
		if (json.has("password")) {
			cluster.setPassword(json.getString("password"));
		}
		JedisPool pool = IAMCacheFactory.createJedisPool(cluster.build());
		for (String stream : streams) {
			closeIfUnused(STREAM_POOLS.put(stream, pool));
		}
		if (isConsumer) {
			closeIfUnused(STREAM_POOLS.put(GLOBAL_STREAM, pool));
		}
		if (isProducer) {
			JedisPool old = producerPool;
			producerPool = pool;
			closeIfUnused(old);
		}
		LOGGER.log(Level.INFO, "Stream cluster added for {0}, producer : {1}", new Object[] { streams, isProducer });
	}

	/**
	 * Closes a pool that no stream uses any more. A cached producer that holds it is rebuilt on
	 * its next send, as its stream's pool is another one now.
	 */
	private static void closeIfUnused(JedisPool pool) {
		if (pool == null || pool == producerPool || new HashSet<>(STREAM_POOLS.values()).contains(pool)) {
			return;
		}
		pool.close();
	}
}
