/*
 * Models a managed device: its MDM token, encrypted token and secret, restriction and status
 * codes, owning zaaid, security score, and the users, groups or orgs allowed to use it. The map
 * constructor fills the fields from column keys. The argument constructor creates a fresh data map
 * and goes through the setters, each of which writes the column key into data and then the field,
 * so the map and the fields stay paired. Integer codes become enums through lookups that fall back
 * to a default, except ManagedDevicePolicyValue, which can throw. checkForDeviceAccess walks the
 * device users once and caches the answer.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is intended to declare properties of Device entity
 *
 */
public class ManagedDeviceDetails extends VO{
    
    private String mdmToken;
    
    private String encMdmToken; 
    
    private String tokenSecret;
    
    /**
     * Starts as NONE so the type is non-null even before initialize or a setter runs.
     */
    private ManagedDeviceRestrictedType restrictedType = ManagedDeviceRestrictedType.NONE;
    
    private DeviceTokenStatus status;
    
    private List<ManagedDeviceDetailsUsers> deviceUsers;
    
    private String zaaid;
    
    /**
     * Cache for checkForDeviceAccess: null means not yet computed. Once set, the same answer is
     * returned for every later call, whatever zoid and zuid are passed, and setDeviceUsers does
     * not clear it.
     */
    private Boolean userHasAccess = null;

	private DeviceSecurityScore securityScore;
    
    public ManagedDeviceDetails() {
    }
    
    public ManagedDeviceDetails(Map<String, Object> map) {
        super(map);
        initialize(map);
    }
    
    @Override
    public void initialize(Map<String, Object> map) {
        super.initialize(map);
        this.mdmToken = (String) map.get("MDM_TOKEN");
        this.encMdmToken = (String) map.get("ENC_MDM_TOKEN");
        this.tokenSecret = (String) map.get("TOKEN_SECRET");
        // Codes with no matching constant fall back to NONE, so this field is never null after
        // initialize.
        this.restrictedType = ManagedDeviceRestrictedType.getDeviceRestrictedType(getIntValue(map.get("RESTRICTED_TYPE")));
        // Unknown status codes fall back to ACTIVE.
        this.status = DeviceTokenStatus.getDeviceTokenStatus(getIntValue(map.get("TOKEN_STATUS")));
        // The users list may arrive under DEVICE_USERS or under the class-name key. Whichever is
        // found is copied to the other key, so both names refer to the same list, and DEVICE_USERS
        // wins if both are present. The put calls require a mutable map.
        if(map.containsKey("DEVICE_USERS")) {
            this.deviceUsers = (List<ManagedDeviceDetailsUsers>) map.get("DEVICE_USERS");
            map.put("com.adventnet.iam.ManagedDeviceDetailsUsers", this.deviceUsers);
        }
        else if(map.containsKey("com.adventnet.iam.ManagedDeviceDetailsUsers")) {
            this.deviceUsers = (List<ManagedDeviceDetailsUsers>) map.get("com.adventnet.iam.ManagedDeviceDetailsUsers");
            map.put("DEVICE_USERS",this.deviceUsers);
        }
        this.zaaid = (String) map.get("ZAAID");
        // An unknown score such as 5 becomes NONE (-1).
        this.securityScore = DeviceSecurityScore.getScore(getIntValue(map.get("SECURITY_SCORE")));
    }
    
    public ManagedDeviceDetails(String mdmToken, String encMdmToken, String tokenSecret, int status, int restrictedType, 
    		String zaaid, int securityScore) {
    	
    	// A new data map must exist before the setters run, because each setter writes its column
    	// into data.
    	this.data = new HashMap<String, Object>();
    	this.setMdmToken(mdmToken);
    	this.setEncMdmToken(encMdmToken);
    	this.setTokenSecret(tokenSecret);
    	// The setter normalizes the code, so an unknown status such as 7 is stored in data as 1
    	// (ACTIVE), not 7.
    	this.setStatus(status);
    	this.setRestrictedType(restrictedType);
    	this.setZaaid(zaaid);
    	// The int is converted first, so an out-of-range score such as 5 is stored as NONE with
    	// code -1.
    	this.setSecurityScore(DeviceSecurityScore.getScore(securityScore));
    }
    
    /**
     * This method is used to get the mdm Token
     * @return String
     */
    public String getMdmToken() {
        return this.mdmToken;
    }
    
    /**
     * This method is used to set mdm token
     * @param mdmToken String
     */
    public void setMdmToken(String mdmToken) {
        data.put("MDM_TOKEN", mdmToken);
        this.mdmToken = mdmToken;
    }
    
