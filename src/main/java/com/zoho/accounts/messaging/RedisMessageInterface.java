/*
 * Holds one process-wide sender that publishes IAMNotification messages to a named server through
 * a Redis sender, plus static switches for Redis streams. A synchronous send first copies the
 * notification into a stream when streams are on for its destination and its method is
 * stream-enabled, and then publishes it. An async send instead submits a task to the pub/sub
 * executor. Stream state is driven through updateStreamConf, from configuration or from agent
 * JSON: it sets up clusters and consumers when streams go from off to on, and destroys consumers
 * when they go from on to off.
 */
package com.zoho.accounts.messaging;

import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AppResourceProto.CacheCluster;
import com.zoho.accounts.notification.IAMStreamUtil;
import com.zoho.accounts.stream.impl.DefaultStreamConsumer;
import com.zoho.accounts.stream.impl.DefaultStreamProducer;
import com.zoho.resource.RedisMessageProto.IAMNotification;
import com.zoho.resource.Representation;
import com.zoho.resource.task.TaskExecutor;
import com.zoho.resource.task.TaskExecutor.ExecutorConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class RedisMessageInterface {

	private static final Logger LOGGER = Logger.getLogger(RedisMessageInterface.class.getName());

	private static RedisMessageInterface mInstance = null;
	private String source = null;

	private IRMHSender mSenderInstance = null;

	/**
	 * Only initRedisMessageInterface calls this. The sender comes from the IRMH factory and is
	 * initialised with the cluster before use.
	 */
	private RedisMessageInterface(CacheCluster msgPool, String source) {
		mSenderInstance = (IRMHSender) IRMH.MessageImpls.REDIS_SENDER.createInstance();
		mSenderInstance.init(msgPool);
		this.source = source;
	}

	public String getSource() {
		return source;
	}

	public long sendMessage(String serverName, IAMNotification proto) {
		return sendMessage(serverName, proto, false);
	}

	/**
	 * Each notification is sent synchronously to its own destination, and the receiver counts are
	 * discarded.
	 */
	public void sendMessage(IAMNotification[] notifications) {
		for (IAMNotification notification : notifications) {
			if (LOGGER.isLoggable(Level.FINE)) {
				LOGGER.log(Level.FINE,"New thread request for async publish. Handler : {0}, Service : {1}, Message : {2}",
					new Object[]{notification.getMethod(), notification.getDestination(), notification.getMessage()});
			}
			String serverName = notification.getDestination();
			sendMessage(serverName, notification);
		}
	}

	public void sendAsyncMessage(String serverName, IAMNotification proto) {
		sendMessage(serverName, proto, true);
	}

	/**
	 * Returns the sender's receiver count. It returns -1 before initialisation, and 0 for async
	 * sends or when an exception is caught. The stream copy is sent before the publish, so an
	 * exception there also skips the publish.
	 */
	public long sendMessage(String serverName, IAMNotification proto, boolean isAsync) {
		long recvCount = 0;
		try {
			if (!isInited()) {
				if (LOGGER.isLoggable(Level.FINE)) {
					LOGGER.log(Level.FINE,"Redis Message Service not initialized message sending failed to " + serverName + " handler :" + proto.getHandler());
				}
				return -1;
			}
			if (isAsync) {
				LOGGER.log(Level.FINE,"New thread request for async publish. Handler : {0}, Service : {1}, Message : {2}",
					new Object[]{proto.getMethod(), proto.getDestination(), proto.getMessage()});
				TaskExecutor.getInstance(ExecutorConstants.PubSubExecutor).submitTask(new PublishMessageRunnable(proto));
			} else {
				sendStreamNotification(proto);
				recvCount = mSenderInstance.sendMessage(serverName, proto);
			}
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "IsAsync : {0}, Errror in marshalling message. Exception : {1}",
					new Object[] { isAsync, e });
		}
		return recvCount;
	}

	/**
	 * The source comes from this instance and the created time is now. The destination also serves
	 * as the server name.
	 */
	public long constructAndSend(String destination, String handler, String method, String msg) {
		IAMNotification.Builder notification = IAMNotification.newBuilder();
		notification.setCreatedtime(System.currentTimeMillis());
		notification.setDestination(destination);
		notification.setMessage(msg);
		notification.setSource(source);
		notification.setHandler(handler);
		notification.setMethod(method);
		return sendMessage(notification.getDestination(), notification.build());
	}

	public static boolean isInited() {
		return mInstance != null;
	}

	public static RedisMessageInterface getInstance() {
		return mInstance;
	}

	/**
	 * Destroys the sender but leaves mInstance set, so isInited still returns true afterwards.
	 */
	public static void destroy() {
		if (mInstance != null) {
			mInstance.clear();
		}
	}

	public void clear() {
		if (mSenderInstance != null) {
			mSenderInstance.destroy();
		}
	}

	/**
	 * Shared by the stream methods. updateStreamConf writes these fields without a lock.
	 */
	private static boolean isStreamsEnabled = false;
	private static List<String> streamEnabledServices = new ArrayList<String>();
	private static boolean isConsumersInited = false;

	/**
	 * Only reloads the stream configuration. The enabled check afterwards just logs and returns.
	 */
	public static synchronized void initRedisStreams() {
		String serviceName = IAMProxy.getServiceName();
		initStreamConfigurations();
		if(!isRedisStreamsEnabled(serviceName)){
			LOGGER.log(Level.INFO,"Streams not enabled for the service {0}, hence not inited",serviceName);
			return;
		}
	}

	private static void populateClusters(boolean rePopulate){
		if(!isStreamsEnabled){
			return;
		}
		// Runs when IAMStreamUtil is not yet initialised or when a repopulate is forced. Only
		// AaaServer registers as a producer, and the service's stream is cleared before its
		// cluster is added again.
		if (!IAMStreamUtil.isInited() || rePopulate) {
			try {
				String serviceName = IAMProxy.getServiceName();
				CacheCluster notificationPool = IAMProxy._getIAMInstance().getCacheAPI()
			    .getCacheCluster("notification",null,serviceName,IAMProxy.getDeploymentName());
				if (notificationPool != null) {
					boolean isProducer = "AaaServer".equalsIgnoreCase(serviceName);
					IAMStreamUtil.clearStream(serviceName);
					IAMStreamUtil.addCluster(new ArrayList<String>(Arrays.asList(serviceName)),
							Representation.toJSONString(notificationPool), isProducer,true);
				} else {
					LOGGER.log(Level.WARNING, "@@@$NotoficationPool not present in data space");
				}
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "Streams service init failed", e);
			}
		}
	}

	public static void initStreamConfigurations(){
		// Defaults are streams disabled and the service list "AaaServer". Producers are cleared on
		// every call, even when the flag does not change.
		updateStreamConf(AccountsConfiguration.getConfigurationTyped("redis.streams.enabled", false),
		AccountsConfiguration.getConfiguration("redis.streams.enabled.services","AaaServer"));
		DefaultStreamProducer.clearProducers();
	}

	private static void updateStreamConf(boolean enable, String enabledServices){
		if(enabledServices!=null){
			// The list is lower-cased and split on commas without trimming, so "a, b" yields " b",
			// which never matches a name.
			streamEnabledServices = Arrays.asList(enabledServices.toLowerCase().split(","));
		}
		// Acts only on a change of state. If streams stay enabled, the list is updated but
		// consumers are not rebuilt.
		if(isStreamsEnabled && !enable){
			DefaultStreamConsumer.destroyConsumers();
			isStreamsEnabled = enable;
		}
		if(!isStreamsEnabled && enable){
			isStreamsEnabled = enable;
			populateClusters(false);
			reInitConsumers();
		}
	}

	public static void initStreamConfigurationsInAgent(String json) {
		JSONObject job = new JSONObject(json);
		// Both keys must be present. JSONObject throws if either is missing or has the wrong type.
		updateStreamConf(job.getBoolean("redis.streams.enabled"),job.getString("redis.streams.enabled.services"));
	}

	public static void reInitConsumers() {
		// Clearing the flag makes initConsumers rebuild even if it ran before.
		isConsumersInited = false;
		initConsumers();
	}

	private static synchronized void initConsumers(){
		String serviceName = IAMProxy._getIAMInstance().getCurrentServiceName();
		// Builds two consumers: this service's stream, with count and wait read from properties
		// (default 100 and 100), and GLOBAL, with values from the accounts configuration. The flag
		// is set only after both succeed.
		if(!isConsumersInited && isRedisStreamsEnabled(serviceName)){
			try {
				String val = IAMProxy.getProperty("redis.streams.consume.count","100");
				int count = IAMUtil.getInt(val);
				val = IAMProxy.getProperty("redis.streams.waittime","100");
				long waitMillis = IAMUtil.getLong(val);
				DefaultStreamConsumer.destroyConsumers();
				DefaultStreamConsumer.createDefaultConsumer(serviceName, count, waitMillis);
				LOGGER.log(Level.INFO,"DefaultStreamConsumer init for stream {0}",serviceName);
				count = AccountsConfiguration.getConfigurationTyped("redis.streams.global.count",100);
				waitMillis = AccountsConfiguration.getConfigurationTyped("redis.streams.global.waittime",100L);
				DefaultStreamConsumer.createDefaultConsumer("GLOBAL", count, waitMillis);
				LOGGER.log(Level.INFO,"DefaultStreamConsumer init for stream {0}","GLOBAL");
				isConsumersInited = true;
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "DefaultStreamConsumer init failed", e);
			}
		}
	}

	public static void rePopulateClusters() {
		populateClusters(true);
	}

	/**
	 * While streams are on, GLOBAL is always enabled, and "all" in the list enables every name.
	 * Names are compared lower-cased.
	 */
	private static boolean isRedisStreamsEnabled(String streamName) {
		if (!isStreamsEnabled || streamName == null) {
			return false;
		}
		if("GLOBAL".equalsIgnoreCase(streamName)){
			return true;
		}
		if (streamEnabledServices != null && !streamEnabledServices.isEmpty() && (streamEnabledServices.contains("all") ||
			streamEnabledServices.contains(streamName.toLowerCase()))) {
			return true;
		}
		return false;
	}

	/**
	 * Maps notification methods to numeric types (1 and 3 to 19). Types 15, 16 and 17 are
	 * stream-enabled by default. The others need their number in the STREAM_ENABLED_NOTIFICATIONS
	 * list.
	 */
	public static enum EnabledNotification {

		handleIAM2OAuthCacheClear(1),
		clearCacheConfiguration(3),
		clearTickets(4),
		clearPassword(5),
		clearPasswordCache(6),
		clearISCTickets(7),
		clearOAuthToken(8),
		handleUserTicketClear(9),
		clearCache(10),
		handleSecretKeyChange(11),
		handleRemoveUserFromOrg(12),
		toggleRedisStats(13),
		handleUserInParentAccount(14),
		updateStreamConsumer(15,true),
		updateRedisStreamConf(16,true),
		updateStreamClusters(17,true),
		handleSystemPropertiesCache(18),
		handleZohoOneOrgCache(19);

		private int type;
		private boolean isEnabled = false;
		private EnabledNotification(int type,boolean isEnabledByDefault){
			this.type=type;
			this.isEnabled = isEnabledByDefault;

		}
		private EnabledNotification(int type){
			this.type=type;
		}

		public boolean isEnabledByDefault(){
			return isEnabled;
		}
		public String getType(){
			return type+"";
		}
		/**
		 * Linear search by the number as text. For example, "13" gives toggleRedisStats, and an
		 * unknown number gives null.
		 */
		public static EnabledNotification getNotification(String type){
			for(EnabledNotification not : EnabledNotification.values()){
				if(not.getType().equals(type)){
					return not;
				}
			}
			return null;
		}
	}

	private static boolean isStreamEnabledForNotification(String method){
		EnabledNotification not = null;
		try {
			// The method must equal a constant name exactly. An unknown or null name throws, which
			// is logged and treated as not enabled.
			not = EnabledNotification.valueOf(method);
		} catch (Exception e) {
			LOGGER.log(Level.WARNING,"Exception when fetching enabled notifications for method : {0}, Exception : {1}",
			 new Object[]{method,e.getMessage()});
		}
		if(not!=null){
			return not.isEnabledByDefault() || AccountsConfiguration.STREAM_ENABLED_NOTIFICATIONS
			.checkCommaSpearatedList(not.getType(),false);
		}
		return false;
	}
	
	private static void sendStreamNotification(IAMNotification proto){
		if (isRedisStreamsEnabled(proto.getDestination())
				&& isStreamEnabledForNotification(proto.getMethod())) {
			DefaultStreamProducer.constructAndSend(proto.getDestination(), proto);
		}
	}

	/**
	 * Replaces any existing instance without destroying its sender. If construction fails, the old
	 * value stays.
	 */
	public static void initRedisMessageInterface(CacheCluster cluster, String source) {
		try {
			mInstance = new RedisMessageInterface(cluster, source);
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "exception during initing RMI", e);
		}
	}

	/**
	 * Returns 0 rather than -1 when not initialised.
	 */
	public static long sendMessageHelper(String serverName, IAMNotification proto){
		long recvCount = 0;
		if(RedisMessageInterface.isInited()){
			try {
				recvCount = RedisMessageInterface.getInstance().sendMessage(serverName,proto);
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "exception during sending message", e);
			}
		}
		return recvCount;
	}

	/**
	 * Goes only to the stream, not through pub/sub, and still needs streams enabled for the
	 * destination. The method is enabled by default.
	 */
	public static void updateStreamConsumer(String destianation, JSONObject json){
		if(isStreamsEnabled){
			IAMNotification.Builder builder = IAMNotification.newBuilder();
			builder.setCreatedtime(System.currentTimeMillis());
			builder.setHandler(com.zoho.accounts.messaging.RedisMessageHandler.class.getName());
			builder.setMethod("updateStreamConsumer");
			builder.setSource(IAMProxy._getIAMInstance().getCurrentServiceName());
			builder.setDestination(destianation);
			builder.setMessage(json.toString());
			sendStreamNotification(builder.build());
		}
	}
}
