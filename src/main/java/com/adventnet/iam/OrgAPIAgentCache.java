package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.IAMAPIAccessHandler;

import java.util.Collection;
import java.util.List;

/**
 * Read-only org API agent
 */
public interface OrgAPIAgentCache {
    
    /**
     * Looks up by numeric id. The getOrg(String) overload further down looks up by org name, so
     * passing an id as a String selects the name lookup instead.
     */
    @AccessControlMetaData.orgmembercustom
    @IAMProxy.ProxyThreadLocalStore
    public abstract Org getOrg(long orgId) throws IAMException;

    /**
     * @param orgId
     * @return primary OrgDomain for the specified orgId
     * @throws IAMException
     */
    @AccessControlMetaData.orgmembercustom
    @IAMProxy.ProxyThreadLocalStore
    abstract OrgDomain getPrimaryOrgDomain(long orgId) throws IAMException;

    abstract List<OrgIPRange> getAllowedIPsForOrg(long orgId) throws  IAMException;
    
    /**
     * This is one of three getOrgUsersCount overloads. A long selects this one, a String id
     * selects the RoleConfig variant, and an added int status selects the ROLE_ID variant.
     */
    @IAMProxy.ProxyThreadLocalStore
    @AccessControlMetaData.orgmembercustom
    public abstract long getOrgUsersCount(long orgId) throws IAMException;

    @IAMProxy.ProxyThreadLocalStore
    @AccessControlMetaData.orgmembercustom
    abstract PasswordPolicy getPasswordPolicy(long orgId) throws IAMException;
    /**
     * <p>
     * get the OrgDomain(representation) by the specified domainname
     * </p>
     * @param domain
     * @return OrgDomain for the domain
     * @throws IAMException
     */
    @IAMProxy.ProxyThreadLocalStore
    @AccessControlMetaData.orgmembercustom(args = 7)
    abstract OrgDomain getOrgDomain(String domain) throws IAMException;

    /**
     * Same String-only signature shape as orgDomainExist below. The two differ only in name and in
     * which access annotation applies, so the method name chosen decides the check.
     */
    @AccessControlMetaData.orgmembercustom(args = 7)
    abstract boolean isOrgDomainExist(String domain) throws IAMException;

    @IAMAPIAccessHandler.RoleConfig(operation= AccountsConstants.AppRoleOperation.DOMAIN_MANAGEMENT, allowedOrgRoles= "1,2")
    abstract boolean orgDomainExist(String domain) throws IAMException;
    
    /**
     * Looks up by screen name, not by id or domain.
     */
    @AccessControlMetaData.orgmembercustom(args = 8)
    abstract boolean isOrgScreenNameExist(String screenname) throws IAMException;
    
    /**
     * @param orgid
     * @param orgdomain
     * @return {@link OrgDomain} for the specified orgId & domainname
     * @throws IAMException
     */
    @AccessControlMetaData.orgmembercustom(args = 7)
    @IAMProxy.ProxyThreadLocalStore
    abstract OrgDomain getOrgDomain(String orgid,String orgdomain) throws IAMException;

    /**
     * @param orgdomain
     * @return state(verification and usage) of the orgdomain 
     * <p>NOTE: OrgId is not needed for this API</p>
     * 
     * @throws IAMException
     */
    @IAMProxy.ProxyThreadLocalStore
    @IAMAPIAccessHandler.RoleConfig(operation= AccountsConstants.AppRoleOperation.DOMAIN_MANAGEMENT, allowedOrgRoles= "1,2")
    abstract OrgDomain fetchOrgDomain(String orgdomain) throws IAMException;

    /**
     * Single-argument form. The overload taking an OrgDomainType narrows the result to that type
     * and is declared without annotations.
     */
    @AccessControlMetaData.orgmembercustom
    public abstract List<OrgDomain> getAllOrgDomain(long orgId) throws IAMException;

    /**
     * return the OrgDomains available for the provided orgId
     * @param orgId
     * @param orgdomaintype
     * @return List of {@link OrgDomain} for the specified orgId & type
     * @throws IAMException
     */
    public abstract List<OrgDomain> getAllOrgDomain(long orgId,AccountsConstants.OrgDomainType orgdomaintype) throws IAMException;

