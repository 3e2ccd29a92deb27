package com.adventnet.iam;

/**
 * A member of a unified group.
 */
public class UnifiedGroupMemberVO extends VO
{
}
