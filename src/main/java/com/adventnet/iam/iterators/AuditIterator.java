package com.adventnet.iam.iterators;

import com.adventnet.iam.AuditAPI;
import com.adventnet.iam.ScrollVO;
import com.adventnet.iam.VO;
import com.adventnet.iam.VOMap;
import com.zoho.accounts.AccountsAuditConstants;

import java.util.List;

/**
 * The iterator of AuditAPI.getResourceAuditChangesIterator(orgId, resourceIds, resourceType): the
 * changes that getResourceAuditChanges gives for the same three arguments, all of them (start
 * time 0, no filter), scroll id by scroll id.
 */
public class AuditIterator<T extends VO> extends ScrollIterator<T>
{
	@Override
	protected ScrollVO<T> page(String scrollId) throws Exception
	{
		Object[] args = getArgs();
		return invoke(AuditAPI.class.getMethod("getResourceAuditChanges", String.class, List.class, AccountsAuditConstants.ResourceType.class, String.class, long.class, VOMap.class),
				args[0], args[1], args[2], scrollId, 0L, null);
	}
}
