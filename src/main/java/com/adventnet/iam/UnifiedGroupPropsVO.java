package com.adventnet.iam;

/**
 * A property of a unified group.
 */
public class UnifiedGroupPropsVO extends VO
{
}
