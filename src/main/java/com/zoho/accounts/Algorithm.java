package com.zoho.accounts;

import com.adventnet.iam.IAMException;

/**
 *<p> A key that signs or verifies the signing input of a JWT under a JWS algorithm.
 */
public abstract class Algorithm {

    /**
     * The JWS algorithm this key is bound to, or null when it takes the one named by the token.
     */
    public abstract JWTConstants.JWTAlgs getJWTAlgorithm();

    /**
     * Signs the content under the given JWS algorithm.
     * @return {byte[]} the raw signature
     * @throws IAMException JWT117 for an algorithm this key cannot use, JWT106 for a key that
     *          cannot sign
     */
    public abstract byte[] sign(JWTConstants.JWTAlgs jwtAlg, byte[] content) throws IAMException;

    /**
     * Checks the signature of the content under the given JWS algorithm.
     * @return {boolean} True - if the signature matches, False - otherwise
     * @throws IAMException JWT117 for an algorithm this key cannot use, JWT106 for a key that
     *          cannot verify
     */
    public abstract boolean verify(JWTConstants.JWTAlgs jwtAlg, byte[] content, byte[] signature) throws IAMException;
}
