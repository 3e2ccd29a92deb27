package com.zoho.accounts;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The agent's copy of the ranges the accounts server hands unique ids out of
 * (ServiceAPI.getUniqueIdRanges), kept until clearUniqueIdSequences. The agent itself reads no
 * ranges yet, so the copy stays empty; it is cleared on the "clearzidrange" Redis message.
 */
public class ZIDValidator
{
	/**
	 * By sequence name.
	 */
	private static final Map<String, ZIDRange> UNIQUE_ID_SEQUENCES = new ConcurrentHashMap<>();

	public static void clearUniqueIdSequences()
	{
		UNIQUE_ID_SEQUENCES.clear();
	}
}
