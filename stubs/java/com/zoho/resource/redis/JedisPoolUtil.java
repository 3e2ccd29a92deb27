// Stand-in for the resource framework's named Redis pools: Jedis pools built from a cache cluster's JSON (Jedis 4.4.8).
package com.zoho.resource.redis;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.pool2.impl.GenericObjectPoolConfig;
import org.json.JSONArray;
import org.json.JSONObject;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.Protocol;

public final class JedisPoolUtil {

    public enum Pools {
        STATS_POOL("statspool");

        private final String poolName;

        Pools(String poolName) {
            this.poolName = poolName;
        }

        public String getPoolName() {
            return poolName;
        }
    }

    private static final Map<String, JedisPool> POOLS = new ConcurrentHashMap<>();

    private JedisPoolUtil() {
    }

    /**
     * (Re)creates the pool of that name from a cache cluster's JSON (Representation.toJSONString of
     * AppResourceProto.CacheCluster): "hosts" (array of "host[:port]", port 6379 by default; the first is
     * used), optional "password" and optional "db" (0 by default). A pool already under that name is
     * closed. The agent key is accepted as given; the stand-in's cluster JSON needs nothing from it.
     */
    public static void initClusterFromAgent(String poolName, String clusterJson, String agentKey) {
        JSONObject cluster = new JSONObject(clusterJson);
        JSONArray hosts = cluster.optJSONArray("hosts");
        if (hosts == null || hosts.isEmpty()) {
            throw new IllegalArgumentException("cache cluster for pool " + poolName + " has no hosts");
        }
        String host = hosts.getString(0).trim();
        int port = Protocol.DEFAULT_PORT;
        int colon = host.lastIndexOf(':');
        if (colon > 0) {
            port = Integer.parseInt(host.substring(colon + 1));
            host = host.substring(0, colon);
        }
        String password = cluster.optString("password", null);
        if (password != null && password.isEmpty()) {
            password = null;
        }
        int db = cluster.optInt("db", Protocol.DEFAULT_DATABASE);
        JedisPool pool = new JedisPool(new GenericObjectPoolConfig<Jedis>(), host, port, Protocol.DEFAULT_TIMEOUT, password, db);
        JedisPool old = POOLS.put(poolName, pool);
        if (old != null) {
            old.close();
        }
    }

    /** The pool set up under that name, or null. */
    public static JedisPool getPool(String poolName) {
        return POOLS.get(poolName);
    }

    static Map<String, JedisPool> getPools() {
        return Collections.unmodifiableMap(POOLS);
    }
}
