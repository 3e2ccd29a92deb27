package com.adventnet.iam;

/**
 * Password details of a user.
 */
public class Password extends VO
{
}
