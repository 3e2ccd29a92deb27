/*
 * Holds one address-book contact and converts it between three forms: a flat String-keyed map
 * (read by initialize, written by getData), a "<c>"-joined info string (read by the six-argument
 * constructor and by the older branch of initialize, written by toInfoString), and a JSON string
 * used for Externalizable serialization. Names, birth date parts, emails, categories and free-form
 * properties live in fields. Addresses, biography, phone numbers, web URLs and IM ids are fetched
 * from the contact API on first access and then cached, with an empty value meaning "already
 * loaded". Several setters also copy their value into the inherited data map, and status codes
 * drive predicates such as isMutualContact and isPending.
 */
package com.adventnet.iam;

import com.zoho.accounts.PhotoUtil;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Because the class implements Externalizable, serialization goes through writeExternal and
 * readExternal, and it needs the public no-argument constructor below.
 */
public class UserContact extends VO implements Externalizable {
	private static final Logger LOGGER = Logger.getLogger(UserContact.class.getName());
	/**
	 * serialVersionUID still takes part in the class compatibility check, even though
	 * Externalizable decides what the stream contains.
	 */
	private static final long serialVersionUID = -6409456311493881783L;
	
	/**
	 * Presence values kept in status. HIDDEN, BLOCK and CLOSED are negative, so isMutualContact,
	 * which tests status >= 0, is false for them, while OFFLINE, ONLINE, INVISIBLE, BUSY and IDLE
	 * make it true.
	 */
	public static final int OFFLINE = 0, ONLINE = 1, INVISIBLE = 2, HIDDEN = -16, BLOCK = -17, CLOSED = -18, BUSY = 3, IDLE = 4;
	/**
	 * Relationship values, also kept in status. Each DC_ value except DC_MUTUAL is its base value
	 * minus 20, for example PENDING -1 and DC_PENDING -21, and isPending accepts both of those.
	 * DC_MUTUAL (11) is the only non-negative value in this group.
	 */
	public static final int PENDING = -1, REJECT = -2, REQACC = -3, DELETE = -4, REMOVE = -5, REMIND_ME_LATER = -6, DC_MUTUAL = 11,
			DC_PENDING = -21, DC_REJECT = -22, DC_REQACC = -23, DC_DELETE = -24, DC_REMOVE = -25, DC_REMIND_ME_LATER = -26, NO_CHAT = -10, ORG_REFERENCE = -13, CONTACT_DELETED = -15;
	/**
	 * Values for contactType. isGroupContact tests for CONTACT_TYPE_GROUP, and a new object starts
	 * as CONTACT_TYPE_USER.
	 */
	public static final int CONTACT_TYPE_GROUP = 2, CONTACT_TYPE_USER = 1;
	/**
	 * Compared against ownOrg. isOwnOrgUser is true only for 1, and ownOrg starts at -1, which
	 * matches neither constant.
	 */
	public static final int OWN_ORG_USER = 1, EXTERNAL_USER = 0;

    /**
     * Long fields use -1 for "not set". setData drops a Long equal to -1, so such fields are left
     * out of getData's map. The lazy loaders also refuse to call the contact API while contactId
     * or zid is -1.
     */
    private long contactId = -1;
    private String clientId = null;
    private String identifier = null;
    private long lastModifiedTime = -1;
    private long nameModifiedTime = -1;
    /**
     * The value -1 means the photo time has not been looked up. getUserPhotoUrl looks it up only
     * while it is -1 and then stores the result, or 0 if the lookup fails or is skipped.
     */
    private long lastPhotoUpdatedTime = -1;
    private long zid = -1;
    private String firstName = null;
    private String middleName = null;
    private String lastName = null;
    private long zohoId = -1;
    private String nickName = null;
    private String birthday = null;
    private String birthmonth = null;
    private String birthyear = null;
    /**
     * Combined birth date text. The newer branch of initialize rebuilds it from the three parts,
     * with YY, MM or DD for a missing part. The six-argument constructor and the six-field
     * constructor store the given text unchanged. getBirthDate() does not read this field.
     */
    private String birthdate = null;
    protected String biography = null;
    private String photoUrl = null;
    private String loginName = null;
    /**
     * Defaults to true, and initialize sets it back to true whenever IS_ACTIVE is absent from the
     * map.
     */
    private boolean isactive = true;
    private boolean isOrgReferred = false;
    private String orgContactsFirstName = null;
    private String orgContactsLastName = null;
    private String orgContactsNickName = null;
    
    /**
     * Set only by the six-argument constructor, which also appends it to addressList.
     */
    private ContactAddress homeAddress = null;
    /**
     * A null list means "not loaded yet", and an empty list means "loaded, nothing found".
     * getAddress relies on this so that it calls the contact API only until one load succeeds.
     */
    protected List<ContactAddress> addressList = null;
    private String jobTitle = null;
    private String designation = null;
    private String companyName = null;
    private ContactAddress workAddress = null;
    /**
     * phoneList, webUrls and imsIds use the same convention as addressList, each with its own lazy
     * getter.
     */
    protected ArrayList<Phone> phoneList = null;
    protected ArrayList<WebURL> webUrls = null;
    protected ArrayList<ImsId> imsIds = null;
    private String email = null;
    private String skypeId = null;
    /**
     * Rebuilt by getEmailIds.
     */
    private String emailids = "";
    /**
     * Holds every ContactEmail, including entries whose isEmail() is false; getEmails, getEmailIds
     * and getEmail filter those out. It stays null until an adder, initializeContactEmail or the
     * User constructor creates a list.
     */
    protected List<ContactEmail> emails = null;
    /**
     * Defaults to NO_CHAT (-10), so a new contact is neither mutual nor pending.
     */
    private int status = NO_CHAT;
    private int contactType = CONTACT_TYPE_USER;
    private int ownOrg = -1;
    private int userStatus = -1;
    /**
     * Maps a category id, as a decimal string, to its name. setCategoryList and addCategory keep
     * it in step with the CATEGORY_LIST entry of the data map.
     */
    private Properties categoryList = null;
    /**
     * Both counters default to 0 rather than -1, so getData always writes them.
     */
    private long usageCount = 0;
    private long buddyUsageCount = 0;
    private long createdTime = -1;
    private String gender = null;
    private String namePrefix = null;
    private String nameSuffix = null;
    private String language = null;
    private String timezone = null;
    private boolean isHomeAddressEmpty = false;
    private boolean isWorkInfoEmpty = false;
    /**
     * The field is static, so calling setDc on any instance changes what getDc returns for every
     * UserContact.
     */
    private static String dc = null;

    /**
     * Map keys shared by initialize and getData. initialize reads both the FIRST_NAME family and
     * the CONTACT_ family, but getData never writes FIRST_NAME, so a map it produces is read back
     * through the CONTACT_ branch.
     */
    private static final String ZID = "ZID";
    private static final String ZUID = "ZUID";
    private static final String CONTACT_ID = "CONTACT_ID";
    private static final String IDENTIFIER = "IDENTIFIER";
    private static final String CLIENT_ID = "CLIENT_ID";
    private static final String CONTACT_NAME = "CONTACT_NAME";
    private static final String CONTACT_GENDER = "CONTACT_GENDER";
    private static final String CONTACT_ZUID = "CONTACT_ZUID";
    private static final String CONTACT_ZID = "CONTACT_ZID";
    private static final String CONTACT_STATUS = "CONTACT_STATUS";
    private static final String SHOW_STATUS = "SHOW_STATUS";
    private static final String CONTACT_TYPE = "CONTACT_TYPE";
    private static final String CONTACT_EMAIL_ID = "CONTACT_EMAIL_ID";
    private static final String CONTACT_PRIMARY_EMAIL = "CONTACT_PRIMARY_EMAIL";
    private static final String CONTACT_EMAIL_STATUS = "CONTACT_EMAIL_STATUS";
    private static final String CATEGORY_LIST = "CATEGORY_LIST";
    private static final String USAGE_COUNT = "USAGE_COUNT";
    private static final String BUDDY_USAGE_COUNT = "BUDDY_USAGE_COUNT";
    private static final String CREATED_TIME = "CREATED_TIME";
    private static final String LAST_MODIFIED_TIME = "LAST_MODIFIED_TIME";
    private static final String LOGIN_NAME = "LOGIN_NAME";
    private static final String CONTACT_FIRSTNAME = "CONTACT_FIRSTNAME";
    private static final String CONTACT_MIDDLENAME = "CONTACT_MIDDLENAME";
    private static final String CONTACT_LASTNAME = "CONTACT_LASTNAME";
    private static final String CONTACT_EMAIL_IDS = "CONTACT_EMAIL_IDS";


