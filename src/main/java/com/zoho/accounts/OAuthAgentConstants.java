package com.zoho.accounts;

/**
 * Constants of the agent's OAuth handling.
 */
public class OAuthAgentConstants {

	/**
	 * The mobile platform an OAuth token was issued to, in the order of
	 * AccountsConstants.UserDeviceType (IOS 0, ANDROID 1).
	 */
	public enum MobileDevicesType {
		IOS,
		ANDROID
	}
}
