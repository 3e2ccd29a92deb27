package com.zoho.accounts;

import com.adventnet.iam.IAMException;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *<p> Decodes a compact JWS ("header.payload.signature", each part base64url without padding)
 * and gives access to its header, claims and signature. Decoding does not verify the token:
 * JWT.verify does.
 * Subclasses read their own claims by overriding init, which the constructor calls; their fields
 * must then have no initializer, since an initializer would run after init and overwrite the
 * decoded value.
 */
public class DecodedJWT {
    private static final Logger LOGGER = Logger.getLogger(DecodedJWT.class.getName());

    private String token;
    private String[] parts;
    private JSONObject header;
    private Payload payload;
    private byte[] signature;

    /**
     * To decode the JWT token
     * @param {String} token
     * @exception IAMException JWT101 when the token is not a well formed JWS
     */
    public DecodedJWT(String token) throws IAMException {
        this.token = token;
        init();
    }

    /**
     * Splits the token and decodes its parts. A null token, a part that is not base64url, or a
     * header or payload that is not a JSON object gives JWT101.
     */
    public void init() throws IAMException {
        if (token == null) {
            throw new IAMException(IAMException.IAMErrorCode.JWT101);
        }
        parts = JWTUtil.splitJWT(token);
        header = decodeJSON(parts[0]);
        payload = new Payload(decodeJSON(parts[1]));
        try {
            signature = Base64.getUrlDecoder().decode(parts[2]);
        } catch (IllegalArgumentException e) {
            LOGGER.log(Level.INFO, "Invalid JWT signature encoding");
            throw new IAMException(IAMException.IAMErrorCode.JWT101);
        }
    }

    private static JSONObject decodeJSON(String part) throws IAMException {
        try {
            return new JSONObject(new String(Base64.getUrlDecoder().decode(part), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException | JSONException e) {
            LOGGER.log(Level.INFO, "Invalid JWT part encoding");
            throw new IAMException(IAMException.IAMErrorCode.JWT101);
        }
    }

    /**
     * The bytes the signature is computed over: the encoded header and payload joined by ".".
     */
    byte[] getSigningInput() {
        return (parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * The decoded signature; empty for an unsigned token ("header.payload.").
     */
    byte[] getSignature() {
        return signature;
    }

    /**
     * The algorithm named by the header "alg"; NONE when it is absent or unknown.
     */
    public JWTConstants.JWTAlgs getAlgorithm() {
        return JWTConstants.JWTAlgs.getJWTAlgorithmUsed(getHeaderClaim(JWTConstants.HeaderClaims.ALGORITHM.getKey()));
    }

    /**
     * The header "kid", or null when absent.
     */
    String getKeyId() {
        return getHeaderClaim(JWTConstants.HeaderClaims.KEY_ID.getKey());
    }

    private String getHeaderClaim(String key) {
        Object value = header.opt(key);
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }

    public Payload getPayload() {
        return payload;
    }

    /**
     * Same as getPayload().getClaim(name, defaultValue).
     */
    public <T> T getClaim(String name, T defaultValue) {
        return payload.getClaim(name, defaultValue);
    }

    /**
     * The claims of the token. Absent claims read as null, except the audience (an empty list)
     * and the expiry (0).
     */
    public static class Payload {
        private final JSONObject claims;

        Payload(JSONObject claims) {
            this.claims = claims;
        }

        /**
         * The claim converted as JWTUtil.getCliam does: the type of defaultValue decides the
         * conversion, and an absent or null claim gives defaultValue.
         */
        public <T> T getClaim(String name, T defaultValue) {
            Object value = claims.opt(name);
            return JWTUtil.getCliam(value == JSONObject.NULL ? null : value, defaultValue);
        }

        private String getStringClaim(JWTConstants.PayloadClaims claim) {
            Object value = claims.opt(claim.getKey());
            return value == null || value == JSONObject.NULL ? null : value.toString();
        }

        public String getIssuer() {
            return getStringClaim(JWTConstants.PayloadClaims.ISSUER);
        }

        public String getSubject() {
            return getStringClaim(JWTConstants.PayloadClaims.SUBJECT);
        }

        public String getJWTID() {
            return getStringClaim(JWTConstants.PayloadClaims.JWT_ID);
        }

        public String getAuthorizedParty() {
            return getStringClaim(JWTConstants.PayloadClaims.AUTORIZED_PARTY);
        }

        /**
         * A single string audience becomes a one-element list.
         */
        public List<String> getAudience() {
            return getClaim(JWTConstants.PayloadClaims.AUDIENCE.getKey(), new ArrayList<String>());
        }

        /**
         * The "exp" claim in seconds since the epoch; 0 when absent.
         */
        public long getExpiresAt() {
            return claims.optLong(JWTConstants.PayloadClaims.EXPIRY.getKey(), 0L);
        }

        /**
         * A time claim in seconds since the epoch, or null when absent. A value that is not a
         * number gives JWT103.
         */
        Long getNumericDate(JWTConstants.PayloadClaims claim) throws IAMException {
            Object value = claims.opt(claim.getKey());
            if (value == null || value == JSONObject.NULL) {
                return null;
            }
            if (!(value instanceof Number)) {
                throw new IAMException(IAMException.IAMErrorCode.JWT103);
            }
            return ((Number) value).longValue();
        }
    }
}
