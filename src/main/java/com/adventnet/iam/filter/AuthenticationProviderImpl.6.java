/*
 * Provides the agent-side authentication hooks that the security filter calls. At startup it loads
 * configuration and handler classes. For each request it resolves the current service org for an
 * authenticated user, checks run-as group requests and picks ticket cookies under CSRF rules, then
 * clears per-thread credentials afterwards. initProperties has to run first, because it fills
 * filterConfig with the IAMHandler, OAuth handler and service name that the request-time methods
 * read. Per-request state lives in IAMUtil thread-locals (current user, service org, request),
 * which cleanupIAMCredentials resets at the end of each request.
 */
package com.adventnet.iam.filter;
import com.adventnet.iam.CryptoUtil;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMException.IAMErrorCode;
import com.adventnet.iam.IAMHandler;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.ISCTicketManager;
import com.adventnet.iam.OAuthServiceHandler;
import com.adventnet.iam.RARNHandler;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.ServiceOrgAPI;
import com.adventnet.iam.ServiceOrgDomain;
import com.adventnet.iam.ServiceOrgMember;
import com.adventnet.iam.TicketManager;
import com.adventnet.iam.User;
import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.DefaultAuthenticationProviderImpl;
import com.adventnet.iam.security.DoSController;
import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.security.SecurityFilterProperties;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.iam.security.SecurityResponseWrapper;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsTransferer;
import com.zoho.accounts.AgentConfigurations;
import com.zoho.accounts.AuthHeaderManager;
import com.zoho.accounts.ClientHandler;
import com.zoho.accounts.EDiscoveryRequestHandler;
import com.zoho.accounts.HandlerInvoker;
import com.zoho.accounts.logs.LogsThreadLocal;
import com.zoho.conf.Configuration;
import com.zoho.resource.TransfererImpl;
import com.zoho.resource.URI;

