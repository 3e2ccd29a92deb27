/*
 * Defines a catalogue of status outcomes and translates between its keys. Each constant pairs a
 * short string code, an English message and a numeric audit code. Callers can use a constant
 * directly, resolve one by audit number through getInstance, or turn an error code's string into
 * an audit number through getStatus. Both scans walk values() in declaration order and stop at the
 * first hit, so where codes or numbers repeat, the earlier constant wins. getStatusCode maps an
 * IAMException's error-code constant to a StatusCode through an explicit switch and returns null
 * when no case matches.
 */
package com.adventnet.iam;

/**
 * Works as a namespace: StatusType and StatusCode are nested enums, hence implicitly static, and
 * getStatusCode is static, so none of them needs an IAMStatusCode instance.
 */
public class IAMStatusCode {

	/**
	 * Three coarse outcome kinds. StatusCode constants hold no StatusType field, so the string
	 * code and audit number are their only built-in classification.
	 */
	public static enum StatusType{ SUCCESS, FAILURE , ERROR };

	/**
	 * Each constant carries a string code, a message and an audit number, all fixed by the
	 * constructor. Neither key has to be unique, and several are not. Both lookups scan values()
	 * from the top, so moving a constant above another that shares its code or number changes what
	 * getStatus or getInstance returns.
	 */
	public enum StatusCode{
	/**
	 * Generic operation outcomes: the O2xx string codes map to audit numbers 8200 to 8202, that is
	 * 8000 plus the numeric suffix.
	 */
	OPERATION_SUCCESS("O200","Operation success" , 8200),
	UNSUPPORTED_OPERATION("O201","Operation not supported" , 8201),
	OPERATION_NOT_ALLOWED("O202","Operation not allowed" , 8202),
	/**
	 * Server-side failure with audit number 3500; ACCESS_DENIED below stands apart at 1101.
	 */
	ERROR_IN_PROCESS("ER500","Server Error Occurred" , 3500),
	ACCESS_DENIED("ACS101","Access Denied" , 1101),
	/**
	 * Input-validation group: for IN101 through IN135 the audit number equals the numeric suffix.
	 * For example, IN113 carries 113, so getInstance(113) yields INVALID_MOBILE.
	 */
	INVALID_DIGEST("IN101","Invalid Digest" , 101),
	INVALID_PASSWORD("IN102","Invalid password" , 102),
	INVALID_TOKEN("IN103","Invalid Temp Token" , 103),
	INVALID_PORTAL_ID("IN104","Invalid portal ID" , 104),
	INVALID_VERIFICATION_CODE("IN105","Invalid Verification Code" , 105),
	INVALID_INPUT("IN106","Invalid input" , 106),
	INVALID_HIP("IN107","INVALID HIP" , 107),
	HIP_REQUIRED("IN108","HIP REQUIRED" , 108),
	INVALID_MODE("IN109","Invalid Mode" , 109),
	INVALID_SAML_CERTIFICATE("IN110","Invalid saml certificate" , 110),
	INVALID_ANSWER("IN111","Invalid answer" , 111),
	INVALID_SECRET_KEY("IN112","Invalid Secretkey" , 112), //No I18N
	INVALID_MOBILE("IN113","Invalid Mobile Number" , 113),
	INVALID_EMAIL("IN114","Invalid Email" , 114),
	INVALID_SESSION_ID("IN115","Invalid Session ID" , 115),
	INVALID_AUTH_TOKEN("IN116","Invalid Auth Token" , 116),
	INVALID_PREFERENCE("IN117","Invalid Preference" , 117),
	INVALID_OPEN_ID("IN118","Invalid Open ID" , 118),
	INVALID_GROUP_NAME("IN119","Invalid Group Name" , 119),
	INVALID_GROUP("IN120", "No group exists with the group ID",120),
	INVALID_APP_NAME("IN121","Invalid App Name" , 121),
	DIGEST_ALREADY_VALIDATED("IN122","Digest Already Validated" , 122),
	DIGEST_EXPIRED("IN123","Digest Expired" , 123),
	INVALID_BACKUPCODE("IN124", "Invalid BackupCode", 124), //No I18N
	INVALID_IP_ADDRESS("IN125", "Invalid IP Address", 125), //No I18N
	INVALID_PASS_PHRASE("IN126", "Invalid Pass Phrase", 126), //No I18N
	INVALID_SAML_METADATA("IN127", "Invalid SAML Metadata", 127), //No I18N
	INVALID_OTP_TYPE("IN128", "Invalid OTP Type", 128),
	INVALID_AUTHORIZE_REQUEST("IN129", "Invalid Authorize Request", 129),
	INVALID_DOMAIN("IN130","Invalid Domain", 130),
	UNTRUSTED_DOMAIN("IN131","Untrusted Domain", 131),
	INACTIVE_PORTAL("IN132","Inactive Portal", 132),
	INVALID_PORTAL("IN133","Invalid Portal", 133),
	UNTRUSTED_REDIRECT_DOMAIN("IN134","Untrusted Redirect Domain", 134),
	INVALID_TIMEZONE("IN135","Invalid Timezone", 135),
	/**
	 * From here to IN139 the audit number runs one above the suffix (IN136 carries 137, IN139
	 * carries 140) because 136 belongs to HIP_VERIFIED. Lookups by number must use the audit
	 * value, not the suffix.
	 */
	INVALID_API_SINGIN_USER("IN136", "User invalid for this Signin integration", 137), //No I18N
	INVALID_RESPONSE("IN137", "Invalid Response Received", 138),
	INVALID_JSON_RESPONSE("IN138", "Invalid JSON Response Received", 139),
	INVALID_AUTH_API_INTEGRATION_ID("IN139", "Invalid Auth integration id", 140),
	/**
	 * Uses the HIP prefix but takes audit number 136 from the IN band, so getInstance(136) returns
	 * this constant.
	 */
	HIP_VERIFIED("HIP200","HIP VERIFIED", 136),
	/**
	 * User-state results with 2xx and 3xx suffixes use 11000 plus the suffix: U200 gives 11200 and
	 * U301 gives 11301.
	 */
	USER_EXISTS("U200","User exists" , 11200),
	USER_NOT_EXISTS_SIGNUP_REDIRECTION("U300","User redirected to signup directly, if not exists" , 11300),
	MULTIDC_CLONEDUSER_ORIGINDC_REDIRECTION("U301","Multi DC CloneDC User redirected to Origin DC for authentication" , 11301),	//No I18N
	/**
	 * U400 through U419 keep the audit number equal to the suffix, for example U410 carries 410.
	 * No other constant uses 400 to 419, so getInstance over that range has a single answer.
	 */
	USER_EXISTS_IN_ANOTHER_DC("U400","User exists in another DC" , 400),
	USER_NOT_EXISTS("U401","User does not exists" , 401),
	USER_NOT_ACTIVE("U402","User is not active" , 402),
	USER_NOT_ACTIVE_IN_SERVICE("U403","User is not active in the service" , 403),
	USER_NOT_ALLOWED_IP("U404","User/org has configured allowed IP, Allowed IP doesn't match" , 404),
	USER_NOT_CONFIRMED("U405","User Account is not confirmed" , 405),
	USER_MOBILE_NOT_EXISTS("U406", "User Mobile does not exist", 406),
	USER_NOT_ALLOWED_FOR_MFA("U407","User not allowed for mfa",407),
	USER_NOT_ALLOWED_FOR_DISABLE_MFA("U408","User not allowed for disable mfa",408),
	USER_MARKED_AS_SPAM("U409","User is marked as spam",409),
	USER_ACCOUNT_CLOSED("U410","User Account is closed", 410), 
	USER_NOT_ALLOWED_TO_PERFORM_THIS_ACTION("U411","User doesn't have privilege to perform this action", 411),
	USER_NOT_APPROVED("U412","User is not approved", 412),
	UNAPPROVED_USERS_LIMIT_EXCEEDED("U413","Unapproved users limit exceeded.", 413),
	USER_SIGNIN_MODE_NOT_ALLOWED("U414","User signin mode not allowed", 414),
	USER_NOT_ALLOWED_FOR_PFA("U415","User not allowed to configure pfa",415),
	USER_NOT_ALLOWED_TO_DISABLE_PFA("U416","User not allowed to disable pfa",416),
	USER_NOT_ALLOWED_TO_PFA_CONVERSION("U417","User not allowed to change this mfa to pfa",417),
	AGENT_USER_NOT_ALLOWED_TO_SIGNIN("U418","Agent user is not allowed to signin",418),
	USER_NOT_ALLOWED_TO_SIGNUP("U419","User not allowed to signup",419),
	/**
	 * Sign-in success and redirection codes SI2xx and SI3xx use 15000 plus the suffix, so SI306
	 * gives 15306. REAUTH_SUCCESS further down also sits in this band at 15204.
	 */
	SIGIN_SUCCESS("SI200","Sign in success" , 15200),
	SIGNIN_OTP_SENT_SUCCESS("SI201","Signin OTP Sent" , 15201),
	SIGNIN_PUSH_SENT_SUCCESS("SI202","Push sent successfully" , 15202),
	SIGNIN_CHALLENGE_SENT_SUCCESS("SI203","Challenge sent successfully" , 15203),
	QRCODE_GENERATED_SUCCESS("SI205","QRCode token generated successfully" , 15205), //No I18N
	CROSSDC_SMART_SIGNIN_SUCCESS("SI206","Cross DC Smart Signin Success" , 15206),
	QR_SIGNIN_REJECTED("SI207","QR Signin Rejected" , 15207), //No I18N
	INVALID_TOTP("SI208", "Invalid TOTP Entered", 15208),
	NO_PENDING_PUSH_NOTIFICATIONS_FOUND("SI209", "No Pending Notifications Found", 15209),
	SIGNIN_SUCCESS_OAUTHORIZE("SI300","SignIn success with Portal domain for Portal app or Non Zoho domain redirection for Zoho Services" , 15300),
	SIGNIN_SUCCESS_AUTHORIZE("SI301","SignIn success with non trusted domain redirection" , 15301),
	POST_ANNOUCEMENT_REDIRECTION("SI302","SignIn success with post announcement redirection" , 15302), //No I18N
	PRE_ANNOUCEMENT_REDIRECTION("SI303","SignIn success with pre announcement redirection" , 15303), //No I18N
	SIGNIN_SUCCESS_MDM_APP_REDIRECTION("SI305","Signin Success with MDM App Redirection" , 15305), //No I18N
	API_SIGNIN_SUCCESS("SI306", "API Signin success", 15306),
	/**
	 * Sign-in blocks SI500 to SI510 carry audit numbers equal to their suffix, 500 to 510.
	 */
	UNAUTHORIZED_ORG_NETWORK_ACCESS("SI500","Sign-in has been blocked by your network admin" , 500), //No I18N
	SIGNIN_THIRDPARTY_BLOCKED("SI501","Federated Sign-in has been blocked by Org admin", 501), //No I18N
	SIGNIN_ZOHO_BLOCKED("SI502","Zoho Sign-in has been blocked", 502), //No I18N
	DAILY_SIGNIN_LIMIT_REACHED("SI503","User has reached maximum sign-in threshold for the day" , 503),
	UNAUTHORIZED_PORTAL_ACCESS("SI504","User is unauthorized for the portal" , 504),
	SIGNIN_FAILURE_LIMIT_REACHED("SI505","Sign-in failure limit reached" , 505),
	SIGNIN_NON_ZOHO_CUSTOM_DOMAIN_BLOCKED("SI506","Custom domain URL given is not pointing to any Zoho Services" , 506), //No I18N
	SIGNIN_NON_TRUSTED_DOMAIN_BLOCKED("SI507","Domain is not trusted by Zoho and User for Zoho Services or under Portal for Portal app" , 507), //No I18N
	SMARTSIGNIN_NOT_ALLOWED("SI508","Smart Signin is not allowed", 508),
	SERVICE_NOT_EXISTS("SI509","The service you're trying to access isn't available in the current DC", 509),
	ONEAUTH_PUSH_NOT_ALLOWED_IN_RECOVERY_DEVICE("SI510","OneAuth Push is not allowed in recovery device", 510),	//No I18N
	/**
	 * Shares both code SI510 and audit 510 with the constant above. Because scans stop at the
	 * first match, getStatus and getInstance resolve to the earlier one, and this constant is
	 * reached only by direct reference.
	 */
	SERVICE_NOT_ACCESSIBLE("SI510", "service not accessible for the user", 510),	//No I18N
	/**
	 * Directory sign-in errors AD400 to AD404 map to audit numbers 1800 to 1804.
	 */
	INVALID_AD_PASSWORD("AD400","Invalid AD password" , 1800),
	AD_SIGNIN_CONF_NOT_ADDED("AD401","Active Directory conf not added" , 1801),
	AD_COMMUNICATION_ERROR("AD402","unable to communicate with the directory.Contact your admin to recheck the domain details" , 1802),
	AD_BIND_ERROR("AD403","Failed to bind to LDAP / get account information.Check username details" , 1803),
	AD_CONFIGURATION_ERROR("AD404","Invalid LDAP Configuration" , 1804),
	/**
	 * Password results P200 and P201 keep audit numbers 200 and 201. Code P201 is reused by the
	 * passkey registration constant further down.
	 */
	PASSWORD_UPDATE_SUCCESS("P200","Password updated successfully" , 200),
	OLD_PASSWORD_MATCHED("P201","Matched with old password" , 201),
	/**
	 * P5xx failures use a consecutive 8500 run that does not track the suffix: P500 is 8500, P504
	 * is 8501, P501 is 8502, and so on up to P507 at 8508.
	 */
	PASSWORD_EXPIRED("P500","User password has expired" , 8500),
	PASSWORD_EXPIRED_IN_REAUTH("P504","Your password has expired. You can Signout and Signin with current password to update password or Continue for now." , 8501),
	OTP_EXPIRED("P501","One Time Password has expired" , 8502),
	PASSWORD_UPDATION_FAILED("P502","Password updation failed" , 8503),
	OLD_PASSWORD_INCORRECT("P503","Current password entered is incorrect" , 8504),
	/**
	 * Repeats code P504 from PASSWORD_EXPIRED_IN_REAUTH, so getStatus for P504 returns 8501 from
	 * that earlier constant. This constant is what getInstance(8505) returns.
	 */
	PASSWORD_AGE_NOT_EXPIRED("P504","Org restricted time gap between two password resets hasn't crossed yet for the user" , 8505),
	PASSWORD_NOT_EXISTS("P505","Password does not exist for the user" , 8506),
	PASSWORD_AUTHDOMAIN_MISMATCH("P506", "Password constraints mismatch with Auth Domain Password Policy", 8507),	//No I18N
	PASSWORD_CREATION_SUCCESS("P507","Password creation success", 8508),
	/**
	 * MFA redirection codes take 7000 plus the suffix, matching the MFA management group further
	 * down.
	 */
	MFA_REDIRECTION("MFA300","SignIn MFA configured" , 7300),
	MFA_VERIFY_REDIRECTION("MFA302","Primary success with MFA verification redirection" , 7302),
	/**
	 * SSI codes take 7500 to 7502, the same numbers as MFA_UNABLE_TO_CHANGE_STATUS,
	 * MFA_ALREADY_CONFIGURED and CURRENT_MFA_NOT_IN_ENFORCED_MODE. Being declared first, these SSI
	 * constants are what getInstance returns for 7500 to 7502.
	 */
	SUSPICIOUS_SIGNIN("SSI200", "Signin found to be suspicious", 7500),
	AMFA_EXCLUDED_BASED_ON_TRUSTED_MOBILE_APP_LOCATION("SSI201","AMFA excluded due to trusted mobile app locations", 7501),
	AMFA_EXCLUDED_BASED_ON_MAIL_CLIENT_LOCATION("SSI202","AMFA excluded due to mail client locations", 7502),
	/**
	 * Group invitation responses use 4000 plus the suffix, so GI104 gives 4104. GI200 and GI201
	 * recur in the later group block, and getStatus returns 4200 and 4201 from here.
	 */
	GROUPINVITATION_ACCEPT_SUCCESS("GI200","Group Invitation Accepted" , 4200),
	GROUPINVITATION_REJECT_SUCCESS("GI201","Group Invitation Rejected" , 4201),
	GROUPINVITATION_NO_SUCH_GROUP("GI100","No such group" , 4100),
	GROUPINVITATION_CANNOT_JOIN_INACTIVE_GROUP("GI101","Cannot join inactive group" , 4101),
	GROUPINVITATION_ACCOUNT_EXISTS_IN_ANOTHER_DC("GI102","Account already exists in another Dc" , 4102),
	GROUPINVITATION_SESSION_EXISTS("GI103","Session exists(Sign-out and continue)" , 4103),
	GROUPINVITATION_INVALID_GROUP_CONFIRMATION("GI104","Invalid group confirmation" , 4104),
	/**
	 * INVALID_DEVICE stands at 1000, while D101 to D112 use 2400 plus the suffix, for example D105
	 * gives 2505.
	 */
	INVALID_DEVICE("D100", "Device is not valid", 1000),
	DEVICE_PUSH_VERIFIED("D101", "Device authentication verified", 2501),
	DEVICE_PUSH_PENDING("D102", "Device authentication pending", 2502),
	DEVICE_PUSH_REJECTED("D103", "Device authentication rejected", 2503),
	DEVICE_REFRESHTOKEN_INACTIVE("D105", "Relogin needed in OneAuth App", 2505), //No I18N
	DEVICE_VERIFICATION_SUCCESS("D106", "Device Verification Success", 2506),
	APP_UPDATE_REQUIRED("D107","App Update Required",2507),
	DEVICE_SIGNIN_APPROVED("D108","Device Signin Approved",2508),
	DEVICE_SIGNIN_REJECTED("D109","Device Signin Rejected",2509),
	DEVICE_INITIAL_CALL_SUCCESS("D110","Device initial call succedded",2510),
	DEVICE_ALREADY_SIGNED_IN("D111","Device already signed in",2511),
	DEVICE_PUSH_WRONG_CLICK("D112","Device authentication is not succeed due to wrong click",2512),
	/**
	 * Hardware-key results use 13000 plus the suffix, so Y404 gives 13404. Y401 is the exception
	 * and carries 1002.
	 */
	YUBIKEY_CHALLENGE_SENT("Y200", "Yubikey Challenge Sent Successfully", 13200),
	YUBIKEY_REGISTRATION_SUCCESS("Y201", "Yubikey Registration Success", 13201),
	YUBIKEY_PRIMARY_CHANGE_SUCCESS("Y202", "Primary yubikey changed", 13202),
	YUBIKEY_NAME_EXISTS("Y400", "Yubikey name exists", 13400),
	YUBIKEY_REQUEST_RESPONSE_VALIDATION_FAILED("Y401", "Yubikey request response validation failed", 1002),
	YUBIKEY_NOT_EXISTS("Y402", "Yubikey not exists", 13402),
	YUBIKEY_ALREADY_EXISTS("Y403", "Yubikey Already Exists", 13403),
	YUBIKEY_DELETE_SUCCESS("Y404", "Yubikey Deleted", 13404),
	YUBIKEY_NOT_ALLOWED_TO_DELETE("Y405", "Not allowed to delete yubikey", 13405),
	/**
	 * Holds 13406, which the passkey registration constant below also carries. getInstance(13406)
	 * returns this constant because it comes first.
	 */
	YUBIKEY_INVALID_HARDWARE_KEY("Y406", "Not valid HardWare key", 13406),
	/**
	 * Passkey group: codes P201 to P408 map to 13406 through 13417 in declaration order. P201 is
	 * also OLD_PASSWORD_MATCHED's code, so getStatus for P201 returns 201, not 13406.
	 */
	WEBAUTHN_PASSKEY_REGISTRATION_SUCCESS("P201", "Passkey Registration Success", 13406),
	WEBAUTHN_PASSKEY_DELETE_SUCCESS("P202", "Passkey Deleted", 13407),
	WEBAUTHN_PASSKEY_DISABLED("P400", "Passkey not enabled", 13408),
	WEBAUTHN_PASSKEY_USER_NOT_ALLOWED_FOR_PASSKEY("P401", "User not allowed for passkey", 13409),
	WEBAUTHN_PASSKEY_NAME_EXISTS("P402", "Passkey name exists", 13410),
	WEBAUTHN_PASSKEY_ALREADY_EXISTS("P403", "Passkey Already Exists", 13411),
	WEBAUTHN_PASSKEY_REQUEST_RESPONSE_VALIDATION_FAILED("P404", "Passkey request response validation failed", 13412),
	WEBAUTHN_PASSKEY_NOT_EXISTS("P405", "Passkey not exists", 13413),
	WEBAUTHN_PASSKEY_INVALID_TRANSPORT("P406", "Passkey invalid transport", 13415),
	WEBAUTHN_PASSKEY_NOT_ALLOWED_FOR_THIS_USER("P407", "Passkey not allowed for this user", 13416),
	WEBAUTHN_INVALID_PASSKEY("P408", "Not valid passkey", 13417),
	/**
	 * SAML response validation failures SAML101 to SAML106 take 1003 to 1008; SAML107 to SAML110
	 * jump to 1027 to 1030.
	 */
	INVALID_SAML_RESPONSE("SAML101","Invalid Saml Response",1003),
	INVALID_SAML_STATUS_CODE("SAML102","Saml Status Code Not Found",1004),
	INVALID_SAML_DESTINATION_ATTRIBUTE("SAML103","Invalid Saml Destination Attribute",1005),
	INVALID_SAML_SUBJECT_CONFIRMATION("SAML104","Invalid Saml Subject Confirmation",1006),
	INVALID_SAML_EMAILID("SAML105","Invalid Email Address",1007),
	INVALID_SAML_USER("SAML106","User is not part of the Org",1008),
	INVALID_SAML_LOGOUT_REQUEST("SAML107","Invalid Saml Logout Request",1027),
	INVALID_SAML_LOGOUT_RESPONSE("SAML108","Invalid Saml Logout Response",1028),
	INVALID_SAML_WINDOW_DOMAIN_NAME("SAML109","Invalid Windows Domain Qualified Name", 1029),	//No I18N
	INVALID_SAML_USERNAME("SAML110","Invalid User Name", 1030),	//No I18N
	/**
	 * SAML2xx configuration results take 1040 to 1044.
	 */
	SAML_CONFIGURATION_SUCESS("SAML200","Saml Configured Successfully",1040),
	SAML_ENABLED("SAML201","Saml enabled",1041),
	SAML_DISABLED("SAML202","Saml Disabled",1042),
	SAML_CONFIGUREATION_DELETED("SAML203","Saml configuration Deleted",1043),
	SAML_REDIRECTION("SAML204","Saml IdP Redirection",1044),
	/**
	 * SAML5xx errors start at 1009 and climb with the suffix to 1024 at SAML515, then skip. 1025
	 * belongs to RESTRICT_SIGNIN_ENABLED and 1050 to URL_THROTTLING_LIMIT_EXCEEDED, both declared
	 * outside this block.
	 */
	SAML_GENERAL_ERROR("SAML500","Saml Error While Processing",1009),
	SAML_RESPONDER_LOGIN_FAILED("SAML501","Responder Login Failed",1010),
	SAML_REQUESTER_LOGIN_FAILED("SAML502","Requester Login Failed",1011),
	SAML_NOT_CONFIGURED("SAML503","Saml Not Configured",1012),
	SAML_NOT_ENABLED("SAML504","Saml Not Enabled",1013),
	SAML_SIGNATURE_FAILED("SAML505","Saml Signature Validation Failed",1014),
	SAML_CONDITIONS_FAILED("SAML506","Saml Conditions Validation Failed",1015),
	SAML_AUTHDOMAIN_MISMATCH("SAML507","Saml Auth Domain Mismatch",1016),
	SAML_EXCLUDED_USER("SAML508","Excluded Saml User",1017),
	SAML_NO_SUCH_USER("SAML509","User doesn't exist",1018),
	SAML_USER_PROVISIONING_FAILED("SAML510","Saml Auto Provisioning Error",1019),
	SAML_USER_LIMIT_EXCEEDED("SAML511","User Limit Exceeded",1020),
	SAML_ORG_DOMAIN_MISMATCH("SAML512", "Org Domain Mismatch",1021), // no i18n
	SAML_ORG_DOMAIN_NOT_VERIFIED("SAML513", "Org Domain not Verified",1022), // no i18n
	SAML_NO_SUCH_ORG("SAML514", "No Such Org",1023), // no i18n
	SAML_PARTNER_ORG_MISMATCH("SAML515", "Partner Saml Configuration Inherited",1024), // no i18n
	SAML_DECRYPTION_FAILED("SAML516","Failed To Decrypt Saml Response ", 1026),	//No I18N
	SAML_UNSUPPORTED_AUTHENTICATION("SAML517", "Unsupported operation for SAML authentication", 1031), // no i18n
	SAML_INVALID_ACS_URL("SAML518", "Invalid ACS URL Provided", 1032), // no i18n
	SAML_IDP_INITIATE_MODE_UNSUPPORTED("SAML519", "IDP Mode is not supported and SignIn Url is not present", 1033), // no i18n
	SAML_IDP_AUTHENTICATION_DISABLED("SAML520", "Saml Application is not enabled", 1034), // no i18n
	SAML_IDP_NOT_CONFIGURED("SAML521", "Saml Application is not configured", 1035), // no i18n
	SAML_IDP_UNASSIGNED_USER("SAML522", "Requested SAML App is not configured for the User", 1036), // no i18n
	SAML_IDP_GENERAL_ERROR("SAML523", "Error while generating SAMLResponse", 1037), // no i18n
	SAML_INVALID_REQUEST("SAML524", "Invalid SAML Auth Request", 1038), // no i18n
	SAML_ISSUER_MISMATCH("SAML525", "SAML Issuer Mismatch", 1039), // no i18n
	SAML_UNAUTHORIZED_REQUEST("SAML526", "Referrer Not Found", 1046), // no i18n
	SAML_INVALID_SESSION("SAML527", "SAML Invalid Session", 1047), // no i18n
	SAML_ASSERTION_EXPIRED("SAML528", "SAML Assertion Expired", 1048), // no i18n
	SAML_ARS_URL_MISSING("SAML529", "SAML ARS URL is missing", 1049), // no i18n
	INVALID_SAML_NAMEID("SAML530","Invalid SAML NameID",1051),	//No I18N
	/**
	 * SAML531 and SAML532 are each declared twice, here and two entries below, with the same audit
	 * numbers 1052 and 1053. getStatus and getInstance therefore both resolve to these first two
	 * constants.
	 */
	SAML_USER_ALREADY_HAS_PERSONAL_ACCOUNT("SAML531", "SAML User has Personal Account", 1052), //No I18N
	SAML_USER_ALREADY_HAS_ORG_ACCOUNT("SAML532", "SAML User has ORG Account", 1053),	//No I18N
	SAML_IDP_INVALID_LOGOUT_REQUEST("SAML531", "Invalid SAML Log-Out Request", 1052), // no i18n
	SAML_IDP_NO_ACITVE_USER_EXIST("SAML532", "Log-Out User Session Does Not Exist", 1053), // no i18n
	SAML_IDP_APPLICATION_NOT_FOUND("SAML533", "SAML Application Does Not Found", 1054), // no i18n
	SAML_IDP_APPLICATION_DISABLED_FOR_USER("SAML534", "SAML Application Disabled For This User", 1055), // no i18n
	SAML_IDP_GENERAL_LOGOUT_EXCEPTION("SAML535", "Exception Occured While Generating SAML Response", 1056), //no i18n
	/**
	 * Rate-limit status with audit number 1050, which lies inside the SAML numeric range.
	 */
	URL_THROTTLING_LIMIT_EXCEEDED("RLE500", "URL Throttling Limit Exceeded", 1050),	//No I18N
	/**
	 * OIDC codes use 10000 plus the suffix, so OIDC507 gives 10507, up to the first OIDC513 at
	 * 10513.
	 */
	OIDC_REDIRECTION("OIDC300","OIDC IDP Redirection",10300), // no i18n
	OIDC_GENERAL_ERROR("OIDC500","OIDC Error While Processing",10500),
	OIDC_NO_SUCH_ORG("OIDC501","No Such Org",10501),
	OIDC_NOT_CONFIGURED("OIDC502","OIDC Not Configured",10502),
	OIDC_NOT_ENABLED("OIDC503","OIDC Not Configured",10503),
	INVALID_OIDC_PROVIDER("OIDC504","OIDC Not Configured",10504), // no i18n
	OIDC_INVALID_STATE("OIDC506","OIDC Invalid State for the request",10506), // no i18n
	OIDC_ACCESS_DENIED("OIDC507","OIDC Authentication is Denied",10507), // no i18n
	OIDC_INVALID_SESSION("OIDC508","OIDC Invalid Session",10508), // no i18n
	OIDC_NO_SUCH_USER("OIDC509","OIDC No Such User",10509), // no i18n
	OIDC_NOT_ALLOWED_DC("OIDC511","OIDC Not Enabled in Current DC",10511), // No I18N
	OIDC_INVALID_REQUEST("OIDC512", "OIDC Invalid Request", 10512), //No I18N
	OIDC_INVALID_OPENID_RESPONSE("OIDC513", "Invalid OpenID received from IDP Response",10513),
	/**
	 * Repeats code OIDC513 with audit 10514. getStatus for OIDC513 returns 10513 from the constant
	 * above, while getInstance(10514) returns this one.
	 */
	OIDC_MAX_USER_LIMIT_REACHED_IN_PORTAL("OIDC513", "Maximum users limit reached in portal",10514), //No I18N
	/**
	 * MFA management codes use 7000 plus the suffix. MFA500 to MFA502 share their numbers with the
	 * SSI constants declared earlier, so getInstance for 7500 to 7502 does not return these.
	 */
	INVALID_MFA_MODE("MFA100","Invalid Mfa Mode",7100),
	MFA_ACTIVATED("MFA200","MFA Activated",7200),
	MFA_PRIMARY_CHANGED("MFA201","MFA Primary Changed",7201),
	MFA_UNABLE_TO_CHANGE_STATUS("MFA500","Unable To Change Mfa Status",7500),
	MFA_ALREADY_CONFIGURED("MFA501","Mfa Already Configured",7501),
	CURRENT_MFA_NOT_IN_ENFORCED_MODE("MFA502","Current signin mode is not in enforced MFA modes",7502),
	MFA_POLICY_UPDATED("MFA503","MFA Policy Updated Successfully",7503),
	/**
	 * Browser deletion sits at 2200 and mobile results start at 2300; MOB200 to MOB206 follow 2300
	 * plus the suffix.
	 */
	BROWSER_DELETED_SUCCES("BROW200","Browser deleted",2200),
	MOBILE_OTP_SENT("MOB200","Otp Sent To Mobile Successfully",2300),
	MOBILE_REGISTRATION_SUCCESS("MOB201","Mfa Mobile Registration Success",2301),
	MOBILE_PRIMARY_CHANGE_SUCCESS("MOB202","Primary number changed successfully",2302),
	MOBILE_OTP_VERIFICATION_SUCCESS("MOB203","Mobile otp verification success",2303),
	MOBILE_RECOVERY_CHANGE_SUCCESS("MOB204","Recovery mobile registration success",2304),
	MOBILE_AS_SCREEN_NAME_UPDATED_SUCCESS("MOB205","ScreenName Updated",2305),
	MOBILE_DELETED_SUCCESS("MOB206","Mobile deleted success",2306),
	/**
	 * MOB207 carries 2318, the number after the MOB5xx run of 2307 to 2317.
	 */
	MOBILE_UPDATE_ADDRESS_SUCCESS("MOB207","Mobile updated in address successfully",2318),
	MOBILE_NUMBER_ALREADY_EXISTS("MOB500","Mobile Number Already Exists",2307),
	SMS_LIMIT_EXCEEDED("MOB501","Sms limit exceeded",2308),
	RECOVERY_MOBILE_CANT_DELETE("MOB502","Recovery Mobile cant delete",2309),
	PRIMARY_MOBILE_CANT_DELETE("MOB503","Primary mobile cant delete",2310),
	RECOVERY_MOBILE_NOT_ALLOWED("MOB504","Recovery mobile number addition not allowed",2311),
	MFA_MOBILE_CANT_DELETE("MOB505","MFA mobile can't delete",2312),
	MOBILE_ADDITION_NOT_ALLOWED("MOB506","Mobile Addition restricted for the user",2313),
	MOBILE_SIGNIN_RESTRICTED("MOB507", "Mobile signin restricted for the user", 2314),
	MOBILE_RESTRICTED_FOR_ACCOUNT_RECOVERY("MOB508", "Account recovery using mobile restricted for the user", 2315),
	MOBILE_NUMBER_CHANGE_RESTRICTED("MOB509", "User not allowed to change mobile number",2316),
	SMS_OPERATIONS_NOT_ALLOWED("MOB510", "SMS operations are not allowed for the user",2317),
	/**
	 * Mail OTP at 8520 and authenticator-key results at 8530 to 8534, inside the 8500 band used by
	 * password failures.
	 */
	MAIL_OTP_SENT("MAIL200","Otp Sent To Mail Successfully",8520),
	TOTP_KEY_EXPIRED("TOTP100","Mfa Secretkey Expired Kindly Refresh",8530),
	TOTP_KEY_SENT("TOTP200","Secretkey Sent",8531),
	TOTP_REGISTRATION_SUCCESS("TOTP201","Secretkey Registered",8532),
	TOTP_DELETE_SUCCESS("TOTP202","Authenticator deleted",8533),
	TOTP_NOT_EXISTS("TOTP500","SecretKey Not Exists" , 8534),
	/**
	 * EXO constants reuse codes MFA200 and MFA500 from MFA_ACTIVATED and
	 * MFA_UNABLE_TO_CHANGE_STATUS, so getStatus for those codes yields 7200 and 7500. The EXO
	 * constants are returned by getInstance(7600) and getInstance(7601).
	 */
	EXO_REGISTRATION_SUCCESS("MFA200","Mfa ExoStar Registration Success",7600),
	EXO_MAX_ATTEMPT_EXCEEDED("MFA500","Max Attempt Exceeded",7601),
	/**
	 * Account confirmation uses 1220 and 1221, and password reset uses 1230.
	 */
	ACCOUNT_CONFIRMED("AC200","Account Confirmed" , 1220),
	ACCOUNT_ALREADY_CONFIRMED("AC500","Account Already Confirmed" , 1221),
	PASSWORD_RESET_SUCCESS("PR200","Password Reset Success" , 1230),
	/**
	 * Email results take 3101 to 3118 in declaration order, independent of suffix: EMAIL200 is
	 * 3106 and EMAIL509 is 3118.
	 */
	EMAIL_ADDRESS_ALREADY_EXISTS("EMAIL101","Email Already Exists",3101),
	EMAIL_ADDRESS_NOT_EXISTS("EMAIL102","Email address not exists",3102),
	RECOVERY_EMAIL_NOT_CONFIRMED("EMAIL103","Recovery Email Not Confirmed",3103),
	EMAIL_NOT_CONFIRMED("EMAIL104","Email Not Confirmed",3104),
	MANDATE_ADD_USER_TO_ORG_ON_SIGNUP("EMAIL105","Signup to the org is mandatory with this email private domain",3105), //No I18N
	EMAIL_SENT_SUCCESS("EMAIL200","Email sent success",3106),
	EMAIL_PRIMARY_CHANGE_SUCCESS("EMAIL201","Email Primary Change Success",3107),
	EMAIL_DELETED_SUCCESSFULL("EMAIL202","Email deleted success",3108),
	EMAIL_VERIFIED_SUCCESS("EMAIL203","Email Verification Success",3109),
	SCREEN_EMAIL_CANT_DELETE("EMAIL500","ScreenEmail cant delete",3110),
	RECOVERY_EMAIL_CANT_DELETE("EMAIL501","Recovery email cant delete",3111),
	ZOHO_EMAIL_CANT_DELETE("EMAIL503","Zoho email cant be deleted",3112), //No I18N
	EMAIL_ID_HOSTED_IN_MAIL("EMAIL504","email id hosted via mail",3113),
	ZOHO_EMAIL_ID_CANT_ADD("EMAIL505","Signup blocked for @Zoho.com domain ",3114), //No I18N
	SIGNUP_BLOCKED_FOR_EMAIL_DOMAIN("EMAIL506", "Signup blocked for current email domain", 3115), //No I18N
	SIGNUP_BLOCKED_FOR_ORG_DOMAIN_IN_OTHER_DCS("EMAIL507", "Signup blocked for org domain in other DC's", 3116),	//No I18N
	ADD_EMAIL_ONLY_WITH_VERIFIED_DOMAIN("EMAIL508", "The Email-Id should be created only with one of the verified domains of the org", 3117), // No I18N
	EMAIL_ALREADY_INVITED_BY_ADMIN("EMAIL509", "Email already Invited by admin",3118), //No I18N
	/**
	 * Photo results use 4520 and 4521; profile results start at 4621.
	 */
	PHOTO_UPLODED_SUCCESSFULL("PIC200","Photo Uploaded Successfully",4520),
	PHOTO_DELETED_SUCCESSFULL("PIC201","Photo Deleted Successfully",4521),
	USER_PROFILE_UPDATE_SUCCESS("UP200","Profile Changed Success",4621),
	USER_NOT_ALLOWED_TO_CHANGE_NAME("UP500","User Not Allowed To Change Name",4622),
	USER_PHOTO_UPLOAD_FILE_SIZE_HUGE("UP501","User photo size must me less than 10MB and dimension should be less than 7000x7000",4623),
	/**
	 * Repeats code UP501, so getStatus for UP501 returns 4623 from the constant above. This
	 * constant is returned by getInstance(4633).
	 */
	USER_NOT_ALLOWED_TO_CHANGE_PHOTO_VIEW_PERMISSION("UP501", "User not allowed to change photo view permission", 4633), // No I18N
	/**
	 * Backup-code results 4640 to 4643 are numbered by declaration order, not by suffix, so BC500
	 * is 4641 and BC201 is 4642.
	 */
	BACKUPCODES_GENERATION_SUCCESS("BC200", "Backupcodes generated successfully",4640), //No I18N
	BACKUPCODES_CODES_NOT_ALLOWED("BC500", "Recovery codes not allowed in Org Policy", 4641), //No I18N
	BACKUPCODES_STATUS_UPDATE_SUCCESS("BC201", "Backupcodes status updated successfully", 4642), //No I18N
	BACKUPCODES_NOT_ALLOWED_IN_RECOVERY_MFA("BC501", "Backupcodes are not allowed to verify recovery MFA",4643), //No I18N
	/**
	 * Session results 4700 and 4701. Codes SES200 and SES500 recur further down with 6520 and
	 * 6340, and getStatus returns these earlier 4700 and 4701.
	 */
	SESSION_CLOSED_SUCCESS("SES200","Session closed success",4700),
	SESSION_NO_ACTIVE("SES500","User doesn't have any active web session",4701),
	/**
	 * Third-party secret-key results: TP2xx at 5600 to 5604, TP304 at 5610, and TP5xx at 5620 to
	 * 5624.
	 */
	USER_TP_SECRETKEY_SYNCED("TP200","Third party secretkey synced",5600),
	USER_TP_SECRETKEY_DELETED("TP201","Third party secret key deleted",5601),
	USER_TP_SECRETKEY_ALREADY_SYNCED("TP202","Third party secret key already synced",5602),
	USER_TP_SECRETKEY_SYNC_ENABLED("TP203","Third party secretkey sync enabled", 5603),
	USER_TP_SECRETKEY_SYNC_DISABLED("TP204","Third party secretkey sync disbaled", 5604), //No I18N
	USER_TP_SECRETKEY_NOT_MODIFIED("TP304","Third party secretkey available, but not modified", 5610),
	USER_TP_SECRETKEY_NOTEXISTS("TP500","Third party secretkey not exists" , 5620), //No I18N
	USER_TP_SECRETKEY_SYNC_NOT_ENABLED("TP501","Third party secretkey sync not enabled", 5621), //No I18N
	DUPLICATE_USER_TP_SECRETKEY("TP502","Duplicate Third party secretkey found", 5622), //No I18N
	USER_TP_INVALID_FIELD("TP503","Third party secretkey invalid field value", 5623), //No I18N
	USER_TP_SECRETKEY_NOT_SYNCED("TP504","Third party secretkey not sycned", 5624), //No I18N
	/**
	 * Pass-phrase results 5700 to 5707 in declaration order, with PP101 to PP103 and PP501
	 * interleaved among the PP2xx codes.
	 */
	PASSPHRASE_SECRETKEY_ADDED_SUCCESSFULL("PP200", "SecretKey Added Successfull", 5700), //No I18N
	PASSPHRASE_ADDED_SUCCESSFULL("PP201", "PassPhrase added successfull", 5701), //No I18N
	PASSPHRASE_DELETED_SUCCESSFULL("PP202", "Passphrase deleted successfull", 5702), //No I18N
	VALID_PASSPHRASE("PP203", "Valid Passphrase", 5703), //No I18N
	INVALID_PASSPHRASE("PP101", "Invalid Passphrase", 5704), //No I18N
	PASSPHRASE_NOT_ENABLED("PP501", "Passphrase not enabled", 5705), //No I18N
	INVALID_ENCRYPTION_KEY("PP102","Invalid Encryption Key", 5706), //No I18N
	ENCRYPTION_KEY_EXISTS("PP103","Encryption Key exists", 5707), //No I18N
	/**
	 * Temp-token results 5800 to 5802, followed by the sign-in preference results at 5900 and
	 * 5901.
	 */
	TEMPTOKEN_GENERATED_SUCCESSFULL("TK200","TempToken generated success",5800),
	TEMPTOKEN_VERIFIED_SUCCESSFULL("TK201","Temptoken Verified Successfull",5801),
	TEMPORARY_AUTHENTICATION_FAILED("TK500","User Temporary Authentication Failed",5802),
	SIGNIN_PREFERENCE_UPDATED("USIPREF201","SigninPreference changed",5900),
	USER_SIGNIN_PREFERENCE_DEVICEMODE_NOT_SUPPORTED("USIPREF500","Given Mode not supported for this operation" , 5901),
	/**
	 * DPA results at 6200, 6201 and 6203, with DPA_FAILED later at 6330. HDS requests use 11400
	 * and 11401.
	 */
	DPA_ADDED("DPA200","DPA Added",6200),
	DPA_MERGED_SUCCESSFULL("DPA201","Merged successfuly(DPA)",6201),
	DPA_SERVICE_NOT_EXISTS_FOR_USER("DPA202", "Services not exists for user",6203),
	HDS_ADDED("HDS200","Your request to initiate HDS has been submitted.", 11400),
	HDS_SENT_EMAIL("HDS201", "Your request to send email has been submitted",11401),
	/**
	 * Audit number 1025 falls inside the SAML range, in the slot between SAML515 (1024) and
	 * SAML516 (1026).
	 */
	RESTRICT_SIGNIN_ENABLED("R303","Restrict Sign-in is enabled for the user", 1025),

