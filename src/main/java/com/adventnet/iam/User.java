/*
 * A user record built from a map of column values: initialize copies the map's entries into typed
 * fields. Most getters that return details missing from the map fetch them through the user API
 * the first time they are called, then cache the value together with a loaded flag. The email list
 * drives many derived values, such as the primary email, display id, login name, contact email and
 * the first-name fallback. Integer status and role codes, compared against the constants below,
 * classify the account, and the org id and account type tell org, partner and personal users
 * apart.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsProto;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds one user's fields and keeps some of them mirrored into the inherited data map, where
 * setters such as setUserRole, setEmails, setZaid and setExpiryTime write both copies.
 */
public class User extends VO {

    private static final Logger LOGGER = Logger.getLogger(User.class.getName());
	/**
	 * Values of userStatus, tested by isActive, isClosed, isGroup and the like; GROUP and
	 * GROUP_CLOSED both count as a group in isGroup, and initialize marks a group primary email
	 * only for these two.
	 */
	public static final int INACTIVE = 0;
	public static final int ACTIVE = 1;
	public static final int CLOSED = 2;
	public static final int GROUP = 3;
	public static final int GROUP_CLOSED = 4;
	public static final int SPAM = 5;
	public static final int IMPORTED_ACTIVE = 6;
	public static final int IMPORTED_INACTIVE = 7;
	public static final int EXPIRED = 8;
	public static final int DCMIGRATED=9;
	public static final int TEMP=10;
	public static final int UNAPPROVED = 11;
	public static final int COMPROMISED = 13;
	/**
	 * NONE is the default IDP value; ORG_CONTACT_PERSON and SUPER_ADMIN share the role value 2, so
	 * isOrgSuperAdmin returns true for a user stored with either name.
	 */
	public static final int NONE=0;
	public static final int ORG_ADMIN = 1;
	public static final int ORG_CONTACT_PERSON = 2;
	public static final int SUPER_ADMIN=2;
	/**
	 * Gender codes stored in the gender field; the Gender enum pairs each with a one-letter label.
	 */
	public static final int FEMALE = 0;
	public static final int MALE = 1;
    public static final int NOT_SELECTED = 2;
    public static final int NON_BINARY = 3;

    /**
     * Each constant pairs a stored gender code with a one-letter label, and both lookups fall back
     * to NO_PREFERENCE instead of returning null.
     */
    public enum Gender {
        FEMALE(User.FEMALE, "F"), MALE(User.MALE, "M"), NO_PREFERENCE(NOT_SELECTED, "N"), NON_BINARY(User.NON_BINARY, "O");
        private int code = -1;
        private String label = null;

        Gender(int code, String label) {
            this.code = code;
            this.label = label;
        }

        public int getCode() {
            return this.code;
        }

        public String getLabel() {
            return this.label;
        }

        /**
         * An unset code of -1 skips the scan; for example 3 gives NON_BINARY, while -1 or 7 give
         * NO_PREFERENCE.
         */
        public static Gender getGender(int code) {
            if (code != -1) {
                for (Gender gender : values()) {
                    if (code == gender.getCode()) {
                        return gender;
                    }
                }
            }
            return NO_PREFERENCE;
        }

        /**
         * Labels match without regard to case, so "m" gives MALE; null or an unknown label gives
         * NO_PREFERENCE.
         */
        public static Gender getGender(String label) {
            if (label != null) {
                for (Gender gender : values()) {
                    if (label.equalsIgnoreCase(gender.getLabel())) {
                        return gender;
                    }
                }
            }
            return NO_PREFERENCE;
        }
    }
	/**
	 * -1 means the user belongs to no org; isOrgUser and getAccountType test for that value.
	 */
	private long ZOID = -1;
	private String parentZaid = null;
	private long ZUID = -1;
	/**
	 * String forms of the ids, set in step with the numeric fields by initialize, setZUID and
	 * setZOID; a missing map key becomes the text "null" through String.valueOf.
	 */
	private String zuidStr = null;
	private String zoidStr = null;
	private String zaid = null;
	private String firstName = null;
	private String lastName = null;
	private String fullName = null;
	private String displayName = null;
	/**
	 * -1 until initialize reads USER_STATUS; compared against the status constants above.
	 */
	private int userStatus = -1;
	private int userRealStatus = -1;
	private int userRole = -1;
	private int gender = -1;
	private String country = null;
    private String language = null;
	private String languageVariant = null;
	private String timezone = null;
	private String skypeId;
	private String mobile = null;
	private String referer = null;
	private long registeredTime = -1;
	private long lastModifiedTime = -1;
	private Address address = null;
	private Group departmentGroup = null;
	private String designationName = null;
	private Address workAddress = null;
	private String aboutMe = null;
	private Properties properties = null;
	private String ipAddress = null;
	private List<UserEmail> emails = null;
	private List<UserPhone> phones = null;
	private UserMultiDCInfo originAccountInfo = null;
	private List<UserMultiDCInfo> clonedAccountsInfo = null;
	/**
	 * IDP stays NONE unless the map supplies an IDP value.
	 */
	private int IDP = User.NONE;
	/**
	 * The is...Loaded flags below record that a lazy fetch has been tried, so a getter that got
	 * null or an error does not query again, except where a getter sets its flag only on success.
	 */
	private boolean isCaptchEntered = false;
	private boolean isCaptchEnteredStatusLoaded = false;
	private boolean isUserPropertiesLoaded = false;
	private boolean isAddressLoaded = false;
	private boolean isDepartmentGroupLoaded = false;
	private boolean isDesignationNameLoaded = false;
	private boolean isWorkAddressLoaded = false;
	private boolean isMultiDCInfoLoaded = false;
	private UserPreference userPreference = null;
	private boolean isPreferenceInitiated = false;
	private String accountType = null;
	
	public static final String IP_ADDRESS = "IP_ADDRESS";

