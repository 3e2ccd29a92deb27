/*
 * Declares the user-account operations of the identity service: adding users to organisations,
 * changing emails, passwords, profiles, locales, two-factor settings, IP ranges, sessions,
 * geo-locations, keys and custom fields, plus group and close-account lookups. It holds no state
 * and no code of its own; an implementation supplies every method, including those inherited from
 * UserAPIAgentCache. Each method's annotations attach its access rules (RoleConfig, the hierarchy
 * and zaid markers on the identifying parameter), its logging (LoggableInvokerParam with secret
 * parameters) and its transaction settings. Every method declares IAMException, so callers must
 * handle it on each call.
 */
package com.adventnet.iam;

import com.adventnet.iam.iterators.VOIterator.UseVOIterator;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsConstants.AppRoleOperation;
import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.CloseAccountUtil;
import com.zoho.accounts.IAM2APIResponse;
import com.zoho.accounts.IAMAPIAccessHandler.EnableCacheTransaction;
import com.zoho.accounts.IAMAPIAccessHandler.EnableTransaction;
import com.zoho.accounts.IAMAPIAccessHandler.LoggableInvokerParam;
import com.zoho.accounts.IAMAPIAccessHandler.ReAuth;
import com.zoho.accounts.IAMAPIAccessHandler.RoleConfig;
import com.zoho.accounts.IAMAPIAccessHandler.orgHierarchySelfUsingIdentifier;
import com.zoho.accounts.IAMAPIAccessHandler.orgHierarchyUsingIdentifier;
import com.zoho.accounts.IAMAPIAccessHandler.secret;
import com.zoho.accounts.IAMAPIAccessHandler.zaidParentAdminUsingEmail;
import com.zoho.accounts.IAMAPIAccessHandler.zaidParentAdminUsingZuid;
import com.zoho.accounts.IAMAPIAccessHandler.zaidParentAdminUsingzaid;
import com.zoho.accounts.IAMAPIAccessHandler.zaidValidation;
import com.zoho.accounts.IAMAPIAccessHandler.zuidSelfUsingIdentifier;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The interface inherits every member of UserAPIAgentCache, so a class implementing it must also
 * supply those inherited methods; the members declared here identify their target by a zuid, a
 * zaid, an email or an org id, as long or String depending on the overload.
 */
@AccessControlMetaData.userdefault
public interface UserAPI  extends com.adventnet.iam.UserAPIAgentCache{

    /**
     * Single-user form returning one boolean. The overload further down takes a String org id and
     * a list of zuids and returns a map of String keys to IAMErrorCode instead. This form lists
     * three operations in RoleConfig, the list form only USER_MANAGEMENT.
     */
    @RoleConfig(operation = {AppRoleOperation.USER_MANAGEMENT, AppRoleOperation.INCIDENT_MANAGEMENT,
            AppRoleOperation.SUPPORT_USER_MANAGEMENT}, allowedOrgRoles = "1,2")
    @LoggableInvokerParam
    public boolean activateUser(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier long zuid, boolean activate) throws IAMException;

    /**
     * isPrimary and isVerified are adjacent booleans, so a swapped call still compiles; the user
     * is a long zuid here while the addUserEmail overloads below take it as a String.
     */
    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
    @LoggableInvokerParam(secretParams=true)
    public boolean addEmail(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier long zuid, @secret String email, boolean isPrimary,
                            boolean isVerified) throws IAMException;

    /**
     * Differs from the next overload only by the trailing notify flag and by naming no operation
     * in RoleConfig, so switching between them also changes the RoleConfig attached to the call.
     */
    @RoleConfig(allowedOrgRoles = "1,2")
    @LoggableInvokerParam(secretParams=true)
    public boolean addUserEmail(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier String zuid, @secret String email,
                                boolean isPrimary, boolean isVerified) throws IAMException;

    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")
    @LoggableInvokerParam(secretParams=true)
    public boolean addUserEmail(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier String zuid, @secret String email,
                                boolean isPrimary, boolean isVerified, boolean notify) throws IAMException;
    /**
     * Only this three-argument form carries LoggableInvokerParam; the overload with hasDCLocation
     * has no annotations, and neither declares a RoleConfig.
     */
    @LoggableInvokerParam
    public List<User> importUsersToOrg(int source, long domainId, List<User> users) throws IAMException;

    public List<User> importUsersToOrg(int source, long domainId, List<User> users, boolean hasDCLocation) throws IAMException;

    /**
     * Takes domainId as a String where the import methods above take a long, so a caller chaining
     * an import and this activation must pass the same id in two types.
     */
    public Map<String,List<String>> activateImportedActiveUsers(int source, String domainId, @secret List<String> zuids) throws IAMException;
    /**
     * The two zaid-first overloads differ only by the trailing int orgRole; both carry
     * EnableTransaction with timeOut 60 plus EnableCacheTransaction, and pin and answer are both
     * Strings, so their order is checked only by position.
     */
    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")
    @LoggableInvokerParam(secretParams=true)
    @EnableTransaction(timeOut=60)
    @EnableCacheTransaction
    public String addUserToOrg(@zaidParentAdminUsingzaid long zaid, @secret String pin, @secret String answer,
                               boolean isPrimary,boolean isVerified) throws IAMException;

