// Stand-in for the resource framework's codec helpers: SHA digests, Base64 and raw deflate, over commons-codec and java.util.zip; nothing throws a checked exception.
package com.zoho.resource;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

public final class CodecUtil {

    private CodecUtil() {
    }

    public static String sha256Hex(String value) {
        return DigestUtils.sha256Hex(value.getBytes(StandardCharsets.UTF_8));
    }

    /** Lower-case hex SHA-512 of the values' UTF-8 bytes, one after another. */
    public static String sha512Hex(String... values) {
        return Hex.encodeHexString(sha512(values));
    }

    /** Standard Base64 (padded) of the SHA-512 of the values' UTF-8 bytes, one after another. */
    public static String sha512UsingBase64(String... values) {
        return Base64.encodeBase64String(sha512(values));
    }

    private static byte[] sha512(String... values) {
        MessageDigest digest = DigestUtils.getSha512Digest();
        for (String value : values) {
            digest.update(value.getBytes(StandardCharsets.UTF_8));
        }
        return digest.digest();
    }

    /** Standard Base64 with padding, on one line. */
    public static String BASE64_ENCODE(byte[] data) {
        return Base64.encodeBase64String(data);
    }

    /** Decodes standard or URL-safe Base64, padded or not. */
    public static byte[] BASE64_DECODE(String data) {
        return Base64.decodeBase64(data);
    }

    /** URL-safe Base64 without padding. */
    public static String BASE64_URL_ENCODE(byte[] data) {
        return Base64.encodeBase64URLSafeString(data);
    }

    public static byte[] BASE64_URL_DECODE(String data) {
        return Base64.decodeBase64(data);
    }

    /** Raw deflate (no zlib wrapper) of the text's bytes in the charset, at the level (0-9). */
    public static byte[] deflate(String text, int level, String charset) {
        Deflater deflater = new Deflater(level, true);
        try {
            deflater.setInput(text.getBytes(Charset.forName(charset)));
            deflater.finish();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            while (!deflater.finished()) {
                out.write(buffer, 0, deflater.deflate(buffer));
            }
            return out.toByteArray();
        } finally {
            deflater.end();
        }
    }

    /** Inflates raw deflate data (as deflate makes it) into UTF-8 text; bad or cut data gives an IllegalArgumentException. */
    public static String inflate(byte[] data) {
        Inflater inflater = new Inflater(true);
        try {
            inflater.setInput(data);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new IllegalArgumentException("incomplete deflate data");
                }
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (DataFormatException e) {
            throw new IllegalArgumentException("invalid deflate data", e);
        } finally {
            inflater.end();
        }
    }
}
