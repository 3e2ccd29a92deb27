package com.adventnet.iam;

import com.adventnet.iam.filter.AuthenticationProviderImpl;
import com.adventnet.iam.security.Authenticator;
import com.adventnet.iam.security.SecurityFilterProperties;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsUtil;
import com.zoho.accounts.Credential;
import com.zoho.accounts.TokenPairManager;
import com.zoho.conf.Configuration;
import com.zoho.resource.AuthHeader;

import java.net.InetAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

/**
 * The agent's per-thread request context and the small helpers the rest of the agent shares.
 *
 * The context is kept in thread-locals: the current request, the user (with the actual user who
 * authenticated and an optional temporary, switched-to user), the ticket and its domain, the token
 * type, the ISC ticket hash, the cookie and IAM ticket values, the credential with the current app
 * account and account member, the service org and its member, the org type, the client portal ids
 * and a small per-request cache. The filter fills it while it authenticates a request and calls
 * cleanupThreadCredentials when the request is done; the current request itself is reset
 * separately through setCurrentRequest(null).
 */
public class IAMUtil
{
	private static final Logger LOGGER = Logger.getLogger(IAMUtil.class.getName());

	private static final ThreadLocal<HttpServletRequest> CURRENT_REQUEST = new ThreadLocal<>();
	private static final ThreadLocal<User> CURRENT_USER = new ThreadLocal<>();
	private static final ThreadLocal<User> ACTUAL_USER = new ThreadLocal<>();
	private static final ThreadLocal<User> TEMP_USER = new ThreadLocal<>();
	private static final ThreadLocal<Boolean> USER_IN_TICKET_CACHE = new ThreadLocal<>();
	private static final ThreadLocal<String> TICKET = new ThreadLocal<>();
	private static final ThreadLocal<String> TICKET_DOMAIN = new ThreadLocal<>();
	private static final ThreadLocal<TokenType> TOKEN_TYPE = new ThreadLocal<>();
	private static final ThreadLocal<String> ISC_TICKET_HASH = new ThreadLocal<>();
	private static final ThreadLocal<String> COOKIE_VALUE = new ThreadLocal<>();
	private static final ThreadLocal<String> IAM_TICKET_VALUE = new ThreadLocal<>();
	private static final ThreadLocal<Credential> CREDENTIAL = new ThreadLocal<>();
	private static final ThreadLocal<AppAccount> APP_ACCOUNT = new ThreadLocal<>();
	private static final ThreadLocal<AccountMember> ACCOUNT_MEMBER = new ThreadLocal<>();
	private static final ThreadLocal<ServiceOrg> SERVICE_ORG = new ThreadLocal<>();
	private static final ThreadLocal<ServiceOrgMember> SERVICE_ORG_MEMBER = new ThreadLocal<>();
	private static final ThreadLocal<AccountsConstants.OrgType> ORG_TYPE = new ThreadLocal<>();
	private static final ThreadLocal<String> PORTAL_ZAID = new ThreadLocal<>();
	private static final ThreadLocal<String> PORTAL_ZAAID = new ThreadLocal<>();
	private static final ThreadLocal<String> CLIENT_PORTAL = new ThreadLocal<>();
	private static final ThreadLocal<Boolean> CLIENT_HANDLER_ZAID_CALLED = new ThreadLocal<>();
	/** Set while isValidClientPortal asks the server (see there). */
	private static final ThreadLocal<Boolean> CLIENT_PORTAL_CHECK = new ThreadLocal<>();
	private static final ThreadLocal<Map<String, Object>> THREAD_LOCAL_CACHE = new ThreadLocal<>();

	/**
	 * Whether an id is a client portal, as answered by the server. Shared by all threads and
	 * emptied by reinitClientPortalConfigurationCache.
	 */
	private static final Map<String, Boolean> CLIENT_PORTALS = new ConcurrentHashMap<>();

