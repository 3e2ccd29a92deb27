package com.adventnet.iam;

import com.adventnet.iam.iterators.VOIterator;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.cache.jvm.api.CacheAPIAgentCacheImpl;
import com.zoho.accounts.cache.jvm.api.ServiceAPIAgentCacheImpl;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * The agent's settings and its clients of the accounts server.
 * <p>
 * Static members are the agent's settings: system properties, the values that the security
 * properties hand in (internal server URL, service name), and the accounts configuration of the
 * server where no property is set.
 * <p>
 * Each instance hands out one java.lang.reflect.Proxy per API interface and is their
 * InvocationHandler: Object methods are answered locally, the JVM-served interfaces
 * (IAMPDU.isJVMAPI) go to their in-process implementation, VOIterator methods are paged, and
 * everything else is sent to the server through IAMPDU.executeRemoteMethod. The getters that take
 * a zaid hand out clients bound to that client portal. Instance settings (org types, optional auth
 * space) come from the service's app configuration on the server, refreshed by
 * refreshAppConfigurations.
 */
public class IAMProxy implements InvocationHandler
{
	private static final Logger LOGGER = Logger.getLogger(IAMProxy.class.getName());

	/** The accounts server's own service name. */
	private static final String ACCOUNTS_SERVICE_NAME = "AaaServer";

	/** Any invoker format other than 2 (JSON) is XML, the one that carries nested VOs. */
	private static final int INVOKER_FORMAT = 1;

	private static volatile IAMProxy iamInstance = null;
	private static volatile IAMProxy instance = null;

	private static volatile String serviceName = null;
	private static volatile String internalServerURL = null;

	private static volatile Set<String> l7IPs = Collections.emptySet();
	private static volatile boolean isL7IPsLoaded = false;

	/**
	 * The per-request memo of @ProxyThreadLocalStore methods, keyed by portal, method id and
	 * arguments. Filled only while the thread has a current request; emptied by
	 * clearThreadLocalStore (for IAMUtil.cleanupThreadCredentials and clearBeanProxyThreadLocal).
	 */
	private static final ThreadLocal<Map<String, Object>> THREAD_LOCAL_STORE = ThreadLocal.withInitial(HashMap::new);

	/** The client portal (zaid) whose clients this instance hands out, or null. */
	private final String clientPortalZaid;
	private final Map<String, IAMProxy> portalInstances;
	private final Map<Class<?>, Object> apis = new ConcurrentHashMap<>();
	/** Switch services by name; null answers are kept too. Shared with the portal instances. */
	private final Map<String, SwitchService> switchServices;
	/** App configuration values by name; null answers are kept too. */
	private final Map<String, String> appConfigurations = Collections.synchronizedMap(new HashMap<String, String>());

	private IAMProxy()
	{
		this.clientPortalZaid = null;
		this.portalInstances = new ConcurrentHashMap<>();
		this.switchServices = Collections.synchronizedMap(new HashMap<String, SwitchService>());
	}

	private IAMProxy(String clientPortalZaid, IAMProxy parent)
	{
		this.clientPortalZaid = clientPortalZaid;
		this.portalInstances = parent.portalInstances;
		this.switchServices = parent.switchServices;
	}

	/**
	 * The agent's own instance, created on first use.
	 */
	public static IAMProxy _getIAMInstance()
	{
		if(iamInstance == null)
		{
			synchronized(IAMProxy.class)
			{
				if(iamInstance == null)
				{
					iamInstance = new IAMProxy();
				}
			}
		}
		return iamInstance;
	}

	/**
	 * A second instance, with its own switch-service and app-configuration caches.
	 */
	public static IAMProxy getInstance()
	{
		if(instance == null)
		{
			synchronized(IAMProxy.class)
			{
				if(instance == null)
				{
					instance = new IAMProxy();
				}
			}
		}
		return instance;
	}

	public static boolean isIAMInited()
	{
		return iamInstance != null || instance != null;
	}

	/**
	 * Drops both instances and the L7 IPs, so that they are rebuilt with the current settings.
	 */
	public static synchronized void resetIAMProxyInstance()
	{
		iamInstance = null;
		instance = null;
		isL7IPsLoaded = false;
	}

