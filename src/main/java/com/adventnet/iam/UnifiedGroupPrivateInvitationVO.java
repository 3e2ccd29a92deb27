/*
 * Holds one private invitation to a unified group, filled from a map keyed by column names.
 * initialize first lets the superclass read the map, then takes the group and account ids, the
 * inviter, the invitee's mail id and user id, the status and role as enum values, and three
 * timestamps.
 */
package com.adventnet.iam;

import com.zoho.accounts.Accounts;
import com.zoho.accounts.AccountsConstants;

import java.util.Map;

public class UnifiedGroupPrivateInvitationVO extends VO 
{
    private String  zgid = null;
	private String  zaid = null;
	private String  addedBy = null;
    private String  inviteMailId = null;
	private String  inviteZuid = null;
	/**
	 * Status and role start null and are set only in initialize, by converting integer columns
	 * through the AccountsConstants lookups.
	 */
	private AccountsConstants.UnifiedGroupInvitationStatus inviteStatus = null;
	private AccountsConstants.UnifiedGroupMemberRole role = null;
    private long    createdTime = -1;
	private long    modifiedTime = -1;	
	private long    expiryTime = -1;
	
    public UnifiedGroupPrivateInvitationVO()
	{}
	
	public UnifiedGroupPrivateInvitationVO(Map<String, Object> fieldsMap)
	{
		super(fieldsMap);
		initialize(fieldsMap);
	}
	
	@Override
	public void initialize(Map<String, Object> fieldsMap)
  	{
		super.initialize(fieldsMap);
		
		// The group id, the account id and, below, the expiry time come from columns of other
		// resources rather than the invitation resource, so the map must carry those columns as
		// well for these fields to be set.
		zgid = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUP.ZGID.column());
		zaid = (String) fieldsMap.get(Accounts.RESOURCE.ACCOUNT.ZAID.column());
		addedBy = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPPRIVATEINVITATION.ADDED_BY.column());
		inviteMailId = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPPRIVATEINVITATION.INVITE_EMAIL_ID.column());
		inviteZuid = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPPRIVATEINVITATION.INVITE_ZUID.column());
		// An absent status or role column reaches the enum lookup as 0, so what the field then
		// holds depends on how that lookup handles 0.
		inviteStatus = AccountsConstants.UnifiedGroupInvitationStatus.getGroupInvitationStatusEnum(getInteger(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUPPRIVATEINVITATION.INVITE_STATUS.column(), 0));
		role = AccountsConstants.UnifiedGroupMemberRole.getGroupMemberRoleEnum(getInteger(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUPPRIVATEINVITATION.ROLE.column(), 0));
		expiryTime = getLongValue(fieldsMap, Accounts.RESOURCE.DIGEST.EXPIRY_TIME.column(), expiryTime);
		createdTime = getLongValue(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUPPRIVATEINVITATION.CREATED_TIME.column(), createdTime);
		modifiedTime = getLongValue(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUPPRIVATEINVITATION.MODIFIED_TIME.column(), modifiedTime);
	}

	public String getZgid() 
	{
		return zgid;
	}

	public String getZaid() 
	{
		return zaid;
	}

	public String getAddedBy() 
	{
		return addedBy;
	}

	public String getInviteMailId() 
	{
		return inviteMailId;
	}

	public String getInviteZuid() 
	{
		return inviteZuid;
	}

	public AccountsConstants.UnifiedGroupInvitationStatus getInviteStatus() 
	{
		return inviteStatus;
	}

	public AccountsConstants.UnifiedGroupMemberRole getRole() 
	{
		return role;
	}

	public long getCreatedTime() 
	{
		return createdTime;
	}

	public long getModifiedTime() 
	{
		return modifiedTime;
	}

	public long getExpiryTime() 
	{
		return expiryTime;
	}
}