	/**
	 * Device management results MYZD201 to MYZD208 take 6301 to 6308. TPAPP200 then takes 6309,
	 * and the MYZD5xx failures continue from 6310.
	 */
	DEVICE_PUSH_STATUS_SENT("MYZD201","device push status sent" , 6301),
	DEVICE_CREATE_SUCCESS("MYZD202","Device created" , 6302),
	DEVICE_UPDATE_SUCCESS("MYZD203","Device details updated" , 6303),
	DEVICE_MODE_UPDATE_SUCCESS("MYZD204","Device Mode Update Success" , 6304),
	DEVICE_PRIMARY_CHANGE_SUCCESS("MYZD205","Device primary change success" , 6305),
	DEVICE_SECONDARY_SYNC_SUCCESS("MYZD206","Secondary Device Sync With Primary Success" , 6306),
	DEVICE_SESSION_DELETE("MYZD207","Device Session Deleted " , 6307),
	DEVICE_DELETE_SUCCESS("MYZD208","MFA Device Deleted" , 6308),
	OAUTH_ACCESS_GRANT_DELETE_SUCCESS("TPAPP200","Connected app deleted" , 6309),
	DEVICE_NOT_EXISTS("MYZD500","Device not exists for user" , 6310),
	DEVICE_NOT_ALLOWED_TO_DELETE("MYZD501","Not allowed to delete this device" , 6311),
	CURRENT_DEVICE_NOT_PRIMARY("MYZD502","current device want to be primary to make this operation" , 6312),
	TEMPTOKEN_GENERATION_LIMIT_EXCEED("MYZD503","More than allowed threshold Temptoken generated" , 6313),
	PASSWORD_LESS_SIGNIN_DISABLED("MYZD504","Password less signin disabled" , 6314),
	MFA_MODE_MISSMATCH("MYZD505","Mode not matched with primary device" , 6315),
	PUSH_NOT_ALLOWED_FOR_SYSGENTOKEN("MYZD506","Push mode not allowed for system generated device token" , 6316),
	DEVICE_MIGATION_SUCCESS("MYZD508","Device Migration Completed" , 6317), // No I18N

