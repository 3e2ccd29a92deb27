package com.adventnet.iam;

/**
 * The sync settings of a unified group for a service.
 */
public class UnifiedGroupSyncServicesVO extends VO
{
}
