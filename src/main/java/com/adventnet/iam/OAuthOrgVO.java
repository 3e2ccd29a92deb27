package com.adventnet.iam;

/**
 * The organization details of an OAuth token.
 */
public class OAuthOrgVO extends VO
{
}
