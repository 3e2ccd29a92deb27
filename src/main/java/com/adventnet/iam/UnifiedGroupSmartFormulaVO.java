package com.adventnet.iam;

/**
 * A formula that decides the members of a smart unified group.
 */
public class UnifiedGroupSmartFormulaVO extends VO
{
}
