package com.adventnet.iam;

/**
 * A service that a group is synced with.
 */
public class GroupSyncServices extends VO
{
}
