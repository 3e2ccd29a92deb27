/*
 * Loads the ISC and inter-DC RSA private keys, the signature verification and generation
 * algorithms and the ISC signature expiry from Configuration once, lazily, behind a double-checked
 * lock on a volatile flag. Each package getter triggers that load on first use, and
 * reInitSecurityConfigurations only clears the flag so that the next getter reloads.
 * getCurrentTicket either wraps the current ticket in an API token signed with the ISC key or
 * returns the plain current ticket.
 */
package com.adventnet.iam.filter;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.accounts.JWTConstants;
import com.zoho.conf.Configuration;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.codec.binary.Hex;

public class IAMCredentialUtil
{
	private static final Logger LOGGER = Logger.getLogger(IAMCredentialUtil.class.getName());
	
	private static Hex hexCodec = new Hex();
	
	/**
	 * Read outside the lock; because it is volatile and written last, a thread that sees true also
	 * sees every field assigned before it.
	 */
	private static volatile boolean isInited = false;
	
	private static PrivateKey iscPrivateKey;
	private static PrivateKey interDCPrivateKey;
	
	/**
	 * MD5 stays in effect whenever the configured name is blank or unsupported, since
	 * getAlgorithmInstance then returns NONE and the assignment is skipped.
	 */
	private static JWTConstants.JWTAlgs signatureVerificationAlgorithm = JWTConstants.JWTAlgs.MD5;
	private static JWTConstants.JWTAlgs signatureGenerationAlgorithm = JWTConstants.JWTAlgs.MD5;
	
	/**
	 * 10 * 60 * 1000 = 600000, ten minutes in milliseconds, replaced only when
	 * isc.signature.expiry.time is set.
	 */
	private static long iscSignatureExpiryTime = 10 * 60 * 1000;
	
	private static void initSecurityConfigurations()
	{
		if(isInited)
		{
			return;
		}
		
		synchronized (IAMCredentialUtil.class)
		{
			// Second check inside the lock so that, of two threads racing past the first check,
			// only one performs the load.
			if(isInited)
			{
				return;
			}
			
			//Initialize PrivateKeys
			String iscPrivateKeyString = Configuration.getString("internalrequest.privatekey");
			// A missing key is only logged; the field keeps its previous value (null on first
			// load), so getISCPrivateKey can return null.
			if(IAMUtil.isValid(iscPrivateKeyString))
			{
				iscPrivateKey = getPrivateKeyInstance(iscPrivateKeyString, SecurityUtil.SystemAuthType.ISC);
			}
			else
			{
				LOGGER.log(Level.SEVERE, "ISC PrivateKey not found");
			}
			
			String interDCPrivateKeyString = Configuration.getString("interdc.privatekey");
			if(IAMUtil.isValid(interDCPrivateKeyString))
			{
				interDCPrivateKey = getPrivateKeyInstance(interDCPrivateKeyString, SecurityUtil.SystemAuthType.INTERDC);
			}
			else
			{
				LOGGER.log(Level.SEVERE, "Inter-DC PrivateKey not found");
			}
			
			//Initialize Signature Algorithms
			JWTConstants.JWTAlgs verifyAlgorithm = getAlgorithmInstance(Configuration.getString("signature.verification.algorithm"), "verification");
			if(verifyAlgorithm!=JWTConstants.JWTAlgs.NONE)
			{
				signatureVerificationAlgorithm = verifyAlgorithm;
			}
			
			JWTConstants.JWTAlgs generationAlgorithm = getAlgorithmInstance(Configuration.getString("signature.generation.algorithm"), "generation");
			if(generationAlgorithm!=JWTConstants.JWTAlgs.NONE)
			{
				signatureGenerationAlgorithm = generationAlgorithm;
			}
			
			//Initialize Signature Expiry Time
			String signatureExpiryTime = Configuration.getString("isc.signature.expiry.time");
			if(IAMUtil.isValid(signatureExpiryTime))
			{
				iscSignatureExpiryTime = IAMUtil.getLong(signatureExpiryTime);
			}
			
			// Set last: if getPrivateKeyInstance throws above, the flag stays false and the next
			// getter retries the whole load.
			isInited = true;
		}
	}
	
	/**
	 * Fields are not cleared, so a key or setting removed from the configuration keeps its old
	 * value after the reload.
	 */
	static void  reInitSecurityConfigurations()
	{
		isInited = false;
	}
	
	static PrivateKey getISCPrivateKey()
	{
		if(!isInited)
		{
			initSecurityConfigurations();
		}
		
		return iscPrivateKey;
	}
	
	static PrivateKey getInterDCPrivateKey()
	{
		if(!isInited)
		{
			initSecurityConfigurations();
		}
		
		return interDCPrivateKey;
	}
	
