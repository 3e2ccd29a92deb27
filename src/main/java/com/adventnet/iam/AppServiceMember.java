package com.adventnet.iam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Common part of an app account member and a service org member: the user, the app service (ZID),
 * the role and the member's status.
 */
public class AppServiceMember extends VO
{
	public enum UserRole
	{
		NORMAL(0), ADMIN(1), MODERATOR(2);

		private final int roleInt;

		UserRole(int roleInt)
		{
			this.roleInt = roleInt;
		}

		public int getRoleInt()
		{
			return roleInt;
		}
	}

	private String zuid = null;
	private String zid = null;
	/**
	 * One role, or several ZARIDs joined by commas.
	 */
	private String role = null;
	private int orgType = -1;
	private int userStatus = -1;
	private int userType = -1;
	private String switchZuid = null;
	private boolean isApp = false;

	public AppServiceMember()
	{
	}

	public AppServiceMember(String zuid, String zarid)
	{
		this.zuid = zuid;
		this.role = zarid;
	}

	public AppServiceMember(String zuid, List<String> zarids)
	{
		this.zuid = zuid;
		this.role = zarids == null ? null : String.join(",", zarids);
	}

	public AppServiceMember(String zuid, int userRole)
	{
		this.zuid = zuid;
		this.role = String.valueOf(userRole);
	}

	public AppServiceMember(Map<String, Object> map)
	{
		super(map);
		initialize(map);
	}

	@Override
	public void initialize(Map<String, Object> map)
	{
		super.initialize(map);
		this.zuid = getString(map, "ZUID", null);
		// Subclasses also write the id as ZAAID or ZSOID and the role as USER_ROLE.
		this.zid = getString(map, "ZID", getString(map, "ZAAID", getString(map, "ZSOID", null)));
		this.role = getString(map, "ROLE", getString(map, "USER_ROLE", null));
		this.orgType = getInteger(map, "ORG_TYPE", -1);
		this.userStatus = getInteger(map, "USER_STATUS", -1);
		this.userType = getInteger(map, "USER_TYPE", -1);
		this.switchZuid = getString(map, "SWITCH_ZUID", null);
		this.isApp = getBooleanValue(map, "IS_APP", false);
	}

	public String getZuid()
	{
		return zuid;
	}

	public String getZid()
	{
		return zid;
	}

	public void setZid(String zid)
	{
		this.zid = zid;
	}

	public long getZID()
	{
		return AppService.toLong(zid);
	}

	public void setZID(long zid)
	{
		this.zid = String.valueOf(zid);
	}

	public String getRole()
	{
		return role;
	}

	public void setRole(String role)
	{
		this.role = role;
	}

	public int getOrgType()
	{
		return orgType;
	}

	public int getUserStatus()
	{
		return userStatus;
	}

	public boolean isActive()
	{
		return userStatus == 1;
	}

	public int getUserType()
	{
		return userType;
	}

	/**
	 * The user switched into when this member acts for another user, else null.
	 */
	public String getSwitchZuid()
	{
		return switchZuid;
	}

	public AccountMember toAccountMember()
	{
		return new AccountMember(getData());
	}

	public ServiceOrgMember toServiceOrgMember()
	{
		return new ServiceOrgMember(getData());
	}

	@Override
	public Map<String, Object> getData()
	{
		Map<String, Object> map = new HashMap<>(super.getData());
		map.put("ZUID", zuid);
		map.put("ZID", zid);
		map.put("ROLE", role);
		map.put("ORG_TYPE", orgType);
		map.put("USER_STATUS", userStatus);
		map.put("USER_TYPE", userType);
		map.put("SWITCH_ZUID", switchZuid);
		map.put("IS_APP", isApp);
		return map;
	}
}
