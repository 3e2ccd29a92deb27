package com.adventnet.iam;

/**
 * A JWT authentication configuration of an organization.
 */
public class JWTAuthentication extends VO
{
}
