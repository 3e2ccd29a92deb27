package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

/**
 * An organization: its account type and, for a child org, the parent's ZAID.
 */
public class Org extends VO
{
	private String accountType = null;
	private long parentZAID = -1;

	public Org()
	{
	}

	@Override
	public void initialize(Map<String, Object> map)
	{
		super.initialize(map);
		this.accountType = getString(map, "ACCOUNT_TYPE", null);
		String parent = getString(map, "PARENT_ZAID", null);
		this.parentZAID = parent == null || parent.isEmpty() ? -1 : Long.parseLong(parent);
	}

	public String getAccountType()
	{
		return accountType;
	}

	/**
	 * -1 when the org has no parent.
	 */
	public long getParentZAID()
	{
		return parentZAID;
	}

	@Override
	public Map<String, Object> getData()
	{
		Map<String, Object> map = new HashMap<>(super.getData());
		map.put("ACCOUNT_TYPE", accountType);
		map.put("PARENT_ZAID", parentZAID);
		return map;
	}
}
