/*
 * Abstract base for a client-portal hook: subclasses supply the portal ID, login handling and user
 * handling, while the final methods here handle logout, org-type resolution, dispatch of internal
 * actions and auth-token validation. Token validation enters through getAuthTokenUser, which
 * answers from three shared static LRU caches when it can and otherwise calls loadAuthTokenUser to
 * validate remotely and refill them. AUTHTOKENS maps each token to its ticket, with null for a
 * token rejected as invalid. AUTHTOKENS_SCOPES holds the scope hashes already checked for each
 * token, and ZUID_AUTHTOKENS lists the tokens per user so deleteTickets can evict them. Many
 * overridable hooks default to an inert result such as false, -1, an empty string or no action.
 */
package com.zoho.accounts;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.LRUCacheMap;
import com.adventnet.iam.security.SecurityRequestWrapper;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class ClientHandler {
    private static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(ClientHandler.class.getName());

    /**
     * Capacity and eviction batch size shared by all three token caches below.
     */
    static final int MAX_ENTRIES = 5000;
    static final int EVICTION_BATCH_SIZE = 500;

    /**
     * Cache entry lifetime in milliseconds (600000 ms is 10 minutes); it is read only when the
     * three caches are built, so assigning it later does not change their expiry.
     */
    private static int ticketCacheValidity = 600000;

    /**
     * Token to validated ticket; a key present with a null value marks a token already rejected as
     * INVALID_TICKET, so later lookups fail without a remote call.
     */
    static final LRUCacheMap<String, com.adventnet.iam.Ticket> AUTHTOKENS = new LRUCacheMap<String, com.adventnet.iam.Ticket>(MAX_ENTRIES, EVICTION_BATCH_SIZE, ticketCacheValidity, java.util.concurrent.TimeUnit.MILLISECONDS);
    /**
     * User ZUID to every token loaded for that user, filled by changeZUIDMap so deleteTickets can
     * find and evict them.
     */
    static final LRUCacheMap<String, java.util.ArrayList<String>> ZUID_AUTHTOKENS = new LRUCacheMap<String, java.util.ArrayList<String>>(MAX_ENTRIES, EVICTION_BATCH_SIZE, ticketCacheValidity, java.util.concurrent.TimeUnit.MILLISECONDS);
    /**
     * Token to the scope hashes it has already been validated for; a cached ticket is reused only
     * when the requested scope's hash is in this list.
     */
    static final LRUCacheMap<String, java.util.List<String>> AUTHTOKENS_SCOPES = new LRUCacheMap<String, java.util.List<String>>(MAX_ENTRIES, EVICTION_BATCH_SIZE, ticketCacheValidity, java.util.concurrent.TimeUnit.MILLISECONDS);
    /**
     * Error codes that isAllowedErrorCode accepts; it currently holds a single code.
     */
    private static final java.util.List<com.adventnet.iam.IAMException.IAMErrorCode> ERRORCODES = new java.util.ArrayList<com.adventnet.iam.IAMException.IAMErrorCode>(java.util.Arrays.asList(com.adventnet.iam.IAMException.IAMErrorCode.CP107));

    /**
     * Membership test against the fixed ERRORCODES list; final, so subclasses cannot widen it.
     */
    public final boolean isAllowedErrorCode(com.adventnet.iam.IAMException.IAMErrorCode errorCode)
    {
        return this.ERRORCODES.contains(errorCode);
    }

    public abstract String getClientPortalZAID(javax.servlet.http.HttpServletRequest request);

    public abstract void handleClientLogin(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response, String parameterMap) ;

    public abstract void handleClientUser(com.adventnet.iam.Org org, com.adventnet.iam.User user, javax.servlet.http.HttpServletRequest request);

    /**
     * Default handling rethrows the code as an IAMException; subclasses override this to render
     * their own response instead.
     */
    public void handleException(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response, int orgType, String portalId, com.adventnet.iam.User user, com.adventnet.iam.IAMException.IAMErrorCode code) throws com.adventnet.iam.IAMException {
        throw new com.adventnet.iam.IAMException(code);
    }

    /**
     * Default returns the user's ZUID, or null when no user is given; the request and org are
     * unused here.
     */
    public String getZid(javax.servlet.http.HttpServletRequest request, com.adventnet.iam.Org org, com.adventnet.iam.User user){
        return user != null ? user.getZuid() : null;
    }

    /**
     * Resolves the org type in priority order: the subclass's request-based value, then the
     * app-account type if app accounts are enabled, then the service-org type if service orgs are
     * enabled. If getOrgType(request) returns -1 and neither flag is set, -1 is returned.
     */
    public final int getOrgType(com.adventnet.iam.filter.IAMFilterConfigurations filterConfig, javax.servlet.http.HttpServletRequest request){
        int orgType = this.getOrgType(request);
        if (orgType == -1) {
            if (filterConfig.getIsAppAccountEnabled()) {
                orgType = com.adventnet.iam.filter.IAMFilterConfigurations.getOrgType();
            } else if (filterConfig.getIsSeviceOrgEnabled()) {
                orgType = com.adventnet.iam.filter.IAMFilterConfigurations.getSeviceOrgType();
            }
        }
        return orgType;
    }

    /**
     * -1 means "not determined" and makes the filter-config fallback in the final overload apply.
     */
    public int getOrgType (javax.servlet.http.HttpServletRequest request){
        return -1;
    }

    /**
     * Clears the portal's auth state and redirects to the central logout URL; the current portal
     * ZAAID wins over the zaid argument when it is valid.
     */
    public final void handleClientLogout (javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response, String zaid) throws Exception {
        String portalId  = com.adventnet.iam.IAMUtil.isValid(com.adventnet.iam.IAMUtil.getCurrentPortalZAAID()) ? com.adventnet.iam.IAMUtil.getCurrentPortalZAAID() : zaid;
    	
    	boolean isL7redirectionConfigured = isL7RedirectionEnabledForPortal(portalId);
    	
        // The global client-domain flag is consulted only when the portal-level check returned
        // false.
        isL7redirectionConfigured = isL7redirectionConfigured ? isL7redirectionConfigured : com.adventnet.iam.filter.IAMFilterConfigurations.isClientDomainRedirectionEnabled();
        // Cookie-based tokens and the WMS cookie are removed for the request's host only when L7
        // redirection is off.
        if(!isL7redirectionConfigured) {
        	AuthHeaderManager cookieManager = TokenPairManager.initFromCookie(request, zaid, true);
    		cookieManager.setCookieDomain(request.getServerName());
    		
    		AuthHeaderManager.removeAuthHeaderForAuthHeaderManager(request, response, cookieManager, zaid, false);
            com.adventnet.iam.IAMUtil.removeCookie(TokenPairManager.TokenPairAuthHeader.getWmsCookieName(zaid), request.getServerName(), response);
        }
        
        // Header-based auth is cleared in every case, independent of the L7 setting.
        AuthHeaderManager headerManager = AuthHeaderManager.initFromAuthorizationHeader(request);
        AuthHeaderManager.removeAuthHeaderForAuthHeaderManager(request, response, headerManager, zaid, false);
        
        String serverURL = "";
        // Without L7 the absolute client server URL is used; with it the URL stays relative and is
        // only the subclass's context path, which may be empty.
        if (!isL7redirectionConfigured) {
        	serverURL = com.adventnet.iam.IAMProxy.getClientServerURL();
        } else {
        	String contextPath = getClientServerContextPath();
        	if (com.adventnet.iam.IAMUtil.isValid(contextPath)) {
        		serverURL += contextPath;
        	}
        }
        // For example, with L7 on and a context path of "/portal", no serviceurl and service name
        // "svc", the redirect is
        // "/portal/accounts/logout?client_portal=true&zaid=<portalId>&service=svc".
        String logoutUrl = serverURL + "/accounts/logout";
        String serviceUrl = request.getParameter("serviceurl");
        // A supplied serviceurl is URL-encoded as UTF-8 and sent with servicename; otherwise only
        // service is sent.
        if(serviceUrl != null) {
        	logoutUrl += "?client_portal=true&zaid=" + portalId + "&serviceurl=" + java.net.URLEncoder.encode(serviceUrl, "UTF-8") + "&servicename=" + IAMProxy.getServiceName();
        } else {
        	logoutUrl += "?client_portal=true&zaid=" + portalId + "&service=" + IAMProxy.getServiceName();
        }
        
        response.sendRedirect(logoutUrl);
    }

    public boolean isL7RedirectionEnabledForPortal(String portalID) {
    	return false;
    }

    public boolean isCustomFieldUpdateUri(javax.servlet.http.HttpServletRequest request) throws Exception {
        return false;
    }

    public boolean allowAutoApprovedSignup(int orgType, String portalId, String userIdentifier){
        return false;
    }

    /**
     * Logs the call and nothing more; the properties are not read.
     */
    public final void init(java.util.Properties properties){
        LOGGER.log(java.util.logging.Level.INFO,"Init Called");
    }

    /**
     * Validates a token remotely, records the result in all three caches and returns the ticket;
     * it throws IAMSecurityException when the token is known to be invalid or validation fails.
     */
    private static com.adventnet.iam.User loadAuthTokenUser(String zaid, String authtoken, String serviceName, String scope, javax.servlet.http.HttpServletRequest request){
        String ipAddress = com.adventnet.iam.IAMUtil.getRemoteUserIPAddress(request);

        // Negative-cache hit: the token was rejected earlier, so it fails at once without
        // contacting the server.
        if(AUTHTOKENS.containsKey(authtoken) && AUTHTOKENS.get(authtoken) == null) {
            // Only the last five characters are logged, e.g. "abcdef1234" becomes "***f1234";
            // tokens shorter than five characters become "***".
            String ticketReferer = (authtoken == null || authtoken.length() < 5) ? "***" : "***"+authtoken.substring(authtoken.length() - 5);
            LOGGER.log(java.util.logging.Level.WARNING,  "iscTicket is {0}, iscScope is {1}, serviceName is {2}, IP_ADDRESS is {3}",new Object[]{ticketReferer,scope,serviceName,ipAddress});
            throw new com.adventnet.iam.security.IAMSecurityException("INVALID_TICKET", request.getRequestURI(), ipAddress,request.getHeader("Referer"));
        }

        com.adventnet.iam.User u;
        com.adventnet.iam.Ticket t = null;
        try {
            u = com.adventnet.iam.IAMProxy._getIAMInstance().getClientPortalAPI(zaid).validateClientAuthToken(zaid, authtoken, serviceName, scope);
            if(u != null) {
                t = new com.adventnet.iam.Ticket(u.getData());
                t.setValidatedTime(System.currentTimeMillis());

                // Registers the token under the user's ZUID so deleteTickets can later evict it.
                changeZUIDMap(t.getZuid(), authtoken, true);
            }
            AUTHTOKENS.put(authtoken, t);
            String maskedToken = (authtoken == null || authtoken.length() < 5) ? "***" : "***"+authtoken.substring(authtoken.length() - 5);
            LOGGER.log(java.util.logging.Level.FINE,  "loadTicket {0} result {1}", new Object[]{maskedToken, t});
            List<String> scopeList;
            // Lookup and insert run under one lock so two threads cannot each create a separate
            // list for the same token and lose a scope.
            synchronized (AUTHTOKENS_SCOPES) {
                scopeList = AUTHTOKENS_SCOPES.get(authtoken);
                if(scopeList == null) {
                    scopeList = java.util.Collections.synchronizedList(new ArrayList<String>());
                    AUTHTOKENS_SCOPES.put(authtoken, scopeList);
                }
            }
            // The scope hash is added once per token; the contains check inside the list's lock
            // keeps duplicates out.
            String scopeHash = com.adventnet.iam.ISCTicketManager.getScopeHash(serviceName, scope, false);
            synchronized (scopeList) {
                if(!scopeList.contains(scopeHash)) {
                    scopeList.add(scopeHash);
                }
            }
            return t;
        }
        catch(com.adventnet.iam.IAMException ie) {
            LOGGER.log(java.util.logging.Level.WARNING,  (String)null, ie);
            // Only INVALID_TICKET is negative-cached; other errors leave the cache untouched, so a
            // later call retries the server.
            if("INVALID_TICKET".equals(ie.getErrorDescription())) {
                AUTHTOKENS.put(authtoken, null);
            }
            String ticketReferer = (authtoken == null || authtoken.length() < 5) ? "***" : "***"+authtoken.substring(authtoken.length() - 5);
            LOGGER.log(java.util.logging.Level.WARNING,  "iscTicket is {0}, iscScope is {1}, serviceName is {2}, IP_ADDRESS is {3}",new Object[]{ticketReferer,scope,serviceName,ipAddress});
            throw new com.adventnet.iam.security.IAMSecurityException(ie.getErrorDescription(), request.getRequestURI(), request.getRemoteAddr(),request.getHeader("Referer"));
        }
    }

    /**
     * Returns the cached ticket only when this token was already validated for the same service
     * and scope hash and its validation time has not expired; every other case goes to
     * loadAuthTokenUser.
     */
    public final com.adventnet.iam.User getAuthTokenUser(String zaid, String authtoken, String serviceName, String scope, javax.servlet.http.HttpServletRequest request){
        com.adventnet.iam.User u=null;
        com.adventnet.iam.Ticket t = AUTHTOKENS.get(authtoken);
        String maskedToken = (authtoken == null || authtoken.length() < 5) ? "***" : "***"+authtoken.substring(authtoken.length() - 5);
        LOGGER.log(java.util.logging.Level.FINE,  "getTicket {0} result {1}", new Object[]{maskedToken, t});
        List<String> scopeList = AUTHTOKENS_SCOPES.get(authtoken);
        if(scopeList != null && scopeList.contains(com.adventnet.iam.ISCTicketManager.getScopeHash(serviceName, scope, false))) {
            if(t != null) {
                // An expired entry is removed before reloading so a failed revalidation cannot
                // leave the stale ticket behind.
                if(com.adventnet.iam.ISCTicketManager.isCacheExpired(t.getValidatedTime())) {
                    LOGGER.log(java.util.logging.Level.FINE, "Ticket cache expired validating from server {0}", t);
                    AUTHTOKENS.remove(authtoken);
                    u = loadAuthTokenUser(zaid, authtoken, serviceName, scope, request);
                } else {
                    u = t;
                }
            } else {
                u = loadAuthTokenUser(zaid, authtoken, serviceName, scope, request);
            }
        }
        else {
            // Scope not yet validated for this token, or no scope list at all; this path also
            // reaches the negative-cache check in loadAuthTokenUser.
            u = loadAuthTokenUser(zaid, authtoken, serviceName, scope, request);
        }
        return u;
    }

    /**
     * Evicts every token recorded for the user from AUTHTOKENS and clears each one's org-data
     * ticket cache; nothing happens for a ZUID with no recorded tokens.
     */
    public static void deleteTickets(String zUID) {
        if(ZUID_AUTHTOKENS.containsKey(zUID)) {
            java.util.ArrayList<String> list = ZUID_AUTHTOKENS.get(zUID);
            for (int i = 0; i < list.size(); i++) {
                String ticket = list.get(i);
                AUTHTOKENS.remove(ticket);
                AuthHeaderManager.clearOrgDataTicketCache(ticket, com.adventnet.iam.IAMUtil.TokenType.AUTHOKEN);
            }
        }
    }

    /**
     * Adds the ticket to the user's token list when isLoad is true and removes it otherwise; a
     * null ZUID is ignored.
     */
    private static void changeZUIDMap(String ZUID, String ticket, boolean isLoad){
        if(ZUID != null) {
            // Locking on the interned string makes all callers with an equal ZUID share one
            // monitor, so concurrent loads for one user do not overwrite each other's list.
            synchronized(ZUID.toString().intern()) {
                try {
                    if (isLoad) {
                        if (ZUID_AUTHTOKENS.containsKey(ZUID)) {
                            ZUID_AUTHTOKENS.get(ZUID).add(ticket);
                        } else if (!ZUID_AUTHTOKENS.containsKey(ZUID)) {
                            java.util.ArrayList<String> tmp = new java.util.ArrayList();
                            tmp.add(ticket);
                            ZUID_AUTHTOKENS.put(ZUID, tmp);
                        } else {
                            ZUID_AUTHTOKENS.get(ZUID).add(ticket);
                        }
                    } else if (ZUID_AUTHTOKENS.get(ZUID) != null) {
                        ZUID_AUTHTOKENS.get(ZUID).remove(ticket);
                    }
                } catch (Exception e) {
                    LOGGER.log(java.util.logging.Level.WARNING, "cant load zuid map for zuid " + ZUID, e);
                }
            }
        }
    }

    public org.json.JSONArray getOAuthSubScope(String portalID, String zid, HttpServletRequest request, HttpServletResponse response) throws IAMException {
        throw new UnsupportedOperationException("Need to implement");
    }

    public void presentPortalLogin(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response, String portalId, String serviceURL){
    }
    /**
     * Default empty path; logout uses it as the whole server URL prefix when L7 redirection is on.
     */
    public String getClientServerContextPath() {
        return "";
    }
    
    public void handleJobNotification(int orgType, String portalId, String jobId) {
        return;
    }

    public boolean userSignUpPreValidation(org.json.JSONObject userDetails)
    {
        return true;
    }

    /**
     * Dispatches an internal action named by the "action" parameter to the matching overridable
     * hook and, for the two query actions, writes a one-field JSON reply.
     */
    public final void handleAction(final javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response) {
        String action = request.getParameter("action");
        AccountsConstants.ClientHandlerOperation operation = AccountsConstants.ClientHandlerOperation.getOperation(action);
        switch (operation) {
            case AUTO_APPROVE:
                // Reply is {"auto_approve": true|false}, taken from allowAutoApprovedSignup.
                int orgType = com.adventnet.iam.IAMUtil.getInt(request.getParameter("org_type"));
                String portalId = request.getParameter("portal_id");
                String userIdentifier = request.getParameter("user_identifier");
                boolean allowAutoApprovedSignup = allowAutoApprovedSignup(orgType, portalId, userIdentifier);
                org.json.JSONObject responseJson = new org.json.JSONObject();
                responseJson.put("auto_approve", allowAutoApprovedSignup);
                try {
                    response.getWriter().print(responseJson.toString());
                }
                catch (java.io.IOException e) {
                    LOGGER.log(java.util.logging.Level.WARNING, "Exception Occured while auto approving user", e);
                }
                break;
            case JOB_NOTIFICATION:
                String jobId = request.getParameter("jobid");
                portalId = request.getParameter("portal_id");
                orgType = com.adventnet.iam.IAMUtil.getInt(request.getParameter("org_type"));
                // The hook runs only when both jobid and portal_id are valid; otherwise the
                // request is silently ignored.
                if (com.adventnet.iam.IAMUtil.isValid(jobId) && com.adventnet.iam.IAMUtil.isValid(portalId)) {
                    handleJobNotification(orgType, portalId, jobId);
                }
                break;
            case USER_SIGNUP_PRE_VALIDATION:
                // The request must be a SecurityRequestWrapper, since the JSON user details are
                // read from its filtered body rather than from parameters.
                String userDetails = ((SecurityRequestWrapper)request).getFilteredStreamContent();
                org.json.JSONObject userDetailsJson = new org.json.JSONObject(userDetails);
                boolean userPreValidation = userSignUpPreValidation(userDetailsJson);
                responseJson = new org.json.JSONObject();
                responseJson.put("user_signup_pre_validation", userPreValidation);
                try {
                    response.getWriter().print(responseJson.toString());
                }
                catch (java.io.IOException e) {
                    LOGGER.log(java.util.logging.Level.WARNING, "Exception Occured while user signup pre validation", e);
                }
                break;
            default:
                break;
        }
    }
}
