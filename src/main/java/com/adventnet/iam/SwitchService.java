/*
 * Reads a target URL and two timeouts from a data map, and getData writes them back under the same
 * keys over a copy of the parent's data, so the object survives a round trip through its map form.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

/**
 * Another accounts server to route calls to, with its own timeouts; a timeout of -1 means the
 * default one.
 */
public class SwitchService extends VO
{
	private String url = null;
	private int connectionTimeOut = -1;
	private int readTimeOut = -1;

	public SwitchService()
	{
	}

	@Override
	public void initialize(Map<String, Object> map)
	{
		super.initialize(map);
		this.url = getString(map, "URL", null);
		// Both timeouts fall back to -1, which the class comment defines as using the default
		// timeout.
		this.connectionTimeOut = getInteger(map, "CONNECTION_TIMEOUT", -1);
		this.readTimeOut = getInteger(map, "READ_TIMEOUT", -1);
	}

	public String getURL()
	{
		return url;
	}

	public int getConnectionTimeOut()
	{
		return connectionTimeOut;
	}

	public int getReadTimeOut()
	{
		return readTimeOut;
	}

	@Override
	public Map<String, Object> getData()
	{
		Map<String, Object> map = new HashMap<>(super.getData());
		map.put("URL", url);
		map.put("CONNECTION_TIMEOUT", connectionTimeOut);
		map.put("READ_TIMEOUT", readTimeOut);
		return map;
	}
}
