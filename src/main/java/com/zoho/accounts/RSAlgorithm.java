package com.zoho.accounts;

import com.adventnet.iam.IAMException;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *<p> RSA signatures for JWT (RS256, RS384 and the MD5withRSA entry of JWTAlgs) over
 * java.security.Signature. A public key verifies, a private key signs.
 */
public class RSAlgorithm extends Algorithm {
    private static final Logger LOGGER = Logger.getLogger(RSAlgorithm.class.getName());

    private PublicKey publicKey;
    private PrivateKey privateKey;
    private JWTConstants.JWTAlgs jwtAlgorithm;

    public RSAlgorithm(PublicKey publicKey) {
        this.publicKey = publicKey;
    }

    public RSAlgorithm(PrivateKey privateKey) {
        this.privateKey = privateKey;
    }

    /**
     * Binds the key to one JWS algorithm; a token naming another one is then rejected.
     */
    public void setJWTAlgorithm(JWTConstants.JWTAlgs jwtAlgorithm) {
        this.jwtAlgorithm = jwtAlgorithm;
    }

    @Override
    public JWTConstants.JWTAlgs getJWTAlgorithm() {
        return jwtAlgorithm;
    }

    /**
     * Only the asymmetric entries of JWTAlgs carry a Signature name; HS256 and NONE give JWT117.
     */
    private static Signature getSignature(JWTConstants.JWTAlgs jwtAlg) throws IAMException {
        if (jwtAlg == null || jwtAlg.getSignatureInstance() == null) {
            throw new IAMException(IAMException.IAMErrorCode.JWT117);
        }
        try {
            return Signature.getInstance(jwtAlg.getSignatureInstance());
        } catch (GeneralSecurityException e) {
            LOGGER.log(Level.WARNING, "Signature instance not available", e);
            throw new IAMException(IAMException.IAMErrorCode.JWT117);
        }
    }

    @Override
    public byte[] sign(JWTConstants.JWTAlgs jwtAlg, byte[] content) throws IAMException {
        if (privateKey == null) {
            throw new IAMException(IAMException.IAMErrorCode.JWT106);
        }
        Signature signer = getSignature(jwtAlg);
        try {
            signer.initSign(privateKey);
            signer.update(content);
            return signer.sign();
        } catch (InvalidKeyException e) {
            LOGGER.log(Level.WARNING, "Invalid key to sign JWT", e);
            throw new IAMException(IAMException.IAMErrorCode.JWT106);
        } catch (SignatureException e) {
            LOGGER.log(Level.WARNING, "Exception while signing JWT", e);
            throw new IAMException(IAMException.IAMErrorCode.JWT106);
        }
    }

    @Override
    public boolean verify(JWTConstants.JWTAlgs jwtAlg, byte[] content, byte[] signature) throws IAMException {
        if (publicKey == null) {
            throw new IAMException(IAMException.IAMErrorCode.JWT106);
        }
        Signature verifier = getSignature(jwtAlg);
        try {
            verifier.initVerify(publicKey);
            verifier.update(content);
            return verifier.verify(signature);
        } catch (InvalidKeyException e) {
            LOGGER.log(Level.WARNING, "Invalid key to verify JWT", e);
            throw new IAMException(IAMException.IAMErrorCode.JWT106);
        } catch (SignatureException e) {
            // A signature of the wrong length or encoding does not match.
            LOGGER.log(Level.INFO, "Malformed JWT signature");
            return false;
        }
    }
}
