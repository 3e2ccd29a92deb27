// Stand-in for the resource framework's Authorization header: "<prefix><scheme> <token>" (or "Bearer <token>"), and the current request's header.
package com.zoho.resource;

import com.zoho.conf.Configuration;
import com.zoho.resource.util.ThreadLocalObjects;

import java.util.Locale;

public class AuthHeader {

    public enum Scheme {
        ticket, oauthtoken, zapikey, enczapikey, scheduler, ldap
    }

    /** How an OAuth-family token is carried: a plain bearer token, or a JWT (its token starts with "jwt_"). */
    public enum OAuthBearerType {
        bearer, jwt
    }

    private static final String PREFIX_SETTING = "authheader.prefix";
    private static final String DEFAULT_PREFIX = "IAM-";
    private static final String BEARER = "bearer";
    private static final String JWT_TOKEN_PREFIX = "jwt_";
    private static final String CURRENT_KEY = AuthHeader.class.getName() + ".current";

    private String headerValue;
    private Scheme scheme;
    private String authtoken;
    private String domain;
    private String zaid;
    private String zuid;

    protected AuthHeader() {
    }

    /**
     * Parses a header value of the request: "<prefix><scheme> <token>" (prefix and scheme in any case)
     * or "Bearer <token>" (scheme oauthtoken). An unknown form leaves the scheme and token null. The
     * parsed header becomes the current thread's header (getCurrentAuthHeader) until clearThreadLocals.
     */
    public AuthHeader(String headerValue) {
        this.headerValue = headerValue;
        String value = headerValue == null ? "" : headerValue.trim();
        int space = value.indexOf(' ');
        if (space > 0) {
            String schemeName = value.substring(0, space).toLowerCase(Locale.ROOT);
            String token = value.substring(space + 1).trim();
            String prefix = getAuthHeaderPrefix().toLowerCase(Locale.ROOT);
            if (schemeName.equals(BEARER)) {
                this.scheme = Scheme.oauthtoken;
            } else if (schemeName.startsWith(prefix)) {
                this.scheme = schemeOf(schemeName.substring(prefix.length()));
            }
            if (this.scheme != null && !token.isEmpty()) {
                this.authtoken = token;
            }
        }
        ThreadLocalObjects.addToThreadLocal(CURRENT_KEY, this);
    }

    private static Scheme schemeOf(String name) {
        for (Scheme s : Scheme.values()) {
            if (s.name().equals(name)) {
                return s;
            }
        }
        return null;
    }

    /** The header that the current request authenticated with, or null. */
    public static AuthHeader getCurrentAuthHeader() {
        return (AuthHeader) ThreadLocalObjects.getThreadLocal(CURRENT_KEY);
    }

    /** The text before the scheme name: setting authheader.prefix, "IAM-" when unset. */
    public static String getAuthHeaderPrefix() {
        String prefix = Configuration.getString(PREFIX_SETTING);
        return prefix != null ? prefix : DEFAULT_PREFIX;
    }

    /** Drops the current header and every other value the framework keeps for this thread. */
    public static void clearThreadLocals() {
        ThreadLocalObjects.clearThreadLocals();
    }

    public Scheme getScheme() {
        return scheme;
    }

    public String getAuthtoken() {
        return authtoken;
    }

    public String getDomain() {
        return domain;
    }

    public String getZaid() {
        return zaid;
    }

    /**
     * For the OAuth-family schemes (oauthtoken, scheduler, ldap): jwt when the token starts with
     * "jwt_", bearer otherwise. Null for the other schemes (ticket, zapikey, enczapikey) and for no scheme.
     */
    public OAuthBearerType getOAuthBearerType() {
        if (scheme != Scheme.oauthtoken && scheme != Scheme.scheduler && scheme != Scheme.ldap) {
            return null;
        }
        return authtoken != null && authtoken.startsWith(JWT_TOKEN_PREFIX) ? OAuthBearerType.jwt : OAuthBearerType.bearer;
    }

    protected void setScheme(Scheme scheme) {
        this.scheme = scheme;
    }

    protected void setAuthtoken(String authtoken, String domain) {
        this.authtoken = authtoken;
        this.domain = domain;
    }

    protected void setZaid(String zaid) {
        this.zaid = zaid;
    }

    protected void setZuid(String zuid) {
        this.zuid = zuid;
    }

    /** The header value: "<prefix><scheme> <token>", or the text as given when it had no known scheme. */
    @Override
    public String toString() {
        if (scheme == null) {
            return headerValue;
        }
        return getAuthHeaderPrefix() + scheme.name() + " " + authtoken;
    }
}
