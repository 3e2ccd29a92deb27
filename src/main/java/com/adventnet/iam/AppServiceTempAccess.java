package com.adventnet.iam;

/**
 * Temporary access granted to an app service.
 */
public class AppServiceTempAccess extends VO
{
}
