/*
 * Holds one login audit record read from a column-keyed map: service, IP address, user agent,
 * referrer, timing, error code, token digest and sign-out operation. Missing numbers stay -1 and
 * missing strings stay null.
 */
package com.adventnet.iam;

import java.util.Map;

public class LoginRecord extends VO{
    
    private  String serviceName = null;
    private  String ipAddress = null;
    private  String userAgent = null;
    private  String referrer = null;
    private int errorCode = -1;
    private long startTime = -1;
    private long duration = -1;
    private String auditDigest = null;
    private String signOutEvent = null;
    
    public LoginRecord() {
		super();
	}

	public LoginRecord(Map<String, Object> map) {
		super(map);
		initialize(map);
	}

	/**
	 * Reads this record's columns first and calls the parent's initialize last. Start time,
	 * duration and error code default to -1 when absent.
	 */
	@Override
	public void initialize(Map<String, Object> map) {
		this.serviceName     = (String)map.get("SERVICE_NAME");
		this.ipAddress       = (String)map.get("IP_ADDRESS");
		this.userAgent       = (String)map.get("USER_AGENT");
		this.referrer        = (String)map.get("REFERRER");
		this.startTime 		 = getLongValue(map, "START_TIME", -1L);
		this.duration 		 = getLongValue(map, "DURATION", -1L);
		this.errorCode 		 = getInteger(map, "ERROR_CODE", -1);
		this.auditDigest    = (String)map.get("TOKEN_DIGEST");
		// The default of null makes this behave like get for a missing key.
		this.signOutEvent    = (String)map.getOrDefault("SIGN_OUT_OPERATION", null);
		super.initialize(map);
	}

	public String getServiceName() {
        return this.serviceName;
    }
    
    public String getIPAddress() {
        return this.ipAddress;
    }
    
    public String getUserAgent() {
        return this.userAgent;
    }
    
    public String getReferrer() {
        return this.referrer;
    }

	public long getStartTime() {
		return startTime;
	}

	public long getDuration() {
		return duration;
	}

	/**
	 * The error code is stored as an int and widened to long here, so -1 still means absent.
	 */
	public long getErrorCode() {
		return errorCode;
	}

	public String getAuditDigest() {
		return auditDigest;
	}
	
	public String getSignOutEvent() {
		return signOutEvent;
	}

}
