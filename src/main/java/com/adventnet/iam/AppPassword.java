package com.adventnet.iam;

/**
 * An app-specific password of a user.
 */
public class AppPassword extends VO
{
}
