/*
 * Declares the operations for administering client portals: creating, merging and deleting
 * portals, adding, inviting, approving and removing portal users, and editing users' email, mobile
 * and profile data. It also covers sign-in setup through SAML, OAuth clients, JWT, OIDC,
 * third-party federation, and password and MFA policies. It holds no state or logic;
 * implementations supply all behaviour, along with the members inherited from
 * ClientPortalAPIAgentCache. Most methods take a portal name, many also take an int zaid, and
 * failures are reported as IAMException. Methods whose annotation sets secretParams = true are
 * exactly the ones that mark some parameters @secret.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants.ClientPortalMFAPreference;
import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.AccountsProto.Account.AppAccount.Template;
import com.zoho.accounts.AccountsProto.Account.AuthDomain.JWTConfiguration;
import com.zoho.accounts.AccountsProto.Account.AuthDomain.JWTConfiguration.JWTParams;
import com.zoho.accounts.IAMAPIAccessHandler;
import com.zoho.accounts.IAMAPIAccessHandler.secret;
import com.zoho.accounts.TemplateMessageProto.TemplateMessage;
import com.zoho.resource.ResourceException;

import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

/**
 * Any implementation must also implement every member of ClientPortalAPIAgentCache, and a caller
 * holding this type can reach both sets. Only signatures appear below, so validation, persistence
 * and error cases for each method belong to the implementing class.
 */
public interface ClientPortalAPI extends ClientPortalAPIAgentCache
{
	/**
	 * The four addClientSAMLAuth overloads each extend the previous signature by one trailing
	 * argument: isRemoteSignOutEnabled, then requestURL, then attrMap. All four are deprecated
	 * and, like every deprecated method here, carry no LoggableInvokerParam annotation.
	 */
	@Deprecated
	public boolean addClientSAMLAuth(String portalName, String clientId, String issuer, String idpUrl, String certificate, String algo) throws IAMException;
	@Deprecated
	public boolean addClientSAMLAuth(String portalName, String clientId, String issuer, String idpUrl, String certificate, String algo, boolean isRemoteSignOutEnabled) throws IAMException;
	@Deprecated
	public boolean addClientSAMLAuth(String portalName, String clientId, String issuer, String idpUrl, String certificate, String algo, boolean isRemoteSignOutEnabled, String requestURL) throws IAMException;
	@Deprecated
	public boolean addClientSAMLAuth(String portalName, String clientId, String issuer, String idpUrl, String certificate, String algo, boolean isRemoteSignOutEnabled, String requestURL, JSONObject attrMap) throws IAMException;
	/**
	 * The two updateClientSAMLAuth overloads differ only by the trailing isRemoteSignOutEnabled
	 * flag. They are deprecated along with deleteClientSAMLAuth, which needs nothing but the
	 * portal name.
	 */
	@Deprecated
	public boolean updateClientSAMLAuth(String portalName, String clientId,	String issuer, String idpUrl, String certificate, String algo) throws IAMException;	
	@Deprecated
	public boolean updateClientSAMLAuth(String portalName, String clientId,	String issuer, String idpUrl, String certificate, String algo, boolean isRemoteSignOutEnabled) throws IAMException;	
	@Deprecated
    public boolean deleteClientSAMLAuth(String portalName) throws IAMException;
	
