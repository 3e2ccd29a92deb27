/*
 * Development implementation. Encryption and decryption pass only the token and the text to
 * CryptoUtil. sendMessage publishes through RedisMessageInterface when it has been initialised,
 * and otherwise hands each notification straight to RedisMessageHandler in this process.
 */
package com.zoho.accounts.agent;

import com.adventnet.iam.CryptoUtil;
import com.zoho.accounts.messaging.RedisMessageHandler;
import com.zoho.accounts.messaging.RedisMessageInterface;
import com.zoho.resource.RedisMessageProto;

public class AccountsAgentSetupDevImpl extends AccountsAgentSetup {

	@Override
	public String encrypt(String token, String scope, String plainText, boolean isOTP) throws Exception {
		return CryptoUtil.encrypt(token, plainText);
	}

	@Override
	public String decrypt(String token, String scope, String encoded, boolean isPasswordOTP) throws Exception {
		return CryptoUtil.decrypt(token, encoded);
	}

	@Override
	public void sendMessage(RedisMessageProto.IAMNotification... payloads) {
		// Checked on every call, so sending switches to the messaging connection as soon as it is
		// initialised.
		if (RedisMessageInterface.isInited()) {
			RedisMessageInterface.getInstance().sendMessage(payloads);
		} else {
			// No messaging connection: dispatch each notification locally to its destination
			for (RedisMessageProto.IAMNotification notification : payloads) {
				String destination = notification.getDestination();
				RedisMessageHandler.handleMessage(destination, notification);
			}
		}
	}
}