	public static final String CONTACT_NAME = "name";
	public static final String COMPANY_NAME = "company";
	public static final String PHONE_NUMBER = "phone";
	public static final String SKILLS = "skills";

    private long dateOfBirth = -1;
    private long dateOfJoining = -1;
	private long expiryTime = -1;
	private boolean isExpiryTimeLoaded = false;
	
	/**
	 * Loaded once by getCustomFields; null until then, or if that fetch failed.
	 */
	private VOMap<CustomField> customFields = null;
	private boolean isCustomFieldsInitialized = false;
	private UserInfo userInfo = null;
	private String originDC = null;
	private boolean isClonedUser = false;
	private boolean isMultiDCOriginUser = false;
	private boolean isAutoCloneCreationEnabled = false;
	private boolean isUserInfoInited = false;
	private boolean isverifiedMobileLoaded=false;
	private boolean hasMobile = false;
	private boolean isAboutMeLoaded = false;
    private String userType = null;
    private AccountsConstants.UserType userTypeEnum = null;
    private boolean isCountryUsingLastNameFirst = false;


	public User()
	{
	}
	
    /**
     * Builds a fresh data map whose keys match those initialize reads, then runs initialize on it.
     */
    public User(long ZUID, long ZOID, String fullName, String displayName, String country, String language, String timezone, String password, String salt, String ipAddress, String referer) {
		data = new HashMap<String, Object>();
		data.put("ZUID", ZUID);
		data.put("ZOID", ZOID);
		data.put("DISPLAY_NAME", displayName);
		data.put("COUNTRY", country);
		data.put("LANGUAGE", language);
		data.put("TIMEZONE", timezone);
		data.put("PASSWORD", password);
		data.put("SALT", salt);
		data.put("IP_ADDRESS", ipAddress);
		data.put("REFERRER", referer);
		initialize(data);
	}		

	public User(Map<String,Object> map)
	{
		super(map);
		initialize(map);
	}
	
	/**
	 * An empty map returns at once and leaves every field at its default.
	 */
	public void initialize(Map<String,Object> map)
	{
		if(map.isEmpty())
		{
			return;
		}
		// Writes into the caller's map, so the map passed in must be modifiable.
		map.put("ALLOWED_IPS", "");
		super.initialize(map);
        this.zuidStr = String.valueOf(map.get("ZUID"));
        this.zoidStr = String.valueOf(map.get("ZOID"));
        this.ZUID=getLong(map.get("ZUID"));
		this.ZOID= getLong(map.get("ZOID"));
		// PARENT_ZAID keeps the previous value when the key is absent, while ZAID and the names
		// are overwritten with null.
		this.parentZaid=map.get("PARENT_ZAID")==null?this.parentZaid:(String)map.get("PARENT_ZAID");
		this.zaid=(String)map.get("ZAID");
		this.firstName=(String)map.get("FIRST_NAME");
		this.lastName=(String)map.get("LAST_NAME");
		this.aboutMe = IAMUtil.isValid(map.get("a_me"))?(String)map.get("a_me"):null;
		// The flag follows the presence of the key and not its validity, so a stored blank
		// about-me still stops getAboutMe from fetching.
		this.isAboutMeLoaded = map.containsKey("a_me")?true:false;
		this.userStatus=getInteger(map.get("USER_STATUS"));
		this.userRole=getInteger(map.get("USER_ROLE"));
		this.displayName=(String)map.get("DISPLAY_NAME");
		this.gender=getInteger(map.get("GENDER"));
		this.IDP=getInteger(map,"IDP",NONE);
		updateLocaleInfo((String)map.get("LOCALE_INFO"));
		this.skypeId=(String)map.get("SKYPE_ID");
		this.mobile=(String)map.get("MOBILE");
		this.referer=(String)map.get("REFERRER");
		this.ipAddress = (String)map.get("IP_ADDRESS");
		this.registeredTime=getLong(map.get("REGISTERED_TIME"));
		this.address=new Address((String)map.get("ADDRESS"));
		// Left null when absent, so that getWorkAddress can fetch it later.
		this.workAddress = map.get("WORK_ADDRESS")!=null?new Address((String)map.get("WORK_ADDRESS")):null;
		// The list may come under the class-name key or under "EMAILS"; the first one present
		// wins.
		this.emails = (List)map.get("com.adventnet.iam.UserEmail");
		this.emails = (emails==null)?(List)map.get("EMAILS"):emails;
		// For statuses 3 and 4 (the group statuses), only the first entry marked primary in the
		// database becomes the group primary email, which getPrimaryEmail checks before anything
		// else.
		if(IAMUtil.isValidCollection(emails) && (this.userStatus ==3 || this.userStatus ==4)){
			for(UserEmail email : emails){
				if(email.isEmailMarkedPrimaryInDB())
				{
					email.setAsGroupPrimaryEmail();
					break;
				}				
			}
		}
		this.phones = (List)map.get("com.adventnet.iam.UserPhone");
		this.phones = (phones==null)?(List)map.get("PHONES"):phones;
		// Gives null when the text is null or empty, which lets getProperties fetch the properties
		// later.
		this.properties = convertToProperties((String)map.get("PROPERTIES"));
        this.lastModifiedTime = getLong(map, "LAST_MODIFIED_TIME", this.lastModifiedTime);
		this.isCaptchEntered = getBooleanValue(map, "CAPTCHA_ENTERED_STATUS", false);
        this.userRealStatus = getInteger(map, "USER_REAL_STATUS", this.userRealStatus);
        this.dateOfBirth = getLong(map, "DATE_OF_BIRTH", this.dateOfBirth);
        this.dateOfJoining = getLong(map, "DOJ", this.dateOfJoining);
        // EXPIRY_TIME and EXP_TM_LOD are the keys setExpiryTime writes into data, so a map taken
        // from a User whose expiry was already loaded carries that state over.
        this.expiryTime = getLong(map, "EXPIRY_TIME", -1);
        this.isExpiryTimeLoaded = getBooleanValue(map, "EXP_TM_LOD", false);
		this.isClonedUser = getBooleanValue(map,"IS_CLONED_USER",false);
		this.originDC = (String)map.get("MULTIDC_ORIGIN_DC");
		// The origin DC is stored in upper case; null or invalid values are kept as they are.
		this.originDC = IAMUtil.isValid(originDC)?originDC.toUpperCase():originDC;
		this.isMultiDCOriginUser = getBooleanValue(map,"IS_MULTI_DC_ORIGIN_USER",false);
		this.isAutoCloneCreationEnabled = getBooleanValue(map,"AUTO_CLONE_CREATION_ENABLED",false);
		this.userType = (String) map.get("USER_TYPE");
		// Computed once from the country; a later setCountry or updateLocaleInfo does not
		// recompute it.
		isCountryUsingLastNameFirst = IAMAgentUserUtil.isCountryUsingLastNameFirst(getCountry());
	}

