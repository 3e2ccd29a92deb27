package com.zoho.accounts;

import com.adventnet.iam.IAMException;

/**
 *<p> Entry points for verifying a decoded JWT and for building a new one.
 */
public class JWT {

    /**
     * Verify the signature and the time claims of the token
     * @param {DefaultJWTVerifier} verifier
     * @param {DecodedJWT} jwt
     * @param {Algorithm} algorithm - the key to verify with, or null to look up the accounts
     *          server's public key named by the header "kid"
     * @return {boolean} True - if the token is valid; an invalid token throws instead
     * @throws IAMException with a JWT1xx code
     */
    public static boolean verify(DefaultJWTVerifier verifier, DecodedJWT jwt, Algorithm algorithm) throws IAMException {
        return verifier.verify(jwt, algorithm);
    }

    public static JWTCreator.Builder getJWTBuilder() {
        return new JWTCreator.Builder();
    }
}
