package com.zoho.accounts.stream.impl;

import com.zoho.accounts.messaging.RedisMessageHandler;
import com.zoho.accounts.notification.IAMStreamUtil;
import com.zoho.resource.RedisMessageProto.IAMNotification;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.StreamEntryID;
import redis.clients.jedis.params.XReadParams;
import redis.clients.jedis.resps.StreamEntry;

/**
 * Reads one notification stream on its own daemon thread: XREAD COUNT count BLOCK waitMillis,
 * starting after the entry that was last when the consumer started, and hands each notification
 * to RedisMessageHandler.handleMessage with the stream as channel. Count and wait may be changed
 * while it runs; they apply from the next read.
 */
public class DefaultStreamConsumer implements Runnable {

	private static final Logger LOGGER = Logger.getLogger(DefaultStreamConsumer.class.getName());

	private static final Map<String, DefaultStreamConsumer> CONSUMERS = new ConcurrentHashMap<>();

	private final String stream;
	private volatile int count;
	private volatile long waitMillis;
	private volatile boolean running = true;

	private DefaultStreamConsumer(String stream, int count, long waitMillis) {
		this.stream = stream;
		this.count = count;
		this.waitMillis = waitMillis;
	}

	/**
	 * A consumer already reading the stream is stopped first. Nothing starts when no stream server
	 * is registered for the stream.
	 */
	public static synchronized void createDefaultConsumer(String stream, int count, long waitMillis) {
		destroyConsumer(stream);
		if (IAMStreamUtil.getPool(stream) == null) {
			LOGGER.log(Level.WARNING, "No stream cluster for {0}, consumer not started", stream);
			return;
		}
		DefaultStreamConsumer consumer = new DefaultStreamConsumer(stream, count, waitMillis);
		CONSUMERS.put(stream, consumer);
		Thread thread = new Thread(consumer, "Redis Stream Consumer " + stream);
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * The threads end after their current read, within the wait time.
	 */
	public static synchronized void destroyConsumers() {
		for (DefaultStreamConsumer consumer : CONSUMERS.values()) {
			consumer.running = false;
		}
		CONSUMERS.clear();
	}

	public static synchronized void destroyConsumer(String stream) {
		DefaultStreamConsumer consumer = CONSUMERS.remove(stream);
		if (consumer != null) {
			consumer.running = false;
		}
	}

	public static void updateConsumingCount(String stream, int count) {
		DefaultStreamConsumer consumer = CONSUMERS.get(stream);
		if (consumer != null) {
			consumer.count = count;
		}
	}

	public static void updateBlockingWaitTime(String stream, long waitMillis) {
		DefaultStreamConsumer consumer = CONSUMERS.get(stream);
		if (consumer != null) {
			consumer.waitMillis = waitMillis;
		}
	}

	/**
	 * Ends when destroyed or when the stream's server is no longer registered. After a failed read
	 * it waits waitMillis and reads again.
	 */
	@Override
	public void run() {
		StreamEntryID lastId = null;
		while (running) {
			JedisPool pool = IAMStreamUtil.getPool(stream);
			if (pool == null) {
				LOGGER.log(Level.WARNING, "Stream cluster for {0} removed, consumer stopped", stream);
				break;
			}
			try (Jedis jedis = pool.getResource()) {
				if (lastId == null) {
					List<StreamEntry> last = jedis.xrevrange(stream, "+", "-", 1);
					lastId = last.isEmpty() ? new StreamEntryID() : last.get(0).getID();
				}
				List<Map.Entry<String, List<StreamEntry>>> read = jedis.xread(
						XReadParams.xReadParams().count(count).block((int) waitMillis), Collections.singletonMap(stream, lastId));
				if (read == null) {
					continue;
				}
				for (Map.Entry<String, List<StreamEntry>> streamEntries : read) {
					for (StreamEntry entry : streamEntries.getValue()) {
						lastId = entry.getID();
						String value = entry.getFields().get(DefaultStreamProducer.NOTIFICATION_FIELD);
						if (value != null && running) {
							RedisMessageHandler.handleMessage(stream, IAMNotification.parseFrom(value.getBytes(StandardCharsets.ISO_8859_1)));
						}
					}
				}
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "Exception while reading stream " + stream, e);
				try {
					Thread.sleep(waitMillis);
				} catch (InterruptedException ie) {
					Thread.currentThread().interrupt();
					break;
				}
			}
		}
		LOGGER.log(Level.INFO, "Stream consumer of {0} finished", stream);
	}
}