    /**
     * orgRole is a plain int, so nothing in the signature limits its range.
     */
    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")
    @LoggableInvokerParam(secretParams=true)
    @EnableTransaction(timeOut=60)
    @EnableCacheTransaction
    public String addUserToOrg(@zaidParentAdminUsingzaid long zaid, @secret String pin, @secret String answer,
                               boolean isPrimary,boolean isVerified, int orgRole) throws IAMException;

    /**
     * Here pin comes before zaid, and a confirming pin and a token follow it; nine of the
     * parameters are Strings, so a call with the names, locale or time zone out of order compiles
     * without complaint.
     */
    @RoleConfig(allowedOrgRoles = "1,2")
    @LoggableInvokerParam(secretParams=true)
    @EnableTransaction(timeOut = 60)
    @EnableCacheTransaction
    public String addUserToOrg(@secret String pin, @zaidParentAdminUsingzaid long zaid,
                               @secret String confirmPin, @secret String answer, @secret String token,
                               String firstName,String lastName,String displayName,
                               String locale, String timeZone, boolean isVerified) throws IAMException;

    /**
     * Same shape as the long-zaid form above except that the user is named by a String userZUID
     * carrying the zaid marker, and a question id and its answer sit before the names; twelve
     * String parameters in a row leave argument order unchecked by the compiler.
     */
    @RoleConfig(allowedOrgRoles = "1,2")
    @EnableTransaction(timeOut = 60)
    @EnableCacheTransaction
    @LoggableInvokerParam(secretParams=true)
    public String addUserToOrg(@secret String pin, @zaidParentAdminUsingzaid String userZUID,
                               @secret String confirmPin,  @secret String answer, @secret String token,
                               @secret String qusId, @secret String qusAnswer, String firstName, String lastName, String displayName,
                               String locale, String timeZone, boolean isVerified) throws IAMException;


    /**
     * The zaid marker sits on orgId, the second argument, not on userZUID; both are Strings, so
     * swapping them compiles. userType is an unconstrained int, and unlike the addUserToOrg forms
     * this one has no LoggableInvokerParam.
     */
    @EnableTransaction(timeOut=60)
    @EnableCacheTransaction
    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")
    public boolean assignUserToOrg(String userZUID, @zaidParentAdminUsingzaid String orgId, int userType) throws IAMException;

    /**
     * Name first, long zuid second; the String-zuid addUserName further down reverses this order
     * and puts the identifier first.
     */
    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
    @LoggableInvokerParam(secretParams=true)
    public boolean addUserName(@secret String userName, @zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier long zuid) throws IAMException;

    /**
     * No RoleConfig is declared here, unlike addOrgScreenName and updateOrgScreenName below, which
     * take the user as a String and carry a bare RoleConfig.
     */
    @LoggableInvokerParam(secretParams=true)
    public boolean addScreenName(long userZUID, @secret String screenName) throws IAMException;

    @RoleConfig
    @LoggableInvokerParam(secretParams=true)
    public boolean addOrgScreenName(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier String zuid, @secret String screenName) throws IAMException;

    /**
     * The current and replacement screen names are adjacent secret Strings, so their order is kept
     * only by position.
     */
    @RoleConfig
    @LoggableInvokerParam(secretParams=true)
    public boolean updateOrgScreenName(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier String zuid,
                                       @secret String screenName, @secret String newScreenName) throws IAMException;

    /**
     * Only the value is marked secret; the key is passed plainly, and deleteUserProperty
     * identifies the entry by that key alone.
     */
    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
    @LoggableInvokerParam(secretParams=true)
    public boolean addUserProperty(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier long zuid, String key, @secret String value) throws IAMException;

    /**
     * status and reason are both ints with no range fixed here, so a swapped pair compiles; the
     * hierarchy marker is the non-Self variant, whereas changeAddress and changeLocale use the
     * Self one.
     */
    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
    @LoggableInvokerParam
    public boolean changeAccountStatus(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier long userZUID, int status, int reason) throws IAMException;

    /**
     * Takes both the old and the new Address; changeOrgUserAddress below takes a single Address
     * plus a reason with the non-Self marker, and changeCurrentOrgUserAddress takes the address as
     * a String.
     */
    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
    @LoggableInvokerParam
    public boolean changeAddress(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier long zuid, Address oldAddress, Address newAddress) throws IAMException;

    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
    @LoggableInvokerParam
    public boolean changeOrgUserAddress(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier long zuid, Address address, String reason) throws IAMException;
    
    /**
     * Restricted to the caller's own zuid through zuidSelfUsingIdentifier, with no operation in
     * RoleConfig, and the address arrives as a String rather than an Address object.
     */
    @RoleConfig("restrict")
    @LoggableInvokerParam
    public boolean changeCurrentOrgUserAddress(@zuidSelfUsingIdentifier String zuid, String address) throws IAMException;

