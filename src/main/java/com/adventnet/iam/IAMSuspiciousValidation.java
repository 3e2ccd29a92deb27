package com.adventnet.iam;

import com.zoho.accounts.AccountsConfiguration;

/**
 * Checks of a session against what was recorded at its sign-in (Ticket's SUSPICIOUS_ATTRS).
 */
public class IAMSuspiciousValidation
{
	/**
	 * The sign-in details a ticket records; the names are the keys of SUSPICIOUS_ATTRS.
	 */
	public enum SuspiciousAttributes
	{
		IP_LOCATION, USER_AGENT;

		/**
		 * True when a change of this attribute ends the session: the attribute is listed in the
		 * accounts configuration "suspicious.attributes.logout" and the ticket recorded its
		 * sign-in value.
		 */
		public boolean isLogoutEnabled(Ticket ticket)
		{
			if(!AccountsConfiguration.SUSPICIOUS_ATTRIBUTES_FOR_LOGOUT.checkCommaSpearatedList(name(), false))
			{
				return false;
			}
			switch(this)
			{
				case IP_LOCATION:
					return ticket.getIPInfo() != null;
				case USER_AGENT:
					return ticket.getUserAgent() != null;
				default:
					return false;
			}
		}
	}

	/**
	 * True when both user agents are known and differ.
	 */
	public static boolean isUserAgentMismatch(String signinUserAgent, String currentUserAgent)
	{
		return IAMUtil.isValid(signinUserAgent) && IAMUtil.isValid(currentUserAgent) && !signinUserAgent.equals(currentUserAgent);
	}
}
