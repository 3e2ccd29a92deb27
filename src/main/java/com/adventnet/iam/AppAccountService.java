package com.adventnet.iam;

import java.util.Map;

/**
 * The service-level details of an app account, read from the app account's data.
 */
public class AppAccountService extends VO
{
	public AppAccountService()
	{
	}

	public AppAccountService(Map<String, Object> map)
	{
		super(map);
	}
}
