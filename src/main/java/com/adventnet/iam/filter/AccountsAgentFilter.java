/*
 * Servlet filter that runs two steps before the rest of the chain, both driven by the ActionRule
 * in the "urlrule" request attribute. First, for rules without authentication that allow an
 * unauthenticated space switch, it asks the handler for a space ID and sets it as remote user;
 * failures there are only logged. Second, it decides whether the signed-in user must
 * re-authenticate, and if so it redirects or fails instead of continuing the chain. The static
 * IAMHandler set through setIAMHandler is shared by all instances and must be set before the
 * custom reauth or space switch paths run.
 */
package com.adventnet.iam.filter;

import com.adventnet.iam.AccountsURLRule;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMHandler;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.ReauthRule;
import com.adventnet.iam.Ticket;
import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsUtil;
import com.zoho.resource.Transferer;

import java.io.IOException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AccountsAgentFilter implements Filter {

    private static final String CUSTOM_REAUTH_ATTRIBUTE = "custom";

    private static final String REAUTH_ATTRIBUTE = "reauth";

    private static final Logger LOGGER = Logger.getLogger(AccountsAgentFilter.class.getName());

    private static IAMHandler handler = null;


    @Override
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException {

        HttpServletRequest request = (HttpServletRequest) servletRequest;
        HttpServletResponse response = (HttpServletResponse) servletResponse;
        // If no rule was stored, the space switch step throws and is logged, and the reauth check
        // returns false.
        ActionRule rule = (ActionRule) request.getAttribute("urlrule");

        try
        {
            // Any exception from the space switch, including a failed cast of the request, is
            // logged at INFO without its stack trace, and the request carries on.
            handleUnauthSpaceSwitch(request ,response, rule);
        }
        catch(Exception e)
        {
            LOGGER.log(Level.INFO,"Exception in Unauth Space switch flow");
        }

        try {
            // When reauth is required the chain is not continued: the response is either a
            // redirect or an exception.
            if (isReauthRequired(request, response, rule)) {
                handleReauthRedirection(request, response, rule);
                return;
            }
        } catch(IAMException e){
            // IAMExceptions, such as Z223 from handleReauthRedirection, keep their error code;
            // anything else becomes a Z101 security exception with request details.
            throw new IAMSecurityException(e.getErrorCodeObj().getErrorCode());

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Exception in ReAuth Flow ",e);
            throw new IAMSecurityException(IAMException.IAMErrorCode.Z101.getErrorCode(), request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
        }
        filterChain.doFilter(request, response);
    }


    private static void handleUnauthSpaceSwitch(HttpServletRequest request, HttpServletResponse response, ActionRule rule) throws Exception {
        if (!rule.isAuthenticationRequired()) {
            AccountsURLRule accountsURLRule = new AccountsURLRule(rule);
            if (accountsURLRule.isUnauthSpaceSwitch()) {
                String zid = handler.getSpaceForUnAuth(request);
                if (zid == null) {
                    LOGGER.log(Level.INFO, "Unauth space switch not handled properly");
                } else {
                    // Clears the current ticket, then adds the space ID as remote user on the
                    // request, which must be a SecurityRequestWrapper.
                    IAMUtil.setCurrentTicket(null);
                    ((SecurityRequestWrapper)request).addRemoteUser(zid);
                }
            }
        }
    }

    private static boolean isReauthRequired(HttpServletRequest request, HttpServletResponse response, ActionRule rule) throws Exception{
        // Reauth is checked only when a rule exists, a user is signed in and the rule's auth types
        // include "reauth"; the first such entry decides the result.
        if(rule != null && IAMUtil.getCurrentActualUser() != null) {
            List<String> authtypelist = rule.getAuthTypeList();
            if(authtypelist != null) {
                for (String authType : authtypelist) {
                    if (REAUTH_ATTRIBUTE.equals(authType)) {
                        try {
                            // A token whose current scope is reauth-insensitive never needs
                            // reauth.
                            if(AccountsUtil.getCurrentOAuthToken() != null && AccountsUtil.getCurrentOAuthToken().isCurrentScopeReAuthInsensitive())
                            {
                                return false;
                            }
                            boolean skipLoginTime = false;
                            String actionID = null;
                            // Interval in seconds; this default applies when the rule sets no
                            // reauth time.
                            long time = AccountsConfiguration.DEFAULT_REAUTH_INTERVAL_SECONDS.toIntValue();
                            AccountsURLRule accountsUrlRule = new AccountsURLRule(rule);
                            if (IAMUtil.isValid(accountsUrlRule.getReauthTime())) {
                                String reauthTime = accountsUrlRule.getReauthTime();
                                // "custom" asks the handler for a per-user rule: a null rule fails
                                // with Z224, an interval of -1 disables reauth, and the rule also
                                // supplies the action ID and whether login time may stand in for a
                                // missing reauth time. Any other value is parsed as seconds, and
                                // -1 or less fails with Z224.
                                if (CUSTOM_REAUTH_ATTRIBUTE.equals(reauthTime)) {
                                    ReauthRule reauthRule  = handler.getReauthRule(request,IAMUtil.getCurrentActualUser());
                                    if (reauthRule == null) {
                                        throw new IAMException(IAMException.IAMErrorCode.Z224);
                                    }
                                    time = reauthRule.getReauthInterval();
                                    if (time == -1) {
                                        return false;
                                    }
                                    actionID = reauthRule.getActionID();
                                    skipLoginTime = reauthRule.skipLoginTime();
                                } else {
                                    time = IAMUtil.getLong(reauthTime);
                                    if (time <= -1) {
                                        throw new IAMException(IAMException.IAMErrorCode.Z224);
                                    }
                                }
                            }
                            // The action ID stays null unless a custom rule set it; a result of -1
                            // means no reauth time is stored.
                            long lastauthenticatedtime = IAMProxy._getIAMInstance().getAuthAPI().getLastReauthTimeUsingActionID(actionID);
                            //If skipLoginTime is false and no reauth time is stored, fall back to the current user's login time
                            if (!skipLoginTime && lastauthenticatedtime == -1) {
                                if (IAMUtil.getCurrentActualUser() instanceof Ticket) {
                                    Ticket ticket = ((Ticket) IAMUtil.getCurrentActualUser());
                                    lastauthenticatedtime = ticket != null ? ticket.getCreatedTime() : -1;
                                } else if (AccountsUtil.getCurrentOAuthToken() != null) {
                                    lastauthenticatedtime = AccountsUtil.getCurrentOAuthToken()
                                                                        .getRefreshTokenCreatedTime();
                                }
                            }
                            // Compares elapsed milliseconds with the interval: with time 300 and a
                            // last authentication 400000 ms ago, 400000 > 300000, so reauth is
                            // required. If lastauthenticatedtime is still -1, the elapsed value
                            // exceeds any interval and reauth is required.
                            return System.currentTimeMillis() - lastauthenticatedtime > time * 1000L;
                        } catch (IAMException e) {
                            throw new IAMSecurityException(e.getErrorCodeObj().getErrorCode());
                        } catch (Exception e) {
                            LOGGER.log(Level.SEVERE, "Exception in ReAuth Flow ", e);
                            throw new IAMSecurityException(IAMException.IAMErrorCode.Z101.getErrorCode(), request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
                        }
                    }
                }

            }
        }
        return false;

    }

    public static void handleReauthRedirection(HttpServletRequest request, HttpServletResponse response, ActionRule rule) throws IAMException, IOException {
        AccountsURLRule accountsURLRule = AccountsURLRule.getAccountsURLRule(rule);
        boolean isajax = Boolean.valueOf(request.getParameter("is_ajax"));
        // Requests that cannot follow a redirect fail with Z223 instead: rules whose reauth
        // response is "code", any non-GET method, requests with is_ajax=true, and API rules.
        if ("code".equals(accountsURLRule.getReauthResponse()) || !Transferer.Method.GET.name().equalsIgnoreCase(request.getMethod()) || isajax || rule.isAPI()) {
            throw new IAMException(IAMException.IAMErrorCode.Z223);
        } else {
            String url = request.getRequestURL().toString();
            String queryString = request.getQueryString();
            // The full original URL, with its query string if any, is passed to
            // IAMUtil.getReauthURL to build the redirect target.
            url = queryString != null ? url + "?" + queryString : url;
            response.sendRedirect(IAMUtil.getReauthURL(request, url));
        }
    }

    public static void setIAMHandler(IAMHandler handlerImpl) {
        handler = handlerImpl;
    }
}
