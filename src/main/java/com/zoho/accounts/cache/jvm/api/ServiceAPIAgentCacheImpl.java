/*
 * Keeps process-wide caches of services, roles, launcher apps and per-app grid info, each filled
 * on first use from the IAM service API reached through IAMProxy. Services sit in one map under up
 * to three keys (lower-cased name, lower-cased alias, id as text). Roles are kept by id text and
 * also per service id by role name. A reader checks a null map or a loaded flag, calls a
 * synchronized init that checks it again, and then reads the static field into a local, so a
 * concurrent clear cannot null it between the check and the use.
 */
package com.zoho.accounts.cache.jvm.api;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMException.IAMErrorCode;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.LauncherInfo;
import com.adventnet.iam.Role;
import com.adventnet.iam.Service;
import com.adventnet.iam.ServiceAPIAgentCache;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AgentConfigurations;
import com.zoho.accounts.AppResourceProto.GridName;
import com.zoho.accounts.AppResourceProto.GridName.AppGridInfo;
import com.zoho.accounts.IAMGeoDetails;
import com.zoho.accounts.messaging.RedisMessageHandle;
import com.zoho.resource.CaseInsensitiveKeyMap;
import com.zoho.resource.RedisMessageProto.IAMNotification;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class ServiceAPIAgentCacheImpl implements ServiceAPIAgentCache
{
	/**
	 * Null means not loaded. Because of the three keys, values() can hold the same Service more
	 * than once: a service with id 7 whose name and alias both lower-case to "mail" is stored
	 * under "mail" and "7".
	 */
	private static Map<String, Service> serviceCacheMap = null;
	private static Map<String, Role> roleCacheMap  = null;
	private static Map<Integer, Map<String, Role>> serviceRoleNameCache = null;
    /**
     * This is a separate flag because a load that gets a null role collection still counts as
     * loaded, and the maps then stay null.
     */
    private static boolean isRoleCacheLoaded = false;
	/**
	 * The whole map is replaced, never mutated, and a reload that returns an empty result keeps
	 * the previous map.
	 */
	private static Map<String, LauncherInfo> launcherInfoCacheMap = new HashMap<>();
	/**
	 * Maps an app id to its grid infos, which are keyed by lower-cased grid name.
	 */
	private static Map<Integer, Map<String, GridName.AppGridInfo>> gridInfoMap = new ConcurrentHashMap<>();
	private static final Logger LOGGER = Logger.getLogger(ServiceAPIAgentCacheImpl.class.getName());
    private static boolean isLauncherInfoInited = false;

	@Override
	public Collection<Service> getAllServices() {
		if(serviceCacheMap==null){
			initServiceCache(); 
		}
		Map<String, Service> cache = serviceCacheMap;
		if(cache!=null){
			return cache.values();
		}
		return null;
	}

	private static synchronized void initServiceCache(){
		// Checking again inside the lock stops threads that queued behind the first loader from
		// fetching a second time.
		if(serviceCacheMap==null){
			Map<String, Service> cacheMap = null;
			Collection<Service> serviceCache = IAMProxy._getIAMInstance().getServiceAPI()._getAllServices();
			if(serviceCache!=null){
				cacheMap = new HashMap<String, Service>(serviceCache.size());
				for(Service service : serviceCache){
					cacheMap.put(service.getServiceName().toLowerCase(), service);
					cacheMap.put(service.getAliasName().toLowerCase(), service);
					cacheMap.put(service.getServiceId()+"", service);
				}
			}
			// If the fetch returned null, the field stays null and every later read retries the
			// fetch.
			serviceCacheMap = cacheMap;		
		}
	}

    private static synchronized void initRoleCache()
	{
        if (!isRoleCacheLoaded)
		{
            Collection<Role> roleCache = IAMProxy._getIAMInstance().getServiceAPI().getAllRoles();
			if (roleCache != null)
			{
                Map<String, Role> cacheMap = new HashMap<String, Role>(roleCache.size());
				Map<Integer, Map<String, Role>> serviceRoleTempCache = new HashMap<>();
                for (Role role : roleCache)
				{
                    cacheMap.put(role.getRoleId() + "", role);
					// A new CaseInsensitiveKeyMap is created the first time a role of a given
					// service id is seen.
					serviceRoleTempCache.computeIfAbsent(role.getServiceId(), value -> new CaseInsensitiveKeyMap<Role>()).put(role.getRoleName(), role);
                }
                
                roleCacheMap = cacheMap;
				serviceRoleNameCache = serviceRoleTempCache;
            }
            
            // This is set even when the fetch returned null, so a failed load is not retried until
            // clearRoleCache or clearServiceCache runs.
            isRoleCacheLoaded = true;
        }
	}
	
    /**
     * Also empties grid info and the geo, cache-config and agent-service-config caches. Launcher
     * info is left as it is.
     */
    public static void clearServiceCache(){
		serviceCacheMap = null;
		roleCacheMap = null;
		serviceRoleNameCache = null;
		isRoleCacheLoaded = false;
		gridInfoMap.clear();
		IAMGeoDetails.clearCache();
		CacheAPIAgentCacheImpl.clearCacheConfigs();
		AgentConfigurations.clearAgentServiceConfigs();
	}
	
	public static void clearRoleCache(){
		roleCacheMap = null;
		serviceRoleNameCache = null;
		isRoleCacheLoaded = false;
	}

	@Override
	public Service getService(String serviceName){
		if(serviceCacheMap==null){
			initServiceCache(); 
		}
		Map<String, Service> cache = serviceCacheMap;
		if(IAMUtil.isValid(serviceName) && cache!=null){
			return cache.get(serviceName.toLowerCase());
		}
		return null;
	}

	@Override
	public Service getService(int serviceId){
		if(serviceCacheMap==null){
			initServiceCache(); 
		}
		Map<String, Service> cache = serviceCacheMap;
		if(cache!=null){
            return cache.get(serviceId+"");
		}
		return null;
	}

	@Override
	public String getRoleNames(String roleIds) {
		if(roleIds==null || roleIds.isEmpty()){
			return "";
		}
		// Entries are trimmed, and any whose parsed id is -1 are skipped. For "3, 5" with only
		// role 3 known, the result is role 3's name alone.
		String[] rs = roleIds.split(",");
		StringBuilder rolesSB = new StringBuilder();
		for(String rid : rs){
			int roleId = IAMUtil.getInt(rid.trim());
			Role role = roleId!=-1 ? getRole(roleId) : null;
			if(role!=null){
				rolesSB.append(role.getRoleName()).append(";");
			}
		}
		// Drops the ";" that the loop leaves after the last name.
		int len = rolesSB.length();
		if(len>0){
			rolesSB.deleteCharAt(len-1);
		}
		return rolesSB.toString();
	}

	@Override
	public Role getRole(int roleId){
		if(!isRoleCacheLoaded){
			initRoleCache(); 
		}
		if(roleCacheMap!=null){
			return roleCacheMap.get(roleId+"");
		}
		return null;
	}	

	@Override
	public boolean isTrustedIP(String ipAddress) throws IAMException{
		// admin.ip is compiled per call as a regular expression that must match the whole address.
		// An empty setting trusts no IP.
		String ips = AccountsConfiguration.getConfiguration("admin.ip", "");
		if("".equals(ips)){
			return false;
		}
		Pattern adminip = Pattern.compile(ips);
		return adminip.matcher(ipAddress).matches();
	}

    @Override
    public Map<String, LauncherInfo> getAllLauncherInfo() throws IAMException{
        if(!isLauncherInfoInited){
            initLauncherAppsInfo();
        }
        // An empty cache is reported as null, not as an empty map.
        return !launcherInfoCacheMap.isEmpty() ? launcherInfoCacheMap : null;
	}

  	@Override
	public LauncherInfo getLauncherInfo(String appName) throws IAMException{
        if (IAMUtil.isValid(appName)) {
            if (!isLauncherInfoInited) {
                initLauncherAppsInfo();
            }
            return launcherInfoCacheMap.get(appName);
        }
		return null;
	}

	@RedisMessageHandle
	public static void clearLauncherInfoCache(IAMNotification msg) {
		// Reloads rather than empties. An empty or failed fetch keeps the old map.
		initLauncherAppsInfo();
	} 

    private static synchronized void initLauncherAppsInfo() {
     try{
			 Map<String, LauncherInfo> launcherCache = IAMProxy._getIAMInstance().getServiceAPI()._getAllLauncherInfo();
			 if(launcherCache!=null && !launcherCache.isEmpty()){
				launcherInfoCacheMap = launcherCache;
			 }
    		// Reached only when no exception is thrown, so after a failure the next getter call
    		// retries.
    		isLauncherInfoInited = true;
     }catch(Exception ex){
    		LOGGER.log(Level.SEVERE, "Exception occured while fetching launcher apps info ", ex);
    		}
    }  
    
	@Override
	public AppGridInfo getGridInfo(int appId, String gridName) throws IAMException {
		// There is no lock here, so two threads that both miss the same app may both fetch, and
		// the later put wins.
		Map<String, AppGridInfo> infoMap = gridInfoMap.get(appId);
		if (infoMap == null) {
			Service app=getService(appId);
			if (app == null) {
				// An unknown app id raises S101 before any grid fetch.
				throw new IAMException(IAMErrorCode.S101);
			}
			infoMap = new HashMap<String, GridName.AppGridInfo>();
			Collection<AppGridInfo> infos = IAMProxy._getIAMInstance().getServiceAPI()._getAppGridInfos(appId);
			for (AppGridInfo info : infos) {
				infoMap.put(info.getParent().getGridName().toLowerCase(), info);
			}
			gridInfoMap.put(appId, infoMap);
		}
		// The lookup is lower-cased and falls back to the "default" grid. The result is null if
		// neither is present.
		GridName.AppGridInfo info = infoMap.get(gridName.toLowerCase());
		if (info == null) {
			info = infoMap.get("default");
		}
		return info;
	}

	@Override
	public List<Role> getRoles(String serviceName, Set<String> roleNames) throws IAMException 
	{
		if (!isRoleCacheLoaded)
		{
			initRoleCache();
		}
		Service service = null;
		Map<Integer, Map<String, Role>> roleNameCache = serviceRoleNameCache;
		// Returns null when roles failed to load, the service is unknown, or the service has no
		// roles.
		if (roleNameCache != null && (service = getService(serviceName)) != null)
		{
			Map<String, Role> roleNameMap = roleNameCache.get(service.getServiceId());
			if (IAMUtil.isValidMap(roleNameMap))
			{
				// Names with no role in that service are dropped, so the list can be shorter than
				// the set, in the set's iteration order.
				return roleNames.stream().map(roleName -> roleNameMap.get(roleName)).filter(role -> role != null).collect(Collectors.toList());
			}
		}		
		return null;
	}
}
