package com.adventnet.iam;

/**
 * Launcher details of an app.
 */
public class LauncherInfo extends VO
{
}
