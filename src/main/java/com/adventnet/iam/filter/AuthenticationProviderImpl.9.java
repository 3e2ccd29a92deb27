/*
 * Supplies authentication helpers on top of DefaultAuthenticationProviderImpl. It keeps static
 * regex patterns of trusted domains, rebuilt from configuration by key, and per-id caches of
 * trusted-domain patterns and service-org domain lists that callers can evict. It also checks
 * whether a switched-user ticket may act on a permitted org, and turns a request's ticket into a
 * TokenPairAuthHeader. The static pattern fields and caches are shared by every request thread.
 * The token-pair overloads chain down to the one taking an ActionRule, which does all the work.
 */
package com.adventnet.iam.filter;
import com.adventnet.iam.AppServiceMember;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.LRUCacheMap;
import com.adventnet.iam.Ticket;
import com.adventnet.iam.User;
import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.DefaultAuthenticationProviderImpl;
import com.adventnet.iam.security.IAMSecurityException;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsUtil;
import com.zoho.accounts.TokenPairManager;
import com.zoho.resource.AuthHeader;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuthenticationProviderImpl extends DefaultAuthenticationProviderImpl
{
    public static final Logger LOGGER = Logger.getLogger(AuthenticationProviderImpl.class.getName());

    /**
     * Entries expire after CACHE_VALIDITY milliseconds, an inherited constant since it is not
     * declared here; the clear methods below remove entries by Long key.
     */
    private static final LRUCacheMap<Long, Pattern> ORGTRUSTEDDOMAINS = new LRUCacheMap<>(5000, 500, CACHE_VALIDITY, TimeUnit.MILLISECONDS);
    private static final LRUCacheMap<Long, Pattern> USERTRUSTEDDOMAINS = new LRUCacheMap<>(5000, 500, CACHE_VALIDITY, TimeUnit.MILLISECONDS);
    private static final LRUCacheMap<Long, ArrayList<String>> SERVICEORGDOMAINS = new LRUCacheMap<>(5000, 500, CACHE_VALIDITY, TimeUnit.MILLISECONDS);

    /**
     * Each pattern stays null until reInitTrustedDomainPatterns compiles it; a failed compile
     * leaves the previous value in place, so readers may see null or an older pattern.
     */
    private static Pattern commonTrustedDomainPattern = null;
    private static Pattern portalTrustedDomainPattern = null;
    private static Pattern corsTrustedDomainPattern = null;
    private static Pattern serviceTrustedDomainPattern = null;
    private static Pattern apiTrustedDomainPattern = null;
    private static Pattern wmsCookieDomainPattern = null;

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
                final String serviceTrustedDomain = IAMProxy.getProperty("service.trusted.domain.pattern", ".*\\\\.vendor\\\\.example");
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