	private static final Pattern IPV4_PATTERN = Pattern.compile("((25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[1-9]?[0-9])\\.){3}(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[1-9]?[0-9])");
	private static final Pattern IPV6_CHARS_PATTERN = Pattern.compile("[0-9a-fA-F:.]+");
	private static final Pattern DOMAIN_NAME_PATTERN = Pattern.compile("(?=.{1,253}$)[a-zA-Z0-9]([a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?(\\.[a-zA-Z0-9]([a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?)*");
	private static final Pattern EMAIL_PATTERN = Pattern.compile("[a-zA-Z0-9._%+'-]+@[a-zA-Z0-9]([a-zA-Z0-9-]*[a-zA-Z0-9])?(\\.[a-zA-Z0-9]([a-zA-Z0-9-]*[a-zA-Z0-9])?)+");
	private static final Pattern USER_NAME_PATTERN = Pattern.compile("[a-zA-Z0-9._]+");
	private static final Pattern ZID_PATTERN = Pattern.compile("[0-9]+");

	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * How a request was authenticated. Each type belongs to one client app (the conditional
	 * policies are chosen by it) and one auth mode (the user's IP restrictions are checked for it).
	 */
	public enum TokenType
	{
		TICKET(ConditionalPolicy.ClientApp.WEBCLIENT, AccountsConstants.AuthMode.SIGNIN),
		SIGNIN_TOKEN(ConditionalPolicy.ClientApp.WEBCLIENT, AccountsConstants.AuthMode.SIGNIN),
		MDM_SKIP_INTERNAL_TICKET(ConditionalPolicy.ClientApp.WEBCLIENT, AccountsConstants.AuthMode.SIGNIN),
		ISCTICKET(ConditionalPolicy.ClientApp.WEBCLIENT, AccountsConstants.AuthMode.ALL_OTHER),
		OAUTHTOKEN(ConditionalPolicy.ClientApp.TPCLIENT, AccountsConstants.AuthMode.OAUTH),
		ZAPIKEY(ConditionalPolicy.ClientApp.TPCLIENT, AccountsConstants.AuthMode.OAUTH),
		SCHEDULER_TOKEN(ConditionalPolicy.ClientApp.TPCLIENT, AccountsConstants.AuthMode.OAUTH),
		AUTHOKEN(ConditionalPolicy.ClientApp.TPCLIENT, AccountsConstants.AuthMode.ALL_OTHER),
		PASSWORD(ConditionalPolicy.ClientApp.TPCLIENT, AccountsConstants.AuthMode.TPCLIENT),
		LDAP_AUTH(ConditionalPolicy.ClientApp.LDAP_AUTH, AccountsConstants.AuthMode.TPCLIENT);

		private final ConditionalPolicy.ClientApp clientApp;
		private final AccountsConstants.AuthMode authMode;

		TokenType(ConditionalPolicy.ClientApp clientApp, AccountsConstants.AuthMode authMode)
		{
			this.clientApp = clientApp;
			this.authMode = authMode;
		}

		public ConditionalPolicy.ClientApp getClientApp()
		{
			return clientApp;
		}

		public AccountsConstants.AuthMode getAuthMode()
		{
			return authMode;
		}

		/**
		 * The token type of an Authorization header scheme. Null for a null scheme.
		 */
		public static TokenType getTokenTypeFromScheme(AuthHeader.Scheme scheme)
		{
			if(scheme == null)
			{
				return null;
			}
			switch(scheme)
			{
				case ticket:
					return TICKET;
				case zapikey:
				case enczapikey:
					return ZAPIKEY;
				case scheduler:
					return SCHEDULER_TOKEN;
				case ldap:
					return LDAP_AUTH;
				case oauthtoken:
				default:
					return OAUTHTOKEN;
			}
		}
	}

	/**
	 * Digests offered by encrypt(password, salt, algorithm).
	 */
	public enum EncryptionAlgorithm
	{
		MD5("MD5"),
		SHA512("SHA-512");

		private final String algorithm;

		EncryptionAlgorithm(String algorithm)
		{
			this.algorithm = algorithm;
		}

		public String getAlgorithm()
		{
			return algorithm;
		}
	}

	//------------------------------------------------------------------ per-thread context

	public static HttpServletRequest getCurrentRequest()
	{
		return CURRENT_REQUEST.get();
	}

	public static void setCurrentRequest(HttpServletRequest request)
	{
		CURRENT_REQUEST.set(request);
	}

	/**
	 * The user the request acts as: the temporary (switched-to) user when one is set, otherwise
	 * the last user given to setCurrentUser, which may be a run-as group.
	 */
	public static User getCurrentUser()
	{
		User tempUser = TEMP_USER.get();
		return tempUser != null ? tempUser : CURRENT_USER.get();
	}

	/**
	 * The first user set on this thread is also kept as the actual user, the one who
	 * authenticated; later calls (a run-as group, for example) change only the current user.
	 */
	public static void setCurrentUser(User user)
	{
		CURRENT_USER.set(user);
		if(ACTUAL_USER.get() == null)
		{
			ACTUAL_USER.set(user);
		}
	}

	public static User getCurrentActualUser()
	{
		return ACTUAL_USER.get();
	}


	public static void setCurrentTempUser(User user)
	{
		TEMP_USER.set(user);
	}

	public static void clearTempUser()
	{
		TEMP_USER.remove();
	}


	public static void setCurrentUserInTicketCache(boolean inTicketCache)
	{
		USER_IN_TICKET_CACHE.set(inTicketCache);
	}

	public static String getCurrentTicket()
	{
		return TICKET.get();
	}

	public static void setCurrentTicket(String ticket)
	{
		TICKET.set(ticket);
	}

	public static String getCurrentTicketDomain()
	{
		return TICKET_DOMAIN.get();
	}

	public static void setCurrentTicketDomain(String domain)
	{
		TICKET_DOMAIN.set(domain);
	}

	public static TokenType getCurrentTokenType()
	{
		return TOKEN_TYPE.get();
	}

	public static void setCurrentTokenType(TokenType tokenType)
	{
		TOKEN_TYPE.set(tokenType);
	}

	public static String getCurrentISCTicketHash()
	{
		return ISC_TICKET_HASH.get();
	}

	public static void setCurrentISCTicketHash(String iscTicketHash)
	{
		ISC_TICKET_HASH.set(iscTicketHash);
	}

	/**
	 * The validated ticket as it came in (cookie or header value).
	 */
	public static String getCurrentCookieValue()
	{
		return COOKIE_VALUE.get();
	}

	public static void setCurrentCookieValue(String cookieValue)
	{
		COOKIE_VALUE.set(cookieValue);
	}


	public static void setCurrentIAMTicketValue(String iamTicketValue)
	{
		IAM_TICKET_VALUE.set(iamTicketValue);
	}

	/**
	 * Stores the user's credential with the app account and account member the request acts in.
	 * Any of them may be null.
	 */
	public static void setThreadCredentials(Credential credential, AppAccount appAccount, AccountMember accountMember)
	{
		CREDENTIAL.set(credential);
		APP_ACCOUNT.set(appAccount);
		ACCOUNT_MEMBER.set(accountMember);
	}

	/**
	 * Every app account of the credential set by setThreadCredentials, or null without one.
	 */
	public static AppAccount[] getAllAppAccount()
	{
		Credential credential = CREDENTIAL.get();
		return credential != null ? credential.getAppAccounts() : null;
	}

	public static AppAccount getCurrentAppAccount()
	{
		return APP_ACCOUNT.get();
	}

	public static void setCurrentAppAccount(AppAccount appAccount, AccountMember accountMember)
	{
		APP_ACCOUNT.set(appAccount);
		ACCOUNT_MEMBER.set(accountMember);
	}

	public static AccountMember getCurrentAccountMember()
	{
		return ACCOUNT_MEMBER.get();
	}

	public static ServiceOrg getCurrentServiceOrg()
	{
		return SERVICE_ORG.get();
	}

	public static void setCurrentServiceOrg(ServiceOrg serviceOrg, ServiceOrgMember serviceOrgMember)
	{
		SERVICE_ORG.set(serviceOrg);
		SERVICE_ORG_MEMBER.set(serviceOrgMember);
	}

	public static ServiceOrgMember getCurrentServiceOrgMember()
	{
		return SERVICE_ORG_MEMBER.get();
	}

	/**
	 * The member of the current app service: the service org member when the current org type is
	 * a service org type, otherwise the account member; with no org type, whichever is set, the
	 * account member first.
	 */
	public static AppServiceMember getCurrentAppServiceMember()
	{
		AccountsConstants.OrgType orgType = ORG_TYPE.get();
		if(orgType != null)
		{
			return orgType.isServiceOrg() ? SERVICE_ORG_MEMBER.get() : ACCOUNT_MEMBER.get();
		}
		return ACCOUNT_MEMBER.get() != null ? ACCOUNT_MEMBER.get() : SERVICE_ORG_MEMBER.get();
	}

	public static AccountsConstants.OrgType getCurrentOrgType()
	{
		return ORG_TYPE.get();
	}

	public static void setCurrentOrgType(AccountsConstants.OrgType orgType)
	{
		ORG_TYPE.set(orgType);
	}

	/**
	 * A request in user context acts in the user's directory, so the directory becomes the
	 * current org type.
	 */
	public static void setDirectoryforCurrentRequest()
	{
		ORG_TYPE.set(AccountsConstants.OrgType.DIRECTORY);
	}

	public static String getCurrentPortalZAID()
	{
		return PORTAL_ZAID.get();
	}

	public static void setCurrentPortalZAID(String zaid)
	{
		PORTAL_ZAID.set(zaid);
	}

	public static String getCurrentPortalZAAID()
	{
		return PORTAL_ZAAID.get();
	}

	public static void setCurrentPortalZAAID(String zaaid)
	{
		PORTAL_ZAAID.set(zaaid);
	}

	/**
	 * The portal id the client handler found for the request, before any mapping.
	 */
	public static String getCurrentClientPortal()
	{
		return CLIENT_PORTAL.get();
	}

	public static void setCurrentClientPortal(String clientPortal)
	{
		CLIENT_PORTAL.set(clientPortal);
	}


	public static void setIsClientHandlerZAIDCalled(boolean called)
	{
		CLIENT_HANDLER_ZAID_CALLED.set(called);
	}

	/**
	 * True when the request belongs to a client portal that the server knows. The answer for each
	 * portal id is kept until reinitClientPortalConfigurationCache; a failed lookup counts as
	 * false and is not kept.
	 */
	public static boolean isValidClientPortal()
	{
		String portal = getCurrentClientPortal();
		if(!isValid(portal))
		{
			return false;
		}
		Boolean isClientPortal = CLIENT_PORTALS.get(portal);
		if(isClientPortal == null)
		{
			// The server call checks that the server's domain is trusted (IAMCredentialUtil), and
			// that check asks this again on the same thread: the inner asking answers false.
			if(CLIENT_PORTAL_CHECK.get() != null)
			{
				return false;
			}
			CLIENT_PORTAL_CHECK.set(Boolean.TRUE);
			try
			{
				isClientPortal = IAMProxy._getIAMInstance().getClientPortalAPI(portal).isClientPortal(portal);
			}
			catch(IAMException e)
			{
				LOGGER.log(Level.WARNING, "Unable to check the client portal {0}", new Object[]{portal});
				return false;
			}
			finally
			{
				CLIENT_PORTAL_CHECK.remove();
			}
			CLIENT_PORTALS.put(portal, isClientPortal);
		}
		return isClientPortal;
	}

	public static void reinitClientPortalConfigurationCache()
	{
		CLIENT_PORTALS.clear();
	}

	/**
	 * A portal user belongs to the portal whose zaid is given.
	 */
	public static boolean isUserInCurrentPortal(User user, String zaid)
	{
		return user != null && isValid(zaid) && zaid.equals(user.getZaid());
	}

	/**
	 * Keeps a value for the rest of the request.
	 */
	public static void addToThreadLocalCache(String key, Object value)
	{
		Map<String, Object> cache = THREAD_LOCAL_CACHE.get();
		if(cache == null)
		{
			cache = new HashMap<>();
			THREAD_LOCAL_CACHE.set(cache);
		}
		cache.put(key, value);
	}


	/**
	 * Drops the results IAMProxy keeps for the current request, so the next calls go to the
	 * server again.
	 */
	public static void clearBeanProxyThreadLocal()
	{
		IAMProxy.clearThreadLocalStore();
	}

	/**
	 * Clears the credentials of the thread: every value this class keeps per thread except the
	 * current request (the request goes on when an optional URL drops its user, and the filter
	 * resets the request separately at the end), plus AccountsUtil's per-thread values and the
	 * proxy's per-request results. Each step runs even when an earlier one fails.
	 */
	public static void cleanupThreadCredentials()
	{
		CURRENT_USER.remove();
		ACTUAL_USER.remove();
		TEMP_USER.remove();
		USER_IN_TICKET_CACHE.remove();
		TICKET.remove();
		TICKET_DOMAIN.remove();
		TOKEN_TYPE.remove();
		ISC_TICKET_HASH.remove();
		COOKIE_VALUE.remove();
		IAM_TICKET_VALUE.remove();
		CREDENTIAL.remove();
		APP_ACCOUNT.remove();
		ACCOUNT_MEMBER.remove();
		SERVICE_ORG.remove();
		SERVICE_ORG_MEMBER.remove();
		ORG_TYPE.remove();
		PORTAL_ZAID.remove();
		PORTAL_ZAAID.remove();
		CLIENT_PORTAL.remove();
		CLIENT_HANDLER_ZAID_CALLED.remove();
		THREAD_LOCAL_CACHE.remove();
		try
		{
			AccountsUtil.cleanupThreadCredentials();
		}
		catch(Exception e)
		{
			LOGGER.log(Level.WARNING, "Exception while clearing the AccountsUtil thread locals", e);
		}
		try
		{
			clearBeanProxyThreadLocal();
		}
		catch(Exception e)
		{
			LOGGER.log(Level.WARNING, "Exception while clearing the proxy thread local store", e);
		}
	}

	//------------------------------------------------------------------ validation

	/**
	 * Not null, not blank and not the text "null" (what a null field becomes in the agent's text
	 * forms, e.g. ConditionalPolicyLite.toLiteString).
	 */
	public static boolean isValid(String value)
	{
		return value != null && !value.trim().isEmpty() && !"null".equals(value);
	}

	/**
	 * Not null; a String must also pass isValid(String).
	 */
	public static boolean isValid(Object value)
	{
		if(value instanceof String)
		{
			return isValid((String) value);
		}
		return value != null;
	}

	/**
	 * Every value passes isValid(String).
	 */
	public static boolean isValid(String value, String... values)
	{
		if(!isValid(value))
		{
			return false;
		}
		for(String other : values)
		{
			if(!isValid(other))
			{
				return false;
			}
		}
		return true;
	}

	public static boolean isValidArray(Object[] values)
	{
		return values != null && values.length > 0;
	}

	public static boolean isValidCollection(Collection<?> values)
	{
		return values != null && !values.isEmpty();
	}

	public static boolean isValidMap(Map<?, ?> map)
	{
		return map != null && !map.isEmpty();
	}

	/**
	 * Digits only, above zero and within a long.
	 */
	public static boolean isValidZid(String zid)
	{
		if(zid == null || !ZID_PATTERN.matcher(zid).matches())
		{
			return false;
		}
		try
		{
			return Long.parseLong(zid) > 0;
		}
		catch(NumberFormatException e)
		{
			return false;
		}
	}

	public static boolean isValidEmailId(String emailId)
	{
		return emailId != null && EMAIL_PATTERN.matcher(emailId).matches();
	}

	/**
	 * Letters, digits, '.' and '_', within the configured minimum and maximum user name length.
	 */
	public static boolean isValidUserName(String userName)
	{
		if(userName == null || !USER_NAME_PATTERN.matcher(userName).matches())
		{
			return false;
		}
		return userName.length() >= AccountsConfiguration.MIN_USERNAME_LENGTH.toIntValue() && userName.length() <= AccountsConfiguration.MAX_USERNAME_LENGTH.toIntValue();
	}

	/**
	 * A host name made of letters, digits and hyphens, label by label.
	 */
	public static boolean isValidDomainName(String domain)
	{
		return domain != null && DOMAIN_NAME_PATTERN.matcher(domain).matches();
	}

	//------------------------------------------------------------------ conversion

	/**
	 * -1 for null or blank text. Other text that is not a number throws NumberFormatException.
	 */
	public static long getLong(String value)
	{
		return isValid(value) ? Long.parseLong(value) : -1L;
	}

	/**
	 * -1 for null or blank text. Other text that is not a number throws NumberFormatException.
	 */
	public static int getInt(String value)
	{
		return isValid(value) ? Integer.parseInt(value) : -1;
	}

	/**
	 * Like getInt, but text that is not a number also gives -1.
	 */
	public static int getSafeInt(String value)
	{
		try
		{
			return getInt(value);
		}
		catch(NumberFormatException e)
		{
			return -1;
		}
	}

	public static byte[] BASE16_DECODE(String value) throws DecoderException
	{
		return Hex.decodeHex(value);
	}

	public static Class<?> getClass(String className) throws ClassNotFoundException
	{
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		return loader != null ? Class.forName(className, true, loader) : Class.forName(className);
	}

	/**
	 * True when the agent runs while the grid is started (configuration "is.startgrid").
	 */
	public static boolean isGridContext()
	{
		return Configuration.getBoolean("is.startgrid");
	}

	//------------------------------------------------------------------ text and URLs

	public static String removeNullChar(String value)
	{
		return value != null ? value.replace("\u0000", "") : null;
	}

	/**
	 * Removes CR and LF, so the value cannot split a response header.
	 */
	public static String removeHTTPSplittingChar(String value)
	{
		return value != null ? value.replace("\r", "").replace("\n", "") : null;
	}

	/**
	 * Removes the parameter from a query string where it carries the given value (URL-decoded
	 * before the comparison); a null value removes every occurrence of the parameter.
	 */
	public static String removeParamValue(String queryString, String paramName, String paramValue)
	{
		if(queryString == null || paramName == null)
		{
			return queryString;
		}
		StringBuilder result = new StringBuilder();
		for(String param : queryString.split("&"))
		{
			int idx = param.indexOf('=');
			String name = idx == -1 ? param : param.substring(0, idx);
			String value = idx == -1 ? "" : param.substring(idx + 1);
			if(paramName.equals(name) && (paramValue == null || paramValue.equals(decodeOrNull(value))))
			{
				continue;
			}
			if(result.length() > 0)
			{
				result.append('&');
			}
			result.append(param);
		}
		return result.toString();
	}

	/**
	 * The URL-decoded value, or null when the value is not well-formed.
	 */
	private static String decodeOrNull(String value)
	{
		try
		{
			return URLDecoder.decode(value, StandardCharsets.UTF_8);
		}
		catch(IllegalArgumentException e)
		{
			return null;
		}
	}

	/**
	 * Appends the parameters, URL-encoded, after '?' or '&' as the URL needs.
	 */
	public static String appendParams(String url, Map<String, String> params)
	{
		if(url == null || !isValidMap(params))
		{
			return url;
		}
		StringBuilder result = new StringBuilder(url);
		char separator = url.indexOf('?') == -1 ? '?' : '&';
		for(Map.Entry<String, String> param : params.entrySet())
		{
			if(result.charAt(result.length() - 1) != '?' && result.charAt(result.length() - 1) != '&')
			{
				result.append(separator);
			}
			separator = '&';
			result.append(URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8)).append('=');
			if(param.getValue() != null)
			{
				result.append(URLEncoder.encode(param.getValue(), StandardCharsets.UTF_8));
			}
		}
		return result.toString();
	}

