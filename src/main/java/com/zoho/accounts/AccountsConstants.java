/*
 * Gathers the constants that account-management code shares: string keys, names read from system
 * properties, and many enums that map between stored int or string codes and typed values. Most
 * enums follow one pattern: a constructor stores a code, a getter returns it, and a static lookup
 * scans values() or a prebuilt map, returning null or a chosen default when nothing matches.
 * Several enums build on each other: SignInPrimaryModes uses IdentityProvider and AuthModes,
 * MFAPreference uses AuthModes, ServiceOrgType wraps OrgType, and
 * UnifiedIAMSmartGroupSupportedFields uses SmartGroupFormulaComparators. A few members read
 * runtime state: AccountsConfiguration values, system properties read once when the interface
 * initialises, and the current servlet request.
 */
package com.zoho.accounts;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.VO;
import com.zoho.resource.CaseInsensitiveKeyMap;
import com.zoho.resource.Criteria;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Stream;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

// Constants, small enums and nested holder classes for account services, roles, statuses,
// digests, groups and ZID types.
/**
 * Holds the nested enums ServiceType and OrgType, which map organisation types
 * to their service names and service categories.
 *
 * Nested enums that describe sign-in modes, authentication modes,
 * device verification modes, push device types, CRM data push types, portal account settings,
 * portal merge keys, client portal templates, OAuth agent handler actions
 * and recovery request types.
 */
public interface AccountsConstants
{
	/**
	 * As interface fields these are implicitly public, static and final, so every implementing
	 * class and every caller sees one shared value; plain string literals like these are
	 * compile-time constants and get inlined into the classes that use them.
	 */
	String ACCOUNTS_SERVICE_NAME = "AaaServer";
	String CONTACTS_SERVICE_NAME = "ZohoContacts";
	String RARN_SERVICE_NAME = "ZohoRARN";
	String ART_SERVICE_NAME = "AccountsART";
	String MTS_SERVICE_NAME = "ZohoMTS";
	String EAR_SERVICE_NAME = "EAR";
	String TRANSMAIL_SERVICE_NAME = "Transmail";
	String ACCOUNTS_MODULE_NAME = "Accounts";

	String SYSTEM_SPACE = "system";
	/**
	 * PERSONAL_GROUP_SPACE, DEFAULT_AUTH_DOMAIN_NAME and CLOSED_ACCOUNT read a system property
	 * once, when the interface initialises, and use the second argument when the property is
	 * absent; setting the property later does not change the stored value. Because a method call
	 * builds them, they are not compile-time constants, so callers read them at run time instead
	 * of inlining them.
	 */
	String PERSONAL_GROUP_SPACE = System.getProperty("personal.group.space", "personalgroup");
	String DEFAULT_AUTH_DOMAIN_NAME = System.getProperty("default.auth.domain", "default");
	String ZOHO_AUTH_TYPE = "ZOHO";
	String PORTAL_AUTH_TYPE = "PORTAL";
	String IAMADMIN = "IAMAdmininistrator";
	String REFERENCE_ACCOUNT = "referenceaccount";
	String REFERENCE_ZAAID = "referencezaaid";
	String CLOSED_ACCOUNT = System.getProperty("closed.account.space", "closedaccount");
	String REST_CONTEXT = "accounts";
	String ACCOUNTS_SLASH_RESOURCE_CONTEXT = "accounts/resource";
	String MD5 = "md5";
	String CLIENT_SPACE = "client";
	String REBRAND_APP_ACCOUNT = "rebrand";

	/**
	 * ONE_DAY_IN_MILLIS is 24 × 60 × 60 × 1000 = 86,400,000 and ONE_MINUTE_IN_MILLIS is 60 × 1000;
	 * WEEK_IN_SECONDS below is in seconds and evaluates to 604,800, so it needs a × 1000
	 * conversion before it is mixed with the *_IN_MILLIS values.
	 */
	long ONE_DAY_IN_MILLIS = 86400000L;
	long ONE_MINUTE_IN_MILLIS = 60000L;
	long THIRTY_SECONDS_IN_MILLIS = 30000L;
	long TEN_SECONDS_IN_MILLIS = 10000L;
	int WEEK_IN_SECONDS = 3600 * 24 * 7;
	String NO_SUCH_USER = "NO_SUCH_USER";

	String IPINFO_REQUESTTYPE = "json";
	String IPINFO_REQUESTPARAM = "4095";
	int ORG_TYPE = 34;

	String IAM_SECRET_KEYLABEL = "iamsecret";
	String TRANSMAIL_DOMAIN_SELECTOR_VALUE = "domain_selector";
	String STATELESS_AUTH_COOKIE_NAME = "stateless_auth";
	
	String SHA_1 = "sha-1";
	String SHA_256 = "sha-256";
	String Z_USERAGENT = "Z-UserAgent";
	String Z_SIGNED_REMOTE_USER_IP = "Z-SIGNED_REMOTE_USER_IP";
	String SIGN_OUT_ATTRIBUTE = "signout_type";
	String EXCLUDE_ACCOUNT_AUDIT_ATTRIBUTE = "exclude.account.audit";
	String SEND_DATA_TO_ARM_ONLY_ATTRIBUTE = "arm.only.exclude.sql";
	String MDMTOKENHEADER    = "X-MDM-Token";
	/**
	 * The two prefixes diverge at the fourth character ("mdmtoken-" against "mdm-"), so a
	 * startsWith test for one never matches a value that carries the other.
	 */
	String MDMTOKEN_GCM_ENCRYPTION_PREFIX = "mdmtoken-";
	String MDMTOKEN_AES_ENCRYPTION_PREFIX = "mdm-";

	String SAML_AUTHDOMAIN = "saml";
	String CLIENTCREATEZAID = "client-create-zaid";
	String PROXY_THREAD_LOCAL_STORE = "PROXYTHREADLOCALSTORE";
	String LAST_WEB_ACCESSED_TIME = "last_web_accessed_time";
	String MAIL_CLIENT_PERMANENT_BLOCK = "mc_block";
	String UNIFIED_GROUP_DEFAULT_REALM_NAME = "DEFAULTREALM";
	String UNIFIED_GROUP_MANUAL_MEMBERS_REALM_NAME = "MANUAL_MEMBERS_REALM";
	String UNIFIED_GROUP_DEPT_ID_PROPERTY = "ZOHO_IAM_DEPTID";
	String USER_COUNTRY = "user_country";
	String AT_SIGN = "@";
	String SESSION_HIJACK_ATTRIBUTE = "session_hijack";
	String DEFAULT_GRID_NAME = "default";
	String USER_APPROLE_OPERATION = "user_approle_operation";
	/**
	 * The field initialiser "UTF-8" is always overwritten by the constructor, so getValue returns
	 * the string given in the constant's declaration, e.g. ISO_2022_JP yields "ISO-2022-JP".
	 */
	enum CharacterEncoding
	{
		UTF_8("UTF-8"),ISO_2022_JP("ISO-2022-JP");
		private String encoding = "UTF-8";

		CharacterEncoding(String encoding)
		{
			this.encoding = encoding;
		}

		public String getValue()
		{
			return encoding;
		}
	}

	/**
	 * Maps each constant to the screen-name string that getScreenName returns; there is no reverse
	 * lookup, so code holding only the string must compare it with getScreenName itself.
	 */
	enum Screen
	{
		SIGNUP("za_signup"),
		SIGNUPNEW("za_signup_new"),
		SIGNUPNEW_RO("za_signup_new_ro"),
		SIGNUPSTATIC("za_signup_new_static"),
		SIGNUP_MOBILE("za_signup_mobile"),
		CLIENTSIGNUP("client_signup"),
		SIGNUP_MOBILE_NEW("za_signup_mobile_new"),
		INVITATION_SIGNUP("za_invitation_signup"),
		SIGNIN_STATIC("za_signin_static"),
		SIGNIN("za_signin"),
		SIGNIN_MOBILE("za_signin_mobile"),
		ACCEPT_ACCOUNT_INVITATION("za_accept_account_invitation"),
		SORG_SIGNUP_INVITATION("za_sorg_invitation_signup"),
		ADD_PASSWORD("za_add_password"),
		RESET_PASSWORD("za_reset_password"),
		ACCEPT_ACCOUNT_INVITATION_EXISTING("za_accept_account_invitation_existing"),
		ACCEPT_ACCOUNT_MERGE_INVITATION("za_accept_account_merge_invitation"),
		ACCOUNT_CONFIRMATION("za_confirm"),
		CLIENT_ACCOUNT_CONFIRMATION("za_client_confirm"),
		TFAVERIFY("za_tfa_verify"),
		FORGOT_PASSWORD("za_forgotpwd"),
		SIGNINNEW("signin"),
		RECOVERYNEW("AccountRecovery"),
		NICSIGNIN("nicsignin"),
		RESETIP("ResetIP");

		private final String screenName;

		Screen(String value)
		{
			this.screenName = value;
		}

		public String getScreenName()
		{
			return screenName;
		}
	}

	/**
	 * getRegexOperator returns the operator text for each database kind: POSTGRES gives "~", MYSQL
	 * gives "RLIKE" and MSSQL gives "LIKE".
	 */
	enum DbOperator
	{
		POSTGRES("~"), MYSQL("RLIKE"), MSSQL("LIKE");
		private String regexOperator;

		DbOperator(String regexOperator)
		{
			this.regexOperator = regexOperator;
		}

		public String getRegexOperator()
		{
			return regexOperator;
		}
	}

	/**
	 * Role names are strings here, while UserRole further down holds numeric codes (MEMBER 0,
	 * ADMIN 1, SUPER_ADMIN 2); the two are separate vocabularies and nothing in this interface
	 * converts between them.
	 */
	class Role
	{
		public static final String USER = "User";
		public static final String ADMIN = "Admin";
		public static final String SUPER_ADMIN = "SuperAdmin";

	}

	/**
	 * Int codes: 0 is off, 1 is on and 2 marks the service-specific case.
	 */
	class PayLoadEncryptionStatus
	{
		public static final int ENABLED = 1;
		public static final int DISABLED = 0;
		public static final int SERVICE_SPECIFIC_ENABLED = 2;
	}

	/**
	 * The codes are 0, 1, 2, 4 and 5, with 3 unused, so a range test such as status <= CLOSED
	 * leaves out CLOSED_IN_IAM and PAUSED.
	 */
	class AppAccountStatus
	{
		public static final int ACTIVE = 1;
		public static final int INACTIVE = 0;
		public static final int CLOSED = 2;
		public static final int CLOSED_IN_IAM = 4;
	    public static final int PAUSED    =  5;
	}

	/**
	 * Uses the same four codes as AppAccountStatus but has no PAUSED.
	 */
	class AppAccountMemberStatus
	{
		public static final int ACTIVE = 1;
		public static final int INACTIVE = 0;
		public static final int CLOSED = 2;
		public static final int CLOSED_IN_IAM = 4;
	}

	/**
	 * Repeats the member status codes and adds two negative values, ALL (-1) and EXCEPT_CLOSED
	 * (-2), which no status code above uses, so a query selector can be told apart from a real
	 * status by its sign.
	 */
	class AccountMemberStatusQuery
	{
		public static final int ACTIVE = 1;
		public static final int INACTIVE = 0;
		public static final int CLOSED = 2;
		public static final int CLOSED_IN_IAM = 4;
		public static final int ALL = -1;
		public static final int EXCEPT_CLOSED = -2;
	}

	/**
	 * UserType is an inner, non-static class of a class nested in an interface; its fields are
	 * compile-time constants, so they are read as AppAccountMember.UserType.ALL with no instance
	 * needed.
	 */
	class AppAccountMember
	{
		public class UserType
		{
			public static final int ALL = 0;
			public static final int ORG = 1;
			public static final int EXTERNAL = 2;
		}
	}

	/**
	 * Each constant pairs the policy name stored with a domain and a regex that the policy's value
	 * must fully match; getAuthDomainPolicy resolves the stored name and matches checks a
	 * candidate value. Most constants use their enum name as the policy name, but
	 * ADD_RECOVERY_MOBILENUMBER and ALLOWED_PRIMARY_SIGNIN_MODES use short names, so lookups must
	 * go through getPolicyName rather than name().
	 */
	enum AuthDomainPolicy
	{
		ENABLE_MAIL_CLIENT_IP_RESTRICTION("ENABLE_MAIL_CLIENT_IP_RESTRICTION", "true|false"),
		IP_RESTRICTION_FOR_MAIL_CLIENT_ALONE("IP_RESTRICTION_FOR_MAIL_CLIENT_ALONE", "true|false"),
		ENFORCE_IP_RESTRICTION("ENFORCE_IP_RESTRICTION", "1|2|3"),
		SUSPICIOUS_ALERT_TO_ORG_ADMIN("SUSPICIOUS_ALERT_TO_ORG_ADMIN", "true|false"),
		MAX_SESSION_ALLOWED("MAX_SESSION_ALLOWED", "[0-9]*"),
		TICKET_IDLE_TIME_IN_MIN("TICKET_IDLE_TIME_IN_MIN", "[0-9]*"),
		SESSION_VALIDITY_IN_DAYS("SESSION_VALIDITY_IN_DAYS", "[0-9]*"),
		SESSION_VALIDITY_IN_HOURS("SESSION_VALIDITY_IN_HOURS", "[0-9]*"),
		RESTRICT_OAUTH_APPS("RESTRICT_OAUTH_APPS", "0|1|2|3"),
		TRUSTED_OAUTHAPP_ACCESS("TRUSTED_OAUTHAPP_ACCESS", "0|1|2|3"),
		TP_OAUTHAPP_ACCESS("TP_OAUTHAPP_ACCESS", "0|1|2|3"),
		ADD_MOBILE_SCREENNAME("ADD_MOBILE_SCREENNAME", "true|false"),
		TRUSTED_DEVICE_ACCESS("TRUSTED_DEVICE_ACCESS", "0|1|2|3"),
		DISPLAY_CUSTOM_TOS("DISPLAY_CUSTOM_TOS", "true|false"),
		/**
		 * Overrides matches to add a lower bound taken from
		 * AccountsConfiguration.MIN_IDLE_DAYS_ALLOWED. Unlike the base method it throws
		 * IAMException with code O136 instead of returning false, so callers of matches must
		 * handle both outcomes. A value that fails the digit pattern also throws, because the &&
		 * short-circuits straight to the throw.
		 */
		IDLE_DAYS_ALLOWED("IDLE_DAYS_ALLOWED", "[0-9]*") {
			@Override
			public boolean matches(String value) throws IAMException {
				if(super.matches(value) && IAMUtil.getInt(value) >= AccountsConfiguration.MIN_IDLE_DAYS_ALLOWED.toLongValue())
				{
					return true;
				}
				throw new IAMException(IAMException.IAMErrorCode.O136, "Invalid policy value : " + value);
			}
		},
		ADD_RECOVERY_MOBILENUMBER("ARM", "true|false"),
		/**
		 * Takes a comma-separated list of numbers: "17,18" matches, while "17," and ",17" do not,
		 * because every comma must be followed by at least one digit.
		 */
		ALLOWED_PRIMARY_SIGNIN_MODES("APSM", "[0-9]+(,[0-9]+)*"),
		/**
		 * Needs one digit from 0 to 3, a colon, then a number with no leading zero: "2:30"
		 * matches, while "4:30" and "2:05" do not.
		 */
		MOBILE_SESSION_TIMEOUT("MOBILE_SESSION_TIMEOUT", "[0-3]:[1-9][0-9]*");


		private String authDomainPolicy;
		private String pattern;
		AuthDomainPolicy(String authDomainPolicy, String pattern)
		{
			this.authDomainPolicy = authDomainPolicy;
			this.pattern = pattern;
		}
		public String getPolicyName()
		{
			return this.authDomainPolicy;
		}
		/**
		 * Lower-cases the value before testing the regex, so "TRUE" passes a "true|false" pattern;
		 * String.matches needs the whole string to match, so "true1" fails. When IAMUtil.isValid
		 * returns false, the && stops before toLowerCase is reached.
		 */
		public boolean matches(String value) throws IAMException
		{
			return IAMUtil.isValid(value) && value.toLowerCase().matches(pattern);
		}
		/**
		 * Compares against getPolicyName with case-sensitive equals: "ARM" returns
		 * ADD_RECOVERY_MOBILENUMBER, but "ADD_RECOVERY_MOBILENUMBER" and "arm" return null, as
		 * does any input that IAMUtil.isValid rejects.
		 */
		public static AuthDomainPolicy getAuthDomainPolicy(String policyName) throws IAMException
		{
			if(IAMUtil.isValid(policyName))
			{
				for(AuthDomainPolicy authDomainPolicy:AuthDomainPolicy.values())
				{
					if(policyName.equals(authDomainPolicy.getPolicyName()))
					{
						return authDomainPolicy;
					}
				}
			}
			return null;
		}
	}
	/**
	 * Deprecated string labels for the ZID kinds; ZidTypes below gives numeric codes, but only for
	 * the user and group kinds.
	 */
	@Deprecated
	class ZIDType
	{
		public static final String ACCOUNT = "account";
		public static final String USER = "user";
		public static final String GROUP = "group";
		public static final String ZSOID = "SOID";
		public static final String APPACCOUNT = "appaccount";
		public static final String SERVICEORG = "sorg";
		public static final String DOMAIN = "domain";
		public static final String ORG = "org";
	}

	/**
	 * Pairs a numeric code with a label; the field initialisers -1 and null are always replaced by
	 * the constructor.
	 */
	enum ZidTypes
	{
		NONE(0,""),
		USER(1,"user"),
		GROUP(2,"group");
		private int type=-1;
		private String value=null;

		private ZidTypes(int type, String value)
		{
			this.type = type;
			this.value=value;
		}

		public int getType()
		{
			return this.type;
		}
		public String getValue()
		{
			return this.value;
		}
		/**
		 * A code of zero or below skips the scan and returns NONE, and so does a positive code
		 * that no constant carries: 2 gives GROUP, while 0 and 7 give NONE, so callers never
		 * receive null.
		 */
		public static ZidTypes getZidType(int type)
		{
			if(type > 0)
			{
				for (ZidTypes zidType : ZidTypes.values())
				{
					if (zidType.getType() == type)
					{
						return zidType;
					}
				}
			}
			return NONE;
		}
	}
	/**
	 * Codes 0 to 4; PENDING, ACCEPT and REJECT use the same numbers as GroupInvitationStatus, and
	 * MERGE_PENDING and INACTIVE extend that set.
	 */
	class InvitationStatus
	{
		public static final int PENDING = 0;
		public static final int ACCEPT = 1;
		public static final int REJECT = 2;
		public static final int MERGE_PENDING = 3;
		public static final int INACTIVE = 4;
	}
	/**
	 * The numbers here differ from InvitationStatus: 1 is ACTIVE and 2 is ACCEPT, whereas
	 * InvitationStatus has ACCEPT at 1 and REJECT at 2, so a stored code must be read with the
	 * class that wrote it.
	 */
	class AppAccountInvitationStatus
	{
		public static final int ACTIVE = 1;
		public static final int INACTIVE = 0;
		public static final int ACCEPT = 2;
	}
	class ServiceOrgInvitationStatus
	{
		public static final int ACTIVE = 1;
		public static final int INACTIVE = 0;
	}
	class GroupInvitationStatus
	{
		public static final int PENDING   = 0;
		public static final int ACCEPT    = 1;
		public static final int REJECT    = 2;
	}
	/**
	 * Uses 1 for a member and 2 for a sub-group; UnifiedGroupMemberType further down uses 0 and 1
	 * for the same pair, so the two sets of codes are not interchangeable.
	 */
	class GroupMemberType
	{
		public static final int MEMBER    = 1;
		public static final int SUB_GROUP = 2;
	}

	/**
	 * getDigestPrefix appends a hyphen to the short prefix, e.g. RESET_PASSWORD gives "RP-" and
	 * CROSS_USER_OAUTH_INVITATION gives "CUO-", while dbValue returns the full constant name.
	 * Prefixes run from two letters to five (DVRIP), and RP and RIP are distinct prefixes.
	 */
	enum DigestType
	{
		ACCOUNT_CONFIRMATION("AC"), ACCOUNT_INVITATION("AI"), ORG_INVITATION("OI"), RESET_PASSWORD("RP"),
		GROUP_INVITATION("GI"), SERVICE_INVITATION("SI"), OPENID("OP"), ADD_TRUSTED_DEVICES("AD"),
		CROSS_ORG_OAUTH_INVITATION("CO"), CROSS_USER_OAUTH_INVITATION("CUO"), DOMAIN_VERIFICATION("DV"),
		RESET_IP("RIP"), DOMAIN_VERIFICATION_RESET_IP("DVRIP"), MAGIC_LINK("ML"), EMAIL_DETACH_DIGEST("ED"),
		UNVERIFIED_INVITATION("UI"), UNIFIED_GROUP_INVITATION("UGI"), AMFA_DOMAIN_VERIFICATION("ADV");

		private final String digestPrefix;

		DigestType(String digestPrefix)
		{
			this.digestPrefix = digestPrefix;
		}

		public String getDigestPrefix()
		{
			return digestPrefix + "-";
		}

		public String dbValue()
		{
			return name();
		}

	}

	/**
	 * dbValue returns the constant name unchanged, so renaming a constant changes the string it
	 * yields.
	 */
	enum DigestParams
	{
		EMAIL_ID, COUNTRY_CODE, ZAAID, ZAID, ZUID, ZOID, ZGID, ZSOID, ROLE, INVITATION_IDP, TEMPLATE_PARAM, APP_NAME,
		FULL_NAME, ZA_USER_ROLE, ACCEPT_CALLBACK_URL, REJECT_CALLBACK_URL,FIRST_NAME,LAST_NAME,DISPLAY_NAME,
		ACCOUNT_NAME, APPACCONT_INV_ID, IS_ACCOUNT_MEMBER, IS_ORG_MERGE, OAUTH_CLIENT_ZID,LOCATION,USER_AGENT,TOKEN,ADDRESS,
		GROUPS, USER_EXTENDED_INFO, USER_INFO, DEPARTMENT, USER_LOCATION_ID, CUSTOM_FIELDS, INACTIVE_TOKEN_VALIDATION,
		ORG_TYPE, USE_APPSERVICE_LOGO, LANGUAGE, TIMEZONE, IP_ADDRESS, REFERRER, ADD_TO_ORG, SERVICE_LOGO_NAME;

		public String dbValue()
		{
			return name();
		}
	}

	/**
	 * getOperation returns name(), so the string form is the constant name, e.g. "LOGS_REPORT".
	 */
	enum Operation
	{
		RESEND_CONFIRMATION, SEND_RESET_PASSWORD_MAIL, INVITATION_CUM_REST_PASSWORD_LINK, INVITATION_CUM_REGISTER,
		INVITE_USER_ZOHO, CONFIRM_REQUESTED_USER, AGENT_API_ALERT, LOGS_REPORT;

		public String getOperation()
		{
			return name();
		}
	}

	/**
	 * Codes do not follow declaration order: PULSE_ORG sits between ADHOC (3) and
	 * DISTRIBUTION_GROUP (4) with a code of its own; every lookup scans all constants, so the
	 * order does not change results.
	 */
	enum GroupType
    {
        IAM(0),
        DEPARTMENT(1),
        EXTERNAL(2),
        ADHOC(3),
		PULSE_ORG(12341),
        DISTRIBUTION_GROUP(4);

        private final int type;

        GroupType(int type)
        {
            this.type = type;
        }

        public int getType()
        {
            return type;
        }

		/**
		 * This int overload falls back to IAM for an unknown code (99 gives IAM), so it never
		 * returns null; isValidGroupType or valueOf(type, true) tell an unknown code apart from a
		 * real IAM group. It adds to, and does not replace, the String valueOf that every enum
		 * has.
		 */
		public static GroupType valueOf(int type) {
        	return valueOf(type, false);
		}

		public static boolean isValidGroupType(int type) {
			return valueOf(type, true) != null;
		}

		/**
		 * Linear scan over values(); returnNull chooses between null and IAM when no constant
		 * carries the code.
		 */
		public static GroupType valueOf(int type, boolean returnNull)
		{
			for (GroupType groupType : GroupType.values())
			{
				if (groupType.getType() == type)
				{
					return groupType;
				}
			}
			return returnNull ? null : IAM;
		}
    }

