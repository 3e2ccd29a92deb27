/*
 * Models one login identifier of a user, filled from a data map by initialize and written back by
 * getData under the same seven keys. The type and status predicates compare the TYPE and STATUS
 * codes with the private constants below. setAsGroupPrimaryEmail changes only the group-primary
 * flag and leaves the IS_PRIMARY value as it was read.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

/**
 * One login identifier of a user: an email address, a username or a mobile number.
 */
public class UserEmail extends VO
{
	private static final int TYPE_EMAIL = 0;
	private static final int TYPE_USERNAME = 1;
	private static final int TYPE_PHONE_NUMBER = 6;
	private static final int STATUS_LOGIN_NAME = 0;

	private long zuid = -1;
	private String emailId = null;
	private int type = TYPE_EMAIL;
	private int status = -1;
	private boolean isPrimary = false;
	private boolean isConfirmed = false;
	private boolean isGroupPrimary = false;

	public UserEmail()
	{
	}

	@Override
	public void initialize(Map<String, Object> map)
	{
		super.initialize(map);
		this.zuid = getLongValue(map, "ZUID", -1);
		this.emailId = getString(map, "EMAIL_ID", null);
		// An entry without a TYPE value counts as an email address, because the fallback is
		// TYPE_EMAIL.
		this.type = getInteger(map, "TYPE", TYPE_EMAIL);
		// The fallback -1 never equals STATUS_LOGIN_NAME (0), so an entry without STATUS is not a
		// login name.
		this.status = getInteger(map, "STATUS", -1);
		this.isPrimary = getBooleanValue(map, "IS_PRIMARY", false);
		this.isConfirmed = getBooleanValue(map, "IS_CONFIRMED", false);
		this.isGroupPrimary = getBooleanValue(map, "IS_GROUP_PRIMARY", false);
	}

	public long getZUID()
	{
		return zuid;
	}

	public String getEmailId()
	{
		return emailId;
	}

	public int getType()
	{
		return type;
	}

	public int getStatus()
	{
		return status;
	}

	public boolean isEmailId()
	{
		return type == TYPE_EMAIL;
	}

	public boolean isZohoEmail()
	{
		return type == TYPE_USERNAME;
	}

	public boolean isPhoneNumber()
	{
		return type == TYPE_PHONE_NUMBER;
	}

	public boolean isLoginName()
	{
		return status == STATUS_LOGIN_NAME;
	}

	public boolean isPrimary()
	{
		return isPrimary;
	}

	/**
	 * The IS_PRIMARY flag as stored, whatever group-primary marking was applied on top of it.
	 */
	public boolean isEmailMarkedPrimaryInDB()
	{
		return isPrimary;
	}

	public boolean isConfirmed()
	{
		return isConfirmed;
	}

	public boolean isMobileLoginNameConfirmed()
	{
		// Only a phone-number entry can answer true; a confirmed email address still gives false.
		return isPhoneNumber() && isConfirmed;
	}

	public boolean isGroupPrmiaryEmail()
	{
		return isGroupPrimary;
	}

	/**
	 * getData then writes IS_GROUP_PRIMARY as true, while isPrimary and IS_PRIMARY keep the value
	 * that was read.
	 */
	public void setAsGroupPrimaryEmail()
	{
		this.isGroupPrimary = true;
	}

	@Override
	public Map<String, Object> getData()
	{
		Map<String, Object> map = new HashMap<>(super.getData());
		map.put("ZUID", zuid);
		map.put("EMAIL_ID", emailId);
		map.put("TYPE", type);
		map.put("STATUS", status);
		map.put("IS_PRIMARY", isPrimary);
		map.put("IS_CONFIRMED", isConfirmed);
		map.put("IS_GROUP_PRIMARY", isGroupPrimary);
		return map;
	}
}