	/**
	 * Empties the current thread's @ProxyThreadLocalStore memo. Call it when a request ends.
	 */
	public static void clearThreadLocalStore()
	{
		THREAD_LOCAL_STORE.remove();
	}

	//Settings

	public static String getProperty(String key, String defaultValue)
	{
		return System.getProperty(key, defaultValue);
	}

	public static String getServiceName()
	{
		return serviceName != null ? serviceName : getProperty("service.name", null);
	}

	public static void setServiceName(String name)
	{
		serviceName = name;
	}

	/**
	 * The URL set from the security properties, else the system property
	 * com.adventnet.iam.internal.server.
	 */
	public static String getIAMInternalServerURL()
	{
		return internalServerURL != null ? internalServerURL : getProperty("com.adventnet.iam.internal.server", null);
	}

	public static void setIAMInternalServerURL(String url)
	{
		internalServerURL = url;
	}

	/**
	 * The public accounts URL: the property iam.server.url, else the accounts configuration.
	 */
	public static String getIAMServerURL()
	{
		return getSetting(AccountsConfiguration.ACCOUNTS_SERVER_URL);
	}

	/**
	 * The client-portal accounts URL: the property client.server.url, else the accounts
	 * configuration.
	 */
	public static String getClientServerURL()
	{
		return getSetting(AccountsConfiguration.ACCOUNTS_CLIENT_SERVER);
	}

	/**
	 * The property cookie.domain, else the accounts configuration.
	 */
	public static String getIAMCookieDomain()
	{
		return getSetting(AccountsConfiguration.COOKIE_DOMAIN);
	}

	/**
	 * The domain of API tickets: the property api.ticket.domain, else the IAM cookie domain.
	 */
	public static String getAPITicketDomain()
	{
		String domain = getProperty("api.ticket.domain", null);
		return domain != null ? domain : getIAMCookieDomain();
	}

	/**
	 * The domain of the accounts' own mail addresses: the property mail.domain, else the IAM
	 * cookie domain.
	 */
	public static String getMailDomain()
	{
		String domain = getProperty("mail.domain", null);
		return domain != null ? domain : getIAMCookieDomain();
	}

	public static String getDeploymentName()
	{
		return getProperty("deployment.name", null);
	}

	/**
	 * The id of this service, or -1 when the server does not know it.
	 */
	public static int getCurrentServiceId()
	{
		return getServiceId(getServiceName());
	}

	public static int getAccountsServiceId()
	{
		return getServiceId(ACCOUNTS_SERVICE_NAME);
	}

	/**
	 * In milliseconds; the property iam.connection.timeout, 30 seconds by default.
	 */
	public static int getConnectionTimeout()
	{
		return Integer.parseInt(getProperty("iam.connection.timeout", "30000"));
	}

	/**
	 * In milliseconds; the property iam.read.timeout, 60 seconds by default.
	 */
	public static int getReadTimeout()
	{
		return Integer.parseInt(getProperty("iam.read.timeout", "60000"));
	}

	/**
	 * A switch service replaces the server URL only when it has a URL.
	 */
	public static boolean isValidSwitchUrl(SwitchService switchService)
	{
		return switchService != null && switchService.getURL() != null && !switchService.getURL().trim().isEmpty();
	}

	/**
	 * URL-encodes a form value as UTF-8.
	 */
	public static String ENCODE(String value)
	{
		return URLEncoder.encode(value, StandardCharsets.UTF_8);
	}

	/**
	 * Reloads the IPs of the SSL load balancers (ServiceAPI.getL7IPsConfiguration, a comma
	 * separated list) that isLBSSLIP checks.
	 */
	public static void refreshL7IPsConfigurations() throws IAMException
	{
		String config = _getIAMInstance().getServiceAPI().getL7IPsConfiguration();
		Set<String> ips = new HashSet<>();
		if(config != null)
		{
			for(String ip : config.split(","))
			{
				if(!ip.trim().isEmpty())
				{
					ips.add(ip.trim());
				}
			}
		}
		l7IPs = ips;
		isL7IPsLoaded = true;
	}