	/**
	 * Null or "" gives -1 and "42" gives 42; any other text Long.parseLong cannot read throws
	 * NumberFormatException.
	 */
	public long getLong(String lg)
	{
		return (lg!=null && !lg.equals("")) ?Long.parseLong(lg):-1;
	}
	
	/**
	 * Cached on first call, so a later setFirstName, setLastName or setCountry does not change the
	 * returned name.
	 */
	public String getFullName() {
		if(fullName == null) {
			fullName = IAMAgentUserUtil.getFullNameAsPerCountry(getFirstName(), getLastName(), getCountry());
		}
		return fullName;
	}
	
	public String getFirstName()
	{
		return getCommonFirstName(firstName);
	}
	
	/**
	 * For countries that put the last name first, the stored last name is returned in the
	 * first-name position, and the email fallback then applies to that value.
	 */
	public String getFirstName(boolean isCountryBased) {
		if(isCountryBased) {
			return getCommonFirstName(isCountryUsingLastNameFirst?lastName:firstName);
		}
		return getCommonFirstName(firstName);
	}
	
	/**
	 * When the name is blank and emails exist, the scan skips entries of type 6 or 9, remembers
	 * the latest other id and stops at a primary one. Only the part before '@' is kept: with [a@x,
	 * bob@y (primary)] the result is "bob". With no primary, the last id scanned is used; if every
	 * entry is skipped, the result is "". With no email list, a null or blank name is returned
	 * unchanged.
	 */
	private String getCommonFirstName(String value) {
		if((value ==null || value.trim().equals("")) && emails !=null)
        {
        	String tempEmail = null;
            for (UserEmail ue : emails) {
                if (ue.getType() == 6 || ue.getType() == 9)
                {
                	continue;
                }
                tempEmail = ue.getEmailId();
                if (ue.isPrimary())
                {
                	break;
                }
            }
            if(tempEmail != null)
            {
            	value = tempEmail.indexOf('@')!=-1?tempEmail.substring(0,tempEmail.indexOf('@')):tempEmail;
            }
            else {
				value = "";
			}
        }
		return value;
	}

	public String getLastName()
	{
		return lastName;
	}
	
	/**
	 * The counterpart of getFirstName(true); no email fallback applies here.
	 */
	public String getLastName(boolean isCountryBased) {
		if(isCountryBased) {
			return isCountryUsingLastNameFirst?firstName:lastName;
		}
		return getLastName();
	}

	public void setFirstName(String firstName)
	{
                this.firstName = firstName;
	}	

	public void setLastName(String lastName)
	{
                this.lastName = lastName;
	}	

	public String getDisplayName()
	{
		// A null or whitespace-only display name falls back to getFullName.
		return (this.displayName==null||this.displayName.trim().equals(""))
                                ?getFullName():this.displayName;
	}

    /**
     * Only null counts as absent here, so a display name of "  " counts as present even though
     * getDisplayName falls back for it.
     */
    public boolean hasDisplayName() {
        return this.displayName != null;
    }

	public void setDisplayName(String displayName)
	{
                this.displayName = displayName;
	}

	public String getSkypeId()
	{
                return skypeId;
	}

	public void setSkypeId(String skypeId)
	{
                this.skypeId = skypeId;
	}

	public int getGender()
	{
                return gender;
	}

	public boolean isUserUsingLastNameFirst() {
		return isCountryUsingLastNameFirst;
	}
	
	public void setGender(int gender)
	{
                this.gender = gender;
	}

	public String getCountry()
	{
		return country;
	}

	public void setCountry(String country)
	{
		this.country = country;
	}
	
    public String getRegistrationIpAddress() {
		return ipAddress;
	}

	public String getLanguage()
	{
		return language;
	}
	
    public String getLanguageWithVariant() {
        // Language "en" with variant "US" gives "en_US"; without a valid variant only the language
        // is returned.
        return language + (IAMUtil.isValid(getLanguageVariant()) ? ("_" + getLanguageVariant()) : "");
    }

	public Locale getUserLocale()
	{
		// Without a valid language the locale is English, whatever the variant.
		if(IAMUtil.isValid(this.getLanguage())) {
			return IAMUtil.isValid(this.getLanguageVariant()) ? new Locale(this.getLanguage(),this.getLanguageVariant()) : new Locale(this.getLanguage());
		}
		return new Locale("en");
	}
	
	public String getLanguageVariant()
	{
		return this.languageVariant;
	}


	public void setLanguage(String language)
	{
		this.language = language;
	}

	public String getTimezone() 
	{
		return timezone;
	}

	public void setTimezone(String timezone) 
	{
            this.timezone = timezone;
	}

    public long getRegisteredTime() {
        // An unset time of -1 is reported as 1.
        return this.registeredTime == -1 ? 1 : this.registeredTime; 
    }

