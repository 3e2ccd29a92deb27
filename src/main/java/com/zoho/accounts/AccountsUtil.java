/*
 * Collects static helpers for IAM-backed requests: conversions between bit sets, Base64, JSON,
 * maps, streams and numbers; cookie, URL and ticket-format checks; and role lookups through a
 * per-service cache that fetchAndLoadRoles fills lazily and reInitRolesMap discards. Per-request
 * state lives in thread locals (OAuth token, portal, user-space and slave-fetch flags) plus a team
 * key in ThreadLocalObjects; validateToken and decrypt fill it, and cleanupThreadCredentials
 * resets all of it in one call. mergeTokens and decrypt form a pair: one AES-CTR encrypts a token
 * joined with a team entry, the other splits it back. The remaining methods check conditional IP
 * and identity-provider routing policies and report conflicts as IAMException codes.
 */
package com.zoho.accounts;

import com.adventnet.iam.APIKeyManager;
import com.adventnet.iam.AbstractTokenManager;
import com.adventnet.iam.AppAccount;
import com.adventnet.iam.ConditionalAccess;
import com.adventnet.iam.ConditionalPolicy;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMSecretKey;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.IdentityProviderApp;
import com.adventnet.iam.JWTOAuthTokenManager;
import com.adventnet.iam.LRUCacheMap;
import com.adventnet.iam.NormalOAuthTokenManager;
import com.adventnet.iam.OAuthToken;
import com.adventnet.iam.Role;
import com.adventnet.iam.RoutingPolicy;
import com.adventnet.iam.Service;
import com.adventnet.iam.ServiceAPI;
import com.adventnet.iam.filter.IAMFilterConfigurations;
import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.resource.AuthHeader;
import com.zoho.resource.CodecUtil;
import com.zoho.resource.Transferer;
import com.zoho.resource.util.RESTUtil;
import com.zoho.resource.util.ThreadLocalObjects;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.BitSet;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility methods for Accounts use.
 */
public class AccountsUtil {
    
    /**
     * Per-thread request state: these four values are visible only to the thread that set them.
     * cleanupThreadCredentials resets each of them, so a pooled thread does not carry one
     * request's token, portal or flags into the next.
     */
    private static final ThreadLocal<OAuthToken> OAUTH_TOKEN = new ThreadLocal<OAuthToken>();
    private static final ThreadLocal<String> CURRENT_PORTAL = new ThreadLocal<String>();
    private static final ThreadLocal<Boolean> IS_SLAVE_FETCH_ENABLED = new ThreadLocal<Boolean>();
    private static final ThreadLocal<Boolean> IS_USER_SPACE = new ThreadLocal<Boolean>();
    
    /**
     * Key under which decrypt stores the team entry in ThreadLocalObjects; getOAuthTeamKey and
     * clearOAuthTeamKey read and reset the same key.
     */
    private final static String OAUTH_TEAM_KEY="OAUTH_TEAM_KEY";
    
    /**
     * Process-wide, unlike the thread-local fields above: one setServiceName call changes the
     * value seen by every thread.
     */
    private static String serviceName = null;
    /**
     * Role cache shared across all services, from zarid to Role. fetchAndLoadRoles fills it before
     * publishing the matching entry in serviceNameToRoleNameZarid, and reInitRolesMap replaces
     * both maps.
     */
    private static Map<String, Role> zaridToRole = Collections.synchronizedMap(new HashMap<String, Role>());
    /**
     * Maps a lower-cased service name to a map of lower-cased role name to zarid; the presence of
     * a service key is what marks that service's roles as loaded.
     */
    private static Map<String, Map<String, String>> serviceNameToRoleNameZarid = Collections.synchronizedMap(new HashMap<String, Map<String, String>>());
    private static final Logger LOGGER = Logger.getLogger(AccountsUtil.class.getName());
    
    /**
     * Sets bit k for each power of two present in i, stopping once 1<<k exceeds i. Example: for 5,
     * k=0 gives 5/1=5 and the bit is set; k=1 finds 5&2 is 0; k=2 gives 5/4=1 and the bit is set;
     * k=3 stops because 5/8 is 0. The result is {0,2}. A negative i gives an empty set because the
     * first quotient is already negative.
     */
    public static BitSet toBitSet(int i){
        BitSet bs = new BitSet(32);
        for(int k=0;i/(1<<k)>0;k++)
            if ((i&1<<k)!=0)
                bs.set(k);
        return bs;
    }
    
    /**
     * Walks the set bits with nextSetBit and ORs 1<<pos into the result, so {0,2} becomes 5. This
     * is the inverse of toBitSet(int) for non-negative values.
     */
    public static int toInt(BitSet bs) {
        int i = 0;
        int pos = -1;
        while ((pos = bs.nextSetBit(pos + 1)) != -1) {
            i |= 1 << pos;
        }
        return i;
    }
    
    /**
     * Trims whitespace, decodes URL-safe Base64 and reads the bytes little-endian as
     * BitSet.valueOf does. Null yields null, and malformed text makes the decoder throw
     * IllegalArgumentException.
     */
    public static BitSet toBitSet(String base64URLEncodedString) {
        if (base64URLEncodedString != null) {
            byte[] byteArray = Base64.getUrlDecoder().decode(base64URLEncodedString.trim());
            BitSet bitSet = BitSet.valueOf(byteArray);
            return bitSet;
        }
        return null;
    }
    
    /**
     * toByteArray returns an empty array for an empty set, so a single zero byte is encoded
     * instead to keep the output non-empty; toBitSet(String) turns that zero byte back into an
     * empty set. Example: {0,2} becomes byte 5, which encodes as "BQ==".
     */
    public static String toBase64URLEncodedString(BitSet bitSet) {
        if (bitSet != null) {
            byte[] byteArray = null;
            if (bitSet.cardinality() > 0) {
                byteArray = bitSet.toByteArray();
            } else {
                byte[] temp = {0};
                byteArray = temp;
            }
            return new String(Base64.getUrlEncoder().encode(byteArray));
        }
        return null;
    }
    
    @Deprecated
    public static String toString(BitSet bs) {
        return toBase64URLEncodedString(bs);
    }
    
    public static String getAccountsServerURL() {
        return AccountsConfiguration.ACCOUNTS_SERVER.getValue().toString();
    }
    