	private static String getSetting(AccountsConfiguration config)
	{
		String value = getProperty(config.getConfigName(), null);
		return value != null ? value : config.toStringValue();
	}

	private static int getServiceId(String name)
	{
		Service service = _getIAMInstance().getServiceAPI().getService(name);
		return service != null ? service.getServiceId() : -1;
	}

	//Instance settings

	public String getCurrentServiceName()
	{
		return getServiceName();
	}

	/**
	 * The load balancer's header (the property lb.ssl.remote.ip.header) when the request comes
	 * from an SSL load balancer and the header holds an IP; otherwise the remote address.
	 */
	public String getRemoteIPAddr(HttpServletRequest request)
	{
		String remoteIp = request.getRemoteAddr();
		String lbHeader = request.getHeader(getProperty("lb.ssl.remote.ip.header", "LB_SSL_REMOTE_IP"));
		return (lbHeader != null && isLBSSLIP(remoteIp) && IAMUtil.isIP(lbHeader)) ? lbHeader : remoteIp;
	}

	/**
	 * The L7 IPs are loaded on first use. They count as loaded before the fetch, because the fetch
	 * itself asks for the remote IP of the current request; a failed fetch is retried on the next
	 * call.
	 */
	public boolean isLBSSLIP(String ip)
	{
		if(!isL7IPsLoaded)
		{
			isL7IPsLoaded = true;
			try
			{
				refreshL7IPsConfigurations();
			}
			catch(IAMException | RuntimeException e)
			{
				isL7IPsLoaded = false;
				LOGGER.log(Level.WARNING, "Unable to load the L7 IPs", e);
			}
		}
		return ip != null && l7IPs.contains(ip);
	}

	/**
	 * A domain under the IAM cookie domain is widened to it; any other domain is kept.
	 */
	public String getWildcardCookieDomain(String domain)
	{
		String cookieDomain = getIAMCookieDomain();
		if(domain != null && cookieDomain != null && !cookieDomain.isEmpty() && (domain.equals(cookieDomain) || domain.endsWith("." + cookieDomain)))
		{
			return cookieDomain;
		}
		return domain;
	}

	/**
	 * The app configuration appaccount.orgtype, or -1 when the service has no app accounts.
	 */
	public int getAppAccountType()
	{
		return getIntAppConfiguration("appaccount.orgtype");
	}

	/**
	 * The app configuration serviceorg.orgtype, or -1 when the service has no service orgs.
	 */
	public int getServiceOrgType()
	{
		return getIntAppConfiguration("serviceorg.orgtype");
	}

	/**
	 * True when the property multiservice.configured.orgtypes lists more than one org type.
	 */
	public boolean isMultiServiceEnabled()
	{
		return getMultiServiceOrgTypes().size() > 1;
	}

	/**
	 * The app account type, the service org type and the multi-service org types exist.
	 */
	public boolean isOrgTypeExists(int orgType)
	{
		if(orgType == -1)
		{
			return false;
		}
		return orgType == getAppAccountType() || orgType == getServiceOrgType() || getMultiServiceOrgTypes().contains(String.valueOf(orgType));
	}

	/**
	 * The app configuration optional.auth.space.enabled.
	 */
	public boolean isOptionalAuthSpaceEnabled()
	{
		return Boolean.parseBoolean(getAppConfiguration("optional.auth.space.enabled"));
	}

	/**
	 * Forgets the resolved switch services and reads again the app configurations read so far.
	 */
	public void refreshAppConfigurations() throws IAMException
	{
		switchServices.clear();
		List<String> names;
		synchronized(appConfigurations)
		{
			names = new ArrayList<>(appConfigurations.keySet());
		}
		Map<String, String> values = new HashMap<>();
		for(String name : names)
		{
			values.put(name, getServiceAPI().getAppConfiguration(getServiceName(), name));
		}
		synchronized(appConfigurations)
		{
			appConfigurations.clear();
			appConfigurations.putAll(values);
		}
	}