	public void setRegisteredTime(long registeredTime)
	{
                this.registeredTime = registeredTime;
	}

	public String getReferer()
	{
                return this.referer;
	}

	public void setReferer(String referer)
	{
                this.referer = referer;
	}

    public Address getAddress() {
        // A fetch happens only when data has no ADDRESS and none was tried. A null result keeps
        // the Address built in initialize, and the flag is set even after an exception, so the
        // fetch is never retried.
        if (this.data.get("ADDRESS") == null && !this.isAddressLoaded) {
            try {
                Address addr = IAMProxy._getIAMInstance().getUserAPI().getUserAddress(this.getZUID());
                if (addr != null) {
                    address = addr;
                }
            } catch (IAMException e) {
                LOGGER.log(Level.SEVERE, "@@@@USERLAZYLOADING: Excpetion @User Address Lazy Loading : ", e);
            }
            this.isAddressLoaded = true;
        }
				return address;		
	}

	public void setAddress(Address address)
	{
                this.address = address;
	}	
	public Group getDepartmentGroup() {
        // Fetched on the first call whatever the map held; after that the cached group, possibly
        // null, is returned.
        if (!this.isDepartmentGroupLoaded) {
            try {
                Group group = IAMProxy._getIAMInstance().getUserAPI().getDepartment(this.getZuid());
                if (group != null) {
                    departmentGroup = group;
                }
            } catch (IAMException e) {
                LOGGER.log(Level.SEVERE, "@@@@USERLAZYLOADING: Excpetion @DepartmentGroup Lazy Loading : ", e);
            }
            this.isDepartmentGroupLoaded = true;
        }
				return departmentGroup;		
	}
	
	public String getDesignationName()
	{
		if(!this.isDesignationNameLoaded)
        {
            try {
                // The fetched value is stored even when null; the flag prevents a second fetch.
                this.designationName = IAMProxy._getIAMInstance().getUserAPI().getDesignationName(this.getZuid());
            } catch (IAMException e) {
                LOGGER.log(Level.SEVERE, "@@@@USERLAZYLOADING: Excpetion @isDesignationNameLoaded Lazy Loading : ", e);
            }
            this.isDesignationNameLoaded = true;
        }
		return designationName;		
	}
	
	public Address getWorkAddress(){
		// Only a work address the map did not supply is fetched.
		if(this.workAddress==null && !this.isWorkAddressLoaded){
			try {
				Address addr = IAMProxy._getIAMInstance().getUserAPI().getUserWorkAddress(this.getZuid());
				this.workAddress = addr;
			} catch (IAMException e) {
				LOGGER.log(Level.SEVERE, "@@@@USERLAZYLOADING: Excpetion @User Work Address Lazy Loading : ", e);
			}
			this.isWorkAddressLoaded = true;
		}
				return workAddress;
	}
	
	public void setWorkAddress(Address workAddress){
            this.workAddress = workAddress;
	}

    public void updateLocaleInfo(String value) {
        if (value == null) {
            return;
        }
        // Parts are country|language|timezone|variant, for example "IN|en|Asia/Kolkata|US".
        // Missing parts leave their fields unchanged. split drops trailing empty parts, so "IN||"
        // changes only the country, while "IN||tz" sets the language to "".
        String values[] = value.split("\\|");
        if (values.length > 0) {
            this.country = values[0];
        }
        if (values.length > 1) {
            this.language = values[1];
        }
        if (values.length > 2) {
            this.timezone = values[2];
        }
        if (values.length > 3) {
            this.languageVariant = values[3];
        }
    }

	public String getLocaleInfo()
	{
            // Unlike the four-part text updateLocaleInfo reads, the variant here is joined to the
            // language with '_' inside the second part.
            return concat("|", getCountry(), getLanguageWithVariant(), getTimezone());
	}

	@Deprecated
	public long getZOID()
	{
		return ZOID;
	}

    public String getZoid() {
        return this.zoidStr;
    }

    public String getParentZAID() {
        return this.parentZaid;
    }

    public String getZaid() {
        return this.zaid;
    }

	public void setZOID(long ZOID)
	{
		this.ZOID = ZOID;
                // Both forms are kept in step; data is not updated.
                this.zoidStr = String.valueOf(ZOID);
	}

	@Deprecated
	public long getZUID()
	{
		return ZUID;
	}

    public String getZuid() {
        return this.zuidStr;
    }

    public void setZUID(long ZUID)
	{
		this.ZUID = ZUID;
                // Both forms are kept in step; data is not updated.
                this.zuidStr=String.valueOf(ZUID);
	}

	public int getUserStatus() 
	{
		return userStatus;
	}

	public void setUserStatus(int userStatus) 
	{
                this.userStatus = userStatus;
	}

	public int getUserRealStatus() 
	{
                return userRealStatus;
        }

    public long getDateOfBirth() {
        return this.dateOfBirth;
    }

    public long getDateOfJoining() {
        return this.dateOfJoining;
    }

	public void setUserRealStatus(int userRealStatus)
	{
                this.userRealStatus = userRealStatus;
	}

	public int getUserRole()
	{
		return userRole;
	}

	public void setUserRole(int userRole)
	{
                this.userRole = userRole;
                // Unlike most setters, this one also writes the value into data.
                data.put("USER_ROLE",this.userRole);
	}

	public List<UserEmail> getEmails()
	{
                return emails;
	}
    /**
     * An empty string means the comma list has not been built yet; it is built on the first
     * getEmailIds call.
     */
    private String emailids = "";

    /**
     * Builds "a@x,b@y" once and keeps it, so emails added later through setEmails or addEmail are
     * not included. An empty list leaves the value "", so it is rebuilt on each call.
     */
    public String getEmailIds() {
        if (emailids.length() == 0 && emails != null) {
            for (UserEmail ue : emails) {
                emailids += ue.getEmailId() + ",";
            }
            emailids = emailids.endsWith(",") ? emailids.substring(0, emailids.length() - 1) : emailids;
        }
        return emailids;
	}
	
