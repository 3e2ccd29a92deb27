package com.adventnet.iam;

import java.util.Map;

/**
 * An inter-service (ISC) ticket as the accounts server describes it, returned by
 * UserAPIAgentCache.getISCTicket. Nothing in the agent reads its fields, so it keeps only the data
 * map it was built from.
 */
public class ISCTicket extends VO
{
	public ISCTicket()
	{
	}

	public ISCTicket(Map<String, Object> map)
	{
		super(map);
		initialize(map);
	}
}
