package com.adventnet.iam;

import com.adventnet.iam.iterators.VOIterator;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.IAMAPIAccessHandler;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Methods in this class can handle IAM organizations. This does not include
 * Zoho Organization.
 */

@AccessControlMetaData.orgadmin
public interface OrgAPI extends OrgAPIAgentCache {

    /**
     * Adds a domain to an organization.
     *
     * @param orgId Organization ID where the domain will be added.
     * @param domainName Name of the domain.
     * @param aliasedDomain Domain already in the organization.
     * @param alias A boolean value indicating whether the given domain should be aliased to the previously added domain or not.
     * @return true
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     * @throws IAMException.IAMErrorCode.DOMAIN_OF_FREE_MAIL_PROVIDERS
     * @throws IAMException.IAMErrorCode.DOMAIN_ALREADY_EXISTS
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.DOMAIN_MANAGEMENT)
    public boolean addOrgAliasedDomain(@IAMAPIAccessHandler.zaidParentAdminUsingzaid long orgId, String domainName, String aliasedDomain, boolean alias) throws IAMException;

    /**
     * Adds a location to an organization.
     *
     * @param zaid Organization Alias.
     * @param locationName Location name.
     * @param address Location address.
     * @param primary Whether this location should be made as primary or not.
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     * @throws IAMException.IAMErrorCode.NO_SUCH_ZAID
     * @throws IAMException.IAMErrorCode.NOT_PERMITTED
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT)
    public String addOrgLocation(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String locationName, Address address, boolean primary) throws IAMException;



    /**
     * Deletes the organization from IAM. Only organizations with only one user
     * in it can be deleted.
     *
     * @param orgId Organization ID of the organization that is going to be
     * deleted.
     * @return true
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     * @throws IAMException.IAMErrorCode.NO_SUCH_ORG
     * @throws IAMException.IAMErrorCode.NO_SUCH_USER
     * @throws IAMException.IAMErrorCode.ONLY_ONE_USER
     */

    @IAMAPIAccessHandler.EnableTransaction
    @IAMAPIAccessHandler.EnableCacheTransaction
    public boolean deleteOrg(long orgId) throws IAMException;

    /**
     * Deletes a domain from the organization. Primary domain cannot be removed.
     *
     * @param zaid Organization Alias of the organization from which domain is
     * removed.
     * @param domainName Name of the domain.
     * @return true
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.DOMAIN_MANAGEMENT)
    public boolean deleteOrgDomain(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String domainName) throws IAMException;

    /**
     * Deletes a location from an organization. The last location of an
     * organization cannot be deleted.
     *
     * @param orgId Organization ID.
     * @param locationId Location name.
     * @return true
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     * @throws IAMException.IAMErrorCode.ORG_LAST_LOCATION
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT)
    boolean deleteOrgLocation(@IAMAPIAccessHandler.zaidParentAdminUsingzaid long orgId, String locationId) throws IAMException;

    /**
     * Removes the organization logo.
     *
     * @param zaid Organization Alias.
     * @return true
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     * @throws IAMException.IAMErrorCode.IMAGE_DOES_NOT_EXIST
     * @throws IAMException.IAMErrorCode.NO_SUCH_ZAID
     * @throws IAMException.IAMErrorCode.NOT_PERMITTED
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT)
    public boolean deleteOrgLogo(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid) throws IAMException;

    /**
     * Changes the primary domain of an organization. The domain cannot be
     * aliased domain and it should be verified.
     *
     * @param domainName Name of the domain.
     * @param primary
     * @return true
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.NO_SUCH_DOMAIN
     * @throws IAMException.IAMErrorCode.UNVERIFIED_DOMAIN
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.DOMAIN_MANAGEMENT)
    public boolean changeToPrimaryDomain(String domainName, boolean primary) throws IAMException;


    /**
     * Changes the verification status of an domain in an organization.
     *
     * @param domainName Name of the domain.
     * @param verificationStatus Status of the domain verification.
     * @param orgId
     * @return true
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.NO_SUCH_DOMAIN
     * @throws IAMException.IAMErrorCode.NO_SUCH_ORG
     * @throws IAMException.IAMErrorCode.PRIMARY_DOMAIN
     */
    public boolean changeDomainVerification(String domainName, boolean verificationStatus, long orgId) throws IAMException;

    /**
     * Changes the verification status of an domain in an organization.
     *
     * @param domainName Name of the domain.
     * @param verificationStatus Status of the domain verification.
     * @param orgId
     * @param userId
     * @return true
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.NO_SUCH_DOMAIN
     * @throws IAMException.IAMErrorCode.NO_SUCH_ORG
     * @throws IAMException.IAMErrorCode.PRIMARY_DOMAIN
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.DOMAIN_MANAGEMENT, value = "restrict")
    public boolean changeDomainVerification(String domainName, boolean verificationStatus, long orgId, long userId) throws IAMException;


    /**
     * Updates the primary contact of an organization.
     *
     * @param zaid Organization Alias.
     * @param orgContactUserName Organization Contact Username.
     * @return true
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     * @throws IAMException.IAMErrorCode.NO_SUCH_ZAID
     * @throws IAMException.IAMErrorCode.NO_SUCH_USER
     * @throws IAMException.IAMErrorCode.NOT_PERMITTED
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "2", operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT)

    public boolean updateOrgContact(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String orgContactUserName) throws IAMException;

    /**
     * Updates the organization display name.
     *
     * @param orgId Organization ID of the organization.
     * @param displayName Display name of the organization.

     * @return true
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     * @throws IAMException.IAMErrorCode.NO_SUCH_ORG
     */
    public boolean updateOrgDisplayName(long orgId, String displayName) throws IAMException;

    /**
     * Update the organization display name. Here admin can be API Caller
     *
     * @param zaid Organization Alias.
     * @param displayName New organization display name.
     * @return true
     * @throws IAMException.IAMErrorCode.NO_SUCH_ZAID
     * @throws IAMException.IAMErrorCode.NOT_PERMITTED
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT)
    public boolean updateOrgDisplayName(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String displayName) throws IAMException;

    /**
     * Updates the organization attributes like screen name, timezone and
     * contact.
     *
     * @param orgId Organization ID of the organization that is going to be
     * updated.
     * @param displayName Display name of the organization.
     * @param screenName
     * @param timeZone Organization time zone.
     * @param primaryContactId
     * @return true.
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     * @throws IAMException.IAMErrorCode.NO_SUCH_ORG
     * @throws IAMException.IAMErrorCode.NO_SUCH_USER
     * @throws IAMException.IAMErrorCode.ALIAS_NOT_AVAILABLE
     */
    @IAMAPIAccessHandler.EnableTransaction(timeOut = 60)
    public boolean updateOrg(long orgId, String displayName, String screenName, String timeZone, long primaryContactId) throws IAMException;

