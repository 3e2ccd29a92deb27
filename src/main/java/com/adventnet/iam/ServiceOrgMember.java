/*
 * Represents a member of a service org: the zsoid lives in the inherited ZID field and the role in
 * the inherited String role. getUserRole turns the role into an int code, resolving custom role
 * ids through the org type's service.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsUtil;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;

public class ServiceOrgMember extends AppServiceMember {
	
	public ServiceOrgMember() {
	}
	
	public ServiceOrgMember(long zuid, int userRole) {
		super(getString(zuid), userRole);
	}
	
	public ServiceOrgMember(String zuid, int userRole) {
		super(zuid, userRole);
	}
	
	public ServiceOrgMember(String zuid, String zarid) {
		super(zuid, zarid);
	}
	
	public ServiceOrgMember(String zuid, List<String> zarids) {
		super(zuid, zarids);
	}

	public ServiceOrgMember(Map<String, Object> map) {
		super(map);
		initialize(map);
	}
	
	@Override
	public void initialize(Map<String, Object> map) {
		// Forces IS_APP to false before the parent reads the map, overwriting any value the map
		// held.
		map.put("IS_APP", false);
		super.initialize(map);
	}
	
	public long getZSOID() {
		return super.getZID();
	}

	public ServiceOrgMember setZSOID(long zsoid) {
		super.setZID(zsoid);
		return this;
	}

	/**
	 * The strings "-1", "0", "1", "2" and "5" are returned as parsed. Any other string is treated
	 * as an app role id. An org type of -1, or a role that getAppRole does not find, gives -1. A
	 * found role maps by its case-insensitive name, so a role named "Admin" gives 1 and "Viewer"
	 * gives 0.
	 */
	public int getUserRole() {
		String role = super.getRole();
		switch(role){
			case "2":
			case "1":
			case "0":
			case "-1":
			case "5":
				return Integer.parseInt(role);
		}
		
		if(getOrgType() == -1) {
			return -1;
		}
		
		// Custom role, resolved through the org type's service
		String serviceName = null;
		// If the org type is not recognized, a warning is logged and serviceName stays null for
		// the lookup below.
		try {
			serviceName = AccountsConstants.OrgType.valueOf(getOrgType(), false, true, true).getServiceName();
		} catch (Exception ex) {
			logger.log(Level.WARNING, "Invalid OrgType populated in Sorg Member, ZUID::{0}, ORGTYPE::{1}", new Object[] {getZuid(), getOrgType()});
		}
		Role r = AccountsUtil.getAppRole(serviceName, role);
		if(r==null) {
			return -1;
		}
		String roleName = r.getRoleName();
		switch(roleName.toLowerCase()){
			case "user":
				return 0;
			case "admin":
				return 1;
			case "superadmin":
				return 2;
			case "external_user":
				return 5;
			default:
				return 0;
		}
	}

	public ServiceOrgMember setUserRole(int userRole) {
		super.setRole(getString(userRole));
		return this;
	}

	@Override
	public Map<String, Object> getData() {
		// USER_ROLE is written as the resolved int, so custom roles leave as their mapped code.
		Map<String, Object> map = super.getData();
		map.put("ZSOID", super.getZID());
		map.put("USER_ROLE", getUserRole());
		return map;
	}
	
	public boolean isAdmin() {
		return getUserRole() == AppServiceMember.UserRole.ADMIN.getRoleInt();
	}
	
	public boolean isModerator() {
		return getUserRole() == AppServiceMember.UserRole.MODERATOR.getRoleInt();
	}
	
	public boolean isNormalUser() {
		return getUserRole() == AppServiceMember.UserRole.NORMAL.getRoleInt();
	}
	
	/**
	 * Only 0, 1 and 2 have names; -1, 5 and every other value give null.
	 */
	public static String getRoleName(int userRole) {
		switch (userRole) {
		case 0:
			return "User";
		case 1:
			return "Admin";
		case 2:
			return "SuperAdmin";
		default:
			return null;
		}
	}
	
}
