package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

/**
 * An IP range, as numeric bounds, from which an OAuth client may be used.
 */
public class OAuthClientAccessIp extends VO
{
	private long fromIP = -1;
	private long toIP = -1;

	public OAuthClientAccessIp()
	{
	}

	@Override
	public void initialize(Map<String, Object> map)
	{
		super.initialize(map);
		this.fromIP = getLongValue(map, "FROM_IP", -1);
		this.toIP = getLongValue(map, "TO_IP", this.fromIP);
	}

	public long getFromIP()
	{
		return fromIP;
	}

	public long getToIP()
	{
		return toIP;
	}

	@Override
	public Map<String, Object> getData()
	{
		Map<String, Object> map = new HashMap<>(super.getData());
		map.put("FROM_IP", fromIP);
		map.put("TO_IP", toIP);
		return map;
	}
}
