package com.adventnet.iam;

/**
 * An audit record of a failed sign-in.
 */
public class FailedLoginRecord extends VO
{
}
