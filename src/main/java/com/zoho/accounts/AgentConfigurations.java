package com.zoho.accounts;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.VOMap;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Per-service settings of the agent that the accounts server keeps
 * (ServiceAPI.getAgentConfigurations). Each service's settings are fetched once and kept until
 * clearAgentServiceConfigs.
 */
public enum AgentConfigurations
{
	/**
	 * The page where a user who belongs to several orgs of the service picks one. While it is set,
	 * paused orgs are offered like the others.
	 */
	MULTI_ORGS_SERVICE_ACCESS_PAGE("multi.orgs.service.access.page"); //No I18N

	private static final Logger LOGGER = Logger.getLogger(AgentConfigurations.class.getName());

	/**
	 * By lower-case service name.
	 */
	private static final Map<String, Map<String, String>> SERVICE_CONFIGS = new ConcurrentHashMap<>();

	private final String configName;

	private AgentConfigurations(String configName)
	{
		this.configName = configName;
	}

	/**
	 * The service's value of this setting, or null when it has none. A failed fetch is logged,
	 * gives null and is tried again on the next call.
	 */
	public String getConfigValue(String serviceName)
	{
		Map<String, String> configs = SERVICE_CONFIGS.get(serviceName.toLowerCase());
		if(configs == null)
		{
			try
			{
				VOMap<String> fetched = IAMProxy._getIAMInstance().getServiceAPI().getAgentConfigurations(serviceName);
				configs = fetched != null ? fetched.getAllData() : Collections.<String, String>emptyMap();
				SERVICE_CONFIGS.put(serviceName.toLowerCase(), configs);
			}
			catch(IAMException e)
			{
				LOGGER.log(Level.WARNING, "Unable to fetch the agent configurations of the service " + serviceName, e); //No I18N
				return null;
			}
		}
		return configs.get(this.configName);
	}

	public static void clearAgentServiceConfigs()
	{
		SERVICE_CONFIGS.clear();
	}
}
