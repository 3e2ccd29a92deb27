package com.adventnet.iam;

/**
 * A unified group.
 */
public class UnifiedGroupVO extends VO
{
}