	public void setEmails(List<UserEmail> emails)
	{
		// Writes both data and the field; the cached emailids text is not cleared.
		data.put("EMAILS",emails);
		this.emails = emails;
	}

	public boolean hasVerifiedEmail()
	{
            if (emails != null) {
                for (UserEmail ue : emails) {
                    // Counts only confirmed email-type entries that are not flagged by
                    // isZohoEmail.
                    if (ue.isEmailId() && !ue.isZohoEmail() && ue.isConfirmed()) {
                        return true;
                    }
                }
            }
		return false;
	}
	public boolean hasVerifiedMobileScreenName()
	{
            if (emails != null) {
                for (UserEmail ue : emails) {
                    if (ue.isPhoneNumber() && ue.isMobileLoginNameConfirmed()) {
                        return true;
                    }
                }
            }
		return false;
	}

	public boolean hasVerifiedMobile(){
		if(!this.isverifiedMobileLoaded){
			try {
				// The flag is set only after a successful call, so after an exception the next
				// call asks again.
				this.hasMobile = IAMProxy._getIAMInstance().getUserAPI().hasVerifiedMobile(String.valueOf(this.ZUID));
				this.isverifiedMobileLoaded = true;
			} catch (IAMException e) {
				LOGGER.log(Level.WARNING,"@@@@USER: Exception while getting user mobile status: ",e);
			}
		}
		return hasMobile;
	}

	public boolean containsEmail(String emailId)
	{
            if (emails == null) {
                return false;
            }
		for(UserEmail ue: emails)
		{
			// Compared exactly, with case, unlike getEmail, which lower-cases its input.
			if(ue.getEmailId().equals(emailId))
			{
				return true;
			}
		}
		return false;
	}

	public ArrayList<UserEmail> getConfirmedEmailIds()
	{
            if (emails != null) {
                // Null when there is no list; an empty list when no entry matches.
                // getUnConfirmedEmailIds follows the same rule.
                ArrayList<UserEmail> confirmedEmails = new ArrayList(emails.size());
                for (UserEmail ue : emails) {
                    if (ue.isEmailId() && ue.isConfirmed()) {
                        confirmedEmails.add(ue);
                    }
                }
                return confirmedEmails;
            }
            return null;
        }

	public ArrayList<UserEmail> getUnConfirmedEmailIds()
	{
            if (emails != null) {
                ArrayList<UserEmail> unconfirmedEmails = new ArrayList(emails.size());
                for (UserEmail ue : emails) {
                    if (ue.isEmailId() && !ue.isConfirmed()) {
                        unconfirmedEmails.add(ue);
                    }
                }
                return unconfirmedEmails;
            }
            return null;
        }

	@Deprecated
	public String getPrimaryEmail()
	{
            if (emails == null) {
                return null;
            }
            // Order of preference: group primary (groups only), then the primary entry, then the
            // first entry flagged by isZohoEmail with the mail domain appended, then the first
            // phone entry, then the first entry. An empty list throws at get(0), which
            // isLoginNameExists avoids by testing isEmpty first.
            if (isGroup()) {
                for (UserEmail ue : emails) {
                    if (ue.isGroupPrmiaryEmail()) {
                        return ue.getEmailId();
                    }
                }
            }
		for(UserEmail ue: emails)
		{
			if(ue.isPrimary())
			{
				return ue.getEmailId();
			}
		}
		for(UserEmail ue: emails)
		{
			if(ue.isZohoEmail())
			{
				return ue.getEmailId()+"@"+IAMProxy.getMailDomain();
			}
		}
		for(UserEmail ue: emails)
		{
			if(ue.isPhoneNumber())
			{
				return ue.getEmailId();
			}
		}
		return emails.get(0).getEmailId();
	}
    public String getDisplayId() {
        // Entries flagged by isZohoEmail set username, with the last one winning. A primary entry
        // always sets pMail, and other entries are used only while pMail is still null. Org users
        // prefer pMail and others prefer username: with entries "jdoe" (isZohoEmail) and a primary
        // "j@x", an org user gets "j@x" and a personal user gets "jdoe@" plus the mail domain.
        String pMail = null, phone = null, username = null;
            if (emails != null) {
                for (UserEmail ue : emails) {
                    if (ue.isZohoEmail()) {
                        username = ue.getEmailId() + "@" + IAMProxy.getMailDomain();
                } else if (ue.isPrimary()) {
                    pMail = ue.getEmailId();
                } else if (pMail == null) {
                    if (ue.isEmailId()) {
                        pMail = ue.getEmailId();
                    } else {
                        phone = ue.getEmailId();
                    }
                }
            }
		}
		if (isOrgUser()){
			return pMail != null ? pMail : username != null ? username : phone;
        } 
        return username != null ? username : pMail != null ? pMail : phone;
    }

    public String getContactEmail() {
        String email = null;
            if (emails != null) {
                for (UserEmail ue : emails) {
                // A confirmed primary entry is returned at once; without one, the last confirmed
                // match is returned.
                if (ue.isEmailId() && !ue.isZohoEmail() && ue.isConfirmed()) {
                    if (ue.isPrimary()) {
						return ue.getEmailId();
					}
                    email = ue.getEmailId();
				}
			}
		}
		return email;
    }
	
	public String getVerifiedPrimaryEmail()
	{
            if (emails != null) {
                for (UserEmail ue : emails) {
                    if (ue.isEmailId() && ue.isConfirmed()) {
                        if (ue.isPrimary()) {
                            return ue.getEmailId();
                        }
					}
				}
			}
		return null;
	}
	
