// Stand-in for the web application firewall's URL rule: what one URL path requires, read from the rules file.
package com.adventnet.iam.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One rule of the rules file (the format is in SecurityFilter's class comment). Lists and string
 * values that the rule does not set are null; flags are false. Built once when the filter starts
 * and shared by all requests; only the accounts attribute is set afterwards (by the provider's
 * initAccountsAttributes, at start).
 */
public class ActionRule {

    static final String AUTH_REQUIRED = "required";
    static final String AUTH_OPTIONAL = "optional";
    static final String AUTH_NONE = "none";

    private static final Set<String> KEYS = new HashSet<>(Arrays.asList(
            "path", "authentication", "auth-types", "api", "isc", "system-auth", "login-throw-error",
            "operation", "oauthscopes", "org-oauthscopes", "api-scope", "roles",
            "appaccount-member-roles", "runas-groupid-param", "runas-grouptype-param", "csrf",
            "csrf-get-disabled", "webhook-get", "throttle", "attributes"));

    private final String path;
    private final String authentication;
    private final List<String> authTypes;
    private final boolean api;
    private final boolean isc;
    private final boolean systemAuth;
    private final boolean loginThrowError;
    private final String operation;
    private final List<String> oauthScopes;
    private final List<String> orgOAuthScopes;
    private final String apiScope;
    private final String[] roles;
    private final String[] appAccountMemberRoles;
    private final String runAsGroupIdParam;
    private final String runAsGroupTypeParam;
    private final boolean csrf;
    private final boolean csrfGetDisabled;
    private final boolean webhookGet;
    /** Requests allowed per remote address and window (0 = no limit), and the window in ms. */
    final int throttleCount;
    final long throttleWindowMillis;
    private final Map<String, String> attributes;
    private volatile Object accountsAttribute;

    ActionRule(JSONObject json) {
        for (String key : json.keySet()) {
            if (!KEYS.contains(key)) {
                throw new IllegalArgumentException("unknown key \"" + key + "\" in the rule " + json);
            }
        }
        path = json.getString("path");
        authentication = json.optString("authentication", AUTH_NONE);
        if (!AUTH_REQUIRED.equals(authentication) && !AUTH_OPTIONAL.equals(authentication) && !AUTH_NONE.equals(authentication)) {
            throw new IllegalArgumentException("authentication must be required, optional or none: " + json);
        }
        authTypes = list(json, "auth-types");
        api = json.optBoolean("api");
        isc = json.optBoolean("isc");
        systemAuth = json.optBoolean("system-auth");
        loginThrowError = json.optBoolean("login-throw-error");
        operation = json.optString("operation", null);
        oauthScopes = list(json, "oauthscopes");
        orgOAuthScopes = list(json, "org-oauthscopes");
        apiScope = json.optString("api-scope", null);
        List<String> r = list(json, "roles");
        roles = r == null ? null : r.toArray(new String[0]);
        List<String> ar = list(json, "appaccount-member-roles");
        appAccountMemberRoles = ar == null ? null : ar.toArray(new String[0]);
        runAsGroupIdParam = json.optString("runas-groupid-param", null);
        runAsGroupTypeParam = json.optString("runas-grouptype-param", null);
        csrf = json.optBoolean("csrf");
        csrfGetDisabled = json.optBoolean("csrf-get-disabled");
        webhookGet = json.optBoolean("webhook-get");
        String throttle = json.optString("throttle", null);
        if (throttle != null) {
            String[] parts = throttle.split("/");
            throttleCount = Integer.parseInt(parts[0].trim());
            throttleWindowMillis = Long.parseLong(parts[1].trim()) * 1000L;
        } else {
            throttleCount = 0;
            throttleWindowMillis = 0;
        }
        Map<String, String> attrs = new HashMap<>();
        JSONObject a = json.optJSONObject("attributes");
        if (a != null) {
            for (String key : a.keySet()) {
                attrs.put(key, String.valueOf(a.get(key)));
            }
        }
        attributes = Collections.unmodifiableMap(attrs);
    }

    private static List<String> list(JSONObject json, String key) {
        JSONArray arr = json.optJSONArray(key);
        if (arr == null) {
            return null;
        }
        List<String> values = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            values.add(arr.getString(i));
        }
        return Collections.unmodifiableList(values);
    }

    /** The path as written in the rules file ("/a/b", or "/a/*" for everything under /a). */
    public String getPath() {
        return path;
    }

    public boolean isAuthenticationRequired() {
        return AUTH_REQUIRED.equals(authentication);
    }

    /** Credentials are used when they are valid, and the request goes on anonymously otherwise. */
    public boolean isOptionalURL() {
        return AUTH_OPTIONAL.equals(authentication);
    }

    public List<String> getAuthTypeList() {
        return authTypes;
    }

    public boolean isAPI() {
        return api;
    }

    public boolean isISC() {
        return isc;
    }

    public boolean isSystemAuth() {
        return systemAuth;
    }

    public boolean loginThrowError() {
        return loginThrowError;
    }

    public String getOperationType() {
        return operation;
    }

    public List<String> getOAuthScopeList() {
        return oauthScopes;
    }

    public List<String> getOrgOAuthScopeList() {
        return orgOAuthScopes;
    }

    public String getAPIScope() {
        return apiScope;
    }

    public String[] getRoles() {
        return roles == null ? null : roles.clone();
    }

    public String[] getAppAccountMemberRoles() {
        return appAccountMemberRoles == null ? null : appAccountMemberRoles.clone();
    }

    /**
     * True when the rule names no roles, or when one of the given roles (separated by ';' or ',')
     * is among the rule's roles. A rule with roles refuses a null or empty role.
     */
    public boolean isAuthorized(String userRoles) {
        if (roles == null || roles.length == 0) {
            return true;
        }
        if (userRoles == null) {
            return false;
        }
        List<String> allowed = Arrays.asList(roles);
        for (String role : userRoles.split("[;,]")) {
            if (allowed.contains(role.trim())) {
                return true;
            }
        }
        return false;
    }

    public String getRunAsGroupIdParam() {
        return runAsGroupIdParam;
    }

    public String getRunAsGroupTypeParam() {
        return runAsGroupTypeParam;
    }

    /** SecurityFilter itself checks the CSRF token of every non-GET/HEAD/OPTIONS request to such a rule. */
    public boolean isCSRFProtected() {
        return csrf;
    }

    public boolean isCSRFCheckDisabledForGetApi() {
        return csrfGetDisabled;
    }

    public boolean isGetAccessForWebhookAllowed() {
        return webhookGet;
    }

    /**
     * Double-submit check: the CSRF cookie (security property csrf.cookie.name, default "_csrf")
     * must equal the token sent in the X-CSRF-Token header or, without that header, in the request
     * parameter csrf.param.name (default "_csrf").
     */
    public boolean validateCSRFToken(SecurityRequestWrapper request, HttpServletResponse response) {
        SecurityFilterProperties props = request.getFilterProperties();
        String cookieName = props.getSecurityProperties().getProperty("csrf.cookie.name", "_csrf");
        String paramName = props.getSecurityProperties().getProperty("csrf.param.name", "_csrf");
        String cookieValue = null;
        Cookie[] cookies = request.getCookies();
        if (cookies != null) {
            for (Cookie c : cookies) {
                if (cookieName.equals(c.getName())) {
                    cookieValue = c.getValue();
                }
            }
        }
        String token = request.getHeader("X-CSRF-Token");
        if (token == null) {
            token = request.getParameter(paramName);
        }
        if (cookieValue == null || cookieValue.isEmpty() || token == null) {
            return false;
        }
        return MessageDigest.isEqual(cookieValue.getBytes(StandardCharsets.UTF_8), token.getBytes(StandardCharsets.UTF_8));
    }

    /** A value of the rule's "attributes" object, or null. */
    public String getCustomAttribute(String name) {
        return attributes.get(name);
    }

    public void setAccountsAttribute(Object accountsAttribute) {
        this.accountsAttribute = accountsAttribute;
    }

    public Object getAccountsAttribute() {
        return accountsAttribute;
    }

    /** Whether this rule covers the path (the request URI without the context path). */
    boolean matches(String requestPath) {
        if (path.endsWith("/*")) {
            String base = path.substring(0, path.length() - 2);
            return requestPath.equals(base) || requestPath.startsWith(base + "/");
        }
        return path.equals(requestPath);
    }

    @Override
    public String toString() {
        return "ActionRule{path=" + path + ", authentication=" + authentication + ", auth-types=" + authTypes
                + ", api=" + api + ", isc=" + isc + ", operation=" + operation + ", oauthscopes=" + oauthScopes
                + ", org-oauthscopes=" + orgOAuthScopes + ", roles=" + (roles == null ? null : Arrays.toString(roles))
                + ", attributes=" + attributes + "}";
    }
}