	/**
	 * Every addNewOAuthClient overload returns a VOMap keyed by String. The first takes one
	 * redirect URL and a single scope string. The others take arrays of redirect URLs, JavaScript
	 * domains and scopes plus an int client type. The third inserts a description after
	 * domain_name, and the fourth and fifth append isPublicClient and then isMultiDC.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public VOMap<String> addNewOAuthClient(String portalName,String redirectUrl,String consentPageUrl, String allowedScopes, String clientName, String[] jsDomains) throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam
	public VOMap<String> addNewOAuthClient(String portalName,String clientName,String zuid, String domain_name,String[] redirectUrls,String[] jsDomains,String[] scopes,int clientType) throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam
	public VOMap<String> addNewOAuthClient(String portalName,String clientName,String zuid, String domain_name,String description,String[] redirectUrls,String[] jsDomains,String[] scopes,int clientType) throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam
	public VOMap<String> addNewOAuthClient(String portalName,String clientName,String zuid, String domain_name,String description,String[] redirectUrls,String[] jsDomains,String[] scopes,int clientType,boolean isPublicClient) throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam
	public VOMap<String> addNewOAuthClient(String portalName,String clientName,String zuid, String domain_name,String description,String[] redirectUrls,String[] jsDomains,String[] scopes,int clientType,boolean isPublicClient,boolean isMultiDC) throws IAMException;
	/**
	 * Federation is switched off with an int named whichFederation but switched on with an int
	 * named whichMethod plus a client id and secret. No constants for these int codes are declared
	 * here, so callers and implementations must agree on their values.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean disableThirdPartyFederation(String portalName,int whichFederation) throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	public boolean enableThirdPartyFederation(String portalName, String clientId, @secret String clientSecret,int whichMethod)throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	public boolean changePassword(String portalName, long zuid, @secret String oldPassword, @secret String newPassword) throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	public List<User> _getUsers(String portalName, @secret String[] zuids) throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	public List<User> _getUsers(int zaid,String portalName, @secret String[] zuids,boolean excludeScope) throws IAMException;
	/**
	 * Enabling and updating both take a full PasswordPolicy object, while disabling needs only the
	 * portal name.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean enablePasswordpolicy(String portalName,PasswordPolicy policy) throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean disablePasswordpolicy(String portalName) throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean updatePasswordpolicy(String portalName,PasswordPolicy policy) throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	public boolean verifyClientPassword(String portalName, @secret String id,@secret String password)	throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean deleteOAuthClientId(String portalName, String clientId) throws IAMException;
	/**
	 * This addUser returns a boolean. The thirteen-argument addUser further down returns a String
	 * and adds a sudo user, role, sendMail, locale, landing URL and an invite flag.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	public boolean addUser(String portalName, @secret String password, @secret String email, @secret String firstName, String lastName,String mobile_number, String landing_url) throws IAMException;
	/**
	 * Approval and rejection share one method, chosen by the approve flag. The acting user is
	 * given by zuid and the targets by an array of zuids, and the result comes back as a List of
	 * Strings.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public List<String> approveClientPortalUsers(int zaid,String portalName,String zuid,String[] zuids,boolean approve) throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean deleteClientPortalConfiguration(int zaid,String portalName,String zuid) throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	public boolean addClientPortalConfiguration(String portalName,String zuid,@secret String id) throws IAMException;
	/**
	 * deleteClientPortal also has a zaid overload further down, and a scheduler variant that
	 * returns a String.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean deleteClientPortal(String portalName) throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean deleteUser(String portalName,String sudoUser) throws IAMException;
	/**
	 * deleteUsers takes an array of zuids. The two scheduler variants instead take a List of zuids
	 * or a List of email ids, plus a verified user, and return a String rather than a boolean.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	public boolean deleteUsers(String portalName,@secret String[] zuids_str) throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam
	public String deleteUsersUsingZuidByScheduler(int zaid,String portalName,String verifiedUser,List<String> zuids) throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	public String deleteUsersByScheduler(int zaid,String portalName,String verifiedUser,@secret List<String> emailIds) throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean updateAccountName(String portalName, String zuid,	String accountName) throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	public boolean reinviteUser(String portalName,String sudoUser,@secret String guest,String first_name,String last_name, String new_emailId) throws IAMException;
	/**
	 * Adding and re-roling an admin both use an int roleId, while removal needs only the zuid.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean addPortalAdminUser(String portalName,String zuid,int roleId) throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean updatePortalAdminUserRole(String portalName,String zuid,int roleId) throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean deletePortalAdminUser(String portalName,String zuid) throws IAMException;
	/**
	 * updatePortalstatus exists with and without a leading zaid; both forms take a single boolean
	 * status.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean updatePortalstatus(String portalName,boolean status) throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean updatePortalstatus(int zaid,String portalName,boolean status) throws IAMException;
	/**
	 * Because configuration is typed as a plain Object, the compiler checks nothing about it, and
	 * the implementation alone determines which value types it accepts.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean changePolicyConfiguration(String portalName,String sudo_user,Object configuration) throws IAMException;
	/**
	 * Both the old and new address, and the TemplateMessage, are flagged secret, and verifyFromIAM
	 * is passed alongside them.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	public boolean updateUserEmailAddress(int zaid,String portalName,String zuid,@secret String oldEmailId,@secret String newEmailId,boolean verifyFromIAM,@secret TemplateMessage msg) throws IAMException;
	/**
	 * The two addSecondaryEmail overloads differ in return type as well as arguments: the
	 * portal-name form returns a boolean, and the zaid form with a TemplateMessage returns a
	 * String. verifySecondaryEmail then takes the address together with a verification code.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	public boolean addSecondaryEmail(String portalName,String zuid,@secret String secondaryEmail,String source,boolean verifyFromIAM) throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	public String addSecondaryEmail(int zaid,String portalName,String zuid,@secret String emailId,@secret TemplateMessage msg) throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	public boolean verifySecondaryEmail(int zaid,String portalName,@secret String emailId,@secret String verificationCode) throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	public boolean upatePrimaryEmail(String portalName,String zuid,@secret String secondaryEmail) throws IAMException;
	/**
	 * Custom federation-login scopes are written as a List of Strings but read back by
	 * getFederationLoginCustomScopes as a single String. Both calls are keyed by zaid, portal name
	 * and an int clientCreator.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean addFederationLoginCustomScopes(int zaid,String portalName, List<String> additionalScope, int clientCreator) throws IAMException;
	/**
	 * updateDefaultScopesToClient and updateJSDomain each take only the portal name and a String
	 * array, with no client id.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean updateDefaultScopesToClient(String portalName,String[] additionalScope) throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean updateJSDomain(String portalName,String[] jsDomains) throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean updateOAuthClientRedirectURL(String portalName,String clientName,String zuid, String redirectURL) throws IAMException;
	/**
	 * The three enable overloads identify the target differently. The first uses portal name,
	 * zuid, domain and an autoCreateEnabled flag, the second uses portal name, client name and
	 * zuid, and the third uses zaid, client name, zuid, domain and account URL. The disable method
	 * takes a boolean named enabled.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean enableZohoAuth(String portalName,String zuid,String domain,boolean autoCreateEnabled) throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean enableZohoAuth(String portalName,String clientName,String zuid) throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean enableZohoAuth(int zaid,String clientName,String zuid,String domain,String accountURL) throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean disableZohoAuth(int zaid,String portalName, boolean enabled) throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean updateZohoAuthRedirectURL(int zaid,String accountName,String zuid,String url) throws IAMException;
	/**
	 * Both updateUserMobile overloads flag the password and mobile number as secret and take a
	 * country code and two provider strings. The zaid form names the user by zuid and appends
	 * verifyFromIAM, where the other names a sudo_user.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	public boolean updateUserMobile(String portalName,String sudo_user,@secret String pwd,@secret String mobileNum,String countryCode, String sms_provider, String zmobile_alert_pro) throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	public boolean updateUserMobile(int zaid,String portalName,String zuid,@secret String pwd,@secret String mobileNum,String countryCode,String sms_provider,String zmobile_alert_pro,boolean verifyFromIAM) throws IAMException;
	/**
	 * updateSAMLstatus is deprecated; updateSAMLstatusForZaaid takes the same portal name and
	 * status with a leading zaid.
	 */
	@Deprecated
	public boolean updateSAMLstatus(String portalName,boolean status) throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean updateSAMLstatusForZaaid(int zaid,String portalName,boolean status) throws IAMException;
	
