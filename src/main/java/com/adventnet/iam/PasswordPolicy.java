package com.adventnet.iam;

/**
 * A password policy.
 */
public class PasswordPolicy extends VO
{
}
