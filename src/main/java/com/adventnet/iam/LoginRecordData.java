/*
 * Holds one sign-in record and its optional sign-out half, read from a map keyed by column name.
 * The map constructor hands the map to the VO constructor and then to initialize, which converts
 * each column through VO helpers, maps the access type with a Web fallback, and calls the base
 * initialize last. Every field is set only in initialize and the getters return them unchanged, so
 * an instance built with the no-argument constructor keeps Java defaults (0, false, null) until
 * initialize runs.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;

import java.util.Map;

public class LoginRecordData extends VO {

	public enum AccessType {
		All, Web, Mobile;

		/**
		 * Matches the enum name ignoring case, so "mobile" gives Mobile; null or an unknown name
		 * such as "tablet" gives null, since equalsIgnoreCase(null) is false.
		 */
		public static AccessType getAccessType(String type) {
			for (AccessType at : AccessType.values()) {
				if (at.name().equalsIgnoreCase(type)) {
					return at;
				}
			}
			return null;
		}

		/**
		 * Same match, but an unmatched or null name becomes Web rather than null, so "all" still
		 * gives All while "" or null gives Web.
		 */
		public static AccessType getOrDefaultAccessType(String type) {
			AccessType at = getAccessType(type);
			if (at == null) {
				at = AccessType.Web;
			}

			return at;
		}
	}

	public enum OperationType {
		All, SignIn, SignOut;

		/**
		 * Case-insensitive name match; unlike the access-type lookup there is no fallback, so an
		 * unknown or null name returns null.
		 */
		public static OperationType getType(String type) {
			for (OperationType ot : OperationType.values()) {
				if (ot.name().equalsIgnoreCase(type)) {
					return ot;
				}
			}
			return null;
		}
	}

	private String zaid, zuid;

	private AccessType accessType;

	private long signInTime;
	private String signInService, signInOperation, signInIdp;
	private String signInUserAgent, signInReferrer, signInIpAddress, signInCountry, signInCity;
	private Boolean isSuspiciousSignin;
	private String suspiciousSigninReason;
	
	private boolean hasSignOut;
	private long duration;
	private long signOutTime;
	private String signOutService;
	private AccountsConstants.AuditOperation signOutOperation;
	private String signOutUserAgent, signOutReferrer, signOutIpAddress, signOutCountry, signOutCity;

	private String auditDigest;

	public LoginRecordData() {
	}

	public LoginRecordData(Map<String, Object> map) {
		super(map);
		initialize(map);
	}

	@Override
	public void initialize(Map<String, Object> map) {
		zaid = getString(map.get("ZAID"));
		zuid = getString(map.get("ZUID"));
		
		String accessType = getString(map.get("ACCESS_TYPE"));
		this.accessType = AccessType.getOrDefaultAccessType(accessType);

		signInTime = getLongValue(map.get("SIGN_IN_TIME"));
		signInService = getString(map.get("SIGN_IN_SERVICE_NAME"));
		signInOperation = getString(map.get("SIGN_IN_OPERATION"));
		signInIdp = getString(map.get("SIGN_IN_IDP"));
		signInUserAgent = getString(map.get("SIGN_IN_USER_AGENT"));
		signInReferrer = getString(map.get("SIGN_IN_REFERRER"));
		signInIpAddress = getString(map.get("SIGN_IN_IP_ADDRESS"));
		signInCountry = getString(map.get("SIGN_IN_COUNTRY"));
		signInCity = getString(map.get("SIGN_IN_CITY"));
		isSuspiciousSignin = getBoolean(map.get("IS_SUSPICIOUS_SIGNIN"));
		suspiciousSigninReason = getString(map.get("SUSPICIOUS_SIGNIN_REASON"));

		// Sign-out presence depends only on whether the DURATION key exists, not on its value, so
		// a key mapped to null still counts. The remaining sign-out columns are read either way
		// and hold whatever the helpers return for absent values.
		hasSignOut = map.containsKey("DURATION");
		duration = getLongValue(map.get("DURATION"));
		signOutTime = getLongValue(map.get("SIGN_OUT_TIME"));
		signOutService = getString(map.get("SIGN_OUT_SERVICE_NAME"));
		// Unlike the sign-in operation, which stays a raw string, the sign-out operation is
		// converted to an AuditOperation through its lookup.
		signOutOperation = AccountsConstants.AuditOperation.getAuditOperation(getString(map.get("SIGN_OUT_OPERATION")));
		signOutUserAgent = getString(map.get("SIGN_OUT_USER_AGENT"));
		signOutReferrer = getString(map.get("SIGN_OUT_REFERRER"));
		signOutIpAddress = getString(map.get("SIGN_OUT_IP_ADDRESS"));
		signOutCountry = getString(map.get("SIGN_OUT_COUNTRY"));
		signOutCity = getString(map.get("SIGN_OUT_CITY"));

		// The TOKEN_DIGEST column is what getAuditDigest exposes.
		auditDigest = getString(map.get("TOKEN_DIGEST"));

		super.initialize(map);
	}

	public String getZuid() {
		return zuid;
	}

	public String getZaid() {
		return zaid;
	}
	
	public AccessType getAccessType() {
		return accessType;
	}

	public long getSignInTime() {
		return signInTime;
	}
	
	public String getSignInService() {
		return signInService;
	}
	
	public String getSignInOperation() {
		return signInOperation;
	}
	
	public String getSignInIDP() {
		return signInIdp;
	}
	
	public String getSignInUserAgent() {
		return signInUserAgent;
	}
	
	public String getSignInReferrer() {
		return signInReferrer;
	}
	
	public String getSignInIpAddress() {
		return signInIpAddress;
	}
	
	public String getSignInCountry() {
		return signInCountry;
	}
	
	public String getSignInCity() {
		return signInCity;
	}
	
	/**
	 * True whenever the source map had a DURATION key, even if the duration and sign-out time read
	 * as 0.
	 */
	public boolean hasSignOut() {
		return hasSignOut;
	}

	public long getDuration() {
		return duration;
	}

	public long getSignOutTime() {
		return signOutTime;
	}

	public String getSignOutService() {
		return signOutService;
	}

	public AccountsConstants.AuditOperation getSignOutOperation() {
		return signOutOperation;
	}

	public String getSignOutUserAgent() {
		return signOutUserAgent;
	}

	public String getSignOutReferrer() {
		return signOutReferrer;
	}

	public String getSignOutIpAddress() {
		return signOutIpAddress;
	}
	
	public String getSignOutCountry() {
		return signOutCountry;
	}
	
	public String getSignOutCity() {
		return signOutCity;
	}
	
	public Boolean isSuspiciousSignIn() {
		return isSuspiciousSignin;
	}
	
	public String getSuspiciousSignInReason() {
		return suspiciousSigninReason;
	}
	
	public String getAuditDigest() {
		return auditDigest;
	}
}