    enum GroupPropertiesName
	{
		NO_OF_DEPT_LEVELS("GROUP_LEVELS"),
		DEPT_ID("HEIRARCHY_GROUPID");

		private final String propName;

		GroupPropertiesName(String propName)
		{
			this.propName = propName;
		}
		public String getPropName()
		{
			return propName;
		}
	}
    
    /**
     * isOrg is true for ORG, CENTRALORG, PARTNER and RESELLER, and false for PERSONAL, ED and
     * CLIENT; orgAccountTypes holds the cached list built on the first getOrgAccountTypes call.
     */
    enum AccountType
    {
    	PERSONAL, ORG, CENTRALORG, ED, CLIENT, PARTNER, RESELLER;
	    private static List<String> orgAccountTypes = null;

    	public boolean isOrg()
    	{
    		return this == ORG || this == CENTRALORG || this == PARTNER || this == RESELLER;
    	}
    	/**
    	 * Upper-cases the input and resolves it by constant name, so "reseller" gives RESELLER. An
    	 * unknown name is logged at WARNING and yields null; a null input throws
    	 * NullPointerException from toUpperCase, which the IllegalArgumentException catch does not
    	 * cover.
    	 */
    	public static AccountType getAccountType(String type)
    	{
    		try
        	{
    			return AccountType.valueOf(type.toUpperCase());
        	}
        	catch(IllegalArgumentException e)
        	{
    		    Logger.getLogger(AccountsConstants.class.getName()).log(Level.WARNING, "Unknown Account Type " + type, e);
    		    return null;
        	}
    	}
    	public boolean isOrgOrClient()
    	{
    		return this.isOrg() || this == CLIENT;
    	}
    	/**
    	 * Reduces any account type to one of three lower-case labels: "centralorg" or "partner"
    	 * give "org", "client" gives "client", and "ed" gives "personal". The catch takes every
    	 * Exception, so an unknown or null input is logged and returned as given, e.g. "foo" comes
    	 * back as "foo".
    	 */
    	public static String getAccountTypeForMail(String type) {
    		try {
    			AccountType accType = AccountType.valueOf(type.toUpperCase());
    			if(accType.isOrg())
    				return ORG.name().toLowerCase();
    			else if(accType == CLIENT)
    				return CLIENT.name().toLowerCase();
    			return PERSONAL.name().toLowerCase();
        	}
        	catch(Exception e) {
			    Logger.getLogger(AccountsConstants.class.getName()).log(Level.WARNING, "Unknown Account Type " + type, e);
    		    return type;
        	}
    	}

	    /**
	     * Built on the first call from the isOrg constants in declaration order, giving ["ORG",
	     * "CENTRALORG", "PARTNER", "RESELLER"], and wrapped unmodifiable so callers cannot alter
	     * the shared cached list.
	     */
	    public static List<String> getOrgAccountTypes()
	    {
		    if(orgAccountTypes == null)
		    {
			    List<String> accTypes = new ArrayList<>();
			    for(AccountType accType: AccountType.values())
			    {
				    if(accType.isOrg())
				    {
					    accTypes.add(accType.name());
				    }
			    }

			    orgAccountTypes = Collections.unmodifiableList(accTypes);
		    }

		    return orgAccountTypes;
	    }

    }

	class AppServiceAccountType
	{
		public static final int PARTNER = 1;
		public static final int GLOBAL_DISTRIBUTOR = 2;
		public static final int SUB_DISTRIBUTOR = 3;

		/**
		 * Accepts exactly 1, 2 or 3; 0 and 4 return false.
		 */
		public static boolean isValidAccountType(int type) {
			if(type == PARTNER || type == GLOBAL_DISTRIBUTOR || type == SUB_DISTRIBUTOR) {
				return true;
			}
			return false;
		}
	}

    /**
     * B2A and BD2A both carry code 4, so getRelationType(4) returns B2A, the first declared, and
     * BD2A can be reached only by name; a code no constant carries gives null.
     */
    enum ZIDRelationType
    {
    	P2C(1,"Partner to Customer"),D2D(2,"Distributor to Distributor"),D2C(3,"Distributor to Customer"),B2A(4,"Bundle to App"),
		BD2A(4,"Bundle to App");
		private int type;
		private String desc;
		private ZIDRelationType(int type, String desc)
		{
			this.type = type;
			this.desc = desc;
		}
		public static ZIDRelationType getRelationType(int type)
		{
			for(ZIDRelationType relType : ZIDRelationType.values())
			{
				if(relType.getType() == type)
				{
					return relType;
				}
			}
			return null;
		}
		public int getType() {return this.type;}
		public String getDescription() {return this.desc;}
    }

	enum ZidGeneratorType{
		ZID,CLIENTZID;
	}

	/**
	 * The one-argument constructor delegates with isPseudoUser false, passwords allowed and both
	 * member types -1; the pseudo types pass their own. Their account member types match
	 * AccountMemberUserType: AGENTUSER 9 (AGENT_USER), DEVICE 8 (PSEUDO_USER), SERVICE_ACCOUNT 10
	 * and AD_HOC_AGENT_USER 11, and only AGENTUSER and DEVICE also set a service-org member type.
	 */
	public static enum UserType
	{
		USER(1),
		GROUP(2),
		CLIENT(3),
		TEMP(4),
		AGENTUSER(5,true,false,9,9),
		DEVICE(6,true,true,8,8),
		SERVICE_ACCOUNT(7,true,true,10),
		AD_HOC_AGENT_USER(8,true,false,11);
		
		
		
		private int value = -1;
		private boolean isPseudoUser = false;
		private boolean isPasswordAllowed = true;
		private int accountMemberType = -1;
		private int serviceOrgMemberType = -1;
		private UserType(int value)
		{
			this(value, false, true, -1);
		}
		private UserType(int value,boolean isPseudoUser,boolean isPasswordAllowed,int accountMemberType)
		{
			this(value,isPseudoUser,isPasswordAllowed,accountMemberType,-1);
		}
		private UserType(int value,boolean isPseudoUser,boolean isPasswordAllowed,int accountMemberType,int serviceOrgMemberType)
		{
			this.value = value;
			this.isPseudoUser = isPseudoUser;
			this.isPasswordAllowed = isPasswordAllowed;
			this.accountMemberType = accountMemberType;
			this.serviceOrgMemberType = serviceOrgMemberType;
		}
		public String getValue()
		{
			return VO.getString(value);
		}
		/**
		 * Returns USER for a value that IAMUtil.isValid rejects and for any key missing from the
		 * map, so it never returns null. The map holds both getValue() and name() for every
		 * constant, so getUserType("DEVICE") and getUserType(DEVICE.getValue()) give the same
		 * result.
		 */
		public static UserType getUserType(String userType)
		{
			if(!IAMUtil.isValid(userType)){return UserType.USER;}
			UserType type = ENUMANDVALUESMAP.get(userType);
			return type == null ? UserType.USER : type;
		}
		/**
		 * Filled once in the static block below; an enum's static initialisers run after all of
		 * its constants are built, so values() is complete when the block reads it.
		 */
		private static final Map<String,UserType> ENUMANDVALUESMAP;
		static
		{
			ENUMANDVALUESMAP = new CaseInsensitiveKeyMap<UserType>();
			Stream.of(UserType.values()).forEach(enumValue -> 
			{
				ENUMANDVALUESMAP.put(enumValue.getValue(), enumValue);
				ENUMANDVALUESMAP.put(enumValue.name(), enumValue);
			});
		}
		
		public boolean isPseudoUser()
		{
			return isPseudoUser;
		}
		public boolean isPasswordAllowed()
		{
			return isPasswordAllowed;
		}
		
		/**
		 * Only pseudo types read configuration, using the lower-cased name as the key prefix, e.g.
		 * SERVICE_ACCOUNT reads "service_account.default.domain"; other types return null without
		 * a lookup, and a missing key gives the null default.
		 */
		public String getDefaultDomain()
		{
			if(isPseudoUser)
			{
				return AccountsConfiguration.getConfigurationTyped(name().toLowerCase()+".default.domain", null);//No I18N
			}
			return null;
		}
		
		public int getAccountMemberType() {
			return accountMemberType;
		}
		
		public int getServiceOrgMemberType() {
			return serviceOrgMemberType;
		}
		
		/**
		 * Lists the getValue() strings of AGENTUSER, SERVICE_ACCOUNT and AD_HOC_AGENT_USER; DEVICE
		 * is flagged pseudo as well but is not in this array, so this set differs from the
		 * constants whose isPseudoUser is true.
		 */
		public static String[] getPseudoUserTypes(){
			return new String[]{AGENTUSER.getValue(),SERVICE_ACCOUNT.getValue(),AD_HOC_AGENT_USER.getValue()};
		}
	}
	
	/**
	 * Constant names keep their mixed case, and dbValue returns them as written, e.g.
	 * "mobileLogin".
	 */
	public static enum TokenType
	{
		none,
		authtoken,
		tfaticket,
		fs,
		mobilesso,
		mfaauth,
		tmpticket,
		ms,
		mobileLogin,
		pa,
		scopeenhancement,
		remotelogin,
		reauthtemp,
		invite,
		fs_native,
		mobile_uncomfirmed,
		customauth,
		signup,
		actrefToken,
		cors_ott,
		oauth,
		primary,
		extension,
		qrsignin,
		passexp_or_adpp_mismatch
		;
		
		public String dbValue()
		{
			return name();
		}
		
		/**
		 * Matches the name case-insensitively, so "MOBILELOGIN" gives mobileLogin; a null or
		 * unknown string gives none, because equalsIgnoreCase(null) is false.
		 */
		public static TokenType getTokenType(String tokenType)
		{
			for(TokenType tType : TokenType.values()){
				if(tType.dbValue().equalsIgnoreCase(tokenType)){
					return tType;
				}
			}
			return none;
		}
	}
	
	/**
	 * Codes 0 to 7; GROUP and GROUP_CLOSED share this status space with the user codes.
	 */
	public static class UserStatus
	{
		public static final int INACTIVE        		= 0;
		public static final int ACTIVE          		= 1;
		public static final int CLOSED          		= 2;
		public static final int GROUP           		= 3;
		public static final int GROUP_CLOSED    		= 4;
		public static final int SPAM            		= 5;
		public static final int IMPORTED_ACTIVE 		= 6;
		public static final int IMPORTED_INACTIVE 		= 7;
		
		/**
		 * Counts GROUP (3) as active along with ACTIVE (1); IMPORTED_ACTIVE (6) is not counted, so
		 * isActive(6) is false.
		 */
		public static boolean isActive(int i)
		{
			if(ACTIVE == i || GROUP == i)
			{
				return true;
			}
			return false;
		}
		/**
		 * True only for 0, 1 and 2; GROUP, SPAM and both imported codes return false.
		 */
		public static boolean isDeviceBasedStatus(int status){
			return status == ACTIVE || status == INACTIVE || status == CLOSED;
		}
   }
	public static class UserRole
	{
		public static final int MEMBER        = 0;
		public static final int ADMIN         = 1;
		public static final int SUPER_ADMIN   = 2;
	}
	
	/**
	 * Int codes 0 to 3 for how a resource is authorised.
	 */
	public static class ResourceAuthType
	{
		public static final int NONE        			= 0;
		public static final int SELF_PUBLIC        		= 1;
		public static final int ALL_PUBLIC        		= 2;
		public static final int VERIFY        			= 3;
	}
	
	/**
	 * Each constant carries a numeric id; the ids are not contiguous (2, 6 and 7, among others,
	 * are skipped) and VALIDATE holds 0. Only the constants built with the two-argument
	 * constructor, the sign-out and session-termination ones, carry an i18n key; getI18NKeyName
	 * returns null for every other constant.
	 */
	static public enum AuditOperation
	{
		SIGN_UP(1), //No I18N
		GSIGN_UP(3),//No I18N
		YSIGN_UP(4), //No I18N
		FB_SIGN_UP(5), //No I18N
		TWT_SIGN_UP(8), //No I18N
		LNK_SIGN_UP(9), //No I18N
		AZR_SIGN_UP(10), //No I18N
	    MOB_SIGNUP_SUB(11),//No I18N
	    MOB_SIGNUP_SUC(12), //No I18N
	    SIGN_IN(13),	//No I18N
	    GSIGN_IN(15),//No I18N
	    YSIGN_IN(16),//No I18N
	    FB_SIGN_IN(17),	 //No I18N
	    SAML_SIGN_IN(18),
	    TWT_SIGN_IN(21),//No I18N
	    LNK_SIGN_IN(22),//No I18N
	    AZR_SIGN_IN(23),//No I18N
	    QQ_SIGN_IN(24),//No I18N
	    BAIDU_SIGN_IN(25),//No I18N
	    WEIBO_SIGN_IN(26),//No I18N
	    DBN_SIGN_IN(27),//No I18N
	    ICLD_SIGN_IN(28),//No I18N
		TI(29),	//No I18N
		CTI(30), //No I18N
		G_TI(31), //No I18N
		GAPP_TI(32),//No I18N
		Y_TI(33),//No I18N
		FB_TI(34),	 //No I18N
		SAML_TI(35),
		AOL_TI(36),//No I18N
		LIVE_TI(37),//No I18N
		TWT_TI(38),//No I18N
		LNK_TI(39),//No I18N
		AZR_TI(40),//No I18N
		QQ_TI(41),//No I18N
		BAIDU_TI(42),//No I18N
		WEIBO_TI(43),//No I18N
		DBN_TI(44),//No I18N
		ICLD_TI(45),//No I18N
	    TI_MOB(46),	//No I18N
		CTI_MOB(47), //No I18N
		G_TI_MOB(48), //No I18N
		GAPP_TI_MOB(49),//No I18N
		Y_TI_MOB(50),//No I18N
		FB_TI_MOB(51),	 //No I18N
		SAML_TI_MOB(52),
		TWT_TI_MOB(55),//No I18N
		LNK_TI_MOB(56),//No I18N
		AZR_TI_MOB(57),//No I18N
		QQ_TI_MOB(58),//No I18N
		BAIDU_TI_MOB(59),//No I18N
		WEIBO_TI_MOB(60),//No I18N
		DBN_TI_MOB(61),//No I18N
		ICLD_TI_MOB(62),//No I18N
		CSIGN_UP(63),//No I18N
		VALIDATE(0),//No I18N
		SIGN_OUT(64,"IAM.MANUAL.SIGN.OUT"),//No I18N
		TO(65),//No I18N
		RTO(66,"IAM.REMOTE.SESSION.TERMINATION"),//No I18N
		CLOSE(67),//No I18N
		ISC_VALIDATE(68),//No I18N
		PA(69),//No I18N
		ISC_DELETE(70),//No I18N
		SIGN_IN_MOB(71),//No I18N
		GSIGN_IN_MOB(73),//No I18N
		YSIGN_IN_MOB(74),//No I18N
		FB_SIGN_IN_MOB(75),//No I18N
		SAML_SIGN_IN_MOB(76),//No I18N
		TWT_SIGN_IN_MOB(79),//No I18N
		LNK_SIGN_IN_MOB(80),//No I18N
		AZR_SIGN_IN_MOB(81),//No I18N
		QQ_SIGN_IN_MOB(82),//No I18N
		BAIDU_SIGN_IN_MOB(83),//No I18N
		WEIBO_SIGN_IN_MOB(84),//No I18N
		DBN_SIGN_IN_MOB(85),//No I18N
		ICLD_SIGN_IN_MOB(86),//No I18N
		CSIGN_IN(87),//No I18N
		CSIGN_IN_MOB(88),//No I18N
		ISC_CREATE(89),//No I18N
		CAMPAIGNS_CRM_SYSNC_ISSUE_AUDIT(100),//No I18N 
		QQ_SIGN_UP(101),//No I18N 
		BAIDU_SIGN_UP(102),//No I18N 
		WEIBO_SIGN_UP(103),//No I18N 
		DBN_SIGN_UP(104),//No I18N 
		ICLD_SIGN_UP(105),//No I18N 
		INTUIT_SIGN_UP(107),//No I18N
		WECHAT_SIGN_UP(108),//No I18N
		SLACK_SIGN_UP(109),//No I18N
		APPLE_SIGN_UP(110),//No I18N
		INTUIT_SIGN_IN(112),//No I18N
		WECHAT_SIGN_IN(113),//No I18N
		SLACK_SIGN_IN(114),//No I18N
		APPLE_SIGN_IN(115),//No I18N
		INTUIT_SIGN_IN_MOB(117),//No I18N
		WECHAT_SIGN_IN_MOB(118),//No I18N
		SLACK_SIGN_IN_MOB(119),//No I18N
		APPLE_SIGN_IN_MOB(120),//No I18N
 		SIGN_OUT_MOB(121,"IAM.MOBILE.SIGN.OUT"),//No I18N
 		SIGN_OUT_SCHEDULER(122,"IAM.EXPIRED.SESSION"),//No I18N
		CLIENTPORTAL_VALIDATE(123),//No I18N
		ADP_SIGN_UP(124),//No I18N
		ADP_SIGN_IN(125),//No I18N
		ADP_SIGN_IN_MOB(126),//No I18N
		JWT_SIGN_IN(127),//No I18N
		JWT_SIGN_IN_MOB(128),//No I18N
		SAML_SIGN_UP(129),//No I18N
		FEISHU_SIGN_UP(130),//No I18N
		FEISHU_SIGN_IN(131),//No I18N
		FEISHU_SIGN_IN_MOB(132),//No I18N
		APP_SERVICE_VALIDATE(133),//No I18N
		GITHUB_SIGN_UP(134),//No I18N
		GITHUB_SIGN_IN(135),//No I18N
		GITHUB_SIGN_IN_MOB(136),//No I18N
		MULTIDC_SIGN_OUT(137,"IAM.MULTI.DC.SIGN.OUT"), // No I18N
		MULTIDC_SIGN_OUT_MOB(138,"IAM.MULTI.DC.MOBILE.SIGN.OUT"), // No I18N
		MULTIDC_SIGN_IN(139), // No I18N
		MULTIDC_SIGN_IN_MOB(140), // No I18N
		LDAP_SIGN_IN(141), //No I18N
		OIDC_SIGN_IN(142), //No I18N
		OIDC_SIGN_IN_MOB(143), //No I18N
		SIGN_OUT_IDLE_TIMEOUT(144,"IAM.IDLE.SESSION.TIME.OUT"),//No I18N
		SIGN_OUT_IP_LOCATION_MISMATCH(145,"IAM.IP.LOCATION.MISMATCH.SIGN.OUT"),//No I18N
		SIGN_OUT_USERAGENT_MISMATCH(146,"IAM.USER.AGENT.MISMATCH.SIGN.OUT"),//No I18N
		SIGN_OUT_ONEAUTH_DENY(147,"IAM.REAUTH.DENIED.IN.ONEAUTH"),//No I18N
		SIGN_OUT_SAML(148,"IAM.SAML.SIGN.OUT"),//No I18N
		SIGN_OUT_SWITCHUSER_SESSION_EXPIRED(149,"IAM.USER.ASSIST.SESSION.SIGN.OUT"),//No I18N
		;
		private int operationId = 0;
		private String i18NKeyName = null;
		private AuditOperation(int id)
		{
			operationId = id;
		}
		private AuditOperation(int operationId,String i18NKeyName)
		{
			this.operationId=operationId;
			this.i18NKeyName=i18NKeyName;
		}
		public String dbValue()
		{
			return this.name();
		}
		public int operationId()
		{
			return operationId;
		}
		
		/**
		 * Exact, case-sensitive match on the constant name; an unknown or null name returns null.
		 */
		public static AuditOperation getAuditOperation(String operation)
		{
			for(AuditOperation ao : AuditOperation.values())
			{
				if(ao.dbValue().equals(operation))
				{
					return ao;
				}
			}
			return null;
		}
		
		/**
		 * Unlike the lookup it wraps, this never reports "unknown": an unmatched name yields
		 * VALIDATE's id 0, so "SIGN_IN" gives 13 and "sign_in" gives 0.
		 */
		public static int getOperationId(String operation)
		{
			AuditOperation ao = getAuditOperation(operation);
			if(ao != null)
			{
				return ao.operationId();
			}
			return VALIDATE.operationId();
		}
		
		public static int getOperationId(AuditOperation ao)
		{
			return ao.operationId();
		}
		
		/**
		 * An unknown id resolves to VALIDATE through getAuditOperation(int), so this returns
		 * "VALIDATE" rather than failing; 13 gives "SIGN_IN".
		 */
		public static String getOperationName(int operationId)
		{
			return getAuditOperation(operationId).dbValue();
		}
		
		/**
		 * Scans by id and falls back to VALIDATE, so it never returns null, unlike the String
		 * overload above.
		 */
		public static AuditOperation getAuditOperation(int operationId)
		{
			for(AuditOperation ao : AuditOperation.values())
			{
				if(ao.operationId == operationId)
				{
					return ao;
				}
			}
			return AuditOperation.VALIDATE;
		}
		
		public String getI18NKeyName()
		{
			return i18NKeyName;
		}
		
	}
	
	/**
	 * Groups AuditOperation constants into categories: the sign-in and sign-up groups list the
	 * provider variants, mobile variants have their own groups, and CSIGN_IN and CSIGN_IN_MOB
	 * stand alone in the client groups. A new AuditOperation belongs to no group until it is
	 * listed here, so contains and getAuditOperationIDs do not see it.
	 */
	public static enum AuditOperationConstants
	{
		  AUDIT_SIGN_IN(AuditOperation.SIGN_IN,AuditOperation.GSIGN_IN,AuditOperation.YSIGN_IN,AuditOperation.FB_SIGN_IN,AuditOperation.SAML_SIGN_IN,AuditOperation.TWT_SIGN_IN,AuditOperation.LNK_SIGN_IN,AuditOperation.AZR_SIGN_IN,AuditOperation.QQ_SIGN_IN,AuditOperation.BAIDU_SIGN_IN,AuditOperation.WEIBO_SIGN_IN,AuditOperation.DBN_SIGN_IN,AuditOperation.ICLD_SIGN_IN,AuditOperation.INTUIT_SIGN_IN,AuditOperation.WECHAT_SIGN_IN,AuditOperation.SLACK_SIGN_IN,AuditOperation.APPLE_SIGN_IN,AuditOperation.ADP_SIGN_IN,AuditOperation.JWT_SIGN_IN,AuditOperation.FEISHU_SIGN_IN,AuditOperation.GITHUB_SIGN_IN,AuditOperation.MULTIDC_SIGN_IN,AuditOperation.LDAP_SIGN_IN,AuditOperation.OIDC_SIGN_IN),//No I18N
		  AUDIT_SIGN_UP(AuditOperation.SIGN_UP,AuditOperation.GSIGN_UP,AuditOperation.YSIGN_UP,AuditOperation.FB_SIGN_UP,AuditOperation.TWT_SIGN_UP,AuditOperation.LNK_SIGN_UP,AuditOperation.AZR_SIGN_UP,AuditOperation.QQ_SIGN_UP,AuditOperation.BAIDU_SIGN_UP,AuditOperation.WEIBO_SIGN_UP,AuditOperation.DBN_SIGN_UP,AuditOperation.ICLD_SIGN_UP,AuditOperation.INTUIT_SIGN_UP,AuditOperation.WECHAT_SIGN_UP,AuditOperation.SLACK_SIGN_UP,AuditOperation.APPLE_SIGN_UP,AuditOperation.ADP_SIGN_UP,AuditOperation.SAML_SIGN_UP,AuditOperation.FEISHU_SIGN_UP,AuditOperation.GITHUB_SIGN_UP),//No I18N
		  AUDIT_CLIENT_SIGN_IN(AuditOperation.CSIGN_IN),//No I18N
		  AUDIT_CLIENT_SIGN_UP(AuditOperation.CSIGN_UP),//No I18N
		  AUDIT_MOBILE_SIGN_IN(AuditOperation.SIGN_IN_MOB,AuditOperation.GSIGN_IN_MOB,AuditOperation.YSIGN_IN_MOB,AuditOperation.FB_SIGN_IN_MOB,AuditOperation.SAML_SIGN_IN_MOB,AuditOperation.TWT_SIGN_IN_MOB,AuditOperation.LNK_SIGN_IN_MOB,AuditOperation.AZR_SIGN_IN_MOB,AuditOperation.QQ_SIGN_IN_MOB,AuditOperation.BAIDU_SIGN_IN_MOB,AuditOperation.WEIBO_SIGN_IN_MOB,AuditOperation.DBN_SIGN_IN_MOB,AuditOperation.ICLD_SIGN_IN_MOB,AuditOperation.INTUIT_SIGN_IN_MOB,AuditOperation.WECHAT_SIGN_IN_MOB,AuditOperation.SLACK_SIGN_IN_MOB,AuditOperation.APPLE_SIGN_IN_MOB,AuditOperation.ADP_SIGN_IN_MOB,AuditOperation.JWT_SIGN_IN_MOB,AuditOperation.FEISHU_SIGN_IN_MOB,AuditOperation.GITHUB_SIGN_IN_MOB,AuditOperation.MULTIDC_SIGN_IN_MOB,AuditOperation.OIDC_SIGN_IN_MOB),//No I18N
		  AUDIT_CLIENT_MOBILE_SIGN_IN(AuditOperation.CSIGN_IN_MOB),//No I18N
		  AUDIT_MOBILE_SIGN_UP(AuditOperation.MOB_SIGNUP_SUB,AuditOperation.MOB_SIGNUP_SUC),//No I18N
		  AUDIT_SIGN_OUT(AuditOperation.SIGN_OUT,AuditOperation.RTO,AuditOperation.SIGN_OUT_SCHEDULER,AuditOperation.MULTIDC_SIGN_OUT,AuditOperation.SIGN_OUT_IP_LOCATION_MISMATCH,AuditOperation.SIGN_OUT_IDLE_TIMEOUT,AuditOperation.SIGN_OUT_USERAGENT_MISMATCH,AuditOperation.SIGN_OUT_ONEAUTH_DENY,AuditOperation.SIGN_OUT_SAML),//No I18N
		  AUDIT_VALIDATE(AuditOperation.VALIDATE),//No I18N
		  AUDIT_CLOSE(AuditOperation.CLOSE),//No I18N
		  AUDIT_MOBILE_SIGN_OUT(AuditOperation.SIGN_OUT_MOB,AuditOperation.MULTIDC_SIGN_OUT_MOB),//No I18N
		  ;
		