    /**
     * locale, timeZone and country are three adjacent Strings with no format enforced by the
     * signature; changeUserLocale below takes the same trio for a String zuid under a restrict
     * RoleConfig.
     */
    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
    @LoggableInvokerParam
    public boolean changeLocale(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier long zuid, String locale, String timeZone, String country) throws IAMException;

    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
    @LoggableInvokerParam
    public boolean changeUserPreference(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier long zuid, UserPreference newPreference) throws IAMException;
    /**
     * The zuid carries only the Self marker and no zaid marker, and the old password travels with
     * the new one, unlike the resetPassword overloads, which take only the new password.
     */
    @LoggableInvokerParam(secretParams=true)
    @RoleConfig
    public boolean changePassword(@zuidSelfUsingIdentifier long zuid, @secret String oldPassword, @secret String newPssword) throws IAMException;

    /**
     * Of the three changeProfile overloads only this one carries zaidParentAdminUsingZuid and the
     * USER_MANAGEMENT operation; the next adds a long dob, and the third takes a String zuid, adds
     * locale, time zone and a contact country code, and returns an int.
     */
    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
    @LoggableInvokerParam(secretParams=true)
    public boolean changeProfile(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier long zuid, @secret String firstName, @secret String lastName, @secret String displayName, @secret String contact, int gender) throws IAMException;

    @RoleConfig
    @LoggableInvokerParam(secretParams=true)
    public boolean changeProfile(@orgHierarchySelfUsingIdentifier long zuid, @secret String firstName, @secret String lastName, @secret String displayName, @secret String contact, int gender,
                                 @secret long dob) throws IAMException;

    /**
     * Returns an int rather than a boolean, and parameter order differs from the long forms:
     * displayName comes after locale and timeZone instead of after lastName, so call sites cannot
     * be converted by appending arguments.
     */
    @RoleConfig
    @LoggableInvokerParam(secretParams=true)
    public int changeProfile(@orgHierarchySelfUsingIdentifier String userZUID, @secret String firstName,
                              @secret String lastName, @secret String contact, int gender, String locale, String timeZone,
                              String displayName, @secret long dob, @secret String contactCountryCode) throws IAMException;

    /**
     * Takes one orgUserRole for a whole array of zuids; the zaidValidation marker is on the
     * hierarchy id, not on the zuids. EnableTransaction appears without an explicit timeout,
     * unlike most writes here, which set timeOut 60.
     */
    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")
    @LoggableInvokerParam
    @EnableTransaction
    public boolean changeUsersRole(@zaidValidation long hierarchyId, Long[] zuids, int orgUserRole) throws IAMException;

    /**
     * The user is found through the email itself: both the zaid and hierarchy markers sit on the
     * email, so no zuid is passed.
     */
    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
    @LoggableInvokerParam(secretParams=true)
    public boolean changeEmailStatus(@zaidParentAdminUsingEmail @orgHierarchySelfUsingIdentifier @secret String email, int status) throws IAMException;

    @LoggableInvokerParam(secretParams=true)
    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
    public boolean confirmEmailAddress(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier long zuid, @secret String email) throws IAMException;

    @LoggableInvokerParam(secretParams=true)
    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
    public boolean changePrimaryEmail(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier long zuid, @secret String newEmail) throws IAMException;

    /**
     * Takes the range bounds as Long values, while the deprecated addAllowedIPRangeForUser forms
     * take them as Strings, so the same range is passed in different types to add and to delete.
     */
    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
    @LoggableInvokerParam
    public boolean deleteAllowedIPRangeForUser(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier long zuid, Long startIP, Long endIP)throws IAMException;

    /**
     * Keyed only by the email, like changeEmailStatus, and carries the same transaction and
     * cache-transaction pair as both deleteUser overloads.
     */
    @LoggableInvokerParam(secretParams=true)
    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
    @EnableTransaction(timeOut=60)
    @EnableCacheTransaction
    public boolean deleteEmail(@zaidParentAdminUsingEmail @orgHierarchyUsingIdentifier @secret String email) throws IAMException;

    /**
     * The String-zuid deleteUser further down drops the zaid marker and uses a restrict RoleConfig
     * but keeps both transaction annotations.
     */
    @LoggableInvokerParam
    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
    @EnableTransaction(timeOut=60)
    @EnableCacheTransaction
    public boolean deleteUser(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier long zuid) throws IAMException;

    @LoggableInvokerParam
    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
    @EnableTransaction(timeOut=60)
    public boolean deleteUserPhoto(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier long zuid) throws IAMException;

    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
    @LoggableInvokerParam
    public boolean deleteUserProperty(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier long zuid, String key) throws IAMException;

    /**
     * Five resetPassword overloads share a long zuid and the new password. The Self hierarchy
     * marker is on the three forms without a signature argument, the non-Self marker on the two
     * that take one. Adjacent booleans recur in differing order, so a swapped call compiles
     * silently.
     */
    @LoggableInvokerParam(secretParams=true)
    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
    @EnableTransaction(timeOut=60)
    public boolean resetPassword(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier long zuid, @secret String newPassword) throws IAMException;

