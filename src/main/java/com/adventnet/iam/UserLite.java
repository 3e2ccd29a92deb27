/*
 * Holds a compact user record read from a map with upper-case keys (ZUID, ZOID, USER_ROLE,
 * PRIMARY_EMAIL and others), and getData writes it back under the same keys. The map constructor
 * runs the parent's setup and then initialize. initialize fills the fields and works out once
 * whether the user's country puts the last name first, and the country-aware name getters read
 * that stored flag. The primary email is fetched by zuid from the user API on first request when
 * absent, and the user-type enum is resolved from the stored string on first request.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UserLite extends VO {

    private static final Logger LOGGER = Logger.getLogger(UserLite.class.getName());

    /**
     * zuid, zoid and userRole start at -1 as "not set", and isOrgUser relies on zoid staying -1.
     * userStatus starts at 0, which is neither active (1) nor closed (2).
     */
    private long zuid = -1L;
    private long zoid = -1L;
    private String zaid = null;
    private int userRole = -1;
    private int userStatus = 0;

    private String firstName = null;
    private String lastName = null;
    private String primaryEmail = null;
    private String displayName = null;
    private String timeZone = null;
    private String language = null;

    /**
     * Set after the first lookup attempt in getPrimaryEmail, so a failed or empty lookup is tried
     * only once.
     */
    private boolean pemailinited = false;
    /**
     * Computed only in initialize from the country. There is no country setter, so it changes only
     * when initialize runs again.
     */
    private boolean isCountryUsingLastNameFirst = false;
    private String country = null;
    private String userType = null;
    /**
     * Filled on the first getUserType call and returned as-is afterwards.
     */
    private AccountsConstants.UserType userTypeEnum = null;

    public UserLite() {
    }
    public UserLite(Map<String, Object> mVOData) {
    	super(mVOData);
    	initialize(mVOData);
    }

    @Override
    public void initialize(Map<String, Object> data) {
        super.initialize(data);
        zuid        = getLong(data.get("ZUID"));
        // The String fields are cast directly, so a missing key leaves null and a non-String value
        // throws ClassCastException.
        zaid        = (String) data.get("ZAID");
        zoid        = getLong(data.get("ZOID"));
        userRole    = getInteger(data.get("USER_ROLE"));
        userStatus  = getInteger(data.get("USER_STATUS"));
        firstName   = (String) data.get("FIRST_NAME");
        lastName    = (String) data.get("LAST_NAME");
        primaryEmail = (String) data.get("PRIMARY_EMAIL");
        displayName = (String) data.get("DISPLAY_NAME");
        timeZone = (String) data.get("TIMEZONE");
        language = (String) data.get("LANGUAGE");
        country = (String) data.get("COUNTRY");
        // Must run after country is assigned on the line above, because it reads getCountry().
        isCountryUsingLastNameFirst = IAMAgentUserUtil.isCountryUsingLastNameFirst(getCountry());
        userType    = (String) data.get("USER_TYPE");
    }
    @SuppressWarnings("unused")
	public long getZuid() {
		return zuid;
	}

    /**
     * Returns full name of user as per country
     */
    public String getFullName(){
        return  IAMAgentUserUtil.getFullNameAsPerCountry(getFirstName(), getLastName(), getCountry());
    }

    /**
     * Returns the first name, or the last name in its place when the user's
     * country puts the last name first
     */
    public String getFirstName(boolean isBasedOnCountry){
        if(isBasedOnCountry){
            return isCountryUsingLastNameFirst ? (lastName) : (firstName);
        } else {
            return getFirstName();
        }
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * Returns the last name, or the first name in its place when the user's
     * country puts the last name first
     */
    public String getLastName(boolean isBasedOnCountry) {
        if(isBasedOnCountry){
            return isCountryUsingLastNameFirst ? (firstName) : (lastName);
        } else {
            return getLastName();
        }
    }

    public String getPrimaryEmail() {

        if (primaryEmail == null && !pemailinited) {
            try {
                UserEmail primemail = IAMProxy._getIAMInstance().getUserAPI().getPrimaryEmail(zuid);
                if(primemail != null) {
                    primaryEmail = primemail.getEmailId();
                }
            } catch (IAMException e) {
                LOGGER.log(Level.WARNING, "@@@@USERLITE: exception while getting primary email : ", e);
            }
            // Runs whether the lookup succeeded, returned null or threw, so later calls return the
            // cached value, possibly null, without retrying.
            pemailinited = true;
        }

        return primaryEmail;
    }

    public boolean isUserUsingLastNameFirst(){
        return isCountryUsingLastNameFirst;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getLanguage() {
        return language;
    }

    public String getCountry() {
        return country;
    }
    public long getZoid() {
        return zoid;
    }

    public void setZoid(long zoid) {
        this.zoid = zoid;
    }

    public String getZaid() {
        return zaid;
    }

    public void setZaid(String zaid) {
        this.zaid = zaid;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public int getUserStatus() {
        return userStatus;
    }
    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }
    /**
     * Any zoid other than -1, including 0, counts as an org user.
     */
    public boolean isOrgUser() {
        return zoid != -1;
    }

    /**
     * Roles 1 and 2 are the values that RoleConfig allowedOrgRoles "1,2" admits in the user API.
     */
    public boolean isOrgAdmin() {
        return userRole == 1 || userRole == 2;
    }

    public boolean isActive() {
        return userStatus == 1;
    }

    public boolean isClosed() {
        return userStatus == 2;
    }

    @Override
    public Map<String, Object> getData() {
        // Builds a new map on each call. FULL_NAME is derived through getFullName and is not read
        // back by initialize. PRIMARY_EMAIL uses the field rather than the getter, so it triggers
        // no lookup and is null if never fetched or set.
        Map<String, Object> mData = new HashMap<>();

        mData.put("ZUID", zuid);
        mData.put("ZAID", zaid);
        mData.put("ZOID", zoid);
        mData.put("USER_ROLE", userRole);
        mData.put("USER_STATUS", userStatus);
        mData.put("FIRST_NAME", firstName);
        mData.put("LAST_NAME", lastName);
        mData.put("FULL_NAME", getFullName());
        mData.put("PRIMARY_EMAIL", primaryEmail);
        mData.put("DISPLAY_NAME", displayName);
        mData.put("TIMEZONE", timeZone);
        mData.put("LANGUAGE", language);
        mData.put("COUNTRY",country);
        mData.put("USER_TYPE",userType);

        return mData;
    }

    public void setFirstName(String firtname){
        this.firstName = firtname;
    }
    public void setLastName(String lastname){
        this.lastName = lastname;
    }
    public void setPrimaryEmail(String email){
        this.primaryEmail = email;
    }

    public AccountsConstants.UserType getUserType() {

        // Resolves once. A null USER_TYPE defaults to UserType.USER, and any other string goes
        // through UserType.getUserType.
        if(userTypeEnum == null) {
            if (userType == null) {
                userTypeEnum = AccountsConstants.UserType.USER;
            } else {
                userTypeEnum = AccountsConstants.UserType.getUserType(userType);
            }
        }
        return userTypeEnum;
    }
 }
