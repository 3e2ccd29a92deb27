/*
 * Adapts the security filter's default authentication provider to the account service: it wraps a
 * named security cache, reads configuration, classifies requests as webhook or OAuth by header and
 * parameters, and checks trusted JS domains for the current OAuth token. It also sets up client
 * portal identity, checks portal membership, gives unauthenticated requests an org identity, and
 * blocks or redirects requests to paused app services. Most methods read or write per-thread state
 * through IAMUtil, AccountsUtil, LogsThreadLocal and ThreadLocalObjects, so they rely on the
 * current request, token and org type having been set earlier on the same thread. The static
 * refresh hook resets shared configuration for every instance at once.
 */
package com.adventnet.iam.filter;
import com.adventnet.iam.AccountMember;
import com.adventnet.iam.AccountsURLRule;
import com.adventnet.iam.AppAccount;
import com.adventnet.iam.AppService;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.OAuthToken;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.User;
import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.DefaultAuthenticationProviderImpl;
import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.security.SecurityFilterProperties;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsUtil;
import com.zoho.accounts.AuthHeaderManager;
import com.zoho.accounts.ClientHandler;
import com.zoho.accounts.Credential;
import com.zoho.accounts.cache.IAMCache;
import com.zoho.accounts.cache.IAMCacheFactory;
import com.zoho.accounts.cache.MemCacheKey;
import com.zoho.accounts.logs.LogsThreadLocal;
import com.zoho.resource.AuthHeader;
import com.zoho.resource.util.ThreadLocalObjects;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.json.JSONObject;

public class AuthenticationProviderImpl extends DefaultAuthenticationProviderImpl {

	private SecurityFilterProperties securityFilterConfig = null;
	/**
	 * When null, both client portal setup in handleClientPortalRequest and the portal branch of
	 * updateUnAuthCredentils do nothing.
	 */
	public ClientHandler clientHandler = null;
	/**
	 * Second gate for handleClientPortalRequest: portal IDs are resolved only when this is true
	 * and a client handler is present.
	 */
	public boolean isPortalAuthCSRFEnabled = true;
	public static final Logger LOGGER = Logger.getLogger(AuthenticationProviderImpl.class.getName());
	/**
	 * One instance per provider; it is returned by getIAMFilterConfig and queried here for the IAM
	 * handler and the app account and service org flags.
	 */
	private IAMFilterConfigurations filterConfig = new IAMFilterConfigurations();

    /**
     * Static, so it is shared by all providers; the refresh hook replaces it with a new empty map,
     * so any code still holding the old map keeps the old entries.
     */
    private static Map<String, String> publicKeyMap = new HashMap<String, String>();

	/**
	 * Refreshes app configurations on both IAM instances, then resets the key map, the trusted
	 * domain patterns for "all", and the credential and API token configurations. A failed refresh
	 * is only logged, so the resets after it still run.
	 */
	public static void redisMessageClearAppConfig(){
		try{
			IAMProxy._getIAMInstance().refreshAppConfigurations();
			IAMProxy.getInstance().refreshAppConfigurations();
		}
		catch(IAMException e){
			LOGGER.log(Level.WARNING, "refresh clear app configuration failed via redis message");
		}
		// clear trust key
		publicKeyMap = new HashMap<String, String>();
		// clear trusted domain patterns
		reInitTrustedDomainPatterns("all");
        IAMCredentialUtil.reInitSecurityConfigurations();
        APIToken.reInitConfigurations();
	}

	public boolean isSecurityCacheEnabled(){
		// false is passed as the fallback used for this setting.
		return AccountsConfiguration.getConfigurationTyped(AccountsConfiguration.IS_SECURITY_CACHE_ENABLED.getConfigName(), false);
	}

	/**
	 * Any failure, including failure to look up the cache itself, is logged with the key and
	 * reported as false instead of propagating.
	 */
	public boolean putInSecurityCache(String key, String value){
		try{
			getSecurityCacheInstance().put(new MemCacheKey(key), value);
			return true;
		}catch(Exception e){
			LOGGER.log(Level.WARNING, "Exception when putting to security redis cache :::: " + key);
			return false;
		}
	}

