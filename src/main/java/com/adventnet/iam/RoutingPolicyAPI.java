package com.adventnet.iam;

import java.util.List;

/**
 * Routing policies of an org (zaid).
 */
public interface RoutingPolicyAPI
{
    /**
     * The modes of the active policies that apply to the user. modifiedTime is the org's
     * "rou_pol" time from ConditionalPolicyAgentCache.getAuthPolicyModifiedTime.
     */
    List<String> getAllowedRoutingPolicy(String zaid, String zuid, long modifiedTime) throws IAMException;

    RoutingPolicy getRoutingPolicy(String zaid, String mode) throws IAMException;

    List<RoutingPolicy> getAllRoutingPolicy(String zaid) throws IAMException;
}