	public String getVerifiedEmail(){
            String ret = null;
            if (emails != null) {
                for (UserEmail ue : emails) {
                    // A confirmed primary entry is returned at once; otherwise the first confirmed
                    // one is kept.
                    if (ue.isEmailId() && ue.isConfirmed()) {
                        if (ue.isPrimary()) {
                            return ue.getEmailId();
                        } else if (ret == null) {
                            ret = ue.getEmailId();
                        }
					}
				}
			}
		return ret;
	}

	public UserEmail getMobileScreenName()
	{
		UserEmail msn = null;
            if (emails == null) {
                return null;
            }
		for(UserEmail ue: emails)
		{
			// Returns the first phone-type entry, confirmed or not.
			if(ue.isPhoneNumber())
			{
				msn = ue;
				break;
			}
		}
		return msn;
	}

	public String getLoginName()
	{
            if (emails == null) {
                return null;
			}
		for(UserEmail ue: emails)
		{
			// The first entry with status 0 is the login name; without one, the primary email is
			// used.
			if(ue.getStatus()==0)
			{
				return ue.getEmailId();
			}
		}
		return getPrimaryEmail();
	}
	
	public String getZohoID()
	{
            if (emails == null) {
                return null;
            }
		for(UserEmail ue: emails)
		{
			if(ue.isZohoEmail())
			{
				return ue.getEmailId();
			}
		}
		return null;
	}

	public int getIDP() 
	{
		return IDP;
	}
	
	public boolean isCentralOrgUser() 
	{
		// Both checks compare getAccountType without regard to case, which may fetch the org on
		// first use.
		return AccountsConstants.AccountType.CENTRALORG.name().equalsIgnoreCase(getAccountType());
	}

	public boolean isClientPortalUser() 
	{
		return AccountsConstants.AccountType.CLIENT.name().equalsIgnoreCase(getAccountType());
	}

	public boolean isOrgUser() 
	{
		// Any ZOID other than -1, including 0, counts as an org user.
		return ZOID != -1;
	}

	public boolean isOrgAdmin()
	{
		// Roles 1 and 2 count as admin, so a super admin is also an org admin.
		return userRole == 1 || userRole == 2; 
	}

    public boolean isPartnerAdmin() {
		if(isPartnerAccount()) {
			return isOrgAdmin();
		}
		return false;
	}

    public boolean isPartnerSuperAdmin() {
		if(isPartnerAccount()) {
			return isOrgSuperAdmin();
		}
		return false;
	}
	
	public boolean isPartnerUser() {
        // Depends only on PARENT_ZAID being set, not on the account type that isPartnerAccount
        // checks.
        return parentZaid != null;
	}
	
	/**
	 * Creates the list on first use; neither data nor the cached emailids text is updated.
	 */
	public void addEmail(UserEmail ue){
            if (emails == null) {
                emails = new ArrayList<>();
            }
            emails.add(ue);
        }
	
	public boolean isConfirmed()
	{
		// Temporary users always count as confirmed. Otherwise a confirmed non-isZohoEmail email
		// or a confirmed mobile login name is enough, and failing that a verified mobile from the
		// user API. The last fallback is a list holding only one entry that isZohoEmail flags. For
		// example, a single unconfirmed email with no verified mobile gives false.
		if(isTempUser())
		{
			return true;
		}
		if(emails == null)
		{
			return hasVerifiedMobile();
		}
		for(UserEmail ue: emails)
		{
			if(ue.isEmailId() && !ue.isZohoEmail() && ue.isConfirmed())
			{
				return true;
			}
			if(ue.isPhoneNumber() && ue.isMobileLoginNameConfirmed())
			{
				return true;
			}
		}
		boolean hasVerifiedMobile = hasVerifiedMobile();
		return  hasVerifiedMobile ? hasVerifiedMobile : emails.size() == 1 && emails.get(0).isZohoEmail();
	}

	public boolean isActive()
	{
            return userStatus == ACTIVE;
        }	

	public boolean isExpired()
	{
            return userStatus == EXPIRED;
        }	

	public boolean isClosed()
	{
            return userStatus == CLOSED;
        }	

	public boolean isDCMigrated()
	{
            return userStatus==DCMIGRATED;
        }	

	public boolean isTempUser()
	{
            return userStatus==TEMP;
        }	
	
	public boolean isUnapproved()
	{
            return userStatus==UNAPPROVED;
        }	
	
	public UserEmail getEmail(String emailid)
	{
		if(emailid==null || emails==null)
		{
			return null;
		}
		
		// Stored ids are compared as they are, so only a stored id in lower case can match. When
		// no id matches directly, the id derived from a blocked email is tried.
		emailid = emailid.toLowerCase();
		for(UserEmail ue: emails)
		{
			if(ue.getEmailId().equals(emailid))
			{
				return ue;
			}
		}
		String temp = IAMUtil.getUserNameFromBlockedEmail(emailid);
		if(IAMUtil.isValid(temp))
		{
			for(UserEmail email : emails)
			{
				if(email.getEmailId().equals(temp))
				{
					return email;
				}
			}
		}

		return null;
	}

	public Properties getProperties()
	{
		// Fetched only when no properties came from the map. An empty fetch leaves null, and the
		// flag is set either way, so there is no second attempt.
		if((this.properties ==null) && !this.isUserPropertiesLoaded){
			try {
				List<AccountsProto.Account.User.Properties> userProperties = IAMProxy._getIAMInstance().getUserAPI().getUserProperties(this.getZUID());
				if(userProperties!=null && userProperties.size()>0 ){
					this.properties = new Properties();
				for(AccountsProto.Account.User.Properties property : userProperties){
					this.properties.put(property.getPropName(), property.getPropValue());
				}
				}
			} catch (IAMException e) {
				LOGGER.log(Level.SEVERE, "@@@@USERLAZYLOADING: Excpetion @User Properties Lazy Loading : ", e);
			}
			this.isUserPropertiesLoaded = true;		
		}
		return this.properties;
	}

