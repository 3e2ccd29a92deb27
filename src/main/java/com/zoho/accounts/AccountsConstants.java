package com.zoho.accounts;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

// Constants, small enums and nested holder classes for account services, roles, statuses,
// digests, groups and ZID types.
public interface AccountsConstants
{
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
	 * The System.getProperty values here are read once, when this interface initializes. Setting
	 * the property later has no effect.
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
	 * 24 * 60 * 60 * 1000 = 86400000.
	 */
	long ONE_DAY_IN_MILLIS = 86400000L;
	long ONE_MINUTE_IN_MILLIS = 60000L;
	long THIRTY_SECONDS_IN_MILLIS = 30000L;
	long TEN_SECONDS_IN_MILLIS = 10000L;
	/**
	 * 3600 * 24 * 7 = 604800 seconds.
	 */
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
	enum CharacterEncoding
	{
		UTF_8("UTF-8"),ISO_2022_JP("ISO-2022-JP");
		/**
		 * The constructor always overwrites this initial value.
		 */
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

	enum DbOperator
	{
		/**
		 * Each database's pattern-match operator. MSSQL's LIKE takes wildcard patterns rather than
		 * regular expressions.
		 */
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

	class Role
	{
		public static final String USER = "User";
		public static final String ADMIN = "Admin";
		public static final String SUPER_ADMIN = "SuperAdmin";

	}

	class PayLoadEncryptionStatus
	{
		public static final int ENABLED = 1;
		public static final int DISABLED = 0;
		public static final int SERVICE_SPECIFIC_ENABLED = 2;
	}

	class AppAccountStatus
	{
		public static final int ACTIVE = 1;
		public static final int INACTIVE = 0;
		public static final int CLOSED = 2;
		public static final int CLOSED_IN_IAM = 4;
	    public static final int PAUSED    =  5;
	}

	class AppAccountMemberStatus
	{
		public static final int ACTIVE = 1;
		public static final int INACTIVE = 0;
		public static final int CLOSED = 2;
		public static final int CLOSED_IN_IAM = 4;
	}

	class AccountMemberStatusQuery
	{
		public static final int ACTIVE = 1;
		public static final int INACTIVE = 0;
		public static final int CLOSED = 2;
		public static final int CLOSED_IN_IAM = 4;
		/**
		 * ALL and EXCEPT_CLOSED are negative query selectors, kept apart from the stored status
		 * codes 0, 1, 2 and 4.
		 */
		public static final int ALL = -1;
		public static final int EXCEPT_CLOSED = -2;
	}

	class AppAccountMember
	{
		public class UserType
		{
			public static final int ALL = 0;
			public static final int ORG = 1;
			public static final int EXTERNAL = 2;
		}
	}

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
		IDLE_DAYS_ALLOWED("IDLE_DAYS_ALLOWED", "[0-9]*") {
			// Unlike the base method, this throws IAMException O136 instead of returning false.
			// The value must be all digits and at least the configured minimum idle days. Because
			// of the short-circuit, getInt only runs on values that passed the digit pattern.
			@Override
			public boolean matches(String value) throws IAMException {
				if(super.matches(value) && IAMUtil.getInt(value) >= AccountsConfiguration.MIN_IDLE_DAYS_ALLOWED.toIntValue())
				{
					return true;
				}
				throw new IAMException(IAMException.IAMErrorCode.O136, "Invalid policy value : " + value);
			}
		},
		ADD_RECOVERY_MOBILENUMBER("ARM", "true|false"),
		ALLOWED_PRIMARY_SIGNIN_MODES("APSM", "[0-9]+(,[0-9]+)*"),
		/**
		 * A single digit 0 to 3, a colon, then a number with no leading zero. For example "2:30"
		 * passes and "2:0" fails.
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
		 * The value is lower-cased before matching, so "TRUE" passes "true|false". String.matches
		 * must match the whole string, so "truex" fails.
		 */
		public boolean matches(String value) throws IAMException
		{
			return IAMUtil.isValid(value) && value.toLowerCase().matches(pattern);
		}
		/**
		 * Lookup is by the stored policy name, not the constant name, so ADD_RECOVERY_MOBILENUMBER
		 * is found as "ARM" and ALLOWED_PRIMARY_SIGNIN_MODES as "APSM". The match is
		 * case-sensitive. Returns null when nothing matches or the name fails IAMUtil.isValid.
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
		 * Zero and negative types return NONE without scanning. Unknown positive types also give
		 * NONE, so this never returns null.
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
	class InvitationStatus
	{
		public static final int PENDING = 0;
		public static final int ACCEPT = 1;
		public static final int REJECT = 2;
		public static final int MERGE_PENDING = 3;
		public static final int INACTIVE = 4;
	}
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
	class GroupMemberType
	{
		public static final int MEMBER    = 1;
		public static final int SUB_GROUP = 2;
	}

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

		/**
		 * Appends a dash to the stored code, for example ACCOUNT_CONFIRMATION gives "AC-".
		 */
		public String getDigestPrefix()
		{
			return digestPrefix + "-";
		}

