package com.adventnet.iam;

/**
 * A category of contacts.
 */
public class ContactCategory extends VO
{
}