	/**
	 * The host of a URL, or the host of a "host[:port][/path]" text: no scheme, user info, port,
	 * path, query or fragment. Null stays null.
	 */
	public static String getDomain(String url)
	{
		if(url == null)
		{
			return null;
		}
		String host = url.trim();
		int idx = host.indexOf("://");
		if(idx != -1)
		{
			host = host.substring(idx + 3);
		}
		for(char end : new char[]{'/', '?', '#'})
		{
			idx = host.indexOf(end);
			if(idx != -1)
			{
				host = host.substring(0, idx);
			}
		}
		idx = host.lastIndexOf('@');
		if(idx != -1)
		{
			host = host.substring(idx + 1);
		}
		if(host.startsWith("["))
		{
			idx = host.indexOf(']');
			return idx != -1 ? host.substring(1, idx) : host.substring(1);
		}
		idx = host.indexOf(':');
		if(idx != -1 && host.indexOf(':', idx + 1) == -1)
		{
			host = host.substring(0, idx);
		}
		return host;
	}

	/**
	 * The domain one level up, with a leading dot, so a cookie set on it reaches the sibling
	 * hosts: "a.b.example.com" gives ".b.example.com". A domain of two labels or fewer, or an IP,
	 * is returned unchanged.
	 */
	public static String getWildCardDomain(String domain)
	{
		if(!isValid(domain) || isIP(domain))
		{
			return domain;
		}
		String name = domain.startsWith(".") ? domain.substring(1) : domain;
		int idx = name.indexOf('.');
		if(idx == -1 || name.indexOf('.', idx + 1) == -1)
		{
			return domain;
		}
		return name.substring(idx);
	}