	/**
	 * A failed read is logged and gives null; it is not kept, so the next call asks again.
	 */
	private String getAppConfiguration(String name)
	{
		synchronized(appConfigurations)
		{
			if(appConfigurations.containsKey(name))
			{
				return appConfigurations.get(name);
			}
		}
		try
		{
			String value = getServiceAPI().getAppConfiguration(getServiceName(), name);
			appConfigurations.put(name, value);
			return value;
		}
		catch(IAMException e)
		{
			LOGGER.log(Level.WARNING, "Unable to read the app configuration " + name, e);
			return null;
		}
	}

	private int getIntAppConfiguration(String name)
	{
		String value = getAppConfiguration(name);
		try
		{
			return value != null ? Integer.parseInt(value.trim()) : -1;
		}
		catch(NumberFormatException e)
		{
			return -1;
		}
	}

	private static List<String> getMultiServiceOrgTypes()
	{
		String types = getProperty("multiservice.configured.orgtypes", null);
		List<String> list = new ArrayList<>();
		if(types != null)
		{
			for(String type : types.split(","))
			{
				if(!type.trim().isEmpty())
				{
					list.add(type.trim());
				}
			}
		}
		return list;
	}

	//APIs

	public UserAPI getUserAPI()
	{
		return getAPI(UserAPI.class);
	}

	public UserAPI getUserAPI(String zaid)
	{
		return getPortalInstance(zaid).getUserAPI();
	}

	public ServiceAPI getServiceAPI()
	{
		return getAPI(ServiceAPI.class);
	}

	public ServiceOrgAPI getServiceOrgAPI()
	{
		return getAPI(ServiceOrgAPI.class);
	}

	public ServiceOrgAPI getServiceOrgAPI(String zaid)
	{
		return getPortalInstance(zaid).getServiceOrgAPI();
	}

	public AppAccountVOAPI getAppAccountVOAPI()
	{
		return getAPI(AppAccountVOAPI.class);
	}

	public AppAccountVOAPI getAppAccountVOAPI(String zaid)
	{
		return getPortalInstance(zaid).getAppAccountVOAPI();
	}

	public GroupAPI getGroupAPI()
	{
		return getAPI(GroupAPI.class);
	}

	public OrgAPI getOrgAPI()
	{
		return getAPI(OrgAPI.class);
	}

	public OrgAPI getOrgAPI(String zaid)
	{
		return getPortalInstance(zaid).getOrgAPI();
	}

	public AuthAPI getAuthAPI()
	{
		return getAPI(AuthAPI.class);
	}

	public AuthAPI getAuthAPI(String zaid)
	{
		return getPortalInstance(zaid).getAuthAPI();
	}

	public OAuthAPI getOAuthAPI()
	{
		return getAPI(OAuthAPI.class);
	}

	public OAuthAPI getOAuthAPI(String zaid)
	{
		return getPortalInstance(zaid).getOAuthAPI();
	}

	public AuditAPI getAuditAPI()
	{
		return getAPI(AuditAPI.class);
	}

	public ContactAPI getContactAPI()
	{
		return getAPI(ContactAPI.class);
	}

	public ClientPortalAPI getClientPortalAPI(String zaid)
	{
		return getPortalInstance(zaid).getAPI(ClientPortalAPI.class);
	}

	public AuthDomainAPI getAuthDomainAPI()
	{
		return getAPI(AuthDomainAPI.class);
	}

	public RadiusVOAPI getRadiusVOAPI()
	{
		return getAPI(RadiusVOAPI.class);
	}

	public DirectoryAPI getDirectoryAPI()
	{
		return getAPI(DirectoryAPI.class);
	}

	public BulkUserAPI getBulkUserAPI()
	{
		return getAPI(BulkUserAPI.class);
	}

	public ConditionalPolicyAPI getConditionalPolicyAPI()
	{
		return getAPI(ConditionalPolicyAPI.class);
	}

	public RoutingPolicyAPI getRoutingPolicyAPI()
	{
		return getAPI(RoutingPolicyAPI.class);
	}

	public CacheAPI getCacheAPI()
	{
		return getAPI(CacheAPI.class);
	}

	public CryptoAPI getCryptoAPI()
	{
		return getAPI(CryptoAPI.class);
	}

	public UserMembershipAPI getUserMembershipAPI()
	{
		return getAPI(UserMembershipAPI.class);
	}

	public UnifiedGroupAPI getUnifiedGroupAPI()
	{
		return getAPI(UnifiedGroupAPI.class);
	}

