/*
 * Declares the validation side of the OAuth client. It covers checking OAuth tokens, API keys, ACS
 * tokens and JWT ids, fetching scope and public-key data, and auditing validations. Many older
 * entry points are @Deprecated overloads that take allowed and optional scope lists with an
 * OAuthScopeOperation. The newer ones take a device verification mode and an MDM token instead.
 * OAuthAPI extends this interface, so its implementations supply these methods too.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.IAMAPIAccessHandler;
import com.zoho.accounts.OAuthScopeProto;

import java.util.List;

public interface OAuthAPIAgentCache 
{

	/**
	 * The final boolean chooses whether scope details are filled into the returned VO. The other
	 * V1 validators that take scope lists share this flag.
	 */
	@Deprecated
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	public OAuthToken validateV1(@IAMAPIAccessHandler.secret String ticket,String serviceName, List<String> allowedScopes, List<String> optionalScopes, OAuthTokenManager.OAuthScopeOperation scopeOperation, String clientZAID, String clientIp, String userAgent, boolean needToFillScopeDetailsInVO) 
    throws IAMException;

	@Deprecated
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
    public OAuthToken validateApiTokenV1 (@IAMAPIAccessHandler.secret String ticket, String serviceName, List<String> allowedScopes, List<String> optionalScopes, OAuthTokenManager.OAuthScopeOperation scopeOperation,String clientZid,String clientIp, boolean needToFillScopeDetailsInVO) throws IAMException;
	@IAMProxy.ProxyThreadLocalStore
	public String getClientZid(String clientId) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public OAuthToken validateAcsToken(String acstoken, String servicename, AccountsConstants.PushDeviceType osType,String deviceId,String clientZid) throws IAMException;

	/**
	 * Shares its name and parameter count with the non-deprecated overload below. Java tells the
	 * two apart by argument types, for example List versus String in the fourth place.
	 */
	@Deprecated
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	public OAuthTokenForService validateOAuthTokenForServiceV1(String ticket, @IAMAPIAccessHandler.secret String serviceName, String requestservice, List<String> scopes, List<String> optionalScopes,OAuthTokenManager.OAuthScopeOperation scopeOperation, String remoteIp,String userAgent, boolean needToFillScopeDetailsInVO)throws IAMException;

	@Deprecated
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	 public String validateTokenForOrgInfo(@IAMAPIAccessHandler.secret String ticket, String remoteIp) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	public OAuthOrgVO getTokenOrgInfoForService(@IAMAPIAccessHandler.secret String ticket, String serviceName, boolean not_used, String remoteIp, String userAgent) throws IAMException;

	@Deprecated
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	public OAuthTokenForService validateApiTokenForService(String ticket, @IAMAPIAccessHandler.secret String apiKey, String serviceName, List<String> scopes, List<String> optionalScopes, OAuthTokenManager.OAuthScopeOperation scopeOperation, String clientZid,String proposedClientZid) throws IAMException;

	@Deprecated
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	public String validateRequestForAccess(@IAMAPIAccessHandler.secret String servicename, String url, String method, String clientid) throws IAMException;

	@Deprecated
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	public OAuthToken validateOAuthTokenForCustomServiceV1(@IAMAPIAccessHandler.secret String ticket, String clientZid, List<String> allowedScopesList, List<String> optionalScopesList, OAuthTokenManager.OAuthScopeOperation byIdentifier, String customService, String action, String remoteIp, String userAgent, boolean needToFillScopeDetailsInVO) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	public OAuthTokenForService getChildServiceScopes(@IAMAPIAccessHandler.secret String ticket, String parentServiceName, String childServiceName, String clientId) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public JWPublicKey getPublicKey(String serviceName, String keyId) throws IAMException;

	/**
	 * NormalOAuthTokenManager.loadTicketObj passes the raw token string as this single argument.
	 */
	OAuthToken validateOAuthToken(String service) throws IAMException;

	/**
	 * This is the overload NormalOAuthTokenManager.loadServiceBasedInfo calls. It passes false and
	 * true for the two fill flags, so only proto scope details are requested.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	OAuthTokenForService validateOAuthTokenForServiceV1(@IAMAPIAccessHandler.secret String oauthToken, String clientZid, String serviceName, String remoteIp, String userAgent, AccountsConstants.DeviceVerificationMode deviceVerificationMode, String mdmToken, boolean needToFillScopeDetailsInVO, boolean needToFillScopeProtoDetails) throws IAMException;

	OAuthToken validateAPIKey(String service) throws IAMException;

	/**
	 * Mirrors the OAuth token overload above, with an API key in place of the token.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	OAuthTokenForService validateAPIKeyForServiceV1(@IAMAPIAccessHandler.secret String apiKey, String clientZid, String serviceName, String remoteIp, String userAgent, AccountsConstants.DeviceVerificationMode deviceVerificationMode, String mdmToken, boolean needToFillScopeDetailsInVO, boolean needToFillScopeProtoDetails) throws IAMException;

	boolean isJTIIDValid(String jtiId, String incomingService) throws IAMException;


	/**
	 * Takes the zid type and device type as raw ints rather than enums, and the audit type as an
	 * OAuthAgentAuditType.
	 */
	void auditServerLessValidates(String token, String zidValue, int zidType, String clientzid, String remoteIp, AccountsConstants.OAuthAgentAuditType auditType,String userAgent, String dcName,int deviceType,AccountsConstants.DeviceVerificationMode mvalue, String serviceName) throws IAMException;

	/**
	 * get internal accounts scopes of a client
	 * @param clientZid
	 * @param serviceName
     * @throws IAMException
	 * @return List<OAuthScopeProto.OAuthScopePro>
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public List<OAuthScopeProto.OAuthScopePro> getInternalClientScopesProto(String clientZid, String serviceName) throws IAMException;
}