		/**
		 * Holds the varargs array as passed; getAuditOperations returns it directly and is
		 * private, so only this enum's own methods read it.
		 */
		private AuditOperation[] auditOperation;
		
		private AuditOperationConstants(AuditOperation... auditOperation)
		{
			this.auditOperation = auditOperation;
		}
		
		private AuditOperation[] getAuditOperations()
		{
			return auditOperation;
		}
		
		/**
		 * Copies the ids into a new list in declaration order, e.g. AUDIT_MOBILE_SIGN_UP gives
		 * [11, 12] and AUDIT_VALIDATE gives [0]; the caller may change the returned list without
		 * affecting the enum.
		 */
		public static List<Integer> getAuditOperationIDs(AuditOperationConstants constant)
		{
			List<Integer> operationIDList = new ArrayList<Integer>();
			AuditOperation[] auditOperationList = constant.getAuditOperations();
			for(AuditOperation ao : auditOperationList)
			{
				operationIDList.add(ao.operationId);
			}
			return operationIDList;
		}
		
		/**
		 * Compares by identity over the group's array; a null operation returns false.
		 */
		public boolean contains(AuditOperation operation)
		{
			for(AuditOperation ao : getAuditOperations())
			{
				if(ao == operation)
				{
					return true;
				}
			}
			return false;
		}
	}
	
	/**
	 * Maps each name to a user-role code: MEMBER 0, MODERATOR 1, ADMIN 2 and DEFAULT -1.
	 */
	static public enum AuthDomain
	{
		MEMBER(0),
		MODERATOR(1),
		ADMIN(2),
		DEFAULT(-1);
		
		private int userRole = -1;
		
		private AuthDomain(int userRole)
		{
			this.userRole = userRole;
		}
		/**
		 * Any code other than 0, 1 or 2, including -1, returns DEFAULT.
		 */
		public static AuthDomain get(int ad)
		{
			switch(ad)
			{
				case 0:
					return MEMBER;
				case 1:
					return MODERATOR;
				case 2:
					return ADMIN;
				default:
					return DEFAULT;
			}
		}
		/**
		 * Upper-cases the name and resolves it: "admin" gives 2, and an unknown name gives
		 * DEFAULT's -1. A null input throws NullPointerException from toUpperCase, which the catch
		 * does not cover.
		 */
		public static int getUserRole(String ad)
		{
			try {
				return valueOf(ad.toUpperCase()).userRole;
			}
			catch(IllegalArgumentException e) {
				return DEFAULT.userRole;
			}
		}
		public int getUserRole()
		{	
			return userRole;
		}
			
		
		/**
		 * Case-insensitive name match; a null or unknown name returns null rather than DEFAULT,
		 * unlike get(int).
		 */
		public static AuthDomain getAuthDomain(String domainName)
		{
			for (AuthDomain ad : AuthDomain.values())
			{
				if (ad.name().equalsIgnoreCase(domainName))
				{
					return ad;
				}
			}
			return null;
		}
		 private static List<String> names = null;

		    /**
		     * Built on the first call as an unmodifiable list of the four names in declaration
		     * order: ["MEMBER", "MODERATOR", "ADMIN", "DEFAULT"].
		     */
		    public static List<String> names() {
		        if (names == null) {
		            List<String> list = new ArrayList<String>(AuthDomain.values().length);
		            for (AuthDomain ad : AuthDomain.values()) {
		                list.add(ad.name());
		            }
		            names = Collections.unmodifiableList(list);
		        }
		        return names;
		    }
		    /**
		     * Enum.valueOf never returns null, so the != null test is true whenever the name
		     * resolves: the result is true for all four names, "default" included, and false only
		     * when valueOf throws for an unknown name. A null input throws NullPointerException
		     * from toUpperCase.
		     */
		    public static boolean isOrgAuthDomain(String ad)
		    {
		    	try
		    	{
		    		return (AuthDomain.valueOf(ad.toUpperCase()) != null);
		    	}
		    	catch(IllegalArgumentException e) {
		    		return false;
		    	}
		    }
	}
	/**
	 * orderPref numbers the modes 1 to 22 in declaration order; only email and otp use the
	 * two-argument constructor with true, so only they report isOTPBased.
	 */
	enum AuthModes { //No I18N
		lookup_id(1), passkey(2), mzadevice(3), password(4), ldap(5), email(6, true), otp(7, true), federated(8), saml(9), jwt(10), oadevice(11), totp(12), exo(13), yubikey(14), recoverycode(15), passphrase(16), domain(17), multidc(18), oidc(19), mobileapp(20), certificate(21), qrcode(22);

		private int orderPref = -1;
		private boolean otpBased = false;
		AuthModes(int orderPref)
		{
			this.orderPref = orderPref;
		}
		AuthModes(int orderPref, boolean otpBased)
		{
			this.orderPref = orderPref;
			this.otpBased = otpBased;
		}
		public int getOrderPref()
		{
			return this.orderPref;
		}
		public boolean isOTPBased()
		{
			return this.otpBased;
		}

	}

	/**
	 * The three constructors set different fields. The three-argument form defaults to
	 * FEDERATED_SIGNIN and leaves displayName null (ICLOUD); the SignInType form also leaves it
	 * null (ZOHO, SAML, JWT, ZOHO_FS, ZOHO_MULTIDC, OIDC, LDAP); the String form sets
	 * FEDERATED_SIGNIN and a display name. So getdisplayName returns null for the first two
	 * groups.
	 */
	enum IdentityProvider { //No I18N

		/**
		 * ZOHO, ZOHO_FS and ZOHO_MULTIDC share the cookie value "Z", and ZOHO and ZOHO_FS share a
		 * domain, so valueOfDomain on that domain returns ZOHO, the first declared; ZOHO_FS can be
		 * reached only by name or by its code 30.
		 */
		ZOHO(0,"zoho.com", "Z",SignInType.ZOHO), //No I18N
		GOOGLE(7,"google.zoho.com", "G","Google"), //No I18N
		YAHOO(3,"yahoo.zoho.com", "Y","Yahoo"), //No I18N
		FACEBOOK(8,"fb.zoho.com", "F","Facebook"), //No I18N
		LINKEDIN(9,"linkedin.zoho.com", "LN","LinkedIn"), //No I18N
		TWITTER(10,"twitter.zoho.com", "TW","Twitter"), //No I18N
		WEIBO(11,"weibo.zoho.com", "WB","Weibo"), //No I18N
		BAIDU(12,"baidu.zoho.com", "BD","Baidu"), //No I18N
		QQ(13,"qq.zoho.com", "QQ","QQ"), //No I18N
		DOUBAN(14,"douban.zoho.com", "DB","Douban"), //No I18N
		AZURE(15,"azure.zoho.com", "AZ","Azure"), //No I18N
		ICLOUD(16,"icloud.zoho.com", "IC"), //No I18N
		INTUIT(20,"intuit.zoho.com", "IN","Intuit"), //No I18N
		WECHAT(22,"wechat.zoho.com", "WC","WeChat"), //No I18N
		SAML(23,"saml.zoho.com", "S",SignInType.SAML), //No I18N
		SLACK(24,"slack.zoho.com","SL","Slack"), //No I18N
		APPLE(26,"apple.zoho.com","AP","Apple"), //No I18N
		ADP(27,"adp.zoho.com","ADP","ADP"), //No I18N
		JWT(28,"jwt.zoho.com","JWT",SignInType.JWT), //No I18N
		FEISHU(29,"feishu.zoho.com","FEISHU","Feishu"), //No I18N
		ZOHO_FS(30,"zoho.com", "Z",SignInType.FEDERATED_SIGNIN), //No I18N
		GITHUB(31,"github.zoho.com", "GITHUB","GitHub"), //No I18N
		ZOHO_MULTIDC(32,"multiaccounts.zoho.com", "Z",SignInType.ZOHO), //No I18N
		OIDC(33, "oidc.zoho.com", "OIDC", SignInType.OIDC), //No I18N
		LDAP(34,"ldap.zoho.com","LDAP",SignInType.LDAP); //No I18N
		/**
		 * idpValue is the code that dbValue returns; codes do not follow declaration order and
		 * some numbers are unused (1, 2, 4, 5, 6, 17, 18, 19, 21, 25).
		 */
		private int idpValue = 0;
		private String displayName = null;
		private String domain = null;
		private String cookieValue = null;
		private SignInType singintype = null;

		/**
		 * The values 0 to 5 sort each provider into a sign-in category and also act as bit
		 * positions in getAllowedSignInType.
		 */
		public enum SignInType
		{
			ZOHO(0), FEDERATED_SIGNIN(1), SAML(2), JWT(3), OIDC(4), LDAP(5);

			int value;

			SignInType(int val)
			{
				this.value = val;
			}

			public int getValue()
			{
				return this.value;
			}
		}

		IdentityProvider(int idpValue, String domain, String cookieValue)
		{
			this(idpValue,domain,cookieValue,SignInType.FEDERATED_SIGNIN);
		}

		IdentityProvider(int idpValue, String domain, String cookieValue, SignInType signintype)
		{
			this.idpValue = idpValue;
			this.domain = domain;
			this.cookieValue = cookieValue;
			this.singintype=signintype;
		}

		IdentityProvider(int idpValue, String domain, String cookieValue, String displayName)
		{
			this(idpValue,domain,cookieValue,SignInType.FEDERATED_SIGNIN);
			// A null display name falls back to the constant name; no constant here passes null,
			// so this branch only matters for constants added later.
			this.displayName = displayName != null ? displayName : this.name();
		}

		public int dbValue()
		{
			return idpValue;
		}
		public String getdisplayName()
		{
			return displayName;
		}
		public String getDomain()
		{
			return this.domain;
		}
		public String getCookieValue()
		{
			return this.cookieValue;
		}
		/**
		 * Linear scan by code; an unknown code gives null.
		 */
		public static IdentityProvider valueOfInt(int val)
		{
			for(IdentityProvider idp:IdentityProvider.values())
			{
				if(idp.dbValue() == val)
				{
					return idp;
				}
			}
			return null;
		}

		/**
		 * Matches the constant name case-insensitively. An unknown provider comes back unchanged
		 * ("foo" gives "foo"), but a known provider with no display name returns null ("saml"
		 * gives null); a null input returns null.
		 */
		public static String getDisplayNameForProvider(String provider){
			if(provider!=null){
				for(IdentityProvider idp:IdentityProvider.values()){
					if(provider.equalsIgnoreCase(idp.name())){
						return idp.getdisplayName();
					}
				}
			}
			return provider;
		}


		/**
		 * Case-insensitive match on the domain, where the first declared constant wins; a null or
		 * unknown domain gives null.
		 */
		public static IdentityProvider valueOfDomain(String strValue){
			if(strValue!=null)
			{
				for(IdentityProvider idp:IdentityProvider.values())
				{
					if(strValue.equalsIgnoreCase(idp.getDomain()))
					{
						return idp;
					}
				}
			}
			return null;
		}
		public static IdentityProvider valueOfString(String strValue){
			if(strValue!=null)
			{
				for(IdentityProvider idp:IdentityProvider.values())
				{
					if(strValue.equalsIgnoreCase(idp.name()))
					{
						return idp;
					}
				}
			}
			return null;
		}
		/**
		 * True only for ZOHO and ZOHO_MULTIDC; ZOHO_FS is FEDERATED_SIGNIN even though it shares
		 * ZOHO's domain and cookie value.
		 */
		public boolean isZohoIdp()
		{
			return SignInType.ZOHO == this.singintype;
		}

		public SignInType getSigninType()
		{
			return this.singintype;
		}

		/**
		 * Calls the instance getter, so a null provider throws NullPointerException.
		 */
		public static SignInType getSignInType(IdentityProvider idp)
		{
			return idp.getSigninType();
		}

		/**
		 * Zero counts as "not set" and yields [ZOHO, FEDERATED_SIGNIN]. Otherwise a SignInType is
		 * kept when the BitSet from AccountsUtil.toBitSet has the bit at its getValue() set: bits
		 * 2 and 4 give [SAML, OIDC]. Bits above 5 match no type, and bs.length() only sizes the
		 * list. If no bit matches, the result is an empty list, not the zero-case default.
		 */
		public static List<SignInType> getAllowedSignInType(int allowedAuthType)
		{
			if(allowedAuthType == 0)
			{
				List<SignInType> signinType = new ArrayList<>(2);
				signinType.add(SignInType.ZOHO);
				signinType.add(SignInType.FEDERATED_SIGNIN);
				return signinType;
			}
			BitSet bs = AccountsUtil.toBitSet(allowedAuthType);
			List<SignInType> signinType = new ArrayList<>(bs.length());
			for(SignInType type : SignInType.values())
			{
				if(bs.get(type.getValue()))
				{
					signinType.add(type);
				}
			}
			return signinType;
		}
	}

	/**
	 * A negative code returns null without scanning, and so does a non-negative code that no
	 * constant carries.
	 */
	enum UserOperation //No I18N
	{
		SIGNUP(0), SIGNIN(1), RECOVERY(2), REAUTH(3);

		int value;

		UserOperation(int val)
		{
			this.value = val;
		}

		public int getValue()
		{
			return this.value;
		}

		public static UserOperation getUserOperation(int value)
		{
			if(value > -1)
			{
				for(UserOperation usrOpr : UserOperation.values())
				{
					if(usrOpr.getValue() == value)
					{
						return usrOpr;
					}
				}
			}
			return null;
		}
	}

	/**
	 * SMS is 0 and TOTP is 1, the same codes as MFAPreference.SMS and TOTP; valueOfInt returns
	 * null for any other code.
	 */
	public enum ClientPortalMFAPreference { //No I18N
		SMS(0),TOTP(1);
		private int preference = 0;
		ClientPortalMFAPreference(int preference)
		{
			this.preference = preference;
		}
		public int getMFAPreference()
		{
			return preference;
		}

		public static ClientPortalMFAPreference valueOfInt(int preference)
		{
			for(ClientPortalMFAPreference clientPortalMFAPreference : ClientPortalMFAPreference.values())
			{
				if(clientPortalMFAPreference.preference == preference)
				{
					return clientPortalMFAPreference;
				}
			}
			return null;
		}
	}

	/**
	 * integrationType is shared, with three constants on 1 and two on 0, so it groups integrations
	 * rather than identifying one; getIntegrationName identifies each. The key lists come from
	 * Arrays.asList, which is fixed-size: add or remove on them throws
	 * UnsupportedOperationException, while set still works.
	 */
	public enum ClientPortalIntegrations { //No I18N

		ZEPTOMAIL(1, "ZeptomailCustomerAccount", Arrays.asList("zeptomailZsoid", "zuid", "mailAgentKey", "mailbounceAddress")), //No I18N
		CUSTOM_SMTP_VIA_ZEPTOMAIL(1, "CustomSMTPViaZeptoMail", Arrays.asList("userName", "password", "host", "portNumber")), //No I18N
		CUSTOM_SMTP_VIA_MAIL360(1, "CustomSMTPViaMail360", Arrays.asList("mail360AccountId", "fromAddress", "zaaidOrZsoid", "zuid")), //No I18N

		PHONEBRIDGE(0, "SMSViaPhoneBridge", Arrays.asList("phoneBridgeZsoid", "zuid")), //No I18N
		MTS(0, "SMSViaMTS", Arrays.asList("mtsAppID", "mtsAppSecret")); //No I18N

		int integrationType;
		String integrationName;
		List<String> mandatoryKeysRequiredInJSON;

		ClientPortalIntegrations(int integrationType, String integrationName, List<String> mandatoryKeysRequiredInJSON)
		{
			this.integrationType = integrationType;
			this.integrationName = integrationName;
			this.mandatoryKeysRequiredInJSON = mandatoryKeysRequiredInJSON;
		}

		public int getIntegrationType()
		{
			return integrationType;
		}

		public String getIntegrationName()
		{
			return integrationName;
		}

		public List<String> getMandatoryKeysRequiredInJSON()
		{
			return mandatoryKeysRequiredInJSON;
		}

		/**
		 * Exact, case-sensitive match on the integration name, not the constant name; a null or
		 * unknown name gives null.
		 */
		public static ClientPortalIntegrations getClientPortalIntegration(String integrationName)
		{
			for(ClientPortalIntegrations portalIntegration : ClientPortalIntegrations.values())
			{
				if(portalIntegration.getIntegrationName().equals(integrationName))
				{
					return portalIntegration;
				}
			}
			return null;
		}
	}
	/**
	 * Declaration order is not code order (11 and 12 come before 9 and 10), and the list builders
	 * below follow declaration order. The four-argument constructor passes isOneAuthMFAMode false,
	 * so only ONEAUTH_TOUCH_ID and ONEAUTH_FACE_ID set it; ONEAUTH_OFFLINE_CODE, RECOVERY_CODE and
	 * PASS_PHRASE are the fall-back options.
	 */
	enum MFAPreference { //No I18N
		SMS(0,"SMS-based OTP",AuthModes.otp, false),  //No I18N
		TOTP(1,"OTP Authenticator",AuthModes.totp, false), //No I18N
		ONEAUTH_TOUCH_ID(2,"Touch ID",AuthModes.oadevice,true, false), //No I18N
		ONEAUTH_SCAN_QR(3,"Scan QR",AuthModes.oadevice, false), //No I18N
		ONEAUTH_PUSH_NOTIF(4,"Push Notification",AuthModes.oadevice, false), //No I18N
		ONEAUTH_TOTP(5,"Time-based OTP",AuthModes.oadevice, false), //No I18N
		EXO_STAR(6,"Exo Star",AuthModes.exo, false), //No I18N
		ONEAUTH_FACE_ID(7,"Face ID",AuthModes.oadevice,true, false), //No I18N
		HARDWARE_KEY(8,"Security Key",AuthModes.yubikey, false), //No I18N
		MYZOHO_BIOMETRIC(11,"My Zoho Biometric",AuthModes.mzadevice, false), //No I18N
		MYZOHO_APP(12,"My Zoho App",AuthModes.mzadevice, false), //No I18N
		ONEAUTH_OFFLINE_CODE(9,"OneAuth Offline Code",AuthModes.oadevice, true), //No I18N
		RECOVERY_CODE(10,"Recovery Code",AuthModes.recoverycode, true), //No I18N
		PASS_PHRASE(13,"Pass Phrase",AuthModes.passphrase, true), //No I18N
		PASSKEY(14,"Passkey",AuthModes.passkey, false), //No I18N
		EMAIL(15, "email", AuthModes.email, false), //No I18N
		DOMAIN_VERIFICATION(16, "domain", AuthModes.domain, false);
		private int idpValue = 0;
		private String displayName = null;
		private AuthModes authMode;
		private boolean isOneAuthMFAMode = false;
		private boolean isFallBackOption = false;


		MFAPreference(int idpValue, String dispalyName, AuthModes authMode, boolean isFallBackOption)
		{
			this(idpValue, dispalyName, authMode, false, isFallBackOption);
		}
		MFAPreference(int idpValue, String dispalyName, AuthModes authMode, boolean isOneAuthMFAMode, boolean isFallBackOption)
		{
			this.idpValue = idpValue;
			this.displayName = dispalyName;
			this.authMode = authMode;
			this.isOneAuthMFAMode = isOneAuthMFAMode;
			this.isFallBackOption = isFallBackOption;
		}

		public int dbValue()
		{
			return idpValue;
		}

		public String dbValueAsString()
		{
			return VO.getString(Integer.valueOf(this.dbValue()));
		}

		public String getDisplayName()
		{
			return this.displayName;
		}

		public AuthModes getAuthMode()
		{
			return this.authMode;
		}

		public boolean isOneAuthMFAMode()
		{
			return this.isOneAuthMFAMode;
		}

		public boolean isFallBackOption()
		{
			return this.isFallBackOption;
		}

		/**
		 * A mode counts as enabled only while configuration "block.mfa.mode.<lower-case name>"
		 * equals exactly "false", which is also the default; e.g. setting "block.mfa.mode.totp" to
		 * "true" disables TOTP. The comparison is case-sensitive, so "FALSE" disables it too.
		 */
		public boolean isEnabled()
		{
			return "false".equals(AccountsConfiguration.getConfiguration("block.mfa.mode."+name().toLowerCase(), "false")); //No I18N
		}

		/**
		 * Reads "hide.new.<lower-case name>.mfa.mode.millis"; -1, also the default, means no
		 * cut-off. Otherwise only users registered strictly before the cut-off get true: with
		 * 1000, a user registered at 999 gets true and one at 1000 gets false.
		 */
		public boolean isEnabledAtTime(long userRegisteredTime)
		{
			Long modeBlockMillis = AccountsConfiguration.getConfigurationTyped("hide.new."+name().toLowerCase()+".mfa.mode.millis", -1L); //No I18N
			if(modeBlockMillis != -1)
			{
				return userRegisteredTime < modeBlockMillis;
			}
			return true;
		}

		/**
		 * Linear scan by code; an unknown code returns null.
		 */
		public static MFAPreference valueOfInt(int tfaPrefOption)
		{
			for(MFAPreference tfa: MFAPreference.values())
			{
				if(tfa.dbValue() == tfaPrefOption)
				{
					return tfa;
				}
			}
			return null;
		}

		/**
		 * True for codes 2, 3, 4, 5 and 7, the ONEAUTH_ modes except the offline code (9).
		 */
		public static boolean isOneAuthAppMode(int tfaPrefOption)
		{
			return ONEAUTH_TOUCH_ID.dbValue() == tfaPrefOption || ONEAUTH_SCAN_QR.dbValue() == tfaPrefOption || ONEAUTH_PUSH_NOTIF.dbValue() == tfaPrefOption || ONEAUTH_TOTP.dbValue() == tfaPrefOption || ONEAUTH_FACE_ID.dbValue() == tfaPrefOption;
		}

		/**
		 * True for codes 11 and 12 only.
		 */
		public static boolean isMyzohoAppMode(int tfaPrefOption) {
			return MYZOHO_APP.dbValue() == tfaPrefOption || MYZOHO_BIOMETRIC.dbValue() == tfaPrefOption;
		}

