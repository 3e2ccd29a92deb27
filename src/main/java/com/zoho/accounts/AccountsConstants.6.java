package com.zoho.accounts;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMUtil;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

/**
 * Nested enums that describe sign-in modes, authentication modes,
 * device verification modes, push device types, CRM data push types, portal account settings,
 * portal merge keys, client portal templates, OAuth agent handler actions
 * and recovery request types.
 */
public interface AccountsConstants {
	/**
	 * BOTH keeps the default isAllowed below and accepts either setup; ONCLOUD and ONPREMISE
	 * override it to allow only one kind.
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
     * The declaration order matters: getSignInPrimaryModes returns the first constant whose IDP
     * matches. For IdentityProvider.ZOHO that is PASSWORD, ahead of MOBILE_OTP and the constants
     * that keep the default IDP.
     */
    enum SignInPrimaryModes {

        /**
         * Each code is a bit index in the string read by toPrimaryModes, and the reverse key for
         * valueOfInt. Codes must stay unique. Indices 3 and 13 are unused.
         */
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
        /**
         * DEVICE, QR_CODE, PASSKEY and CERTIFICATE are the only constants flagged for FIDO
         * compliance.
         */
        DEVICE(19, true, AuthModes.mzadevice),
        APPLE(20, IdentityProvider.APPLE, AuthModes.federated),
    	ADP(21, IdentityProvider.ADP, AuthModes.federated),
    	JWT(22, IdentityProvider.JWT, AuthModes.jwt),
    	EMAIL_OTP(23, AuthModes.email),
    	QR_CODE(24, true, AuthModes.qrcode),
    	FEISHU(25, IdentityProvider.FEISHU, AuthModes.federated),
    	PASSKEY(26, true, AuthModes.passkey),
    	GITHUB(27, IdentityProvider.GITHUB, AuthModes.federated),
    	/**
    	 * ACCESSTOKEN, MULTIDC, MAGIC_LINK and ZOHO_FS have a null authMode. isFederatedSign,
    	 * isCustomAuthenticationMode and isIDPMode all return false for them.
    	 */
    	ACCESSTOKEN(28),
    	
    	MULTIDC(29, IdentityProvider.ZOHO_MULTIDC),
    	MAGIC_LINK(30),
    	OIDC(31, IdentityProvider.OIDC, AuthModes.oidc),
        
        /**
         * LDAP is allowed only when isAllowed is called with isOnPremiseSetup true.
         */
        LDAP(32, AllowedSetup.ONPREMISE, AuthModes.ldap),
        
        TOTP(33, AuthModes.totp),
        ZOHO_FS(34, IdentityProvider.ZOHO_FS),
    	
        CERTIFICATE(35, true, AuthModes.certificate)
    	
    	;
        

        private int primaryMode = 0;
        /**
         * Constructors that take no IDP leave this as ZOHO. isIDPZoho is therefore true for
         * DEVICE, EMAIL_OTP, QR_CODE, ACCESSTOKEN and the other modes without an IDP.
         */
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
        
        public boolean isIDPZoho() {
            return this.idp == IdentityProvider.ZOHO;
        }

        public boolean isFederatedSign() {
        	return AuthModes.federated == this.authMode;
        }
        
        public boolean isCustomAuthenticationMode() {
        	if(this.authMode == AuthModes.saml || this.authMode == AuthModes.jwt || AuthModes.oidc == this.authMode) {
        		return true;
        	}
        	
        	return false;
        }
        
