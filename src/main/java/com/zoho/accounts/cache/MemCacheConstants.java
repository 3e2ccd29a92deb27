package com.zoho.accounts.cache;

import com.zoho.accounts.AccountsConfiguration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The pools of the shared cache and the keys stored in them. The accounts server writes these
 * entries and the agent reads them, so both must build the keys the same way.
 */
public enum MemCacheConstants {

	USERLITE, GROUP, SERVICEORG, AUTHDOMAIN, ORG, FILE, TICKET, OAUTH;

	private static final String SEP = MemCacheKey.SEPARATOR;

	/**
	 * Pool names resolved so far. Dropped by clearPoolNames, so the next lookup reads the
	 * configuration again.
	 */
	private static final Map<MemCacheConstants, String> POOL_NAMES = new ConcurrentHashMap<>();

	/**
	 * The name of the cache pool that holds this kind of entry: the accounts configuration
	 * "iam.cache.pool.<constant in lower case>", by default the lower-cased constant itself, e.g.
	 * "userlite". IAMCacheFactory.getCache takes this name.
	 */
	public String getPoolName() {
		String poolName = POOL_NAMES.get(this);
		if (poolName == null) {
			String defaultName = name().toLowerCase();
			poolName = AccountsConfiguration.getConfiguration("iam.cache.pool." + defaultName, defaultName);
			POOL_NAMES.put(this, poolName);
		}
		return poolName;
	}

	public static void clearPoolNames() {
		POOL_NAMES.clear();
	}

	/** UL_<zuid> */
	public static MemCacheKey getUserLiteKey(String zuid) {
		return new MemCacheKey("UL" + SEP + zuid, true, false);
	}

	/** GM_<zgid>_<zuid> */
	public static MemCacheKey getGroupMemberKey(long zgid, Long zuid) {
		return new MemCacheKey("GM" + SEP + zgid + SEP + zuid, true, false);
	}

	/** G_<zgid> */
	public static MemCacheKey getGroupZGIDKey(String zgid) {
		return new MemCacheKey("G" + SEP + zgid, true, false);
	}

	/** SO_<orgType>_<zsoid or zaaid> */
	public static MemCacheKey getServiceOrgKey(int orgType, long id) {
		return new MemCacheKey("SO" + SEP + orgType + SEP + id, true, false);
	}

	/** SOM_<orgType>_<zsoid>_<zuid> */
	public static MemCacheKey getServiceOrgMemberKey(int orgType, String zsoid, String zuid) {
		return new MemCacheKey("SOM" + SEP + orgType + SEP + zsoid + SEP + zuid, true, false);
	}

	/** Same key as the String form, so a member is found by either. */
	public static MemCacheKey getServiceOrgMemberKey(int orgType, long zaaid, long zuid) {
		return getServiceOrgMemberKey(orgType, String.valueOf(zaaid), String.valueOf(zuid));
	}

	/** ADIP_<zoid>_<domain>: the authorized IPs of a domain. */
	public static MemCacheKey getAuthDomainIPListKey(String zoid, String domain) {
		return new MemCacheKey("ADIP" + SEP + zoid + SEP + domain, true, false);
	}

	/** OI_<zoid>_<email>. The email is personal data, so the key is always morphed in logs. */
	public static MemCacheKey getUserInvitationKey(long zoid, String email) {
		return new MemCacheKey("OI" + SEP + zoid + SEP + email, true, true);
	}

	/** IT_<orgType>_<zaaid or zsoid>_<templateId> */
	public static MemCacheKey getAppServiceInvitationTemplateKey(int orgType, String zaaidOrZsoid, long templateId) {
		return new MemCacheKey("IT" + SEP + orgType + SEP + zaaidOrZsoid + SEP + templateId, true, false);
	}

	/**
	 * TA_<ticket>: a hash whose fields (getTicketEntry) hold the last time, in milliseconds, the
	 * ticket was audited for a service and IP.
	 */
	public static MemCacheKey getTicketAuditKey(String ticket) {
		return new MemCacheKey("TA" + SEP + ticket, false, true);
	}

	/** The field of a getTicketAuditKey hash: <service>_<ip>. */
	public static String getTicketEntry(String serviceName, String ipAddress) {
		return serviceName + SEP + ipAddress;
	}

	/** ATA_<token>_<service>: the last time, in milliseconds, the API token was audited. */
	public static MemCacheKey getApiTokenAuditKey(String apiToken, String serviceName) {
		return new MemCacheKey("ATA" + SEP + apiToken + SEP + serviceName, false, true);
	}

	/** JTI_<jti>: the set of services for which the JWT has been audited. */
	public static MemCacheKey getJWTIDAuditKey(String jti) {
		return new MemCacheKey("JTI" + SEP + jti, false, false);
	}
}