		/**
		 * Stores the enum name itself, so renaming a constant changes the value written and read
		 * back.
		 */
		public String dbValue()
		{
			return name();
		}

	}

	enum DigestParams
	{
		EMAIL_ID, COUNTRY_CODE, ZAAID, ZAID, ZUID, ZOID, ZGID, ZSOID, ROLE, INVITATION_IDP, TEMPLATE_PARAM, APP_NAME,
		FULL_NAME, ZA_USER_ROLE, ACCEPT_CALLBACK_URL, REJECT_CALLBACK_URL,FIRST_NAME,LAST_NAME,DISPLAY_NAME,
		ACCOUNT_NAME, APPACCONT_INV_ID, IS_ACCOUNT_MEMBER, IS_ORG_MERGE, OAUTH_CLIENT_ZID,LOCATION,USER_AGENT,TOKEN,ADDRESS,
		GROUPS, USER_EXTENDED_INFO, USER_INFO, DEPARTMENT, USER_LOCATION_ID, CUSTOM_FIELDS, INACTIVE_TOKEN_VALIDATION,
		ORG_TYPE, USE_APPSERVICE_LOGO, LANGUAGE, TIMEZONE, IP_ADDRESS, REFERRER, ADD_TO_ORG, SERVICE_LOGO_NAME;

		/**
		 * Stores the enum name itself, so renaming a constant changes the value written and read
		 * back.
		 */
		public String dbValue()
		{
			return name();
		}
	}

	enum Operation
	{
		RESEND_CONFIRMATION, SEND_RESET_PASSWORD_MAIL, INVITATION_CUM_REST_PASSWORD_LINK, INVITATION_CUM_REGISTER,
		INVITE_USER_ZOHO, CONFIRM_REQUESTED_USER, AGENT_API_ALERT, LOGS_REPORT;

		public String getOperation()
		{
			return name();
		}
	}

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
		 * An unknown type falls back to IAM and never gives null. Use isValidGroupType to tell a
		 * real IAM group from an unknown code.
		 */
		public static GroupType valueOf(int type) {
        	return valueOf(type, false);
		}

		public static boolean isValidGroupType(int type) {
			return valueOf(type, true) != null;
		}

		/**
		 * Returns the first constant whose type matches. An unknown type gives null when
		 * returnNull is true, otherwise IAM.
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
    
    enum AccountType
    {
    	PERSONAL, ORG, CENTRALORG, ED, CLIENT, PARTNER, RESELLER;
	    private static List<String> orgAccountTypes = null;

    	public boolean isOrg()
    	{
    		return this == ORG || this == CENTRALORG || this == PARTNER || this == RESELLER;
    	}
    	/**
    	 * Matching ignores case, and an unknown name is logged and returns null. Only
    	 * IllegalArgumentException is caught, so a null type still throws NullPointerException
    	 * from toUpperCase.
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
    	 * Folds every org-like type to "org", CLIENT to "client" and everything else to
    	 * "personal". Any exception is caught, including the one a null type causes, and the input
    	 * is returned unchanged.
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
	     * Built on the first call and cached as an unmodifiable list of names in declaration
	     * order: ORG, CENTRALORG, PARTNER, RESELLER. Adding a constant that isOrg accepts changes
	     * this list.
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
		 * Only 1, 2 and 3 are accepted. Any other int, including 0, is rejected.
		 */
		public static boolean isValidAccountType(int type) {
			if(type == PARTNER || type == GLOBAL_DISTRIBUTOR || type == SUB_DISTRIBUTOR) {
				return true;
			}
			return false;
		}
	}

    enum ZIDRelationType
    {
    	P2C(1,"Partner to Customer"),D2D(2,"Distributor to Distributor"),D2C(3,"Distributor to Customer"),B2A(4,"Bundle to App"),
		/**
		 * Two constants share type 4, so getRelationType(4) returns B2A, the one declared first.
		 * BD2A is never returned by that lookup.
		 */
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

}
