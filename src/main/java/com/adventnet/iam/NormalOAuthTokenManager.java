/*
 * Validates an OAuth token string through the IAM proxy and fetches its service-specific details.
 * For app-account or service-org tokens it can also switch the current user to the one named in
 * the X-User-Email or X-User-Zuid header. A static LRU map, keyed by the cachable token, remembers
 * which header identities already passed the membership check, so repeat requests skip the remote
 * lookup. auditRelatedInfo reads a flag that only loadServiceBasedInfo sets, so the flag stays
 * false unless loadServiceBasedInfo ran first on the same instance.
 */
package com.adventnet.iam;

import com.adventnet.iam.cache.UserJVMCacheFactory;
import com.zoho.accounts.AccountsConstants;
import com.zoho.resource.AuthHeader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public class NormalOAuthTokenManager extends DefaultOAuthTokenManager {

    private static final Logger LOGGER = Logger.getLogger(NormalOAuthTokenManager.class.getName());
    private static final String ZUID_MARKER = "_zuid";
    
    private static final String ORGOAUTHUSEREMAILHEADER = "X-User-Email";
    private static final String ORGOAUTHUSERZUIDHEADER = "X-User-Zuid";
    public static final String ORGTYPEHEADER = "X-Org-Type";
    /**
     * Created lazily by the synchronized getter. It maps a cachable token to an inner map from
     * header identity to zuid. clearCache reads this field directly, skipping the getter, and does
     * nothing while it is null.
     */
    static LRUCacheMap<String, Map<String, String>> EMAIL_ORGOAUTHTOKEN = null;
    private boolean isAuditNeeded = false;
    private AuthHeader.Scheme scheme;

    private synchronized static LRUCacheMap<String, Map<String, String>> getUserForOrgOAuthTokenCacheMap() {
        if(EMAIL_ORGOAUTHTOKEN==null)
        {
            EMAIL_ORGOAUTHTOKEN = new LRUCacheMap<String, Map<String, String>>(1000, 100, 10*60*1000, TimeUnit.MILLISECONDS);
        }
        return EMAIL_ORGOAUTHTOKEN;
    }

    public NormalOAuthTokenManager(String ticket) {
        this(ticket, AuthHeader.Scheme.oauthtoken);
    }

    public NormalOAuthTokenManager(String ticket, AuthHeader.Scheme scheme) {
        super(ticket);
        this.scheme = scheme;
    }

    @Override
    public OAuthToken getTicketObj() throws IAMException {
        return super.getTicketObj();
    }

	@Override
    public OAuthToken loadTicketObj() throws IAMException{
        return IAMProxy._getIAMInstance()
            .getOAuthAPI(clientPortalZaid).validateOAuthToken(ticket);
    }

    @Override
    protected VO loadServiceBasedInfo(VO ticketObj) throws IAMException {
        OAuthToken oauth = (OAuthToken)ticketObj;
        // deviceId keeps its earlier value unless the token carries device details; in that case
        // the MDM token is sent along for validation.
        if(oauth.getDeviceDetails() != null)
        {
            deviceId = oauth.getDeviceDetails().getMdmToken();
        }        
        // These feed the last two parameters of validateOAuthTokenForServiceV1, so scope details
        // come back in proto form but are not filled into the VO.
        boolean needScopeVO = false, needScopeProto = true;
        OAuthTokenForService tokenForService = IAMProxy._getIAMInstance()
            .getOAuthAPI(clientPortalZaid)
            .validateOAuthTokenForServiceV1(ticket, oauth.getClientZID(), 
                serviceName, getRemoteIp(), getHeader("User-Agent"), vMode, deviceId, needScopeVO, needScopeProto);
        this.isAuditNeeded = tokenForService.getDataSource() == XMLData.DataSource.SERVER;
        return tokenForService;
    }

    @Override
    public void handleCustomHeaderAction(VO ticketObj) throws IAMException {
        OAuthToken oauthToken = (OAuthToken) ticketObj;
        // Only APPACCOUNT and SERVICEORG tokens act on the user headers; every other type leaves
        // the current user unchanged.
        switch (oauthToken.getZIDType()) {
			case APPACCOUNT:
			case SERVICEORG:
				String userEmail = getHeader(ORGOAUTHUSEREMAILHEADER);
				String userZuid = getHeader(ORGOAUTHUSERZUIDHEADER);
				if (!IAMUtil.isValid(userEmail) && !IAMUtil.isValid(userZuid)) {
					return;
				}
					
				// The email header wins when both headers are sent. Emails are lower-cased and a
				// zuid gets the _zuid suffix, so zuid 12345 becomes 12345_zuid and cannot collide
				// with an email key.
				String cachedID = IAMUtil.isValid(userEmail)?userEmail.toLowerCase():(IAMUtil.isValid(userZuid) ? new StringBuilder(userZuid).append(ZUID_MARKER).toString() : null);
				
				Map<String, String> cachedIdVsZuid = getUserForOrgOAuthTokenCacheMap().get(getCachableToken());
				// A cache hit sets the user straight from the JVM user cache by zuid, without
				// repeating the membership check.
				if (cachedIdVsZuid != null && cachedIdVsZuid.containsKey(cachedID)) {
					IAMUtil.setCurrentUser(UserJVMCacheFactory.getInstance()
							.get(cachedIdVsZuid.get(cachedID)));
					return;
				}

				User user;
				if (IAMUtil.isValid(userEmail)) {
					user = IAMProxy._getIAMInstance().getUserAPI(clientPortalZaid).getUser(userEmail);
				} else {
					user = UserJVMCacheFactory.getInstance().get(userZuid);
				}

				// If the user is invalid or not a member, nothing is set and nothing is cached.
				// Only an org type header that fails validation raises an error here.
				if (IAMUtil.isValid(user) && doesUserBelongToOrg(user.getZuid(), oauthToken.getZIDType(),serviceName, oauthToken, clientPortalZaid, getHeader(ORGTYPEHEADER))) {
					IAMUtil.setCurrentUser(user);
					loadUserToCache(cachedID, getCachableToken(), user.getZuid());
				}
				break;

			default:
				break;
		}
    }
    
    // An app account member check that fails falls through to the service org check.
    private boolean doesUserBelongToOrg(String zuid, OAuthToken.ZIDType zidType, String serviceName,OAuthToken oauthToken, String zaid, String headerorgType) throws IAMException {
    	int orgType = 0;
    	
    	// An X-Org-Type header must parse as an integer equal to the token's org type, or AA115 is
    	// thrown before any lookup. Example: header 5 with token type 5 uses 5, while header 5
    	// with token type 3 fails. Without the header, orgType stays 0 and is derived from
    	// serviceName.
    	if (headerorgType != null) {
    		int headerOrgTypeValue;
    		try {
    			headerOrgTypeValue = Integer.parseInt(headerorgType);
    		} catch (NumberFormatException e) {
    			throw new IAMException(IAMException.IAMErrorCode.AA115);
    		}
    		if (headerOrgTypeValue == oauthToken.getOrgType()) {
    			orgType = oauthToken.getOrgType();
    		} else {
    			throw new IAMException(IAMException.IAMErrorCode.AA115);
    		}
		} 
    	
		switch (zidType) {
			case APPACCOUNT:
				try {
					orgType = (orgType == 0) ? AccountsConstants.OrgType.getAppAccountOrgType(serviceName).getType() : orgType;
					AppAccount appAccount = oauthToken.getAppAccount();
					AccountMember member = IAMProxy._getIAMInstance().getAppAccountVOAPI(zaid)
							.getMember(orgType, appAccount.getZAAID(), IAMUtil.getLong(zuid));
					// A member counts only when userStatus equals 1. The AA120 thrown here is
					// caught just below and logged, so it becomes a fall-through rather than an
					// error.
					if (member == null || member.getUserStatus() != 1) {
						throw new IAMException(IAMException.IAMErrorCode.AA120);
					}
					return true;
				} catch (Exception e) {
					LOGGER.log(Level.WARNING, "Exception while getting app account member", e);
				}
			case SERVICEORG:
				try {
					ServiceOrg sOrg = oauthToken.getServiceOrg();
					orgType =  (orgType == 0) ?  AccountsConstants.OrgType.getServiceOrgType(serviceName).getType() : orgType;
					ServiceOrgMember smember = IAMProxy._getIAMInstance().getServiceOrgAPI(zaid)
									.getMember(orgType, sOrg.getZSOID(), IAMUtil.getLong(zuid));
					// An absent or inactive member raises SORG103, which is caught and logged. The
					// method then ends in the default branch and returns false.
					if (smember == null || !smember.isActive()) {
						throw new IAMException(IAMException.IAMErrorCode.SORG103);
					}
					return true;
				} catch (Exception e) {
					LOGGER.log(Level.WARNING, "Exception while getting sorg member", e);
				}
			default:
				return false;
		}
	}
    
    private void loadUserToCache(String cachedId, String cachableToken, String zuid) {
        // Serializes writes for one identity string. A new ConcurrentHashMap is made when the
        // token has no entry yet, and the inner map is put back so that new entry is stored.
        // Failures are only logged, because the current user is already set by this point.
        synchronized (cachedId.intern()) {
        	try {
        		Map<String, String> cachedIdVsZuid = getUserForOrgOAuthTokenCacheMap().get(cachableToken);
            	if (cachedIdVsZuid == null) {
            		cachedIdVsZuid = new ConcurrentHashMap<>();
            	}
            	cachedIdVsZuid.put(cachedId, zuid);
            	getUserForOrgOAuthTokenCacheMap().put(cachableToken, cachedIdVsZuid);
			} catch (Exception e) {
				 LOGGER.log(Level.WARNING, "Exception while adding org oauth token email mapping to server static cache", e);
			}
        }
    }

    public static String getCachableTicketForClearCache(String token) {
        return token;
    }

    public static void clearCache(String ticket) {
        DefaultOAuthTokenManager.clearCache(ticket);
        // Also drops the token's header-identity mappings from the static map, using the token
        // string itself as the key.
        if (EMAIL_ORGOAUTHTOKEN != null) {
        	EMAIL_ORGOAUTHTOKEN.remove(ticket);
        }
    }

    @Override
    public OAuthAuditSuccess auditRelatedInfo(VO oauthObj) {
        OAuthAuditSuccess audit = super.auditRelatedInfo(oauthObj);
        // Carries over the flag set in loadServiceBasedInfo, so auditing is on only when the
        // service data came from the server.
        audit.setdoAudit(this.isAuditNeeded);
        audit.set(OAuthAuditSuccess.AuditSuccessKeys.type, AccountsConstants.OAuthAgentAuditType.normal_validate);
        return  audit;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IAMUtil.TokenType getTokenType() {
        return IAMUtil.TokenType.getTokenTypeFromScheme(scheme);
    }
}