    private static final String EMAILS = "EMAILS";
    private static final String IMS = "IMS";
    /**
     * Key of the older "<c>"-joined detail string, read only when neither CONTACT_FIRSTNAME nor
     * CONTACT_EMAIL_IDS is present.
     */
    private static final String CONTACT_INFO = "CONTACT_INFO";
    private static final String CONTACT_NICKNAME = "CONTACT_NICKNAME";
    private static final String CONTACT_BIRTHDAY = "CONTACT_BIRTHDAY";
    private static final String CONTACT_BIRTHMONTH = "CONTACT_BIRTHMONTH";
    private static final String CONTACT_BIRTHYEAR = "CONTACT_BIRTHYEAR";
    private static final String CONTACT_BIRTHDATE = "CONTACT_BIRTHDATE";
    private static final String CONTACT_BIOGRAPHY = "CONTACT_BIOGRAPHY";
    private static final String CONTACT_PHOTOURL = "CONTACT_PHOTOURL";
    private static final String CONTACT_TITLE = "CONTACT_TITLE";
    private static final String CONTACT_JOBTITLE = "CONTACT_JOBTITLE";
    private static final String CONTACT_DESIGNATION = "CONTACT_DESIGNATION";
    private static final String CONTACT_PREFIX = "CONTACT_PREFIX";
    private static final String CONTACT_SUFFIX = "CONTACT_SUFFIX";
    private static final String CONTACT_LANGUAGE = "CONTACT_LANGUAGE";
    private static final String CONTACT_TIMEZONE = "CONTACT_TIMEZONE";
    
    private static final String CONTACT_HOME_ADDRESS = "CONTACT_HOME_ADDRESS";
    private static final String CONTACT_HOME_ADDRESS1 = "CONTACT_HOME_ADDRESS1";
    private static final String CONTACT_HOME_CITY = "CONTACT_HOME_CITY";
    private static final String CONTACT_HOME_COUNTRY = "CONTACT_HOME_COUNTRY";
    private static final String CONTACT_HOME_STATE = "CONTACT_HOME_STATE";
    private static final String CONTACT_HOME_POSTALCODE = "CONTACT_HOME_POSTALCODE";
    private static final String CONTACT_WORK_ADDRESS = "CONTACT_WORK_ADDRESS";
    private static final String CONTACT_WORK_ADDRESS1 = "CONTACT_WORK_ADDRESS1";
    private static final String CONTACT_WORK_CITY = "CONTACT_WORK_CITY";
    private static final String CONTACT_WORK_COUNTRY = "CONTACT_WORK_COUNTRY";
    private static final String CONTACT_WORK_STATE = "CONTACT_WORK_STATE";
    private static final String CONTACT_WORK_POSTALCODE = "CONTACT_WORK_POSTALCODE";
    private static final String CONTACT_WORK_COMPANY = "CONTACT_WORK_COMPANY";
    
    private static final String WEB_URL_INFO = "WEB_URL_INFO";
    private static final String PHONE_INFO = "PHONE_INFO";
    
    private static final String PHONES = "PHONES";
    private static final String URLS = "URLS";
    
    
    private static final String PROPERTIES = "PROPERTIES";
    private static final String DC_INFO = "DC_INFO";
    
    private static final String FIRST_NAME = "FIRST_NAME";
    private static final String MIDDLE_NAME = "MIDDLE_NAME";
    private static final String LAST_NAME = "LAST_NAME";
    private static final String NICK_NAME = "NICK_NAME";
    private static final String ORG_CONTACTS_FIRST_NAME = "ORG_CONTACTS_FIRST_NAME";
    private static final String ORG_CONTACTS_LAST_NAME = "ORG_CONTACTS_LAST_NAME";
    private static final String ORG_CONTACTS_NICK_NAME = "ORG_CONTACTS_NICK_NAME";
    private static final String BIRTH_DAY = "BIRTH_DAY";
    private static final String GENDER = "GENDER";
    private static final String COMPANY = "COMPANY";
    
    private static final String UPDATED_TIME = "UPDATED_TIME";
    private static final String NAME_MODIFIED_TIME = "NAME_MODIFIED_TIME";
    
    private static final String DESIGNATION = "DESIGNATION";
    private static final String IS_ACTIVE = "IS_ACTIVE";
    private static final String IS_ORG_REFERRED = "IS_ORG_REFERRED";
    private static final String OWN_ORG = "OWN_ORG";
    private static final String USER_STATUS = "USER_STATUS";

    /**
     * Free-form name/value pairs, carried in the map under PROPERTIES as "name=value;" text.
     */
    private Properties properties = null;
    
    
    /**
     * Raw photo bytes; getData does not include them.
     */
    private byte[] photo = null;
    
    /**
     * Externalizable deserialization creates the object through this public no-argument
     * constructor before readExternal fills it in.
     */
    public UserContact(){
    
    }

    /**
     * Note : The client should call setLastModifiedTime() if any information is set or modified in this object.
     * @param firstName
     * @param zohoId
     * @param email
     * @param nickName
     * @param birthdate
     * @param photoUrl
     */
    public UserContact(String firstName, Long zohoId, String email, String nickName, String birthdate, String photoUrl){
        // Sets only these six fields. emails stays null, so getPrimaryEmail returns null even when
        // email is set. A null zohoId throws NullPointerException when it is unboxed.
        this.firstName = IAMUtil.removeNullChar(firstName);
        this.zohoId = zohoId;
        this.email = IAMUtil.removeNullChar(email);
        this.nickName = IAMUtil.removeNullChar(nickName);
        this.birthdate = IAMUtil.removeNullChar(birthdate);
        this.photoUrl = IAMUtil.removeNullChar(photoUrl);
    }

    /**
     * super(map) runs first and initialize then fills in the fields; initialize itself ends by
     * calling super.initialize(map).
     */
    public UserContact(Map<String, Object> map) {
        super(map);
        initialize(map);
    }

