package com.adventnet.iam;

/**
 * A device of a user.
 */
public class UserDevice extends VO
{
}