	public SearchAPI getSearchAPI()
	{
		return getAPI(SearchAPI.class);
	}

	public MultiDCAPI getMultiDCAPI()
	{
		return getAPI(MultiDCAPI.class);
	}

	private <T> T getAPI(Class<T> api)
	{
		return api.cast(apis.computeIfAbsent(api, c -> Proxy.newProxyInstance(c.getClassLoader(), new Class<?>[] { c }, this)));
	}

	/**
	 * A null or empty zaid means no client portal.
	 */
	private IAMProxy getPortalInstance(String zaid)
	{
		if(zaid == null || zaid.isEmpty() || zaid.equals(clientPortalZaid))
		{
			return this;
		}
		return portalInstances.computeIfAbsent(zaid, z -> new IAMProxy(z, this));
	}

	//InvocationHandler

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
	{
		Class<?> declaringClass = method.getDeclaringClass();
		if(declaringClass == Object.class)
		{
			return invokeObjectMethod(proxy, method, args);
		}
		if(IAMPDU.isJVMAPI(declaringClass))
		{
			try
			{
				return method.invoke(JVMAPIs.get(declaringClass), args);
			}
			catch(InvocationTargetException e)
			{
				throw e.getCause();
			}
		}
		VOIterator.UseVOIterator useVOIterator = method.getAnnotation(VOIterator.UseVOIterator.class);
		// A VOIterator passes itself as proxy when it fetches a page; that call goes to the server.
		if(useVOIterator != null && !(proxy instanceof VOIterator))
		{
			if("class".equals(useVOIterator.type()) || "iamiterator".equals(useVOIterator.type()))
			{
				return VOIterator.getIterator(this, method, args);
			}
			if(Iterator.class.isAssignableFrom(method.getReturnType()))
			{
				return new VOIterator<VO>(this, method, args);
			}
			return VOIterator.iterateAndGetResults(this, method, args);
		}
		String memoKey = getMemoKey(method, args);
		if(memoKey != null)
		{
			Map<String, Object> memo = THREAD_LOCAL_STORE.get();
			if(memo.containsKey(memoKey))
			{
				return memo.get(memoKey);
			}
		}
		Object result = invokeRemote(method, args);
		if(memoKey != null)
		{
			THREAD_LOCAL_STORE.get().put(memoKey, result);
		}
		return result;
	}

	private Object invokeObjectMethod(Object proxy, Method method, Object[] args)
	{
		switch(method.getName())
		{
			case "equals":
				return proxy == args[0];
			case "hashCode":
				return System.identityHashCode(proxy);
			default:
				return "IAMProxy" + Arrays.toString(proxy.getClass().getInterfaces()) + (clientPortalZaid != null ? "[portal " + clientPortalZaid + "]" : "");
		}
	}

	/**
	 * Server failures the method does not declare are logged and give the return type's default,
	 * because the proxy could only rethrow them wrapped in UndeclaredThrowableException.
	 */
	private Object invokeRemote(Method method, Object[] args) throws Exception
	{
		LOGGER.log(Level.FINE, "IAM call {0}", IAMPDU.getDisplayMethodName(method));
		String generalParams = clientPortalZaid != null ? "zaid=" + ENCODE(clientPortalZaid) + "&client_portal=true" : null;
		Object result;
		try
		{
			result = IAMPDU.executeRemoteMethod(method, args, getIAMInternalServerURL(), generalParams, null, INVOKER_FORMAT, getSwitchService(method));
		}
		catch(RuntimeException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			for(Class<?> exceptionType : method.getExceptionTypes())
			{
				if(exceptionType.isInstance(e))
				{
					throw e;
				}
			}
			LOGGER.log(Level.WARNING, "IAM call " + IAMPDU.getDisplayMethodName(method) + " failed", e);
			return getDefaultValue(method.getReturnType());
		}
		if(result == null)
		{
			return getDefaultValue(method.getReturnType());
		}
		if(result instanceof XMLData)
		{
			((XMLData) result).setDataSource(XMLData.DataSource.SERVER);
		}
		else if(result instanceof Collection)
		{
			for(Object value : (Collection<?>) result)
			{
				if(value instanceof XMLData)
				{
					((XMLData) value).setDataSource(XMLData.DataSource.SERVER);
				}
			}
		}
		return result;
	}

