package com.adventnet.iam;

/**
 * An audit record of a mail client access.
 */
public class MailClientRecord extends VO
{
}
