package com.adventnet.iam;

/**
 * An OpenID Connect identity provider configuration.
 */
public class OIDCAuthentication extends VO
{
}
