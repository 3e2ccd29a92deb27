/*
 * Declares lookups of user data (profile, emails, roles, groups, accounts, sessions, IP ranges,
 * tickets, photos and locations), keyed by a numeric zuid, an email, a ticket or a free-form
 * identifier string. The interface holds no logic; its annotations carry the metadata.
 * IAMProxy.ProxyThreadLocalStore tags a method with a thread-local instance kind,
 * AccessControlMetaData marks access checks, and IAMAPIAccessHandler sets role rules, tagged
 * identifier parameters and loggable parameters. Several lookups come in pairs: a long-zuid form
 * with no role rule, and a String-identifier form gated by RoleConfig on USER_MANAGEMENT. Every
 * method declares IAMException, or Exception itself for isOriginAccountExist.
 */
package com.adventnet.iam;

import com.adventnet.iam.iterators.VOIterator;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.IAMAPIAccessHandler;
import com.zoho.resource.ResourceException;

import java.util.List;

/**
 * Where a thread-local instance kind is named, it follows the key type: USER_WITH_ZUID for long
 * zuid lookups, USER_WITH_EMAIL for email lookups, and USER_WITH_TICKET for the ticket lookup.
 * Methods with a bare ProxyThreadLocalStore name no kind.
 */
public interface UserAPIAgentCache {

    @IAMProxy.ProxyThreadLocalStore(threadLocalInstance = IAMProxy.ThreadLocalInstances.USER_WITH_ZUID)
    User getUser(long userId) throws IAMException;

    /**
     * usercustom(args=4) appears only on the four lookups that take an emailId String: getUser,
     * isEmailExist, getEmail and isUserExist.
     */
    @AccessControlMetaData.usercustom(args=4)
    @IAMProxy.ProxyThreadLocalStore(threadLocalInstance = IAMProxy.ThreadLocalInstances.USER_WITH_EMAIL)
    User getUser(String emailId) throws IAMException;

    @IAMProxy.ProxyThreadLocalStore
    UserEmail getPrimaryEmail(long zuid) throws IAMException;

    /**
     * allowedOrgRoles "1,2" names the same role values that UserLite.isOrgAdmin treats as admin.
     * The identifier parameter is tagged zuidSelfUsingIdentifier, unlike the long overload above,
     * which has no role rule.
     */
    @IAMProxy.ProxyThreadLocalStore
    @IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")
    UserEmail getPrimaryEmail(@IAMAPIAccessHandler.zuidSelfUsingIdentifier String identifier) throws IAMException;

    @IAMProxy.ProxyThreadLocalStore(threadLocalInstance = IAMProxy.ThreadLocalInstances.USER_WITH_ZUID)
    String getUserName(long zuid) throws IAMException;

    @IAMProxy.ProxyThreadLocalStore(threadLocalInstance = IAMProxy.ThreadLocalInstances.USER_WITH_ZUID)
    List<UserEmail> getUserEmail(long zuid) throws IAMException;

    @IAMProxy.ProxyThreadLocalStore(threadLocalInstance = IAMProxy.ThreadLocalInstances.USER_WITH_ZUID)
    UserPreference getUserPreference(long zuid) throws IAMException;

    /**
     * Takes two ids, the user and an owner, so it carries a bare ProxyThreadLocalStore with no
     * instance kind, unlike the single-zuid lookups.
     */
    @IAMProxy.ProxyThreadLocalStore
    int getUserRole(long zuid, long ownerZUID) throws IAMException;

    @IAMProxy.ProxyThreadLocalStore(threadLocalInstance = IAMProxy.ThreadLocalInstances.USER_WITH_ZUID)
    long getZOID(long zuid) throws IAMException;

    @IAMProxy.ProxyThreadLocalStore(threadLocalInstance = IAMProxy.ThreadLocalInstances.USER_WITH_EMAIL)
    @AccessControlMetaData.usercustom(args=4)
    boolean isEmailExist(String emailId) throws IAMException;

    @IAMProxy.ProxyThreadLocalStore
    boolean hasVerifiedMobile(String mobile) throws IAMException;

    @IAMProxy.ProxyThreadLocalStore(threadLocalInstance = IAMProxy.ThreadLocalInstances.USER_WITH_ZUID)
    boolean isOrgUser(long zuid) throws IAMException;

