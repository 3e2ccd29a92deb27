package com.adventnet.iam;

/**
 * A SAML authentication configuration of an organization.
 */
public class SAMLAuthentication extends VO
{
}