	public String getUserProperty(String userProperty)
	{
		if( !IAMUtil.isValid(userProperty) )
		{
			return null;
		}
		if((getProperties()==null))
		{
			return null;
		}
		// Reads the field directly, which getProperties has filled just above.
		return properties.getProperty(userProperty);
	}

	public boolean isDCMigratedAccount(){
		return getUserProperty(IS_DCMIGRATED_USER)!=null;
	}
	
	public static String convertToText(Properties props) {
		// Skips USER_MIGRATED_FROM and removes ';' from names and values. {a=1, b=2} gives
		// "a=1;b=2", in the order propertyNames returns. An '=' inside a value survives, because
		// convertToProperties splits at the first '=' only.
		String toreturn = "";
		Enumeration keys = props.propertyNames();
		while (keys.hasMoreElements()) {
			String name = (String)keys.nextElement();	
			if(name.equals(USER_MIGRATED_FROM)) {
				continue;
			}
			String value = props.getProperty(name);
			toreturn += name.replace(";","")+"="+value.replace(";","")+";";
		}
		return toreturn.endsWith(";") ? toreturn.substring(0,toreturn.length() - 1) : toreturn;

	}
	
	/**
	 * Null or "" gives null, not an empty Properties. An entry without '=' maps to "". All the
	 * text after the first '=' is kept, so "k=x=y" stores k as "x=y".
	 */
	public static java.util.Properties convertToProperties(String text) {
		if(text == null || text.equals("")) {
			return null;
		}
		// A trailing ';' adds no entry because split drops trailing empties, but ";;" inside the
		// text adds the key "" with value "".
		String props[] = text.split(";");
		Properties p = new Properties();
		for(String prop : props) {
			String pk[] = prop.split("=", 2);
			p.setProperty(pk[0], pk.length>1?pk[1]:"");
		}
		return p;
	}
	
	/**
	 * Property names used by convertToText and isDCMigratedAccount.
	 */
	public static final String USER_MIGRATED_FROM = "user_migrated_from";
	public static final String USER_MIGRATED_ZUID = "user_migrated_zuid";
	public static final String IS_DCMIGRATED_USER ="is_dcmigrated_user";

	public long getLastModifiedTime() 
	{
		return lastModifiedTime;	
	}

	public void setLastModifiedTime(long lastModifiedTime) 
	{
            this.lastModifiedTime = lastModifiedTime;
	}

    @Deprecated
    public String getMobile() {
        return this.getContactMobile();
    }

	public String getContactMobile() 
	{
		// Without a stored mobile, a confirmed phone login name is used and cached in the field;
		// an unconfirmed one leaves null, so the check repeats on later calls.
		if(mobile == null)
		{
			UserEmail msn = null;
			msn = getMobileScreenName();
			if(msn!=null && msn.isMobileLoginNameConfirmed())
			{
				this.mobile = msn.getEmailId();
			}
		}
		return mobile;
	}
	
	public void setMobile(String mobile) 
	{
		this.mobile = mobile;
	}

	public boolean isGroup() 
	{
		return userStatus == GROUP || userStatus == GROUP_CLOSED;
	}
	
	public boolean isActiveGroup()
	{
		return userStatus ==GROUP;
	}
	
	public void setZaid(String zaid) {
            this.zaid = zaid;
            // Also writes the value into data.
            data.put("ZAID", zaid);
        }

