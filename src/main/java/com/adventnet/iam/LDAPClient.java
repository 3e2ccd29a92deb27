/*
 * Holds one LDAP client's configuration and converts it to and from a map keyed by column names
 * such as ZAID and LDAP_CLIENT_ID. Bind permissions are kept in two forms: a list of
 * LDAPBindPermission, and a Base64-URL string of a BitSet in which each permission sets the bit at
 * its ordinal. The full constructor and setAllowedPermissions fill both forms. initialize loads
 * only the string, and getAllowedPermissions decodes it into the list on first use. getData writes
 * the fields back and leaves out optional ones that are unset.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsUtil;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LDAPClient extends VO
{
	private String zaid;

    private String zaaid;

    private int orgType;

    private String clientID;

    private String clientName;
    
    /**
     * 1 is the only value isEnabled treats as enabled.
     */
    private int status = 1;

    private RadiusUtil.AppliesTo appliesTo = RadiusUtil.AppliesTo.ALL_APP_ACCOUNT_MEMBERS;

    private String bindUserZID;

    private String bindPermission;

	/**
	 * -1 marks an unset time, and getData then omits the key.
	 */
	private long modifiedTime = -1;

    private long createdTime = -1;
    
    private List<LDAPBindPermission> allowedPermissions;
    
    public static final String DEFAULT_CLIENT_NAME = "default"; 

	public LDAPClient()
	{
		super();
	}

	public LDAPClient(String clientName, int status, RadiusUtil.AppliesTo appliesTo)
	{
		this(clientName, status, appliesTo, null, null);
	}

	public LDAPClient(String clientName, int status, RadiusUtil.AppliesTo appliesTo, String bindZID, List<LDAPBindPermission> permissions)
	{
		this.clientName = clientName;
		this.status = status;
		this.appliesTo = appliesTo;
		this.bindUserZID = bindZID;
		// A null or empty list leaves both permission fields null.
		if (IAMUtil.isValidCollection(permissions))
		{
			this.allowedPermissions = permissions;
			// For example [SEARCH, PROFILE_READ] sets bits 0 and 2 before encoding.
			this.bindPermission = AccountsUtil.toBase64URLEncodedString(LDAPBindPermission.toBitSet(permissions));
		}
	}

	public LDAPClient(Map<String, Object> data)
	{
		super(data);
		initialize(data);
	}

	/**
	 * Each numeric key falls back to the field's current value when the map lacks it. The status
	 * and applies-to defaults survive a map with no such entries.
	 */
	@Override
	public void initialize(Map<String, Object> map)
	{
		super.initialize(map);
		zaid = getString(map.get("ZAID"));
		zaaid = getString(map.get("ZAAID"));
		orgType = getInteger(map, "ORG_TYPE", this.orgType);
		clientID = getString(data.get("LDAP_CLIENT_ID"));
		clientName = getString(data.get("CLIENT_NAME"));
		status = getInteger(data, "STATUS", status);
		// Stored as an integer value and mapped back to the enum constant.
		appliesTo = RadiusUtil.AppliesTo.getAppliesTo(getInteger(data, "APPLIES_TO", appliesTo.getValue()));
		bindUserZID = getString(data.get("BIND_ZID"));
		bindPermission = getString(data.get("PERMISSION"));
		modifiedTime = getLongValue(data, "MODIFIED_TIME", modifiedTime);
		createdTime = getLongValue(data, "CREATED_TIME", createdTime);
	}
	
	public String getClientName() 
	{
		return clientName;
	}

	public void setClientName(String clientName) 
	{
		this.clientName = clientName;
	}
	
	public boolean isEnabled()
	{
		return this.status == 1;
	}
	
	public int getStatus() 
	{
		return status;
	}
	public void setStatus(int status) 
	{
		this.status = status;
	}

	public RadiusUtil.AppliesTo getAppliesTo() 
	{
		return appliesTo;
	}

	public void setAppliesTo(RadiusUtil.AppliesTo appliesTo) 
	{
		this.appliesTo = appliesTo;
	}

	public String getBindUserZID() {
		return bindUserZID;
	}

	public void setBindUserZID(String bindUserZID) {
		this.bindUserZID = bindUserZID;
	}

	public String getBindPermission() 
	{
		return bindPermission;
	}

	/**
	 * Decodes lazily from the stored string. The result stays null when there is no string or no
	 * bit is set.
	 */
	public List<LDAPBindPermission> getAllowedPermissions()
	{
		if(allowedPermissions == null && IAMUtil.isValid(bindPermission))
		{
			allowedPermissions = LDAPBindPermission.toBindPermissions(bindPermission);
		}
		return allowedPermissions;
	}
	
	/**
	 * Re-encodes the string so getData persists the new list.
	 */
	public void setAllowedPermissions(List<LDAPBindPermission> allowedPermissions)
	{
		this.allowedPermissions = allowedPermissions;
		this.bindPermission = AccountsUtil.toBase64URLEncodedString(LDAPBindPermission.toBitSet(allowedPermissions));
	}

	public String getZaid() 
	{
		return zaid;
	}

	public String getZaaid() 
	{
		return zaaid;
	}

	public int getOrgType() 
	{
		return orgType;
	}

	public String getClientID() 
	{
		return clientID;
	}

	public long getModifiedTime() 
	{
		return modifiedTime;
	}

	public long getCreatedTime() 
	{
		return createdTime;
	}
	
	/**
	 * Builds a new map on each call. Bind fields, permissions and times are added only when set,
	 * so a round trip through initialize keeps their defaults.
	 */
	@Override
	public Map<String, Object> getData() 
	{
		Map<String, Object> data = new HashMap<>();
		data.put("ZAID", zaid);
		data.put("ZAAID", zaaid);
		data.put("ORG_TYPE", orgType);
		data.put("LDAP_CLIENT_ID", clientID);
		data.put("CLIENT_NAME", clientName);
		data.put("STATUS", status);
		data.put("APPLIES_TO", appliesTo.getValue());
		if(IAMUtil.isValid(bindUserZID))
		{
			data.put("BIND_ZID", bindUserZID);
		}
		if(IAMUtil.isValid(bindPermission))
		{
			data.put("PERMISSION", bindPermission);
		}
		if(modifiedTime != -1)
		{
			data.put("MODIFIED_TIME", modifiedTime);
		}
		if(createdTime != -1)
		{
			data.put("CREATED_TIME", createdTime);
		}
		return data;
	}
	
	/**
	 * The ordinal is the bit index in stored permission strings, so reordering or inserting
	 * constants changes the meaning of strings already saved.
	 */
	public enum LDAPBindPermission
	{
		SEARCH("ldap.search.scope", OAuthTokenManager.OAuthScopeOperation.READ),
		AUTHENTICATE("ldap.authenticate.scope", OAuthTokenManager.OAuthScopeOperation.CREATE),
		PROFILE_READ("ldap.profile.read.scope", OAuthTokenManager.OAuthScopeOperation.READ);

		private String appScopeConfig;

		private OAuthTokenManager.OAuthScopeOperation operation;

		private LDAPBindPermission(String appScopeConfig, OAuthTokenManager.OAuthScopeOperation scopeOperation)
		{
			this.appScopeConfig = appScopeConfig;
			this.operation = scopeOperation;
		}

		public int getValue()
		{
			return this.ordinal();
		}

		public static BitSet toBitSet(List<LDAPBindPermission> permissions)
		{
			BitSet bitSet = new BitSet();
			for (LDAPBindPermission app : permissions)
			{
				bitSet.set(app.getValue());
			}
			return bitSet;
		}

		/**
		 * Returns null rather than an empty list for an invalid string or one with no bits set.
		 * Permissions come back in declaration order, whatever order they were set in.
		 */
		public static List<LDAPBindPermission> toBindPermissions(String allowedPermissions)
		{
			if (IAMUtil.isValid(allowedPermissions))
			{
				BitSet bitSet = AccountsUtil.toBitSet(allowedPermissions);
				if (bitSet.cardinality() > 0)
				{
					List<LDAPBindPermission> permissions = new ArrayList<>();
					for (LDAPBindPermission app : LDAPBindPermission.values())
					{
						if (bitSet.get(app.getValue()))
						{
							permissions.add(app);
						}
					}
					return permissions;
				}
			}
			return null;
		}

		public String getAppScopeConfig()
		{
			return appScopeConfig;
		}

		public OAuthTokenManager.OAuthScopeOperation getOperation()
		{
			return operation;
		}

		/**
		 * For example PROFILE_READ gives "ldap-profile_read".
		 */
		public String getDefaultScopeName()
		{
			return new StringBuilder("ldap-").append(name().toLowerCase()).toString();
		}
	}
}
