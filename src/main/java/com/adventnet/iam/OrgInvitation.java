package com.adventnet.iam;

/**
 * An invitation of a user to an organization.
 */
public class OrgInvitation extends VO
{
}
