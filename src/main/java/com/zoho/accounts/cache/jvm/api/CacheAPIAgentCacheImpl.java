package com.zoho.accounts.cache.jvm.api;

import com.adventnet.iam.CacheAPIAgentCache;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.zoho.accounts.AppResourceProto.CacheCluster;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide cache of the cache clusters, fetched through CacheAPI on first use and dropped by
 * clearCacheConfigs.
 */
public class CacheAPIAgentCacheImpl implements CacheAPIAgentCache
{
	private static final Map<String, CacheCluster> cacheClusterMap = new ConcurrentHashMap<>();

	/**
	 * Keyed by all four arguments. A null answer is not kept, so the next lookup asks again.
	 */
	@Override
	public CacheCluster getCacheCluster(String poolName, String clusterName, String serviceName, String deploymentName) throws IAMException
	{
		String key = poolName + ":" + clusterName + ":" + serviceName + ":" + deploymentName;
		CacheCluster cluster = cacheClusterMap.get(key);
		if(cluster == null)
		{
			cluster = IAMProxy._getIAMInstance().getCacheAPI()._getCacheCluster(poolName, clusterName, serviceName, deploymentName);
			if(cluster != null)
			{
				cacheClusterMap.put(key, cluster);
			}
		}
		return cluster;
	}

	/**
	 * Not cached: read once, when the message handler starts.
	 */
	@Override
	public String getRedisMessagingPatterns(String serviceName) throws IAMException
	{
		return IAMProxy._getIAMInstance().getServiceAPI().getRedisMessagingPatterns(serviceName);
	}

	public static void clearCacheConfigs()
	{
		cacheClusterMap.clear();
	}
}
