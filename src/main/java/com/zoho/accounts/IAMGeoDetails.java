package com.zoho.accounts;

import com.adventnet.iam.VO;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The agent's copy of the geo details of IP addresses (ServiceAPI._getGeoCodeDetailsData), kept
 * per table and IP until clearCache. The agent itself makes no such lookup yet, so the copy
 * stays empty; clearCache runs on "cleargeodetailscache" (the clear-cache URL and the Redis
 * message) and when the service cache is cleared.
 */
public class IAMGeoDetails
{
	/**
	 * The geo-code tables an IP address is looked up in, by how precise the location is.
	 */
	public static enum GEOType
	{
		COUNTRY,
		STATE,
		CITY
	}

	/**
	 * By table, then by IP address.
	 */
	private static final Map<GEOType, Map<String, ArrayList<VO>>> GEO_DETAILS = new ConcurrentHashMap<>();

	public static void clearCache()
	{
		GEO_DETAILS.clear();
	}
}
