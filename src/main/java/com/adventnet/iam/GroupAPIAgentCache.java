package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.IAMAPIAccessHandler;

import java.util.List;

/**
 * Read-side group lookups split out from GroupAPI, which extends this interface.
 */
public interface GroupAPIAgentCache {

    @IAMAPIAccessHandler.LoggableInvokerParam
    Group getGroup(long groupId) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    List<Group> getGroups(Long[] groupIds) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    GroupMember getGroupMember(long groupId, long zuid) throws IAMException;

    /**
     * One page of members; GroupAPI.getGroupMembersIterator pages through it by name.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    List<GroupMember> getGroupMembers(long groupId, int start, int limit) throws IAMException;

    /**
     * One page of the org's (ZOID's) groups; both GroupAPI.getOrgGroupsIterator overloads page through it by name.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    List<Group> getOrgGroups(long zoid, int start, int limit) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    List<Group> getOrgGroups(long zoid, List<Integer> userFields, int start, int limit) throws IAMException;

    /**
     * One page of groups; GroupAPI.getGroupsBasedOnCriteriaIterator pages through it by name.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    List<Group> getGroupsBasedOnCriteria(String grpOwner, String grpDisplName, List<AccountsConstants.GroupType> grpType, List<AccountsConstants.GroupMemberRole> roleArr, int start, int limit) throws IAMException;

    /**
     * One page of members; GroupAPI.getGroupMembersBasedOnRoleIterator pages through it by name.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    List<GroupMember> getGroupMembersBasedOnRole(String groupId, List<AccountsConstants.GroupMemberRole> roleArr, int start, int limit) throws IAMException;

    /**
     * One page of the user's groups; GroupAPI.getGroupsBasedOnGroupTypeIterator pages through it by name.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    List<Group> getGroupsBasedOnGroupType(String zuid, List<AccountsConstants.GroupType> grpType, int start, int limit) throws IAMException;

    /**
     * One page of members; GroupAPI.getGroupMembersIrrespectiveOfRoleIterator pages through it by name.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    List<GroupMember> getGroupMembersIrrespectiveOfRole(String groupId, int start, int limit) throws IAMException;

    /**
     * One page of the org's (ZAID's) groups; GroupAPI.getExistingOrgGroupsBasedOnGroupTypeIterator pages through it by name.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    List<Group> getExistingOrgGroupsBasedOnGroupType(String zaid, List<AccountsConstants.GroupType> groupTypes, int start, int limit) throws IAMException;

    /**
     * One page of the owner's mail groups; GroupAPI.getMailGroupsBasedOnGroupTypesIterator pages through it by name.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    List<Group> getMailGroupsBasedOnGroupTypes(String grpOwner, List<AccountsConstants.GroupType> grpType, int start, int limit) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    long getGroupMemberCount(long groupId) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    boolean isGroupMember(long groupId, long zuid) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    List<UserEmail> getGroupEmails(long groupId) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    List<String> getInvitedMemberEmailIDs(long groupId) throws IAMException;
}
