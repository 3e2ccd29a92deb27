package com.zoho.accounts.messaging;

/**
 * Listens for notifications.
 */
public interface IRMHReciever extends IRMH {

	/**
	 * Receives what the listener hears; msg is the text as published.
	 */
	public interface RMHCallBack {

		void onPatternMessage(String pattern, String channel, String msg);

		void onMessage(String channel, String msg);
	}

	/**
	 * Subscribes to the channels and hands every message to the callback. Blocks until
	 * stopListener is called or the connection fails (then it throws).
	 */
	void startBlockingMessageListener(String[] patterns, RMHCallBack callBack) throws Exception;

	/** Ends the listening, so startBlockingMessageListener returns. */
	void stopListener();
}