        /**
         * This covers the custom modes (SAML, JWT, OIDC) plus LDAP.
         */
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
         * Returns null for a code no constant uses, such as 3 or 13.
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
         * The filter depends on the IDP's sign-in type, not on authMode. A federated-type mode is
         * left out unless its flag is on. For GOOGLE the flag key is "google.commonfs.enable", and
         * it defaults to false. Every other mode is always included.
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
         * This is the other half of getAllPrimaryModes: it returns only federated-type modes whose
         * "<lowercase name>.commonfs.enable" flag is true.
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
         * A null provider returns null without scanning. With several matches, the first declared
         * wins.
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
            if (IAMUtil.isValid(allowedModes)) {
                final BitSet bitSet = AccountsUtil.toBitSet(allowedModes);
                if (bitSet != null && !bitSet.isEmpty()) {
                    final List<SignInPrimaryModes> primaryModes = new ArrayList<SignInPrimaryModes>();
                    for (SignInPrimaryModes modes : SignInPrimaryModes.values()) {
                        // Bit n selects the constant whose primaryMode is n, not the nth declared
                        // constant. For example, bit 17 selects PASSWORD.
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
     * Each orderPref is unique, from 1 to 22. Only email and otp are marked OTP based.
     */
    enum AuthModes {
    	lookup_id(1),
    	passkey(2),
   	 	mzadevice(3),
        password(4),
        ldap(5),
        email(6, true),
        otp(7, true),
        federated(8),
        saml(9),
        jwt(10),
        oadevice(11),
        totp(12),
        
        exo(13),
        yubikey(14),
        recoverycode(15),
        
        passphrase(16),
        domain(17),
        multidc(18),
        oidc(19),
        mobileapp(20),
        certificate(21),
        qrcode(22)
        ;
        
        private int orderPref = -1;
        
        private boolean otpBased = false;
        
        AuthModes(int orderPref){
        	this.orderPref = orderPref;
        }
        
        AuthModes(int orderPref, boolean otpBased){
        	this.orderPref = orderPref;
        	this.otpBased = otpBased;
        }
        
        public int getOrderPref() {
			return this.orderPref;
		}

        public boolean isOTPBased() {
			return this.otpBased;
		}
    }
    
    /**
     * Constants built from an error code keep vModeOrdinal at -1 and, unless a flag is given,
     * isNonDeviceMode false.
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
        /**
         * Because -1 is shared, getMode(-1) returns USER_IP_ADDRESS_MISMATCH, the first error-code
         * constant declared.
         */
        USER_IP_ADDRESS_MISMATCH(IAMException.IAMErrorCode.T102),
        USER_GEO_LOCATION_MIS_MATCH(IAMException.IAMErrorCode.GEO100),
        UNAUTHORIZEDDEVICE(IAMException.IAMErrorCode.MDM002),
        UNTRUSTEDDEVICE(IAMException.IAMErrorCode.MDM003),
        ONLYDEVICEACCESS(IAMException.IAMErrorCode.MDM001),
        /**
         * This shares MDM004 with DEVICEBLOCKED, but only DEVICEBLOCKED counts in
         * isDeviceBasedError.
         */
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
         * The match ignores case and returns null for a null or unknown name.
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
        
        public static DeviceVerificationMode getMode(int vMode) {
            for (DeviceVerificationMode m : DeviceVerificationMode.values()) {
                if (m.getvModeOrdinal() == vMode) {
                    return m;
                }
            }
            return null;
        }
        
    	/**
    	 * This checks identity against four constants only. DEVICE_TEMP_BLOCKED and the
    	 * location-based modes return false.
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
    	 * The match is exact and case-sensitive against the key, not the constant name. A null or
    	 * unknown key returns null.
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
    
    /**
     * The type codes run from 1 to 8 and are read through getType. Renumbering changes what
     * callers receive.
     */
    enum CRMDataPushType {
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

    /**
     * The configuration names are dotted keys, separate from the constant names.
     */
    enum PortalAccountConfiguration {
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

        /**
         * Returns null for any status outside 0 to 5.
         */
        public static UserDirectoryStatus getUserDirectoryStatus(int status) {
            for(UserDirectoryStatus directoryStatus : values()) {
                if(directoryStatus.getStatus() == status) {
                    return directoryStatus;
                }
            }

            return null;
        }
            
        /**
         * These helpers compare the raw int directly, so an unknown status just makes them all
         * return false.
         */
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

        /**
         * Reverse lookup goes through this code, not ordinal(). Reordering the constants is fine,
         * but changing a code changes which module valueOfInt maps it to.
         */
        public int dbValue() {
            return this.moduleCode;
        }

        public static CRMASalesAccountModule valueOfInt(int moduleCode) {
            for (final CRMASalesAccountModule module : CRMASalesAccountModule.values()) {
                if (module.dbValue() == moduleCode) {
                    return module;
                }
            }
            return null;
        }
    }

    /**
     * The key is the constant name itself, so renaming a constant changes the key it produces.
     */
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

    	public String getKey() {
    		return name();
    	}
    }
    
    /**
     * The template values are not in declaration order, and 12 to 19 and 27 to 29 are unused.
     * valueOfInt searches by value, so the order does not affect lookup. Type is 0 for the page
     * entries, 1 for the *_MAIL entries and 3 for the *_SMS entries.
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
		
		/**
		 * Returns null for a value no template uses.
		 */
		public static ClientPortalTemplate valueOfInt(int value){
    		for(ClientPortalTemplate template : ClientPortalTemplate.values()){
    			if(template.getTemplateValue()==value){
    				return template;
    			}
    		}
    		return null;
    	}
    }
    
    public enum OAuthAgentHandlerAction {
 	   /**
 	    * Today each actionOrdinal equals the constant's position. Lookup still uses the stored
 	    * value, so the two can diverge safely.
 	    */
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
         * NONE uses -1 so that it stays outside the 0 to 9 range of the real request types.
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
    
}
