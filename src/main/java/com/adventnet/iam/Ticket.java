/*
 * Holds one validated session ticket on top of the user fields it inherits, filled from a
 * string-keyed map whose ticket-specific keys are read before the parent's own initialize runs.
 * Several setters also write the new value into the inherited data map so that the JSON form stays
 * in step with the fields. The roles list, the sign-in modes and the session identifier are
 * derived on demand from stored strings. TicketManager stamps the validated time after a remote
 * check and later reads it, together with the session expiry, to decide whether a cached ticket is
 * still usable.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;
import com.zoho.resource.CodecUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class Ticket extends User
{
	private static final Logger LOGGER = Logger.getLogger(Ticket.class.getName());
	private String roles=null;
	private String ticket=null;
	private String domain=null;
	private String apiServiceTicket= null; 
	private List<String> rolesList=null;
	/**
	 * Stays -1 until setValidatedTime is called, so a ticket that was never stamped reads as long
	 * expired to the cache-age check in TicketManager.
	 */
	private long validatedTime = -1;
	private boolean isValidatedFromRemote=false;
	private long createdTime = -1;
	private long unconfirmedUserExpiryTime = -1;
	private int idleSessionTimeOut = -1;
	/**
	 * Holds the dash-separated parts of MODE_OF_SIGNIN, stays null when that key is absent, and is
	 * read by position in the sign-in mode getters.
	 */
	private ArrayList<String>   modeOfSignIn = null;
	/**
	 * Filled lazily by getSessionUniqueID from the API service ticket.
	 */
	private String sessionUniqueID = null ;
	private String accessedIp =null;
	private String validMDMToken=null;
	private boolean isSuspiciousSignIn=false;
	private String auditDigest=null;
	private int idleDaysAllowed = -1;
	private String userAgent= null;
	private String signinIpAddress= null;
	private JSONObject signinIPInfo = null;
	private int sessionTimeoutPolicy =-1;
	private long sessionExpiryTime = -1;
	private String switchZuid = null;
	private JSONObject sessionApps = null;
	
	

	public Ticket()
	{
	}
	
	public Ticket(Map<String, Object> map)
	{
		super(map);
		initialize(map);
	}
	
	@Override
	public void initialize(Map<String, Object> map)
	{
		// Each numeric or boolean lookup passes the field's current default as the fallback, so a
		// missing key leaves the -1 or false sentinel in place.
		this.roles = (String)map.get("ROLES");
		this.ticket = (String)map.get("TICKET");
		this.domain = (String)map.get("DOMAIN");
		this.apiServiceTicket = (String)map.get("API_SERVICE_TICKET");
		this.createdTime = getLongValue(map,"CREATED_TIME",createdTime);
		this.unconfirmedUserExpiryTime = getLongValue(map,"UNCONFIRMED_USER_EXPIRY_TIME",unconfirmedUserExpiryTime);
		this.idleSessionTimeOut = getInteger(map,"IDLE_SESSION_TIMEOUT",idleSessionTimeOut);
		// Mode of sign-in is stored as "operation-primaryMode-secondaryMode"
		String modeOfSignInStr = (String) map.get("MODE_OF_SIGNIN");
		if(modeOfSignInStr != null) {
			// For example "1-2-3" gives ["1","2","3"]; a value with no dash gives a one-element
			// list, which the mode getters treat as having no primary or secondary mode.
			this.modeOfSignIn = new ArrayList<String>(Arrays.asList(modeOfSignInStr.split("-")));
		}
		this.accessedIp = (String)map.get("ACCESSED_IP");
		this.isSuspiciousSignIn= getBooleanValue(map, "IS_SUSPICIOUS", isSuspiciousSignIn);
		this.auditDigest = (String) map.get("AUDIT_DIGEST");
		this.idleDaysAllowed= getInteger(map,"IDLE_DAYS_ALLOWED",idleDaysAllowed);
		String suspiciousAttributesStr = (String) map.getOrDefault("SUSPICIOUS_ATTRS",null);
		// SUSPICIOUS_ATTRS is JSON text and is parsed only when valid; keys missing from it leave
		// the sign-in IP, IP info and user agent null.
		if(IAMUtil.isValid(suspiciousAttributesStr)) {
			JSONObject suspiciousAttributes = new JSONObject(suspiciousAttributesStr);
			this.signinIpAddress=suspiciousAttributes.optString("SIGNIN_IP",null);
			this.signinIPInfo=suspiciousAttributes.optJSONObject(IAMSuspiciousValidation.SuspiciousAttributes.IP_LOCATION.name(),null);
			this.userAgent=suspiciousAttributes.optString(IAMSuspiciousValidation.SuspiciousAttributes.USER_AGENT.name(),null);
		}
		this.sessionTimeoutPolicy=  getInteger(map,"SESSION_TIMEOUT_POLICY",sessionTimeoutPolicy);
		this.switchZuid=(String)map.get("SWITCH_ZUID");
		Object obj = map.get("ALLOWED_APPS");
		// ALLOWED_APPS may arrive either as a parsed JSONObject or as JSON text; a value of any
		// other type leaves sessionApps null.
		if(IAMUtil.isValid(obj)) {
			if(obj instanceof JSONObject) {
				this.sessionApps = (JSONObject)obj;
			}
			if(obj instanceof String) {
				this.sessionApps = new JSONObject(String.valueOf(obj));
			}
		}	
		this.sessionExpiryTime = getLongValue(map,"EXPIRY_TIME",sessionExpiryTime);
		// The parent is initialized last, after every ticket-specific field has been read from the
		// same map.
		super.initialize(map);
	}

	public String getRoles()
	{
		return this.roles;
	}
	
	/**
	 * Splits roles on ";" on the first call and keeps the result, so "A;B" becomes [A, B]; with
	 * null or empty roles it returns null. setRoles clears the cached list so it is rebuilt.
	 */
	public List<String> getRolesList()
	{
		if(this.rolesList == null)
		{
			if(this.roles!=null && this.roles.length()>0)
			{
				String[] rs = this.roles.split(";");
				this.rolesList = new ArrayList<String>(rs.length);
				for(String r:rs)
				{
					this.rolesList.add(r);
				}
			}
		}
		return this.rolesList;
	}
	
	public String getTicket() {
		return ticket;
	}

	public void setRoles(String roles) {
		this.roles = roles;
		this.rolesList = null;
		data.put("ROLES",roles);
	}
	
		
	/**
	 * Stamping a validated time also marks the ticket as checked against the remote server.
	 */
	public void setValidatedTime(long time)
	{
		this.validatedTime = time;
		setIsValidatedFromRemote(true);
	}
	
	public long getValidatedTime()
	{
		return validatedTime;
	}
	
	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
		data.put("DOMAIN",domain);
	}
	
	public String getAPIServiceTicket() {
		return apiServiceTicket;
	}

	public void setAPIServiceTicket(String apiServiceTicket) {
		this.apiServiceTicket = apiServiceTicket;
		data.put("API_SERVICE_TICKET",apiServiceTicket);
	}
	
	public void setIsValidatedFromRemote(boolean isValidatedFromRemote) {
		this.isValidatedFromRemote = isValidatedFromRemote;
	}

	public boolean isValidatedFromRemote() {
		return isValidatedFromRemote;
	}
	
	public long getCreatedTime() {
		return createdTime;
	}
	public void setUnconfirmedUserExpiryTime(long expiryTime) {
		this.unconfirmedUserExpiryTime = expiryTime;
	}
	public long getUnconfirmedUserExpiryTime() {
		return unconfirmedUserExpiryTime;
	}
	
	public int getIdleSessionTimeOut() {
		return idleSessionTimeOut;
	}
	
	public boolean isNewUser() {
		if(modeOfSignIn != null) {
			// The first sign-in part is the operation code; it marks a new user only when it
			// equals the signup value.
			return AccountsConstants.UserOperation.SIGNUP.getValue() == IAMUtil.getInt(modeOfSignIn.get(0));
		}
		return false;
	}
	
	public AccountsConstants.SignInPrimaryModes getPrimarySignInMode() {
		// Needs at least two parts; index 1 is the primary mode code, and anything shorter yields
		// null.
		if(modeOfSignIn != null && modeOfSignIn.size() >= 2) {
			return AccountsConstants.SignInPrimaryModes.valueOfInt(IAMUtil.getSafeInt(modeOfSignIn.get(1)));	
		}
		return null;
	}
	public AccountsConstants.MFAPreference getSecondaySignInMode() {
		if(modeOfSignIn != null && modeOfSignIn.size() >= 3) {
			return AccountsConstants.MFAPreference.valueOfInt(IAMUtil.getSafeInt(modeOfSignIn.get(2)));	
		}
		return null;
	}
	
	@Override
	public String toString() {
		try {
			// Starts from an empty object when the user JSON is not valid; the removals then drop
			// the ticket, roles, domain and digest keys so that they are not included in the
			// returned text.
			JSONObject job = IAMUtil.isValid(this.toJSONString())? new JSONObject(this.toJSONString()):new JSONObject();
			job.remove("ROLES");
			job.remove("TICKET");
			job.remove("DOMAIN");
			job.remove("API_SERVICE_TICKET");
			job.remove("VALIDATED_WITH_TOKEN_PAIR");
			job.remove("CREATED_TIME");
			job.remove("AUDIT_DIGEST");
			return job.toString();
		}
		catch (JSONException e) {
			// A JSON parse failure yields null instead of a string.
			return null;
		}
	}

	public String getSessionUniqueID() {
		// If hashing fails, the field stays null and the hash is tried again on the next call.
		if(!IAMUtil.isValid(sessionUniqueID)) {
			sessionUniqueID = getSessionUniqueID(this.getAPIServiceTicket());
		}
		return sessionUniqueID ;
	}

	public static String getSessionUniqueID(String apiServiceTicket) {
		try {
			// The Base64 form of a SHA-512 digest is 88 characters long, and only the first 40 are
			// kept as the identifier.
			return CodecUtil.sha512UsingBase64(apiServiceTicket).substring(0, 40);
		}
		catch (Exception e) {
			LOGGER.log(Level.WARNING, "Exception while generatine MessageDigest",e);
		}
		return null;
	}
	
	public String getAccessedIp() {
		return accessedIp;
	}

	public void setAccessedIp(String accessedIp) {
		// Also written into the data map so that JSON built from that map carries the new IP.
		this.accessedIp = accessedIp;
		getData().put("ACCESSED_IP",accessedIp);
	}

	public String getValidMDMToken() {
		return validMDMToken;
	}
	public void setValidMDMToken(String token) {
		validMDMToken = token;
	}

	public boolean isSuspiciousSignIn() {
		return isSuspiciousSignIn;
	}

	public int getIdleDaysAllowed() {
		return idleDaysAllowed;
	}
	
	public boolean isWMSChatBarAllowedDomain(String wsDomain) {
		return IAMUtil.isWMSChatBarAllowedDomain(this.getZuid(),wsDomain);
	}
	
	public String getAuditDigest() {
		return auditDigest;
	}

	public String getUserAgent() {
		return this.userAgent;
		
	}

	public String getIpAddress() {
		return this.signinIpAddress;
	}

	public JSONObject getIPInfo() {
		return this.signinIPInfo;
	}
	
	public int getSessionTimeoutPolicy() {
		return this.sessionTimeoutPolicy;
	}
	public String  getSwitchZuid() {
		return this.switchZuid;
	}
	public boolean isSessionExpired() {
		// Only tickets carrying a switch ZUID can expire here; the expiry time must be positive
		// and already in the past.
		if(IAMUtil.isValid(this.switchZuid)) {
			return this.sessionExpiryTime>0 && this.sessionExpiryTime < System.currentTimeMillis();
		}
		return false;
		
	}
	public JSONObject getSessionApps() {
		return this.sessionApps;
	}
}
