package com.adventnet.iam;

import com.zoho.accounts.AppResourceProto.CacheCluster;

/**
 * Cache settings of a service. Served in the JVM (IAMPDU.isJVMAPI) by
 * com.zoho.accounts.cache.jvm.api.CacheAPIAgentCacheImpl, which asks CacheAPI on a miss.
 */
public interface CacheAPIAgentCache {

	/**
	 * The Redis cluster of a pool ("messagepool", "notification", "statspool") for a service in a
	 * deployment; null when none is configured. The cluster name may be null.
	 */
	CacheCluster getCacheCluster(String poolName, String clusterName, String serviceName, String deploymentName) throws IAMException;

	/**
	 * The comma separated Redis channels the service listens on, or null.
	 */
	String getRedisMessagingPatterns(String serviceName) throws IAMException;
}