    @Override
    public void initialize(Map<String, Object> map) {
    	// The presence of FIRST_NAME picks which key set is read. With it, the FIRST_NAME,
    	// LAST_NAME, BIRTH_DAY and COMPANY style keys are used; without it, the CONTACT_-prefixed
    	// keys that getData writes. Fields the chosen branch does not assign keep their current
    	// values. The block after both branches runs in either case.
    	if(map.containsKey(FIRST_NAME)){

    		// This branch reads zid only from ZID and has no ZUID fallback, unlike the other
    		// branch.
    		this.zid = getLongValue(map, ZID, -1);
            this.contactId = getLongValue(map, CONTACT_ID, -1);
            this.clientId = IAMUtil.removeNullChar((String) map.get(CLIENT_ID));
            this.firstName = IAMUtil.removeNullChar((String) map.get(FIRST_NAME));
            this.middleName = IAMUtil.removeNullChar((String) map.get(MIDDLE_NAME));
            this.lastName = IAMUtil.removeNullChar((String) map.get(LAST_NAME));
            this.nickName = IAMUtil.removeNullChar((String) map.get(NICK_NAME));
            this.gender = IAMUtil.removeNullChar((String) map.get(GENDER));
            // BIRTH_DAY is year-month-day text split on '-'. For "1990-7-15", setBirthYear gets
            // "1990", setBirthMonth gets "7" and stores "07", and setBirthday gets "15". A part
            // its setter rejects is skipped, and the earlier value stays.
            String birthDate = IAMUtil.removeNullChar((String) map.get(BIRTH_DAY));
            if(IAMUtil.isValid(birthDate)) {
            	String[] bday = birthDate.split("-");
            	if(bday.length > 0) {
            		setBirthYear(bday[0]);
            	}
            	if(bday.length > 1) {
            		setBirthMonth(bday[1]);
            	}
            	if(bday.length > 2) {
            		setBirthday(bday[2]);
            	}
            }
            this.companyName = IAMUtil.removeNullChar((String) map.get(COMPANY));
            this.designation = IAMUtil.removeNullChar((String) map.get(DESIGNATION));
            this.usageCount = getLong(map, USAGE_COUNT, 0L);
            // The contact's own id comes from CONTACT_ZID. When getLong gives -1 for it,
            // CONTACT_ZUID is tried instead.
            this.zohoId = getLong(map, CONTACT_ZID, -1);
            if(this.zohoId==-1){
                this.zohoId = getLong(map, CONTACT_ZUID, -1);
            }
            this.createdTime = getLong(map, CREATED_TIME, -1);
            this.lastModifiedTime = getLong(map, LAST_MODIFIED_TIME, -1);
            // contactType and status pass their current values as defaults, so a missing key
            // leaves them unchanged.
            this.contactType = getInteger(map, CONTACT_TYPE, this.contactType);
            this.status = getInteger(map, CONTACT_STATUS, this.status);
            // The category list becomes null when the key is absent, and convertToProps also gives
            // null for blank text.
            this.categoryList = (map.get(CATEGORY_LIST) == null) ? null : convertToProps((String) map.get(CATEGORY_LIST));
            this.identifier = (String)map.get(IDENTIFIER);
            // initializeContactEmail replaces the emails list. This branch never sets the single
            // email field.
            initializeContactEmail(map);
            this.properties = convertToProps((String) map.get(PROPERTIES));
    	}
    	else{
            // zid falls back from ZID to ZUID when the first lookup gives -1.
            this.zid = getLongValue(map, ZID, -1);
            if(this.zid==-1)
            {
                this.zid = getLongValue(map, ZUID, -1);
            }
            this.contactId = getLongValue(map, CONTACT_ID, -1);
            this.clientId = IAMUtil.removeNullChar((String) map.get(CLIENT_ID));
            // The local variable hides the constant, so the key is written as
            // UserContact.CONTACT_NAME. CONTACT_NAME takes priority over CONTACT_FIRSTNAME;
            // getData writes both with the same value, so a round trip gives the same first name
            // either way.
            String CONTACT_NAME = IAMUtil.removeNullChar((String) map.get(UserContact.CONTACT_NAME));

            if(CONTACT_NAME == null)
            	this.firstName = IAMUtil.removeNullChar((String) map.get(UserContact.CONTACT_FIRSTNAME));
            else
            	this.firstName = IAMUtil.removeNullChar(CONTACT_NAME);

            this.middleName = IAMUtil.removeNullChar((String) map.get(UserContact.CONTACT_MIDDLENAME));
            this.lastName = IAMUtil.removeNullChar((String) map.get(UserContact.CONTACT_LASTNAME));

            this.gender = IAMUtil.removeNullChar((String) map.get(UserContact.CONTACT_GENDER));

            // Only CONTACT_ZUID is read here, which is the key getData writes.
            this.zohoId = getLong(map, CONTACT_ZUID, -1);
            this.status = getInteger(map, CONTACT_STATUS, this.status);
            this.contactType = getInteger(map, CONTACT_TYPE, this.contactType);
          
            this.email = IAMUtil.removeNullChar((String) map.get(CONTACT_EMAIL_ID));

            initializeContactEmail(map);
            // When there is a plain CONTACT_EMAIL_ID and no CONTACT_EMAIL_STATUS key, that address
            // is added to the new list with status 0, the value the User constructor gives primary
            // addresses. addEmail skips it if the list already holds the same address, ignoring
            // case. getData never writes CONTACT_EMAIL_STATUS, so its maps take this path whenever
            // CONTACT_EMAIL_ID is present. Otherwise email is replaced by the primary entry's
            // address, which may be null.
            if(this.email != null && map.containsKey(CONTACT_EMAIL_STATUS) == false)
            {
            	ContactEmail contactEmail = new ContactEmail(-1, this.zid, this.email, 0);
            	this.addEmail(contactEmail);
            }
            else
            {
            	this.email = this.getPrimaryEmail();
            }
            this.categoryList = (map.get(CATEGORY_LIST) == null) ? null : convertToProps((String) map.get(CATEGORY_LIST));
            this.usageCount = getLong(map, USAGE_COUNT, 0L);
            this.buddyUsageCount = getLong(map, BUDDY_USAGE_COUNT, 0L);
            this.createdTime = getLong(map, CREATED_TIME, -1);
            this.lastModifiedTime = getLong(map, LAST_MODIFIED_TIME, -1);
            this.loginName = (String)map.get(LOGIN_NAME);
            this.identifier = (String)map.get(IDENTIFIER);
            // Newer layout, with each detail in its own CONTACT_ key; a map from getData has
            // CONTACT_FIRSTNAME whenever firstName is set. Each key below is read whether or not
            // it is present, so an absent key overwrites its field. Only the birth setters keep
            // their old value when they reject input.
            if(map.containsKey(UserContact.CONTACT_FIRSTNAME) || map.containsKey(CONTACT_EMAIL_IDS)) {
	            this.nickName = IAMUtil.removeNullChar((String) map.get(UserContact.CONTACT_NICKNAME));
	            this.setBirthday(IAMUtil.removeNullChar((String) map.get(UserContact.CONTACT_BIRTHDAY)));
	            this.setBirthMonth(IAMUtil.removeNullChar((String) map.get(UserContact.CONTACT_BIRTHMONTH)));
	            this.setBirthYear(IAMUtil.removeNullChar((String) map.get(UserContact.CONTACT_BIRTHYEAR)));
	            // Rebuilt from the three parts; for example year "1990", no month and day "05"
	            // give "1990-MM-05". Parts left from earlier values count too, because the birth
	            // setters never clear a part.
	            this.birthdate = IAMUtil.removeNullChar(getBirthDateString());
	            this.photoUrl = IAMUtil.removeNullChar((String) map.get(UserContact.CONTACT_PHOTOURL));
	            
	            this.jobTitle = IAMUtil.removeNullChar((String)map.get(CONTACT_JOBTITLE));
	            this.designation = IAMUtil.removeNullChar((String)map.get(CONTACT_DESIGNATION));
	            this.namePrefix = IAMUtil.removeNullChar((String)map.get(CONTACT_PREFIX));
	            this.nameSuffix = IAMUtil.removeNullChar((String)map.get(CONTACT_SUFFIX));
	            this.language = IAMUtil.removeNullChar((String)map.get(CONTACT_LANGUAGE));
	            this.timezone = (String)map.get(CONTACT_TIMEZONE);
	            this.companyName = IAMUtil.removeNullChar((String)map.get(CONTACT_WORK_COMPANY));
            }
            else {
            	// Older format: the details are packed into one "<c>"-separated string
            	String contactInfo = (String) map.get(UserContact.CONTACT_INFO);
            	if(contactInfo != null) {
	            	// Positions follow toInfoString: 0 nickname, 4 birthday, 5 biography, 6 photo
	            	// URL, 7 designation; positions 1 to 3 are not read here. String.split drops
	            	// trailing empty pieces, so "nick<c><c>" yields a single value. Position 4
	            	// goes through setBirthday, which accepts only a day number from 1 to 31.
	            	String[] values = contactInfo.split("<c>");
	            	if (values.length > 0) {
	            		this.nickName = IAMUtil.removeNullChar(values[0]);
	            	}
	            	if (values.length > 4) {
	            		this.setBirthday(values[4]);
	            	}
	            	if (values.length > 5) {
	            		this.biography = IAMUtil.removeNullChar(values[5]);
	            	}
	            	if (values.length > 6) {
	            		this.photoUrl = IAMUtil.removeNullChar(values[6]);
	            	}
	            	if (values.length > 7) {
	            		this.designation = IAMUtil.removeNullChar(values[7]);
	            	}
            	}
            }
            
            // properties is replaced even when PROPERTIES is absent, and then becomes null.
            this.properties = convertToProps((String) map.get(PROPERTIES));
    	}
    	// Read by both branches. A missing OWN_ORG or USER_STATUS keeps the current value, but a
    	// missing IS_ACTIVE or IS_ORG_REFERRED falls back to true or false rather than to the
    	// current value.
    	this.orgContactsFirstName = IAMUtil.removeNullChar((String)map.get(ORG_CONTACTS_FIRST_NAME));
		this.orgContactsLastName = IAMUtil.removeNullChar((String)map.get(ORG_CONTACTS_LAST_NAME));
		this.orgContactsNickName = IAMUtil.removeNullChar((String)map.get(ORG_CONTACTS_NICK_NAME));
        this.nameModifiedTime = getLong(map, NAME_MODIFIED_TIME, -1);
        
        this.ownOrg = getInteger(map, OWN_ORG, ownOrg);
        this.userStatus = getInteger(map, USER_STATUS, userStatus);
        this.isactive = getBoolean(map, IS_ACTIVE, true);
        this.isOrgReferred = getBoolean(map, IS_ORG_REFERRED, false);
        // Runs last, once every field of this class has been set.
        super.initialize(map);
    }