    /**
     * Updates the organization screen name.
     *
     * @param orgId Organization ID.
     * @param screenName Screen name.
     * @return true
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     * @throws IAMException.IAMErrorCode.INVALID_ALIAS
     * @throws IAMException.IAMErrorCode.NO_SUCH_ORG
     * @throws IAMException.IAMErrorCode.ALIAS_NOT_AVAILABLE
     */
    public boolean updateOrgScreenName(long orgId, String screenName) throws IAMException;

    /**
     * Updates the location to make it as primary or remove it from being
     * primary. Primary status cannot be removed in following cases: 1) There is
     * only one location in the organization 2) There is no primary location in
     * the organization.
     *
     * @param orgId Organization ID of the organization.
     * @param locationId Location name.
     * @param primary Whether location is to be made primary or not.
     * @return true
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     * @throws IAMException.IAMErrorCode.ORG_REMOVE_ONLY_LOCATION
     * @throws IAMException.IAMErrorCode.ORG_REMOVE_PRIMARY_LOCATION
     */
    public boolean updateOrgLocationPrimary(long orgId, String locationId, boolean primary) throws IAMException;

    /**
     * Updates the primary status of a location.
     *
     * @param zaid Organization Alias.
     * @param locationId Location name.
     * @param primary
     * @return true
     * @throws IAMException.IAMErrorCode.PREREQ_FIRST_LOCATION_IS_PRIMARY
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     * @throws IAMException.IAMErrorCode.NO_SUCH_ZAID
     * @throws IAMException.IAMErrorCode.NOT_PERMITTED
     */
     @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT)
    public boolean updateOrgLocationPrimary(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String locationId, boolean primary) throws IAMException;


    /**
     * Updates the location address.
     *
     * @param orgId Organization ID.
     * @param locationId Location name.
     * @param address
     * @return true
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     */
     @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT)
    public boolean updateOrgLocation(@IAMAPIAccessHandler.zaidParentAdminUsingzaid long orgId, String locationId, Address address) throws IAMException;

    /**
     * Updates the location name.
     *
     * @param orgId Organization ID.
     * @param locationId Location name.
     * @param locationName location name.
     * @return true
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     */
     @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT)
    public boolean updateOrgLocationName(@IAMAPIAccessHandler.zaidParentAdminUsingzaid long orgId, String locationId, String locationName) throws IAMException;


    /**
     * Invites a user with given email to join the organization. The email
     * should not be a user's email.
     *
     * @param orgId Organization ID.
     * @param emailId Email Id of the user.
     * @param isOrgAdmin
     * @param applicationName
     * @param invitationMessage
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     */
    public void inviteUser(long orgId, String emailId, boolean isOrgAdmin, String applicationName, String invitationMessage) throws IAMException;

    /**
     * Sends invitation email to the given user join the organization.
     *
     * @param zaidOrInstid Organization Alias.
     * @param emailId Email Id of the user.
     * @param isOrgAdmin
     * @param applicationName
     * @param invitationMessage
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     * @throws IAMException.IAMErrorCode.NO_SUCH_ZAID
     * @throws
     * IAMException.IAMErrorCode.SRVC.IDM.EQUAL_ROLE_PREREQUISITES_NOT_SATISFIED
     * @throws IAMException.IAMErrorCode.SRVC.IDM.NO_SUCH_ROLE
     */

    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.USER_MANAGEMENT)
    public void inviteUser(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaidOrInstid, String emailId, boolean isOrgAdmin, String applicationName, String invitationMessage) throws IAMException;

    /**
     *
     * @param orgId Organization ID.
     * @param emailId Email ids.
     * @param isOrgAdmin
     * @param applicationName
     * @param invitationMessage
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     */
    public void inviteUsers(long orgId, String[] emailId, boolean isOrgAdmin, String applicationName, String invitationMessage) throws IAMException;

    /**
     *
     * @param orgId Organization ID.
     * @param emailId Email Id whose invitation is to be deleted.
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.USER_INVITATION)
    public void deleteInvitation(@IAMAPIAccessHandler.zaidParentAdminUsingzaid long orgId, String emailId) throws IAMException;

    /**
     * Removes user from the organization. Each user should have at least one
     * organization.
     *
     * @param orgId Organization ID.
     * @param userId User ID of the user.
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     * @throws IAMException.IAMErrorCode.NOT_MEMBER_OF_ORG
     * @throws IAMException.IAMErrorCode.ONLY_ONE_ORG_LEFT
     */
    @IAMAPIAccessHandler.EnableTransaction
    @IAMAPIAccessHandler.EnableCacheTransaction
    public void removeUserFromOrg(long orgId, long userId) throws IAMException;

    /**
     * Adds an IP to organization allowed IPs.
     *
     * @param orgId Organization ID.
     * @param ipValue IP.
     * @return true
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     */
    public boolean addAllowedIP(long orgId, String ipValue) throws IAMException;

    /**
     * Adds an IP range to the organization allowed IP ranges.
     *
     * @param orgId Organization ID.
     * @param start_ip Start IP address of the IP range.
     * @param end_ip End IP address of the IP range.
     * @return true
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     */
    public boolean addAllowedIPRange(long orgId, String start_ip, String end_ip) throws IAMException;

    /**
     * Add Specific Role User IP into allowed IPs
     *
     * @param orgId Organization ID.
     * @param userRole
     * @param ipValue IP.
     * @return true
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     */
    public boolean addAllowedIP(long orgId, int userRole, String ipValue) throws IAMException;

    /**
     * Add Specific Role User IP into IP Range
     *
     * @param orgId Organization ID.
     * @param userRole
     * @param start_ip Start IP address of the IP range.
     * @param end_ip End IP address of the IP range.
     * @return true
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     */
    public boolean addAllowedIPRange(long orgId, int userRole, String start_ip, String end_ip) throws IAMException;

    /**
     * Creates a new password policy object.
     *
     * @param orgId Organization ID.
     * @param passwordPolicy Password policy object.
     * @return true
     * @exception IAMException.IAMErrorCode.INTERNAL_ERROR
     * @exception IAMException.IAMErrorCode.INVALID_REQUEST Do Check for valid
     * data for password
     * @exception IAMException.IAMErrorCode.UNMODIFIED_PASSWORD_POLICT
     */
    public boolean addPasswordPolicy(long orgId, PasswordPolicy passwordPolicy) throws IAMException;

    /**
     * Creates a new password policy object.
     *
     * @param zaid Organization Alias.
     * @param passwordPolicy Password policy object.
     * @return true
     * @exception IAMException.IAMErrorCode.INTERNAL_ERROR
     * @exception IAMException.IAMErrorCode.INVALID_REQUEST
     * @exception IAMException.IAMErrorCode.UNMODIFIED_PASSWORD_POLICT
     * @exception IAMException.IAMErrorCode.NO_SUCH_ZAID
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT)
    public boolean addPasswordPolicy(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, PasswordPolicy passwordPolicy) throws IAMException;

    /**
     * Deletes a password policy from an organization.
     *
     * @param orgId Organization ID.
     * @return true
     * @exception IAMException.IAMErrorCode.INTERNAL_ERROR
     * @exception IAMException.IAMErrorCode.INVALID_REQUEST
     */
    public boolean deletePasswordPolicy(long orgId) throws IAMException;

    /**
     * Deletes all allowed IP ranges added to an organization.
     *
     * @param orgId Organization ID.
     * @return true
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     */
    public boolean deleteAllAllowedIPRangeForOrg(long orgId) throws IAMException;

    /**
     * Deletes all allowed IP ranges added to an organization.
     *
     * @param orgId Organization ID.
     * @param userRole
     * @return true
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     */
    public boolean deleteAllAllowedIPRangeForOrgUserRole(long orgId, int userRole) throws IAMException;

    /**
     * Deletes an IP range from the organizations allowed IP ranges.
     *
     * @param orgId Organization ID.
     * @param rangeId RangeId of the IP range that is to be deleted.
     * @param startip Start IP address of the IP range.
     * @param endip End IP address of the IP range.
     * @return true
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     */
    public boolean deleteAllowedIPRange(long orgId, long rangeId, Long startip, Long endip) throws IAMException;

    /**
     *
     * Add SAML Authentication for the Organization
     *
     * @param orgId
     * @param idpLoginUrl
     * @param idpLogoutUrl
     * @param idpChangePasswordUrl
     * @param publicCertificate
     * @param idpIssuer
     * @param jitProvisioning
     * @return
     */
    public boolean addOrgSAMLAuth(long orgId, String idpLoginUrl, String idpLogoutUrl, String idpChangePasswordUrl, String publicCertificate, String idpIssuer, boolean jitProvisioning) throws IAMException;

    /**
     * @Deprecated Plaese use below method. Updates SAML authentication data.
     *
     * @param orgId
     * @param idpLoginUrl
     * @param idpLogoutUrl
     * @param idpChangePasswordUrl
     * @param publicCertificate
     * @param idpIssuer
     * @param jitProvisioning
     * @param allowPasswordLogin
     * @return
     */
    @Deprecated
    public boolean updateOrgSAMLAuth(long orgId, String idpLoginUrl, String idpLogoutUrl, String idpChangePasswordUrl, String publicCertificate, String idpIssuer, boolean jitProvisioning, boolean allowPasswordLogin) throws IAMException;

    /**
     * Update SAML Authentication details based on the organization
     *
     * @Deprecated
     * @param orgId
     * @param idpLoginUrl
     * @param idpLogoutUrl
     * @param idpChangePasswordUrl
     * @param publicCertificate
     * @param idpIssuer
     * @param jitProvisioning
     * @param samlEnabled
     * @param allowPasswordLogin
     * @return
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT)
    @Deprecated
    public boolean updateOrgSAMLAuth(@IAMAPIAccessHandler.zaidParentAdminUsingzaid long orgId, String idpLoginUrl, String idpLogoutUrl, String idpChangePasswordUrl, String publicCertificate, String idpIssuer, boolean jitProvisioning, boolean samlEnabled, boolean allowPasswordLogin) throws IAMException;

    /**
     * Update SAML Authentication details based on the organization
     *
     * @Deprecated
     * @param orgId
     * @param idpLoginUrl
     * @param idpLogoutUrl
     * @param idpChangePasswordUrl
     * @param publicCertificate
     * @param idpIssuer
     * @param samlDomainAuthId
     * @param samlEnabled
     * @return
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT)
    @Deprecated
    public boolean updateOrgSAMLAuth(@IAMAPIAccessHandler.zaidParentAdminUsingzaid long orgId, String idpLoginUrl, String idpLogoutUrl, String idpChangePasswordUrl, String publicCertificate, String idpIssuer, String samlDomainAuthId, String samlEnabled) throws IAMException;

    /**
     * Deletes SAML authentication data.
     *
     * @Deprecated
     * @param zaid
     * @return
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT)
    @Deprecated
    public boolean deleteOrgSAMLAuth(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid) throws IAMException;

    /**
     * Deletes SAML authentication data based on Domain
     *
     * @Deprecated
     * @param orgId
     * @param domainName
     * @return
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT)
    @Deprecated
    public boolean deleteOrgSAMLAuth(@IAMAPIAccessHandler.zaidParentAdminUsingzaid long orgId, String domainName) throws IAMException;

    /**
     * Updates SAML authentication data.
     *
     * @Deprecated
     * @param orgId
     * @param idpLoginUrl
     * @param idpLogoutUrl
     * @param idpChangePasswordUrl
     * @param publicCertificate
     * @param idpIssuer
     * @param domainName
     * @return
     */
    @Deprecated
    public boolean updateOrgSAMLAuth(long orgId, String idpLoginUrl, String idpLogoutUrl, String idpChangePasswordUrl, String publicCertificate, String idpIssuer, String domainName) throws IAMException;

    /**
     * Get Partner Organization list
     *
     * @param partnerId
     * @param searchKey
     * @param start
     * @param limit
     * @return
     */
    public List<Org> getPartnersOrgs(long partnerId, String searchKey, int start, int limit) throws IAMException;

    /**
     * Get Partner Organization domain list
     *
     * @param partnerId
     * @param searchKey
     * @param start
     * @param limit
     * @return
     */
    public List<OrgDomain> getPartnersOrgDomains(long partnerId, String searchKey, int start, int limit) throws IAMException;

    /**
     *Update partner organization's primary contact
     * @param partnerId
     * @param email
     * @return
     */
    public boolean updatePartnersOrgEmail(long partnerId, String email) throws IAMException;

    /**
     * Add partner organization
     *
     * @param partnerId
     * @param orgName
     * @param displayName
     * @param domainName
     * @param email
     * @param firstName
     * @param lastName
     * @return
     */
    public long addPartnersOrg(long partnerId, String orgName, String displayName, String domainName, String email, String firstName, String lastName) throws IAMException;

    /**
     * Add partner organization
     *
     * @param partnerId
     * @param orgName
     * @param displayName
     * @param domainName
     * @param email
     * @param firstName
     * @param lastName
     * @param password
     * @param verifyDomain
     * @return
     */
    public long addPartnersOrg(long partnerId, String orgName, String displayName, String domainName, String email, String firstName, String lastName, String password, boolean verifyDomain) throws IAMException;

    /**
     * Get organization users related to that organization
     *
     * @param orgId
     * @return
     */
    @VOIterator.UseVOIterator(type = "method", name = "com.adventnet.iam.OrgAPIAgentCache.getOrgUsers")
    public Iterator<User> getOrgUsersIterator(long orgId) throws IAMException;

    /**
     * Returns the user details for the active users with the specified
     * organization ID.
     *
     * @param orgId Organization ID whose users needs to be fetched.
     * @param inactiveUsers Value indicating whether inactive users
     * should be included or not.
     * @return List of user details for the users (active/inactive users) in the
     * organization.
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     */
    @VOIterator.UseVOIterator(type = "method", name = "com.adventnet.iam.OrgAPIAgentCache.getOrgUsers")
    public Iterator<User> getOrgUsersIterator(long orgId, int inactiveUsers) throws IAMException;

    /**
     * Returns the user details for the users in the organization .
     *
     * @param orgId Organization ID whose users needs to be fetched.
     * @param status
     * @param userType
     * @return List of user details for the users (active/inactive users) in the
     * organization.
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     */
    @VOIterator.UseVOIterator(type = "method", name = "com.adventnet.iam.OrgAPIAgentCache.getOrgUsers")
    public Iterator<User> getOrgUsersIterator(long orgId, int status, AccountsConstants.UserType userType) throws IAMException;

    /**
     * Returns the user details for the active users with only basic
     * information i.e. ZUID, Email ID and Display Name.
     *
     * @param orgId Organization ID whose users needs to be fetched.
     * @return List of user details for the users (active/inactive users) in the
     * organization.
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     */
    @VOIterator.UseVOIterator(type = "method", name = "com.adventnet.iam.OrgAPIAgentCache.getOrgUserLites")
    public Iterator<UserLite> getOrgUserLitesIterator(long orgId) throws IAMException;

    /**
     * Returns the user details for the active users with only basic
     * information i.e. ZUID, Email ID and Display Name.
     *
     * @param orgId Organization ID whose users needs to be fetched.
     * @param inactiveUsers Value indicating whether inactive users
     * should be included or not.
     * @return List of user details for the users (active/inactive users) in the
     * organization.
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     */
    @VOIterator.UseVOIterator(type = "method", name = "com.adventnet.iam.OrgAPIAgentCache.getOrgUserLites")
    public Iterator<UserLite> getOrgUserLitesIterator(long orgId, int inactiveUsers) throws IAMException;

    /**
     * Returns the user details for given users with only basic information i.e.
     * ZUID, Email ID and Display Name.
     *
     * @param orgId Organization ID whose users needs to be fetched
     * @param userIds User ID's whose details have to be fetched.
     * @return List of user details for the given users in the organization.
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     */
    public Collection<UserLite> _getOrgUserLites(long orgId, Long[] userIds) throws IAMException;

    /**
     * Returns the user details for given users.
     *
     * @param orgId Organization ID whose users needs to be fetched
     * @param userIds User ID's whose details have to be fetched.
     *
     * @return List of user details for the given users in the organization.
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     */
    public Collection<User> _getOrgUsers(long orgId, Long[] userIds) throws IAMException;

    /**
     * Assigns Partner Org
     *
     * @param orgId
     * @return
     */
    public boolean assignAsPartnerOrg(long orgId) throws IAMException;

    /**
     * Removes Partner org from Partner
     *
     * @param orgId
     * @return
     */
    @IAMAPIAccessHandler.EnableTransaction
    public boolean removePartnerOrg(long orgId) throws IAMException;

    /**
     * Assigns Organization under Partner
     *
     * @param orgId
     * @param prtnrtId
     * @return
     */
    public boolean assignOrgUnderPartner(long orgId, long prtnrtId) throws IAMException;

    /**
     * de assigns organization under given partner
     *
     * @param orgId
     * @param prtnrtId
     * @return
     */
    @IAMAPIAccessHandler.EnableTransaction
    public boolean removeOrgFromPartner(long orgId, long prtnrtId) throws IAMException;

    /**
     * Get Organization count under Partner
     *
     * @param orgId
     * @return
     */
    @IAMProxy.ProxyThreadLocalStore
    public long getChildOrgCount(long orgId) throws IAMException;

    /**
     * Get Organization Conflict data
     *
     * @param orgId
     * @return
     */
    @IAMProxy.ProxyThreadLocalStore
    public CentralOrgData getOrgConflictData(long orgId) throws IAMException;

    /**
     * Checks whether the organization is allowed to create the application
     * account user.
     *
     * @param orgId Organization ID.
     * @param applicationName Application Name.
     * @param userRole
     * @return Boolean value indicating whether the organization is allowed to
     * create the application account user.
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     */
    public boolean isAllowedToCreateAppAccount(long orgId, String applicationName, int userRole) throws IAMException;

    /**
     * Associates service organization details to organization.
     *
     * @param serviceId Service ID of the service application.
     * @param orgId Organization ID.
     * @param serviceOrgId Service organization ID.
     * @return true
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     */
    public boolean associateServiceOrgToOrg(int serviceId, long orgId, int serviceOrgId) throws IAMException;

    /**
     * Creates the invite emailId in organization. After creating the invite
     * emailId, invitation can be sent to the emailId.
     *
     * @param emailId Comma separated email ids whose invited detail to be added
     * @param orgId Organization ID.
     * @param userRole
     * @return true
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     */
    public boolean addInvitedEmailId(String emailId, long orgId, int userRole) throws IAMException;

    /**
     * Deletes the invited emailId from the organization.
     *
     * @param emailId Comma separated email ids whose invitation to be deleted
     * @param orgId Organization Id.
     * @return true, if invited email has been deleted successfully
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST.EMAIL_ID_PREREQ
     * @throws IAMException.IAMErrorCode.NOT_PERMITTED
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     */
    public boolean deleteInviteEmailIdOrg(String emailId, long orgId) throws IAMException;

    /**
     * Deletes the invited emailId from the organization.
     *
     * @param emailId Comma separated email ids whose invitation to be deleted
     * @param orgId Organization Id.
     * @return true, if invited email has been deleted successfully
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST.EMAIL_ID_PREREQ
     * @throws IAMException.IAMErrorCode.NOT_PERMITTED
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.USER_INVITATION)
    public boolean removeInviteEmailIdOrg(String emailId, long orgId) throws IAMException;

    /**
     * Creates user detail that can be used to create an account, application
     * account or personal account for an invited user who doesn't exist in the
     * system.
     *
     * @param serviceId Service ID.
     * @param orgId Organization ID.
     * @param emailId Email ID.
     * @param userRole User role of the user.
     * @param displayname Display name of the user.
     * @return True on successful creation of user detail else a exception
     * message is sent.
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.DUPLICATE_EMAIL_ID
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     */
    public boolean addInvitedUserDetail(int serviceId, long orgId, String emailId, int userRole, String displayname) throws IAMException;

    /**
     * Creates user detail that can be used to create an account, application
     * account or personal account for an invited user who doesn't exist in the
     * system.
     *
     * @param serviceId Service ID.
     * @param orgId Organization ID.
     * @param emailId Email ID.
     * @param userRole User role of the user.
     * @param displayname Display name of the user.
     * @return True on successful creation of user detail else a exception
     * message is sent.
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.DUPLICATE_EMAIL_ID
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.USER_INVITATION)
    public boolean createInvitedUserDetail(int serviceId, long orgId, String emailId, int userRole, String displayname) throws IAMException;

    /**
     * Updates the invitation details of an invited user.
     *
     * @param serviceId Service ID.
     * @param orgId Organization ID.
     * @param emailId Email ID.
     * @param userRole User role of the user.
     * @param displayname Display name of the user.
     * @return True on successful update of user detail else a exception
     * message is sent.
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.NO_SUCH_EMAIL_ID
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     */
    public boolean updateInvitedUserDetail(int serviceId, long orgId, String emailId, int userRole, String displayname) throws IAMException;

    /**
     * Returns the invited user detail based on the emailId provided.
     *
     * @param serviceId Service Id.
     * @param orgId Organization ID.
     * @param emailIds Email ID whose details have to be retrieved.
     * @return User detail for the given emailId.
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     */
    public List<AccountsProto.Account.Invitation> _getInvitedUserDetails(int serviceId, long orgId, String[] emailIds) throws IAMException;

    /**
     * Restores the deleted user from the application. This will make the user
     * membership as active for particular user.
     *
     * @param serviceId
     * @param deleterId The user, who deleted the application account of the
     * given user.
     * @param applicationName
     * @param userIds User ID of user.
     * @param isNotifyUser Boolean value indicating whether user is to be
     * notified about account restore by email or not.
     * @return True if all the users are restored successfully, else the error
     * message is sent.
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     * @throws IAMException.IAMErrorCode.USER_REMOVED
     * @throws IAMException.IAMErrorCode.INACTIVE_USER
     */
    @IAMAPIAccessHandler.EnableTransaction
    @IAMAPIAccessHandler.EnableCacheTransaction
    public boolean restoreDeletedUsers(int serviceId, long deleterId, String applicationName, Long[] userIds, boolean isNotifyUser) throws IAMException;

    /**
     * Invites the organization to the service account.
     *
     * @param orgId Organization ID.
     * @param serviceId Service ID.
     * @param zid Service Account ID.
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     * @throws IAMException.IAMErrorCode.NO_SUCH_ORG
     * @throws IAMException.IAMErrorCode.NO_SUCH_SERVICE
     * @throws IAMException.IAMErrorCode.INVALID_SERVICE_URL
     */
    public void inviteOrg(Long orgId, Long serviceId, List<String> zid, boolean isRegionnalise, String inviteFromMail, String message, VOMap<Object> optionalParameters) throws IAMException;

    /**
     * Get Org Invited information as iterator
     *
     * @param orgId
     * @return
     * @throws IAMException
     */
    @VOIterator.UseVOIterator(type = "method", name = "com.adventnet.iam.OrgAPIAgentCache.getOrgInvitations")
    public Iterator<OrgInvitation> getOrgInvitationIterator(long orgId) throws IAMException;

    /**
     * Get Org Invited information as iterator based on status
     *
     * @param orgId
     * @param status
     * @return
     * @throws IAMException
     */
    @VOIterator.UseVOIterator(type = "method", name = "com.adventnet.iam.OrgAPIAgentCache.getOrgInvitations")
    public Iterator<OrgInvitation> getOrgInvitationIterator(long orgId, int status) throws IAMException;

    /**
     * Get Org Invited information based on given emails
     *
     * @param orgId
     * @param emails
     * @return
     * @throws IAMException
     */
    public Collection<OrgInvitation> _getOrgInvitations(long orgId, String[] emails) throws IAMException;

    /**
     * Set particular Timezone for all users of an organization.
     *
     * @param orgId
     * @param timeZone
     */
    public boolean updateTimeZoneForAllOrgUsers(long orgId, String timeZone) throws IAMException;

    /**
     * Updates the organization policy values
     *
     * @param zaid Organization Alias.
     * @param policyName Policy Name.
     * @param policyValue Policy Value.

     * @return true
     * @throws IAMException.IAMErrorCode.NO_SUCH_ZAID
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT)

    public boolean updateOrgPolicy(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String policyName, String policyValue) throws IAMException;
    
    
    /** 
     * Dissociates the user from specified organization.
     *
     * @param orgId Organization ID from which user is to be dissociated
     * @param userId User ID who has to be dissociated
     * @param sendMail True, if notification mail has to be sent. 
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST If input validation is failed
     * If the user has admin rights in specified organization or If the specified user has the domain of the organization
     * @throws IAMException.IAMErrorCode.NOT_PERMITTED
     * @throws IAMException.IAMErrorCode.NO_SUCH_ORG
     * @throws IAMException.IAMErrorCode.NO_SUCH_USER
     * @throws IAMException.IAMErrorCode.NOT_MEMBER_OF_ORG
     * @throws IAMException.IAMErrorCode.ONLY_ONE_ORG_LEFT
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR 
     */
    @IAMAPIAccessHandler.EnableTransaction(timeOut = 60)
    @IAMAPIAccessHandler.EnableCacheTransaction
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT)
    public void dissociateUserFromOrg(@IAMAPIAccessHandler.zaidParentAdminUsingzaid long orgId, long userId, boolean sendMail) throws IAMException;

    /**
     * Adds a domain to an organization.
     *
     * @param zaid Organization Alias.
     * @param domain Name of the domain.
     * @param sendVerificationMail
     * @param verifiedDomain
     * @return the added domain
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.DOMAIN_INVALID
     * @throws IAMException.IAMErrorCode.DOMAIN_OF_FREE_MAIL_PROVIDERS
     * @throws IAMException.IAMErrorCode.DOMAIN_REGEX_VALIDATION_FAIL
     * @throws IAMException.IAMErrorCode.DOMAIN_ALREADY_EXISTS
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.DOMAIN_MANAGEMENT)
    public OrgDomain addOrgDomain(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String domain, boolean sendVerificationMail,boolean verifiedDomain) throws IAMException;

    /**
     * Adds a domain to an organization.
     *
     * @param zaid Organization Alias.
     * @param domain Name of the domain.
     * @param sendVerificationMail
     * @param verifiedDomain
     * @param userId
     * @return the added domain
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.DOMAIN_INVALID
     * @throws IAMException.IAMErrorCode.DOMAIN_OF_FREE_MAIL_PROVIDERS
     * @throws IAMException.IAMErrorCode.DOMAIN_REGEX_VALIDATION_FAIL
     * @throws IAMException.IAMErrorCode.DOMAIN_ALREADY_EXISTS
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.DOMAIN_MANAGEMENT, value = "restrict")
    public OrgDomain addOrgDomain(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String domain, boolean sendVerificationMail, boolean verifiedDomain, long userId) throws IAMException;
    
    /**
     * Used to add OrgDomain by the IAM Registered Domain Type or Custom Domain Type.
     * DomainRegisteredByZoho - Domain which is registered and approved by ZOHO.
     * CustomDomain - Custom domains provided by the user.
     * 
     * @param zaid
     * @param domain
     * @param domainType
     * @return
     * @throws IAMException 
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.DOMAIN_MANAGEMENT, value = "restrict")
    public boolean addDomain(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String domain,  AccountsConstants.OrgDomainType domainType) throws IAMException;    

    /**
     * Gets list of missed domains from type existing in the system from the given type.
     * @param orgId
     * @param orgDomainTypes
     * @return orgDomains
     * @throws IAMException
     */
    public List<OrgDomain> _getMissedOrgDomainsFromType(long orgId, List<Integer> orgDomainTypes) throws IAMException;
    
    /**
     * Get Org domains from the given list.
     * @param orgId
     * @param domainNames
     * @return
     * @throws IAMException 
     */
    public List<OrgDomain> _getOrgDomains(long orgId, List<String> domainNames) throws IAMException;

    /**
     * Changes the verification status of an domain in an organization.
     *
     * @param orgDomainName Name of the domain.
     * @param verificationStatus Status of the domain verification.
     * @param verificationCode
     * @return true
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.NO_SUCH_DOMAIN
     * @throws IAMException.IAMErrorCode.NO_SUCH_ORG
     * @throws IAMException.IAMErrorCode.PRIMARY_DOMAIN
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.DOMAIN_MANAGEMENT)
    @IAMAPIAccessHandler.LoggableInvokerParam
    public boolean verifyOrgDomain(String orgDomainName, int verificationStatus, String verificationCode) throws IAMException;
    
    /**
     * Changes the verification status of an domain in an organization.
     *
     * @param orgDomainName Name of the domain.
     * @param verificationCode
     * @param verificationStatus Status of the domain verification.
     * @return true
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.NO_SUCH_DOMAIN
     * @throws IAMException.IAMErrorCode.NO_SUCH_ORG
     * @throws IAMException.IAMErrorCode.PRIMARY_DOMAIN
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.DOMAIN_MANAGEMENT)
    @IAMAPIAccessHandler.LoggableInvokerParam
    public boolean verifyOrgDomain(String orgDomainName, String verificationCode, int verificationStatus) throws IAMException;

    /**
     * Changes the verification status of an domain in an organization.
     *
     * @param orgDomainName Name of the domain.
     * @param verificationStatus Status of the domain verification.
     * @param verificationCode
     * @param userId
     * @return true
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.NO_SUCH_DOMAIN
     * @throws IAMException.IAMErrorCode.NO_SUCH_ORG
     * @throws IAMException.IAMErrorCode.PRIMARY_DOMAIN
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.DOMAIN_MANAGEMENT, value = "restrict")
    @IAMAPIAccessHandler.LoggableInvokerParam
    public boolean verifyOrgDomain(String orgDomainName, int verificationStatus, String verificationCode, long userId) throws IAMException;

    /**
     * Adds or Updates a designation to an organization using the given
     * parameters.
     *
     * @param zaid Admin ZAID.
     * @param designationObj Designation Object.
     * @throws
     * IAMException.IAMErrorCode.DESIGNATION_DISPLAY_NAME_EMPTY_OR_INVALID_ERROR
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.NO_SUCH_ORG
     * @throws IAMException.IAMErrorCode.NO_SUCH_ZAID
     * @throws IAMException.IAMErrorCode.NOT_PERMITTED
     *
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT)
    public String upsertOrgDesignation(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, AccountsProto.Account.Designations designationObj) throws IAMException;

    /**
     * Deletes a designation from an organization using the given parameters.
     *
     * @param zaid Admin ZAID.
     * @param designationId Designation ID..
     * @return true
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     * @throws IAMException.IAMErrorCode.NO_SUCH_ORG
     * @throws IAMException.IAMErrorCode.NOT_PERMITTED
     * @throws IAMException.IAMErrorCode.DESIGNATION_REMOVE_PRIORITY_NULL
     *
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT)
    public boolean deleteDesignation(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String designationId) throws IAMException;

    /**
     * Get all the designation associated with an organization using the given
     * parameters.
     *
     * @param zaid Admin ZAID.
     * @param offset Offset value.
     * @param limit Number limit value.
     * @param withCount
     * @return List<Designations>.
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     * @throws IAMException.IAMErrorCode.NO_SUCH_ORG
     *
     */
    @IAMAPIAccessHandler.RoleConfig
    public List<Designation> getAllDesignation(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, int offset, int limit, boolean withCount) throws IAMException;

    /**
     * Get the designation details for the given designation id.
     *
     * @param zaid Admin ZAID.
     * @param designationId Designation ID to fetch.
     * @return Designations.
     * @throws IAMException.IAMErrorCode.INVALID_DESIGNATION_ID
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.NO_SUCH_ORG
     * @throws IAMException.IAMErrorCode.NO_SUCH_ZAID
     *
     */
    @IAMAPIAccessHandler.RoleConfig
    public Designation getDesignationById(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String designationId) throws IAMException;

    /**
     * Get the designation details for the given designation name.
     *
     * @param zaid Admin ZAID.
     * @param designationName Designation name to fetch.
     * @return Designation.
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     * @throws IAMException.IAMErrorCode.NO_SUCH_ORG
     * @throws IAMException.IAMErrorCode.INVALID_DESIGNATION_NAME
     *
     */
    @IAMAPIAccessHandler.RoleConfig
    public Designation getDesignationByName(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String designationName) throws IAMException;

    /**
     * Get designation details for the given list of designation id.
     *
     * @param zaid Admin ZAID.
     * @param designationIds Designation IDs to be fetched.
     * @return List<Designations>.
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     * @throws IAMException.IAMErrorCode.NO_SUCH_ORG
     *
     */
    @IAMAPIAccessHandler.RoleConfig
    public List<Designation> getDesignationsByIds(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String[] designationIds) throws IAMException;


    /**
     * Get designation details for the given list of designation name.
     *
     * @param zaid Admin ZAID.
     * @param designationNames Designation Names to be found.
     * @return List<Designations>.
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     * @throws IAMException.IAMErrorCode.NO_SUCH_ORG
     *
     */
    @IAMAPIAccessHandler.RoleConfig
    public List<Designation> getDesignationsByNames(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String[] designationNames) throws IAMException;

    /**
     * Get Auto Provisioned AppAccount's full_url list using zaid
     *
     * @param zaid
     * @return List<String>
     * @throws IAMException
     */
    @IAMAPIAccessHandler.RoleConfig(value = "restrict",
            operation = AccountsConstants.AppRoleOperation.DOMAIN_MANAGEMENT,
            allowedOrgRoles = "1,2")
    public List<String> getAutoProvisionedAppAccountList(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid) throws IAMException;
    
    /**
     * Changes the IAM_Registered_Domain_By_ZOHO status of an domain in an organization.
     *
     * @param zaid
     * @param domain
     * @param registeredByZoho 
     * @return
     * @throws com.adventnet.iam.IAMException
     */
    @IAMAPIAccessHandler.RoleConfig(value = "restrict", allowedOrgRoles = "1,2")
    boolean changeDomainRegisteredByZoho(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String domain, boolean registeredByZoho) throws IAMException;  
    
    /**
     * To get those users whose password is going to expire between the given
     * startTime and endTime. Password expiry value and maxAge in Password
     * policy and last_password_updated time are taken into consideration to
     * determine the expiring users.
     *
     * For eg. say password expiry is 45 days in a policy and the last password
     * update time of the users is 11/10/2015 . Then the password of those users
     * will expire on 26/11/2015. So if we give startTime and endTime as
     * 20/11/2015 and 30/11/2015 then all the users who has password expiring
     * between these 2 dates will be returned.
     *
     * Same way if startTime and endTime is 12/11/2015 and 17/11/2015 then users
     * who has password expiring between these 2 dates will be returned. Lets
     * say 13/11/2015 and 15/11/2015.
     *
     * @param zaid.
     * @param startTime.
     * @param endTime.
     * @return Iterator<User>.
     * @exception IAMException.IAMErrorCode.INVALID_REQUEST
     * @exception IAMException.IAMErrorCode.INTERNAL_ERROR
     */
    @VOIterator.UseVOIterator(type = "method", name = "com.adventnet.iam.OrgAPI.getExpiringUsers")
    @IAMAPIAccessHandler.RoleConfig(value = "restrict", allowedOrgRoles = "1,2")
    Iterator<User> getExpiringUsersIterator(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, long startTime, long endTime) throws IAMException;

    /**
     * To get those users whose password is going to expire between the given
     * startTime and endTime. Password expiry value and maxAge in Password
     * policy and last_password_updated time are taken into consideration to
     * determine the expiring users.
     *
     * For eg. say password expiry is 45 days in a policy and the last password
     * update time of the users is 11/10/2015 . Then the password of those users
     * will expire on 26/11/2015. So if we give startTime and endTime as
     * 20/11/2015 and 30/11/2015 then all the users who has password expiring
     * between these 2 dates will be returned.
     *
     * Same way if startTime and endTime is 12/11/2015 and 17/11/2015 then users
     * who has password expiring between these 2 dates will be returned. Lets
     * say 13/11/2015 and 15/11/2015.
     *
     * @param zaid.
     * @param startTime.
     * @param endTime.
     * @param start.
     * @param limit.
     * @return List<User>.
     * @exception IAMException.IAMErrorCode.INVALID_REQUEST
     * @exception IAMException.IAMErrorCode.INTERNAL_ERROR
     */
    @IAMAPIAccessHandler.RoleConfig(value = "restrict", allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.USER_MANAGEMENT)
    public List<User> getExpiringUsers(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, long startTime, long endTime, int start, int limit) throws IAMException;

    /**
     * Get total count of designation for organization
     *
     * @param zaid Admin ZAID.
     * @return Designation count.
     * @throws IAMException.IAMErrorCode.INVALID_REQUEST
     * @throws IAMException.IAMErrorCode.INTERNAL_ERROR
     * @throws IAMException.IAMErrorCode.NO_SUCH_ORG
     *
     */
    
    @IAMAPIAccessHandler.RoleConfig(value = "restrict", allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT)
    public long getDesignationsCount(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid) throws IAMException;
        
        /**
     * Update organization default routing policy which will be acting as
     * default for all its app account
     *
     * @param zaid
     * @param routingPolicy
     * @return
     * @throws com.adventnet.iam.IAMException
     */
    @IAMAPIAccessHandler.RoleConfig(value = "restrict", allowedOrgRoles = "1,2",
        operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    public boolean updateDefaultRoutingPolicy(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, RoutingPolicy routingPolicy) throws IAMException;

    /**
     * Remove organization default routing policy which will be acting as default
     * for all its app account
     *
     * @param zaid
     * @return
     * @throws com.adventnet.iam.IAMException
     */
    @IAMAPIAccessHandler.RoleConfig(value = "restrict", allowedOrgRoles = "1,2",
        operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    public boolean deleteDefaultRoutingPolicy(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid) throws IAMException;
    
     /**
     *
     * Add SAML Authentication for the Organization 
     *
     * @param zaid
     * @param samlAuthentication
     * @param jitAttributes
     * @param removeJITAttributes
     * @return
     * @throws IAMException
     */
    @IAMAPIAccessHandler.RoleConfig(value = "restrict", allowedOrgRoles = "1,2",
        operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    public boolean updateSAMLAuthentication(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, SAMLAuthentication samlAuthentication, List<SAMLJITAttribute> jitAttributes, List<SAMLJITAttribute> removeJITAttributes) throws IAMException;

    
    /**
     * Updates the JWT authentication settings of the organization given by its alias. Entries in
     * parameters are added and entries in removeParameters are removed, so a caller can change
     * both sets in one call. The role configuration is the same as for updateSAMLAuthentication
     * above: value "restrict", org roles "1,2" and the AUTHENTICATION_MANAGEMENT operation. Any
     * change to who may call one of these should be made to both. As with the other alias-based
     * methods here, zaid carries the zaidParentAdminUsingzaid marker that the access handler
     * reads.
     */
    @IAMAPIAccessHandler.RoleConfig(value = "restrict", allowedOrgRoles = "1,2",
        operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    public boolean updateJWTAuthentication(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, JWTAuthentication jwtAuthentication, List<RequestParameter> parameters, List<RequestParameter> removeParameters) throws IAMException;

    /**
     * Deletes the SAML authentication of the organization given by its alias. The deprecated
     * deleteOrgSAMLAuth(String zaid) above takes the same argument but is checked differently. It
     * uses the ORG_MANAGEMENT operation and has no "restrict" value, while this method uses
     * AUTHENTICATION_MANAGEMENT with "restrict". The two are therefore not interchangeable from an
     * access point of view. This method pairs with updateSAMLAuthentication and has the same role
     * configuration.
     */
    @IAMAPIAccessHandler.RoleConfig(value = "restrict", allowedOrgRoles = "1,2",
        operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    public boolean deleteSAMLAuthentication(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid) throws IAMException;
    
    /**
     * Deletes the JWT authentication of the organization given by its alias. It is the counterpart
     * of updateJWTAuthentication and keeps the same role configuration ("restrict", org roles
     * "1,2", AUTHENTICATION_MANAGEMENT). A caller allowed to set JWT authentication is then
     * checked the same way when removing it.
     */
    @IAMAPIAccessHandler.RoleConfig(value = "restrict", allowedOrgRoles = "1,2",
        operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    public boolean deleteJWTAuthentication(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid) throws IAMException;

    /**
     * Update organization MFA Policy.
     *
     * @param zaid
     * @param conditionalPolicy
     * @return
     * @throws com.adventnet.iam.IAMException
     */
    @IAMAPIAccessHandler.RoleConfig(value = "restrict", allowedOrgRoles = "1,2",
        operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    public boolean updateMFAPolicy(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, ConditionalPolicy conditionalPolicy) throws IAMException;

    /**
     * Update organization MFA Policy.
     *
     * @param zaid
     * @param conditionalPolicy
     * @param isEnforced
     * @return
     * @throws com.adventnet.iam.IAMException
     */
    @IAMAPIAccessHandler.RoleConfig(value = "restrict", allowedOrgRoles = "1,2",
        operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    public boolean updateMFAPolicy(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, ConditionalPolicy conditionalPolicy, boolean isEnforced) throws IAMException;

    /**
     * Remove organization MFA Policy.
     *
     * @param zaid
     * @return
     * @throws com.adventnet.iam.IAMException
     */
    @IAMAPIAccessHandler.RoleConfig(value = "restrict", allowedOrgRoles = "1,2",
        operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    public boolean deleteMFAPolicy(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid) throws IAMException;

   /**
     * Add Custom field for organization
    * @param zaid
    * @param customField
    * @return
    * @throws com.adventnet.iam.IAMException
    */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2")
    public boolean addCustomField(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, CustomField customField) throws IAMException;

    /*
    * Add or Update or Remove Custom fields for organization
    * @param zaid
    * @param customField
    * @return
    * @throws com.adventnet.iam.IAMException
    */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT)
    public Map<String,IAMException.IAMErrorCode> updateCustomFields(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, HashMap<String,CustomField> customField) throws IAMException;

    /**
     * Remove Custom field for organization
     * @param zaid
     * @param fieldName
     * @return
     * @throws com.adventnet.iam.IAMException
     */
    @IAMAPIAccessHandler.EnableTransaction
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT)
    public boolean deleteCustomField(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String fieldName) throws IAMException;

    /**
     * Add organization Contact.
     *
     * @param zaid
     * @param orgContact
     * @return
     * @throws com.adventnet.iam.IAMException
     */
    @IAMAPIAccessHandler.RoleConfig(value = "restrict", allowedOrgRoles = "1,2")
    public boolean addOrgContact(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, OrgContact orgContact) throws IAMException;

    /**
     * Update organization Contact
     *
     * @param zaid
     * @param emailId Email address to update the contact
     * @param orgContact
     * @param type Type of contact to be deleted. Possible values are
     * incident,report,billing,sales
     * @return
     * @throws com.adventnet.iam.IAMException
     */
    @IAMAPIAccessHandler.RoleConfig(value = "restrict", allowedOrgRoles = "1,2")
    public boolean updateOrgContact(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String emailId, OrgContact orgContact, List<String> type) throws IAMException;

       /**
     * Get organization Contact
     * @param zaid
     * @param type
     * @param fieldNames
     * @return
     * @throws com.adventnet.iam.IAMException
     */
    @IAMAPIAccessHandler.RoleConfig("restrict")
    public List<OrgContact>  _getAllOrgContacts(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, OrgContact.OrgContactType type, List<String> fieldNames) throws IAMException;
    
    /**
    * Delete organization Contact
    * @param zaid
    * @param emailId Email address to remove the contact
    * @param type Type of contact to be deleted. Possible values are incident,report,billing,sales
    * @return
    * @throws com.adventnet.iam.IAMException
    */
   @IAMAPIAccessHandler.RoleConfig(value = "restrict", allowedOrgRoles = "1,2")
   public boolean deleteOrgContact(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String emailId, OrgContact.OrgContactType type) throws IAMException;
   
    /**
      * Update organization IP Restriction Policy.
      * 
    * @param zaid
    * @param clientApps
    * @param addIPRange
    * @param removeIPRange
    * @param isEnforced
    * @return
    * @throws com.adventnet.iam.IAMException
    */
     @IAMAPIAccessHandler.RoleConfig(value = "restrict", allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
     public boolean updateIPRestrictionPolicy(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, List<ConditionalPolicy.ClientApp> clientApps, List<IPRange> addIPRange, List<IPRange> removeIPRange, boolean isEnforced) throws IAMException;

     /**
      * Deletes the IP restriction policy of the organization given by its alias, and takes nothing
      * but the alias. updateIPRestrictionPolicy changes the policy through separate add and remove
      * range lists, and this method takes no ranges at all. It is also separate from
      * deleteAllAllowedIPRangeForOrg, which takes a numeric organization ID and has no role
      * configuration. This method has the same "restrict", "1,2" and AUTHENTICATION_MANAGEMENT
      * configuration as updateIPRestrictionPolicy.
      */
     @IAMAPIAccessHandler.RoleConfig(value = "restrict", allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
     public boolean deleteIPRestrictionPolicy(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid) throws IAMException;
}