	public boolean isLoginNameExists()
	{
		// True only when the login name chosen by getLoginName differs from the primary email.
		if(emails == null || emails.isEmpty() || getPrimaryEmail().equals(getLoginName()))
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	public boolean isCaptchaEntered()
	{
		// Skipped when the map carried the status. The flag is set even after an exception, so the
		// fetch is tried only once.
		if(this.data.get("CAPTCHA_ENTERED_STATUS") == null && !this.isCaptchEnteredStatusLoaded)
        {
            try {
                this.isCaptchEntered = IAMProxy._getIAMInstance().getUserAPI().isCaptchaEnteredUser(this.getZUID());
            } catch (IAMException e) {
                LOGGER.log(Level.SEVERE, "@@@@USERLAZYLOADING: Excpetion @User Captcha status Lazy Loading : ", e);
            }
            this.isCaptchEnteredStatusLoaded = true;
        }
		return this.isCaptchEntered;
	}
	
	
	public void setUserPreference( UserPreference userPreference ){
            this.userPreference = userPreference;
        }
    public UserPreference getUserPreference() {
		try {
			// The flag is set only after a successful call, so an exception leads to a retry. A
			// preference given through setUserPreference leaves isUserPreferenceInited false.
			if ( this.userPreference == null && !this.isPreferenceInitiated) {
                setUserPreference(IAMProxy._getIAMInstance().getUserAPI().getUserPreference(this.getZUID()));
				this.isPreferenceInitiated = true;
				LOGGER.log(Level.FINE, "UserPreference returned from DB for the user {0}", getZuid());
			} else {
				LOGGER.log(Level.FINE, "UserPreference returned from current logged in user of ZUID {0}", getZuid());
			}
		} catch (IAMException ex) {
			LOGGER.log(Level.SEVERE, null, ex);
		}
		return this.userPreference;
	}

	public boolean isPartnerAccount() 
	{
		// The account type is lower-cased and checked against the configured partner account
		// types.
		return getAccountType() != null && AccountsConfiguration.PARTNER_ACCOUNT_TYPES.checkCommaSpearatedList(getAccountType().toLowerCase(), false);
	}

	private String getAccountType()
	{
		// Cached after the first call. No org gives PERSONAL. A failed org lookup gives ORG, which
		// the next line keeps because the value is no longer null. An org that is missing or has
		// no type gives PERSONAL.
		if(this.accountType==null){
			try {
				if(ZOID != -1) {
					Org org = IAMProxy._getIAMInstance().getOrgAPI().getOrg(ZOID);
					if(org!=null){
						accountType = org.getAccountType();
					}
				}
			} catch (IAMException e) {
			LOGGER.log(Level.WARNING,"Unable get Account type of ZUID " + getZuid(),e);
			this.accountType = AccountsConstants.AccountType.ORG.name();
			}
			this.accountType = accountType==null?AccountsConstants.AccountType.PERSONAL.name():accountType;
		}
		return accountType;
	}

	public boolean isOrgSuperAdmin() {
		if(userRole == SUPER_ADMIN) {
			return true;
		}
		return false;
	}
	public boolean isPhoneNumberSignup(){
		boolean isPhoneNumberSignup = false;
		List<UserEmail> userEmail  = this.getEmails();
		if(userEmail != null){
			for(UserEmail um : userEmail){
				if(um.isPhoneNumber()){
					isPhoneNumberSignup = true;
					break;
				}
			}
		}
		return isPhoneNumberSignup;
	}
	
	public Long getUserExpiryTimeInMillis() {
		// The flag becomes true only through setExpiryTime, so a failed fetch is retried. When the
		// configuration turns lazy loading off, the stored value, -1 by default, is returned.
		if(!this.isExpiryTimeLoaded && AccountsConfiguration.getConfigurationTyped("userexpiry.lazyload.enabled",true)) {
			try {
				this.setExpiryTime(IAMProxy._getIAMInstance().getUserAPI().getUserExpiryTimeInMillis(this.zuidStr));
			}catch (IAMException e) {
				LOGGER.log(Level.WARNING,"@@@@USER: Exception while getting user expiry time: ",e);
			}
		}
        return this.expiryTime;
    }

    public VOMap<CustomField> getCustomFields() {

        if (!this.isCustomFieldsInitialized) {
            try {
                // The flag is set even when this call throws, so a failure leaves null for good.
                this.customFields = IAMProxy._getIAMInstance().getUserAPI().getUserCustomFields(this.getZuid());
            } catch (IAMException e) {
                LOGGER.log(Level.SEVERE, "@@@@Exception while loading @Custom Fields  : " + this.getZuid(), e);
            }
            this.isCustomFieldsInitialized = true;
        }
			return customFields;
	}
	
    public String getState() {
        if(!this.isUserInfoInited) {
        	try {
				// Any exception is caught, and the flag is set regardless, so the state is fetched
				// at most once.
				userInfo = IAMProxy._getIAMInstance().getUserAPI()._getUserInfo(zuidStr);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "@@@@Exception while fetching @state", e);
			}
            this.isUserInfoInited = true;
		}
		return userInfo!=null ? userInfo.getState() : null;
	}
    
    public boolean isUserPreferenceInited() {
        return this.isPreferenceInitiated;
    }
	
	public void setExpiryTime(long expiryTime) {
		// Mirrors the value into the data keys initialize reads back, so a User built from that
		// map needs no fetch.
		this.data.put("EXPIRY_TIME", expiryTime);
		this.data.put("EXP_TM_LOD", true);
		this.expiryTime = expiryTime;
		this.isExpiryTimeLoaded = true;
	}
	
	public boolean isClonedUser() {
		return this.isClonedUser;
	}

	public boolean isMultiDCOriginUser() {
		return this.isMultiDCOriginUser;
	}

	public String getOriginDC() {
		return this.originDC;
	}
	
	public boolean isMultiDCUser() {
		return this.isClonedUser || this.isMultiDCOriginUser;
	}
	
	/**
	 * One loaded flag serves both getOriginAccountInfo and getClonedAccountsInfo.
	 */
	private List<UserMultiDCInfo> getMultiDCInfo() {
		List<UserMultiDCInfo> multiDCInfo = null;
		try {
			multiDCInfo = IAMProxy._getIAMInstance().getUserAPI()._getUserMultiDCInfoList(this.getZuid());
		} catch (IAMException e) {
			LOGGER.log(Level.SEVERE, "@@@@Exception while fetching user multi-dc info", e);
		}
		this.isMultiDCInfoLoaded = true;
		return multiDCInfo;
	}

	public UserMultiDCInfo getOriginAccountInfo() {
        // Only cloned users have origin info, taken as the first element of the fetched list;
        // others get null without a fetch.
        if (this.isClonedUser) {
            if (!isMultiDCInfoLoaded) {
                List<UserMultiDCInfo> multiDCInfoList = getMultiDCInfo();
                originAccountInfo = multiDCInfoList != null && multiDCInfoList.size()>0?multiDCInfoList.get(0):null;
		}
		return originAccountInfo;
		}
		return null;
	}
	
	public List<UserMultiDCInfo> getClonedAccountsInfo() {
        // Only multi-DC origin users get the cloned list, which is kept whole; others get null
        // without a fetch.
        if (isMultiDCOriginUser) {
            if (!this.isMultiDCInfoLoaded) {
                clonedAccountsInfo = getMultiDCInfo();
		}
		return clonedAccountsInfo;
		}
		return null;
	}

	public boolean isAutoMultiDCCloneAccountCreationEnabled() {
		return this.isAutoCloneCreationEnabled;
	}
	
	public String getAboutMe() {
		// Skipped when the map carried an a_me key. Any exception is caught, and the flag is set
		// either way.
		if(!this.isAboutMeLoaded) {
			try {
                aboutMe = IAMProxy._getIAMInstance().getUserAPI().getUserAboutMe(this.zuidStr);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "@@@@Exception while fetching about me", e);
			}
			this.isAboutMeLoaded = true;
        }
			return aboutMe;
		}
		
	public AccountsConstants.UserType getUserType() {
		// Converted once from the USER_TYPE text and cached; a null conversion result is
		// recomputed on each call.
		if(this.userTypeEnum == null) {
			this.userTypeEnum = AccountsConstants.UserType.getUserType(this.userType);
		}
		return this.userTypeEnum;
	}
}