	/**
	 * The IAM cookie domain for servers under it, otherwise the domain itself.
	 */
	public static String getCookieDomain(String domain)
	{
		return IAMProxy._getIAMInstance().getWildcardCookieDomain(domain);
	}

	/**
	 * The user name part of an email id in the blocked email domain (configuration
	 * "block.emaildomain", which includes the '@'), or null for any other email id.
	 */
	public static String getUserNameFromBlockedEmail(String emailId)
	{
		String blockedDomain = AccountsConfiguration.BLOCKED_EMAIL_DOMAIN.toStringValue();
		if(!isValid(emailId) || !isValid(blockedDomain))
		{
			return null;
		}
		if(emailId.toLowerCase(Locale.ENGLISH).endsWith(blockedDomain.toLowerCase(Locale.ENGLISH)) && emailId.length() > blockedDomain.length())
		{
			return emailId.substring(0, emailId.length() - blockedDomain.length());
		}
		return null;
	}

	/**
	 * A cache key that can go into logs: each part between separators becomes the first eight hex
	 * digits of its SHA-256, so equal keys still look equal. Without a separator the whole key is
	 * one part.
	 */
	public static String getMorphedValue(String separator, String key)
	{
		if(key == null)
		{
			return null;
		}
		String[] parts = isValid(separator) ? key.split(Pattern.quote(separator), -1) : new String[]{key};
		StringBuilder morphed = new StringBuilder();
		for(int i = 0; i < parts.length; i++)
		{
			if(i > 0)
			{
				morphed.append(separator);
			}
			if(!parts[i].isEmpty())
			{
				morphed.append(hex(digest("SHA-256", parts[i])).substring(0, 8));
			}
		}
		return morphed.toString();
	}

