package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

/**
 * An instant messaging id of a contact, with the type of the messaging service.
 */
public class ImsId extends VO
{
	private String imsId = null;
	private int type = -1;

	public ImsId()
	{
	}

	@Override
	public void initialize(Map<String, Object> map)
	{
		super.initialize(map);
		this.imsId = getString(map, "IMS_ID", null);
		this.type = getInteger(map, "IMS_TYPE", -1);
	}

	public String getImsId()
	{
		return imsId;
	}

	public int getType()
	{
		return type;
	}

	@Override
	public Map<String, Object> getData()
	{
		Map<String, Object> map = new HashMap<>(super.getData());
		map.put("IMS_ID", imsId);
		map.put("IMS_TYPE", type);
		return map;
	}
}
