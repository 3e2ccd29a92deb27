/*
 * Holds one organization domain record, filled either through the constructors or from a
 * column-keyed map via initialize. Getters and setters expose its verification, ownership and
 * status data without validating it. The verification code and configuration values combine into
 * the strings used to prove domain ownership: a TXT record, a CNAME label and an HTML file URL.
 * The domain type is kept both as an enum and as its raw int, and setDomainType updates both
 * together.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsConstants;

import java.util.Map;

/**
 * OrgDomain Value Object class
 */
public class OrgDomain extends VO{
	
	private long ZOID = -1;
	private String domainName = null;
	private boolean isPrimary = false;
	private boolean isRegisteredByZoho = true;
	private long createdTime = -1;
	private String verCode = null;
	private int verMode = -1;
	private boolean verStatus = false;
	private long verDate = -1;
	private long verBy = -1;
	private String parentDomainName = null;
	/**
	 * Unlike the other timestamps, this defaults to 0 rather than -1, both here and when
	 * initialize finds no EXPIRY_DATE.
	 */
	private long expiryDate = 0;
	private boolean isVerifiedByBaseDomain = false;
	private AccountsConstants.OrgDomainType domainType = AccountsConstants.OrgDomainType.DEFAULT;
	/**
	 * Field initializers run in declaration order, so this reads the DEFAULT type assigned just
	 * above; afterwards only setDomainType should change either field so the two stay consistent.
	 */
	private int domainTypeInt = domainType.getType();
	private int status = -1;
	private long statusModifiedTime = -1;

	/**
	 * Values held in verMode and listed in setVerMode's comment; the mode is never checked against
	 * them, and -1 means no mode was loaded.
	 */
	public static final int HTML_VERIFICATION_MODE = 0;
	public static final int CNAME_VERIFICATION_MODE = 1;
	public static final int TXT_VERIFICATION_MODE = 2;
	public static final int APP_CNAME_VERIFICATION_MODE = 3;
	
	public enum DomainStatus{
		UNVERIFIED(0),
		VERIFIED(1),
		EXPIRING_SOON(2),
		EXPIRED(3),
		;

		int notificationType;
		DomainStatus(int notificationType){
			this.notificationType=notificationType;
		}

		public int dbValue(){
			return this.notificationType;
		}

		/**
		 * Linear lookup by stored value; it returns null for anything unmatched, including the -1
		 * default of the status field, so callers must handle null.
		 */
		public static DomainStatus getDomainStatus(int status){
			for(DomainStatus statusEnum : DomainStatus.values()){
				if(status == statusEnum.dbValue()){
					return statusEnum;
				}
			}
			return null;
		}
	}
	/**
	 * Constructor
	 */
	public OrgDomain() {}
	
	/**
	 * Constructor
	 * @param ZOID
	 * @param domainName
	 * @param isPrimary
	 * @param createdTime
	 */
	public OrgDomain(long ZOID, String domainName, boolean isPrimary, long createdTime)
	{
		this.ZOID = ZOID;
		this.domainName = domainName;
		this.isPrimary = isPrimary;
		this.createdTime = createdTime;
	}
	
	public OrgDomain(long ZOID, String domainName, boolean isPrimary, long createdTime, String parentDomain)
	{
		this.ZOID = ZOID;
		this.domainName = domainName;
		this.isPrimary = isPrimary;
		this.createdTime = createdTime;
		this.parentDomainName = parentDomain;
	}

	/**
	 * The map goes to the superclass constructor first; initialize then reads the columns, and it
	 * calls super.initialize again at its end.
	 */
	public OrgDomain(Map<String, Object> domainDetails) {
		super(domainDetails);
		initialize(domainDetails);
	}


	/**
	 * <pre> Initialize the OrgDomain using the map object details </pre>
	 */
	@Override
	public void initialize(Map<String, Object> domainDetails) {
		this.domainName = (String) domainDetails.get("ORG_DOMAIN");
		this.ZOID = getLong(domainDetails, "ZOID", -1L);
		// Flag columns are integers where only 1 means true; a missing column falls back to 0, so
		// absent flags read as false.
		this.isPrimary = (getInteger(domainDetails, "IS_PRIMARY", 0) == 1);
		// A missing DOMAIN_TYPE falls back to 1. The value goes through setDomainType rather than
		// straight into a field, so the enum and the int are both set.
		this.setDomainType (getInteger(domainDetails, "DOMAIN_TYPE", 1));
		this.isRegisteredByZoho = (getInteger(domainDetails, "IS_REGISTERED_BY_ZOHO", 0) == 1);
		this.createdTime = getLong(domainDetails, "DOMAIN_CREATED_TIME", -1L);
		this.verCode = (String) domainDetails.get("VERIFICATION_CODE");
		this.verMode = getInteger(domainDetails, "VERIFICATION_MODE", -1);
		this.verStatus = (getInteger(domainDetails, "IS_VERIFIED", 0) == 1);
		this.verDate = getLong(domainDetails, "VERIFICATION_DATE", -1L);
		this.verBy = getLong(domainDetails, "VERIFIED_BY", -1L);
		this.parentDomainName = (String) domainDetails.get("PARENT_DOMAIN");
		this.expiryDate = getLong(domainDetails, "EXPIRY_DATE", 0L);
		// This flag is read with getBoolean instead of the integer-equals-1 test used for the
		// other flags.
		this.isVerifiedByBaseDomain = getBoolean(domainDetails, "IS_VERIFIED_BY_BASE_DOMAIN", false);
		this.status = getInteger(domainDetails, "STATUS", -1);
		this.statusModifiedTime = getLong(domainDetails, "STATUS_MODIFIED_TIME", -1L);
		super.initialize(domainDetails);
	}
	
