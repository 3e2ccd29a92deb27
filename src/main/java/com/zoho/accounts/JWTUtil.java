/*
 * Static helpers for JWT access tokens. splitJWT cuts a token into its header, payload and
 * signature segments. getCliam converts a raw org.json claim value into the Java type implied by
 * the caller's default value, and hands nested arrays and objects to getObjectAsListOrMap. The two
 * enums map claim names to the short keys stored in the token, and key-use codes to their
 * "sig"/"enc" values.
 */
package com.zoho.accounts;

import com.adventnet.iam.IAMException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *<p> This class provides utility methods for handling JWT.
 */


/**
 * This class provides static methods for supporting JWT
 * required for OAuth access token
 */
public class JWTUtil {
    public static final Logger LOGGER = Logger.getLogger(JWTUtil.class.getName());

    /**
     * Each constant holds the abbreviated claim key that appears in the token payload, and getName
     * returns that key.
     */
    public enum OAuthJWTConstants {
        SCOPES("s"),
        SCOPESINFO("s_i"),
        SCOPESPROTO("s_p"), 
        ZID_TYPE("z_t"),
        ORG_TYPE("o_t"),
        ORG_USER_ZID_TYPE("o_u_z_t"),
        ORG_USER_ORG_TYPE("o_u_o_t"),
        APPLICATION_BASED("appl"),
        ORG_USER_ZID("o_u_z"),
        USER_ORG_INFO("u_o_i"),
        CLIENT_TYPE("c_t"),
        REF_SESS_ID("is_rft"),
        DEVICE_VERIFICATION_MODE("v_m"),
        USER_TICKET("u_t"),
        USER_AGENT("ua"),
        IP_ADDRESS("ip"),
        RT_AUTO_ID("rt_id")
        ;

        private String name;

        private OAuthJWTConstants(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }
    }

    public enum OAuthKeyUse {
        SIGNATURE(1, "sig"),
        ENCRYPTION(2, "enc");

        int use;
        String claimValue;

        OAuthKeyUse(int use, String claimValue) {
            this.use = use;
            this.claimValue = claimValue;
        }

        public int getKeyUse() {
            return this.use;
        }

        public String getClaimValue() {
            return this.claimValue;
        }

        /**
         * Unknown codes fall back to SIGNATURE, so 2 gives ENCRYPTION but 3 or 0 gives SIGNATURE.
         */
        public static OAuthKeyUse getOAuthKeyUse(int use) {
            for (OAuthKeyUse keyUse :values()) {
                if (keyUse.getKeyUse() == use) {
                    return keyUse;
                }
            }
            return SIGNATURE;
        }

        /**
         * The match ignores case, so "ENC" gives ENCRYPTION. A null or unknown value fails every
         * equalsIgnoreCase test and falls back to SIGNATURE.
         */
        public static OAuthKeyUse getOAuthKeyUseByClaimValue(String claimValue) {
            for (OAuthKeyUse keyUse :values()) {
                if (keyUse.getClaimValue().equalsIgnoreCase(claimValue)) {
                    return keyUse;
                }
            }
            return SIGNATURE;
        }
    }

    /**
     * Split the access token into its individual components for
     * validation or retrieving claims
     * @param {String} token
     * @return  {Array} String[]
     * @throws IAMException
     */
    public static String[] splitJWT(String token) throws IAMException {
        String[] parts = token.split("\\.");
        if (parts.length == 2 && token.endsWith(".")) {
            return new String[]{parts[0], parts[1], ""};
        } else if (parts.length != 3) {
            LOGGER.log(Level.INFO, "Invalid JWT Passed");
            throw new IAMException(IAMException.IAMErrorCode.JWT101);
        } else {
            return parts;
        }
    }

    /*
     * Method provided for converting the nested JSONObject and JSONArray to Map<String, Object> and List<String> respectively
     */
    @SuppressWarnings("unchecked")
    public static <T> T getCliam(Object obj, T defaultValue) {
        // The default value chooses the conversion, so callers must pass a non-null default of the
        // wanted type; a null default falls through to the plain cast.
        if (obj == null) {
            return defaultValue;
        }
        // A JSONArray becomes a list of its elements' string forms; a scalar becomes a one-element
        // list holding its toString.
        if (defaultValue instanceof List) {
            List<String> list = new ArrayList<String>();
            Object allValues = getObjectAsListOrMap(obj);
            if (obj instanceof JSONArray) {
                list.addAll((List<String>) allValues);
            } else {
                list.add((String) allValues);
            }
            return (T) list;
        }else if (defaultValue instanceof Map) {
            Map<String, Object> map = new HashMap<String, Object>();
            if (obj instanceof JSONObject) {
                JSONObject jobj = (JSONObject) obj;
                Set<String> iter = jobj.keySet();
                for (String key :iter) {
                    map.put(key, getObjectAsListOrMap(jobj.get(key)));
                }
                return (T) map;
            }
            return defaultValue;
        }  else if (defaultValue instanceof Long) {
            // An Integer is widened to a Long, for example 42 becomes 42L, so that the value
            // matches a Long default.
            if (obj instanceof Integer) {
                Long val = Long.valueOf(obj.toString());
                return (T) val;
            }
            return (T) obj;
        }
        // Other types are returned through an unchecked cast, so a type mismatch only appears as a
        // ClassCastException where the caller assigns the result.
        return (T) obj;
    }

    /**
     * Array elements are stringified rather than recursed into, so an array nested in an array
     * becomes its JSON text. Objects recurse at every depth.
     */
    public static Object getObjectAsListOrMap(Object obj) {
        if (obj instanceof JSONArray) {
            JSONArray arr = (JSONArray) obj;
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < arr.length(); i++) {
                list.add(arr.get(i).toString());
            }
            return list;
        } else if (obj instanceof JSONObject) {
            JSONObject jobj = (JSONObject) obj;
            Map<String, Object> map = new HashMap<String, Object>();
            Iterator<String> iter = jobj.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                map.put(key, getObjectAsListOrMap(jobj.get(key)));
            }
            return map;
        } else {
            return obj.toString();
        }
    }
}
