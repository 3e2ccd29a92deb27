/*
 * Caches app services and their members by zid and zuid strings, loading misses through abstract
 * API methods that ServiceOrgManager or AppAccountManager implement. A static registry keyed by
 * org type creates one manager per type on first request. A user's services are cached as a
 * comma-joined zid string, resolved against appServiceMap, with entries missing from that map
 * fetched in one batch. A separate static cache holds each directory zid's first directory
 * AppAccount. Loads lock on the interned key string so concurrent misses for one key fetch once,
 * and the clear methods evict entries after changes.
 */
package com.zoho.accounts;

import com.adventnet.iam.AppAccount;
import com.adventnet.iam.AppService;
import com.adventnet.iam.AppServiceMember;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMLRUCacheMap;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.LRUCacheMap;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public abstract class AppServiceManager<K extends AppService>
{
	static final int MAX_ENTRIES = 1000;
    static final int INITIAL_ENTRIES = 1000;
    static final int EVICTION_BATCH_SIZE = 100;
	/**
	 * 10 * 60 * 1000 = 600000 ms, that is ten minutes.
	 */
	public static final int TICKET_CACHE_VALIDITY = 10 * 60 * 1000;
	static final int APPSERVICE_LRUCACHEMAP_SIZE = 50;
    static final int APPSERVICEMEM_LRUCACHEMAP_SIZE = 100;
    /**
     * Read once at class load from "lrucachemap.entry.expiry.time", defaulting to 600000 ms.
     */
    static int entryExpiryTime = IAMUtil.getInt(IAMProxy.getProperty("lrucachemap.entry.expiry.time", String.valueOf(TICKET_CACHE_VALIDITY)));
	
	/**
	 * Static, so this cache is shared by every manager regardless of org type.
	 */
	protected static final LRUCacheMap<String, AppService> DIRECTORY_APPSERVICE_MAP = 
						new IAMLRUCacheMap<>(MAX_ENTRIES, EVICTION_BATCH_SIZE, TICKET_CACHE_VALIDITY, TimeUnit.MILLISECONDS,
							entryExpiryTime, TimeUnit.MILLISECONDS);
	
	/**
	 * Can hold null values stored after a failed API lookup. getAppService returns such a null
	 * without refetching while the key is present.
	 */
	protected final LRUCacheMap<String, K> appServiceMap = 
						new IAMLRUCacheMap<>(MAX_ENTRIES, EVICTION_BATCH_SIZE, TICKET_CACHE_VALIDITY, TimeUnit.MILLISECONDS,
							entryExpiryTime, TimeUnit.MILLISECONDS);
	
	/**
	 * Maps a zuid to the comma-joined zids of its services, or to null when the user has none.
	 */
	protected final LRUCacheMap<String, String> userAppServiceIdsMap =
						new IAMLRUCacheMap<>(MAX_ENTRIES, EVICTION_BATCH_SIZE, TICKET_CACHE_VALIDITY, TimeUnit.MILLISECONDS,
							entryExpiryTime, TimeUnit.MILLISECONDS);
	
    /**
     * Two levels: zid maps to a per-service map of zuid to member, created lazily in
     * getAppServiceMember.
     */
    private LRUCacheMap<String, LRUCacheMap<String, AppServiceMember>> appServicesMemberMap = 
						new IAMLRUCacheMap<>(APPSERVICE_LRUCACHEMAP_SIZE, 5, TICKET_CACHE_VALIDITY, TimeUnit.MILLISECONDS, 
							entryExpiryTime, TimeUnit.MILLISECONDS);

    private static final Map<Integer, AppServiceManager<? extends AppService>> INSTANCEMAP = new ConcurrentHashMap<>();
    protected int orgType;
	
	public AppServiceManager(int orgType) 
	{
		this.orgType = orgType;
	}
	
	/**
	 * Double-checked creation under the class lock. An org type that is neither a service org nor
	 * an app-account type is never registered, so the method returns null for it.
	 */
	private static AppServiceManager<? extends AppService> getInstance(int orgType)
	{
		if(!INSTANCEMAP.containsKey(orgType))
		{
			synchronized (AppServiceManager.class)
			{
				if(!INSTANCEMAP.containsKey(orgType))
				{
					AccountsConstants.OrgType orgTypeObj = AccountsConstants.OrgType.valueOf(orgType, false, true, true);
					if(orgTypeObj.isServiceOrg())
					{
						INSTANCEMAP.put(orgType, new ServiceOrgManager(orgType));
					}
					else if(orgTypeObj.isAppAccountType())
					{
						INSTANCEMAP.put(orgType, new AppAccountManager(orgType));
					}
				}
			}
		}
		return INSTANCEMAP.get(orgType);
	}
	
	/**
	 * The org type must map to an AppAccountManager, otherwise the cast fails.
	 * getServiceOrgInstance likewise requires a ServiceOrgManager.
	 */
	public static AppAccountManager getAppAccountInstance(int orgType)
	{
		return (AppAccountManager) getInstance(orgType);
	}

	public static ServiceOrgManager getServiceOrgInstance(int orgType) 
	{
		return (ServiceOrgManager) getInstance(orgType);
	}

	protected abstract K getAppServiceFromAPI(String zid) throws IAMException;

	protected abstract AppServiceMember getAppServiceMemberFromAPI(String zid, String zuid) throws IAMException;

	protected abstract List<K> getMissedAppServices(Long[] zids) throws IAMException;

	protected abstract List<K> getAppServicesFromAPI(String zuid) throws IAMException;
	
	/**
	 * A null lookup result is cached as well, so later calls return null from the map while the
	 * entry lives. A thread that loses the race falls through to the final get.
	 */
	public static AppService getDirectoryForZaid(String zid) throws IAMException
	{
		if(!IAMUtil.isValid(zid))
    	{
    		return null;
    	}
		
		if(!DIRECTORY_APPSERVICE_MAP.containsKey(zid))
		{
			List<AppAccount> appaccounts = null;
			AppService appservice = null;
			synchronized(zid.intern())
			{
				if (!DIRECTORY_APPSERVICE_MAP.containsKey(zid))
				{
		    		appaccounts = IAMProxy._getIAMInstance().getAppAccountVOAPI(IAMUtil.getCurrentClientPortal())
		    				.getAppAccountsForZAID(AccountsConstants.OrgType.DIRECTORY.getType(), IAMUtil.getLong(zid));
		    		appservice = appaccounts == null ? null : appaccounts.get(0);
		    		DIRECTORY_APPSERVICE_MAP.put(zid, appservice);
					return appservice;
				}
			}
		}
		return DIRECTORY_APPSERVICE_MAP.get(zid);
	}
	
	/**
	 * Used for batch-fetched services, so it fills only appServiceMap and leaves users' id lists
	 * untouched.
	 */
	private void populateAppServiceCache(List<K> appservices)
	{
		populateAppServiceCache(null, appservices);
	}
	
	/**
	 * For example, zuid "u1" with services of zids 10 and 20 stores "u1" mapped to "10,20" and
	 * caches both services under "10" and "20".
	 */
	private void populateAppServiceCache(String zuid, List<K> appservices)
	{
		StringBuilder userZids = null;
		if(zuid != null)
		{
			userZids = new StringBuilder();
		}
		
		for (K appservice : appservices)
		{
			if(userZids != null)
			{
				if (userZids.length() > 0)
				{
					userZids.append(',');
				}
				userZids.append(appservice.getZid());
			}	
			appServiceMap.put(appservice.getZid(), appservice);
		}
		
		if(userZids != null)
		{
			userAppServiceIdsMap.put(zuid, userZids.toString());
		}
	}
	
	public K getAppService(String zid) throws IAMException
	{
		if(!IAMUtil.isValid(zid))
    	{
    		return null;
    	}
		
		if(!appServiceMap.containsKey(zid))
		{
			K appservice = null;
			synchronized(zid.intern())
			{
				if (!appServiceMap.containsKey(zid))
				{
					appservice = getAppServiceFromAPI(zid);
					appServiceMap.put(zid, appservice);
					return appservice;
				}
			}
		}
		// The entry can expire between the locked check and this get. A null for an absent key is
		// therefore reloaded without the lock.
		K cached = appServiceMap.get(zid);
		if(cached == null && !appServiceMap.containsKey(zid))
		{
			cached = getAppServiceFromAPI(zid);
			appServiceMap.put(zid, cached);
		}
		return cached;
	}

	public <k> K[] getAppServices(String zuid) throws IAMException
	{
		if(!IAMUtil.isValid(zuid))
    	{
    		return null;
    	}
		
		List<K> serviceOrgsList = null;
		if (!userAppServiceIdsMap.containsKey(zuid))
		{
			synchronized (zuid.intern())
			{
				if (!userAppServiceIdsMap.containsKey(zuid))
				{
					serviceOrgsList = getAppServicesFromAPI(zuid);
					// An empty or null result is cached as null. A repeat call then finds the key,
					// reads a null string and returns null without calling the API.
					if(!IAMUtil.isValidCollection(serviceOrgsList))
					{
						userAppServiceIdsMap.put(zuid, null);
						return null;
					}
					
					populateAppServiceCache(zuid, serviceOrgsList);
				}
			}
		}
		
		// This branch runs only when the id list was already cached, not when this call just
		// populated it.
		if(serviceOrgsList == null)
		{
			String userZids = null;
			synchronized(zuid.intern()) 
			{
				userZids = userAppServiceIdsMap.get(zuid);
			}
			
			if (!IAMUtil.isValid(userZids))
			{
				return null;
			}
			
			K appservice = null;
			serviceOrgsList = new ArrayList<>();
			List<Long> missedZids = null;
			// For example, with "10,20" where 20 was evicted, 10 comes from the cache and 20 from
			// getMissedAppServices. Fetched services are appended after cached ones, so result
			// order can differ from the stored string.
			for (String zid : userZids.split(","))
			{
				appservice = appServiceMap.get(zid);
				
				if(appservice != null)
				{
					serviceOrgsList.add(appservice);
				}
				else
				{
					if(missedZids == null)
					{
						missedZids = new ArrayList<>();
					}
					missedZids.add(IAMUtil.getLong(zid));
				}
			}
			
			if(IAMUtil.isValidCollection(missedZids))
			{
				List<K> serviceOrgs = getMissedAppServices(missedZids.toArray(new Long[missedZids.size()]));
				if(IAMUtil.isValidCollection(serviceOrgs))
				{
					populateAppServiceCache(serviceOrgs);
					serviceOrgsList.addAll(serviceOrgs);
				}
			}
		}
		
		if(serviceOrgsList.isEmpty())
		{
			return null;
		}
		
		// The array's component type is the first element's runtime class, so every element must
		// be an instance of that class.
		return serviceOrgsList.toArray((K[]) Array.newInstance(
				serviceOrgsList.get(0).getClass(), serviceOrgsList.size()));
	}
	
	public AppServiceMember getAppServiceMember(String zid, String zuid) throws IAMException
	{
		if(!IAMUtil.isValid(zid, zuid))
    	{
    		return null;
    	}
		
		AppServiceMember member = null;
		
		// Only creation of the per-zid map is locked. Member loads aren't, and a null member is
		// never cached, so each lookup of an absent member calls the API again.
		LRUCacheMap<String, AppServiceMember> membersMap = appServicesMemberMap.get(zid);
		
		if(membersMap == null)
		{
			synchronized(zid.intern())
			{
				membersMap = appServicesMemberMap.get(zid);
				if (membersMap == null)
				{
					membersMap = new LRUCacheMap<>(APPSERVICEMEM_LRUCACHEMAP_SIZE, 10, TICKET_CACHE_VALIDITY, TimeUnit.MILLISECONDS);
					appServicesMemberMap.put(zid, membersMap);
				}
			}
		}
		
		member = membersMap.get(zuid);
		if(member == null)
		{
			member = getAppServiceMemberFromAPI(zid, zuid);
			if(member != null)
			{
				membersMap.put(zuid, member);
			}
		}
		
		return member;
	}	
	
	/**
	 * When members are cleared, the id lists of every zuid with a cached member of this zid are
	 * dropped too, so their lists are rebuilt on the next getAppServices. Users without a cached
	 * member keep their lists.
	 */
	public void clearAppServiceCache(String zid, boolean toClearMembersCache)
	{
		appServiceMap.remove(zid);
		if(toClearMembersCache && appServicesMemberMap != null)
		{
			LRUCacheMap<String, AppServiceMember> tempMembersMap = null;
			synchronized(zid.intern())
			{
				tempMembersMap = appServicesMemberMap.remove(zid);
			}
			
			if(tempMembersMap != null)
			{
				for(String zuid : tempMembersMap.keySet())
				{
					userAppServiceIdsMap.remove(zuid);
				}
			}
		}
	}
	
	/**
	 * Removes one member under the zid lock. When toClearMemZids is true, it also drops that
	 * user's cached zid list.
	 */
	public void clearAppServiceMemberCache(String zid, String zuid, boolean toClearMemZids) 
	{
		if(appServicesMemberMap != null)
		{
			synchronized(zid.intern())
			{
				LRUCacheMap<String, AppServiceMember> membersMap = appServicesMemberMap.get(zid);
				if(membersMap != null)
				{	
					membersMap.remove(zuid);
				}
			}
		}
		if(toClearMemZids)
		{
			userAppServiceIdsMap.remove(zuid);
		}
	}
	
	/**
	 * Evicts only the directory entry. The per-manager service and member caches are left as they
	 * are.
	 */
	public static void clearDirectoryZaidCache(String zoid)
	{
		DIRECTORY_APPSERVICE_MAP.remove(zoid);
	}
}