		/**
		 * Joins the enabled codes with commas in declaration order; with every mode enabled it
		 * gives "0,1,2,3,4,5,6,7,8,11,12,14,15,16", and with none it gives an empty string.
		 */
		public static String getAllEnabledMFAModes()
		{
            StringBuilder modes = new StringBuilder();
			for(MFAPreference tfa: getAllEnabledMFAModesList())
			{
                modes.append(tfa.dbValue()).append(",");  //No I18N
			}
            // drop the trailing separator, if any mode was added
            if(modes.length() > 0)
            {
                modes.deleteCharAt(modes.length()-1);
            }
			return modes.toString();
		}

		/**
		 * Same selection and order as getAllEnabledMFAModes, returned as a new list of strings
		 * such as ["0", "1"].
		 */
		public static List<String> getAllEnabledMFAModesStrList()
		{
			List<String> modes = new ArrayList<>();
			for(MFAPreference tfa: getAllEnabledMFAModesList())
			{
				modes.add(String.valueOf(tfa.dbValue()));  //No I18N
			}
			return modes;
		}

		/**
		 * Keeps each mode that is not a fall-back option and passes isEnabled, which reads
		 * configuration on every call; the fall-back modes 9, 10 and 13 are never listed.
		 */
		public static List<MFAPreference> getAllEnabledMFAModesList()
		{
			List<MFAPreference> modes = new ArrayList<>();
			for(MFAPreference tfa: MFAPreference.values())
			{
				if(!tfa.isFallBackOption() && tfa.isEnabled())
				{
					modes.add(tfa);
				}
			}
			return modes;
		}
	}

	/**
	 * Int codes 0 to 3: enable and disable, each by the user or by an admin.
	 */
	public class UserTFAStatus
	{
        public static final int DISABLE_TFA=0;
        public static final int ENABLE_TFA=1;
        public static final int DISABLE_TFA_BY_ADMIN=2;
        public static final int ENABLE_TFA_BY_ADMIN=3;

	}

	/**
	 * @deprecated - use {@link com.zoho.accounts.AccountsConstants.MFAPreference} directly
	 */
	@Deprecated
	public class TFAPrefOption
	{
		/**
		 * Returns the display name for a code, or "none" when no MFAPreference matches: 1 gives
		 * "OTP Authenticator" and 42 gives "none".
		 */
		public static String getPrefOption(int val)
		{
			MFAPreference pref = MFAPreference.valueOfInt(val);
			if(pref!=null)
			{
				return pref.getDisplayName();
			}
			return "none"; //No I18N
		}

		/**
		 * These fields are set by method calls while the class initialises, so they are not
		 * compile-time constants; callers read them at run time and always see the current
		 * MFAPreference codes.
		 */
		public static final int ENABLE_TFA_SMS=MFAPreference.SMS.dbValue();//SMS
		public static final int ENABLE_TFA_SMART_PHONE=MFAPreference.TOTP.dbValue();//smart phone
		public static final int ENABLE_TFA_TOUCH_ID=MFAPreference.ONEAUTH_TOUCH_ID.dbValue();
		public static final int ENABLE_TFA_QR=MFAPreference.ONEAUTH_SCAN_QR.dbValue();
		public static final int ENABLE_TFA_PUSH=MFAPreference.ONEAUTH_PUSH_NOTIF.dbValue();
		public static final int ENABLE_TFA_TOTP= MFAPreference.ONEAUTH_TOTP.dbValue();
		public static final int ENABLE_TFA_EXO = MFAPreference.EXO_STAR.dbValue();
		public static final int ENABLE_TFA_FACEID= MFAPreference.ONEAUTH_FACE_ID.dbValue();
		public static final int ENABLE_TFA_YUBIKEY = MFAPreference.HARDWARE_KEY.dbValue();
		public static final int MYZOHO_BIOMETRIC = MFAPreference.MYZOHO_BIOMETRIC.dbValue();
		public static final int MYZOHO_APP = MFAPreference.MYZOHO_APP.dbValue();

		public static boolean isOneAuthAppMode(int tfaPrefOption) //No I18N
		{
			return MFAPreference.isOneAuthAppMode(tfaPrefOption);
		}
	}

	public class UserDeviceType
	{
		public static final int IOS= 0;
		public static final int ANDROID=1;
	}

	enum LicenseAttributes //No I18N
	{
		NO_OF_USERS;

		public String dbValue()
		{
			return this.name();
		}
	}

	/**
	 * Pairs the key "allow.signup" with the default "true"; PortalAccountConfiguration further
	 * down reuses the same key name without a default.
	 */
	enum AccountConfiguration
	{
		ALLOW_SIGNUP("allow.signup", "true"); //No I18N

		private final String configName;
		private final String defaultValue;

		AccountConfiguration(String configName, String defaultValue)
		{
			this.configName = configName;
			this.defaultValue = defaultValue;
		}

		public String getConfigName()
		{
			return configName;
		}

		public String getDefaultValue()
		{
			return defaultValue;
		}
	}

	// ---------------------------------------------------------------------
	public static enum OrgType {
		// Appaccounts

		@Deprecated	BCOrgType(1000, "BCtype", ServiceType.APPACCOUNT),
		/**
		 * DEFAULT uses the two-argument constructor, so it is classed SERVICEORG although it sits
		 * among the app accounts; isAppAccountType(int) still accepts its 16, and BCOrgType's
		 * 1000, through an explicit check.
		 */
		@Deprecated	DEFAULT(16, "default"), // deprecated
		/**
		 * App-account constants use codes from 1001 up and pass ServiceType.APPACCOUNT; the
		 * service-org constants below use low codes and get SERVICEORG from the two-argument
		 * constructor. Some service names appear on both an app-account and a service-org constant
		 * (ZBSM and ZBSMSORG, EAR and EARSORG), so the name lookups also filter by category.
		 */
		ACCOUNTS(1001, "AaaServer", ServiceType.APPACCOUNT),
		DIRECTORY(1002, "ZohoDirectory", ServiceType.APPACCOUNT),
		ONE(1003, "ZohoOne", ServiceType.APPACCOUNT),
		@Deprecated INTERNAL(1004, "ZohoCommonservice", ServiceType.APPACCOUNT),
		MAIL(1005, "VirtualOffice", ServiceType.APPACCOUNT),
		DOCS(1006, "ZohoPC", ServiceType.APPACCOUNT),
		SDP(1007, "SDPOnDemand", ServiceType.APPACCOUNT),
		CHAT(1008, "ZohoChat", ServiceType.APPACCOUNT),
		PULSE(1009, "ZohoPulse", ServiceType.APPACCOUNT),
		LOGS(1010, "ZohoLogs", ServiceType.APPACCOUNT),
		EAR(1011, "EAR", ServiceType.APPACCOUNT),
		LOGS360(1012, "Logs360Cloud", ServiceType.APPACCOUNT),
		MDM(1013, "MDMOnDemand", ServiceType.APPACCOUNT),
		SITE24X7(1014, "Site24x7", ServiceType.APPACCOUNT),
		TRANSMAIL(1015, "TransMail", ServiceType.APPACCOUNT),
		VAULT(1016, "ZohoVault", ServiceType.APPACCOUNT),
		FORMS(1017, "ZohoForms", ServiceType.APPACCOUNT),
		PATCHMANAGER(1018, "PatchManagerPlusCloud", ServiceType.APPACCOUNT),
		ALARMSONE(1019, "AlarmsOne", ServiceType.APPACCOUNT),
		MAILAPPS(1021, "MailApps", ServiceType.APPACCOUNT),
		IDMPOD(1022, "idmpod", ServiceType.APPACCOUNT),
		ZBSM(1023, "ZBSM", ServiceType.APPACCOUNT),
		UEM(1024, "UEM", ServiceType.APPACCOUNT),
		DCCLOUD(1025, "DesktopCentralCloud", ServiceType.APPACCOUNT),
		APPSENSE(1026, "AppSense", ServiceType.APPACCOUNT),
		CLOUDSPEND(1027, "CloudSpend", ServiceType.APPACCOUNT),
		TOOLSCLOUD(1028, "RemoteAccessPlusCloud", ServiceType.APPACCOUNT),
		STATUSPAGES(1029, "StatusPages", ServiceType.APPACCOUNT),
		MAILWATCH(1030, "ZohoMailWatch", ServiceType.APPACCOUNT),
		HACKSAW(1031, "HackSaw", ServiceType.APPACCOUNT),
		COMPLY(1032, "Comply", ServiceType.APPACCOUNT),
		ZPEOPLEAPPACCOUNT(1033, "zohopeople", ServiceType.APPACCOUNT),
		CHARM(1034, "CharmHealth", ServiceType.APPACCOUNT),
		ZMVAULT(1035, "ZMVault", ServiceType.APPACCOUNT),
		O365MANAGEROD(1036, "O365ManagerOD", ServiceType.APPACCOUNT),
		O365SECURITYOD(1037, "O365SecurityOD", ServiceType.APPACCOUNT),
		REMOTELY(1038, "Remotely", ServiceType.APPACCOUNT),
		DESK360(1039, "Desk360", ServiceType.APPACCOUNT),
		CLOUDSECURITYPLUS(1040, "CloudSecurityPlus", ServiceType.APPACCOUNT),
		QUEUE(1041, "ZohoQueue", ServiceType.APPACCOUNT),
		ADMPOD(1042, "ADMPOD", ServiceType.APPACCOUNT),
		PEOPLEPLUS(1043, "Peopleplus", ServiceType.APPACCOUNT),
		ZILLIUM(1044, "Zillum", ServiceType.APPACCOUNT),
		NETWORKONE(1045, "NetworkOne", ServiceType.APPACCOUNT),
		SITE24X7EEM(1046, "Site24x7EEM", ServiceType.APPACCOUNT),
		ASSETS(1047, "ZohoAssets", ServiceType.APPACCOUNT),
		EPROTECT(1048, "EProtect", ServiceType.APPACCOUNT),
		SITESCAN(1049, "SiteScan", ServiceType.APPACCOUNT),
		CALENDAR(1050, "ZohoCalendar", ServiceType.APPACCOUNT),
		WORKIST(1051, "Workist", ServiceType.APPACCOUNT),
		WEBXP(1052, "WebXP", ServiceType.APPACCOUNT),
		GOVERNANCE(1053, "Governance", ServiceType.APPACCOUNT),
		CLOUDWAF(1054, "cloudwaf", ServiceType.APPACCOUNT),
		MTS(1055, "ZohoMTS", ServiceType.APPACCOUNT),
		KEYMANAGERPLUS(1056, "KeyManagerPlus", ServiceType.APPACCOUNT),
		PAM360CLOUD(1057, "PAM360Cloud", ServiceType.APPACCOUNT),
		PASSWORDMANAGERPRO(1058, "PasswordManagerPro", ServiceType.APPACCOUNT),
		MSPCENTRAL(1059, "MSPCentral", ServiceType.APPACCOUNT),
		VTITAN(1060, "VTitan", ServiceType.APPACCOUNT),
		SASE(1061, "SASE", ServiceType.APPACCOUNT),
		WORKPLACE(1062, "Workplace", ServiceType.APPACCOUNT),

		// Services
		RECRUIT(1, "ZohoRecruit"),
		DISCUSSIONS(2, "ZohoDiscussions"),
		/**
		 * getServiceName returns SITES_ONE's name for SITES unless forCRMPush is true, so
		 * getServiceOrgType on SITES_ONE's name returns SITES, which is declared first, and SITES'
		 * own name matches no lookup.
		 */
		SITES(3, "ZohoSitesSiteSpace"),
		MEETING(4, "ZohoMeeting"),
		CRM(5, "ZohoCRM"),
		SUPPORT(8, "ZohoSupport"),
		CAMPAIGN(9, "ZohoCampaigns"),
		LIVESUPPORT(11, "LiveDesk"),
		/**
		 * getServiceName returns BOOKSNEW's name for BOOKS, so the name given here is never
		 * returned, and getServiceOrgType on BOOKSNEW's name returns BOOKS, which is declared
		 * first.
		 */
		BOOKS(13, "ZohoBooksOld"),
		WIKI(14, "ZohoWiki"),
		MAIL_SOID_GROUP(17, "MailAddOn"),
		CONTACTMANAGER(18, "ZohoContactManager"),
		ZSM(19, "ZSM"),
		CONNECT(21, "ZohoPulse"),
		PROJECTS(22, "ZohoProjects"),
		SURVEY(23, "ZohoSurvey"),
		MOTIVATOR(24, "ZohoMotivator"),
		REPORTS(25, "ZohoReports"),
		SPOTLIGHT(27, "ZohoSpotLight"),
		SOCIAL(28, "ZohoSocial"),
		CRMPLUS(29, "CRMPlus"),
		ZBSMSORG(30, "ZBSM"),
		SHOWTIME(31, "ZohoShowtime"),
		BACKSTAGE(32, "zohobackstage"),
		ZPEOPLE(33, "zohopeople"),
		TEAMDRIVE(35, "TeamDrive"),
		SPRINTS(36, "ZohoSprints"),
		FLOW(37, "ZohoFlow"),
		CODE(38, "ZohoCode"),
		SIGN(39, "ZohoSign"),
		CREATOR(40, "ZohoCreator"),
		SITES_ONE(41, "ZohoSites"),
		TAX(42, "ZohoTax"),
		PAGESENSE(43, "PageSense"),
		ASP(44, "ZohoASP"),
		NAMESERVER(45, "Nameserver"),
		INK(46, "ZohoInk"),
		STARTWITH(47, "Nila"),
		WORKFLOW(48, "WorkFlow"),
		ASSIST(49, "ZohoAssist"),
		PAY(50, "ZohoPay"),
		PARSER(51, "ZohoParser"),
		ORCHESTLY(52, "Orchestly"),
		NOTEBOOK(53, "NoteBook"),
		CLOUDWATCH(55, "CloudWatch"),
		WORKERLY(56, "ZohoWorkerly"),
		PHONEBRIDGE(57, "PhoneBridge"),
		OFFICEAPI(58, "OfficeAPI"),
		LANDINGPAGE(59, "LandingPage"),
		ZIA(60, "ZIAPlatform"),
		DATAPREP(61, "zohodataprep"),
		EMAIL_VALIDATOR(62, "EmailValidator"),
		TRENDS(63, "Trends"),
		DOMAINS(64, "ZohoDomains"),
		CIRRUS(65, "Cirrus"),
		TEAMINBOX(66, "TeamInbox"),
		MARKETPLACE(67, "ZohoMarketplace"),
		STRATUS(68, "Stratus"),
		SHOW(69, "ZohoShow"),
		CATALYST(70, "ZohoCatalyst"),
		SEARCH(71, "ZohoSearch"),
		OFFICE(72, "ZohoOffice"),
		ZANALYTICS(73, "Jproxy"),
		BOOKINGS(74, "ZohoBookings"),
		CLOUD(75, "ZohoCloud"),
		WRITERAUTOMATION(76, "WriterAutomation"),
		VIDEOPLATFORM(77, "Zohovideoplatform"),
		JEEVES(78, "ZohoJeeves"),
		MTACENTRAL(79, "MTACentral"),
		GSP(80, "ZohoGSP"),
		CONTRACTS(81, "Contracts"),
		MARKETINGHUB(82, "ZohoMarketingHub"),
		ZAPPS(83, "ZApps"),
		THRIVE(84, "Thrive"),
		IOT(85, "ZohoIOT"),
		PILOT(86, "ZohoQEngine"),
		CIRCUIT(87, "ZohoCircuit"),
		CREATORPLUS(88, "ZohoCreatorPlus"),
		PUBLISH(89, "ZohoPublish"),
		TABLES(90, "ZohoTables"),
		SHORTENURL(91, "shortenurl"),
		LENS(92, "ZohoLens"),
		ZVOICE(93, "ZohoVoice"),
		MURPHY(94, "Murphy"),
		BIGIN(95, "ZohoBigin"),
		MAPS(96, "maps"),
		ZOHOIM(97, "ZohoIM"),
		SOLUTION(98, "Solution"),
		REMOTEBOARD(99, "Vani"),
		REPOSITORY(100, "ZohoRepository"),
		SHIFT(101, "ZohoShifts"),
		ZMSPAMGATEWAY(103, "EProtect"),
		SCREENPLAY(104, "SCREENPLAY"),
		LABEL(105, "LABEL"),
		ROUTEIQ(106, "ROUTEIQ"),
		ZOHOGC(107, "ZOHOGC"),
		ZIAPIPELINES(108, "ZiaPipelines"),
		ZOHOPOS(109, "ZohoPOS"),
		DOCUFILLER(110, "DocuFiller"),
		AISTRATUS(111, "AIStratus"),
		CHATSORG(112, "ZohoChat"),
		SOLOPRENEUR(113, "Solopreneur"),
		INSIGHTS(115, "Insights"),
		CODEMINE(116, "CodeMine"),
		FEEDBACKCENTER(117, "FeedbackCenter"),
		COMMANDCENTER(118, "ZohoCommandCenter"),
		SIGNALS(119, "ZohoSignals"),
		APIGATEWAY(120, "APIGateway"),
		BLUEPENCIL(121, "BluePencil"),
		TRAINERCENTRAL(122, "TrainerCentral"),
		MEETINGBRIDGE(123, "MeetingBridge"),
		AEGIS(124, "ZohoAEGIS"),
		ZBAAS(125, "ZBAAS"),
		QUARTZ(126, "Quartz"),
		PALIIDE(127, "PaliIDE"),
		TRANSMAILSORG(128, "TransMail"),
		NIMBUS(129, "Nimbus"),
		WHITEBOARD(130, "Whiteboard"),
		PRIMEUMWEB(131, "PrimeumWeb"),
		ZIAHUB(132, "ZiaHub"),
		HACKSAWSORG(133, "HackSaw"),
		ZOHORPA(134, "ZohoRPA"),
		ZEST(135, "ZohoZEST"),
		ZOHOCOMMERCE(136, "ZohoCommerce"),
		ZOHOFSM(137, "ZohoFSM"),
		SCANNER(138, "Scanner"),
		PROPOSAL(139, "Proposal"),
		RTCPLATFORM(140, "RTCPlatform"),
		KALVI(141, "ZohoKalvi"),
		EARSORG(142, "EAR"),
		SREAPP(143, "SREAPP"),
		ERP(144, "ERP"),
		ACCIO(145, "Accio"),
		FINANCEPLUS(146, "ZohoFinancePlus"),
		MARKETINGPLUS(147, "MarketingPlus"),
		NEWCRM(148, "NewCRM"),
		BOOKSNEW(149, "ZohoBooks"),
		EXPENSE(150, "ZohoExpense"),
		INVENTORY(151, "ZohoInventory"),
		CHECKOUT(152, "ZohoCheckout"),
		SUBSCRIPTIONS(153, "ZohoSubscriptions"),
		PAYROLL(154, "ZohoPayroll"),
		INVOICE(155, "ZohoInvoice"),
		CODEMINETESTER(156, "CodeMineTester"),
		ZOHOBUGTRACKER(157, "ZohoBugTracker"),
		ZECURE(158, "ZeCURE"),
		QNTRLMARKETPLACE(159, "QntrlMarketplace"),
		MEMARKETPLACE(160, "MEMarketplace"),
		ZOHOPRM(161, "ZohoPRM"),
		CONNECTCOMMUNITY(162, "ConnectCommunity"),
		ACCOUNTANT(163, "ZohoAccountant"),
		MECOMMUNITY(164, "MECommunity"),
		MEAPLUS(165, "MEAplus"),
		MARKETINGAUTOMATION(166, "MarketingAutomation"),
		ROOMWISE(167, "ZohoRoomwise"),
		@Deprecated INTERNALSORG(168, "ZohoCommonServiceOrgs"),
		ZOHOALM(169, "ZohoALM"),
		LEARN(170, "ZohoLearn"),

		ZOHOSTART(171, "ZohoStart"),

		WEBPAGEANALYZER(172, "WebPageAnalyzer"),
		BIGINMARKETPLACE(173, "BiginMarketPlace"),
		WEBINAR(174, "ZohoWebinar"),
		COMPLYSORG(175, "Comply"),
		BFSI(176, "BFSI"),
		SOCIALTOOLKIT(177, "SocialToolKit"),
		PAYOUT(178, "ZohoPayout"),
		REVACC(179, "Revacc"),
		DELTA(180, "Delta"),
		SAASLICENSE(181, "SaaSLicense"),
		ARAN(182, "Aran"),
		RIQLIVETRACKER(183, "riqlivetracker"),
		LOADMETRICS(184, "Loadmetrics"),
		KEPTO(185, "CreatorSolutions"),
		DELIVCENTRAL(186, "DelivCentral"),
		PROJECTSPLUS(187, "ProjectsPlus"),
		STOREAPI(188, "STOREAPI"),
		POSAPI(189, "POSAPI"),
		SOCIALLEADCHAIN(190, "SocialLeadChain"),
		ZOHOCLOUDBUILD(192, "ZohoCloudBuild"),
		PLATFORMAI(193, "PlatformAI"),
		QUALITYCONSOLE(194, "QualityConsole"),
		AALAM(195, "Aalam"),
		SERVICEPLUS(196, "ServicePlus"),
		ZBDAAS(197, "ZBDAAS"),
		FINANCEINTEGRATIONSERVICE(198, "FinanceIntegrationService"),
		DEPLOY(199, "Deploy"),
		ZOHOONDC(200,"VikrraSeller"),
		ZOHOISSUING(201, "ZohoIssuing"),
		ZVIDEO(202, "ZVideo"),
		CHAOS(203, "Chaos"),
		SOCIALBIO(204, "SocialBio"),
		LOANS(205, "Loans"),
		ZOHOLMS(206, "ZohoLMS"),
		LOANRISK(207, "ZohoLoanRisk"),
		CAAS(208, "CaaS"),
		TRANSLATE(209, "Translate"),
		ZOHOPAYTOKENIZATION(210, "ZohoPayTokenization"),
		LOGSSORG(211, "ZohoLogs"),
		THEFUSEAPP(212, "TheFuseApp"),
		ZOHOVIDEO(213, "ZohoVideo"),
		ZOHOHEALTHAPP(214, "ZohoHealthApp"),
		ARTIFACTORY(215, "Artifactory"),
		ZOHOBILLS(216, "ZohoBills"),
		ZOHOSPEND(217, "ZohoSpend"),
		SOCIALCOMMERCE(218, "SocialCommerce"),
		CHEMSTUDIO(219, "ChemStudio"),
		TOUCHPOINT(220, "TouchPoint"),
		RTCPCLOUD(221, "RTCPCloud"),
		ZOHOTAXAPI(222, "ZohoTaxAPI"),
		ZOHOMLSTUDIO(223, "ZohoMLStudio"),
		ZOHOHOMECARE(224, "ZohoHomeCare"),
		EMAILPREVIEW(225, "EmailPreview"),
		ZOHOGADGETS(226, "ZohoGadgets"),
		RESUMEPARSER(227, "ResumeParser"),
		PDFEDITOR(228, "PDFEditor"),
		CONTEXTIQ(229, "ContextIQ"),
		DIGITALADOPTIONPLATFORM(230, "DigitalAdoptionPlatform"),
		LPM(231, "LPM"),
		ZILLUM(232,"ZILLUM"),
		PAGIR(233, "Pagir"),
		ZIAAGENTS(234, "ZiaAgents"),
		SERVICEDELIVERY(235,"ServiceDelivery"),
		ZOHOPAYSANDBOX(236, "ZohoPaySandBox"),
		AIHUB(237, "AIHub"),
		VANIMARKETPLACE(238,"VaniMarketPlace"),
		AGENTMARKETPLACE(239, "AgentMarketPlace"),
		ZOHOCRT(240, "zohocrt"),
		DATACONNECTORHUB(241, "DataConnectorHub"),
		PROCUREMENT(242, "ZohoProcurement"),
		ZOHOSTUDIO(243, "ZohoStudio"),
		ZOHOABSTARCTS(244, "zohoabstracts"),
		ZOHOBADGEUP(245, "zohobadgeup"),
		ZOHOCERTIFICATES(246,"zohocertificates"),
		ASSISTPLUS(247, "AssistPlus"),
		ZOHOMCP(248,"ZohoMCP");

		private final int type;
		private final String serviceName;
		private final ServiceType serviceType;

		OrgType(int type, String serviceName) {
			this.type = type;
			this.serviceName = serviceName;
			this.serviceType = ServiceType.SERVICEORG;
		}

