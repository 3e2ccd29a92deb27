/*
 * Base class for token managers. It holds the ticket, the service name, the client portal id and
 * data taken from the request (URL-rule scopes, operation, remote IP, MDM token), which subclasses
 * use to load and validate a ticket. Process-wide flags are read from IAMProxy properties on first
 * use of one of three Boolean getters. Two enums map token kinds to manager class names, and
 * clearAllTokenCache uses them to call each class's static clearCache(String) by reflection.
 * Construct with the ticket, then call init before anything reads request data.
 */
package com.adventnet.iam;

import com.adventnet.iam.security.ActionRule;
import com.zoho.accounts.AccountsConstants;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public abstract class AbstractTokenManager
{
    
    static final Logger LOGGER = Logger.getLogger(AbstractTokenManager.class.getName());
    
	protected static final int MAX_ENTRIES = 5000;
    protected static final int EVICTION_BATCH_SIZE = 500;
	
	protected static final int TICKET_CACHE_VALIDITY = 600000; // 10 mins (600 sec * 1000)
	
	/**
	 * Null means not yet loaded; initServiceInstance sets all three together.
	 */
	private static Boolean newFlowDefault = null, isProxyService = null, mdmTokenSecretValidation = null;
	
	/**
	 * These public statics keep their initial defaults until initServiceInstance overwrites them
	 * from properties, which happens only when one of the three Boolean getters finds its value
	 * null.
	 */
	public static boolean isMultiScopedAPIEnabled = true;
	
	public static boolean checkCPRequestSanity = true;

	public static boolean enableApiOAuthOrgFetch = false;
	
	public static List<String> handlerScopeForCustomTokenManagers = null;
	
	public static boolean isNewFlowDefault()
	{
		// The null check is outside the lock, so concurrent first callers may each run
		// initServiceInstance; it is synchronized, so those runs happen one after another rather
		// than interleaved.
		if(newFlowDefault == null)
		{
			initServiceInstance();
		}
		return newFlowDefault;
	}
	
	public static boolean isProxyService()
	{
		if(isProxyService == null)
		{
			initServiceInstance();
		}
		return isProxyService;
	}
	
	public static boolean isOnlyMDMSecretValidationEnabled()
	{
		if(mdmTokenSecretValidation == null)
		{
			initServiceInstance();
		}
		return mdmTokenSecretValidation;
	}
	
	public static List<String> getHandlerScopesForCustomTokenManager()
	{
		// Does not trigger loading itself; it stays null until a Boolean getter has run
		// initServiceInstance with the property set.
		return handlerScopeForCustomTokenManagers;
	}
	
	private static synchronized void initServiceInstance(){
		newFlowDefault = Boolean.parseBoolean(IAMProxy.getProperty("oauth.new.token.management", "false"));
		isProxyService = Boolean.parseBoolean(IAMProxy.getProperty("is.oauth.proxy.service", "false"));
		mdmTokenSecretValidation = Boolean.parseBoolean(IAMProxy.getProperty("mdm.token.secret.validation.as.default", "false"));
		isMultiScopedAPIEnabled = Boolean.parseBoolean(IAMProxy.getProperty("multi.scope.api.enabled", "true"));
		checkCPRequestSanity = Boolean.parseBoolean(IAMProxy.getProperty("check.cp.oauth.request.sanity", "true"));
		// Split on commas only, with no trimming or case change; for example, "a,b" gives [a, b].
		handlerScopeForCustomTokenManagers = IAMProxy.getProperty("handler.scope.custom.token.manager",null)!=null ? Arrays.asList(IAMProxy.getProperty("handler.scope.custom.token.manager",null).split(",")) : null;
		enableApiOAuthOrgFetch = Boolean.parseBoolean(IAMProxy.getProperty("enable.api.oauth.org.fetch", "false"));
	}
	
    protected String ticket;
    protected String serviceName;
    protected String clientPortalZaid;
    private HttpServletRequest request;
    private String ipAddress = null;
    private boolean isTicketValidated = false;
    protected AccountsConstants.DeviceVerificationMode vMode = AccountsConstants.DeviceVerificationMode.IP_ADDRESS;
    protected OAuthTokenManager.OAuthScopeOperation ops;
	protected List<String> oAuthUserScope;
	protected List<String> oAuthOrgScope;
	protected String reAuthScope;
	protected ActionRule rule;
	private String mdmToken = null;
    protected String deviceId = null;
   
    public AbstractTokenManager(String ticket){
        this.ticket = ticket;
    }
    
    /**
     * serviceName must not be null because it is lowercased. With a null request, the rule-derived
     * fields, IP and MDM token stay unset, and getHeader and getRequestURI return null.
     */
    public void init(String serviceName, String clientPortalZaid, HttpServletRequest request){
    	this.serviceName = serviceName.toLowerCase();
		this.clientPortalZaid = clientPortalZaid;
		this.request = request;
		if(request != null) {
			initRequestAttributes();
		}
    }
    
    private void initRequestAttributes() {
		rule = (ActionRule)request.getAttribute("urlrule");
		// All request-derived fields, including the remote IP and MDM token, are set only when the
		// request carries a "urlrule" attribute.
		if(rule != null) 
		{
			AccountsURLRule actUrlRule = AccountsURLRule.getAccountsURLRule(rule);
			List<String> oAuthScopeList = rule.getOAuthScopeList();
			List<String> orgAuthScopeList = rule.getOrgOAuthScopeList();
			reAuthScope = actUrlRule.getReAuthScope();
			oAuthUserScope = oAuthScopeList != null ? oAuthScopeList : null;
			oAuthOrgScope = orgAuthScopeList != null ? orgAuthScopeList : null;
			ops = OAuthTokenManager.OAuthScopeOperation.getValue(rule.getOperationType());
			ipAddress = IAMProxy._getIAMInstance().getRemoteIPAddr(request);
			setMdmToken(getHeader("X-MDM-Token"));
		}
	}
    
    /**
     * Wraps each single scope in a one-element list, for callers that have no URL rule; a null
     * scope gives a list holding null, not a null list.
     */
    protected void initRequestAttributes(String oAuthUserScope, String oAuthOrgScope, OAuthTokenManager.OAuthScopeOperation ops){
    	List<String> userScopeList = new ArrayList<String>();
		userScopeList.add(oAuthUserScope);
		List<String> orgScopeList = new ArrayList<String>();
		orgScopeList.add(oAuthOrgScope);
		this.oAuthUserScope = userScopeList;
		this.oAuthOrgScope = orgScopeList;
		this.ops = ops;
    }
    
    /**
     * The default cache key is the raw ticket; subclasses override this to add their extension, as
     * APIKeyManager adds "_api".
     */
    public String getCachableToken(){
    	return ticket;
    }
    
    public String getThreadLocalTicket(){
        return ticket;
    }
    
    public String getClientPortalZaid(){
    	return clientPortalZaid;
    }
    
    protected abstract VO getTicketObj() throws IAMException;
    
    protected abstract VO loadTicketObj() throws IAMException;
    
    public abstract void isRequestAllowed(VO ticketObj) throws IAMException;
    
    protected abstract VO loadServiceBasedInfo(VO ticketObj) throws IAMException;
    
    public abstract VO fetchTicket() throws IAMException;

	/**
	 * Empty hook by default; subclasses override it to add checks.
	 */
	public void isAPIAllowed(VO ticketObj) throws IAMException{
	}
	
	public void handleCustomHeaderAction(VO ticketObj) throws IAMException{
	}
	
	public abstract IAMUtil.TokenType getTokenType();
	
	public abstract OAuthAuditSuccess auditRelatedInfo(VO ticketObj);
	
	public abstract String getCacheableExtension();

	public abstract String getAuditableTicket();
	
	public abstract void checkEntitySanityAndSet(VO ticketObj);

	public boolean isCacheExpired(long startTime){
		return TicketManager.isCacheExpired(startTime);
	}
	
	public String getRemoteIp()
	{
		return ipAddress;
	}
	
	public void setRequestIp(String requestIp)
	{
		ipAddress = requestIp;
	}
	
	public HttpServletRequest getRequest() {
		return request;
	}
	
	public String getRequestURI() {
		if(request != null) {
			return request.getRequestURI();
		}
		return null;
	}
	
	public String getHeader(String headerName) {
		if(request != null) {
			return request.getHeader(headerName);
		}
		return null;
	}
	
	public enum TokenValidationMarkerCategory  {
		OAUTH(new TokenValidationMarker[]{TokenValidationMarker.NORMAL,TokenValidationMarker.JWT,TokenValidationMarker.CUSTOM,TokenValidationMarker.PARENT_CHILD}),
		APIKEY(new TokenValidationMarker[]{TokenValidationMarker.APIKEY,TokenValidationMarker.PARENT_CHILD_API});
		
		final TokenValidationMarker[] tknValidationMarkers;
		
		TokenValidationMarkerCategory(TokenValidationMarker[] tknValidationMarkers) {
			this.tknValidationMarkers = tknValidationMarkers;
		}
		
		public static TokenValidationMarkerCategory getCategory(boolean isApiKeyBased) {
			if(isApiKeyBased) {
				return APIKEY;
			}
			return OAUTH;
		}

		/**
		 * Each marker's class is loaded by name and its static clearCache(String) is invoked with
		 * a null target. A failure is logged and the loop moves on to the next marker.
		 */
		public static void clearLruCacheForCategory(String token, TokenValidationMarkerCategory tknValidationMarkerCategory) {
			for(TokenValidationMarker marker : tknValidationMarkerCategory.getTokenValidationMarkers()) {
				Class<?> clazz;
				try {
					clazz = Class.forName(marker.getClassPath());
					Method method = clazz.getDeclaredMethod("clearCache", String.class);
					method.invoke(null, token);
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Exception while clearing static cache", e);
				}				
			}
		}

		public TokenValidationMarker[] getTokenValidationMarkers() {
			return tknValidationMarkers;
		}
	}
	
	/**
	 * isPrimitive and isAPIKeyBased default to false, so CUSTOM and PARENT_CHILD have both false.
	 */
	public enum TokenValidationMarker {
		NORMAL("com.adventnet.iam.NormalOAuthTokenManager", true),
		JWT("com.adventnet.iam.JWTOAuthTokenManager", true),
		APIKEY("com.adventnet.iam.APIKeyManager", true, true),
		CUSTOM("com.adventnet.iam.CustomOAuthTokenManager"),
		PARENT_CHILD("com.adventnet.iam.ParentChildOAuthTokenManager"),
		PARENT_CHILD_API("com.adventnet.iam.ParentChildApiKeyManager", false, true);
		
		private String classPath;
		private boolean isPrimitive = false;
		private boolean isAPIKeyBased = false;

		TokenValidationMarker(String classPath) {
			this.classPath = classPath;
		}

		TokenValidationMarker(String classPath, boolean isPrimitive) {
			this(classPath);
			this.isPrimitive = isPrimitive;
		}

		TokenValidationMarker(String classPath, boolean isPrimitive, boolean isAPIKeyBased) {
			this(classPath, isPrimitive);
			this.isAPIKeyBased = isAPIKeyBased;
		}

		public String getClassPath() {
			return classPath;
		}

		public boolean isPrimitive() {
			return isPrimitive;
		}

		public boolean isAPIKeyBased() {
			return isAPIKeyBased;
		}
	}
    
    /**
     * Locking on the interned string serializes clears for equal token strings. Any "_api" in the
     * token selects the APIKEY category, and the text before the first underscore becomes the
     * token. For example, "abc_api" becomes "abc", and APIKeyManager.clearCache then rebuilds
     * "abc_api".
     */
    public static void clearAllTokenCache(String token) {
		synchronized(token.intern()) {
			try {
				boolean isApiKeyBased = token.contains("_api");
				token = token.split("_")[0];
				TokenValidationMarkerCategory.clearLruCacheForCategory(token, TokenValidationMarkerCategory.getCategory(isApiKeyBased));
			} catch (Exception e) {
				LOGGER.log(Level.INFO, "Exception while clearing token ", e);
			}
		}
	}
    
    public static void clearAllUserCache(String zid) {
    	DefaultOAuthTokenManager.clearUserCache(zid);
	}
    
    /**
     * Set through setTicketValidated. APIKeyManager.auditRelatedInfo returns null while this is
     * false.
     */
    public boolean isTicketValidated() {
		return isTicketValidated;
	}
	
	protected void setTicketValidated(boolean isTicketValidated) {
		this.isTicketValidated = isTicketValidated;
	}

	public String getMdmToken() {
		return mdmToken;
	}
	
	public void setMdmToken(String mdmToken) {
		this.mdmToken = mdmToken;
	}
}
