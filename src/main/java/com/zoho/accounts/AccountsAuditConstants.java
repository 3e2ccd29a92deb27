/*
 * Defines the integer and string codes used when recording audit events: sign-in failures, request
 * sources, ticket kinds, resource groups, feature statistics, sign-up kinds, suspicious causes,
 * account-close operations, sign-in steps and alert prefixes. Each enum stores its code in a field
 * set by its constructor and exposes it through a getter. Only SignInFailedRequestType and
 * AuditRequestType map a code back to a constant, and they handle unknown codes differently: null
 * versus DEFAULT.
 */
package com.zoho.accounts;

public class AccountsAuditConstants
{
	public static final String AUDIT_TOKEN_DIGEST = "audit_token_digest";
	/**
	 * Codes run 1 to 3 and 5 to 8, and no constant carries 4.
	 */
	public static enum SignInFailedRequestType 
    {
		FAILURE_VIA_WEB_LOGIN(1), FAILURE_VIA_VERIFY_PASSWORD(2), FAILURE_VIA_VERIFY_APPPASSWORD(3),
		FAILURE_VIA_WEB_RELOGIN(5), FAILURE_VIA_MOBILE_RELOGIN(6), FAILURE_VIA_MOBILE_LOGIN(7), FAILURE_VIA_API_LOGIN(8);
		private int value = -1;
		private SignInFailedRequestType (int value)
		{
			this.value = value;
		}
		public int getValue() { return value; }
		
		/**
		 * True only for codes 5 and 6, the web and mobile re-login failures.
		 */
		public boolean isRelogin() { return value == FAILURE_VIA_WEB_RELOGIN.value || value == FAILURE_VIA_MOBILE_RELOGIN.value; }
        /**
         * Linear scan over values(). A code of -1 returns null without scanning, and any unmatched
         * code such as 4 or 9 also returns null.
         */
        public static SignInFailedRequestType getInstance(int type) {

            if(type != -1){
                for (SignInFailedRequestType error : SignInFailedRequestType.values()) {
                    if (type == error.getValue()) {
                        return error;
                    }
                }
            }

            return null;
        }

	}
	
	public static enum AuditRequestType {
		DEFAULT(-1), IS_SERVER(0), IS_AGENT(1);
        
		int type = -1;

		AuditRequestType(int type) 
		{
			this.type = type;
		}

		public int getType() {
			return type;
		}
		
		/**
		 * Unlike SignInFailedRequestType.getInstance, an unknown code never yields null. For
		 * example, 7 falls through the loop and returns DEFAULT, while -1 matches DEFAULT itself.
		 */
		public static AuditRequestType getRequestType(int type) 
		{
			for (AuditRequestType t : AuditRequestType.values()) 
			{
				if (type == t.getType()) 
				{
					return t;
				}
			}
			return DEFAULT;
		}
		
	}

	public static enum TicketType {
		COOKIE_TICKET(0), APT_TICKET(1);
		int value = 0;

		TicketType(int value) {
			this.value = value;
		}

		public int getType() {
			return this.value;
		}

		/**
		 * Classification depends only on AccountsUtil.isTokenPairAPI: true gives APT_TICKET, and
		 * every other ticket counts as COOKIE_TICKET.
		 */
		public static TicketType getTicketType(String ticket) {
			return AccountsUtil.isTokenPairAPI(ticket) ? APT_TICKET : COOKIE_TICKET;
		}
	}

	/**
	 * Groups resource names under an audit category. getValues hands out the constant's own array,
	 * so writes to it are seen by every caller.
	 */
	public static enum ResourceType 
	{
		PROFILE(new String[] { "user", "address", "userextendedinfo", "password", "location", "designation" } ),
		GROUP(new String[] { "groupmember" } ), ORGINFO(new String[] { "domain" } ),
		SECURITY(new String[] {"authdomain", "authdomainsignup", "authsecret", "saml", "authorizedip", "passwordpolicy"
									, "userdomain", "authdomainpolicy", "mfapolicy", "jwtconfiguration", "whitelistedclients" } );
		String[] val;
		
		ResourceType(String[] val)
		{
			this.val = val;
		}
		
		public String[] getValues()
		{
			return this.val;
		}
	}
	
	/**
	 * Feature statistic kinds with codes 1 to 6, read through getAsInt.
	 */
	public static enum FeatureStatisticsAudit {

        AccountRecoveryAudit(1),
        SignupFailureAudit(2),
        SignupSuccessAudit(3),
		AMFAAudit(4),
		AMFAARMScoreAudit(5),
		ContactAdminAudit(6);

        private int type;

        FeatureStatisticsAudit(int type) {
            this.type = type;
        }

        public int getAsInt() {
            return type;
        }
    }
	
	public static enum AuditSignupType
	{
		SIGN_UP(1), INVITATION(2), FEDERATED_SIGNUP(3), SERVICEORG_INVITATION(4), ORGUSER_INVITATION(5), GROUP_INVITATION(6);
		private int signupType = 0;
		AuditSignupType(int signupType)
		{
			this.signupType = signupType;
		}
		
		public int getValue()
		{
			return this.signupType;
		}
	}
	
	public static enum SuspiciousCause
	{
		LOCATION(0), USERAGENT(1);
		private int susType = -1;
		SuspiciousCause(int susType)
		{
			this.susType = susType;
		}
		
		public int getValue()
		{
			return this.susType;
		}
	}
	
	public static enum CloseAuditOperation
	{
		ACCOUNT_CLOSE(0), EMAIL_DELETE(1), MOBILE_DELETE(2),
		SCREEN_NAME_DELETE(3), MOBILE_SCREEN_NAME_DELETE(4);
		private int value;
		CloseAuditOperation(int val)
		{
			value = val;
		}
		
		public int getValue()
		{
			return value;
		}
	}
	
	/**
	 * REQ_INITIATED and REQ_VERIFIED are plain int constants kept apart from the constants' own
	 * codes, even though they share the numbers 0 and 1 with NONE and PRIMARYAUTH.
	 */
	public static enum SigninRequestType 
	{
		NONE(0), PRIMARYAUTH(1), SECONDARYAUTH(2);
		private int requestType;
		public static final int REQ_INITIATED = 0;
		public static final int REQ_VERIFIED = 1;
		private SigninRequestType(int requestType) 
		{
			this.requestType = requestType;
		}
		public int getType() 
		{
			return this.requestType;
		}
	}
	
	/**
	 * Carries a short string prefix, "ua" or "ra", instead of a numeric code.
	 */
	public static enum NotificationAlertType 
	{
		UserAudit("ua"), ResourceAudit("ra");
		
		private String autoIdPrefix;
		private NotificationAlertType(String autoIdPrefix)
		{
			this.autoIdPrefix = autoIdPrefix;
		}
		
		public String getPrefix()
		{
			return this.autoIdPrefix;
		}
	}
}