    @IAMProxy.ProxyThreadLocalStore(threadLocalInstance = IAMProxy.ThreadLocalInstances.USER_WITH_ZUID)
    boolean isValidZUID(long zuid) throws IAMException;

    @IAMProxy.ProxyThreadLocalStore(threadLocalInstance = IAMProxy.ThreadLocalInstances.USER_WITH_EMAIL)
    @AccessControlMetaData.usercustom(args=4)
    UserEmail getEmail(String emailId) throws IAMException;

    /**
     * Overloads getUserEmail(long) but returns one UserEmail instead of a List. It combines the
     * email thread-local kind with the same role rule as getPrimaryEmail(String).
     */
    @IAMProxy.ProxyThreadLocalStore(threadLocalInstance = IAMProxy.ThreadLocalInstances.USER_WITH_EMAIL)
    @IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")
    UserEmail getUserEmail(@IAMAPIAccessHandler.zuidSelfUsingIdentifier String identifier) throws IAMException;

    /**
     * Carries no annotations at all, unlike most lookups keyed by zuid.
     */
    List<Group> getInvitedGroups(long zuid) throws IAMException;

    /**
     * Keyed by a ticket string and tagged skipaccesscheck, since the caller is identified by the
     * ticket rather than by a zuid.
     */
    @IAMProxy.ProxyThreadLocalStore(threadLocalInstance = IAMProxy.ThreadLocalInstances.USER_WITH_TICKET)
    @AccessControlMetaData.skipaccesscheck
    User getTicketUser(String ticket) throws IAMException;

    @IAMProxy.ProxyThreadLocalStore
    int getUserGroupsCount(long zuid) throws IAMException;

    /**
     * The three bulk lookups (getLoginNames, getUsers, getPrimaryEmails) all skip the access
     * check. Only the first two carry UseVOIterator, with an empty name. Ids come as Long[] here
     * but as String[] for getUsers.
     */
    @AccessControlMetaData.skipaccesscheck
    @VOIterator.UseVOIterator(type = "method", name = "")
    List<UserEmail> getLoginNames(Long[] zuids) throws IAMException;

    @AccessControlMetaData.skipaccesscheck
    @VOIterator.UseVOIterator(type = "method", name = "")
    List<User> getUsers(String[] zuids) throws IAMException;

    @AccessControlMetaData.skipaccesscheck
    List<UserEmail> getPrimaryEmails(Long[] zuids) throws IAMException;

    @IAMProxy.ProxyThreadLocalStore(threadLocalInstance = IAMProxy.ThreadLocalInstances.USER_WITH_EMAIL)
    @AccessControlMetaData.usercustom(args=4)
    boolean isUserExist(String emailId) throws IAMException;

    /**
     * The one-argument form is deprecated. The overload below adds a ConditionalPolicy.ClientApp
     * and a restrict role rule.
     */
    @Deprecated
    List<IPRange> getAllowedIPRanges(String emailId)throws IAMException;

    /**
     * The identifier carries two parameter tags, zaidParentAdminUsingZuid and
     * orgHierarchySelfUsingIdentifier, the same pair used by the other USER_MANAGEMENT identifier
     * lookups below.
     */
    @IAMAPIAccessHandler.RoleConfig(value="restrict",operation = AccountsConstants.AppRoleOperation.USER_MANAGEMENT)
    List<IPRange> getAllowedIPRanges(@IAMAPIAccessHandler.zaidParentAdminUsingZuid @IAMAPIAccessHandler.orgHierarchySelfUsingIdentifier String identifier, ConditionalPolicy.ClientApp clientApp)throws IAMException;

    @IAMAPIAccessHandler.RoleConfig(value="restrict",operation = AccountsConstants.AppRoleOperation.USER_MANAGEMENT)
    List<IPRange> getAllIPRanges(@IAMAPIAccessHandler.zaidParentAdminUsingZuid @IAMAPIAccessHandler.orgHierarchySelfUsingIdentifier String identifier)throws IAMException;

    @IAMProxy.ProxyThreadLocalStore
    Address getUserAddress(long zuid) throws IAMException;

    @IAMProxy.ProxyThreadLocalStore
    OrgLocation getUserWorkAddress(long zuid) throws IAMException;

