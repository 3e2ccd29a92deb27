/*
 * Turns a "sch_"-prefixed scheduler JWT into an OAuthToken and attaches the client's internal
 * scopes for the requesting service. validateJWT decodes and checks the token once per instance,
 * storing the decoder that loadTicketObj, loadScopesAndOrgInfoForSchedulerToken and
 * getCachableToken then read, so it must succeed before those use the decoder. When a request is
 * present, it also rejects remote addresses that are not private. Scopes come from a static LRU
 * cache keyed by client ZID and lower-cased service name. The cache is filled from the OAuth API
 * on a miss, and the Redis handler clearInternalClientScopes removes entries by the same key.
 */
package com.adventnet.iam;

import com.adventnet.iam.OAuthToken.ZIDType;
import com.adventnet.iam.security.IAMSecurityException;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.JWTUtil.OAuthJWTConstants;
import com.zoho.accounts.OAuthJWTDecoder;
import com.zoho.accounts.OAuthScopeProto.OAuthScopePro;
import com.zoho.accounts.SchedulerJWTDecoder;
import com.zoho.accounts.messaging.RedisMessageHandle;
import com.zoho.resource.RedisMessageProto.IAMNotification;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SchedulerTokenManager extends JWTOAuthTokenManager
{
	static final Logger LOGGER = Logger.getLogger(SchedulerTokenManager.class.getName());
	
	private static final String CACHEABLE_EXTENSION="_sch";
	
	
    /**
     * The default of 25 applies when the configuration key is absent.
     */
    private static final int MAX_ENTRIES = AccountsConfiguration.getConfigurationTyped("clientscopes.cache.factory.max.entries",25);
    
    /**
     * Integer division: 25 entries give a batch of 2, and fewer than 10 entries give 0.
     */
    private static final int EVICTION_BATCH_SIZE = MAX_ENTRIES / 10;
    
    /**
     * Configured in minutes and converted to milliseconds, so the default 10 becomes 600000.
     */
    private static final int SCOPES_VALIDITY = AccountsConfiguration.getConfigurationTyped("clientscopes.cache.factory.validity", 10) * 60 * 1000;
	
    /**
     * Static, so every instance and thread shares one map, and keys always come from
     * getClientScopesCacheKey.
     */
    private static LRUCacheMap<String,List<OAuthScopePro>> client_scopes= new LRUCacheMap<>(MAX_ENTRIES, EVICTION_BATCH_SIZE, SCOPES_VALIDITY, TimeUnit.MILLISECONDS);

	public SchedulerTokenManager(String token)
	{
		super(token);
	}

	@Override
	public OAuthToken getTicketObj() throws IAMException {
		OAuthToken oauth=null;
		oauth=super.getTicketObj();
		if(oauth != null)
		{
			// serviceName is inherited; existing scopes on the token are replaced only when the
			// lookup returns a non-null list.
			List<OAuthScopePro> allowedScopes =getInternalClientScopes(oauth,serviceName);
			if(allowedScopes != null)
			{
				oauth.setScopeProto(allowedScopes);
			}
		}
		return oauth;
	}

	@Override
	public OAuthToken loadTicketObj() throws IAMException 
	{
		// If validation ends without an exception but with no decoder stored, as when
		// validateJWTForService returns false, this method returns null.
		validateJWT();
		if(getDecodedJWT() != null)
		{
			SchedulerJWTDecoder schedulerJWT = (SchedulerJWTDecoder)getDecodedJWT();
			// The JWT expiry is in seconds and OAuthToken takes milliseconds, so 1000 becomes
			// 1000000.
			OAuthToken oauthToken = new OAuthToken(schedulerJWT.getZidType(), schedulerJWT.getZid(), schedulerJWT.getClientZID(), null, null, ticket, TimeUnit.SECONDS.toMillis(schedulerJWT.getPayload().getExpiresAt()), schedulerJWT.getClientType(), null, schedulerJWT.getOrgType(), -1, null);
			oauthToken.setValidatedTime(System.currentTimeMillis());
			return oauthToken;
		}
		return null;
	}
	
	@Override
	public void validateJWT() throws IAMException 
	{
		// The private-IP check runs on every call, before the early return for an already decoded
		// token.
		if(getRequest() != null)
		{
			if(!IAMUtil.isPrivateIP(getRequest()))
			{
				throw new IAMSecurityException("INTERNAL_IP_ACCESS_ONLY",getRequest().getRequestURI(),getRequest().getRemoteAddr(),getRequest().getHeader("Referer"));
			}
		}
		// Once a decoder is stored, later calls skip parsing entirely.
		if(getDecodedJWT() != null)
		{
			return; 
		}
		
		 {
			if(IAMUtil.isValid(ticket))
			{
				boolean isJWT = ticket.startsWith("sch_");
				try
				{
					if(isJWT)
					{
						// The prefix is stripped before decoding, so the decoder sees only the JWT
						// itself.
						SchedulerJWTDecoder decodedJWT = new SchedulerJWTDecoder(ticket.substring("sch_".length()));
						if(decodedJWT.validateJWTForService(serviceName))
						{
							if(getRequest() != null) {
								// Copies the caller's IP, user ticket and user agent from the JWT
								// onto the request, with "/Scheduler" appended to the agent.
								getRequest().setAttribute("X_USER_IP",decodedJWT.getIpAddress()); 
								
								getRequest().setAttribute("X_USER_UA",decodedJWT.getUserAgent()+"/Scheduler");
								getRequest().setAttribute("X_USER_UT",decodedJWT.getUserTicket()); 
							}
							setDecodedJWT(decodedJWT);
						}
					}
					else
					{
						throw new IAMException(IAMException.IAMErrorCode.SCT001);
					}
				} 
				catch (IAMException e)
				{
					LOGGER.log(Level.INFO, "jwt token {0}, IAMException {1}", new Object[] {OAuthTokenManager.maskOAuthToken(ticket), e});
					// Error codes containing "JWT" become a generic INVALID_OAUTHTOKEN security
					// exception, and all other codes are rethrown unchanged.
					if(e.getErrorCode().contains("JWT"))
					{
						throw new IAMSecurityException("INVALID_OAUTHTOKEN",getRequestURI(),getRemoteIp(),getHeader("Referer"));
					}
					else
					{
						throw e;
					}
				}
			}
		}
	}
	
	@Override
	public VO loadServiceBasedInfo(VO ticketObj) throws IAMException 
	{
		// Uses the same service for the org lookup and the scope lookup; the public three-argument
		// form allows them to differ.
		return loadScopesAndOrgInfoForSchedulerToken(ticketObj, serviceName, serviceName);
	}
	
	public VO loadScopesAndOrgInfoForSchedulerToken(VO ticketObj,String orgServiceName,String scopeServiceName) throws IAMException 
	{
		OAuthToken oauth = (OAuthToken)ticketObj;
		if(oauth != null)
		{
			OAuthTokenForService tokenForService = new OAuthTokenForService();
			tokenForService.setScopeProto(getInternalClientScopes(oauth,scopeServiceName));
			Map<String,String> userOrgInfo=null;
			// getDecodedJWT must already be set by validateJWT, or this dereferences null.
			if((userOrgInfo = getDecodedJWT().getUserOrgInfo(orgServiceName)) != null ) {

				// The ZID type and org type are stored as strings and parsed as integers, so a
				// missing or non-numeric value throws NumberFormatException.
				tokenForService.setOrgUserZid(ZIDType.getzidType(Integer.parseInt(userOrgInfo.get(OAuthJWTConstants.ORG_USER_ZID_TYPE.getName()))), userOrgInfo.get(OAuthJWTConstants.ORG_USER_ZID.getName()), Integer.parseInt(userOrgInfo.get(OAuthJWTConstants.ORG_USER_ORG_TYPE.getName())));
				// An application-based entry overrides the org user just set and keeps the same
				// org type.
				if(userOrgInfo.containsKey(OAuthJWTConstants.APPLICATION_BASED.getName()))
				{
					tokenForService.setOrgUserZid(ZIDType.APPLICATION_BASED, userOrgInfo.get(OAuthJWTConstants.APPLICATION_BASED.getName()), Integer.parseInt(userOrgInfo.get(OAuthJWTConstants.ORG_USER_ORG_TYPE.getName())));
				}
			}
			return tokenForService;
		}
		return null;
	}

	@Override
	public String getCachableToken() 
	{
		// Memoised in cachableToken, so the key is built once per instance.
		if(cachableToken == null) 
		{
			OAuthJWTDecoder jwtDecoder = null;
			if(getDecodedJWT() != null)
			{
				jwtDecoder = getDecodedJWT();
			}
			else
			{
				try
				{
					String oauthJwt = ticket.substring("sch_".length());
					// Without a prior validateJWT, the token is decoded here directly, and any
					// failure is reported as INVALID_OAUTHTOKEN.
					jwtDecoder = new SchedulerJWTDecoder(oauthJwt,false);
				} 
				catch (Exception e) 
				{
					LOGGER.log(Level.SEVERE, "Exception while creating cachableToken ",e);
					throw new IAMSecurityException("INVALID_OAUTHTOKEN",getRequestURI(),getRemoteIp(),getHeader("Referer"));
				}
			}
			// Key layout is authorized party, zid, optional org type and org zid, then "_sch", so
			// "A", "5", "2", "9" gives "A_5_2_9_sch".
			StringBuilder cachableTokenBuilder =new StringBuilder(jwtDecoder.getPayload().getAuthorizedParty()).append("_").append(jwtDecoder.getZid());
			
			Map<String,String> userOrgInfo = null;
			if((userOrgInfo = jwtDecoder.getUserOrgInfo(serviceName)) != null ) 
			{
				String orgType=userOrgInfo.get(OAuthJWTConstants.ORG_USER_ORG_TYPE.getName());
				String zid=userOrgInfo.get(OAuthJWTConstants.ORG_USER_ZID.getName());
				cachableTokenBuilder.append("_").append(orgType).append("_").append(zid);
			}
			
			cachableToken =new StringBuilder(cachableTokenBuilder).append(getCacheableExtension()).toString();
		}
		return cachableToken;
	}
	
	public List<OAuthScopePro> getInternalClientScopes(OAuthToken oauth,String scopeServiceName) throws IAMException 
	{
		if(oauth != null)
		{
			String cacheKey = getClientScopesCacheKey(oauth.getClientZID(),scopeServiceName);
			
			// A hit returns the shared cached list itself; a miss fetches the list, stores it and
			// returns it.
			if(client_scopes.containsKey(cacheKey))
			{
				return client_scopes.get(cacheKey);
			}
			else
			{
				List<OAuthScopePro> scopes = IAMProxy._getIAMInstance().getOAuthAPI(clientPortalZaid).getInternalClientScopesProto(oauth.getClientZID(), scopeServiceName);
				client_scopes.put(cacheKey,scopes);
				return scopes;
			}
		}
		return null;
	}
	
	@Override
	public String getCacheableExtension() 
	{
		return CACHEABLE_EXTENSION;
	}
	
	@RedisMessageHandle
	public static void clearInternalClientScopes(IAMNotification msg)
	{
		// The message body is the cache key itself, in the clientZID_service form.
		String cacheKey = msg.getMessage();
		if(IAMUtil.isValid(cacheKey))
		{
			client_scopes.remove(cacheKey);
		}
	}
	
	public static void clearCache(String ticket){
	    
    }
	
	@Override
	public OAuthToken getClone(OAuthToken oauthToken)
	{
		OAuthToken cloneOAuthToken = super.getClone(oauthToken);
		// The proto list is cleared on the copy only when it has scope names, so the copy does not
		// carry scopes set by getTicketObj.
		if(cloneOAuthToken != null && IAMUtil.isValidCollection(cloneOAuthToken.getScopeNames()))
		{
			cloneOAuthToken.setScopeProto(null);
		} 
		return cloneOAuthToken;
	}
	public static String getClientScopesCacheKey(String clientZID,String serviceName)
	{
		// Client "100" and service "Mail" give "100_mail"; a null serviceName throws
		// NullPointerException.
		return new StringBuilder().append(clientZID).append("_").append(serviceName.toLowerCase()).toString();
	}

	@Override
	public IAMUtil.TokenType getTokenType() 
	{
		return IAMUtil.TokenType.SCHEDULER_TOKEN;
	}
	
	
}
