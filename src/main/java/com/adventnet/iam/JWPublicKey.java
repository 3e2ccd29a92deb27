package com.adventnet.iam;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

/**
 * A public key of the accounts server, served by OAuthAPIAgentCache.getPublicKey: its key id
 * (the JWT header "kid"), its key algorithm ("RSA") and the key itself as base-16 of its X.509
 * (SubjectPublicKeyInfo) encoding, the form Service.getPublicKey uses.
 */
public class JWPublicKey extends VO
{
	private static final Logger LOGGER = Logger.getLogger(JWPublicKey.class.getName());

	private String keyId = null;
	private String algorithm = null;
	private String publicKey = null;

	public JWPublicKey()
	{
	}

	@Override
	public void initialize(Map<String, Object> map)
	{
		super.initialize(map);
		this.keyId = getString(map, "KEY_ID", null);
		this.algorithm = getString(map, "ALGORITHM", "RSA");
		this.publicKey = getString(map, "PUBLIC_KEY", null);
	}

	public String getKeyId()
	{
		return keyId;
	}

	/**
	 * A missing or undecodable key gives JWT106.
	 */
	public PublicKey getPublicKey() throws IAMException
	{
		if(publicKey == null)
		{
			throw new IAMException(IAMException.IAMErrorCode.JWT106);
		}
		try
		{
			return KeyFactory.getInstance(algorithm).generatePublic(new X509EncodedKeySpec(Hex.decodeHex(publicKey)));
		}
		catch(GeneralSecurityException | DecoderException e)
		{
			LOGGER.log(Level.WARNING, "Invalid public key for key id " + keyId, e);
			throw new IAMException(IAMException.IAMErrorCode.JWT106);
		}
	}

	@Override
	public Map<String, Object> getData()
	{
		Map<String, Object> map = new HashMap<>(super.getData());
		map.put("KEY_ID", keyId);
		map.put("ALGORITHM", algorithm);
		map.put("PUBLIC_KEY", publicKey);
		return map;
	}
}