	  /**
	   * DPA_FAILED completes the DPA set at 6330. The SES500 code on the next entry repeats
	   * SESSION_NO_ACTIVE's, so getStatus for SES500 gives 4701, and that constant comes only from
	   * getInstance(6340).
	   */
	  DPA_FAILED("DPA500","DPA Request failed",6330),
	  ACTIVE_SESSION_DELETION_FAILED("SES500" ,"Active session deletion failed" , 6340),
	  SECURITY_QUESTION_UPDATE_SUCCESS("SQ200" , "Security Question Updated Successfully" , 6345),

	  /**
	   * Allowed-IP results: successes IP200 to IP202 at 6350 to 6352, and failures IP500 to IP508
	   * at 6370 to 6378.
	   */
	  ALLOWED_IP_ADDITION_SUCCESS("IP200", "Allowed IP address added Successfully" , 6350 ),	//No I18N
	  ALLOWED_IP_UPDATION_SUCCESS("IP201", "Allowed IP address updated Successfully" , 6351 ),	//No I18N
	  ALLOWED_IP_DELETION_SUCCESS("IP202", "Allowed IP address deleted Successfully" , 6352 ),	//No I18N
	  ALLOWED_IP_ADDITION_FAILED("IP500", "Allowed IP address addition failed" , 6370 ),	//No I18N
	  ALLOWED_IP_ALREADY_EXISTS("IP501", "IP address already exists in allowed IP list" , 6371 ),	//No I18N
	  ALLOWED_IP_UPDATION_INVALID_IP("IP502", "From IP is not valid while updating IP address" , 6372 ),	//No I18N
	  ALLOWED_IP_DELETION_FAILED("IP503", "Allowed IP address deletion failed" , 6373 ),	//No I18N
	  ALLOWED_IP_CONFIGURATION_RESTRICTED_BY_ORG("IP504", "Allowed IP configuration restricted by org admin" , 6374), // No I18N
	  ALLOWED_IP_IS_NOT_IN_CORRECT_RANGE("IP505", "Allowed IP is not in correct range" , 6375), // No I18N
	  ALLOWED_IP_INVALID_EXPIRY_TIME("IP506", "Invalid Expiry Time" , 6376), // No I18N
	  ALLOWED_IP_INVALIDE_IP_TYPE("IP507", "Invalid IP Type. User cannot have both Allowed and Denied IPs for their account" , 6377), // No I18N
	  ALLOWED_IP_EXPIRY_AND_IP_TYPE_FEATURE_DISABLED("IP508", "Expiry and IP Type Feature Disabled" , 6378), // No I18N

