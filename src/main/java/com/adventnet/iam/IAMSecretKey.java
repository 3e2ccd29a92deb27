package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

/**
 * A secret key that the accounts server keeps for the agent, served by CryptoAPI.getSecretKey.
 * The raw key bytes travel in base-16 under SECRET_KEY.
 */
public class IAMSecretKey extends VO
{
	private static final Logger LOGGER = Logger.getLogger(IAMSecretKey.class.getName());

	private byte[] secretKey = null;

	public IAMSecretKey()
	{
	}

	@Override
	public void initialize(Map<String, Object> map)
	{
		super.initialize(map);
		Object value = map.get("SECRET_KEY");
		if(value instanceof byte[])
		{
			this.secretKey = (byte[]) value;
		}
		else if(value != null)
		{
			try
			{
				this.secretKey = Hex.decodeHex(value.toString());
			}
			catch(DecoderException e)
			{
				LOGGER.log(Level.WARNING, "Unable to read the secret key", e);
			}
		}
	}

	/**
	 * The raw key bytes, or null when none was sent.
	 */
	public byte[] getSecretKey()
	{
		return secretKey;
	}

	@Override
	public Map<String, Object> getData()
	{
		Map<String, Object> map = new HashMap<>(super.getData());
		map.put("SECRET_KEY", secretKey);
		return map;
	}
}