    public UserContact(User user){
        // Copies profile fields from a User. contactId and zid stay -1, so the lazy loaders return
        // null without calling the API.
        this.firstName = IAMUtil.removeNullChar(user.getFirstName());
        this.lastName = IAMUtil.removeNullChar(user.getLastName());
        Address userWorkAddress = user.getWorkAddress();
        if(userWorkAddress != null){
            this.companyName = IAMUtil.removeNullChar(userWorkAddress.getCompanyName());
        }
        this.nickName = IAMUtil.removeNullChar(user.getDisplayName());
        // Gender 1 becomes "M", 0 becomes "F", and any other value becomes "N".
        this.gender = user.getGender() == 1 ? "M" : user.getGender() == 0 ? "F" : "N";
        this.language = IAMUtil.removeNullChar(user.getLanguage());
        this.loginName = IAMUtil.removeNullChar(user.getLoginName());
        this.timezone = user.getTimezone();
        this.zohoId = user.getZUID();
        // Builds emails from the user's addresses and leaves the single email field null.
        this.emails = new ArrayList();
        List<UserEmail> ueList = user.getEmails();
        if(ueList != null) {
        	for(UserEmail ue : ueList) {
        		// Skips addresses flagged as the login name or as a phone number, and any with
        		// status 5. A primary address gets ContactEmail status 0; every other address gets
        		// 1.
        		if (!ue.isLoginName() && ue.getStatus() != 5 && !ue.isPhoneNumber()) {
        			ContactEmail contactEmail = new ContactEmail(ue.getZUID(), IAMUtil.removeNullChar(ue.getEmailId()), ue.isPrimary() ? 0 : 1);
        			this.emails.add(contactEmail);
        		}
        	}
        }
        this.userStatus = user.getUserStatus();
        // Passes the map built by getData, which is why every field above must be set before this
        // call.
        super.initialize(getData());
    }

    /**
     * This constructor should not be directly used by the calling user.Please use the API provided.
     * @param contactId
     * @param firstName
     * @param emailId
     * @param zohoId
     * @param usageCount
     * @param value
     */
    public UserContact(long contactId, String firstName, String emailId, long zohoId, long usageCount, String value){
        this.contactId = contactId;
        this.firstName = IAMUtil.removeNullChar(firstName);
        this.email = IAMUtil.removeNullChar(emailId);
        this.zohoId = zohoId;
        this.usageCount = usageCount;
        // A null or empty value leaves all the detail fields unset.
        if( value == null || (value.equals(""))){
            return;
        }
        // Positions match toInfoString: 0 nickname, 1 skypeId, 2 home address, 3 work address, 4
        // birth date text, 6 photo URL, 7 designation; position 5 is not read. split drops
        // trailing empty pieces, so a shorter array simply skips the later fields.
        String[] values = value.split( "<c>" );
        if(values.length > 0){
            this.nickName = IAMUtil.removeNullChar(values[0]);
        }
        if(values.length > 1){
            this.skypeId = IAMUtil.removeNullChar(values[1]);
        }
        if(values.length > 2){
            // Both addresses go into addressList, so getAddress returns them without calling the
            // API. The list is created at position 2 because position 3 can only be reached after
            // it.
            this.homeAddress = new ContactAddress( values[2] );
            if(addressList == null){
                addressList = new ArrayList<>();
            }
            addressList.add( homeAddress );
        }
        if(values.length > 3){
            this.workAddress = new ContactAddress( values[3] );
            addressList.add( workAddress );
        }
        if(values.length > 4){
            // Stored directly in birthdate, whereas the older branch of initialize passes the same
            // position to setBirthday.
            this.birthdate = IAMUtil.removeNullChar(values[4]);
        }
        if(values.length > 6){
            this.photoUrl = IAMUtil.removeNullChar(values[6]);
        }
        if(values.length > 7){
            this.designation = IAMUtil.removeNullChar(values[7]);
        }
    }

    public String toInfoString(){
        // Writes the eight positions that the "<c>" readers use. concat returns null when every
        // position is empty.
        return concat("<c>", nickName, skypeId, homeAddress, workAddress, getBirthday(), biography, photoUrl, designation);
    }

    public static String concat(String delim, Object...params){
        if(params == null || delim == null){
            return null;
        }
        // Returns null when the joined text is nothing but delimiters. For example, "<c>" with 8
        // params gives 3 * 7 = 21, so a 21-character result counts as all fields empty. An empty
        // params array gives -3 and never matches.
        int minStrLength = delim.length()*((params.length)-1);
        String resStr = VO.concat(delim, params);
        return minStrLength == resStr.length() ? null : resStr;
    }

    public long getContactId() {
        return contactId;
    }

    public long getLastModifiedTime(){
        return lastModifiedTime;
    }

    public void setLastModifiedTime(long lastModifiedTime){
        this.lastModifiedTime = lastModifiedTime;
    }

    public long getNameModifiedTime(){
        return nameModifiedTime;
    }

    public void setNameModifiedTime(long nameModifiedTime){
        this.nameModifiedTime = nameModifiedTime;
    }

    public String getFullName(){
        // Joins the parts that are present with single spaces, then trims. First "Ann", no middle
        // name and last "Ray" give "Ann Ray"; all three null give "".
        return ((firstName != null ? firstName+" " : "")+(middleName != null ? middleName+" " : "")+(lastName != null ? lastName : "" )).trim();
    }

    public void setFullName(String firstName, String lastName){
        // middleName is left unchanged.
        this.firstName = IAMUtil.removeNullChar(firstName);
        this.lastName = IAMUtil.removeNullChar(lastName);
    }

    public String getName(){
        // Returns the first name only; getFullName joins all the parts.
        return firstName;
    }

    public void setName(String firstName){
        this.firstName = IAMUtil.removeNullChar(firstName);
    }

    public String getLastName(){
        return lastName;
    }

    public void setLastName(String lastName){
        this.lastName = IAMUtil.removeNullChar(lastName);
    }

    public String getMiddleName(){
        return middleName;
    }

    public void setMiddleName(String middleName){
        this.middleName = IAMUtil.removeNullChar(middleName);
    }

    public long getZohoID(){
        return zohoId;
    }

    public void setZohoID(long zohoId){
        this.zohoId = zohoId;
    }

    public String getNickName(){
        return nickName;
    }

    public void setNickName(String nickName){
        this.nickName = IAMUtil.removeNullChar(nickName);
    }

    public String getSkypeId(){
        return skypeId;
    }

    public void setSkypeId(String skypeId){
        this.skypeId = IAMUtil.removeNullChar(skypeId);
    }

    public List<ContactAddress> getAddress(){
        // A non-null list, even an empty one, is returned from cache, with empty mapped to null.
        // Without both ids the method returns null and caches nothing, so a call made after the
        // ids are set still fetches. A null API result is cached as an empty list, so the API is
        // not asked again. An IAMException is logged and nothing is cached, so the next call
        // retries.
        if(addressList != null){
            return addressList.isEmpty() ? null : addressList;
        }
        try{
            if(this.zid == -1 || contactId == -1){
    			return null;
    		}
            addressList = IAMProxy._getIAMInstance().getContactAPI().getAddress(zid, contactId);
            if(addressList == null){
                addressList = new ArrayList();
            }
            return addressList.isEmpty() ? null : addressList;
        }
        catch(IAMException e){
    		LOGGER.log(Level.WARNING, null, e);
    		return null;
    	}
    }

    public String getBirthday(){
        if(birthday != null){
            // Pads a one-character day, for example "7" to "07", and writes the padded form back
            // to the field.
            birthday = (birthday.length() == 1 ? "0"+birthday : birthday);
        }
        return birthday;
    }

    public void setBirthday(String birthday){
        // Accepts "1" to "9", "01" to "09" and "10" to "31", and stores a single digit padded to
        // two. Rejected input leaves the old value in place, so this setter cannot clear the day,
        // and it does not check the day against the month.
        if(IAMUtil.isValid(birthday) && birthday.matches("(0?[1-9]|[12][0-9]|3[01])")) {
            this.birthday = IAMUtil.removeNullChar(birthday.length() == 1 ? "0"+birthday : birthday);
        }
    }

    public String getBirthMonth(){
        if(birthmonth != null) {
            birthmonth = (birthmonth.length() == 1 ? "0"+birthmonth : birthmonth);
        }
        return birthmonth;
    }

    public void setBirthMonth(String birthmonth){
    	// Accepts "1" to "12" with an optional leading zero; "3" is stored as "03". Rejected input
    	// keeps the old value.
    	if(IAMUtil.isValid(birthmonth) && birthmonth.matches("(0?[1-9]|1[0-2])")) {
    		this.birthmonth = IAMUtil.removeNullChar(birthmonth.length() == 1 ? "0"+birthmonth : birthmonth);
    	}
    }

    public String getBirthYear(){
        return birthyear;
    }
    
    public void setBirthYear(String birthyear){
    	// Accepts exactly four digits, so "90" is rejected and "0090" is accepted. Rejected input
    	// keeps the old value.
    	if(IAMUtil.isValid(birthyear) && birthyear.matches("\\d{4}")) {
    		this.birthyear = IAMUtil.removeNullChar(birthyear);
    	}
    }
    
    public String getBirthDate() {
    	// Builds the text from the three parts on every call instead of returning the birthdate
    	// field.
    	return getBirthDateString();
    }
    