		OrgType(int type, String serviceName, ServiceType stype) {
			this.type = type;
			this.serviceName = serviceName;
			this.serviceType = stype;
		}

		public int getType() {
			return type;
		}

		public String getServiceName() {
			return getServiceName(false);
		}

		/**
		 * Only BOOKS and SITES are redirected, matched by type code; forCRMPush changes only the
		 * SITES case, so BOOKS is redirected either way.
		 */
		public String getServiceName(boolean forCRMPush) {
			if(type==OrgType.BOOKS.getType()) {
				return OrgType.BOOKSNEW.getServiceName();
			}
			if((type==OrgType.SITES.getType()) && !forCRMPush) {
				return OrgType.SITES_ONE.getServiceName();
			}		
			return serviceName;
		}

		public boolean isServiceOrg() {
			return this.serviceType == ServiceType.SERVICEORG;
		}

		public boolean isAppAccountType() {
			return this.serviceType == ServiceType.APPACCOUNT;
		}

		/**
		 * Case-insensitive match on getServiceName(), so the BOOKS and SITES redirects apply; only
		 * app-account constants qualify, the first declared wins, and a null name returns null.
		 */
		public static OrgType getAppAccountOrgType(String serviceName) {
			if(serviceName != null) {
				for(OrgType sot : OrgType.values()) {
					if(serviceName.equalsIgnoreCase(sot.getServiceName()) && sot.isAppAccountType()) {
						return sot;
					}
				}
			}
			return null;
		}

		/**
		 * True for BCOrgType's 1000 and DEFAULT's 16, which passes here although its category is
		 * SERVICEORG, and for any code held by an app-account constant: 1005 gives true and 5
		 * gives false.
		 */
		public static boolean isAppAccountType(int orgType) {
			if(orgType != OrgType.BCOrgType.getType()
					&& orgType != OrgType.DEFAULT.getType()
					&& OrgType.valueOf(orgType, true, true) == null) {
				return false;
			}
			return true;
		}

		/**
		 * Finds the first constant with the code, then returns it only if its category is one of
		 * those requested; on a category mismatch the loop stops instead of scanning further. With
		 * silent false a miss throws IllegalArgumentException, otherwise it returns null; e.g.
		 * valueOf(5, true, true, false) returns null because CRM is a service org.
		 */
		public static OrgType valueOf(int type, boolean silent, boolean appaccount, boolean isServiceOrg) {
			for(OrgType sot : OrgType.values()) {
				if(sot.getType() == type) {
					if(appaccount && sot.isAppAccountType()) {
						return sot;
					}
					else if(isServiceOrg && sot.isServiceOrg()) {
						return sot;
					}
					break;
				}
			}
			if(silent)
				return null;
			throw new IllegalArgumentException("No enum const type " + type);
		}

		/**
		 * Requests exactly one category: appaccount true looks only at app accounts and false only
		 * at service orgs, so valueOf(1005, false, false) throws.
		 */
		public static OrgType valueOf(int type, boolean silent, boolean appaccount) {
			boolean isServiceOrg = !appaccount;
			return OrgType.valueOf(type, silent, appaccount, isServiceOrg);
		}

		/**
		 * Service-org counterpart of getAppAccountOrgType, with the same redirects and first-match
		 * rule.
		 */
		public static OrgType getServiceOrgType(String serviceName) {
			if(serviceName != null) {
				for(OrgType sot : OrgType.values()) {
					if(serviceName.equalsIgnoreCase(sot.getServiceName()) && sot.isServiceOrg()) {
						return sot;
					}
				}
			}
			return null;
		}
	}
	// ---------------------------------------------------------------------
	public static enum ServiceType {
		/**
		 * OrgType only ever assigns APPACCOUNT or SERVICEORG; NONE (0) is never used by a constant
		 * there.
		 */
		APPACCOUNT(1), SERVICEORG(2), NONE(0);

		private int value;
		ServiceType(int val) {
			value = val;
		}

		public int getValue() {
			return value;
		}
	}
	// ---------------------------------------------------------------------
	@Deprecated
	public enum ServiceOrgType{
		/**
		 * Wraps an OrgType and delegates every getter, so BOOKS here also reports BOOKSNEW's
		 * service name and SITES reports SITES_ONE's; FIRSTPAGE wraps LANDINGPAGE under a
		 * different constant name.
		 */
		RECRUIT(OrgType.RECRUIT),
		DISCUSSIONS(OrgType.DISCUSSIONS),
		SITES(OrgType.SITES),
		MEETING(OrgType.MEETING),
		CRM(OrgType.CRM),
		INVOICE(OrgType.INVOICE),
		SUPPORT(OrgType.SUPPORT),
		CAMPAIGN(OrgType.CAMPAIGN),
		LIVESUPPORT(OrgType.LIVESUPPORT),
		BOOKS(OrgType.BOOKS),
		WIKI(OrgType.WIKI),
		MAIL_SOID_GROUP(OrgType.MAIL_SOID_GROUP),
		CONTACTMANAGER(OrgType.CONTACTMANAGER),
		ZSM(OrgType.ZSM),
		CONNECT(OrgType.CONNECT),
		PROJECTS(OrgType.PROJECTS),
		SURVEY(OrgType.SURVEY),
		MOTIVATOR(OrgType.MOTIVATOR),
		REPORTS(OrgType.REPORTS),
		SPOTLIGHT(OrgType.SPOTLIGHT),
		SOCIAL(OrgType.SOCIAL),
		CRMPLUS(OrgType.CRMPLUS),
		ZBSMSORG(OrgType.ZBSMSORG),
		SHOWTIME(OrgType.SHOWTIME),
		BACKSTAGE(OrgType.BACKSTAGE),
		ZPEOPLE(OrgType.ZPEOPLE),
		TEAMDRIVE(OrgType.TEAMDRIVE),
		SPRINTS(OrgType.SPRINTS),
		FLOW(OrgType.FLOW),
		CODE(OrgType.CODE),
		SIGN(OrgType.SIGN),
		CREATOR(OrgType.CREATOR),
		SITES_ONE(OrgType.SITES_ONE),
		TAX(OrgType.TAX),
		PAGESENSE(OrgType.PAGESENSE),
		ASP(OrgType.ASP),
		NAMESERVER(OrgType.NAMESERVER),
		INK(OrgType.INK),
		STARTWITH(OrgType.STARTWITH),
		WORKFLOW(OrgType.WORKFLOW),
		ASSIST(OrgType.ASSIST),
		PAY(OrgType.PAY),
		PARSER(OrgType.PARSER),
		ORCHESTLY(OrgType.ORCHESTLY),
		NOTEBOOK(OrgType.NOTEBOOK),
		WEBINAR(OrgType.WEBINAR),
		CLOUDWATCH(OrgType.CLOUDWATCH),
		WORKERLY(OrgType.WORKERLY),
		PHONEBRIDGE(OrgType.PHONEBRIDGE),
		OFFICEAPI(OrgType.OFFICEAPI),
		FIRSTPAGE(OrgType.LANDINGPAGE),
		ZIA(OrgType.ZIA),
		DATAPREP(OrgType.DATAPREP),
		EMAIL_VALIDATOR(OrgType.EMAIL_VALIDATOR),
		TRENDS(OrgType.TRENDS),
		DOMAINS(OrgType.DOMAINS),
		CIRRUS(OrgType.CIRRUS),
		TEAMINBOX(OrgType.TEAMINBOX),
		MARKETPLACE(OrgType.MARKETPLACE),
		STRATUS(OrgType.STRATUS),
		SHOW(OrgType.SHOW),
		CATALYST(OrgType.CATALYST),
		SEARCH(OrgType.SEARCH),
		OFFICE(OrgType.OFFICE),
		ZANALYTICS(OrgType.ZANALYTICS),
		BOOKINGS(OrgType.BOOKINGS),
		CLOUD(OrgType.CLOUD),
		WRITERAUTOMATION(OrgType.WRITERAUTOMATION),
		VIDEOPLATFORM(OrgType.VIDEOPLATFORM),
		JEEVES(OrgType.JEEVES),
		MTACENTRAL(OrgType.MTACENTRAL),
		GSP(OrgType.GSP),
		CONTRACTS(OrgType.CONTRACTS),
		MARKETINGHUB(OrgType.MARKETINGHUB),
		ZAPPS(OrgType.ZAPPS),
		THRIVE(OrgType.THRIVE),
		IOT(OrgType.IOT),
		PILOT(OrgType.PILOT),
		CREATORPLUS(OrgType.CREATORPLUS),
		PUBLISH(OrgType.PUBLISH),
		TABLES(OrgType.TABLES),
		SHORTENURL(OrgType.SHORTENURL),
		LENS(OrgType.LENS),
		ZVOICE(OrgType.ZVOICE),
		MURPHY(OrgType.MURPHY),
		BIGIN(OrgType.BIGIN),
		MAPS(OrgType.MAPS),
		ZOHOIM(OrgType.ZOHOIM),
		SOLUTION(OrgType.SOLUTION),
		REPOSITORY(OrgType.REPOSITORY)
		;

		private final OrgType type1;
		private ServiceOrgType(OrgType orgtype) 
		{
			this.type1=orgtype;
		}
		public int getType()
		{
			return type1.getType();
		}
		
		public OrgType getOrgType()
		{
			return type1;
			
		}
		
		public String getServiceName() 
		{
			return type1.getServiceName();
		}
		
		
	}
	
	/**
	 * Uses 3 for DISABLED and 5 for PAUSED, whereas AppAccountStatus leaves 3 unused.
	 */
	class ServiceOrgSubServiceStatus{
		public static final int ACTIVE=1;
		public static final int INACTIVE=0;
		public static final int CLOSED=2;
		public static final int DISABLED=3;
		public static final int CLOSED_IN_IAM=4;
		public static final int PAUSED=5;
	}
	
	/**
	 * Uses 3 for DELETED and adds negative query selectors (-1, -2, -3), as
	 * AccountMemberStatusQuery does for app-account members.
	 */
	class ServiceOrgMemberStatus{
		public static final int ACTIVE=1;
		public static final int INACTIVE=0;
		public static final int CLOSED=2;
		public static final int DELETED=3;
		public static final int CLOSED_IN_IAM=4;
		public static final int ALL=-1;
		public static final int INCLUDING_CLOSED=-2;
		public static final int INCLUDING_DELETED=-3;
	}
	
	/**
	 * Int codes 1 to 4; MailToLabelFormat further down implements only the first two orderings.
	 */
	class NameFormat{
		public static final int FIRST_LAST_NAME=1;
		public static final int LAST_FIRST_NAME=2;
		public static final int FIRST_NAME=3;
		public static final int LAST_NAME=4;
	}
	
	

	/**
	 * Codes are distinct powers of two (1, 2, 4, 8, 16), but getType matches one code exactly, so
	 * a combined value such as 3 returns null and isValidType(3) is false.
	 */
	enum AddressType {
		
		WORK(1), HOME(2), PERMANENT(4), KYC(8), GEOFENCING(16);
		
		private final int type;
		private AddressType(int type)
		{
			this.type = type;
		}
		public int getIntType()
		{
			return type;
		}
		/**
		 * -1 returns null without scanning, and so does any code no constant carries.
		 */
		public static AddressType getType(int type)
		{
			if(type != -1)
			{
				for(AddressType at : values())
				{
					if(type == at.getIntType())
					{
						return at;
					}
				}
			}
			return null;
		}
		public static boolean isValidType(int type)
		{
			return getType(type) != null;
		}
	}
	
	
	/**
	 * -1 short-circuits to null. GEOFENCING_ALLOW is 1 here while IPType.ALLOW is 0, so each
	 * allow-or-restrict flag must be read with its own enum.
	 */
	enum LocationType {
		GEOFENCING_RESTRICT(0),GEOFENCING_ALLOW(1);
	
		int type = -1;
		
		private LocationType(int type)
		{
			this.type =type;
		}
		public int getIntType()
		{
			return type;
		}
		public static LocationType getType(int type)
		{
			if(type != -1)
			{
				for(LocationType at : values())
				{
					if(type == at.getIntType())
					{
						return at;
					}
				}
			}
			return null;
		}
	}
	
	enum IPType
	{
		ALLOW(0), RESTRICT(1);
		
		int type = -1;
		
		private IPType(int type)
		{
			this.type =type;
		}
		public int getIntType()
		{
			return type;
		}
		/**
		 * -1 short-circuits to null, as do codes other than 0 and 1.
		 */
		public static IPType getIPType(int type)
		{
			if(type != -1)
			{
				for(IPType ipType : values())
				{
					if(type == ipType.getIntType())
					{
						return ipType;
					}
				}
			}
			return null;
		}
		
	}
	
	/**
	 * Codes 0 to 2 for the owner of an address; getKind returns null for -1 and for any other
	 * unknown code.
	 */
	enum AddressKind {
		
		USERADDRESS(0),SERVICEORG(1),APPACCOUNT(2);
		
		private final int kind;
		private AddressKind(int kind)
		{
			this.kind = kind;
		}
		public int getIntKind()
		{
			return kind;
		}
		
		public static AddressKind getKind(int kind)
		{
			if(kind != -1)
			{
				for(AddressKind ak : values())
				{
					if(kind == ak.getIntKind())
					{
						return ak;
					}
				}
			}
			return null;
		}
		
	}
	
	class AppAccountAttribute {
		
		/**
		 * Attribute keys for app-account settings, shared as string constants.
		 */
		public static final String PARENTACCOUNT_RESTRICT_NEW_MEMBER = "iam.paccount.newmem.restrict";
		public static final String PARENTACCOUNT_NOTIFY_AUTOADD = "iam.paccount.notify.autoadd";
		public static final String PARENTACCOUNT_SKIP_CONFLICT_USERS = "iam.paccount.newmem.skip.conflict";
	}
	
	/**
	 * Codes skip 3 and 6, while ServiceOrgMemberType uses 6 for TEMP_USER; the member types that
	 * UserType's pseudo constants carry (8 to 11) are defined here.
	 */
	class AccountMemberUserType{
		
		public static final int NORMAL=1;
		public static final int FREE_USER=2;
		public static final int EXTERNAL_USER=4;
		public static final int PARTNER=5;
		public static final int PENDING=7;
		public static final int PSEUDO_USER = 8;
		public static final int AGENT_USER = 9;
		public static final int SERVICE_ACCOUNT = 10;
		public static final int AD_HOC_AGENT_USER = 11;
		
		/**
		 * True for 8, 9, 10 and 11, the account member types of the pseudo UserType constants;
		 * NORMAL, PARTNER and the rest return false.
		 */
		public static boolean isUnLicensedType(int memberType)
		{
			return memberType == PSEUDO_USER || memberType == AGENT_USER || memberType == SERVICE_ACCOUNT || memberType == AD_HOC_AGENT_USER;
		}
	}
	
	
	/**
	 * Shares codes 1, 2, 4, 5, 7, 8 and 9 with AccountMemberUserType and adds TEMP_USER at 6; it
	 * has no codes for service accounts or ad hoc agents.
	 */
	class ServiceOrgMemberType{
		
		public static final int NORMAL=1;
		public static final int FREE_USER=2;
		public static final int EXTERNAL=4;
		public static final int PARTNER=5;
		public static final int TEMP_USER=6;
		public static final int PENDING=7;
		public static final int PSEUDO_USER = 8;
		public static final int AGENT_USER = 9;
	}
	
	public enum OrgExposedTypes {
	    
		NORMAL_ORG(1,true),
		INTERNAL_INTEGRATION_ORG(2,false),
		BUNDLED_ORG(3,true),
		EXTERNAL_INTEGRATION_ORG(4,false),
		INTEGRATION_CREATED_ORG(5,true);
		
		private boolean isExposed;
		private int type;
		private OrgExposedTypes(int type,boolean isExposed) 
		{
			this.type = type;
			this.isExposed = isExposed;
		}
		
		public boolean getIsExposed()
		{
			return isExposed;
		}
		public int getType()
		{
			return type;
		}
		
		/**
		 * Filters by the flag and returns null, not an empty list, when nothing matches; true
		 * gives [NORMAL_ORG, BUNDLED_ORG, INTEGRATION_CREATED_ORG] and false gives
		 * [INTERNAL_INTEGRATION_ORG, EXTERNAL_INTEGRATION_ORG].
		 */
		public static List<OrgExposedTypes> getExposedOrgType(boolean isExposed)
		{
		    List<OrgExposedTypes> exposedOrgType = new ArrayList<OrgExposedTypes>();
		    for(OrgExposedTypes org : values())
		    {
		    	if(org.getIsExposed() == isExposed)
		    	{
		    		exposedOrgType.add(org);
		    	}
		    }
		    return exposedOrgType.isEmpty() ? null :exposedOrgType; 
		}
		
		/**
		 * Linear scan by code; an unknown code returns null.
		 */
		public static OrgExposedTypes getOrgExposedTypes(int type)
		{
			for(OrgExposedTypes oa : values())
			{
				if(oa.getType() == type)
				{
					return oa;
				}
			}
			return null;
		}
		
	}
	
	/**
	 * Each category lists the client-type codes that belong to it; getOAuthClientCategory returns
	 * the first category, in declaration order, whose list holds the code.
	 */
	public enum OAuthClientCategory {

		EXTERNAL(new int[] { 1, 6, 8, 9, 10, 13, 14, 16, 18, 20, 21, 35 }), 
		MOBILE_APP(new int[] { 2, 3 }), 
		INTERNAL(new int[] { 4, 5, 7, 15, 19, 26 }), 
		INTERNAL_SCHEDULER(new int[] { 32 }), 
		EXTERNAL_JS(new int[] { 11, 12, 17 }), 
		EXTERNAL_INSTALLABLE(new int[] { 22, 23, 27, 28, 31 }), 
		EXTERNAL_JS_DYNAMIC_URI(new int[] { 24, 25 }),
		INTERNAL_DIRECTORY_AUTH(new int[] {100});

		// Client types belonging to this category
		int[] var;

		private OAuthClientCategory(int[] clientTypes) {
			this.var = clientTypes;
		}

		/**
		 * An unlisted code falls back to EXTERNAL, so it is handled as external: 32 gives
		 * INTERNAL_SCHEDULER, 100 gives INTERNAL_DIRECTORY_AUTH and 99 gives EXTERNAL.
		 */
		public static OAuthClientCategory getOAuthClientCategory(int clientType) {
			for (OAuthClientCategory oa : values()) {
				for (int type : oa.var) {
					if (type == clientType) {
						return oa;
					}
				}
			}
			return EXTERNAL;
		}
		
		/**
		 * True for the three INTERNAL categories; isIPCheckRequired is its negation and
		 * isIAM2AccessSupported returns it directly, so both follow any change made here.
		 */
		public boolean isInternal() {
			return this == INTERNAL || this == INTERNAL_SCHEDULER || this == OAuthClientCategory.INTERNAL_DIRECTORY_AUTH;
		}
		public boolean isJSBased() {
			return this == EXTERNAL_JS;
		}
		
		public boolean isJSDynamicUriBased() {
			return this == EXTERNAL_JS_DYNAMIC_URI;
		}
		public boolean isIPCheckRequired() 
		{
			return !(this.isInternal());
		}
		
		/**
		 * True for INTERNAL, MOBILE_APP and EXTERNAL_INSTALLABLE only.
		 */
		public boolean isRTcheckneeded() {
			return this == INTERNAL || this == MOBILE_APP || this == EXTERNAL_INSTALLABLE;
		}
		
		/**
		 * True for INTERNAL and INTERNAL_DIRECTORY_AUTH but not INTERNAL_SCHEDULER, so it differs
		 * from isInternal.
		 */
		public boolean isATcheckneeded() {
			return this == INTERNAL || this == OAuthClientCategory.INTERNAL_DIRECTORY_AUTH;
		}
		
		public boolean isIAM2AccessSupported() {
			return this.isInternal();
		}
	}
	
	public enum OAuthAppType   
	{
		THIRD_PARTY_APP(0),TRUSTED_APP(1),IN_HOUSE_APP(2),INTERNAL_APP(3);
		
		int oauthAppType;
		
		private OAuthAppType(int oauthAppType)
		{
			this.oauthAppType = oauthAppType;
		}
		
		public int getAsInt()
		{
			return this.oauthAppType;
		}
		
		/**
		 * Linear scan by code; an unknown code returns null.
		 */
		public static OAuthAppType getOAuthAppType(int oauthAppType)
		{
			for(OAuthAppType oaAppType : values())
			{
				if(oaAppType.getAsInt() == oauthAppType)
				{
					return oaAppType;
				}
			}
			return null;
		}
		
	}
	
	public enum Environment
	{
		
		PRODUCTION(1,"PRODUCTION"),
		SANDBOX(2,"SANDBOX"),                                             
		DEVELOPERACCOUNT(3,"DEVELOPERACCOUNT"), 
		STAGE(4,"STAGE");
		
		String envname;
		int envvalue;
		
		private Environment(int envvalue,String envname)
		{
			this.envname = envname;
			this.envvalue = envvalue;
		}
		
		/**
		 * Normalises a code: 2, 3 and 4 pass through, and anything else, including 0 and
		 * negatives, becomes PRODUCTION's 1.
		 */
		public static int getValidEnvironment(int environment)
		{
			if(environment != SANDBOX.envvalue && environment != DEVELOPERACCOUNT.envvalue && environment != STAGE.envvalue)
			{
				return PRODUCTION.envvalue;
			}
			else
			{
				return environment;
			}
		}
		public int getasInt()
		{
			return this.envvalue;
		}
		
		/**
		 * Maps a code to its name; unknown codes give null, unlike getValidEnvironment, which maps
		 * them to PRODUCTION.
		 */
		public static String getValidEnvironmentName(int environment)
		{
			for(Environment env : values())
			{
				if(env.envvalue == environment)
				{
					return env.envname;
				}
			}
			return null;
		}
		
		/**
		 * Case-insensitive name match; a null or unknown name gives -1.
		 */
		public static int getValidEnvironmentId(String envname)
		{
			for(Environment env : values())
			{
				if(env.envname.equalsIgnoreCase(envname))
				{
					return env.envvalue;
				}
			}
			return -1;
		}
		
	}
	
	public enum DeviceTokenStatus
	{
		/**
		 * Codes start at 1, so getDeviceTokenStatus(0) returns null.
		 */
		ACTIVE(1),TEMPORARLY_BLOCKED(2),PERMANENT_BLOCKED(3);
		
		int status;

		private DeviceTokenStatus(int status) 
		{
			this.status = status;
		}
		
		public int getStatus()
		{
			return this.status;
		}
		public static DeviceTokenStatus getDeviceTokenStatus(int status)
		{
			for(DeviceTokenStatus s : values())
			{
				if(s.getStatus() == status)
				{
					return s;
				}
			}
			return null;
		}
		
	}
	
	class PortalMappingType{
		
		/**
		 * String tags naming how a portal is mapped.
		 */
		public static final String DOMAIN = "DOMAIN";
		public static final String ZAID = "ZAID";

	}
	
    /**
     * Codes 0 to 12, matching declaration order; 0 doubles as the fallback.
     */
    enum AppRoleOperation {
        
        DEFAULT_MANAGEMENT(0),
        APPACCOUNT_MANAGEMENT(1),
        GROUP_MANAGEMENT(2),
        USER_MANAGEMENT(3),
        DOMAIN_MANAGEMENT(4),
        USER_PROVISION(5),
        USER_INVITATION(6),
        ORG_MANAGEMENT(7),
        UNIFIED_GROUP_MANAGEMENT(8),                                  
        AUTHENTICATION_MANAGEMENT(9),                                 
        APPLICATION_MANAGEMENT(10),
        SUPPORT_USER_MANAGEMENT(11),
        INCIDENT_MANAGEMENT(12)
        ;
        
        private int dbValue;

        private AppRoleOperation(int dbValue) 
        {
            this.dbValue = dbValue;
        }
        
        public int getDbValue()
        {
            return this.dbValue;
        }
        
        /**
         * A code of 0 or below returns DEFAULT_MANAGEMENT without scanning, as does an unknown
         * code such as 13, so it never returns null.
         */
        public static AppRoleOperation getAppRoleOperation(int dbValue) 
        {
            if (dbValue > DEFAULT_MANAGEMENT.getDbValue()) {
                for (AppRoleOperation roleOperations : values()) {
                    if (roleOperations.getDbValue() == dbValue) {
                        return roleOperations;
                    }
                }
            }
            return DEFAULT_MANAGEMENT;
        }
        
