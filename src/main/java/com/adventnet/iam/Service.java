package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

/**
 * A service registered with the accounts server: its id, name, alias, public key and web URL.
 */
public class Service extends VO
{
	private int serviceId = -1;
	private String serviceName = null;
	private String aliasName = null;
	private String publicKey = null;
	private String webUrl = null;

	public Service()
	{
	}

	@Override
	public void initialize(Map<String, Object> map)
	{
		super.initialize(map);
		this.serviceId = getInteger(map, "SERVICE_ID", -1);
		this.serviceName = getString(map, "SERVICE_NAME", null);
		// A service without an alias is known by its name.
		this.aliasName = getString(map, "ALIAS_NAME", this.serviceName);
		this.publicKey = getString(map, "PUBLIC_KEY", null);
		this.webUrl = getString(map, "WEB_URL", null);
	}

	public int getServiceId()
	{
		return serviceId;
	}

	public String getServiceName()
	{
		return serviceName;
	}

	public String getAliasName()
	{
		return aliasName;
	}

	public String getPublicKey()
	{
		return publicKey;
	}

	public String getWebUrl()
	{
		return webUrl;
	}

	@Override
	public Map<String, Object> getData()
	{
		Map<String, Object> map = new HashMap<>(super.getData());
		map.put("SERVICE_ID", serviceId);
		map.put("SERVICE_NAME", serviceName);
		map.put("ALIAS_NAME", aliasName);
		map.put("PUBLIC_KEY", publicKey);
		map.put("WEB_URL", webUrl);
		return map;
	}
}