	/**
	 * These three integration methods declare throws Exception rather than IAMException, so
	 * callers must handle the general type. The enable method names the integration by a String
	 * type and passes its details as a secret-flagged JSONObject.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean deletePortalIntegration(int peerZaid,String portalName,String verifiedUser,String sudoUser) throws Exception;
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean changePortlIntegrationStatus(int peerZaid,String portalName,String verifiedUser,String sudoUser,boolean status) throws Exception;
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	public boolean enablePortalIntegration(int zaid,String integType,String portal_name,String verifiedUser,@secret JSONObject otherDetails)throws Exception;
	
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	public boolean updateUserProfile(int zaid,String portalName,String zuid,@secret String first_name,@secret String lastName,@secret String pwd,int gender,String zmobile_alert_pro,String language,@secret long mobileNumber) throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	public boolean updateUserProfile(int zaid,String portalName,String zuid,@secret String first_name,@secret String lastName,@secret String pwd,int gender,String zmobile_alert_pro,String language,@secret long mobileNumber,String countryCode) throws IAMException;

	/**
	 * Results are paged by startIndex and count and come back as a Collection rather than a List.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public Collection<User> getUnapprovedUsers(int zaid,String portalName,String sudoUser,int startIndex,int count) throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	public String addUser(String portalName,@secret String sudoUser,@secret String  new_emailId,@secret String first_name,@secret String last_name,@secret String password, String userRole,String sendMail,String mobileNumber,String countryCode,String localeId,String landingUrl,boolean invite) throws IAMException;
	/**
	 * An invitation is identified by the invited email id, flagged secret. The same key is used by
	 * resendInvitation, while _getUserInvitations reads several invitations at once from an array
	 * of ids.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	public boolean deleteUserInvitation(int peerZaid, String portalName, @secret String invitedEmailId) throws IAMException;
	/**
	 * inviteUser and the nine-argument addUserWithMobileNumber are deprecated. The ten-argument
	 * overload drops sudoUser, adds localeId and an invite flag, and moves countryCode after the
	 * names, so positional arguments from the old form cannot be reused unchanged.
	 */
	@Deprecated
	public boolean inviteUser(int zaid, String portalName, String sudoUser, String emailId, String firstName, String lastName, String userRole, String sendMail, String mobileNumber, String countryCode, String localeId, String landingUrl, String branding, TemplateMessage msg) throws IAMException;
	@Deprecated
	public String addUserWithMobileNumber(int zaid, String portalName, String sudoUser, String mobileNumber, String countryCode, String firstName, String lastName, String userRole, String sendMail) throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	public String addUserWithMobileNumber(int zaid, String portalName, @secret String mobileNumber, @secret String firstName, @secret String lastName, String countryCode, String userRole, String sendMail, String localeId, boolean invite) throws IAMException;
	/**
	 * resendSignupSMS returns void, so its only failure signal is IAMException.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	public void resendSignupSMS(int zaid, String portalName, String sudoUser, @secret String mobileNumber, String countryCode, String firstName, String lastName) throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam
	public String getFederationLoginCustomScopes(int zaid, String portalName, int clientCreator) throws IAMException;
	
	/**
	 * The first createPortal overload is marked RoleConfig("restrict"), but the one below it,
	 * which adds only an isConfirmed flag, is not. Both return a String and take an int portaltype
	 * and a region.
	 */
	@IAMAPIAccessHandler.RoleConfig("restrict")
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	public String createPortal(int portaltype, String portalName, String createdBy, String domain, String region, @secret String clientPortalEmail) throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	public String createPortal(int portaltype, String portalName, String createdBy, String domain, String region, @secret String clientPortalEmail, boolean isConfirmed) throws IAMException;
	/**
	 * The restricted adduser takes sixteen arguments, including password, secondary email, date of
	 * birth, dial code, branding and a TemplateMessage. The unrestricted nine-argument form takes
	 * only role, primary email, locale, names, country code and a sendMail string, in a different
	 * order.
	 */
	@IAMAPIAccessHandler.RoleConfig("restrict")
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	public String adduser(int zaid, String urlPath, String role, @secret String primaryEmailId, @secret String secondaryEmailId, @secret String firstName, @secret String lastName, @secret String passwd, String localeID, String dob, String contactNum, String countryCode, String dialCode, String branding, @secret TemplateMessage msg, boolean invite) throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	public String adduser(int zaid, String urlPath, String role, @secret String primaryEmailId, String localeID, @secret String firstName, @secret String lastName, String countryCode, String sendMail) throws IAMException;
	/**
	 * Status changes and this deleteUser overload also declare ResourceException. The bulk status
	 * method takes a List of user ids and an operationType string and returns a String, where the
	 * single-user form returns a boolean.
	 */
	@IAMAPIAccessHandler.RoleConfig("restrict")
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean changeUserStatus(int zaid,String adminUser,String userId,boolean enabled) throws IAMException, ResourceException;
	@IAMAPIAccessHandler.LoggableInvokerParam
    public String changeUserStatusForBulkUsers(int zaid, String adminUser, String userzuid, List<String> useridList, String operationType, boolean enabled) throws IAMException, ResourceException;
	@IAMAPIAccessHandler.RoleConfig("restrict")
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean deleteUser(int zaid,String adminUser,String userId) throws IAMException, ResourceException;