	/**
	 * Returns null both when the key is absent and when the cache throws, so callers cannot tell
	 * the two apart.
	 */
	public Object getFromSecurityCache(String key){
		Object value = null;
		try{
			value = getSecurityCacheInstance().get(new MemCacheKey(key));
		}catch(Exception e){
			LOGGER.log(Level.WARNING, "Exception when getting to security redis cache");
		}
		return value;
	}
	
	/**
	 * Same contract as putInSecurityCache: true only when the remove call returned without
	 * throwing.
	 */
	public boolean clearFromSecurityCache(String key){
		try{
			getSecurityCacheInstance().remove(new MemCacheKey(key));
			return true;
		}catch(Exception e){
			LOGGER.log(Level.WARNING, "Exception when clearing security redis cache :::: " + key);
			return false;
		}
	}

	/**
	 * The cache is looked up by the configured name on every call; each helper above catches
	 * whatever this throws.
	 */
	private IAMCache getSecurityCacheInstance() throws Exception{
		return IAMCacheFactory.getCache((String) AccountsConfiguration.SECURITY_CACHE_NAME.getValue());
	}

	@Override
	public List<String> getAuthCommonConfigurationFiles() {
		List<String>  iamFiles = new ArrayList<String>();
		iamFiles.add("security-iamagent.xml"); 
		return iamFiles;
	}

	@Override
	public IAMFilterConfigurations getIAMFilterConfig() {
		return filterConfig;
	}

    @Override
    public String getIAMAppSystemConfigurationValue(String key) {
        return AccountsConfiguration.getConfigurationValue(key);
    }
	
	/**
	 * Gives a request without credentials an identity when the optional auth space is enabled.
	 * Portal users get the client handler's zid as remote and org user. Everyone else gets the
	 * current service org and/or app account ID, and must then pass the rule's authorization
	 * check. A missing IAM handler fails with INVALID_CONFIGURATION before any of this.
	 */
	private void updateUnAuthCredentils(HttpServletRequest request, HttpServletResponse response, boolean isClientPortalUser,ActionRule rule) {
		if(!IAMProxy._getIAMInstance().isOptionalAuthSpaceEnabled()){
			return;
		}
		if(filterConfig.getIAMHandler() == null){
			throw new IAMSecurityException("INVALID_CONFIGURATION");
		}
		
		if(isClientPortalUser){
			if(clientHandler != null){
				String zid = clientHandler.getZid(request, null, null);
				if(zid != null){
					((SecurityRequestWrapper)request).addRemoteUser(zid);
				}
				((SecurityRequestWrapper) request).addOrgUser(String.valueOf(zid));
			}
		}
		else{
			if(filterConfig.getIsSeviceOrgEnabled()){
				setCurrentServiceOrg(request);
				ServiceOrg currentServiceOrg = IAMUtil.getCurrentServiceOrg();
				if(currentServiceOrg != null){
					((SecurityRequestWrapper)request).addRemoteUser(String.valueOf(currentServiceOrg.getZSOID()));
					((SecurityRequestWrapper) request).addOrgUser(String.valueOf(currentServiceOrg.getZSOID()));
					LogsThreadLocal.setCurrentOrgId(String.valueOf(currentServiceOrg.getZSOID()));
				}
			}
			// When both modes are enabled, this block runs after the service org block, so the app
			// account ID is added second and replaces the org ID set for logging.
			if(filterConfig.getIsAppAccountEnabled()){
				setCurrentAppAccount(request);
				AppAccount appAcc = IAMUtil.getCurrentAppAccount();
				if(appAcc != null){
					((SecurityRequestWrapper)request).addRemoteUser(String.valueOf(appAcc.getZAAID()));
					((SecurityRequestWrapper) request).addOrgUser(String.valueOf(appAcc.getZAAID()));
					LogsThreadLocal.setCurrentOrgId(String.valueOf(appAcc.getZAAID()));
				}
			}
			// Tags the thread name with an UNAUTH prefix, the URI, the current millis and the old
			// name, so log lines from this thread show an unauthenticated request; the name is not
			// restored in this method.
			String threadStr = new StringBuilder("UNAUTH").append(request.getRequestURI()).append("-").append(System.currentTimeMillis()).append("_###_").append(Thread.currentThread().getName()).toString();
			Thread.currentThread().setName(threadStr);
			// The role comes from the security provider for this request and rule; a role the rule
			// does not authorize is logged with user, URI, IP and rule, then rejected as
			// UNAUTHORISED.
			String resourceRole = securityFilterConfig.getSecurityProvider().getUserRoleForResource(request, response, rule);
			if(!rule.isAuthorized(resourceRole)){
				String userPrincipalName =  request.getUserPrincipal() != null ? request.getUserPrincipal().getName() : null;
				LOGGER.log(Level.SEVERE,"Unauthorised request. USER \"{0}\" has invoked the request uri \"{1}\" from the IP \"{2}\". The configured rule is :\n{3}",new Object[] {userPrincipalName,request.getRequestURI(),request.getRemoteAddr(),rule.toString()});
				throw new IAMSecurityException("UNAUTHORISED",request.getRequestURI(),request.getRemoteAddr(),request.getHeader("Referer"));
			}
		}
	}
	
