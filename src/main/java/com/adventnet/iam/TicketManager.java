/*
 * Keeps a per-process cache of validated tickets in four LRU maps that share the same size limit,
 * eviction batch and validity. loadTicket validates a ticket remotely and stamps its validation
 * time. It then records the ticket under its ZUID, adds the request's IP fingerprint to the
 * ticket's allowed list, links token-pair cookies to their API ticket, and caches the result. The
 * public getTicket returns a cached ticket only when it is still fresh, matches the client ZAID
 * and matches a fingerprint recorded at load time or the MDM token. clearCache, deleteTickets and
 * deleteTicket remove entries across these maps, and deleteTicket also deletes the ticket
 * remotely.
 */
package com.adventnet.iam;

import com.adventnet.iam.security.IAMSecurityException;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsUtil;
import com.zoho.accounts.AuthHeaderManager;
import com.zoho.resource.CodecUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class TicketManager
{
	static final int MAX_ENTRIES = 5000;
	static final int EVICTION_BATCH_SIZE = 500;
	/**
	 * The int is copied into each cache constructor when the class loads, so a later
	 * setTicketCacheValidity changes isCacheExpired but not the validity already given to the four
	 * maps.
	 */
	static int TICKET_CACHE_VALIDITY = 600000;
	static final Logger LOGGER = Logger.getLogger(TicketManager.class.getName());

	static final LRUCacheMap<String, Ticket> TICKETS= new LRUCacheMap<> (MAX_ENTRIES, EVICTION_BATCH_SIZE, TICKET_CACHE_VALIDITY, TimeUnit.MILLISECONDS);
	static final LRUCacheMap<String, List<String>> IP_SERVICE_INFO= new LRUCacheMap<> (MAX_ENTRIES, EVICTION_BATCH_SIZE, TICKET_CACHE_VALIDITY, TimeUnit.MILLISECONDS);
	static final LRUCacheMap<String, ArrayList<String>> API_TICKETS_LIST = new LRUCacheMap<> (MAX_ENTRIES, EVICTION_BATCH_SIZE, TICKET_CACHE_VALIDITY, TimeUnit.MILLISECONDS);
	static final LRUCacheMap<String, ArrayList<String>> ZUID_TICKET= new LRUCacheMap<> (MAX_ENTRIES, EVICTION_BATCH_SIZE, TICKET_CACHE_VALIDITY, TimeUnit.MILLISECONDS);

	/**
	 * Returns only a cached ticket, never loading one; null means the caller must fall back to
	 * loadTicket. Every branch that finds no matching fingerprint falls through to null.
	 */
	public static Ticket getTicket (String ticket, HttpServletRequest request, String clientZaid, String serviceName, String domain) 
	{
		Ticket t = getTicket(ticket);
		boolean isClientUser = IAMUtil.isValid(clientZaid);
		// A non-empty client ZAID must equal the ticket's ZAID, while callers without one skip
		// that check.
		if ( (t != null) && 
				( (!isClientUser) || (isClientUser && t.getZaid().equals(clientZaid) ) )
		) {
			String ipAddress = IAMProxy._getIAMInstance().getRemoteIPAddr(request);
			// A request with no resolvable remote IP never matches a cached ticket.
			if (IAMUtil.isValid(ipAddress)) {
				String mdmToken = request.getHeader("X-MDM-Token");
				if(!IAMUtil.isValid(mdmToken)) {
					mdmToken = request.getParameter("token");
				}
				
				if("true".equals(AccountsConfiguration.ENABLE_ROUTING_POLICY_FLOW.getValue())) {
					// Under the routing policy flow, the key must be rebuilt with the same inputs
					// and order that loadTicket used, or the hashes will not match.
					List<String> allowedIP = IP_SERVICE_INFO.get(ticket);
					if(allowedIP != null)
				    {
						String ipInfo = constructIPInfo(ipAddress, mdmToken,IAMUtil.getUserAgent(request), serviceName, domain);
						if( allowedIP.contains(ipInfo) ) {
							return t;
						}
				    }
				}
				else {
					String useragent = request.getHeader("User-Agent");
					// For token-pair cookies, a request whose user agent differs from the one
					// recorded at sign-in is rejected even if the IP matches.
					if(AccountsUtil.isTokenPairCookie(ticket) && IAMUtil.isValid(useragent) && IAMUtil.isValid(t.getUserAgent()) && !useragent.equals(t.getUserAgent())) {
						return null;
					}
					
					// A matching MDM token, compared without regard to case, admits the ticket
					// without any IP check.
					if (mdmToken != null && mdmToken.equalsIgnoreCase(t.getValidMDMToken()))
					{
						return t;
					}
					
				    List<String> allowedIP = IP_SERVICE_INFO.get(ticket);
				    // The key has the form ip_service_domain and is recorded by loadTicket only
				    // when the request IP equals the ticket's accessed IP.
				    String ipServiceInfo = ipAddress+"_"+serviceName+"_"+domain;
					if( allowedIP != null && allowedIP.contains(ipServiceInfo) ) {
						return t;
					}
				}
			}
		}
		return null;
	}
	
	private static Ticket getTicket(String ticket)
	{
		if(!IAMUtil.isValid(ticket)) {
			return null;
		}
		Ticket t = TICKETS.get(ticket);
		LOGGER.log(Level.FINE,"getTicket {0} result {1}",new Object[] {maskTicket(ticket),t});
		// validatedTime keeps its -1 default when a ticket was never stamped, which makes it count
		// as expired; an expired entry is fully cleared so that its ZUID and IP maps do not keep
		// stale links.
		if(t!=null && (t.isSessionExpired() || isCacheExpired(t.getValidatedTime()))) {
			LOGGER.log(Level.FINE,"Ticket cache expired validating from server {0}",t);
			clearCache(ticket);
			t = null;
		}
		return t;
	}
	

	public static Ticket loadTicket(String ticket, String serviceName, HttpServletRequest request, String zaid, String domain)
	{
		String ipAddress = IAMProxy._getIAMInstance().getRemoteIPAddr(request);
		boolean isClientUser = IAMUtil.isValid(zaid);
		String userAgent = IAMUtil.getUserAgent(request);
		Ticket t=null;
		String mdmToken = request.getHeader("X-MDM-Token");
		if(!IAMUtil.isValid(mdmToken)) {
			mdmToken = request.getParameter("token");
		}
		try
		{
			// Any IAMException raised by remote validation is turned into an IAMSecurityException
			// in the catch below, carrying the request URI, IP and referer.
			t = IAMProxy._getIAMInstance().getAuthAPI(zaid).validate(ticket,serviceName,domain,ipAddress, userAgent, isClientUser, zaid,mdmToken);
			if(t!=null)
			{
				// This stamp is what keeps the entry fresh in getTicket for the cache validity
				// period.
				t.setValidatedTime(System.currentTimeMillis());
				changeZUIDMap(t.getZuid(), ticket, true);
				synchronized(IP_SERVICE_INFO) {
				List<String> allowedIP = IP_SERVICE_INFO.get(ticket);
				// Works on a copy and replaces the whole entry, so getTicket never reads a list
				// that is being changed in place.
				allowedIP = (allowedIP == null)? new ArrayList<String>() : new ArrayList<String>(allowedIP);
				
				if("true".equals(AccountsConfiguration.ENABLE_ROUTING_POLICY_FLOW.getValue())) {
					String ipInfo = constructIPInfo(ipAddress, mdmToken,userAgent, serviceName, domain);
					if(!allowedIP.contains(ipInfo))
					{
						allowedIP.add(ipInfo);
						IP_SERVICE_INFO.put(ticket, allowedIP);
					}
				}
				else {
					String ipInfo = ipAddress+"_"+serviceName+"_"+domain;
					// A fingerprint is recorded only for a request coming from the IP that the
					// ticket says it was accessed from.
					if(!allowedIP.contains(ipInfo) && ipAddress.equals(t.getAccessedIp()))
					{
						allowedIP.add(ipInfo);
						IP_SERVICE_INFO.put(ticket, allowedIP);
					}
				}
				}
				// Linking a token-pair cookie to its API ticket lets clearCache of that API ticket
				// also drop every cookie ticket derived from it.
				if(AccountsUtil.isTokenPairCookie(ticket)) {
					if(AccountsUtil.isTokenPairAPI(t.getAPIServiceTicket())) {
							ArrayList<String> apiTicketList = getTokenPairCookieTicketList(t.getAPIServiceTicket());
							if(apiTicketList==null || !apiTicketList.contains(ticket)) {
							apiTicketList = (apiTicketList==null)?new ArrayList<String>(1):apiTicketList;
							apiTicketList.add(ticket);
							API_TICKETS_LIST.put(t.getAPIServiceTicket(),apiTicketList);
						}
					}
				}
			}
			TICKETS.put(ticket,t);
		}
		catch(IAMException ie)
		{
			LOGGER.log(Level.FINE,"Exception occured in loadTicket. ticket is {0}, serviceName is {1}",new Object[] {maskTicket(ticket),serviceName});
			LOGGER.log(Level.FINE,"Exception occured in loadTicket",ie);
			throw new IAMSecurityException(ie.getErrorDescription(),request.getRequestURI(),ipAddress,request.getHeader("Referer"));
		}
		return t;
	}

	// Builds the cache key for the routing policy flow; hashed so that raw tokens and user agents are not kept in the cache
	private static String constructIPInfo(String ipAddress, String mdmToken, String userAgent, String serviceName, String domain) 
	{
		// The key is built as ip, then the MDM token and the user agent when present, then service
		// and domain, each joined by "_".
		StringBuilder builder = new StringBuilder(ipAddress).append("_");
		
		if(IAMUtil.isValid(mdmToken))
		{
			builder.append(mdmToken).append("_");
		} 
		
		if(IAMUtil.isValid(userAgent)) {
			builder.append(userAgent).append("_");
		}
		
		builder.append(serviceName).append("_").append(domain);
		String builderHash = null;
		try {
			builderHash = CodecUtil.sha512Hex(builder.toString());
		} catch (Exception e)
		{
			// When hashing fails, the raw joined string becomes the key.
			LOGGER.log(Level.WARNING, "Exception while hashing builder for cache key", e);
			builderHash = builder.toString();
		}
		return builderHash;
	}

	private static void changeZUIDMap(String ZUID, String ticket, boolean isLoad)
	{
		if(ZUID!=null)
		{
			// Locking on the interned ZUID string makes all loads and removals for one user take
			// the same lock.
			synchronized(ZUID.intern())
			{
				try
				{
					if(isLoad)
					{
						// A load appends the ticket to the user's list unless it is already there;
						// a removal deletes it and drops the ZUID entry once the list is empty.
						if(ZUID_TICKET.containsKey(ZUID))
						{
							List<String> tmp = ZUID_TICKET.get(ZUID);
							if(!tmp.contains(ticket))
							{
								tmp.add(ticket);
							}
						}
						else
						{
							ArrayList<String> tmp = new ArrayList<String>();
							tmp.add(ticket);
							ZUID_TICKET.put(ZUID,tmp);
						}
					}
					else
					{
						if(ZUID_TICKET.get(ZUID)!=null)
						{
							List<String> tickets=ZUID_TICKET.get(ZUID);
							tickets.remove(ticket);
							if(tickets.isEmpty())
							{
								ZUID_TICKET.remove(ZUID);
							}
						}
					}
				}
				catch(Exception e)
				{
					LOGGER.log(Level.WARNING, "cant load zuid map for zuid "+ZUID, e);
				}
			}
		}
	}
	
	/**
	 * Clears both the current ticket and the cookie value when they differ, preferring the ZUID
	 * found through the cookie. It then removes every ticket cached under that ZUID.
	 */
	public static void clearCurrentUserCache()
	{
		String ticket = IAMUtil.getCurrentTicket();
		String zuid = clearCache(ticket);
		String cookie= IAMUtil.getCurrentCookieValue();
		if(cookie!=null && !cookie.equals(ticket))
		{
			String cookieZuid = clearCache(cookie);
			zuid = (cookieZuid != null) ? cookieZuid : zuid;
		}
		if(zuid!=null)
		{
			deleteTickets(zuid);
		}
		IAMUtil.clearBeanProxyThreadLocal();
	}

	/**
	 * Returns the ZUID of the removed ticket or, failing that, of the first linked cookie ticket
	 * found; it returns null when the ticket is null or nothing cached points to a user.
	 */
	public static String clearCache(String ticket)
	{
		String zuid = null;
		if(ticket!=null)
		{
			IAMUtil.setCurrentUserInTicketCache(false);
			Ticket ticketObj = TICKETS.get(ticket);
			if(ticketObj!=null)
			{
				zuid = ticketObj.getZuid();
				changeZUIDMap(ticketObj.getZuid(),ticket, false);
			}
			
			TICKETS.remove(ticket);
			IP_SERVICE_INFO.remove(ticket);
			// When the ticket is an API token-pair ticket, every cookie ticket linked to it in
			// loadTicket is evicted as well.
			if(AccountsUtil.isTokenPairAPI(ticket))
			{
				ArrayList<String> apiTicketCookiesList = getTokenPairCookieTicketList(ticket);
				if(apiTicketCookiesList!=null && !apiTicketCookiesList.isEmpty())
				{
					for(String cookieTicket: apiTicketCookiesList)
					{
						ticketObj = TICKETS.remove(cookieTicket);
						if(zuid==null && ticketObj !=null) {
							zuid = ticketObj.getZuid();
						}
						IP_SERVICE_INFO.remove(cookieTicket);
					}
					API_TICKETS_LIST.remove(ticket);	
				}
			}
			AuthHeaderManager.clearOrgDataTicketCache(ticket,IAMUtil.TokenType.TICKET);
			AuthHeaderManager.clearServiceOrgTicketCache(ticket,IAMUtil.TokenType.TICKET);
			
		}
		return zuid;
	}
 
	/**
	 * Clears the local cache before the remote delete; a failed remote delete is only logged and
	 * not rethrown.
	 */
	public static void deleteTicket(String ticket)
	{
		if(!IAMUtil.isValid(ticket)) {
			return;
		}
		if(TICKETS.containsKey(ticket))
		{
			clearCache(ticket);
		}
		try
		{
			IAMProxy._getIAMInstance().getAuthAPI().deleteTicket(ticket);
		}
		catch(IAMException ie)
		{
			String ticketReferer = maskTicket(ticket);
			LOGGER.log(Level.WARNING,"IAMAGENTTICKET deleted here. ticket is {0}",ticketReferer);
			LOGGER.log(Level.WARNING,"",ie);
		}
	}
	
	public static boolean isCacheExpired(long startTime)
	{
		// With the default 600000 ms (ten minutes), a ticket validated exactly 600000 ms ago is
		// still fresh, and one validated 600001 ms ago is expired.
		return (	((System.currentTimeMillis() - startTime) > TICKET_CACHE_VALIDITY	)	);
	}
	
	public static void setTicketCacheValidity(int timeInMillis)
	{
		TICKET_CACHE_VALIDITY = timeInMillis;
	}
	
	public static int getTicketCacheValidity()
	{
		return TICKET_CACHE_VALIDITY;
	}
	
	public static void deleteTickets(String zuid)
	{
		// Evicts every ticket listed for the ZUID from the ticket and IP caches and clears the org
		// caches kept for it.
		if(ZUID_TICKET.containsKey(zuid))
		{
			ArrayList<String> list = ZUID_TICKET.get(zuid);
			for(int i=0; i<list.size(); i++)
			{
				String ticket = list.get(i);
				TICKETS.remove(ticket);
				IP_SERVICE_INFO.remove(ticket);
				AuthHeaderManager.clearOrgDataTicketCache(ticket,IAMUtil.TokenType.TICKET);
				AuthHeaderManager.clearServiceOrgTicketCache(ticket,IAMUtil.TokenType.TICKET);
			}
		}
	}
	
	public static ArrayList<String> getTokenPairCookieTicketList(String apiTicket)
	{ 
		// Returns null when no cookie tickets are linked to the API ticket.
		return API_TICKETS_LIST.containsKey(apiTicket)?API_TICKETS_LIST.get(apiTicket):null;
	}
	
	public static String maskTicket(String ticket){
		// Keeps only the last five characters, so "abcdefgh" logs as "***defgh"; null or shorter
		// input logs as "***".
		return ticket != null && ticket.length() >= 5 ? "***"+ticket.substring(ticket.length() - 5) : "***";
	}
}
