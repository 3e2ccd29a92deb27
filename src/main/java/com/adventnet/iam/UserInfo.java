/*
 * Carries a user's STATE value: initialize reads it after the parent's initialize, and getData
 * adds it to a copy of the parent's data.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

/**
 * Additional details of a user.
 */
public class UserInfo extends VO
{
	private String state = null;

	public UserInfo()
	{
	}

	@Override
	public void initialize(Map<String, Object> map)
	{
		super.initialize(map);
		this.state = getString(map, "STATE", null);
	}

	public String getState()
	{
		return state;
	}

	@Override
	public Map<String, Object> getData()
	{
		Map<String, Object> map = new HashMap<>(super.getData());
		map.put("STATE", state);
		return map;
	}
}
