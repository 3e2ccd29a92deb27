package com.adventnet.iam;

/**
 * An identity provider configured for an account.
 */
public class IdentityProviderApp extends VO
{
	public enum IDPAuthType
	{
		SAML, JWT
	}
}
