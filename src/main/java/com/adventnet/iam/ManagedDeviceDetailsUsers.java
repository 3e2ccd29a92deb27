/*
 * Reads a zid and its kind (user, group or org) from a data map and writes them back through
 * getData, where the kind travels as its number.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

/**
 * A user, group or organization allowed to use a managed device.
 */
public class ManagedDeviceDetailsUsers extends VO
{
	public enum ZidType
	{
		USER(1), GROUP(2), ORG(3);

		private final int type;

		ZidType(int type)
		{
			this.type = type;
		}
	}

	private String zid = null;
	private ZidType zidType = null;

	public ManagedDeviceDetailsUsers()
	{
	}

	@Override
	public void initialize(Map<String, Object> map)
	{
		super.initialize(map);
		this.zid = getString(map, "ZID", null);
		int type = getInteger(map, "ZID_TYPE", -1);
		this.zidType = null;
		// A number matching no constant, such as 7 or the default -1, leaves zidType null, and
		// getData then writes -1.
		for(ZidType value : ZidType.values())
		{
			if(value.type == type)
			{
				this.zidType = value;
			}
		}
	}

	public String getZid()
	{
		return zid;
	}

	public ZidType getZidType()
	{
		return zidType;
	}

	@Override
	public Map<String, Object> getData()
	{
		Map<String, Object> map = new HashMap<>(super.getData());
		map.put("ZID", zid);
		map.put("ZID_TYPE", zidType == null ? -1 : zidType.type);
		return map;
	}
}
