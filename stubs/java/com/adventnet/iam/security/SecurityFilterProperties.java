// Stand-in for the web application firewall's per-filter settings: the security properties, the provider and the rule checks.
package com.adventnet.iam.security;

import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The settings of one SecurityFilter: its security properties file and the authentication
 * provider that it created. Every started filter is listed in FILTER_INSTANCES under its filter
 * name. Firewall keys read here: development.mode, csrf.check.disabled.for.get.api (both
 * "true"/"false", default false).
 */
public class SecurityFilterProperties {

    /** The started filters, by filter name. */
    public static final Map<String, SecurityFilterProperties> FILTER_INSTANCES = new ConcurrentHashMap<>();

    private final Properties securityProperties;
    private final DefaultAuthenticationProviderImpl provider;
    private final SecurityProvider securityProvider = new SecurityProvider();

    SecurityFilterProperties(Properties securityProperties, DefaultAuthenticationProviderImpl provider) {
        this.securityProperties = securityProperties;
        this.provider = provider;
    }

    public Properties getSecurityProperties() {
        return securityProperties;
    }

    public boolean isDevelopmentMode() {
        return Boolean.parseBoolean(securityProperties.getProperty("development.mode"));
    }

    public boolean isCSRFCheckDisabledForGetApi() {
        return Boolean.parseBoolean(securityProperties.getProperty("csrf.check.disabled.for.get.api"));
    }

    public Authenticator getAuthenticationProvider() {
        return provider;
    }

    DefaultAuthenticationProviderImpl provider() {
        return provider;
    }

    public SecurityProvider getSecurityProvider() {
        return securityProvider;
    }

    /** The firewall's own rule checks, which the provider calls at the end of authentication. */
    public static class SecurityProvider {

        /** Whether the request must be authenticated: the rule's "authentication" is "required". */
        public boolean isAuthenticationRequired(HttpServletRequest request, ActionRule rule) {
            return rule.isAuthenticationRequired();
        }

        /**
         * The roles that the request holds for the rule's resource: the roles that the provider
         * added to the request, joined with ';', or null when it added none.
         */
        public String getUserRoleForResource(HttpServletRequest request, HttpServletResponse response, ActionRule rule) {
            if (!(request instanceof SecurityRequestWrapper)) {
                return null;
            }
            List<String> roles = ((SecurityRequestWrapper) request).getRoles();
            return roles.isEmpty() ? null : String.join(";", roles);
        }

        /**
         * Role check: a rule that names roles lets the request through only when it holds one of
         * them; otherwise it throws UNAUTHORISED.
         */
        public void authorize(HttpServletRequest request, HttpServletResponse response, ActionRule rule) {
            if (!rule.isAuthorized(getUserRoleForResource(request, response, rule))) {
                throw new IAMSecurityException("UNAUTHORISED", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
            }
        }
    }
}