    /**
     * Despite its name, this sets day, month and year. Each part goes through its own setter, so
     * one rejected part does not stop the others.
     */
    public void setBirthYear(String birthday, String birthmonth, String birthyear) {
    	this.setBirthday(birthday);
    	this.setBirthMonth(birthmonth);
    	this.setBirthYear(birthyear);
    }

    private String getBirthDateString() {
    	// Year-month-day with placeholders: year "1990", no month and day "05" give "1990-MM-05",
    	// and no parts at all give "YY-MM-DD".
    	return (!IAMUtil.isValid(this.getBirthYear()) ? "YY" : this.getBirthYear().trim()) +"-"+ (!IAMUtil.isValid(this.getBirthMonth()) ? "MM" : this.getBirthMonth().trim()) +"-"+ (!IAMUtil.isValid(this.getBirthday()) ? "DD" : this.getBirthday().trim());
    }
    
    public boolean hasBirthDate() {
    	// True when any part is set; isBirthDateEmpty always returns the opposite.
    	return IAMUtil.isValid(this.getBirthday()) || IAMUtil.isValid(this.getBirthMonth()) || IAMUtil.isValid(this.getBirthYear());
    }
    
    public String getBirthDate(String pattern) {
   		// Parses the year-month-day text and reformats it, so "1990-07-05" with "dd/MM/yyyy" gives
   		// "05/07/1990". A placeholder makes the parse fail, so null is returned unless all three
   		// parts are set. The parser is lenient by default, so "1990-02-31" rolls over to 3 March
   		// 1990. An invalid pattern makes applyPattern throw IllegalArgumentException, which is not
   		// caught.
   		try {
	    	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	    	Date bDate = format.parse(getBirthDateString());
	    	format.applyPattern(pattern);
			return format.format(bDate);
		} catch (ParseException ex) {
		}
		return null;
    }

    public String getBiography(){
        // Uses the same caching as getAddress, with an empty string as the "loaded, nothing found"
        // marker.
        if(biography != null){
            return biography.isEmpty() ? null : biography;
        }
        try{
            if(this.zid == -1 || contactId == -1){
    			return null;
    		}
            biography = IAMProxy._getIAMInstance().getContactAPI().getBiography(zid, contactId);
            if(biography == null){
                biography = "";
            }
            return biography.isEmpty() ? null : biography;
        }
        catch(IAMException e){
    		LOGGER.log(Level.WARNING, null, e);
    		return null;
    	}
    }

    protected void setBiography(String biography){
        this.biography = IAMUtil.removeNullChar(biography);
    }

    public String getPhotoUrl(){
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl){
        this.photoUrl = IAMUtil.removeNullChar(photoUrl);
    }

    @Override
    public Map<String, Object> getData()
    {
        // Builds a new map on each call. CONTACT_NAME and CONTACT_FIRSTNAME both carry firstName,
        // and UPDATED_TIME repeats LAST_MODIFIED_TIME.
        Map<String, Object> map = new HashMap(46);
        setData(map, ZID, this.zid);
        setData(map, CONTACT_ID, this.contactId);
        if (IAMUtil.isValid(this.clientId)) 
        {
          setData(map, CLIENT_ID, this.clientId);
        }
        setData(map, LOGIN_NAME, this.loginName);
        setData(map, CONTACT_PRIMARY_EMAIL, getPrimaryEmail());
        // Emails are joined with "<cemls>", the delimiter that initializeContactEmail splits on.
        setData(map, CONTACT_EMAIL_IDS, VO.concatList("<cemls>", this.emails));
        setData(map, CONTACT_EMAIL_ID, this.email);
        setData(map, CONTACT_PREFIX, this.namePrefix);
        setData(map, CONTACT_NAME, this.firstName);
        setData(map, CONTACT_FIRSTNAME, this.firstName);
        setData(map, CONTACT_MIDDLENAME, this.middleName);
        setData(map, CONTACT_LASTNAME, this.lastName);
        setData(map, CONTACT_SUFFIX, this.nameSuffix);
        setData(map, CONTACT_ZUID, this.zohoId);
        setData(map, CONTACT_STATUS, this.status);
        setData(map, CONTACT_TYPE, this.contactType);
        setData(map, BUDDY_USAGE_COUNT, this.buddyUsageCount);
        setData(map, USAGE_COUNT, this.usageCount);
        setData(map, CONTACT_NICKNAME, this.nickName);
        // The birth getters pad a one-digit day or month and store the padded value back into the
        // field.
        setData(map, CONTACT_BIRTHDAY, getBirthday());
        setData(map, CONTACT_BIRTHMONTH, getBirthMonth());
        setData(map, CONTACT_BIRTHYEAR, getBirthYear());
        setData(map, CONTACT_BIRTHDATE, this.birthdate);
        setData(map, CONTACT_GENDER, this.gender);
        setData(map, CONTACT_PHOTOURL, this.photoUrl);
        setData(map, CONTACT_LANGUAGE, this.language);
        setData(map, CONTACT_TIMEZONE, this.timezone);
        setData(map, CONTACT_JOBTITLE, this.jobTitle);
        setData(map, CONTACT_DESIGNATION, this.designation);
        setData(map, CATEGORY_LIST, convertToString(this.categoryList));
        setData(map, PROPERTIES, convertToString(getProperties()));
        setData(map, CONTACT_WORK_COMPANY, this.companyName);
        setData(map, LAST_MODIFIED_TIME, getLastModifiedTime());
        setData(map, ORG_CONTACTS_FIRST_NAME, getOrgContactsFirstName());
		setData(map, ORG_CONTACTS_LAST_NAME, getOrgContactsLastName());
		setData(map, ORG_CONTACTS_NICK_NAME, getOrgContactsNickName());
		
        setData(map, CREATED_TIME, getCreatedTime());
        setData(map, IDENTIFIER, this.identifier);
        setData(map, UPDATED_TIME, getLastModifiedTime());
        setData(map, NAME_MODIFIED_TIME, getNameModifiedTime());
    
        setData(map, IS_ACTIVE, this.isactive);
        setData(map, IS_ORG_REFERRED, this.isOrgReferred);
        // These are Integers, so an unset -1 is still written; only a Long -1 is skipped.
        setData(map, OWN_ORG, this.ownOrg);
        setData(map, USER_STATUS, this.userStatus);
        return map;
    }

    private static void removeEnds(StringBuilder sb, String s)
    {
        // Removes one trailing occurrence of s, so "a,b," with "," gives "a,b". Nothing changes
        // when either argument is null or the text does not end with s.
        if ((sb == null) || (s == null) || (!sb.toString().endsWith(s))) {
            return;
        }
        int l = sb.length();
        sb.replace(l - s.length(), l, "");
    }

    private void setData(Map<String, Object> map, String key, Object value)
    {
        if (value == null) {
            return;
        }
        // Stores only a String, Integer or Boolean, or a Long other than -1. Any other type, such
        // as a Properties object, is dropped silently, so callers convert such values to String
        // first.
        if ((value instanceof String) || ((value instanceof Long) && (((Long)value).longValue() != -1L))
                || (value instanceof Integer) || (value instanceof Boolean)) {
            map.put(key, value);
        }
    }

    public boolean isActive(){
        return isactive;
    }

    public void setActive(boolean active){
        this.isactive = active;
    }

    public void setOrgReferred(boolean orgReferred){
        this.isOrgReferred = orgReferred;
    }

    public boolean isOrgReferred(){
        return isOrgReferred;
    }

    public void setJobTitle(String jobTitle){
        this.jobTitle = IAMUtil.removeNullChar(jobTitle);
    }

    public void setDesignation(String designation){
        this.designation = IAMUtil.removeNullChar(designation);
    }

    public void setContactId(long contactId){
        this.contactId = contactId;
    }

    public void setIdentifier(String identifier){
    	// Input rejected by IAMUtil.isValid is ignored, so this setter cannot clear the
    	// identifier.
    	if(IAMUtil.isValid(identifier)){
    		this.identifier = identifier;
    	}
    }
    
    public String getIdentifier(){
    	return identifier;
    }
    
    public void setClientId(String clientId){
    	this.clientId = clientId;
    }
    
    public String getClientId(){
    	return this.clientId;
    }
    
    public String getJobTitle(){
        return jobTitle;
    }

    public String getDesignation(){
        return designation;
    }

    public void setLanguage(String language){
        this.language = IAMUtil.removeNullChar(language);
    }

    public String getLanguage(){
        return language;
    }

    public void setTimezone(String timezone){
        this.timezone = timezone;
    }

    public String getTimezone(){
        return timezone;
    }

    public String getPreferredNumber(){
        // Returns the first number labelled "Mobile" in any case, in list order.
        // getPhoneNumbers(String) reads only a phoneList that is already loaded, so this returns
        // null until the list has been fetched.
        ArrayList<String> list = getPhoneNumbers("Mobile");
        if(list != null && !list.isEmpty()){
            return list.get(0);
        }
        return null;
    }