	static JWTConstants.JWTAlgs getSignatureVerificationAlgorithm()
	{
		if(!isInited)
		{
			initSecurityConfigurations();
		}
		
		return signatureVerificationAlgorithm;
	}
	
	static JWTConstants.JWTAlgs getSignatureGenerationAlgorithm()
	{
		if(!isInited)
		{
			initSecurityConfigurations();
		}
		
		return signatureGenerationAlgorithm;
	}
	
	static long getSignatureExpiryTime()
	{
		if(!isInited)
		{
			initSecurityConfigurations();
		}
		
		return iscSignatureExpiryTime;
	}
	
	public static String getCurrentTicket( String targetServiceName, String targetServiceDomain )
	{
		// The token flow needs both an initialised IAMProxy and the property set to true; with the
		// default "false" this falls through to the plain ticket.
		if( IAMProxy.isIAMInited() && Boolean.parseBoolean( IAMProxy.getProperty( "enable.new.api.ticket.flow.v1" , "false" ) ) )
        {
			if( IAMUtil.getCurrentTokenType() == IAMUtil.TokenType.TICKET )
			{
				// The domain is normalised before validation; a blank name or domain returns null
				// rather than falling back to the plain ticket.
				targetServiceDomain = IAMUtil.getDomain( targetServiceDomain );
				if( IAMUtil.isValid( targetServiceName ) && IAMUtil.isValid( targetServiceDomain ) )
				{
					// An untrusted domain also yields null, not the plain ticket.
					if( IAMUtil.isTrustedDomain( -1L, targetServiceDomain ) )
					{
						return generateUserAPIToken( IAMUtil.getCurrentTicket(), targetServiceName, targetServiceDomain);
					}
					else
					{
						LOGGER.log( Level.FINE, "Invalid target domain for api ticket: {0}", targetServiceDomain );
						return null;
					}
				}
				else
				{
					return null;
				}
			}
        }
		return IAMUtil.getCurrentTicket();
	}
	
	/**
	 * Generates a signed API token for the target service from the current ticket.
	 */
	private static String generateUserAPIToken( String currentTicket, String targetServiceName, String targetServiceDomain )
	{
		if( IAMUtil.isValid( currentTicket ) )
		{
			try
			{
				PrivateKey privateKey = getISCPrivateKey();
				if(privateKey == null)
				{
					throw new IAMSecurityException("ISC_PRIVATE_KEY_NOT_CONFIGURED");
				}
				return APIToken.generateAPIToken(privateKey, targetServiceName, targetServiceDomain, currentTicket);
			}
			catch (IAMException e)
			{
				LOGGER.log(Level.SEVERE, "Exception while building JWT API Ticket", e);
				return null;
			}
		}
		else
		{
			return null;
		}
	}
	
	
	
	private static PrivateKey getPrivateKeyInstance(String privateKeyStr, SecurityUtil.SystemAuthType authType)
	{
		try
        {
			if (privateKeyStr == null)
            {
                return null;
            }
			
			// The configured string is hex of PKCS#8-encoded key bytes, read here as an RSA key.
			byte[] privateKeyBytes = (byte[]) hexCodec.decode(privateKeyStr);
			PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(privateKeyBytes));
            LOGGER.log(Level.INFO, "{0} PrivateKey loaded succesfully", authType);
            return privateKey;
        }
        catch (Exception se)
        {
            // Any failure, such as bad hex or a non-RSA key, is rethrown unchecked, which aborts
            // initSecurityConfigurations before isInited is set.
            LOGGER.log(Level.SEVERE, "Initializing \"{0}\" PrivateKey {1}", new Object[] { authType.getValue(), se });
            throw new RuntimeException("Error Initializing '" + authType.getValue() + "' PriVateKey :" + se.getMessage());
        }
	}

	/**
	 * Returns NONE both for a blank name and for one that getValueForSignature does not recognise;
	 * type is used only in the warning.
	 */
	private static JWTConstants.JWTAlgs getAlgorithmInstance(String algorithm, String type)
	{
		if (IAMUtil.isValid(algorithm))
		{
			JWTConstants.JWTAlgs algorithmInstance = JWTConstants.JWTAlgs.getValueForSignature(algorithm);
			if (algorithmInstance != null)
			{
				return algorithmInstance;
			}
			else
			{
				LOGGER.log(Level.WARNING, "Unsupported algorithm configured: {0} for type: {1}", new Object[] {algorithm, type});
				
				return JWTConstants.JWTAlgs.NONE;
			}
		}

		return JWTConstants.JWTAlgs.NONE;
	}

}