	/**
	 * The two flags, verificationNeeded and verified, are passed separately, and the call returns
	 * an OrgDomain. Deletion needs only the portal name and domain.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
    public OrgDomain addPortalOrgDomain(String portalName,String domain,boolean verificationNeeded,boolean verified) throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam
    public boolean deletePortalOrgDomain(String portalName,String domain) throws IAMException;
	
	/**
	 * App-account templates are addressed by the owning zaid, the portal name and the serviceZaid;
	 * deletion needs no Template object.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean updateAppAccountTemplate(int zaid,String portalName,int serviceZaid,Template template) throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean deleteAppAccountTemplate(int zaid,String portalName,int serviceZaid) throws IAMException;

	/**
	 * Rebrand attributes are written as a VOMap of Strings and removed one key at a time.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean updateRebrandAttributes(int zaid, String portalName, VOMap<String> attrs) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean deleteRebrandAttribute(int zaid,String portalName,String key) throws IAMException; 
	/**
	 * Like the other RoleConfig("restrict") methods, resendInvitation takes a sudo user, and here
	 * it also takes a secret-flagged TemplateMessage.
	 */
	@IAMAPIAccessHandler.RoleConfig("restrict")
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	public boolean resendInvitation(int zaid,String portalName,@secret String invitedEmailId,String sudoUser,@secret TemplateMessage msg) throws IAMException;
	/**
	 * SMS via phone bridge is enabled with a token number string and removed by zaid and portal
	 * name alone.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean enableSMSViaPhoneBridge(int zaid,String portalName,String tokenNo) throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean deletePhoneBridgeInteg(int zaid,String portalName) throws IAMException;
	
	/**
	 * enableJWTSignin returns a String and takes the configuration flagged secret together with a
	 * List of JWTParams. regenerateJWTSecret takes a secret value and also returns a String.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	public String enableJWTSignin(String portalName, String zuid, @secret JWTConfiguration conf, List<JWTParams> params) throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean disableJWTSignin(String portalName) throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	public String regenerateJWTSecret(String portalName, @secret String jwtSecret) throws IAMException;
	/**
	 * The two updatePortalMFAPolicy overloads differ only by the trailing int gracePeriod; both
	 * take a List of ClientPortalMFAPreference values and an enabled flag.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean updatePortalMFAPolicy(int zaid, String portalName, String zuid, List<ClientPortalMFAPreference> preferenceList, boolean enabled, int gracePeriod) throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean updatePortalMFAPolicy(int zaid, String portalName, String zuid, List<ClientPortalMFAPreference> preferenceList, boolean enabled) throws IAMException;
	/**
	 * The acting admin is named by zuid and the user being reset by targetUserZuid. The longer
	 * overload appends skipJITAdminNotification.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean resetUserMFAPreferenceByAdmin(int zaid, String portalName, String zuid, String targetUserZuid, List<ClientPortalMFAPreference> preferenceList) throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean resetUserMFAPreferenceByAdmin(int zaid, String portalName, String zuid, String targetUserZuid, List<ClientPortalMFAPreference> preferenceList, boolean skipJITAdminNotification) throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean deleteClientPortal(int zaid, String portal_name) throws IAMException;
	
	/**
	 * A batch of users arrives as a secret-flagged List of AccountsProto.Account.User values, and
	 * the call reports back a single String rather than one result per user.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	public String addUsers(int zaid, String portalName, String userZuid, @secret List<AccountsProto.Account.User> userDetails, @secret TemplateMessage msg) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	public String getSamlMetaData(int zaid,String portalName) throws IAMException;
	
	/**
	 * These deprecated ZAAID forms take no zaid. The live add and update forms below take a
	 * leading int zaid plus JSONObject attrMap and settings. deleteClientSAMLAuthForZAAID is not
	 * deprecated and still takes only the portal name.
	 */
	@Deprecated
	public boolean addClientSAMLAuthForZAAID(String portalName, String clientName, String clientIssuer, String idpUrl, String publickeyPath, String certificate, boolean isRemoteLogOutEnabled, String requestIp, JSONObject additionalAttrMap) throws IAMException;
    
