/*
 * Builds, on first use, a case-insensitive map from each role name to the names of all roles
 * beneath it, found by following child role ids. The single instance is created when the class
 * loads. The constructor throws IllegalStateException with OA128 unless the current service is
 * AaaServer or the named one. clear() drops the map so the next getSubRoles call rebuilds it.
 */
package com.adventnet.iam;

import com.zoho.resource.CaseInsensitiveKeyMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class SystemRoleUtil {

	private static SystemRoleUtil instance = new SystemRoleUtil();
	private volatile Map<String, Set<String>> subRolesMap = null;
	private String serviceName;

	public static SystemRoleUtil getInstance()
	{
		return instance;
	}
	
	private SystemRoleUtil() {
		this(IAMProxy.getServiceName());
	}
	
	protected SystemRoleUtil(String serviceName) {
		String currentService = IAMProxy.getServiceName();
		if(currentService.equalsIgnoreCase("AaaServer") || currentService.equalsIgnoreCase(serviceName)) {
			this.serviceName = serviceName;
		}
		else {
			throw new IllegalStateException(new IAMException(IAMException.IAMErrorCode.OA128));
		}
	}
	
	public List<String> getSubRoles(String parentRoleName) 
	{
		Map<String, Set<String>> map;
		// The volatile field is read into a local, and the map is published only once fully built,
		// so callers never see a partial map.
		while((map = subRolesMap) == null) {
			loadSystemRoles();
		}
		
		// Returns a copy of the set as a list. It returns null for an invalid name, an unknown
		// name, or a role without children.
		return IAMUtil.isValid(parentRoleName) && map.get(parentRoleName) != null ? new ArrayList<String>(map.get(parentRoleName)) : null;
	}


	private synchronized void loadSystemRoles() {
		if(subRolesMap == null) {
			Map<String, Set<String>> tempSubRolesMap = new CaseInsensitiveKeyMap<>();
			Collection<Role> roles = IAMProxy._getIAMInstance().getServiceAPI().getRoles(serviceName);
			if(IAMUtil.isValidCollection(roles)) {
				Map<Long, Role> roleIdMap = roles.stream().collect(Collectors.toMap(role -> role.getRoleId(), role -> role));
				Set<String> visitedRoles = new HashSet<>();
				for(Role role: roles) {
					try {
						constructAndGetSubRoles(role, roleIdMap, visitedRoles, tempSubRolesMap);
					} catch (IAMException e) {
						// A cycle aborts the whole load and leaves subRolesMap null, so the next
						// call retries.
						throw new RuntimeException(e);
					}
				}
			}
			subRolesMap = tempSubRolesMap;
		}
	}

	@SuppressWarnings("unlikely-arg-type")
	private static Set<String> constructAndGetSubRoles(Role role, Map<Long, Role> roleIdMap, Set<String> visitedRoles, Map<String, Set<String>> tempSubRolesMap)
			throws IAMException {
		if(tempSubRolesMap.containsKey(role.getRoleName())) {
			return tempSubRolesMap.get(role.getRoleName());
		}
		
		visitedRoles.add(role.getRoleName());
		List<Long> subRoleList = role.getChildRoleIds();
		if(!IAMUtil.isValidCollection(subRoleList)) {
			tempSubRolesMap.put(role.getRoleName(), null);
			return null; 
		}
		Set<String> subRoleNames = new HashSet<String>();
		for(Long subRoleId: subRoleList) {
			 Role childRole = roleIdMap.get(subRoleId);
			 if(childRole == null) {
				 continue;
			 }
			 if(!subRoleNames.add(childRole.getRoleName())) {
				 continue;
			 }
			 
			 // A child that has been visited but is not yet in the map is still being expanded
			 // higher up the recursion, which means there is a cycle. For A -> B -> A, B's child A
			 // fails here. For A -> B -> C, the result is C -> null, B -> {C} and A -> {B, C}.
			 if(!tempSubRolesMap.containsKey(childRole.getRoleName()) && visitedRoles.contains(childRole.getRoleName())) {
				 throw new IAMException(IAMException.IAMErrorCode.SR102,
						 String.format("Cyclic Relationship found between the roles %s and %s", role.getRoleName(), childRole.getRoleName()));
			 }
			 
			 Set<String> childSubRoles = constructAndGetSubRoles(childRole, roleIdMap, visitedRoles, tempSubRolesMap);
			 if(childSubRoles != null) {
				 subRoleNames.addAll(childSubRoles);
			 }
		}
		tempSubRolesMap.put(role.getRoleName(), subRoleNames);
		return subRoleNames;
	}
	
	public static void clear() {
		getInstance().subRolesMap = null;
	}

}
