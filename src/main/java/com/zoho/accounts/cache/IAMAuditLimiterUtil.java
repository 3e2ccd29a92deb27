package com.zoho.accounts.cache;

import com.adventnet.iam.IAMException;
import com.zoho.accounts.AccountsConfiguration;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Limits the app service validation audits that the agent sends, the way AgentAuditUpdater.canAudit
 * limits ticket validation audits: the time of the last audit sits in the shared cache, and another
 * audit of the same kind passes only once the interval has gone by.
 */
public class IAMAuditLimiterUtil {

	private static final Logger LOGGER = Logger.getLogger(IAMAuditLimiterUtil.class.getName());

	public static enum AppServiceAuditType {
		APPSERVICEAUDIT, ADMINAPPSERVICEAUDIT, OAUTH_APPSERVICE_AUDIT
	}

	/**
	 * The last audit time is kept in the TICKET pool, in the hash ASA_<ticketKey> (apart from the
	 * ticket's own audit hash, whose expiry the server sets), under a field made of the audit
	 * type, service id, app service id, IP, client type, the hash of the user agent and, when
	 * given, extraKey. The interval is "ticket.agent.audit.interval"
	 * minutes (30), or "ticket.agent.heavy.audit.interval" minutes (1440) while
	 * "audit.appservice.reduceload" is on or the service id is in
	 * "audit.appservice.reduceload.apps". When the audit may go, auditTime is stored as the last
	 * audit (the hash expires after the interval) and true is returned. A cache that cannot be
	 * read never holds an audit back.
	 */
	public static boolean canAuditForUserAppServiceOrgAudit(String ticketKey, int serviceId, String appServiceId, String ipAddress,
			String userAgent, long auditTime, Object extraKey, AppServiceAuditType auditType, int clientType) {
		int intervalInMins = Integer.parseInt(AccountsConfiguration.getConfiguration("ticket.agent.audit.interval", "30"));
		if (AccountsConfiguration.AUDIT_APPSERVICE_REDUCE_LOAD.toBooleanValue()
				|| AccountsConfiguration.AUDIT_APPSERVICE_REDUCE_LOAD_APPS.checkCommaSpearatedList(String.valueOf(serviceId), false)) {
			intervalInMins = Integer.parseInt(AccountsConfiguration.getConfiguration("ticket.agent.heavy.audit.interval", "1440"));
		}
		long intervalInMs = intervalInMins * 60L * 1000L;

		MemCacheKey key = new MemCacheKey("ASA" + MemCacheKey.SEPARATOR + ticketKey, false, true);
		String field = auditType.name() + MemCacheKey.SEPARATOR + serviceId + MemCacheKey.SEPARATOR + appServiceId
				+ MemCacheKey.SEPARATOR + ipAddress + MemCacheKey.SEPARATOR + clientType
				+ MemCacheKey.SEPARATOR + (userAgent == null ? 0 : userAgent.hashCode());
		if (extraKey != null) {
			field += MemCacheKey.SEPARATOR + extraKey;
		}
		try {
			IAMCache cache = MemCacheUtil.getCache(MemCacheConstants.TICKET);
			Object lastAuditedTime = cache.getFromHashMap(key, field);
			if (lastAuditedTime != null && auditTime - Long.parseLong(lastAuditedTime.toString()) <= intervalInMs) {
				return false;
			}
			cache.putInHashMap(key, field, String.valueOf(auditTime), (int) (intervalInMs / 1000));
		} catch (IAMException e) {
			if (e.getErrorCodeObj() == IAMException.IAMErrorCode.CACHE_NOT_INITED) {
				MemCacheUtil.cacheNotInited(e);
			} else {
				LOGGER.log(Level.WARNING, "Exception while checking the app service audit limit", e);
			}
		}
		return true;
	}
}
