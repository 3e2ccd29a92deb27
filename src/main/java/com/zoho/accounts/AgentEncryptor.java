package com.zoho.accounts;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.JWPublicKey;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.util.Base64;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;

/**
 *<p> Encrypts values for the accounts server with the public half of one of its key pairs, so
 * that only the server can read them.
 */
public class AgentEncryptor {
    private static final Logger LOGGER = Logger.getLogger(AgentEncryptor.class.getName());

    private final String keyPairLabel;
    private final PublicKey publicKey;

    private AgentEncryptor(String keyPairLabel, PublicKey publicKey) {
        this.keyPairLabel = keyPairLabel;
        this.publicKey = publicKey;
    }

    /**
     * Fetches the public key of the key pair from the accounts server
     * @param {String} serviceName - the service the key pair belongs to
     * @param {OAuthKeyType} keyType - its key id names the key pair
     * @return {AgentEncryptor} null when the server has no such key
     * @throws IAMException
     */
    public static AgentEncryptor getPublicKeyPairEncryptor(String serviceName, JWTConstants.OAuthKeyType keyType) throws IAMException {
        JWPublicKey key = IAMProxy._getIAMInstance().getOAuthAPI().getPublicKey(serviceName, keyType.getKeyID());
        if (key == null) {
            LOGGER.log(Level.INFO, "No public key for {0} {1}", new Object[] { serviceName, keyType.getKeyID() });
            return null;
        }
        return new AgentEncryptor(IAMUtil.isValid(key.getKeyId()) ? key.getKeyId() : keyType.getKeyID(), key.getPublicKey());
    }

    /**
     * The key id of the key pair; the server picks the private key to decrypt with by it.
     */
    public String getKeyPairLabel() {
        return keyPairLabel;
    }

    /**
     * Encrypt the UTF-8 bytes of the text with RSA (PKCS#1 v1.5 padding)
     * @return {String} the cipher text, base64url without padding
     * @throws IAMException E100 when the text cannot be encrypted, e.g. when it is longer than the
     *          key allows
     */
    public String encryptUsingPublicKeyPair(String plainText) throws IAMException {
        try {
            Cipher cipher = Cipher.getInstance(publicKey.getAlgorithm() + "/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(encrypted);
        } catch (GeneralSecurityException e) {
            LOGGER.log(Level.WARNING, "Exception while encrypting with the public key " + keyPairLabel, e);
            throw new IAMException(IAMException.IAMErrorCode.E100);
        }
    }
}
