/*
 * Declares read operations on an org's LDAP clients, covering fetch by id or name, list all, page
 * through a client's users, list clients allowed for a user, and get the last modified time. Only
 * the by-id, by-name and modified-time methods carry the thread-local store annotation.
 */
package com.adventnet.iam;

import com.zoho.accounts.IAMAPIAccessHandler;

import java.util.List;

public interface DirectoryAPIAgentCache {

	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(value="restrict")
	@IAMProxy.ProxyThreadLocalStore
	public LDAPClient getLDAPClient(int orgType,@IAMAPIAccessHandler.zaaidAdminValidation String zaaid, String clientId) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(value="restrict")
	@IAMProxy.ProxyThreadLocalStore
	public LDAPClient getLDAPClientByName(int orgType, @IAMAPIAccessHandler.zaaidAdminValidation String zaaid ,String clientName) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(value="restrict")
	public List<LDAPClient> getAllLDAPClients(int orgType,@IAMAPIAccessHandler.zaaidAdminValidation String zaaid) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(value="restrict")
	List<PolicyUser> getLDAPClientUsers(int orgType,@IAMAPIAccessHandler.zaaidAdminValidation String zaaid, String clientId, int offset, int limit)throws IAMException;
	
	/**
	 * Unlike the other methods, zaaid here lacks zaaidAdminValidation and the role configuration
	 * sets validateACL to false.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(value="restrict", validateACL = false)
	public List<LDAPClient> getAllowedLDAPClientsForUser(int orgType,String zaaid, String zuid, boolean showDisabled) throws IAMException;

	/**
	 * zaaid here also lacks the zaaidAdminValidation marker.
	 */
	@IAMProxy.ProxyThreadLocalStore
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(value="restrict")
	public long getLDAPClientModifiedTime(int orgType, String zaaid) throws IAMException;
	
}
