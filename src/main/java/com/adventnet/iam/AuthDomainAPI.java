package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.IAMAPIAccessHandler;
import com.zoho.resource.ResourceException;

import java.util.List;

/**
 * <h4>API for operations related to authentication Domain.This should be used only after sucessful reauthentication for reqired domains</h4>
 * <p>This API is for adding/deleting the general info regarding domain</p>
 */
public interface AuthDomainAPI extends AuthDomainAPIAgentCache {
	/**
	 * <p>Add new auth domain to the particular organization.</p>
	 * @param orgId organization id
	 * @param zaid
	 * @param name name of the auth domain
	 * @param authorizedIp authorized IPs of the auth domain
	 * @param userIds users of the auth domain
	 * @throws IAMException
	 * Deprecated - use addWhiteListClient to add domain for a particular client 
	 */
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    @Deprecated
	public String addAuthDomain(@IAMAPIAccessHandler.zaidParentAdminUsingzaid long orgId,String zaid,String name,AccountsProto.Account.AuthDomain.AuthorizedIp[] authorizedIp,Long[] userIds)throws IAMException;
	/**
	 * <p>Delete specified auth domain from organization</p>
	 * @param orgId organization id
	 * @param zaid
	 * @param name name of the auth domain to be deleted
	 * @return True if auth domain deleted successfully.
	 * @throws IAMException
	 */
	@Deprecated
	public boolean deleteAuthDomain(long orgId,String zaid,String name)throws IAMException;
	
	/**
	 * <p> Update auth domain level policy</p>
	 * @param orgId
	 * @param zaid
	 * @param domainName
	 * @param policy
	 * @throws IAMException
	 */
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
	@Deprecated
	public boolean updateAuthDomainPolicy(@IAMAPIAccessHandler.zaidParentAdminUsingzaid long orgId,String zaid,String domainName,String policy) throws ResourceException,IAMException;
	
	
	/**
	 * <p> Delete particula auth domain policy. </p>
	 * @param orgId
	 * @param zaid
	 * @param policyname
	 * @param policy
	 * @throws IAMException
	 */
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
	@Deprecated
	public boolean deleteAuthDomainPolicy(@IAMAPIAccessHandler.zaidParentAdminUsingzaid long orgId,String zaid,String policyname,String policy) throws IAMException;
    
	/**
	 * <p>Add new Authorized IP to the particular auth domain of organization .</p>
	 * @param AuthorizedIp to be added
	 * @param organztionID or zaid
	 * @return True if Authorized IP added successfully
	 * @throws IAMException
	 */
	@Deprecated
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2")
	public boolean addAuthorizedIP(@IAMAPIAccessHandler.zaidParentAdminUsingzaid long orgId,String zaid,String domainName,AccountsProto.Account.AuthDomain.AuthorizedIp authorizedIp)throws IAMException;
	
	/**
	 * <p>Delete Authorized IP from particular auth domain .
	 *  If no IP specified,then all the IPs under the auth domain are deleted.
	 * </p>
	 * @param IP details
	 * @param organztionID or zaid
	 * @return True if the IP deleted successfully
	 * @throws IAMException
	 */
	@Deprecated
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2")
	public boolean deleteAuthorizedIP(@IAMAPIAccessHandler.zaidParentAdminUsingzaid long orgId,String zaid,String domainName,String ipAddress,String rule) throws IAMException;
	/**
	 * <p>update  Authorized IP  rule</p>
	 * @param IP details
	 * @param organztionID or zaid
	 * @return True 
	 * if the IP rule updated successfully.
	 * @throws IAMException
	 */
	@Deprecated
	public boolean updateAuthorizedIPName(long orgId,String zaid,String domainName,String ipAddress,String rule,String newrule)  throws IAMException;
	
	/**
	 * <p> update authentication order of the domains. </p>
	 * @param orgId
	 * @param authDomainNamesInOrder authenticaiton domain order
	 * @throws IAMException
	 */
	@Deprecated
	public boolean updateAuthDomainNamesInOrder(long orgId,List<String> authDomainNamesInOrder)throws IAMException;

	/**
	 * <p>users may have multiple organization. In User authentication domains may have authentication domains preset in multiple organizations.
	 * So, specify the orgid and user id</p>
	 * @param userId
	 * @param orgId
	 * @param authDomains
	 * @throws IAMException
	 */
	public boolean addUserToMultipleAuthDomains(long userId,long orgId, List<String> authDomains)throws IAMException;
	