    /**
     * When secure is true, the configured server URL is rewritten through RESTUtil.toHTTPS; when
     * false, it is returned as configured.
     */
    public static String getAccountsServerURL(boolean secure) {
        String accountsServer = getAccountsServerURL();
        return secure ? toHTTPS(accountsServer) : accountsServer;
    }
    
    public static AuthHeader getCurrentAuthHeader() {
        return AuthHeader.getCurrentAuthHeader();
    }

    /**
     * Unset thread state reads as false, so a thread that never called setUserSpace behaves as a
     * non-user-space request.
     */
    public static boolean isUserSpaceRequest() {
        return IS_USER_SPACE.get() != null ? IS_USER_SPACE.get() : false;
    }

    /**
     * Maps the current account member's role zarid to its role name through the cached role lookup
     * for the current service; returns null when no member is set.
     */
    @Deprecated
    public static String getCurrentUserRole() {
        if (IAMUtil.getCurrentAccountMember() != null) {
            return getRoleName(IAMUtil.getCurrentAccountMember().getUserRole());
        }
        return null;
    }

    @Deprecated
    public static AccountsProto.Account.AppAccount getCurrentDepAppAccount() {
        return DepAppAccountUtil.toProtoAppAccount(IAMUtil.getCurrentAppAccount());
    }
    
    @Deprecated
    public static AccountsProto.Account.AppAccount.AppAccountService.AccountMember getCurrentDepAccountMember() {
        return DepAppAccountUtil.toProtoAccountMember(IAMUtil.getCurrentAccountMember());
    }

    /**
     * Converts each app account to its proto form. An absent or empty result is returned as null
     * rather than as an empty array.
     */
    @Deprecated
    public static AccountsProto.Account.AppAccount[] getAllDepAppAccount() {
        AppAccount[] aps = IAMUtil.getAllAppAccount();
        List<AccountsProto.Account.AppAccount> aplis = new ArrayList<>();
        if (aps != null) {
            for (AppAccount a : aps) {
                aplis.add(DepAppAccountUtil.toProtoAppAccount(a));
            }
        }
        return aplis.isEmpty() ? null : aplis.toArray(new AccountsProto.Account.AppAccount[aplis.size()]);
    }

    public static void setUserSpace(Boolean value) {
        IS_USER_SPACE.set(value);
    }

    /**
     * Each reset sits in its own try block, so a failure in one is logged and the remaining resets
     * still run. The slave-fetch flag is set to false rather than null, which
     * isIAM2SlaveFetchEnabled reads the same way.
     */
    public static void cleanupThreadCredentials() {
        try {
           AuthHeader.clearThreadLocals();
        } catch (Exception ex) {
           LOGGER.log(Level.WARNING,
                   "@@@@CLEARTHREADLOCAL: Exception @ clearing thread local variable authheader ", ex);
        }
        try {
           setCurrentPortal(null);
        } catch (Exception ex) {
           LOGGER.log(Level.WARNING,
                   "@@@@CLEARTHREADLOCAL: Exception @ clearing thread local variable portal ", ex);
        }
        try {
            clearOAuthToken();
        } catch (Exception ex) {
           LOGGER.log(Level.WARNING,
                   "@@@@CLEARTHREADLOCAL: Exception @ clearing thread local variable clearOAuthToken space ", ex);
        }
        try {
            clearOAuthTeamKey();
        } catch (Exception ex) {
           LOGGER.log(Level.WARNING,
                   "@@@@CLEARTHREADLOCAL: Exception @ clearing thread local variable clearOAuthTeamKey space ", ex);
        }
        try {
           setUserSpace(null);
        } catch (Exception ex) {
           LOGGER.log(Level.WARNING,
                   "@@@@CLEARTHREADLOCAL: Exception @ clearing thread local variable user space ", ex);
        }
        try {
            setIAM2SlaveFetchEnabled(false);
        } catch (Exception ex) {
            LOGGER.log(Level.WARNING,
                    "@@@@CLEARTHREADLOCAL: Exception @ clearing thread local variable slaveFetchEnabled ", ex);
        }
    }
    
    
    public static String getServiceName() {
        return serviceName;
    }
    
    public static void setServiceName(String aServiceName) {
        serviceName = aServiceName;
    }
    
    public static String getCurrentPortal() {
        return CURRENT_PORTAL.get();
    }
    
    public static void setCurrentPortal(String portal) {
        CURRENT_PORTAL.set(portal);
    }
    
