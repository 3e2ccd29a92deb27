/*
 * Caches ISC ticket validations in memory so that repeated requests can skip the server call.
 * loadISCTicket asks the auth API to validate a ticket and stores the result in TICKETS, or null
 * when the server replied INVALID_TICKET. It also records the service/scope/internal combination
 * in TICKET_SCOPES and lists the ticket under its ZUID in ZUID_TICKET. getTicket answers from
 * these caches only for a combination loaded before and an entry younger than ticketCacheValidity;
 * its null return sends the caller back through loadISCTicket. clearCache, deleteTicket and
 * deleteTickets drop entries here and in the AuthHeaderManager org caches for both token types.
 */
package com.adventnet.iam;

import com.adventnet.iam.security.IAMSecurityException;
import com.zoho.accounts.AuthHeaderManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
This class is used to  Cache the Ticket details in SDK.
**/
public class ISCTicketManager {

	
    /**
     * Passed unchanged as the first two constructor arguments of all three LRUCacheMap caches
     * below.
     */
    static final int MAX_ENTRIES = 5000;
	static final int EVICTION_BATCH_SIZE = 500;
	/**
	 * The default of 600000 ms is ten minutes. The caches receive this value once, at class load,
	 * so setTicketCacheValidity later changes only the age check in isCacheExpired.
	 */
	private static int ticketCacheValidity = 600000;
	

	static final Logger LOGGER = Logger.getLogger(ISCTicketManager.class.getName());
	
	/** Cache of tickets. */
	static final LRUCacheMap<String, Ticket> TICKETS = new LRUCacheMap<>(MAX_ENTRIES, EVICTION_BATCH_SIZE,ticketCacheValidity, TimeUnit.MILLISECONDS);
    
	/** Cache to store scope of a ticket. */
	static final LRUCacheMap<String, List<String>> TICKET_SCOPES = new LRUCacheMap<>(MAX_ENTRIES, EVICTION_BATCH_SIZE,ticketCacheValidity, TimeUnit.MILLISECONDS);

	/** Cache to store list of tickets for a ZUID for deleting cookies */
	static final LRUCacheMap<String, ArrayList<String>> ZUID_TICKET = new LRUCacheMap<String, ArrayList<String>>(MAX_ENTRIES, EVICTION_BATCH_SIZE,ticketCacheValidity, TimeUnit.MILLISECONDS);
           
	public static String getScopeHash(String serviceName,String scope,boolean internal){
		// For ("svc", "read", true) this gives "svc#Z#read#Z#true"; loadISCTicket writes this key
		// and getTicket looks it up, so both must build it the same way.
		return (serviceName+"#Z#"+scope+"#Z#"+internal);
	}

	/**
	 * Returns only the last five characters of the ticket for logging.
	 * @param ticket
	 * @return masked ticket
	 */
	private static String maskTicket(String ticket) {
		// "abcdefgh" yields "***defgh"; a null ticket or one under five characters becomes just
		// "***".
		return (ticket!=null&&ticket.length()>=5)?"***"+ticket.substring((ticket.length() - 5)):"***";
	}
	
	/**
	 * returns the cached ticket details using ticket.
	 * @param ticket
	 * @param ZUID
	 * @param serviceName
	 * @param scope
	 * @param internal
	 * @param ipAddress
	 * @return Ticket
	 */
	public static Ticket getTicket(String ticket,long ZUID,String serviceName,String scope,boolean internal,String ipAddress) {
		// A null here means either no entry or a negative entry stored by loadISCTicket; only
		// loadISCTicket tells the two apart, via containsKey.
		Ticket t =  TICKETS.get(ticket);
		LOGGER.log(Level.FINE, "getTicket {0} result {1}", new Object[]{maskTicket(ticket), t});
		List<String> scopeList = TICKET_SCOPES.get(ticket);
		/**
		 * If scope list is null then we returned null to recheck again with server
		 */
		if(scopeList != null && scopeList.contains(ISCTicketManager.getScopeHash(serviceName,scope,internal))) {
			// When t is null the scope matched a negative entry, and null is returned either way.
			if(t != null)
			{
				// -1 means the caller asks for no particular ZUID, so the owner check is skipped.
				if(ZUID != -1){
					if(!t.getZuid().equals(String.valueOf(ZUID)))
					{
						/**
						 * In corner case, ZUID passed in arguments and ZUID of Ticket is mismatched and so we are returning null 
						 */
						LOGGER.log(Level.FINE, "ISCTicket ZUID mismatched. ISCTicket : {0}, ISCTicket ZUID : {1}, Requested ZUID : {2}", new Object[]{maskTicket(ticket), t.getZuid(),ZUID});
						return null;
					}
				}

				// Only the TICKETS entry is removed; its scope hashes stay in TICKET_SCOPES, so
				// the next loadISCTicket reuses that list.
				if(isCacheExpired(t.getValidatedTime())){
					LOGGER.log(Level.FINE,"Ticket cache expired validating from server {0}", t);
					TICKETS.remove(ticket);
					return null;
				}
			}
			return t;

		}
		return null;
	}
	/**
	 * clears the ticket details from cache
	 * @param ticket
	 */
	public static void clearCache(String ticket) {
		// The ZUID index must be updated before the entry is removed, because the ZUID is read
		// from the cached Ticket.
		if(TICKETS.get(ticket) != null) {
			changeZUIDMap(TICKETS.get(ticket).getZuid(),ticket,false);
		}
		TICKETS.remove(ticket);
		// The ticket is also dropped from the AuthHeaderManager org-data and service-org caches
		// under both the AUTHOKEN and ISCTICKET token types.
		AuthHeaderManager.clearOrgDataTicketCache(ticket,IAMUtil.TokenType.AUTHOKEN);
		AuthHeaderManager.clearServiceOrgTicketCache(ticket,IAMUtil.TokenType.AUTHOKEN);
		AuthHeaderManager.clearOrgDataTicketCache(ticket,IAMUtil.TokenType.ISCTICKET);
		AuthHeaderManager.clearServiceOrgTicketCache(ticket,IAMUtil.TokenType.ISCTICKET);

	}

