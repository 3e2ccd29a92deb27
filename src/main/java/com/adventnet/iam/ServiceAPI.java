/*
 * Declares lookups for services, roles, system and app configurations, launcher info, grid info,
 * ID ranges and messaging settings. It inherits the agent-cached lookups from
 * ServiceAPIAgentCache. Many methods carry LoggableInvokerParam, and several are marked restrict
 * through RoleConfig, some of them with ACL validation turned off.
 */
package com.adventnet.iam;

import com.adventnet.iam.IAMProxy.ProxyThreadLocalStore;
import com.zoho.accounts.AppResourceProto.App.AppAllowedMethods;
import com.zoho.accounts.AppResourceProto.App.Configuration;
import com.zoho.accounts.AppResourceProto.GridName.AppGridInfo;
import com.zoho.accounts.IAMAPIAccessHandler.LoggableInvokerParam;
import com.zoho.accounts.IAMAPIAccessHandler.RoleConfig;
import com.zoho.accounts.IAMGeoDetails;
import com.zoho.accounts.ZIDRange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface ServiceAPI extends ServiceAPIAgentCache
{
	
	Collection<Service> _getAllServices();
	/**
	 * Only this int overload is marked ProxyThreadLocalStore; the String overload below is not.
	 */
	@ProxyThreadLocalStore
	@LoggableInvokerParam
	Collection<Role> getRoles(int serviceId);
	@LoggableInvokerParam
	Collection<Role> getRoles(String serviceName);
	
	ArrayList<Service> getAllServicesByOrder();
	@LoggableInvokerParam
	VO getSystemConfiguration(String serviceName) throws IAMException;
	/**
	 * Adds a key name that narrows the configuration returned for the service.
	 */
	@LoggableInvokerParam
	VO getSystemConfiguration(String serviceName,String keyName) throws IAMException;
	
	ArrayList<Configuration> getAccountsConfigurations() throws IAMException;
	
	String getL7IPsConfiguration() throws IAMException;
	@LoggableInvokerParam
	String getAgentCacheExcludeMethods(String key, String service) throws IAMException;
	
	Collection<Role> getAllRoles();

	@LoggableInvokerParam
	boolean updateAccountsBuildLabelofService(String serviceName, String buildLabel, String key) throws IAMException;
	
	@LoggableInvokerParam
    String getServicePublicKey(String keyType,String serName) throws IAMException;
	
	ArrayList<VO> _getGeoCodeDetailsData(String ip,IAMGeoDetails.GEOType geoCodeTable);
	
	@LoggableInvokerParam
	Collection<Role> getAllServiceRoles(String serviceName,int roleType) throws IAMException;
	
	@LoggableInvokerParam
	VO getFriewallSystemConfiguration(String key )throws IAMException;
	
	/**
	 * The sCode parameter selects which app's allowed methods are returned.
	 */
	List<AppAllowedMethods> _getAppAllowedMethods( String sCode) throws IAMException;
	
	@LoggableInvokerParam
	String getRedisMessagingPatterns(String serviceName) throws IAMException;
    VOMap<VOMap<String>> _getAllStreamConfigurations() throws IAMException;	
	
	@LoggableInvokerParam
	boolean validateServiceAllowedMethods(String key, String serviceName, boolean isValidateServiceInfo);
	
	public VOMap<String> _getPubSubNodes() throws IAMException;
	
	@LoggableInvokerParam
	SwitchService getSwitchService(String serviceName, String routingMode);
	
	/**
	 * Restricted, but validateACL is set to false, unlike _getAllLauncherInfo and
	 * updateLauncherInfo, which use the annotation default.
	 */
	@RoleConfig(value="restrict", validateACL = false)
	VOMap<ZIDRange> getUniqueIdRanges() throws IAMException;
	
	@RoleConfig("restrict")
	Map<String, LauncherInfo> _getAllLauncherInfo() throws IAMException;
	
	/**
	 * Keyed by the load balancer's public DNS name.
	 */
	@RoleConfig("restrict")
	boolean updateLauncherInfo(String lbpublicDNS, LauncherInfo lInfo)throws IAMException;
	
	@RoleConfig(value="restrict", validateACL = false)
	String getAppConfiguration(String serviceName, String configName) throws IAMException;
	
	/**
	 * Returns every app grid entry for a grid id, unlike getGridInfo, which narrows the result to
	 * one service.
	 */
	Collection<AppGridInfo> _getAppGridInfos(int gridId) throws IAMException;
	
	String getGridName(String serviceName) throws IAMException;
	
	@RoleConfig(value="restrict", validateACL = false)
	VOMap<String> getAgentConfigurations(String serviceName) throws IAMException;
	
}
