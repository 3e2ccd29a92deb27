/*
 * Receives publish/subscribe notifications from a Redis message pool and dispatches each one by
 * reflection to a static method marked with RedisMessageHandle. createInstance builds a set of
 * channel patterns and constructs the singleton, whose constructor starts one daemon thread that
 * blocks on the listener. Each incoming payload is an IAMNotification protocol buffer that names a
 * handler class and method. handleMessage invokes that method only when it carries the annotation.
 * Most handlers here clear or reload a local cache, ticket or configuration, using the message
 * text as a key, JSON or command word. The static flags isInited and isInitializationInProcess
 * coordinate first creation and reInitMessageThread, which stops the listener before building a
 * new instance.
 */
package com.zoho.accounts.messaging;

import com.adventnet.iam.AbstractTokenManager;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.ISCTicketManager;
import com.adventnet.iam.OAuthTokenManager;
import com.adventnet.iam.PasswordManager;
import com.adventnet.iam.SystemRoleUtil;
import com.adventnet.iam.TicketManager;
import com.adventnet.iam.User;
import com.adventnet.iam.UserAccount;
import com.adventnet.iam.filter.AuthenticationProviderImpl;
import com.adventnet.iam.filter.IAMFilterConfigurations;
import com.adventnet.iam.security.Authenticator;
import com.adventnet.iam.security.SecurityFilterProperties;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsUtil;
import com.zoho.accounts.AppResourceProto;
import com.zoho.accounts.AppServiceManager;
import com.zoho.accounts.ClientHandler;
import com.zoho.accounts.IAMGeoDetails;
import com.zoho.accounts.ZIDValidator;
import com.zoho.accounts.cache.AgentCacheReloader;
import com.zoho.accounts.cache.IAMCacheFactory;
import com.zoho.accounts.cache.MemCacheConstants;
import com.zoho.accounts.cache.jvm.api.ServiceAPIAgentCacheImpl;
import com.zoho.accounts.stream.impl.DefaultStreamConsumer;
import com.zoho.resource.RedisMessageProto;
import com.zoho.resource.Representation;
import com.zoho.resource.redis.JedisPoolUtil;
import com.zoho.resource.redis.RedisStats;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedisMessageHandler
{
	/**
	 * Shared by the listener thread, every handler and the setup code.
	 */
	private static final Logger LOGGER = Logger.getLogger(RedisMessageHandler.class.getName());
	public static final String GLOBAL_CHANNEL = "GLOBAL";
	public static final String DIRECTORY_AGENT_CHANNEL = "DIRECTORY_AGENT";
	/**
	 * Set true just before the listener thread starts. It is reset when the listener loop throws
	 * or when reInitMessageThread runs, and it stops a second listener thread from being spawned.
	 */
	private static boolean isInited = false;
    /**
     * Set while createInstance works, so a call made in the meantime returns early. It is cleared
     * in the finally block or in the else branch.
     */
    private static boolean isInitializationInProcess = false;
	/**
	 * Loaded lazily by initIAMNotificationHandler; it stays null when the class cannot be loaded.
	 */
	private static Class<?> iamNotificationHandler = null;
	/**
	 * Becomes true after the first load attempt, whether or not it succeeded, so the lookup is not
	 * retried.
	 */
	private static boolean isIAMNotificatiobHandlerInited = false;

	/**
	 * Holds the singleton. It stays null while messaging is disabled, the pool is absent or
	 * creation throws in the constructor.
	 */
	private static RedisMessageHandler mInstance = null;

	private IRMHReciever mRecieverInstance = null;
	private Thread listenThread = null;
	/**
	 * Lowercased service name, sent back as the answer to a POLL_NAME request.
	 */
	private String source = "";
	
	/**
	 * Callers must allow for null, because createInstance can return without assigning the
	 * singleton.
	 */
	public static RedisMessageHandler getInstance()
	{
		return mInstance;
	}
	
	/**
	 * Builds the pattern set and the singleton, then initialises RedisMessageInterface and its
	 * streams; any exception inside the try is logged and swallowed.
	 */
	public static void createInstance()
	{
		// Only the value "true", in any letter case, enables messaging; any other value disables
		// it.
		if(!"true".equalsIgnoreCase(IAMProxy.getProperty("redis.message.notification.enabled", "false")))
		{
			LOGGER.log(Level.INFO, "Message handle not enabled");
			return;
		}
		if(isInitializationInProcess)
		{
			LOGGER.log(Level.INFO, "Message handler initialization already in process");
			return;
		}
		isInitializationInProcess = true;
		// Skips work in a grid context or once the listener is already running. The else branch
		// still clears the in-process flag.
		if(!isInited && !IAMUtil.isGridContext()) {
			try {
				// A null cluster means no message pool is configured for this service and
				// deployment. The return still passes through finally, which clears the in-process
				// flag.
				AppResourceProto.CacheCluster msgPool = IAMProxy._getIAMInstance().getCacheAPI().getCacheCluster("messagepool", null, IAMProxy.getServiceName(), IAMProxy.getDeploymentName());
				if(msgPool == null)
				{
					LOGGER.log(Level.WARNING, "@@@$CachePools not present in data space");
					return;
				}
				String serviceName = IAMProxy.getServiceName().toLowerCase();
				
				// A set keeps each channel once even when both sources list it. For example,
				// "billing,GLOBAL" plus "GLOBAL,audit" gives billing, GLOBAL and audit before the
				// service name is added.
				HashSet<String> patterns = new HashSet<>();
				String appPatterns = IAMProxy._getIAMInstance().getCacheAPI().getRedisMessagingPatterns(serviceName);
				String accountsPatterns = AccountsConfiguration.getConfiguration("messaging.patterns", null);
				
				if(appPatterns != null)
				{
					// Values are split on commas without trimming, so "a, b" yields "a" and " b".
					for(String val : appPatterns.split(","))
					{
						patterns.add(val);
					}
				}
				
				if(accountsPatterns != null)
				{
					for(String val : accountsPatterns.split(","))
					{
						patterns.add(val);
					}
				}

				// GLOBAL is subscribed in every case, so broadcasts reach this service even with
				// no configured patterns.
				if(!patterns.contains(GLOBAL_CHANNEL))
				{
					patterns.add(GLOBAL_CHANNEL);
				}
				
				// The directory agent channel is joined only when is.user.context.enabled parses
				// as true.
				if(Boolean.valueOf(IAMProxy.getProperty("is.user.context.enabled","false")) && !patterns.contains(DIRECTORY_AGENT_CHANNEL))
				{
					patterns.add(DIRECTORY_AGENT_CHANNEL);
				}
				
				if(!patterns.contains(serviceName))
				{
					patterns.add(serviceName);
				}
				
				// Each org type is mapped to its service name, and that name becomes a channel
				// too. This happens only when more than one type is listed: "3,7" adds two names,
				// while "5" alone adds nothing.
				String multiServiceTypes = IAMProxy.getProperty("multiservice.configured.orgtypes",null);
				
				if(IAMUtil.isValid(multiServiceTypes))
				{
					String[] orgTypes = multiServiceTypes.split(",");
					if(orgTypes.length > 1) {
						for(String type : orgTypes)
						{
							AccountsConstants.OrgType orgTypeObj = AccountsConstants.OrgType.valueOf(IAMUtil.getInt(type), true, true, true);
							// A type that does not resolve to an OrgType is logged and skipped,
							// and the remaining types are still processed.
							if(orgTypeObj == null)
							{
								LOGGER.log(Level.WARNING, "@@@$No enum const type : ", type);
								continue;
							}
							String multiServiceName = orgTypeObj.getServiceName().toLowerCase();
							if(!patterns.contains(multiServiceName))
							{
								patterns.add(multiServiceName);
							}
						}
					}
				}
				
				// The constructor already starts the listener, so a failure in the two interface
				// calls after it leaves mInstance assigned and listening.
				mInstance = new RedisMessageHandler(msgPool, serviceName, patterns.toArray(new String[patterns.size()]));
				RedisMessageInterface.initRedisMessageInterface(msgPool, serviceName);
				RedisMessageInterface.initRedisStreams();
			}
			catch (Exception e) 
			{
				LOGGER.log(Level.WARNING, "@@@$exception during message instance creation", e);
			}
			finally
			{
				isInitializationInProcess = false;
			}
		}
		else
		{
			isInitializationInProcess = false;
		}
	}

	/**
	 * The order matters here. source is set before the listener can answer POLL_NAME, and the
	 * receiver is initialised with the pool before the listener thread uses it.
	 */
	private RedisMessageHandler(AppResourceProto.CacheCluster msgPool, String servicename, String... patterns)
	{
		this.source = servicename;
		mRecieverInstance = (IRMHReciever)IRMH.MessageImpls.REDIS_RECIEVER.createInstance();
		mRecieverInstance.init(msgPool);
		initializeRedisMessagingService(patterns);
	}
	
	/**
	 * Does nothing and returns true when no instance exists. Otherwise it stops the listener,
	 * tears down the interface, clears both flags so createInstance passes its guards, and creates
	 * anew. mInstance is not cleared, so if the new creation returns early, getInstance still
	 * returns the stopped instance. It returns false only when an exception escapes these steps.
	 */
	public static boolean reInitMessageThread() 
	{
		try
		{
		    if(mInstance != null)
			{
			    mInstance.unSubscribeAll();
			    RedisMessageInterface.destroy();
			    isInited = false;
			    isInitializationInProcess = false;
			    createInstance();
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.WARNING, "@@@$exception during message client close", e);
			return false;
		}
        return true;
	}
	
	/**
	 * Returns at once if a listener is already running. Otherwise it creates the listener thread
	 * while holding the receiver's monitor.
	 */
	private void initializeRedisMessagingService(final String... patterns)
	{
		
		if(isInited)
		{
			LOGGER.log(Level.WARNING, "@@@$The message listening thread should be spawned only once");
			return;
		}
		synchronized(mRecieverInstance)
		{
			listenThread = new Thread() {
				public void run()
				{
					try 
					{
						// startBlockingMessageListener blocks for the life of the subscription.
						// The run method ends only when the listener stops or throws.
						mRecieverInstance.startBlockingMessageListener(patterns, new IRMHReciever.RMHCallBack() {
							@Override
							public void onPatternMessage(String pattern, String channel, String msg) {
								RedisMessageProto.IAMNotification msgp = null;
								try
								{
									// A pattern message that fails to parse is logged, and null is
									// still handed on. The pattern handler ignores it either way.
									msgp = RedisMessageProto.IAMNotification.parseFrom(msg.getBytes());
								}
								catch(Exception e)
								{
									if (LOGGER.isLoggable(Level.WARNING)) {
										LOGGER.log(Level.WARNING, "message reception failed", e);
									}
								}
								
								handlePatternMessage(pattern, channel, msgp);
							}
							
							@Override
							public void onMessage(String channel, String msg) {

								try {
									RedisMessageProto.IAMNotification msgp = null;
									// A POLL_NAME request is answered on POLL_ANS with this
									// service's name and is not dispatched to any handler.
									if (msg.equals("POLL_NAME")) {
										RedisMessageProto.IAMNotification notify = RedisMessageProto.IAMNotification
												.newBuilder().setMessage(source).build();
										RedisMessageInterface.sendMessageHelper("POLL_ANS", notify);
									} else {
										// ISO-8859-1 maps each char 0–255 to exactly one byte,
										// which recovers the raw protobuf bytes that were carried
										// as a string.
										msgp = RedisMessageProto.IAMNotification.parseFrom(msg.getBytes("ISO-8859-1"));
										handleMessage(channel, msgp);
									}

								} catch (Exception e) {
									
									LOGGER.log(Level.WARNING, "@@@$Error in parsing iam-rmh notification", e);
								}
								
							}
						});
					}
					catch(Exception e)
					{
						LOGGER.log(Level.WARNING, "@@@$Error in messaging service", e);
						// Clearing the flag lets a later createInstance spawn a fresh listener
						// after this one dies.
						isInited = false;
					}
					LOGGER.log(Level.WARNING, "@@@$Message pool Thread finished" );
				}
			};
			// Set before start, inside the synchronized block, so the isInited check sees the
			// thread as spawned.
			isInited = true;
			listenThread.setName("Redis Messenger Service");
			// As a daemon, the listener does not keep the JVM alive at shutdown.
			listenThread.setDaemon(true);
			listenThread.start();
			LOGGER.log(Level.INFO, "@@@$Message pool Thread Inited");
		}
	}
	
	/**
	 * Expects a JSON array of [ticket, pool]. The ticket's user must have an account under the
	 * accounts service whose role names contain one of the two admin role strings; this is a
	 * substring match. The pool "all" clears every cache pool, and any other name clears just that
	 * pool.
	 */
	@RedisMessageHandle
	public static void clearCacheConfiguration(RedisMessageProto.IAMNotification msg)
	{
		try 
		{
			boolean isAdmin = false;
			// A message that is not a JSON array, or has fewer than two elements, throws here or
			// at getString(1) and lands in the catch.
			JSONArray obj = new JSONArray(msg.getMessage());
			User user = IAMProxy._getIAMInstance().getUserAPI().getTicketUser(obj.getString(0));
			if(user != null) 
			{
				UserAccount userAccount = IAMProxy._getIAMInstance().getUserAPI().getAccount(user.getZUID(), IAMProxy.getAccountsServiceId());
				if(userAccount != null)
				{
					String roles = IAMProxy._getIAMInstance().getServiceAPI().getRoleNames(userAccount.getRoleIds());
					isAdmin = roles.contains("IAMAdmininistrator") || roles.contains("IAMCacheAdmin");
				}
				else 
				{
					LOGGER.log(Level.INFO, "UserAccount null to clear Cache");
				}
			}
			else 
			{
				LOGGER.log(Level.INFO, "User Invalid to clear Cache");
			}
			if(isAdmin)
			{
				String pool = obj.getString(1);
				if(pool.equals("all"))
				{
					IAMCacheFactory.clearCache();
					LOGGER.log(Level.INFO, "Cache object cleared for all the pools");
				}
				else
				{					
					IAMCacheFactory.clearCache(obj.getString(1));
					LOGGER.log(Level.INFO, "Cache object cleared for {0}", pool);
				}
			}
			else
			{
				LOGGER.log(Level.INFO, "User need to be admin to clear cache");
			}
		} 
		catch (Exception e) 
		{
		    // Splits the raw text on commas and masks the first piece before logging. With a
		    // single piece, the text is logged as is.
		    String [] msgArr = null ;
		    String message = null;
		    try
		    {
		        msgArr = msg.getMessage().split(",");
		        message = msgArr.length > 1 ? TicketManager.maskTicket(msgArr[0]) + ","+msgArr[1] : msg.getMessage();
	        }
		    catch (Exception ex)
		    {
		        LOGGER.log(Level.WARNING, "Exeption while parsing message obj in cache clearance", ex);
		    }
		    LOGGER.log(Level.WARNING, "Exception during cache clearance : msg : {0} ex : {1}", new Object[]{message, e});
		}
	}

	@RedisMessageHandle
	public static void clearTickets(RedisMessageProto.IAMNotification msg) 
	{
		// The message text is the ticket itself and is passed on unchecked.
		String ticket = msg.getMessage();
		TicketManager.clearCache(ticket);
	}
	
	@RedisMessageHandle
	public static void clearPasswordCache(RedisMessageProto.IAMNotification msg) throws IAMException 
	{
		String zuid =  msg.getMessage();
		if(zuid != null)
		{
			PasswordManager.clearEmailCache(zuid);
		}
	}
	
	@RedisMessageHandle
	public static void clearISCTickets(RedisMessageProto.IAMNotification msg) 
	{
		String ticket = msg.getMessage();
		if(ticket != null)
		{
			ISCTicketManager.clearCache(ticket);
		}
	}

	/**
	 * One token is cleared from both the OAuth token cache and the shared token cache.
	 */
	@RedisMessageHandle
	public static void clearOAuthToken(RedisMessageProto.IAMNotification msg)
	{
		String token = msg.getMessage();
		if(token != null)
		{
			OAuthTokenManager.clearCache(token);
			AbstractTokenManager.clearAllTokenCache(token);
		}
	}
	
	/**
	 * Runs six clearances in order for one user. An exception in any step skips the remaining ones
	 * and is only logged.
	 */
	private static void userTickerClearance(String zuid) {
		try
		{
			TicketManager.deleteTickets(zuid);
			ISCTicketManager.deleteTickets(zuid);
			ClientHandler.deleteTickets(zuid);
			OAuthTokenManager.clearAuthTokenCache(zuid);
			AbstractTokenManager.clearAllUserCache(zuid);
			PasswordManager.clearUserTicket(zuid);
		}
		catch(Exception e)
		{
			String errormsg = "handle clear user ticket failed : msg : "+zuid;
			LOGGER.log(Level.WARNING, errormsg, e);
		}
	}
	
	@RedisMessageHandle
	public static void handleUserTicketClear(RedisMessageProto.IAMNotification msg)
	{
		// The message text is the user's ZUID.
		String zuid = msg.getMessage();
		userTickerClearance(zuid);
	}
	
	@RedisMessageHandle
	public static void handleDirectoryCacheClear(RedisMessageProto.IAMNotification msg)
	{
		try
		{
			// The message text is the org ID whose directory cache is cleared.
			String zoid = msg.getMessage();
			AppServiceManager.clearDirectoryZaidCache(zoid);
		}
		catch(Exception e)
		{
			String errMsg = "handle clear ZD appaccount failed : msg : "+msg.getMessage();
			LOGGER.log(Level.WARNING, errMsg, e);
		}
	}
	
	/**
	 * Expects JSON such as {"ot":5,"zsoid":"123","clearmems":1}, which calls
	 * clearAppServiceCache("123", true). A missing ot or zsoid throws and is logged. A clearmems
	 * value other than 1, or none at all, gives false.
	 */
	@RedisMessageHandle
	public static void handleServiceOrgClear(RedisMessageProto.IAMNotification msg)
	{
		try
		{
			JSONObject messageJson = new JSONObject(msg.getMessage());
			int orgType = messageJson.getInt("ot");
			String zsoid = messageJson.getString("zsoid");
			boolean toClearMembersCache = false;
			if(messageJson.has("clearmems") && messageJson.getInt("clearmems") == 1)
			{
				toClearMembersCache = true;
			}
			AppServiceManager.getServiceOrgInstance(orgType).clearAppServiceCache(zsoid, toClearMembersCache);
		}
		catch(Exception e)
		{
			String errMsg = "handle clear serviceorg failed : msg : "+msg.getMessage();
			LOGGER.log(Level.WARNING, errMsg, e);
		}
	}
	
	/**
	 * Expects JSON with ot, zsoid and zuid, plus an optional clearzsoids. For example,
	 * {"ot":5,"zsoid":"9","zuid":"4","clearzsoids":1} calls
	 * clearAppServiceMemberCache("9","4",true).
	 */
	@RedisMessageHandle
	public static void handleServiceOrgMemberClear(RedisMessageProto.IAMNotification msg)
	{
		try
		{
			JSONObject messageJson = new JSONObject(msg.getMessage());
			int orgType = messageJson.getInt("ot");
			String zsoid = messageJson.getString("zsoid");
			String zuid = messageJson.getString("zuid");
			boolean toClearMemZsoids = false;
			if(messageJson.has("clearzsoids") && messageJson.getInt("clearzsoids") == 1)
			{
				toClearMemZsoids = true;
			}
			AppServiceManager.getServiceOrgInstance(orgType).clearAppServiceMemberCache(zsoid, zuid, toClearMemZsoids);
		}
		catch(Exception e)
		{
			String errMsg = "handle clear serviceorgmember failed : msg : "+msg.getMessage();
			LOGGER.log(Level.WARNING, errMsg, e);
		}
	}

	/**
	 * The message text is a command word selecting one reload. Most words match ignoring case, but
	 * clearlaunchercache and clearsystemrolecache must match exactly. An unknown word does
	 * nothing.
	 */
	@RedisMessageHandle
	public static void clearCache(RedisMessageProto.IAMNotification msg) throws IOException 
	{
		String param = msg.getMessage();
		
		if(param.equalsIgnoreCase("clearconfig"))
		{
			try
			{
				// Only IAMException from these two calls is caught. Other exceptions propagate to
				// handleMessage, which logs them at FINE.
				IAMProxy._getIAMInstance();
				IAMProxy.refreshL7IPsConfigurations();
				LOGGER.log(Level.INFO, "iamclearcache: L7 IPs cache re-updated");
			}
			catch(IAMException ex)
			{
				LOGGER.log(Level.WARNING, "iamclearcache: Unable to refresh the system configuration", ex);
			}
			
		}
		else if(param.equalsIgnoreCase("clearappconfig"))
		{
			AuthenticationProviderImpl.redisMessageClearAppConfig();
			LOGGER.log(Level.INFO, "iamclearcache: App configurations cache cleared");
		}
		else if("iamclearagentcache".equalsIgnoreCase(param))
		{
			AgentCacheReloader.initAgentCacheConstants();
			AgentCacheReloader.initAgentAccountsConfigurations();
		}
		else if("clearappaccountroles".equalsIgnoreCase(param))
		{
			AccountsUtil.reInitRolesMap();
		}
		else if("cleargeodetailscache".equalsIgnoreCase(param))
		{
			IAMGeoDetails.clearCache();
		}
		else if("clearzidrange".equalsIgnoreCase(param))
		{
			ZIDValidator.clearUniqueIdSequences();
		}
		else if ("cleartempuser".equalsIgnoreCase(param))
		{
			IAMUtil.clearTempUser();
		}
		else if ("clearportalcache".equalsIgnoreCase(param))
		{
			IAMUtil.reinitClientPortalConfigurationCache();
		}
		else if ("clearcachepools".equalsIgnoreCase(param))
		{
			MemCacheConstants.clearPoolNames();
		}
		else if ("clearlaunchercache".equals(param))
		{
			// The whole notification is passed on, not just the command word.
			ServiceAPIAgentCacheImpl.clearLauncherInfoCache(msg);
		}
		else if("clearsystemrolecache".equals(param)) {
			// Both the system role table and the agent's role cache are cleared for this command.
			SystemRoleUtil.clear();
			ServiceAPIAgentCacheImpl.clearRoleCache();
			}
	}
	
	/**
	 * Expects JSON such as {"TYPE":"zoid","ZIDs":"11,12"}, which calls
	 * clearCacheForOrgTrustedDomain with ["11","12"]. optString gives an empty string for a
	 * missing key.
	 */
	@RedisMessageHandle
	public static void clearAgentZIDCache(RedisMessageProto.IAMNotification message) throws IAMException 
	{	
		JSONObject data = new JSONObject(message.getMessage());
		String idType = data.optString("TYPE");
		String ids = data.optString("ZIDs");
		// Nothing is cleared when IAMUtil.isValid rejects the ID list.
		if(!IAMUtil.isValid(ids))
		{
			return;
		}
		
		String[] elements = ids.split(",");
		
		if("ZUID".equalsIgnoreCase(idType))
		{
			AuthenticationProviderImpl.clearCacheForUserTrustedDomain(elements);
		}
		else if("ZOID".equalsIgnoreCase(idType))
		{
			AuthenticationProviderImpl.clearCacheForOrgTrustedDomain(elements);
		}
		else if("SORG".equalsIgnoreCase(idType))
		{
			AuthenticationProviderImpl.clearCacheForServiceOrgDomain(elements);
		}
		else if("USER_TICKET_CLEARANCE".equals(idType))
		{
			for (String zuid : elements) 
			{
				userTickerClearance(zuid);				
			}
		}
		
	}
	
	/**
	 * Rejects null, the empty string and the literal text "null"; anything else counts as valid.
	 */
	public static boolean isValid(Object value)
	{
		return (value != null && !value.equals("") && !value.equals("null"));
	}
	
	/**
	 * Stopping the listener makes the blocking call in the listener thread return, and that thread
	 * then finishes.
	 */
	public void unSubscribeAll()
	{
		mRecieverInstance.stopListener();
		LOGGER.log(Level.WARNING, "Message unsubscribe finished");
	}
	
	/**
	 * Loads the named class and finds a declared method, of any visibility, taking exactly one
	 * IAMNotification. It invokes that method with a null receiver, so only static methods
	 * succeed. For example, handler set to this class and method "clearTickets" runs
	 * clearTickets(msg).
	 */
	public static void handleMessage(String channel, RedisMessageProto.IAMNotification msg)
	{
		try
		{
		    if (LOGGER.isLoggable(Level.FINE)) {
			LOGGER.log(Level.FINE, "Message Recieved channel : {0} Message : {1}", new Object[] { channel, msg });
		    }

			Method method = Class.forName(msg.getHandler()).getDeclaredMethod(msg.getMethod(), new Class<?>[] { RedisMessageProto.IAMNotification.class });
			if(method.getAnnotation(RedisMessageHandle.class) != null)
			{
				method.invoke(null, msg);
			}
			else
			{
				LOGGER.log(Level.WARNING, "Method called is not supported by Redis Message Service");
			}
		}
		catch(Exception e)
		{
		    // Every lookup or invocation failure, including a handler's own exception, is logged
		    // only at FINE and is otherwise silent.
		    if (LOGGER.isLoggable(Level.FINE)) {
			LOGGER.log(Level.FINE, "Method reflection interrupted : Sender {0} , Recv {1} , "
					+ "Method {2} , Message {3}, Exception {4}", new Object[] { msg.getSource(), msg.getDestination(), msg.getMethod(), msg.getMessage(), e });
		    }
		}
	}
	/**
	 * Pattern messages reach this method but nothing is done with them.
	 */
	private void handlePatternMessage(String pattern, String channel, RedisMessageProto.IAMNotification msg)
	{
	}
	
	/**
	 * Synchronized, so concurrent first callers make only one load attempt. The class name is
	 * built from the lowercased service name and loaded through the calling thread's context class
	 * loader.
	 */
	private static synchronized void initIAMNotificationHandler() {
		if(isIAMNotificatiobHandlerInited) {
			LOGGER.log(Level.INFO, "IAM INFOOOOOOO - IAMNotificationHandler class is already initialized");
			return;
		}
		String className = null;
		try {
			className = "com.zoho." + IAMProxy.getServiceName().toLowerCase() + ".IAMNotificationHandler";
			LOGGER.log(Level.INFO, "IAM INFOOOOOOO - Going to initialize the class {0}", className);
			
			ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
			iamNotificationHandler = classLoader.loadClass(className);
			LOGGER.log(Level.INFO, "IAM INFOOOOOOO - {0} class is initialized", className);
		}
		catch (ClassNotFoundException ex1) {
			LOGGER.log(Level.INFO, "IAM INFOOOOOOO - {0} is not found to initialize", className);
		}
		catch (Exception ex2) {
			LOGGER.log(Level.WARNING, "Exception occurred while initializing the IAMNotificationHandler", ex2);
		}
		// Set even after a failed load, so a missing class is not looked up again.
		isIAMNotificatiobHandlerInited = true;
	}
	
	/**
	 * Forwards the key label to a public static handleSecretKeyChange(String) on the service's
	 * notification class. Method.invoke ignores the Class object passed as receiver when the
	 * method is static.
	 */
	@RedisMessageHandle
	public static void handleSecretKeyChange(RedisMessageProto.IAMNotification msg) {
		
		if(!isIAMNotificatiobHandlerInited) {
			initIAMNotificationHandler();
		}
		
		String keyLabel =  null;
		try {
			keyLabel = msg.getMessage();

			if(iamNotificationHandler == null) {
				if(LOGGER.isLoggable(Level.FINE)) {
					LOGGER.log(Level.FINE, "IAM INFOOOOOOO - IAMNotificationHandler is not available");
				}
			}
			else if(keyLabel != null) {
				Method method = iamNotificationHandler.getMethod("handleSecretKeyChange", String.class);
				method.invoke(iamNotificationHandler, keyLabel);
				LOGGER.log(Level.FINE, "IAM INFOOOOOOO - handleSecretKeyChange API is triggered. keyLabel is {0}", keyLabel);
			}
			else {
				if(LOGGER.isLoggable(Level.FINE)) {
					LOGGER.log(Level.FINE, "IAM INFOOOOOOO - Unable to get valid keyLabel {0}", keyLabel);
				}
			}
		}
		catch (NoSuchMethodException ex1) {
			if(LOGGER.isLoggable(Level.FINE)) {
				LOGGER.log(Level.FINE, "IAM INFOOOOOOO - handleSecretKeyChange api is not implemented in the IAMNotificationHandler");
			}
		}
		catch (Exception ex2) {
			LOGGER.log(Level.WARNING, "Exception while triggering handleSecretKeyChane. keyLabel is {0}", keyLabel);
		}
	}
	
	/**
	 * Forwards the parsed JSON to a public static handleRemoveUserFromOrg(JSONObject) on the
	 * service's notification class, if that class and method exist.
	 */
	@RedisMessageHandle
	public static void handleRemoveUserFromOrg(RedisMessageProto.IAMNotification msg) {
		if(!isIAMNotificatiobHandlerInited) {
			initIAMNotificationHandler();
		}
		
		String jsonMsgStr =  null;
		try {
			jsonMsgStr = msg.getMessage();
			// Parsing happens before the availability check, so malformed JSON goes to the general
			// catch even when no handler class is loaded.
			JSONObject msgJson=new JSONObject(jsonMsgStr);
			if(iamNotificationHandler == null) {
				if(LOGGER.isLoggable(Level.FINE)) {
					LOGGER.log(Level.FINE, "IAM INFOOOOOOO - IAMNotificationHandler is not available");
				}
			}
			else if(jsonMsgStr != null) {
				Method method = iamNotificationHandler.getMethod("handleRemoveUserFromOrg",JSONObject.class);
				method.invoke(iamNotificationHandler, msgJson);
				LOGGER.log(Level.FINE, "IAM INFOOOOOOO - handleRemoveUserFromOrg API is triggered. Json String is {0}", jsonMsgStr);
			}
			else {
				if(LOGGER.isLoggable(Level.FINE)) {
					LOGGER.log(Level.FINE, "IAM INFOOOOOOO - Unable to get valid Json String {0}", jsonMsgStr);
				}
			}
		}
		catch (NoSuchMethodException ex1) {
			if(LOGGER.isLoggable(Level.FINE)) {
				LOGGER.log(Level.FINE, "IAM INFOOOOOOO - handleRemoveUserFromOrg api is not implemented in the IAMNotificationHandler");
			}
		}
		catch (Exception ex2) {
			LOGGER.log(Level.WARNING, "Exception while triggering handleRemoveUserFromOrg. Json String is {0}", jsonMsgStr);
		}
	}
	
	/**
	 * Reloads the stats pool from the "statspool" cluster of this service and deployment, passing
	 * the cluster's JSON form. The message content is used only in the failure log.
	 */
	@RedisMessageHandle
	public static void resetStats(RedisMessageProto.IAMNotification msg)
	{
		try 
		{
			AppResourceProto.CacheCluster cluster = IAMProxy._getIAMInstance().getCacheAPI().getCacheCluster("statspool", null, IAMProxy.getServiceName(), IAMProxy.getDeploymentName());
			if(cluster == null)
			{
				LOGGER.log(Level.WARNING, "cache cluster [statspool] not present in data space");
				return;
			}
			JedisPoolUtil.initClusterFromAgent(JedisPoolUtil.Pools.STATS_POOL.getPoolName(), Representation.toJSONString(cluster), "72c9d5e5defebdb3e00da8f606c3d0a51721d025");
		}
		catch(Exception e)
		{
			LOGGER.log(Level.WARNING, "@@@$Exception in resetting redis stats : msg : "+msg.getMessage(), e);
		}
	}
	
	@RedisMessageHandle
	public static void toggleRedisStats(RedisMessageProto.IAMNotification msg)
	{
		try
		{
			// Only "false", in any letter case, stops stats collection. Any other text, including
			// an empty one, starts it.
			if(msg.getMessage().equalsIgnoreCase("false"))
			{
				RedisStats.stopRedisStats();
			}
			else
			{
				RedisStats.startRedisStats();
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.WARNING, "@@@$Exception in toggling redis stats : msg : "+msg.getMessage(), e);
		}
	}
    
    /**
     * Expects JSON with zaaid, service_name and dataJson. It notifies the IAM handler of every
     * registered filter whose authentication provider is an AuthenticationProviderImpl configured
     * for that service, ignoring case, so more than one filter can be notified.
     */
    @RedisMessageHandle
    public static void handleUserInParentAccount(RedisMessageProto.IAMNotification msg)
    {
    	try 
	    {
		    LOGGER.log(Level.FINE, "handleUserInParentAccount has been called. Msg: {0}", msg);
		    JSONObject json = new JSONObject(msg.getMessage());
			String zaaid =  json.optString("zaaid");
			String serviceName = json.optString("service_name");
			JSONObject dataJson = json.optJSONObject("dataJson");
			
			boolean notified = false;
			for(Map.Entry<String, SecurityFilterProperties> e : SecurityFilterProperties.FILTER_INSTANCES.entrySet()) {
				Authenticator authenticationProvider = e.getValue().getAuthenticationProvider();
				if(authenticationProvider instanceof AuthenticationProviderImpl) {
					AuthenticationProviderImpl apImpl = (AuthenticationProviderImpl)authenticationProvider;
					IAMFilterConfigurations iamFilterConfig = apImpl.getIAMFilterConfig();
					if(serviceName.equalsIgnoreCase(iamFilterConfig.getServiceName()) ) {
						if(iamFilterConfig.getIAMHandler() != null) {
							iamFilterConfig.getIAMHandler().handleUserInParentAccount(zaaid,dataJson);
							notified = true;
						}
					}
				}
			}
			
			// A warning is logged when no filter matched, including when service_name is absent
			// and so empty.
			if(!notified) {
				LOGGER.log(Level.WARNING, "Unable to find correct IAMHandler to notify the message. SecurityFilterInstance size: {0}, Message: {1}", new Object[]{SecurityFilterProperties.FILTER_INSTANCES.size(), msg});
			}
		} 
	    catch (Exception e) 
	    {
	    	LOGGER.log(Level.WARNING, null, e);
		}
    }
    
    /**
     * Applies the keys in a fixed order: count update, wait time update, stop, then start. For
     * example, {"stream":"s","stop":1,"start":1,"count":5,"waittime":2000} sets the wait time to
     * 2000, destroys the consumer, then recreates it with 5 and 2000.
     */
    @RedisMessageHandle
    public static void updateStreamConsumer(RedisMessageProto.IAMNotification msg)
    {
    	try 
    	{
    		LOGGER.log(Level.FINE, "updateStreamConsumer has been called. Msg: {0}", msg);
    		JSONObject job = new JSONObject(msg.getMessage());
    		String streamName = job.getString("stream");
    		if(job.has("consume.count"))
    		{
    			DefaultStreamConsumer.updateConsumingCount(streamName, job.getInt("consume.count"));
    		}
    		if(job.has("waittime"))
    		{
    			DefaultStreamConsumer.updateBlockingWaitTime(streamName, job.getLong("waittime"));
    		}
    		if(job.has("stop"))
    		{
    			DefaultStreamConsumer.destroyConsumer(streamName);
    		}
    		if(job.has("start"))
    		{
    			// start requires both count and waittime. If either is missing, the exception
    			// comes after the earlier steps have already been applied.
    			int count = job.getInt("count");
    			long waitMills = job.getLong("waittime");
    			DefaultStreamConsumer.createDefaultConsumer(streamName, count, waitMills);
    		}
		} 
    	catch (Exception e)
    	{
    		LOGGER.log(Level.WARNING, "Exception when updating stream consumer with msg : {0} and exception {1}", new Object[]{msg.getMessage(), e});
		}
    }
    
    @RedisMessageHandle
    public static void updateRedisStreamConf(RedisMessageProto.IAMNotification msg)
    {
    	try 
    	{
    		LOGGER.log(Level.FINE, "updateRedisStreamsConf has been called. Msg: {0}", msg);
    		// The whole message text is handed over as the stream configuration.
    		RedisMessageInterface.initStreamConfigurationsInAgent(msg.getMessage());
		}
    	catch (Exception e)
    	{
    		LOGGER.log(Level.WARNING, "Exception when updating stream conf with msg : {0} and exception {1}", new Object[]{msg.getMessage(), e});
		}
    }
    
    @RedisMessageHandle
    public static void updateStreamClusters(RedisMessageProto.IAMNotification msg)
    {
    	try 
    	{
    		LOGGER.log(Level.FINE, "updateRedisStreamsConf has been called. Msg: {0}", msg);
    		// The message content is ignored; only the stream clusters are rebuilt.
    		RedisMessageInterface.rePopulateClusters();
		}
    	catch (Exception e)
    	{
    		LOGGER.log(Level.WARNING, "Exception when updating stream conf with msg : {0} and exception {1}", new Object[]{msg.getMessage(), e});
		}
    }
}
