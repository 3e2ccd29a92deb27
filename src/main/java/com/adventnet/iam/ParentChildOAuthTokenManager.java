/*
 * Validates an OAuth token on behalf of a child account. The request must name the parent in the
 * P-ZID header and the child in C-ZID. getTicketObj reads both headers into fields and then
 * delegates to the superclass. loadTicketObj relies on those fields, so it must run after the
 * headers have been read. It looks up the child as a service org or an app account, depending on
 * configuration, and requires that the child exists, is enabled and names the given parent. It
 * then rewrites the token's identity to the child. getTicketObj afterwards checks that the token's
 * identity equals the child id. Cache keys carry the suffix "_pcm", and the static clearCache
 * removes them for the non-API-key marker classes.
 */
package com.adventnet.iam;

import com.adventnet.iam.IAMException.IAMErrorCode;
import com.adventnet.iam.OAuthToken.ZIDType;
import com.adventnet.iam.filter.IAMFilterConfigurations;
import com.zoho.accounts.AccountsConstants;

import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ParentChildOAuthTokenManager extends CustomOAuthTokenManager {
	
	 private static final Logger LOGGER = Logger.getLogger(ParentChildOAuthTokenManager.class.getName());
	 private static final String CACHEBALE_EXTENSION = "_pcm";
	 
	 public static final String PARENT_OAUTH_TOKEN_HEADER = "X-PARENT-SCOPE";
	 public static final String PARENT_ZID = "P-ZID";
	 public static final String CHILD_ZID = "C-ZID";
	 private String parentZID;
	 private String serviceZID;
	 private String cachableToken;
	 
	 public ParentChildOAuthTokenManager(String ticket) 
	 {
			super(ticket);
	 }
	 
	 public ParentChildOAuthTokenManager(String ticket,String customScopeData) 
	 {
			super(ticket,customScopeData);
	 }
	 
	 protected ParentChildOAuthTokenManager(String ticket,String customScopeData,boolean isApiKey) 
	 {
			super(ticket,customScopeData,isApiKey);
	 }
	 
	 @SuppressWarnings("incomplete-switch")
	 public OAuthToken getTicketObj() throws IAMException
	 {
		// Both headers are read on every call, overwriting the fields that loadTicketObj and the
		// child lookups use.
		parentZID = getHeader(PARENT_ZID);
		serviceZID = getHeader(CHILD_ZID);
		 // If either header is missing, A104 is thrown. If the token loads but its identity does
		 // not match the child, null is returned instead.
		 if(parentZID != null && serviceZID != null )
		 {
			OAuthToken oauth = super.getTicketObj();
			if(oauth == null)
			{
				return null;
			}
			// For a user token, the child id must equal the org-user id. For service-org and
			// app-account tokens, it must equal the user id. Any other ZID type passes without a
			// check.
			switch(oauth.getZIDType())
			{
				case USER :
					if(!oauth.getOrgUserZid().equals(serviceZID))
					{
						return null;
					}
					break;
				case SERVICEORG : 
				case APPACCOUNT:
					if(!oauth.getUserZID().equals(serviceZID))
					{
						return null;
					}
					break;
			}
			return oauth ;
		 }
	    LOGGER.log(Level.INFO,"No proper headers are present ");
		throw new IAMException(IAMErrorCode.A104);
	}

	@SuppressWarnings("incomplete-switch")
	@Override
	public OAuthToken loadTicketObj() throws IAMException
	{
		OAuthToken oauth = super.loadTicketObj();
		// A configured org type other than -1 means children are app accounts; otherwise they are
		// service orgs. The child is fetched and validated before the switch, so a bad C-ZID fails
		// even for user tokens.
		ZIDType serviceZIDType =  IAMFilterConfigurations.getOrgType() != -1 ? ZIDType.APPACCOUNT : ZIDType.SERVICEORG;
		ServiceOrg sOrg = null;
		AppAccount appAcc = null;
		if(serviceZIDType == ZIDType.SERVICEORG) {
			sOrg = getChildServiceORG();
		}
		else if(serviceZIDType == ZIDType.APPACCOUNT) {
			appAcc = getChildAppAccount();
		}
		switch(oauth.getZIDType())
		{
			// A user token keeps its user and gains the child as its org user. For org-level
			// tokens, the child replaces the token's own identity and type, and the fetched child
			// object is attached.
			case USER:
				oauth.setOrgUserZid(serviceZID);
				oauth.setOrgUserZidType(serviceZIDType);
				break;
			case SERVICEORG :
			case APPACCOUNT :
				oauth.setUserZid(serviceZID);
				oauth.setZIDType(serviceZIDType);
				if(serviceZIDType == ZIDType.SERVICEORG) {
					oauth.setServiceOrg(sOrg);
				}
				else if(serviceZIDType == ZIDType.APPACCOUNT) {
					oauth.setAppAccount(appAcc);
				}
				break;
		}
		return oauth;
	}

	private AppAccount getChildAppAccount() throws NumberFormatException, IAMException {
        int orgType = IAMFilterConfigurations.getOrgType();
      	// parseLong throws NumberFormatException for a non-numeric C-ZID or P-ZID, and that
      	// exception reaches the caller. The checks run in order: a missing account gives AA103, a
      	// disabled one AA111, and a parent mismatch PCOA100. For example, a child whose parent is
      	// 100 with P-ZID 200 fails with PCOA100.
      	AppAccount appAcc = IAMProxy._getIAMInstance().getAppAccountVOAPI(clientPortalZaid).getAppAccount(orgType, Long.parseLong(serviceZID));
      	if(appAcc == null)
      	{
          LOGGER.log(Level.INFO, "Invalid App Account passed in header: service AppAccount {0}",new Object[]{serviceZID});
          throw new IAMException(IAMException.IAMErrorCode.AA103);
      	}
      	else if(!appAcc.isEnabled())
      	{
      		LOGGER.log(Level.INFO, "App Account is Inactive");
      		throw new IAMException(IAMErrorCode.AA111);
      	}
      	else if( appAcc.getParentZaaid() != Long.parseLong(parentZID))
      	{
      	     LOGGER.log(Level.INFO, "Parent App Account and Service App Account do not match : service AppAccount {0} parent AppAccount {1}",new Object[]{serviceZID,parentZID});
      		 throw new IAMException(IAMErrorCode.PCOA100);
	  	}
      	
      	return appAcc;
		
	}

	private ServiceOrg getChildServiceORG() throws NumberFormatException, IAMException {
	 	int orgType = IAMFilterConfigurations.getSeviceOrgType();
      	// This follows the same checks as the app-account lookup but uses the service-org type
      	// setting, and a disabled org gives SORG111.
      	ServiceOrg sOrg = IAMProxy._getIAMInstance().getServiceOrgAPI(clientPortalZaid).getServiceOrg(orgType, Long.parseLong(serviceZID));
      	if(sOrg == null)
      	{
          LOGGER.log(Level.INFO, "Invalid Service Org passed in header: service ServiceOrg {0} ",new Object[]{serviceZID});
          throw new IAMException(IAMException.IAMErrorCode.AA103);
      	}
      	else if(!sOrg.isEnabled())
      	{
      		LOGGER.log(Level.INFO, "Service Org is inactive");
      		throw new IAMException(IAMErrorCode.SORG111);
      	}
      	else if( sOrg.getParentZaaid() != Long.parseLong(parentZID))
      	{
      	     LOGGER.log(Level.INFO, "Parent Service Org and Service Service Org do not match : service AppAccount {0} parent AppAccount {1}",new Object[]{serviceZID,parentZID});
      		 throw new IAMException(IAMErrorCode.PCOA100);
	  	}
      	return sOrg;
      	
	}
	@Override
	public OAuthAuditSuccess auditRelatedInfo(VO oauthObj) 
	{
		OAuthToken token = (OAuthToken)oauthObj;
		// The audit is typed child_parent_validate and is produced only after validation;
		// otherwise null is returned.
		if(isTicketValidated())
		{
			OAuthAuditSuccess audit = new OAuthAuditSuccess();;
			audit.setOAuthBasicParams(deviceId, token.getClientZID(), token.getClientType(), token.getAuthToken(), vMode.name(), token.getZIDType(), AccountsConstants.OAuthAgentAuditType.child_parent_validate, token.getUserZaid(),token.getUserZID(),String.valueOf(token.getData().get("REFRESH_TOKEN")));
			audit.setdoAudit(true);
			return audit;
		}
		return null;
	}
	
	@Override
	public String getCachableToken() 
	{
		// The key is built once. For ticket "abc" with no wrapped manager, it is "abc_pcm". The
		// suffix comes through the overridable getCacheableExtension.
		if(this.cachableToken == null)
		{
			if(this.tknManager != null)
			 {
				 this.cachableToken = new StringBuilder(this.tknManager.getCachableToken()).append(getCacheableExtension()).toString();
			 }
			 else
			 {
				 this.cachableToken = new StringBuilder(this.ticket).append(getCacheableExtension()).toString();
			 }
		}
		return this.cachableToken;
	}
	
	
	public String getCacheableExtension()
	 {
		 return CACHEBALE_EXTENSION;
	 }
	 
	public static String getCachableTicketForClearCache(String token)
	{
		String cachedToken = new StringBuilder(token).append(CACHEBALE_EXTENSION).toString();
		return cachedToken;
	}
	
	public static void clearCache(String ticket)
	{
		// When the allowed-scope map is null, nothing is cleared.
		if(ALLOWED_SCOPES_FOR_TOKEN != null)
		{
			for(TokenValidationMarker cl : TokenValidationMarker.values())
			{
	 			if(cl.isPrimitive() && !cl.isAPIKeyBased())
				{
					try
					{
						Class<?> clazz = Class.forName(cl.getClassPath());
						Method method = clazz.getDeclaredMethod("getCachableTicketForClearCache",String.class);
						// Each primitive, non-API-key marker class maps the ticket to its own key
						// by reflection, and "_pcm" is appended. A failure is logged and skipped,
						// so the remaining markers are still cleared.
						String cachedToken = (String)method.invoke(null, ticket);
						String realCachedToken = getCachableTicketForClearCache(cachedToken);
						DefaultOAuthTokenManager.clearCache(realCachedToken);
						ALLOWED_SCOPES_FOR_TOKEN.remove(realCachedToken);
					}
					catch(Exception e)
					{
						LOGGER.log(Level.SEVERE,"Exception while clearing static cache",e);
					}
				}
			}
		}
	}
	 
}
