package com.adventnet.iam;

import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.IAMAPIAccessHandler;

import java.util.List;
import java.util.Map;

/**
 * <h4>API for operations related to authentication Domain</h4>
 * <p>This API is for retrieving the general info regarding domain authorized IP etc</p>
 */
public interface AuthDomainAPIAgentCache {
	/**
	 * (DEPRECATED)Get all ips for specified domains in organization
	 * @param zaid
	 * @param domainNames
	 * @param ipAddress
	 * @return
	 * @throws IAMException
	 */
	@Deprecated
	public List<AccountsProto.Account.AuthDomain.AuthorizedIp> getAuthorizedIPs(String zaid, String[] domainNames, String ipAddress)throws IAMException;
	
	/**
	 * <p>Get all authorized IPs for specified organization and domain</p>
	 * <p>If domain name is " " then it will return all authorized IPs of all domains under organization</p>
	 * @param domainNames authentication domain name
	 * @param ipAddress
	 * @param zaid
	 * @return List of AuthorizedIp
	 * @throws IAMException in case of any error while retrieving authorized IPs
	 */
	@Deprecated
	public List<AccountsProto.Account.AuthDomain.AuthorizedIp> getAuthorizedIPs(String domainNames, String ipAddress,String zaid)throws IAMException;
	/**
	 * <p>Get all authorized IPs of specified user for a particular domain</p>
	 * @param domainNames
	 * @param ipAddress
	 * @param zaid
	 * @return List of {@link AccountsProto.Account.AuthDomain.AuthorizedIp} 
	 * @throws IAMException in case of any error while retrieving authorized IPs
	 */
	@Deprecated
	public List<AccountsProto.Account.AuthDomain.AuthorizedIp> getAllAuthorizedIPsOfUser(String domainNames, String ipAddress,String zaid )throws IAMException;
	/**
	 * <p>Get all authorized IPs of all the users under specified organization</p>
	 * @param ipAddress
	 * @param zaid
	 * @return List of {@link AccountsProto.Account.AuthDomain.AuthorizedIp}
	 * @throws IAMException in case of any error while retrieving authorized IPs
	 */
	@Deprecated
	public List<AccountsProto.Account.AuthDomain.AuthorizedIp> getAllAuthorizedIPsOfOrg(String ipAddress,String zaid)throws IAMException;
	/**
	 * <p>Get users who are asigned to the specified domain of organization.</p>
	 * @param orgId
	 * @param domainName
	 * @param ipAddress
	 * @return List of user
	 * @throws IAMException
	 */
	@Deprecated
	public List<Long> getUsers(long orgId,String domainName,String ipAddress)throws IAMException;
	
	/**
	 * <p>Get all authentication domains of the organization</p>
	 * @param ipAddress
	 * @throws IAMException
	 */
	@IAMProxy.ProxyThreadLocalStore
	@Deprecated
	public List<AccountsProto.Account.AuthDomain> getAllAuthDomains(String ipAddress)throws IAMException;
	
	/**
	 * <p> Get Authentication domains for logged in user</p>
	 * @param ipAddress
	 * @return list of authentication domains.
	 * @throws IAMException
	 */
	@IAMProxy.ProxyThreadLocalStore
	@Deprecated
	public List<AccountsProto.Account.AuthDomain> getUserAuthDomains(String ipAddress)throws IAMException;
	
	
	/**
	 * <p> Get organization level policy i.e all auth domains of that organzation should follow which policy.</p> 
	 * @param orgid
	 * @param policyPath
	 * @return key value pair of the policy type with its parameters.
	 * @throws IAMException
	 */
	@Deprecated
	public Map<String,String> getAuthDomainPolicyValue(long orgid,String policyPath)throws IAMException;
	

	
	/**
	 * <p>Get the auth domains to which the user has been assigned to.If user not yet assigned to any auth domain then it will return all existing auth domains of the user's organization.</p>
	 * @param zaid
	 * @param redirectAuth  - to check whether this function called through normal signin or sso signin.
	 *              If true then the function will get users domain exluding thet of redirect auth
	 *       If false then get all users domain.sso signin function will handle the redirecr auth on later stage of the signin flow.    
	 * @return List of {@link AccountsProto.Account.AuthDomain} 
	 * @throws IAMException in case of any error while retrieving auth domains
	 */
	@Deprecated
	public List<AccountsProto.Account.AuthDomain> getUserAuthDomains(String zaid,boolean redirectAuth)throws IAMException;
	
	/**
	 * <p> Get auth domain names in order </p>
	 * @param orgId
	 * @return List of authentication domain names in order. 
	 * @throws IAMException
	 */
	@IAMProxy.ProxyThreadLocalStore
	@Deprecated
	public List<String> getAuthDomainNamesInOrder(String orgId)throws IAMException;
	
	/**
	 * Get MFA Policy for respective auth domain
	 * @param orgZaid
	 * @param domainName
	 * @return MFAPOlicy
	 * @throws IAMException
	 */
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles="1,2")
	@Deprecated
	public AccountsProto.Account.AuthDomain.MFAPolicy getMFAPolicy(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String orgZaid,String domainName)throws IAMException;
	
	/**
	 * Get white listed type of a service w.r.t domain 
	 * @param zaid
	 * @param clientId Service ID
	 * @param apiDomain domain URL
	 * @return int>0 when attached without attribute, int = 0 when not added(false), int=-1 when attached with attribute
	 * @throws IAMException in case of any error in operation
	 */
	public int getClientWhiteListedType(String zaid, String clientId, String apiDomain) throws IAMException;
	
	/**
	 * Get Jwt Configuration for auth domain
	 * @param parentAdminZaid
	 * @param domainName
	 * @return JWTConfiguration
	 * @throws IAMException
	 */
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles="1,2")
	@Deprecated
    public AccountsProto.Account.AuthDomain.JWTConfiguration  getJWTConfiguration(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String parentAdminZaid,String domainName)throws IAMException;
	
	/**
	 * Get Jwt details for a Configuration
	 * @param parentAdminZaid
	 * @param jwtConfiguration
	 * @return
	 * @throws IAMException
	 */
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles="1,2")
	@Deprecated
    public List<AccountsProto.Account.AuthDomain.JWTConfiguration.JWTParams> getJWTParams(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String parentAdminZaid,String jwtConfiguration)throws IAMException;
	
	/**
	 * Get Password Policy for tocken parent IAM admin.
	 * @param signInToken
	 * @param domainName
	 * @return PasswordPolicy
	 * @throws IAMException
	 */
	@Deprecated
	public AccountsProto.Account.AuthDomain.PasswordPolicy getPasswordPolicy(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String signInToken, String domainName)throws IAMException;
	
	
	public static final String AUTHDOMAIN_EMPTY_VALUE = "##--AuthDomain@NULL--##";
}
