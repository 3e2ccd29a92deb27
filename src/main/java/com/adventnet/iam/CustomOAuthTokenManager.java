/*
 * Validates a token that a parent service presents when it calls into this service. It checks the
 * parent's service name, scope and operation against configured allow-lists and the URL rule, then
 * hands the token to a manager chosen by token type. The constructor picks that manager from the
 * API-key flag or the token prefix. It decodes the parent's scope claim from Base64-URL JSON, or
 * failing that from a dotted "service.scope.operation" string. getTicketObj runs the allow-list
 * and rule checks, then matches the superclass result against a static map of scopes per token and
 * service; loadTicketObj fills that map once every check passes. getSourceOAuthScopeHeader builds
 * the claim on the calling side, and clearCache drops cached entries by ticket.
 */
package com.adventnet.iam;

import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsUtil;
import com.zoho.accounts.OAuthScopeProto.OAuthScopePro;
import com.zoho.resource.CodecUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class CustomOAuthTokenManager extends DefaultOAuthTokenManager {

    private static final Logger LOGGER = Logger.getLogger(CustomOAuthTokenManager.class.getName());
    private static final String CACHEBALE_EXTENSION = "_ctm";

    /**
     * Static map shared by all instances. Its key is the cacheable token (the delegate's key plus
     * "_ctm") and its value maps each parent service name to the scope protos the token holds for
     * it. It stays null until getAllowedScopesForToken first runs, which is why clearCache checks
     * for null.
     */
    static LRUCacheMap<String,Map<String,List<OAuthScopePro>>> ALLOWED_SCOPES_FOR_TOKEN=null;

    /**
     * Synchronized so concurrent first calls create only one map; 10*60*1000 milliseconds is ten
     * minutes.
     */
    public static synchronized LRUCacheMap<String,Map<String,List<OAuthScopePro>>> getAllowedScopesForToken(){
        if(ALLOWED_SCOPES_FOR_TOKEN==null){
             ALLOWED_SCOPES_FOR_TOKEN=new LRUCacheMap<>(5000,500,10*60*1000,TimeUnit.MILLISECONDS);
        }
        return ALLOWED_SCOPES_FOR_TOKEN;
    }

    /**
     * All four settings start as null and are filled together by initCustomOAuthProperties; each
     * getter triggers that load the first time it reads null.
     */
    private static Boolean isCustomOAuthService=null;
    private static Boolean isApiAccessOpenForAllScopes=null;
    private static Boolean areAllServicesAllowedToAccess=null;
    private static List<String> servicesAllowedForCustomToken=null;

    public static Boolean getIsCustomOAuthService(){
        if(isCustomOAuthService==null){
            initCustomOAuthProperties();
        }
        return isCustomOAuthService;
    }
    public static Boolean isApiAccessOpenForAllScopes(){
        if(isApiAccessOpenForAllScopes==null){
            initCustomOAuthProperties();
        }
        return isApiAccessOpenForAllScopes;
    }
    public static Boolean getAreAllServicesAllowedToAccess(){
        if(areAllServicesAllowedToAccess==null){
            initCustomOAuthProperties();
        }
        return areAllServicesAllowedToAccess;
    }
    public static List<String> getServicesAllowedForCustomToken(){
        if(servicesAllowedForCustomToken==null){
            initCustomOAuthProperties();
        }
        return servicesAllowedForCustomToken;
    }
    /**
     * Boolean properties default to "false". The allowed-services property is split on commas
     * without trimming, so "crm, desk" yields "crm" and " desk" with its leading space. A missing
     * or invalid value gives an empty list, which rejects every parent service unless the
     * allow-all flag is true.
     */
    private static synchronized void initCustomOAuthProperties(){
        isCustomOAuthService=Boolean.parseBoolean(IAMProxy.getProperty("oauth.scope.inherit.allowed", "false"));
        isApiAccessOpenForAllScopes=Boolean.parseBoolean(IAMProxy.getProperty("oauth.scope.inherit.allow.all", "false"));
        areAllServicesAllowedToAccess =Boolean.parseBoolean(IAMProxy.getProperty("custom.oauth.tm.allow.all.services","false"));
        String allowedServices = IAMProxy.getProperty("custom.oauth.tm.allowed.services", null);
        servicesAllowedForCustomToken = IAMUtil.isValid(allowedServices) ? Arrays.asList(allowedServices.split(",")) : new ArrayList<String>();
    }
    
    /**
     * Memoised result of getCachableToken, built on first use.
     */
    private String cachableToken = null;

    /**
     * Short JSON keys for the scope claim; getSourceOAuthScopeHeader writes them and the
     * constructor reads them back.
     */
    protected enum CustomOAuthParams{
        
        OAUTHSCOPE("os"),OPERATION_TYPE("op"),IS_ORGOAUTH("io"),SERVICE_NAME("sn");
        
        private String paramName;
        CustomOAuthParams(String paramName){
            this.paramName=paramName;
        }
        public String getParamName(){
            return this.paramName;
        }
    }
   
    //Token related Info
    String parentServiceName;
    /**
     * The JSON path sets only one of the two scope names, chosen by the "io" flag, while the
     * dotted fallback sets both to the same value. Every reader uses oauthScopeName when it is
     * non-null and orgOAuthScopeName otherwise.
     */
    String oauthScopeName=null;
    String orgOAuthScopeName=null;
    OAuthTokenManager.OAuthScopeOperation parentops;

    /**
     * Delegate that loads and checks the token itself. It stays null when the token is not valid,
     * and getCachableToken then falls back to the raw ticket.
     */
    AbstractTokenManager tknManager = null; 
    
    public CustomOAuthTokenManager(String token){
        this(token, false);
    }
    
    /**
     * An API key goes to APIKeyManager whatever its prefix. Otherwise "jwt_" selects the JWT
     * manager, "sch_" the scheduler manager, and anything else the normal OAuth manager.
     */
    public CustomOAuthTokenManager(String token, boolean isApiKey) {
        super(token);
        if (IAMUtil.isValid(token)) {
            if (isApiKey) {
                this.tknManager = new APIKeyManager(token);
            } else {
                if (token.startsWith("jwt_")) {
                    this.tknManager = new JWTOAuthTokenManager(token);
                } else if (token.startsWith("sch_")) {
                    this.tknManager = new SchedulerTokenManager(token);
                } else {
                    this.tknManager = new NormalOAuthTokenManager(token);
                }
            }
        }
    }
    
    public CustomOAuthTokenManager(String token,String customScopeData){
        this(token, customScopeData, false);
    }
    
    /**
     * Any failure in the JSON path (bad Base64, not JSON, missing key) falls back to dotted
     * parsing, which overwrites anything already set. For example "crm.modules.read" gives service
     * "crm", scope "modules" and the operation for "read". The scope runs from the first dot to
     * the last, so "crm.settings.fields.read" gives scope "settings.fields". A null token returns
     * early and leaves every field null.
     */
    protected CustomOAuthTokenManager(String token,String customScopeData,boolean isApiKey){
        this(token, isApiKey);
        if (token == null) {
			return;
		}
		JSONObject jobj;
		try {
			jobj = new JSONObject(new String(CodecUtil.BASE64_URL_DECODE(customScopeData)));
			this.parentServiceName=jobj.getString(CustomOAuthParams.SERVICE_NAME.getParamName());
			if(jobj.optBoolean(CustomOAuthParams.IS_ORGOAUTH.getParamName())){
			    this.orgOAuthScopeName=jobj.getString(CustomOAuthParams.OAUTHSCOPE.getParamName());
			}else{
			    this.oauthScopeName=jobj.getString(CustomOAuthParams.OAUTHSCOPE.getParamName());
			}
			this.parentops=OAuthTokenManager.OAuthScopeOperation.getValue(jobj.getString(CustomOAuthParams.OPERATION_TYPE.getParamName()));
		} catch (Exception e) {
			// Fall back to the plain "<service>.<scope>.<operation>" format
			String[] scopeArr = customScopeData.split("\\.");
			this.parentServiceName = scopeArr[0].toLowerCase();
			this.oauthScopeName = customScopeData.substring(customScopeData.indexOf(".")+1, customScopeData.lastIndexOf(".")).toLowerCase();
			this.orgOAuthScopeName = this.oauthScopeName;
			this.parentops = OAuthTokenManager.OAuthScopeOperation.getValue(scopeArr[scopeArr.length-1]);
		  }
    }
    
    /**
     * Checks run in a set order: the parent-service allow-list (A101), then the URL-rule scope
     * check, then the superclass lookup. The result is null when the superclass returns null, when
     * the token has no cached entry, or when that entry lacks this parent service. A cached parent
     * service whose scopes deny the operation is logged and rejected with INVALID_OAUTHSCOPE.
     */
    @Override
    public OAuthToken getTicketObj() throws IAMException {
        if (!getAreAllServicesAllowedToAccess() && !getServicesAllowedForCustomToken().contains(this.parentServiceName)) {
        	LOGGER.log(Level.SEVERE, "Calls from {0} service is not allowed, configured service allowed {1}",
        			new Object[] {parentServiceName, getServicesAllowedForCustomToken()});
            throw new IAMException(IAMException.IAMErrorCode.A101);
		}
        isAPIAllowedForToken();
        OAuthToken oauth = super.getTicketObj();
        /*
         * If the scopes of the token for the parent service are cached, check the
         * requested scope and operation against them.
         */
        if(oauth !=null && getAllowedScopesForToken().containsKey(this.getCachableToken())) {
            Map<String,List<OAuthScopePro>> serviceScopeCombo = getAllowedScopesForToken().get(this.getCachableToken());
            if (serviceScopeCombo.containsKey(this.parentServiceName)) {
                List<OAuthScopePro> scopeVsOPS = serviceScopeCombo.get(this.parentServiceName);
                // Replaces the token's scope protos with the parent service's list, so
                // isOperationAllowed tests the parent's scopes.
                oauth.setScopeProto(scopeVsOPS);
                if (oauth.isOperationAllowed(this.oauthScopeName != null ? this.oauthScopeName : this.orgOAuthScopeName, this.parentops)) {
                    return oauth;
                } else {
                    LOGGER.log(Level.SEVERE, "Allowed Scopes of token for service {0} , scope name {1}, operation type {2}, scopeMap {3}",
                            new Object[] {this.parentServiceName, this.oauthScopeName, this.parentops, scopeVsOPS.toString()});
                }
                throw new IAMSecurityException("INVALID_OAUTHSCOPE", getRequestURI(), getRemoteIp(), getHeader("Referer"));
            }
        }
        return null;
    }

    /**
     * The delegate is given the parent service, client-portal zaid and request, then the requested
     * scope and operation, before it loads the token. Missing service-based info fails with OA107.
     * For USER tokens the account, looked up in the current service, must be enabled, or Z101 is
     * thrown. The scope map is written only after every check passes, so a rejected token is never
     * cached.
     */
    @Override
    public OAuthToken loadTicketObj() throws IAMException {
        tknManager.init(this.parentServiceName, this.clientPortalZaid, getRequest());
        tknManager.initRequestAttributes(this.oauthScopeName,this.orgOAuthScopeName,this.parentops);
        OAuthToken oauth = (OAuthToken) tknManager.loadTicketObj();
        OAuthTokenForService tknForService = (OAuthTokenForService) tknManager.loadServiceBasedInfo(oauth);
        if (tknForService == null) {
            // TODO Error handling needs to be specific need to check
			throw new IAMException(IAMException.IAMErrorCode.OA107);
		}
        tknForService.setScpProtoFromScpMap();
        oauth.setOAuthScopeInfo(tknForService);
        tknManager.isAPIAllowed(oauth);
        if (oauth.getZIDType() == OAuthToken.ZIDType.USER ){
            UserAPI ua = IAMProxy._getIAMInstance().getUserAPI(this.clientPortalZaid);
            UserAccount user = ua.getAccount(Long.parseLong(oauth.getUserZID()), IAMProxy.getCurrentServiceId());
            if (!user.isEnabled()) {
                throw new IAMException(IAMException.IAMErrorCode.Z101, "ACCOUNT_NOT_ACTIVE");                                                        
            }
        }
        this.saveToCacheMap(tknForService.getScopeProto());
        return oauth;
    }
    
    /**
     * Returns null; loadTicketObj takes the service-based info from the delegate instead.
     */
    @Override
    protected VO loadServiceBasedInfo(VO ticketObj) throws IAMException {
            return null;
    }
    
    @Override
    public void isAPIAllowed(VO ticketObj) throws IAMException {
        /* APIValidation is being done at isAPIAllowedForToken */        
    }
    
    @Override
    public void isRequestAllowed(VO ticketObj) throws IAMException {
        // Not supported
    }

    /**
     * Any non-null client-portal zaid is rejected with A101.
     */
    @Override
    public void checkForClientPortal(VO token) throws IAMException {
        if(clientPortalZaid != null ){
            LOGGER.log(Level.SEVERE,"custom tkn manager is not yet open for client portal");
            throw new IAMException(IAMException.IAMErrorCode.A101);
        }
    }

    /**
     * Audits only after validation and tags the entry as custom_oauth_validate; returns null
     * otherwise.
     */
    @Override
    public OAuthAuditSuccess auditRelatedInfo(VO oauthObj) {
        if(isTicketValidated()){
            OAuthAuditSuccess audit = super.auditRelatedInfo(oauthObj);
            audit.setdoAudit(true);
            audit.set(OAuthAuditSuccess.AuditSuccessKeys.type, AccountsConstants.OAuthAgentAuditType.custom_oauth_validate);
            return audit;
        }
        return null;
    }

    /**
     * The key is the delegate's cacheable token plus "_ctm", or the raw ticket plus "_ctm" when
     * there is no delegate. For example, a delegate key "abc" becomes "abc_ctm". It is computed
     * once per instance.
     */
    @Override
    public String getCachableToken() {
		if (cachableToken == null) {
			if (tknManager != null) {
				cachableToken = new StringBuilder(tknManager.getCachableToken()).append(getCacheableExtension()).toString();
			} else {
				cachableToken = new StringBuilder(ticket).append(getCacheableExtension()).toString();
			}
		}
		return cachableToken;
	}
    
    /* isAPIAllowedForToken logics are checked here    
     * If token not present then throw Exception to avoid Permission Issue 
     * If parent not allowed then throw Exception to avoid Permission Issue 
    */
    public void isAPIAllowedForToken() {
        // The early return needs both the allow-all flag and a CUSTOM rule type. Otherwise the
        // rule maps parent service to scope to a BitSet indexed by operation value: an operation
        // whose value is 2 passes only if bit 2 is set. A known parent service with a missing
        // scope or a cleared bit fails with INVALID_OAUTHSCOPE, and an unknown parent service
        // fails with INVALID_CONFIGURATION.
        AccountsURLRule urlRule = AccountsURLRule.getAccountsURLRule(this.rule);
        if(isApiAccessOpenForAllScopes() && urlRule.getCustomOAuthType()==CustomOAuthAPIType.CUSTOM){
            return;
        }
        Map<String,Map<String, BitSet>> serviceScopeCombo = urlRule.getAllowedCustomOAuthScopesMap();
        if (serviceScopeCombo.containsKey(this.parentServiceName)) {
            Map<String, BitSet> scopeCombo = serviceScopeCombo.get(this.parentServiceName);
            String scopeName = this.oauthScopeName != null ? this.oauthScopeName : this.orgOAuthScopeName;
            if (scopeCombo.containsKey(scopeName)) {
                BitSet allowedOps = scopeCombo.get(scopeName);
                if (allowedOps.get(this.parentops.getValue())) {
                    return;
                }
            }
            throw new IAMSecurityException("INVALID_OAUTHSCOPE", getRequestURI(), getRemoteIp(), getHeader("Referer"));
        }
        throw new IAMSecurityException("INVALID_CONFIGURATION", getRequestURI(), getRemoteIp(), getHeader("Referer"));
    }

    /**
     * Locks on the interned cache key so concurrent loads of the same token merge into one
     * per-token map. The first list stored for a parent service wins, and later calls return
     * without replacing it. The map is put back after each change so a new token gets an entry.
     */
    private synchronized void saveToCacheMap(List<OAuthScopePro> scopeInfo) {
		synchronized (getCachableToken().intern()) {
			Map<String, List<OAuthScopePro>> serviceScopeCombo;
			if (getAllowedScopesForToken().containsKey(this.getCachableToken())) {
				serviceScopeCombo = getAllowedScopesForToken().get(this.getCachableToken());
			} else {
				serviceScopeCombo = new HashMap<String, List<OAuthScopePro>>();
			}
			if (serviceScopeCombo.containsKey(this.parentServiceName)) {
				return;
			}
			serviceScopeCombo.put(this.parentServiceName, scopeInfo);
			getAllowedScopesForToken().put(this.getCachableToken(), serviceScopeCombo);
		}
    }
    /**
     * Builds the claim for an outgoing call: "sn" is the current service name in lower case; for
     * an org-auth token the scope is the first org scope and "io" is true; otherwise it is the
     * first OAuth scope. A valid handlerScope replaces that scope as given, not lowercased, yet
     * the rule's list is still read first, so it must be non-empty. The JSON is Base64-URL encoded
     * and passed to SecurityUtil.generateSignature.
     */
    protected static String getSourceOAuthScopeHeader(ActionRule rule,String handlerScope) throws Exception {
        String scope;
        JSONObject jobj = new JSONObject();
		jobj.put(CustomOAuthParams.SERVICE_NAME.getParamName(), IAMProxy.getServiceName().toLowerCase());
		if (AccountsUtil.getCurrentOAuthToken().isOrgAuth()) {
			scope = (String) rule.getOrgOAuthScopeList().get(0);
			jobj.put(CustomOAuthParams.IS_ORGOAUTH.getParamName(), true);
		} else {
			scope = (String) rule.getOAuthScopeList().get(0);
		}
		if (IAMUtil.isValid(handlerScope)) {
			jobj.put(CustomOAuthParams.OAUTHSCOPE.getParamName(), handlerScope);
		} else {
			jobj.put(CustomOAuthParams.OAUTHSCOPE.getParamName(), scope.toLowerCase());
		}
		jobj.put(CustomOAuthParams.OPERATION_TYPE.getParamName(), rule.getOperationType());
		return SecurityUtil.generateSignature(CodecUtil.BASE64_URL_ENCODE(jobj.toString().getBytes()));
    }

    /**
     * Reports the delegate's token type, so a delegate must exist.
     */
    @Override
    public IAMUtil.TokenType getTokenType() {
        return this.tknManager.getTokenType();
    }

	@Override
	public String getCacheableExtension() {
		return CACHEBALE_EXTENSION;
	}

	/**
	 * Appends "_ctm" to a ticket to build the key form that clearCache removes.
	 */
	public static String getCachableTicketForClearCache(String token) {
		return new StringBuilder(token).append(CACHEBALE_EXTENSION).toString();
	}

	/**
	 * Does nothing if the scope map was never created. Token types that are not primitive, or that
	 * are API-key based, are skipped. For each other type, that class's static
	 * getCachableTicketForClearCache is called by reflection to get its key, "_ctm" is appended,
	 * and the entry is removed from both the superclass cache and the scope map. An exception for
	 * one type is logged and the loop goes on.
	 */
	public static void clearCache(String ticket) {
		if (ALLOWED_SCOPES_FOR_TOKEN != null) {
			for (AbstractTokenManager.TokenValidationMarker cl : AbstractTokenManager.TokenValidationMarker.values()) {
				if (!cl.isPrimitive() || cl.isAPIKeyBased()) {
					continue; // No CACHE
				}
				try {
					Class<?> clazz = Class.forName(cl.getClassPath());
					Method method = clazz.getDeclaredMethod("getCachableTicketForClearCache", String.class);
					String cachedToken = (String) method.invoke(null, ticket);
					cachedToken = CustomOAuthTokenManager.getCachableTicketForClearCache(cachedToken);
					DefaultOAuthTokenManager.clearCache(cachedToken);
					ALLOWED_SCOPES_FOR_TOKEN.remove(cachedToken);
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Exception while clearing static cache", e);
				}
			}
		}
	}
}