    /**
     * The org, external org and personal group lists are paged by offset and limit. The id-only
     * lists below take no paging arguments.
     */
    List<Group> getUserOrgGroups(long zuid, int offset, int limit) throws IAMException;

    /**
     * Keyed by an external account id plus a separate user identifier, and marked
     * LoggableInvokerParam.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    List<Group> getUserExternalOrgGroups(String externalaccId, String userIdentifier, int offset, int limit) throws IAMException;

    List<Group> getUserPersonalGroups(long zuid, int offset, int limit) throws IAMException;

    List<Long> getUserGroupIds(long zuid) throws IAMException;

    @IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.USER_MANAGEMENT)
    List<Long> getUserGroupIds(@IAMAPIAccessHandler.zaidParentAdminUsingZuid @IAMAPIAccessHandler.orgHierarchySelfUsingIdentifier String identifier) throws IAMException;

    List<Long> getOrgGroupIds(long zuid) throws IAMException;

    List<Long> getPersonalGroupIds(long zuid) throws IAMException;

    List<String> getTrustedDomains(long zuid) throws IAMException;

    List<String> getScreenNames(long userId) throws IAMException;

    List<UserAccount> getUsedAccounts(long userId) throws IAMException;

    @IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.USER_MANAGEMENT)
    List<UserAccount> getUsedAccounts(
            @IAMAPIAccessHandler.zaidParentAdminUsingZuid @IAMAPIAccessHandler.orgHierarchySelfUsingIdentifier String identifier
    ) throws IAMException;

    UserAccount getUsedAccount(long userId, String servicename) throws IAMException;

    @IAMProxy.ProxyThreadLocalStore
    UserAccount getAccount(long zuid, int service) throws IAMException;

    List<UserAccount> getAccounts(long zuid) throws IAMException;

    List<UserSession> getAllSessions(long userId) throws IAMException;

    @IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.USER_MANAGEMENT)
    List<UserSession> getAllSessions(
            @IAMAPIAccessHandler.zaidParentAdminUsingZuid @IAMAPIAccessHandler.orgHierarchySelfUsingIdentifier String identifier
    ) throws IAMException;

    /**
     * Takes a service, client ip, scope and a deleteticket flag besides the ticket, and skips the
     * access check like getTicketUser.
     */
    @AccessControlMetaData.skipaccesscheck
    @IAMProxy.ProxyThreadLocalStore
    User getISCTicketUser(String ticket, long service, String clientip, int scope, boolean deleteticket) throws IAMException;

    /**
     * Also takes a deleteTicket flag, but returns the ISCTicket itself rather than its user.
     */
    @IAMProxy.ProxyThreadLocalStore
    ISCTicket getISCTicket(String ticket, boolean deleteTicket) throws IAMException;

    @IAMProxy.ProxyThreadLocalStore
    boolean isUserPhotoExist(long userId) throws IAMException;

    @AccessControlMetaData.skipaccesscheck
    List<String> getOpenIDEmailList(long zuid, int accounttype) throws IAMException;

    @IAMProxy.ProxyThreadLocalStore
    boolean isCaptchaEnteredUser(long zuid) throws IAMException;

    /**
     * Returns protobuf messages from AccountsProto directly, not wrapped value objects.
     */
    List<AccountsProto.Account.User.Properties> getUserProperties(long zuid) throws IAMException;
    VOMap getFederatedSigninProviderResponse(String code,String redirecturi, AccountsConstants.IdentityProvider iscid) throws IAMException;

