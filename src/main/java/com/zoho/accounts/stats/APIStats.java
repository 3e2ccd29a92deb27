package com.zoho.accounts.stats;

import com.adventnet.iam.IAMPDU;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Statistics of the agent's calls to the accounts server. While they are on, IAMPDU tags each
 * call with its method's id ("mid"), so the calls can be counted per API method. Nothing in the
 * agent switches them on, so isInited stays false and no id is sent.
 */
public class APIStats
{
	private static volatile boolean inited = false;

	/**
	 * Ids by IAMPDU.getNewUniqueId, handed out from 1 in the order the methods are first seen.
	 */
	private static final Map<String, Integer> METHOD_IDS = new ConcurrentHashMap<>();
	private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

	public static boolean isInited()
	{
		return inited;
	}

	/**
	 * The same method always gets the same id within this JVM.
	 */
	public static int getMethodId(Method method)
	{
		return METHOD_IDS.computeIfAbsent(IAMPDU.getNewUniqueId(method), key -> NEXT_ID.getAndIncrement());
	}
}
