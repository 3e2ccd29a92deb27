/*
 * Lookup tables for JWT handling: header claim names, payload claim names, signing algorithms and
 * OAuth key-pair types. Each enum maps between its constants and a string or int form, and each
 * lookup scans the constants in declaration order. Claim lookups return null on no match,
 * algorithm lookups fall back to NONE, and key-type lookup returns null.
 */
package com.zoho.accounts;

import com.adventnet.iam.IAMUtil;

public class JWTConstants {
	
	public static enum HeaderClaims
	{
		ALGORITHM("alg"),
		CONTENT_TYPE("cty"),
		TYPE("typ"),
		KEY_ID("kid");
		
		String key;
		private HeaderClaims(String key)
		{
			this.key = key;
		}
		
		public String getKey()
		{
			return this.key;
		}
		
		/**
		 * Case-insensitive match on the short key, e.g. "KID" gives KEY_ID; unknown or null input
		 * gives null.
		 */
		public static HeaderClaims getHeaderClaim(String claim)
		{
			for(HeaderClaims c : HeaderClaims.values())
			{
				if(c.getKey().equalsIgnoreCase(claim))
				{
					return c;
				}
			}
			return null;
		}
		
		/**
		 * True only for the four registered header names, matched ignoring case.
		 */
		public static boolean isIntrinsicClaim(String claim)
		{
			HeaderClaims c = getHeaderClaim(claim);
			return (c != null);
		}
	}
	public static enum JWTAlgs
	{
		//SYMMETRIC ALGORITHMS
		HS256(0),
		//ASSYMMETRIC ALGORITHMS
		RS256(1,true, "SHA256withRSA"),
		RS384(2,true, "SHA384withRSA"),
		MD5(3,true, "MD5withRSA"),

		/**
		 * Used as the fallback for every algorithm lookup that finds no match.
		 */
		NONE(-1);

		int value;
		// Indicates whether the algorithm type is symmetric or asymmetric
		boolean assymetricAlgo = false;
		// The following sign inst field will be used only for assymetric algorithms
		String signInst = null;
		
		private JWTAlgs(int value)
		{
			this.value = value;
		}

		private JWTAlgs(int value, boolean assymetricAlgo, String signInst)
		{
			this.value = value;
			this.assymetricAlgo =  assymetricAlgo;
			this.signInst = signInst;
		}
		
		public int getValue()
		{
			return this.value;
		}
		
		/**
		 * Matches the numeric code, e.g. 2 gives RS384; an unknown code such as 5 gives NONE.
		 */
		public static JWTAlgs valueOfInt(int value)
		{
			for(JWTAlgs alg : JWTAlgs.values())
			{
				if(alg.getValue() == value)
				{
					return alg;
				}
			}
			return JWTAlgs.NONE;
		}
		
		/**
		 * Matches the constant's name ignoring case, so "rs256" gives RS256; no match gives NONE.
		 */
		public static JWTAlgs getJWTAlgorithmUsed(String alg)
		{
			for(JWTAlgs a : JWTAlgs.values())
			{
				if(a.name().equalsIgnoreCase(alg))
				{
					return a;
				}
			}
			return JWTAlgs.NONE;
		}

		/**
		 * HS256 and NONE have no signature instance and are skipped, so "sha256withrsa" gives
		 * RS256 and any other string gives NONE.
		 */
		public static JWTAlgs getValueForSignature(String signatureInstance)
		{
			for(JWTAlgs a : JWTAlgs.values())
			{
				if(IAMUtil.isValid(a.getSignatureInstance()) && a.getSignatureInstance().equalsIgnoreCase(signatureInstance))
				{
					return a;
				}
			}
			return JWTAlgs.NONE;
		}

		public String getSignatureInstance() {
			return signInst;
		}
	}
	
	public static enum PayloadClaims
	{
		ISSUER("iss"),
		SUBJECT("sub"),
		AUDIENCE("aud"),
		EXPIRY("exp"),
		NOT_BEFORE("nbf"),
		ISSUED_AT("iat"),
		NONCE("nonce"),
		JWT_ID("jti"),
		AUTORIZED_PARTY("azp"),
		EMAIL("email"),
		EMAIL_VERIFIED("email_verified"),
		PHONE_NUMBER("phone_number"),
		PHONE_NUMBER_VERIFIED("phone_number_verified"),
		COUNTRY_CODE("country_code"),
		API_TARGET_DOMAIN("t_d"),
		CLIENT_ID("client_id");
		
		String key;
		private PayloadClaims(String key)
		{
			this.key = key;
		}
		
		public String getKey()
		{
			return this.key;
		}
		
		/**
		 * Case-insensitive match on the claim key, e.g. "EXP" gives EXPIRY; no match gives null.
		 */
		public static PayloadClaims getPayloadClaim(String claim)
		{
			for(PayloadClaims c : PayloadClaims.values())
			{
				if(c.getKey().equalsIgnoreCase(claim))
				{
					return c;
				}
			}
			return null;
		}
		
		public static boolean isIntrinsicClaim(String claim)
		{
			PayloadClaims c = getPayloadClaim(claim);
			return (c != null);
		}
	}

	public static enum OAuthKeyType {
		OAuth(0, "", 30,"RSA"), 
		AgentKeyPair(1, "iamagent_kp", 7, "RSA");

		/**
		 * The initializers here are overwritten by the constructor, which every constant calls.
		 */
		private int keyType = 0;
		private int validityInDays = -1;
		private String keyID;
		private String algm;
		
		private OAuthKeyType(int keyType, String keyID, int validityInDays, String algm)
		{
			this.keyType = keyType;
			this.keyID = keyID;
			this.validityInDays = validityInDays;
			this.algm = algm;
		}
		
		public int getKeyType()
		{
			return this.keyType;
		}
		
		public String getKeyID()
		{
			return this.keyID;
		}
		
		public String getAlgorithm()
		{
			return this.algm;
		}
		
		public int getValidityInDays()
		{
			return this.validityInDays;
		}
		
		/**
		 * Matches on keyType, so 1 gives AgentKeyPair; any value other than 0 or 1 gives null.
		 */
		public static OAuthKeyType getKeyPairType(int keyType)
		{
			for(OAuthKeyType type : OAuthKeyType.values())
			{
				if(type.keyType == keyType)
				{
					return type;
				}
			}
			return null;
		}
		
	}

}