    @AccessControlMetaData.orgmembercustom
    public abstract List<OrgLocation> getAllOrgLocation(long orgId) throws IAMException;

    /**
     * Same (String, String) signature as getOrgLocationByID further down; the two differ only in
     * their annotations.
     */
    @IAMProxy.ProxyThreadLocalStore
    @IAMAPIAccessHandler.RoleConfig(operation= {AccountsConstants.AppRoleOperation.ORG_MANAGEMENT, AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT}, allowedOrgRoles= "1,2")
    abstract OrgLocation getOrgLocation(String orgId, String locationId) throws IAMException;

    /**
     * return the total users exists in the org, provided by the orgId
     * @param ORG_ID
     * @return total number of users available in org
     * @throws IAMException
     */
    @IAMProxy.ProxyThreadLocalStore
    @IAMAPIAccessHandler.RoleConfig(operation= AccountsConstants.AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles= "1,2")
    abstract long getOrgUsersCount(String ORG_ID) throws IAMException;

    /**
     * return the total users with the given status in the org, provided by the orgId
     * @param orgId
     * @param status
     * @return number of users with the status in org
     * @throws IAMException
     */
    @IAMProxy.ProxyThreadLocalStore
    @IAMAPIAccessHandler.RoleConfig(operation= AccountsConstants.AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles= "1,2")
    abstract long getOrgUsersCountByStatus(String orgId, int status) throws IAMException;
    
    /**
     * The int status argument is what separates this from getOrgUsersCount(long). The first
     * parameter is named ROLE_ID, not orgId.
     */
    @IAMProxy.ProxyThreadLocalStore
    @AccessControlMetaData.orgmembercustom
    abstract long getOrgUsersCount(long ROLE_ID,int status) throws IAMException;


    /**
     * Deprecated. The overload below reads a single policy by its Policy key instead of the whole
     * OrgPolicy.
     */
    @Deprecated
    @IAMProxy.ProxyThreadLocalStore
    OrgPolicy getOrgPolicy(long orgId) throws IAMException;
    /**
     * Returns Object, so the caller casts to the type the requested policy holds.
     */
    Object getOrgPolicy(String orgId, OrgPolicy.Policy policyID) throws IAMException;
    
    /**
     * Returns the value of the named org policy
     * @param orgId
     * @param policyName
     * @return
     * @throws IAMException
     */
    @IAMAPIAccessHandler.RoleConfig("restrict")
    String getOrgPolicyByName(String orgId,String policyName) throws IAMException;
    /**
     * This returns the org password policy
     * @param ORG_ID
     * @return PasswordPolicy associated with the orgId
     * @throws IAMException 
     */
    @IAMAPIAccessHandler.RoleConfig(operation= {AccountsConstants.AppRoleOperation.ORG_MANAGEMENT, AccountsConstants.AppRoleOperation.SUPPORT_USER_MANAGEMENT}, allowedOrgRoles= "1,2")
    abstract PasswordPolicy getPasswordPolicy(String ORG_ID) throws IAMException;
    
    /**
     * This methods returns boolean if equiv password policy exists for this orgid
     * @param ORG_ID
     * @return true if specified orgId has password policy
     * @throws IAMException 
     */
     @AccessControlMetaData.orgmembercustom
    abstract boolean isPasswordPolicyExists(long ORG_ID) throws IAMException;
    
    /**
     * get org users
     * @param orgId
     * @param startIndex
     * @param userCount
     * @return Collection of {@link User}'s for the specified orgId starting from startIndex & geting userCount no. of users
     * 
     * @throws IAMException
     */
    public abstract Collection<User> getOrgUsers(long orgId, int startIndex, int userCount) throws IAMException;

    /**
     * get org users
     * @param orgId
     * @param startIndex
     * @param userCount
     * @return Collection of {@link User}'s for the specified orgId starting from startIndex & geting userCount no. of users
     * 
     * @throws IAMException
     */
     @IAMAPIAccessHandler.RoleConfig(operation= AccountsConstants.AppRoleOperation.ORG_MANAGEMENT, allowedOrgRoles= "1,2")
    public abstract Collection<User> getOrgUsers(String orgId, int startIndex, int userCount) throws IAMException;
    
