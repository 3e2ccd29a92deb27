package com.zoho.accounts.messaging;

import com.zoho.resource.RedisMessageProto.IAMNotification;
import com.zoho.resource.task.TaskRunnable;

/**
 * The asynchronous send of RedisMessageInterface: publishes the notification to its destination
 * from the PubSub executor.
 */
public class PublishMessageRunnable extends TaskRunnable {

	private final IAMNotification notification;

	public PublishMessageRunnable(IAMNotification notification) {
		this.notification = notification;
	}

	/**
	 * Does nothing when the interface has been torn down since the task was submitted.
	 */
	@Override
	public void runTask() {
		RedisMessageInterface messageInterface = RedisMessageInterface.getInstance();
		if (messageInterface != null) {
			messageInterface.sendMessage(notification.getDestination(), notification, false);
		}
	}
}