    @LoggableInvokerParam(secretParams=true)
    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
    @EnableTransaction(timeOut=60)
    public boolean resetPassword(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier long zuid, @secret String newPassword, boolean notify) throws IAMException;

    /**
     * Differs from the next overload in RoleConfig, since this one names only allowedOrgRoles and
     * the next only USER_MANAGEMENT, and in the next adding forcePasswordChange after the
     * signature.
     */
    @RoleConfig(allowedOrgRoles = "1,2")
    @LoggableInvokerParam(secretParams=true)
    @EnableTransaction(timeOut=60)
    public boolean resetPassword(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier long zuid, @secret String newPassword, boolean notify, String signature) throws IAMException;

    @LoggableInvokerParam(secretParams=true)
    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
    @EnableTransaction(timeOut=60)
    public boolean resetPassword(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier long zuid, @secret String newPassword, boolean notify, String signature, boolean forcePasswordChange) throws IAMException;

    /**
     * forcePasswordChange comes before notify here, the reverse of the signature form above, where
     * notify is first.
     */
    @LoggableInvokerParam(secretParams=true)
    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
    @EnableTransaction(timeOut=60)
    public boolean resetPassword(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier long zuid, @secret String newPassword, boolean forcePasswordChange, boolean notify) throws IAMException;

