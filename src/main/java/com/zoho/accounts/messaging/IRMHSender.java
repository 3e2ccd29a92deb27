package com.zoho.accounts.messaging;

import com.zoho.resource.RedisMessageProto.IAMNotification;

/**
 * Publishes notifications.
 */
public interface IRMHSender extends IRMH {

	/**
	 * Publishes the notification on the channel and returns the number of listeners that got it.
	 */
	long sendMessage(String channel, IAMNotification notification);

	/** Closes the connections. */
	void destroy();
}