        /**
         * Reads the request attribute named "<code>.aro.db.value", e.g. USER_MANAGEMENT reads
         * "3.aro.db.value". String.valueOf turns a missing attribute into "null", which gives
         * false; Boolean.TRUE or the string "TRUE" gives true. With no current request it returns
         * false.
         */
        public boolean isValidatedForCurrentRequest() 
        {
            HttpServletRequest currentRequest = IAMUtil.getCurrentRequest();
            if (currentRequest != null) {
                return "true".equalsIgnoreCase(String.valueOf(currentRequest.getAttribute(getDbValue() + ".aro.db.value")));
            }
            return false;
        }
        
    }

	/**
	 * ONCLOUD and ONPREMISE override isAllowed in their constant bodies; BOTH keeps the base
	 * method, which returns true whatever the flag.
	 */
	enum AllowedSetup {
        ONCLOUD {
			public boolean isAllowed(boolean isOnPremiseSetup) {
				return !isOnPremiseSetup;
			}
        },
        ONPREMISE {
			public boolean isAllowed(boolean isOnPremiseSetup) {
				return isOnPremiseSetup;
			}
        },
        BOTH;

		/**
		 * 
		 * @param isOnPremiseSetup {@code true} if it on-premise setup {@code false} otherwise
		 * @return {@code true} if it is allowed, {@code false} otherwise.
		 */
		public boolean isAllowed(boolean isOnPremiseSetup) {
			return true;
		}
    }
    
    /**
     * primaryMode serves as both the stored code and the bit index that toPrimaryModes reads;
     * codes rise in declaration order, and 3 and 13 are unused. Fields start as idp ZOHO,
     * allowedSetup BOTH and authMode null, and each constructor overrides only what it takes, so
     * DEVICE, EMAIL_OTP and LDAP keep ZOHO as their provider, and ACCESSTOKEN and MAGIC_LINK have
     * no auth mode.
     */
    enum SignInPrimaryModes {

        SAML(0, IdentityProvider.SAML, AuthModes.saml),
        GOOGLE(1, IdentityProvider.GOOGLE, AuthModes.federated),
    	YAHOO(2, IdentityProvider.YAHOO, AuthModes.federated),
        FACEBOOK(4, IdentityProvider.FACEBOOK, AuthModes.federated),
        LINKEDIN(5, IdentityProvider.LINKEDIN, AuthModes.federated),
        TWITTER(6, IdentityProvider.TWITTER, AuthModes.federated),
        WEIBO(7, IdentityProvider.WEIBO, AuthModes.federated),
        BAIDU(8, IdentityProvider.BAIDU, AuthModes.federated),
        QQ(9, IdentityProvider.QQ, AuthModes.federated),
        DOUBAN(10, IdentityProvider.DOUBAN, AuthModes.federated),
        AZURE(11, IdentityProvider.AZURE, AuthModes.federated),
        ICLOUD(12, IdentityProvider.ICLOUD, AuthModes.federated),    	
        INTUIT(14, IdentityProvider.INTUIT, AuthModes.federated),
        WECHAT(15, IdentityProvider.WECHAT, AuthModes.federated),
        SLACK(16, IdentityProvider.SLACK, AuthModes.federated),
        PASSWORD(17, IdentityProvider.ZOHO, AuthModes.password),
        MOBILE_OTP(18, IdentityProvider.ZOHO, AuthModes.otp),
        DEVICE(19, true, AuthModes.mzadevice),
        APPLE(20, IdentityProvider.APPLE, AuthModes.federated),
    	ADP(21, IdentityProvider.ADP, AuthModes.federated),
    	JWT(22, IdentityProvider.JWT, AuthModes.jwt),
    	EMAIL_OTP(23, AuthModes.email),
    	QR_CODE(24, true, AuthModes.qrcode),
    	FEISHU(25, IdentityProvider.FEISHU, AuthModes.federated),
    	PASSKEY(26, true, AuthModes.passkey),
    	GITHUB(27, IdentityProvider.GITHUB, AuthModes.federated),
    	ACCESSTOKEN(28),
    	
    	/**
    	 * MULTIDC and ZOHO_FS pass only a provider, so getAuthMode is null for both; ZOHO_FS's
    	 * provider is FEDERATED_SIGNIN, so the commonfs configuration check in getAllPrimaryModes
    	 * applies to it.
    	 */
    	MULTIDC(29, IdentityProvider.ZOHO_MULTIDC),
    	MAGIC_LINK(30),
    	OIDC(31, IdentityProvider.OIDC, AuthModes.oidc),
        
        /**
         * The only constant that narrows allowedSetup: isAllowed(true) gives true and
         * isAllowed(false) gives false.
         */
        LDAP(32, AllowedSetup.ONPREMISE, AuthModes.ldap),
        
        TOTP(33, AuthModes.totp),
        ZOHO_FS(34, IdentityProvider.ZOHO_FS),
    	
        /**
         * Uses the boolean constructor, like DEVICE, QR_CODE and PASSKEY; these four are the only
         * modes that report isFIDOCompilanceMode.
         */
        CERTIFICATE(35, true, AuthModes.certificate)
    	
    	;
        

        private int primaryMode = 0;
        private IdentityProvider idp = IdentityProvider.ZOHO;
        private AllowedSetup allowedSetup = AllowedSetup.BOTH;        
        private boolean fidoCompilanceMode = false;
    	private AuthModes authMode = null;

        SignInPrimaryModes(int primaryMode) {
            this.primaryMode = primaryMode;
        }
        
        SignInPrimaryModes(int primaryMode, AuthModes authModes) {
            this.primaryMode = primaryMode;
            this.authMode = authModes;
        }

        SignInPrimaryModes(int primaryMode, IdentityProvider idp) {
            this.primaryMode = primaryMode;
            this.idp = idp;
        }
        
        SignInPrimaryModes(int primaryMode, IdentityProvider idp, AuthModes authMode) {
            this(primaryMode, idp);
            this.authMode = authMode;
        }

        SignInPrimaryModes(int primaryMode, AllowedSetup allowedSetup, AuthModes authModes) {
            this.primaryMode = primaryMode;
            this.allowedSetup = allowedSetup;
            this.authMode = authModes;
        }
        
        SignInPrimaryModes(int primaryMode, boolean fidoCompilanceMode) {
            this(primaryMode);
            this.fidoCompilanceMode = fidoCompilanceMode;
        }

        SignInPrimaryModes(int primaryMode, boolean fidoCompilanceMode, AuthModes authMode) {
            this(primaryMode);
            this.fidoCompilanceMode = fidoCompilanceMode;
            this.authMode = authMode;
        }

        public int getPrimaryMode() {
            return primaryMode;
        }
        
        public AuthModes getAuthMode() {
			return this.authMode;
		}
        
        /**
         * True for every mode that keeps the default provider, not only PASSWORD and MOBILE_OTP;
         * MULTIDC and ZOHO_FS return false because their providers differ.
         */
        public boolean isIDPZoho() {
            return this.idp == IdentityProvider.ZOHO;
        }

        public boolean isFederatedSign() {
        	return AuthModes.federated == this.authMode;
        }
        
        /**
         * True for the saml, jwt and oidc auth modes; isIDPMode adds ldap, and federated providers
         * are in neither set.
         */
        public boolean isCustomAuthenticationMode() {
        	if(this.authMode == AuthModes.saml || this.authMode == AuthModes.jwt || AuthModes.oidc == this.authMode) {
        		return true;
        	}
        	
        	return false;
        }
        
        public boolean isIDPMode() {
			if(isCustomAuthenticationMode() || this.authMode == AuthModes.ldap) {
				return true;
			}
        	
        	return false;
        }

        public IdentityProvider.SignInType getSigninType() {
            return this.idp.getSigninType();
        }

        public IdentityProvider getIDP() {
            return this.idp;
        }

        /**
         * Linear scan by code; an unknown code, such as 3, returns null.
         */
        public static SignInPrimaryModes valueOfInt(int primaryMode) {
            SignInPrimaryModes[] primaryModes = SignInPrimaryModes.values();
            for (SignInPrimaryModes mode : primaryModes) {
                if (mode.getPrimaryMode() == primaryMode) {
                    return mode;
                }
            }
            return null;
        }
        
        /**
         * Non-federated modes are always listed; a mode whose provider's sign-in type is
         * FEDERATED_SIGNIN is listed only when configuration "<lower-case name>.commonfs.enable"
         * is true, e.g. GOOGLE reads "google.commonfs.enable". The order follows declaration.
         */
        public static List<SignInPrimaryModes> getAllPrimaryModes() {
        	List<SignInPrimaryModes> list = new ArrayList<SignInPrimaryModes>();
            SignInPrimaryModes[] primaryModes = SignInPrimaryModes.values();
            for (SignInPrimaryModes mode : primaryModes) {
            	if(IdentityProvider.SignInType.FEDERATED_SIGNIN==mode.getSigninType()) {
            		if(!AccountsConfiguration.getConfigurationTyped(mode.name().toLowerCase()+".commonfs.enable", false)) {
            			continue;
            		}
            	}
            	list.add(mode);
            }
            return list;
        }
        
        /**
         * Returns only the federated modes whose commonfs flag is on, the part of
         * getAllPrimaryModes that depends on configuration; non-federated modes never appear.
         */
        public static List<SignInPrimaryModes> getSystemAllowedSigninModes(){
        	List<SignInPrimaryModes> list = new ArrayList<SignInPrimaryModes>();
            SignInPrimaryModes[] primaryModes = SignInPrimaryModes.values();
            for (SignInPrimaryModes mode : primaryModes) {
            	if(IdentityProvider.SignInType.FEDERATED_SIGNIN==mode.getSigninType()) {
            		if(AccountsConfiguration.getConfigurationTyped(mode.name().toLowerCase()+".commonfs.enable", false)) {
            			list.add(mode);
            		}
            	}
            }
            return list;
        }

        /**
         * Returns the first mode in declaration order with that provider: IdentityProvider.ZOHO
         * gives PASSWORD, the first mode that keeps the default provider, and
         * IdentityProvider.LDAP gives null because the LDAP mode keeps ZOHO; null input gives
         * null.
         */
        public static SignInPrimaryModes getSignInPrimaryModes(IdentityProvider provider) {
            if (provider != null) {
                SignInPrimaryModes[] primaryModes = SignInPrimaryModes.values();
                for (SignInPrimaryModes mode : primaryModes) {
                    if (mode.getIDP() == provider) {
                        return mode;
                    }
                }
            }
            return null;
        }

        /**
         * 
         * @param isOnPremiseSetup {@code true} if it on-premise setup {@code false} otherwise
         * @return {@code true} if it is allowed, {@code false} otherwise.
         */
        public boolean isAllowed(boolean isOnPremiseSetup) {
            return this.allowedSetup.isAllowed(isOnPremiseSetup);
        }

        public boolean isFIDOCompilanceMode() {
            return this.fidoCompilanceMode;
        }

        /**
         * 
         * @param allowedModes allowed sign-in modes as a bit string
         * @return the sign-in modes whose bits are set, or {@code null} if none are set
         */
        public static List<SignInPrimaryModes> toPrimaryModes(final String allowedModes) {
            // Returns null both for a string that IAMUtil.isValid rejects and for a BitSet with no
            // set bits, never an empty list; otherwise it lists the modes whose primaryMode bit is
            // set, in ascending code order, e.g. bits 17 and 18 give [PASSWORD, MOBILE_OTP].
            if (IAMUtil.isValid(allowedModes)) {
                final BitSet bitSet = AccountsUtil.toBitSet(allowedModes);
                if (bitSet != null && !bitSet.isEmpty()) {
                    final List<SignInPrimaryModes> primaryModes = new ArrayList<SignInPrimaryModes>();
                    for (SignInPrimaryModes modes : SignInPrimaryModes.values()) {
                        if (bitSet.get(modes.getPrimaryMode())) {
                            primaryModes.add(modes);
                        }
                    }
                    return primaryModes;
                }
            }
            return null;
        }
    }
    
    
    
    /**
     * Holds two kinds of mode: those built with an ordinal (0 to 7) and error modes built with an
     * IAMErrorCode, whose ordinal stays -1. DEVICE_TEMP_BLOCKED and DEVICEBLOCKED share code
     * MDM004. isNonDeviceMode is true only where a constructor receives it: the first three modes,
     * ORG_GEO_LOCATION and LOCATION_BLOCKED.
     */
    enum DeviceVerificationMode {
        NO_RESTRICTION(0, true),
        IP_ADDRESS(1, true),
        ORG_IP_ADDRESS(2, true),
        AUTHORIZEDDEVICE(3),
        CLIENT_WHITELISTED(4),
        ORG_GEO_LOCATION(5, true),
        ORG_IP_AUTHORIZEDDEVICE(6),
        DEVICE_SELF_ENROLLMENT(7),
        USER_IP_ADDRESS_MISMATCH(IAMException.IAMErrorCode.T102),
        USER_GEO_LOCATION_MIS_MATCH(IAMException.IAMErrorCode.GEO100),
        UNAUTHORIZEDDEVICE(IAMException.IAMErrorCode.MDM002),
        UNTRUSTEDDEVICE(IAMException.IAMErrorCode.MDM003),
        ONLYDEVICEACCESS(IAMException.IAMErrorCode.MDM001),
        DEVICE_TEMP_BLOCKED(IAMException.IAMErrorCode.MDM004),
        DEVICEBLOCKED(IAMException.IAMErrorCode.MDM004),
        LOCATION_BLOCKED(IAMException.IAMErrorCode.CAP100, true)
        ;

        IAMException.IAMErrorCode iamErrorCode = null;
        boolean isNonDeviceMode;
        
        int vModeOrdinal = -1;
        
        DeviceVerificationMode(int vModeOrdinal) {
        	this(vModeOrdinal, false);
        }
        
        DeviceVerificationMode(int vModeOrdinal, boolean isNonDeviceMode) {
        	this.vModeOrdinal = vModeOrdinal;
        	this.isNonDeviceMode = isNonDeviceMode;
        }

        DeviceVerificationMode(IAMException.IAMErrorCode iamErrorCode) {
        	this.iamErrorCode = iamErrorCode;
        }
        
        DeviceVerificationMode(IAMException.IAMErrorCode iamErrorCode, boolean isNonDeviceMode) {
        	this.iamErrorCode = iamErrorCode;
        	this.isNonDeviceMode = isNonDeviceMode;
        }
        
        /**
         * Case-insensitive name match; a null or unknown name returns null.
         */
        public static DeviceVerificationMode getMode(String vMode) {
            for (DeviceVerificationMode m : DeviceVerificationMode.values()) {
                if (m.name().equalsIgnoreCase(vMode)) {
                    return m;
                }
            }
            return null;
        }
        
        public int getvModeOrdinal() {
			return this.vModeOrdinal;
		}
        
        public IAMException.IAMErrorCode getIAMErrorCode() {
			return this.iamErrorCode;
		}
        
        public boolean isNonDeviceMode() {
			return this.isNonDeviceMode;
		}
        
        /**
         * Every error mode has ordinal -1, so getMode(-1) returns USER_IP_ADDRESS_MISMATCH, the
         * first of them declared; codes 0 to 7 return the ordinal modes.
         */
        public static DeviceVerificationMode getMode(int vMode) {
            for (DeviceVerificationMode m : DeviceVerificationMode.values()) {
                if (m.getvModeOrdinal() == vMode) {
                    return m;
                }
            }
            return null;
        }
        
    	/**
    	 * True for four constants; DEVICE_TEMP_BLOCKED is not among them, though it shares
    	 * DEVICEBLOCKED's error code.
    	 */
    	public boolean isDeviceBasedError() {
    		if(this == UNAUTHORIZEDDEVICE || this == UNTRUSTEDDEVICE ||
    				this == ONLYDEVICEACCESS || this == DEVICEBLOCKED) {
    			return true;
    		}
    		
    		return false;
    	}
    }
    
    enum PushDeviceType {
    	VOIP("acs.token.voip"),
    	PUSH("acs.token")
    	;
    	String pushDeviceKey;
    	
    	PushDeviceType(String pushDeviceKey){
    		this.pushDeviceKey = pushDeviceKey;
    	}
    	
    	public String getKeyName() {
			return pushDeviceKey;
		}
    	
    	/**
    	 * Exact match on the key string; a null or unknown key returns null, because equals(null)
    	 * is false.
    	 */
    	public static PushDeviceType getPushDeviceType(String pushDeviceKey) {
    		for (PushDeviceType pushType : PushDeviceType.values()) {
    			if(pushType.getKeyName().equals(pushDeviceKey)) {
    				return pushType;
    			}
    		}
    		
    		return null;
    	}
    }
    
    enum CRMDataPushType {
        /**
         * Codes 1 to 8 in declaration order; there is no reverse lookup, so callers compare
         * getType values themselves.
         */
        PUSH_SIGNUP_DATA(1),
        PUSH_SERVICE_CREATION_DATA_TO_CRM(2),
        UPDATE_SERVICE_MIGRATION_DATA_TO_CRM(3),
        UPDATE_USER_STATUS(4),
        UPDATE_ORG_INFO(5),
        UPDATE_CUSTOM_INFO(6),
        PUSH_SERVICE_CLOSE_DATA_TO_CRM(7),
        UPDATE_APP_SERVICE_OWNER(8)
        ;

        private int type = -1;

        CRMDataPushType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    enum PortalAccountConfiguration {
        /**
         * Configuration key names for a portal account; unlike AccountConfiguration they carry no
         * default value.
         */
        ADMIN_EMAILID("admin.emailid"),
        ALLOW_SIGNUP("allow.signup"),
        MAX_USERS("max.users");

        private String configName;

        PortalAccountConfiguration(String configName) {
            this.configName = configName;
        }

        public String getConfigName() {
            return configName;
        }
    }

    /**
     * The is* helpers compare a raw code with a single constant's status, so they work on a stored
     * int without resolving it to an enum first; getUserDirectoryStatus returns null for codes
     * outside 0 to 5.
     */
    enum UserDirectoryStatus {
        NO_ACTION(0),
        USER_UNCONFIRMED(1),
        ANOTHER_ORG_USER(2),
        INVITED_TO_APP_ACCOUNT(3),
        ADDED_AS_EXTERNAL_MEMBER(4),
        ADDED_TO_APP_ACCOUNT(5);

        private final int status;

        private UserDirectoryStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return this.status;
        }

        public static UserDirectoryStatus getUserDirectoryStatus(int status) {
            for(UserDirectoryStatus directoryStatus : values()) {
                if(directoryStatus.getStatus() == status) {
                    return directoryStatus;
                }
            }

            return null;
        }
            
        public static boolean isNoAction(int status) {
            return UserDirectoryStatus.NO_ACTION.getStatus() == status;
        }

        public static boolean isUserUnconfirmed(int status) {
            return UserDirectoryStatus.USER_UNCONFIRMED.getStatus() == status;
        }

        public static boolean isAnotherOrgUser(int status) {
            return UserDirectoryStatus.ANOTHER_ORG_USER.getStatus() == status;
        }

        public static boolean isInvitedToAppAccount(int status) {
            return UserDirectoryStatus.INVITED_TO_APP_ACCOUNT.getStatus() == status;
        }

        public static boolean isAddedAsExternalMember(int status) {
            return UserDirectoryStatus.ADDED_AS_EXTERNAL_MEMBER.getStatus() == status;
        }

        public static boolean isAddedToAppAccount(int status) {
            return UserDirectoryStatus.ADDED_TO_APP_ACCOUNT.getStatus() == status;
        }
    }
    
    enum CRMASalesAccountModule {
        ACCOUNTS(0),
        CONTACTS(1),
        POTENTIALS(2),
        POTENTIAL_NOTES(3);

        private final int moduleCode;

        private CRMASalesAccountModule(int moduleCode) {
            this.moduleCode = moduleCode;
        }

        public int dbValue() {
            return this.moduleCode;
        }

        /**
         * Linear scan by module code; an unknown code returns null.
         */
        public static CRMASalesAccountModule valueOfInt(int moduleCode) {
            for (final CRMASalesAccountModule module : CRMASalesAccountModule.values()) {
                if (module.dbValue() == moduleCode) {
                    return module;
                }
            }
            return null;
        }
    }

    enum PortalMergeConstants {
    	EMAIL_ID,
    	MOBILE_SCREEN_NAME,
    	SCREEN_NAME,
    	DOMAIN,
    	GROUP,
    	APPACCOUNT,
    	IS_VERIFIED,
    	IS_ACTIVE,
    	IS_PRIMARY,
    	USER_THRESHOLD_EXCEED,
    	USER_COUNT,
    	USER_THRESHOLD,
    	DOMAIN_THRESHOLD,
    	DOMAIN_COUNT,
    	ERROR,
    	CLEANUP_STATUS,
    	SAML,
    	USER_STATUS,
    	DUPLICATE_USERS,
    	NEW_USERS,
    	ATTRIBUTES,
    	DESTINATION_USERS,
    	SERVICE_LEVEL,
    	PORTAL_LEVEL,
    	NOT_MEMBERS,
    	CONFLICT_DATA,
    	MIGRATED_DATA,
    	SOURCE_PORTAL_ID,
    	SOURCE_ORG_TYPE,
        APPACCOUNT_LEVEL,
        DOMAIN_THRESHOLD_EXCEED;

    	/**
    	 * Returns name(), so renaming a constant changes the key string.
    	 */
    	public String getKey() {
    		return name();
    	}
    }
    
    /**
     * The third argument groups the templates: 0 for the page-style names, 1 for the *_MAIL ones
     * and 3 for the *_SMS ones. Declaration order differs from code order (9 and 10 come before
     * 3), and valueOfInt matches on the code, so an unused code such as 12 gives null.
     */
    enum ClientPortalTemplate {
    	SIGNIN(0, "signin", 0),
    	NEW_CONFIRM(1, "confirm_new", 0),
        ACCOUNT_RECOVERY(2, "AccountRecovery", 0),
    	CLIENT_SIGNUP_CONFIRMATION(9, "signup_confirmation", 0),
    	REAUTH_PAGE(10, "reauth_page", 0),
    	SIGNUP_MAIL(3, "client_partner_welcome_account_confirm_mail", 1),
    	RESET_PASSWORD_MAIL(4, "client_new_reset_password_mail", 1),
    	MFA_MAIL(5, "client_mfa_status_mail", 1),
    	SIGNUP_OTP_MAIL(6, "client_signup_email_code_confirmation_mail", 1),
    	SIGNIN_WITH_OTP_MAIL(7, "client_signin_using_email_otp_mail", 1),
    	EMAIL_VERIFY_OTP_MAIL(8, "client_otp_verification_mail", 1),
    	RELOGIN_OTP_MAIL(11, "client_relogin_using_email_otp_mail", 1),
    	SIGNUP_OTP_SMS(20, "client_signup_otp_msg", 3),
    	SIGNIN_OTP_SMS(21, "client_signin_otp_msg", 3),
    	FORGOT_PASSWORD_OTP_SMS(22, "client_fp_otp_msg", 3),
    	INVITE_USER_SMS(23, "client_invite_user_msg", 3),
    	UPDATE_USER_MOBILE_SMS(24, "client_update_user_mobile_msg", 3),
    	ADD_LOGIN_MOBILE_SMS(25, "client_add_login_mobile_msg", 3),
    	RELOGIN_SMS(26, "client_relogin_otp_msg", 3),
		BLOCK_UNCONFIRMED(30, "block-unconfirmed", 0),
		BLOCK_SESSIONS(31, "block-sessions", 0),
		ADD_LOGIN_MOBILE(32, "add-login-mobile", 0),
		SESSIONS_REMINDER(33, "sessions-reminder", 0),
		SIGNIN_BLOCK(34, "signin-block", 0),
		
    	;
    	
    	private int templateValue;
    	
    	private String dbName;
    	
    	private int templateType;
    	
    	ClientPortalTemplate(int templateValue, String dbName, int type) {
			this.templateValue = templateValue;
			this.dbName = dbName;
			this.templateType = type;
		}

		public String getDbName() {
			return this.dbName;
		}

		public int getTemplateValue() {
			return this.templateValue;
		}
		
