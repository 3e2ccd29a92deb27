/*
 * Declares the token-issuing operations: refresh tokens, API keys, scheduler, internal, OEmbed and
 * ACS tokens, cross-org requests, JWTs, scope descriptions and refresh-token deletion. Because it
 * extends OAuthAPIAgentCache, one implementation also supplies the validation calls that
 * NormalOAuthTokenManager reaches through IAMProxy's getOAuthAPI. Most methods carry
 * LoggableInvokerParam. Wherever a parameter is marked secret, that annotation sets
 * secretParams=true, and this pairing is kept throughout.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.IAMAPIAccessHandler;

import org.json.JSONObject;

public interface OAuthAPI extends OAuthAPIAgentCache {

	/**
	 * One of the few methods here with no logging annotation, and it declares no checked
	 * exception.
	 */
	void auditValidate(OAuthToken oauthToken, String serviceName, String remoteIp, String userAgent);
	
	/* ===========================================================
	To Generate Refresh Token
	=========================================================== */

    @IAMAPIAccessHandler.LoggableInvokerParam
	public String generateOrgOAuthRefreshToken(String ticket, long zaid, 
		OAuthToken.ZIDType zidType, int orgTypeId, String[] scopes, String serviceName, String clientIp, String userAgent)throws IAMException;
    @IAMAPIAccessHandler.LoggableInvokerParam
	public String generateUserOAuthRefreshTokenbyTicket( String ticket, long zuId, String[] scopes, String serviceName,String clientZid,String clientIp)throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
	public String generateUserSchedulerTokenByTicket( String ticket)throws IAMException;
    @IAMAPIAccessHandler.LoggableInvokerParam
	public String generateOrgSpecificUserSchedulerTokenByTicket( String ticket)throws IAMException;
	/**
	 * Like generateACSToken, this method marks its secret argument and turns on secretParams in
	 * its annotation.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams=true)
	public String generateInternalOAuthAccessToken(String ticket, long zuId, @IAMAPIAccessHandler.secret String clientSecret, String serviceName, String clientIp, String userAgent) throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam
	public String generateUserApiKeybyTicket( String ticket, long zuId, String description, String[] scopes, String serviceName,String clientZid,String clientIp)throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam
	public String generateOrgApiKey(String ticket, long zaid, OAuthToken.ZIDType zidType, int orgTypeId,String[] scopes, String description, String serviceName, String clientZaid, String clientIp) throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams=true)
    public String generateACSToken(@IAMAPIAccessHandler.secret String acsactualtoken, String devicetoken, AccountsConstants.PushDeviceType devicetype, String servicename, String clientip) throws IAMException;
    @IAMAPIAccessHandler.LoggableInvokerParam
    public boolean removeACSToken(String acstoken, String servicename, String servicezaa) throws IAMException;
    @IAMAPIAccessHandler.LoggableInvokerParam
    public String generateOrgSpecificUserOAuthRefreshToken(String ticket, long zuId, OAuthToken.ZIDType zidType, int orgTypeId, long zaid)throws IAMException;
    /**
     * Each ...ByOAuthToken method takes both a clientZid and a proposedClientZid, plus separate
     * client and remote IPs. Each returns a VOMap<String> instead of the bare String the user and
     * org generators above return.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
       public VOMap<String> generateUserOAuthRefreshTokenByOAuthToken(String ticket,long zuid,String[] scopes, String clientZid,String proposedClientZid,String clientIp,String remoteIp)throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
	public VOMap<String> generateUserApiKeyByOAuthToken(String ticket, long zuid, String description, String[] scopes, String clientZid, String proposedClientZid, String clientIp, String remoteIp)throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
	public VOMap<String> generateOrgApiKeyByOAuthToken(String ticket, long zaid, OAuthToken.ZIDType zidType, int orgTypeId,String description, String[] scopes, String clientZid, String proposedClientZid, String clientIp, String remoteIp) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
	public VOMap<String> generateOrgOAuthRefreshTokenByOAuthToken(String ticket, OAuthToken.ZIDType zidType, int orgTypeId, long zaid, String[] scopes, String clientZid, String proposedClientZid, String clientIp, String remoteIp) throws IAMException;

	/**
	 * Overloaded below: the second form adds an orgZid and takes a remoteIp where this one takes a
	 * userAgent.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public VOMap<String> generateCrossOrgOAuthRefreshTokenbyTicket( String ticket, long zuId,OAuthToken.ZIDType zidtype,int orgType,String[] scopes, String serviceName,String clientZid,String clientIp,String userAgent)throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public VOMap<String> generateCrossUserOAuthRefreshTokenbyTicket( String ticket, long zuId,String[] scopes, String serviceName,String clientZid,String clientIp, String remoteIp) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	public String generateOEmbedAccessToken(String ticket, long zaid, String[] scopes, String serviceName, String clientZid) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	String updateCrossOrgRequest(String ticket, String requestId, @IAMAPIAccessHandler.secret String consecutiveToken, String serviceName, int action, OAuthToken.ZIDType zidType, String clientIp, String userAgent) throws IAMException;

    /**
     * Needs no public modifier, because interface methods are implicitly public and abstract.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    VOMap<String> generateCrossOrgOAuthRefreshTokenbyTicket( String ticket, long zuId, long orgZid, OAuthToken.ZIDType zidType, int orgTypeId, String[] scope, String serviceName, String clientZid, String clientIp, String remoteIp)throws IAMException;

    JSONObject getScopeDescriptions(String serviceName) throws IAMException;

	/**
	 * Both ...ByExternalOAuthToken methods take a boxed Long user id, so a caller can pass null
	 * where the other generators require a primitive long.
	 */
	public VOMap<String> generateInactiveRefreshTokenByExternalOAuthToken(String ticket,Long userId,int orgId, OAuthToken.ZIDType zid, String[] scopes) throws IAMException;

	public VOMap<String> generateInactiveApiKeyByExternalOAuthToken(String ticket,Long userId,int orgId, OAuthToken.ZIDType zidType, String description) throws IAMException;

	public String getJWTForCurrentUser(VOMap<Object> content, VOMap<Object> param, String serviceName)throws IAMException;

	public String getJWTForWebhooks(VOMap<Object> content, VOMap<Object> param, String serviceName)throws IAMException;

	public JSONObject getScopeDescription(String[] scopes) throws IAMException;

	/**
	 * Varargs, so callers may pass any number of refresh tokens, including none; each one is
	 * marked secret.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	public VOMap<String> deleteRefreshTokens(String ticket, @IAMAPIAccessHandler.secret String... refreshTokens) throws IAMException;

}
