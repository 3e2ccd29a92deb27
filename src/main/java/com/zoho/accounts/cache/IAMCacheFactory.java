package com.zoho.accounts.cache;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AppResourceProto.CacheCluster;

import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.pool2.impl.GenericObjectPoolConfig;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.Protocol;

/**
 * Hands out one IAMCache per pool name. A pool's server comes from the accounts server:
 * CacheAPI.getCacheCluster(pool, null, service, deployment) names it, as "host:port" in the
 * cluster's first host, and the Redis database is the accounts configuration
 * "iam.cache.cluster.db" (1 by default).
 */
public class IAMCacheFactory {

	private static final Logger LOGGER = Logger.getLogger(IAMCacheFactory.class.getName());

	public static enum CacheType {
		REDIS
	}

	/** Keys of IAMCache.getServerProperties. */
	public static final String HOST = "host";
	public static final String PORT = "port";
	public static final String PASSWORD = "password";
	public static final String DATABASE = "database";

	private static final Map<String, IAMCache> CACHES = new ConcurrentHashMap<>();

	/**
	 * Pools for which the accounts server named no cluster. They are not asked for again until
	 * clearCache, so a service without a cache does not pay a server call on every read.
	 */
	private static final Set<String> NOT_CONFIGURED = ConcurrentHashMap.newKeySet();

	/**
	 * Throws IAMException with CACHE_NOT_INITED when no cluster is configured for the pool.
	 */
	public static IAMCache getCache(String poolName) throws IAMException {
		IAMCache cache = CACHES.get(poolName);
		if (cache != null) {
			return cache;
		}
		synchronized (IAMCacheFactory.class) {
			cache = CACHES.get(poolName);
			if (cache == null) {
				if (NOT_CONFIGURED.contains(poolName)) {
					throw new IAMCacheException(IAMException.IAMErrorCode.CACHE_NOT_INITED, "Cache pool " + poolName + " is not configured");
				}
				CacheCluster cluster = IAMProxy._getIAMInstance().getCacheAPI().getCacheCluster(poolName, null, IAMProxy.getServiceName(), IAMProxy.getDeploymentName());
				if (cluster == null || cluster.getHostsCount() == 0) {
					NOT_CONFIGURED.add(poolName);
					throw new IAMCacheException(IAMException.IAMErrorCode.CACHE_NOT_INITED, "Cache pool " + poolName + " is not configured");
				}
				cache = new JedisIAMCache(poolName, getServerProperties(cluster));
				CACHES.put(poolName, cache);
				LOGGER.log(Level.INFO, "Cache pool {0} inited : {1}", new Object[] { poolName, cache });
			}
			return cache;
		}
	}

	/**
	 * Drops every cache object (closing its connections), so the next getCache reads the pool's
	 * cluster again. The data in Redis is not touched.
	 */
	public static synchronized void clearCache() {
		for (IAMCache cache : CACHES.values()) {
			cache.destroy();
		}
		CACHES.clear();
		NOT_CONFIGURED.clear();
	}

	public static synchronized void clearCache(String poolName) {
		IAMCache cache = CACHES.remove(poolName);
		if (cache != null) {
			cache.destroy();
		}
		NOT_CONFIGURED.remove(poolName);
	}

	/**
	 * HOST and PORT from the cluster's first "host:port" (port 6379 when left out), its password
	 * (none when empty), and the database from "iam.cache.cluster.db".
	 */
	public static Properties getServerProperties(CacheCluster cluster) {
		String host = cluster.getHosts(0).trim();
		String port = String.valueOf(Protocol.DEFAULT_PORT);
		int colon = host.lastIndexOf(':');
		if (colon > 0) {
			port = host.substring(colon + 1);
			host = host.substring(0, colon);
		}
		Properties properties = new Properties();
		properties.setProperty(HOST, host);
		properties.setProperty(PORT, port);
		if (cluster.hasPassword() && !cluster.getPassword().isEmpty()) {
			properties.setProperty(PASSWORD, cluster.getPassword());
		}
		properties.setProperty(DATABASE, String.valueOf(AccountsConfiguration.REDIS_CLUSTER_DB.toIntValue()));
		return properties;
	}

	/**
	 * A Jedis pool with Jedis's default pool size and timeouts; password may be null.
	 */
	public static JedisPool createJedisPool(String host, int port, String password, int database) {
		return new JedisPool(new GenericObjectPoolConfig<Jedis>(), host, port, Protocol.DEFAULT_TIMEOUT, password, database);
	}

	/**
	 * The pool of getServerProperties(cluster).
	 */
	public static JedisPool createJedisPool(CacheCluster cluster) {
		Properties properties = getServerProperties(cluster);
		return createJedisPool(properties.getProperty(HOST), Integer.parseInt(properties.getProperty(PORT)),
				properties.getProperty(PASSWORD), Integer.parseInt(properties.getProperty(DATABASE)));
	}
}
