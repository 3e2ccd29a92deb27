package com.zoho.accounts.messaging;

import com.zoho.accounts.AppResourceProto.CacheCluster;
import com.zoho.accounts.cache.IAMCacheFactory;
import com.zoho.resource.RedisMessageProto.IAMNotification;

import java.nio.charset.StandardCharsets;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * IRMHSender over Redis PUBLISH. The notification goes out as its protobuf bytes read as
 * ISO-8859-1 text, one char per byte, which the receiver turns back into the same bytes.
 */
public class RedisRMHSender implements IRMHSender {

	private JedisPool pool;

	@Override
	public void init(CacheCluster cluster) {
		pool = IAMCacheFactory.createJedisPool(cluster);
	}

	@Override
	public long sendMessage(String channel, IAMNotification notification) {
		try (Jedis jedis = pool.getResource()) {
			return jedis.publish(channel, new String(notification.toByteArray(), StandardCharsets.ISO_8859_1));
		}
	}

	@Override
	public void destroy() {
		pool.close();
	}
}