	  /**
	   * App password results: AP2xx at 6390 and 6391, and AP5xx at 6400 to 6404.
	   */
	  APP_PASSWORD_CREATE_SUCCESS("AP200","App Password generated successfully", 6390), //No I18N
	  APP_PASSWORD_DELETION_SUCCESS("AP201","App Password deleted successfully", 6391), //No I18N
	  APP_PASSWORD_CREATION_FAILED("AP500","App Password creation failed", 6400), //No I18N
	  APP_PASSWORD_DELETION_FAILED("AP501","App Password deletion failed", 6401), //No I18N
	  APP_PASSWORD_DUPLICATE_CREATION("AP502","App password already exists with this key label", 6402), //No I18N
	  APP_PASSWORD_LIMIT_EXCEEDED("AP503","App Password Limit Exceeded", 6403), //No I18N
	  APP_PASSWORD_GENERATION_IS_RESTRICTED("AP504", "App Password is restricted based on organisation policy", 6404), // No I18N
	  /**
	   * These six constants, and others below, carry -1 instead of a distinct audit number.
	   * getInstance(-1) returns the first -1 constant in declaration order, which is this one, so
	   * none of the later -1 constants can be reached by number.
	   */
	  DEVICE_LOGIN_DELETION_SUCCESS("DL200","Device logins deleted successfully", -1), //No I18N
	  DEVICE_LOGIN_DELETION_FAILED("DL500","Device logins deletion failed", -1), //No I18N
	  DEVICE_LOGIN_DELETION_MAX_LENGTH("DL501","Select less than 50 devices", -1), //No I18N
	  MAILCLIENT_LOCATION_DELETION_SUCCESS("MC200","Mail client locations deleted successfully", -1), //No I18N
	  MAILCLIENT_LOCATION_DELETION_FAILED("MC500","Mail client locations deletion failed", -1), //No I18N
	  MAILCLIENT_LOCATION_DELETION_MAX_LENGTH("MC501","Select less than 50 locations", -1), //No I18N

	  /**
	   * SES200 repeats the code of SESSION_CLOSED_SUCCESS, so getStatus for SES200 returns 4700.
	   * CA200 and CA500 below also recur in the close-account block.
	   */
	  ACTIVE_SESSION_DELETION_SUCCESS("SES200", "Active session deleted successfully", 6520), //No I18N
	  AUTHTOKEN_DELETION_SUCCESS("AT200", "Authtoken deleted successfully", 6530), //No I18N
	  /**
	   * Being declared before the close-account constants, these CA200 and CA500 entries are what
	   * getStatus returns for those codes: 6540 and 6541.
	   */
	  CONNECTED_APPS_DELETION_SUCCESS("CA200", "Connected Apps deleted successfully", 6540), //No I18N
	  CONNECTED_APPS_DELETION_FAILED("CA500", "Connected Apps deletion failed" , 6541), //No I18N
	  APP_LOGIN_DELETION_SUCCESS("AL200", "App Logins deleted successfully", 6542), //No I18N
	  APP_LOGIN_DELETION_FAILED("AL500", "App Logins deletion failed" , 6543), //No I18N

