package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A geographic location allowed for the listed authentication modes.
 */
public class GeoLocation extends VO
{
	private List<AccountsConstants.AuthMode> authModes = new ArrayList<>();

	public GeoLocation()
	{
	}

	@Override
	public void initialize(Map<String, Object> map)
	{
		super.initialize(map);
		this.authModes = new ArrayList<>();
		// AUTH_MODES holds the mode values joined by commas, e.g. "0,3".
		String modes = getString(map, "AUTH_MODES", null);
		if(modes != null)
		{
			for(String mode : modes.split(","))
			{
				AccountsConstants.AuthMode authMode = mode.trim().isEmpty() ? null : AccountsConstants.AuthMode.getAuthMode(Integer.parseInt(mode.trim()));
				if(authMode != null && !authModes.contains(authMode))
				{
					authModes.add(authMode);
				}
			}
		}
	}

	public List<AccountsConstants.AuthMode> getAuthModesList()
	{
		return authModes;
	}

	/**
	 * Adds every mode not yet listed, so the location then applies to all modes.
	 */
	public void addAllOtherAuthMode()
	{
		for(AccountsConstants.AuthMode authMode : AccountsConstants.AuthMode.values())
		{
			if(!authModes.contains(authMode))
			{
				authModes.add(authMode);
			}
		}
	}

	@Override
	public Map<String, Object> getData()
	{
		Map<String, Object> map = new HashMap<>(super.getData());
		List<Integer> values = new ArrayList<>();
		for(AccountsConstants.AuthMode authMode : authModes)
		{
			values.add(authMode.getValue());
		}
		map.put("AUTH_MODES", concatList(",", values));
		return map;
	}
}
