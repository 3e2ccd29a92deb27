package com.zoho.accounts;

import com.adventnet.iam.IAMException;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 *<p> Builds and signs a compact JWS: base64url (without padding) of the header JSON, of the
 * payload JSON and of the signature, joined by ".".
 */
public class JWTCreator {
    private final JSONObject header;
    private final JSONObject payload;

    private JWTCreator(JSONObject header, JSONObject payload) {
        this.header = header;
        this.payload = payload;
    }

    /**
     * Sign the token with the algorithm named by the header
     * @param {Algorithm} algorithm - holds the private key
     * @return {String} the compact token "header.payload.signature"
     * @throws IAMException JWT117 when the header names no usable algorithm, JWT106 for a key
     *          that cannot sign
     */
    public String sign(Algorithm algorithm) throws IAMException {
        JWTConstants.JWTAlgs jwtAlg = JWTConstants.JWTAlgs.getJWTAlgorithmUsed(header.optString(JWTConstants.HeaderClaims.ALGORITHM.getKey(), null));
        String signingInput = encode(header.toString().getBytes(StandardCharsets.UTF_8)) + "." + encode(payload.toString().getBytes(StandardCharsets.UTF_8));
        byte[] signature = algorithm.sign(jwtAlg, signingInput.getBytes(StandardCharsets.US_ASCII));
        return signingInput + "." + encode(signature);
    }

    private static String encode(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    public static class Builder {
        private final JSONObject header = new JSONObject();
        private final JSONObject payload = new JSONObject();
        private int leeway = -1;

        public Builder setType(String type) {
            header.put(JWTConstants.HeaderClaims.TYPE.getKey(), type);
            return this;
        }

        public Builder setAlgorithm(JWTConstants.JWTAlgs algorithm) {
            header.put(JWTConstants.HeaderClaims.ALGORITHM.getKey(), algorithm.name());
            return this;
        }

        public Builder setAudience(String audience) {
            payload.put(JWTConstants.PayloadClaims.AUDIENCE.getKey(), audience);
            return this;
        }

        public Builder setIssuer(String issuer) {
            payload.put(JWTConstants.PayloadClaims.ISSUER.getKey(), issuer);
            return this;
        }

        public Builder setSubject(String subject) {
            payload.put(JWTConstants.PayloadClaims.SUBJECT.getKey(), subject);
            return this;
        }

        /**
         * How long the token stays valid, in seconds: build sets "iat" to now and "exp" to now
         * plus this. Without it the token carries neither.
         */
        public Builder setLeeway(int seconds) {
            this.leeway = seconds;
            return this;
        }

        /**
         * A null value leaves the claim out.
         */
        public Builder setClaims(String key, String value) {
            payload.put(key, value);
            return this;
        }

        public JWTCreator build() {
            JSONObject claims = new JSONObject(payload.toMap());
            if (leeway >= 0) {
                long now = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                claims.put(JWTConstants.PayloadClaims.ISSUED_AT.getKey(), now);
                claims.put(JWTConstants.PayloadClaims.EXPIRY.getKey(), now + leeway);
            }
            return new JWTCreator(new JSONObject(header.toMap()), claims);
        }
    }
}