		public int getTemplateType() {
			return this.templateType;
		}
		
		public static ClientPortalTemplate valueOfInt(int value){
    		for(ClientPortalTemplate template : ClientPortalTemplate.values()){
    			if(template.getTemplateValue()==value){
    				return template;
    			}
    		}
    		return null;
    	}
    }
    
    /**
     * Codes 0 to 5 match declaration order; getHandlerAction returns null for any other code.
     */
    public enum OAuthAgentHandlerAction {
 	   cross_org(0),
     token_status(1),
     id_token(2),
     access_token(3),
     custom_scopes(4),
     session_id_status(5),
     ;
     
 	int actionOrdinal;
 	
 	OAuthAgentHandlerAction(int actionOrdinal){
 		this.actionOrdinal = actionOrdinal;
 	}
 	
 	public int getActionOrdinal() {
 		return actionOrdinal;
 	}
 	
 	 public static OAuthAgentHandlerAction getHandlerAction(int handlerAction) {
           for (OAuthAgentHandlerAction act : OAuthAgentHandlerAction.values()) {
               if (act.getActionOrdinal() == handlerAction) {
                   return act;
               }
           }
           return null;
       }
    }

    enum RecoveryRequestTypes {
        /**
         * NONE is -1 and the rest run from 0 to 9; there is no reverse lookup.
         */
        NONE(-1),
        LOOKUP(0),
        RECOVERY_SIGNIN(1),
        PRIMARYAUTH(2),
        SECONDARYAUTH(3),
        RESET(4),
        PRIMARYIPAUTH(5),
        SECONDARYIPAUTH(6),
        RESETIP(7),
        ADDIP(8),
        RESETIP_LOOKUP(9)

        ;

        private int requestType;

        private RecoveryRequestTypes(int requestType)
        {
            this.requestType = requestType;
        }

        public int getType()
        {
            return this.requestType;
        }
    }
    

    public static enum RecoveryAuditData {
        /**
         * Constants built with one code keep requestVerifiedMode at -1; paired ones carry a sent
         * code and a verified code, e.g. EMAIL 5 and 6. TOTP and RECOVERY_CODE pass NONE.getMode()
         * (-1) as their sent code, which works because NONE is declared first and enum constants
         * are built in declaration order.
         */
        NONE(-1), LOOKUP_DIGEST(0), LOOKUP_LOGINID(1), LOOKUP_CAPTCHA(2), OLD_PWD_AUTH(3), RECOVERY_SIGNIN(4), EMAIL(5, 6),  MOBILE(7, 8), DEVICE(9, 10), YUBIKEY(11, 12), TOTP(NONE.getMode(), 13),PASSWORD_RESET(14),TERMINATE_SESSION(15), DOMAIN(16), DOMAIN_DIGEST(17), PASSKEY(18, 19), IP_RESET(20), IP_RESET_DIGEST(21), ORG_IP_RESET(22), DOMAIN_IP_DIGEST(23), IP_ADDITION(24), MOBILE_APP(25, 26), RECOVERY_CODE(NONE.getMode(), 27);

        /**
         * Result codes stored beside the mode codes: 1 for success, 0 for failure.
         */
        public final static int RES_SUCCESS = 1;
        public final static int RES_FAILURE = 0;

        private int requestMode;
        private int requestVerifiedMode = -1;

        private RecoveryAuditData (int requestMode) {
            this.requestMode = requestMode;
        }

        private RecoveryAuditData (int requestSentMode, int requestVerifiedMode) {
            this.requestMode = requestSentMode;
            this.requestVerifiedMode = requestVerifiedMode;
        }
        
        public int getMode () {
            return this.requestMode;
        }

        public int getVerifiedMode () {
            return this.requestVerifiedMode;
        }
    }

    public class ServiceOrgDomainType {
        /**
         * Int codes telling whether a service-org domain entry is a portal name (0) or a domain
         * (1).
         */
        public static final int PORTAL_NAME = 0;
        public static final int DOMAIN = 1;
    }
    public static enum IDPAppType {
        SAML(1), OIDC(2);

        private int appType;

        private IDPAppType (int appType) {
            this.appType = appType;
        }

        public int getAppType () {
            return this.appType;
        }

        /**
         * An unknown code falls back to SAML, so getIDPAppType(0) gives SAML rather than null.
         */
        public static IDPAppType getIDPAppType (int appType) {
            for (IDPAppType idpAppType :IDPAppType.values()) {
                if (idpAppType.getAppType() == appType) {
                    return idpAppType;
                }
            }
            return SAML;
        }
    }

    public static enum ClientWhiteListedType {
        NONE(0), WHITELISTED(1), TEMPORARY_RESTRICTED(2), PERMANENTLY_RESTRICTED(3);

        int type = 0;

        private ClientWhiteListedType(int type) {
            this.type = type;
        }

        public int getType () {
            return this.type;
        }

        /**
         * An unknown code falls back to NONE, so this never returns null.
         */
        public static ClientWhiteListedType getWLType (int type) {
            for (ClientWhiteListedType clientWhiteListedType :ClientWhiteListedType.values()) {
                if (clientWhiteListedType.getType() == type) {
                    return clientWhiteListedType;
                }
            }
            return NONE;
        }
    }

    public static enum ClientWhiteListPolicy {
        ALLOW_ALL(0), ALLOW_FEW(1), RESTRICT_FEW(2), RESTRICT_ALL(3);

        private int policyType = 0;

        private ClientWhiteListPolicy(int type) {
            this.policyType = type;
        }

        public int getType () {
            return this.policyType;
        }

        /**
         * An unknown code falls back to ALLOW_ALL, e.g. 7 gives ALLOW_ALL.
         */
        public static ClientWhiteListPolicy getWLPolicy (int type) {
            for (ClientWhiteListPolicy clientWhiteListPolicy :ClientWhiteListPolicy.values()) {
                if (clientWhiteListPolicy.getType() == type) {
                    return clientWhiteListPolicy;
                }
            }
            return ALLOW_ALL;
        }
    }

    public static enum OAuthAgentAuditType {
        normal_validate, api_key_validate, custom_oauth_validate, child_parent_validate, child_parent_api_key_validate, JWT_Normal;

        /**
         * Case-insensitive name match, so "jwt_normal" resolves to JWT_Normal; a null or unknown
         * value returns null.
         */
        public static OAuthAgentAuditType getAuditType (String value) {
            for (OAuthAgentAuditType auditType :OAuthAgentAuditType.values()) {
                if (auditType.name().equalsIgnoreCase(value)) {
                    return auditType;
                }
            }
            return null;
        }
    }

    public static enum SAMLAttributes {
        IS_SAML_LOGOUT_ENABLED("isSAMLLogoutEnabled"), ENABLE_SIGNATURE("enableSignature"),GENERATE_SP_CERTIFICATE("generateCertificate");

        private String attributeName;

        private SAMLAttributes(String attributeName) {
            this.attributeName = attributeName;
        }

        /**
         * Returns the camel-case attribute name, which differs from the constant name.
         */
        public String getAttributeName () {
            return attributeName;
        }

    }

    public static enum ClientHandlerOperation {
        AUTO_APPROVE("auto_approve"),
        JOB_NOTIFICATION("job_notification"),
        USER_SIGNUP_PRE_VALIDATION("user_signup_pre_validation");

        private String operation;

        private ClientHandlerOperation (String operation) {
            this.operation = operation;
        }

        public String getOperation () {
            return this.operation;
        }

        /**
         * Matches the operation string exactly, so "auto_approve" gives AUTO_APPROVE while
         * "AUTO_APPROVE" gives null; this static method overloads the instance getOperation().
         */
        public static ClientHandlerOperation getOperation (String operation) {
            for (ClientHandlerOperation clientHandlerOperation :ClientHandlerOperation.values()) {
                if (clientHandlerOperation.getOperation().equals(operation)) {
                    return clientHandlerOperation;
                }
            }
            return null;
        }

    }

    public static enum GroupExposure{

        /**
         * PUBLIC is 1 and PRIVATE is 2, while UnifiedGroupExposure uses PRIVATE 0 and PUBLIC 1, so
         * code 1 means PUBLIC in both but 2 exists only here.
         */
        PUBLIC(1), PRIVATE(2);

        private int exposureCode;

        private GroupExposure (int exposureCode) {
            this.exposureCode = exposureCode;
        }

        public int getExposureCode () {
            return exposureCode;
        }

        public static GroupExposure getExposure (int exposureCode) {
            for (GroupExposure exposure : GroupExposure.values()) {
                if (exposure.getExposureCode() == exposureCode) {
                    return exposure;
                }
            }
            return null;
        }

    }

    public static enum PasswordType{
        USER_PASSORD,
        APP_PASSORD;
    }

    public static enum PasswordHashFunctions {
        /**
         * Pairs each hash name with an int code; getPrefix returns the fixed string "_CH_".
         */
        MD5("MD5", 1), SHA1("SHA-1", 2), SHA256("SHA-256", 3), SHA512("SHA-512", 4), LDAPSSHA1("LDAP-SSHA-1", 5);

        private String hashFunction = null;
        private int hashInt = -1;

        private PasswordHashFunctions (String hashFunction, int hashInt) {
            this.hashFunction = hashFunction;
            this.hashInt = hashInt;
        }
        
        public static String getPrefix(){
            return "_CH_";
        }

        /**
         * Exact, case-sensitive match on the hash name: "SHA-256" gives SHA256, while "sha-256"
         * gives null; null input returns null.
         */
        public static PasswordHashFunctions getInstanceByName (String hash) {
            if (hash != null) {
                for (PasswordHashFunctions hashFunction : PasswordHashFunctions.values()) {
                    if (hashFunction.getHashFunction().equals(hash)) {
                        return hashFunction;
                    }
                }
            }
            return null;
        }

        /**
         * Linear scan by code 1 to 5; an unknown code returns null.
         */
        public static PasswordHashFunctions getInstanceByInt (int hash) {
             for (PasswordHashFunctions hashFunction : PasswordHashFunctions.values()) {
                    if (hashFunction.getHashInt() == hash) {
                        return hashFunction;
                    }
             }
            return null;
        }

        /**
         * Delegates to getInstanceByName, so the same case-sensitive rule applies.
         */
        public static boolean isAllowedHashFunction (String hash) {
            return (getInstanceByName(hash) == null) ? false : true;
        }

        public String getHashFunction () {
            return this.hashFunction;
        }

        public int getHashInt () {
            return this.hashInt;
        }
    }

    public static enum LoginHistoryFilterFields {
        IsSuspicious, SuspiciousCause;

        /**
         * Case-insensitive match, so "issuspicious" is valid; a null argument throws
         * NullPointerException, because equalsIgnoreCase is called on it.
         */
        public static boolean isValidField(String filterField){
            for(LoginHistoryFilterFields field : values()) {
                if (filterField.equalsIgnoreCase(field.toString()))
                    return true;
            }
            return false;

        }
    }
    public static enum UnifiedGroupStatus {

        ACTIVE(1), INACTIVE(0),LOCKED(2);

        private int unifiedGroupStatus;
        private UnifiedGroupStatus (int unifiedGroupStatus) {
            this.unifiedGroupStatus = unifiedGroupStatus;
        }
        
        /**
         * Declared above the static block, so its initialiser runs first and the block fills a map
         * that already exists; lookups then read the map instead of scanning values(), and an
         * unknown code such as 3 gives null. The same pattern repeats in the other Unified* and
         * group enums below.
         */
        private static final Map<Integer,UnifiedGroupStatus> ENUMANDVALUESMAP = new ConcurrentHashMap<>();
    	
    	static {
			// computeIfAbsent keeps the first constant stored for a code, so if two constants
			// shared a code the one declared earlier would stay in the map.
			Stream.of(values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> enumValue));
		}

        public int getValue() {
        	return this.unifiedGroupStatus;
        }
        