    /**
     * Returns the first cookie whose name equals cookieName exactly (case-sensitive). Returns null
     * when the request has no cookies or none match.
     */
    public static Cookie getCookie(HttpServletRequest request, String cookieName) {
        Cookie[] cookies = request.getCookies();
        Cookie cookieValue = null;
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                if (cookie.getName().equals(cookieName)) {
                    cookieValue = cookie;
                    break;
                }
            }
        }
        return cookieValue;
    }
    
    public static void addCookie(HttpServletResponse response, String name, String value, int remember, boolean secure) {
        IAMUtil.addCookie(response, name, value, remember, secure);
    }
    
    /**
     * Passes the domain through to IAMUtil.addCookie together with fixed trailing arguments; the
     * overload without a domain leaves it to IAMUtil.
     */
    public static void addCookie(HttpServletResponse response, String domain, String name, String value, int remember, boolean secure) {
        IAMUtil.addCookie(response, name, value, domain, remember, secure, true, true, -1L);
    }
    
    
    public static void removeCookie(HttpServletResponse res, String name)
    {
        IAMUtil.removeCookie(res, name);
    }
    
    /**
     * patterns is a comma-separated list. An entry matches when it is "*", when it equals input
     * exactly, or when, read as a regex, it matches the whole input. Example: "a.com,.*\.b\.com"
     * matches "x.b.com" through the second entry. Empty entries from doubled commas are skipped.
     * An entry that is not a valid regex makes Pattern.matches throw unless an earlier entry
     * already matched. input must be non-null.
     */
    public static boolean isMatches(String patterns, String input) {
        if (!isValid(patterns)) {
            return false;
        }
        String[] urls = patterns.split(","); //No I18N

        for (String url : urls) {
            if (!url.isEmpty()) {
                if (url.equals("*")) { //No I18N
                    return true;
                }
                if(input.equals(url)){
                    return true;
                }
                if (java.util.regex.Pattern.matches(url, input)) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Treats the literal string "null" the same as null and the empty string.
     */
    public static boolean isValid(Object value) {
        return value != null && !value.equals("null") && !value.equals(""); //No I18N
    }
    
    /**
     * Applies UTF-8 form encoding as URLEncoder does, so a space becomes "+". If the UTF-8 lookup
     * ever fails, the raw input is returned.
     */
    public static String encode(String input) {
        try {
            return URLEncoder.encode(input, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LOGGER.log(Level.WARNING, null, e);
            return input;
        }
    }
    
    
    public static String toHTTPS(String url) {
        return RESTUtil.toHTTPS(url);
    }
    
    //--- Auto Permalink ---//
    
    public static String computeAutoPermaLink(String value) {
        if (value != null) {
            Pattern p = (Pattern) AccountsConfiguration.UNSUPPORTED_CHARS_PATTERN.getValue();
            return p.matcher(value).replaceAll("-");
        }
        return "";
    }
    
    
    /**
     * Keys pass through String.valueOf and values through convertToJSON, so nested maps,
     * collections and object arrays become nested JSON. Any exception during conversion is logged
     * and null is returned, so callers must handle null even for a non-null map. A null map gives
     * an empty object.
     */
    public static <V> JSONObject toJSONObject(Map<String, V> map) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (map != null) {
                for (Map.Entry<String, V> e : map.entrySet()) {
                    jsonObject.put(String.valueOf(e.getKey()), convertToJSON(e.getValue()));
                }
            }
            return jsonObject;
        } catch (Exception ex) {
            LOGGER.log(Level.WARNING, null, ex);
        }
        return null;
    }
    /**
     * Each element goes through convertToJSON. A null collection gives an empty array, not null.
     */
    public static JSONArray toJSONArray(Collection c) {
        JSONArray jsonArray = new JSONArray();
        if (c != null) {
            for (Object o : c) {
                jsonArray.put(convertToJSON(o));
            }
        }
        return jsonArray;
    }
    
    /**
     * Dispatches on the runtime type. Map and Collection delegate back to toJSONObject and
     * toJSONArray, and Object[] is converted element by element. Anything else is returned
     * unchanged for the JSON library to handle, including null, strings, numbers and primitive
     * arrays such as int[].
     */
    public static Object convertToJSON(Object value) {
        if (value != null) {
            if (value instanceof Map) {
                return toJSONObject((Map) value);
            } else if (value instanceof Collection) {
                return toJSONArray((Collection) value);
            } else if (value instanceof Object[]) {
                JSONArray jArray = new JSONArray();
                Object[] valueArr = (Object[]) value;
                for (Object o : valueArr) {
                    jArray.put(convertToJSON(o));
                }
                return jArray;
            }
        }
        return value;
    }
    /**
     * Reads line by line and rejoins with "\n" only between lines, so "a\r\nb\n" comes back as
     * "a\nb". The reader uses the platform default charset. Both the reader and the caller's
     * stream are closed in finally, so the stream cannot be reused after this call.
     */
    public static String convertToString(InputStream is) throws IOException {
        BufferedReader br = null;
        try {
            StringBuilder sb = new StringBuilder();
            br = new BufferedReader(new InputStreamReader(is));
            for (String eachLine = br.readLine(); eachLine != null; eachLine = br.readLine()) {
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(eachLine);
            }
            return sb.toString();
        } finally {
            RESTUtil.safeClose(br);
            RESTUtil.safeClose(is);
        }
    }
    /**
     * Makes a shallow copy of the top-level keys: nested JSONObject and JSONArray values are kept
     * as they are, not converted to maps or lists.
     */
    public static Map<String, Object> convertToMap(JSONObject jsonObject) throws IOException, JSONException {
        Iterator<String> nameItr = jsonObject.keys();
        Map<String, Object> outMap = new HashMap<String, Object>();
        while (nameItr.hasNext()) {
            String name = nameItr.next();
            outMap.put(name, jsonObject.get(name));
        }
        return outMap;
    }
    
    public static String getDomainFromEmail(String emailId) {
        if (emailId != null) {
            int atIndex = emailId.lastIndexOf('@');
            if (atIndex != -1) {
                return emailId.substring(++atIndex, emailId.length());
            }
        }
        return null;
    }

    /**
     * Rebuilds the URL from requestUri, or from the request's own URI when requestUri is null, and
     * appends every parameter not named in params. Several values of one parameter are joined with
     * commas under a single name. Example: a=1&a=2&b=3 with params ["b"] gives "/path?a=1,2".
     * Values are encoded by IAMEncoder.encodeURL, falling back to the raw value if encoding
     * throws. Parameter names are appended as they are, in getParameterNames order. params must be
     * non-null.
     */
    public static String removeParamsFromQueryString(HttpServletRequest request, List<String> params, String requestUri) {
        Enumeration parameterNames = request.getParameterNames();
        StringBuilder sb = (requestUri != null) ? new StringBuilder(requestUri) : new StringBuilder(request.getRequestURI());
        if (parameterNames != null) {
            boolean firstTime = true;
            while (parameterNames.hasMoreElements()) {
                String paramName = (String) parameterNames.nextElement();
                if (!params.contains(paramName)) {//the listed params are left out of the rebuilt URL
                    String[] values = request.getParameterValues(paramName);
                    if (values != null) {
                        // The first kept parameter opens the query with '?' and later ones use
                        // '&'. firstTime flips only once a parameter with values has been written.
                        sb.append(firstTime ? '?' : '&').append(paramName).append('=');
                        firstTime = false;
                        boolean loopFirst = true;
                        for (String value : values) {
                            if (!loopFirst) {
                                sb.append(",");
                            }
                            loopFirst = false;
                            try {
                                sb.append(IAMEncoder.encodeURL(value));
                            } catch (Exception e) {
                                LOGGER.log(Level.INFO, "Exception while encoding params", e);
                                sb.append(value);
                            }
                        }
                    }
                }
            }
        }
        return sb.toString();
    }
    public static String removeParamsFromQueryString(HttpServletRequest request, List<String> params) {
        return removeParamsFromQueryString(request, params, null);
    }

    public static boolean isTFAConfigurationEnabled(){
        // Defaults to "true" when the enable.tfa setting is absent, so only an explicit value
        // other than "true" turns it off.
        return "true".equals(AccountsConfiguration.getConfiguration("enable.tfa", "true"));
    }
    
    public static boolean startsWithHttp(String weburl) {
        return weburl.startsWith("http://") || weburl.startsWith("https://");
    }
    
    /**
     * A 32-character ticket counts as IAM2 even if it contains a dot, so such a ticket also
     * satisfies isIAM3Ticket and both checks return true for it.
     */
    public static boolean isIAM2Ticket(String ticket) {
        return ticket.length() == 32 || ticket.indexOf(".") == -1;
    }
    
    public static boolean isIAM3Ticket(String ticket) {
        return ticket.contains(".");
    }
    
    public static boolean isTokenPair(String ticket) {
        return isTokenPairCookie(ticket) || isTokenPairAPI(ticket);
    }
    
    /**
     * '#' marks the cookie form of a token pair and '-' the API form. Both checks return false for
     * null, and isTokenPair is true when either character appears.
     */
    public static boolean isTokenPairCookie(String ticket) {
        return ticket !=null && ticket.contains("#");
    }
    
    public static boolean isTokenPairAPI(String ticket) {
        return ticket !=null && ticket.contains("-");
    }
    
    /**
     * Token kinds are told apart by prefix alone; validateToken uses this check to choose the JWT
     * manager. token must be non-null here.
     */
    public static boolean isJWTToken(String token) {
        return token.startsWith("jwt_");
    }
    
    public static boolean isAPIToken(String token) {
    	return token != null && token.startsWith("api_");
    }
    /**
     * Returns null both for an invalid name and for a service the service API does not know; only
     * the second case is logged.
     */
    private static Service getService(String serviceName) {
        if (!IAMUtil.isValid(serviceName)) {
            return null;
        }
        ServiceAPI serviceAPI = IAMProxy._getIAMInstance().getServiceAPI();
        Service service = serviceAPI.getService(serviceName);
        if (service == null) {
            LOGGER.log(Level.WARNING, "Service not Exists, Service_name::{0}", new Object[]{serviceName});
            return null;
        }
        return service;
    }
    
    
    
    /**
     * Uses double-checked loading. A quick unsynchronised check comes first, then a lock on the
     * interned lower-cased service name, then a second check inside the lock. Concurrent callers
     * for the same service therefore load once, while different services load in parallel. The
     * name is first replaced by the service's own name in lower case, so callers that pass a
     * different case share one cache entry.
     */
    private static void fetchAndLoadRoles(String serviceName) {
        Service service = getService(serviceName);
        if (service == null) {
            return;
        }
        serviceName = service.getServiceName().toLowerCase();
        if (serviceNameToRoleNameZarid.containsKey(serviceName)) {
            return;
        }
        synchronized (serviceName.intern()) {
            try {
                if (serviceNameToRoleNameZarid.containsKey(serviceName)) {
                    return;
                }
                
                int orgType = -1;
                // Only the current service gets a real org type: it comes from the filter
                // configuration, falling back to the service org type when that is -1. Other
                // services are queried with -1.
                if (serviceName.equalsIgnoreCase(IAMProxy.getServiceName())) {
                    orgType = IAMFilterConfigurations.getOrgType();
                    if (orgType == -1) {
                        orgType = IAMFilterConfigurations.getSeviceOrgType();
                    }
                }
                Collection<Role> roles = IAMProxy._getIAMInstance().getServiceAPI().getAllServiceRoles(serviceName, orgType);
                // A null role list, or an IAMException, caches nothing, so the next lookup for
                // this service tries the fetch again.
                if (roles == null) {
                    return;
                }
                // Role names are stored lower-cased so getZARID can match them case-insensitively;
                // of two roles whose names differ only in case, the later zarid is kept.
                Map<String, String> roleNameToZarid = new HashMap<String, String>();
                Map<String, Role> zaridToRoleTemp = new HashMap<>();
                for (Role role : roles) {
                    roleNameToZarid.put(role.getRoleName().toLowerCase(), role.getZarid());
                    zaridToRoleTemp.put(role.getZarid(), role);
                }
                // zaridToRole is filled before the service key is published, so any thread that
                // sees the service key in serviceNameToRoleNameZarid can already resolve its
                // zarids.
                zaridToRole.putAll(zaridToRoleTemp);
                serviceNameToRoleNameZarid.put(serviceName, roleNameToZarid);
            } catch (IAMException e) {
                LOGGER.log(Level.WARNING, "Unable to fetch Roles ", e);
            }
        }
    }
    
    /**
     * Resolves the canonical lower-cased service name, loads its roles if they are not cached yet,
     * and returns null if loading failed. When isZarid is true, roleInfo is used directly as the
     * zarid; otherwise it is lower-cased and looked up as a role name. The final lookup is in
     * zaridToRole, which holds the roles of every loaded service.
     */
    private static Role getRoleInfo(String serviceName, String roleInfo, boolean isZarid) {
        if (!IAMUtil.isValid(serviceName, roleInfo)) {
            return null;
        }
        Service service = getService(serviceName);
        serviceName = service != null ? service.getServiceName().toLowerCase() : serviceName.toLowerCase(); // the name fetchAndLoadRoles stores under
        if (!serviceNameToRoleNameZarid.containsKey(serviceName)) {
            fetchAndLoadRoles(serviceName);
        }
        if (!serviceNameToRoleNameZarid.containsKey(serviceName)) {
            return null;
        }
        String zarid = null;
        if (isZarid) {
            zarid = roleInfo;
        } else {
            Map<String, String> roleNameToZarid = serviceNameToRoleNameZarid.get(serviceName);
            if (IAMUtil.isValidMap(roleNameToZarid)) {
                zarid = roleNameToZarid.get(roleInfo.toLowerCase());
            }
        }
        if (!IAMUtil.isValid(zarid)) {
            return null;
        }
        return zaridToRole.get(zarid);
    }
    
    
    /**
     * Loads the current service's roles if needed and returns the zarid values of its cached name
     * map, as a view backed by that map. Returns null when nothing was loaded or the service has
     * no roles.
     */
    public static Collection<String> getAllAppZARIDs() {
        String currentServiceName = IAMProxy.getServiceName().toLowerCase();
        fetchAndLoadRoles(currentServiceName);
        Map<String, String> roleNameToZarid = serviceNameToRoleNameZarid.get(currentServiceName);
        if (!IAMUtil.isValidMap(roleNameToZarid)) {
            return null;
        }
        return roleNameToZarid.values();
    }
    
    /**
     * Replacing both maps discards every cached role; the next lookup for each service fetches its
     * roles again.
     */
    public static void reInitRolesMap() {
        serviceNameToRoleNameZarid = Collections.synchronizedMap(new HashMap<String, Map<String, String>>());
        zaridToRole = Collections.synchronizedMap(new HashMap<String, Role>());
    }
    
    public static Role getAppRole(String zarid) {
        return getAppRole(IAMProxy.getServiceName().toLowerCase(), zarid);
    }
    
    public static String getRoleName(String zarid) {
        return getRoleName(IAMProxy.getServiceName().toLowerCase(), zarid);
    }
    
    public static String getZARID(String roleName) {
        return getZARID(IAMProxy.getServiceName().toLowerCase(), roleName);
    }
    
    public static Role getAppRole(String serviceName, String zarid) {
        return getRoleInfo(serviceName, zarid, true);
    }
    
    public static String getRoleName(String serviceName, String zarid) {
        Role role = getRoleInfo(serviceName, zarid, true);
        return role != null ? role.getRoleName() : null;
    }
    
    public static String getZARID(String serviceName, String roleName) {
        Role role = getRoleInfo(serviceName, roleName, false);
        return role != null ? role.getZarid() : null;
    }
    
    /**
     * An empty or null list of allowed roles admits any caller. Otherwise the current role must
     * equal one entry exactly, case-sensitively. Example: ["admin","member"] with "member" returns
     * true, and with "Member" returns false.
     */
    public static boolean isAuthorizedAppAccRole(String[] secAppAccountMemberRoles, String currentUserRole) {
        if (secAppAccountMemberRoles == null || secAppAccountMemberRoles.length == 0) {
            return true;
        }
        if (currentUserRole == null || "".equals(currentUserRole)) {
            return false;
        }
        List<String> uriRoles = Arrays.asList(secAppAccountMemberRoles);
        if (uriRoles.contains(currentUserRole)) {
            return true;
        }
        return false;
    }
    
    public static void clearOAuthToken() {
        OAUTH_TOKEN.set(null);
    }
    
    /**
     * A null token is ignored rather than stored, so clearing the thread's token must go through
     * clearOAuthToken.
     */
    public static void setCurrentOAuthToken(OAuthToken token) {
        if (token != null) {
            OAUTH_TOKEN.set(token);
        }
    }
    
    public static OAuthToken getCurrentOAuthToken() {
        return OAUTH_TOKEN.get();
    }
    
    public static long getLong(Object value) {
        return getLong(value, -1);
    }
    
    /**
     * Numbers are narrowed with longValue, so 3.9 gives 3. Anything else is parsed from its
     * String.valueOf form: "42" gives 42, while "4.2" logs a warning and returns defaultValue, as
     * null does.
     */
    public static long getLong(Object value, long defaultValue) {
        if (value != null) {
            try {
                return (value instanceof Number) ? ((Number) value).longValue() : Long.parseLong(String.valueOf(value));
            } catch (NumberFormatException ex) {
                LOGGER.log(Level.WARNING, "@@@AccountsUtil : Number Format Exception", ex);
            }
        }
        return defaultValue;
    }
    
    public static int getInt(Object value) {
        return getInt(value, -1);
    }
    
    /**
     * Follows the same rules as getLong, narrowing with intValue. A text value outside the int
     * range fails parseInt and yields defaultValue.
     */
    public static int getInt(Object value, int defaultValue) {
        if (value != null) {
            try {
                return (value instanceof Number) ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value));
            } catch (NumberFormatException ex) {
                LOGGER.log(Level.WARNING, "@@@AccountsUtil : Number Format Exception", ex);
            }
        }
        return defaultValue;
    }
    
    //TTL based LRU cache of token pair DB values, shared across threads
    private static final LRUCacheMap<String, String> TOKEN_PAIR_DB_VALUES = new LRUCacheMap<>(1000, 100, 10 * 60 * 1000l, TimeUnit.MILLISECONDS);   //No I18N
    
    /**
     * The ticket is first normalised from its session-cookie encoding, and only tickets containing
     * '#' are looked up. A cached value is returned directly; otherwise the value is fetched from
     * the auth API and cached when non-null. A null DB value, or a ticket without '#', returns the
     * normalised ticket itself.
     */
    public static String getTokenPairDBValue(String ticket) throws IAMException {
        ticket = TokenPairManager.TokenPairAuthHeader.SDTCookieEncodingFormat.getTokenPairTicketFromSessionCookie(ticket);
        
        if(AccountsUtil.isTokenPairCookie(ticket)) {
            //fetch DB value from local cache instead
            if (TOKEN_PAIR_DB_VALUES.containsKey(ticket)) {
                return TOKEN_PAIR_DB_VALUES.get(ticket);
            }
            
            //fetch the DB value once & then cache it locally
            String dbValue = IAMProxy._getIAMInstance().getAuthAPI().getTokenPairDBValue(ticket);
            if (dbValue != null) {
                TOKEN_PAIR_DB_VALUES.put(ticket, dbValue);
                return dbValue;
            }
        } 
        return ticket;
    }
    
    /**
     * Loaded from the crypto API on the first getCipherInstance call and reused for the life of
     * the process.
     */
    private static byte[] encryption_key = null;
    public static final String AES = "AES";
    /**
     * Joins the OAuth token and the team entry before encryption. decrypt splits on it and needs
     * exactly two parts, so neither value may contain it.
     */
    public static final String KEY_SEPERATOR = "__oapikey__";
    private static byte[] ivSpec1 = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    /**
     * These are this class's own mode codes, not the Cipher constants: DECRYPTMODE is 0 while
     * Cipher.DECRYPT_MODE is 2, so callers must pass these values.
     */
    private static final int ENCRYPTMODE = 1;
    private static final int DECRYPTMODE = 0;
    
    /**
     * Builds a fresh AES/CTR cipher on every call, so cipher instances are never shared between
     * threads. Encrypt and decrypt use the same key and IV, which lets decrypt reverse encrypt.
     * Callers pass ENCRYPTMODE or DECRYPTMODE; no other value initialises the cipher. Every JCE
     * setup failure is logged and reported as IAMException E100.
     */
    public static Cipher getCipherInstance(int mode) throws IAMException {
      if(encryption_key == null) {
        IAMSecretKey sk = IAMProxy._getIAMInstance().getCryptoAPI().getSecretKey("mergetoken_encryption_secret");
        encryption_key = sk.getSecretKey();
      }
      Cipher cipher = null;
        try {
          SecretKeySpec serverKey = new SecretKeySpec(encryption_key, AES);
          IvParameterSpec serverIV = new IvParameterSpec(ivSpec1);
          cipher = Cipher.getInstance("AES/CTR/NoPadding");
          if(mode == ENCRYPTMODE) {
            cipher.init(Cipher.ENCRYPT_MODE, serverKey, serverIV);
          } else if(mode == DECRYPTMODE) {
            cipher.init(Cipher.DECRYPT_MODE, serverKey, serverIV);
          }
        } catch (NoSuchAlgorithmException e) {
          LOGGER.log(Level.SEVERE,"EAR:::"+"NoSuchAlgorithmException while generating cipher:::");
          throw new IAMException(IAMException.IAMErrorCode.E100);
        } catch (NoSuchPaddingException e) {
          LOGGER.log(Level.SEVERE,"EAR:::"+"NoSuchPaddingException while generating cipher:::");
          throw new IAMException(IAMException.IAMErrorCode.E100);
        } catch (InvalidKeyException e) {
          LOGGER.log(Level.SEVERE,"EAR:::"+"InvalidKeyException while generating cipher:::");
          throw new IAMException(IAMException.IAMErrorCode.E100);
        } catch (InvalidAlgorithmParameterException e) {
          LOGGER.log(Level.SEVERE,"EAR:::"+"InvalidAlgorithmParameterException while generating cipher:::");
          throw new IAMException(IAMException.IAMErrorCode.E100);
        }
        return cipher;
    }
    
    /**
     * Delegates to encrypt with unchanged arguments and result.
     */
    public static String mergeTokens(String oauthToken,String teamEntry) throws IAMException{
      return encrypt(oauthToken, teamEntry);
    }
    
    /**
     * Builds token + KEY_SEPERATOR + team entry, encrypts its UTF-8 bytes and Base64-encodes the
     * result. CTR without padding keeps the length: "tok" and "team" give an 18-byte plain text,
     * 18 cipher bytes and 24 Base64 characters. The cipher, and on first use the key, is obtained
     * before the null check, so a key failure throws even when an argument is null. If either
     * argument is null, the method then returns null.
     */
    public static String encrypt(String oauthToken,String teamEntry) throws IAMException{
      Cipher cipher = getCipherInstance(ENCRYPTMODE);
      if(oauthToken != null && teamEntry != null) {
        String plainText = oauthToken+KEY_SEPERATOR+teamEntry;
        byte[] encryptedBytes = null;
        LOGGER.log(Level.INFO,":::EncryptAgent:::"+"Cipher obtained:::Performing Encryption::::");
        try {
          encryptedBytes = encryptBytes(cipher,plainText.getBytes(AccountsConstants.CharacterEncoding.UTF_8.getValue()),plainText.getBytes(AccountsConstants.CharacterEncoding.UTF_8.getValue()).length);
        } catch (UnsupportedEncodingException e) {
          LOGGER.log(Level.SEVERE,"BadPaddingException while Encrypting/Decrypting::::",e);
          throw new IAMException(IAMException.IAMErrorCode.E100);
        } 
        LOGGER.log(Level.INFO,":::EncryptAgent:::"+"Encrypted Successfully:::Returning CipherText:::");
        return CodecUtil.BASE64_ENCODE(encryptedBytes);
      }
      return null;
    }
  
    /**
     * Runs a single doFinal over the first bytes_read bytes. The same method serves both
     * directions because the cipher's mode decides whether it encrypts or decrypts.
     */
    public static byte[] encryptBytes(Cipher cipher,byte[] plainBytes,int bytes_read) throws IAMException{
        byte[] cipherBytes = null;
        try {
          cipherBytes = cipher.doFinal(plainBytes, 0, bytes_read);
        } catch (IllegalBlockSizeException e) {
          LOGGER.log(Level.SEVERE,"IllegalBlockSizeException while Encrypting/Decrypting::::",e);
          throw new IAMException(IAMException.IAMErrorCode.E100);
        } catch (BadPaddingException e) {
          LOGGER.log(Level.SEVERE,"BadPaddingException while Encrypting/Decrypting::::",e);
          throw new IAMException(IAMException.IAMErrorCode.E100);
        }
      return cipherBytes;
    }

    /**
     * Rejects text whose length is not a multiple of four, as padded Base64 always is, before any
     * decoding. The decrypted UTF-8 text must split into exactly two parts on KEY_SEPERATOR: the
     * second is stored as this thread's team key and the first is returned as the OAuth token. Any
     * other count returns null without touching the team key. Because split drops trailing empty
     * strings, "tok__oapikey__" with an empty team entry also gives null.
     */
    public static String decrypt(String cipherText) throws IAMException{
      if(cipherText.length()%4!=0)
          throw new IAMSecurityException("INVALID_OAUTHTOKEN");
      Cipher cipher = null;
      cipher = getCipherInstance(DECRYPTMODE);
      byte[] decryptedBytes = null;
      LOGGER.log(Level.FINE,":::EncryptAgent:::"+"Cipher obtained:::Performing Decryption::::");
      decryptedBytes = encryptBytes(cipher,CodecUtil.BASE64_DECODE(cipherText),CodecUtil.BASE64_DECODE(cipherText).length);
      LOGGER.log(Level.FINE,":::EncryptAgent:::"+"Decrypted Successfully:::Returning PlainText::::");
      try {
        String result = new String(decryptedBytes, AccountsConstants.CharacterEncoding.UTF_8.getValue());
        String[] arr = result.split(KEY_SEPERATOR);
        if(arr.length!=2)
            return null;
        ThreadLocalObjects.addToThreadLocal(OAUTH_TEAM_KEY, arr[1]);
        return arr[0];
      } catch (UnsupportedEncodingException e) {
        LOGGER.log(Level.SEVERE,"BadPaddingException while Encrypting/Decrypting::::",e);
        throw new IAMException(IAMException.IAMErrorCode.E101);
      } 
    }

    public static void clearOAuthTeamKey() {
        ThreadLocalObjects.addToThreadLocal(OAUTH_TEAM_KEY, null);
    }
    
    public static String getOAuthTeamKey() {
        return (String)ThreadLocalObjects.getThreadLocal(OAUTH_TEAM_KEY);
    }
    
    public static OAuthToken validateToken(String clientPortalId, String oauthToken,String mdmHeader, boolean isAPIKey, String ipAddress)
    {
    	return validateToken(clientPortalId, oauthToken, mdmHeader, isAPIKey, ipAddress, IAMProxy.getServiceName());
    }
    
    /**
     * Picks the token manager by kind: an API key manager when isAPIKey is set, a JWT manager for
     * "jwt_" tokens, and otherwise the normal OAuth manager. After a non-null ticket is fetched,
     * the token, token type and ticket are stored for the current thread. The user, app account or
     * service org is then set according to the token's ZID type. Any IAMException, including a
     * null ticket, an inactive app account or a disabled service org, is logged and null is
     * returned instead of thrown.
     */
    public static OAuthToken validateToken(String clientPortalId, String oauthToken,String mdmHeader, boolean isAPIKey, String ipAddress, String serviceName)
    {
        try
        {
        	AbstractTokenManager absManager;
        	if(isAPIKey)
        	{
        		absManager = new APIKeyManager(oauthToken);
        	}
        	else if(AccountsUtil.isJWTToken(oauthToken))
        	{
        		absManager = new JWTOAuthTokenManager(oauthToken);
        	}
        	else
        	{
        		absManager = new NormalOAuthTokenManager(oauthToken);
        	}

        	//Passing scope as null
            absManager.init(serviceName, clientPortalId, null);
            absManager.setRequestIp(ipAddress);
            absManager.setMdmToken(mdmHeader);
            
            OAuthToken token = (OAuthToken) absManager.fetchTicket();
            if(token==null)
                throw new IAMException("INVALID_OAUTHTOKEN");
            setCurrentOAuthToken(token);
            if(isAPIKey) {
                IAMUtil.setCurrentTokenType(IAMUtil.TokenType.ZAPIKEY);
            }
            else {
                IAMUtil.setCurrentTokenType(IAMUtil.TokenType.OAUTHTOKEN);
            }
            IAMUtil.setCurrentTicket(token.getAuthToken());
            if(token.getZIDType()==OAuthToken.ZIDType.USER) {
                IAMUtil.setCurrentUser(token.getUser());
            }
            else if(token.getZIDType()==OAuthToken.ZIDType.APPACCOUNT) {
                // An app account with a status other than 1 is refused, and the thread's OAuth
                // token is cleared before throwing.
                if (token.getAppAccount().getAccountStatus() != 1) {
                    clearOAuthToken();
                    throw new IAMException(IAMException.IAMErrorCode.AA111);
                }
                IAMUtil.setCurrentAppAccount(token.getAppAccount(), null);
            }
            else if (token.getZIDType()==OAuthToken.ZIDType.SERVICEORG) {
                // A missing service org is not refused here; only one that is present and disabled
                // is refused.
                if((token.getServiceOrg() != null) && !token.getServiceOrg().isEnabled()) {
                    clearOAuthToken();
                    throw new IAMException(IAMException.IAMErrorCode.SORG111);
                }
                IAMUtil.setCurrentServiceOrg(token.getServiceOrg(),null);
            }
            return token;
        } catch (IAMException e) {
            LOGGER.log(Level.SEVERE,"Exception while validating token ", e);
        }
        return null;
    }
    /**
     * Client ids are groupID, a dot and 29 random characters (12+5+12). Client secrets hash the
     * client zid, two 36-character random codes and the current time with sha512Hex, then keep a
     * prefix. The two substrings meet at length/4, so together they equal the first length/3
     * characters; a 128-character hex digest gives 42.
     */
    public static String generateClientCredentials(String clientZid,String groupID,boolean isclientId) throws Exception{
        if(isclientId) {
            String clientId = generateRandomCode(12)+generateRandomCode(5)+generateRandomCode(12);
            clientId = groupID+"."+clientId;
            return clientId;
        }
        else {
            String clientSecret = CodecUtil.sha512Hex(new String[]{clientZid+"",generateRandomCode(0)+"",System.currentTimeMillis()+"",generateRandomCode(0)});
            clientSecret = clientSecret.substring(0, clientSecret.length()/4)+clientSecret.substring(clientSecret.length()/4, clientSecret.length()/3);
            return clientSecret;
        }
    }
    /**
     * A length of 0 means the alphabet size, 36, and a negative length returns "". Each character
     * is drawn with SecureRandom: nextInt() % 36 lies in -35..35, and Math.abs folds it into
     * 0..35, a valid index.
     */
    public static String generateRandomCode(int length){
        char[] validChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray(); //No I18N
        String output = "";
        int len = validChars.length;
        length = length!=0?length:len;
        SecureRandom rand = new SecureRandom();
        for(int i=0;i<length;i++)
            output +=validChars[Math.abs(rand.nextInt()%len)];
        return output;
    }
    
    /**
     * Unset thread state reads as false, the same as an explicit false.
     */
    public static boolean isIAM2SlaveFetchEnabled() {
        return IS_SLAVE_FETCH_ENABLED.get() != null && IS_SLAVE_FETCH_ENABLED.get() == true;
    }
    
    public static void setIAM2SlaveFetchEnabled(boolean inited) {
        IS_SLAVE_FETCH_ENABLED.set(inited);
    }
    
    /**
     * The check only applies when exactly one IP id is given. More than one fails with DIR001 for
     * GET or DIR002 otherwise, and an empty or null list skips the check. Every other policy of
     * the account is searched for an IP condition containing that id, skipping the deny policy by
     * case-insensitive id; a match throws with the same method-based code. denyPolicy must be
     * non-null once policies are found.
     */
    public static void validateIPRestriction(String zaid, ConditionalPolicy denyPolicy,List<String> conditionalIPList, 
    		Transferer.Method method) throws IAMException {
        // for deny policy, it should contain only one ip id
        if (IAMUtil.isValidCollection(conditionalIPList)) {
            if (conditionalIPList.size() > 1) {
            	IAMException.IAMErrorCode errorcode = Transferer.Method.GET == method ? IAMException.IAMErrorCode.DIR001 :
            		IAMException.IAMErrorCode.DIR002;
                throw new IAMException(errorcode);
            }
            String ipid = conditionalIPList.get(0);
            List<ConditionalPolicy> policyList = IAMProxy._getIAMInstance().getConditionalPolicyAPI().getAllConditionalPolicy(zaid);
            if (IAMUtil.isValidCollection(policyList)) {
                ConditionalAccess ipCondAccess = null;
                String denyPolicyID = denyPolicy.getConditionalId();
                for (ConditionalPolicy policy : policyList) {
                    if (denyPolicyID.equalsIgnoreCase(policy.getConditionalId())) {
                        continue;
                    }
                    ipCondAccess = getIPConditionalAccessFromPolicy(policy);
                    // The parameter is reused to hold each policy's IP values; the id being
                    // checked was already saved in ipid. Because getIPConditionalAccessFromPolicy
                    // only answers for DENY policies, only other deny policies can cause a
                    // conflict.
                    conditionalIPList = ipCondAccess != null && ipCondAccess.getConditionValues() != null ? 
                    						new ArrayList<>(Arrays.asList(ipCondAccess.getConditionValues())) : null;
                    if (IAMUtil.isValidCollection(conditionalIPList) && conditionalIPList.contains(ipid)) {
                        //The exception will be thrown only when the IP ID is present in both deny and some other policy
                        throw new IAMException(Transferer.Method.GET == method ? IAMException.IAMErrorCode.DIR001 :
                        		IAMException.IAMErrorCode.DIR002);
                    }
                }
            }
        }
    }
    
    /**
     * Returns an IP condition only for a DENY policy whose allowed conditions include IP_ADDRESS,
     * taking the first IP_ADDRESS entry of its condition list. Any other policy, or one without
     * such an entry, gives null.
     */
    public static ConditionalAccess getIPConditionalAccessFromPolicy(ConditionalPolicy denyPolicy) {
        if (denyPolicy != null && ConditionalPolicy.AccessControl.DENY == denyPolicy.getAccessControl()) {
            List<ConditionalAccess.ConditionType> conditionTypeList = denyPolicy.getAllowedConditions();
            List<ConditionalAccess> denyAccessList = IAMUtil.isValidCollection(conditionTypeList) && conditionTypeList.contains(ConditionalAccess.ConditionType.IP_ADDRESS) ? 
                                                          denyPolicy.getAllConditionAccessList() : null;
            if (IAMUtil.isValidCollection(denyAccessList)) {
                ConditionalAccess ipAccess = null;
                for(ConditionalAccess access: denyAccessList) {
                    if (ConditionalAccess.ConditionType.IP_ADDRESS == access.getConditionType()) {
                       ipAccess = access;
                       break;
                    }
                }
                return ipAccess;
            } 
        }
        return null;
    }
    
    /**
     * Fails in two cases: the default policy lists more than one auth id of the given type, or
     * some routing policy other than DEFAULT and OLD_SAML lists the DEFAULT policy id among its
     * auth ids of that type. SAML uses SAML auth ids, and every other authType uses JWT ids. For
     * GET, the thrown code is DIR003 for SAML and DIR004 otherwise; other methods give DIR005 and
     * DIR006. A null default policy skips the first check.
     */
    public static void validateIdentityProvider(String zaid, RoutingPolicy defaultPolicy,
    		IdentityProviderApp.IDPAuthType authType, Transferer.Method method) throws IAMException
    {
    	// If the default policy contains more than one IDP configured on it, then directory proxy can not be configured.
    	// OR if Another policy contains default policy as idp, then directory proxy can not be configured
    	boolean isValid = true;
    	
    	if(defaultPolicy != null)
    	{
    		String[] arr = IdentityProviderApp.IDPAuthType.SAML == authType ? 
    				defaultPolicy.getSAMLAuthIds() : defaultPolicy.getJWTAuthIds();
    		if(arr != null && arr.length > 1)
    		{
    			isValid = false;
    		}
    	}
    	
    	if(isValid)
    	{
    		List<RoutingPolicy> policyList = IAMProxy._getIAMInstance().getRoutingPolicyAPI().getAllRoutingPolicy(zaid);
    		if(IAMUtil.isValidCollection(policyList))
    		{
    			for(RoutingPolicy policy : policyList)
    			{
    				// The DEFAULT and OLD_SAML policies themselves are not checked for a reference
    				// to the DEFAULT policy id.
    				if(ConditionalPolicy.DefaultPolicy.DEFAULT.getPolicyId().equalsIgnoreCase(policy.getPolicyId())
    						|| ConditionalPolicy.DefaultPolicy.OLD_SAML.getPolicyId().equalsIgnoreCase(policy.getPolicyId()))
				{
    				continue;
				}
    			
    			String[] arr = IdentityProviderApp.IDPAuthType.SAML == authType ? 
    					policy.getSAMLAuthIds() : policy.getJWTAuthIds();
    			List<String> idList = arr != null && arr.length > 0 ? Arrays.asList(arr) : null;
    			if(IAMUtil.isValidCollection(idList) && idList.contains(ConditionalPolicy.DefaultPolicy.DEFAULT.getPolicyId()))
    			{
    				isValid = false;
    				break;
    			}
    			}
    		}
    	}
    	
    	if(!isValid)
    	{
    	    if(Transferer.Method.GET == method) {
                throw new IAMException(IdentityProviderApp.IDPAuthType.SAML == authType ? 
    					IAMException.IAMErrorCode.DIR003 : IAMException.IAMErrorCode.DIR004);
    	    }
    	    else {
                throw new IAMException(IdentityProviderApp.IDPAuthType.SAML == authType ? 
                                            IAMException.IAMErrorCode.DIR005 : IAMException.IAMErrorCode.DIR006);
            
    	    }
    			
    	}
    }
    
}
