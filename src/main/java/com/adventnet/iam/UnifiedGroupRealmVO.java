package com.adventnet.iam;

/**
 * A realm of a unified group.
 */
public class UnifiedGroupRealmVO extends VO
{
}
