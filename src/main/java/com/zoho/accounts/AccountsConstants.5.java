package com.zoho.accounts;
import com.adventnet.iam.IAMUtil;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public interface AccountsConstants
{
	@Deprecated
	public enum ServiceOrgType{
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
		/**
		 * The constant name differs from the mapped OrgType, so lookups by name must use
		 * FIRSTPAGE.
		 */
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
		/**
		 * The type, the OrgType and the service name all come from the wrapped OrgType.
		 */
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
	
	class ServiceOrgSubServiceStatus{
		public static final int ACTIVE=1;
		public static final int INACTIVE=0;
		/**
		 * Code 3 means DISABLED here but DELETED in ServiceOrgMemberStatus, so the two sets of
		 * codes cannot be interchanged.
		 */
		public static final int CLOSED=2;
		public static final int DISABLED=3;
		public static final int CLOSED_IN_IAM=4;
		public static final int PAUSED=5;
	}
	
	class ServiceOrgMemberStatus{
		public static final int ACTIVE=1;
		public static final int INACTIVE=0;
		public static final int CLOSED=2;
		public static final int DELETED=3;
		public static final int CLOSED_IN_IAM=4;
		/**
		 * The negative values lie outside the 0 to 4 range used by the status codes above.
		 */
		public static final int ALL=-1;
		public static final int INCLUDING_CLOSED=-2;
		public static final int INCLUDING_DELETED=-3;
	}
	
	class NameFormat{
		public static final int FIRST_LAST_NAME=1;
		public static final int LAST_FIRST_NAME=2;
		public static final int FIRST_NAME=3;
		public static final int LAST_NAME=4;
	}
	
	

	enum AddressType {
		
		/**
		 * The values are distinct powers of two, but getType matches exact values only. A
		 * combination such as WORK plus HOME, which is 3, returns null.
		 */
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
		public static AddressType getType(int type)
		{
			// No constant uses -1, so this guard only skips the scan. Every other unmatched value
			// also returns null.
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
	
	
	enum LocationType {
		GEOFENCING_RESTRICT(0),GEOFENCING_ALLOW(1);
	
		/**
		 * The -1 default is always replaced by the constructor argument.
		 */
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
		/**
		 * The numbering is the reverse of LocationType, where 0 means restrict and 1 means allow.
		 * Do not convert one enum's codes with the other's lookup.
		 */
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
		
		public static final String PARENTACCOUNT_RESTRICT_NEW_MEMBER = "iam.paccount.newmem.restrict";
		public static final String PARENTACCOUNT_NOTIFY_AUTOADD = "iam.paccount.notify.autoadd";
		public static final String PARENTACCOUNT_SKIP_CONFLICT_USERS = "iam.paccount.newmem.skip.conflict";
	}
	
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
		
		public static boolean isUnLicensedType(int memberType)
		{
			// Member types 8, 9, 10 and 11 are unlicensed; all other codes, including unknown
			// ones, count as licensed.
			return memberType == PSEUDO_USER || memberType == AGENT_USER || memberType == SERVICE_ACCOUNT || memberType == AD_HOC_AGENT_USER;
		}
	}
	
	
	/**
	 * These codes share numbers with AccountMemberUserType for the same names. Code 6 exists only
	 * here, and codes 10 and 11 exist only there.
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
		    // This returns null instead of an empty list when no constant matches, so callers must
		    // check for null.
		    return exposedOrgType.isEmpty() ? null :exposedOrgType; 
		}
		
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

		public static OAuthClientCategory getOAuthClientCategory(int clientType) {
			for (OAuthClientCategory oa : values()) {
				for (int type : oa.var) {
					if (type == clientType) {
						return oa;
					}
				}
			}
			// An unknown client type falls back to EXTERNAL rather than null, so it gets the IP
			// check and no refresh-token or access-token check. If a type were listed under two
			// categories, the first declared category would win.
			return EXTERNAL;
		}
		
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
			// Every category outside the three internal ones needs an IP check, including
			// MOBILE_APP.
			return !(this.isInternal());
		}
		
		public boolean isRTcheckneeded() {
			return this == INTERNAL || this == MOBILE_APP || this == EXTERNAL_INSTALLABLE;
		}
		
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
		
		public static int getValidEnvironment(int environment)
		{
			// Any value other than 2, 3 or 4 maps to PRODUCTION's 1, so invalid input such as 0 or
			// 7 is treated as production.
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
		
		public static String getValidEnvironmentName(int environment)
		{
			for(Environment env : values())
			{
				if(env.envvalue == environment)
				{
					return env.envname;
				}
			}
			// An unmatched value gives null here, while getValidEnvironmentId signals no match
			// with -1.
			return null;
		}
		
		public static int getValidEnvironmentId(String envname)
		{
			for(Environment env : values())
			{
				// Names match case-insensitively, so "sandbox" gives 2. A null name matches
				// nothing and gives -1.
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
		
		public static final String DOMAIN = "DOMAIN";
		public static final String ZAID = "ZAID";

	}
	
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
        
        public static AppRoleOperation getAppRoleOperation(int dbValue) 
        {
            // Zero, negative and unknown positive values all fall back to DEFAULT_MANAGEMENT, so
            // this never returns null. For example, 3 gives USER_MANAGEMENT, while 0, -5 and 99
            // give DEFAULT_MANAGEMENT.
            if (dbValue > DEFAULT_MANAGEMENT.getDbValue()) {
                for (AppRoleOperation roleOperations : values()) {
                    if (roleOperations.getDbValue() == dbValue) {
                        return roleOperations;
                    }
                }
            }
            return DEFAULT_MANAGEMENT;
        }
        
        public boolean isValidatedForCurrentRequest() 
        {
            HttpServletRequest currentRequest = IAMUtil.getCurrentRequest();
            if (currentRequest != null) {
                // The attribute key is the db value plus a suffix: USER_MANAGEMENT reads
                // "3.aro.db.value". A missing attribute becomes the string "null" through
                // String.valueOf and so counts as not validated. Only a value whose string form is
                // "true", in any case, passes.
                return "true".equalsIgnoreCase(String.valueOf(currentRequest.getAttribute(getDbValue() + ".aro.db.value")));
            }
            // Outside a request, when no current request is found, every operation reports false.
            return false;
        }
        
    }

}