	  /**
	   * Preference results 6550 to 6559. PREF500 appears at 6551 and 6557 and PREF403 at 6558 and
	   * 6559; getStatus returns the first of each pair.
	   */
	  PREFERENCE_PHOTO_UPDATE_SUCCESS("PREF200" , "Photo preference updated successfully" , 6550), //No I18N
	  PREFERENCE_DATE_INCORRRECT_FORMAT("PREF500" , "Incorrect date format" , 6551), //No I18N
	  PREFERENCE_DATE_UPDATE_SUCCESS("PREF201" , "Date preference updated successfully" , 6552), //No I18N
	  PREFERENCE_NEWSLETTER_UPDATE_SUCCESS("PREF202","News letter preference updated successfully", 6553), //No I18N
	  PREFERENCE_PWD_EXPIRY_NOTIFY_UPDATE_SUCCESS("PREF203","Password expiry notification preference updated successfully", 6554), //No I18N
	  PREFERENCE_SUSPICIOUS_SIGNIN_ALERT_UPDATE_SUCCESS("PREF204","Suspicious sign in alert notification updated successfully", 6555), //No I18N
	  PREFERENCE_MAILCLIENT_ALERT_UPDATE_SUCCESS("PREF205","Mail client alert notification updated successfully", 6556), //No I18N
	  PWD_EXPIRY_NOTIFY_PREFERENCE_BLOCKED("PREF500", "User not allowed to enabled password expiry notification preference", 6557), //No I18N
	  CHANGE_SUSPICIOUS_SIGN_IN_ALERT_BLOCKED("PREF403", "Your admin has restricted you from disabling the account sign-in alert.", 6558), //No I18N
	  CHANGE_MAILCLIENT_ALERT_PREFERENCE_BLOCKED("PREF403", "Your admin has restricted you from disabling the third-party app access alert.", 6559), //No I18N

	  /**
	   * Authorized website at 6590, and linked accounts at 6600 and 6601.
	   */
	  AUTHORIZED_WEBSITE_DELETION_SUCCESS("AW200", "Authorized website deleted successfully", 6590), //No I18N
	  LINKED_ACCOUNT_DELETION_SUCCESS("LA200", "Linked account deleted successfully" , 6600), //No I18N
	  LINKED_ACCOUNT_THROTTLE_EXCEEDED("LA201", "Linked account throttle limit exceeded." , 6601), //No I18N

	  /**
	   * Close-account results start at 6700. CA200 repeats CONNECTED_APPS_DELETION_SUCCESS's code,
	   * so getStatus for CA200 returns 6540, and this constant comes from getInstance(6700).
	   */
	  CLOSE_ACCOUNT_SUCCESS("CA200" , "Account closed successfully" , 6700), //No I18N
	  CLOSE_ACCOUNT_UNSUPPORTED_OPERATION("CA201" , "Org user can not close his/her account" , 6701), //No I18N
	  CLOSE_ACCOUNT_FAILED("CA202" , "Close account failed" , 6702), //No I18N
	  CLOSE_ORGANIZATION_SUCCESS("CO200", "Organization closed successfully", 6703), // No I18N
	  CLOSE_ORGANIZATION_FAILED("CO202" , "Close Organization failed" , 6704), //No I18N

	  /**
	   * Close-account request results CLACC200 to CLACC503 take 6705 to 6711. The CA500 to CA508
	   * failures after them take 6712 to 6720, and CA500 is shared with
	   * CONNECTED_APPS_DELETION_FAILED.
	   */
	  CLOSE_ACCOUNT_REQUEST_CREATION_SUCCESS("CLACC200" , "Close Account Request created Successfully" , 6705), //No I18N
	  CLOSE_ACCOUNT_REQUEST_UPDATION_SUCCESS("CLACC201" , "Close Account Request updated Successfully" , 6706), //No I18N
	  CLOSE_ACCOUNT_REQUEST_DELETION_SUCCESS("CLACC202" , "Close Account Request deleted Successfully" , 6707), //No I18N
	  CLOSE_ACCOUNT_REQUEST_CREATION_FAILED("CLACC500" , "Close Account Request creation failed" , 6708), //No I18N
	  CLOSE_ACCOUNT_REQUEST_ALREADY_EXISTS("CLACC501", "Close Account Request Id already exists ", 6709), //No I18N
	  CLOSE_ACCOUNT_REQUEST_UPDATION_FAILED("CLACC502" , "Close Account Request updation failed" , 6710), //No I18N
	  CLOSE_ACCOUNT_REQUEST_DELETION_FAILED("CLACC503" , "Close Account Request deletion failed" , 6711), //No I18N
	  CLOSE_ACCOUNT_REQUEST_GET_SERVICES_FAILED("CA500" , "Close Account Services fetch failed" , 6712), //No I18N
	  CLOSE_ACCOUNT_REQUEST_GET_SUBSCRIPTIONS_FAILED("CA501" , "Close Account Subscriptions fetch failed" , 6713), //No I18N
	  CLOSE_ACCOUNT_REQUEST_GET_DOMAINS_FAILED("CA502" , "Close Account Domains fetch failed" , 6714), //No I18N
	  CLOSE_ACCOUNT_REQUEST_GET_STEPS_FAILED("CA503" , "Close Account Steps fetch failed" , 6715), //No I18N
	  CLOSE_ACCOUNT_REQUEST_GET_ACCOUNTS_TO_CLOSE_FAILED("CA504" , "Close Account Apps Closed fetch failed" , 6716), //No I18N
	  CLOSE_ACCOUNT_REQUEST_GET_CONFIRM_CLOSE_ACCOUNT_FAILED("CA505" , "Close Account confirmation data fetch failed" , 6717), //No I18N
	  CLOSE_ACCOUNT_PREVIOUS_STEP_NOT_COMPLETED("CA506", "Previous steps not completed", 6718), //No I18N
	  CLOSE_ACCOUNT_INVALID_REQUEST_ID("CA507","Unable to fetch request details", 6719), // No I18N
	  CLOSE_ACCOUNT_FAILED_DUE_TO_PAID_SUBSCRIPTIONS("CA508" , "Close account failed due to User having Paid Subscriptions" , 6720), //No I18N

	  /**
	   * Group management results from 6800: G2xx at 6800 to 6802, G5xx at 6830 and 6831,
	   * invitations from 6840, photos from 6860, and members from 6880 to 6891. GI200 and GI201
	   * here repeat codes from the invitation block near the top.
	   */
	  GROUP_CREATION_SUCCESS("G200" , "Group created successfully" , 6800), //No I18N
	  GROUP_DETAILS_UPDATE_SUCCESS("G201" , "Group details updated successfully" , 6801), //No I18N
	  GROUP_DELETE_SUCCESS("G202" , "Group deleted successfully" , 6802), //No I18N
	  GROUP_USER_NOT_ALLOWED("G500" , "Current User can not create group" , 6830), //No I18N
	  GROUP_DELETION_FAILED("G501" , "Group deletion failed" , 6831), //No I18N
	  GROUP_INVITATIONS_SENT_SUCCESS("GI200" , "Group invitation sent successfully" , 6840), //No I18N
	  GROUP_INVITE_ACCEPTED("GI201" , "Group invitation accepted successfully" , 6841), //No I18N
	  GROUP_INVITE_REJECTED("GI202" , "Group invitation rejected successfully" , 6842), //No I18N
	  GROUP_INVITE_ACCEPT_FAILED("GI500" , "Group invitation accept failed" , 6850), //No I18N
	  GROUP_CURRENT_USER_CANNOT_INVITE("GI501", "Current User can not invite new members, Only group owner or moderator can invite",6851), //No I18N
	  GROUP_PHOTO_UPDATE_SUCCESS("GP200" , "Group photo uploaded successfully" , 6860), //No I18N
	  GROUP_PHOTO_MIGRATION_MODE_SET("GP500", "Group photo invoked with migration mode header", 6861), //No I18N
	  GROUP_PHOTO_UPLOAD_NOT_ALLOWED("GP501", "Only group admin or moderator can upload group photo",6862), //No I18N
	  GROUP_PHOTO_UPLOAD_FILE_SIZE_HUGE("GP502", "Group photo size must me less than 2MB", 6863), //No I18N
	  GROUP_PHOTO_UPLOAD_INVALID_FILE_FORMAT("GP503", "Group photo file format not supported", 6864), //No I18N
	  GROUP_PHOTO_DELETE_SUCCESS("GP201" , "Group photo deleted successfully" , 6865), //No I18N
	  GROUP_MEMBER_DELETE_SUCCESS("GM200" , "Group member deleted successfully" , 6880), //No I18N
	  GROUP_MEMBER_ROLE_UPDATE_SUCCESS("GM201" , "Group member role uploaded successfully" , 6881), //No I18N
	  GROUP_MEMBER_REINVITATED("GM202" , "Group member reinvited successfully" , 6882), //No I18N
	  GROUP_MEMBER_INVITATION_DELETED("GM203" , "Group member invition deleted successfully" , 6883), //No I18N
	  GROUP_MEMBER_DELETED("GM204" , "Group member deleted successfully" , 6884), //No I18N
	  GROUP_MEMBER_CURRENT_USER_CANNOT_VIEW("GM500" , "Only group members can view group information" , 6885), //No I18N
	  GROUP_MEMBER_NOT_PART("GM501" , "The member whose role you are trying to change is not a part of this group" , 6886), //No I18N
	  GROUP_MEMBER_UNSUPPORTED_OPERATION("GM502" , "Not supported operation" , 6887), //No I18N
	  GROUP_MEMBER_DOES_NOT_EXISTS("GM503" , "No group member exists with the ZUID" , 6888), //No I18N
	  GROUP_MEMBER_NOT_EXISTS("GM504" , "Group should have atleast one group member" , 6889), //No I18N
	  MAX_GROUP_MEMBER_LIMIT_REACHED("GM505" , "Max Group member limit reached" , 6890), //No I18N
	  GROUP_MEMBER_ALREADY_EXISTS("GM506" , "The invited User is already part of the Group" , 6891), //No I18N

	  /**
	   * Generic errors G100 to G102 at 6910 to 6912, followed by 6913, 6914, and the captcha
	   * usecase at 6920.
	   */
	  GENERAL_ERROR("G100","An Error Occured",6910),
	  RESOURCE_EXCEPTION("G101","Resource Exception Occurred",6911),
	  IAM_EXCEPTION("G102","IAM Exception Occurred",6912),
	  DEVICES_LOGIN_DELETE_SUCCESS("DVL200", "Device login deleted ", 6913),//No I18N
	  DATA_NOT_EXISTS("DATA500","Requested data not exists", 6914),
	  INVALID_CAPTCHA_USECASE("C400","Invalid Captcha usecase",6920),

	  /**
	   * KYC results at 6930 to 6932, and contact-invitation MYC results at 6970 to 6976.
	   */
	  KYC_ADDED("KYC200","KYC Added", 6930), //No I18N
	  KYC_UPDATED("KYC201","KYC Updated", 6931), //No I18N
	  INVALID_KYC_ROLES("KYC202","Invalid KYC Roles", 6932), //No I18N
	  MYC_CONTACT_UPDATED("MYC200","MYC Contact Updated", 6970), //No I18N
	  MYC_CONTACT_DELETED("MYC202","MYC Contact Delete", 6971), //No I18N
	  MYC_INVITATION_REJECTED("MYC203","MYC Invitation Rejected", 6972), //No I18N
	  MYC_INVITATION_ACCEPTED("MYC204","MYC Invitation Accepted", 6973), //No I18N
	  MYC_INVITATION_DELETED("MYC205","MYC Invitation has deleted", 6974), //No I18N
	  MYC_INVITATION_REINVITED("MYC206","MYC Invitation has reinvited", 6975), //No I18N
	  MYC_INVITATION_LIMIT_EXCEED("MYC207","MYC Invitation limit has exceeds", 6976), //No I18N

	  /**
	   * Domain results run 6940 to 6948 in declaration order, with USERTN401 holding 6943 in the
	   * middle. DOMAIN500 appears at both 6942 and 6944, and getStatus returns 6942.
	   */
	  DOMAIN_VERIFICATION_SUCCESS("DOMAIN100","Domain verified", 6940), //No I18N
	  DOMAIN_DELETE_SUCCESS("DOMAIN101","Domain deleted", 6941), //No I18N
	  INVALID_DOMAIN_VERIFICATION_CODE("DOMAIN500","Invalid domain verification code", 6942), //No I18N
	  USER_MAX_TRANSACTION_LIMIT_EXCEEDED("USERTN401", "User Maximum Transaction Limit Exceeded", 6943), //No I18N
	  DOMAIN_NOT_VERIFIED_YET("DOMAIN500","Domain hasn't been verified yet please wait for some more time", 6944), //No I18N
	  DOMAIN_VERIFICATION_LINK_SENT("DOMAIN200", "Domain Verification Link Sent Successfully", 6945), //No I18N
	  DOMAIN_MATCHED("DOMAIN201", "The domain name you have entered matches the domain associated with your account.", 6946), //No I18N
	  DOMAIN_PURCHASE_EXTENDED("DOMAIN202","Domain purchase extended", 6947), //No I18N
	  DOMAIN_PURCHASE_EXTENTION_NEEDED("DOMAIN203","Domain purchase extention needed", 6948), //No I18N

