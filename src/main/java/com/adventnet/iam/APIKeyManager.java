/*
 * Validates API-key tickets. loadTicketObj fetches the key's OAuthToken through the OAuth API of
 * the client portal. loadServiceBasedInfo then checks that the user's account in the configured
 * service is enabled and validates the key for that service, using the request's IP, User-Agent,
 * verification mode and device id. Cache keys are the ticket plus "_api", both for instances and
 * for the static clearCache path, so the two must keep the same suffix.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;

public class APIKeyManager extends DefaultOAuthTokenManager
{
	
	public static final String API_SUFIX = "_api";
	public APIKeyManager(String token) {
		super(token);
	}
	

	@Override
	public OAuthToken getTicketObj() throws IAMException 
	{
		final OAuthToken tknObj =  super.getTicketObj();
		return tknObj;
	}
  
	@Override
	public OAuthToken loadTicketObj()throws IAMException 
	{
		return IAMProxy._getIAMInstance().getOAuthAPI(clientPortalZaid).validateAPIKey(ticket);
	}

	@Override
	protected VO loadServiceBasedInfo(VO ticketObj) throws IAMException {
		OAuthToken oauth = (OAuthToken)ticketObj;
		// Only user-type tokens that carry a user get the account check; a disabled account throws
		// Z101 ACCOUNT_NOT_ACTIVE before the service validation call is made.
		if(oauth.getZIDType() == OAuthToken.ZIDType.USER && oauth.getUser() != null) 
		{
			Service service = IAMProxy._getIAMInstance().getServiceAPI().getService(serviceName);
			UserAccount ua = IAMProxy._getIAMInstance().getUserAPI(clientPortalZaid).getAccount(Long.parseLong(oauth.getUserZID()), service.getServiceId());
			if(!ua.isEnabled())
			{
				throw new IAMException(IAMException.IAMErrorCode.Z101, "ACCOUNT_NOT_ACTIVE");
			}
		}
		if(oauth.getDeviceDetails() != null) {
			// Without device details, deviceId keeps its current value, null by default, and that
			// value is what goes to the validation call.
			deviceId = oauth.getDeviceDetails().getMdmToken();
		}
		boolean needScopeVO = false;
		boolean needScopeProto = true;
		OAuthTokenForService tokenForService = IAMProxy._getIAMInstance().getOAuthAPI(clientPortalZaid).validateAPIKeyForServiceV1(ticket, oauth.getClientZID(), serviceName, this.getRemoteIp(), this.getHeader("User-Agent"), this.vMode, deviceId,needScopeVO,needScopeProto);
		return tokenForService;
	}
	
	@Override
	public String getCachableToken() 
	{
		// Built once and then reused; for example, ticket "abc" gives "abc_api".
		if(this.cachableToken == null){
			StringBuilder cachableToken = new StringBuilder(ticket).append(getCacheableExtension());
			this.cachableToken = cachableToken.toString();
		}
		return this.cachableToken;
	}

	@Override
	public OAuthAuditSuccess auditRelatedInfo(VO ticketObj) 
	{
		// Audit data is produced only after validation; before that this returns null, so callers
		// must handle null.
		if(isTicketValidated()){
			OAuthAuditSuccess audit = super.auditRelatedInfo(ticketObj);
			audit.setdoAudit(true);
			audit.set(OAuthAuditSuccess.AuditSuccessKeys.type, AccountsConstants.OAuthAgentAuditType.api_key_validate);
			return audit;
		}
		return null;
	}

	@Override
	public IAMUtil.TokenType getTokenType() {
		return IAMUtil.TokenType.ZAPIKEY;
	}

	@Override
	public String getCacheableExtension() {
		return API_SUFIX;
	}
	
	/**
	 * Produces the same key as getCachableToken, so clearCache with the raw key targets the entry
	 * that instances store under ticket plus suffix.
	 */
	public static String getCachableTicketForClearCache(String token)
	{
		return new StringBuilder(token).append(API_SUFIX).toString();
	}
	
	public static void clearCache(String ticket)
	{
		String cachedToken =  getCachableTicketForClearCache(ticket);
		DefaultOAuthTokenManager.clearCache(cachedToken);
	}
	
	private String cachableToken = null;
    
}
