package com.zoho.accounts.logs;

import com.adventnet.iam.TicketManager;
import com.zoho.resource.util.ThreadLocalObjects;

/**
 * Who the current request is for, kept for the request's log lines: the credential (masked, as
 * TicketManager logs it), the user, the org and the OAuth client. The values live in the
 * request thread's ThreadLocalObjects, so they are dropped with the thread's other values when the
 * request ends.
 */
public class LogsThreadLocal
{
	public static final String TICKET = "logs.ticket"; //No I18N
	public static final String ZUID = "logs.zuid"; //No I18N
	public static final String ZOID = "logs.zoid"; //No I18N
	public static final String CURRENT_ORG_ID = "logs.current.orgid"; //No I18N
	public static final String OAUTH_CLIENT_ZID = "logs.oauth.client.zid"; //No I18N
	public static final String REFRESH_TOKEN_SESSION_ID = "logs.refreshtoken.session.id"; //No I18N

	public static void setUserInfo(String ticket, String zuid, String zoid)
	{
		ThreadLocalObjects.addToThreadLocal(TICKET, TicketManager.maskTicket(ticket));
		ThreadLocalObjects.addToThreadLocal(ZUID, zuid);
		ThreadLocalObjects.addToThreadLocal(ZOID, zoid);
	}

	/**
	 * For credentials of an app account or service org: zid is the one acting and orgId its org.
	 */
	public static void setAppAccountInfo(String ticket, String zid, String orgId)
	{
		ThreadLocalObjects.addToThreadLocal(TICKET, TicketManager.maskTicket(ticket));
		ThreadLocalObjects.addToThreadLocal(ZUID, zid);
		ThreadLocalObjects.addToThreadLocal(CURRENT_ORG_ID, orgId);
	}

	public static void setZUID(String zuid)
	{
		ThreadLocalObjects.addToThreadLocal(ZUID, zuid);
	}

	public static void setCurrentOrgId(String orgId)
	{
		ThreadLocalObjects.addToThreadLocal(CURRENT_ORG_ID, orgId);
	}

	public static void setOAuthClientZID(String clientZid)
	{
		ThreadLocalObjects.addToThreadLocal(OAUTH_CLIENT_ZID, clientZid);
	}

	public static void setRefreshTokenSessionId(String sessionId)
	{
		ThreadLocalObjects.addToThreadLocal(REFRESH_TOKEN_SESSION_ID, sessionId);
	}
}