	/**
	 * The reauthentication page of the IAM server (configuration "reauth.url.path"), returning to
	 * the given URL.
	 */
	public static String getReauthURL(HttpServletRequest request, String url)
	{
		return IAMProxy.getIAMServerURL() + AccountsConfiguration.REAUTH_URL_PATH.toStringValue()
				+ "?serviceurl=" + URLEncoder.encode(url, StandardCharsets.UTF_8)
				+ "&servicename=" + URLEncoder.encode(IAMProxy.getServiceName(), StandardCharsets.UTF_8);
	}

	//------------------------------------------------------------------ request data

	/**
	 * The client's IP: the load balancer's remote IP header when the request comes from a load
	 * balancer SSL address and the header holds an IP, otherwise the remote address.
	 */
	public static String getRemoteUserIPAddress(HttpServletRequest request)
	{
		return IAMProxy._getIAMInstance().getRemoteIPAddr(request);
	}

	public static String getUserAgent(HttpServletRequest request)
	{
		return request.getHeader("User-Agent");
	}

	/**
	 * The client's IP signed by this service, for the accounts server to trust the IP the agent
	 * forwards.
	 */
	public static String generateRemoteUserIPSignature(HttpServletRequest request) throws Exception
	{
		return SecurityUtil.generateSignature(getRemoteUserIPAddress(request));
	}

