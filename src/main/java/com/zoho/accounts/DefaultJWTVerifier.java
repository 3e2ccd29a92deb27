package com.zoho.accounts;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.JWPublicKey;

import java.security.PublicKey;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *<p> Verifies a decoded JWT: its algorithm, its signature and its time claims. The issuer and
 * the audience are left to the callers.
 */
public class DefaultJWTVerifier {
    private static final Logger LOGGER = Logger.getLogger(DefaultJWTVerifier.class.getName());

    /**
     * The accounts server's public keys by key id. A key id names one key for good, so entries
     * are never replaced; only keys the server returned are kept.
     */
    private static final Map<String, PublicKey> PUBLIC_KEYS = new ConcurrentHashMap<String, PublicKey>();

    public DefaultJWTVerifier() {
    }

    /**
     * Checks, in order:
     * the header algorithm is an asymmetric one (JWT117), and the one the key is bound to when
     * it is bound (JWT117);
     * without a key, the header names a key id (JWT115) that the accounts server knows (JWT106);
     * the signature over "header.payload" (JWT108);
     * "exp" is in the future (JWT105), "nbf" is not (JWT113), "iat" is not (JWT104), where present;
     * a time claim that is not a number gives JWT103.
     * @return {boolean} True; every failure throws
     * @throws IAMException
     */
    public boolean verify(DecodedJWT jwt, Algorithm algorithm) throws IAMException {
        JWTConstants.JWTAlgs jwtAlg = jwt.getAlgorithm();
        if (jwtAlg.getSignatureInstance() == null) {
            LOGGER.log(Level.INFO, "Unsupported JWT algorithm {0}", jwtAlg);
            throw new IAMException(IAMException.IAMErrorCode.JWT117);
        }
        if (algorithm == null) {
            algorithm = getPublicKeyAlgorithm(jwt, jwtAlg);
        } else if (algorithm.getJWTAlgorithm() != null && algorithm.getJWTAlgorithm() != jwtAlg) {
            LOGGER.log(Level.INFO, "JWT algorithm {0} does not match the key algorithm {1}", new Object[] { jwtAlg, algorithm.getJWTAlgorithm() });
            throw new IAMException(IAMException.IAMErrorCode.JWT117);
        }
        if (!algorithm.verify(jwtAlg, jwt.getSigningInput(), jwt.getSignature())) {
            LOGGER.log(Level.INFO, "Invalid JWT signature");
            throw new IAMException(IAMException.IAMErrorCode.JWT108);
        }
        verifyTimes(jwt.getPayload());
        return true;
    }

    private static Algorithm getPublicKeyAlgorithm(DecodedJWT jwt, JWTConstants.JWTAlgs jwtAlg) throws IAMException {
        String keyId = jwt.getKeyId();
        if (!IAMUtil.isValid(keyId)) {
            throw new IAMException(IAMException.IAMErrorCode.JWT115);
        }
        PublicKey publicKey = PUBLIC_KEYS.get(keyId);
        if (publicKey == null) {
            JWPublicKey jwPublicKey = IAMProxy._getIAMInstance().getOAuthAPI().getPublicKey(IAMProxy.getServiceName(), keyId);
            if (jwPublicKey == null) {
                LOGGER.log(Level.INFO, "No public key for the JWT key id {0}", keyId);
                throw new IAMException(IAMException.IAMErrorCode.JWT106);
            }
            publicKey = jwPublicKey.getPublicKey();
            PUBLIC_KEYS.put(keyId, publicKey);
        }
        RSAlgorithm rsAlgorithm = new RSAlgorithm(publicKey);
        rsAlgorithm.setJWTAlgorithm(jwtAlg);
        return rsAlgorithm;
    }

    private static void verifyTimes(DecodedJWT.Payload payload) throws IAMException {
        long now = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        Long expiresAt = payload.getNumericDate(JWTConstants.PayloadClaims.EXPIRY);
        if (expiresAt != null && now >= expiresAt) {
            throw new IAMException(IAMException.IAMErrorCode.JWT105);
        }
        Long notBefore = payload.getNumericDate(JWTConstants.PayloadClaims.NOT_BEFORE);
        if (notBefore != null && now < notBefore) {
            throw new IAMException(IAMException.IAMErrorCode.JWT113);
        }
        Long issuedAt = payload.getNumericDate(JWTConstants.PayloadClaims.ISSUED_AT);
        if (issuedAt != null && issuedAt > now) {
            throw new IAMException(IAMException.IAMErrorCode.JWT104);
        }
    }
}