	/**
	 * Stores the service org found through the unauthenticated identification parameter on the
	 * thread; with no parameter, any org already on the thread is kept and still checked.
	 */
	private void setCurrentServiceOrg(HttpServletRequest request){
		String identyParam = filterConfig.getIAMHandler().getUnAuthIdentificationParam(request);
		if(identyParam != null){
			ServiceOrg currentServiceOrg = filterConfig.getIAMHandler().getInternalServiceOrg(request, identyParam);
			IAMUtil.setCurrentServiceOrg(currentServiceOrg, null);
		}
		
		ServiceOrg currentServiceOrg = IAMUtil.getCurrentServiceOrg();
		if (currentServiceOrg != null && !currentServiceOrg.isEnabled()) {
			LOGGER.log(Level.WARNING, "UnAuth is not allowed to access inactive ServiceOrg {0}",new Object[]{currentServiceOrg.getZSOID()});
			// The zsoid is placed on the request before throwing, so error handling can report
			// which org was inactive; the checked IAMException is wrapped because this method
			// declares none.
			request.setAttribute("com.adventnet.iam.IAMException.SORG111.zsoid", currentServiceOrg.getZSOID());
			throw new RuntimeException(new IAMException(IAMException.IAMErrorCode.SORG111));
		}
	}
	
	/**
	 * Stores only the app account on the thread, with no credential or member. Unlike the service
	 * org path, it makes no enabled check, and it does nothing when the parameter is absent.
	 */
	private void setCurrentAppAccount(HttpServletRequest request){
		String identyParam = filterConfig.getIAMHandler().getUnAuthIdentificationParam(request);
		if(identyParam != null){
			AppAccount  appAcc = filterConfig.getIAMHandler().getInternalAppAccount(request, identyParam);
			IAMUtil.setThreadCredentials(null, appAcc, null);
		}
		
	}

	@Override
	public boolean isValidWebhookRequest(HttpServletRequest request) {
		AuthHeader header = getAuthrizationHeader(request);
		
		// An oauthtoken scheme always wins, so a request with an OAuth header is never a webhook,
		// even if an API key parameter is present.
		if(isOAuthRequest(header)){
			return false;
		}
		return isWebhookParamPresent(request,header);
	}

