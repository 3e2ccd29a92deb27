package com.adventnet.iam;

import static com.adventnet.iam.StandInFixture.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.adventnet.iam.LoginRecordData.AccessType;
import com.adventnet.iam.LoginRecordData.OperationType;
import com.adventnet.iam.iterators.VOIterator;
import com.zoho.accounts.AccountsAuditConstants.ResourceType;
import com.zoho.accounts.AccountsConstants.GroupMemberRole;
import com.zoho.accounts.AccountsConstants.GroupType;

import standin.accounts.AccountsServerStandIn;

/**
 * The iterators that the API interfaces name, through IAMProxy: the seed's audits of account 50001
 * and the groups of Ada (1001), Engineering and Research (a department, a mail group), of org 2001.
 */
class IteratorTest
{
	private static AccountsServerStandIn server;

	@BeforeAll
	static void start() throws Exception
	{
		// The empty edit keeps the default seed as it is; start also points IAMProxy at the new
		// server.
		server = StandInFixture.start(seed -> {});
	}

	@AfterAll
	static void stop()
	{
		// Besides the server, this clears the agent's URL, service name, filter entry and thread
		// credentials, so later test classes do not reach a stopped server.
		StandInFixture.stop(server);
	}

	/**
	 * forEachRemaining drives hasNext and next to the end, so every page request the iterator
	 * makes happens inside this call.
	 */
	private static <T> List<T> all(Iterator<T> iterator)
	{
		List<T> values = new ArrayList<>();
		iterator.forEachRemaining(values::add);
		return values;
	}

	/**
	 * Maps each element through value, for example LoginRecordData::getZuid, so assertions compare
	 * plain values rather than value objects.
	 */
	private static <T, R> List<R> all(Iterator<T> iterator, Function<T, R> value)
	{
		return all(iterator).stream().map(value).toList();
	}

	@Test
	void scrollIteratorsGoFromPageToPageByScrollId() throws Exception
	{
		AuditAPI audits = IAMProxy._getIAMInstance().getAuditAPI();
		// Five login records with a page size of 2 cannot come in one page. A zuid repeats because
		// each record is a login event, not a user.
		assertEquals(List.of("1001", "1002", "1001", "1001", "1002"), all(audits.getLoginHistoryIterator("50001", null, 0L, Long.MAX_VALUE, AccessType.All, OperationType.All, 2), LoginRecordData::getZuid));
		assertEquals(2, count(server, "AuditAPI.scroll"));

		// The count below shows how many requests the three audits took.
		assertEquals(List.of(9001L, 9002L, 9003L), all(audits.getResourceAuditChangesIterator("50001", List.of(), ResourceType.PROFILE), ResourceAudit::getAuditId));
		assertEquals(2, count(server, "AuditAPI.getResourceAuditChanges"));
	}

	@Test
	void unknownScrollIdIsTheServersError()
	{
		// A scroll id the server never issued: the server's error reaches the caller as an
		// IAMException from the iterator call itself.
		IAMException e = assertThrows(IAMException.class, () -> IAMProxy._getIAMInstance().getAuditAPI().getFailedLoginsIterator("50001", "no-such-scroll", 0L, Long.MAX_VALUE, 2));
		assertEquals("Z103", e.getErrorCode());
	}

	@Test
	void groupIteratorPagesThroughTheUsersGroups() throws Exception
	{
		VOIterator.setMaxLimit(1);
		try
		{
			assertEquals(List.of("Engineering", "Research"), all(IAMProxy._getIAMInstance().getUserAPI().getUserGroupsIterator(1001L), Group::getGroupName));
			assertEquals(2, count(server, "GroupAPIAgentCache.getGroups"));
			// Ids are strings here: user 1002 and org 2002.
			assertEquals(List.of("Partners"), all(IAMProxy._getIAMInstance().getUserAPI().getUserExternalOrgGroupsIterator("1002", "2002"), Group::getGroupName));
		}
		finally
		{
			VOIterator.setMaxLimit(1000);
		}
	}

	@Test
	void groupAPIIteratorsPageThroughTheSeedsGroupsAndMembers() throws Exception
	{
		GroupAPI api = IAMProxy._getIAMInstance().getGroupAPI();
		VOIterator.setMaxLimit(1);
		try
		{
			List<String> both = List.of("Engineering", "Research"), research = List.of("Research");
			assertEquals(both, all(api.getOrgGroupsIterator(2001L), Group::getGroupName));
			// Passing the filter List.of(1) still gives both of org 2001's groups.
			assertEquals(both, all(api.getOrgGroupsIterator(2001L, List.of(1)), Group::getGroupName));
			assertEquals(research, all(api.getGroupsBasedOnCriteriaIterator("1001", "SEARCH", null, List.of(GroupMemberRole.OWNER)), Group::getGroupName));
			assertEquals(research, all(api.getGroupsBasedOnGroupTypeIterator("1001", List.of(GroupType.DEPARTMENT)), Group::getGroupName));
			// Queried by account 50001, asking for both IAM and DEPARTMENT types returns both
			// groups.
			assertEquals(both, all(api.getExistingOrgGroupsBasedOnGroupTypeIterator("50001", List.of(GroupType.IAM, GroupType.DEPARTMENT)), Group::getGroupName));
			// A null list of types still gives only Research.
			assertEquals(research, all(api.getMailGroupsBasedOnGroupTypesIterator("1001", null), Group::getGroupName));
			assertEquals(List.of(1002L), all(api.getGroupMembersBasedOnRoleIterator("3001", List.of(GroupMemberRole.FOLLOWER)), GroupMember::getZUID));
			assertEquals(List.of(1001L, 1002L), all(api.getGroupMembersIrrespectiveOfRoleIterator("3001"), GroupMember::getZUID));
			// For unknown group 3999 the failure comes out of hasNext. Iterator methods cannot
			// throw checked exceptions, so the IAMException is wrapped in a RuntimeException and
			// read back from its cause.
			RuntimeException unknown = assertThrows(RuntimeException.class, () -> api.getGroupMembersIrrespectiveOfRoleIterator("3999").hasNext());
			assertEquals("G101", ((IAMException) unknown.getCause()).getErrorCode());
		}
		finally
		{
			VOIterator.setMaxLimit(1000);
		}
	}
}
