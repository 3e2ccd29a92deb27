/*
 * Holds one invitation record, built from a key/value map whose keys, such as EMAIL_ID, ZAAID,
 * INVITE_STATUS and ARGS_DATA, initialize copies into typed fields. Each convenience constructor
 * fills a fresh data map with its arguments and then runs initialize, so every construction path
 * shares the same parsing; the Map constructor passes the map to VO first. ARGS_DATA is also
 * parsed as JSON to derive the callback and unverified flags. Getters read only the fields, and
 * only some setters write back into data, so the field and the map can differ after construction.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Invitation extends VO {
	/**
	 * Values of the INVITE_STATUS key, read into status; MERGE_PENDING is not named in the
	 * getStatus documentation.
	 */
	public static final int PENDING = 0;
	public static final int ACCEPTED = 1;
    public static final int REJECTED = 2;
    public static final int MERGE_PENDING = 3;

	/**
	 * These initial values last only for objects made with the no-argument constructor; every
	 * other constructor runs initialize, which assigns each long field from the map.
	 */
	private long ZOID = -1;
	private String emailId = null;
	private String firstName = null;
	private String lastName = null;
	private String displayName = null;
	/**
	 * Starts at 0 (PENDING) and is passed as the third getInteger argument when INVITE_STATUS is
	 * read.
	 */
	private int status = 0;
	private int expiryDays = -1;
	private long createdTime = -1;
	private long zaaid = -1;
	private String roleName = null;
	private String acceptUrl = null;
	private String rejectUrl = null;
	private String invitedBy = null;
	private String argsData =null;
	private String invitationID =null;
	private String invitationLanguage =null;
	private long templateID =-1 ;
	private long expiryTime =-1;
	private int orgRole = 0;
	private int idp = 0;
	private int invitationStatus=0;
	/**
	 * isActive() treats only the value 1 as active.
	 */
	private int isActive=1;
    private int userType = 1;
	private int invResendCount=0;
	private int additionMode = 0;
	private int invRejectCount=0;
	
	/**
	 * initialize never reads these; only setAppName and setOrgName assign them.
	 */
	private String appName = null;
	private String orgName = null;

	/**
	 * Derived from ARGS_DATA in initialize and not stored as separate keys in data.
	 */
	private boolean isPreCallBackEnabled = false;
	private boolean isPostCallBackEnabled = false;
	
	private boolean isUnverifedInvitation = false;
	
	private JSONObject argsJSON = null;
    
    public enum MemberAdditionMode {
    
        /**
         * The numbers are the ints stored under MEMBER_ADD_MODE; pass getMode() to the constructor
         * or to setMemberAdditionMode, e.g. UPDATE_IF_EXISTS.getMode() is 1.
         */
        ADD_IF_NOT_EXISTS(0), UPDATE_IF_EXISTS(1), DELETE_AND_ADD(2);
        private int additionMode;
    
        MemberAdditionMode(int type) {
            this.additionMode = type;
    
        }
    
        public int getMode() {
            return additionMode;
        }
    }
	   	    	
	
	/**
	 * Creates an Invitation object
	 */
	public Invitation() {

	}
	
	/**
	 * This method is not needed anymore. This can be changed accordingly.
	 * @param ZOID
	 * @param emailId
	 * @param status
	 * @param createdTime
	 * 
	 */
	@Deprecated
	public Invitation(long ZOID, String emailId, int status, long createdTime) {
		// Builds a new map, then reuses initialize so the fields match the keys; keys not put
		// here, such as ZAAID, are read by initialize as missing keys.
		this.data = new HashMap<String, Object>();
		this.data.put("ZOID", Long.valueOf(ZOID));
		this.data.put("EMAIL_ID", emailId);
		this.data.put("CREATED_TIME", Long.valueOf(createdTime));
		this.data.put("INVITE_STATUS", status);
		initialize(data);
	}

	/**
	 * This method is not needed anymore. This can be changed accordingly.
	 * @param ZOID
	 * @param emailId
	 * @param status
	 * @param createdTime
	 * @param firstName
	 * @param lastName
	 * 
	 */
	@Deprecated
	public Invitation(long ZOID, String emailId, int status, long createdTime,String firstName,String lastName) {
		// Same as the four-argument form plus FIRST_NAME and LAST_NAME; only the deprecated forms
		// store CREATED_TIME.
		this.data = new HashMap<String, Object>();
		this.data.put("ZOID", Long.valueOf(ZOID));
		this.data.put("EMAIL_ID", emailId);
		this.data.put("CREATED_TIME", Long.valueOf(createdTime));
		this.data.put("INVITE_STATUS", status);
		this.data.put("FIRST_NAME", firstName);
		this.data.put("LAST_NAME", lastName);
		initialize(data);
	}

	/**
	 * @param ZOID
	 * @param emailId
	 * @param status
	 * @param zaaid
	 * @param firstName
	 * @param lastName
	 * @param roleName
	 * @param orgRole
	 * @param acceptUrl
	 * @param rejectUrl
	 * 
	 */
	public Invitation(long ZOID, String emailId, int status, long zaaid,String firstName,String lastName,String roleName,int orgRole,String acceptUrl,String rejectUrl) {
		// zaaid, status and orgRole are autoboxed into the map; no CREATED_TIME is stored, so
		// getCreatedTime reflects a missing key.
		this.data = new HashMap<String, Object>();
		this.data.put("ZOID", Long.valueOf(ZOID));
		this.data.put("EMAIL_ID", emailId);
		this.data.put("INVITE_STATUS", status);
		this.data.put("ZAAID", zaaid);
		this.data.put("ACCEPT_URL", acceptUrl);
		this.data.put("REJECT_URL", rejectUrl);
		this.data.put("ROLE_NAME", roleName);	
		this.data.put("ORG_ROLE", orgRole);
		this.data.put("FIRST_NAME", firstName);
		this.data.put("LAST_NAME", lastName);
		initialize(data);
	}

	/**
	 * This can accept additional properties as ARGS_DATA
	 * @param ZOID
	 * @param emailId
	 * @param status
	 * @param zaaid
	 * @param roleName
	 * @param orgRole
	 * @param acceptUrl
	 * @param rejectUrl
	 * @param idp
	 * @param argsData
	 * 
	 */
	public Invitation(long ZOID, String emailId, int status, long zaaid,String roleName,int orgRole,String acceptUrl,String rejectUrl,int idp,String argsData) {
		// ARGS_DATA is parsed by initialize; a string that IAMUtil.isValid accepts but that is not
		// a JSON object makes new JSONObject throw during construction.
		this.data = new HashMap<String, Object>();
		this.data.put("ZOID", Long.valueOf(ZOID));
		this.data.put("EMAIL_ID", emailId);
		this.data.put("INVITE_STATUS", status);
		this.data.put("ZAAID", zaaid);
		this.data.put("ACCEPT_URL", acceptUrl);
		this.data.put("REJECT_URL", rejectUrl);
		this.data.put("ROLE_NAME", roleName);	
		this.data.put("ORG_ROLE", orgRole);
		this.data.put("IDP", idp);
		this.data.put("ARGS_DATA", argsData);
		initialize(data);
	}
	
	/**
	 * @param ZSOID
	 * @param emailId
	 * @param orgRole
	 * @param roleName
	 * @param acceptUrl
	 * @param rejectUrl
	 * 
	 */
	public Invitation(long ZSOID, String emailId,int orgRole,String roleName,String acceptUrl,String rejectUrl) {
		this.data = new HashMap<String, Object>();
		// The ZSOID argument is stored under ZAAID, so getZAAID, getZSOID and getZID all return
		// it; no ZOID or INVITE_STATUS key is put.
		this.data.put("ZAAID", ZSOID);
		this.data.put("EMAIL_ID", emailId);
		this.data.put("ORG_ROLE", orgRole);
		this.data.put("ROLE_NAME", roleName);
		this.data.put("ACCEPT_URL", acceptUrl);
		this.data.put("REJECT_URL", rejectUrl);
		initialize(data);
	}
	
    /**
     * This method is not needed anymore. This can be changed accordingly.
     * @param ZSOID
     * @param emailId
     * @param firstName
     * @param lastName
     * @param orgRole
     * @param roleName
     * @param acceptUrl
     * @param rejectUrl
     * @param idp
     * 
     */
    @Deprecated
    public Invitation(long ZSOID, String emailId,String firstName,String lastName,int orgRole,String roleName,String acceptUrl,String rejectUrl,int idp) {
    	// Like the ten-argument ZSOID form below, without DISPLAY_NAME.
    	this.data = new HashMap<String, Object>();
    	this.data.put("ZAAID", ZSOID);
    	this.data.put("EMAIL_ID", emailId);
    	this.data.put("ORG_ROLE", orgRole);
    	this.data.put("ROLE_NAME", roleName);
    	this.data.put("ACCEPT_URL", acceptUrl);
    	this.data.put("REJECT_URL", rejectUrl);
    	this.data.put("IDP", idp);
    	this.data.put("FIRST_NAME", firstName);
    	this.data.put("LAST_NAME", lastName);
    	initialize(data);
    }
    
    /**
     * @param ZSOID
     * @param emailId
     * @param firstName
     * @param lastName
     * @param displayName
     * @param orgRole
     * @param roleName
     * @param acceptUrl
     * @param rejectUrl
     * @param idp
     * 
     */
    public Invitation(long ZSOID, String emailId,String firstName,String lastName,String displayName,int orgRole,String roleName,String acceptUrl,String rejectUrl,int idp) {
    	// Adds DISPLAY_NAME to the ZSOID form; ZAAID again carries the ZSOID value.
    	this.data = new HashMap<String, Object>();
    	this.data.put("ZAAID", ZSOID);
    	this.data.put("EMAIL_ID", emailId);
    	this.data.put("ORG_ROLE", orgRole);
    	this.data.put("ROLE_NAME", roleName);
    	this.data.put("ACCEPT_URL", acceptUrl);
    	this.data.put("REJECT_URL", rejectUrl);
    	this.data.put("IDP", idp);
    	this.data.put("FIRST_NAME", firstName);
    	this.data.put("LAST_NAME", lastName);
    	this.data.put("DISPLAY_NAME", displayName);
    	initialize(data);
    }


    /**
     * @param ZSOID
     * @param emailId
     * @param firstName
     * @param lastName
     * @param displayName
     * @param orgRole
     * @param roleName
     * @param expiryDays
     * @param acceptUrl
     * @param rejectUrl
     * @param idp
     * 
     */
	public Invitation(long ZSOID, String emailId, String firstName, String lastName, String displayName, int orgRole,String roleName, int expiryDays, String acceptUrl, String rejectUrl, int idp) {
		// EXPIRY_DAYS sets only expiryDays; expiryTime, used by isExpired and getRemainingDays,
		// comes only from an EXPIRY_TIME key.
		this.data = new HashMap<String, Object>();
		this.data.put("ZAAID", ZSOID);
		this.data.put("EMAIL_ID", emailId);
		this.data.put("ORG_ROLE", orgRole);
		this.data.put("ROLE_NAME", roleName);
		this.data.put("ACCEPT_URL", acceptUrl);
		this.data.put("REJECT_URL", rejectUrl);
		this.data.put("IDP", idp);
		this.data.put("FIRST_NAME", firstName);
		this.data.put("LAST_NAME", lastName);
		this.data.put("DISPLAY_NAME", displayName);
		this.data.put("EXPIRY_DAYS", expiryDays);
		initialize(data);
	}

    /**
     * This will accept additional properties as ARGS_DATA
     * @param ZSOID
     * @param emailId
     * @param firstName
     * @param lastName
     * @param displayName
     * @param orgRole
     * @param roleName
     * @param expiryDays
     * @param acceptUrl
     * @param rejectUrl
     * @param idp
     * @param argsData
     */
	public Invitation(long ZSOID, String emailId, String firstName, String lastName, String displayName, int orgRole,String roleName, int expiryDays, String acceptUrl, String rejectUrl, int idp, String argsData) {
		// Combines EXPIRY_DAYS with ARGS_DATA, so the JSON parsing rule of initialize applies here
		// too.
		this.data = new HashMap<String, Object>();
		this.data.put("ZAAID", ZSOID);
		this.data.put("EMAIL_ID", emailId);
		this.data.put("ORG_ROLE", orgRole);
		this.data.put("ROLE_NAME", roleName);
		this.data.put("ACCEPT_URL", acceptUrl);
		this.data.put("REJECT_URL", rejectUrl);
		this.data.put("IDP", idp);
		this.data.put("FIRST_NAME", firstName);
		this.data.put("LAST_NAME", lastName);
		this.data.put("DISPLAY_NAME", displayName);
		this.data.put("EXPIRY_DAYS", expiryDays);
		this.data.put("ARGS_DATA", argsData);
		initialize(data);
	}

    /**
     * This can accept additional properties as ARGS_DATA
     * @param ZSOID
     * @param emailId
     * @param firstName
     * @param lastName
     * @param displayName
     * @param orgRole
     * @param roleName
     * @param expiryDays
     * @param acceptUrl
     * @param rejectUrl
     * @param idp
     * @param argsData
     * @param memberAdditionMode
     * @see MemberAdditionMode
     */
	public Invitation(long ZSOID, String emailId, String firstName, String lastName, String displayName, int orgRole,String roleName, int expiryDays, String acceptUrl, String rejectUrl, int idp, String argsData, int memberAdditionMode) {
		// memberAdditionMode is stored as a raw int and any value is accepted;
		// MemberAdditionMode.getMode() gives the values 0 to 2.
		this.data = new HashMap<String, Object>();
		this.data.put("ZAAID", ZSOID);
		this.data.put("EMAIL_ID", emailId);
		this.data.put("ORG_ROLE", orgRole);
		this.data.put("ROLE_NAME", roleName);
		this.data.put("ACCEPT_URL", acceptUrl);
		this.data.put("REJECT_URL", rejectUrl);
		this.data.put("IDP", idp);
		this.data.put("FIRST_NAME", firstName);
		this.data.put("LAST_NAME", lastName);
		this.data.put("DISPLAY_NAME", displayName);
		this.data.put("EXPIRY_DAYS", expiryDays);
		this.data.put("ARGS_DATA", argsData);
		this.data.put("MEMBER_ADD_MODE", memberAdditionMode);
		initialize(data);
	}

	/**
     * Creates an Invitation object with the details given
	 */
	public Invitation(Map<String,Object> map) {
	    // Java runs the field initializers after super(map) returns and before this call, so
	    // initialize then overwrites them from the map.
	    super(map);
		this.initialize(map);
	}

	@Override
	public void initialize(Map<String,Object> map) {
 		// Copies each known key into its field and hands the map on to VO at the end. String
 		// values are cast directly, so a non-String value under a key such as EMAIL_ID throws
 		// ClassCastException.
 		this.emailId = (String) map.get("EMAIL_ID");
 		this.ZOID = getLongValue(map.get("ZOID"));
 		this.createdTime = getLongValue(map.get("CREATED_TIME"));
 		// The current status, 0 unless changed earlier, is passed as the third argument;
 		// expiryDays below does the same with its own field.
 		this.status = getInteger(map, "INVITE_STATUS", status);
 		this.zaaid = getLongValue(map.get("ZAAID"));
		this.acceptUrl = (String) map.get("ACCEPT_URL");
		this.rejectUrl = (String) map.get("REJECT_URL");
		this.invitedBy = (String) map.get("INVITED_BY");
		this.roleName= (String) map.get("ROLE_NAME");
		this.invitationStatus = getInteger(map, "INVITATION_STATUS", 0);
		// IS_ACTIVE takes 1 as its third argument, so a missing key reads as active.
		this.isActive = getInteger(map, "IS_ACTIVE", 1);
		this.orgRole = getInteger(map, "ORG_ROLE", 0);
		this.idp = getInteger(map, "IDP", 0);
		this.argsData=(String) map.get("ARGS_DATA");
		this.firstName = (String) map.get("FIRST_NAME");
		this.lastName = (String) map.get("LAST_NAME");
		this.displayName = (String) map.get("DISPLAY_NAME");
		this.invitationID=(String)map.get("INVITATION_ID");
		this.userType = getInteger(map, "USER_TYPE" , 1);
        this.invitationLanguage = (String)map.get("INVITATION_LANGUAGE");
        this.expiryDays = getInteger(map, "EXPIRY_DAYS", expiryDays);
        // Read through getLong with -1 as the third argument, unlike the other long fields, which
        // use getLongValue.
        this.templateID = getLong(map, "TEMPLATE_ID", -1);
        this.invResendCount = getInteger(map, "INVITE_RESEND_COUNT", 0);
        this.additionMode = getInteger(map, "MEMBER_ADD_MODE", 0);
        this.expiryTime = getLongValue(map.get("EXPIRY_TIME"));
        this.invRejectCount = getInteger(map, "INVITE_REJECT_COUNT", 0);
        // argsJSON is never null after this line; without valid ARGS_DATA it is an empty object,
        // so the three flags below read false.
        argsJSON = IAMUtil.isValid(argsData) ? new JSONObject(argsData) : new JSONObject();
        // optBoolean gives false for a missing key; the keys read are precallback, callback and
        // IS_UNVERIFIED_INVITATION.
        isPreCallBackEnabled = argsJSON.optBoolean("precallback");
        isPostCallBackEnabled = argsJSON.optBoolean("callback");
        isUnverifedInvitation = argsJSON.optBoolean("IS_UNVERIFIED_INVITATION");
		// Called last, after every field of this class is set.
		super.initialize(map);
	}
	
	/**
	 *  Returns the created time of the invitation in millis.
	 * @return Long value
	 */
	public long getCreatedTime() {
		// Set only from CREATED_TIME, which the deprecated constructors store and a supplied map
		// may hold.
		return createdTime;
	}

	/**
	 *  Sets the created time of invitation in millis.
	 * @param createdTime
	 */
	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}

	/**
	 * Gets the status of the invitation. A invitation object can be accepted / rejected.
	 * 
	 * <p>
	 * Possible values are,
	 * <ul>
	 * 	<li><code>INVITATION.ACCEPTED</code></li>
	 * 	<li><code>INVITATION.REJECTED</code></li>
	 * 	<li><code>INVITATION.PENDING</code></li>
	 * </ul>
	 * </p> 
	 * <p>
	 * (i.e) <code>PENDING</code> - The user has received a invitation, but neither accepted nor rejected.
	 * </p>
	 * 
	 * @deprecated 
	 * Use getOrgInvitationStatus
	 *         
	 * @return Invitation status.
	 */
	@Deprecated
	public int getStatus() {
		// Same field as getOrgInvitationStatus; both come from INVITE_STATUS, while
		// getAppServiceInvitationStatus reads INVITATION_STATUS.
		return status;
	}
	
	
	/**
	 * Sets the status of the invitation. A invitation object can be accepted / rejected.
	 * 
	 * <p>
	 * Possible values are,
	 * <ul>
	 * 	<li><code>INVITATION.ACCEPTED</code></li>
	 * 	<li><code>INVITATION.REJECTED</code></li>
	 * </ul>
	 * </p> 
	 * <p>
	 * (i.e) <code>PENDING</code> - The user has received a invitation, but neither accepted nor rejected.
	 * </p>
	 * 
	 * @param status
	 * @deprecated 
	 * @see Invitation#getOrgInvitationStatus()
	 *         
	 */
	@Deprecated
	public void setStatus(int status) {
		// Changes only the field; data keeps its original INVITE_STATUS.
		this.status = status;
	}
	
	
	/**
	 * Gets the status of the invitation. A invitation object can be accepted / rejected.
	 * 
	 * <p>
	 * Possible values are,
	 * <ul>
	 * 	<li><code>INVITATION.ACCEPTED</code></li>
	 * 	<li><code>INVITATION.REJECTED</code></li>
	 * 	<li><code>INVITATION.PENDING</code></li>
	 * </ul>
	 * </p> 
	 * <p>
	 * (i.e) <code>PENDING</code> - The user has received a invitation, but neither accepted nor rejected.
	 * </p>
	 *         
	 * @return Invitation status.
	 * @see Invitation#getAppServiceInvitationStatus()
	 */
	public int getOrgInvitationStatus(){
		return status;
	}
	
	/**
	 * Gets the status of the invitation. A invitation object can be accepted / rejected.
	 * 
	 * <p>
	 * Possible values are,
	 * <ul>
	 * 	<li><code>INVITATION.ACCEPTED</code></li>
	 * 	<li><code>INVITATION.REJECTED</code></li>
	 * 	<li><code>INVITATION.PENDING</code></li>
	 * </ul>
	 * </p> 
	 * <p>
	 * (i.e) <code>PENDING</code> - The user has received a invitation, but neither accepted nor rejected.
	 * </p>
	 *          
	 * @return Invitation status.
	 * @see Invitation#getOrgInvitationStatus()
	 */
	public int getAppServiceInvitationStatus(){
		// Read from INVITATION_STATUS, a key separate from INVITE_STATUS.
		return invitationStatus;
	}

	/**
	 * Sets the email id of the user to whom invitation has to be sent.
	 * @param emailId
	 */
	public void setEmailId(String emailId) {
		// Field only; data still holds the EMAIL_ID given at construction.
		this.emailId = emailId;
	}

	/**
	 * Gets the email id of the user to whom invitation has to be sent. 
	 * @return emailId
	 */
	public String getEmailId() {
		return this.emailId;
	}

	/**
	 * Gets the ZOID of the invitation.
	 * @return ZOID
	 */
	public long getZOID() {
		return ZOID;
	}

	/**
	 * Sets the ZOID of the invitation.
	 * @param ZOID
	 */
	public void setZOID(long ZOID) {
		// Field only; data's ZOID entry is not updated.
		this.ZOID = ZOID;
	}
	
	/**
	 * This method returns the IDP value.
	 * @return IDP of the Invitation object
	 */
	public int getIDP() {
		return idp;
	}

	/**
	 * Sets the IDP value.
	 * @param idp
	 */
	public void setIDP(int idp) {
		// Field only; data's IDP entry is not updated.
		this.idp = idp;
	}
	
	/**
	 * Sets the ZAAID of the user object
	 * @param zaaid
	 */
	public void setZAAID(long zaaid) {
		// Field only; getZAAID, getZSOID and getZID all see the new value.
		this.zaaid = zaaid;
	}
	
	/**
	 * Sets the URL value at which the user will be redirected if he clicks on "Accept the invitation". 
	 * @param acceptUrl
	 */
	public void setAcceptUrl(String acceptUrl) {
		this.acceptUrl = acceptUrl;
	}
	
	/**
	 * Sets the URL value at which the user will be redirected if he clicks on "Reject the invitation". 
	 * @param rejectUrl
	 */
	public void setRejectUrl(String rejectUrl) {
		this.rejectUrl = rejectUrl;
	}
	
	/**
	 * Sets the role with which the user has to be created.
	 * @param roleName
	 */
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	/**
	 * Sets the orgRole of the user. 
	 * @param orgRole
	 */
	public void setOrgRole(int orgRole) {
		this.orgRole = orgRole;
	}
	
	/**
	 * This method can be used to pass additional parameters as JSON string.
	 * @param argsData
	 */
	public void setArgsData(String argsData) {
		this.argsData = argsData;
		// Also writes ARGS_DATA into data, but argsJSON and the callback flags are derived only in
		// initialize, so they keep their old values until it runs again.
		data.put("ARGS_DATA", argsData);
	}
	
	/**
	 * Sets the invitedBy field which specifies who has invited the user.
	 * @param invitedBy
	 */
	public void setInvitedBy(String invitedBy) {
		this.invitedBy = invitedBy;
	}
	
	/**
	 * This method specifies the appName of the user.
	 * @param appName
	 */
	public void setAppName(String appName) {
		this.appName = appName;
	}
	
	/**
	 * This method specifies the orgName of the user.
	 * @param orgName
	 */
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	/**
	 * Returns the ZAAID of the user object.
	 * @return Long (ZAAID)
	 */
	public long getZAAID() {
		// getZAAID, getZSOID and getZID all return this same field.
		return this.zaaid;
	}
	/**
	 * Returns the ZSOID of the user object.
	 * @return Long (ZSOID)
	 */
	public long getZSOID() {
		return this.zaaid;
	}
	/**
	 * Returns the ZID of the user object.
	 * @return Long (ZID)
	 */
	public long getZID() {
			return this.zaaid;
	}
	
	/**
	 * User who has invited this invitation.
	 * @return InvitedBy of this invitation.
	 */
	public String getInvitedBy() {
		return invitedBy;
	}

	/**
	 * Returns the URL to which the user will be redirected if he clicks on "Accept Invitation".
	 * @return
	 */
	public String getAcceptUrl() {
		return acceptUrl;
	}

	/**
	 * Returns the URL to which the user will be redirected if he clicks on "Reject Invitation".
	 * @return
	 */
	public String getRejectUrl() {
		return rejectUrl;
	}

	/**
	 * Returns the role with which the user is to be created.
	 * @return
	 */
	public String getRoleName() {
		return roleName;
	}

	/**
	 * Returns the orgRole of the user.
	 * @return
	 */
	public int getOrgRole() {
		return orgRole;
	}
	
	/**
	 * Returns whether the invitation is active or not(not cancelled).
	 * @return
	 */
	public boolean isActive() {
		// Exactly 1 counts as active; 0 or any other value gives false.
		return (isActive==1);
	}

	/**
	 * Returns if invitation expired or not
	 * @return
	 */
	public boolean isExpired(){
		// Compares against the raw expiryTime; with the -1 default, or 0, any current time is
		// larger, so this returns true.
		return System.currentTimeMillis() > expiryTime;
	}
	
	/**
	 * This method returns the argsData as a String.
	 * @return argsdata which contains a JSON String
	 */
	public String getArgsData() {
		return argsData;
	}

    /**
     * Gets the first name of the user.
     * @return
     */
	public String getFirstName() {
		return firstName;
	}
	
	/**
	 * Gets the last name of the user.
	 * @return
	 */
	public String getLastName() {
		return lastName;
	}
	
	/**
	 * Gets the display name of the user.
	 * @return
	 */
	public String getDisplayName() {
		return displayName;
	}
	
	/**
	 * Returns number of days remaining to accept the invitation from the day of invitation created
	 * @return
	 */
	public int getExpiryDays() {
		// The value given under EXPIRY_DAYS; getRemainingDays does not use it and works from
		// expiryTime instead.
		return expiryDays;
	}
	
	/**
	 * Returns the Invite Resend Count
	 * @return
	 */
	public int getInviteResendCount() {
		// Set only from INVITE_RESEND_COUNT; there is no setter.
		return invResendCount;
	}
	
	/**
	 * Returns the expiry time of the invitation
	 * @return
	 */
	public long getExpiryTime() {
		// Compared with System.currentTimeMillis in isExpired and getRemainingDays.
		return expiryTime;
	}	
	
	/**
	 * Returns expiry days remaining to accept invitation. 
	 * @return
	 */
	public int getRemainingDays() {
	    // 0 and -1 are returned unchanged rather than converted to days.
	    if (this.expiryTime == 0L || this.expiryTime == -1L) {
	    	return (int) this.expiryTime;
	    }
	    
	    long timeDifferenceMillis = (expiryTime - System.currentTimeMillis());
	    // Divides by 86400000 ms per day and rounds up: 36 hours left gives 1.5, returned as 2; an
	    // expiry 12 hours past gives -0.5, which ceil turns into 0.
	    double remainingDays = (double) timeDifferenceMillis / (24 * 60 * 60 * 1000.0);
	    
	    return (int) Math.ceil(remainingDays);
	}
	
	/**
	 * Sets the first name of the user.
	 */
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	
	/**
	 * Sets the last name of the user.
	 */
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	
	/**
	 * Sets the display name of the user.
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	
	/**
	 * Sets the number of days remaining for the user to accept invitation from the day of invitation created
	 */
	public void setExpiryDays(int expiryDays) {
		this.expiryDays = expiryDays;
		// Writes both the field and data, so the map matches the field.
		this.data.put("EXPIRY_DAYS", expiryDays);
	}
	
	/**
	 * This Method returns the invitation ID of the invite.
	 * @return String of invitation_id
	 */
	public String getAppaccountInvitationId()
	{
		// Comes from the INVITATION_ID key; with no setter, only the map sets it.
		return invitationID;
	}
    
    /**
     * This method is used to fetch the user type.
     * @return int userType.
     */
    public int getUserType() {
        // initialize passes 1 as the third argument when reading USER_TYPE.
        return userType;
    }
    
    /**
     * This method is used to set the user type.
     * @param type - person/org admin.
     */
    public void setUserType(int type) {
        this.userType = type;
        // Kept in data as well as in the field.
        this.data.put("USER_TYPE",this.userType);
    }

    /**
     * This method returns the application name on which the invitation has been sent.
     * @return appname
     */
    public String getAppName() {
        // Null unless setAppName was called, since initialize never fills it.
        return appName;
    }
    
    /**
     * This method returns the name of the org to which the user is invited to.
     * @return
     */
    public String getOrgName() {
        // Null unless setOrgName was called, since initialize never fills it.
        return orgName;
    }

    /**
     * Returns the Invitation language.
     * @return invitation language
     */
	public String getInvitationLanguage() {
		return invitationLanguage;
	}

	/**
	 * Sets the Invitation language.
	 * @param invitationLanguage
	 */
	public void setInvitationLanguage(String invitationLanguage) {
		this.invitationLanguage = invitationLanguage;
		// Kept in data as well as in the field.
		this.data.put("INVITATION_LANGUAGE", this.invitationLanguage);
	}
	
	/**
	 * Sets the invitation template ID.
	 * @param templateID
	 */
	public void setInvitationTemplateID(long templateID) {
		this.templateID = templateID;
		// Kept in data under TEMPLATE_ID, the key initialize reads it from.
		this.data.put("TEMPLATE_ID", this.templateID);
	}
	
	/**
	 * Returns the Invitation template ID.
	 * @return long
	 */
	public long getInvitationTemplateID() {
		return templateID;
	}

    
    /**
     * Returns the member addition mode.
     * @return member addition mode
     * @see MemberAdditionMode
     */
    public int getMemberAdditionMode() {
        // A raw int; compare it with the MemberAdditionMode.getMode() values.
        return additionMode;
    }

    
    /**
     * @param mode
     * @see MemberAdditionMode
     */
    public void setMemberAdditionMode(int mode) {
        additionMode = mode;
        // Written to data under MEMBER_ADD_MODE, the key initialize reads.
        data.put("MEMBER_ADD_MODE", additionMode);
    }

	/**
	 * Returns number of times invitation rejected
	 * @return
	 */
    public int getRejectCount() {
        // Set only from INVITE_REJECT_COUNT; there is no setter.
        return invRejectCount;
    }
    
    public boolean isPreCallBack() {
        // Reflects the precallback key of ARGS_DATA as parsed in initialize.
        return isPreCallBackEnabled;
    }
    
    public boolean isPostCallBack() {
        // Reflects the callback key of ARGS_DATA as parsed in initialize.
        return isPostCallBackEnabled;
    }

    public JSONObject getArgsJSON() {
        // Returns the object this invitation holds, so changes made through it show in later calls
        // but are not written back to argsData.
        return argsJSON;
    }
    
    /**
     * Used to check whether the invitation is unverified or not.
     */
    public boolean isUnverifedInvitation() {
        // Reflects the IS_UNVERIFIED_INVITATION key of ARGS_DATA as parsed in initialize.
        return isUnverifedInvitation;
    }

}
