package com.zoho.accounts.stream.impl;

import com.zoho.accounts.notification.IAMStreamUtil;
import com.zoho.resource.RedisMessageProto.IAMNotification;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.StreamEntryID;

/**
 * Writes notifications to the stream named by their destination (XADD), as a durable copy of
 * the published ones. Each stream entry holds the notification in the field "notification", as
 * its protobuf bytes read as ISO-8859-1 text (the same form as on the pub/sub channel).
 */
public class DefaultStreamProducer {

	private static final Logger LOGGER = Logger.getLogger(DefaultStreamProducer.class.getName());

	static final String NOTIFICATION_FIELD = "notification";

	private static final Map<String, DefaultStreamProducer> PRODUCERS = new ConcurrentHashMap<>();

	private final String stream;
	private final JedisPool pool;

	private DefaultStreamProducer(String stream, JedisPool pool) {
		this.stream = stream;
		this.pool = pool;
	}

	/**
	 * Nothing is written when no stream server is registered for the destination. A failed write
	 * is logged, not thrown, so the caller still publishes the notification. A cached producer whose
	 * server is no longer the destination's is rebuilt.
	 */
	public static void constructAndSend(String destination, IAMNotification notification) {
		DefaultStreamProducer producer = PRODUCERS.get(destination);
		if (producer != null && producer.pool != IAMStreamUtil.getPool(destination)) {
			PRODUCERS.remove(destination, producer);
			producer = null;
		}
		if (producer == null) {
			JedisPool pool = IAMStreamUtil.getPool(destination);
			if (pool == null) {
				LOGGER.log(Level.FINE, "No stream cluster for {0}, notification not streamed", destination);
				return;
			}
			producer = new DefaultStreamProducer(destination, pool);
			PRODUCERS.put(destination, producer);
		}
		try {
			producer.send(notification);
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Unable to write notification to stream " + destination, e);
		}
	}

	private void send(IAMNotification notification) {
		try (Jedis jedis = pool.getResource()) {
			jedis.xadd(stream, StreamEntryID.NEW_ENTRY,
					Collections.singletonMap(NOTIFICATION_FIELD, new String(notification.toByteArray(), StandardCharsets.ISO_8859_1)));
		}
	}

	/**
	 * Drops the producers, so the next send looks up the stream's server again.
	 */
	public static void clearProducers() {
		PRODUCERS.clear();
	}
}
