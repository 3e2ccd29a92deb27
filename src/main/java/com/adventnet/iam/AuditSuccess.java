package com.adventnet.iam;

import com.zoho.accounts.cache.AgentAuditUpdater;

import java.util.List;

/**
 * A successful app service validation, sent to the accounts server for its audit. All details live
 * in the data map (getData), so the record travels in the VO's XML form; read back from it,
 * numbers and flags come as text, which the getters parse.
 */
public class AuditSuccess extends VO
{
	private enum AuditSuccessParams
	{
		AuditedTime, TokenType, RoleRestrictedURL, ZUID, ZAID, AuditDigest, ClientUser, RemoteIp, UserIp, UserAgent,
		URL, Referrer, ServiceId, ClientPortal, ServerIp, RequestId, MDMToken
	}

	public AuditSuccess()
	{
	}

	private void put(AuditSuccessParams key, Object value)
	{
		getData().put(key.name(), value);
	}

	private Object get(AuditSuccessParams key)
	{
		return getData().get(key.name());
	}

	/**
	 * time is when the request was validated, remoteIp the address the request came from and
	 * ipAddress the user's own, when known. From the ticket only the user, the org and the audit
	 * digest are kept, never the ticket itself. The URL and referrer are cut to the audit's length.
	 */
	public void addBasicAuditParams(long time, IAMUtil.TokenType tokenType, boolean isRoleRestrictedURL, Ticket ticket, boolean isClientUser,
			String remoteIp, String ipAddress, String userAgent, String url, String referrer, int serviceId, AppService appService,
			boolean isClientPortal, String serverIp, String requestId)
	{
		put(AuditSuccessParams.AuditedTime, time);
		put(AuditSuccessParams.TokenType, tokenType);
		put(AuditSuccessParams.RoleRestrictedURL, isRoleRestrictedURL);
		if(ticket != null)
		{
			put(AuditSuccessParams.ZUID, ticket.getZuid());
			put(AuditSuccessParams.ZAID, ticket.getZaid());
			put(AuditSuccessParams.AuditDigest, ticket.getAuditDigest());
		}
		put(AuditSuccessParams.ClientUser, isClientUser);
		put(AuditSuccessParams.RemoteIp, remoteIp);
		put(AuditSuccessParams.UserIp, ipAddress);
		put(AuditSuccessParams.UserAgent, userAgent);
		put(AuditSuccessParams.URL, AgentAuditUpdater.trimURLForAudit(url));
		put(AuditSuccessParams.Referrer, AgentAuditUpdater.trimURLForAudit(referrer));
		put(AuditSuccessParams.ServiceId, serviceId);
		// Kept under its class name, the key its XML form reads back into.
		if(appService != null)
		{
			getData().put(appService.getEntityName(), appService);
		}
		put(AuditSuccessParams.ClientPortal, isClientPortal);
		put(AuditSuccessParams.ServerIp, serverIp);
		put(AuditSuccessParams.RequestId, requestId);
	}

	public void setMDMToken(String mdmToken)
	{
		put(AuditSuccessParams.MDMToken, mdmToken);
	}

	/**
	 * The app service that was validated, or null. Read back from the XML form it is the single
	 * element of a list.
	 */
	public AppService getAppService()
	{
		for(Object value : getData().values())
		{
			if(value instanceof List && ((List<?>) value).size() == 1)
			{
				value = ((List<?>) value).get(0);
			}
			if(value instanceof AppService)
			{
				return (AppService) value;
			}
		}
		return null;
	}

	/**
	 * The id of the service whose request was validated; -1 when not set.
	 */
	public int getServerAppID()
	{
		return getIntValue(get(AuditSuccessParams.ServiceId));
	}

	public String getUserIpAddress()
	{
		return getString(get(AuditSuccessParams.UserIp));
	}

	public String getUserAgent()
	{
		return getString(get(AuditSuccessParams.UserAgent));
	}

	/**
	 * Milliseconds; -1 when not set.
	 */
	public long getAuditedTime()
	{
		return getLongValue(get(AuditSuccessParams.AuditedTime));
	}
}
