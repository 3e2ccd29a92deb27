package com.adventnet.iam;

/**
 * A designation defined in an organization.
 */
public class Designation extends VO
{
}