    public long getUsageCount()
    {
      return this.usageCount;
    }

    public void setUsageCount(long usageCount)
    {
      this.usageCount = usageCount;
    }

    public long getBuddyUsageCount()
    {
      return this.buddyUsageCount;
    }

    public void setBuddyUsageCount(long usageCount)
    {
      this.buddyUsageCount = usageCount;
    }

    public void setCategoryList(Properties categoryList)
    {
      // Also writes the text form into the inherited data map, creating the map if needed.
      this.categoryList = categoryList;
      if (this.data == null) {
        this.data = new HashMap();
      }
      this.data.put("CATEGORY_LIST", convertToString(this.categoryList));
    }

    public void addCategory(long categoryId, String categoryName)
    {
      if (this.categoryList == null) {
        this.categoryList = new Properties();
      }
      // An id that is already present keeps its old name, and the data map is not touched.
      if (this.categoryList.containsKey("" + categoryId)) {
        return;
      }
      // The id is stored as its decimal string, so 42 becomes "42".
      this.categoryList.put("" + categoryId, categoryName);
      if (this.data == null) {
        this.data = new HashMap();
      }
      this.data.put("CATEGORY_LIST", convertToString(this.categoryList));
    }

    public Properties getCategoryList()
    {
      return this.categoryList;
    }

    public void setStatus(int status)
    {
      this.status = status;
    }

    public int getStatus()
    {
      return this.status;
    }

    public void setContactType(int cType)
    {
      this.contactType = cType;
    }

    public int getContactType()
    {
      return this.contactType;
    }

    public boolean isOwnOrgUser(){
        return ownOrg == 1;
    }
    
    public void setOwnOrgUser(int ownOrg){
        this.ownOrg = ownOrg;
    }
    
    public int getOwnOrgUser(){
    	return ownOrg;
    }
    
    public void setUserStatus(int userStatus){
        this.userStatus = userStatus;
    }
    
    public int getUserStatus(){
    	return userStatus;
    }
    
    /**
     * These predicates compare userStatus, which the User constructor copies from the User and
     * initialize reads from USER_STATUS. The unset value -1 matches none of them.
     */
    public boolean isUserActive(){
    	return userStatus == 1;
    }
    
    public boolean isUserExpired(){
    	return userStatus == 8;
    }
    
    public boolean isUserClosed(){
    	return userStatus == 2;
    }
    
    public boolean isUserDCMigrated(){
    	return userStatus == 9;
    }
    
    public boolean isTempUser(){
    	return userStatus == 10;
    }
    
    public boolean isUserUnapproved(){
    	return userStatus == 11;
    }
    
    public boolean isGroup(){
    	// isGroup accepts 3 and 4, while isActiveGroup accepts only 3.
    	return userStatus == 3 || userStatus == 4;
    }
    
    public boolean isActiveGroup(){
    	return userStatus == 3;
    }
    
    private Properties convertToProps(String text) {
    	// Parses "k=v;k=v" text, so "1=Work;2=Home" gives {1=Work, 2=Home}. A pair that does not
    	// split into exactly two parts is skipped: "a=b=c" gives three parts, and "k=" gives one
    	// because split drops the trailing empty piece. Null or blank text gives null rather than
    	// an empty Properties, and a later duplicate key overwrites an earlier one.
    	if (text == null || text.trim().equals(""))  //NO I18N
    	{
    		return null;
    	}
    	String[] props = text.split(";");  //NO I18N
    	Properties p = new Properties();
        for (String prop : props) {
            if (prop == null || prop.trim().equals("")) //NO I18N
                continue;
            String[] pk = prop.split("=");  //NO I18N
            if (pk.length != 2) {
                continue;
            }
            p.setProperty(pk[0], pk[1]);
        }
        return p;
    }

