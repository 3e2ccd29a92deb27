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
package com.adventnet.iam.filter;
import com.adventnet.iam.AbstractTokenManager;
import com.adventnet.iam.AccountsURLRule;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.OAuthToken;
import com.adventnet.iam.OAuthTokenManager;
import com.adventnet.iam.User;
import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.DefaultAuthenticationProviderImpl;
import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsUtil;
import com.zoho.accounts.ClientHandler;
import com.zoho.accounts.logs.LogsThreadLocal;
import com.zoho.resource.AuthHeader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationProviderImpl extends DefaultAuthenticationProviderImpl
{
    /**
     * Only consulted by sub-scope checks for requests carrying a client portal id; while it stays
     * null such requests find no sub-scopes and fail with INVALID_CONFIGURATION.
     */
    public ClientHandler clientHandler = null;
    public static final Logger LOGGER = Logger.getLogger(AuthenticationProviderImpl.class.getName());
    /**
     * Supplies the service name passed to every token lookup and the IAM handler used for
     * sub-scope checks on requests without a client portal id.
     */
    private IAMFilterConfigurations filterConfig = new IAMFilterConfigurations();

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
                String subScopeOperationType = subObj.optString("operation");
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
}
