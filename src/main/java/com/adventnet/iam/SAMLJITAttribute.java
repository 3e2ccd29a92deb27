package com.adventnet.iam;

/**
 * A user attribute provisioned just in time from a SAML assertion.
 */
public class SAMLJITAttribute extends VO
{
}
