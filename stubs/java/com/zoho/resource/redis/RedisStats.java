// Stand-in for the resource framework's Redis statistics: while on, samples the use of each named pool into the stats pool.
package com.zoho.resource.redis;

import com.zoho.conf.Configuration;
import com.zoho.resource.URI;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

public final class RedisStats {

    private static final Logger LOGGER = Logger.getLogger(RedisStats.class.getName());
    private static final long DEFAULT_INTERVAL_SECONDS = 60;

    private static ScheduledExecutorService sampler;

    private RedisStats() {
    }

    /**
     * Starts sampling (no-op when already on): at once and then every redis.stats.interval.seconds
     * (default 60), for each pool of JedisPoolUtil other than the stats pool, writes the hash
     * "redisstats:<app>:<pool>" {active, idle, waiters, time} into the stats pool, when that pool is set up.
     */
    public static synchronized void startRedisStats() {
        if (sampler != null) {
            return;
        }
        String setting = Configuration.getString("redis.stats.interval.seconds");
        long interval = setting != null ? Long.parseLong(setting.trim()) : DEFAULT_INTERVAL_SECONDS;
        sampler = Executors.newSingleThreadScheduledExecutor(task -> {
            Thread thread = new Thread(task, "RedisStats");
            thread.setDaemon(true);
            return thread;
        });
        sampler.scheduleAtFixedRate(RedisStats::sample, 0, interval, TimeUnit.SECONDS);
    }

    /** Stops sampling (no-op when off). */
    public static synchronized void stopRedisStats() {
        if (sampler != null) {
            sampler.shutdownNow();
            sampler = null;
        }
    }

    private static void sample() {
        String statsPoolName = JedisPoolUtil.Pools.STATS_POOL.getPoolName();
        JedisPool statsPool = JedisPoolUtil.getPool(statsPoolName);
        if (statsPool == null) {
            LOGGER.log(Level.FINE, "stats pool not set up; nothing sampled");
            return;
        }
        try (Jedis jedis = statsPool.getResource()) {
            for (Map.Entry<String, JedisPool> entry : JedisPoolUtil.getPools().entrySet()) {
                if (entry.getKey().equals(statsPoolName)) {
                    continue;
                }
                JedisPool pool = entry.getValue();
                Map<String, String> stats = new HashMap<>();
                stats.put("active", String.valueOf(pool.getNumActive()));
                stats.put("idle", String.valueOf(pool.getNumIdle()));
                stats.put("waiters", String.valueOf(pool.getNumWaiters()));
                stats.put("time", String.valueOf(System.currentTimeMillis()));
                jedis.hset("redisstats:" + URI.getCurrentAppName() + ":" + entry.getKey(), stats);
            }
        } catch (RuntimeException e) {
            LOGGER.log(Level.WARNING, "Redis stats sample failed", e);
        }
    }
}