	/**
	 * A zapikey or enczapikey header scheme is enough. Otherwise the first non-null of the
	 * zapikey, apiKey and encapiKey parameters, in that order, must pass IAMUtil.isValid.
	 */
	private boolean isWebhookParamPresent(HttpServletRequest request, AuthHeader header) {
		
		if(header != null && (header.getScheme() == AuthHeader.Scheme.zapikey || header.getScheme() == AuthHeader.Scheme.enczapikey)){
			return true;
		}
		
		String oAuthTokenStr = request.getParameter("zapikey");
		oAuthTokenStr = oAuthTokenStr == null ? request.getParameter("apiKey") : oAuthTokenStr;
		if(oAuthTokenStr == null && request.getParameter("encapiKey") != null){
			oAuthTokenStr = request.getParameter("encapiKey");
		}
		
		return IAMUtil.isValid(oAuthTokenStr);
	}

	private boolean isOAuthRequest(AuthHeader header) {
		if(header != null && header.getScheme() == AuthHeader.Scheme.oauthtoken){
			return true;
		}
		return false;
	}
	
	public static AuthHeader getAuthrizationHeader(HttpServletRequest request) {
		// The header is parsed only if Authorization or Z-Authorization passes IAMUtil.isValid;
		// null otherwise, which the callers treat as no header.
		if (IAMUtil.isValid(request.getHeader("Authorization")) || IAMUtil.isValid(request.getHeader("Z-Authorization"))) {
			return AuthHeaderManager.initFromAuthorizationHeaderForAPI(request);
		}
		return null;
	}
	
	@Override
	public String getIAMSecureCookieName() {
		return null;
	}
	
	@Override
	@Deprecated
	public List<String> getClientOAuthTrustedDomains(){
		// Only tokens whose client category is EXTERNAL_JS return their trusted JS domains; every
		// other case, including no current token, returns null.
		if(AccountsUtil.getCurrentOAuthToken() != null && AccountsConstants.OAuthClientCategory.getOAuthClientCategory(AccountsUtil.getCurrentOAuthToken().getClientType()) == AccountsConstants.OAuthClientCategory.EXTERNAL_JS && AccountsUtil.getCurrentOAuthToken().getTrustedJSDomains() != null){
			return AccountsUtil.getCurrentOAuthToken().getTrustedJSDomains();
		}
		return null;
	}