	/**
	 * UPdate MFA POlICY(TO be called for saml)
	 * @param zaid
	 * @param domainName
	 * @param mfaPolicy
	 * @return
	 * @throws IAMException
	 */
	@IAMAPIAccessHandler.RoleConfig(value="restrict",allowedOrgRoles="1,2",operation=com.zoho.accounts.AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    @Deprecated
	public boolean updateMFAPolicy(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid,String domainName, AccountsProto.Account.AuthDomain.MFAPolicy mfaPolicy)throws IAMException;
	
	/**
	 * Delete MFA Policy(TO be called for saml)
	 * @param zaid
	 * @param domainName
	 * @return
	 * @throws IAMException
	 */
	@IAMAPIAccessHandler.RoleConfig(value="restrict",allowedOrgRoles="1,2",operation=com.zoho.accounts.AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    @Deprecated
	public boolean deleteMFAPolicy(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid,String domainName)throws IAMException;
	
    /**
	 * Update JWT configuration: parent method of saml to add jwt configuration
	 * @param zaid
	 * @param domainName
	 * @param issuer
	 * @param userDomains
	 * @param signInType
	 * @param jwtConfiguration
	 * @param jwtDetails
	 * @param oldJwtDetails
	 * @return
	 * @throws IAMException
	 */
	@IAMAPIAccessHandler.RoleConfig(value="restrict",allowedOrgRoles="1,2",operation=com.zoho.accounts.AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
	@Deprecated
	public String updateJWTConfiguration(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid,String domainName,String issuer,List<AccountsProto.Account.AuthDomain.UserDomain> userDomains,AccountsConstants.IdentityProvider.SignInType[] signInType,AccountsProto.Account.AuthDomain.JWTConfiguration jwtConfiguration,List<AccountsProto.Account.AuthDomain.JWTConfiguration.JWTParams> jwtDetails,List<AccountsProto.Account.AuthDomain.JWTConfiguration.JWTParams> oldJwtDetails)throws IAMException;
    
	/**
	 * Pairs with the deprecated updateJWTConfiguration and carries the same RoleConfig: restrict,
	 * org roles "1,2" given as one string, and the AUTHENTICATION_MANAGEMENT operation. The first
	 * argument is marked zaidParentAdminUsingzaid, as on the other role-checked methods here,
	 * whether it is a String zaid or a long orgId. deleteAuthDomain, updateAuthorizedIPName,
	 * updateAuthDomainNamesInOrder and addUserToMultipleAuthDomains have neither the marker nor
	 * RoleConfig. addUserToMultipleAuthDomains and addWhiteListClient are the only methods here
	 * not deprecated. This method returns a boolean, unlike the two below.
	 */
	@IAMAPIAccessHandler.RoleConfig(value="restrict",allowedOrgRoles="1,2",operation=com.zoho.accounts.AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    @Deprecated
	public boolean deleteJWTConfiguration(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid,String domainName) throws IAMException;
    
	/**
	 * Keeps the same RoleConfig as the methods above but takes an authToken String in place of a
	 * zaid, and it has no zaidParentAdminUsingzaid marker. It returns void, so the outcome is
	 * known only from whether IAMException is thrown.
	 */
	@IAMAPIAccessHandler.RoleConfig(value="restrict",allowedOrgRoles="1,2",operation=com.zoho.accounts.AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    @Deprecated
	public void addOrDeleteUserDomain( String authToken,String domainName, List<AccountsProto.Account.AuthDomain.UserDomain> userDomains)throws IAMException;
	
	/**
	 * Uses the same authToken-based form and RoleConfig as addOrDeleteUserDomain. domainName and
	 * newName are adjacent Strings, so swapping them compiles. signInTypes is the same
	 * IdentityProvider.SignInType array type that updateJWTConfiguration takes. It returns void,
	 * so a failure shows only as IAMException.
	 */
	@IAMAPIAccessHandler.RoleConfig(value="restrict",allowedOrgRoles="1,2",operation=com.zoho.accounts.AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    @Deprecated
	public void updateAuthDomain( String authToken,String domainName,String newName,AccountsConstants.IdentityProvider.SignInType[] signInTypes)throws IAMException;
	/**
	 * add/update client to particular domain
	 * @param zaid
	 * @param clientId client ID
	 * @param apiDomain domain URL
	 * @param whiteListedType addon type
	 * @return boolean
	 * @throws IAMException on error
	 */
	public boolean addWhiteListClient(String zaid, String clientId, String apiDomain, AccountsConstants.ClientWhiteListedType whiteListedType) throws IAMException;


}
