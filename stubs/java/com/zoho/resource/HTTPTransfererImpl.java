// Stand-in for the resource framework's HTTP transport (HttpURLConnection), and the system-auth signature that identifies this service to another.
package com.zoho.resource;

import com.zoho.conf.Configuration;
import com.zoho.protobuf.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Map;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

public class HTTPTransfererImpl implements Transferer {

    private static final String DEFAULT_SIGNATURE_ALGORITHM = "MD5withRSA";

    public HTTPTransfererImpl() {
    }

    /**
     * Sends the call to uri's URL with the method. The protobuf body (its wire bytes) goes with POST and
     * PUT only. Headers: the URI's, and "ZS-SystemAuthorization: SystemAuth <getISCSignature()>" when a
     * key is configured. A reply of 400 or above, or an I/O failure, is a ResourceException (Z101).
     */
    @Override
    public RESTRepresentation transfer(URI uri, Transferer.Method method, Message representation) throws ResourceException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(uri.toURLString()).openConnection();
            connection.setRequestMethod(method.name());
            for (Map.Entry<String, String> header : uri.getHeaders().entrySet()) {
                connection.addRequestProperty(header.getKey(), header.getValue());
            }
            String signature = getISCSignature();
            if (signature != null) {
                connection.setRequestProperty("ZS-SystemAuthorization", "SystemAuth " + signature);
            }
            boolean hasBody = representation != null && (method == Transferer.Method.POST || method == Transferer.Method.PUT);
            if (hasBody) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-protobuf");
            }
            uri.setInvoked();
            if (hasBody) {
                try (OutputStream out = connection.getOutputStream()) {
                    representation.writeTo(out);
                }
            }
            int status = connection.getResponseCode();
            byte[] body;
            try (InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream()) {
                body = in == null ? new byte[0] : in.readAllBytes();
            }
            if (status >= 400) {
                throw new ResourceException(uri.toString(), ResourceException.ResourceErrorCode.Z101,
                        "HTTP " + status + ": " + new String(body, StandardCharsets.UTF_8));
            }
            return new RESTRepresentation(status, connection.getContentType(), body);
        } catch (IOException | IllegalStateException e) {
            throw new ResourceException(ResourceException.ResourceErrorCode.Z101, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The system-auth signature of this service: "<service>-<millis>-<hex signature of "<service>-<millis>">",
     * signed with the RSA private key in setting internalrequest.privatekey (hex PKCS#8) using the algorithm
     * in setting signature.generation.algorithm (default MD5withRSA). The service is URI.getCurrentAppName(),
     * else setting service.name. Null when no key is configured.
     */
    public static String getISCSignature() {
        String keyHex = Configuration.getString("internalrequest.privatekey");
        if (keyHex == null || keyHex.trim().isEmpty()) {
            return null;
        }
        String algorithm = Configuration.getString("signature.generation.algorithm");
        if (algorithm == null || algorithm.trim().isEmpty()) {
            algorithm = DEFAULT_SIGNATURE_ALGORITHM;
        }
        String service = URI.getCurrentAppName() != null ? URI.getCurrentAppName() : Configuration.getString("service.name");
        String data = service + "-" + System.currentTimeMillis();
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Hex.decodeHex(keyHex.trim())));
            Signature signer = Signature.getInstance(algorithm.trim());
            signer.initSign(key);
            signer.update(data.getBytes(StandardCharsets.UTF_8));
            return data + "-" + Hex.encodeHexString(signer.sign());
        } catch (GeneralSecurityException | DecoderException e) {
            throw new IllegalStateException("Cannot sign with internalrequest.privatekey", e);
        }
    }
}
