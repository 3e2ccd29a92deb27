package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;

/**
 * The audit record of an OAuth token validation: the basic details of AuditSuccess plus the
 * token's, each kept in the data map under its AuditSuccessKeys name.
 */
public class OAuthAuditSuccess extends AuditSuccess
{
	public enum AuditSuccessKeys
	{
		DeviceId, clientZID, clientType, token, vMode, zidType, type, userZaid, userZID, refreshToken, doAudit
	}

	public OAuthAuditSuccess()
	{
	}

	public Object get(AuditSuccessKeys key)
	{
		return getData().get(key.name());
	}

	public void set(AuditSuccessKeys key, Object value)
	{
		getData().put(key.name(), value);
	}

	/**
	 * token is the auditable form of the token (as the token manager gives it), and type may be
	 * null, for the token manager to set later.
	 */
	public void setOAuthBasicParams(String deviceId, String clientZID, int clientType, String token, String vMode, OAuthToken.ZIDType zidType,
			AccountsConstants.OAuthAgentAuditType type, String userZaid, String userZID, String refreshToken)
	{
		set(AuditSuccessKeys.DeviceId, deviceId);
		set(AuditSuccessKeys.clientZID, clientZID);
		set(AuditSuccessKeys.clientType, clientType);
		set(AuditSuccessKeys.token, token);
		set(AuditSuccessKeys.vMode, vMode);
		set(AuditSuccessKeys.zidType, zidType);
		set(AuditSuccessKeys.type, type);
		set(AuditSuccessKeys.userZaid, userZaid);
		set(AuditSuccessKeys.userZID, userZID);
		set(AuditSuccessKeys.refreshToken, refreshToken);
	}

	/**
	 * Whether the token manager asks for this validation to be audited.
	 */
	public void setdoAudit(boolean doAudit)
	{
		set(AuditSuccessKeys.doAudit, doAudit);
	}
}