        public static UnifiedGroupStatus getGroupStatusEnum(final int unifiedGroupStatus)
        {
        	return ENUMANDVALUESMAP.get(unifiedGroupStatus);
        }

    }

    public static enum UnifiedGroupType {

        /**
         * Codes 0 and 1 name the same kinds as GroupType's IAM and DEPARTMENT, but 2 is
         * REGULATED_IAMGROUP here and EXTERNAL in GroupType.
         */
        IAMGROUP(0),DEPARTMENT(1), REGULATED_IAMGROUP(2), ANNOUNCEMENT_ONLY(3);

        private int unifiedGroupType;
        private UnifiedGroupType (int unifiedGroupType) {
            this.unifiedGroupType = unifiedGroupType;
        }

        private static final Map<Integer,UnifiedGroupType> ENUMANDVALUESMAP = new ConcurrentHashMap<>();
        
        static {
			Stream.of(values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> enumValue));
		}
        
        public int getValue() {
        	return this.unifiedGroupType;
        }
        
        public static UnifiedGroupType getGroupTypeEnum(final int value)
        {
        	return ENUMANDVALUESMAP.get(value);
        }

    }

    public static enum UnifiedGroupExposure{

        PRIVATE(0), PUBLIC(1);

        private int unifiedGroupExposure;

        private UnifiedGroupExposure (int unifiedGroupExposure) {
            this.unifiedGroupExposure = unifiedGroupExposure;
        }
        
        private static final Map<Integer,UnifiedGroupExposure> ENUMANDVALUESMAP = new ConcurrentHashMap<>();
        
        static {
			Stream.of(values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> enumValue));
		}

        public int getValue () {
            return this.unifiedGroupExposure;
        }
        
        public static UnifiedGroupExposure getExposureEnum(final int exposure)
        {
        	return ENUMANDVALUESMAP.get(exposure);
        }

    }

    public static enum UnifiedSmartGroup {
        DISABLED(0), SMART_GROUP(1), SMART_IAM_GROUP(2);

        private int unifiedSmartGroupStatus;

        private UnifiedSmartGroup (int unifiedSmartGroupStatus) {
            this.unifiedSmartGroupStatus = unifiedSmartGroupStatus;
        }
        
        private static final Map<Integer,UnifiedSmartGroup> ENUMANDVALUESMAP = new ConcurrentHashMap<>();
        
        static {
			// Keyed by getSmartGroupStatus, this enum's only code getter; codes 0 to 2, unknown
			// ones give null.
			Stream.of(values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getSmartGroupStatus(), key -> enumValue));
		}

        public int getSmartGroupStatus() {
            return this.unifiedSmartGroupStatus;
        }
        
        public static UnifiedSmartGroup getGroupSmartnessEnum(final int smartStatus)
        {
        	return ENUMANDVALUESMAP.get(smartStatus);
        }
        
    }

    public static enum UnifiedGroupMemberRole {

        /**
         * Codes 4 down to 0 in declaration order, from SUPERADMIN to VIEWER.
         */
        SUPERADMIN(4), ADMIN(3), MODERATOR(2), MEMBER(1), VIEWER(0);

        private int unifiedGroupMemberRole;
        private UnifiedGroupMemberRole (int unifiedGroupMemberRole) {
            this.unifiedGroupMemberRole = unifiedGroupMemberRole;
        }
        
        private static final Map<Integer,UnifiedGroupMemberRole> ENUMANDVALUESMAP = new ConcurrentHashMap<>();

        static {
			Stream.of(values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> enumValue));
		}
        
        public int getValue() {
        	return this.unifiedGroupMemberRole;
        }
        
        public String getValueAsString() {
        	return String.valueOf(this.unifiedGroupMemberRole);
        }
        
        /**
         * Exact match on the constant name, so "ADMIN" works and "admin" gives null.
         */
        public static UnifiedGroupMemberRole getGroupMemberRoleEnum(final String roleName)
        {
        	for (UnifiedGroupMemberRole memberRole : UnifiedGroupMemberRole.values()) {
        		if (memberRole.name().equals(roleName)) {
					return memberRole;
				}
			}
        	return null;
        }

        public static UnifiedGroupMemberRole getGroupMemberRoleEnum(final int unifiedGroupMemberRole)
        {
        	return ENUMANDVALUESMAP.get(unifiedGroupMemberRole);
        }
        
        /**
         * Fills a new list from the map's iteration order, which ConcurrentHashMap does not tie to
         * declaration or numeric order; sort the list if the order matters.
         */
        public static List<Integer> getAllRoleIntegers() {
        	List<Integer> rolesList = new ArrayList<>();
        	ENUMANDVALUESMAP.forEach((mapKey, mapVal) -> {
        		rolesList.add(mapKey);
        	});
        	return rolesList;
        }

    }

    public static enum UnifiedGroupRealmPolicies{

        /**
         * Records the type of each policy's value: the two membership flags are Boolean and
         * MEMBER_EXPIRATION_PERIOD is Integer. The lookup below matches the exact constant name
         * and returns null otherwise.
         */
        MEMBER_ADDITION(Boolean.class), MEMBER_DELETION(Boolean.class), MEMBER_EXPIRATION_PERIOD(Integer.class);

        private Class<?> javaClass;

        private UnifiedGroupRealmPolicies( Class<?> javaClass) {
            this.javaClass = javaClass;
        }
        
        private static final Map<String,UnifiedGroupRealmPolicies> ENUMANDVALUESMAP = new ConcurrentHashMap<>();
        
        static {
 			Stream.of(values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.name(), key -> enumValue));
 		}

        public Class<?> getJavaClassOfPolicyValue() {
            return this.javaClass;
        }

        public static UnifiedGroupRealmPolicies getGroupRealmPolicyEnum (final String policyName)
        {
        	return ENUMANDVALUESMAP.get(policyName);
        }

    }

    public static enum UnifiedGroupInvitationStatus {

        /**
         * Codes 0 to 4; an unknown code gives null from the map lookup.
         */
        PENDING(0), ACCEPTED(1), REJECTED(2), EXPIRED(3), INVALID(4);

        private int invitationStatus;
        private UnifiedGroupInvitationStatus (int invitationStatus) {
            this.invitationStatus = invitationStatus;
        }
        
        private static final Map<Integer,UnifiedGroupInvitationStatus> ENUMANDVALUESMAP = new ConcurrentHashMap<>();
        
        static {
			Stream.of(values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> enumValue));
		}

        public int getValue() {
        	return this.invitationStatus;
        }

        public static UnifiedGroupInvitationStatus getGroupInvitationStatusEnum (final int invitationStatus)
        {
        	return ENUMANDVALUESMAP.get(invitationStatus);
        }
        
    }

    public static enum UnifiedGroupMemberType {

        MEMBER(0), SUB_GROUP(1);

        private int memberType;
        private UnifiedGroupMemberType (int memberType) {
            this.memberType = memberType;
        }
        
        private static final Map<Integer,UnifiedGroupMemberType> ENUMANDVALUESMAP = new ConcurrentHashMap<>();
        
        static {
			Stream.of(values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> enumValue));
		}

        public int getValue() {
        	return this.memberType;
        }

        public static UnifiedGroupMemberType getGroupMemberTypeEnum (final int memberType)
        {
        	return ENUMANDVALUESMAP.get(memberType);
        }
        
    }

    public static enum UnifiedGroupMemberStatus {

        /**
         * UNVERIFIED uses -1, so a negative code resolves here, while codes above 3 give null.
         */
        ACTIVE(1), INACTIVE(0), USER_CLOSED(2), USER_INACTIVE(3), UNVERIFIED(-1);

        private int unifiedGroupMemberStatus;
        private UnifiedGroupMemberStatus (int unifiedGroupMemberStatus) {
            this.unifiedGroupMemberStatus = unifiedGroupMemberStatus;
        }
        
        private static final Map<Integer,UnifiedGroupMemberStatus> ENUMANDVALUESMAP = new ConcurrentHashMap<>();
        
        static {
			Stream.of(values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> enumValue));
		}

        public int getValue() {
            return this.unifiedGroupMemberStatus;
        }

        public static UnifiedGroupMemberStatus getGroupMemberStatusEnum (final int unifiedGroupMemberStatus)
        {
        	return ENUMANDVALUESMAP.get(unifiedGroupMemberStatus);
        }
        
    }

    public static enum UnifiedIAMSmartGroupSupportedFields {
        /**
         * Each field names a column, its Java type (String for all ten) and the comparator kinds
         * allowed on it: CREATED_TIME allows only NUMERIC_COMPARATOR, so GREATER_THAN and BETWEEN
         * fit while CONTAINS does not, and USER_EMAIL_ID allows only PATTERN_COMPARATOR.
         * DESIGNATION_NAME, DEPT_ID and DEPT_NAME use the four-argument constructor to name a
         * second column to query.
         */
        COUNTRY_CODE				(Accounts.RESOURCE.USER.COUNTRY_CODE, String.class, SmartGroupFormulaComparators.ComparatorType.EXACT_VALUE_COMPARATOR),
        LANGUAGE_CODE				(Accounts.RESOURCE.USER.LANGUAGE_CODE, String.class, SmartGroupFormulaComparators.ComparatorType.EXACT_VALUE_COMPARATOR),
        TIMEZONE					(Accounts.RESOURCE.USER.TIMEZONE, String.class, SmartGroupFormulaComparators.ComparatorType.EXACT_VALUE_COMPARATOR, SmartGroupFormulaComparators.ComparatorType.PATTERN_COMPARATOR),
        CREATED_TIME				(Accounts.RESOURCE.USER.CREATED_TIME, String.class, SmartGroupFormulaComparators.ComparatorType.NUMERIC_COMPARATOR),
        LOCATION_NAME_APL			(Accounts.RESOURCE.USERLOCATION.LOCATION_NAME_APL, String.class, SmartGroupFormulaComparators.ComparatorType.EXACT_VALUE_COMPARATOR, SmartGroupFormulaComparators.ComparatorType.PATTERN_COMPARATOR),
        DESIGNATION_ID				(Accounts.RESOURCE.USEREXTENDEDINFO.DESIGNATION_ID, String.class, SmartGroupFormulaComparators.ComparatorType.EXACT_VALUE_COMPARATOR),
        DESIGNATION_NAME		 	(Accounts.RESOURCE.DESIGNATIONS.DISPLAY_NAME, Accounts.RESOURCE.USEREXTENDEDINFO.DESIGNATION_ID, String.class, SmartGroupFormulaComparators.ComparatorType.EXACT_VALUE_COMPARATOR, SmartGroupFormulaComparators.ComparatorType.PATTERN_COMPARATOR),
        USER_EMAIL_ID				(Accounts.RESOURCE.USEREMAIL.EMAIL_ID, String.class, SmartGroupFormulaComparators.ComparatorType.PATTERN_COMPARATOR),
        DEPT_ID						(Accounts.RESOURCE.GROUPMEMBER.ZUID, Accounts.RESOURCE.USER.ZUID, String.class, SmartGroupFormulaComparators.ComparatorType.EXACT_VALUE_COMPARATOR),
        DEPT_NAME					(Accounts.RESOURCE.GROUP.GROUP_NAME, Accounts.RESOURCE.USER.ZUID, String.class, SmartGroupFormulaComparators.ComparatorType.EXACT_VALUE_COMPARATOR, SmartGroupFormulaComparators.ComparatorType.PATTERN_COMPARATOR);

        private Enum dbInstanceOfTheField;
        private Enum dbFieldToQuery = null;
        private Class<?> javaClassOfTheField;
        private List<SmartGroupFormulaComparators.ComparatorType> allowedComparatorTypes;

        private UnifiedIAMSmartGroupSupportedFields (Enum dbInstanceOfTheField, Class<?> javaClass, SmartGroupFormulaComparators.ComparatorType... allowedComparatorTypes) {
            this.dbInstanceOfTheField = dbInstanceOfTheField;
            this.javaClassOfTheField = javaClass;
            // Arrays.asList wraps the varargs array in a fixed-size list, which
            // getAllowedComparatorTypes returns as is.
            this.allowedComparatorTypes = Arrays.asList(allowedComparatorTypes);
        }

        private UnifiedIAMSmartGroupSupportedFields (Enum dbInstanceOfTheField, Enum dbFieldToQuery, Class<?> javaClass, SmartGroupFormulaComparators.ComparatorType... allowedComparatorTypes) {
            this.dbInstanceOfTheField = dbInstanceOfTheField;
            this.dbFieldToQuery = dbFieldToQuery;
            this.javaClassOfTheField = javaClass;
            this.allowedComparatorTypes = Arrays.asList(allowedComparatorTypes);
        }
        
        /**
         * Keyed by getSmartFieldName, which is the constant name, so lookups must use the exact
         * upper-case name.
         */
        public static final Map<String,UnifiedIAMSmartGroupSupportedFields> ENUMANDVALUESMAP = new ConcurrentHashMap<>();
    	
    	static {
			Stream.of(values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getSmartFieldName(), key -> enumValue));
		}
    	
    	public String getSmartFieldName() {
    		return this.name();
    	}        

        public static UnifiedIAMSmartGroupSupportedFields getIAMSmartGroupFieldEnum(final String smartFieldName)
        {
        	return ENUMANDVALUESMAP.get(smartFieldName);
        }

        public Enum getDBInstanceOfTheField () {
            return this.dbInstanceOfTheField;
        }

        public Class<?> getJavaClassOfTheField () {
            return this.javaClassOfTheField;
        }

        public List<SmartGroupFormulaComparators.ComparatorType> getAllowedComparatorTypes () {
            return this.allowedComparatorTypes;
        }

        // Falls back to the field itself when no alternative column is set
        public Enum getDBFieldToQuery () {
            return this.dbFieldToQuery == null ? this.dbInstanceOfTheField :  this.dbFieldToQuery;
        }

        /**
         * True for DESIGNATION_NAME, DEPT_ID and DEPT_NAME, the three built with a second column.
         */
        public boolean queryFromAlternativeField () {
            return this.dbFieldToQuery != null;
        }
        
        /**
         * Builds a new list on each call, in declaration order: [DESIGNATION_NAME, DEPT_ID,
         * DEPT_NAME].
         */
        public static List<UnifiedIAMSmartGroupSupportedFields> getAlternativeDBColumnQueryFields() {
        	List<UnifiedIAMSmartGroupSupportedFields> alternativeDBColmnQueryFields = new ArrayList<>();
        	Stream.of(values()).forEach((enumValue) -> {
        		if (enumValue.queryFromAlternativeField()) {
        			alternativeDBColmnQueryFields.add(enumValue);
        		}
        	});
        	return alternativeDBColmnQueryFields;
        }

    }
    enum UnifiedGroupRealmStatus
    {
        ACTIVE(1), // 1
        INACTIVE(0); // 0
        
        private int unifiedGroupRealmStatus;
        
        UnifiedGroupRealmStatus(int unifiedGroupRealmStatus)
        {
            this.unifiedGroupRealmStatus = unifiedGroupRealmStatus;
        }
        
        public int getValue() 
        {
            return unifiedGroupRealmStatus;
        }   

        private static final Map<Integer, UnifiedGroupRealmStatus> ENUMANDVALUESMAP = new ConcurrentHashMap<>();

        static 
        {
            Stream.of(UnifiedGroupRealmStatus.values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> enumValue));
        }
        
        /**
         * The realm, sync and policy enums each name their lookup getGroupMemberStatusEnum; each
         * resolves 0 or 1 within its own enum, and any other code gives null.
         */
        public static UnifiedGroupRealmStatus getGroupMemberStatusEnum(int unifiedGroupRealmStatus)
        {
            return ENUMANDVALUESMAP.get(unifiedGroupRealmStatus);
        }
    }
    
    enum UnifiedGroupSyncStatus
    {
        ENABLED(1), // 1
        DISABLED(0);// 0
        
        private int unifiedGroupSyncStatus;
        
        UnifiedGroupSyncStatus(int unifiedGroupSyncStatus)
        {
            this.unifiedGroupSyncStatus = unifiedGroupSyncStatus;
        }
        
        public int getValue() 
        {
            return unifiedGroupSyncStatus;
        }   
        
        private static final Map<Integer, UnifiedGroupSyncStatus> ENUMANDVALUESMAP = new ConcurrentHashMap<>();

        static 
        {
            Stream.of(UnifiedGroupSyncStatus.values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> enumValue));
        }
        
        public static UnifiedGroupSyncStatus getGroupMemberStatusEnum(int unifiedGroupSyncStatus)
        {
            return ENUMANDVALUESMAP.get(unifiedGroupSyncStatus);
        }
    }
    
    enum UnifiedGroupPolicyStatus
    {
        ENABLED(1), // 1
        DISABLED(0);// 0
        
        private int unifiedGroupPolicyStatus;
        
        UnifiedGroupPolicyStatus(int unifiedGroupPolicyStatus)
        {
            this.unifiedGroupPolicyStatus = unifiedGroupPolicyStatus;
        }
        
        public int getValue() 
        {
            return unifiedGroupPolicyStatus;
        }   
        
        private static final Map<Integer, UnifiedGroupPolicyStatus> ENUMANDVALUESMAP = new ConcurrentHashMap<>();

        static 
        {
            Stream.of(UnifiedGroupPolicyStatus.values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> enumValue));
        }
        
        public static UnifiedGroupPolicyStatus getGroupMemberStatusEnum(int unifiedGroupPolicyStatus)
        {
            return ENUMANDVALUESMAP.get(unifiedGroupPolicyStatus);
        }        
    }

    enum UnifiedGroupACLValidationAPIType {
        GET_API,
        UPDATE_OR_SUBRESOURCE_API,
        GROUP_CREATION_API,
        SUB_GROUP_CREATION_API
    }
    
    enum SmartGroupFormulaSyncStatus {
        
        NO_SYNC_IN_PROGRESS(0),
        SYNC_IN_PROGRESS(1);

        private int smartGroupFormulaSyncStatus;

        SmartGroupFormulaSyncStatus(int smartGroupFormulaSyncStatus) {
            this.smartGroupFormulaSyncStatus = smartGroupFormulaSyncStatus;
        }

        public int getValue() {
            return smartGroupFormulaSyncStatus;
        }

        /**
         * The map here is named ENUMANDVALUEMAP, without the S the other enums use.
         */
        private static final Map<Integer, SmartGroupFormulaSyncStatus> ENUMANDVALUEMAP = new ConcurrentHashMap<>();

        static {
            Stream.of(SmartGroupFormulaSyncStatus.values()).forEach(enumValue -> ENUMANDVALUEMAP.computeIfAbsent(enumValue.getValue(), key -> enumValue));
        }

        public static SmartGroupFormulaSyncStatus getSmartFormulaSyncStatusEnum(int smartFormulaSyncStatus) {
            return ENUMANDVALUEMAP.get(smartFormulaSyncStatus);
        }
    }

    enum SmartGroupFormulaChangeType {
        POST("POST"),
        PUT("PUT"),
        DELETE("DELETE"),
        NOCHANGE("NOCHANGE");

        private String changeType;

        SmartGroupFormulaChangeType(String changeType) {
            this.changeType = changeType;
        }

        public String getChangeType() {
            return changeType;
        }

        private static final Map<String, SmartGroupFormulaChangeType> ENUMANDVALUESMAP = new ConcurrentHashMap<>();

        static {
            Stream.of(SmartGroupFormulaChangeType.values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getChangeType(), key -> enumValue));
        }

        /**
         * Matches the exact upper-case string, so "POST" gives POST and "post" gives null.
         */
        public static SmartGroupFormulaChangeType getChangeTypeEnum(String changeType) {
            return ENUMANDVALUESMAP.get(changeType);
        }
    }

    enum SmartGroupFormulaOperations {
        AND,
        OR,
        IAM_VALIDATION_OPERATOR
    }

    /**
     * Pairs a Criteria.Comparator with a ComparatorType; UnifiedIAMSmartGroupSupportedFields lists
     * allowed ComparatorTypes per field, so the two enums meet on that nested type.
     */
    enum SmartGroupFormulaComparators {
        EQUALS(Criteria.Comparator.EQUALS, ComparatorType.EXACT_VALUE_COMPARATOR), //matchCriteria
        NOT_EQUALS(Criteria.Comparator.NOT_EQUALS, ComparatorType.EXACT_VALUE_COMPARATOR), //no-matchCriteria

        STARTS_WITH(Criteria.Comparator.STARTS_WITH, ComparatorType.PATTERN_COMPARATOR), //matchCriteria
        ENDS_WITH(Criteria.Comparator.ENDS_WITH, ComparatorType.PATTERN_COMPARATOR), //matchCriteria
        CONTAINS(Criteria.Comparator.CONTAINS, ComparatorType.PATTERN_COMPARATOR), //matchCriteria
        NOT_CONTAINS(Criteria.Comparator.NOT_CONTAINS, ComparatorType.PATTERN_COMPARATOR), //no-matchCriteria

        GREATER_THAN(Criteria.Comparator.GREATER_THAN, ComparatorType.NUMERIC_COMPARATOR),
        LESS_THAN(Criteria.Comparator.LESS_THAN, ComparatorType.NUMERIC_COMPARATOR),
        GREATER_EQUALS(Criteria.Comparator.GREATER_EQUALS, ComparatorType.NUMERIC_COMPARATOR),
        LESS_EQUALS(Criteria.Comparator.LESS_EQUALS, ComparatorType.NUMERIC_COMPARATOR),

        NOT_IN(Criteria.Comparator.NOT_IN, ComparatorType.EXACT_VALUE_COMPARATOR),
        IN(Criteria.Comparator.IN, ComparatorType.EXACT_VALUE_COMPARATOR),


        /**
         * LIKE and NOT_LIKE count as pattern comparators, and BETWEEN and NOT_BETWEEN as numeric
         * ones.
         */
        LIKE(Criteria.Comparator.LIKE,ComparatorType.PATTERN_COMPARATOR),
        NOT_LIKE(Criteria.Comparator.NOT_LIKE,ComparatorType.PATTERN_COMPARATOR),
        BETWEEN(Criteria.Comparator.BETWEEN,ComparatorType.NUMERIC_COMPARATOR),
        NOT_BETWEEN(Criteria.Comparator.NOT_BETWEEN,ComparatorType.NUMERIC_COMPARATOR);

        public enum ComparatorType {
            EXACT_VALUE_COMPARATOR,
            PATTERN_COMPARATOR,
            NUMERIC_COMPARATOR
        }
        
        private Criteria.Comparator criteriaComparator;
        private ComparatorType comparatorType;

        SmartGroupFormulaComparators(Criteria.Comparator criteriaComparator, ComparatorType comparatorType) {
            this.criteriaComparator = criteriaComparator;
            this.comparatorType = comparatorType;
        }

        public ComparatorType getComparatorType() {
            return comparatorType;
        }

        public Criteria.Comparator getCriteriaComparator() {
            return criteriaComparator;
        }

        /**
         * Exact name match: "EQUALS" works and "equals" gives null.
         */
        public static SmartGroupFormulaComparators getSmartGroupFormulaComparator(String name) {
            for (SmartGroupFormulaComparators sgform : values()) {
                if (sgform.name().equals(name)) {
                    return sgform;
                }
            }
            return null;
        }

        /**
         * True for the five negated comparators; NOT_EQUALS, NOT_IN, NOT_CONTAINS, NOT_LIKE and
         * NOT_BETWEEN each invert their counterpart.
         */
        public boolean isReverseComparator() {
            return this == NOT_EQUALS || this == NOT_BETWEEN || this == NOT_IN
                    || this == NOT_LIKE || this == NOT_CONTAINS;
        }
    }

    enum AuthMode {
        SIGNIN(0),
        TPCLIENT(1),
        ALL_OTHER(2),
        OAUTH(3);

        private int value;

        AuthMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Linear scan by code 0 to 3; an unknown code returns null.
         */
        public static AuthMode getAuthMode(int value) {
            for(AuthMode authMode: AuthMode.values()) {
                if(authMode.getValue() == value) {
                    return authMode;
                }
            }
            return null;
        }
    }

    /**
     * Exposed type of an OAuth scope.
     */
    enum ScopeExposedType {
        EXTERNAL(0), INTERNAL(1), RESTRICTED(2), MOBILEAPP(3), SENSITIVE(4), REAUTH_INSENSITIVE(5), PSEUDO_INTERNAL(6), INSTALLABLE_APPS(7);

        private int scopeExposedType;

        ScopeExposedType(int scopeExposedType) {
            this.scopeExposedType = scopeExposedType;
        }

        public int getScopeExposedType() {
            return scopeExposedType;
        }

        /**
         * Linear scan by code 0 to 7; an unknown code returns null.
         */
        public static ScopeExposedType getScopeExposedType(int exposedStatus){
            for(ScopeExposedType type : ScopeExposedType.values() ){
                if(type.getScopeExposedType() == exposedStatus){
                    return type;
                }
            }
            return null;
        }
    }


    enum AccountsAgentEARLabel {
        /**
         * Each constant carries a configuration label string returned by getLabel.
         */
        CUSTOM_DOMAIN_ACCOUNTS_SCERET_LABEL("custom.domain.accounts.secret.label"),
        OAUTH_TOKEN_SECRET_LABEL("oauth.token.secret.label"),
        RADIUS_EAR_SECRET_KEY_LABEL("radius.ear.secret.label");

        private String label = null;

        AccountsAgentEARLabel (String label){
            this.label = label;
        }

        public String getLabel(){
            return label;
        }
    }

    /**
     * ALL
     *   (
     *           DEFAULT,(USER_PROVISIONING),(ACCESS_DOMAIN)
     *   )
     * <br>
     * USER_PROVISIONING
     *   (
     *           DEFAULT
     *   )
     * <br>
     * ACCESS_DOMAIN
     *   (
     *           DEFAULT
     *   )
     * <br>
     */
    enum OrgDomainType {
        /**
         * getAllowedTypes gives DEFAULT [1], USER_PROVISIONING [2, 1], ACCESS_DOMAIN [3, 1] and
         * ALL [1, 2, 3]. ALL's varargs array is empty, not null, so it takes the branch that
         * collects every type except -1.
         */
        DEFAULT(1),
        USER_PROVISIONING(2,DEFAULT),
        ACCESS_DOMAIN(3,DEFAULT),
        ALL(-1);

        private int type;
        private OrgDomainType[] includedTypes;

        OrgDomainType(int type, OrgDomainType ... values){
            this.type = type;
            this.includedTypes = values;
        }

        public int getType(){
            return this.type;
        }

        public boolean canAllowUserProvisioning(){
            return this == DEFAULT || this == USER_PROVISIONING;
        }
        /**
         * True for every constant except DEFAULT, ALL included.
         */
        public boolean isSharedDomain() {
            return this != DEFAULT;
        }
        /**
         *
         * @return true if the allowed types include the default domain type else false
         */
        public boolean hasDefaultDomains(){
            // Every constant's list contains 1, so this returns true for all four.
            for(int type : this.getAllowedTypes()){
                if(type == DEFAULT.getType()){
                    return true;
                }
            }
            return false;
        }

        /**
         *
         * @return returns the allowed domain types list
         */
        public List<Integer> getAllowedTypes(){
            List<Integer> out = new ArrayList<>();
            if(this.type < 0) {
                if(this.includedTypes != null && this.includedTypes.length > 0) {
                    for(OrgDomainType odt: this.includedTypes){
                        out.add(odt.getType());
                    }
                }else{
                    for(OrgDomainType odt: OrgDomainType.values()){
                        if(odt.getType() != -1) { //ignoring ALL
                            out.add(odt.getType());
                        }
                    }
                }
            } else{
                out.add(this.type);
                if(this.includedTypes != null) {
                    for (OrgDomainType type : this.includedTypes) {
                        out.add(type.getType());
                    }
                }
            }
            return out;
        }


        /**
         * A negative code returns null, so ALL (-1) cannot be obtained here; valueOf(int) below
         * returns ALL for -1.
         */
        public static OrgDomainType validValueOf(int type) {
            if(type < 0) {
                return null;
            }
            for(OrgDomainType odt: OrgDomainType.values()) {
                if(odt.getType() == type) {
                    return odt;
                }
            }
            return null;
        }

        /**
         * This int overload returns null for an unknown code and sits beside the String valueOf
         * that every enum has.
         */
        public static OrgDomainType valueOf(int type){
            for(OrgDomainType odt: OrgDomainType.values()){
                if(odt.getType() == type) {
                    return odt;
                }
            }
            return null;
        }
    }

    enum GroupMemberStatus 
    {
        /**
         * CLOSED is 2 here, while UnifiedGroupMemberStatus uses 2 for USER_CLOSED and also has 3.
         */
        ACTIVE(1), // 1
        INACTIVE(0),
        CLOSED(2), // 2
        UNVERIFIED(-1);

        private int groupMemberStatus;

        GroupMemberStatus(int groupMemberStatus) 
        {
            this.groupMemberStatus = groupMemberStatus;
        }

        public int getValue() 
        {
            return groupMemberStatus;
        }

        private static final Map<Integer, GroupMemberStatus> ENUMANDVALUESMAP = new ConcurrentHashMap<>();

        static 
        {
            Stream.of(GroupMemberStatus.values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> enumValue));
        }

        public static GroupMemberStatus getGroupMemberStatusEnum(int groupMemberStatus)
        {
            return ENUMANDVALUESMAP.get(groupMemberStatus);
        }
    }

    enum GroupMemberRole 
    {
        /**
         * Codes 0 to 4, with NONE (0) declared last; the map lookup returns null for anything
         * else.
         */
        OWNER(1),
        MODERATOR(2), 
        FOLLOWER(3), 
        EXTERNAL_MEMBER(4),
        NONE(0);

        private int groupMemberRole;

        GroupMemberRole(int groupMemberStatus)
        {
            this.groupMemberRole = groupMemberStatus;
        }

        public int getValue() 
        {
            return groupMemberRole;
        }

        private static final Map<Integer, GroupMemberRole> ENUMANDVALUESMAP = new ConcurrentHashMap<>();

        static 
        {
            Stream.of(GroupMemberRole.values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> enumValue));
        }

        public static GroupMemberRole getGroupMemberRoleEnum(int groupMemberRole)
        {
            return ENUMANDVALUESMAP.get(groupMemberRole);
        }
    }

    enum RestProtoMethods {
        POSTonPUT,POST,PUT,DELETE,GET,GETS,POST_NoDuplicateError,getAllMessages
    }

    enum ServerDomainType {
        EXTERNAL_DOMAIN,
        INTERNAL_DOMAIN,
        API_DOMAIN,
        PORTAL_DOMAIN,
        CUSTOM_DOMAIN
    }

    /**
     * optString returns "" for a missing key, so an absent name behaves like an empty one.
     * FIRST_LAST_NAME with first "X" and last "Y" gives "X Y"; with the last name empty it gives
     * "X", and with the first empty it gives "Y".
     */
    enum MailToLabelFormat
    {
        FIRST_LAST_NAME {
            @Override
            public String getLabel(JSONObject data) {
                String firstName = data.optString("FIRST_NAME");
                String lastName = data.optString("LAST_NAME");
                if(IAMUtil.isValid(firstName)) {
                    return IAMUtil.isValid(lastName) ? firstName + " " + lastName : firstName;
                }
                return lastName;
            }
        },
        /**
         * The mirror ordering: first "X" and last "Y" give "Y X", and only a first name gives "X";
         * when IAMUtil.isValid rejects both names, the first name is returned as is, possibly "".
         */
        LAST_FIRST_NAME {
            @Override
            public String getLabel(JSONObject data) {
                String firstName = data.optString("FIRST_NAME");
                String lastName = data.optString("LAST_NAME");
                if(IAMUtil.isValid(lastName)) {
                    return IAMUtil.isValid(firstName) ? lastName + " " + firstName : lastName;
                }
                return firstName;
            }
        };
        /**
         * Abstract, so every constant must supply its own label logic; adding a constant without a
         * body fails to compile.
         */
        public abstract String getLabel(JSONObject data);
    }

    /**
     * Levels 0 to 4; getLevelAsString gives the code as text, e.g. THROW gives "4".
     */
    enum ConfigLevels
    {
        IGNORE(0),
        LOG(1),
        AGENT_LOG(2),
        SERVER_LOG(3),
        THROW(4);
        int level;
        ConfigLevels(int level)
        {
            this.level = level;
        }
        public int getLevel()
        {
            return level;
        }
        public String getLevelAsString()
        {
            return String.valueOf(this.level);
        }
    }

    @Deprecated
    enum OrgCustomRole{
        CONTACT_ADMIN("ContactAdmin");

        private String role;
        OrgCustomRole(String role){this.role = role;}
        public String getVal(){
            return this.role;
        }

        /**
         * Exact match on the role string; a null or unknown role returns null.
         */
        public static OrgCustomRole getOrgCustomRole(String role){
            for(OrgCustomRole cur : OrgCustomRole.values()){
                if(cur.getVal().equals(role)){
                    return cur;
                }
            }
            return null;
        }

        /**
         * Resolves each id to a role name through AccountsUtil.getRoleName under ACCOUNTS' service
         * name and keeps only names that match a constant exactly; null or empty input gives null,
         * while input with no matching roles gives an empty list.
         */
        public static List<OrgCustomRole> getOrgCustomRoles(List<String> zarids){
            if(zarids != null && !zarids.isEmpty()){
                List<OrgCustomRole> userRoles = new ArrayList<>(zarids.size());
                for(String zarid : zarids){
                    String roleName = AccountsUtil.getRoleName(OrgType.ACCOUNTS.getServiceName(),zarid);
                    OrgCustomRole role = getOrgCustomRole(roleName);
                    if(role!=null){
                        userRoles.add(role);
                    }
                }
                return userRoles;
            }
            return null;
        }
    }

    /**
     * Codes "0" to "5" are held as strings; shouldProcessByIAM is false for the two
     * CAN_BE_CONFIRMED kinds and true for the four NEW_ kinds, and isExternal covers the three
     * with EXTERNAL in their names.
     */
    enum BundleConflictType {
        CAN_BE_CONFIRMED("0", false),
        CAN_BE_CONFIRMED_EXTERNAL("1", false),
        NEW_CONFIRMED_ACTIVE("2", true),
        NEW_CONFIRMED_INACTIVE("3", true),
        NEW_EXTERNAL_ACTIVE("4", true),
        NEW_EXTERNAL_INACTIVE("5", true);
    
        private final boolean shouldProcessByIAM;
        private final String type;

        BundleConflictType(String type, boolean shouldProcessByIAM) {
            this.type = type;
            this.shouldProcessByIAM = shouldProcessByIAM;
        }
    
        public String getType() {
            return type;
        }
        
        public boolean shouldProcessByIAM() {
            return shouldProcessByIAM;
        }
        
        public boolean isActive() {
            return this == NEW_CONFIRMED_ACTIVE || this == NEW_EXTERNAL_ACTIVE;
        }
        
        public boolean isExternal() {
            return this == NEW_EXTERNAL_ACTIVE || this == NEW_EXTERNAL_INACTIVE || this == CAN_BE_CONFIRMED_EXTERNAL;
        }

        /**
         * Exact string match on the code, so "2" gives NEW_CONFIRMED_ACTIVE; a null or unknown
         * code returns null.
         */
        public static BundleConflictType conflictOf(String type) {
            for(BundleConflictType bundleConflictType : BundleConflictType.values()) {
                if(bundleConflictType.type.equals(type))  {
                    return bundleConflictType;
                }
            }
            return null;
        }
    }


    enum OAuthVersionScopeType
    {
        NORMAL(0),
        IAM2_METHOD(1);

        int scopeType;

        OAuthVersionScopeType(int scopeType)
        {
            this.scopeType = scopeType;
        }

        public int getScopeType()
        {
            return scopeType;
        }

        /**
         * An unknown code falls back to NORMAL, so this never returns null.
         */
        public static OAuthVersionScopeType getScopeType(int scopeType)
        {
            for(OAuthVersionScopeType st: values())
            {
                if(st.getScopeType()==scopeType)
                {
                    return st;
                }
            }
            return NORMAL;
        }
    }

    enum UserCertificateType {
        /**
         * Certificate-type codes 0 and 1; there is no reverse lookup.
         */
        MFA(0),
        RADIUS(1);

        private int certType = -1;

        UserCertificateType(int certType) {
            this.certType=certType;
        }

        public int getCertType() {
            return this.certType;
        }
    }

    /**
     * Differentiates between user context and org context.
     */
    enum ContextType {
        USER_CONTEXT,
        ORG_CONTEXT
    }

    enum TrustedEntityType {
        /**
         * Entity-type codes 0 and 1; getEntityType returns the code.
         */
        DEVICE(0),
        APP(1);

        int type;

        TrustedEntityType(int type) {
            this.type = type;
        }

        public int getEntityType() {
            return this.type;
        }
    }

}
