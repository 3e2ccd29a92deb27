package com.adventnet.iam;

/**
 * A custom attribute mapped from an OpenID Connect identity provider.
 */
public class OIDCCustomAttribute extends VO
{
}
