// Stand-in for the web application firewall's security helpers: service-signed data and the RSA key factory.
package com.adventnet.iam.security;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Signed data passes between services as
 * {@code <service>.<base64url(data)>.<base64url(SHA256withRSA signature of "<service>.<base64url(data)>")>}.
 * The signer is the service of a started SecurityFilter whose security properties hold
 * "internalrequest.privatekey" (hex PKCS#8 RSA key) and "service.name". The receiver checks the
 * signature with the public key that its provider's getServicePublicKey(service) gives (hex X.509).
 */
public class SecurityUtil {

    private static final Logger LOGGER = Logger.getLogger(SecurityUtil.class.getName());
    private static final String ALGORITHM = "SHA256withRSA";

    /** The kinds of system signature keys. */
    public enum SystemAuthType {
        ISC("isc"),
        INTERDC("interdc");

        private final String value;

        SystemAuthType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private SecurityUtil() {
    }

    public static KeyFactory getKeyFactory() {
        try {
            return KeyFactory.getInstance("RSA");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Signs data as this service. Throws ISC_PRIVATE_KEY_NOT_CONFIGURED when no started filter
     * has a private key and service name.
     */
    public static String generateSignature(String data) {
        for (SecurityFilterProperties props : SecurityFilterProperties.FILTER_INSTANCES.values()) {
            String keyHex = props.getSecurityProperties().getProperty("internalrequest.privatekey");
            String service = props.getSecurityProperties().getProperty("service.name");
            if (keyHex == null || keyHex.isEmpty() || service == null || service.isEmpty()) {
                continue;
            }
            try {
                PrivateKey key = getKeyFactory().generatePrivate(new PKCS8EncodedKeySpec(HexFormat.of().parseHex(keyHex.trim())));
                String signedPart = service + "." + b64(data.getBytes(StandardCharsets.UTF_8));
                Signature sig = Signature.getInstance(ALGORITHM);
                sig.initSign(key);
                sig.update(signedPart.getBytes(StandardCharsets.UTF_8));
                return signedPart + "." + b64(sig.sign());
            } catch (GeneralSecurityException | IllegalArgumentException e) {
                throw new IllegalStateException("cannot sign with internalrequest.privatekey", e);
            }
        }
        throw new IAMSecurityException("ISC_PRIVATE_KEY_NOT_CONFIGURED");
    }

    /**
     * The data of a signed string when one of the allowed services (compared without case) signed
     * it and the signature checks out; null otherwise.
     */
    public static String verifySignatureAndGetData(String signed, List<String> allowedServices, SecurityRequestWrapper request) {
        if (signed == null || allowedServices == null) {
            return null;
        }
        String[] parts = signed.split("\\.");
        if (parts.length != 3) {
            return null;
        }
        String service = parts[0];
        boolean allowed = false;
        for (String s : allowedServices) {
            if (s != null && s.trim().equalsIgnoreCase(service)) {
                allowed = true;
            }
        }
        if (!allowed) {
            return null;
        }
        String keyHex = request.getFilterProperties().provider().getServicePublicKey(service);
        if (keyHex == null || keyHex.isEmpty()) {
            LOGGER.log(Level.WARNING, "No public key for the service {0}", service);
            return null;
        }
        try {
            PublicKey key = getKeyFactory().generatePublic(new X509EncodedKeySpec(HexFormat.of().parseHex(keyHex.trim())));
            Signature sig = Signature.getInstance(ALGORITHM);
            sig.initVerify(key);
            sig.update((parts[0] + "." + parts[1]).getBytes(StandardCharsets.UTF_8));
            if (!sig.verify(Base64.getUrlDecoder().decode(parts[2]))) {
                return null;
            }
            return new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            LOGGER.log(Level.FINE, "Signature not verified", e);
            return null;
        }
    }

    private static String b64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
