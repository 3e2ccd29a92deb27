package com.adventnet.iam;

/**
 * A phone number of a user.
 */
public class UserPhone extends VO
{
}
