package com.adventnet.iam;

import static com.adventnet.iam.StandInFixture.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.adventnet.iam.LoginRecordData.AccessType;
import com.adventnet.iam.LoginRecordData.OperationType;
import com.adventnet.iam.iterators.VOIterator;
import com.zoho.accounts.AccountsAuditConstants.ResourceType;

import standin.accounts.AccountsServerStandIn;

/**
 * The iterators that the API interfaces name, through IAMProxy: the seed's audits of account 50001
 * and the groups of Ada (1001), Engineering and Research.
 */
class IteratorTest
{
	private static AccountsServerStandIn server;

	@BeforeAll
	static void start() throws Exception
	{
		server = StandInFixture.start(seed -> {});
	}

	@AfterAll
	static void stop()
	{
		StandInFixture.stop(server);
	}

	private static <T> List<T> all(Iterator<T> iterator)
	{
		List<T> values = new ArrayList<>();
		iterator.forEachRemaining(values::add);
		return values;
	}

	@Test
	void scrollIteratorsGoFromPageToPageByScrollId() throws Exception
	{
		AuditAPI audits = IAMProxy._getIAMInstance().getAuditAPI();
		List<String> zuids = new ArrayList<>();
		for(LoginRecordData record : all(audits.getLoginHistoryIterator("50001", null, 0L, Long.MAX_VALUE, AccessType.All, OperationType.All, 2)))
		{
			zuids.add(record.getZuid());
		}
		assertEquals(List.of("1001", "1002", "1001", "1001", "1002"), zuids);
		assertEquals(2, count(server, "AuditAPI.scroll"));

		List<Long> auditIds = new ArrayList<>();
		for(ResourceAudit change : all(audits.getResourceAuditChangesIterator("50001", List.of(), ResourceType.PROFILE)))
		{
			auditIds.add(change.getAuditId());
		}
		assertEquals(List.of(9001L, 9002L, 9003L), auditIds);
		assertEquals(2, count(server, "AuditAPI.getResourceAuditChanges"));
	}

	@Test
	void unknownScrollIdIsTheServersError()
	{
		IAMException e = assertThrows(IAMException.class, () -> IAMProxy._getIAMInstance().getAuditAPI().getFailedLoginsIterator("50001", "no-such-scroll", 0L, Long.MAX_VALUE, 2));
		assertEquals("Z103", e.getErrorCode());
	}

	@Test
	void groupIteratorPagesThroughTheUsersGroups() throws Exception
	{
		VOIterator.setMaxLimit(1);
		try
		{
			List<String> names = new ArrayList<>();
			for(Group group : all(IAMProxy._getIAMInstance().getUserAPI().getUserGroupsIterator(1001L)))
			{
				names.add(group.getGroupName());
			}
			assertEquals(List.of("Engineering", "Research"), names);
			assertEquals(2, count(server, "GroupAPIAgentCache.getGroups"));
		}
		finally
		{
			VOIterator.setMaxLimit(1000);
		}
	}
}
