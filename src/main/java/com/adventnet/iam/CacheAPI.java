package com.adventnet.iam;

import com.zoho.accounts.AppResourceProto.CacheCluster;

/**
 * Extends CacheAPIAgentCache, whose lookups are served in the JVM. The underscore method is the
 * server call behind CacheAPIAgentCache.getCacheCluster.
 */
public interface CacheAPI extends CacheAPIAgentCache {

	CacheCluster _getCacheCluster(String poolName, String clusterName, String serviceName, String deploymentName) throws IAMException;
}
