package com.adventnet.iam;

/**
 * Details of an invitation of a user to an app service.
 */
public class InvitationDetails extends VO
{
}
