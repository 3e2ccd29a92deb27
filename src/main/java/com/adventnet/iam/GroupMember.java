/*
 * Holds a group member that is read from and written back to a map. The assigned role and the
 * actual role are kept apart. isOwner and isModerator test the assigned role, while isActualOwner
 * and isActualModerator test the actual role.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * A member of a group: the user, the user's organization, the member's role and status.
 */
public class GroupMember extends VO
{
	private long ZUID = -1;
	private long ZOID = -1;
	private int role = AccountsConstants.GroupMemberRole.NONE.getValue();
	private int actualRole = AccountsConstants.GroupMemberRole.NONE.getValue();
	private int status = AccountsConstants.GroupMemberStatus.UNVERIFIED.getValue();

	public GroupMember()
	{
	}

	@Override
	public void initialize(Map<String, Object> map)
	{
		super.initialize(map);
		this.ZUID = getLongValue(map, "ZUID", -1);
		this.ZOID = getLongValue(map, "ZOID", -1);
		// Must run before the ACTUAL_ROLE line, whose default is this result.
		this.role = getInteger(map, "MEMBER_ROLE", AccountsConstants.GroupMemberRole.NONE.getValue());
		// Without an ACTUAL_ROLE the assigned role is the effective one.
		this.actualRole = getInteger(map, "ACTUAL_ROLE", this.role);
		this.status = getInteger(map, "MEMBER_STATUS", AccountsConstants.GroupMemberStatus.UNVERIFIED.getValue());
	}

	public long getZUID()
	{
		return ZUID;
	}

	public long getZOID()
	{
		return ZOID;
	}

	/**
	 * Only ACTIVE counts; the UNVERIFIED default and any other status give false.
	 */
	public boolean isConfirmed()
	{
		return status == AccountsConstants.GroupMemberStatus.ACTIVE.getValue();
	}

	public boolean isOwner()
	{
		return role == AccountsConstants.GroupMemberRole.OWNER.getValue();
	}

	public boolean isModerator()
	{
		return role == AccountsConstants.GroupMemberRole.MODERATOR.getValue();
	}

	public boolean isActualOwner()
	{
		return actualRole == AccountsConstants.GroupMemberRole.OWNER.getValue();
	}

	public boolean isActualModerator()
	{
		return actualRole == AccountsConstants.GroupMemberRole.MODERATOR.getValue();
	}

	@Override
	public Map<String, Object> getData()
	{
		// ACTUAL_ROLE is always written, so a map without it comes back with the assigned role
		// stored there too.
		Map<String, Object> map = new HashMap<>(super.getData());
		map.put("ZUID", ZUID);
		map.put("ZOID", ZOID);
		map.put("MEMBER_ROLE", role);
		map.put("ACTUAL_ROLE", actualRole);
		map.put("MEMBER_STATUS", status);
		return map;
	}
}