	/**
	 * For dynamic-URI JS clients, only the first trusted entry is used: it is compiled as a regex
	 * that must match the whole domain. Other JS-based clients need a case-insensitive exact match
	 * with any entry. No token, no entries, or a non-JS client gives false.
	 */
	@Override
	public boolean isClientOAuthTrustedDomain(String domain) {
		
		List<String> jsDomains = null;
		if(AccountsUtil.getCurrentOAuthToken() != null){
			jsDomains = AccountsUtil.getCurrentOAuthToken().getTrustedJSDomains();
			if(jsDomains != null && !jsDomains.isEmpty()){
				//regex based
				if(AccountsConstants.OAuthClientCategory.getOAuthClientCategory(AccountsUtil.getCurrentOAuthToken().getClientType()).isJSDynamicUriBased()){
					Pattern jsDomainPattern = Pattern.compile(jsDomains.get(0));
					return jsDomainPattern.matcher(domain).matches();
				}
				//non regex based
				else if(AccountsConstants.OAuthClientCategory.getOAuthClientCategory(AccountsUtil.getCurrentOAuthToken().getClientType()).isJSBased()){
					for(String jsDomain : jsDomains){
						if(jsDomain.equalsIgnoreCase(domain)){
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	@Override
	public boolean checkForCrossOrgCases(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		// Handled only for the exact path context plus /internal/handleCrossOrgOAuth coming from a
		// private IP; true tells the caller this request has been processed.
		boolean isCrossOrgOauth = request.getRequestURI().equals(request.getContextPath()+"/internal/handleCrossOrgOAuth") && IAMUtil.isPrivateIP(request.getRemoteAddr());
		if(isCrossOrgOauth){
			filterConfig.processOrgOAuthRequest(request, response);
			return true;
		}
		return false;
	}

	/**
	 * Membership is checked only when a portal ZAAID is set on the thread and app account or
	 * service org mode is on; otherwise the method returns without effect.
	 */
	private void validateClientPortalMemberRequest(HttpServletRequest request, HttpServletResponse response, String tokenStr,IAMUtil.TokenType tokenType,String clientZaid,User user) throws IAMException
	{
		String zaaid = IAMUtil.getCurrentPortalZAAID();
		
		if(IAMUtil.isValid(zaaid))
		{
			int orgType = clientHandler.getOrgType(filterConfig, request);
			if(filterConfig.getIsAppAccountEnabled() || filterConfig.getIsSeviceOrgEnabled())
			{
				checkValidMemberInPortal(request,response,orgType,zaaid,tokenStr,tokenType,clientZaid,user);
			}
		}
	}

	/**
	 * Rejects in order: an org type of -1 as AA115, no member found for the user in the portal as
	 * CP107, and an inactive member as CP108.
	 */
	private void checkValidMemberInPortal(HttpServletRequest request, HttpServletResponse response, int orgType, String zaaid, String tokenStr,IAMUtil.TokenType tokenType ,String clientZaid, User user) throws IAMException
	{
		if(orgType == -1)
		{
			throw new IAMException(IAMException.IAMErrorCode.AA115);
		}
		
		AccountMember member = AuthHeaderManager.getPortalAppAccountMember(tokenStr, tokenType, user.getZuid(), orgType, zaaid, clientZaid);

		if(member == null)
		{
		    throw new IAMException(IAMException.IAMErrorCode.CP107);
		}

		if(!member.isActive())
		{
		    throw new IAMException(IAMException.IAMErrorCode.CP108);
		}
	}

	/**
	 * CPS (or) Portal request need to be handled here.       
	 * 
	 * @param request
	 */
	@Override
	public void handleClientPortalRequest(HttpServletRequest request, HttpServletResponse response)
	{
		if(clientHandler != null && isPortalAuthCSRFEnabled)
		{
			try
			{
				// The handler's ID is stored as the current client portal before it is resolved,
				// so it is set even if the lookup below throws.
				String zaid = clientHandler.getClientPortalZAID(request);
				IAMUtil.setCurrentClientPortal(zaid);				
				
				String newZaid =null;
				
				if(IAMUtil.isValid(zaid))
				{
					// When a ZAID maps from this ID, the original is kept as the portal ZAAID and
					// the mapped value as the portal ZAID; when none maps, the original value
					// becomes the portal ZAID.
					newZaid = IAMProxy._getIAMInstance().getClientPortalAPI("client").getZAIDfromZAAID(zaid);

					if(newZaid != null)
					{
						IAMUtil.setCurrentPortalZAAID(zaid);
						IAMUtil.setCurrentPortalZAID(newZaid);
						zaid = newZaid;
					}
					else
					{
						IAMUtil.setCurrentPortalZAID(zaid);
					}					
				}
				// Set whether or not an ID was found, but skipped if anything above throws; such
				// exceptions are only logged and the request goes on.
				IAMUtil.setIsClientHandlerZAIDCalled(true);
			}
			catch(Exception e)
			{
				LOGGER.log(Level.WARNING, "Exception while checking clienthandler zaid", e); //No I18N
			}
		}
	}

	@Override
	public Object initAccountsAttributes(ActionRule rule)
	{
		// The same wrapper object is attached to the rule and returned.
		AccountsURLRule act = new AccountsURLRule(rule);
		rule.setAccountsAttribute(act);
		return act;
	}

	/**
	 * Returns -1 when there is no app service or for other token types. A ticket gives 1, or 2 if
	 * it is a token pair API. An OAuth token gives 3 only for a mobile app client whose exception
	 * is handleable.
	 */
	private int checkAndGetTheCurrentRequestType(AppService currentAppService, String tokenStr, IAMUtil.TokenType tokenType){
		// 1 - ticket
		// 2 - tokenpair api
		// 3 - mobileapp exception
		int type = -1;
		if(currentAppService == null){
			return type;
		}

		if(tokenType == IAMUtil.TokenType.TICKET){
			type = 1;
			if(AccountsUtil.isTokenPairAPI(tokenStr)){
				type = 2;
			}
		}
		else if(tokenType == IAMUtil.TokenType.OAUTHTOKEN){
			OAuthToken token = AccountsUtil.getCurrentOAuthToken();
			if((token.getClientCategory() == AccountsConstants.OAuthClientCategory.MOBILE_APP) && token.mobileAppExceptionHandleable()){
				type = 3;
			}
		}

		return type;
	}

	/**
	 * When a cookie name is configured, the cookie is rewritten whenever its value differs from
	 * the app service zid, including when it is absent; -1 makes it a session cookie scoped to the
	 * server name.
	 */
	private void validateLBCookie(AppService currentAppService, HttpServletRequest request, HttpServletResponse response){
		String cookieName = IAMProxy.getProperty("lb.monitoring.cookie.name", null);
		if(IAMUtil.isValid(cookieName)){
			String lbCookie = IAMUtil.getCookie(request, cookieName);
			if(!currentAppService.getZid().equals(lbCookie)){
				IAMUtil.addCookie(response, cookieName, currentAppService.getZid(), request.getServerName(), -1, true, true);
			}
		}
	}

	/**
	 * Reads the rule stored under "urlrule" on the current thread's request. API or ISC rules, or
	 * any OAuth or org OAuth scopes, count as XHR right away. The request headers are checked only
	 * when validate.xmlhttprequest.header is "true".
	 */
	private static boolean isXHRRequest(){
		HttpServletRequest request = IAMUtil.getCurrentRequest();
		ActionRule rule = (ActionRule) request.getAttribute("urlrule");
		if(rule.isAPI() || rule.isISC() || (rule.getOAuthScopeList() != null && !rule.getOAuthScopeList().isEmpty()) || (rule.getOrgOAuthScopeList() != null && !rule.getOrgOAuthScopeList().isEmpty())){
			return true;
		}

		LOGGER.log(Level.FINE, "API not set in ActionRule : ", rule.isAPI());
		if("true".equals(AccountsConfiguration.getConfiguration("validate.xmlhttprequest.header", "false"))){
			// sec fetch headers
			String fetchMode = request.getHeader("Sec-Fetch-Mode");
			// xhr header
			String requestedWith = request.getHeader("X-Requested-With");
			// X-Requested-With of XMLHttpRequest, or Sec-Fetch-Mode of cors or same-origin, all
			// match case-insensitively.
			if("XMLHttpRequest".equalsIgnoreCase(requestedWith) || "cors".equalsIgnoreCase(fetchMode) || "same-origin".equalsIgnoreCase(fetchMode)){
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true once a response has been written. A paused service with no redirect URL
	 * configured still returns false. For a paused service with a URL, type 2 can be let through
	 * by the skip property, OAuth requests throw ACCOUNTS01, and the rest get JSON or a redirect.
	 */
	private boolean isAppServicePaused(boolean isUserhasMultiOrgs, AppService currentAppService,HttpServletRequest request, HttpServletResponse response, String tokenStr, IAMUtil.TokenType tokenType) throws IAMException 
	{
		// 1 - ticket
		// 2 - tokenpair api - only for ticket
		// 3 - mobileapp exception - only for oauth

		int type = checkAndGetTheCurrentRequestType(currentAppService, tokenStr, tokenType);
		if(type == 1){
			// Only plain ticket requests refresh the load balancer cookie; token pair API calls
			// (type 2) do not.
			validateLBCookie(currentAppService, request, response);
		}
		if(type > 0)
		{   
			if(currentAppService.isPaused())
			{
				String redirectUrl = AccountsConfiguration.getConfiguration("paused.appservice.payments.redirect.url", null);
				if(IAMUtil.isValid(redirectUrl))
				{
					if(type == 2 && "true".equals(IAMProxy.getProperty("apiticket.skip.pause.appservice.restrict", "false"))){
						return false;
					}

					Map<String,String> paramsMap = new HashMap<String,String>();
					paramsMap.put("servicetype",String.valueOf(currentAppService.getOrgType()));
					paramsMap.put("zid",currentAppService.getZid());
					paramsMap.put("servicename",IAMUtil.getCurrentOrgType().getServiceName());
					paramsMap.put("multiorgs", String.valueOf(isUserhasMultiOrgs));
					paramsMap.put("displayName", currentAppService.getScreenName());
					// Set before the OAuth branch, so the paused flag is on the thread even when
					// an exception is thrown below.
					ThreadLocalObjects.addToThreadLocal("IS_CURRENT_APPSERVICE_PAUSED", true);

					if(tokenType == IAMUtil.TokenType.OAUTHTOKEN){
						paramsMap.put("IAMErrorCode", IAMException.IAMErrorCode.SUB001.getErrorCode());
						// The parameters go to the request as the map's toString form, {key=value,
						// ...}, for the exception handler to read.
						request.setAttribute("IAM_HANDLE_EXP", paramsMap.toString()); 
						throw new IAMSecurityException(IAMException.IAMErrorCode.ACCOUNTS01.name());
					}

					redirectUrl = IAMUtil.appendParams(redirectUrl,paramsMap);

					try
					{
						// Token pair API calls and XHR requests get a 402 Payment Required JSON
						// body carrying the redirect URL, since a redirect would not take the user
						// there; other requests are sent to the URL.
						if(type == 2 || isXHRRequest()){
							JSONObject errorJson = new JSONObject();
							response.setStatus(402);
							response.setContentType("application/json");
							errorJson.put("status_code", 402);
							errorJson.put("code", IAMException.IAMErrorCode.APSER109.getErrorCode());
							errorJson.put("message", IAMException.IAMErrorCode.APSER109.getDescription());
							errorJson.put("redirect_uri", redirectUrl);
							response.getWriter().write(errorJson.toString());
						}
						else{
							response.sendRedirect(redirectUrl);
						}
						return true;
					}
					catch (IOException e) 
					{
						// When writing fails, the method falls through and returns false.
						LOGGER.log(Level.WARNING,"IOException while redirecting to the store. Exception : ",e);					
					}
				}
			}
		}
		return false;
	}

	/**
	 * Loads the portal app account credential for the user and puts the credential, its first app
	 * account and the user's member in that account on the thread. The org type comes from the
	 * thread or, failing that, from the handler, and is then cached on the thread. With no
	 * handler, nothing is set.
	 */
	private void setCurrentAppAccountForPortal(String zaaid, String tokenStr, IAMUtil.TokenType tokenType, long userZuid) throws IAMException
	{
		if(filterConfig.getIAMHandler() == null)
		{
			return;
		}
		
		try
		{
			AccountsConstants.OrgType orgType = IAMUtil.getCurrentOrgType();
			
			if(orgType == null)
			{
				orgType = filterConfig.getIAMHandler().getConfiguredOrgType();
				IAMUtil.setCurrentOrgType(orgType);
			}
			
			if(orgType == null)
			{
				throw new IAMException(IAMException.IAMErrorCode.AA115);
			}
			
			Credential credential = AuthHeaderManager.getAppAccountDetails(orgType.getType(), tokenStr, tokenType, userZuid, zaaid);
											
			if(credential == null)
			{
				LOGGER.log(Level.WARNING,"Unable to get Portal AppAccount from IAM :: {0}", zaaid);
				throw new IAMException(IAMException.IAMErrorCode.AA120);
			}
			
			// Only the first app account in the credential is used, both for the member lookup and
			// the thread credentials.
			AccountMember accMember = credential.getAccountMember(credential.getAppAccounts()[0], userZuid);
			IAMUtil.setThreadCredentials(credential, credential.getAppAccounts()[0], accMember);
		}
		catch (Exception e)
		{
			// Every failure, including the AA115 and AA120 raised above, is logged at FINE and
			// rethrown as AAP101 with the original as cause.
			LOGGER.log(Level.FINE,"Unable to set Portal AppAccount Ticket INF :: "+userZuid+tokenType,e);
			throw new IAMException(IAMException.IAMErrorCode.AAP101, e);
		}
	}
}