    /**
     * The fourth int is a status filter. Argument order is start index, count, then status.
     */
    public abstract Collection<User> getOrgUsers(long orgId, int startIndex,int count,int status) throws IAMException;
    /**
     * get org users of the given user type
     * @param orgId
     * @param startIndex
     * @param userType
     * @param userCount
     * @param status
     * @return Collection of {@link User}'s for the specified orgId & userType starting from startIndex & geting userCount no. of users
     * 
     * @throws IAMException
     */
    public abstract Collection<User> getOrgUsers(long orgId, int startIndex, AccountsConstants.UserType userType, int userCount,int status) throws IAMException;

    /**
     * get all the org users specified by orgId from start to result count
     * @param orgId
     * @param fromindex
     * @param resultcount
     * @return Collection of UserLite's for the specified orgId starting from startIndex & geting userCount no. of users
     */
    public abstract Collection<UserLite> getOrgUserLites(long orgId, int fromindex, int resultcount) throws IAMException;
    /**
     * Same as the three-argument form, with a status filter as the last argument.
     */
    public abstract Collection<UserLite> getOrgUserLites(long orgId, int fromindex, int resultcount,int status) throws IAMException;

    /**
     * check if org logo exists
     * @param orgId
     * @return true if org logo exists in the specified orgId
     * @throws IAMException
     */
    @AccessControlMetaData.orgmembercustom
    public abstract boolean isOrgLogoExist(long orgId) throws IAMException;
    
    /**
     * String-id twin of isOrgLogoExist(long). The argument type decides which overload runs, and
     * so which access annotation applies.
     */
    @IAMAPIAccessHandler.RoleConfig(operation= AccountsConstants.AppRoleOperation.ORG_MANAGEMENT, allowedOrgRoles= "1,2")
    public abstract boolean isOrgLogoExist(String orgId) throws IAMException;
    
    /**
     * get the Orgs full details with reference to orgName
     * @param orgname
     * @return {@link Org} reference
     * @throws IAMException
     */
    @AccessControlMetaData.orgmembercustom(args = 8)
    @IAMProxy.ProxyThreadLocalStore
    public abstract Org getOrg(String orgname) throws IAMException;

    
    /* ORG Invitation API */
    @AccessControlMetaData.orgmembercustom
    public abstract List<OrgInvitation> getUserInvitations(long userId) throws IAMException;
    /**
     * Keyed by org id plus the invitee's email address, not by user id.
     */
    @AccessControlMetaData.orgusercustom
    abstract OrgInvitation getUserInvitation(long orgId,String userEmail) throws IAMException;

    @AccessControlMetaData.skipaccesscheck
    abstract boolean isUserInDomain(long ZUID, String domain) throws IAMException;

    /**
     * Returns org ids, not invitation objects; status filters which invitations count.
     */
    abstract List<Long> getEmailIDInvitedOrgs(String emailID, int status) throws IAMException;
	
	/**
	 * Status comes before the org id here, the reverse of getOrgUsersCountByStatus.
	 */
	abstract List<AccountsProto.Account.Invitation> getAllInvitedUserDetails(int status ,long orgID) throws IAMException;
	
	/**
	 * Same arguments as getAllInvitedUserDetails(int, long); this name is the one declared with
	 * the USER_INVITATION RoleConfig.
	 */
	@IAMAPIAccessHandler.RoleConfig(operation= AccountsConstants.AppRoleOperation.USER_INVITATION, allowedOrgRoles= "1,2")
	abstract List<AccountsProto.Account.Invitation> getInvitedUserDetails(int status ,long orgID) throws IAMException;
	
	/**
	 * The limit is appended last; the two-argument form takes no limit.
	 */
	abstract List<AccountsProto.Account.Invitation> getAllInvitedUserDetails(int status , long orgID, int limit) throws IAMException;
	
	@IAMAPIAccessHandler.RoleConfig(operation= AccountsConstants.AppRoleOperation.USER_INVITATION, allowedOrgRoles= "1,2")
	abstract List<AccountsProto.Account.Invitation> getInvitedUserDetails(int status ,long orgID, int limit) throws IAMException;
	
