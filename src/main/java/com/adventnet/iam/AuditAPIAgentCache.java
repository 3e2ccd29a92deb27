package com.adventnet.iam;

/**
 * The read side of AuditAPI, which extends this interface. The agent calls none of its own
 * lookups through it, so it declares none.
 */
public interface AuditAPIAgentCache {
}
