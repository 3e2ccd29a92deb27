/*
 * Declares search and count operations over users, groups and group members. Each method ends with
 * an Object[] params marked @secret, and each is annotated with secretParams = true.
 */
package com.adventnet.iam;

import com.zoho.accounts.IAMAPIAccessHandler.LoggableInvokerParam;
import com.zoho.accounts.IAMAPIAccessHandler.secret;

import java.util.List;

public interface SearchAPI 
{
	@LoggableInvokerParam(secretParams = true)
	SearchResults search(String query, @secret Object[] params) throws IAMException;
	
	@LoggableInvokerParam(secretParams = true)
	List<User> searchUsers(String query, @secret Object[] params) throws IAMException;
	
	@LoggableInvokerParam(secretParams = true)
	List<Group> searchGroups(String query, @secret Object[] params) throws IAMException;
	
	/**
	 * The group, the search text and the request URI are passed separately from the params.
	 */
	@LoggableInvokerParam(secretParams = true)
	List<GroupMember> searchGroupMembers(String group, String search, String reqURI, @secret Object[] params) throws IAMException;
	
	@LoggableInvokerParam(secretParams = true)
	List<UnifiedGroupMemberVO> searchUnifiedGroupMembers(String group, String search, String reqURI, @secret Object[] params) throws IAMException;

    /**
     * Count counterpart of searchGroupMembers, taking the same group and search value.
     */
    @LoggableInvokerParam(secretParams = true)
    long fetchGroupMembersCount(String group, String reqApi, String searchValue,@secret Object[] params)throws IAMException;
	
	/**
	 * Count counterpart of searchUnifiedGroupMembers.
	 */
	@LoggableInvokerParam(secretParams = true)
    long fetchUnifiedGroupMembersCount(String group, String reqApi, String searchValue, @secret Object[] params)throws IAMException;

}
