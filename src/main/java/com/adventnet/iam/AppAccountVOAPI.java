package com.adventnet.iam;

import com.adventnet.iam.iterators.VOIterator;
import com.zoho.accounts.IAMAPIAccessHandler.LoggableInvokerParam;

import java.util.Iterator;
import java.util.List;

/**
 * App accounts and their members. Every method takes the app account org type first. The
 * underscore methods fetch the entries that the agent's cache misses.
 */
public interface AppAccountVOAPI {

	@LoggableInvokerParam
	public AppAccount getAppAccount(int orgType, long zaaid) throws IAMException;

	@LoggableInvokerParam
	public List<AppAccount> getAppAccountsForZAID(int orgType, long zaid) throws IAMException;

	@LoggableInvokerParam
	public List<AppAccount> _getAppAccounts(int orgType, Long[] zaaids) throws IAMException;

	@LoggableInvokerParam
	public AccountMember getMember(int orgType, long zaaid, long zuid) throws IAMException;

	@LoggableInvokerParam
	public List<AccountMember> getMembers(int orgType, long zaaid, int start, int limit) throws IAMException;

	/**
	 * Pages through getMembers(orgType, zaaid, start, limit); the iterator is bound to that method
	 * by name only.
	 */
	@LoggableInvokerParam
	@VOIterator.UseVOIterator(type="method", name="com.adventnet.iam.AppAccountVOAPI.getMembers")
	public Iterator<AccountMember> getMembersIterator(int orgType, long zaaid) throws IAMException;

	/**
	 * Members of the default type (1).
	 */
	@LoggableInvokerParam
	public List<AccountMember> _getMembers(int orgType, long zaaid, Long[] zuids) throws IAMException;

	@LoggableInvokerParam
	public List<AccountMember> _getMembers(int orgType, long zaaid, int type, Long[] zuids) throws IAMException;

	@LoggableInvokerParam
	public InvitationTemplate getInvitationTemplate(int orgType, String zaaid, long templateId) throws IAMException;

	@LoggableInvokerParam
	public boolean validateRunAsAppAccount(int orgType, long zaaid, long zuid) throws IAMException;
}