import java.io.IOException;
import java.util.Arrays;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AuthenticationProviderImpl extends DefaultAuthenticationProviderImpl {

	/**
	 * Starts null; initProperties and both CSRF helpers dereference it, so it must hold the
	 * filter's properties before any of them run.
	 */
	private SecurityFilterProperties securityFilterConfig = null;
	public RARNHandler rarnHandler = null;
	public ClientHandler clientHandler = null;
	/**
	 * Stays true unless initProperties reads enable.clientuser.authcsrf as exactly "false";
	 * GET_IAM_COOKIE passes it on when reading the token-pair cookie.
	 */
	public boolean isPortalAuthCSRFEnabled = true;
	/**
	 * Static, so the soid.migration.mode value from the last initProperties call is shared by
	 * every instance.
	 */
	private static boolean isSoidMigrationMode = false;

	public static final Logger LOGGER = Logger.getLogger(AuthenticationProviderImpl.class.getName());
	
	/**
	 * Filled by initProperties with the handler, service name and page settings that
	 * setCurrentServiceOrg, handleCORS and getUserRegisteredTime read later.
	 */
	private IAMFilterConfigurations filterConfig = new IAMFilterConfigurations();
	
	/**
	 * Chooses the org the user works in and stores it, with the member record for this token, in
	 * the IAMUtil thread-local. It then checks whatever current org the thread holds, even when
	 * serviceOrgs is null. It returns the chosen id, or null when nothing was picked or an
	 * optional URL failed domain validation.
	 */
	private String setCurrentServiceOrg(String tokenStr, IAMUtil.TokenType tokenType, ServiceOrg[] serviceOrgs,long zuid,HttpServletRequest request) throws IAMException{
		String zsoid = null;  
		if(serviceOrgs!=null) {
			// Multi-org mode lets the IAMHandler pick among all orgs; single-org mode below
			// accepts exactly one.
			if(!filterConfig.getIsSingleSeviceOrg()){ 
				ServiceOrg currentServiceOrg = null;
				ServiceOrgAPI serviceOrgAPI = IAMProxy._getIAMInstance().getServiceOrgAPI();
				ServiceOrg defServiceOrg = serviceOrgAPI.getDefaultServiceOrg(IAMFilterConfigurations.getSeviceOrgType(), zuid);
				String multiOrgPage = AgentConfigurations.MULTI_ORGS_SERVICE_ACCESS_PAGE.getConfigValue(IAMUtil.getCurrentOrgType().getServiceName());
				// Paused orgs are only demoted when no multi-org access page is configured: a
				// paused default is dropped, and a paused first entry is swapped with the first
				// active one, e.g. [P1, P2, A] becomes [A, P2, P1]. The caller's array is
				// reordered in place.
				if(!IAMUtil.isValid(multiOrgPage)) {
					if(defServiceOrg!=null && defServiceOrg.isPaused()) {
						LOGGER.log(Level.FINE,"Marking Default ServiceOrg as inValid in Current ServiceOrg setting. ZAAID : {0}",new Object[]{defServiceOrg.getZsoid()});
						defServiceOrg = null;
					}
					//Swap paused first ServiceOrg.
					if(serviceOrgs.length > 1 && serviceOrgs[0].isPaused()) { //.. Find the first non paused service org
						for(int i = 0; i < serviceOrgs.length; i++) {
							if(!serviceOrgs[i].isPaused()) {
								ServiceOrg tempServiceOrg = serviceOrgs[0];
								serviceOrgs[0] = serviceOrgs[i];
								serviceOrgs[i] = tempServiceOrg;
								
								break;
							}
						}
					}
				}
				// The handler gets the possibly reordered orgs plus the default org's id (null if
				// none or dropped) and returns the id it wants.
				zsoid = filterConfig.getIAMHandler().getCurrentServiceOrg(request, serviceOrgs,defServiceOrg!=null?defServiceOrg.getZsoid():null); 
				LOGGER.log(Level.FINE,"Current ServiceOrg ID received from Handler ZSOID : {0}", new Object[]{zsoid});
				for(ServiceOrg sorg : serviceOrgs) {
					if(sorg.getZsoid().equals(zsoid)) {
						currentServiceOrg = sorg;
						break;
					}
				}
				// An id that matches none of the user's orgs is rejected with Z120. A null id is
				// only logged below and sets no org here.
				if(zsoid == null || currentServiceOrg == null){
					if(zsoid != null && currentServiceOrg == null) {
						throw new IAMException(IAMErrorCode.Z120);
					}
				}
				if(currentServiceOrg != null) {
					ServiceOrgMember som = AuthHeaderManager.getServiceOrgMember(tokenStr, tokenType, currentServiceOrg.getOrgType(), currentServiceOrg.getZSOID(), zuid);
					IAMUtil.setCurrentServiceOrg(currentServiceOrg,som);   
				}else {
					LOGGER.log(Level.WARNING,"IAMHandler.getCurrentServiceOrg method doesn't return Current ServiceOrg.");
				}
			}
			else {
				// More than one org in single-org mode is a configuration conflict, reported as
				// SORG106 with the user and org list logged.
				if(serviceOrgs.length > 1) {
					LOGGER.log(Level.WARNING, "{0}. ZUID : {1}, ServiceOrgs : {2}", new Object[] {IAMErrorCode.SORG106.getDescription(),zuid,Arrays.asList(serviceOrgs)});	
					throw new IAMException(IAMErrorCode.SORG106);
				}
				ServiceOrg serviceOrg = serviceOrgs[0];
				ServiceOrgMember som = AuthHeaderManager.getServiceOrgMember(tokenStr, tokenType, serviceOrg.getOrgType(), serviceOrg.getZSOID(), zuid);
				IAMUtil.setCurrentServiceOrg(serviceOrg,som);
				// This branch returns getZid() of the org, while the multi-org branch returns the
				// id chosen by the handler.
				zsoid = serviceOrg.getZid();
			}
		}
		// Read back from the thread-local so the checks below also cover an org set earlier on
		// this thread.
		ServiceOrg currentServiceOrg=IAMUtil.getCurrentServiceOrg();
		if(currentServiceOrg != null)
		{
			// A disabled org blocks the request; zuid and zsoid go on the request as attributes so
			// the SORG111 error handling can show them.
			if(!currentServiceOrg.isEnabled())
			{
				LOGGER.log(Level.WARNING, "User `{0}` is not allowed to access inactive ServiceOrg `{1}`", new Object[]{zuid,currentServiceOrg.getZSOID()}); 
				request.setAttribute("com.adventnet.iam.IAMException.SORG111.zuid", zuid);//No I18N
				request.setAttribute("com.adventnet.iam.IAMException.SORG111.zsoid", currentServiceOrg.getZSOID());//No I18N
				throw new IAMException(IAMErrorCode.SORG111);//No I18N
			}
			String domain=request.getServerName();
			// Unless the host passes either built-in domain check, it must be a verified domain of
			// this org or allowed by domain policy. If domain.validation.required is "true",
			// optional URLs continue without a user (credentials cleared, null returned) and other
			// URLs fail with ODM02. Otherwise the access is only logged.
			if(!isZohoDomain(domain) && (!isServiceTrustedDomain(domain))){
				ServiceOrgDomain sod=currentServiceOrg.getDomain(domain);
				if(sod == null || !sod.isDomain() || !sod.isVerified()){
					//check domain policy
					if(!isTrustedDomain(domain, false, false, -1)) {
						if("true".equals(IAMProxy.getProperty("domain.validation.required", "false"))) {
							ActionRule rule = (ActionRule) request.getAttribute("urlrule");
							if(rule.isOptionalURL()) {
								IAMUtil.cleanupThreadCredentials();
								LOGGER.log(Level.INFO, "Domain validation failed for an authentication optional URL. Thus current user info is not set"); //No I18N
								return null;
							} 
							throw new IAMException(IAMErrorCode.ODM02);
						} else {
							LOGGER.log(Level.WARNING, "untrusted domain is being accessed");
						}
					} 
				}
			} 
			// Tags log records made on this thread with the org id.
			LogsThreadLocal.setCurrentOrgId(String.valueOf(currentServiceOrg.getZSOID()));
		}
		return zsoid;
	}

	/**
	 * Lets a user act as a group. The group type comes from the request, or is looked up by id
	 * when the request omits it. App-account types and service-org types are validated by
	 * different APIs. On success the group id is added as remote user and becomes the current
	 * user. Any exception, including parse or cast failures, is logged and ends as an UNAUTHORISED
	 * IAMSecurityException.
	 */
	public void validateRunAsGroupID(HttpServletRequest request, ActionRule rule, long zuid) {
		String runAsGIDStr = request.getParameter(rule.getRunAsGroupIdParam());
		String runAsGIDTypeStr = request.getParameter(rule.getRunAsGroupTypeParam());
		request.getParameter("servicename");
		long runAsZGID = IAMUtil.getLong(runAsGIDStr);
		int groupType = -1; 
		boolean runAsGroupAuthorized=false;
		try {
			if(runAsGIDTypeStr != null) {
				groupType = IAMUtil.getInt(runAsGIDTypeStr);
			}
			else {
				groupType = IAMProxy._getIAMInstance().getServiceOrgAPI().getRunAsGroupServiceOrgType(runAsZGID);
			}
			boolean isValidRunAsGroup = false;
			if(AccountsConstants.OrgType.isAppAccountType(groupType)) {
				isValidRunAsGroup = IAMProxy._getIAMInstance().getAppAccountVOAPI().validateRunAsAppAccount(groupType, runAsZGID, zuid);
			} else {
				isValidRunAsGroup = IAMProxy._getIAMInstance().getServiceOrgAPI().validateRunAsGroup(groupType, runAsZGID, zuid);
			}
			// Only a validated group replaces the current user; the cast assumes the filter has
			// already wrapped the request.
			if(isValidRunAsGroup)
			{
				((SecurityRequestWrapper)request).addRemoteUser(runAsZGID+ "");
				IAMUtil.setCurrentUser(IAMProxy._getIAMInstance().getUserAPI().getUser(runAsZGID));
				runAsGroupAuthorized = true;
			}
		} catch (Exception gex) {
			LOGGER.log(Level.WARNING,null, gex);
		}
		if(!runAsGroupAuthorized) {
			LOGGER.log(Level.SEVERE, "Unauthorised request for Group runas-groupid-param : {0}, runas-grouptype-param : {1} - {2}. USER \"{3}\" has invoked the request uri \"{4}\" from the IP \"{5}\". The configured rule is :\n{6}", new Object[]{runAsGIDStr, runAsGIDTypeStr, groupType, zuid, request.getRequestURI(), request.getRemoteAddr(), rule.toString()});
			throw new IAMSecurityException("UNAUTHORISED", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer")); //No i18N
		}		
	}
	/**
	 * Applies security properties in order; a missing or invalid handler class, or a non-numeric
	 * cache validity, throws and aborts initialisation.
	 */
	public void initProperties() throws Exception
	{
		Properties properties = securityFilterConfig.getSecurityProperties();
		
		// An internal server URL from Configuration takes precedence; the security property is
		// used only when that value is not valid.
		if(!IAMUtil.isValid(Configuration.getString("com.adventnet.iam.internal.server")) && properties.containsKey("com.adventnet.iam.internal.server")) { 
			String internalServer= properties.getProperty("com.adventnet.iam.internal.server");
			IAMProxy.setIAMInternalServerURL(internalServer);
			LOGGER.log(Level.INFO, "IAM Internal Server set from Security Properties {0}", new Object[]{internalServer});
		}
	
		// defaults
		TransfererImpl.setHTTPTransferer(new AccountsTransferer());
	
	//setting User custom Handler		
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		IAMHandler handler;
		String handlerClass = (String)properties.getProperty("com.adventnet.iam.handler");
		if(handlerClass!=null) {
			// Handler classes are loaded by name through the thread's context class loader and
			// built with their no-arg constructors.
			handler = (IAMHandler)classLoader.loadClass(handlerClass).newInstance();
			filterConfig.setIAMHandler(handler);
			// The same handler instance is also given to AccountsAgentFilter, so both use one
			// handler.
			AccountsAgentFilter.setIAMHandler(handler);
		}
		String rarnhandlerClass = (String)properties.getProperty("com.zoho.rarn.handler");
		if(rarnhandlerClass != null){
			rarnHandler = (RARNHandler)classLoader.loadClass(rarnhandlerClass).newInstance();
		}
		String oauthhandlerClass = (String)properties.getProperty("com.zoho.oauth.handler");
		if(oauthhandlerClass != null) {
		    filterConfig.setOAuthHandler((OAuthServiceHandler)classLoader.loadClass(oauthhandlerClass).newInstance());
		}
		String clientHandlerClass = (String)properties.getProperty("com.zoho.client.handler");
		if(clientHandlerClass != null) {
		    clientHandler = (ClientHandler)classLoader.loadClass(clientHandlerClass).newInstance();
		    // The client handler receives the full security properties to configure itself.
		    clientHandler.init(properties);
		}
		
		String ediscHandlerName = (String)properties.getProperty("com.zoho.ediscovery.handler");
		if(IAMUtil.isValid(ediscHandlerName)) {
			EDiscoveryRequestHandler.init(ediscHandlerName);
		}
		
		
	//	setting servicename
		if(properties.containsKey("service.name")) {
			filterConfig.setServiceName((String)properties.getProperty("service.name"));
			IAMProxy.setServiceName((String)properties.getProperty("service.name"));
			if(System.getProperty("service.name")==null){
				System.setProperty("service.name", filterConfig.getServiceName());
			}
		}
		else{
			filterConfig.setServiceName(System.getProperty("service.name"));
		}
		URI.setCurrentAppName(filterConfig.getServiceName());
		// Development mode is only ever switched on here, never turned off.
		if(securityFilterConfig.isDevelopmentMode()) {
			URI.setDevelopmentMode(securityFilterConfig.isDevelopmentMode());
		}
		if (properties.containsKey("login.page")) {
			filterConfig.setLoginPage((String)properties.getProperty("login.page"));
		}
		if(properties.containsKey("signup.page")) {
			filterConfig.setSignupPage((String)properties.getProperty("signup.page"));
		}
		if(properties.containsKey("logout.page")) {
			filterConfig.setLogoutPage((String)properties.getProperty("logout.page"));
		}
		if(properties.containsKey("is.zuid")) {
			filterConfig.setisZuid(("true").equals(properties.getProperty("is.zuid")));
		}				
		if(properties.containsKey("disable.ie.nocache")) {
			filterConfig.setIECacheDisabled(("true").equals(properties.getProperty("disable.ie.nocache")));
		}
		if(properties.containsKey("enable.currentuser.cache")) {
			System.setProperty("enable.currentuser.cache", properties.getProperty("enable.currentuser.cache"));
		}
		if(IAMUtil.isValid(properties.getProperty("com.adventnet.iam.cryptolendelim"))) {
			CryptoUtil.setLengthDelimiter(properties.getProperty("com.adventnet.iam.cryptolendelim"));
		}
		if(properties.containsKey("ticket.cache.validity")) {
			// Values are in seconds; the setters below convert to milliseconds.
			setTicketCacheValidity(Integer.parseInt(properties.getProperty("ticket.cache.validity")));
		}
		if(properties.containsKey("iscticket.cache.validity")) {
			setISCTicketCacheValidity(Integer.parseInt(properties.getProperty("iscticket.cache.validity")));
		}
		if(properties.containsKey("soid.migration.mode")) {
			isSoidMigrationMode = ("true").equals(properties.getProperty("soid.migration.mode"));
		}
		if(properties.containsKey("use.iam.login")) {
			filterConfig.setRedirectToIAMLogin(("true").equals(properties.getProperty("use.iam.login")));
		}
		String enableClientPortalAuthCSRF = properties.getProperty("enable.clientuser.authcsrf");
		if(enableClientPortalAuthCSRF != null && "false".equals(enableClientPortalAuthCSRF)) {
			isPortalAuthCSRFEnabled = false;
		}
		LOGGER.log(Level.INFO, "IAMContextManager loaded status: {0}", IAMUtil.isValid(IAMCredentialUtil.getISCPrivateKey()));
		LOGGER.log(Level.INFO, "\n\n\n\nSECURITY_INFO_STATEMENT - SecurityFilterProperties initialized\n\n\n\n"); //No I18N
		// Runs last, after every setting above has been applied to IAMProxy.
		IAMProxy.resetIAMProxyInstance();
	}
	

	/**
	 * Called after a request. Each step has its own try, so a failure in the credential cleanup
	 * still clears the current request.
	 */
	public void cleanupIAMCredentials(HttpServletRequest request)
	{
		try
		{
			IAMUtil.cleanupThreadCredentials();
			String threadName = Thread.currentThread().getName();
			int idx = -1;
			// Thread names tagged as "<tag>_###_<name>" get their original name back, e.g.
			// "u1_###_http-8080-1" becomes "http-8080-1".
			if (threadName != null && (idx = threadName.indexOf("_###_")) != -1) {
				Thread.currentThread().setName(threadName.substring(idx + 5));
			}
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE,"Exception while cleaning up credentials",e);
		}
		try {
			IAMUtil.setCurrentRequest(null);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception while setting the current request as null",e);
		}
	}
	

	public boolean isTrustedIP(HttpServletRequest request) {
		return IAMUtil.isTrustedIP(request.getRemoteAddr());
	}
		
	/**
	 * Returns the stateless cookie only when it is valid and the URL rule yields a stateless auth
	 * type; otherwise, or on any exception, it returns null.
	 */
	public String GET_IAM_STATELESS_COOKIE(HttpServletRequest request) {
		try{
			String statelessCookie = IAMUtil.GET_STATELESS_COOKIE(request);
			if(!IAMUtil.isValid(statelessCookie)){
				return null;
			}
			ActionRule rule = (ActionRule) request.getAttribute("urlrule");
			String statelessAuthType = getStatelessAuthType(rule);
			if(!IAMUtil.isValid(statelessAuthType)){
				return null;
			}
			return statelessCookie;
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in fetching Stateless Cookie", e);
			return null;
		}
	}
	

	/**
	 * Any failure while reading the token-pair cookie is logged and treated as no cookie.
	 */
	public String GET_IAM_COOKIE(HttpServletRequest request) {
		try
		{
			return IAMUtil.GET_TOKENPAIR_COOKIE(request, isPortalAuthCSRFEnabled);
		} catch (Exception e) {LOGGER.log(Level.SEVERE,null, e);}
		return null;
	}
	

	/**
	 * With a label, the labelled key is used for decryption; without one, the default one-argument
	 * form is used.
	 */
	public String decrypt(String decrypt_label, String parameterValue) throws Exception {
		if(decrypt_label!=null)
		{
			return CryptoUtil.decrypt(decrypt_label,parameterValue, false);
		}
		return CryptoUtil.decrypt(parameterValue, false);
	}
	

	public String getIAMCookieDomain() {
		return IAMProxy.getIAMCookieDomain();
	}
	

	public String getCookieDomain(String domain) {
		return IAMUtil.getCookieDomain(domain);
	}
	

	public String getRemoteAddr(HttpServletRequest request, String remoteIp) {
		String LBHeader = request.getHeader(IAMProxy.getProperty("lb.ssl.remote.ip.header", "LB_SSL_REMOTE_IP")); //No I18N
		String ipAddress = (LBHeader != null && IAMProxy._getIAMInstance().isLBSSLIP(remoteIp))? LBHeader : remoteIp;
		return IAMUtil.isIP(ipAddress) ? ipAddress : remoteIp;
	}
	
	/**
	 * The forwarded host counts only when it comes from an LB SSL address; otherwise the result is
	 * null.
	 */
	public String getForwardedHost(HttpServletRequest request) {
		String forwardedHost = request.getHeader(IAMProxy.getProperty("lb.ssl.host.forward.header", "LB_FORWARDED_HOST"));
		return IAMUtil.isValid(forwardedHost) && IAMProxy._getIAMInstance().isLBSSLIP(request.getRemoteAddr()) ? forwardedHost : null;
	}
	

	public String sha512Hex(String input) {
		return CryptoUtil.sha512Hex(input);
	}

	/**
	 * A ticket in the query string wins, so this returns null and the cookie is ignored. A cookie
	 * is accepted on GET when GET CSRF checks are globally disabled, or when the rule is
	 * CSRF-protected or its token validates, in which case the response is marked
	 * cookie-authenticated. Failing CSRF throws INVALID_TICKET, except for optional-URL GETs,
	 * which simply get null.
	 */
	private String getCSRFValidatedCookieTicket(String cookieTicket, String queryTicket, ActionRule rule, HttpServletRequest request, HttpServletResponse response) {
		if(IAMUtil.isValid(queryTicket)) {
			return null;
		}
		if(IAMUtil.isValid(cookieTicket)) {
			if(securityFilterConfig.isCSRFCheckDisabledForGetApi() && "get".equalsIgnoreCase(request.getMethod())) {
				return cookieTicket;
			}
			if(rule.isCSRFProtected() || rule.validateCSRFToken((SecurityRequestWrapper)request, response))
			{ 
				((SecurityResponseWrapper)response).setApiAuthenticatedViaCookie();
				return cookieTicket;
			}
			else if(!rule.isOptionalURL() || !"get".equalsIgnoreCase(request.getMethod())) {
				throw new IAMSecurityException("INVALID_TICKET",request.getRequestURI(),request.getRemoteAddr(),request.getHeader("Referer"));//No I18N
			}
		}
		return null;
	}
	
	/**
	 * Unlike the ticket variant, the GET exemption can also come from the rule itself, and a
	 * failed CSRF check returns null instead of throwing.
	 */
	private String getCSRFValidatedStatelessCookie(String statelessCookie, ActionRule rule, HttpServletRequest request, HttpServletResponse response) {
		if(IAMUtil.isValid(statelessCookie)) {
			if("get".equalsIgnoreCase(request.getMethod()) && (securityFilterConfig.isCSRFCheckDisabledForGetApi() || rule.isCSRFCheckDisabledForGetApi())){
				return statelessCookie;
			}
			if(rule.isCSRFProtected() || rule.validateCSRFToken((SecurityRequestWrapper)request, response))
			{ 
				((SecurityResponseWrapper)response).setApiAuthenticatedViaCookie();
				return statelessCookie;
			} 
		}
		return null;
	}
	
	/**
	 * Converts seconds to milliseconds, e.g. 300 becomes 300000; int arithmetic wraps above about
	 * 2147483 seconds.
	 */
	public void setTicketCacheValidity(int seconds) {
		TicketManager.setTicketCacheValidity(seconds*1000);
	}
	
	public void setISCTicketCacheValidity(int seconds) {
		ISCTicketManager.setTicketCacheValidity(seconds*1000);
	}
		
	/**
	 * Returns true when the request has been fully handled here. A cross-service URI first passes
	 * the DoS check; a violation is written to the response by handleSecurityException, otherwise
	 * the IAMHandler serves the request. False means the caller continues normal processing.
	 */
	private boolean handleCORS(HttpServletRequest request, HttpServletResponse response,String uri, ActionRule rule) throws IOException {
		if(HandlerInvoker.isCrossServiceRequest(uri)) 
		{
			try{
				DoSController.controlDoS(request, response,rule);
			} catch(IAMSecurityException ex) {
				HandlerInvoker.handleSecurityException(request, response, ex);
				return true;
			}				
			HandlerInvoker.handleCrossServiceRequst(filterConfig.getIAMHandler(), request, response);
			return true;
		}
		return false;
	}

	/**
	 * Returns -1 for an invalid ticket or an unknown user. The ticket cache is tried first and the
	 * user API is the fallback. It reads IAMUtil.getCurrentRequest, so a current request must
	 * already be set on this thread.
	 */
	public long getUserRegisteredTime(String ticket) {
		long registeredTime = -1;
		if(IAMUtil.isValid(ticket)) {
			User user = TicketManager.getTicket(ticket, IAMUtil.getCurrentRequest(), null, filterConfig.getServiceName(),IAMUtil.getCurrentRequest().getServerName());
			if(user == null) {
				try {
					user = IAMProxy._getIAMInstance().getUserAPI().getTicketUser(ticket);
				} catch (IAMException e) {
					LOGGER.log(Level.SEVERE, "INVALID TICKET");
				}
			}
			if(user != null) {
				registeredTime = user.getRegisteredTime();
			}
		}
		return registeredTime;
	}
}
