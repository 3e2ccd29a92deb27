/*
 * API-key variant of the parent/child token manager. It passes true as the API-key flag to its
 * superclass, audits validations as child_parent_api_key_validate, and appends its own cache
 * suffix "_pc_atm", which keeps its cached entries apart from the OAuth variant's "_pcm" ones. Its
 * static clearCache works on marker classes that are both primitive and API-key based, while the
 * superclass version works on the non-API-key ones.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;

import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ParentChildApiKeyManager extends ParentChildOAuthTokenManager {
	 private static final Logger LOGGER = Logger.getLogger(ParentChildApiKeyManager.class.getName());
	 private static final String CACHEBALE_EXTENSION = "_pc_atm";
	 public static final String PARENT_API_TOKEN_HEADER = "X-PARENT-API-SCOPE";
	 
     /**
      * Shadows the superclass field of the same name; each class's getCachableToken fills only its
      * own copy.
      */
     private String cachableToken;
	 
	 public ParentChildApiKeyManager(String ticket) 
	 {
			super(ticket);
	 }
	 
	 public ParentChildApiKeyManager(String ticket,String customScopeData) 
	 {
			super(ticket,customScopeData,true);
	 }

	@Override
	public OAuthAuditSuccess auditRelatedInfo(VO ticketObj) 
	{
		OAuthAuditSuccess audit =  new OAuthAuditSuccess();
		OAuthToken token = (OAuthToken) ticketObj;
		if(isTicketValidated())
		{
			// An audit record is built only after the ticket has validated; otherwise the method
			// returns null.
			audit.setOAuthBasicParams(deviceId, token.getClientZID(), token.getClientType(), token.getAuthToken(), vMode.name(), token.getZIDType(), AccountsConstants.OAuthAgentAuditType.child_parent_api_key_validate, token.getUserZaid(),token.getUserZID(),String.valueOf(token.getData().get("REFRESH_TOKEN")));
			audit.setdoAudit(true);
			return audit;
		}
		return null;
	}

	@Override
	public String getCachableToken() 
	{
		// The key is computed once and then reused. It is the wrapped manager's cache key, or the
		// raw ticket when there is no wrapped manager, followed by this class's suffix. For ticket
		// "abc" with no wrapped manager, the key is "abc_pc_atm".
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
		if(ALLOWED_SCOPES_FOR_TOKEN != null)
		{
			for(TokenValidationMarker cl : TokenValidationMarker.values())
			{
	 			if(cl.isPrimitive() && cl.isAPIKeyBased())
				{
					try
					{
						Class<?> clazz = Class.forName(cl.getClassPath());
						Method method = clazz.getDeclaredMethod("getCachableTicketForClearCache",String.class);
						// Each matching marker class turns the ticket into its own key by
						// reflection, and this class's suffix is then appended. The result is
						// removed from both the token cache and the allowed-scope map. If one
						// marker fails, the error is logged and the loop moves on to the next.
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
