/*
 * Declares write and listing operations on an org's LDAP clients, each keyed by orgType and zaaid:
 * add, update, delete, fetch by ids, and iterate a client's users. It extends the read interface,
 * and each method is annotated for invoker logging, a "restrict" role configuration and zaaid
 * admin validation.
 */
package com.adventnet.iam;

import com.adventnet.iam.iterators.VOIterator;
import com.zoho.accounts.IAMAPIAccessHandler;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public interface DirectoryAPI extends DirectoryAPIAgentCache{
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(value="restrict")
	public String addLDAPClient(int orgType,@IAMAPIAccessHandler.zaaidAdminValidation String zaaid,LDAPClient ldapClient, Set<PolicyUser> clientUsers) throws IAMException;

	/**
	 * remove_fields lists fields to clear alongside the update.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(value="restrict")
	public boolean updateLDAPClient(int orgType,@IAMAPIAccessHandler.zaaidAdminValidation String zaaid,String clientId,LDAPClient ldapClient, Set<PolicyUser> clientUsers,String[] remove_fields) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(value="restrict")
	public boolean deleteLDAPClient(int orgType,@IAMAPIAccessHandler.zaaidAdminValidation String zaaid,String clientId) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(value="restrict")
	public List<LDAPClient> _getLDAPClients(int orgType,@IAMAPIAccessHandler.zaaidAdminValidation String zaaid, List<String> clientIds) throws IAMException;

	/**
	 * The iterator annotation names the paged getLDAPClientUsers method, which takes offset and
	 * limit.
	 */
	@IAMAPIAccessHandler.RoleConfig(value="restrict")
	@VOIterator.UseVOIterator(type="method", name="com.adventnet.iam.DirectoryAPIAgentCache.getLDAPClientUsers")
	@IAMAPIAccessHandler.LoggableInvokerParam
	public Iterator<PolicyUser> getLDAPClientUsersIterator(int orgType,@IAMAPIAccessHandler.zaaidAdminValidation String zaaid,String clientId) throws IAMException;
	 
}