	private static Object getDefaultValue(Class<?> type)
	{
		return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
	}

	/**
	 * @SwitchRemoteService of the method, else of its interface; resolved through
	 * ServiceAPI.getSwitchService with the routing mode of the property iam.switch.routing.mode.
	 */
	private SwitchService getSwitchService(Method method)
	{
		SwitchRemoteService switchRemoteService = method.getAnnotation(SwitchRemoteService.class);
		if(switchRemoteService == null)
		{
			switchRemoteService = method.getDeclaringClass().getAnnotation(SwitchRemoteService.class);
		}
		if(switchRemoteService == null)
		{
			return null;
		}
		String name = switchRemoteService.switchService();
		synchronized(switchServices)
		{
			if(switchServices.containsKey(name))
			{
				return switchServices.get(name);
			}
		}
		SwitchService switchService = getServiceAPI().getSwitchService(name, getProperty("iam.switch.routing.mode", null));
		switchServices.put(name, switchService);
		return switchService;
	}

	/**
	 * Null when the call is not to be memoized: no @ProxyThreadLocalStore, no current request, the
	 * accounts configuration enable.beanproxy.threadlocal off, or currentUserValidation and the
	 * @ZUIDIdentifier argument is not the current user.
	 */
	private String getMemoKey(Method method, Object[] args)
	{
		ProxyThreadLocalStore store = method.getAnnotation(ProxyThreadLocalStore.class);
		if(store == null || IAMUtil.getCurrentRequest() == null || !AccountsConfiguration.ENABLE_BEANPROXY_THREADLOCAL.toBooleanValue())
		{
			return null;
		}
		if(store.currentUserValidation())
		{
			User user = IAMUtil.getCurrentActualUser();
			Object zuid = null;
			Annotation[][] parameterAnnotations = method.getParameterAnnotations();
			for(int i = 0; i < parameterAnnotations.length && zuid == null; i++)
			{
				for(Annotation annotation : parameterAnnotations[i])
				{
					if(annotation instanceof ZUIDIdentifier)
					{
						zuid = args[i];
					}
				}
			}
			if(user == null || zuid == null || !String.valueOf(user.getZUID()).equals(String.valueOf(zuid)))
			{
				return null;
			}
		}
		return clientPortalZaid + "|" + IAMPDU.getNewUniqueId(method) + "|" + Arrays.deepToString(args);
	}

	/**
	 * The in-process implementations of the JVM-served interfaces, created on first use.
	 */
	private static class JVMAPIs
	{
		private static final Map<Class<?>, Object> IMPLS = new HashMap<>();

		static
		{
			IMPLS.put(ServiceAPIAgentCache.class, new ServiceAPIAgentCacheImpl());
			IMPLS.put(CacheAPIAgentCache.class, new CacheAPIAgentCacheImpl());
		}

		static Object get(Class<?> api)
		{
			return IMPLS.get(api);
		}
	}

	//Annotations

	/**
	 * Which kind of object a memoized result is.
	 */
	public enum ThreadLocalInstances
	{
		DEFAULT, USER_WITH_ZUID, USER_WITH_EMAIL, USER_WITH_TICKET, SERVICEORG, SERVICEORGMEMBER
	}

	/**
	 * The result is memoized for the rest of the request. With currentUserValidation only when
	 * the @ZUIDIdentifier argument is the current user.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ ElementType.METHOD })
	public @interface ProxyThreadLocalStore
	{
		ThreadLocalInstances threadLocalInstance() default ThreadLocalInstances.DEFAULT;

		boolean currentUserValidation() default false;
	}

	/**
	 * Marks the zuid argument that currentUserValidation compares.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ ElementType.PARAMETER })
	public @interface ZUIDIdentifier
	{
	}

	/**
	 * Sends the calls to the switch service of that name (ServiceAPI.getSwitchService) instead of
	 * the internal server.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ ElementType.TYPE, ElementType.METHOD })
	public @interface SwitchRemoteService
	{
		String switchService();
	}
}