    /**
     * Three adjacent booleans (removePassword, skipHistory, forcePasswordChange) are bound only by
     * position; the zuid is a String and, unlike resetPassword, the method has no
     * LoggableInvokerParam.
     */
    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, value="restrict")
    @EnableTransaction(timeOut=60)
    public boolean deletePassword(@orgHierarchyUsingIdentifier @zaidParentAdminUsingZuid String zuid, boolean removePassword, boolean skipHistory, boolean forcePasswordChange) throws IAMException;

    /**
     * Keyed by the email, which is marked secret, while the signature String is passed plainly.
     */
    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
    @LoggableInvokerParam(secretParams=true)
    public boolean resendConfirmationEmail(@zaidParentAdminUsingEmail @orgHierarchySelfUsingIdentifier @secret String email, String signature) throws IAMException;

    /**
     * Both deprecated forms take String bounds; the four-argument one adds a description and has
     * no LoggableInvokerParam. addUserIPAddress below takes a name, a list of IPRange, client apps
     * and a policy id instead of a single range.
     */
    @Deprecated
    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
    @LoggableInvokerParam
    public boolean addAllowedIPRangeForUser(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier long zuid, String startIP, String endIP) throws IAMException;

    @Deprecated
    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
    public boolean addAllowedIPRangeForUser(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier long zuid, String startIP, String endIP, String description) throws IAMException;

    /**
     * Returns a Long rather than a boolean; updateUserIPAddress takes a Long ipId with the same
     * name, range list, client apps and policy id, but has no IPType overload like the next one
     * here.
     */
    @RoleConfig(value="restrict", operation = AppRoleOperation.USER_MANAGEMENT)
    public Long addUserIPAddress(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier String zuid, String name, List<IPRange> ipRangeList, List<ConditionalPolicy.ClientApp> clientApps, Long policyId) throws IAMException;

    @RoleConfig(value="restrict", operation = AppRoleOperation.USER_MANAGEMENT)
    public Long addUserIPAddress(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier String zuid, String name, List<IPRange> ipRangeList, List<ConditionalPolicy.ClientApp> clientApps, Long policyId, AccountsConstants.IPType type) throws IAMException;

    @RoleConfig(value="restrict", operation = AppRoleOperation.USER_MANAGEMENT)
    public boolean updateUserIPAddress(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier String zuid, Long ipId, String name, List<IPRange> ipRangeList, List<ConditionalPolicy.ClientApp> clientApps, Long policyId) throws IAMException;


    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
    @LoggableInvokerParam
    @EnableTransaction(timeOut=60)
    public boolean deleteTrustedDomain(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier long zuid, String domain)throws IAMException;

    /**
     * Carries the zaid and Self hierarchy markers and takes no credential, whereas
     * closeOtherSessions below accepts only the caller's own zuid and requires a secret String.
     */
    @LoggableInvokerParam
    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
    @EnableTransaction(timeOut=60)
    public boolean closeAllSessions(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier long zuid) throws IAMException;

    @RoleConfig
    @LoggableInvokerParam(secretParams=true)
    @EnableTransaction(timeOut=60)
    public boolean closeOtherSessions(@zuidSelfUsingIdentifier long zuid,@secret String secret)throws IAMException;

    /**
     * Neither suggestUserName overload declares a RoleConfig; maxCount is an int whose bounds are
     * not fixed here.
     */
    @LoggableInvokerParam(secretParams=true)
    public List<String> suggestUserName(@secret String firstName, @secret String lastName, int maxCount)throws IAMException;

    @LoggableInvokerParam(secretParams=true)
    public List<String> suggestUserName(@secret String screenName, int maxCount)throws IAMException;
    /**
     * To disable and enable user based tfa.
     */
    @LoggableInvokerParam(secretParams=true)
    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
    public boolean changeUserTFAStatus(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier long zuid,@secret String password, int status)throws IAMException;


    /**
     * Addressed by a String zuid with no password parameter; ReAuth(time=300) is attached instead,
     * as on the String-zuid resetTFAByAdmin and resetTFAAndEnforceOneauthByAdmin, while the
     * long-zuid forms take a password argument.
     */
    @ReAuth(time=300)
    @LoggableInvokerParam
    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
    public boolean changeUserTFAStatusByZUID(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier String zuid, int status)throws IAMException;

    /**
     * Reset TFA(s) from the user's account.
     */
    @LoggableInvokerParam(secretParams=true)
    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
    public boolean resetTFAByAdmin(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier long zuid,@secret String adminPassword)throws IAMException;

    /**
     * Password-free String form of resetTFAByAdmin; the long-zuid form above asks for the admin's
     * password instead.
     */
    @ReAuth(time=300)
    @LoggableInvokerParam
    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
    public boolean resetTFAByAdmin(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier String zuid)throws IAMException;

    /**
     * Adds the oneauthEnabled flag to the String-zuid reset; ReAuth time and markers match
     * resetTFAByAdmin.
     */
    @ReAuth(time=300)
    @LoggableInvokerParam
    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
    public boolean resetTFAAndEnforceOneauthByAdmin(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier String zuid, boolean oneauthEnabled)throws IAMException;

    /**
     * UseVOIterator names a class here rather than a method; the three iterators below name
     * UserAPIAgentCache methods by a fully qualified String, which the compiler does not check, so
     * renaming those methods leaves the annotations naming methods that no longer exist.
     */
    @UseVOIterator(type="class", name="com.adventnet.iam.iterators.UGIterator")
    @LoggableInvokerParam
    public Iterator<Group> getUserGroupsIterator(long zuid) throws IAMException;

    /**
     * The zuid and org id are Strings here, while the personal and org group iterators take a long
     * zuid.
     */
    @UseVOIterator(type="method", name="com.adventnet.iam.UserAPIAgentCache.getUserExternalOrgGroups")
    @LoggableInvokerParam
    public Iterator<Group> getUserExternalOrgGroupsIterator(String zuid, String exeternalorgId) throws IAMException;

    @UseVOIterator(type="method", name="com.adventnet.iam.UserAPIAgentCache.getUserPersonalGroups")
    @LoggableInvokerParam
    public Iterator<Group> getUserPersonalGroupsIterator(long zuid) throws  IAMException;
    
    @UseVOIterator(type="method", name="com.adventnet.iam.UserAPIAgentCache.getUserOrgGroups")
    @LoggableInvokerParam
    public Iterator<Group> getUserOrgGroupsIterator(long zuid) throws IAMException;

    /**
     * No RoleConfig is declared; the email comes before the zuid, unlike addEmail, which takes the
     * zuid first.
     */
    @LoggableInvokerParam
    public String _updateAndGetPrimaryEmail(String primaryEmail,long zuid)throws IAMException;

    /**
     * Deprecated overload with token and firstName ahead of zaid, then lastName, pin and answer;
     * eleven String parameters surround the long zaid and inviteUser is the only boolean, so
     * positional mix-ups among the Strings compile.
     */
    @RoleConfig(allowedOrgRoles = "1,2")
    @LoggableInvokerParam(secretParams = true)
    @EnableTransaction(timeOut=60)
    @EnableCacheTransaction
    @Deprecated
    public String addUserToOrg(@secret String token, @secret String firstName,
                               @zaidParentAdminUsingzaid long zaid, @secret String lastName, @secret String pin, @secret String answer,
                               String replytoAddress, String hostName, String clientIp, String serviceUrl, String displayName,
                               boolean inviteUser, String locale) throws IAMException;

    @LoggableInvokerParam
    public boolean isOpenIDExists(String email, boolean internal) throws IAMException;

    /**
     * Neither this nor isOpenIDExists declares a RoleConfig. It returns a long rather than a
     * boolean, and the two emails and the password are secret Strings around a plain name, kept in
     * order only by position.
     */
    @LoggableInvokerParam(secretParams = true)
    public long addNewOpenidUser(@secret String email, @secret String password, String name, @secret String email2, AccountsConstants.IdentityProvider provider, String openID) throws IAMException;
    
    /**
     * String-zuid reset under a restrict RoleConfig; unlike the long resetPassword overloads it
     * has no zaid marker, no signature and no forcePasswordChange flag.
     */
    @RoleConfig(operation=AppRoleOperation.USER_MANAGEMENT, value="restrict")
    @LoggableInvokerParam(secretParams=true)
    @EnableTransaction(timeOut=60)
    public boolean resetUserPassword(@orgHierarchyUsingIdentifier String zuid, @secret String newPassword, boolean notify) throws IAMException;
    
    /**
     * extra is a VOMap of Object values, so nothing in the signature limits what it may contain;
     * status is a plain int.
     */
    @RoleConfig(operation=AppRoleOperation.USER_MANAGEMENT,value="restrict")
    @LoggableInvokerParam(secretParams=true)
    public boolean changeUserProfile(@orgHierarchyUsingIdentifier String zuid,@secret String firstName, @secret String lastName, @secret String displayName, int status, Address address, VOMap<Object> extra) throws IAMException;
    
    @RoleConfig(operation=AppRoleOperation.USER_MANAGEMENT,value="restrict")
    @LoggableInvokerParam
    public boolean changeUserLocale(@orgHierarchyUsingIdentifier String zuid, String locale, String timeZone, String country) throws IAMException;
    
    /**
     * Single-user counterpart of changeUsersRole, taking a String zuid; role is a plain int.
     */
    @RoleConfig(operation=AppRoleOperation.USER_MANAGEMENT, value="restrict")
    @LoggableInvokerParam
    public boolean changeUserRole(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier String zuid, int role) throws IAMException;
    
    /**
     * Identifier first, screen name second, the reverse of the long-zuid addUserName above; both
     * parameters are Strings, so a swapped call compiles.
     */
    @RoleConfig(operation=AppRoleOperation.USER_MANAGEMENT, value="restrict")
    @LoggableInvokerParam(secretParams=true)
    public boolean addUserName(@orgHierarchyUsingIdentifier String zuid, @secret String screenName) throws IAMException;

    @RoleConfig(operation=AppRoleOperation.USER_MANAGEMENT,value="restrict")
    @LoggableInvokerParam
    public boolean changeUserTFAStatus(@orgHierarchyUsingIdentifier String zuid, int status) throws IAMException;
    
    /**
     * days is a plain int; no lower or upper bound is expressed in the signature.
     */
    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, value="restrict")
    @LoggableInvokerParam
    public boolean updateUserExpiryDays(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier String zuid, int days) throws IAMException;
    
    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, value="restrict")
    @LoggableInvokerParam
    @EnableTransaction(timeOut=60)
    @EnableCacheTransaction
    public boolean deleteUser(@orgHierarchyUsingIdentifier String zuid) throws IAMException;

    /**
     * UserExtendedInfo is written three ways: for one user with the zaid and hierarchy markers,
     * for the calling user through zuidSelfUsingIdentifier, and for a list of zuids under one
     * EnableTransaction with no RoleConfig. The deprecated _getUsersExtendedInfo reads it back as
     * a VOMap.
     */
    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")
    @LoggableInvokerParam
    public boolean updateUserExtendedInfo(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier String zuid, AccountsProto.Account.User.UserExtendedInfo info) throws IAMException;

    @RoleConfig("restrict")
    @LoggableInvokerParam
    public boolean updateCurrentUserExtendedInfo(@zuidSelfUsingIdentifier String zuid, AccountsProto.Account.User.UserExtendedInfo info) throws IAMException;

    @LoggableInvokerParam
    @EnableTransaction
    public boolean updateUsersExtendedInfo(List<String> zuids, AccountsProto.Account.User.UserExtendedInfo info) throws IAMException;

    @Deprecated
    public VOMap<AccountsProto.Account.User.UserExtendedInfo> _getUsersExtendedInfo(List<String> zuids) throws IAMException;

    /**
     * Filters by a list of Integer service ids; _getUsers below takes an array of String zuids and
     * carries no annotations.
     */
    @LoggableInvokerParam
    public List<UserAccount> _getAccounts(long zuid, List<Integer> serviceList) throws IAMException;

    public List<User> _getUsers(String[] zuids) throws IAMException;

    /**
     * Returns void, so success is signalled only by returning without an IAMException;
     * updateRestrictSignin follows the same pattern.
     */
    @RoleConfig(value="restrict", allowedOrgRoles = "1,2")
    @LoggableInvokerParam
    public void releaseSigninFailureLock(String zuid) throws IAMException;

    /**
     * Same signature shape as createOrgUsers below, but only that one carries a RoleConfig and
     * marks the org id with zaidParentAdminUsingzaid. Both use EnableTransaction without an
     * explicit timeout and return a list of User protos.
     */
    @LoggableInvokerParam
    @EnableTransaction
    public List<AccountsProto.Account.User> createUsers(String orgId, List<AccountsProto.Account.User> users, boolean sendInviteMails) throws IAMException;

    @RoleConfig(operation = {AppRoleOperation.USER_MANAGEMENT, AppRoleOperation.SUPPORT_USER_MANAGEMENT}, allowedOrgRoles = "1,2")
    @LoggableInvokerParam
    @EnableTransaction
    public List<AccountsProto.Account.User> createOrgUsers(@zaidParentAdminUsingzaid String domainId, List<AccountsProto.Account.User> users, boolean sendInviteMails) throws IAMException;

    /**
     * Single-user variant that returns an IAM2APIResponse instead of a list and has no transaction
     * annotation.
     */
    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, value = "restrict", allowedOrgRoles = "1,2")
    @LoggableInvokerParam
    public IAM2APIResponse createOrgUserWithProto(@zaidParentAdminUsingzaid String orgId, AccountsProto.Account.User user, boolean sendInviteMails) throws IAMException;

    /**
     * validateACL=false appears here and on _getGeoInfoV1 and nowhere else in this interface.
     */
    @RoleConfig(value="restrict", validateACL=false)
    public String getUserDCLocation(String zuid)throws IAMException;

    /**
     * The zaidParentAdminUsingZuid marker is placed on a designation id rather than on a user
     * zuid.
     */
    @LoggableInvokerParam
    @RoleConfig
    public String getDesignationName(@zaidParentAdminUsingZuid String designationId) throws IAMException;

    /**
     * The annotation names getUsersForCloseAccount by String; that method takes the same four
     * leading parameters plus int startIndex and limit, which this iterator form leaves out, so
     * both signatures must change together.
     */
    @UseVOIterator(type="method", name="com.adventnet.iam.UserAPI.getUsersForCloseAccount")
    @LoggableInvokerParam
    public Iterator<User> getUsersIteratorForCloseAccount(CloseAccountUtil.HandlerType handlerType, String orgId, int serviceId, String criteria) throws IAMException;

    @LoggableInvokerParam
    public List<User> getUsersForCloseAccount(CloseAccountUtil.HandlerType handlerType, String orgId, int serviceId, String criteria, int startIndex, int limit) throws IAMException;

    @RoleConfig(value="restrict", operation=AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")
    @LoggableInvokerParam
    public String generateMFARecoveryCode(@orgHierarchyUsingIdentifier String zuid) throws IAMException;

    /**
     * generateServiceKeyPair, getServicePublicKey and getDevicePublicKey share the (zuid, service,
     * keyName) shape, and each accepts only the caller's own zuid through zuidSelfUsingIdentifier.
     */
    @LoggableInvokerParam
    @RoleConfig("restrict")
    public String generateServiceKeyPair(@zuidSelfUsingIdentifier String zuid, String service, String keyName) throws IAMException;

    @LoggableInvokerParam
    @RoleConfig("restrict")
    public String getServicePublicKey(@zuidSelfUsingIdentifier String zuid, String service, String keyName) throws IAMException;

    @LoggableInvokerParam
    @RoleConfig("restrict")
    public String getDevicePublicKey(@zuidSelfUsingIdentifier String zuid, String service, String keyName) throws IAMException;


    /**
     * Returns a raw org.json JSONObject, and the zuid carries no identifier marker.
     */
    @Deprecated
    @RoleConfig("restrict")
    public JSONObject getUserDevices(String zuid) throws IAMException;

    /**
     * Both markers sit on a whole User proto rather than on a zuid.
     */
    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
    public boolean changeUserDetails(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier AccountsProto.Account.User user)throws IAMException;

    /**
     * Accepts only the caller's own zuid, like deleteUserConnectedApps below; both carry
     * EnableTransaction with timeOut 60, and here only the device list is secret.
     */
    @RoleConfig("restrict")
    @LoggableInvokerParam(secretParams = true)
    @EnableTransaction(timeOut=60)
    public boolean deleteUserMobileAppSessions(@zuidSelfUsingIdentifier String zuid, String service,boolean inverse,@secret List<String> deviceList) throws IAMException;

    @RoleConfig("restrict")
    @LoggableInvokerParam
    @EnableTransaction(timeOut=60)
    public boolean deleteUserConnectedApps(@zuidSelfUsingIdentifier String zuid, List<String> appIds)throws IAMException;


    @RoleConfig(value="restrict", operation=AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")
    @LoggableInvokerParam
    public Map<String, IAMException.IAMErrorCode> activateUser(@zaidParentAdminUsingzaid String orgId, List<String> zuids, boolean activate) throws IAMException;

    /**
     * Only the delete form below carries transaction, cache transaction and allowedOrgRoles; this
     * add form also takes a secret String with the number.
     */
    @RoleConfig(value="restrict",operation=AppRoleOperation.USER_MANAGEMENT)
    @LoggableInvokerParam(secretParams=true)
    public boolean addUserRecoveryMobileNumber(@orgHierarchyUsingIdentifier @zaidParentAdminUsingZuid String zuid,String mobileNumber, @secret String secret) throws IAMException;

    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, value="restrict", allowedOrgRoles = "1,2")
    @EnableTransaction(timeOut=60)
    @EnableCacheTransaction
    public boolean deleteUserRecoveryMobileNumber(@orgHierarchyUsingIdentifier @zaidParentAdminUsingZuid String zuid, String mobileNumber) throws IAMException;

    /**
     * deleteUserMobileScreenName below takes no deviceID and names no operation in its RoleConfig.
     */
    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, value="restrict")
    @LoggableInvokerParam(secretParams=true)
    public boolean upsertUserMobileScreenName(@orgHierarchyUsingIdentifier String zuid, String deviceID, @secret String screenName) throws IAMException;


    @RoleConfig(value="restrict", validateACL = false)
    @LoggableInvokerParam
    public GeoInfo _getGeoInfoV1(AccountsConstants.AuthMode mode, String token, String userIP, boolean fetchTimezone, List<GeoInfo.GeoAttribute> attributes) throws IAMException;

    @RoleConfig(value="restrict")
    @LoggableInvokerParam
    public String getUserAboutMe(String zuid) throws IAMException;


    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")
    @LoggableInvokerParam
    @EnableTransaction(timeOut = 60)
    public boolean upsertUserLocationByZUID(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier String zuid, AccountsProto.Account.User.UserLocation userLocation) throws IAMException;

    /**
     * The four geo-location methods have no public modifier, but interface methods are implicitly
     * public, so they are as visible as the rest. Only the two deletions carry EnableTransaction;
     * additions take a LocationType for the whole list and return a List of GeoLocation.
     */
    @LoggableInvokerParam
    @RoleConfig(value = "restrict", operation = AppRoleOperation.USER_MANAGEMENT)
    @EnableTransaction(timeOut = 60)
    boolean deleteGeoLocations(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier String userId, List<String> locationIds) throws IAMException;

    @LoggableInvokerParam
    @RoleConfig(value = "restrict", operation = AppRoleOperation.USER_MANAGEMENT)
    @EnableTransaction(timeOut = 60)
    boolean deleteAllGeoLocations(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier String userId) throws IAMException;

    @LoggableInvokerParam
    @RoleConfig(value = "restrict", operation = AppRoleOperation.USER_MANAGEMENT)
    List<GeoLocation> addGeoLocations(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier String userId, List<GeoLocation> geoLocationList, AccountsConstants.LocationType locationType) throws IAMException;

    @LoggableInvokerParam
    @RoleConfig(value = "restrict", operation = AppRoleOperation.USER_MANAGEMENT)
    boolean updateGeoLocation(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier String userId, String locationId, GeoLocation geoLocation) throws IAMException;


    @RoleConfig("restrict")
    @LoggableInvokerParam(secretParams=true)
    public boolean deleteUserMobileScreenName(@orgHierarchyUsingIdentifier  String zuid, @secret String screenName) throws IAMException;


    /**
     * addAgentUserToOrg, addServiceAccountToOrg and addAdHocAccountToOrg share a leading email and
     * int; only this one carries transaction annotations, addServiceAccountToOrg adds a time zone,
     * and addAdHocAccountToOrg's int is named zaid rather than loginId.
     */
    @RoleConfig("restrict")
    @EnableTransaction(timeOut=60)
    @EnableCacheTransaction
    public String addAgentUserToOrg(String emailId, int loginId, String mName, String lName, String displayName,
                                    String locale) throws IAMException;

    @LoggableInvokerParam
    @RoleConfig("restrict")
    public boolean updateAffiliateAutoCloneAccountCreationStatus(@zuidSelfUsingIdentifier String zuid, boolean enabled) throws IAMException;

    @LoggableInvokerParam
    @RoleConfig("restrict")
    public boolean createAffiliateCloneAccount(String zuid, String username, VOMap<Object> serviceList) throws IAMException;


    /**
     * Certificate types come as a list, so one call can name several; the password is the only
     * secret parameter.
     */
    @LoggableInvokerParam(secretParams=true)
    @RoleConfig(value="restrict",operation = AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")
    public String generateClientCertificate(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier String zuid,
                                            List<AccountsConstants.UserCertificateType> userCertificateTypeList,@secret String certificatePassword) throws IAMException;

    /**
     * Declared with the concrete ArrayList type, so a caller holding another List implementation
     * must copy it into an ArrayList; the result maps CustomField keys to IAMErrorCode values.
     */
    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
    Map<CustomField, IAMException.IAMErrorCode> upsertUserCustomFields(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier String userId,
                                                          ArrayList<CustomField> customFields) throws IAMException;

    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
    public boolean deleteUserCustomField(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier String userId, String fieldName) throws IAMException;

    @RoleConfig("restrict")
    public String addServiceAccountToOrg(String emailId, int loginId, String mName, String lName, String displayName,
                                         String locale, String timeZone) throws IAMException;

    /**
     * Also declares the checked Exception, so every caller must catch or rethrow Exception, not
     * only IAMException.
     */
    @RoleConfig(value="restrict",operation={AppRoleOperation.INCIDENT_MANAGEMENT,
            AppRoleOperation.SUPPORT_USER_MANAGEMENT})
    @LoggableInvokerParam
    public boolean initiateUserContainment(@zaidParentAdminUsingZuid String userId) throws IAMException,Exception;

    @LoggableInvokerParam
    @RoleConfig(value = "restrict", allowedOrgRoles = "1,2")
    public void updateRestrictSignin(@orgHierarchyUsingIdentifier String zuid, boolean restrict) throws IAMException;

    @RoleConfig("restrict")
    public String addAdHocAccountToOrg(String emailId, int zaid, String mName, String lName, String displayName, String locale, String timeZone) throws IAMException;
}