    /**
     * This method is used to get the encrypted mdm token 
     * @return String
     */
    public String getEncMdmToken() {
        return encMdmToken;
    }

    /**
     * THis method is used to set the encrypted mdm token
     * @param encMdmToken String
     */
    public void setEncMdmToken(String encMdmToken) {
        data.put("ENC_MDM_TOKEN", encMdmToken);
        this.encMdmToken = encMdmToken;
    }
    
    public String getTokenSecret() {
        return tokenSecret;
    }
    
    public void setTokenSecret(String tokenSecret) {
        data.put("TOKEN_SECRET", tokenSecret);
        this.tokenSecret = tokenSecret;
    }
    
    public ManagedDeviceRestrictedType getRestrictedType() {
        return restrictedType;
    }
    
    /**
     * The stored code is the normalized one: 4 maps to NONE and 0 is written to RESTRICTED_TYPE.
     */
    public void setRestrictedType(int restrictedType) {
        ManagedDeviceRestrictedType resType = ManagedDeviceRestrictedType.getDeviceRestrictedType(restrictedType);
        data.put("RESTRICTED_TYPE", resType.getRestrictedType());
        this.restrictedType = resType;
    }
    
    /**
     * This method is used to get the status of the device
     * @return DeviceTokenStatus
     */
    public DeviceTokenStatus getStatus() {
        return status;
    }
    
    /**
     * This method is used to set the status of the device
     * @param status int
     */
    public void setStatus(int status) {
        DeviceTokenStatus tokenStatus = DeviceTokenStatus.getDeviceTokenStatus(status);
        data.put("TOKEN_STATUS", tokenStatus.getStatus());
        this.status = tokenStatus;
    }
    
    public List<ManagedDeviceDetailsUsers> getDeviceUsers() {
        return deviceUsers;
    }
    
    /**
     * Only DEVICE_USERS is written, not the class-name key that initialize mirrors, and any cached
     * access answer is kept.
     */
    public void setDeviceUsers(List<ManagedDeviceDetailsUsers> deviceUsers) {
        data.put("DEVICE_USERS", deviceUsers);
        this.deviceUsers = deviceUsers;
    }
    
    public String getZaaid() {
        return zaaid;
    }
    
    public void setZaaid(String zaaid) {
        data.put("ZAAID", zaaid);
        this.zaaid = zaaid;
    }
    
    public DeviceSecurityScore getSecurityScore() {
    	return securityScore;
    }
    
    /**
     * A null argument throws NullPointerException on getScore before anything is stored.
     */
    public void setSecurityScore(DeviceSecurityScore securityScore) {
        data.put("SECURITY_SCORE", securityScore.getScore());
        this.securityScore = securityScore;
    }

    /**
     * This enum class contains the restricted types associated with Device entity
     * <ul>
     * <li>NONE</li>
     * <li>RESTRICTED</li>
     * </ul>
     *
     * @see com.adventnet.iam.ManagedDeviceDetails
     */
    public enum ManagedDeviceRestrictedType {
        
        NONE(0),
        RESTRICTED(1);
        
        int restrictedType;
        
        ManagedDeviceRestrictedType(int restrictedType) {
            this.restrictedType = restrictedType;
        }
        
        public int getRestrictedType() {
            return this.restrictedType;
        }
        
        /**
         * Linear scan over the two constants; any code other than 0 or 1 returns NONE rather than
         * null.
         */
        public static ManagedDeviceRestrictedType getDeviceRestrictedType(int restrictedType) {
            for(ManagedDeviceRestrictedType t : ManagedDeviceRestrictedType.values()) {
                if(t.getRestrictedType() == restrictedType) {
                    return t;
                }
            }
            return ManagedDeviceRestrictedType.NONE;
        }
    }
    
    /**
     * This enum class contains the managed device status types
     * <ul>
     * <li>ACTIVE</li>
     * <li>TEMPORARLY_BLOCKED</li>
     * <li>PERMANENT_BLOCKED</li>
     * </ul>
     *
     * @see com.adventnet.iam.ManagedDeviceDetails
     */
    public enum DeviceTokenStatus {
        
        ACTIVE(1),
        TEMPORARLY_BLOCKED(2),
        PERMANENT_BLOCKED(3);
        
        int status;
        
        DeviceTokenStatus(int status) {
            this.status = status;
        }
        
        public int getStatus() {
            return this.status;
        }
        