	  /**
	   * Signup results run 7400 to 7412 by declaration order, not by suffix: SIGNUP110 carries
	   * 7411, while SIGNUP201 and SIGNUP202 carry 7409 and 7410.
	   */
	  SIGNUP_NOT_ALLOWED("SIGNUP101", "Signup not allowed for this user", 7400), //No I18N
	  MOBILE_LINKED_WITH_MANY_ACCOUNTS("SIGNUP102", "Mobile Number linked with too many accounts",7401), //No I18N
	  INVALID_COUNTRY_CODE("SIGNUP103", "Invalid Country Code", 7402), //No I18N
	  PASSWORD_POLICY_NOT_MATCHED("SIGNUP104", "Password policy doesn't match", 7403), //No I18N
	  ACCOUNT_MARKED_AS_SPAM("SIGNUP105", "Account marked as SPAM", 7404), //No I18N
	  INVALID_SIGNUP_OTP("SIGNUP106", "Invalid Signup OTP entered", 7405), //No I18N
	  USERNAME_ALREADY_EXISTS("SIGNUP107", "User Name already exists", 7406), //No I18N
	  USERNAME_MANDATORY("SIGNUP108", "User has not entered UserName which is mandatory", 7407), //No I18N
	  SIGNUP_NOT_ALLOWED_FOR_PLUS_CHAR("SIGNUP109", "Email cannot contain + character", 7408), //No I18N
	  TERMS_AND_CONDITION_NOT_ACCEPTED("SIGNUP110", "Terms and conditions were not accepted", 7411), //No I18N
	  SIGNUP_SUCCESS("SIGNUP201", "Account created successfully", 7409), //No I18N
	  SIGNUP_OTP_SENT_SUCCESS("SIGNUP202", "Account created successfully, OTP sent successfully", 7410), //No18n
	  SIGNUP_ONLY_ALLOWED_FOR_TEST_DOMAIN("SIGNUP301", "Signup only allowed for test domain",7412), //No I18N

	  /**
	   * Federated signup results at 7420 and 7421; the mobile screen-name results below use 7430
	   * to 7436.
	   */
	  FED_SIGNUP_SUCCESS("FED301" , "Account created Successfully via Federated Signup" ,7420),
	  FED_ASSOCIATE_SUCCESS("FED302" , "Account Associated Successfully with Federated account" ,7421),

	  MOBILE_SCREENNAME_NUMBER_ALREADY_EXISTS_FOR_ANOTER_USER("MLN500", "Mobile number mapped with different account try with different number",7430), //No I18N
	  MOBILE_SCREENNAME_CANNOT_HAVE_MFA_NUMBER("MLN501", "Cannot have mfa number as screen name",7431), //No I18N
	  MOBILE_SCREENNAME_EXISTS_IN_ANOTHER_DC("MLN502", "Mobile screen name already exists in another dc",7432), //No I18N
	  MOBILE_SCREENNAME_OTP_EXIRED("MLN503", "Otp exired please refresh and try agian",7433), //No I18N
	  MOBILE_SCREENNAME_ALREADY_EXISTS("MLN504", "Mobile screen name already exists",7434), //No I18N
	  MOBILE_SCREENNAME_OTP_SENT("MLN200", "Otp sent",7435), //No I18N
	  MOBILE_SCREENNAME_CONFIGURED("MLN201", "Mobile screen name configured successfully",7436), //No I18N

	  /**
	   * Phone-identity risk results 7440 to 7444. getStatusCode maps error constants AS111 to
	   * AS114 and PH109 onto these five.
	   */
	  MARKED_AS_SPAM_PHONEID("ASP111", "Marked spam from PhoneId / Score . Blocked SMS", 7440), //No I18N
	  PHONEID_RISK_SCORE_HIGH("ASP112", "PhoneId risk score for the user is high. Blocked user from sending SMS/voicecall transaction.", 7441), //No I18N
	  IP_CHECK_FAILED_FOR_MOBILE_NUMBER("ASP113", "IP check failed for Mobile number", 7442), //No I18N
	  CALL_OPERATION_NOT_ALLOWED("ASP114", "Call operation not allowed for phoneType", 7443), //No i18
	  INVALID_PHONEID_RESPONSE("ASP115", "Invalid Phone Identity response", 7444), //No i18

	  /**
	   * JWT400 to JWT409 take 7700 to 7709, and JWT500 to JWT503 continue at 7710 to 7713.
	   */
	  INVALID_JWT_TOKEN("JWT400", "Invalid JWT token", 7700), //No I18N
	  INVALID_JWT_ALGORITHM("JWT401", "Invalid JWT algorithm", 7701), //No I18N
	  INVALID_JWT_EMAILID("JWT402", "Invalid JWT emailid", 7702), //No I18N
	  INVALID_JWT_ID("JWT403", "Invalid JWT Unique Identifier", 7703), //No I18N
	  INVALID_JWT_USER("JWT404", "User is not part of the Org", 7704), //No I18N
	  JWT_TIME_VALIDATION_FAILED("JWT405", "JWT time validation failed", 7705), //No I18N
	  JWT_SIGNATURE_VERIFICATION_FAILED("JWT406", "JWT signature verification failed", 7706), //No I18N
	  JWT_NO_SUCH_ORG("JWT407", "No such Organization", 7707), //No I18N
	  JWT_NO_SUCH_USER("JWT408", "No such User", 7708), //No I18N
	  JWT_NOT_ENABLED("JWT409", "JWT not enabled", 7709), //No I18N
	  JWT_GENERAL_ERROR("JWT500", "JWT Error While Processing", 7710),	//No I18N
	  UNAUTHORIZED_JWT_USER("JWT501", "User not allowed to sign-in via JWT", 7711), //No I18N
	  JWT_MAX_USER_LIMIT_REACHED_IN_PORTAL("JWT502", "Maximum users limit reached in portal", 7712), //No I18N
	  JWT_INVALID_SESSION("JWT503", "JWT Invalid Session", 7713), //No I18N

	  /**
	   * Org merge invitation results 7750 to 7755.
	   */
	  ORG_MERGE_INVITATION_ACCEPTED("OM200","Org merge invitation accepted",7750), //No I18N
	  ORG_MERGE_INVITATION_REJECTED("OM201","Org merge ivitation rejected",7751), //No I18N
	  ORG_MERGE_INVITATION_INVALID_USER("OM500","Different user trying to accept the invitation",7752), //No I18N
	  ORG_MERGE_INVITATION_NO_SUCH_INVITE_ORG("OM501","Invalid destination org",7753), //No I18N
	  ORG_MERGE_INVITATION_CONFLICTED_SERVICES("OM502","Conflict is there",7754), //No I18N
	  ORG_MERGE_INVITATION_ERROR_OCCURED("OM503","Unknown error",7755), //No I18N

	  /**
	   * Org user invitation results run 7780 to 7806 in declaration order. OAI100 to OAI102 take
	   * 7782 to 7784, between OI201 and OI100.
	   */
	  ORG_USER_INVITATION_ACCEPTED("OI200","Org user invitation accepted",7780), //No I18N
	  ORG_USER_INVITATION_REJECTED("OI201","Org user invitation rejected",7781), //No I18N
	  ORG_USER_INVITATION_DETAILS_NOT_EXISTS("OAI100","Invitation details not exists",7782), //No I18N
	  ORG_USER_INVITATION_APP_ACCOUNT_INVITATION_REJECTED("OAI101","App account invitation rejected",7783), //No I18N
	  ORG_USER_INVITATION_APP_ACCOUNT_USER_LIMIT_EXCEEDED("OAI102","Maximum app account user limit exceeded",7784), //No I18N
	  ORG_USER_INVITATION_INVALID_INVITATION_TOKEN("OI100","Invalid invitation token",7785), //No I18N
	  ORG_USER_INVITATION_TEMP_INVITATION_TOKEN_EXPIRED("OI101","Temp digest token expired",7786), //No I18N
	  ORG_USER_INVITATION_NOT_EXISTS("OI102","Invitation not exists",7787), //No I18N
	  ORG_USER_INVITATION_ORG_INVITATION_REJECTED("OI103","Org user invitation already rejected",7788), //No I18N
	  ORG_USER_INVITATION_INVALID_USER("OI104","Session not exists/Different user trying to accept invitation",7789), //No I18N
	  ORG_USER_INVITATION_USER_BELONGS_TO_ANOTHER_ORG("OI105","User already exists in another org",7790), //No I18N
	  ORG_USER_INVITATION_USER_ALREADY_MEMBER_IN_ORG("OI106","User already member in same org",7791), //No i18n
	  ORG_USER_INVITATION_MISMATCHING_EMAIL_ID("OI107","Email address does not match with one the invitation was sent", 7792), //No i18n
	  ORG_USER_INVITATION_ACCOUNT_EXISTS_IN_ANOTHER_DC("OI108","Account already exists in another Dc", 7793), //No I18N
	  ORG_USER_INVITATION_INACTIVE_APP_ACCOUNT_INVITATION("OI109", "Inactive app account invitation", 7794), //No I18N
	  ORG_USER_INVITATION_RESTRICTED_EMAIL_DOMAIN("OI110", "Email domain restricted by domain owner", 7795), //No I18N
	  ORG_USER_INVITATION_INVITATION_NOT_FROM_PARENT_APP_ACCOUNT("OI111", "Invitation not from parent app account", 7796), //No I18N
	  SORG_USER_INVITATION_INACTIVE_SERVICEORG_INVITATION("OI112", "Inactive serviceorg invitation", 7797), //No I18N
	  ORG_USER_INVITATION_PRECHECK_VALIDATION_FAILED("OI113", "Invitation PreCallBack Validation Failed", 7798), //No I18N
	  ORG_USER_INVITATION_RESTRICTED_IP_RANGE("OI114", "Invitation url accessed from org admin restricted ip range", 7799), //No I18N
	  USER_PENDING_INVITATION_NOT_EXISTS("OI115", "User has no pending invitations", 7800), //No I18N
	  ORG_USER_INVITATION_USER_ALREADY_EXTERNAL_MEMBER_IN_ORG("OI116","User already external member in same org",7801), //No i18n
	  ORG_USER_INVITATION_INACTIVE_APP_SERVICE("OI119", "Inactive app account/service org", 7802), //No I18N
	  ORG_USER_INVITATION_INVALID_INVITATION("OI120", "Invitaion details getting mismatched", 7803), //No I18N
	  ORG_USER_INVITATION_INVALID_APP_ACCOUNT_ROLE("OI121", "Invalid role specified in invitaion", 7804), //No I18N
	  ORG_USER_INVITATION_INVALID_SERVICEORG("OI122", "Invalid service org", 7805), //No I18N
	  ORG_USER_INVITATION_INVALID_NO_EXTERNAL_RESOURCE("OI123", "No external resource found",7806),

	  /**
	   * Multi-DC invitation failures carry -1, and getInstance(-1) stops at an earlier constant,
	   * so getInstance never returns these.
	   */
	  MULTIDC_INVITATION_NOT_CONFIGURED_AT_CLONE("MI101","The invited ZOID is not configured in your account's multidc configuration.",-1), //no i18n
	  MULTIDC_INVITATION_NO_SUCH_INVITE_ORG("MI103","Invalid destination org",-1), //no i18n
	  MULTIDC_ACCOUNT_RESTRICTED_TO_JOIN_ORG("MI104","Your Regional account is restricted to join the Organisation",-1), //no i18n
	  /**
	   * Account recovery results 2101 to 2108, except AR103, which carries 2013.
	   */
	  PRIMARY_NOT_VALIDATED("AR101", "Primary not validated",2101), //NO I18N
	  VERIFICATION_NOT_COMPLETED("AR102", "Verification not completed",2102), //NO I18N
	  PASSWORD_RECOVERY_NOT_ALLOWED("AR103", "Password Recovery not allowed",2013), //NO I18N
	  PRIMARY_VERIFY_REDIRECTION("AR104","Primary verification redirection",2104), //NO I18N
	  PASSWORD_VERIFICATION_NOT_COMPLETED("AR105","Password Verification is not completed",2105), //NO I18N
	  USER_NOT_ALLOWED_TO_VERIFY_PASSWORD("AR106","User Not Allowed To Verify Password",2106), //NO I18N
	  NO_RECOVERY_MODES("AR107","No recovery modes exist",2107), // No I18N
	  RECOVERY_OLD_INVALID_PASSWORD("AR108","Recovery old password is invalid",2108), // No I18N