	/**
	 * Deletes the ticket from Server and clears the ticket from cache
	 * @param ticket
	 */
	public static void deleteTicket(String ticket){
		if (!IAMUtil.isValid(ticket)) {
			return;
		}
		// The server delete below runs even when the ticket was never cached, and a server failure
		// is only logged, so local state is cleared regardless.
		if (TICKETS.containsKey(ticket)) {
			clearCache(ticket);
		}

		try {
			IAMProxy._getIAMInstance().getAuthAPI().deleteISCTicket(ticket);
		}catch(IAMException ie){
			LOGGER.log(Level.WARNING, "", ie);
		}

	}

	/**
	 * Checks whether the cache validity has elapsed since the given time.
	 * @param startTime
	 * @return true if the cached entry is expired
	 */
	public static boolean isCacheExpired(long startTime){
		// With the default 600000, an entry validated 600001 ms ago is expired, while one exactly
		// 600000 ms old is not.
		return ((System.currentTimeMillis() - startTime) > ticketCacheValidity); 
	}
	/**
	 * To set the ticket Cache validity time. This value must be lesser than or not exceed the token validity.
	 * This is used to update the ticket cache from server if local cache is not updated.
	 * @param timeInMillis
	 */
	public static void setTicketCacheValidity(int timeInMillis){
		ISCTicketManager.ticketCacheValidity = timeInMillis;
	}
	
	/**
	 * 
	 * @return Ticket Cache Validity
	 */
	public static int getTicketCacheValidity() {
		return ticketCacheValidity;
	}


