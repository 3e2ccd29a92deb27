/*
 * Caches and validates OAuth bearer tokens for incoming servlet requests, keeping validated tokens
 * in size-bounded, time-limited static caches. The usual order is to call getTicket (or
 * getApiOAuthToken for "_api" tokens) first; a null result means the caller must call
 * loadOAuthToken (or loadApiOAuthToken), which validates through the IAM proxy or decodes a JWT
 * locally and then caches the result. Failed "INVALID_OAUTHTOKEN" lookups are cached as negative
 * entries, so repeat requests throw straight from the cache. A reverse index from user ZID to
 * cache keys lets clearAuthTokenCache evict every entry for one user, and org tokens can name an
 * acting user through the X-User-Email header.
 */
package com.adventnet.iam;

import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.security.UserAgent;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsUtil;
import com.zoho.accounts.AuthHeaderManager;
import com.zoho.accounts.JWTUtil;
import com.zoho.accounts.OAuthJWTDecoder;
import com.zoho.resource.AuthHeader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class OAuthTokenManager {


	/**
	 * Upper bound on entries in each of the three caches below, with EVICTION_BATCH_SIZE entries
	 * dropped per eviction when the bound is reached.
	 */
	static final int MAX_ENTRIES = 5000;

	static final int EVICTION_BATCH_SIZE = 500;

	/**
	 * 600 * 1000 ms is ten minutes, and it is passed with TimeUnit.MILLISECONDS as the validity of
	 * every cache entry.
	 */
	private static int ticketCacheValidity = 600 * 1000; // custom ticket cache validity time

	/**
	 * Appended to API tokens to build their cache keys, which keeps them apart from plain OAuth
	 * keys in the shared token cache.
	 */
	public static final String API_SUFIX = "_api";

	static final Logger LOGGER = Logger.getLogger(OAuthTokenManager.class.getName());

	/**
	 * Keyed by the raw ticket, the ticket plus "_int" for custom-scope tokens, the ticket plus
	 * API_SUFIX, or a key derived from a JWT; values may be negative entries that carry only an
	 * OAuth exception.
	 */
	static final LRUCacheMap<String, OAuthToken> OAUTHTOKEN = new IAMLRUCacheMap(MAX_ENTRIES, EVICTION_BATCH_SIZE, ticketCacheValidity, TimeUnit.MILLISECONDS); // No I18N
	
	/**
	 * Reverse index from user ZID (or user ZUID) to every key stored for it in OAUTHTOKEN and
	 * EMAIL_ORGOAUTHTOKEN; the lists are synchronized because requests share them.
	 */
	static final LRUCacheMap<String, List<String>> ZUID_OAUTHTOKEN = new LRUCacheMap(MAX_ENTRIES, EVICTION_BATCH_SIZE, ticketCacheValidity, TimeUnit.MILLISECONDS); // No I18N
	
	/**
	 * Keyed by the lowercased header email joined by "_" with the org token's auth token, so a
	 * user resolved for one org token is reused only with that same token.
	 */
	static final LRUCacheMap<String, User> EMAIL_ORGOAUTHTOKEN = new LRUCacheMap(MAX_ENTRIES, EVICTION_BATCH_SIZE, ticketCacheValidity, TimeUnit.MILLISECONDS); // No I18N

	public static final String ORGOAUTHUSERHEADER = "X-User-Email";
	public static final String ORGTYPEHEADER = "X-Org-Type";

	/**
	 * Scope operations
	 */
	public static enum OAuthScopeOperation {

		/**
		 * Only READ, CREATE, UPDATE and DELETE count as operations and carry an HTTP method; of
		 * these only READ is not a write, so isWriteOperationType checks CREATE, UPDATE and
		 * DELETE.
		 */
		READ(1, true, false, "GET"), CREATE(2, true, true, "POST"), UPDATE(3, true, true, "PUT"), DELETE( // No I18N
				4, true, true, "DELETE"), WRITE(5, false, false), // No I18N, Not a operation equivalent to all operations but the api defined WRITE
		ALL(6, false, false), CUSTOM (8, false, false),NONE(0, false, false), METHOD(7, false, false); // No I18N

		private int value;
		private boolean isOperations;
		private boolean isWriteOperation;
		private String method;

		/**
		 * The value is a numeric code, isoPs marks a real operation and equivalentMethod is the
		 * HTTP verb it stands for.
		 */
		private OAuthScopeOperation(int val, boolean isoPs, boolean isWriteOPS, String equivalentMethod) {
			this.value = val;
			this.isOperations = isoPs;
			this.isWriteOperation = isWriteOPS;
			this.method = equivalentMethod;
		}

		/**
		 * Used by the non-operation constants, which get "None" as their method.
		 */
		private OAuthScopeOperation(int val, boolean isoPs, boolean isWriteOPS) {
		        this.value = val;
		        this.isOperations = isoPs;
		        this.isWriteOperation = isWriteOPS;
		        this.method = "None";
		}
		
		private OAuthScopeOperation(int val, boolean isoPs, boolean isWriteOPS, boolean isCustom) {
	                this.value = val;
	                this.isOperations = isoPs;
	                this.isWriteOperation = isWriteOPS;
	                this.method = "None"; 
	        }
		/**
		 * To get operation value
		 * 
		 * @return
		 */
		public int getValue() {
			return this.value;
		}

		/**
		 * Operations and CUSTOM can be configured in the security xml
		 */
		public boolean isXmlConfigurable() {
		        // True for the four real operations and for CUSTOM, and the callers below throw
		        // INVALID_CONFIGURATION for any other constant or unknown name.
		        return this.isOperations || this == OAuthScopeOperation.CUSTOM;
        }

		/**
		 * To get this enum value is a operation
		 * 
		 * @return
		 */
		public boolean getIsOpeartion() {
			return this.isOperations;
		}

		/**
		 * To get this enum value is a write operation
		 * 
		 * @return
		 */
		public boolean getIsWriteOpeartion() {
			return this.isWriteOperation;
		}

		/**
		 * To get method of Enum
		 *
		 */
		public String getMethod() {
			return this.method;
		}

		/**
		 * Get all operations
		 * 
		 * @return
		 */
		public static List<OAuthScopeOperation> getAllValuesAsList() {
			return Arrays.asList(values());
		}

		public String getDescription() {
			return this.name();
		}

		/**
		 * Get this enum for the given operation, returns null if operation is not
		 * exists
		 * 
		 * @param opsValue
		 * @return this enum, null if operation not exists
		 */
		public static OAuthScopeOperation getValue(String opsValue) {
			// Delegates with logging off, so unknown names return null silently.
			return getValue(opsValue, false);
		}

		/**
		 * Get this enum for the given operation
		 * 
		 * @param opsValue
		 * @param exceptionNeeded
		 * @return this enum, null if operation is not exists
		 */
		public static OAuthScopeOperation getValue(String opsValue, boolean exceptionNeeded) {

			try {
				// Matching ignores case because the input is upper-cased first, so "read" and
				// "Read" both give READ; null input gives null without reaching valueOf.
				return opsValue != null ? OAuthScopeOperation.valueOf(opsValue.toUpperCase()) : null;
			} catch (IllegalArgumentException e) {
				// valueOf throws IllegalArgumentException for unknown names such as "fetch"; the
				// warning is logged only when asked for, and null is returned either way.
				if (exceptionNeeded) {
					LOGGER.log(Level.WARNING, "Unknown Account Type " + opsValue, e);
				}
				return null;
			}
		}

		/**
		 * To check all operations type exists in list
		 * 
		 * @param ops
		 * @return boolean
		 */
		public static boolean isAllOperationType(List<OAuthScopeOperation> ops) {
			// Every constant flagged as an operation must be in the list; any other entries in the
			// list are ignored, and an empty list returns false.
			for (OAuthScopeOperation op : OAuthScopeOperation.values()) {
				if (op.getIsOpeartion() && !ops.contains(op)) {
					return false;
				}
			}
			return true;
		}

		/**
		 * To check all write operations type exists in list
		 * 
		 * @param ops
		 * @return boolean
		 */
		public static boolean isWriteOperationType(List<OAuthScopeOperation> ops) {
			// The list must hold CREATE, UPDATE and DELETE; READ and the non-operation constants
			// are not required.
			for (OAuthScopeOperation op : OAuthScopeOperation.values()) {
				if (op.getIsWriteOpeartion() && !ops.contains(op)) {
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * Used to construct unique identifier for an org user.
	 * For eg, when multiple org users send request from the same IP,
	 * differentiation is done based on the MDM token coming in the request headers.
	 * In cases where MDM token is absent, User Agent can be used.
	 * @param ipAddress request IP where the request originates from.
	 * @param mdmToken authorized devices MDM token.
	 * @param userAgent User Agent of the device from which the request originates from.
	 * @return A string that uniquely identifies an org user.
	 */
	public static String constructRequestInfo(String ipAddress, String mdmToken, String userAgent) {
		StringBuilder builder = new StringBuilder(ipAddress);
		builder.append("_");
		if(IAMUtil.isValid(mdmToken)) {
			builder.append(mdmToken).append("_");
		}
		if(IAMUtil.isValid(userAgent)) {
			// Only the OS name is taken from the user agent, so two browsers on the same OS and IP
			// give the same string.
			UserAgent agent = new UserAgent(userAgent);
			if(agent.getOsName() != null) {
				builder.append(agent.getOsName());
			}
		}
		return builder.toString();
	}

	/**
	 * Returns the cached token after the access checks, or null when it has to be validated from the server.
	 */
	public static OAuthToken getTicket(String oAuthTicket, List<String> oAuthUserScopeList, List<String> oAuthOrgScopeList, String serviceName, String ipAddress, HttpServletRequest request, String operation, String zaid, AuthHeader.OAuthBearerType bearerType, String customScopeData) {

	    // The "_int" suffix matches the key loadOAuthToken uses for custom-scope tokens, so the
	    // same ticket checked with and without custom scope data gets separate cache entries.
	    String cachedOauthReference = (customScopeData!=null) ? oAuthTicket + "_int" : oAuthTicket;
		serviceName = serviceName.toLowerCase();
		try {
			switch (bearerType) {
				case jwt: {
					// Bearer values of the JWT type carry a "jwt_" prefix that is stripped before
					// decoding.
					String oauthJwt = oAuthTicket.substring("jwt_".length());
					try {
						OAuthJWTDecoder decodedJWT = new OAuthJWTDecoder(oauthJwt);
						if (decodedJWT.validateJWTForService(serviceName)) {
							// A JWT valid for this service is cached under its JWT ID, or else
							// under authorized party and ZID; if it is not valid for the service
							// the key stays the raw ticket.
							cachedOauthReference = IAMUtil.isValid(decodedJWT.getPayload().getJWTID()) ? decodedJWT.getPayload().getJWTID() : decodedJWT.getPayload().getAuthorizedParty() + "_" + decodedJWT.getZid();
						}
						break;
					} catch (IAMException e) {
						LOGGER.log(Level.INFO, "jwt token {0}, IAMException {1}", new Object[]{maskOAuthToken(oauthJwt), e});
						// JWT decoding errors become INVALID_OAUTHTOKEN with request details, and
						// other IAM errors reach the outer catch.
						if (e.getErrorCode().contains("JWT")) {
							throw new IAMSecurityException("INVALID_OAUTHTOKEN", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
						}
						throw e;
					}
				}
			}
			OAuthToken oauth = OAUTHTOKEN.get(cachedOauthReference);
			LOGGER.log(Level.FINE, "getTicket {0} result {1}", new Object[]{maskOAuthToken(oAuthTicket), oauth});
			// A miss tells the caller to validate the token through loadOAuthToken.
			if (oauth == null) {
				return null;
			}
			// An entry older than the cache validity is dropped, so the token is validated again
			// from the server at least that often.
			if (TicketManager.isCacheExpired(oauth.getValidatedTime())) {
				LOGGER.log(Level.FINE, "Token cache expired validating from server {0}", oauth);
				clearCache(cachedOauthReference);
				return null;
			}
			// A negative entry stored by the load methods is turned into an exception here, so a
			// known bad token is rejected without a server call.
			if (oauth.getOAuthException() != null) {
				throw new IAMSecurityException(oauth.getOAuthException(), request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
			}
			// An expiry time of -1 means the token has no expiry, and only a set expiry in the
			// past evicts it.
			if (oauth.getExpiryTime() != -1 && oauth.getExpiryTime() < System.currentTimeMillis()) {
				LOGGER.log(Level.FINE, "Token  expired need to delete {0}", oauth);
				clearCache(cachedOauthReference);
				return null;
			}
			OAuthScopeOperation ops = OAuthScopeOperation.getValue(operation, true);
			if (ops == null || !ops.isXmlConfigurable()) {
				throw new IAMSecurityException("INVALID_CONFIGURATION");
			}
			// The passed ipAddress is replaced by the proxy's view of the request's remote
			// address, and every IP check below uses this value.
			ipAddress = IAMProxy._getIAMInstance().getRemoteIPAddr(request);

			AccountsConstants.OAuthClientCategory clientType = AccountsConstants.OAuthClientCategory.getOAuthClientCategory(oauth.getClientType());
			// Only client categories that need an IP check enter this block; org-auth and
			// whitelisted clients are skipped in both branches.
			if(clientType.isIPCheckRequired()) {
				String mdmToken = request.getHeader("X-MDM-Token");
				// Both routing-policy flags must be "true" to use the conditional-access flow;
				// otherwise the older allowed-IP flow below runs.
				if ("true".equals(AccountsConfiguration.ENABLE_ROUTING_POLICY_FLOW.getValue()) && "true".equals(AccountsConfiguration.ENABLE_ROUTING_POLICY_OAUTH_FLOW.getValue())) {
					if (!oauth.isOrgAuth() && !oauth.isClientWhitelisted()) {
						ManagedDeviceDetails deviceDetails = IAMUtil.validateAndGetDeviceDetails(mdmToken, oauth.getDeviceDetails());
						String reqeustInfo = constructRequestInfo(ipAddress, deviceDetails != null ? deviceDetails.getMdmToken() : null, IAMUtil.getUserAgent(request));
						// Conditional access is checked only for request info that is not yet
						// recorded as allowed; the info is then recorded, so later requests with
						// the same IP, MDM token and OS pass on the cached token.
						if (!oauth.isAllowedRequest(reqeustInfo)) {
							ConditionalAccessUtil.validateRequest(IAMUtil.TokenType.OAUTHTOKEN, oauth.getUser(), ipAddress, IAMUtil.getUserAgent(request), deviceDetails);
						}
						oauth.addAllowedRequest(reqeustInfo);
						if (deviceDetails != null) {
							// Device users are cleared before the device details are stored on the
							// cached token.
							deviceDetails.setDeviceUsers(null);
							oauth.setDeviceDetails(deviceDetails);
						}
						// Putting the token back under the same key keeps the recorded request
						// info and device details.
						loadTokenToCache(cachedOauthReference, oauth);
					}
				} else {
					// Tokens bound to a managed device need a matching MDM token, and other tokens
					// ask the server which verification mode applies to this IP.
					if(!oauth.isOrgAuth() && !oauth.isAllowedIp(ipAddress) && !oauth.isClientWhitelisted()) {
						if(oauth.getDeviceDetails() != null) {
							if(mdmToken == null || IAMUtil.validateAndGetDeviceDetails(mdmToken, oauth.getDeviceDetails()) == null) {
								throw new IAMException(IAMException.IAMErrorCode.MDM002);
							}
						}
						else {
							String vMode = IAMProxy._getIAMInstance().getOAuthAPI().validateRequestForAccess(oAuthTicket, oauth.getUser().getZuid(), mdmToken, ipAddress);
							// A null mode from the server means the request is refused with
							// IP_NOT_ALLOWED.
							if (vMode == null) {
								throw new IAMSecurityException("IP_NOT_ALLOWED");
							}
							AccountsConstants.DeviceVerificationMode verificationMode = AccountsConstants.DeviceVerificationMode.getMode(vMode);
							if(verificationMode == null) {
								LOGGER.log(Level.INFO, "Un-handled verification mode sent {0}", new Object[]{vMode});
							}
							else {
								// Modes that carry an IAM error code reject the request;
								// IP_ADDRESS and AUTHORIZEDDEVICE record the IP or MDM token on
								// the token so the next request from it passes isAllowedIp.
								if (verificationMode.getIAMErrorCode() != null) {
									LOGGER.log(Level.INFO, "verification Mode {0}, mdmToken {1}, ipaddress {2}", new Object[]{vMode, mdmToken, ipAddress});
									throw new IAMException(verificationMode.getIAMErrorCode());
								}
								switch (AccountsConstants.DeviceVerificationMode.getMode(vMode)) {
									case IP_ADDRESS:
										oauth.setAllowedIps(ipAddress);
										break;
									case AUTHORIZEDDEVICE:
										oauth.setMDMToken(mdmToken);
										break;
									default:
										break;
								}
							}
						}
						loadTokenToCache(cachedOauthReference, oauth);
					}
				}
			}
			// Client access IP ranges apply to every client category, after the user-level checks.
			if(oauth.getClientAccessIp() != null && !isAllowedIpForClient(oauth.getClientAccessIp(), ipAddress)) {
				LOGGER.log(Level.INFO, "not in client access ip ");
				throw new IAMException(IAMException.IAMErrorCode.Z101, "IP_NOT_ALLOWED");
			}
			User user = oauth.getUser();
			// Client portal users are only accepted on the portal given by zaid.
			if(user != null && user.isClientPortalUser()) {
				if(!IAMUtil.isUserInCurrentPortal(user, zaid)){
					throw new IAMSecurityException(IAMException.IAMErrorCode.JR105.getDescription(), request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
				}
			}
			// Scopes are checked last, after every access check, and the token becomes the current
			// token only after scopes and header actions succeed.
			checkForAllowedScopes(oauth, oAuthUserScopeList, oAuthOrgScopeList, ops);
			handelHeaderActions(oauth, request, serviceName, zaid);
			AccountsUtil.setCurrentOAuthToken(oauth);
			return oauth;
		} catch (IAMException ie) {
			LOGGER.log(Level.FINE, "Exception occured in getTicket. Token Details is {0}, serviceName is {1}", new Object[]{maskOAuthToken(oAuthTicket), serviceName});
			LOGGER.log(Level.FINE, "Exception occured in getTicket", ie);
			throw new IAMSecurityException(ie.getErrorDescription(), request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
		}
	}

	/**
	 * Returns true on the first range whose from and to bounds contain the request IP as a long;
	 * an empty list returns false.
	 */
	public static boolean isAllowedIpForClient(List<OAuthClientAccessIp> ipRange, String requestIp) {
		for(OAuthClientAccessIp ip : ipRange) {
			long fromIp = ip.getFromIP();
			long toIp = ip.getToIP();
			long requestLongIp = com.adventnet.iam.security.IPUtil.IP_LONG(requestIp);
			if(IAMUtil.isIPWithinRange(requestLongIp, fromIp, toIp)) {
				return true;
			}
		}
		return false;
	}

	public static OAuthToken loadOAuthToken(String oAuthTicket, List<String> oAuthUserScopeList, List<String> oAuthOrgScopeList, String serviceName, String ipAddress, HttpServletRequest request, String operation, String zaid, AuthHeader.OAuthBearerType bearerType, String customscopeData) {
		// Stays the raw ticket unless the JWT or custom-scope branch replaces it, and the catch
		// block uses the same key for negative entries.
		String cachingkey = oAuthTicket;
		try {
			serviceName = serviceName.toLowerCase();
			// The operation is checked before any decoding or server call, so a bad configuration
			// never reaches validation.
			OAuthScopeOperation ops = OAuthScopeOperation.getValue(operation, true);
			if (ops == null || !ops.isXmlConfigurable()) {
				throw new IAMSecurityException("INVALID_CONFIGURATION");
			}
			ipAddress = IAMProxy._getIAMInstance().getRemoteIPAddr(request);
			OAuthToken oauth = null;
			switch (bearerType) {
				case jwt: {
					String oauthJwt = oAuthTicket.substring("jwt_".length());
					// JWTs are validated locally and their user, app account or service org is
					// looked up, without a validateV1 call.
					oauth = checkAndGetOAuthTokenObj(oauthJwt, serviceName);
					cachingkey = IAMUtil.isValid(oauth.getDecodedJWT().getPayload().getJWTID()) ? oauth.getDecodedJWT().getPayload().getJWTID() : oauth.getClientZID() + "_" + oauth.getUserZID();
					break;
				}
				default:
					// auditValidate is the opposite of the appservice.audit.oauth.enabled
					// property, which defaults to "false", so it is true unless that property is
					// set to true.
					boolean auditValidate = !Boolean.parseBoolean(IAMProxy.getProperty("appservice.audit.oauth.enabled", "false"));
					if(customscopeData != null)
					{
						oauth = IAMProxy._getIAMInstance().getOAuthAPI(zaid).validateOAuthTokenForCustomServiceV1(oAuthTicket, serviceName, oAuthUserScopeList, oAuthOrgScopeList, ops, ipAddress, request.getHeader("User-Agent"), request.getHeader("X-MDM-Token"), customscopeData, auditValidate);
						// Custom-scope tokens are cached with the same "_int" suffix that
						// getTicket uses to look them up.
						cachingkey = oAuthTicket + "_int";
					}
					else {
						oauth = IAMProxy._getIAMInstance().getOAuthAPI(zaid).validateV1(oAuthTicket, serviceName, oAuthUserScopeList, oAuthOrgScopeList, ops, ipAddress, request.getHeader("User-Agent"), request.getHeader("X-MDM-Token"), auditValidate);
					}
			}
			if (oauth != null) {
				// The validated time is what getTicket compares against the cache validity.
				oauth.setValidatedTime(System.currentTimeMillis());
				loadTokenToCache(cachingkey, oauth);
				handelHeaderActions(oauth,request,serviceName, zaid);
				AccountsUtil.setCurrentOAuthToken(oauth);
			}
			return oauth;
		} catch (IAMException ie) {
			LOGGER.log(Level.FINE, "Exception occured in loadOAuthToken. Token Details is {0}, serviceName is {1}", new Object[]{maskOAuthToken(oAuthTicket), serviceName});
			LOGGER.log(Level.FINE, "Exception occured in loadOAuthToken", ie);
			try {
				// Only INVALID_OAUTHTOKEN is cached as a negative entry; other errors are thrown
				// without caching, so the next request is validated again.
				if("INVALID_OAUTHTOKEN".equals(ie.getErrorDescription())) {
					OAuthToken token = new OAuthToken(ie.getErrorDescription());
					token.setValidatedTime(System.currentTimeMillis());
					loadTokenToCache(cachingkey, token);
				}
			}
			catch (Exception e){
				LOGGER.log(Level.INFO, "Exception while loading invalid_oauthtoken to cache {0},{1}", new Object[]{ie.getErrorDescription(), e});
			}
			throw new IAMSecurityException(ie.getErrorDescription(), request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
		}
	}

	private static void handelHeaderActions(OAuthToken oauthToken, HttpServletRequest request, String serviceName, String zaid) throws IAMException {
		// Only service-org and app-account tokens act for a user named in a header; tokens of
		// other ZID types do nothing here.
		switch (oauthToken.getZIDType()) {
			case SERVICEORG:
			case APPACCOUNT:
				String userEmail = request.getHeader(ORGOAUTHUSERHEADER);
				// Without the email header the token acts as the org itself and no current user is
				// set.
				if(!IAMUtil.isValid(userEmail)) {
					return;
				}
				String key = (userEmail+"_"+oauthToken.getAuthToken()).toLowerCase();
				User user = EMAIL_ORGOAUTHTOKEN.get(key);
				// A cache hit sets the current user without checking membership again, until the
				// entry expires or is evicted.
				if(user!=null) {
					IAMUtil.setCurrentUser(user);
				}
				else {
					user = IAMProxy._getIAMInstance().getUserAPI(zaid).getUser(userEmail);
					// The user is cached only after it is valid and belongs to the token's org, so
					// a failed check is retried on each request.
					if (IAMUtil.isValid(user) && doesUserBelongToOrg(user.getZuid(), oauthToken.getZIDType(), serviceName, oauthToken, zaid, request.getHeader(ORGTYPEHEADER))) {
						IAMUtil.setCurrentUser(user);
						loadUserToCache(key, user);
					}
				}
				break;
		}
	}

	/**
	 * Checks that the user is an active member of the app account or service org of the token.
	 */
	private static boolean doesUserBelongToOrg(String zuid, OAuthToken.ZIDType zidType, String serviceName, OAuthToken oauthToken, String zaid, String headerorgType) throws IAMException {
		int orgType = 0;
		// A given X-Org-Type header must equal the token's org type or AA115 is thrown; a
		// non-numeric header also gives AA115.
		if(headerorgType!=null) {
			int parsedOrgType;
			try {
				parsedOrgType = Integer.parseInt(headerorgType);
			} catch (NumberFormatException e) {
				throw new IAMException(IAMException.IAMErrorCode.AA115);
			}
			if(parsedOrgType!=oauthToken.getOrgType()) {
				throw new IAMException(IAMException.IAMErrorCode.AA115);
			}
			orgType = oauthToken.getOrgType();
		}
		switch (zidType) {
			case APPACCOUNT :
				try {
					// With no header the org type comes from the service name, so orgType 0 stands
					// for "not set" here.
					orgType = orgType==0? AccountsConstants.OrgType.getAppAccountOrgType(serviceName).getType():orgType;
					AppAccount appAccount = oauthToken.getAppAccount();
					AccountMember member = IAMProxy._getIAMInstance().getAppAccountVOAPI(zaid).getMember(orgType, appAccount.getZAAID(), IAMUtil.getLong(zuid));
					// App account members must have user status 1.
					if(member==null || member.getUserStatus()!=1) {
						throw new IAMException(IAMException.IAMErrorCode.AA120);
					}
					return true;
				}
				catch (Exception e){
					LOGGER.log(Level.WARNING, "Exception while getting app account member", e);
				}
			case SERVICEORG:
				try {
					ServiceOrg sOrg = oauthToken.getServiceOrg();
					orgType = orgType==0?AccountsConstants.OrgType.getServiceOrgType(serviceName).getType():orgType;
					ServiceOrgMember smember = IAMProxy._getIAMInstance().getServiceOrgAPI(zaid).getMember(orgType, sOrg.getZSOID(), IAMUtil.getLong(zuid));
					// Service org members must be active.
					if(smember==null || !smember.isActive()) {
						throw new IAMException(IAMException.IAMErrorCode.SORG103);
					}
					return true;
				} catch (Exception e) {
					LOGGER.log(Level.WARNING, "Exception while getting sorg member", e);
				}
		}
		
		// Reached when no membership check returned true, and the caller then leaves the current
		// user unset.
		return false;
	}

	public static OAuthToken getApiOAuthToken(String oAuthTicket, List<String> oAuthUserScopeList, List<String> oAuthOrgScopeList, String serviceName, String ipAddress, HttpServletRequest request, String operation) {
		// API tokens use their own "_api" cache key, so they never collide with an OAuth entry for
		// the same ticket string.
		String authTokenSfx = oAuthTicket + API_SUFIX;
		OAuthToken oauth = OAUTHTOKEN.get(authTokenSfx);
		LOGGER.log(Level.FINE, "getTicket {0} result {1}", new Object[]{maskOAuthToken(oAuthTicket), oauth});
		if (oauth != null) {
			if (TicketManager.isCacheExpired(oauth.getValidatedTime())) {
				LOGGER.log(Level.FINE, "Token cache expired validating from server {0}", oauth);
				clearCache(authTokenSfx);
				return null;
			}
			if (oauth.getOAuthException() != null) {
				throw new IAMSecurityException(oauth.getOAuthException());
			}
			if (oauth.getExpiryTime() != -1 && oauth.getExpiryTime() < System.currentTimeMillis()) {
				LOGGER.log(Level.FINE, "Token  expired need to delete {0}", oauth);
				clearCache(authTokenSfx);
				return null;
			}
			OAuthScopeOperation ops = OAuthScopeOperation.getValue(operation, true);
			ipAddress = IAMProxy._getIAMInstance().getRemoteIPAddr(request);

			// Only user tokens are checked against the user's allowed IPs under the ZAPIKEY rules,
			// and a non-null result from isIPAllowed means refusal.
			if(oauth.getZIDType() == OAuthToken.ZIDType.USER) {
				if (IAMUtil.isIPAllowed(IAMUtil.TokenType.ZAPIKEY, oauth.getUser(), ipAddress) != null) {
					throw new IAMSecurityException("IP_NOT_ALLOWED");
				}
				// Puts the token back under the same key after the IP check.
				loadTokenToCache(authTokenSfx, oauth);
			}

			// The operation is checked after the cache and IP checks here, unlike getTicket, but
			// an invalid one still throws INVALID_CONFIGURATION.
			if (ops != null && ops.isXmlConfigurable()) {
				checkForAllowedScopes(oauth, oAuthUserScopeList, oAuthOrgScopeList, ops);
				AccountsUtil.setCurrentOAuthToken(oauth);
				return oauth;
			} else {
				throw new IAMSecurityException("INVALID_CONFIGURATION");
			}
		}
		// Null means the token is not cached and the caller must call loadApiOAuthToken.
		return null;
	}

	public static OAuthToken loadApiOAuthToken(String oAuthTicket, List<String> oAuthUserScopeList, List<String> oAuthOrgScopeList, String serviceName, String ipAddress, HttpServletRequest request, String operation, String zaid) {
		try {
			OAuthScopeOperation ops = OAuthScopeOperation.getValue(operation, true);
		
			if (ops == null || !ops.isXmlConfigurable()) {
				throw new IAMSecurityException("INVALID_CONFIGURATION");
			}
		
			ipAddress = IAMProxy._getIAMInstance().getRemoteIPAddr(request);
		
			boolean auditValidate = ! Boolean.parseBoolean(IAMProxy.getProperty("appservice.audit.oauth.enabled","false"));
			// Server validation for API tokens takes no MDM token, unlike validateV1.
			OAuthToken oauth = IAMProxy._getIAMInstance().getOAuthAPI(zaid).validateApiTokenV1(oAuthTicket, serviceName, oAuthUserScopeList, oAuthOrgScopeList, ops, ipAddress, request.getHeader("User-Agent"), auditValidate);
			if (oauth != null) {
				oauth.setValidatedTime(System.currentTimeMillis());
				String authTokenSfx = oAuthTicket + API_SUFIX;
				loadTokenToCache(authTokenSfx, oauth);
				AccountsUtil.setCurrentOAuthToken(oauth);
			}
			return oauth;
		} catch (IAMException ie) {
			LOGGER.log(Level.FINE, "Exception occured in loadApiOAuthToken. Token Details is {0}, serviceName is {1}", new Object[]{maskOAuthToken(oAuthTicket), serviceName});
			LOGGER.log(Level.FINE, "Exception occured in loadApiOAuthToken", ie);
			try {
				// Like loadOAuthToken, only INVALID_OAUTHTOKEN is cached, under the "_api" key, so
				// getApiOAuthToken throws from the cache until the entry expires.
				if("INVALID_OAUTHTOKEN".equals(ie.getErrorDescription())) {
					OAuthToken token = new OAuthToken(ie.getErrorDescription());
					token.setValidatedTime(System.currentTimeMillis());
					String authTokenSfx = oAuthTicket + API_SUFIX;
					loadTokenToCache(authTokenSfx, token);
				}
			}
			catch (Exception e){ 
				LOGGER.log(Level.INFO, "Exception while loading invalid_oauthtoken to cache {0},{1}", new Object[]{ie.getErrorDescription(), e});
			}
			throw new IAMSecurityException(ie.getErrorDescription(), request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
		}
	}

	public static void checkForAllowedScopes(OAuthToken oauth, List<String> oAuthUserScopeList, List<String> oAuthOrgScopeList, OAuthScopeOperation ops) {
		if (oauth == null) {
			throw new IAMSecurityException("INVALID_OAUTHSCOPE");
		}
		// Org tokens are checked only against the org scope list and user tokens only against the
		// user scope list, and a null list for that kind always fails.
		if (oauth.isOrgAuth() && oAuthOrgScopeList != null) {
			for (String scope : oAuthOrgScopeList) {
				// Passes on the first scope the token holds in lower case that also allows the
				// operation; for example, ["Mail.Read"] with operation READ passes when the
				// token's scope names include "mail.read" and READ is allowed for it.
				if (oauth.getScopeNames().contains(scope.toLowerCase()) && oauth.isOperationAllowed(scope, ops)) {
					return;
				}
			}
		} else if (!oauth.isOrgAuth() && oAuthUserScopeList != null) {
			for (String scope : oAuthUserScopeList) {
				if (oauth.getScopeNames().contains(scope.toLowerCase()) && oauth.isOperationAllowed(scope, ops)) {
					return;
				}
			}
		}
		throw new IAMSecurityException("INVALID_OAUTHSCOPE");
	}

	public static void clearCache(String oAuthTicket) {
		// Locking on the interned key orders this with loadTokenToCache for the same key, so a
		// clear and a load of one ticket do not interleave.
		synchronized(oAuthTicket.intern()) {
			if (oAuthTicket != null) {
				try {
					OAuthToken token = null;
					// The token is read before removal so its ZID is known and the key can be
					// dropped from the reverse index.
					if((token = OAUTHTOKEN.get(oAuthTicket)) != null) {
						unloadZUIDMap(token.getUserZID(), oAuthTicket);
					}
					OAUTHTOKEN.remove(oAuthTicket);
					AuthHeaderManager.clearOrgDataTicketCache(oAuthTicket, IAMUtil.TokenType.OAUTHTOKEN);
					AuthHeaderManager.clearServiceOrgTicketCache(oAuthTicket, IAMUtil.TokenType.OAUTHTOKEN);
					// Also resets the ticket-cache flag for the current user in IAMUtil.
					IAMUtil.setCurrentUserInTicketCache(false);
				} catch (Exception e) {
					LOGGER.log(Level.INFO, "Exception while clearing the token static cache", e);
				}
			}
		}
	}

	public static void clearAuthTokenCache(String zid) {
		// Removes every key indexed under the ZID from both the token cache and the email-user
		// cache, because loadTokenToCache and loadUserToCache both add keys to this index.
		if(ZUID_OAUTHTOKEN.containsKey(zid)) {
			List<String> list = ZUID_OAUTHTOKEN.get(zid);
			synchronized (list) {
				for(String token:list) {
					OAUTHTOKEN.remove(token);
					EMAIL_ORGOAUTHTOKEN.remove(token);
					AuthHeaderManager.clearOrgDataTicketCache(token, IAMUtil.TokenType.OAUTHTOKEN);
					AuthHeaderManager.clearServiceOrgTicketCache(token, IAMUtil.TokenType.OAUTHTOKEN);
				}
			}
		}
	}

	private static void unloadZUIDMap(String zid, String ticketid) {
		if (zid != null && ZUID_OAUTHTOKEN.get(zid) != null) {
			try {
				// Removes one key from the shared list, and failures are logged instead of thrown
				// so clearing still goes on.
				ZUID_OAUTHTOKEN.get(zid).remove(ticketid);
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "Cant unload zid map for zuid" + zid, e);
			}
		}
	}

	private static void loadTokenToCache(String oAuthTicket, OAuthToken oauth) {
		synchronized (oAuthTicket.intern()) {
			try {
				OAUTHTOKEN.put(oAuthTicket, oauth);
				// Negative entries are cached but never indexed by ZID, since they carry no user.
				if (oauth.getOAuthException() == null) {
					// A new synchronized list is used only when the ZID has none yet; otherwise
					// the existing list is reused.
					synchronized (ZUID_OAUTHTOKEN) {
						List<String> zidtokens = Collections.synchronizedList(new ArrayList<String>());
						if(oauth.getUserZID()!=null && ZUID_OAUTHTOKEN.containsKey(oauth.getUserZID())) {
							zidtokens = ZUID_OAUTHTOKEN.get(oauth.getUserZID());
						}
						// Keeps each key only once in the list, so reloading the same token does not
						// grow it.
						if(!zidtokens.contains(oAuthTicket)) {
							zidtokens.add(oAuthTicket);
							ZUID_OAUTHTOKEN.put(oauth.getUserZID(), zidtokens);
						}
					}
				}
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "Exception while adding oauth token to server static cache", e);
			}
		}
	}
	
	private static void loadUserToCache(String userEmailToken, User user) {
		synchronized (userEmailToken.intern()) {
			try {
				EMAIL_ORGOAUTHTOKEN.put(userEmailToken, user);
				List<String> zidtokens = Collections.synchronizedList(new ArrayList<String>());
				// Indexes the email key under the user's ZUID so that clearAuthTokenCache for that
				// user also evicts this mapping.
				if(ZUID_OAUTHTOKEN.containsKey(user.getZuid())) {
					zidtokens = ZUID_OAUTHTOKEN.get(user.getZuid());
				}
				if(!zidtokens.contains(userEmailToken)) {
					zidtokens.add(userEmailToken);
					ZUID_OAUTHTOKEN.put(user.getZuid(), zidtokens);
				}
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "Exception while adding org oauth token email mapping to server static cache", e);
			}
		}
	}
	public static String maskOAuthToken(String oauthToken)
	{
		if(IAMUtil.isValid(oauthToken)){
			// For "a.b.c" the result is "a.*****.c"; for "x.abcdef" the second part's length is 6,
			// so it keeps from index 3 and gives "x.*****def"; tokens without a dot, with more
			// than three parts, or empty give null.
			String[] tokensplit = oauthToken.split("\\.");
			return tokensplit.length==3 ? tokensplit[0]+".*****."+tokensplit[2] : tokensplit.length==2 ? tokensplit[0]+".*****"+tokensplit[1].substring(tokensplit[1].length()/2,tokensplit[1].length()) : null;
		}
		return null;
	}

	public static OAuthToken checkAndGetOAuthTokenObj(String oauthJwt, String serviceName) throws IAMException {
		OAuthToken oauthToken = constructOAuthTokenObjectFromJWT(oauthJwt, serviceName, true);
		if (oauthToken == null) {
			throw new IAMSecurityException("INVALID_OAUTHTOKEN");
		}
		// Arrow cases do not fall through, so each ZID type runs only its own lookup and other
		// types skip straight to the validated time.
		switch (oauthToken.getZIDType()){
			case APPACCOUNT -> {
				// The token's user ZID holds the app account's ID here, and it is parsed as a long
				// together with the token's org type.
				AppAccount appaccount = IAMProxy._getIAMInstance().getAppAccountVOAPI().getAppAccount(oauthToken.getOrgType(), Long.parseLong(oauthToken.getUserZID()));
				if (appaccount == null) {
					throw new IAMSecurityException("INVALID_TICKET");
				}
				if (!appaccount.isEnabled()) {
					throw new IAMSecurityException("ACCOUNT_NOT_ACTIVE");
				}
				oauthToken.setAppAccount(appaccount);
			}
			case USER -> {
				User user = null;
				if ((user = IAMProxy._getIAMInstance().getUserAPI().getUserFromZUID(oauthToken.getUserZID())) == null || user.isClosed()) {
					throw new IAMSecurityException("INVALID_TICKET");
				}
				if (!user.isActive()) {
					throw new IAMSecurityException("ACCOUNT_NOT_ACTIVE");
				}
				// A client portal user must belong to the portal of the current request, or JR105
				// is thrown.
				String currentPortalZAID = IAMUtil.getCurrentPortalZAID(); // if request comes from other portal, need to validate is in our current portal 
				if (user.isClientPortalUser() && !IAMUtil.isUserInCurrentPortal(user, currentPortalZAID)) {
					throw new IAMException(IAMException.IAMErrorCode.JR105);
				}
				oauthToken.setUser(user);
			}
			case SERVICEORG -> {
				ServiceOrg sOrg = IAMProxy._getIAMInstance().getServiceOrgAPI().getServiceOrg(oauthToken.getOrgType(), Long.parseLong(oauthToken.getUserZID()));
				if (sOrg == null) {
					throw new IAMSecurityException("INVALID_TICKET");
				}
				if (!sOrg.isEnabled()) {
					throw new IAMSecurityException("ACCOUNT_NOT_ACTIVE");
				}
				oauthToken.setServiceOrg(sOrg);
			}
		}
		// Sets the validated time that getTicket later checks against the cache validity.
		oauthToken.setValidatedTime(System.currentTimeMillis());
		return oauthToken;
	}

	public static OAuthToken constructOAuthTokenObjectFromJWT(String oauthJwt, String serviceName, boolean setJWTObj) throws IAMException {
		try {
			OAuthJWTDecoder decodedJWT = new OAuthJWTDecoder(oauthJwt);
			// Returns null when the JWT is not valid for this service.
			if (!decodedJWT.validateJWTForService(serviceName)) {
				return null;
			}
			// The expiry claim is multiplied by 1000 to get milliseconds for the expiry check, so
			// a value of 100 becomes 100000.
			OAuthToken oauthToken = new OAuthToken(decodedJWT.getZidType(), decodedJWT.getZid(),
					decodedJWT.getPayload().getAuthorizedParty(), null, null, oauthJwt,
					decodedJWT.getPayload().getExpiresAt() * 1000L,
					decodedJWT.getClaim(JWTUtil.OAuthJWTConstants.CLIENT_TYPE.getName(), 1),
					decodedJWT.getClaim(JWTUtil.OAuthJWTConstants.REF_SESS_ID.getName(), "true"), decodedJWT.getOrgType(), -1,decodedJWT.getClaim(JWTUtil.OAuthJWTConstants.RT_AUTO_ID.getName(), ""));
			OAuthTokenForService serviceToken = new OAuthTokenForService();
			// Only the scopes granted for this service are placed on the token.
			serviceToken.setScope(decodedJWT.getScopes(serviceName));

			Map<String, String> user_orgInfo = null;
			if ((user_orgInfo = decodedJWT.getUserOrgInfo(serviceName)) != null) {
				serviceToken.setOrgUserZid(OAuthToken.ZIDType.getzidType(Integer.parseInt(user_orgInfo.get(JWTUtil.OAuthJWTConstants.ORG_USER_ZID_TYPE.getName()))), user_orgInfo.get(JWTUtil.OAuthJWTConstants.ORG_USER_ZID.getName()), Integer.parseInt(user_orgInfo.get(JWTUtil.OAuthJWTConstants.ORG_USER_ORG_TYPE.getName())));
				// When the org info has the APPLICATION_BASED key, setOrgUserZid is called a
				// second time with that type and value and the same org type.
				if (user_orgInfo.containsKey(JWTUtil.OAuthJWTConstants.APPLICATION_BASED.getName())) {
					serviceToken.setOrgUserZid(OAuthToken.ZIDType.APPLICATION_BASED, user_orgInfo.get(JWTUtil.OAuthJWTConstants.APPLICATION_BASED.getName()), Integer.parseInt(user_orgInfo.get(JWTUtil.OAuthJWTConstants.ORG_USER_ORG_TYPE.getName())));
				}
			}


			oauthToken.setOAuthScopeAndOrgInfo(serviceToken);
			// checkAndGetOAuthTokenObj passes true so loadOAuthToken can read the JWT ID for its
			// cache key.
			if (setJWTObj) {
				oauthToken.setDecodedJWT(decodedJWT);
			}
			return oauthToken;
		} catch (IAMException e) {
			// Error codes that contain "JWT" become INVALID_OAUTHTOKEN; other IAM errors are
			// logged as severe and give null.
			if (e.getErrorCode().contains("JWT")) {
				LOGGER.log(Level.INFO, "Jwt invalid {0} , exception {1}", new Object[]{maskOAuthToken(oauthJwt), e});
				throw new IAMSecurityException("INVALID_OAUTHTOKEN");
			}
			LOGGER.log(Level.SEVERE, "Exception while creating oauthtoken ", e);
			return null;
		}
	}
}