	  /**
	   * Managed-device results 2401 to 2405, with MDM006 carrying 2405. getStatusCode maps error
	   * constants MDM001 to MDM006 onto these, and MDM003 and MDM005 both give
	   * MANAGED_DEVICE_SIGNIN_ONLY.
	   */
	  MDM_TOKEN_BLOCKED("MDM401", "MDM token blocked", 2401),
	  MANAGED_DEVICE_SIGNIN_ONLY("MDM402","Only through Managed Device user can sign in", 2402),
	  MANAGED_DEVICE_UNAUTHORIZED("MDM403","The Device is strictly for provisioned users only",2403), //No i118n
	  MANAGED_DEVICE_USER_ACCESS_ONLY("MDM404","User do not have access to login to this Managed Device",2404), //No i18n
	  LOW_SECURITY_SCORE("MDM006", "Device has low security score", 2405), //No i18n
	  /**
	   * Conditional access block at 6001, which getStatusCode returns for error constants CAP101
	   * to CAP105. Client-type errors follow at 7900 and 7901.
	   */
	  CONDITIONAL_ACCESS_BLOCK("CAP401", "The organization policy can't allow to access this resource",6001), //No i18n
	  INVALID_CLIENT_TYPE("SSO400" , "Invalid Client Type",7900), //No i18n
	  INVALID_SECRET_HEADER("SSO401" , "Secret header not found", 7901), //No i18n
	  /**
	   * Reauthentication success uses 15204, inside the sign-in success band's 15000-plus-suffix
	   * numbering. The other RA0xx results take 7950 to 7955.
	   */
	  REAUTH_SUCCESS("RA200","ReAuth success" , 15204), //No I18N
	  REAUTH_PUSH_SENT_SUCCESS("RA001", "Push sent successfully" , 7950), //No I18N
	  REAUTH_OTP_SENT_SUCCESS("RA002", "Reauth OTP sent successfully" , 7951), //No I18N
	  REAUTH_MODE_NOT_ALLOWED("RA004", "User not allowed to Reauthenticate in this mode" , 7953), //No I18N
	  REAUTH_PASSKEY_CHALLENGE_SENT("RA005","Reauth Passkey Challenge sent successfully", 7954), //No I18N
	  REAUTH_YUBIKEY_CHALLENGE_SENT("RA006","Reauth Yubikey Challenge sent successfully", 7955), //No I18N
	  /**
	   * OAuth access limit at 9200.
	   */
	  OAUTH_ACCESS_LIMIT_EXCEEDED("OA200", "OAuth Access Limit Reached", 9200), //No i18n

	  /**
	   * Audit numbers 1 to 19 are used only in this block and by the SIFA constants below, each
	   * number once. UNKNOWN and REDIRECTED_TO_SIGNUP share code Z101, so getStatus for Z101 hits
	   * UNKNOWN and returns -1, the same value as a miss. REDIRECTED_TO_SIGNUP comes back from
	   * getInstance(10).
	   */
	  UNKNOWN("Z101","UNKNOWN",-1),
	  NO_SUCH_USER("U101","NO SUCH USER" , 1),
	  IP_NOT_ALLOWED("T102","IP RESTRICTION" , 4),
	  REGISTRATION_NOT_ALLOWED("Z117","REGISTRATION NOT ALLOWED" , 5),
	  REMOTE_SERVER_ERROR("SU101","REMOTE SERVER ERROR" , 6),
	  ACCOUNT_NOT_ACTIVE("U152","ACCOUNT INACTIVE" , 7),
	  DISABLED_THIRDPARTY_SIGNIN("U141","DISABLED THIRD PARTY SIGNIN" , 8),
	  NO_SUCH_EMAIL("U102","Email Doesnot Exist" , 9),
	  REDIRECTED_TO_SIGNUP("Z101","User redirected tosign Up page" , 10),
	  SIGNIN_BLOCK("U148","User reached maximum signin threshold" , 11),
	  ACCOUNT_NOT_CONFIRMED("U121","User account is not verified" , 13),
	  GROUP_NOT_ACTIVE("G131","GROUP NOT ACTIVE" , 14),
	  LOCATION_NOT_ALLOWED("CAP100", "Location not allowed",16), //No I18N
	  IP_NOT_CONFIGURED_AS_PER_ORG_POLICY("IP107", "IP NOT CONFIGURED AS PER ORG POLICY", 17), //NO I18N
	  GEOFENCING_LOCATION_MISMATCH("GEO100", "User Geo Location Mismatch",18), //No I18N
	  GEOFENCING_DISABLE_RESTRICTED_BY_ADMIN("GEO101","GeoLocation disabling is restricted by admin", 19), //No i18n
	  /**
	   * SIFA constants take the remaining small numbers 2, 3, 12 and 15. SIFA_INVALID_PASSWORD
	   * carries code U110, but getStatusCode maps error constant U110 to INVALID_PASSWORD (code
	   * IN102, audit 102), not to this constant.
	   */
	  SIFA_INVALID_PASSWORD("U110","INAVLID PASSWORD" , 2),
	  SIFA_USER_NOT_ACTIVE("U120","USER NOT ACTIVE" , 3),
	  SIFA_UNAUTHORIZED_ORG_NETWORK_ACCESS("U130","User is trying to singin from restriced org network" , 12),
	  SIFA_PASSWORD_EXPIRED("PP105","PASSWORD EXPIRED" , 15),

	  /**
	   * IP restriction reset results 8901 to 8904.
	   */
	  NO_IP_RESTRICTION_FOUND("RIP101","Your account does not have any IP restriction", 8901), //No I18N
	  IP_RESET_SUCCESS("RIP102","IP restriction has been removed for your account", 8902), //No I18N
	  IP_ADDITION_SUCCESS("RIP103","New IP restriction has been configured for your account", 8903), //No I18N
		  ORG_ENABLED_IP_ADDRESS("RIP104", "IP restriction enabled by org admin. Contact org admin to remove IP restriction.", 8904),

  	  /**
  	   * The code string repeats the constant name and the audit number is -1. getStatus can find
  	   * it only by matching that full string, and then returns -1.
  	   */
  	  URL_RULE_NOT_CONFIGURED("URL_RULE_NOT_CONFIGURED", "Requested page is not available", -1) , // no i18n

	  /**
	   * Carries -1, so getStatus for I101 returns -1, just as it does for an unknown code.
	   */
	  INVALID_SORG_INVITATION("I101" ,"INVALID SERVICEORG INVITATION" , -1),

	  /**
	   * Push notification results 10001 to 10003; the password policy violations below take 10101
	   * to 10111.
	   */
	  SERVICE_PUSH_NOTIFICATION_SENT("PN200","Push Notification sent to device",10001),
	  SERVICE_PUSH_NOTIFICATION_FAILED("PN500","Push Notification failed",10002),
	  INVALID_PUSH_NOTIFICATION_STATUS("PN404","Invalid Push Notification Status",10003),

	  /**
	   * Each PWD1xx constant takes 10000 plus its suffix, and PWDF107 follows the same rule with
	   * 10107.
	   */
	  PASSWORD_LESS_THAN_MIN_LENGTH("PWD101","Password length is less than minimum password length",10101),
	  PASSWORD_PRESENT_IN_PASSWORD_HISTORY("PWD102","Password present in the password history",10102),
	  PASSWORD_NOT_SAME_AS_LOGINNAME("PWD103","Password is same as loginname",10103),
	  PASSWORD_GREATER_THAN_MAX_LENGTH("PWD104","Password length is greater than maximum password length",10104),
	  PASSWORD_SPECIAL_CHARS_LESS_THAN_REQUIRED("PWD105","Special characters in password is less than the required length",10105),
	  PASSWORD_LESS_THAN_MIN_NUMERIC_CHARS("PWD106","Numeric characters in password is less than the required length",10106),
	  PASSWORD_MUST_IN_MIXED_CASE("PWDF107", "Password should be in mixed case",10107), //No I18N
	  PASSWORD_NOT_CONTAIN_DICTIONARY_WORD("PWD108", "Password should not contain dictionary word",10108), //No I18N
	  PASSWORD_NOT_CONTAIN_SEQUENTIAL_CHARACTERS("PWD109", "Password cannot include sequential or reverse-sequential patterns (e.g., 123 or 321)",10109), //No I18N
	  PASSWORD_NOT_CONTAIN_CONTINUOUS_CHARACTERS("PWD110", "Password should not contain continuous characters",10110), //No I18N
	  PASSWORD_APPEARED_IN_DATA_BREACH("PWD111", "Password has previously appeared in a data breach",10111), //No I18N

	  /**
	   * Geo-fencing input and configuration results take 10113 to 10118.
	   * GEOFENCING_CONFIGURATION_RESTRICTED_BY_ORG reuses code IP504, so getStatus for IP504
	   * returns 6374 from ALLOWED_IP_CONFIGURATION_RESTRICTED_BY_ORG.
	   */
	  GEOFENCING_INVALID_STATE("GEO501", "Invalid state given as input" , 10113), //No I18N
	  GEOFENCING_INVALID_COUNTRY("GEO502", "Invalid country given as input" , 10114), //No I18N
	  GEOFENCING_CONFIGURATION_RESTRICTED_BY_ORG("IP504", "Geo-fencing configuration restricted by org admin" , 10115), // No I18N
	  GEOFENCING_ADDITION_SUCCESS("GEO200","Geo fencing addition success",10116), //No i18n
	  GEOFENCING_DELETION_SUCCESS("GEO201","Geo fencing deletion success",10117), //No i18n
	  GEOFENCING_UPDATE_SUCCESS("GEO202","Geo fencing new locations addition success",10118), //No i18n

	  /**
	   * Inactive organization at 10200; the SO1xx sign-out redirection entries that follow carry
	   * -1.
	   */
	  ORG_NOT_ACTIVE("O400", "Your organization is currently inactive.",10200),
	  OPTIONAL_SIGNOUT("SO101","Redirect to org specific Optional Signout" , -1),
	  REDIRECT_TO_SIGNOUT("SO102","Template for signout" , -1),
	  REDIRECT_TO_TARGETURL("SO103","Redirect to serviceurl" , -1), //no i18n
	  SAML_LOGOUT_REDIRECTION("SO104","Saml logout redirection" , -1), //no i18n

	  /**
	   * RADIUS results 10301 to 10315. RA109 to RA111 (success, failure, send push) are never
	   * returned by getStatusCode; RADIUS error constants there map only to the failure and
	   * validation entries.
	   */
	  RADIUS_AUTH_NO_SUCH_CLIENT("RA101", "No such radiusClient", 10301), //No I18N
	  RADIUS_AUTH_INACTIVE_CLIENT("RA102", "Inactive radius client", 10302), //No I18N
	  RADIUS_AUTH_USER_NOT_ALLOWED("RA103", "User is not allowed to access this RadiusClient or SSID", 10303), //No I18N
	  RADIUS_AUTH_INVALID_CALLER_STATION_ID("RA104", "Invalid caller station id passed", 10304), //No I18N
	  RADIUS_AUTH_PASSWORD_NOT_ALLOWED("RA105", "Password is not allowed mode in routing policy", 10305), //No I18N
	  RADIUS_AUTH_INVALID_PASSWORD("RA106","Invalid Password", 10306), // No I18N
	  RADIUS_AUTH_USER_NOT_CONFIGURED_MFA("RA107", "User have not configure MFA", 10307), //No I18N
	  RADIUS_AUTH_TOTP_ONEAUTH_NOT_ALLOWED("RA108", "TOTP and OneAuth modes are not allowed in policy", 10308), //No I18N
	  RADIUS_AUTH_STATUS_SUCCESS("RA109", "RadiusAuth success",10309), //No I18N
	  RADIUS_AUTH_STATUS_FAILURE("RA110", "RadiusAuth failure",10310), //No I18N
	  RADIUS_AUTH_STATUS_SEND_PUSH("RA111", "RadiusAuth sendPush",10311), //No I18N
	  RADIUS_AUTH_STATUS_INVALID_OTP("RA112", "RadiusAuth invalid OTP",10312), //No I18N
	  RADIUS_AUTH_STATUS_INVALID_CERTIFICATE("RA113", "RadiusAuth invalid certificate",10313), //No I18N
	  RADIUS_AUTH_STATUS_CERT_NOTALLOWED_FOR_RADIUS("RA114", "RadiusAuth is not allowed with the given certificate",10314), //No I18N
	  RADIUS_AUTH_STATUS_INVALID_CREDENTIALS("RA115", "RadiusAuth invalid credentials",10315), //No I18N