    /**
     * Inverse of convertToProps, with '=', ';' and "&amp;" removed from keys and values so the
     * text splits back cleanly. A null map gives "", which getData still stores and convertToProps
     * turns back into null.
     */
    private String convertToString(Properties categoryList) {
    	if (categoryList == null) {
            return "";	//NO I18N
        }
        // Pairs come out in the Properties enumeration order, which is not fixed, and each pair
        // ends with ';', as in "a=1;b=2;".
        Enumeration<?> keys = categoryList.keys();
        StringBuilder b = new StringBuilder();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            String value = categoryList.getProperty(key);
            b.append(removeEQandSEMI(key)).append('=').append(removeEQandSEMI(value)).append(';');    //NO I18N
        }
        return b.toString();
    }

    public String getLoginName(){
        return loginName;
    }

    public void setLoginName(String loginName) {
      this.loginName = IAMUtil.removeNullChar(loginName);
      if (this.data == null) {
              this.data = new HashMap();
            }
      // The data map gets the argument as passed, while the field holds the removeNullChar result;
      // the map is created if needed.
      this.data.put("LOGIN_NAME", loginName);
    }

    public long getCreatedTime(){
        return createdTime;
    }

    public void setCreatedTime(long createdTime){
        this.createdTime = createdTime;
    }

    public void setGender(String gender){
        this.gender = IAMUtil.removeNullChar(gender);
    }

    public String getGender(){
        return gender;
    }

    public void setPrefix(String namePrefix){
        this.namePrefix = IAMUtil.removeNullChar(namePrefix);
    }

    public String getPrefix(){
        return namePrefix;
    }

    public void setSuffix(String nameSuffix){
        this.nameSuffix = nameSuffix;
    }

    public String getSuffix(){
        return nameSuffix;
    }

    public ArrayList<String> getPhoneNumbers(String label){
        // Works only on the cached phoneList and never loads it. Labels are matched ignoring case,
        // and the result is null rather than an empty list when nothing matches.
        if(phoneList != null && !phoneList.isEmpty()){
            ArrayList<String> phone = new ArrayList();
            for(Phone p : phoneList){
                if(label.equalsIgnoreCase(p.getLabel())){
                    phone.add(p.getNumber());
                }
            }
            return phone.isEmpty() ? null : phone;
        }
        return null;
    }

    public ArrayList<Phone> getPhoneNumbers(){
        // Uses the same caching as getAddress, for phone numbers.
        if(phoneList != null){
            return phoneList.isEmpty() ? null : phoneList;
        }
        try{
            if(this.zid == -1 || contactId == -1){
    			return null;
    		}
            phoneList = IAMProxy._getIAMInstance().getContactAPI().getPhoneNumbers(zid, contactId);
            if(phoneList == null){
                phoneList = new ArrayList();
            }
            return phoneList.isEmpty() ? null : phoneList;
        }
        catch(IAMException e){
    		LOGGER.log(Level.WARNING, null, e);
    		return null;
    	}
    }

    public ArrayList<WebURL> getWebURLs(){
        // Uses the same caching as getAddress, for web URLs.
        if(webUrls != null){
            return webUrls.isEmpty() ? null : webUrls;
        }
        try{
            if(this.zid == -1 || contactId == -1){
    			return null;
    		}
            webUrls = IAMProxy._getIAMInstance().getContactAPI().getWebUrls(zid, contactId);
            if(webUrls == null){
                webUrls = new ArrayList();
            }
            return webUrls.isEmpty() ? null : webUrls;
        }
        catch(IAMException e){
    		LOGGER.log(Level.WARNING, null, e);
    		return null;
    	}
    }

    public void setCompanyName(String companyName){
        this.companyName = IAMUtil.removeNullChar(companyName);
    }

    public String getCompanyName(){
        return companyName;
    }

    public List<ContactEmail> getEmails(){
    	if (this.emails == null) {
            return null;
        }
        // Returns a new list of the entries whose isEmail() is true, so changing the list does not
        // affect this contact, although the ContactEmail objects are shared. The result is null
        // when there are none.
        ArrayList<ContactEmail> list = new ArrayList(this.emails.size());
        for(ContactEmail ce : this.emails){
            if(ce.isEmail()){
                list.add(ce);
            }
        }
        return list.isEmpty() ? null : list;
    }

    public List<ImsId> getImsIds(){
    	// Uses the same caching as getAddress, for IM ids.
    	if (this.imsIds != null) {
            return this.imsIds.isEmpty() ? null : this.imsIds;
        }
        try{
            if(this.zid == -1 || this.contactId == -1){
    			return null;
    		}
            this.imsIds = IAMProxy._getIAMInstance().getContactAPI().getImsIds(this.zid, this.contactId);
            if(this.imsIds == null){
                this.imsIds = new ArrayList();
            }
            return this.imsIds.isEmpty() ? null : this.imsIds;
        }
        catch(IAMException e){
    		LOGGER.log(Level.WARNING, null, e);
    		return null;
    	}
    }
    
    /**
     * emailids holds the comma-joined list, e.g. "a@x,b@y", and is rebuilt on every call.
     */
    public String getEmailIds(){
    	this.emailids = "";
    	if(this.emails != null){
    		for(ContactEmail ce : this.emails){
    			// Entries whose isEmail() is false are left out of the joined text.
    			if(ce.isEmail()){
    				this.emailids += ce.getEmailId()+",";
    			}
    		}
    		this.emailids = this.emailids.endsWith(",") ? this.emailids.substring(0, this.emailids.length()-1) : this.emailids;
    	}
    	return this.emailids;
    }

    public String getPrimaryEmail(){
        if(this.emails == null){
    		return null;
    	}
        // Returns the first primary entry in list order and skips null entries.
        // addEmail(ContactEmail) keeps at most one primary, but addEmails and
        // initializeContactEmail never demote, so with several primaries the first one wins.
        for(ContactEmail ce : this.emails){
        	if(ce != null && ce.isPrimary()){
        		return ce.getEmailId();
        	}
        }
        return null;
    }

    public void addEmail(String emailId, int emailStatus, long contactZuid){
    	// Tags the entry with this contact's current contactId and zid, so it should be called
    	// after those are set.
    	ContactEmail ce = new ContactEmail(this.contactId, this.zid, emailId, emailStatus);
    	ce.setContactZUID(contactZuid);
    	addEmail(ce);
    }
    
    public void addEmail(ContactEmail ce){
    	// The duplicate check ignores case and looks only at entries whose isEmail() is true. A
    	// duplicate or a null is dropped rather than merged, and new entries go to the end of the
    	// list.
    	if(ce == null || isEmailExists(ce.getEmailId())){
    		return;
    	}
    	if(this.emails == null){
    		this.emails = new ArrayList();
    	}
    	if(ce.isPrimary()){
    		// Only one primary email is kept; demote the current one
    		for(ContactEmail email : this.emails){
    			if(email.isPrimary()){
    				// Status 1 is the value the User constructor gives non-primary addresses.
    				email.setStatus(1);
    			}
    		}
    	}
        this.emails.add(ce);
    }

    public ContactEmail getEmail(String emailId){
    	// Matches ignoring case and skips null entries and entries whose isEmail() is false.
    	if(this.emails == null || !IAMUtil.isValid(emailId)){
    		return null;
    	}
    	for(ContactEmail ce : this.emails){
    		if(ce != null && ce.isEmail()){
	    		if(emailId.equalsIgnoreCase(ce.getEmailId())){
	    			return ce;
	    		}
    		}
    	}
    	return null;
    }

    public boolean isEmailExists(String emailId){
        return getEmail(emailId) != null;
    }

    public boolean isIMExists(String ims, int type){
        // Looks up the id first, loading the IM list through getImsIds if needed, and then
        // requires the type to match too. A matching id with a different type gives false.
        ImsId imsId = getIms(ims);
        if(imsId == null){
            return false;
        }
        return imsId.getType() == type;
    }

    public ImsId getIms(String imsId){
    	// Called only so that imsIds gets filled in. The id match ignores case.
    	getImsIds();
    	if(this.imsIds == null){
    		return null;
    	}
    	for(ImsId ims : this.imsIds){
    		if(ims == null){
    			continue;
    		}
    		if(imsId.equalsIgnoreCase(ims.getImsId())){
    			return ims;
    		}
    	}
    	return null;
    }
    
    public Phone getPhone(String number){
    	// Loads phoneList through getPhoneNumbers if needed, then returns the first number that
    	// matches ignoring case, whatever its label.
    	getPhoneNumbers();
    	if(this.phoneList == null){
    		return null;
    	}
    	for(Phone phone : this.phoneList){
    		if(phone == null){
    			continue;
    		}
    		if(number.equalsIgnoreCase(phone.getNumber())){
    			return phone;
    		}
    	}
    	return null;
    }

    public void addEmails(List<ContactEmail> ceList)
    {
      // Unlike addEmail(ContactEmail), this skips entries whose isEmail() is false and does not
      // demote existing primaries, so the list can end up with more than one primary. Each
      // duplicate check also sees entries added earlier in the same call, so repeats within ceList
      // are dropped.
      if ((ceList == null) || (ceList.isEmpty()))
        return;
      if (this.emails == null)
        this.emails = new ArrayList();
      for (ContactEmail ce : ceList) {
        if ((ce.isEmail()) && (!isEmailExists(ce.getEmailId()))) {
          this.emails.add(ce);
        }
      }
    }
    
	public boolean deleteEmail(String email) {
		// Finds the entry ignoring case and removes it from the in-memory list. emailids is reset,
		// and getEmailIds rebuilds it on its next call.
		ContactEmail ce = getEmail(email);
		if (ce != null) {
			emailids = "";
			return emails.remove(ce);
		}
		return false;
	}
	
	public boolean deleteIm(String im) {
		// The lookups in deleteIm, deletePhone and deleteUrl may first load the cached list; the
		// removal changes only that in-memory list.
		ImsId imsId = getIms(im);
		if (imsId != null) {
			return imsIds.remove(imsId);
		}
		return false;
	}
	
	public boolean deletePhone(String number) {
		Phone phone = getPhone(number);
		if (phone != null) {
			return phoneList.remove(phone);
		}
		return false;
	}

	public boolean deleteUrl(String url) {
		WebURL webUrl = getWebURL(url);
		if (webUrl != null) {
			return webUrls.remove(webUrl);
		}
		return false;
	}

	public void deleteEmails() {
		emails = null;
	}
    
    public boolean isPhoneExist(String number, String label) {
    	// Needs both the number and the label to match, and unlike getPhone(String) it never loads
    	// phoneList.
    	Phone phone = this.getPhone(number, label);
    	if(phone == null){
    		return false;
    	}
    	else{
    		return true;
    	}
    }
    
    public Phone getPhone(String number, String label){
    	if(this.phoneList == null || !IAMUtil.isValid(number)){
    		return null;
    	}
    	for(Phone phone : this.phoneList){
    		// A null label is treated as "", so it matches only phones whose label is "" ignoring
    		// case.
    		if(label == null){
    			label = "";
    		}
    		if(phone != null && number.equalsIgnoreCase(phone.getNumber()) && label.equalsIgnoreCase(phone.getLabel())){
    			return phone;
    		}
    	}
    	return null;
    }
    
    protected void clearPhoneNumbers(){
    	// Resetting the list to null makes the next getPhoneNumbers() call fetch from the contact
    	// API again.
    	this.phoneList = null;
    }
    
    public boolean isWebURLExist(String url, String label) {
    	WebURL webUrl = this.getWebURL(url, label);
    	if(webUrl == null){
    		return false;
    	}
    	else{
    		return true;
    	}
    }
    
    public WebURL getWebURL(String url, String label){
    	// Follows the same rules as getPhone(number, label): no loading, and a null label is
    	// treated as "".
    	if(this.webUrls == null || !IAMUtil.isValid(url)){
    		return null;
    	}
    	for(WebURL webUrl : this.webUrls){
    		if(label == null){
    			label = "";
    		}
    		if(webUrl != null && url.equalsIgnoreCase(webUrl.getURL()) && label.equalsIgnoreCase(webUrl.getLabel())){
    			return webUrl;
    		}
    	}
    	return null;
    }
    
    public WebURL getWebURL(String url){
    	// Loads the list through getWebURLs if needed; a null url gives null.
    	getWebURLs();
    	if(this.webUrls == null){
    		return null;
    	}
    	for(WebURL webUrl : this.webUrls){
    		if(url != null && url.equalsIgnoreCase(webUrl.getURL())){
    			return webUrl;
    		}
    	}
    	return null;
    }
    
    protected void clearWebURL(){
    	// Resetting the list to null makes the next getWebURLs() call fetch again.
    	this.webUrls = null;
    }
    
    public String getPhoneNumbersVO(){
    	// Loads the phones if needed and joins them with "<ph>"; the result is null when there are
    	// none.
    	this.getPhoneNumbers();
    	if(phoneList != null && !phoneList.isEmpty()){
    		return VO.concatList("<ph>", phoneList); //No I18N
    	}
    	return null;
    }
    
    public void initializeContactEmail(Map map)
    {
      // Always starts a new list and drops earlier entries. The CONTACT_EMAIL_IDS text, split on
      // "<cemls>" as getData joins it, takes priority; the EMAILS list of ContactEmail objects is
      // used only when that key is absent. Entries without a valid address are left out, and no
      // duplicate or primary checks run here.
      this.emails = new ArrayList();
      String value = (String)map.get("CONTACT_EMAIL_IDS");
      if (value != null)
      {
        String[] args = value.split("<cemls>");
        for (String arg : args)
        {
          ContactEmail ce = new ContactEmail();
          ce.initialize(IAMUtil.removeNullChar(arg));
          if (IAMUtil.isValid(ce.getEmailId()))
            this.emails.add(ce);
        }
      }
      else
      {
        List<ContactEmail> list = (List)map.get("EMAILS");
        if (list != null) {
          for (ContactEmail ce : list) {
            if (IAMUtil.isValid(ce.getEmailId())) {
              this.emails.add(ce);
            }
          }
        }
      }
    }
    
    public String getWebURLsVO(){
    	// Loads the URLs if needed and joins them with "<urls>"; the result is null when there are
    	// none.
    	this.getWebURLs();
    	if(webUrls != null && !webUrls.isEmpty()){
    		return VO.concatList("<urls>", webUrls); //No I18N
    	}
    	return null;
    }
    
	public boolean isHomeAddressEmpty() {
		return isHomeAddressEmpty;
	}

	public boolean isWorkInfoEmpty() {
		return isWorkInfoEmpty;
	}
	
	public void clearEmails() {
		emails = null;
	}

	public long getZID() {
		return zid;
	}
	
	public Properties getProperties() {
		return properties;
	}
	
	public void setProperties(Properties properties) {
		this.properties = properties;
	}
	
	public void addProperty(String name, String value) {
		// Creates the Properties on first use; getData later writes them out through
		// convertToString.
		if(this.properties == null) {
			this.properties = new Properties();
		}
		this.properties.put(name, value);
	}
	
	public boolean isDeleted() {
		// True only for CONTACT_DELETED (-15).
		return status == CONTACT_DELETED;
	}
	
	public boolean isGroupContact() {
		return this.contactType == CONTACT_TYPE_GROUP;
	}
	
	/**
	 * Set together by setSyncId and not written by getData.
	 */
	private String syncId, syncType;
	
	public void setSyncId(String syncId, String syncType) {
		this.syncId = syncId;
		this.syncType = syncType;
	}
	
	public String getSyncId() {
		return syncId;
	}
	
	public String getSyncType() {
		return syncType;
	}
	
	public static String convertToText(Properties props) {
		// Joins the pairs as name=value separated by ';', escapes ';' inside a value as "\;", and
		// drops the final ';'. For {a=1, b=x;y} it gives "a=1;b=x\;y", with pair order following
		// propertyNames, which also includes default values. Keys are not escaped.
		String toreturn = "";	//NO I18N
		for (Enumeration keys = props.propertyNames(); keys.hasMoreElements();) {
			String name = (String) keys.nextElement();
			String value = props.getProperty(name);
			toreturn = toreturn + name + "=" + value.replace(";", "\\;") + ";"; //NO I18N
		}
		return toreturn.endsWith(";") ? toreturn.substring(0, toreturn.length() - 1) : toreturn;	//No I18N
	}
	
	/**
	 * "&amp;" must be stripped before ';', or removing the ';' first would leave "&amp" behind.
	 * For example, "a&amp;b=c;" becomes "abc".
	 */
	private static String removeEQandSEMI(String str) {
		if (str == null)
			return null;
		return str.replaceAll("&amp;", "").replaceAll(";", "") //No I18N
				.replaceAll("=", ""); //No I18N
	}
	
	/**
	 * The whole object travels as one JSON string through writeUTF, whose encoded form is limited
	 * to 65535 bytes; a larger contact makes writeUTF throw. The stream is flushed afterwards and
	 * left open for the caller.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		try {
			out.writeUTF(this.toJSONString());
		} finally {
			try {
				out.flush();
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "@@@UserContact Exception Occured while closing file", e); //NO I18N
			}
		}
	}

	/**
	 * A parse failure is logged and swallowed, so the object can come back partly or wholly
	 * uninitialised. The input stream is left open for the caller.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		try {
			String jsonStr = in.readUTF();
			if(jsonStr != null) {
				this.initializeJSON(jsonStr);
			}
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "@@@UserContact Exception Occured while initializing json", e); //NO I18N
		}
	}

	public boolean isBirthDateEmpty() {
		return !IAMUtil.isValid(this.getBirthday()) && !IAMUtil.isValid(this.getBirthMonth()) && !IAMUtil.isValid(this.getBirthYear());
	}
	
	public boolean isMutualContact() {
		// A status of 0 or more counts as mutual. The default NO_CHAT and every relationship code
		// except DC_MUTUAL are negative.
		return this.status >= 0;
	}
	
	public boolean isPending() {
		return this.status == PENDING || this.status == DC_PENDING;
	}
	
	public void setDc(String dcName) {
		// Changes the static dc for every instance, but writes DC_INFO only into this instance's
		// data map.
		dc = dcName;
		this.data.put(DC_INFO, dc);
	}
	
	public String getDc() {
		return dc;
	}
	
	public byte[] getPhoto() {
		return photo;
	}
	public void setPhoto(byte[] photo) {
		this.photo = photo;
	}
	
	public String getUserPhotoUrl(String scheme, String domain, boolean isAuthenticatedUrl, PhotoUtil.Size size) {
		try {
			if (lastPhotoUpdatedTime == -1 && this.getZohoID() != -1) {
				PhotoUtil.PhotoRequestInfo info = new PhotoUtil.PhotoRequestInfo(String.valueOf(this.getZohoID()), PhotoUtil.Type.USER).setSize(size);
				PhotoUtil.PhotoInfo phInfo = PhotoUtil.getPhotoInfo(info);
	        	lastPhotoUpdatedTime = getModifiedTime(phInfo);
	        }
		}
		catch(Exception e) {
			LOGGER.log(Level.INFO, "Problem in getting last photo updated time", e); //No I18N
		}
		// Turning -1 into 0 also stops later lookups, because a lookup only runs while the value
		// is -1; 0 then leaves out the nocache parameter.
		if(lastPhotoUpdatedTime == -1) {
			lastPhotoUpdatedTime=0;
		}
		
		StringBuilder sb = new StringBuilder();
		if(!IAMUtil.isValid(scheme)) {
			scheme = "https";	//No I18N
		}
		sb.append(scheme).append("://").append(domain).append("/file");	//No I18N
		if(isAuthenticatedUrl) {
			sb.append("/download");	//No I18N
		}
		sb.append("?ID=").append(this.getZohoID());	//No I18N
		
		String photoSize = null;
		// Any size other than these five, including null, adds no fs parameter.
		if(size == PhotoUtil.Size.THUMBNAIL) {
			photoSize = "&fs=thumb";	//NO I18N
		}
		else if(size == PhotoUtil.Size.STAMP) {
			photoSize = "&fs=stamp";	//NO I18N
		}
		else if(size == PhotoUtil.Size.MEDIUM) {
			photoSize = "&fs=medium";	//NO I18N
		}
		else if(size == PhotoUtil.Size.NORMAL) {
			photoSize = "&fs=normal";	//NO I18N
		}
		else if(size == PhotoUtil.Size.ORIGINAL) {
			photoSize = "&fs=original";	//NO I18N
		}
		if(photoSize != null) {
			sb.append(photoSize);
		}
		
		if(lastPhotoUpdatedTime != 0) {
			sb.append("&nocache=").append(lastPhotoUpdatedTime);	//No I18N
		}
		
		return sb.toString();
	}
	
	private static long getModifiedTime(PhotoUtil.PhotoInfo phInfo) {
    	// Prefers modifiedTime, falls back to createdTime when modifiedTime is -1, and gives 0 for
    	// null info. A createdTime of -1 passes through and the caller then turns it into 0.
    	if(phInfo != null) {
    		if(phInfo.modifiedTime != -1) {
    			return phInfo.modifiedTime; 
    		}
    		return phInfo.createdTime;
    	}
    	return 0;
    }
	
	public boolean isRenamed() {
		// nameModifiedTime stays -1 until it is set, so any non-negative time counts as renamed.
		return getNameModifiedTime() > -1;
	}
	
	/**
	 * All three org contact names are read by both initialize branches and written by getData.
	 */
	public String getOrgContactsFirstName() {
		return orgContactsFirstName;
	}
	
	public void setOrgContactsFirstName(String orgContactsFirstName) {
		this.orgContactsFirstName = orgContactsFirstName;
	}
	
	public String getOrgContactsLastName() {
		return orgContactsLastName;
	}
	
	public void setOrgContactsLastName(String orgContactsLastName) {
		this.orgContactsLastName = orgContactsLastName;
	}
	
	public String getOrgContactsNickName() {
		return orgContactsNickName;
	}
	
	public void setOrgContactsNickName(String orgContactsNickName) {
		this.orgContactsNickName = orgContactsNickName;
	}
}
