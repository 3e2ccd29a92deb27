/*
 * Carries one property value of a service org: initialize reads PROP_VALUE from the data map, and
 * getData writes it back over a copy of the parent's data.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

/**
 * A named property of a service org.
 */
public class ServiceOrgProps extends VO
{
	private String propValue = null;

	public ServiceOrgProps()
	{
	}

	@Override
	public void initialize(Map<String, Object> map)
	{
		super.initialize(map);
		this.propValue = getString(map, "PROP_VALUE", null);
	}

	public String getPropValue()
	{
		return propValue;
	}

	@Override
	public Map<String, Object> getData()
	{
		Map<String, Object> map = new HashMap<>(super.getData());
		map.put("PROP_VALUE", propValue);
		return map;
	}
}
