/*
 * Declares the service, role, trusted-IP, launcher and grid lookups that ServiceAPI inherits. The
 * two launcher methods are marked restrict through RoleConfig.
 */
package com.adventnet.iam;

import com.zoho.accounts.AppResourceProto.GridName.AppGridInfo;
import com.zoho.accounts.IAMAPIAccessHandler.RoleConfig;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ServiceAPIAgentCache 
{		
	Collection<Service> getAllServices();
	Service getService(String serviceName);
	Service getService(int serviceId);
	String getRoleNames(String serviceName);
	
	Role getRole(int roleId);
	boolean isTrustedIP(String ipAddress) throws IAMException;
	
	@RoleConfig("restrict")
	Map<String, LauncherInfo> getAllLauncherInfo() throws IAMException;
	@RoleConfig("restrict")
	LauncherInfo getLauncherInfo(String serName) throws IAMException;
	
	AppGridInfo getGridInfo(int gridId,String serviceName) throws IAMException;
	
	/**
	 * Fetches roles of one service filtered by a set of role names.
	 */
	List<Role> getRoles(String serviceName, Set<String> roleNames) throws IAMException;
	
}
