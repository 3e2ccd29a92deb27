package com.adventnet.iam;

/**
 * The results of a search.
 */
public class SearchResults extends VO
{
}
