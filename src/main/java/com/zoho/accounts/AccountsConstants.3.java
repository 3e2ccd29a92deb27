package com.zoho.accounts;

import com.adventnet.iam.VO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.List;

public interface AccountsConstants
{
	/**
	 * orderPref values are unique from 1 to 22. Only email and otp are flagged as OTP based.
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
	 * ZOHO, ZOHO_FS and ZOHO_MULTIDC share cookie value "Z". ZOHO and ZOHO_FS also share domain
	 * "zoho.com", so valueOfDomain("zoho.com") always returns ZOHO, the first declared. Keep
	 * dbValue unique, because valueOfInt returns the first match.
	 */
	enum IdentityProvider { //No I18N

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
		private int idpValue = 0;
		private String displayName = null;
		private String domain = null;
		private String cookieValue = null;
		private SignInType singintype = null;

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

		/**
		 * Providers built through this constructor or the SignInType one keep a null displayName.
		 */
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

		/**
		 * A null display name falls back to the constant's name, for example "ICLOUD" style
		 * naming.
		 */
		IdentityProvider(int idpValue, String domain, String cookieValue, String displayName)
		{
			this(idpValue,domain,cookieValue,SignInType.FEDERATED_SIGNIN);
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
		 * An unknown value gives null rather than an exception.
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
		 * A null input returns null. An unknown name is returned unchanged. A known provider
		 * without a display name, such as SAML or ZOHO, returns null.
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
		 * The match ignores case. A null or unknown domain gives null.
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
		/**
		 * The match against the enum name ignores case, so "google" finds GOOGLE. A null or
		 * unknown value gives null.
		 */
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
		public boolean isZohoIdp()
		{
			return SignInType.ZOHO == this.singintype;
		}

		public SignInType getSigninType()
		{
			return this.singintype;
		}

		/**
		 * A null idp throws NullPointerException.
		 */
		public static SignInType getSignInType(IdentityProvider idp)
		{
			return idp.getSigninType();
		}

		/**
		 * A zero mask means "nothing restricted" and yields ZOHO and FEDERATED_SIGNIN. Otherwise
		 * each bit index is a SignInType.getValue(), so bit 2 selects SAML. The result follows
		 * SignInType declaration order, not bit order.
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

		/**
		 * Negative or unknown values give null.
		 */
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

		/**
		 * An unknown preference gives null.
		 */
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
	 * Several entries share an integrationType. Look entries up by integrationName, which is
	 * unique.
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
		 * The match is case-sensitive. A null or unknown name gives null.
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
	 * dbValue is what is stored, so values must stay unique and unchanged. Declaration order is
	 * not dbValue order: 11 and 12 come before 9 and 10.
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

		/**
		 * This returns the stored value as text via VO, for example "14" for PASSKEY.
		 */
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
		 * A mode is enabled only when block.mfa.mode.<lower-case name> reads exactly "false".
		 * Unset counts as "false". Any other value, including "FALSE" or "true", blocks the mode.
		 */
		public boolean isEnabled()
		{
			return "false".equals(AccountsConfiguration.getConfiguration("block.mfa.mode."+name().toLowerCase(), "false")); //No I18N
		}

		/**
		 * A value of -1, the default, means no cutoff. Otherwise only users registered strictly
		 * before the configured millis see the mode. With a cutoff of 1000, a user registered at
		 * 999 sees it and one at 1000 does not.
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
		 * An unknown option gives null. Callers must check before using the result.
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
		 * Only these five OneAuth modes count. ONEAUTH_OFFLINE_CODE also maps to oadevice but is a
		 * fallback and is deliberately not matched here.
		 */
		public static boolean isOneAuthAppMode(int tfaPrefOption)
		{
			return ONEAUTH_TOUCH_ID.dbValue() == tfaPrefOption || ONEAUTH_SCAN_QR.dbValue() == tfaPrefOption || ONEAUTH_PUSH_NOTIF.dbValue() == tfaPrefOption || ONEAUTH_TOTP.dbValue() == tfaPrefOption || ONEAUTH_FACE_ID.dbValue() == tfaPrefOption;
		}

		public static boolean isMyzohoAppMode(int tfaPrefOption) {
			return MYZOHO_APP.dbValue() == tfaPrefOption || MYZOHO_BIOMETRIC.dbValue() == tfaPrefOption;
		}

		/**
		 * The list is in declaration order, not dbValue order, so with every mode enabled the
		 * result is "0,1,2,3,4,5,6,7,8,11,12,14,15,16". Fallback modes 9, 10 and 13 are never
		 * listed. If nothing is enabled, the result is an empty string.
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
		 * Fallback options are excluded even when their block flag is off. Keep this in sync with
		 * the two methods built on it.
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
		 * An unknown value gives "none" rather than null.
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
	public enum ServiceType
	{
		APPACCOUNT(1), SERVICEORG(2), NONE(0);

		private int value = 0;

		ServiceType(int val)
		{
			this.value = val;
		}

		public int getValue()
		{
			return this.value;
		}
	}
}
