package com.adventnet.iam;

/**
 * How recently a user must have re-authenticated for a request, as the IAMHandler decides it
 * (IAMHandler.getReauthRule, read by AccountsAgentFilter for rules whose reauth-time is "custom").
 */
public class ReauthRule
{
	/**
	 * In seconds; -1 means no re-authentication is needed.
	 */
	private final long reauthInterval;
	/**
	 * When true, the sign-in time does not count as a re-authentication.
	 */
	private final boolean skipLoginTime;
	/**
	 * The action whose last re-authentication is looked up; null for any.
	 */
	private final String actionID;

	public ReauthRule(long reauthInterval, boolean skipLoginTime, String actionID)
	{
		this.reauthInterval = reauthInterval;
		this.skipLoginTime = skipLoginTime;
		this.actionID = actionID;
	}

	public long getReauthInterval()
	{
		return reauthInterval;
	}

	public boolean skipLoginTime()
	{
		return skipLoginTime;
	}

	public String getActionID()
	{
		return actionID;
	}
}
