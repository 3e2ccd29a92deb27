package com.adventnet.iam;

/**
 * A template for the invitations of an app service.
 */
public class InvitationTemplate extends VO
{
}
