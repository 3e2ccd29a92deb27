package com.zoho.accounts;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.VO;
import com.zoho.resource.CaseInsensitiveKeyMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public interface AccountsConstants
{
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
		/**
		 * Plain types are not pseudo users, allow passwords, and have no account or service-org
		 * member type (-1).
		 */
		private UserType(int value)
		{
			this(value, false, true, -1);
		}
		/**
		 * Types built with four values have no service-org member type (-1).
		 */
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
		public static UserType getUserType(String userType)
		{
			// Null or invalid input and unknown names all fall back to USER, so callers never get
			// null.
			if(!IAMUtil.isValid(userType)){return UserType.USER;}
			UserType type = ENUMANDVALUESMAP.get(userType);
			return type == null ? UserType.USER : type;
		}
		private static final Map<String,UserType> ENUMANDVALUESMAP;
		/**
		 * Enum static blocks run after every constant is built, so values() is complete here. The
		 * constructors cannot use this map.
		 */
		static
		{
			ENUMANDVALUESMAP = new CaseInsensitiveKeyMap<String,UserType>();
			// Each type is stored under both its getValue() string and its constant name, and keys
			// are case-insensitive. So "DEVICE", "device" and DEVICE's getValue() string all
			// resolve to DEVICE.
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
		 * Only pseudo users have a default domain. The config key is the lower-cased name, e.g.
		 * AGENTUSER reads "agentuser.default.domain".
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
		 * This list is fixed here and is not built from isPseudoUser.
		 */
		public static String[] getPseudoUserTypes(){
			return new String[]{AGENTUSER.getValue(),SERVICE_ACCOUNT.getValue(),AD_HOC_AGENT_USER.getValue()};
		}
	}
	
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
		 * Matching ignores case. Null and unknown names give none, never null.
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
		 * GROUP counts as active. IMPORTED_ACTIVE does not.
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
		 * Only INACTIVE, ACTIVE and CLOSED qualify.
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
	
	public static class ResourceAuthType
	{
		public static final int NONE        			= 0;
		public static final int SELF_PUBLIC        		= 1;
		public static final int ALL_PUBLIC        		= 2;
		public static final int VERIFY        			= 3;
	}
	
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
		/**
		 * Ids must stay unique. Lookup by id returns the first match, and ids without an entry
		 * resolve to VALIDATE.
		 */
		private int operationId = 0;
		private String i18NKeyName = null;
		/**
		 * Operations built with only an id have no i18n key. getI18NKeyName() returns null for
		 * them.
		 */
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
		 * The name match is case-sensitive. Null or unknown names give null.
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
		 * Unknown or null names give VALIDATE's id, 0.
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
		
		/**
		 * A null operation throws NullPointerException.
		 */
		public static int getOperationId(AuditOperation ao)
		{
			return ao.operationId();
		}
		
		/**
		 * This never returns null: an unknown id, e.g. 2, resolves to VALIDATE and gives
		 * "VALIDATE".
		 */
		public static String getOperationName(int operationId)
		{
			return getAuditOperation(operationId).dbValue();
		}
		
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
	 * Groups related operations so that callers can test or query a whole family, e.g. every
	 * sign-in provider.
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
		 * Builds a new list in declaration order. A null constant throws NullPointerException.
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
		 * Identity comparison is enough for enum constants. A null operation gives false.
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
		 * Any value outside 0 to 2 gives DEFAULT, never null.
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
		 * Looks up by constant name in upper case. Unknown names give -1, the same as "DEFAULT". A
		 * null name throws NullPointerException.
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
		 * Unlike get(int), no match gives null rather than DEFAULT.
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
		     * The list is built on first use without locking. Threads racing here may each build
		     * one, but every list holds the same names in declaration order and cannot be
		     * modified.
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
		     * valueOf either returns a constant or throws, so the null test is always true when it
		     * returns. Any constant name, including "DEFAULT", gives true. A null name throws
		     * NullPointerException.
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
}
