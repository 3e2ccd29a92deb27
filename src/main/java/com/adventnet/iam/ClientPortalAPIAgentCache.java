/*
 * Declares the lookups and checks a client portal, identified by a zaaid string, can request:
 * users by zuid or email, admin roles, password, MFA, SAML, JWT and OIDC settings, federated
 * sign-in data, domains, invitations, job results and configuration values. Every method throws
 * IAMException. Most methods carry IAMAPIAccessHandler.LoggableInvokerParam, and some also carry
 * IAMProxy.ProxyThreadLocalStore. Where a parameter is a zuid, email, auth token or an array of
 * them, the method sets secretParams=true and marks that parameter with
 * IAMAPIAccessHandler.secret. Many methods take an int zoid before the zaaid.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.IAMAPIAccessHandler;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface ClientPortalAPIAgentCache 
{
	/**
	 * Carries both annotations, and its zuid parameter is marked secret.
	 */
	@IAMProxy.ProxyThreadLocalStore
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams=true)
	public User getUser(String zaaid, @IAMAPIAccessHandler.secret String zuid) throws IAMException;
	
	/**
	 * Takes an array of zuids and returns a List rather than a map keyed by zuid, so callers match
	 * results to ids themselves.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams=true)
	public List<User> getUsers(String zaaid, @IAMAPIAccessHandler.secret String[] zuids) throws IAMException;
	
	@IAMProxy.ProxyThreadLocalStore
	@IAMAPIAccessHandler.LoggableInvokerParam
	public PasswordPolicy getPortalPasswordPolicy(String zettleZaaid) throws IAMException;

	/**
	 * Returns the role as a bare int.
	 */
	@IAMProxy.ProxyThreadLocalStore
	@IAMAPIAccessHandler.LoggableInvokerParam
	public int getPortalAdminUserRole(String zaaid, String zuid) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	public List<User> getAllPortalAdminUsers(String zaaid) throws IAMException;
	
	/**
	 * Only the auth token is marked secret; the client IP and user agent are passed as plain
	 * values.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams=true)
	public User validateClientAuthToken(String zaaid, @IAMAPIAccessHandler.secret String authToken, String clientIP, String userAgent) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean isClientPortal(String zaaid) throws IAMException;  

	@IAMAPIAccessHandler.LoggableInvokerParam
	JSONObject getFederatedSigninTokenResponse(String zaaid, String zuid, int authScope) throws IAMException;

	/**
	 * Converts the portal's zaaid into a ZAID string.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public String getZAIDfromZAAID(String zaaid) throws IAMException;

	/**
	 * Parameter order is zoid, zuid, zaaid, while getUserByEmail takes zoid, zaaid, email; both
	 * ids are Strings, so swapped arguments still compile.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public User getUserByZuid (int zoid, String zuid, String zaaid) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams=true)
	public User getUserByEmail(int zoid, String zaaid, @IAMAPIAccessHandler.secret String emailId) throws IAMException;
	
	/**
	 * Deprecated and has no LoggableInvokerParam; the next method has the same parameter and
	 * return types.
	 */
	@IAMProxy.ProxyThreadLocalStore
	@Deprecated
	public AccountsProto.Account.AuthDomain.Saml getClientSAMLAuthConfig(String zaaid) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public AccountsProto.Account.AuthDomain.Saml getClientSAMLAuthConfigForZAAID(String zaaid) throws IAMException;

	/**
	 * Looks up a single configuration value by name for the portal.
	 */
	@IAMProxy.ProxyThreadLocalStore
	@IAMAPIAccessHandler.LoggableInvokerParam
	public String getClientPortalConfiguration(String zaaid, String name) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public List<Integer> getEnabledFederatedIDPs(int zoid, String zaaid) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	public String getRebrandAttributeValue(int zoid, String zaaid, String attr) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	public Map<String,String> getAuthDomainPolicies(int zoid, String zaaid) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams=true)
	public List<Invitation> getPendingUserInvitations(String zaaid, @IAMAPIAccessHandler.secret String email) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	public JSONObject getScheduledJobResult(String zaaid, String jobId) throws IAMException;

	/**
	 * Takes zoid before the zaaid and the zuid array, unlike getUsers, which takes only the zaaid
	 * and array.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public List<User> getUsersFromZuid(int zoid,String zaaid,String[] zuid) throws IAMException;
	
	/**
	 * The whole email array is marked secret.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams=true)
	public List<User> getUsersFromEmail(int zoid,String zaaid, @IAMAPIAccessHandler.secret String[] emailIdArray) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public AccountsProto.Account.AuthDomain.JWTConfiguration getJWTConfiguration(String zaaid) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public List<AccountsProto.Account.AuthDomain.JWTConfiguration.JWTParams> getJWTParams(String zaaid) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	public List<OrgDomain> getAllPortalOrgDomains(String zaaid) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	public AccountsProto.Account.AuthDomain.MFAPolicy getPortalMFAPolicy(int zoid, String zaaid) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams=true)
	public User getMailClientUser(int zoid, String zaaid, @IAMAPIAccessHandler.secret String emailId) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean isPortalIntegrationEnabled(int zoid, String zaaid, String integration) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	public OIDCAuthentication getOIDCAuthentication(int zoid, String zaaid, String idpName)throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	public List<OIDCCustomAttribute> getAllOIDCJITAttributes(int zoid, String zaaid, String idpName)throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	public List<OIDCAuthentication> getAllOIDCAuthentications(int zoid, String zaaid)throws IAMException;
	
	/**
	 * The authScope int has the same meaning here as in getFederatedSigninTokenResponse.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public VOMap<String> getPortalFederatedDetails(int zoid, String zaaid, int authScope) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	public List<String> getCustomCountryCodes(int zoid, String zaaid) throws IAMException;
}
