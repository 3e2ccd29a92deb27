package com.adventnet.iam;

import com.zoho.accounts.IAMAPIAccessHandler;

import java.util.List;
import java.util.Map;

public interface AuthAPIAgentCache {
	/**
	 * <p> validate AUTH ISC Ticket </p>
	 * @param ZAUSERID
	 * @param IAMISCTOKEN
	 * @param CLIENT_NAME
	 * @return User
	 * @throws IAMException 
	 */
	public Ticket validateISC(String userId,long accountId,String iscToken,String authClient,String tokenSource) throws IAMException;

	/**
	 * <p> validate AUTH ISC Ticket </p>
	 * @param ZAUSERID
	 * @param IAMISCTOKEN
	 * @param CLIENT_NAME
	 * @return User
	 * @throws IAMException 
	 */
	public Ticket validateISC(String userId,long accountId,String iscToken,String authClient,boolean internalCall,String tokenSource) throws IAMException;

	/**
	 * <p> validate AUTH ISC Ticket </p>
	 * @param ZAUSERID
	 * @param IAMISCTOKEN
	 * @param CLIENT_NAME
	 * @param IPADDRESS
	 * @return User
	 * @throws IAMException 
	 */
	public Ticket validateISC(String userId,long accountId,String iscToken,String authClient,boolean internalCall,String tokenSource,String clientIp) throws IAMException;

	/**
	 * <p> validate ISC Ticket </p>
	 * @param ZAUSERID
	 * @param IAMISCTOKEN
	 * @return true if the ISC ticket is valid
	 * @throws IAMException 
	 */
	@IAMProxy.ProxyThreadLocalStore
	public boolean isValidISCTicket(String userId,long accountId,String iscToken,int authType, boolean logFlag) throws IAMException;

	/**
	 * Checks whether the user is allowed for the given service
	 * @param userId user id
	 * @param serviceName service name
	 * @return true if the user is allowed
	 * @throws IAMException
	 */
	@IAMProxy.ProxyThreadLocalStore
	public boolean isUserAllowed(long userId, String serviceName) throws IAMException;

	/**
	 * Checks whether the user is allowed for the given service
	 * @param zaid account id of the user
	 * @param serviceName service name
	 * @return true if the user is allowed
	 * @throws IAMException
	 */
	@IAMProxy.ProxyThreadLocalStore
	public boolean isUserAllowed(String zaid, String serviceName) throws IAMException;

	/**
	 * <p> get tokenPair value from its corresponding channel id </p>
	 * @param TOKENPAIR ID
	 * @return access or refresh token
	 * @throws IAMException 
	 */
	public String getTokenPairDBValue(String tokenPairId) throws IAMException;

	/**
	 * Authenticate v1 for portal details
	 * @param domainId domain id of the portal
	 * @param password login password
	 * @param service service name
	 * @param ipAddress login ip address
	 * @param source service code
	 * @param secure
	 * @param isMFA flag to handle mfa process
	 * @return User object
	 * @throws IAMException on error
	 */
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", validateACL = false)
	public User authenticateV1ForPortal(int domainId, String zaid, String password, String service, String ipAddress, String source,
			String userAgent, boolean secure, boolean isMFA, String passwordParam)
			throws IAMException;
	/**
	 * Authenticate v1 which is no plumbing service called service for validation.
	 * @param emailAddress login id
	 * @param password login password
	 * @param service  service name
	 * @param ipAddress login ip address
	 * @param source service code
	 * @param isMFA flag to handle mfa process
	 * @return User object
	 */
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", validateACL = false)
	public User authenticateV1(String emailAddress,String password,String service, String ipAddress, String source, boolean isMFA) throws IAMException;

	/**
	 * Authenticate v1 which is no plumbing service called service for validation.
	 * @param emailAddress login id
	 * @param password login password
	 * @param service  service name
	 * @param ipAddress login ip address
	 * @param source service code
	 * @param isMFA flag to handle mfa process
	 * @param isSecure flag to use TOptMax overriding if MFA
	 * @return User object
	 */
	@Deprecated
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", validateACL = false)
	public User authenticateV1(String emailAddress,String password,String service, String ipAddress, String source, boolean isMFA, boolean isSecure) throws IAMException;