	/**
	 * The data of a value signed by the named service, or null when the signature does not verify.
	 */
	public static String validateSignatureAndGetData(String signedValue, String serviceName) throws Exception
	{
		HttpServletRequest request = getCurrentRequest();
		SecurityRequestWrapper wrapper = request instanceof SecurityRequestWrapper ? (SecurityRequestWrapper) request : null;
		return SecurityUtil.verifySignatureAndGetData(signedValue, Collections.singletonList(serviceName), wrapper);
	}

	//------------------------------------------------------------------ IP addresses

	public static boolean isIP4(String ip)
	{
		return ip != null && IPV4_PATTERN.matcher(ip).matches();
	}

	/**
	 * An IPv4 or IPv6 literal (an IPv6 zone id is allowed). Never looks a name up.
	 */
	public static boolean isIP(String ip)
	{
		return isIP4(ip) || parseIPv6(ip) != null;
	}

	/**
	 * A loopback, link-local or private-network address (10/8, 172.16/12, 192.168/16, fc00::/7).
	 * Anything that is not an IP literal is not private.
	 */
	public static boolean isPrivateIP(String ip)
	{
		InetAddress address = null;
		try
		{
			address = isIP4(ip) ? InetAddress.getByName(ip) : parseIPv6(ip);
		}
		catch(Exception e)
		{
			return false;
		}
		if(address == null)
		{
			return false;
		}
		byte[] bytes = address.getAddress();
		boolean uniqueLocal = bytes.length == 16 && (bytes[0] & 0xfe) == 0xfc;
		return address.isLoopbackAddress() || address.isSiteLocalAddress() || address.isLinkLocalAddress() || uniqueLocal;
	}

	/**
	 * Whether the client's IP (see getRemoteUserIPAddress) is private.
	 */
	public static boolean isPrivateIP(HttpServletRequest request)
	{
		return isPrivateIP(getRemoteUserIPAddress(request));
	}

	/**
	 * Whether the service trusts the IP (its "admin.ip" pattern). A failed check is false.
	 */
	public static boolean isTrustedIP(String ip)
	{
		try
		{
			return IAMProxy._getIAMInstance().getServiceAPI().isTrustedIP(ip);
		}
		catch(IAMException e)
		{
			LOGGER.log(Level.WARNING, "Unable to check the trusted IP {0}", new Object[]{ip});
			return false;
		}
	}

	public static boolean isIPWithinRange(long ip, long fromIp, long toIp)
	{
		return ip >= fromIp && ip <= toIp;
	}

	/**
	 * Null when the user may use the token type from the IP, otherwise the reason for the refusal.
	 */
	public static IAMException.IAMErrorCode isIPAllowed(TokenType tokenType, User user, String ip)
	{
		try
		{
			boolean allowed = IAMProxy._getIAMInstance().getUserAPI().isUserIPAllowed(tokenType.getAuthMode(), user.getZaid(), user.getZuid(), user.isOrgUser(), ip);
			return allowed ? null : IAMException.IAMErrorCode.T102;
		}
		catch(IAMException e)
		{
			return e.getErrorCodeObj();
		}
	}

	private static InetAddress parseIPv6(String ip)
	{
		if(ip == null || ip.indexOf(':') == -1)
		{
			return null;
		}
		String address = ip.startsWith("[") && ip.endsWith("]") ? ip.substring(1, ip.length() - 1) : ip;
		int zone = address.indexOf('%');
		String plain = zone != -1 ? address.substring(0, zone) : address;
		// Only hex digits, ':' and '.' get this far, so InetAddress parses a literal and never
		// asks a name server.
		if(!IPV6_CHARS_PATTERN.matcher(plain).matches())
		{
			return null;
		}
		try
		{
			return InetAddress.getByName(plain);
		}
		catch(Exception e)
		{
			return null;
		}
	}

	//------------------------------------------------------------------ trusted domains

	/**
	 * Asks the agent's authentication provider whether the domain is trusted for the current
	 * request (common, service, org, session and user trusted domains). The provider's check
	 * always takes the org of the current user, which is what a zoid of -1 asks for.
	 */
	public static boolean isTrustedDomain(long zoid, String domain)
	{
		for(SecurityFilterProperties filterProperties : SecurityFilterProperties.FILTER_INSTANCES.values())
		{
			Authenticator provider = filterProperties.getAuthenticationProvider();
			if(provider instanceof AuthenticationProviderImpl)
			{
				return ((AuthenticationProviderImpl) provider).isTrustedDomain(domain);
			}
		}
		LOGGER.log(Level.WARNING, "No authentication provider to check the trusted domain {0}", new Object[]{domain});
		return false;
	}

	/**
	 * Whether the domain is one of the trusted domains the server gives for the session of the
	 * current OAuth token (its user, client and scopes). False without such a token.
	 */
	public static boolean isSessionTrustedDomain(String domain)
	{
		OAuthToken token = AccountsUtil.getCurrentOAuthToken();
		if(token == null || !isValid(domain))
		{
			return false;
		}
		try
		{
			List<String> scopes = token.getScopeNames();
			List<String> trustedDomains = IAMProxy._getIAMInstance().getAuthAPI(getCurrentClientPortal()).getSessionTrustedDomains(token.getUserZaid(), token.getClientZID(), scopes != null ? String.join(",", scopes) : null);
			return matchesAny(trustedDomains, domain);
		}
		catch(IAMException e)
		{
			LOGGER.log(Level.WARNING, "Unable to get the session trusted domains for {0}", new Object[]{domain});
			return false;
		}
	}

