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
package com.adventnet.iam.filter;

import com.adventnet.iam.APIKeyManager;
import com.adventnet.iam.AbstractTokenManager;
import com.adventnet.iam.AccountsURLRule;
import com.adventnet.iam.DefaultOAuthTokenManager;
import com.adventnet.iam.IAMCookie;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.JWTOAuthTokenManager;
import com.adventnet.iam.NormalOAuthTokenManager;
import com.adventnet.iam.OAuthToken;
import com.adventnet.iam.OAuthTokenManager;
import com.adventnet.iam.SchedulerTokenManager;
import com.adventnet.iam.Ticket;
import com.adventnet.iam.TicketManager;
import com.adventnet.iam.User;
import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.DefaultAuthenticationProviderImpl;
import com.adventnet.iam.security.DoSController;
import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.security.SecurityFilterProperties;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsUtil;
import com.zoho.accounts.ClientHandler;
import com.zoho.accounts.TokenPairManager;
import com.zoho.accounts.logs.LogsThreadLocal;
import com.zoho.resource.AuthHeader;
import com.zoho.resource.util.ThreadLocalObjects;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AuthenticationProviderImpl extends DefaultAuthenticationProviderImpl
{

    /**
     * Starts as null but is dereferenced in validateRequest and handleAppAccountOAuthRequest, so
     * it must be assigned before those paths reach the login decision or the authorize call.
     */
    private SecurityFilterProperties securityFilterConfig = null;
    /**
     * Used only for client-portal logins, which happen when clientZaid is valid, so it must be set
     * before such requests arrive.
     */
    public ClientHandler clientHandler = null;
    public static final Logger LOGGER = Logger.getLogger(AuthenticationProviderImpl.class.getName());
    /**
     * Supplies the service name, IAM and OAuth handlers, login handling, login-page detection and
     * cookie removal used throughout the class.
     */
    private IAMFilterConfigurations filterConfig = new IAMFilterConfigurations();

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
        String serviceDomain = tokenPairAuth.getDomain();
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
                    if(e.getErrorCode() != IAMException.IAMErrorCode.Z101.getErrorCode()) {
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

}
