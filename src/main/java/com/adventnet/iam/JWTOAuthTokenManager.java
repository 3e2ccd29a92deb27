/*
 * Validates OAuth access tokens that carry a "jwt_" prefix by decoding the JWT and building an
 * OAuthToken from its claims. validateJWT decodes the token once and keeps the decoder and its jti
 * in instance fields. Every ticket path calls it first (getTicketObj and loadTicketObj), so later
 * steps such as loadServiceBasedInfo, caching and auditing read that shared state. loadTicketObj
 * checks the audience and the jti, then resolves the app account or service org named by the
 * token. Cache keys are the jti, or the authorized party joined to the zid, with "_jwt" appended;
 * the static clearCache builds the same suffix to evict entries.
 */
package com.adventnet.iam;

import com.adventnet.iam.security.IAMSecurityException;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.JWTUtil.OAuthJWTConstants;
import com.zoho.accounts.OAuthJWTDecoder;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class JWTOAuthTokenManager extends NormalOAuthTokenManager
{
	private static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(JWTOAuthTokenManager.class.getName());
	
	/**
	 * Suffix appended by both getCachableToken and getCachableTicketForClearCache, so keys written
	 * and keys evicted line up.
	 */
	private static final String CACHEBALE_EXTENSION = "_jwt";
	
	public JWTOAuthTokenManager(String ticket)
	{
		super(ticket);
	}
	

	private OAuthJWTDecoder decodedJWT = null;
	
	protected String cachableToken = null;
	
	private String jtiID = null;
	
	/**
	 * Decodes first so the parent lookup can run on a populated decoder, then puts this raw ticket
	 * back on the result. Session claims are copied only when the token has no jti.
	 */
	public OAuthToken getTicketObj() throws IAMException 
	{
		validateJWT();
		
		OAuthToken oauth = super.getTicketObj();
		
		if(oauth != null)
		{	
			oauth.setOAuthToken(super.ticket);
			if(!IAMUtil.isValid(getJTIID()))
			{	
				String sessionId = getDecodedJWT().getClaim(OAuthJWTConstants.REF_SESS_ID.getName(), "");
				String refreshTokenAutoId = decodedJWT.getClaim(OAuthJWTConstants.RT_AUTO_ID.getName(), "");
				if(IAMUtil.isValid(sessionId))
				{
					oauth.setSessionUniqueID(sessionId);
				}
				if(IAMUtil.isValid(refreshTokenAutoId))
				{
					oauth.setSessionAutoID(refreshTokenAutoId);
				}
			}	
			
			return oauth;
		}	
		return null;
	}
	
	public void validateJWT() throws IAMException
	{
		// Decoding happens once per instance; repeated calls return here.
		if(getDecodedJWT() != null)
		{
			return;
		}	
		else
		{
			// The ticket carries a "jwt_" prefix ahead of the encoded token
			String oauthJwt = super.ticket.substring("jwt_".length());
			try
			{
				setDecodedJWT(new OAuthJWTDecoder(oauthJwt));
				if(IAMUtil.isValid(getDecodedJWT().getPayload().getJWTID()))
				{
					jtiID = getDecodedJWT().getPayload().getJWTID();
				}	
				
			}
			catch(IAMException e)
			{
				LOGGER.log(Level.INFO, "jwt token decode failed, IAMException {0}", new Object[] { e });
				// Decoder errors whose code mentions JWT are reported as an invalid token, with
				// the request URI, IP and referer attached. Any other IAMException propagates
				// unchanged.
				if(e.getErrorCode().contains("JWT"))
				{
					throw new IAMSecurityException("INVALID_OAUTHTOKEN", getRequestURI(), getRemoteIp(), getHeader("Referer"));
				}
				else
				{
					throw e;
				}	
			}
		}
	}
	
	public OAuthToken loadTicketObj() throws IAMException 
	{
		validateJWT();
		// Rejects a token whose audience does not match this service.
		if(!getDecodedJWT().validateJWTForService(serviceName))
		{
			LOGGER.log(Level.WARNING, "Invalid audience for jwt token, serviceName {0} ", new Object[] { serviceName });
			throw new IAMSecurityException("INVALID_OAUTHTOKEN");
		}
		
		String sessionId = decodedJWT.getClaim(OAuthJWTConstants.REF_SESS_ID.getName(), "");
		String refreshTokenAutoId = decodedJWT.getClaim(OAuthJWTConstants.RT_AUTO_ID.getName(), "");
		// The expiry claim is in seconds and is scaled to milliseconds, so 1700 becomes 1700000.
		// The client type claim defaults to 1 when it is absent.
		OAuthToken oauthToken = new OAuthToken(decodedJWT.getZidType(), decodedJWT.getZid(), decodedJWT.getPayload().getAuthorizedParty(), null,
				null, super.ticket, (decodedJWT.getPayload().getExpiresAt() * 1000L), decodedJWT.getClaim(OAuthJWTConstants.CLIENT_TYPE.getName(),  1).intValue(), 
				IAMUtil.isValid(sessionId)?sessionId:null, decodedJWT.getOrgType(), -1L, refreshTokenAutoId);
		
		if(IAMUtil.isValid(sessionId))
		{
			oauthToken.setSessionUniqueID(sessionId);
		}
		if(IAMUtil.isValid(refreshTokenAutoId))
		{
			oauthToken.setSessionAutoID(refreshTokenAutoId);
		}
		oauthToken.setOrgType(decodedJWT.getOrgType());
		// Only tokens that carry a jti are checked against the client's OAuth API. A jti the API
		// rejects fails the whole load.
		if(jtiID != null)
		{
			boolean isJTIValid = IAMProxy._getIAMInstance().getOAuthAPI(clientPortalZaid).isJTIIDValid(decodedJWT.getPayload().getAuthorizedParty(), jtiID);
			if(!isJTIValid)
			{
				LOGGER.log(Level.INFO, "The jti id for jwt access token is invalid, clientZid {0}, JTI ID {1}",
						new Object[] { decodedJWT.getPayload().getAuthorizedParty(), jtiID });
				throw new IAMSecurityException("INVALID_OAUTHTOKEN");
			}
		}	
		
		// For app accounts and service orgs, the entity is loaded by org type and the numeric zid.
		// A missing entity gives INVALID_TICKET and a disabled one gives ACCOUNT_NOT_ACTIVE.
		// SERVICEORG falls through to default, which only breaks.
		switch(oauthToken.getZIDType())
		{
			case APPACCOUNT:
				AppAccount appaccount = IAMProxy._getIAMInstance().getAppAccountVOAPI().getAppAccount(oauthToken.getOrgType(), Long.parseLong(oauthToken.getUserZID()));
                if (appaccount == null)
                {
                        throw new IAMSecurityException("INVALID_TICKET");
                }

                if(!appaccount.isEnabled())
                {
                        throw new IAMSecurityException("ACCOUNT_NOT_ACTIVE");
                }
                oauthToken.setAppAccount(appaccount);	
                break;
                
            case SERVICEORG:
            	ServiceOrg sOrg = IAMProxy._getIAMInstance().getServiceOrgAPI().getServiceOrg(oauthToken.getOrgType(), Long.parseLong(oauthToken.getUserZID()));
                if (sOrg == null)
                {
                        throw new IAMSecurityException("INVALID_TICKET");
                }

                if(!sOrg.isEnabled())
                {
                        throw new IAMSecurityException("ACCOUNT_NOT_ACTIVE");
                }
                oauthToken.setServiceOrg(sOrg);	
			default :
				break;
		}	
		// -1 marks an absent claim, so the verification mode is set only when the token carries
		// one.
		int vMode = decodedJWT.getClaim(OAuthJWTConstants.DEVICE_VERIFICATION_MODE.getName(),  -1).intValue();
		if(vMode != -1)
		{
			oauthToken.setvMode(AccountsConstants.DeviceVerificationMode.getMode(vMode));
		}	
		oauthToken.setValidatedTime(System.currentTimeMillis());
		return oauthToken;
		
	}
	
	/**
	 * Reads decodedJWT directly, so validateJWT must already have run. Scopes are taken for
	 * serviceName. When the token carries user-org info for that service, the zid type and org
	 * type entries must be integer strings, or parseInt throws.
	 */
	protected VO loadServiceBasedInfo(VO ticketObj) throws IAMException
	{	
		OAuthTokenForService serviceToken = new OAuthTokenForService();
		
		serviceToken.setScopeProto(decodedJWT.getScopesProto(serviceName));
		
		Map<String, String> user_orgInfo = null;
		if((user_orgInfo = decodedJWT.getUserOrgInfo(serviceName)) != null)
		{	
			serviceToken.setOrgUserZid(OAuthToken.ZIDType.
					getzidType(Integer.parseInt(user_orgInfo.get(OAuthJWTConstants.ORG_USER_ZID_TYPE.getName()))),
					user_orgInfo.get(OAuthJWTConstants.ORG_USER_ZID.getName()), Integer.parseInt(user_orgInfo.get(OAuthJWTConstants.ORG_USER_ORG_TYPE.getName())));
			// An APPLICATION_BASED entry replaces the org-user zid just set and keeps the same org
			// type.
			if(user_orgInfo.containsKey(OAuthJWTConstants.APPLICATION_BASED.getName()))
			{
				serviceToken.setOrgUserZid(OAuthToken.ZIDType.APPLICATION_BASED,
						user_orgInfo.get(OAuthJWTConstants.APPLICATION_BASED.getName()), Integer.parseInt(user_orgInfo.get(OAuthJWTConstants.ORG_USER_ORG_TYPE.getName())));
			}
		}
		return 	serviceToken;	
	}
	
	@Override
	public String getCachableToken() {
		// Computed once and memoized in the field. The local variable declared below shadows that
		// field until the final assignment.
		if(cachableToken == null)
		{
			String cachableToken = super.ticket;
			if(decodedJWT != null)
			{
				// With jti "abc" the key becomes "abc_jwt". With no jti, party "1000" and zid "42"
				// give "1000_42_jwt".
				cachableToken = jtiID != null ? jtiID : new StringBuilder(this.decodedJWT.getPayload().getAuthorizedParty()).append("_").append(this.decodedJWT.getZid()).toString() ;
			}
			else
			{
				try
				{
					String oauthJwt = super.ticket.substring("jwt_".length());
					// Used when no decoder has been stored yet. If decoding fails, the error is
					// logged and the key falls back to the raw ticket plus the suffix.
					OAuthJWTDecoder decodedJWT = new OAuthJWTDecoder(oauthJwt,false);
					cachableToken = IAMUtil.isValid(decodedJWT.getPayload().getJWTID()) ? decodedJWT.getPayload().getJWTID() : new StringBuilder(decodedJWT.getPayload().getAuthorizedParty()).append("_").append(decodedJWT.getZid()).toString();
				}
				catch(Exception e)
				{
					LOGGER.log(Level.SEVERE, "Exception while creating cachableToken ",e);
				}	
			}
			this.cachableToken = new StringBuilder(cachableToken).append(getCacheableExtension()).toString();
		}
		return this.cachableToken;
	}
	
	@Override
	public OAuthAuditSuccess auditRelatedInfo(VO ticketObj) 
	{
		// Returns null for tickets that were not validated.
		if(isTicketValidated())
		{	
			OAuthToken oauth = (OAuthToken) ticketObj;
			OAuthAuditSuccess audit = super.auditRelatedInfo(ticketObj);
			// Fills DeviceId from the device details' MDM token only when the parent left it
			// unset.
			if(audit.get(OAuthAuditSuccess.AuditSuccessKeys.DeviceId) == null)
			{
				if(oauth.getDeviceDetails() != null)
				{
					deviceId = oauth.getDeviceDetails().getMdmToken();
					audit.set(OAuthAuditSuccess.AuditSuccessKeys.DeviceId, deviceId);
				}	
			}	
			audit.setdoAudit(true);
			audit.set(OAuthAuditSuccess.AuditSuccessKeys.type, AccountsConstants.OAuthAgentAuditType.JWT_Normal);
			return audit;
		}
		return null;
	}

	
	@Override
	public boolean isCacheExpired(long startTime) 
	{
		// Only tokens with a jti defer to the parent's expiry check. All others report false here.
		if(this.decodedJWT != null && this.decodedJWT.getPayload().getJWTID() != null)
		{
			return super.isCacheExpired(startTime);
		}	
		return false;
	}

	public String getJTIID()
	{
		return jtiID;
	}

	@Override
	public String getCacheableExtension() {
		return CACHEBALE_EXTENSION;
	}
	
	@Override
    public String getAuditableTicket()
    {
		// Audits by jti when one is present, otherwise by the parent's ticket form.
		if(IAMUtil.isValid(decodedJWT) && IAMUtil.isValid(decodedJWT.getPayload().getJWTID()))
		{
			return decodedJWT.getPayload().getJWTID();
		}	
    	return super.getAuditableTicket();
    }

	public OAuthJWTDecoder getDecodedJWT() {
		return decodedJWT;
	}

	public void setDecodedJWT(OAuthJWTDecoder decodedJWT) {
		this.decodedJWT = decodedJWT;
	}
	public static String getCachableTicketForClearCache(String token)
	{
		return new StringBuilder(token).append(CACHEBALE_EXTENSION).toString();
	}
	/**
	 * The argument must be the same base value getCachableToken used, the jti or party_zid, for
	 * the suffixed key to match. The key is removed from the default cache and, when that map
	 * exists, from EMAIL_ORGOAUTHTOKEN.
	 */
	public static void clearCache(String ticket)
	{
		String cachedToken = getCachableTicketForClearCache(ticket);
		DefaultOAuthTokenManager.clearCache(cachedToken);
		if (EMAIL_ORGOAUTHTOKEN != null) {
			EMAIL_ORGOAUTHTOKEN.remove(cachedToken);
		}
	}	
}