	/**
	 * Whether the chat bar may be shown on the domain: a common trusted domain ("trusted.domain.pattern"),
	 * a messaging cookie domain ("wms.cookie.domain.pattern") or one of the user's trusted domains.
	 */
	public static boolean isWMSChatBarAllowedDomain(String zuid, String wsDomain)
	{
		String domain = getDomain(wsDomain);
		if(!isValid(domain))
		{
			return false;
		}
		if(Pattern.matches(AccountsConfiguration.getConfiguration("trusted.domain.pattern", ".*\\.vendor\\.example"), domain)
				|| Pattern.matches(AccountsConfiguration.getConfiguration("wms.cookie.domain.pattern", ".*\\.monitorhub\\.example|.*\\.devicecloud.example"), domain))
		{
			return true;
		}
		try
		{
			return isValidZid(zuid) && matchesAny(IAMProxy._getIAMInstance().getUserAPI().getTrustedDomains(getLong(zuid)), domain);
		}
		catch(IAMException e)
		{
			LOGGER.log(Level.WARNING, "Unable to get the trusted domains of the user {0}", new Object[]{zuid});
			return false;
		}
	}

	/**
	 * Each entry is a regular expression that has to match the whole domain.
	 */
	private static boolean matchesAny(List<String> patterns, String domain)
	{
		if(!isValidCollection(patterns))
		{
			return false;
		}
		return Pattern.compile(String.join("|", patterns)).matcher(domain).matches();
	}

	//------------------------------------------------------------------ cookies

	/**
	 * The value of the first cookie with the name, or null.
	 */
	public static String getCookie(HttpServletRequest request, String name)
	{
		Cookie[] cookies = request.getCookies();
		if(cookies != null)
		{
			for(Cookie cookie : cookies)
			{
				if(cookie.getName().equals(name))
				{
					return cookie.getValue();
				}
			}
		}
		return null;
	}

	/**
	 * The ticket of the token-pair cookies, read for the current portal when portal CSRF
	 * authentication is on. Null without the cookies.
	 */
	public static String GET_TOKENPAIR_COOKIE(HttpServletRequest request, boolean isPortalAuthCSRFEnabled)
	{
		String zaid = isPortalAuthCSRFEnabled ? getCurrentPortalZAID() : null;
		TokenPairManager.TokenPairAuthHeader header = TokenPairManager.initTokenPairAuthHeaderFromCookie(request, zaid, isValid(zaid));
		return header != null ? header.getAuthtoken() : null;
	}

	public static String GET_STATELESS_COOKIE(HttpServletRequest request)
	{
		return getCookie(request, AccountsConstants.STATELESS_AUTH_COOKIE_NAME);
	}

	/**
	 * A host-only, HttpOnly cookie; a negative remember value makes it a session cookie.
	 */
	public static void addCookie(HttpServletResponse response, String name, String value, int remember, boolean secure)
	{
		addCookie(response, name, value, null, remember, secure, true);
	}

	/**
	 * A null domain makes a host-only cookie; a negative remember value makes a session cookie.
	 */
	public static void addCookie(HttpServletResponse response, String name, String value, String domain, int remember, boolean secure, boolean httpOnly)
	{
		writeCookie(response, name, value, domain, null, remember, secure, httpOnly, null, false, null, -1L);
	}

	/**
	 * As the seven-argument form, with Priority=High when asked and an Expires date when
	 * expiresAtMillis (milliseconds since the epoch) is not negative.
	 */
	public static void addCookie(HttpServletResponse response, String name, String value, String domain, int remember, boolean secure, boolean httpOnly, boolean highPriority, long expiresAtMillis)
	{
		writeCookie(response, name, value, domain, null, remember, secure, httpOnly, null, false, highPriority ? "High" : null, expiresAtMillis);
	}

	/**
	 * Writes the cookie as a Set-Cookie header, because the Servlet API cannot express SameSite,
	 * Partitioned or Priority.
	 */
	public static void addCookie(HttpServletResponse response, IAMCookie cookie)
	{
		writeCookie(response, cookie.getName(), cookie.getValue(), cookie.getDomain(), cookie.getPath(), cookie.getMaxAge(), cookie.getSecure(), cookie.isHttpOnly(),
				cookie.getSameSiteCookie() != null ? attributeValue(cookie.getSameSiteCookie().name()) : null, cookie.isPartitionedCookie(),
				cookie.getCookiePriority() != null ? attributeValue(cookie.getCookiePriority().name()) : null, -1L);
	}

	/**
	 * Removes a host-only cookie.
	 */
	public static void removeCookie(HttpServletResponse response, String name)
	{
		removeCookie(name, null, response);
	}

	/**
	 * Removes the cookie set on the domain (a null domain means host-only).
	 */
	public static void removeCookie(String name, String domain, HttpServletResponse response)
	{
		writeCookie(response, name, "", domain, null, 0, false, false, null, false, null, -1L);
	}

	/**
	 * Removes a host-only cookie, Secure when the request came over HTTPS.
	 */
	public static void removeCookie(HttpServletRequest request, HttpServletResponse response, String name)
	{
		removeCookie(request, response, name, false);
	}

	/**
	 * Removes a host-only cookie. A partitioned cookie can only be removed by a partitioned
	 * (and so Secure) Set-Cookie, which partitioned asks for.
	 */
	public static void removeCookie(HttpServletRequest request, HttpServletResponse response, String name, boolean partitioned)
	{
		boolean secure = partitioned || isSecure(-1L, String.valueOf(request.getRequestURL()));
		writeCookie(response, name, "", null, null, 0, secure, false, null, partitioned, null, -1L);
	}

	/**
	 * Cookies are Secure when the page was requested over HTTPS.
	 */
	public static boolean isSecure(long zaid, String url)
	{
		return url != null && url.toLowerCase(Locale.ENGLISH).startsWith("https://");
	}

	/**
	 * Partitioned cookies are used when the agent property "enable.partitioned.cookie" is true and
	 * the request came over HTTPS (browsers accept them only with Secure).
	 */
	public static boolean isPartitionedCookieAllowed(HttpServletRequest request)
	{
		return Boolean.parseBoolean(IAMProxy.getProperty("enable.partitioned.cookie", "false")) && isSecure(-1L, String.valueOf(request.getRequestURL()));
	}

