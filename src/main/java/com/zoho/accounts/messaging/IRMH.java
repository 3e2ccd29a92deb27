package com.zoho.accounts.messaging;

import com.zoho.accounts.AppResourceProto.CacheCluster;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The two ends of the notification channel. An end is bound to the Redis server of a cache
 * cluster (the "messagepool" of the service) before use.
 */
public interface IRMH {

	void init(CacheCluster cluster);

	/**
	 * The implementation of each end, created by class name.
	 */
	public static enum MessageImpls {
		REDIS_SENDER("com.zoho.accounts.messaging.RedisRMHSender"),
		REDIS_RECIEVER("com.zoho.accounts.messaging.RedisRMHReciever");

		private static final Logger LOGGER = Logger.getLogger(MessageImpls.class.getName());

		private final String className;

		MessageImpls(String className) {
			this.className = className;
		}

		/**
		 * A new instance, or null when the class cannot be created.
		 */
		public Object createInstance() {
			try {
				return Class.forName(className).getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "Unable to create " + className, e);
			}
			return null;
		}
	}
}
