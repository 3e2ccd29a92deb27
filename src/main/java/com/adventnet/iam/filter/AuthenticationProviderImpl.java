package com.adventnet.iam.filter;

import com.adventnet.iam.APIKeyManager;
import com.adventnet.iam.AbstractTokenManager;
import com.adventnet.iam.AccountMember;
import com.adventnet.iam.AccountsURLRule;
import com.adventnet.iam.AppAccount;
import com.adventnet.iam.AppService;
import com.adventnet.iam.AppServiceMember;
import com.adventnet.iam.CryptoUtil;
import com.adventnet.iam.DefaultOAuthTokenManager;
import com.adventnet.iam.IAMCookie;
import com.adventnet.iam.IAMException.IAMErrorCode;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMHandler;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.ISCTicketManager;
import com.adventnet.iam.JWTOAuthTokenManager;
import com.adventnet.iam.LRUCacheMap;
import com.adventnet.iam.NormalOAuthTokenManager;
import com.adventnet.iam.OAuthServiceHandler;
import com.adventnet.iam.OAuthToken;
import com.adventnet.iam.OAuthTokenManager;
import com.adventnet.iam.Org;
import com.adventnet.iam.OrgDomain;
import com.adventnet.iam.RARNHandler;
import com.adventnet.iam.SchedulerTokenManager;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.ServiceOrgAPI;
import com.adventnet.iam.ServiceOrgDomain;
import com.adventnet.iam.ServiceOrgMember;
import com.adventnet.iam.SystemRoleUtil;
import com.adventnet.iam.Ticket;
import com.adventnet.iam.TicketManager;
import com.adventnet.iam.User;
import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.DefaultAuthenticationProviderImpl;
import com.adventnet.iam.security.DoSController;
import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.security.SecurityFilterProperties;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.iam.security.SecurityResponseWrapper;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsTransferer;
import com.zoho.accounts.AccountsUtil;
import com.zoho.accounts.AgentConfigurations;
import com.zoho.accounts.AgentEncryptor;
import com.zoho.accounts.AuthHeaderManager;
import com.zoho.accounts.ClientHandler;
import com.zoho.accounts.Credential;
import com.zoho.accounts.EDiscoveryRequestHandler;
import com.zoho.accounts.HandlerInvoker;
import com.zoho.accounts.IAMGeoDetails;
import com.zoho.accounts.JWTConstants;
import com.zoho.accounts.TokenPairManager;
import com.zoho.accounts.agent.AccountsAgentSetup;
import com.zoho.accounts.cache.AgentAuditUpdater;
import com.zoho.accounts.cache.AgentCacheReloader;
import com.zoho.accounts.messaging.RedisMessageHandler;
import com.zoho.accounts.cache.IAMCache;
import com.zoho.accounts.cache.IAMCacheFactory;
import com.zoho.accounts.cache.MemCacheKey;
import com.zoho.accounts.logs.LogsThreadLocal;
import com.zoho.conf.Configuration;
import com.zoho.resource.AuthHeader;
import com.zoho.resource.TransfererImpl;
import com.zoho.resource.URI;
import com.zoho.resource.util.ThreadLocalObjects;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationProviderImpl extends DefaultAuthenticationProviderImpl
{

    /**
     * Static, so it is shared by all providers; the refresh hook replaces it with a new empty map,
     * so any code still holding the old map keeps the old entries.
     */
    private static Map<String,String> publicKeyMap = Collections.synchronizedMap(new HashMap<String,String>());
    /**
     * Starts as null but is dereferenced in validateRequest and handleAppAccountOAuthRequest, so
     * it must be assigned before those paths reach the login decision or the authorize call.
     */
	/**
	 * Starts null; initProperties and both CSRF helpers dereference it, so it must hold the
	 * filter's properties before any of them run.
	 */
    private SecurityFilterProperties securityFilterConfig = null;
    public RARNHandler rarnHandler = null;
    /**
     * Used only for client-portal logins, which happen when clientZaid is valid, so it must be set
     * before such requests arrive.
     */
    /**
     * Only consulted by sub-scope checks for requests carrying a client portal id; while it stays
     * null such requests find no sub-scopes and fail with INVALID_CONFIGURATION.
     */
	/**
	 * When null, per-portal L7 redirection is treated as off and only the global client-domain
	 * redirection setting decides.
	 */
	/**
	 * When null, both client portal setup in handleClientPortalRequest and the portal branch of
	 * updateUnAuthCredentils do nothing.
	 */
    public ClientHandler clientHandler = null;
	/**
	 * Stays true unless initProperties reads enable.clientuser.authcsrf as exactly "false";
	 * GET_IAM_COOKIE passes it on when reading the token-pair cookie.
	 */
    /**
     * When set, the current portal's ZAID is used for ticket lookups.
     */
	/**
	 * Second gate for handleClientPortalRequest: portal IDs are resolved only when this is true
	 * and a client handler is present.
	 */
    public boolean isPortalAuthCSRFEnabled = true;        
	/**
	 * Static, so the soid.migration.mode value from the last initProperties call is shared by
	 * every instance.
	 */
    private static boolean isSoidMigrationMode = false;
    
    public static final Logger LOGGER = Logger.getLogger(AuthenticationProviderImpl.class.getName());
    private static final String IS_CURRENT_APPSERVICE_PAUSED = "IS_CURRENT_APPSERVICE_PAUSED"; //No I18N

    static List<String> paramsToRemove = Arrays.asList("ticket");
    
    /**
     * Supplies the service name, IAM and OAuth handlers, login handling, login-page detection and
     * cookie removal used throughout the class.
     */
    /**
     * Supplies the service name passed to every token lookup and the IAM handler used for
     * sub-scope checks on requests without a client portal id.
     */
	/**
	 * Per-instance configuration that supplies the service name, the service web URL and the IAM
	 * handler used by the methods below.
	 */
	/**
	 * Filled by initProperties with the handler, service name and page settings that
	 * setCurrentServiceOrg, handleCORS and getUserRegisteredTime read later.
	 */
	/**
	 * One instance per provider; it is returned by getIAMFilterConfig and queried here for the IAM
	 * handler and the app account and service org flags.
	 */
    private IAMFilterConfigurations filterConfig = new IAMFilterConfigurations();
    
    public void init(FilterConfig fc) throws ServletException {
        filterConfig.init(fc);
    }
    
    public void init(SecurityFilterProperties secFilterProps) throws ServletException
    {
        securityFilterConfig = secFilterProps;
        try
        {
            initProperties();
        }
        catch(Exception e )
        {
            throw new ServletException(e);
        }
    }
    
    /**
     * The firewall's entry for each request: true goes on along the filter chain, false means the
     * response has been written (clear-cache answer, token-pair sign-in completion, custom-domain
     * answer, login or reauth redirect, CORS reply). The request's credential decides the path:
     * the agent callback endpoint, an OAuth token or API key, a ticket (token pair, api_ token or
     * cookie), or, for ISC and API rules without one, an ISC ticket or auth token. Refusals are
     * thrown as IAMSecurityException.
     */
    @Override
    public boolean authenticate(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
    {
        IAMUtil.setCurrentRequest(request);
        ActionRule rule = (ActionRule) request.getAttribute("urlrule");
        String uri = request.getRequestURI();
        handleClientPortalRequest(request, response);
        String clientZaid = IAMUtil.getCurrentPortalZAID();
        try
        {
            if (clearcache(uri, request, response))
            {
                return false;
            }
            if (IAMAgentCallbackHandlerProvider.isIAMAgentCallbackEndpoint(rule) && handleIAMAgentCallBack(rule, request) == AuthHandling.CUSTOM_HANDLING)
            {
                return true;
            }
            // The browser back from the accounts server's oauthorize/callback: a temporary ticket
            // (zacode, ticket or cdvt) for the state URL. Without state, a cdvt is the accounts
            // server's custom-domain check. Both write the response.
            String tempTicket = IAMUtil.isValid(request.getParameter("zacode")) ? request.getParameter("zacode") : IAMUtil.isValid(request.getParameter("ticket")) ? request.getParameter("ticket") : request.getParameter("cdvt");
            if (request.getParameter("state") != null && IAMUtil.isValid(tempTicket))
            {
                handleTemporaryTokenForTokenPair(request, response, tempTicket, Boolean.parseBoolean(request.getParameter("is_ajax")), clientZaid);
                return false;
            }
            if (IAMUtil.isValid(request.getParameter("cdvt")))
            {
                validateCustomDomain(request, response);
                return false;
            }
            AuthHeader header = getAuthrizationHeader(request);
            AbstractTokenManager tokenManager = getOAuthInstance(rule, header, request);
            if (tokenManager != null)
            {
                handelTicketBasedInstances(tokenManager, request, response, clientZaid);
                return true;
            }
            TokenPairManager.TokenPairAuthHeader tokenPairAuth = getTokenPairInstance(request, header, rule, clientZaid);
            // ISC rules, and API rules with an auth token (header, authtoken or AUTHTOKEN) that no
            // token manager took, have no token pair: they go by ISC ticket or auth token. Without
            // any, the ticket path refuses.
            if (tokenPairAuth == null && (rule.isISC() || (rule.isAPI() && (header != null || request.getParameter("authtoken") != null || request.getParameter("AUTHTOKEN") != null))))
            {
                handleISCRequest(request, response, header);
                return true;
            }
            if (!validateRequest(request, response, tokenPairAuth, rule, uri, clientZaid))
            {
                return false;
            }
            if (IAMUtil.getCurrentActualUser() == null)
            {
                updateUnAuthCredentils(request, response, IAMUtil.isValid(clientZaid), rule);
            }
            return true;
        }
        catch (IAMException e)
        {
            throw new IAMSecurityException(e.getErrorCodeObj().getErrorCode(), uri, request.getRemoteAddr(), request.getHeader("Referer"));
        }
        catch (RuntimeException e)
        {
            // validateRequest (from updateCredentials) and setCurrentServiceOrg(request) carry an
            // IAMException wrapped in a RuntimeException: it is a refusal like a plain one
            if (e.getCause() instanceof IAMException)
            {
                throw new IAMSecurityException(((IAMException) e.getCause()).getErrorCodeObj().getErrorCode(), uri, request.getRemoteAddr(), request.getHeader("Referer"));
            }
            throw e;
        }
        catch (IOException | ServletException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new ServletException(e);
        }
    }

    public boolean clearcache(String uri, HttpServletRequest request,  HttpServletResponse response, FilterChain fc) throws IOException 
    {
        return clearcache(uri, request, response);
    }
    
    /*
     * Handles requests to <context>/iamclearcache: refreshes the cache selected
     * by the request parameter and answers "Cleared". Returns false for other URIs.
     */
    @Deprecated
    public boolean clearcache(String uri, HttpServletRequest request,  HttpServletResponse response) throws IOException 
    {
        if(uri.equals(request.getContextPath() + "/iamclearcache"))
        {
            if(Boolean.parseBoolean(request.getParameter("clearconfig"))) //No I18N
            {
                try 
                {
                    IAMProxy.refreshL7IPsConfigurations();
                    LOGGER.log(Level.INFO, "iamclearcache: L7 IPs cache re-updated"); //No I18N
                }
                catch(IAMException ex) 
                {
                    LOGGER.log(Level.WARNING, "iamclearcache: Unable to refresh the system configuration", ex); //No I18N
                }
            }
            else if(Boolean.parseBoolean(request.getParameter("clearappconfig"))) //No I18N
            {
                try
                {
                    IAMProxy._getIAMInstance().refreshAppConfigurations();
                    IAMProxy.getInstance().refreshAppConfigurations();
                    publicKeyMap=Collections.synchronizedMap(new HashMap<String,String>());
                    reInitTrustedDomainPatterns("all"); //No I18N
                    LOGGER.log(Level.INFO, "iamclearcache: App configurations cache cleared"); //No I18N

                }
                catch(IAMException ex) 
                {
                    LOGGER.log(Level.WARNING, "iamclearcache: Unable to refresh the app configuration", ex); //No I18N
                }        
            }
            else if(Boolean.parseBoolean(request.getParameter("iamclearagentcache"))) //No I18N
            {
                AgentCacheReloader.initAgentCacheConstants();
                AgentCacheReloader.initAgentAccountsConfigurations();
            }
            else if(Boolean.parseBoolean(request.getParameter("cleargeodetailscache"))) //No I18N
            {
                IAMGeoDetails.clearCache();
            }
            response.getWriter().write("Cleared"); //No I18N
            return true;
        }
        return false;
    }
    

/*
 * Authenticates servlet requests against the URL action rule, choosing between ticket (cookie or
 * token-pair) sessions, OAuth-style tokens and API keys. validateRequest turns a token-pair header
 * into a ticket. It loads the ticket from TicketManager and maps load errors to a skip, a login
 * redirect, a reauth redirect or a thrown security exception. It then records credentials and runs
 * CORS, WMS-cookie issuing and cross-org checks. getOAuthInstance picks a token manager from the
 * header scheme and the rule's scopes and auth types. handleAppAccountOAuthRequest fills the
 * thread-local org context from an already resolved token, then applies DoS control and
 * authorization. The instance fields filterConfig, securityFilterConfig and clientHandler, and the
 * lazily filled static wmsCookieDomainPattern, are shared by these paths.
 */

    /**
     * Result of handleIAMAgentCallBack: whether the normal authentication path should run or a
     * callback handler has already taken over.
     */
    private enum AuthHandling {
        DEFAULT_HANDLING,
        CUSTOM_HANDLING;
    }

    /**
     * The handler instance is stored as a request attribute before the custom-handling check, so
     * it is present whichever way the method returns. An invalid data space is only logged and
     * still yields CUSTOM_HANDLING. On the custom path the request must be a
     * SecurityRequestWrapper.
     */
    private AuthHandling handleIAMAgentCallBack(ActionRule actionRule, HttpServletRequest request) {
        request.setAttribute("AGENT_IAM_HANDLER_INSTANCE", filterConfig.getIAMHandler());
        if (!IAMAgentCallbackHandlerProvider.isCustomAuthHandling(actionRule, request)) {
            return AuthHandling.DEFAULT_HANDLING;
        }
        IAMAgentCallbackHandler actionHandler = IAMAgentCallbackHandlerProvider.getActionHandler(actionRule, request);
        String dataSpace = actionHandler.resolveDataSpace(request, filterConfig.getIAMHandler());
        if (IAMUtil.isValid(dataSpace)) {
            ((SecurityRequestWrapper) request).addRemoteUser(dataSpace);
        } else {
            LOGGER.log(Level.WARNING, "@@@IAMCallback, Invalid dataspace :{0} received", dataSpace);
        }
        return AuthHandling.CUSTOM_HANDLING;
    }

    // Roles of the current URL rule when it needs authentication, otherwise null
    private static List<String> isIAMRoleURL(HttpServletRequest request)
    {
        // A request that is not a SecurityRequestWrapper fails here with ClassCastException.
        SecurityRequestWrapper sReq = (SecurityRequestWrapper) request;
        ActionRule actionRule = sReq.getURLActionRule();
        if (actionRule.isAuthenticationRequired())
        {
            String[] roles = actionRule.getRoles();
            // A null or empty roles array also yields null, so callers cannot tell "no roles"
            // apart from "no authentication required".
            return IAMUtil.isValidArray(roles) ? Arrays.asList(roles) : null;
        }
        return null;
    }

    /**
     * Returns true when the filter chain should continue and false when the response has already
     * been handled (login or reauth redirect, CORS reply, paused service, cross-org case). Hard
     * failures are thrown as IAMSecurityException.
     */
    private boolean validateRequest(HttpServletRequest request, HttpServletResponse response, TokenPairManager.TokenPairAuthHeader tokenPairAuth, ActionRule rule, String uri, String clientZaid) throws ServletException, IOException {

        String ticket = tokenPairAuth != null ? tokenPairAuth.getAuthtoken() : null;

        if (tokenPairAuth != null && tokenPairAuth.getCookieTicket() != null && rule.isAPI()) {
            // Cookie-authenticated API requests get their ticket through the CSRF check
            ticket = this.getCSRFValidatedCookieTicket(tokenPairAuth.getCookieTicket(), tokenPairAuth.getAPITicket(), rule, request, response);
        }

        Ticket t = null;
        boolean isOptionalAndSkippableError = false;
        String serviceDomain = tokenPairAuth != null ? tokenPairAuth.getDomain() : null;
        // The domain is widened to the wildcard cookie domain before any lookup, so both ticket
        // lookups below are keyed by that shared domain.
        serviceDomain = IAMProxy._getIAMInstance().getWildcardCookieDomain(serviceDomain);
        // First lookup attempt; only when it yields null is loadTicket tried. A hit goes through
        // the else branch, which marks it as not validated from remote.
        t = TicketManager.getTicket(ticket, request, clientZaid, filterConfig.getServiceName(), serviceDomain);
        if ( t == null )
        {
            try
            {
                // This fallback can throw IAMSecurityException, whose error code decides the
                // outcome in the catch block.
                t = TicketManager.loadTicket(ticket, filterConfig.getServiceName(), request, clientZaid, serviceDomain);
            }
            catch(IAMSecurityException e)
            {
                String errCode = e.getErrorCode();

                // On optional URLs, USERNAME_NOT_SET is skipped like ACCOUNT_NOT_ACTIVE for non-API requests
                if ( rule.isOptionalURL() && ("ACCOUNT_NOT_ACTIVE".equals(errCode) || (!rule.isAPI() && !rule.isISC() && "USERNAME_NOT_SET".equals(errCode))) )
                {
                    isOptionalAndSkippableError = true;
                    t = null;
                }
                // Runs after the optional-URL skip check, so an auth-required, non-API, non-ISC
                // rule sends a user without a username to login and returns false, even when the
                // skip flag was just set.
                if ( ! rule.isAPI() && !rule.isISC() && rule.isAuthenticationRequired() && "USERNAME_NOT_SET".equals(errCode) )
                {
                    String loginPortalId;
                    if(IAMUtil.isValid(clientZaid))
                    {
                        // The current portal ZAAID takes precedence; clientZaid is used only when
                        // that value is not valid.
                        loginPortalId = IAMUtil.isValid(IAMUtil.getCurrentPortalZAAID()) ? IAMUtil.getCurrentPortalZAAID(): clientZaid;
                        this.clientHandler.handleClientLogin(request, response, loginPortalId );
                    }
                    else
                    {
                        this.filterConfig.handleLogin(request, response);
                    }
                    return false;
                }
                // T105 is logged with the service name and rethrown unchanged.
                if ( IAMException.IAMErrorCode.T105.getErrorCode().equals(errCode) )
                {
                    LOGGER.log(Level.WARNING, "Access to this service is restricted in the current session : {0}", this.filterConfig.getServiceName()); //no i18n
                    throw e;
                }
                // For T104, a non-optional URL is sent to reauth, and an IAMException there is
                // rethrown as IAMSecurityException with the same code. An optional URL records
                // "session_hijack" in the thread-local cache and carries on without a ticket.
                if ( IAMException.IAMErrorCode.T104.getErrorCode().equals(errCode) )
                {
                    if(!rule.isOptionalURL())
                    {
                        try
                        {
                            AccountsAgentFilter.handleReauthRedirection(request, response, rule);
                            return false;
                        }
                        catch (IAMException ex)
                        {
                            throw new IAMSecurityException(ex.getErrorCodeObj().getErrorCode());
                        }
                    }
                    else
                    {
                        IAMUtil.addToThreadLocalCache("session_hijack", "true"); //No I18N
                        isOptionalAndSkippableError = true; //If optional, then allow
                    }
                }
                // Only INVALID_TICKET, PASSWORD_EXPIRED and skippable errors are swallowed; any
                // other error gets the remote IP stamped on its first error entry and is rethrown.
                // For example, INVALID_TICKET leaves t null with no skip flag, so the login block
                // below runs, whereas ACCOUNT_NOT_ACTIVE on an optional URL sets the flag and
                // reaches the anonymous path at the end.
                if (! ("INVALID_TICKET".equals(errCode) || "PASSWORD_EXPIRED".equals(errCode) || (isOptionalAndSkippableError)) )
                {
                    ((IAMSecurityException.ErrorInfo)e.getErrorsList().get(0)).setRemoteAddr(IAMProxy._getIAMInstance().getRemoteIPAddr(request));
                    throw e;
                }
            }
        }
        else
        {
            // This flag is passed to updateCredentials later, so it tells that call the ticket did
            // not come from the remote load.
            t.setIsValidatedFromRemote(false);
            // The server saw no validation of a ticket served from the agent's cache, so its use
            // is audited here (AgentAuditUpdater limits how often).
            AgentAuditUpdater.enqUserTicketValidate(t, serviceDomain, filterConfig.getServiceName(), IAMProxy._getIAMInstance().getRemoteIPAddr(request), IAMUtil.getUserAgent(request), IAMUtil.isValid(clientZaid));
        }
        // No ticket and no skippable error: either the request is unauthenticated or it needs a
        // login.
        if (! isOptionalAndSkippableError && t == null )
        {
            if(IAMUtil.isValid(ticket))
            {
                // A stale cookie is removed only when a ticket string was actually presented.
                this.filterConfig.removeCookie(request,response,true,clientZaid);
            }

            // The security provider decides whether authentication is needed, not the rule alone.
            // The login page is excluded, because otherwise a request for it would be redirected
            // to itself.
            boolean authRequired = this.securityFilterConfig.getSecurityProvider().isAuthenticationRequired(request, rule);
            if (authRequired && ! this.filterConfig.isLoginPage(uri) )
            {
                // API, ISC and OAuth-scoped rules get an INVALID_TICKET exception instead of a
                // browser redirect.
                if ( rule.isAPI() || rule.isISC() || ( rule.getOAuthScopeList() != null && ! rule.getOAuthScopeList().isEmpty() ) || ( rule.getOrgOAuthScopeList() != null && ! rule.getOrgOAuthScopeList().isEmpty() ) ) //handle exception
                {
                    throw new IAMSecurityException("INVALID_TICKET"/*No I18N*/, request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
                }
                else if(rule.isSystemAuth())
                {
                    // A valid system signature returns true at once, skipping the CORS, cross-org,
                    // DoS and authorize steps. If it fails, the flow falls through to the login
                    // handling.
                    if(super.authenticateViaSecuritySystemSignature(request))
                    {
                        return true;
                    }
                }
                
                // Rules configured with loginThrowError receive AUTHENTICATION_FAILED rather than
                // a redirect.
                if (rule.loginThrowError()) {
                    throw new IAMSecurityException("AUTHENTICATION_FAILED", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
                }

                String loginPortalId;
                if(IAMUtil.isValid(clientZaid))
                {
                    loginPortalId = IAMUtil.isValid(IAMUtil.getCurrentPortalZAAID()) ? IAMUtil.getCurrentPortalZAAID(): clientZaid;
                    this.clientHandler.handleClientLogin(request, response, loginPortalId );
                }
                else
                {
                    this.filterConfig.handleLogin(request, response);
                }
                LOGGER.log(Level.FINE, "Login in-progress "); //No I18N
                // False tells the caller the response now carries a login redirect.
                return false;


            }

        }
        // Authenticated path; DoS control and authorize are not called here, unlike the anonymous
        // path below.
        if ( t != null )//Authentication
        {
            try{
                // A checked IAMException from credential setup is wrapped in RuntimeException, so
                // it escapes the declared ServletException and IOException.
                this.updateCredentials(ticket, t.getAPIServiceTicket(), t, t.getRoles(), IAMUtil.TokenType.TICKET, rule, t.isValidatedFromRemote(), request, response, t.getDomain(),  clientZaid);
            }
            catch(IAMException e)
            {
                throw new RuntimeException(e);
            }

            // Read after updateCredentials and defaulting to false; a paused app service stops the
            // request with false.
            if((Boolean) ThreadLocalObjects.optThreadLocal("IS_CURRENT_APPSERVICE_PAUSED", false)) { // No I18N
                return false;
            }

            // handleCORS returning true means it has already written the response.
            if (handleCORS(request,response,uri,rule)) {
                return false;
            }

            // A WMS cookie is considered only for token-pair cookie tickets on the configured
            // token-generation URL, which defaults to a path ending in /pconnect.sas.
            if ( AccountsUtil.isTokenPairCookie(ticket) && (uri .endsWith(AccountsConfiguration.getConfiguration("wms.token.gen.url","/pconnect.sas"))) ) {
                handleWMSRequest(request, response);
            }

            if (checkForCrossOrgCases(request, response)) {
                return false;
            }

            return true;
        }
        //Just do the handleCORS here
        if (handleCORS(request,response,uri,rule)) {
            return false;
        }
        if(checkForCrossOrgCases(request,response)){
            return false;
        }
        // Unauthenticated requests still pass DoS control and authorization before the chain
        // continues.
        DoSController.controlDoS(request, response, rule);
        this.securityFilterConfig.getSecurityProvider().authorize(request, response, rule);
        return true;
    }

        /**
         * Filled on first use in getDomainForWmsCookie through reInitTrustedDomainPatterns. While
         * it remains null, WMS cookie domains are used as given.
         */
        private static Pattern wmsCookieDomainPattern  = null;

    /**
     * Issues a WMS client-token cookie for the current actual user when none is valid. It does
     * nothing when there is no current actual user.
     */
    private static void handleWMSRequest( HttpServletRequest request, HttpServletResponse response) {
        if(IAMUtil.getCurrentActualUser() != null)
        {
            // A server under the IAM cookie domain uses that domain for both validation and the
            // cookie. Any other server validates against its own name and may get a wildcard
            // cookie domain.
            boolean useIAMCookieDomain = request.getServerName().endsWith(IAMProxy.getIAMCookieDomain());
            String cookieDomain;
            String domain;
            if(useIAMCookieDomain)
            {
                domain = cookieDomain = IAMProxy.getIAMCookieDomain();
            }
            else
            {
                domain = request.getServerName();
                cookieDomain = getDomainForWmsCookie(domain);
            }

            String wmsTicket;
            String ipAddress = IAMProxy._getIAMInstance().getRemoteIPAddr(request);
            String portalID = IAMUtil.getCurrentActualUser().isClientPortalUser() ? IAMUtil.getCurrentActualUser().getZaid() : null;
            // The cookie name depends on the portal ID, which is null for users that are not
            // client-portal users.
            String wmsCookieName = TokenPairManager.TokenPairAuthHeader.getWmsCookieName(portalID);
            //check cookie
            if( ( wmsTicket = IAMUtil.getCookie(request, wmsCookieName) ) != null ) {
                try {
                    String mdmToken = request.getHeader("X-MDM-Token");// No I18N
                    Ticket existingWMSToken = IAMProxy._getIAMInstance().getAuthAPI(portalID).validateClientTokenAndGetTicket(wmsTicket, IAMProxy.getServiceName(), domain, ipAddress, mdmToken, portalID);
                    if(existingWMSToken != null && IAMUtil.getCurrentActualUser().getZuid().equals(existingWMSToken.getZuid())) {
                        return;
                    }
                }
                catch(IAMException e){
                    LOGGER.log(Level.WARNING,"Exception while validating WMS token", e);  // No I18N
                    // An exception whose code is not Z101 ends the method without issuing a new
                    // token.
                    if(!IAMException.IAMErrorCode.Z101.getErrorCode().equals(e.getErrorCode())) {
                        return;
                    }
                }
            }
            try {

                // Generation failures are only logged, so validateRequest still continues. An
                // empty token adds no cookie.
                wmsTicket = IAMProxy._getIAMInstance().getAuthAPI(portalID).generateClientToken(IAMUtil.getCurrentActualUser(), IAMUtil.getCurrentTicket(), IAMProxy.getServiceName(), domain, ipAddress);
                if( IAMUtil.isValid(wmsTicket) ) {
                    // The cookie is Secure and HttpOnly, has high priority, and takes the SameSite
                    // value configured for secure cookies.
                    IAMCookie wmsCookie = new IAMCookie(wmsCookieName, wmsTicket);
                    wmsCookie.setDomain(cookieDomain);
                    wmsCookie.setSecure(true);
                    wmsCookie.setSameSiteCookie(IAMCookie.getSameSiteForSecureCookies());
                    wmsCookie.setHttpOnly(true);
                    wmsCookie.setCookiePriority(IAMCookie.CookiePriority.HIGH);
                    IAMUtil.addCookie(response, wmsCookie);
                }
            }
            catch(IAMException e){
                LOGGER.log(Level.WARNING,"Exception while generating WMS token", e); // No I18N
            }
        }
    }

        /**
         * An invalid domain is returned unchanged. A domain matching the configured pattern is
         * replaced by its wildcard form.
         */
        private static String getDomainForWmsCookie(String domain) {
        if(IAMUtil.isValid(domain)) {
            if(wmsCookieDomainPattern ==  null) {
                reInitTrustedDomainPatterns("wmscookie_domain");
            }
            if(wmsCookieDomainPattern != null && wmsCookieDomainPattern.matcher(domain).matches()) {
                domain = IAMUtil.getWildCardDomain( domain);
            }
        }
        return domain;
    }
    
    /**
     * True only when the header scheme is oauthtoken, the rule has a non-empty user or org scope
     * list, and its auth types do not include apikeyauth. For example, scopes ["x"] with auth
     * types ["apikeyauth"] give false even with an oauthtoken header.
     */
    public static boolean isOAuthRequest(ActionRule rule, AuthHeader header)
    {
        boolean isValidOAuthHeader =   ( header != null && header.getScheme() == AuthHeader.Scheme.oauthtoken );
        boolean isValidOAuthScope = (( rule.getOAuthScopeList() != null && ! rule.getOAuthScopeList().isEmpty() ) || ( rule.getOrgOAuthScopeList() != null && ! rule.getOrgOAuthScopeList().isEmpty() ) );
        boolean isapikeyauth = false;
        if (rule.getAuthTypeList() != null) {
                isapikeyauth = rule.getAuthTypeList().contains("apikeyauth");
        }
        isValidOAuthScope = isValidOAuthScope && !isapikeyauth;
        return isValidOAuthScope && isValidOAuthHeader;
    }

    /**
     * Depends only on apikeyauth being among the rule's auth types; scopes and headers are not
     * consulted.
     */
    public static boolean isAPIAuthRequest(ActionRule rule)
    {
        boolean isValidApiRequest = true;

        boolean isValidApiUrl = ((rule.getAuthTypeList() != null) && (rule.getAuthTypeList().contains("apikeyauth")));

        return isValidApiRequest && isValidApiUrl;
    }

    private boolean isSubOAuthRequest(ActionRule rule) {
        return ((rule.getAuthTypeList() != null) && (rule.getAuthTypeList().contains("oauth-sub")));
    }
    
    /**
     * Requires a non-empty org scope list and a non-null token object; otherwise it logs the
     * masked token and throws INVALID_OAUTHTOKEN.
     */
    private void handleAppAccountOAuthRequest(String oAuthTokenStr, OAuthToken oauthTokenObj, ActionRule rule, IAMUtil.TokenType tokenType, List<String> oAuthScopeList, HttpServletRequest request, HttpServletResponse response) throws IAMException
    {
        if((rule.getOrgOAuthScopeList() == null) || rule.getOrgOAuthScopeList().isEmpty())
        {
            LOGGER.log(Level.WARNING, "AppAcc OAuth Validate Failed params :  Ticket : {0} SCOPE: {1} Remote Adress : {2}", new Object[]{OAuthTokenManager.maskOAuthToken(oAuthTokenStr), oAuthScopeList, request.getRemoteAddr()}); //No I18N
            throw new IAMSecurityException("INVALID_OAUTHTOKEN", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer")); //No I18N
        }
        if(oauthTokenObj != null)
        {
            LOGGER.log(Level.FINE, "The iscticket is : {0}", oauthTokenObj); //No I18N
            // The user ZID is passed for both identity arguments of the app-account log info.
            LogsThreadLocal.setAppAccountInfo(oauthTokenObj.getAuthToken(), oauthTokenObj.getUserZID(), oauthTokenObj.getUserZID());
            IAMUtil.setCurrentTokenType(tokenType);
            IAMUtil.setCurrentTicket(oauthTokenObj.getAuthToken());
            IAMUtil.setCurrentUserInTicketCache(true);
            IAMUtil.setCurrentOrgType(AccountsConstants.OrgType.valueOf(oauthTokenObj.getOrgType(), false, true, true));
            // Setting the current org is skipped only when the property is "true", an OAuth
            // handler exists, and that handler asks to skip. If any one of these is missing, the
            // org and remote user are set.
            if(!Boolean.parseBoolean(IAMProxy.getProperty("oauth.skip.setting.current.org", "false")) || filterConfig.getOAuthHandler() == null || !filterConfig.getOAuthHandler().skipSettingCurrentOrgFromOAuth(oauthTokenObj.getUserZID(), request))
            {
                if(oauthTokenObj.getZIDType() == OAuthToken.ZIDType.APPACCOUNT)
                {
                    // Only account status 1 is accepted; any other value throws AA111.
                    if(oauthTokenObj.getAppAccount().getAccountStatus() != 1)
                    {
                        throw new IAMException(IAMException.IAMErrorCode.AA111);
                    }
                    IAMUtil.setCurrentAppAccount(oauthTokenObj.getAppAccount(), null);
                }
                else if(oauthTokenObj.getZIDType() == OAuthToken.ZIDType.SERVICEORG)
                {
                    // A null service org is not rejected and is set as the current service org.
                    if(oauthTokenObj.getServiceOrg() != null && !oauthTokenObj.getServiceOrg().isEnabled())
                    {
                        throw new IAMException(IAMException.IAMErrorCode.SORG111);
                    }
                    IAMUtil.setCurrentServiceOrg(oauthTokenObj.getServiceOrg(), null);
                }
                ((SecurityRequestWrapper)request).addRemoteUser(oauthTokenObj.getUserZID());
            }
            ((SecurityRequestWrapper)request).addOrgUser(oauthTokenObj.getUserZID());
            // The current user is set only when the IAM handler requests it and the token carries
            // a user.
            if(this.filterConfig.getIAMHandler() != null && this.filterConfig.getIAMHandler().getIsUserNeededForOrgOAuth(request)) {
                User user2 = null;
                if(oauthTokenObj.getUser() != null) {
                    user2 = oauthTokenObj.getUser();
                }

                if(user2 != null) {
                    IAMUtil.setCurrentUser(user2);
                }
            }

            // On success the method returns normally after DoS control and authorization; failures
            // propagate as exceptions.
            DoSController.controlDoS(request, response, rule);

            this.securityFilterConfig.getSecurityProvider().authorize(request, response, rule);
            return;
        }
        LOGGER.log(Level.WARNING, "AppAcc OAuth Validate Failed params :  Ticket : {0} SCOPE: {1} Remote Adress : {2}", new Object[]{OAuthTokenManager.maskOAuthToken(oAuthTokenStr), oAuthScopeList, request.getRemoteAddr()});  //No I18N
        throw new IAMSecurityException("INVALID_OAUTHTOKEN", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer")); //No I18N
    }

    /**
     * Returns a token manager for the request, or null when neither the OAuth nor the API-key path
     * applies. The OAuth path here also accepts the scheduler and ldap schemes, which is wider
     * than isOAuthRequest.
     */
    public AbstractTokenManager getOAuthInstance(ActionRule rule, AuthHeader header, HttpServletRequest request)
    {
        String token = null;
        boolean isValidOAuthHeader =   ( header != null && (header.getScheme() == AuthHeader.Scheme.oauthtoken || header.getScheme() == AuthHeader.Scheme.scheduler || header.getScheme() == AuthHeader.Scheme.ldap) );
        boolean isValidOAuthScope = (( rule.getOAuthScopeList() != null && ! rule.getOAuthScopeList().isEmpty() ) || ( rule.getOrgOAuthScopeList() != null && ! rule.getOrgOAuthScopeList().isEmpty() ) );
        boolean isapikeyauth =false;
            if (rule.getAuthTypeList() != null) {
                isapikeyauth = rule.getAuthTypeList().contains("apikeyauth");
            }
        boolean isOAuthRequest = isValidOAuthHeader && isValidOAuthScope && !isapikeyauth;
        if(isOAuthRequest) {
            token = header.getAuthtoken();
            // A matching scheme with an empty token is rejected instead of falling back to API-key
            // lookup.
            if(!IAMUtil.isValid(token))
            {
                LOGGER.log(Level.INFO, "oauthtoken received is empty");
                throw new IAMSecurityException("INVALID_OAUTHTOKEN", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer")); //No I18N
            }

            // A custom manager, when one is available, takes precedence. The final argument is
            // false here and true on the API-key path.
            AbstractTokenManager tknManager = DefaultOAuthTokenManager.checkAndGetCustomOAuthData(request, AccountsURLRule.getAccountsURLRule(rule), token, false);
            if(tknManager != null)
            {
                return tknManager;
            }
            if(header.getScheme() != null && header.getScheme() == AuthHeader.Scheme.scheduler) {
                return new SchedulerTokenManager(token);
            }
            else
            {
                // JWT bearer tokens get a JWT manager. Plain bearer and any other type get a
                // normal manager that keeps the header scheme.
                switch (header.getOAuthBearerType()) {
                    case jwt:
                        return new JWTOAuthTokenManager(token);
                    case bearer:
                    default:
                        return new NormalOAuthTokenManager(token,header.getScheme());
                }
            }
        } else {
            // API-key auth needs apikeyauth plus some scope. Without it, a webhook-allowed rule
            // with a valid webhook request also qualifies.
            boolean apiKeyAuth = isapikeyauth && isValidOAuthScope;
            if (!isOAuthRequest && !apiKeyAuth) {
                    apiKeyAuth = rule.isGetAccessForWebhookAllowed() && isValidWebhookRequest(request);
            }
            if (apiKeyAuth) {
                // Lookup order is the zapikey parameter, then apiKey, then encapiKey. After that
                // come the rule's custom parameter, the auth header (or the custom header when
                // there is none), and finally decryption of an encrypted key.
                token = request.getParameter("zapikey");
                token =  (token == null)? request.getParameter("apiKey"): token;
                if (token == null)
                {
                    String encApiKey= null;
                    // When encapiKey is present, the custom parameter and header sources are not
                    // examined.
                    if (request.getParameter("encapiKey") != null) {
                        encApiKey = request.getParameter("encapiKey");
                    } else {
                        AccountsURLRule actUrlRule = AccountsURLRule.getAccountsURLRule(rule);
                        String customapikeyParamName = actUrlRule != null ? actUrlRule.getApiKeyCustomParamName() : null;
                        String customapikeyValue;
                        if ((customapikeyParamName != null) && (customapikeyValue = request.getParameter(customapikeyParamName)) != null) {
                            token = customapikeyValue;
                        } else {
                            // The custom header is parsed only when no auth header was supplied.
                            if (header == null && actUrlRule != null)
                            {
                                String customapikeyHeaderName = actUrlRule.getApiKeyCustomHeaderName();
                                String customapikeyValue1;
                                if ((customapikeyHeaderName != null) && (customapikeyValue1 = request.getHeader(customapikeyHeaderName)) != null) {
                                    header = new AuthHeader(customapikeyValue1);
                                }
                            }
                            if (header != null)
                            {
                                // The zapikey scheme or a bearer type gives a plain key; the
                                // enczapikey scheme gives an encrypted key for decryption below.
                                if (header.getScheme() == AuthHeader.Scheme.zapikey || header.getOAuthBearerType() == AuthHeader.OAuthBearerType.bearer) {
                                    token = header.getAuthtoken();
                                } else if (header.getScheme() == AuthHeader.Scheme.enczapikey) {
                                    encApiKey = header.getAuthtoken();
                                }
                            }
                        }
                    }
                    // Decryption runs only without a plain key. A failure is logged with the
                    // masked key and leaves token null.
                    if(IAMUtil.isValid(encApiKey) && !IAMUtil.isValid(token)) {
                        try {
                            token = AccountsUtil.decrypt(encApiKey);
                        }
                        catch(IAMException e) {
                            LOGGER.log(Level.INFO, "Exception while decrypting encApiKey, apiKey {0} Exception {1}", new Object[]{OAuthTokenManager.maskOAuthToken(encApiKey), e});
                        }
                    }
                }
                if(IAMUtil.isValid(token))
                {

                    AbstractTokenManager tknManager = DefaultOAuthTokenManager.checkAndGetCustomOAuthData(request, AccountsURLRule.getAccountsURLRule(rule), token, true);
                    if(tknManager != null)
                    {
                        return tknManager;
                    }
                    return new APIKeyManager(token);
                }
                // With no usable key, webhook-allowed rules return null for the caller to handle;
                // all others get INVALID_OAUTHTOKEN.
                if (rule.isGetAccessForWebhookAllowed()) {
                    return null;
                }
                LOGGER.log(Level.INFO, "api token received is empty");
                throw new IAMSecurityException("INVALID_OAUTHTOKEN", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer")); //No I18N
            }
        }
        // Neither the OAuth nor the API-key conditions matched, so no token manager applies.
        return null;
    }


/*
 * Authenticates an incoming servlet request from a token, using the ActionRule that earlier
 * request handling stored under the "urlrule" attribute. Each entry path gets a token string: from
 * the Authorization header, from API key parameters or headers, or from a token manager. It then
 * asks OAuthTokenManager for a cached OAuthToken and loads and validates one only when none is
 * cached. Sub-scope checks run next, then client and session data go into LogsThreadLocal. Finally
 * the token's ZID type picks the user or app-account handler, and user tokens end in
 * updateCredentials. State is shared through the clientHandler field, filterConfig, and the
 * thread-local context held by IAMUtil and LogsThreadLocal.
 */

    /**
     * Runs the same flow as handleOAuthRequest, except that the token comes from the given manager
     * instead of a header, and the cacheable and thread-local token strings and the token type
     * come from that manager.
     */
    private void handelTicketBasedInstances(AbstractTokenManager absManager, HttpServletRequest request,
        HttpServletResponse response, String clientPortalZaid) throws IAMException
    {
        // init must come before fetchTicket, because the manager needs the service, portal id and
        // request to locate the ticket.
        absManager.init(filterConfig.getServiceName(), clientPortalZaid, request);
        OAuthToken oauthTokenObj = (OAuthToken) absManager.fetchTicket();
        try
        {
            absManager.isAPIAllowed(oauthTokenObj);
        }
        catch(Exception  e)
        {
            // Only security rejections record the client, session and user details first, so that
            // log lines for a refused API call still identify who made it; other exceptions are
            // rethrown without that context.
            if(e instanceof IAMSecurityException)
            {
                LogsThreadLocal.setOAuthClientZID(oauthTokenObj.getClientZID());
                LogsThreadLocal.setRefreshTokenSessionId(oauthTokenObj.getSessionAutoID());
                // User tokens log the user's zoid as the org; every other type logs the token's
                // user ZID in both id slots.
                switch (oauthTokenObj.getZIDType())
                {
                case USER :
                    LogsThreadLocal.setUserInfo(oauthTokenObj.getAuthToken(),oauthTokenObj.getUserZID(),oauthTokenObj.getUser().getZoid());
                    break;
                default :
                    LogsThreadLocal.setAppAccountInfo(oauthTokenObj.getAuthToken(),oauthTokenObj.getUserZID(),oauthTokenObj.getUserZID());
                    break;
                }
            }
            throw e;
        }
        // Read before the handlers run and passed on as-is; the manager decides whether this
        // request freshly validated the ticket.
        boolean isTicketValidated = absManager.isTicketValidated();
        ActionRule rule = (ActionRule) request.getAttribute("urlrule");
        if (isSubOAuthRequest(rule))
        {
            handleOAuthSubscopeRequest(rule, oauthTokenObj, request, response, clientPortalZaid);
        }
        LogsThreadLocal.setOAuthClientZID(oauthTokenObj.getClientZID());
        if(oauthTokenObj.isRefreshTokenExist())
        {
            LogsThreadLocal.setRefreshTokenSessionId(oauthTokenObj.getSessionAutoID());
        }

        if (oauthTokenObj.getZIDType() == OAuthToken.ZIDType.USER)
        {
            // The scope list argument is null here because the manager has already applied scope
            // checks.
            handleUserOAuthRequest(absManager.getCachableToken(), absManager.getThreadLocalTicket(), oauthTokenObj, rule, absManager.getTokenType(), isTicketValidated, null,
                request, response, absManager.getClientPortalZaid());
        }
        else if (oauthTokenObj.getZIDType() == OAuthToken.ZIDType.SERVICEORG || oauthTokenObj.getZIDType() == OAuthToken.ZIDType.APPACCOUNT)
        {
            handleAppAccountOAuthRequest(absManager.getCachableToken(), oauthTokenObj, rule, absManager.getTokenType(), null, request, response);
        }
    }
    
    /**
     * Handles authentication logic for OAuth scope
     * 
     * @param request
     * @param response
     * @throws IAMException
     */
    private void handleOAuthRequest(HttpServletRequest request, HttpServletResponse response, AuthHeader header,String clientZaid)
        throws IAMException
    {
        // Both the required user scopes and the org scopes come from the matched URL rule, so a
        // request without a "urlrule" attribute cannot be authenticated here.
        ActionRule rule = (ActionRule) request.getAttribute("urlrule");

        String oAuthTokenStr = null;
        
        List<String> oAuthScopeList = rule.getOAuthScopeList();
        List<String> orgAuthScopeList = rule.getOrgOAuthScopeList();
        String ipAddress = request.getRemoteAddr();

        // With no header, the token string stays null and the validity check below rejects the
        // request.
        if(header!=null)
        {
            oAuthTokenStr  = header.getAuthtoken();
        }
        if (!IAMUtil.isValid(oAuthTokenStr))
        {
            throw new IAMSecurityException("INVALID_OAUTHTOKEN", request.getRequestURI(), request.getRemoteAddr(),request.getHeader("Referer"));
        }

        LOGGER.log(Level.FINE, "OAuth PARAMS : oAuthScopeList : {0} oAuthToken : {1} ", new Object[] {oAuthScopeList, OAuthTokenManager.maskOAuthToken(oAuthTokenStr)});

        boolean isTicketValidated = false;
        String customscopeData = null;
        // Scope inheritance through the X-SOURCE-SCOPE header is off unless the property is set,
        // since the default is "false"; when it is off, the header is ignored and customscopeData
        // stays null.
        if(Boolean.parseBoolean(IAMProxy.getProperty("oauth.scope.inherit.allowed", "false")))
        {
            if(request.getHeader("X-SOURCE-SCOPE")!=null)
            {
                 AccountsURLRule actUrlRule = AccountsURLRule.getAccountsURLRule(rule);
                
                if(actUrlRule!=null)
                {
                    // Inheritance needs a list of allowed signing services plus either an explicit
                    // list of allowed scopes or the allow-all property; any other setup, or a
                    // missing accounts rule, fails as INVALID_CONFIGURATION.
                    if(actUrlRule.getallowedCustomOAuthServices()!=null
                            &&(actUrlRule.getallowedCustomOAuthScopes()!=null||(Boolean.parseBoolean(IAMProxy.getProperty("oauth.scope.inherit.allow.all", "false")))))
                    {
                        // The header must carry a valid signature from one of the comma-separated
                        // services; a null result means verification failed.
                        customscopeData = SecurityUtil.verifySignatureAndGetData(request.getHeader("X-SOURCE-SCOPE"),Arrays.asList(actUrlRule.getallowedCustomOAuthServices().split(",")),(SecurityRequestWrapper)request);
                        if(customscopeData==null)
                        {
                           throw new IAMSecurityException("ISC_INVALID_SIGNATURE", request.getRequestURI(), request.getRemoteAddr(),request.getHeader("Referer"));
                        }
                        if(actUrlRule.getallowedCustomOAuthScopes()!=null)
                        {
                           // The comparison ignores case: an allowed list "Read,Write" becomes
                           // [read, write], so signed data "READ" passes and "delete" is refused.
                           // With allow-all set and no list configured, this check is skipped.
                           List<String> customOAuthAllowedscopes = Arrays.asList(actUrlRule.getallowedCustomOAuthScopes().toLowerCase().split(","));
                           if(!customOAuthAllowedscopes.contains(customscopeData.toLowerCase()))
                           {
                               throw new IAMSecurityException("INVALID_OAUTHSCOPE", request.getRequestURI(), request.getRemoteAddr(),request.getHeader("Referer"));
                           }
                        }
                        
                    }
                    else
                    {
                       throw new IAMSecurityException("INVALID_CONFIGURATION", request.getRequestURI(), request.getRemoteAddr(),request.getHeader("Referer"));
                    }
                }
                else
                {
                    throw new IAMSecurityException("INVALID_CONFIGURATION", request.getRequestURI(), request.getRemoteAddr(),request.getHeader("Referer"));
                }
            }
            
        }
        
        OAuthToken oauthTokenObj = null;
        
        // Tries the cached token first; a null result means it is not cached, so the token is
        // loaded and validated, and the flag records that this request did the validation.
        oauthTokenObj = OAuthTokenManager.getTicket(oAuthTokenStr, oAuthScopeList, orgAuthScopeList,
            filterConfig.getServiceName(), ipAddress, request, rule.getOperationType(),clientZaid,header.getOAuthBearerType(),customscopeData);

        if (oauthTokenObj == null)
        {
            oauthTokenObj = OAuthTokenManager.loadOAuthToken(oAuthTokenStr, oAuthScopeList, orgAuthScopeList,
                filterConfig.getServiceName(), ipAddress, request, rule.getOperationType(),clientZaid,header.getOAuthBearerType(),customscopeData);
            isTicketValidated = true;
        }

        // Sub-scopes are checked before anything is logged or credentials are set, so a sub-scope
        // failure leaves no user context behind.
        if (isSubOAuthRequest(rule))
        {
            handleOAuthSubscopeRequest(rule, oauthTokenObj, request, response, clientZaid);
        }
        LogsThreadLocal.setOAuthClientZID(oauthTokenObj.getClientZID());
        // A session id is recorded only when a refresh token backs this access token.
        if(oauthTokenObj.isRefreshTokenExist())
        {
            LogsThreadLocal.setRefreshTokenSessionId(oauthTokenObj.getSessionAutoID());
        }
        if (oauthTokenObj.getZIDType() == OAuthToken.ZIDType.USER)
        {
            
            handleUserOAuthRequest(oAuthTokenStr,
                                    oauthTokenObj,
                                    rule,
                                    isTicketValidated,
                                    oAuthScopeList,
                                    request, response,clientZaid);
                
        }
        else if (oauthTokenObj.getZIDType() == OAuthToken.ZIDType.SERVICEORG || oauthTokenObj.getZIDType() == OAuthToken.ZIDType.APPACCOUNT)
        {
           
            // App-account and service-org tokens go through the org handler; any other ZID type
            // falls through both branches and sets no credentials.
            handleAppAccountOAuthRequest(oAuthTokenStr,oauthTokenObj, rule, IAMUtil.TokenType.OAUTHTOKEN, oAuthScopeList, request, response);
               
        }
    }

    /**
     * Convenience overload for plain OAuth tokens: the same string is both the validated token and
     * the thread-local token, and the type is OAUTHTOKEN.
     */
    private void handleUserOAuthRequest(String oAuthTokenStr,
                                        OAuthToken oauthTokenObj,
                                        ActionRule rule,
                                        boolean isTicketValidated,
                                        List<String> oAuthScopeList,
                                        HttpServletRequest request, HttpServletResponse response, String clientZaid)
    throws IAMException
    {
        handleUserOAuthRequest(oAuthTokenStr, oAuthTokenStr, oauthTokenObj, rule, IAMUtil.TokenType.OAUTHTOKEN, isTicketValidated, oAuthScopeList, request, response, clientZaid);
    }

    /**
     * The two token strings may differ; the API key path, for example, passes a suffixed cache key
     * as the first and the raw key as the second.
     */
    private void handleUserOAuthRequest(String oAuthTokenStr,
                                        String threadLoaclOAuthToken,
                                        OAuthToken oauthTokenObj,
                                        ActionRule rule,
                                        IAMUtil.TokenType tokenType,
                                        boolean isTicketValidated,
                                        List<String> oAuthScopeList,
                                        HttpServletRequest request, HttpServletResponse response, String clientZaid)
    throws IAMException
    {
        // A token without a user is rejected as INVALID_ISCTICKET after a warning that logs only
        // the masked token.
        if(oauthTokenObj!=null && oauthTokenObj.getUser()!=null)
        {
            // An app org type of -1 leaves the current org type untouched.
            if(oauthTokenObj.getAppOrgType()!=-1 )
            {
                IAMUtil.setCurrentOrgType(AccountsConstants.OrgType.valueOf(oauthTokenObj.getAppOrgType(), false, true, true));
            }
            // The token's org-user type and id are passed along, so credentials reflect the org
            // the user acts under.
            updateCredentials(oAuthTokenStr, threadLoaclOAuthToken, oauthTokenObj.getUser(), oauthTokenObj.getRoleString(), tokenType, rule, isTicketValidated, request, response, null, clientZaid,oauthTokenObj.getOrgUserZidType(),oauthTokenObj.getOrgUserZid());
        }
        else 
        {
            
            LOGGER.log(Level.WARNING, "OAUTH Validate Failed params :  Ticket : {0} SCOPE: {1} Remote Adress  : {2}" ,new Object[] {OAuthTokenManager.maskOAuthToken(oAuthTokenStr),oAuthScopeList, request.getRemoteAddr()} );
            throw new IAMSecurityException("INVALID_ISCTICKET",request.getRequestURI(), request.getRemoteAddr(),request.getHeader("Referer"));
        }
    }
    
    /**
     * This method will check for oauth token in for API key.
     * @param request
     * @param response
     * @param clientZaid
     * @throws IAMException
     */
    private void handleApiAuthRequest(HttpServletRequest request, HttpServletResponse response, String clientZaid, AuthHeader header) throws IAMException
    {
        // Same lookup-then-dispatch flow as handleOAuthRequest, but the token is an API key and
        // the calls use the API-key variants of the token manager methods.
        ActionRule rule = (ActionRule) request.getAttribute("urlrule");

        String oAuthTokenStr = null;
        
        List<String> oAuthScopeList = rule.getOAuthScopeList();
        List<String> orgAuthScopeList = rule.getOrgOAuthScopeList();
        String ipAddress = request.getRemoteAddr();

        
        // Key sources in order of precedence: the "zapikey" parameter, the "apiKey" parameter, the
        // decrypted "encapiKey" parameter, the rule's custom parameter, and finally an
        // authorization header. A custom header is read only when no header was passed in.
        oAuthTokenStr = request.getParameter("zapikey");//no i18n
        oAuthTokenStr = oAuthTokenStr == null ? request.getParameter("apiKey") : oAuthTokenStr;//no i18n
        if(oAuthTokenStr==null) {
            if(request.getParameter("encapiKey")!=null) {//No I18N
                oAuthTokenStr = AccountsUtil.decrypt(request.getParameter("encapiKey"));//No i18n
            } else {
                AccountsURLRule actUrlRule = AccountsURLRule.getAccountsURLRule(rule);
                String customapikeyParamName = null;
                customapikeyParamName = actUrlRule != null ? actUrlRule.getApiKeyCustomParamName() : null;
                String customapikeyValue;
                if(customapikeyParamName!=null && (customapikeyValue = request.getParameter(customapikeyParamName))!=null) {
                    oAuthTokenStr = customapikeyValue;
                } else {
                    if(header == null && actUrlRule != null) {
                        String customapikeyHeaderName = actUrlRule.getApiKeyCustomHeaderName();
                        String customapikeyValue1;
                        if(customapikeyHeaderName!=null && (customapikeyValue1 = request.getHeader(customapikeyHeaderName))!=null) {
                            header = new AuthHeader(customapikeyValue1);
                        }
                    }
                    if(header != null) {
                        // zapikey-scheme or bearer headers give the key as-is and enczapikey
                        // headers are decrypted; any other scheme leaves the key null, which is
                        // rejected below.
                        if(header.getScheme()== AuthHeader.Scheme.zapikey || header.getOAuthBearerType() == AuthHeader.OAuthBearerType.bearer) {
                            oAuthTokenStr = header.getAuthtoken();
                        } else if(header.getScheme()== AuthHeader.Scheme.enczapikey) {
                            oAuthTokenStr = AccountsUtil.decrypt(header.getAuthtoken());
                        }
                    }
                }
            }
        }

        // Null or empty keys are logged as they are, and only real keys are masked, so the mask
        // call always receives a non-empty value.
        LOGGER.log(Level.FINE, "OAuth API key PARAMS : oAuthScopeList : {0} oAuthToken : {1} ", new Object[] {oAuthScopeList,
                (oAuthTokenStr == null || oAuthTokenStr.isEmpty()) ? oAuthTokenStr : OAuthTokenManager.maskOAuthToken(oAuthTokenStr)});
        if(oAuthTokenStr == null || oAuthTokenStr.isEmpty()) {
            throw new IAMSecurityException("INVALID_OAUTHTOKEN");
        }

        boolean isTicketValidated = false;
        
        // Cached key lookup first; on a miss the key is loaded for the client id and marked as
        // validated by this request.
        OAuthToken oauthTokenObj = OAuthTokenManager.getApiOAuthToken(oAuthTokenStr, oAuthScopeList, orgAuthScopeList, filterConfig.getServiceName(), ipAddress, request, rule.getOperationType());

        if (oauthTokenObj == null)
        {
            oauthTokenObj = OAuthTokenManager.loadApiOAuthToken(oAuthTokenStr, oAuthScopeList, orgAuthScopeList, filterConfig.getServiceName(), ipAddress, request, rule.getOperationType(), clientZaid);
            isTicketValidated = true;
        }

        if (oauthTokenObj.getZIDType() == OAuthToken.ZIDType.USER)
        {
            // The "_api" suffix keeps credential entries for API keys apart from OAuth tokens with
            // the same string: key "abc" is handled as "abc_api", while the thread-local token
            // stays "abc".
            handleUserOAuthRequest(oAuthTokenStr+"_api", oAuthTokenStr, oauthTokenObj, rule, IAMUtil.TokenType.ZAPIKEY, isTicketValidated, oAuthScopeList, request, response, clientZaid); //No i18n
        }
        else if (oauthTokenObj.getZIDType() == OAuthToken.ZIDType.SERVICEORG || oauthTokenObj.getZIDType() == OAuthToken.ZIDType.APPACCOUNT)
        {
            handleAppAccountOAuthRequest(oAuthTokenStr+"_api",oauthTokenObj, rule, IAMUtil.TokenType.ZAPIKEY, oAuthScopeList, request, response); //No i18n
        }
    }


    /**
     * Handles Sub scope request authentication logic for OAuth scope
     * 
     * @param request
     * @param response
     * @param clientPortalZaid 
     * @throws IAMException
     */
    private void handleOAuthSubscopeRequest(ActionRule rule,
                                            OAuthToken token,
                                            HttpServletRequest request,
                                            HttpServletResponse response, String clientPortalZaid)
        throws IAMException
    {
        // zid starts empty and is filled with the most specific owner found: org user, then
        // current app account or service org, then the user.
        String zid = "";
        JSONArray subScope = null;
        // A request with a client portal id gets its sub-scopes from clientHandler; otherwise the
        // IAM handler is asked.
        if(IAMUtil.isValid(clientPortalZaid))
        {
            if(clientHandler != null)
            {
                if(token.getZIDType() == OAuthToken.ZIDType.USER)
                {
                    zid=token.getUser().getZuid();
                }
                else if(token.getZIDType() == OAuthToken.ZIDType.SERVICEORG || token.getZIDType() == OAuthToken.ZIDType.APPACCOUNT)
                {
                    zid=token.getUserZID();
                }             
                // The portal's ZAAID is preferred, and the ZAID is used only when no valid ZAAID
                // is set.
                String portalId = IAMUtil.isValid(IAMUtil.getCurrentPortalZAAID()) ? IAMUtil.getCurrentPortalZAAID() : IAMUtil.getCurrentPortalZAID();
                subScope = clientHandler.getOAuthSubScope(portalId, zid, request, response);
                LOGGER.log(Level.INFO,"Subscopes array returned for client portal {0}", subScope);
            }
        }
        else if(filterConfig.getIAMHandler() != null)
        {
            if(token.getZIDType() == OAuthToken.ZIDType.USER)
            {
               
                // When the token already names an org the user acts under, that org becomes
                // current and its id is used for the sub-scope lookup.
                if(token.getOrgUserZidType()!=null ){
                    if( token.getOrgUserZidType()==OAuthToken.ZIDType.SERVICEORG)
                    {
                        IAMUtil.setCurrentOrgType(AccountsConstants.OrgType.valueOf(token.getAppOrgType(), true, true, true));
                        setCurrentServiceOrg(token.getOrgUserZid(), token.getAuthToken(), IAMUtil.TokenType.OAUTHTOKEN, token.getUser().getZUID(),request, response);
                        zid=token.getOrgUserZid();
                        
                    }
                    else if(token.getOrgUserZidType()==OAuthToken.ZIDType.APPACCOUNT){
                        IAMUtil.setCurrentOrgType(AccountsConstants.OrgType.valueOf(token.getAppOrgType(), true, true, true));
                        setCurrentAppAccount(token.getAuthToken(), IAMUtil.TokenType.OAUTHTOKEN, token.getUser().getZUID(), request, response);
                        zid=token.getOrgUserZid();
                        
                    }
                }
                // If no org id came from the token, the org type is worked out from the request;
                // the current app account or service org, once set, supplies the id.
                if(!IAMUtil.isValid(zid))
                {
                    handleOrgType(request);
                    if (IAMUtil.getCurrentOrgType() != null && IAMUtil.getCurrentOrgType().isAppAccountType())
                    {
                        setCurrentAppAccount(token.getAuthToken(), IAMUtil.TokenType.OAUTHTOKEN, token.getUser().getZUID(), request, response);
                        if (IAMUtil.getCurrentAppAccount() != null)
                        {
                            zid = IAMUtil.getCurrentAppAccount().getZaaid();
                        }
                    }
                    else if (IAMUtil.getCurrentOrgType() != null && IAMUtil.getCurrentOrgType().isServiceOrg())
                    {
                       setCurrentServiceOrg(token.getAuthToken(), IAMUtil.TokenType.OAUTHTOKEN, token.getUser().getZUID(), request, response);
    
                        if (IAMUtil.getCurrentServiceOrg() != null)
                        {
                            zid = IAMUtil.getCurrentServiceOrg().getZsoid();
                        }
                    }
                }
                // Falls back to the user's own id, so the handler always receives an id for user
                // tokens.
                if(!IAMUtil.isValid(zid)){
                    zid=token.getUser().getZuid();
                }                
            }
            else if(token.getZIDType() == OAuthToken.ZIDType.SERVICEORG || token.getZIDType() == OAuthToken.ZIDType.APPACCOUNT)
            {
              IAMUtil.setCurrentOrgType(AccountsConstants.OrgType.valueOf(token.getOrgType(), false, true, true));
              zid=token.getUserZID();
              
            }
            ((SecurityRequestWrapper)request).addRemoteUser(zid);
            subScope = filterConfig.getIAMHandler().getOAuthSubScope(zid, request, response);//Calling to get neccessary subscopes
            LOGGER.log(Level.INFO,"Subscopes array returned {0}", subScope);
        }
        else
        {
           LOGGER.log(Level.INFO,"For Sub scope requests IAMHandler/ ClientHandler Implementation is must");
        }
        // A null or empty sub-scope list counts as a configuration error, so a sub-scope rule
        // never passes unchecked.
        if(subScope == null || subScope.length() == 0)
        {
            throw new IAMSecurityException("INVALID_CONFIGURATION",request.getRequestURI(), request.getRemoteAddr(),request.getHeader("Referer"));
        }
        // The rule's operation type is the default; each entry may override it.
        OAuthTokenManager.OAuthScopeOperation ops = OAuthTokenManager.OAuthScopeOperation.getValue(rule.getOperationType());
        for(int i = 0; i < subScope.length(); i++)
        {
            try
            {
                JSONObject subObj = subScope.getJSONObject(i);
                String scopeName = subObj.getString("scopename");//No I18N
                // An entry's own operation type replaces the rule's only if it names a known
                // operation that is XML-configurable; anything else is a configuration error.
                String subScopeOperationType = subObj.optString("operation", null);
                OAuthTokenManager.OAuthScopeOperation subScopeOps = ops;
                if(subScopeOperationType != null)
                {
                    subScopeOps = OAuthTokenManager.OAuthScopeOperation.getValue(subScopeOperationType);
                    if( subScopeOps == null || !subScopeOps.isXmlConfigurable())
                    {
                        throw new IAMSecurityException("INVALID_CONFIGURATION");
                    }
                }
                /*
                * checking scopes level sub scope and operation support
                */
                
                List<String> oAuthUserScope = null;
                List<String> oAuthOrgScope = null;
                // Each scope is checked alone, as a user scope for user tokens and as an org scope
                // for app-account or service-org tokens, so every listed scope must pass on its
                // own.
                if(token.getZIDType() == OAuthToken.ZIDType.USER)
                {
                    oAuthUserScope = new ArrayList<String>(1);
                    oAuthUserScope.add(scopeName);
                }
                else if(token.getZIDType() == OAuthToken.ZIDType.SERVICEORG || token.getZIDType() == OAuthToken.ZIDType.APPACCOUNT)
                {
                    oAuthOrgScope = new ArrayList<String>(1);
                    oAuthOrgScope.add(scopeName);
                }
                
                OAuthTokenManager.checkForAllowedScopes(token, oAuthUserScope, oAuthOrgScope, subScopeOps);
            }
            catch(JSONException e)
            {
                // A malformed entry, such as one missing "scopename", is logged and reported as
                // INVALID_CONFIGURATION rather than as a JSON error.
                LOGGER.log(Level.SEVERE, "Exception while parsing json for subscope handling: JSONArray returned {0}, exception trace {1}", new Object[] {subScope, e});
                throw new IAMSecurityException("INVALID_CONFIGURATION",request.getRequestURI(), request.getRemoteAddr(),request.getHeader("Referer"));
            }
        }
    }

    /**
     * For ISC tickets, tokenSpecificObj must be a String, since it is cast to one and stored as
     * the current ticket hash before credentials are updated.
     */
    private void updateCredentialsForISCTicket(String validatedTicket, String threadLocalTicket, User user, String roleAsStr, IAMUtil.TokenType tokenType, ActionRule rule, boolean isTicketValidated, Object tokenSpecificObj, HttpServletRequest request,
                                               HttpServletResponse response, String domain, String clientZaid)
        throws IAMException
    {
        IAMUtil.setCurrentISCTicketHash((String)tokenSpecificObj);
        updateCredentials(validatedTicket, threadLocalTicket, user, roleAsStr, tokenType, rule, isTicketValidated, request, response, domain, clientZaid);
    }

    /**
     * Overload for callers without org-user data; it passes null for both the org-user ZID type
     * and the org-user ZID.
     */
    private void updateCredentials(String validatedTicket, String threadLocalTicket, User user, String roleAsStr, IAMUtil.TokenType tokenType, ActionRule rule, boolean isTicketValidated, HttpServletRequest request,
                                   HttpServletResponse response, String domain, String clientZaid)
        throws IAMException
    {
        updateCredentials(validatedTicket, threadLocalTicket, user, roleAsStr, tokenType, rule, isTicketValidated, request, response, domain, clientZaid, null, null);
    }

private void updateCredentials(String validatedTicket, String threadLocalTicket, User user, String roleAsStr, IAMUtil.TokenType tokenType,ActionRule rule, boolean isTicketValidated, HttpServletRequest request, HttpServletResponse response,String domain,String clientZaid,OAuthToken.ZIDType zidType, String orgZid) throws IAMException
	{
		String temp = request.getHeader("X-Zoho-Allowed_Orgs");
		if (temp != null) 
		{
			List<String> list = Arrays.asList(temp.split(","));
			String zoid = String.valueOf(user.getZOID());
			if (!list.contains(zoid)) 
			{
				if (rule.isAuthenticationRequired()) 
					throw new IAMSecurityException("UNAUTHORIZED_ORG_NETWORK_ACCESS");
				return;
			}
		}
		
		LogsThreadLocal.setUserInfo(threadLocalTicket, user.getZuid(), user.getZoid());
		if (tokenType != IAMUtil.TokenType.PASSWORD && tokenType != IAMUtil.TokenType.LDAP_AUTH) 
		{
			IAMUtil.setCurrentCookieValue(validatedTicket);
			if (AccountsUtil.isTokenPair(validatedTicket)) 
			{
				String dbValue = AccountsUtil.getTokenPairDBValue(validatedTicket);
				TokenPairManager.TokenPairAuthHeader header = TokenPairManager.TokenPairAuthHeader.getInstance(dbValue, null, false);
				if(header != null)
				{
					IAMUtil.setCurrentIAMTicketValue(header.getAdtToken());
				}
			}
		}
		IAMUtil.setCurrentTokenType(tokenType);
		IAMUtil.setCurrentTicketDomain(domain);
		IAMUtil.setCurrentUser(user);
		IAMUtil.setCurrentTicket(threadLocalTicket);
		IAMUtil.setCurrentUserInTicketCache(true);
		if(IAMUtil.isValid(clientZaid)) 
		{
			if(clientHandler != null) 
			{	
				validateClientPortalMemberRequest(request, response, validatedTicket, tokenType, clientZaid,user);
				Org org=AuthHeaderManager.getOrg(validatedTicket, tokenType, user.getZOID());
				String zid = null; 
				if(orgZid != null) 
				{	
					setCurrentAppAccountForPortal(orgZid, validatedTicket, tokenType, user.getZUID());
					zid = IAMUtil.getCurrentAppAccount().getZaaid();
				}
				else
					zid=clientHandler.getZid(request, org, user);
				if(zid != null)
				{
					((SecurityRequestWrapper)request).addRemoteUser(zid);
				}
				((SecurityRequestWrapper)request).addOrgUser(user.getZuid());
				if(isTicketValidated)
				{
					this.clientHandler.handleClientUser(org, user,request);
				}
				if(rule.getRoles() != null)
				{
					String userPrincipalName = request.getUserPrincipal() != null ? request.getUserPrincipal().getName() : null;
					LOGGER.log(Level.SEVERE, "Unauthorised request. CLIENT PORTAL USER \"{0}\" has invoked the request uri \"{1}\" from the IP \"{2}\". The configured rule is :\n{3}", new Object[]
					{
						userPrincipalName,request.getRequestURI(), request.getRemoteAddr(), rule.toString()
					});
					throw new IAMSecurityException("UNAUTHORISED",request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
				}
			}
		}
		else
		{
			if (isTicketValidated && filterConfig.getIAMHandler() != null)
			{
				try
				{
					filterConfig.getIAMHandler().handleUser(user, request, response);
				}
				catch (IAMException e)
				{
					LOGGER.log(Level.WARNING,"",e);
				}
			}
			long zuid = user.getZUID();
			Ticket ticket = null;
			if(tokenType == IAMUtil.TokenType.TICKET && (user instanceof Ticket)) 
			{
				ticket = (Ticket)user;
				String switchZuid = ticket.getSwitchZuid();
				if(IAMUtil.isValidZid(switchZuid)) 
				{
					zuid = IAMUtil.getLong(switchZuid);
				}
			}
			AccountsConstants.OrgType ot = handleOrgType(request);
			if(ot != null) 
			{
				orgZid = handleOrgSpaceSetting(validatedTicket, zuid, tokenType, isTicketValidated, request, response, zidType, orgZid, ot);
			}
			if(validateSwitchUser(request,ticket, zuid, orgZid)) 
			{
				roleAsStr = null;
			}

			String threadStr = new StringBuilder().append("ZUID-").append(user.getZuid()).append("-").append(request.getRequestURI()).append("-").append(System.currentTimeMillis()).append("_###_").append(Thread.currentThread().getName()).toString();
			Thread.currentThread().setName(threadStr);
			if(IAMUtil.isValid(rule.getRunAsGroupIdParam()) && IAMUtil.isValid(request.getParameter(rule.getRunAsGroupIdParam()))) 
			{
				validateRunAsGroupID(request, rule, user.getZUID());
			}
			else 
			{
				boolean setZUIDInPrincipal = true;
				if(filterConfig.getIsSeviceOrgEnabled()) 
				{
					setZUIDInPrincipal = false;		
					if(IAMUtil.getCurrentServiceOrg() != null) 
					{
						if(AuthenticationProviderImpl.LOGGER.isLoggable(Level.FINE)) 
						{
							AuthenticationProviderImpl.LOGGER.log(Level.FINE, "SOID Space switched for the OAuth user : {0} to the group : {1}", new Object[] { user.getZuid(), IAMUtil.getCurrentServiceOrg().getZSOID() });
						}
						((SecurityRequestWrapper)request).addRemoteUser(IAMUtil.getCurrentServiceOrg().getZSOID()+"");
					}
					else if (AuthenticationProviderImpl.isSoidMigrationMode) 
					{
						((SecurityRequestWrapper)request).addRemoteUser(filterConfig.isZuid() ? user.getZuid() : user.getLoginName());
					}
				}
				if(filterConfig.getIsAppAccountEnabled() && !AccountsUtil.isUserSpaceRequest() && user.getZOID() != -1L) 
				{
					setZUIDInPrincipal = false;	
					if(IAMUtil.getCurrentAppAccount() != null) 
					{
						((SecurityRequestWrapper)request).addRemoteUser(IAMUtil.getCurrentAppAccount().getZaaid());
					}
				}
				if(setZUIDInPrincipal) 
				{
					((SecurityRequestWrapper)request).addRemoteUser(filterConfig.isZuid() ? user.getZuid() : user.getLoginName());
				}	
			}
			((SecurityRequestWrapper)request).addOrgUser(user.getZuid());
			LogsThreadLocal.setZUID(user.getZuid());
			if (IAMUtil.isValid(roleAsStr)) 
			{
				SystemRoleUtil serviceRoleUtil = SystemRoleUtil.getInstance();
				Set<String> allowedRoles = new HashSet<>();
				String[] roles = roleAsStr.split(";");

				for (String role : roles)
				{
					allowedRoles.add(role);
					List<String> subRoles = serviceRoleUtil.getSubRoles(role);
					if (IAMUtil.isValidCollection(subRoles))
					{
						allowedRoles.addAll(subRoles);
					}
				}
				roleAsStr = String.join(";", allowedRoles);
				((SecurityRequestWrapper)request).addRoles(new ArrayList <String>(allowedRoles));
			}
			if(tokenType == IAMUtil.TokenType.TICKET) 
			{
				String uri = request.getRequestURI();
				if(filterConfig.isLogoutPage(uri)) 
				{
					if(LOGGER.isLoggable(Level.FINE))
					{
						LOGGER.log(Level.FINE, "Logging out. Cookie is being removed : {0}", uri);
					}
					filterConfig.removeCookie(request, response);
				}
			}

			String resourceRole = securityFilterConfig.getSecurityProvider().getUserRoleForResource(request, response, rule);

			if(!rule.isAuthorized(roleAsStr) && !rule.isAuthorized(resourceRole))
			{
				String userPrincipalName = request.getUserPrincipal() != null ? request.getUserPrincipal().getName() : null;
				LOGGER.log(Level.SEVERE, "Unauthorised request. USER \"{0}\" has invoked the request uri \"{1}\" from the IP \"{2}\". The configured rule is :\n{3}", new Object[]
				{
					userPrincipalName,request.getRequestURI(), request.getRemoteAddr(), rule.toString()
				});
				request.setAttribute("invalid_role", true);
				throw new IAMSecurityException("UNAUTHORISED",request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
			}

			if(filterConfig.getIsAppAccountEnabled() && !AccountsUtil.isAuthorizedAppAccRole(rule.getAppAccountMemberRoles(), AccountsUtil.getCurrentUserRole()) ) 
			{
				String userPrincipalName = request.getUserPrincipal() != null ? request.getUserPrincipal().getName() : null;
				LOGGER.log(Level.SEVERE, "Unauthorised request for AppAccount. USER \"{0}\" has invoked the request uri \"{1}\" from the IP \"{2}\". The configured rule is :\n{3}", new Object[]
				{
					userPrincipalName,request.getRequestURI(), request.getRemoteAddr(), rule.toString()
				});
				throw new IAMSecurityException("UNAUTHORISED",request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
			}
		}

		DoSController.controlDoS(request, response, rule);
		securityFilterConfig.getSecurityProvider().authorize(request, response, rule);

	}
	
private AccountsConstants.OrgType handleOrgType(HttpServletRequest request) throws IAMException 
	{
		if(this.filterConfig.getIAMHandler() == null)
		{
			AuthenticationProviderImpl.LOGGER.log(Level.WARNING, "Current OrgType Setting :: IAMHandler not implemented !!");
			return null;
		}
		AccountsConstants.ContextType type = this.filterConfig.getIAMHandler().getContextTypeForRequest(request);
		if(type == null)
		{
			AuthenticationProviderImpl.LOGGER.log(Level.FINE, "Context type is Null  !!");
			return null;
		}
		if(AccountsConstants.ContextType.USER_CONTEXT == type) 
		{
			IAMUtil.setDirectoryforCurrentRequest();
			return null;
		}
		if(IAMUtil.getCurrentOrgType() != null)
			return IAMUtil.getCurrentOrgType();
		AccountsConstants.OrgType currentOrgType = this.filterConfig.getIAMHandler().getCurrentOrgType(request);
		if(currentOrgType ==null)
		{
			AuthenticationProviderImpl.LOGGER.log(Level.WARNING, "Current OrgType Setting :: Invalid orgtype from IAMHandler");
			return null;
		}
		if(!IAMProxy._getIAMInstance().isOrgTypeExists(currentOrgType.getType()))
		{
			AuthenticationProviderImpl.LOGGER.log(Level.WARNING, "Non Configured OrgType {0} Passed.",new Object[]
		{
			currentOrgType.getType()
		});
			throw new IAMException(IAMException.IAMErrorCode.AA117);
		}
		
		IAMUtil.setCurrentOrgType(currentOrgType);
		return currentOrgType;
	}
	
 private String handleOrgSpaceSetting(String validatedTicket, long zuid, IAMUtil.TokenType tokenType,
                boolean isTicketValidated, HttpServletRequest request, HttpServletResponse response,
                OAuthToken.ZIDType zidType, String orgZid, AccountsConstants.OrgType ot) throws IAMException {
            if ((OAuthToken.ZIDType.SERVICEORG == zidType)
                    || ((this.filterConfig.getIsSeviceOrgEnabled()) && (ot.isServiceOrg()))) {
                orgZid = setCurrentServiceOrg(orgZid, validatedTicket, tokenType, zuid, request,
                        response);
            }

            if ((OAuthToken.ZIDType.APPACCOUNT == zidType)
                    || ((this.filterConfig.getIsAppAccountEnabled()) && (ot.isAppAccountType()))) {
                orgZid = setCurrentAppAccount(orgZid, validatedTicket, tokenType, zuid, request, response);

                if ((isTicketValidated) && (this.filterConfig.getIsAppAccountEnabled()) && (this.filterConfig.getIAMHandler() != null)) {
                    try {
                        this.filterConfig.getIAMHandler().handleAppAccount(IAMUtil.getCurrentAppAccount(), request, response);
                    } catch (IAMException e) {
                        AuthenticationProviderImpl.LOGGER.log(Level.WARNING, "", e);
                    }
                }
            }
            return orgZid;
        }

        private void setCurrentAppAccount(String tokenStr, IAMUtil.TokenType tokenType, long userZuid,
                HttpServletRequest request, HttpServletResponse response) throws IAMException {
            setCurrentAppAccount(null, tokenStr, tokenType, userZuid, request, response);
        }

    private String setCurrentAppAccount(String zaaid, String tokenStr, IAMUtil.TokenType tokenType, long userZuid,
                HttpServletRequest request, HttpServletResponse response) throws IAMException
	{
		if(this.filterConfig.getIAMHandler() == null)
		{
			
			return null;
		}
		try
		{
			AccountsConstants.OrgType ot = IAMUtil.getCurrentOrgType();
			if(ot == null) 
			{
				ot = this.filterConfig.getIAMHandler().getConfiguredOrgType();
				IAMUtil.setCurrentOrgType(ot);
			}
			if(ot == null) 
			{
				throw new IAMException(IAMException.IAMErrorCode.AA115);
			}
			if(zaaid != null) 
			{
				Credential credential = AuthHeaderManager.getAppAccountDetails(ot.getType(), tokenStr,tokenType, userZuid, zaaid);
				if(credential != null)
				{
					zaaid = setCurrentAppAccount(credential, userZuid, request);
				}
				else
				{
					LOGGER.log(Level.WARNING, "Unable to get AppAccount from IAM :: {0}", zaaid);
					throw new IAMException(IAMException.IAMErrorCode.AA120);
				}
			}
			else 
			{
				Credential credential = AuthHeaderManager.getAppAccountDetails(ot.getType(), tokenStr,tokenType, userZuid);
				if(credential != null)
				{
					zaaid = setCurrentAppAccount(credential, userZuid, request);
					if(tokenType != null) 
					{
						AppAccount [] appAccounts = credential.getAppAccounts();
						boolean isUserHasMultiAppAccs = (appAccounts != null && appAccounts.length > 1) ;
						isAppServicePaused(isUserHasMultiAppAccs, IAMUtil.getCurrentAppAccount(), request, response, tokenStr, tokenType);
					}
				}
				else
				{
					if(this.filterConfig.getIAMHandler() != null && filterConfig.getIAMHandler().isUserSpace(request, String.valueOf(userZuid))) 
					{
					  AccountsUtil.setUserSpace(true);
					}
					LOGGER.log(Level.WARNING, "Unable to get AppAccount from IAM :: Orgtype::{0}",new Object[]{ot});
				}
			}
			return zaaid;
		}
		catch(Exception e) 
		{
			if(LOGGER.isLoggable(Level.FINE))
			{
				LOGGER.log(Level.FINE, "Unable to set AppAccount Ticket INF :: " + userZuid +tokenType, e);
			}
			throw new IAMException(IAMException.IAMErrorCode.AAP101, e);
		}
	}
	 private void setCurrentServiceOrg(String tokenStr, IAMUtil.TokenType tokenType, long userZuid, HttpServletRequest request, HttpServletResponse response) throws IAMException
        {
            setCurrentServiceOrg(null, tokenStr, tokenType, userZuid, request, response);
        }

        private String setCurrentServiceOrg(String zsoid, String tokenStr, IAMUtil.TokenType tokenType, long userZuid, HttpServletRequest request, HttpServletResponse response) throws IAMException
        {
            if (this.filterConfig.getIAMHandler() == null) {
                return null;
            }
            AccountsConstants.OrgType ot = IAMUtil.getCurrentOrgType();
            if (ot == null) {
                ot = this.filterConfig.getIAMHandler().getConfiguredOrgType();
                IAMUtil.setCurrentOrgType(ot);
            }
            if (ot == null) {
                throw new IAMException(IAMException.IAMErrorCode.SORG101);
            }
            if (zsoid != null) {
                ServiceOrg sOrg = AuthHeaderManager.getServiceOrg(tokenStr, tokenType, userZuid, ot.getType(), IAMUtil.getLong(zsoid));
                if (sOrg == null) {
                    throw new IAMException(IAMException.IAMErrorCode.SORG108);
                }
                ServiceOrgMember som = AuthHeaderManager.getServiceOrgMember(tokenStr, tokenType, sOrg.getOrgType(), sOrg.getZSOID(), userZuid);
                if (som == null) {
                    LOGGER.log(Level.WARNING, "Current serviceOrg Member is not valid. ORG_TYPE :: {0} -- ZSOID :: {1} -- ZUID :: {2}", new Object[]{sOrg.getOrgType(), sOrg.getZSOID(), userZuid});
                }
                IAMUtil.setCurrentServiceOrg(sOrg, som);
                if (!sOrg.isEnabled()) 
                {
                    LOGGER.log(Level.WARNING, "User `{0}` is not allowed to access inactive ServiceOrg `{1}`",
                				new Object[]{userZuid, sOrg.getZSOID()});
                        request.setAttribute("com.adventnet.iam.IAMException.SORG111.zuid", userZuid);
                        request.setAttribute("com.adventnet.iam.IAMException.SORG111.zsoid", sOrg.getZSOID());
                        throw new IAMException(IAMException.IAMErrorCode.SORG111);
                }
                String domain = request.getServerName();
				if(!isZohoDomain(domain) && !isServiceTrustedDomain(domain))
				{
					ServiceOrgDomain sod = sOrg.getDomain(domain);
	    			//A verified domain of the service org is trusted
	    			if (sod == null || !sod.isVerified()) 
	    			{
	    				if(!isTrustedDomain(domain, false, false, -1)) 
	    				{
	    					if("true".equals(IAMProxy.getProperty("domain.validation.required", "false"))) 
	    					{
	    						ActionRule rule = (ActionRule)request.getAttribute("urlrule");
	    						if(rule.isOptionalURL()) 
	    						{
	    							IAMUtil.cleanupThreadCredentials();
	    							LOGGER.log(Level.INFO, "Domain validation failed for an authentication optional URL. Thus current user info is not set");
	    							return zsoid;
	    						}
	    						else 
	    						{
	    							throw new IAMException(IAMException.IAMErrorCode.ODM02);
	    						}
	    					}
	    					else 
	    					{
	    						LOGGER.log(Level.WARNING, "untrusted domain is being accessed");
	    					}
	    				}
	    			}
				}
                LogsThreadLocal.setCurrentOrgId(String.valueOf(sOrg.getZSOID()));
            } else {
                ServiceOrg[] serviceOrgs = AuthHeaderManager.getServiceOrgs(tokenStr, tokenType, userZuid, ot.getType());
                zsoid = setCurrentServiceOrg(tokenStr, tokenType, serviceOrgs, userZuid, request);

                if (tokenType != null) 
                {
                    boolean isUserHasMultiServiceOrgs = (serviceOrgs != null && serviceOrgs.length > 1);
                    isAppServicePaused(isUserHasMultiServiceOrgs, IAMUtil.getCurrentServiceOrg(), request, response, tokenStr, tokenType);
                }
            }
            return zsoid;
        }

/*
 * Authenticates servlet requests on top of DefaultAuthenticationProviderImpl in three ways. It
 * completes a token-pair sign-in from a temporary ticket, validates ISC tickets or API authtokens
 * against the rule stored on the request, and selects the current app account for a credential.
 * handleTemporaryTokenForTokenPair first resolves a redirect target through getRedirectUrl. It
 * then either exchanges the ticket and sets cookies, or falls back to an existing cookie or a
 * redirect to the oauthorize callback. handleISCRequest reduces either parameter set to one ticket
 * and scope pair, looks it up through ISCTicketManager and passes the result to
 * updateCredentialsForISCTicket, while setCurrentAppAccount stores thread-local credentials.
 */

	/**
	 * A non-empty czaid marks a client portal user. Ajax callers always get a TRUE or FALSE body,
	 * and other callers always get a redirect.
	 */
	private void handleTemporaryTokenForTokenPair(HttpServletRequest request, HttpServletResponse response, String ticket, boolean isAjax, String czaid) throws Exception
	{
		boolean isClientUser = IAMUtil.isValid(czaid);

		// Resolved before any branch, so a state value that fails domain validation throws before
		// any cookie is read or removed.
		String redirecturl = getRedirectUrl(request, response, czaid);

		String iam_ovtt = null;

		boolean isNewFlowEnabled = Boolean.parseBoolean(IAMProxy.getProperty("enable.service.oauthorize.new.flow", "false"));

		if(isNewFlowEnabled)
		{
			// Under the new flow the value of this cookie must go with the ticket to validation.
			// Both removeCookie variants run right after reading, so it is read only once.
			String cookieName = TokenPairManager.TokenPairAuthHeader.getOAuthorizeCookieName(czaid);
			iam_ovtt = IAMUtil.getCookie(request, cookieName);
			IAMUtil.removeCookie(request, response, cookieName);
			IAMUtil.removeCookie(request, response, cookieName, true);
		}

		// With the new flow off, a missing iam_ovtt never blocks the exchange. With it on, a
		// missing cookie sends even a request carrying a ticket into the fallback branch.
		boolean isValidRequest = IAMUtil.isValid(iam_ovtt) || !isNewFlowEnabled;			

		if(isValidRequest && IAMUtil.isValid(ticket))
		{
			String tokenPair = IAMProxy._getIAMInstance().getAuthAPI(czaid).validateTokenPairTempTicket(ticket, request.getServerName(), iam_ovtt);

			boolean isSuccess = false;
			if(IAMUtil.isValid(tokenPair))
			{
				// The validated pair is colon-separated. Index 0 is the zaid, index 2 feeds the
				// auth header and index 3 gives the remember value, so "a:b:c:1" yields zaid "a"
				// and remember 1.
				String ids[] = tokenPair.split(":");

				if(ids.length > 2)
				{
					String zaid = ids[0];

					TokenPairManager.TokenPairAuthHeader tokenPairAuth = TokenPairManager.TokenPairAuthHeader.getInstance(zaid, ids[2], request.getServerName(), isClientUser);

					TokenPairManager tpm = new TokenPairManager(zaid, isClientUser);

					// The cookie domain is the redirect host widened to its wildcard form. It is
					// applied only when the host-only property reads "false" (the default), and
					// portal users are checked against a separate property name.
					String cookieDomain = IAMUtil.getDomain(redirecturl);
					if(cookieDomain != null)
					{
						cookieDomain = IAMProxy._getIAMInstance().getWildcardCookieDomain(cookieDomain);

						String hostOnlyCookiePropertyName = isClientUser ? "set.portal.hostonly.cookie" : "set.hostonly.cookie";
						if("false".equals(IAMProxy.getProperty(hostOnlyCookiePropertyName,"false")))
						{
							tpm.setCookieDomain(cookieDomain);
						}
					}

					tpm.addAuthHeader(tokenPairAuth);

					int remember = IAMUtil.getInt(ids.length > 3 ? ids[3] : null);

					// The secure flag depends on both the zaid and the request URL.
					boolean isSecure = IAMUtil.isSecure(IAMUtil.getLong(zaid), request.getRequestURL().toString());

					tpm.setCookie(request, response, remember, isSecure, IAMUtil.isPartitionedCookieAllowed(request));

					isSuccess = true;
				}
			}

			// This response is sent whether or not the exchange succeeded, so a failed exchange
			// still redirects non-Ajax callers to the target.
			if(isAjax)
			{
				response.getWriter().print(isSuccess ? "TRUE" : "FALSE");
			}
			else
			{
				// Split characters are stripped because the target can come straight from the
				// state parameter.
				response.sendRedirect(IAMUtil.removeHTTPSplittingChar(redirecturl));
			}
		}
		else
		{
			// check if there is already an auhentication cookie
			TokenPairManager.TokenPairAuthHeader cookieTokenPairAuth = TokenPairManager.initTokenPairAuthHeaderFromCookie(request, czaid, isClientUser);

			// A valid existing authentication cookie ends the request with success and skips the
			// round trip to the callback.
			final String cookieTicket = cookieTokenPairAuth != null ? cookieTokenPairAuth.getAuthtoken() : null;

			if(IAMUtil.isValid(cookieTicket))
			{
				String ipAddress = IAMUtil.getRemoteUserIPAddress(request);

				try
				{
					// If validate returns null or throws, control falls through to the callback
					// redirect; the exception is only logged.
					Ticket ct = IAMProxy._getIAMInstance().getAuthAPI(czaid).validate(cookieTicket, IAMProxy.getServiceName(), request.getServerName(), ipAddress, IAMUtil.getUserAgent(request), isClientUser, czaid, request.getHeader("X-MDM-Token"));

					if(ct != null)
					{
						if(isAjax)
						{
							response.getWriter().print("TRUE");
						}
						else
						{
							response.sendRedirect(IAMUtil.removeHTTPSplittingChar(redirecturl));
						}

						return;
					}
				}
				catch(Exception e)
				{
					LOGGER.log(Level.INFO, "Already existing authentication cookie validation failed, hence redirecting to oauthorize/callback to regenerate temp ticket", e);
				}
			}

			// generate the new OAuth ticket
			if(isAjax)
			{
				// Ajax callers receive FALSE instead of being redirected to the callback.
				response.getWriter().print("FALSE");
			}
			else
			{
				if(isClientUser)
				{
					String primaryDomain = null;

					// The per-portal L7 setting is checked first, and the global client-domain
					// setting is used only when that is false.
					boolean isL7redirectionConfigured = clientHandler != null && clientHandler.isL7RedirectionEnabledForPortal(czaid);
					isL7redirectionConfigured = isL7redirectionConfigured ? isL7redirectionConfigured : IAMFilterConfigurations.isClientDomainRedirectionEnabled();

					if(isL7redirectionConfigured)
					{
						try
						{
							// The first primary org domain found wins. A lookup failure is logged
							// and leaves primaryDomain null, so the client server URL is used
							// instead.
							List<OrgDomain> orgDomains = IAMProxy._getIAMInstance().getClientPortalAPI(czaid).getAllPortalOrgDomains(czaid);
							if(orgDomains != null)
							{
								for(OrgDomain domain : orgDomains)
								{
									if(domain.isPrimary())
									{
										primaryDomain = domain.getDomainName();
										break;
									}
								}
							}
						}
						catch(IAMException ex)
						{
							LOGGER.log(Level.WARNING, "Exception while getting primary org domain of the portal", ex);
						}
					}

					if(primaryDomain != null)
					{
						redirecturl = request.getScheme() + "://" + primaryDomain;

						String contextPath = clientHandler.getClientServerContextPath();
						if(IAMUtil.isValid(contextPath))
						{
							redirecturl += contextPath;
						}
					}
					else
					{
						redirecturl = IAMProxy.getClientServerURL();
					}

					// Both branches end in "?" so the raw request query string can be appended
					// directly.
					redirecturl = redirecturl + "/accounts/oauthorize/callback?";
				}
				else
				{
					redirecturl = IAMProxy.getIAMServerURL()+"/oauthorize/callback?";
				}

				String queryString = request.getQueryString();
				if(IAMUtil.isValid(ticket))
				{
					// The consumed ticket is stripped from the forwarded query. Its parameter name
					// is chosen in the order zacode, ticket, then cdvt, matching where a value is
					// present.
					String paramName = IAMUtil.isValid(request.getParameter("zacode")) ? "zacode" : (IAMUtil.isValid(request.getParameter("ticket"))) ? "ticket" : "cdvt";

					queryString = IAMUtil.removeParamValue(queryString, paramName, ticket);
				}

				redirecturl = redirecturl+queryString;

				String tempToken = IAMUtil.generateNonZohoDomainCookie(request, response, czaid);

				// The generated cookie value is added as iam_ovtt only when one was produced.
				if(IAMUtil.isValid(tempToken))
				{
					redirecturl = redirecturl + "&iam_ovtt=" + tempToken;
				}

				response.sendRedirect(redirecturl);
			}
		}
	}

	/**
	 * Writes "keyLabel:encToken" for the cdvt value, taking the ticket parameter first. The
	 * encryption uses the agent setup handler when custom.domain.using.ear is on, otherwise the
	 * agent public key pair, and nothing is written if either piece is missing.
	 */
	private static void validateCustomDomain(HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		String encToken = null;
		String keyLabel = null;

		String cdvt = IAMUtil.isValid(request.getParameter("ticket")) ? request.getParameter("ticket") : request.getParameter("cdvt");

		if(AccountsConfiguration.getConfigurationTyped("custom.domain.using.ear", false))
		{
			AccountsAgentSetup handler = AccountsAgentSetup.getInstance();
			if(handler != null)
			{
				keyLabel = handler.getClass().getCanonicalName();
				encToken = handler.encrypt(AccountsConstants.AccountsAgentEARLabel.CUSTOM_DOMAIN_ACCOUNTS_SCERET_LABEL.getLabel(), "AaaServer", cdvt, false);
			}
		}
		else{
			AgentEncryptor en = AgentEncryptor.getPublicKeyPairEncryptor("system", JWTConstants.OAuthKeyType.AgentKeyPair);
			if(en != null)
			{
				keyLabel = en.getKeyPairLabel();
				encToken = en.encryptUsingPublicKeyPair(cdvt);
			}
		}

		if(IAMUtil.isValid(keyLabel) && IAMUtil.isValid(encToken))
		{
			// Only the masked form of the plain token reaches the log.
			LOGGER.log(Level.FINE, "Custom Domain Token : {0}, KeyLabel : {1}, Encrypted Token : {2}", new Object[]{TicketManager.maskTicket(cdvt), keyLabel, encToken});
			response.getWriter().print(keyLabel+":"+encToken);
		}
	}

	/**
	 * Returns the state parameter as the redirect target once it passes the host checks, otherwise
	 * the service web URL. A rejected host throws IAMSecurityException.
	 */
	private String getRedirectUrl(HttpServletRequest request, HttpServletResponse response, String clientPortalId) throws IOException, IAMException
	{
		String state = request.getParameter("state"), redirecturl;

		if(IAMUtil.isValid(state))
		{
			redirecturl = state;

			boolean excludeDomainValidation = false;
			// The exclusion applies when the server name ends with any comma-separated entry; for
			// example, server a.example.com matches the entry example.com.
			if("true".equals(IAMProxy.getProperty("exclude.tptmpticket.domain.validation","false")))
			{
				String excludedDomain = IAMProxy.getProperty("exclude.tptmpticket.domain.validation.domain", null);
				if(IAMUtil.isValid(excludedDomain))
				{
					for(String domain : excludedDomain.split(","))
					{
						if(request.getServerName().endsWith(domain))
						{
							excludeDomainValidation = true;
							break;
						}
					}
				}
			}

			// portal users: the server name must be one of the portal's verified org domains
			if(IAMUtil.isValid(clientPortalId) && excludeDomainValidation)
			{
				boolean isPortalTrustedDomain = false;

				List<OrgDomain> orgDomains = IAMProxy._getIAMInstance().getClientPortalAPI(clientPortalId).getAllPortalOrgDomains(clientPortalId);

				if(orgDomains != null)
				{
					String domain = request.getServerName();

					for(OrgDomain orgDomain : orgDomains)
					{
						// A domain counts only if it is verified and equals or is a parent of the
						// server name, e.g. server shop.acme.org with verified acme.org. The loop
						// keeps scanning after a match.
						if(orgDomain != null && (domain.equalsIgnoreCase(orgDomain.getDomainName()) || domain.endsWith("."+orgDomain.getDomainName())) && orgDomain.isVerified())
						{
							isPortalTrustedDomain = true;
						}
					}
				}

				if(!isPortalTrustedDomain)
				{
					throw new IAMSecurityException(IAMException.IAMErrorCode.WSA1.getDescription());
				}
			}

			// Without the exclusion, the state URL's host must equal the server name exactly,
			// using case-sensitive String.equals.
			if(!excludeDomainValidation && !request.getServerName().equals(IAMUtil.getDomain(redirecturl)))
			{
				throw new IAMSecurityException(IAMException.IAMErrorCode.WSA1.getDescription());
			}
		}
		else
		{
			redirecturl = filterConfig.getService().getWebUrl();
		}

		return redirecturl;
	}

	/**
	 * Reads the ActionRule from the "urlrule" request attribute. The ISC parameters take priority,
	 * and the API authtoken is used only when the ISC ticket or scope is missing.
	 */
	public void handleISCRequest(HttpServletRequest request, HttpServletResponse response, AuthHeader header) throws Exception
	{
		ActionRule rule = (ActionRule) request.getAttribute("urlrule");

		String iscTicket = null, iscScope = null;
		String apiAuthToken = null, apiScope = null;

		String ipAddress = request.getRemoteAddr();

		boolean isInternalAccessOnly = true;

		if(rule.isISC())
		{
			iscTicket = request.getParameter("iscticket");
			// iscscope is preferred; iscservicename is used only when iscscope is empty.
			iscScope = IAMUtil.isValid(request.getParameter("iscscope")) ? request.getParameter("iscscope") : request.getParameter("iscservicename");
		}

		if(rule.isAPI())
		{
			if(header != null)
			{
				apiAuthToken = header.getAuthtoken();
			}

			// The token is looked up in order: the auth header, then the lowercase authtoken
			// parameter, then the uppercase one.
			if(!IAMUtil.isValid(apiAuthToken))
			{
				apiAuthToken = request.getParameter("authtoken");
				if(!IAMUtil.isValid(apiAuthToken))
				{
					apiAuthToken = request.getParameter("AUTHTOKEN");
				}
			}

			apiScope = rule.getAPIScope();
		}	

		LOGGER.log(Level.FINE, "ISC/API PARAMS : apiScope : {0} apiAuthToken : {1} iscScope : {2} iscTicket : {3}", new Object[]{apiScope, TicketManager.maskTicket(apiAuthToken), iscScope, TicketManager.maskTicket(iscTicket)});

		String ticketReferer = TicketManager.maskTicket(iscTicket);

		// Rejection order: no token of either kind gives INVALID_ISCTICKET, a token without its
		// matching scope gives INVALID_SCOPE, and anything else gives ISC_PARAMS_MISSING.
		if(!IAMUtil.isValid(iscTicket) || !IAMUtil.isValid(iscScope))
		{
			if(!IAMUtil.isValid(apiAuthToken) || !IAMUtil.isValid(apiScope))
			{
				if(!IAMUtil.isValid(iscTicket) && !IAMUtil.isValid(apiAuthToken))
				{
					LOGGER.log(Level.WARNING,"INVALID ISC/API TICKET : apiAuthToken : {0} iscTicket : {1}", new Object[]{TicketManager.maskTicket(apiAuthToken), ticketReferer});
					throw new IAMSecurityException("INVALID_ISCTICKET", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
				}
				else if((IAMUtil.isValid(iscTicket) && !IAMUtil.isValid(iscScope)) || (IAMUtil.isValid(apiAuthToken) && !IAMUtil.isValid(apiScope)))
				{
					LOGGER.log(Level.WARNING, "INVALID ISC/API SCOPE : apiScope : {0} iscScope : {1}", new Object[]{apiScope, iscScope});
					throw new IAMSecurityException("INVALID_SCOPE", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
				}
				else
				{
					LOGGER.log(Level.WARNING, "ISC/API PARAMS MISSING : apiScope : {0} apiAuthToken : {1} iscScope : {2} iscTicket : {3}", new Object[]{apiScope, TicketManager.maskTicket(apiAuthToken), iscScope, ticketReferer});
					throw new IAMSecurityException("ISC_PARAMS_MISSING", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
				}
			}
			else
			{
				// The API pair is copied into the ISC variables so the rest of the method handles
				// both kinds alike, now marked as not internal-only.
				isInternalAccessOnly = false;
				iscTicket = apiAuthToken;
				iscScope = apiScope;
			}
		}

		long zuid = IAMUtil.getLong(request.getParameter("isczuid")); // -1 if not present

		if(isInternalAccessOnly) // api will never be internal
		{
			// Internal-only ISC access needs a private client IP and an isczuid parameter; a
			// public IP is rejected before the zuid is checked.
			if(IAMUtil.isPrivateIP(request))
			{
				if(zuid == -1)
				{
					LOGGER.log(Level.WARNING, "ISCZUID INVALID : {0}", zuid);
					throw new IAMSecurityException("INVALID_ISCZUID", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
				}
			}
			else
			{
				throw new IAMSecurityException("INTERNAL_IP_ACCESS_ONLY", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
			}
		}

		boolean isTicketValidated = false;

		Ticket iscTicketObj = null;

		// The ticket is looked up first. On a miss it is loaded through loadISCTicket, and
		// isTicketValidated is set so updateCredentialsForISCTicket is told a fresh load happened.
		iscTicketObj = ISCTicketManager.getTicket(iscTicket, zuid, filterConfig.getServiceName(), iscScope, isInternalAccessOnly, ipAddress);

		if(iscTicketObj == null)
		{
			iscTicketObj = ISCTicketManager.loadISCTicket(iscTicket, zuid, filterConfig.getServiceName(), iscScope, isInternalAccessOnly, request);

			isTicketValidated = true;
		}

		if(iscTicketObj != null)
		{
			// The key joins ticket, zuid, scope and the internal flag, e.g. ticket T, zuid 5,
			// scope read and internal true give "T-ZISC-5-ZISC-read-ZISC-true".
			String iscHash = new StringBuilder().append(iscTicket).append("-ZISC-").append(zuid)
				.append("-ZISC-").append(iscScope).append("-ZISC-").append(isInternalAccessOnly).toString();		

			IAMUtil.TokenType tokType = isInternalAccessOnly ? IAMUtil.TokenType.ISCTICKET : IAMUtil.TokenType.AUTHOKEN; // API -> for authtoken, ISC -> for iscticket 

			updateCredentialsForISCTicket(iscTicket, iscTicket, iscTicketObj, iscTicketObj.getRoles(), tokType, rule, isTicketValidated, iscHash, request, response, iscTicketObj.getDomain(), null);
		}
		else
		{
			LOGGER.log(Level.WARNING, "ISC Validate Failed ISC/API params :  Ticket : {0} SCOPE: {1} INTERNAL : {2}", new Object[]{ ticketReferer, iscScope, isInternalAccessOnly });
			throw new IAMSecurityException("INVALID_ISCTICKET", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
		}
	}

	/**
	 * Returns the zaaid only when the IAM handler chose it. It returns null when no current
	 * account is found or when an optional URL fails domain validation, and thread credentials are
	 * set only on the paths that reach the end.
	 */
	private String setCurrentAppAccount(Credential credential, long zuid, HttpServletRequest request) throws IAMException
	{
		String zaaid = null;

		if(credential != null)
		{
			AppAccount[] appAccountArr = credential.getAppAccounts();

			AppAccount currentAppAcc = null;

			if(filterConfig.getIAMHandler() != null)
			{
				if(filterConfig.getIAMHandler().isUserSpace(request, String.valueOf(zuid)))
				{
					// The user-space flag is set only when the handler reports user space for this
					// zuid.
					AccountsUtil.setUserSpace(true);
				}

				if(appAccountArr != null)
				{
					AppAccount defaultAppAccount = credential.getAppAccountForZaaid(credential.getDefaultAppAccountID());

					String multiOrgPage = AgentConfigurations.MULTI_ORGS_SERVICE_ACCESS_PAGE.getConfigValue(IAMUtil.getCurrentOrgType().getServiceName());
					// Paused accounts are filtered only when no multi-org access page is
					// configured for the current org type's service.
					if(!IAMUtil.isValid(multiOrgPage))
					{
						//check if paused
						if(defaultAppAccount != null && defaultAppAccount.isPaused())
						{
							LOGGER.log(Level.FINE, "Marking Default AppAccount as inValid in Current AppAccount setting. ZAAID : {0}",new Object[]{defaultAppAccount.getZaaid()});
							defaultAppAccount = null;
						}

						// The first unpaused account is swapped into index 0, e.g. [paused A, B,
						// C] becomes [B, A, C]. Nothing changes if every account is paused.
						if(appAccountArr.length > 1 && appAccountArr[0].isPaused())
						{
							for(int i=0; i<appAccountArr.length; i++) 
							{
								if(!appAccountArr[i].isPaused())
								{
									AppAccount tempAppAccount = appAccountArr[0];
									appAccountArr[0] = appAccountArr[i];
									appAccountArr[i] = tempAppAccount;
									break;
								}
							}
						}
					}

					// custom logic to find the current org
					zaaid = filterConfig.getIAMHandler().getCurrentAppAccount(request, appAccountArr, String.valueOf(zuid), (defaultAppAccount!=null) ? defaultAppAccount.getZaaid() : null);

					LOGGER.log(Level.FINE, "Current AppAccount ID received from Handler ZAAID : {0}",new Object[]{zaaid});

					currentAppAcc = credential.getAppAccountForZaaid(zaaid);
				}

			}
			else
			{
				// Without a handler an account is picked only when exactly one exists; zaaid stays
				// null on this path.
				if(appAccountArr != null && appAccountArr.length == 1)
				{
					currentAppAcc = appAccountArr[0];
				}
			}

			if(currentAppAcc == null)
			{
				String currentAppDetails = (appAccountArr == null) ? " Appaccount null" : (" Appaccount Size : "+appAccountArr.length);
				LOGGER.log(Level.INFO, new StringBuilder().append("Unable to get current AppAccount ").append(String.valueOf(zuid)).append(currentAppDetails).toString());
				return null;
			}

			String domain = request.getServerName();
			long zoid = -1l;
			AccountMember accMember = credential.getAccountMember(currentAppAcc, zuid);

			// The org id reaches the trust check only for members of user type 4; for all others
			// it stays -1.
			if(accMember != null && 4 == accMember.getUserType())
			{
				zoid = currentAppAcc.getZOID();
			}

			// For an untrusted domain with domain.validation.required set, optional URLs clear
			// thread credentials and return null, while other URLs throw ODM02. If the property is
			// not set, only a warning is logged.
			if(!isTrustedDomain(domain, true, true, zoid))
			{
				if("true".equals(IAMProxy.getProperty("domain.validation.required","false")))
				{
					ActionRule rule = (ActionRule) request.getAttribute("urlrule");
					if(rule.isOptionalURL())
					{
						IAMUtil.cleanupThreadCredentials();

						LOGGER.log(Level.INFO, "Domain validation failed for an authentication optional URL. Thus current user info is not set");
						return null;
					}
					else
					{
						throw new IAMException(IAMException.IAMErrorCode.ODM02);
					}
				}
				else
				{
					LOGGER.log(Level.WARNING, "untrusted domain is being accessed");
				}
			}

			// The log org id and thread credentials are set only after every check above has
			// passed.
			LogsThreadLocal.setCurrentOrgId(currentAppAcc.getZaaid());

			IAMUtil.setThreadCredentials(credential, currentAppAcc, accMember);
		}

		return zaaid;
	}


/*
 * Provides the agent-side authentication hooks that the security filter calls. At startup it loads
 * configuration and handler classes. For each request it resolves the current service org for an
 * authenticated user, checks run-as group requests and picks ticket cookies under CSRF rules, then
 * clears per-thread credentials afterwards. initProperties has to run first, because it fills
 * filterConfig with the IAMHandler, OAuth handler and service name that the request-time methods
 * read. Per-request state lives in IAMUtil thread-locals (current user, service org, request),
 * which cleanupIAMCredentials resets at the end of each request.
 */
	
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
		String handlerClass = properties.getProperty("com.adventnet.iam.handler");
		if(handlerClass!=null) {
			// Handler classes are loaded by name through the thread's context class loader and
			// built with their no-arg constructors.
			handler = (IAMHandler)classLoader.loadClass(handlerClass).newInstance();
			filterConfig.setIAMHandler(handler);
			// The same handler instance is also given to AccountsAgentFilter, so both use one
			// handler.
			AccountsAgentFilter.setIAMHandler(handler);
		}
		String rarnhandlerClass = properties.getProperty("com.zoho.rarn.handler");
		if(rarnhandlerClass != null){
			rarnHandler = (RARNHandler)classLoader.loadClass(rarnhandlerClass).newInstance();
		}
		String oauthhandlerClass = properties.getProperty("com.zoho.oauth.handler");
		if(oauthhandlerClass != null) {
		    filterConfig.setOAuthHandler((OAuthServiceHandler)classLoader.loadClass(oauthhandlerClass).newInstance());
		}
		String clientHandlerClass = properties.getProperty("com.zoho.client.handler");
		if(clientHandlerClass != null) {
		    clientHandler = (ClientHandler)classLoader.loadClass(clientHandlerClass).newInstance();
		    // The client handler receives the full security properties to configure itself.
		    clientHandler.init(properties);
		}
		
		String ediscHandlerName = properties.getProperty("com.zoho.ediscovery.handler");
		if(IAMUtil.isValid(ediscHandlerName)) {
			EDiscoveryRequestHandler.init(ediscHandlerName);
		}
		
		
	//	setting servicename
		if(properties.containsKey("service.name")) {
			filterConfig.setServiceName(properties.getProperty("service.name"));
			IAMProxy.setServiceName(properties.getProperty("service.name"));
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
			filterConfig.setLoginPage(properties.getProperty("login.page"));
		}
		if(properties.containsKey("signup.page")) {
			filterConfig.setSignupPage(properties.getProperty("signup.page"));
		}
		if(properties.containsKey("logout.page")) {
			filterConfig.setLogoutPage(properties.getProperty("logout.page"));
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
		// Runs after every setting above has been applied to IAMProxy.
		IAMProxy.resetIAMProxyInstance();
		// Listens for cache-clearing messages when redis.message.notification.enabled is true.
		RedisMessageHandler.createInstance();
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

    @Override
    public long getUserRegisteredTime(String ticket, HttpServletRequest request, HttpServletResponse response){
        if (IAMUtil.isValid(ticket)) {
             String clientZaid = isPortalAuthCSRFEnabled ? IAMUtil.getCurrentPortalZAID() : null;
             if(AccountsUtil.isTokenPairCookie(ticket)){
                User user = TicketManager.getTicket(ticket, IAMUtil.getCurrentRequest(), clientZaid , filterConfig.getServiceName(), IAMUtil.getCurrentRequest().getServerName());
                if(user == null) {
                    try {
					    user = IAMProxy._getIAMInstance().getUserAPI(clientZaid).getTicketUser(ticket);
                    } catch (IAMException e) {
                       LOGGER.log(Level.SEVERE,"INVALID TICKET");
                    }
    			}
                if(user != null){
                    return user.getRegisteredTime();
                }
    			else if(response!=null && "true".equals(IAMProxy.getProperty("remove.cookies.on.invalid.ticket","true"))) {
    				IAMUtil.removeCookie(TokenPairManager.getCookieName(AccountsConfiguration.IAM_SDT_COOKIE_NAME, clientZaid,IAMUtil.isValid(clientZaid)),request.getServerName(),response);
    				IAMUtil.removeCookie(TokenPairManager.getCookieName(AccountsConfiguration.IAM_ADT_COOKIE_NAME, clientZaid,IAMUtil.isValid(clientZaid)),request.getServerName(),response);
					IAMUtil.removeCookie(TokenPairManager.getCookieName(AccountsConfiguration.IAM_BDT_COOKIE_NAME, clientZaid,IAMUtil.isValid(clientZaid)),request.getServerName(),response);
    			}
    			throw new IAMSecurityException("INVALID_TICKET");             
            }
            else{
                ActionRule rule = (ActionRule) request.getAttribute("urlrule");
                String statelessAuthType = getStatelessAuthType(rule);
                if(IAMUtil.isValid(statelessAuthType) ){
                    String[] statelessAuthParams = statelessAuthType.split("_");
                    if( statelessAuthParams.length == 2 ){
                        try{
                            String data = IAMUtil.validateSignatureAndGetData(ticket, statelessAuthParams[1]);
                            if(!IAMUtil.isValid(data))
                                return -1L;
                            String[] signedData = data.split(":");
                            return signedData.length == 2? IAMUtil.getLong(signedData[1]) : -1L;
                        }catch(Exception e){
                            LOGGER.log(Level.SEVERE,"INVALID TICKET",e);
                            return -1L;
                        }
                    }
                }    
            }
        }
        return -1L;
    }

    private static String getStatelessAuthType( ActionRule rule ){
        if( rule == null )
            return null;
        java.util.List<String> authtypelist = rule.getAuthTypeList();
        if( authtypelist != null )
        {
            for(String authtype: authtypelist)
            {
                if(authtype.startsWith("stateless_") )
                    return authtype;
            }
        }
        return null;
    }

     @Override
    public String encrypt(String password, String salt, String algorithm) {
        if (IAMUtil.isValid(algorithm)) {
            if ("MD5".equals(algorithm)) {
                return IAMUtil.encrypt(password, salt, IAMUtil.EncryptionAlgorithm.MD5);
            }
            else{
                return IAMUtil.encrypt(password, salt, IAMUtil.EncryptionAlgorithm.SHA512);
            }
        }
        return IAMUtil.encrypt(password, salt);
    }
     
    static final int MAX_ENTRIES = 5000;
    static final int EVICTION_BATCH_SIZE = 500;
     
    static int CACHE_VALIDITY = 3600000 ;
    @Override
    public String getServicePublicKey(String serviceName)
    {
        if (publicKeyMap.containsKey(serviceName)) {
            return publicKeyMap.get(serviceName);
        }
        String publicKey = IAMProxy._getIAMInstance().getServiceAPI().getService(serviceName).getPublicKey();
        publicKeyMap.put(serviceName, publicKey);
        return publicKey;
    }
    @Override
    public String getServicePublicKey(String serviceName, String keyLabel) {
        if (publicKeyMap.containsKey(serviceName + "_" + keyLabel)) {
            return publicKeyMap.get(serviceName + "_" + keyLabel);
        }
        String publicKey = null;
        try {
            publicKey = IAMProxy._getIAMInstance().getServiceAPI().getServicePublicKey(serviceName, keyLabel);
            publicKeyMap.put(serviceName + "_" + keyLabel, publicKey);
        } catch (IAMException e) {
            String log = "Exception while fetching public key for service " + serviceName + " label " + keyLabel;
            LOGGER.log(Level.WARNING, log, e);
        }
        return publicKey;
    }
     
    @Override
    public Map<String,String> getRequestComponentBlackListPatterns(){
    	return null;
    }
    
    /**
     * Entries expire after CACHE_VALIDITY milliseconds (declared above); the clear methods below
     * remove entries by Long key.
     */
    private static final LRUCacheMap<Long, Pattern> ORGTRUSTEDDOMAINS=new LRUCacheMap<>(AuthenticationProviderImpl.MAX_ENTRIES,AuthenticationProviderImpl.EVICTION_BATCH_SIZE, AuthenticationProviderImpl.CACHE_VALIDITY, TimeUnit.MILLISECONDS);
    private static final LRUCacheMap<Long, Pattern> USERTRUSTEDDOMAINS=new LRUCacheMap<>(AuthenticationProviderImpl.MAX_ENTRIES,AuthenticationProviderImpl.EVICTION_BATCH_SIZE, AuthenticationProviderImpl.CACHE_VALIDITY, TimeUnit.MILLISECONDS);
    private static final LRUCacheMap<Long,Org> ORGS=new LRUCacheMap<>(AuthenticationProviderImpl.MAX_ENTRIES,AuthenticationProviderImpl.EVICTION_BATCH_SIZE, AuthenticationProviderImpl.CACHE_VALIDITY, TimeUnit.MILLISECONDS);
    private static final LRUCacheMap<Long,ArrayList<String>> SERVICEORGDOMAINS=new LRUCacheMap<>(AuthenticationProviderImpl.MAX_ENTRIES,AuthenticationProviderImpl.EVICTION_BATCH_SIZE, AuthenticationProviderImpl.CACHE_VALIDITY, TimeUnit.MILLISECONDS);

    /**
     * Each pattern stays null until reInitTrustedDomainPatterns compiles it; a failed compile
     * leaves the previous value in place, so readers may see null or an older pattern.
     */
    private static Pattern commonTrustedDomainPattern = null;
    private static Pattern portalTrustedDomainPattern = null;
    private static Pattern corsTrustedDomainPattern = null;
    private static Pattern serviceTrustedDomainPattern = null;
    private static Pattern apiTrustedDomainPattern = null;

    private static boolean isZohoDomain(String domain) {
    	if( commonTrustedDomainPattern == null ){
            reInitTrustedDomainPatterns( "common_trusted" );
        }        
        domain = IAMUtil.getDomain(domain);
        if (!IAMUtil.isValidDomainName(domain) && !IAMUtil.isIP(domain)) {
            return false;
        }
                    
        boolean isTrustedDomain = commonTrustedDomainPattern != null && commonTrustedDomainPattern.matcher(domain).matches();            
        if( isTrustedDomain == true ){                
            return true;
        }
        else if(IAMUtil.isValidClientPortal() == true)
        {
            if(portalTrustedDomainPattern == null )
            {
                reInitTrustedDomainPatterns( "portal_trusted" );
            }
            boolean isPortalTrustedDomain = portalTrustedDomainPattern != null && portalTrustedDomainPattern.matcher(domain).matches();
            if( isPortalTrustedDomain )
                return true;
        }            
        HttpServletRequest request = IAMUtil.getCurrentRequest();
        ActionRule rule;
        if( request != null )
        {
            if( (rule = (ActionRule)request.getAttribute("urlrule")) != null && "/~za~/[a-zA-Z0-9]+/(vfields|ufields)".equals(rule.getPath()) )
            {
                if( corsTrustedDomainPattern == null ){
                    reInitTrustedDomainPatterns( "cors_trusted" );
                }
                if( corsTrustedDomainPattern != null && corsTrustedDomainPattern.matcher(domain).matches() )
                    return true;
            }
        }
        return isOAuthTokenBasedDomains(domain);
    }

    private static boolean isOAuthTokenBasedDomains(String domain) {
        try {
            IAMUtil.TokenType tokenType = IAMUtil.getCurrentTokenType();
            if (IAMUtil.TokenType.OAUTHTOKEN != tokenType && IAMUtil.TokenType.ZAPIKEY != tokenType) {
                return false;
            }
            if (apiTrustedDomainPattern == null) {
                reInitTrustedDomainPatterns("api_trusted");
            }
            if (apiTrustedDomainPattern != null && apiTrustedDomainPattern.matcher(domain).matches()) {
                return true;
            } else if (!IAMUtil.isIP(domain) || !IAMUtil.isPrivateIP(domain)) {
                return false;
            }
            return Boolean.parseBoolean(IAMProxy.getProperty("oauthaccess.privateip.allowed", "false"));
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception occurred while validating OAuth Based Domain Access. Domain is {0}, CAUSE is {1}", new Object[]{domain, e.getMessage()});
            return false;
        }
    }

        public boolean isServiceTrustedDomain(String domain){
        if( serviceTrustedDomainPattern == null )
            reInitTrustedDomainPatterns( "service_trusted" );
         if( serviceTrustedDomainPattern != null && serviceTrustedDomainPattern.matcher(domain).matches() )
            return true;
        return false;
    }
        /**
     * Checks the domain against the common and service trusted lists (when asked for),
     * then against the current user's org, service org, session and user trusted domains.
     *
     * @param zoid the org to check, or -1 to use the current user's org
     */
    
    private boolean isTrustedDomain(String domain, boolean isZohoDomainCheckNeeded, boolean isServiceTrustedDomainNeeded,long zoid) {
        if(isZohoDomainCheckNeeded && isZohoDomain(domain)) {
            return true;
        }
        if(isServiceTrustedDomainNeeded && isServiceTrustedDomain(domain)) {
            return true;
        }
        User user = IAMUtil.getCurrentActualUser();
        if(user!=null) {
            if(isOrgTrustedDomain(domain,user,zoid)) {
                return true;
            }
            if(isServiceOrgTrustedDomain(domain, user) ) {  //ServiceOrgDomain Validation
                return true;
            }
            long zuid= user.getZUID();
            if( AccountsConfiguration.getConfigurationTyped("session.trusted.domain.required", true) && IAMUtil.isSessionTrustedDomain(domain)){
                LOGGER.log(Level.INFO, "@@@AuthenticationProviderImpl : isTrustedDomain - validated using Session Trusted Domain list, Zuid : {0} , Domain : {1}", new Object[]{zuid, domain});
                return true;
            }
            if(!AccountsConfiguration.getConfigurationTyped("user.trusted.domain.required", true)){
                LOGGER.log(Level.WARNING, "@@@AuthenticationProviderImpl : isTrustedDomain - User Trusted Domain is blocked for the domain : {0}", new Object[]{domain});
                return false;
            }
            Pattern userTrustedDomainPattern=USERTRUSTEDDOMAINS.get(zuid);
            if(userTrustedDomainPattern==null) {
                try{
                    List<String> list = IAMProxy._getIAMInstance().getUserAPI().getTrustedDomains(zuid);
                    if(list!=null && !list.isEmpty()) {
                        String trustedDomainPatternStr = "";
                        for(String uDomain: list ) {
                            trustedDomainPatternStr += "|" + uDomain;
                        }
                        userTrustedDomainPattern = Pattern.compile(trustedDomainPatternStr);
                        USERTRUSTEDDOMAINS.put(zuid, userTrustedDomainPattern);
                    }
                }
                catch(IAMException iex){
                    LOGGER.log(Level.SEVERE, "Exception occurred while getting user trusted domains. ZUID is {0}, CAUSE is {1}", new Object[]{zuid, iex.getMessage()});
                }
            }
            if(userTrustedDomainPattern!=null && userTrustedDomainPattern.matcher(domain).matches()) {
                LOGGER.log(Level.INFO, "@@@AuthenticationProviderImpl : isTrustedDomain - validated using user trusted domain list, Zuid : {0} , Domain : {1}", new Object[]{zuid, domain});
                return true;
            }
        }
        else {
            LOGGER.log(Level.WARNING, "@@@AuthenticationProviderImpl : isTrustedDomain - User Does not exist while accessing Domain : {0}", new Object[]{domain});
        }
        return false;
    }
    private static  boolean isServiceOrgTrustedDomain(String validationDomain, User user  ) {
        if( user == null ){
            return false;
        }

        if( IAMUtil.isValid(validationDomain) ) {
            HttpServletRequest request = IAMUtil.getCurrentRequest();
            try {                
                String currentDomain = request.getServerName();
                if(validationDomain.equalsIgnoreCase(currentDomain)) {
                    ServiceOrg serviceorg = IAMUtil.getCurrentServiceOrg();
                    if(serviceorg!=null) {
                        IAMUtil.TokenType tokenType= IAMUtil.getCurrentTokenType();
                        if( IAMUtil.TokenType.OAUTHTOKEN == tokenType || IAMUtil.TokenType.ZAPIKEY == tokenType) {
                            LOGGER.log(Level.INFO, "API : isTrustedDomain, ServiceOrgDomain Validation is validated through OAuth for ZUID is {0}, domain is {1}", new Object[]{user.getZuid(), validationDomain});
                            return true;
                        }

                        ServiceOrgMember serviceOrgMember = IAMUtil.getCurrentServiceOrgMember();
                        if(serviceOrgMember!=null && serviceOrgMember.isActive() && serviceOrgMember.getZuid().equalsIgnoreCase(user.getZuid())) {
                            ServiceOrgDomain sod = serviceorg.getDomain(validationDomain);
                            if(sod!=null && sod.isDomain() && sod.isVerified()) {
                                return true;
                            }
                            else {
                                LOGGER.log(Level.WARNING, "Current ServiceOrg Domain does not exits or Unverified for ZUID is {0}, domain is {1}, CurrentDomain is {2}", new Object[]{user.getZuid(), validationDomain, (sod!=null?sod:"null")});
                                return false;
                            }
                        }
                        else if( serviceOrgMember == null ){
                            LOGGER.log(Level.WARNING, "Current ServiceOrg Member is Null for ZUID is {0}, domain is {1}", new Object[]{user.getZuid(), validationDomain});
                            return false;
                        }
                        LOGGER.log(Level.WARNING, "Current ServiceOrg Member does not exits for ZUID is {0}, domain is {1}", new Object[]{user.getZuid(), validationDomain});
                        return false;
                    }
                    LOGGER.log(Level.WARNING, "Current ServiceOrg does not exits for ZUID is {0}, domain is {1}", new Object[]{user.getZuid(), validationDomain});
                    return false;
                }
                // for CORS Service-Orgs
                int orgType = IAMUtil.getInt(request.getParameter("_iam_orgtype"));
                Long zsoid = IAMUtil.getLong(request.getParameter("_iam_zid"));
                if( AccountsConstants.OrgType.valueOf(orgType, true, false, true)==null || zsoid==-1 ) {
                    LOGGER.log(Level.WARNING, "CORS Domain : Invalid Input Parameter received for the ServiceOrgDomain Validation, Domain is {0}, OrgType is {1}, ZSOID is {2}" , new Object[]{validationDomain, orgType, zsoid});
                    return false;
                }
                ArrayList<String> domainsList= SERVICEORGDOMAINS.get(zsoid);
                String corsDomain = (domainsList!=null && domainsList.contains(validationDomain)) ? validationDomain : null;
                if(!IAMUtil.isValid(corsDomain)) {
                    ServiceOrgDomain sod = IAMProxy._getIAMInstance().getServiceOrgAPI(IAMUtil.getCurrentClientPortal()).getDomain(orgType, validationDomain);
                    if(sod!=null && sod.isDomain() && sod.isVerified() && sod.getZSOID()==zsoid) {
                        if(domainsList==null) {
                            domainsList = new ArrayList<>();
                        }
                        corsDomain = validationDomain;
                        domainsList.add(corsDomain);
                        SERVICEORGDOMAINS.put(zsoid, domainsList);
                    }
                    else {
                        corsDomain = null;
                    }
                }

                if(!IAMUtil.isValid(corsDomain)) {
                     LOGGER.log(Level.WARNING, "CORS Domain : Domain does not exist in ServiceOrg, ZUID is {0}, Domain is {1}, OrgType is {2}, ZSOID is {3}" , new Object[]{user.getZuid(), validationDomain, orgType, zsoid});
                    return false;
                }

                ServiceOrgMember serviceOrgMember = AuthHeaderManager.getServiceOrgMember(null, null, orgType, zsoid, user.getZUID());
                if(!"true".equalsIgnoreCase(IAMProxy.getProperty("enable.new.lrumap.cache.clearance", "false")) && serviceOrgMember == null){
                    serviceOrgMember = IAMProxy._getIAMInstance().getServiceOrgAPI().getMember(orgType, zsoid, user.getZUID());
                }

                if(serviceOrgMember==null || !serviceOrgMember.isActive()) {
                    LOGGER.log(Level.WARNING, "CORS Domain : Member does not exist in ServiceOrg, ZUID is {0}, Domain is {1}, OrgType is {2}, ZSOID is {3}"  , new Object[]{user.getZuid(), validationDomain, orgType, zsoid});
                    return false;
                }
                return true;
            }
            catch(Exception e) {
                LOGGER.log(Level.SEVERE, "Exception occurred while validatiog ServiceOrg Trusted domains. ZUID is {0}, Domain is {1}, CAUSE is {2}, ", new Object[]{user.getZuid(), validationDomain, e.getMessage()} );
            }
        }
        return false;
    }
    
    private static Pattern getOrgTrustedDomains(long zoid) { 
        try {
            List<OrgDomain> domains=IAMProxy._getIAMInstance().getOrgAPI(IAMUtil.getCurrentClientPortal()).getAllOrgDomain(zoid,AccountsConstants.OrgDomainType.ACCESS_DOMAIN);
            if(domains==null || domains.isEmpty()){
                return null;
            }
            String trustedDomainPatternStr = "";
            for(OrgDomain domain:domains) {
                if(domain.isVerified()) {
                    String domainPattern=domain.getDomainName().replaceAll("\\.","\\\\.");
                    domainPattern = ".*\\."+domainPattern+"|"+domainPattern;
                    trustedDomainPatternStr = IAMUtil.isValid(trustedDomainPatternStr) ? trustedDomainPatternStr+"|"+domainPattern : domainPattern;
                }
            }
            if(!IAMUtil.isValid(trustedDomainPatternStr)) {
                return null;
            }
            Pattern orgTrustedDomainPattern = Pattern.compile(trustedDomainPatternStr);
            ORGTRUSTEDDOMAINS.put(zoid, orgTrustedDomainPattern);
            return orgTrustedDomainPattern ;       
        }
        catch(IAMException iex) {
           LOGGER.log(Level.SEVERE, "Exception fetching Org Trusted Domain, ZOID is {0} and the CAUSE is {1}", new Object[]{zoid, iex.getMessage()});
        }
        return null;    
    }
  
    private static boolean isOrgTrustedDomain(String domain, User user,long zoId) {
        long zuid=user.getZUID();
        zoId=zoId==-1?user.getZOID():zoId;
        try {
            if(zoId!=-1) {
                Pattern orgTrustedDomainPattern = ORGTRUSTEDDOMAINS.get(zoId);
                orgTrustedDomainPattern = orgTrustedDomainPattern==null ? getOrgTrustedDomains(zoId) : orgTrustedDomainPattern;
                if(orgTrustedDomainPattern!=null && orgTrustedDomainPattern.matcher(domain).matches()) { 
                    return true;
                }
                Org org = ORGS.get(zoId);
                if(org==null){
                    org = IAMProxy._getIAMInstance().getOrgAPI(IAMUtil.getCurrentClientPortal()).getOrg(zoId);
                    ORGS.put(zoId,org);
                }
                if(org!=null && org.getParentZAID() !=-1) {
                    orgTrustedDomainPattern = ORGTRUSTEDDOMAINS.get(org.getParentZAID());
                    orgTrustedDomainPattern =  orgTrustedDomainPattern==null ? getOrgTrustedDomains(org.getParentZAID()):orgTrustedDomainPattern;
                    if(orgTrustedDomainPattern!=null && orgTrustedDomainPattern.matcher(domain).matches()) { 
                        return true;
                    }
                }   
                LOGGER.log(Level.SEVERE, "Domains not matched with Org, and ZOID is {0}", new Object[]{zoId});     
            }            
            return false;
        }
        catch(Exception e) {        
            LOGGER.log(Level.SEVERE, "Exception occurred while getting org trusted domains. ZUID is {0}, CAUSE is {1}", new Object[]{zuid, e.getMessage()});
            return false;
        }
    }
    
   @Override
    public boolean isTrustedDomain(String domain) {
       return isTrustedDomain(domain, true, true,-1L);
    }   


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
		publicKeyMap = Collections.synchronizedMap(new HashMap<String, String>());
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

/*
 * Supplies authentication helpers on top of DefaultAuthenticationProviderImpl. It keeps static
 * regex patterns of trusted domains, rebuilt from configuration by key, and per-id caches of
 * trusted-domain patterns and service-org domain lists that callers can evict. It also checks
 * whether a switched-user ticket may act on a permitted org, and turns a request's ticket into a
 * TokenPairAuthHeader. The static pattern fields and caches are shared by every request thread.
 * The token-pair overloads chain down to the one taking an ActionRule, which does all the work.
 */

    /**
     * Recompiles only the pattern named by the key (common_trusted, portal_trusted, cors_trusted,
     * service_trusted, api_trusted, wmscookie_domain), or every one for "all", matched
     * case-insensitively; any other key, including null, changes nothing. Each block has its own
     * try, so under "all" one bad regex logs a warning without stopping the rest.
     */
    private static void reInitTrustedDomainPatterns(String domainsToBeReinited)
    {
        boolean isAllPatternsReinit = "all".equalsIgnoreCase(domainsToBeReinited);

        if (isAllPatternsReinit || "common_trusted".equalsIgnoreCase(domainsToBeReinited))
        {
            try
            {
                final String trustedDomainPatternStr = AccountsConfiguration.getConfiguration("trusted.domain.pattern", ".*\\.vendor\\.example");
                commonTrustedDomainPattern =Pattern.compile(trustedDomainPatternStr);
            }
            catch (Exception e)
            {
                LOGGER.log( Level.WARNING,"Exception while Reinitializing Common TrustedDomain : " ,e);
            }
        }

        if (isAllPatternsReinit || "portal_trusted".equalsIgnoreCase(domainsToBeReinited))
        {
            try
            {
                String portalTrustedPatternStr = AccountsConfiguration.getConfiguration("trusted.portal.domain.pattern", ".*\\.clientsite\\.example");
                // When the client-portal property holds a valid value it is joined with "|" as a
                // regex alternative, so a host matching either part passes; base A and extra B
                // compile to A|B.
                String cServicePattern = IAMProxy.getProperty("clientportal.trusted.domain", null);
                if(IAMUtil.isValid(cServicePattern))
                {
                    portalTrustedPatternStr = portalTrustedPatternStr + "|" +cServicePattern;
                }
                portalTrustedDomainPattern =Pattern.compile(portalTrustedPatternStr);
            }
            catch (Exception e)
            {
                LOGGER.log( Level.WARNING,"Exception while Reinitializing Portal TrustedDomain : " ,e);
            }
        }

        if (isAllPatternsReinit || "cors_trusted".equalsIgnoreCase(domainsToBeReinited))
        {
            try
            {
                final String corsDomainPatternStr = AccountsConfiguration.getConfiguration("trusted.cors.domain.pattern", ".*\\.vendor\\.example");
                corsTrustedDomainPattern =Pattern.compile(corsDomainPatternStr);
            }
            catch (Exception e)
            {
                LOGGER.log( Level.WARNING,"Exception while Reinitializing CORS TrustedDomain : " ,e);
            }
        }

        if (isAllPatternsReinit || "service_trusted".equalsIgnoreCase(domainsToBeReinited))
        {
            try
            {
                // Unlike the other patterns, this one is read through IAMProxy.getProperty rather
                // than AccountsConfiguration.
                final String serviceTrustedDomain = IAMProxy.getProperty("service.trusted.domain.pattern", ".*\\.vendor\\.example");
                serviceTrustedDomainPattern = Pattern.compile(serviceTrustedDomain);
            }
            catch (Exception e)
            {
                LOGGER.log( Level.WARNING,"Exception while Reinitializing Service TrustedDomain : " ,e);
            }
        }

        if (isAllPatternsReinit || "api_trusted".equalsIgnoreCase(domainsToBeReinited))
        {
            try
            {
                final String apiTrustedDomain = AccountsConfiguration.getConfiguration("trusted.api.domain.pattern", ".*\\.restgateway\\.example");
                apiTrustedDomainPattern = Pattern.compile(apiTrustedDomain);
            }
            catch (Exception e)
            {
                LOGGER.log( Level.WARNING,"Exception while Reinitializing API TrustedDomain : " ,e);
            }
        }

        if (isAllPatternsReinit || "wmscookie_domain".equalsIgnoreCase(domainsToBeReinited))
        {
            try
            {
                final String wmsPattern = AccountsConfiguration.getConfiguration("wms.cookie.domain.pattern", ".*\\.monitorhub\\.example|.*\\.devicecloud.example");
                wmsCookieDomainPattern = Pattern.compile(wmsPattern);
            }
            catch (Exception e)
            {
                LOGGER.log( Level.WARNING,"Exception while Reinitializing WMS TrustedDomain : " ,e);
            }
        }
    }

    /**
     * Evicts each listed user's cached entry so a later lookup must rebuild it; a null or empty
     * array does nothing. Each id string is converted with IAMUtil.getLong, so it must map to the
     * same Long used when the entry was stored.
     */
    public static void clearCacheForUserTrustedDomain(String[] zuids)
    {
        if(zuids != null && zuids.length > 0)
        {
            for(String zuid : zuids)
            {
                USERTRUSTEDDOMAINS.remove(IAMUtil.getLong(zuid));
            }
        }
    }

    /**
     * Same eviction rule as the user cache, applied to org ids.
     */
    public static void clearCacheForOrgTrustedDomain(String[] zoids)
    {
        if(zoids != null && zoids.length > 0)
        {
            for(String zoid : zoids)
            {
                ORGTRUSTEDDOMAINS.remove(IAMUtil.getLong(zoid));
            }
        }
    }

    /**
     * Same eviction rule, applied to the service-org domain lists.
     */
    public static void clearCacheForServiceOrgDomain(String[] zsoids)
    {
        if(zsoids != null && zsoids.length > 0)
        {
            for(String zsoid : zsoids)
            {
                SERVICEORGDOMAINS.remove(IAMUtil.getLong(zsoid));
            }
        }
    }

    /**
     * Checks whether a switched-user ticket may access the given org in the current service
     * and, if so, sets the switched user as the current temporary user.
     * @param zuid
     * @throws IAMException
     */
    private boolean validateSwitchUser(HttpServletRequest request, Ticket ticket, long zuid, String orgZid) throws IAMException
    {
        try {
            // Only a ticket with a valid switch zuid that belongs to a user other than zuid takes
            // this path; any other ticket falls through to return false without setting a
            // temporary user.
            if (ticket != null && IAMUtil.isValidZid(ticket.getSwitchZuid()) && ticket.getZUID() != zuid) {
                // Unless the property is exactly "true", every switch attempt ends in the
                // UNAUTHORISED exception below.
                if("true".equals(IAMProxy.getProperty("switch.user.enabled", "false"))) // No I18N
                {
                    JSONObject sessionApps = ticket.getSessionApps();
                    if (sessionApps != null && !sessionApps.isEmpty()) {
                        boolean isValidAccess = false;
                        // Session apps map a service id string to an array of org ids; access is
                        // granted only when orgZid appears, compared as a string, in the array for
                        // the current service. A null orgZid never matches.
                        String serviceId = String.valueOf(IAMProxy.getCurrentServiceId());
                        if(sessionApps.has(serviceId)) {
                            JSONArray zids = sessionApps.optJSONArray(serviceId);
                            if (zids != null && orgZid != null) {
                                for(int i = 0; i < zids.length(); i++) {
                                    if (zids.getString(i).equals(orgZid)) {
                                        isValidAccess = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if (isValidAccess) {
                            // Org access alone is not enough: the target user must exist and be
                            // active, and ticket.getZuid() must equal the current app service
                            // member's switch zuid. Only then is the target set as the current
                            // temporary user.
                            User user = IAMProxy._getIAMInstance().getUserAPI().getUserFromZUID(String.valueOf(zuid));
                            if(user != null && user.isActive()) {
                                AppServiceMember member = IAMUtil.getCurrentAppServiceMember();
                                if(member != null && ticket.getZuid().equals(member.getSwitchZuid())) {
                                    IAMUtil.setCurrentTempUser(user);
                                    return true;
                                }
                            }
                        }
                    }
                }
                // Reached when any check above fails, so a switched ticket is either accepted with
                // true or rejected with this exception; it never yields false.
                throw new IAMSecurityException("UNAUTHORISED", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
            }
        }
        catch (Exception e) {
            // IAMExceptions are rethrown without logging; any other exception is logged at SEVERE
            // and then rethrown.
            if(e instanceof IAMException) {
                throw (IAMException)e;
            }
            LOGGER.log(Level.SEVERE, "Exception when validating current space for user", e);
            throw e;
        }
        return false;
    }

    public static TokenPairManager.TokenPairAuthHeader getTokenPairInstance(HttpServletRequest request, String clientZaid)
    {
        // Parses the request's authorization header and passes it on; the next overload then adds
        // the ActionRule stored in the "urlrule" request attribute.
        return AuthenticationProviderImpl.getTokenPairInstance(request, AuthenticationProviderImpl.getAuthrizationHeader(request), clientZaid);
    }

    public static TokenPairManager.TokenPairAuthHeader getTokenPairInstance(HttpServletRequest request, AuthHeader header,String clientZaid)
    {
        return AuthenticationProviderImpl.getTokenPairInstance(request,header,(ActionRule)request.getAttribute("urlrule"),clientZaid);
    }

    public static TokenPairManager.TokenPairAuthHeader getTokenPairInstance(HttpServletRequest request, AuthHeader header,ActionRule rule,String clientZaid)
    {
        // A header using the ticket scheme wins; otherwise the "ticket" request parameter is used,
        // so ticket may be null here.
        String ticket = header != null && header.getScheme() == AuthHeader.Scheme.ticket ? header.getAuthtoken() : request.getParameter("ticket");
        boolean newAPITicket = false;
        boolean oldAPITicket = false;

        // Classifies the ticket. A token-pair cookie value is dropped so the cookie path below
        // handles it. An api_ token is verified and replaced by the ticket it yields. An old-style
        // token-pair API ticket is kept unless its flow is disabled.
        if(AccountsUtil.isTokenPairCookie(ticket))
        {
            ticket = null;
        }
        else if(newAPITicket = AccountsUtil.isAPIToken(ticket))
        {
            APIToken token = null;
            try
            {
                // The "api_" prefix is stripped before verification; an IAMException during
                // verification makes the whole lookup return null instead of throwing.
                token = new APIToken(ticket.substring("api_".length()));
                ticket = token.verifyAndGetAPITicket(request);
            }
            catch (IAMException e)
            {
                return null;
            }
        }
        else if(oldAPITicket = AccountsUtil.isTokenPairAPI(ticket))
        {
            // With the flag set to "true" (case-insensitive, per Boolean.parseBoolean), an old API
            // ticket is logged with error code T106 and rejected with null.
            if(Boolean.parseBoolean(IAMProxy.getProperty("disable.old.api.ticket.flow", "false")))// No I18N
            {
                LOGGER.log(Level.SEVERE,"Old deprecated API Ticket Sent. Authentication Failed",new IAMException(IAMException.IAMErrorCode.T106));
                return null;
            }
        }

        if(oldAPITicket || newAPITicket)
        {
            // Old-style API tickets are accepted only from a private IP, otherwise an
            // IAMSecurityException is thrown; verified api_ tokens skip this check.
            if(oldAPITicket && !IAMUtil.isPrivateIP(request))
            {
                throw new IAMSecurityException("INTERNAL_IP_ACCESS_ONLY", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
            }
            String serviceDomain = IAMProxy.getAPITicketDomain();
            // The last argument only records whether clientZaid is non-null, while the cookie path
            // below uses IAMUtil.isValid(clientZaid) for the same flag.
            TokenPairManager.TokenPairAuthHeader apiUserTicketToken = TokenPairManager.TokenPairAuthHeader.getInstanceForAPIToken(ticket,serviceDomain,clientZaid != null);
            return apiUserTicketToken;
        }
        else
        {
            TokenPairManager.TokenPairAuthHeader cookieTokenPairAuth = TokenPairManager.initTokenPairAuthHeaderFromCookie(request,clientZaid,IAMUtil.isValid(clientZaid));
            // For a rule marked ISC but not API, a cookie-based token pair is never returned, so
            // the caller receives null.
            if (!rule.isAPI() && rule.isISC())
            {
                cookieTokenPairAuth = null;
            }
            return cookieTokenPairAuth;
        }
    }
}
