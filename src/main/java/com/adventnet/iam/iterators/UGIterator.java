package com.adventnet.iam.iterators;

import com.adventnet.iam.Group;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * The iterator of UserAPI.getUserGroupsIterator(zuid), a {@code @UseVOIterator(type="class")}: the
 * groups the user belongs to, their ids from UserAPI.getUserGroupIds and the groups from
 * GroupAPI.getGroups, VOIterator.getLimit() ids a page. Failures come from hasNext as
 * RuntimeExceptions, as VOIterator's do.
 */
public class UGIterator implements Iterator<Group>
{
	private final long zuid;
	private List<Long> groupIds = null;
	private int start = 0;
	private Iterator<Group> page = Collections.emptyIterator();

	public UGIterator(long zuid)
	{
		this.zuid = zuid;
	}

	public boolean hasNext()
	{
		try
		{
			if(groupIds == null)
			{
				List<Long> ids = IAMProxy._getIAMInstance().getUserAPI().getUserGroupIds(zuid);
				groupIds = ids != null ? ids : Collections.<Long>emptyList();
			}
			while(!page.hasNext() && start < groupIds.size())
			{
				int end = Math.min(groupIds.size(), start + VOIterator.getLimit());
				List<Group> groups = IAMProxy._getIAMInstance().getGroupAPI().getGroups(groupIds.subList(start, end).toArray(new Long[0]));
				start = end;
				page = groups != null ? groups.iterator() : Collections.<Group>emptyIterator();
			}
		}
		catch(IAMException e)
		{
			throw new RuntimeException(e);
		}
		return page.hasNext();
	}

	public Group next()
	{
		if(!hasNext())
		{
			throw new NoSuchElementException();
		}
		return page.next();
	}
}