	/**
	 * Authenticate v1 which is no plumbing service called service for validation.
	 * @param emailAddress login id
	 * @param password login password
	 * @param clientId client id
	 * @param scopeName scope name
	 * @param source service code
	 * @param isMFA flag to handle mfa process
	 * @param isSecure flag to use TOptMax overriding if MFA
	 * @param userAgent login userAgent
	 * @return User object
	 */
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", validateACL = false)
	public User authenticateV1(String emailAddress,String password,String clientId,String scopeName, String source, boolean isMFA, boolean isSecure,String userAgent) throws IAMException;

	/**
	 * Validate the given input token and also update authTokenInfo details given
	 * @param inputToken - token value to check
	 * @param client_id - client which request the validation
	 * @param scopeName - which service's token the client try to validate
	 * @param serviceName
	 * @param source
	 * @param isMFA
	 * @param ipaddress
	 * @param userAgent
	 * @return Ticket object
	 * @throws IAMException 
	 */
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", validateACL = false)
	public Ticket validate(String inputToken,String client_id,String scopeName,String serviceName,String source, boolean isMFA, String ipaddress, String userAgent) throws IAMException;

	/**
	 * This method is used to check the password of a user
	 * @param : zaid is account id of the user.
	 * @param : password to be validated
	 * @return Returns true if valid.
	 * @throws IAMException
	 */
	public boolean verifyCurrentUserPassword(String zaid,String password) throws IAMException;

	/**
	 * Verifies the credentials of a radius authentication request.
	 * @param authClientId radius client id
	 * @param authClient radius client
	 * @param username user name
	 * @param userAgent user agent
	 * @param criteria criteria
	 * @param password password of the user
	 * @param attrs user attributes stored in the radius request packet
	 * @return authentication status
	 * @throws IAMException
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", validateACL = false)
	RadiusUtil.AuthStatus _verifyRadiusCredentials(int authClientId, String authClient, String username, String userAgent, String criteria, @IAMAPIAccessHandler.secret String password, @IAMAPIAccessHandler.secret Map<String, String> attrs) throws IAMException;
	/**
	 * <p> Authenticate and verify the given signinToken and retrieve corresponding ticket.</p>
	 * @param : clientToken internal supply of an aouthtoken during the session of the current user.
	 * @param CLIENT_NAME
	 * @param SCOPE : resulted objects are AuthToken
	 * @return Ticket which contains the information about the associated authenticated User.
	 * @throws IAMException 
	 */
	public Ticket validateClientTokenAndGetTicket(String userId,String accountId,String clientToken, String clientName,String scope,String source) throws IAMException;

	/**
	 * To validate One Time Token and get the passed string
	 * @param oneTimeToken
	 * @param temp Temp string 
	 * @return String value
	 * @throws IAMException
	 */
	public String validateOneTimeToken(String oneTimeToken,String temp) throws IAMException;

	/**
	 * <p>generate the client token by using user object,clientname and scope </p>
	 * @param USER object
	 * @return : token string
	 * @param: client name
	 * @param scope
	 * @param source
	 * @param ipAddress
	 * @throws IAMException
	 */
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", validateACL = false)
	public String generateClientToken(User user,String clientName, String scope, String source, String ipaddress) throws IAMException;

	/**
	 * <p>Get trusteddomains details for clientId and zaid </p>
	 * @param zaid - Zoho Account ID
	 * @param clientId - Client ID
	 * @param scopes - Auth Client scopes
	 * @return : trustedDomain List if exist or null
	 * @throws IAMException
	 */
	List<String> getSessionTrustedDomains(String zaid, String clientId, String scopes)  throws IAMException;
	
	/**
	 * Get the current user's reauth data
	 * @return Reauth Data of the user
	 * @throws IAMException - if user is not in Yokai
	 */
	public String getCurrentUserReauthData() throws IAMException;
	
	/**
	 * Get the last reauth time
	 * @param actionId - action id
	 * @return last reauth time if available
	 * @throws IAMException - if user is not in Yokai or action doesn't require reauth
	 */
	public long getLastReauthTimeUsingActionID(String actionId) throws IAMException;
}
