package com.adventnet.iam.iterators;

/**
 * The iterator of GroupAPI.getUserGroupsForSharingIterator(zuid), a
 * {@code @UseVOIterator(type="class")}: the groups of the user, as its comment says, paged as
 * UGIterator pages them.
 */
public class UGFSIterator extends UGIterator
{
	public UGFSIterator(long zuid)
	{
		super(zuid);
	}
}