	  /**
	   * LDAP results 10314 to 10317. The first two numbers repeat those of the last two RADIUS
	   * constants above, so getInstance(10314) and getInstance(10315) return the RADIUS constants.
	   */
	  LDAP_AUTH_INVALID_CLIENT("LDAP001", "Invalid LDAP Client",10314), //No I18N
	  LDAP_AUTH_BIND_INVALID("LDAP002", "Invalid LDAP Bind User",10315), //No i8n
	  LDAP_AUTH_INVALID_DN("LDAP003", "Invalid LDAP Distinguished Name given",10316), //No i18n
	  LDAP_AUTH_USER_NOT_ALLOWED("LDAP004", "User not allowed for this LDAP Auth integration",10317); //No i18n

	/**
	 * Set once by the constructor, and no method in the enum assigns them afterwards, so each
	 * constant keeps its declared values.
	 */
	private String code = null;
	private String message = null;
	/**
	 * The -1 initializer is always replaced by the constructor argument. A stored -1 comes from
	 * the declaration itself and coincides with getStatus's not-found result.
	 */
	private int auditCode = -1;
	/**
	 * Enum constructors are implicitly private and run once per constant when the enum class
	 * initializes. Assignment order has no effect, since none of the fields depends on another.
	 */
	private StatusCode(String code , String message , int auditCode)
	{
		this.code = code;
		this.auditCode = auditCode;
		this.message = message;
	}
	/**
	 * String key compared by getStatus; not unique across constants.
	 */
	public String getCode( )
	{
		return code;
	}
	/**
	 * Numeric key compared by getInstance; -1 for constants without their own number.
	 */
	public int getAuditCode( )
	{
		return auditCode;
	}
	/**
	 * Fixed English text from the declaration; nothing here localises it.
	 */
	public String getMessage()
	{
		return this.message;
	}

	/**
	 * Resolves an audit number to a constant by linear scan. values() returns a fresh array on
	 * each call, so every lookup walks all constants up to the match. For 510 it returns the first
	 * SI510 constant, and for -1 it returns DEVICE_LOGIN_DELETION_SUCCESS.
	 */
	public static StatusCode getInstance(int auditCode)
	{
		// Declaration order decides ties: the loop returns at the first equal number and never
		// sees later duplicates.
		for(StatusCode sc : values())
		{
			if(sc.getAuditCode() == auditCode)
			{
				return sc;
			}
		}
		// Returned when no constant carries the number, for example getInstance(0) or
		// getInstance(9999); callers must check for null before using the result.
		return null;
	}

	/**
	 * Turns an error-code object into an audit number. It reads code.getErrorCode(), compares that
	 * string with each constant's code in declaration order, and returns the first match's audit
	 * number. Matching is by string, so the names of the two types play no part.
	 */
	public static int getStatus(IAMException.IAMErrorCode code)
	{
		// A null argument skips the scan and falls through to -1.
		if(code!=null)
		{
			for(StatusCode statusCode : values())
			{
				// equals is called on getCode(), which every constant sets to a non-null literal,
				// so a null getErrorCode() result just fails the comparison instead of throwing.
				// getErrorCode() is called again on each iteration.
				if(statusCode.getCode().equals(code.getErrorCode()))
				{
					return statusCode.getAuditCode();
				}
			}
		}
		// -1 signals no match, but constants such as UNKNOWN and URL_RULE_NOT_CONFIGURED also
		// carry -1, so a caller cannot tell a miss from a match on those codes.
		return -1;
	}
}

/**
 * Translates an IAMException into a StatusCode by switching on its error-code constant, so several
 * error constants can lead to one status (U130 and U142 both give
 * SIGNUP_BLOCKED_FOR_EMAIL_DOMAIN). Pairs are chosen case by case, not by matching code strings:
 * case T102 returns USER_NOT_ALLOWED_IP, code U404, although IP_NOT_ALLOWED carries code T102.
 * Unlisted error constants yield null.
 */
public static StatusCode getStatusCode(IAMException ex) {
	// Stays null for error constants without a case, and that null is what the method then
	// returns.
	StatusCode code = null;

	// A switch on an enum value throws NullPointerException when the value is null, so a null ex
	// or a null getErrorCodeObj() result throws here instead of returning null.
	switch (ex.getErrorCodeObj()) {
	case O121:
		code = StatusCode.INVALID_PORTAL_ID;
		break;
	case OA114:
		code = StatusCode.DEVICE_REFRESHTOKEN_INACTIVE;
		break;
	case U103:
		code = StatusCode.USERNAME_MANDATORY;
		break;
	case U104:
		code = StatusCode.INVALID_EMAIL;
		break;
	case U110:
		code = StatusCode.INVALID_PASSWORD;
		break;
	// Case labels do not line up with StatusCode codes. Error SIGNUP102 maps to
	// TERMS_AND_CONDITION_NOT_ACCEPTED (code SIGNUP110), while the StatusCode whose code is
	// SIGNUP102, MOBILE_LINKED_WITH_MANY_ACCOUNTS, is reached from error U132.
	case SIGNUP101:
		code = StatusCode.SIGNUP_NOT_ALLOWED;
		break;
	case SIGNUP102:
		code = StatusCode.TERMS_AND_CONDITION_NOT_ACCEPTED;
		break;
	case U132:
		code = StatusCode.MOBILE_LINKED_WITH_MANY_ACCOUNTS;
		break;
	// Two error constants fall through to the same status; U130 has no statement of its own.
	case U130:
	case U142:
		code = StatusCode.SIGNUP_BLOCKED_FOR_EMAIL_DOMAIN;
		break;
	case U162:
		code = StatusCode.SIGNUP_BLOCKED_FOR_ORG_DOMAIN_IN_OTHER_DCS;
		break;
	case U131:
		code = StatusCode.SIGNUP_NOT_ALLOWED_FOR_PLUS_CHAR;
		break;
	case U112:
		code = StatusCode.ZOHO_EMAIL_ID_CANT_ADD;
		break;
	case U106:
		code = StatusCode.EMAIL_ADDRESS_ALREADY_EXISTS;
		break;
	// An account found in another data centre maps to U400, audit 400.
	case Z112:
		code = StatusCode.USER_EXISTS_IN_ANOTHER_DC;
		break;
	case ZCC100:
		code = StatusCode.INVALID_COUNTRY_CODE;
		break;
	case OP113:
		code = StatusCode.ADD_EMAIL_ONLY_WITH_VERIFIED_DOMAIN;
		break;
	case AA103:
		code = StatusCode.INVALID_APP_NAME;
		break;
	case O140:
		code = StatusCode.UNAPPROVED_USERS_LIMIT_EXCEEDED;
		break;
	// Maps to the U404 status with audit 404, not to the legacy IP_NOT_ALLOWED constant whose code
	// is T102 and audit 4.
	case T102:
		code = StatusCode.USER_NOT_ALLOWED_IP;
		break;
	case CAP100:
		code = StatusCode.LOCATION_NOT_ALLOWED;
		break;
	// Five conditional-access error constants collapse onto one status with audit 6001.
	case CAP101:
	case CAP102:
	case CAP103:
	case CAP104:
	case CAP105:
		code = StatusCode.CONDITIONAL_ACCESS_BLOCK;
		break;
	// Managed-device errors: MDM003 here and MDM005 below both resolve to
	// MANAGED_DEVICE_SIGNIN_ONLY.
	case MDM001:
		code = StatusCode.MANAGED_DEVICE_USER_ACCESS_ONLY;
		break;
	case MDM002:
		code = StatusCode.MANAGED_DEVICE_UNAUTHORIZED;
		break;
	case MDM003:
		code = StatusCode.MANAGED_DEVICE_SIGNIN_ONLY;
		break;
	case MDM004:
		code = StatusCode.MDM_TOKEN_BLOCKED;
		break;
	// PH105 maps to INVALID_MOBILE (IN113, audit 113); PH109 further down maps to the
	// phone-identity response status instead.
	case PH105:
		code = StatusCode.INVALID_MOBILE;
		break;
	case AS111:
		code = StatusCode.MARKED_AS_SPAM_PHONEID;
		break;
	case AS112:
		code = StatusCode.PHONEID_RISK_SCORE_HIGH;
		break;
	case AS113:
		code = StatusCode.IP_CHECK_FAILED_FOR_MOBILE_NUMBER;
		break;
	case AS114:
		code = StatusCode.CALL_OPERATION_NOT_ALLOWED;
		break;
	case PH109:
		code = StatusCode.INVALID_PHONEID_RESPONSE;
		break;
	// Here the error label and the chosen StatusCode share the code string GEO100, unlike most
	// cases above.
	case GEO100:
		code = StatusCode.GEOFENCING_LOCATION_MISMATCH;
		break;
	case MDM006:
		code = StatusCode.LOW_SECURITY_SCORE;
		break;
	// Second route into MANAGED_DEVICE_SIGNIN_ONLY, the same result as MDM003 above.
	case MDM005:
		code = StatusCode.MANAGED_DEVICE_SIGNIN_ONLY;
		break;
	// MOB502, MOB503 and MOB505 map to the StatusCode constants bearing the same code strings.
	case MOB502:
		code = StatusCode.RECOVERY_MOBILE_CANT_DELETE;
		break;
	case MOB503:
		code = StatusCode.PRIMARY_MOBILE_CANT_DELETE;
		break;
	case MOB505:
		code = StatusCode.MFA_MOBILE_CANT_DELETE;
		break;
	case U416:
		code = StatusCode.USER_NOT_ALLOWED_TO_DISABLE_PFA;
		break;
	// Error SIGNUP103 maps to SIGNUP_ONLY_ALLOWED_FOR_TEST_DOMAIN (code SIGNUP301), not to
	// INVALID_COUNTRY_CODE, whose code is SIGNUP103. Invalid country codes come in through ZCC100
	// instead.
	case SIGNUP103:
		code = StatusCode.SIGNUP_ONLY_ALLOWED_FOR_TEST_DOMAIN;
		break;
	case OP117:
		code = StatusCode.MOBILE_NUMBER_CHANGE_RESTRICTED;
		break;
	case CP148:
		code = StatusCode.EMAIL_ALREADY_INVITED_BY_ADMIN;
		break;
	case CP150:
		code = StatusCode.USER_NOT_ALLOWED_TO_SIGNUP;
		break;
	// From here the cases return directly instead of assigning and breaking. The result is the
	// same, since nothing runs between the switch and the final return.
	case RADIUS001:
		return StatusCode.RADIUS_AUTH_NO_SUCH_CLIENT;
	case RADIUS002:
		return StatusCode.RADIUS_AUTH_INACTIVE_CLIENT;
	case RADIUS003:
		return StatusCode.RADIUS_AUTH_USER_NOT_ALLOWED;
	case RADIUS004:
		return StatusCode.RADIUS_AUTH_INVALID_PASSWORD;
	// Twelve RADIUS error constants have cases, and any other falls to default and yields null.
	// The chosen status does not follow the RA suffix: RADIUS004 gives RA106 and RADIUS019 gives
	// RA104.
	case RADIUS012:
		return StatusCode.RADIUS_AUTH_USER_NOT_CONFIGURED_MFA;
	case RADIUS018:
		return StatusCode.RADIUS_AUTH_PASSWORD_NOT_ALLOWED;
	case RADIUS019:
		return StatusCode.RADIUS_AUTH_INVALID_CALLER_STATION_ID;
	case RADIUS020:
		return StatusCode.RADIUS_AUTH_TOTP_ONEAUTH_NOT_ALLOWED;
	case RADIUS024:
		return StatusCode.RADIUS_AUTH_STATUS_INVALID_OTP;
	case RADIUS025:
		return StatusCode.RADIUS_AUTH_STATUS_INVALID_CERTIFICATE;
	case RADIUS026:
		return StatusCode.RADIUS_AUTH_STATUS_CERT_NOTALLOWED_FOR_RADIUS;
	case RADIUS028:
		return StatusCode.RADIUS_AUTH_STATUS_INVALID_CREDENTIALS;
	// LDAP001 to LDAP003 all yield LDAP_AUTH_INVALID_CLIENT, and LDAP004 and LDAP005 yield
	// LDAP_AUTH_BIND_INVALID. So error LDAP004 gives the status whose code is LDAP002.
	case LDAP001:
		return StatusCode.LDAP_AUTH_INVALID_CLIENT;
	case LDAP002:
		return StatusCode.LDAP_AUTH_INVALID_CLIENT;
	case LDAP003:
		return StatusCode.LDAP_AUTH_INVALID_CLIENT;
	case LDAP004:
		return StatusCode.LDAP_AUTH_BIND_INVALID;
	case LDAP005:
		return StatusCode.LDAP_AUTH_BIND_INVALID;
	case LDAP006:
		return StatusCode.LDAP_AUTH_INVALID_DN;
	// Only error LDAP007 reaches LDAP_AUTH_USER_NOT_ALLOWED, whose own code string is LDAP004.
	case LDAP007:
		return StatusCode.LDAP_AUTH_USER_NOT_ALLOWED;
	// Any error constant without a case leaves code null.
	default:
		break;
	}
	// Returns the status set by a break case, or null when no case matched.
	return code;
}

}
