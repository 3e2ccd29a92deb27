package com.zoho.accounts.messaging;

import com.zoho.accounts.AppResourceProto.CacheCluster;
import com.zoho.accounts.cache.IAMCacheFactory;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPubSub;

/**
 * IRMHReciever over Redis SUBSCRIBE on one connection of the cluster's pool. The names are
 * subscribed as plain channels (no glob patterns), so every message arrives through onMessage.
 */
public class RedisRMHReciever implements IRMHReciever {

	private JedisPool pool;
	private volatile JedisPubSub listener;
	private volatile boolean stopped = false;

	@Override
	public void init(CacheCluster cluster) {
		pool = IAMCacheFactory.createJedisPool(cluster);
	}

	@Override
	public void startBlockingMessageListener(String[] patterns, final RMHCallBack callBack) throws Exception {
		listener = new JedisPubSub() {
			@Override
			public void onMessage(String channel, String message) {
				callBack.onMessage(channel, message);
			}

			@Override
			public void onPMessage(String pattern, String channel, String message) {
				callBack.onPatternMessage(pattern, channel, message);
			}

			@Override
			public void onSubscribe(String channel, int subscribedChannels) {
				// stopListener came before the subscription was made.
				if (stopped) {
					unsubscribe();
				}
			}
		};
		try (Jedis jedis = pool.getResource()) {
			jedis.subscribe(listener, patterns);
		}
	}

	@Override
	public void stopListener() {
		stopped = true;
		JedisPubSub current = listener;
		if (current != null && current.isSubscribed()) {
			current.unsubscribe();
		}
		pool.close();
	}
}
