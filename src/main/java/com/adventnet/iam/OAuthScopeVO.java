package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * A scope granted to an OAuth token: its name, the allowed operations as a bit set and how the
 * scope is exposed.
 */
public class OAuthScopeVO extends VO
{
	private String scopeName = null;
	private String allowedOperations = null;
	private int scopeExposedType = -1;

	public OAuthScopeVO()
	{
	}

	@Override
	public void initialize(Map<String, Object> map)
	{
		super.initialize(map);
		this.scopeName = getString(map, "SCOPE_NAME", null);
		this.allowedOperations = getString(map, "ALLOWED_OPERATIONS", null);
		this.scopeExposedType = getInteger(map, "SCOPE_EXPOSED_TYPE", -1);
	}

	public String getScopeName()
	{
		return scopeName;
	}

	/**
	 * The operation bit set in decimal, e.g. "5".
	 */
	public String getAllowedOperations()
	{
		return allowedOperations;
	}

	/**
	 * Null when the type is unset or unknown.
	 */
	public AccountsConstants.ScopeExposedType getScopeExposedTypeEnum()
	{
		return AccountsConstants.ScopeExposedType.getScopeExposedType(scopeExposedType);
	}

	@Override
	public Map<String, Object> getData()
	{
		Map<String, Object> map = new HashMap<>(super.getData());
		map.put("SCOPE_NAME", scopeName);
		map.put("ALLOWED_OPERATIONS", allowedOperations);
		map.put("SCOPE_EXPOSED_TYPE", scopeExposedType);
		return map;
	}
}
