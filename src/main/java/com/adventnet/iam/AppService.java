/*
 * Holds the fields shared by app accounts and service orgs. initialize fills them from a key/value
 * map and getData writes them back under one key per field, so a value round-trips through the
 * same map form. Ids are kept as text and parsed on demand by toLong, and -1 marks any numeric
 * field the map did not supply. toAppAccount and toServiceOrg convert by handing getData to the
 * other type's map constructor, so whatever keys getData writes are all the other type receives.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * Common part of an app account and a service org: its id (ZID), the owning org (ZAID/ZOID), names,
 * org type and status.
 */
public class AppService extends VO
{
	private String zaid = null;
	private String zid = null;
	private String orgName = null;
	private String screenName = null;
	private String description = null;
	private int orgType = -1;
	private long createdBy = -1;
	private int accountStatus = -1;
	private int bundleType = -1;
	private int environment = -1;
	private String partnerZid = null;
	private long productionZid = -1;
	private long parentZaaid = -1;
	private String portalId = null;
	private boolean isApp = false;

	public AppService()
	{
	}

	public AppService(String zaid, String zid, String orgName, String screenName, String description, int orgType, long createdBy)
	{
		this.zaid = zaid;
		this.zid = zid;
		this.orgName = orgName;
		this.screenName = screenName;
		this.description = description;
		this.orgType = orgType;
		this.createdBy = createdBy;
	}

	public AppService(Map<String, Object> map)
	{
		super(map);
		initialize(map);
	}

	@Override
	public void initialize(Map<String, Object> map)
	{
		// The base class reads its part of the map first, then this class reads its own keys.
		super.initialize(map);
		// ZAID is the string form of ZOID; either key may be the only one present.
		this.zaid = getString(map, "ZAID", getString(map, "ZOID", null));
		// The id is looked up under ZID, then ZAAID, then ZSOID, and the first key present wins;
		// getData writes it back only as ZID.
		this.zid = getString(map, "ZID", getString(map, "ZAAID", getString(map, "ZSOID", null)));
		this.orgName = getString(map, "ORG_NAME", null);
		this.screenName = getString(map, "SCREEN_NAME", null);
		this.description = getString(map, "DESCRIPTION", null);
		this.orgType = getInteger(map, "ORG_TYPE", -1);
		// Numeric fields fall back to -1 when their key is missing, so -1 reads as "unset"
		// throughout this class.
		this.createdBy = getLongValue(map, "CREATED_BY", -1);
		this.accountStatus = getInteger(map, "ACCOUNT_STATUS", -1);
		this.bundleType = getInteger(map, "BUNDLE_TYPE", -1);
		this.environment = getInteger(map, "ENVIRONMENT", -1);
		this.partnerZid = getString(map, "PARTNER_ZID", null);
		this.productionZid = getLongValue(map, "PRODUCTION_ZID", -1);
		this.parentZaaid = getLongValue(map, "PARENT_ZAAID", -1);
		this.portalId = getString(map, "PORTAL_ID", null);
		this.isApp = getBooleanValue(map, "IS_APP", false);
	}

	/**
	 * The numeric form of zaid: "70002" gives 70002, while null, "" or "abc" give -1.
	 */
	public long getZOID()
	{
		return toLong(zaid);
	}

	public String getZaid()
	{
		return zaid;
	}

	public long getZID()
	{
		return toLong(zid);
	}

	public String getZid()
	{
		return zid;
	}

	public String getOrgName()
	{
		return orgName;
	}

	public String getScreenName()
	{
		return screenName;
	}

	public int getOrgType()
	{
		return orgType;
	}

	public int getAccountStatus()
	{
		return accountStatus;
	}

	public void setAccountStatus(int accountStatus)
	{
		this.accountStatus = accountStatus;
	}

	/**
	 * True only when the status read from ACCOUNT_STATUS, or set through setAccountStatus, equals
	 * ACTIVE; a status never supplied stays -1.
	 */
	public boolean isEnabled()
	{
		return accountStatus == AccountsConstants.AppAccountStatus.ACTIVE;
	}

	public boolean isPaused()
	{
		return accountStatus == AccountsConstants.AppAccountStatus.PAUSED;
	}

	public void setBundleType(int bundleType)
	{
		this.bundleType = bundleType;
	}

	public void setEnvironment(int environment)
	{
		this.environment = environment;
	}

	public void setPartnerZID(String partnerZid)
	{
		this.partnerZid = partnerZid;
	}

	public void setProductionZid(long productionZid)
	{
		this.productionZid = productionZid;
	}

	public long getParentZaaid()
	{
		return parentZaaid;
	}

	/**
	 * The client portal the service belongs to, or null outside a client portal.
	 */
	public String getPortalId()
	{
		return portalId;
	}

	public AppAccount toAppAccount()
	{
		// Builds an AppAccount from this object's getData, so ZAID, ZOID and ZID carry over as
		// written below.
		return new AppAccount(getData());
	}

	public ServiceOrg toServiceOrg()
	{
		return new ServiceOrg(getData());
	}

	static long toLong(String value)
	{
		try
		{
			// The empty check runs before trim, so "  " reaches parseLong as "" and lands in the
			// catch, also giving -1; " 42 " gives 42.
			return value == null || value.isEmpty() ? -1 : Long.parseLong(value.trim());
		}
		catch(NumberFormatException e)
		{
			return -1;
		}
	}

	@Override
	public Map<String, Object> getData()
	{
		// Copies the base map into a new HashMap, so the puts below leave the base data untouched
		// and override any same-named base keys.
		Map<String, Object> map = new HashMap<>(super.getData());
		// ZAID and ZOID are written only when zaid is set; ZOID is the parsed value, so a
		// non-numeric zaid is written with ZOID -1.
		if(zaid != null)
		{
			map.put("ZAID", zaid);
			map.put("ZOID", getZOID());
		}
		map.put("ZID", zid);
		map.put("ORG_NAME", orgName);
		map.put("SCREEN_NAME", screenName);
		map.put("DESCRIPTION", description);
		map.put("ORG_TYPE", orgType);
		map.put("CREATED_BY", createdBy);
		map.put("ACCOUNT_STATUS", accountStatus);
		map.put("BUNDLE_TYPE", bundleType);
		map.put("ENVIRONMENT", environment);
		map.put("PARTNER_ZID", partnerZid);
		map.put("PRODUCTION_ZID", productionZid);
		map.put("PARENT_ZAAID", parentZaaid);
		map.put("PORTAL_ID", portalId);
		map.put("IS_APP", isApp);
		return map;
	}
}
