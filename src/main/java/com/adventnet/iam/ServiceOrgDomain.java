/*
 * Holds one domain entry of a service org. initialize reads ZSOID, DOMAIN, IS_DOMAIN and
 * IS_VERIFIED from a data map after the parent's initialize, and getData writes the same four keys
 * back, so the entry survives a round trip through its map form.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

/**
 * A domain added to a service org, with its verification state.
 */
public class ServiceOrgDomain extends VO
{
	private long ZSOID = -1;
	private String domain = null;
	private boolean isDomain = true;
	private boolean isVerified = false;

	public ServiceOrgDomain()
	{
	}

	@Override
	public void initialize(Map<String, Object> map)
	{
		super.initialize(map);
		// The fallback -1 matches the field's initial value, so a map without a ZSOID reads the
		// same as an unset entry.
		this.ZSOID = getLongValue(map, "ZSOID", -1);
		this.domain = getString(map, "DOMAIN", null);
		// Entries are domains unless marked otherwise.
		this.isDomain = getBooleanValue(map, "IS_DOMAIN", true);
		this.isVerified = getBooleanValue(map, "IS_VERIFIED", false);
	}

	public long getZSOID()
	{
		return ZSOID;
	}

	public String getDomain()
	{
		return domain;
	}

	public boolean isDomain()
	{
		return isDomain;
	}

	public boolean isVerified()
	{
		return isVerified;
	}

	@Override
	public Map<String, Object> getData()
	{
		// The parent's map is copied before the fields are added, so the map returned by
		// super.getData() is left unchanged.
		Map<String, Object> map = new HashMap<>(super.getData());
		map.put("ZSOID", ZSOID);
		map.put("DOMAIN", domain);
		map.put("IS_DOMAIN", isDomain);
		map.put("IS_VERIFIED", isVerified);
		return map;
	}
}
