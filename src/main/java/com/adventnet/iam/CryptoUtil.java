package com.adventnet.iam;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

/**
 * Symmetric encryption of short texts under a passphrase (the "token"), and SHA-512 digests.
 * <p>
 * The key is the first 16 bytes of SHA-256 of the passphrase (AES-128). The text is prefixed
 * with its length in bytes and the length delimiter, e.g. "5-hello" with the default delimiter
 * "-", padded with zero bytes to a multiple of 16 and encrypted with AES/CBC under a random IV.
 * The result is base-16 of the IV followed by the cipher text. Decryption reads the length up to
 * the first delimiter and takes that many bytes after it, so the padding never reaches the
 * caller.
 */
public class CryptoUtil
{
	private static final Logger LOGGER = Logger.getLogger(CryptoUtil.class.getName());

	private static final int BLOCK_SIZE = 16;
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * The passphrase decrypt(value, isOTP) uses, read from this property.
	 */
	private static final String DEFAULT_KEY_PROPERTY = "com.adventnet.iam.cryptokey";

	private static volatile String lengthDelimiter = "-";

	/** The passphrase of each label, asked of the accounts server once, as AccountsUtil keeps its merge-token key. */
	private static final Map<String, String> LABEL_PASSPHRASES = new ConcurrentHashMap<>();

	/**
	 * Set from the security property com.adventnet.iam.cryptolendelim. It must not contain a
	 * digit; values encrypted under another delimiter no longer decrypt.
	 */
	public static void setLengthDelimiter(String delimiter)
	{
		lengthDelimiter = delimiter;
	}

	public static String encrypt(String token, String plainText) throws IAMException
	{
		byte[] text = plainText.getBytes(StandardCharsets.UTF_8);
		byte[] prefix = (text.length + lengthDelimiter).getBytes(StandardCharsets.UTF_8);
		int length = prefix.length + text.length;
		byte[] padded = new byte[length + (BLOCK_SIZE - length % BLOCK_SIZE) % BLOCK_SIZE];
		System.arraycopy(prefix, 0, padded, 0, prefix.length);
		System.arraycopy(text, 0, padded, prefix.length, text.length);
		byte[] iv = new byte[BLOCK_SIZE];
		RANDOM.nextBytes(iv);
		try
		{
			byte[] encrypted = getCipher(Cipher.ENCRYPT_MODE, token, iv).doFinal(padded);
			byte[] result = new byte[iv.length + encrypted.length];
			System.arraycopy(iv, 0, result, 0, iv.length);
			System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
			return Hex.encodeHexString(result);
		}
		catch(GeneralSecurityException e)
		{
			LOGGER.log(Level.WARNING, "Exception while encrypting", e);
			throw new IAMException(IAMException.IAMErrorCode.E100);
		}
	}

	/**
	 * A value that is not in the form encrypt gives, or was encrypted under another passphrase,
	 * gives E101.
	 */
	public static String decrypt(String token, String encrypted) throws IAMException
	{
		try
		{
			byte[] value = Hex.decodeHex(encrypted);
			if(value.length <= BLOCK_SIZE || value.length % BLOCK_SIZE != 0)
			{
				throw new IAMException(IAMException.IAMErrorCode.E101);
			}
			byte[] iv = Arrays.copyOfRange(value, 0, BLOCK_SIZE);
			byte[] padded = getCipher(Cipher.DECRYPT_MODE, token, iv).doFinal(value, BLOCK_SIZE, value.length - BLOCK_SIZE);
			byte[] delimiter = lengthDelimiter.getBytes(StandardCharsets.UTF_8);
			int index = indexOf(padded, delimiter);
			if(index <= 0)
			{
				throw new IAMException(IAMException.IAMErrorCode.E101);
			}
			int length = Integer.parseInt(new String(padded, 0, index, StandardCharsets.US_ASCII));
			int start = index + delimiter.length;
			if(length < 0 || start + length > padded.length)
			{
				throw new IAMException(IAMException.IAMErrorCode.E101);
			}
			return new String(padded, start, length, StandardCharsets.UTF_8);
		}
		catch(DecoderException | GeneralSecurityException | NumberFormatException e)
		{
			LOGGER.log(Level.INFO, "Unable to decrypt the value", e);
			throw new IAMException(IAMException.IAMErrorCode.E101);
		}
	}

	/**
	 * Decrypts under the passphrase the label names: the base-16 form of the secret key that
	 * CryptoAPI keeps under the label. The OTP flag is the one the agent setup's decrypt takes;
	 * values encrypted here are not one-time, so it does not change the result.
	 */
	public static String decrypt(String label, String encrypted, boolean isOTP) throws IAMException
	{
		String passphrase = LABEL_PASSPHRASES.get(label);
		if(passphrase == null)
		{
			passphrase = Hex.encodeHexString(IAMProxy._getIAMInstance().getCryptoAPI().getSecretKey(label).getSecretKey());
			LABEL_PASSPHRASES.put(label, passphrase);
		}
		return decrypt(passphrase, encrypted);
	}

	/**
	 * Decrypts under the passphrase in the property com.adventnet.iam.cryptokey; E101 when it is
	 * not set. The OTP flag is as in decrypt(label, encrypted, isOTP).
	 */
	public static String decrypt(String encrypted, boolean isOTP) throws IAMException
	{
		String token = IAMProxy.getProperty(DEFAULT_KEY_PROPERTY, null);
		if(!IAMUtil.isValid(token))
		{
			LOGGER.log(Level.WARNING, "No passphrase configured in {0}", DEFAULT_KEY_PROPERTY);
			throw new IAMException(IAMException.IAMErrorCode.E101);
		}
		return decrypt(token, encrypted);
	}

	/**
	 * Lower-case base-16 SHA-512 of the UTF-8 bytes of the input.
	 */
	public static String sha512Hex(String input)
	{
		return IAMUtil.encrypt(input, null);
	}

	private static Cipher getCipher(int mode, String token, byte[] iv) throws GeneralSecurityException
	{
		byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(token.getBytes(StandardCharsets.UTF_8)), BLOCK_SIZE);
		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		return cipher;
	}

	private static int indexOf(byte[] data, byte[] part)
	{
		for(int i = 0; i + part.length <= data.length; i++)
		{
			boolean match = true;
			for(int j = 0; j < part.length && match; j++)
			{
				match = data[i + j] == part[j];
			}
			if(match)
			{
				return i;
			}
		}
		return -1;
	}
}
