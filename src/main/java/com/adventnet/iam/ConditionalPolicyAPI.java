package com.adventnet.iam;

/**
 * Conditional access policies. The agent only reads them, through the lookups of
 * ConditionalPolicyAgentCache, which this extends.
 */
public interface ConditionalPolicyAPI extends ConditionalPolicyAgentCache
{
}
