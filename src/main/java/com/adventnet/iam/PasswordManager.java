package com.adventnet.iam;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The agent's copies of password-related data, by zuid: the email ids a user signs in with and the
 * tickets a password sign-in made. The agent itself fills neither yet; the Redis messages that
 * report a password change (clearPasswordCache) and a user's sign-out everywhere
 * (userTickerClearance) clear a user's entries.
 */
public class PasswordManager
{
	private static final Map<String, Object> EMAIL_CACHE = new ConcurrentHashMap<>();
	private static final Map<String, Object> USER_TICKETS = new ConcurrentHashMap<>();

	public static void clearEmailCache(String zuid)
	{
		EMAIL_CACHE.remove(zuid);
	}

	public static void clearUserTicket(String zuid)
	{
		USER_TICKETS.remove(zuid);
	}
}