	/**
	 * Loads the ticket details from Server to SDK cache
	 * @param ticket
	 * @param ZUID
	 * @param serviceName
	 * @param ISCscope
	 * @param internal
	 * @param request
	 * @return Ticket
	 */
	public static Ticket loadISCTicket(String ticket,long ZUID,String serviceName,String ISCscope,boolean internal,HttpServletRequest request){
		Ticket t = null;
		String ipAddress = IAMUtil.getRemoteUserIPAddress(request);

		// A key present with a null value is a negative entry stored after an INVALID_TICKET
		// reply, so repeats of that ticket are rejected here without a server call.
		if(TICKETS.containsKey(ticket)&& TICKETS.get(ticket)==null)
		{
			/**
			 * Checking for InCorrect ticket
			 * Both the conditions are added later because we are doing null check for negative entry
			 * But we are not doing null check for positive entry 
			 */
			String ticketReferer=(ticket!=null&&ticket.length()>=5)?"***"+ticket.substring((ticket.length() - 5)):"***";
			LOGGER.log(Level.WARNING, "iscTicket is {0}, iscScope is {1}, serviceName is {2}, ZUID is {3}, IP_ADDRESS is {4}, isInternalAccessOnly is {5}",
					new Object[]{ticketReferer, ISCscope, serviceName, ZUID, ipAddress, internal});
			throw new IAMSecurityException("INVALID_TICKET", request.getRequestURI(), ipAddress,request.getHeader("Referer"));
		}

		try{
			// Runs on every call, even when a positive entry already exists; the fresh result
			// overwrites it.
			t = IAMProxy._getIAMInstance().getAuthAPI().validateISC(ticket, ZUID, serviceName, ISCscope, internal,ipAddress,IAMUtil.getUserAgent(request));
			/**
			 * if the ISCTicket is not valid then we are putting in TICKETS with the value null
			 * This will handle spam request
			 */
			if(t != null){
				// isCacheExpired in getTicket later measures the entry's age from this stamp.
				t.setValidatedTime(System.currentTimeMillis());
				changeZUIDMap(t.getZuid(),ticket,true);
			}
			// A null result is stored too, creating the negative entry checked at the top of this
			// method.
			TICKETS.put(ticket, t);
			
			LOGGER.log(Level.FINE, "loadTicket {0} result {1}", new Object[]{maskTicket(ticket), t});
			// The list gathers every combination validated for this ticket, with no duplicates.
			synchronized (TICKET_SCOPES) {
			List<String> scopeList = TICKET_SCOPES.get(ticket);
			if (scopeList == null) {
				scopeList = new ArrayList<String>();
				TICKET_SCOPES.put(ticket, scopeList);
			}
			
			String scopeHash=ISCTicketManager.getScopeHash(serviceName, ISCscope, internal);  
			if(!scopeList.contains(scopeHash))
			{
				scopeList.add(scopeHash);
			}
			}
			return t;
		}catch(IAMException ie){
			LOGGER.log(Level.WARNING, null, ie);
			// Only an INVALID_TICKET reply is cached as negative; other server errors leave the
			// cache untouched, so the ticket is tried again next time.
			if("INVALID_TICKET".equals(ie.getErrorDescription())) {
				TICKETS.put(ticket, null);
			}
			String ticketReferer=(ticket!=null&&ticket.length()>=5)?"***"+ticket.substring((ticket.length() - 5)):"***";		
			LOGGER.log(Level.WARNING, "iscTicket is {0}, iscScope is {1}, serviceName is {2}, ZUID is {3}, IP_ADDRESS is {4}, isInternalAccessOnly is {5}",
					new Object[]{ticketReferer, ISCscope, serviceName, ZUID, ipAddress, internal});
			throw new IAMSecurityException(ie.getErrorDescription(), request.getRequestURI(), request.getRemoteAddr(),request.getHeader("Referer"));
		}

	}

	/**
	 * Adds the ticket to or removes it from the ticket list of the ZUID.
	 * @param ZUID
	 * @param ticket
	 * @param isLoad true to add, false to remove
	 */
	private static void changeZUIDMap(String ZUID,String ticket,boolean isLoad) {
		if (ZUID != null) {
			// Locks on the interned ZUID string, so loads and clears for one user update the list
			// in turn while different users do not block each other.
			synchronized (ZUID.intern()) {
				try {
					if(isLoad) {
						if (ZUID_TICKET.containsKey(ZUID)) {
							ZUID_TICKET.get(ZUID).add(ticket);
						} else if(!ZUID_TICKET.containsKey(ZUID)){
							// The first ticket seen for a ZUID creates its list.
							ArrayList<String> tmp = new ArrayList<String>();
							tmp.add(ticket);
							ZUID_TICKET.put(ZUID, tmp);
						} else {
							ZUID_TICKET.get(ZUID).add(ticket);
						}
					} else {
						// A ZUID with no list is left alone; an emptied list stays in the map.
						if(ZUID_TICKET.get(ZUID) != null){
							ZUID_TICKET.get(ZUID).remove(ticket);
						}
					}
				} catch (Exception e) {

					LOGGER.log(Level.WARNING,"cant load zuid map for zuid "+ZUID, e);
				}
			}
		}

	}

	/**
	 * Deletes all the ticket for a ZUID from SDK including from data cache
	 * This is used to clear the particular service logout or ZUID logout needs
	 * @param zuid
	 */
	public static void deleteTickets(String zuid){
		// Tickets leave TICKETS and the AuthHeaderManager caches, but the list under zuid and the
		// TICKET_SCOPES entries are kept.
		if(ZUID_TICKET.containsKey(zuid)){
			ArrayList<String> list;
			synchronized (zuid.intern()) {
				list = new ArrayList<String>(ZUID_TICKET.get(zuid));
			}
			for(int i=0;i<list.size();i++)
			{
				String ticket = list.get(i);
				TICKETS.remove(ticket);
				//If AuthToken has this ticket data then it will clear the ticket kept in that token.
				AuthHeaderManager.clearOrgDataTicketCache(ticket,IAMUtil.TokenType.AUTHOKEN);
				AuthHeaderManager.clearServiceOrgTicketCache(ticket,IAMUtil.TokenType.AUTHOKEN);
				AuthHeaderManager.clearOrgDataTicketCache(ticket,IAMUtil.TokenType.ISCTICKET);
				AuthHeaderManager.clearServiceOrgTicketCache(ticket,IAMUtil.TokenType.ISCTICKET);
			}
		}
	}
}
