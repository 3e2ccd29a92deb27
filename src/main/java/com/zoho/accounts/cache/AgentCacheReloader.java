package com.zoho.accounts.cache;

import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.cache.jvm.api.ServiceAPIAgentCacheImpl;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reloads what the agent keeps from the accounts server, on the "iamclearagentcache" request
 * parameter or notification.
 */
public class AgentCacheReloader {

	private static final Logger LOGGER = Logger.getLogger(AgentCacheReloader.class.getName());

	/**
	 * Drops the JVM caches of services, roles and grids (with the cache clusters, geo details and
	 * agent service configurations they reset) and the resolved cache pool names. Each is read
	 * again from the server on its next use.
	 */
	public static void initAgentCacheConstants() {
		ServiceAPIAgentCacheImpl.clearServiceCache();
		MemCacheConstants.clearPoolNames();
		LOGGER.log(Level.INFO, "iamclearcache: Agent cache constants cleared");
	}

	/**
	 * Loads the accounts configuration again; on failure the current values stay.
	 */
	public static void initAgentAccountsConfigurations() {
		AccountsConfiguration.clearConfiguration();
		LOGGER.log(Level.INFO, "iamclearcache: Accounts configurations reloaded");
	}
}
