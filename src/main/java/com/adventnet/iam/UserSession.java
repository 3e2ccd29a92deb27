package com.adventnet.iam;

import com.zoho.accounts.AccountsConfiguration;
import com.zoho.resource.CodecUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Represents a user's session
 */
public class UserSession extends VO
{

	private long ZUID = -1;
	private String fromIP = null;
	private String ticket = null;
	private long startTime = -1;
	private String userAgent = null;
	private String apiToken;

	/**
	 * Extends parent method signature 
	 */
	public UserSession()
	{
		super();
	}

	/**
	 * Create Instance with required parameter values 
	 * @param  ZUID
	 * @param  ticket
	 * @param  fromIp
	 * @param  startTime
	 */
	public UserSession(long ZUID, String ticket, String fromIp, long startTime)
	{
		this(ZUID, ticket, fromIp, startTime, "");
	}

	public UserSession(long ZUID, String ticket, String fromIp, long startTime, String userAgent)
	{
		Map<String, Object> map = new HashMap<>();
		map.put("ZUID",ZUID);
		map.put("TICKET",ticket);
		map.put("IP_ADDRESS",fromIp);
		map.put("GENERATED_TIME",startTime);
		map.put("USER_AGENT",userAgent);
		initialize(map);
	}
	public UserSession(Map<String, Object> map)
	{
		super(map);
		initialize(map);
	}

	/**
	 * Properties initialization from init values 
	 * @param   map
	 */
	public void initialize(Map<String, Object> map)
	{

		Long zuid = getLong(map.get("ZUID"));
		if (zuid != null) ZUID = zuid;
		ticket = (String) map.get("TICKET");
		Long generatedTime = getLong(map.get("GENERATED_TIME"));
		if (generatedTime != null) startTime = generatedTime;
		fromIP = (String) map.get("IP_ADDRESS");
		userAgent = (String)map.get("USER_AGENT");
		apiToken = (String) map.get("API_TOKEN");
		super.initialize(map);
	}

	/**
	 * Returns unique ticket id of the session 
	 * @return String
	 */
	public String getTicket()
	{
		return this.ticket;
	}
	
	/**
	 * Gets the Start Time
	 * @return  long 
	 */
	public long getStartTime()
	{
		return this.startTime;
	}
	/**
	 * Gets the ZUID 
	 * @return  long
	 */
	public long getZUID()
	{
		return this.ZUID;
	}

	/**
	 * Gets the From IP 
	 * @return String 
	 */
	public String getFromIP()
	{
		return this.fromIP;
	}

	public String getUserAgent()
	{
		return userAgent;
	}

	/**
	 * Returns the api token of the session
	 * @return String
	 */
	public String getAPIToken() {
	    return this.apiToken;
    }

	/**
	 * Checks if the session is current session or not
	 * @return boolean
	 */
	public boolean isCurrentSession() throws Exception {
	    return IAMUtil.isValid(this.apiToken) && IAMUtil.isValid(IAMUtil.getCurrentTicket()) && this.apiToken.equals(AccountsConfiguration.getConfigurationTyped("hash.api.token", false) ? CodecUtil.sha256Hex(IAMUtil.getCurrentTicket()) : IAMUtil.getCurrentTicket());
    }

}