	/**
	 * A bare null as the third argument does not compile without a cast. Both this String[]
	 * overload and the single-String overload accept null in that position.
	 */
	abstract List<AccountsProto.Account.Invitation> getInvitedUserDetails(int status , long orgID, String[] emailIDList) throws IAMException;
	
	@IAMAPIAccessHandler.RoleConfig(operation= AccountsConstants.AppRoleOperation.USER_INVITATION, allowedOrgRoles= "1,2")
	abstract List<AccountsProto.Account.Invitation> fetchInvitedUserDetails(int status , long orgID, String[] emailIDList) throws IAMException;

    /**
     * Returns one Invitation for a single email, where the String[] overloads return a list.
     */
    public abstract AccountsProto.Account.Invitation getInvitedUserDetails(int status, long orgID, String emailID) throws IAMException;
	
	/**
	 * Takes the org id as a boxed Long, unlike the primitive long of the other org lookups, so a
	 * null argument compiles.
	 */
	abstract List<AccountsProto.Account.Invitation> getAllOrgMergeInvitations(Long ORG_ID) throws IAMException;

    abstract List<VOMap<Object>> getUsersMigratedInOrgMerge(Long ORG_ID) throws IAMException;

    public abstract java.util.Collection<OrgInvitation> getOrgInvitations(long orgId, int fromIndex, int count) throws IAMException ;
    
    /**
     * The mode argument is an extra int on top of the paging arguments fromIndex and count.
     */
    public abstract java.util.Collection<OrgInvitation> getOrgInvitations(long orgId, int fromIndex, int count,int mode) throws IAMException ;


    abstract boolean hasUserDomainsforSAML(String emailid) throws IAMException;
    
    /**
     * Takes the org id as a String and returns the AccountsProto Logo message rather than a
     * boolean like isOrgLogoExist.
     */
    public abstract AccountsProto.Account.Logo getOrgAccountLogo(String orgId) throws IAMException;

    /**
     * Deprecated. Looks up a SAML configuration by its name alone, with no org id.
     */
    @Deprecated
    public abstract AccountsProto.Account.AuthDomain.Saml getSaml(String samlName) throws IAMException;
    
    public abstract ManagedDeviceDetails getManagedDeviceDetails(String orgID,String deviceSerialNumber,boolean fetchInternalData) throws IAMException;

    /**
     * This and the next three getters take an appId marked zaidParentAdminUsingzaid instead of an
     * org id. All four share the same restrict RoleConfig.
     */
    @IAMAPIAccessHandler.RoleConfig(value = "restrict", allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    public abstract List<IPRange> getIPRestrictedRange(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String appId) throws IAMException;
	
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
	public abstract SAMLAuthentication getSAMLAuthentication(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String appId) throws IAMException;

    @IAMAPIAccessHandler.RoleConfig(value = "restrict", allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    public abstract JWTAuthentication getJWTAuthentication(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String appId) throws IAMException;

    @IAMAPIAccessHandler.RoleConfig(value = "restrict", allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    public abstract RoutingPolicy getDefaultRoutingPolicy(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String appId) throws IAMException;

    @IAMAPIAccessHandler.RoleConfig(value = "restrict", allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    public abstract ConditionalPolicy getMFAPolicy(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String appId) throws IAMException;

    public abstract VOMap<CustomField> getCustomFields(String orgId) throws IAMException;

    public abstract OrgLocation getOrgLocationByID(String orgId, String locationId) throws IAMException;

    /**
     * String-id twin of getAllOrgLocation(long), declared without the orgmembercustom annotation.
     */
    public abstract List<OrgLocation> getAllOrgLocation(String orgId) throws IAMException;

    /**
     * Returns contact ids only. getAllOrgContacts below returns full OrgContact objects for the
     * same appId and contact type.
     */
    @IAMAPIAccessHandler.RoleConfig(value = "restrict", allowedOrgRoles = "1,2")
    public abstract List<String> getOrgContactIds(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String appId, OrgContact.OrgContactType contactType) throws IAMException;

    @IAMAPIAccessHandler.RoleConfig(value = "restrict", allowedOrgRoles = "1,2")
    public abstract List<OrgContact> getAllOrgContacts(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String appId, OrgContact.OrgContactType contactType) throws IAMException;

}
