package com.adventnet.iam;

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

    @IAMAPIAccessHandler.LoggableInvokerParam
    long getGroupMemberCount(long groupId) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    boolean isGroupMember(long groupId, long zuid) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    List<UserEmail> getGroupEmails(long groupId) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    List<String> getInvitedMemberEmailIDs(long groupId) throws IAMException;
}