	@Deprecated
	public boolean updateClientSAMLAuthForZAAID(String portalName,String clientId,String issuer,String certificate,String ssoUrl,String algo,boolean isRemoteSignoutEnabled) throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean deleteClientSAMLAuthForZAAID(String portalName) throws IAMException;
	
	/**
	 * In the live add form, issuer, IdP URL and certificate are flagged secret, while clientName,
	 * requestIp, attrMap and settings are not.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	public boolean addClientSAMLAuthForZAAID(int zaid,String portalName,@secret String clientIssuer,@secret String idpUrl,@secret String certificate,String clientName,String requestIp,JSONObject attrMap, JSONObject settings) throws IAMException;
	
	/**
	 * The update form orders its arguments as issuer, certificate, ssoUrl, then clientId, which
	 * differs from the add form's issuer, idpUrl, certificate, clientName. Positional arguments
	 * therefore cannot be copied between the two calls.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	public boolean updateClientSAMLAuthForZAAID(int zaid, String portalName, @secret String issuer, @secret String certificate, @secret String ssoUrl, String clientId, String requestIp, JSONObject attrMap, JSONObject settings) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	public List<Invitation> _getUserInvitations(String portalName, String sudoUser, @secret String[] emailIds) throws IAMException;
	
	/**
	 * Domains are looked up by a long admin zoid, unlike the int zaid used elsewhere in this
	 * interface.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public List<OrgDomain> _getPortalOrgDomains(long adminZoid, List<String> domains) throws IAMException;
	
    /**
     * This is the only non-deprecated method here with no annotation and no declared checked
     * exception, so callers need no try block for it.
     */
    public List<String> _getZAIDConfigNames();
	