    boolean isTrustedDomain(long zuid, String email) throws IAMException;
    @IAMProxy.ProxyThreadLocalStore
    boolean isTFAEnabled(long zuid) throws IAMException;
    @IAMProxy.ProxyThreadLocalStore
    String getZuidFromOpenID(String openID, AccountsConstants.IdentityProvider iscid) throws IAMException;
    /**
     * Besides IAMException, both last-login-time lookups declare ResourceException. Only the
     * ...UsingZuid form is gated by a role rule.
     */
    @IAMProxy.ProxyThreadLocalStore
    long getUserLastLoginTime(String identifier) throws IAMException, ResourceException;
    @IAMProxy.ProxyThreadLocalStore
    @IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.USER_MANAGEMENT)
    long getUserLastLoginTimeUsingZuid(@IAMAPIAccessHandler.zaidParentAdminUsingZuid @IAMAPIAccessHandler.orgHierarchySelfUsingIdentifier String identifier) throws IAMException, ResourceException;
    VOMap<String> getCustomFields(String identifier) throws IAMException;
    @IAMProxy.ProxyThreadLocalStore(threadLocalInstance = IAMProxy.ThreadLocalInstances.USER_WITH_ZUID)
    User getUserFromZUID(String identifier) throws IAMException;

    UserInfo _getUserInfo(String identifier) throws IAMException;

    @Deprecated
    AccountsProto.Account.User.UserPhoto getUserLogo(String identifier,String size) throws IAMException;
    UserPhoto getUserLogoVO(String identifier, String size) throws IAMException;

    AccountsProto.Account.User.UserExtendedInfo getUserExtendedInfo(String identifier) throws IAMException;
    VOMap<AccountsProto.Account.User.UserExtendedInfo> getUsersExtendedInfo(List<String> identifiers) throws IAMException;
    long getUserExpiryTimeInMillis(String identifier) throws IAMException;
    boolean isOriginAccountExist(String identifier) throws Exception;
    /**
     * RoleConfig sets validateACL=false here and on isUserIPAllowed, while still using the
     * restrict value.
     */
    @IAMAPIAccessHandler.RoleConfig(value = "restrict", validateACL=false)
    GeoInfo _getGeoInfoV1(AccountsConstants.AuthMode authMode, String authSource, String identifier, boolean validate) throws IAMException;

    @IAMAPIAccessHandler.RoleConfig(value = "restrict", validateACL=false)
    boolean isUserIPAllowed(AccountsConstants.AuthMode authMode, String authSource, String identifier, boolean monitor, String applicationID) throws IAMException;

    @IAMAPIAccessHandler.RoleConfig("restrict")
    List<AppPassword> getAllAppPasswords(@IAMAPIAccessHandler.zuidSelfUsingIdentifier String identifier) throws IAMException;

    @IAMAPIAccessHandler.RoleConfig("restrict")
    List<UserDevice> getAllUserDevices(@IAMAPIAccessHandler.zuidSelfUsingIdentifier String identifier) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig(value = "restrict", operation = AccountsConstants.AppRoleOperation.USER_MANAGEMENT)
    List<GeoLocation> getGeoLocations(@IAMAPIAccessHandler.zaidParentAdminUsingZuid @IAMAPIAccessHandler.orgHierarchySelfUsingIdentifier String identifier) throws IAMException;

    Group getDepartment(String identifier) throws IAMException;

    /**
     * The parameter tag is orgHierarchyUsingIdentifier, not the Self variant used elsewhere.
     * allowedOrgRoles limits the call to roles 1 and 2.
     */
    @IAMAPIAccessHandler.RoleConfig(value = "restrict",operation = AccountsConstants.AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")
    List<UserPhone> getUserRecoveryMobileNumbers(@IAMAPIAccessHandler.orgHierarchyUsingIdentifier @IAMAPIAccessHandler.zaidParentAdminUsingZuid String identifier) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    long getUserUnifiedGroupsCount(String identifier, List<AccountsConstants.UnifiedGroupType> groupTypes, List<AccountsConstants.UnifiedSmartGroup> smartGroups) throws IAMException;

    /**
     * One of the few methods combining the thread-local store, loggable parameters and a restrict
     * role rule.
     */
    @IAMProxy.ProxyThreadLocalStore
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig("restrict")
    List<UserMultiDCInfo> _getUserMultiDCInfoList(String identifier) throws IAMException;

    VOMap<CustomField> getUserCustomFields(String identifier) throws IAMException;

    /**
     * Overloads getUserWorkAddress(long) but returns an Address, while the long form returns an
     * OrgLocation.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    Address getUserWorkAddress(String identifier) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    UserOrgLocation getUserOrgLocation(String identifier) throws IAMException;

    @IAMProxy.ProxyThreadLocalStore
    @IAMAPIAccessHandler.LoggableInvokerParam
    long getPasswordLastModifiedTime(String identifier) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    List<Long> getExistingGroupIdsOfUser(String identifier) throws IAMException;

}
