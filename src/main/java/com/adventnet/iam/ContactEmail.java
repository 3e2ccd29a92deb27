/*
 * Holds one email entry of a contact in two forms. The map form uses CONTACT_* keys and goes
 * through initialize(Map) and getData. The compact form "status<cem>emailId" goes through toString
 * and initialize(String). Numeric fields use -1 for unset and the email uses null.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

/**
 * An email address of a contact; status 0 marks the primary address, 1 any other.
 */
public class ContactEmail extends VO
{
	private static final int PRIMARY_STATUS = 0;

	private long contactId = -1;
	private long zid = -1;
	private long contactZUID = -1;
	private String emailId = null;
	private int status = -1;

	public ContactEmail()
	{
	}

	public ContactEmail(long contactZUID, String emailId, int status)
	{
		this.contactZUID = contactZUID;
		this.emailId = emailId;
		this.status = status;
	}

	public ContactEmail(long contactId, long zid, String emailId, int status)
	{
		this.contactId = contactId;
		this.zid = zid;
		this.emailId = emailId;
		this.status = status;
	}

	@Override
	public void initialize(Map<String, Object> map)
	{
		super.initialize(map);
		// Absent keys fall back to the same -1 and null defaults the fields start with.
		this.contactId = getLongValue(map, "CONTACT_ID", -1);
		this.zid = getLongValue(map, "ZID", -1);
		this.contactZUID = getLongValue(map, "CONTACT_ZUID", -1);
		this.emailId = getString(map, "CONTACT_EMAIL_ID", null);
		this.status = getInteger(map, "CONTACT_EMAIL_STATUS", -1);
	}

	/**
	 * Reads one "<cemls>" piece of a contact's CONTACT_EMAIL_IDS, the form toString writes:
	 * status<cem>emailId.
	 */
	@Override
	public void initialize(String value)
	{
		String[] args = value == null ? new String[0] : value.split("<cem>");
		this.status = args.length > 0 ? IAMUtil.getInt(args[0]) : -1;
		this.emailId = args.length > 1 ? args[1] : null;
	}

	@Override
	public String toString()
	{
		return concat("<cem>", this.status, this.emailId);
	}

	public String getEmailId()
	{
		return emailId;
	}

	/**
	 * True for an address with an '@', as opposed to other identifiers kept in the same list.
	 */
	public boolean isEmail()
	{
		// Since the index must be above 0, a leading '@' as in "@x" does not count.
		return emailId != null && emailId.indexOf('@') > 0;
	}

	public boolean isPrimary()
	{
		return status == PRIMARY_STATUS;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public void setContactZUID(long contactZUID)
	{
		this.contactZUID = contactZUID;
	}

	@Override
	public Map<String, Object> getData()
	{
		// Every field is written even when unset, as -1 or null, over the base class's entries.
		Map<String, Object> map = new HashMap<>(super.getData());
		map.put("CONTACT_ID", contactId);
		map.put("ZID", zid);
		map.put("CONTACT_ZUID", contactZUID);
		map.put("CONTACT_EMAIL_ID", emailId);
		map.put("CONTACT_EMAIL_STATUS", status);
		return map;
	}
}
