package com.zoho.accounts;

import com.adventnet.iam.AccountMember;
import com.adventnet.iam.AppAccount;
import com.adventnet.iam.AppServiceMember;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.LRUCacheMap;
import com.adventnet.iam.Org;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.ServiceOrgMember;
import com.adventnet.iam.TicketManager;
import com.zoho.resource.AuthHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Holds the credentials a request carried (TokenPairManager adds the cookie form) and looks up the
 * org data of the user behind a token. The lookups go through AppServiceManager (app accounts,
 * service orgs and their members) or OrgAPI, and their results are also kept per token: the org
 * and app account data in one cache, the service org data in another, each keyed by token and
 * token type, so that clearing a token (logout, revocation) drops what was found for it.
 */
public class AuthHeaderManager
{
	private static final Logger LOGGER = Logger.getLogger(AuthHeaderManager.class.getName());

	static final int MAX_ENTRIES = 5000;
	static final int EVICTION_BATCH_SIZE = 500;
	/**
	 * 10 * 60 * 1000 ms, ten minutes.
	 */
	static final int TICKET_CACHE_VALIDITY = 10 * 60 * 1000;

	private static final LRUCacheMap<String, Map<String, Object>> ORG_DATA_TICKET_CACHE = new LRUCacheMap<>(MAX_ENTRIES, EVICTION_BATCH_SIZE, TICKET_CACHE_VALIDITY, TimeUnit.MILLISECONDS);
	private static final LRUCacheMap<String, Map<String, Object>> SERVICEORG_TICKET_CACHE = new LRUCacheMap<>(MAX_ENTRIES, EVICTION_BATCH_SIZE, TICKET_CACHE_VALIDITY, TimeUnit.MILLISECONDS);

	protected List<AuthHeader> authHeaders = null;

	private String cookieDomain = null;

	public AuthHeaderManager()
	{
	}

	public void addAuthHeader(AuthHeader authHeader)
	{
		if(authHeaders == null)
		{
			authHeaders = new ArrayList<>();
		}
		authHeaders.add(authHeader);
	}

	/**
	 * The domain the cookies are written for; null writes host-only cookies.
	 */
	public void setCookieDomain(String cookieDomain)
	{
		this.cookieDomain = cookieDomain;
	}

	public String getCookieDomain()
	{
		return cookieDomain;
	}

	/**
	 * Writes the credentials as cookies. Credentials from the Authorization header live in the
	 * client's header, so there is no cookie to write here; TokenPairManager writes its cookies.
	 */
	public void setCookie(HttpServletRequest request, HttpServletResponse response, int remember, boolean isSecure)
	{
	}

	/**
	 * The Authorization header of the request, taking Z-Authorization first; null when neither is
	 * set. A value of no known form gives a header with no scheme.
	 */
	public static AuthHeader initFromAuthorizationHeaderForAPI(HttpServletRequest request)
	{
		String headerValue = request.getHeader("Z-Authorization");
		if(!IAMUtil.isValid(headerValue))
		{
			headerValue = request.getHeader("Authorization");
		}
		if(!IAMUtil.isValid(headerValue))
		{
			return null;
		}
		return new AuthHeader(headerValue);
	}

	/**
	 * A manager holding the request's Authorization header when it carries a known scheme and a
	 * token, and no header otherwise.
	 */
	public static AuthHeaderManager initFromAuthorizationHeader(HttpServletRequest request)
	{
		AuthHeaderManager manager = new AuthHeaderManager();
		AuthHeader authHeader = initFromAuthorizationHeaderForAPI(request);
		if(authHeader != null && authHeader.getScheme() != null && authHeader.getAuthtoken() != null)
		{
			manager.addAuthHeader(authHeader);
		}
		return manager;
	}

	/**
	 * Signs the manager's credentials out of this agent: the cached validation of each ticket is
	 * dropped, or with deleteTicket the ticket is also deleted on the accounts server, and the
	 * manager's cookies are written again expired (remember 0). The cookies are Secure when the
	 * request came over HTTPS.
	 */
	public static void removeAuthHeaderForAuthHeaderManager(HttpServletRequest request, HttpServletResponse response, AuthHeaderManager manager, String zaid, boolean deleteTicket)
	{
		if(manager == null)
		{
			return;
		}
		if(manager.authHeaders != null)
		{
			for(AuthHeader authHeader : new ArrayList<>(manager.authHeaders))
			{
				String ticket = authHeader.getAuthtoken();
				if(authHeader.getScheme() == AuthHeader.Scheme.ticket && IAMUtil.isValid(ticket))
				{
					if(deleteTicket)
					{
						TicketManager.deleteTicket(ticket);
					}
					else
					{
						TicketManager.clearCache(ticket);
					}
				}
			}
		}
		boolean isSecure = IAMUtil.isSecure(IAMUtil.getLong(zaid), String.valueOf(request.getRequestURL()));
		manager.setCookie(request, response, 0, isSecure);
	}

	public static void clearOrgDataTicketCache(String ticket, IAMUtil.TokenType tokenType)
	{
		ORG_DATA_TICKET_CACHE.remove(getCacheKey(ticket, tokenType));
	}

	public static void clearServiceOrgTicketCache(String ticket, IAMUtil.TokenType tokenType)
	{
		SERVICEORG_TICKET_CACHE.remove(getCacheKey(ticket, tokenType));
	}

	private static String getCacheKey(String ticket, IAMUtil.TokenType tokenType)
	{
		return ticket + "_" + tokenType;
	}

