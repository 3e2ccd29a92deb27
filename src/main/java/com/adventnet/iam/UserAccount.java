package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

/**
 * A user's account in one service: its status and the ids of the user's roles there.
 */
public class UserAccount extends VO
{
	private static final int ACTIVE = 1;

	private int accountStatus = -1;
	private String roleIds = null;

	public UserAccount()
	{
	}

	@Override
	public void initialize(Map<String, Object> map)
	{
		super.initialize(map);
		this.accountStatus = getInteger(map, "ACCOUNT_STATUS", -1);
		this.roleIds = getString(map, "ROLE_IDS", null);
	}

	public boolean isEnabled()
	{
		return accountStatus == ACTIVE;
	}

	/**
	 * Role ids joined by commas, e.g. "3,7".
	 */
	public String getRoleIds()
	{
		return roleIds;
	}

	@Override
	public Map<String, Object> getData()
	{
		Map<String, Object> map = new HashMap<>(super.getData());
		map.put("ACCOUNT_STATUS", accountStatus);
		map.put("ROLE_IDS", roleIds);
		return map;
	}
}