	/**
	 * Starts the sign-in round trip for a domain outside the IAM cookie domain: when the new
	 * oauthorize flow is on, a random value is set as the portal's oauthorize cookie on this host
	 * and returned, to travel to the server as iam_ovtt. When the request comes back, the cookie
	 * is sent with the ticket, which ties the ticket to this browser. Null when the flow is off.
	 */
	public static String generateNonZohoDomainCookie(HttpServletRequest request, HttpServletResponse response, String clientZaid)
	{
		if(!Boolean.parseBoolean(IAMProxy.getProperty("enable.service.oauthorize.new.flow", "false")))
		{
			return null;
		}
		byte[] bytes = new byte[32];
		RANDOM.nextBytes(bytes);
		String token = Hex.encodeHexString(bytes);
		boolean secure = isSecure(-1L, String.valueOf(request.getRequestURL()));
		boolean partitioned = isPartitionedCookieAllowed(request);
		writeCookie(response, TokenPairManager.TokenPairAuthHeader.getOAuthorizeCookieName(clientZaid), token, null, null, -1, secure || partitioned, true, null, partitioned, null, -1L);
		return token;
	}

	private static void writeCookie(HttpServletResponse response, String name, String value, String domain, String path, int maxAge, boolean secure, boolean httpOnly,
			String sameSite, boolean partitioned, String priority, long expiresAtMillis)
	{
		StringBuilder header = new StringBuilder(name).append('=').append(value != null ? value : "");
		if(isValid(domain))
		{
			header.append("; Domain=").append(domain);
		}
		header.append("; Path=").append(isValid(path) ? path : "/");
		if(maxAge >= 0)
		{
			header.append("; Max-Age=").append(maxAge);
		}
		if(expiresAtMillis >= 0)
		{
			header.append("; Expires=").append(DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochMilli(expiresAtMillis).atZone(ZoneOffset.UTC)));
		}
		if(secure)
		{
			header.append("; Secure");
		}
		if(httpOnly)
		{
			header.append("; HttpOnly");
		}
		if(sameSite != null)
		{
			header.append("; SameSite=").append(sameSite);
		}
		if(partitioned)
		{
			header.append("; Partitioned");
		}
		if(priority != null)
		{
			header.append("; Priority=").append(priority);
		}
		response.addHeader("Set-Cookie", header.toString());
	}

	/**
	 * LAX gives "Lax", HIGH gives "High".
	 */
	private static String attributeValue(String constantName)
	{
		return constantName.charAt(0) + constantName.substring(1).toLowerCase(Locale.ENGLISH);
	}

	//------------------------------------------------------------------ users, tokens and devices

	/**
	 * Only active users may use an OAuth token, whatever the client type.
	 */
	public static boolean isOAuthTokenUserActive(User user, int clientType)
	{
		return user != null && user.isActive();
	}

	/**
	 * The device details of the request's MDM token. They are known only when the token matches
	 * the details already kept (by plain or encrypted token); the agent has no server call to look
	 * up a new token, so anything else gives null, as does an absent token.
	 */
	public static ManagedDeviceDetails validateAndGetDeviceDetails(String mdmToken, ManagedDeviceDetails deviceDetails)
	{
		if(!isValid(mdmToken) || deviceDetails == null)
		{
			return null;
		}
		if(mdmToken.equals(deviceDetails.getMdmToken()) || mdmToken.equals(deviceDetails.getEncMdmToken()))
		{
			return deviceDetails;
		}
		return null;
	}

	public static ManagedDeviceDetails validateAndGetDeviceDetails(String mdmToken)
	{
		return validateAndGetDeviceDetails(mdmToken, null);
	}

	/**
	 * How an OAuth request of the user from the IP is verified: refused (USER_IP_ADDRESS_MISMATCH)
	 * when the user's IP restrictions do not allow the IP, otherwise by the device when one was
	 * presented, otherwise by the IP (the org's IP for org users).
	 */
	public static AccountsConstants.DeviceVerificationMode getUserVerificationMode(User user, String ip, ManagedDeviceDetails deviceDetails) throws IAMException
	{
		boolean allowed = IAMProxy._getIAMInstance().getUserAPI().isUserIPAllowed(TokenType.OAUTHTOKEN.getAuthMode(), user.getZaid(), user.getZuid(), user.isOrgUser(), ip);
		if(!allowed)
		{
			return AccountsConstants.DeviceVerificationMode.USER_IP_ADDRESS_MISMATCH;
		}
		if(deviceDetails != null)
		{
			return user.isOrgUser() ? AccountsConstants.DeviceVerificationMode.ORG_IP_AUTHORIZEDDEVICE : AccountsConstants.DeviceVerificationMode.AUTHORIZEDDEVICE;
		}
		return user.isOrgUser() ? AccountsConstants.DeviceVerificationMode.ORG_IP_ADDRESS : AccountsConstants.DeviceVerificationMode.IP_ADDRESS;
	}

	//------------------------------------------------------------------ digests

	/**
	 * The SHA-512 digest of the password followed by the salt, in lower-case hex.
	 */
	public static String encrypt(String password, String salt)
	{
		return encrypt(password, salt, EncryptionAlgorithm.SHA512);
	}

	/**
	 * The digest of the password followed by the salt (none when null), in lower-case hex.
	 */
	public static String encrypt(String password, String salt, EncryptionAlgorithm algorithm)
	{
		return hex(digest(algorithm.getAlgorithm(), password + (salt != null ? salt : "")));
	}

	private static byte[] digest(String algorithm, String value)
	{
		try
		{
			return MessageDigest.getInstance(algorithm).digest(value.getBytes(StandardCharsets.UTF_8));
		}
		catch(NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] bytes)
	{
		return Hex.encodeHexString(bytes);
	}
}