	/**
	 * The single-address form is restricted and returns a boolean. The bulk form below is not
	 * restricted, takes a List of emails plus a VOMap of per-user VOMaps, and returns a String.
	 */
	@IAMAPIAccessHandler.RoleConfig("restrict")
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	public boolean sendSigninLink(int zaid, String portalName, @secret String emailId, String sudoUser, @secret TemplateMessage msg) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	public String sendSigninLinkForBulkUsers(int zaid, String portalName, @secret List<String> emailIds, String sudoUser, @secret TemplateMessage msg, VOMap<VOMap<Object>> userDetails) throws IAMException;
	
	/**
	 * mergePortals and initPortalMergeConflictData take the same source and target arguments and
	 * both return a long.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public long mergePortals(int zaid, String portalName, int targetZaid, String targetPortalName, String zuid) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	public long initPortalMergeConflictData(int zaid, String portalName, int targetZaid, String targetPortalName, String zuid) throws IAMException;
	
	/**
	 * Both owner zuids are passed as long values, while most zuid parameters in this interface are
	 * Strings.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean changeZohoAuthClientOwner(int zaid, long oldOwnerZuid, long newOwnerZuid) throws IAMException;
	
	/**
	 * Although it has no public modifier, interface methods are implicitly public, so it is as
	 * visible as its neighbours.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	boolean deletePortalMFAPolicy(int zaid, String portalName, String zuid) throws IAMException;
	
	/**
	 * An auth-domain policy is written as a String and removed by domainId alone.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
    public boolean updateAuthDomainPolicy(int zaid, String admin_zuid, String domainId, String policy) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
    public boolean deleteAuthDomainPolicy(int zaid, String admin_zuid, String domainId) throws IAMException;
	
	/** Delete a client portal using scheduler.
	 * 
	 * @param peerZaId The developer's ZAID.
	 * @param clientName The Client Portal Name.
	 * @param peerZuid The developer's zuid.
	 * @param zohoTicketId The Zoho ticket ID.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
    public String deleteClientPortalByScheduler(int peerZaId, String clientName, String peerZuid, String zohoTicketId)
            throws IAMException;
	
	/**
	 * addOIDCAuthentication returns a String. The update call identifies a configuration by oidcId
	 * and takes separate lists of added and removed custom attributes.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	public String addOIDCAuthentication(int zaid, String portalName, String zuid, @secret OIDCAuthentication oidcAuthentication, List<OIDCCustomAttribute> customAttributes) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	public boolean updateOIDCAuthentication(int zaid, String portalName, String zuid, String oidcId, @secret OIDCAuthentication oidcAuthentication, List<OIDCCustomAttribute> addedAttributes, List<OIDCCustomAttribute> removedAttributes) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean deleteOIDCAuthentication(int zaid, String portalName, String zuid, String oidcId) throws IAMException;
	
	/**
	 * Unlike deleteOIDCAuthentication, this takes no oidcId.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean deleteAllOIDCAuthentication(int zaid, String portalName, String zuid) throws IAMException;
	
	/**
	 * A single call both adds and updates custom country codes from a List of Strings, and
	 * deletion takes no list.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean addOrUpdateCustomCountryCodes(int zaid, String portalName, String zuid, List<String> countryCodes) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean deleteCustomCountryCodes(int zaid, String portalName, String zuid) throws IAMException;
}