        /**
         * Any code outside 1 to 3 is treated as ACTIVE.
         */
        public static DeviceTokenStatus getDeviceTokenStatus(int status) {
            for(DeviceTokenStatus s : DeviceTokenStatus.values()) {
                if(s.getStatus() == status) {
                    return s;
                }
            }
            return DeviceTokenStatus.ACTIVE;
        }
    }
    
    /**
     * This enum contains the various device access policy values
     *
     */
    public enum ManagedDevicePolicyValue {
        
        NONE(0),
        DEVICE_OR_IP(1),
        ONLY_DEVICE(2),
        DEVICE_AND_IP(3);
        
        /**
         * Holds the policy code, separate from Enum.ordinal(), though both coincide here because
         * the constants are declared in code order 0 to 3.
         */
        int ordinal;
        
        ManagedDevicePolicyValue(int ordinal){
            this.ordinal = ordinal;
        }
        
        public int getPolicyValue() {
            return this.ordinal;
        }
        
        /**
         * The silent flag decides what happens to an unknown code such as 5: NONE when silent,
         * otherwise IAMException with code O141.
         */
        public static ManagedDevicePolicyValue getPolicy(int ordinal, boolean silent) throws IAMException {
            for(ManagedDevicePolicyValue v :  ManagedDevicePolicyValue.values()) {
                if(v.getPolicyValue() == ordinal) {
                    return v;
                }
            }
            if(silent) {
                return ManagedDevicePolicyValue.NONE;
            }
            throw new IAMException(IAMException.IAMErrorCode.O141);
        }
    }
    
    public enum DeviceSecurityScore {
    	
    	/**
    	 * NONE uses -1 so that it ranks below LOW in checkDeviceSecurityAccess and fails any
    	 * requirement of 0 or more.
    	 */
    	NONE(-1),
    	LOW(0),
    	MEDIUM(1),
    	HIGH(2);
    	
    	int score;
    	
    	private DeviceSecurityScore(int score) {
    		this.score = score;
		}
    	
    	public int getScore() {
    		return this.score;
    	}
    	
    	public static DeviceSecurityScore getScore(int score) {
    		for(DeviceSecurityScore s : DeviceSecurityScore.values()) {
    			if(s.getScore() == score) {
    				return s;
    			}
    		}
    		return DeviceSecurityScore.NONE;
    	}
    }

    /**
     * <p>Checks if user has access to the Device.</p>
     * 
     * @param zoidInt long
     * @param zuid String  
     * @return boolean
     * @throws NumberFormatException 
     * @throws IAMException 
     */
    public boolean checkForDeviceAccess(long zoidInt, String zuid) throws NumberFormatException, IAMException {
        // Converts the numeric zoid to its decimal string, because ORG entries are matched by
        // string equality.
        return this.checkForDeviceAccess(String.valueOf(zoidInt), zuid);
    }
    
    /**
     * <p>Checks if user has access to the Device.</p>
     * 
     * @param zoid String  
     * @param zuid String  
     * @return boolean
     * @throws NumberFormatException 
     * @throws IAMException 
     */
    public boolean checkForDeviceAccess(String zoid, String zuid) throws NumberFormatException, IAMException {
        // Computed once per instance; later calls return the cached value without touching the
        // users or the group API.
        if(userHasAccess == null) {
            userHasAccess = false;
            // The device users list must be set, since iterating a null list throws
            // NullPointerException. The loop does not stop at the first match, so group lookups
            // still run after access is granted.
            for(ManagedDeviceDetailsUsers deviceUser : this.getDeviceUsers()) {
                switch(deviceUser.getZidType()) {
                    case GROUP:
                        // Both the group zid and zuid are parsed as longs, throwing
                        // NumberFormatException for non-numeric values, and membership is decided
                        // by the group API.
                        if(IAMProxy._getIAMInstance().getGroupAPI().isGroupMember(Long.parseLong(deviceUser.getZid()), Long.parseLong(zuid))) {
                            userHasAccess = true;
                        }
                        break;
                    case ORG:
                        if(deviceUser.getZid().equals(zoid)) {
                            userHasAccess = true;
                        }
                        break;
                    case USER:
                        // A null zuid throws here. The missing break only falls into default,
                        // which does nothing.
                        if(zuid.equals(deviceUser.getZid())) {
                            userHasAccess = true;
                        }
                    default : break;
                }
            }
        }
        return userHasAccess;
    }
    
    public boolean checkDeviceSecurityAccess(int userScore) {
    	// Compares numeric codes: a HIGH (2) device meets a requirement of 1, while a NONE (-1)
    	// device fails any requirement of 0 or above. The score must be set, which the no-argument
    	// constructor does not do.
    	return (this.securityScore.getScore() >= userScore);
    }
}