	private interface Loader<T>
	{
		T load() throws IAMException;
	}

	/**
	 * The value kept for the token under dataKey, loading and keeping it on a miss. Without a
	 * token nothing is kept. Null values are not kept, so they are looked up again.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T getTicketData(LRUCacheMap<String, Map<String, Object>> cache, String ticket, IAMUtil.TokenType tokenType, String dataKey, Loader<T> loader) throws IAMException
	{
		if(!IAMUtil.isValid(ticket))
		{
			return loader.load();
		}
		String key = getCacheKey(ticket, tokenType);
		Map<String, Object> ticketData = cache.get(key);
		if(ticketData != null && ticketData.containsKey(dataKey))
		{
			return (T) ticketData.get(dataKey);
		}
		T value = loader.load();
		if(value != null)
		{
			if(ticketData == null)
			{
				ticketData = new ConcurrentHashMap<>();
				cache.put(key, ticketData);
			}
			ticketData.put(dataKey, value);
		}
		return value;
	}

	/**
	 * The user's org, looked up in the current client portal.
	 */
	public static Org getOrg(String ticket, IAMUtil.TokenType tokenType, long zoid) throws IAMException
	{
		return getTicketData(ORG_DATA_TICKET_CACHE, ticket, tokenType, "org_" + zoid,
				() -> IAMProxy._getIAMInstance().getOrgAPI(IAMUtil.getCurrentClientPortal()).getOrg(zoid));
	}

	/**
	 * All the user's app accounts of the org type; the first one is the default. Null when the
	 * user has none.
	 */
	public static Credential getAppAccountDetails(int orgType, String ticket, IAMUtil.TokenType tokenType, long zuid) throws IAMException
	{
		return getTicketData(ORG_DATA_TICKET_CACHE, ticket, tokenType, "appaccounts_" + orgType + "_" + zuid, () -> {
			AppAccount[] appAccounts = AppServiceManager.getAppAccountInstance(orgType).getAppServices(String.valueOf(zuid));
			if(appAccounts == null || appAccounts.length == 0)
			{
				return null;
			}
			return new Credential(orgType, appAccounts, appAccounts[0].getZaaid());
		});
	}

	/**
	 * Only the given app account, which is then the default. Null when it does not exist.
	 */
	public static Credential getAppAccountDetails(int orgType, String ticket, IAMUtil.TokenType tokenType, long zuid, String zaaid) throws IAMException
	{
		return getTicketData(ORG_DATA_TICKET_CACHE, ticket, tokenType, "appaccount_" + orgType + "_" + zuid + "_" + zaaid, () -> {
			AppAccount appAccount = AppServiceManager.getAppAccountInstance(orgType).getAppService(zaaid);
			if(appAccount == null)
			{
				LOGGER.log(Level.FINE, "No AppAccount {0} of orgType {1}", new Object[] { zaaid, orgType });
				return null;
			}
			return new Credential(orgType, new AppAccount[] { appAccount }, appAccount.getZaaid());
		});
	}

	/**
	 * The user's membership in an app account of the client portal, or null.
	 */
	public static AccountMember getPortalAppAccountMember(String ticket, IAMUtil.TokenType tokenType, String zuid, int orgType, String zaaid, String clientZaid) throws IAMException
	{
		return getTicketData(ORG_DATA_TICKET_CACHE, ticket, tokenType, "portalmember_" + orgType + "_" + zaaid + "_" + zuid + "_" + clientZaid,
				() -> IAMProxy._getIAMInstance().getAppAccountVOAPI(clientZaid).getMember(orgType, IAMUtil.getLong(zaaid), IAMUtil.getLong(zuid)));
	}

	/**
	 * All the user's service orgs of the org type, or null when the user has none.
	 */
	public static ServiceOrg[] getServiceOrgs(String ticket, IAMUtil.TokenType tokenType, long zuid, int orgType) throws IAMException
	{
		return getTicketData(SERVICEORG_TICKET_CACHE, ticket, tokenType, "serviceorgs_" + orgType + "_" + zuid,
				() -> AppServiceManager.getServiceOrgInstance(orgType).getAppServices(String.valueOf(zuid)));
	}

	/**
	 * The service org of the given id as found for the user's token, or null when it does not
	 * exist.
	 */
	public static ServiceOrg getServiceOrg(String ticket, IAMUtil.TokenType tokenType, long zuid, int orgType, long zsoid) throws IAMException
	{
		return getTicketData(SERVICEORG_TICKET_CACHE, ticket, tokenType, "serviceorg_" + orgType + "_" + zuid + "_" + zsoid,
				() -> AppServiceManager.getServiceOrgInstance(orgType).getAppService(String.valueOf(zsoid)));
	}

	/**
	 * The user's membership in the service org, or null when the user is not a member.
	 */
	public static ServiceOrgMember getServiceOrgMember(String ticket, IAMUtil.TokenType tokenType, int orgType, long zsoid, long zuid) throws IAMException
	{
		return getTicketData(SERVICEORG_TICKET_CACHE, ticket, tokenType, "serviceorgmember_" + orgType + "_" + zsoid + "_" + zuid, () -> {
			AppServiceMember member = AppServiceManager.getServiceOrgInstance(orgType).getAppServiceMember(String.valueOf(zsoid), String.valueOf(zuid));
			if(member == null || member instanceof ServiceOrgMember)
			{
				return (ServiceOrgMember) member;
			}
			return member.toServiceOrgMember();
		});
	}
}