	public AccountsConstants.OrgDomainType getDomainType() {
	    return domainType;
	}
	
	public int getDomainTypeInt() {
        return domainTypeInt;
    }
	
	public void setDomainType(int type) {
	    this.domainTypeInt = type;
	    this.domainType = AccountsConstants.OrgDomainType.validValueOf(type);
	}
	
	public boolean isVerifiedByBaseDomain() {
	    return this.isVerifiedByBaseDomain;
	}
	
	/**
	 * Returns the bare domain name with no scheme, the same value as getDomainName.
	 */
	public String getWebUrl() {
		return this.domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public String getVerCode() {
		return this.verCode;
	}
	/**
	 * Set verification code
	 * <pre> No validations</pre>
	 * @param verCode
	 */
	public void setVerCode(String verCode) {
		this.verCode = verCode;
	}

	public int getVerMode() {
		return this.verMode;
	}
	/**
	 * Setting the verification mode
	 * <br>
	 * <pre>
	 * NO validation
	 * 
	 * <strong>Verification modes</strong>
	 * HTML_VERIFICATION_MODE 	= 0
	 * CNAME_VERIFICATION_MODE 	= 1
	 * TXT_VERIFICATION_MODE    = 2
	 * APP_CNAME_VERIFICATION_MODE = 3
	 * </pre>
	 * @param verMode
	 */
	public void setVerMode(int verMode) {
		this.verMode = verMode;
	}

	public long getVerBy() {
		return this.verBy;
	}

	public void setVerBy(long verBy) {
		this.verBy = verBy;
	}

	public boolean isRegisteredByZoho() {
		return this.isRegisteredByZoho;
	}

	public void setRegisteredByZoho(boolean isRegisteredByZoho) {
		this.isRegisteredByZoho = isRegisteredByZoho;
	}

	public boolean isPrimary() {
		return this.isPrimary;
	}

	public void setPrimary(boolean isPrimary) {
		this.isPrimary = isPrimary;
	}

	public boolean isVerified() {
		return this.verStatus;
	}

	public void setVerified(boolean verStatus) {
		this.verStatus = verStatus;
	}

	public long getCreatedTime() {
		return this.createdTime;
	}

	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}

	public long getVerDate() {
		return verDate;
	}

	public void setVerDate(long verDate) {
		this.verDate = verDate;
	}

	/**
	 * @return expiry date of domain
	 */
	public long getExpiryDate() {
		return this.expiryDate;
	}
	
	public String getDomainName() {
		return this.domainName;
	}

	public long getZOID() {
		return ZOID;
	}

	public void setZOID(long ZOID) {
		this.ZOID = ZOID;
	}
	
	/**
	 * @return parent domain name
	 */
	public String getParentDomainName() {
		return parentDomainName;
	}

	public void setParentDomainName(String parentDomain) {
		this.parentDomainName = parentDomain;
	}
	/**
	 * 
	 * returns TXT value for matching 
	 * @return {@link String}
	 */
	public String getDomainTXTRecord()
	{
		// Builds prefix=zb<code>.suffix, with prefix and suffix read from configuration. With the
		// defaults and a verification code of abc123, the result is
		// vendor-verification=zbabc123.domain.vendor.example. A null code is appended as the text
		// null.
		StringBuilder recordToMatch = new StringBuilder(AccountsConfiguration.getConfiguration("txt.domain.verification.prefix", "vendor-verification"))
											.append("=");
		recordToMatch.append("zb").append(this.getVerCode())
					.append(".")
					.append(AccountsConfiguration.getConfiguration("txt.domain.verification.suffix", "domain.vendor.example"));
		return recordToMatch.toString();
	}
	
	/**
	 * @return CNAME record value
	 */
	public String getDomainCNAME()
	{
		// Same zb-plus-code label as the TXT record; for the code abc123 this returns zbabc123.
		return new StringBuilder("zb").append(this.getVerCode()).toString();
	}
	
	/**
	 * 
	 * @return domain HTML URL
	 */
	public String getDomainHTMLVerificationURL()
	{
		return new StringBuilder("http://").append(this.getDomainName())
										   .append("/")
										   .append(AccountsConfiguration.getConfiguration("html.domain.verification.prefix","vendor"))
										   .append("-domain-verification.html")
										   .toString();
	}

	/**
	 * Raw stored status, -1 when not loaded; DomainStatus.getDomainStatus maps it to the enum.
	 */
	public int getStatus() {
		return status;
	}

	public long getStatusModifiedTime() {
		return statusModifiedTime;
	}
}
