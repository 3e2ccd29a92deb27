/*
 * Declares lookup operations for service orgs, their members, domains, invitations, logos,
 * addresses, partner relations and configuration. Every method except getRunAsGroupServiceOrgType
 * takes an int serviceId first, and every method declares IAMException. The interface holds no
 * state and no bodies. Anything a method carries beyond its signature comes from its annotations:
 * @LoggableInvokerParam on most methods, @ProxyThreadLocalStore on many lookups, and @secret on
 * token, password and email parameters.
 */
package com.adventnet.iam;

import com.adventnet.iam.IAMProxy.ProxyThreadLocalStore;
import com.adventnet.iam.IAMProxy.ThreadLocalInstances;
import com.adventnet.iam.IAMProxy.ZUIDIdentifier;
import com.zoho.accounts.AccountsConstants.AppRoleOperation;
import com.zoho.accounts.IAMAPIAccessHandler.LoggableInvokerParam;
import com.zoho.accounts.IAMAPIAccessHandler.RoleConfig;
import com.zoho.accounts.IAMAPIAccessHandler.SkipAppServiceValidation;
import com.zoho.accounts.IAMAPIAccessHandler.nonOrgTypeAPI;
import com.zoho.accounts.IAMAPIAccessHandler.secret;
import com.zoho.accounts.IAMAPIAccessHandler.zsoidAdminValidation;

import java.util.List;
import java.util.Map;

public interface ServiceOrgAPIAgentCache {
	
	//ServiceOrgs
	@SkipAppServiceValidation
	@LoggableInvokerParam
	@ProxyThreadLocalStore(currentUserValidation = true)
	public List<ServiceOrg> getAllServiceOrgs(int serviceId, @ZUIDIdentifier long zuid) throws IAMException;
	@SkipAppServiceValidation
	@LoggableInvokerParam
	public List<ServiceOrg> getServiceOrgs(int serviceId,long zuid) throws IAMException;
	@SkipAppServiceValidation
	@LoggableInvokerParam
	public List<ServiceOrg> getServiceOrgs(int serviceId,long zuid,int limit) throws IAMException;
	@SkipAppServiceValidation
	@LoggableInvokerParam
	public List<ServiceOrg> getMemberServiceOrgs(int serviceId,long zuid,int limit) throws IAMException;
	
	@SkipAppServiceValidation
	@LoggableInvokerParam
	public VOMap<ServiceOrg> getServiceOrgs(int serviceId, String[] zsoids) throws IAMException;
	@LoggableInvokerParam
	public List<ServiceOrg> getServiceOrgs(int serviceId, Long[] zsoids) throws IAMException;
	@ProxyThreadLocalStore(threadLocalInstance = ThreadLocalInstances.SERVICEORG)
	@LoggableInvokerParam
	public ServiceOrg getServiceOrg(int serviceId, long zsoid) throws IAMException;
	@LoggableInvokerParam
	public ServiceOrg getDefaultServiceOrg(int serviceId, long zuid) throws IAMException;
	@ProxyThreadLocalStore
	@LoggableInvokerParam
	public ServiceOrg getDefaultServiceOrg(int serviceId, long zuid,int limit) throws IAMException;
	@ProxyThreadLocalStore
	@LoggableInvokerParam
	public ServiceOrg getServiceOrgByZAID(int serviceId, long zaid) throws IAMException;
	
	/**
	 * Batch form that takes an array of zuids. The result's values are List<Long>, so each entry
	 * can hold several ids.
	 */
	@LoggableInvokerParam
	public VOMap<List<Long>> getZSOIDs(int serviceId, Long[] zuids) throws IAMException;
	
	//ServiceOrgMembers
	@ProxyThreadLocalStore(threadLocalInstance = ThreadLocalInstances.SERVICEORGMEMBER)
	@LoggableInvokerParam
	public ServiceOrgMember getMember(int serviceId, long zsoid, long zuid) throws IAMException;
	/**
	 * The getMembers overloads page with limit and skip. The five-argument form adds an int role.
	 * The six-argument form takes the zsoid as a String and adds parseVal. The last overload in
	 * the interface takes a String zaid and a list of string arguments instead.
	 */
	@LoggableInvokerParam
	public List<ServiceOrgMember> getMembers(int serviceId, long zsoid, int limit, int skip) throws IAMException;
	@LoggableInvokerParam
	public List<ServiceOrgMember> getMembers(int serviceId, long zsoid, int limit, int skip, int role) throws IAMException;
	@LoggableInvokerParam
	public List<ServiceOrgMember> getMembers(int serviceId, String zsoid, int limit, int skip, int role, int parseVal) throws IAMException;
	@ProxyThreadLocalStore
	@LoggableInvokerParam
	public long getMemberCount(int serviceId,long zsoid) throws IAMException;
	/**
	 * Unlike the long overload, this getMemberCount takes the zsoid as a String and adds a role.
	 */
	@ProxyThreadLocalStore
	@LoggableInvokerParam
	public long getMemberCount(int serviceId,String zsoid, int role) throws IAMException;
	
	
	//Domains
	@ProxyThreadLocalStore
	@LoggableInvokerParam
	public ServiceOrgDomain getDomain(int serviceId,String domainName) throws IAMException;
	@LoggableInvokerParam
	public List<ServiceOrgDomain> getDomains(int serviceId,long zsoid) throws IAMException;
	@LoggableInvokerParam
	public List<ServiceOrgDomain> getDomains(int serviceId,long zsoid,int parseVal) throws IAMException;
	@LoggableInvokerParam
	public List<ServiceOrgDomain> getAllDomains(int serviceId,long zsoid) throws IAMException;
	
	//runAsGroup
	@LoggableInvokerParam
	public List<Long> getServiceOrgZAIDs(int serviceId,long zid) throws IAMException;
	@LoggableInvokerParam
	public boolean validateRunAsGroup(int serviceId, long zuid, long zid) throws IAMException;
	
	@ProxyThreadLocalStore
	@LoggableInvokerParam
	public long getZAID(int serviceId, long zsoid) throws IAMException;
	
	
	@nonOrgTypeAPI
	@Deprecated
	public int getRunAsGroupServiceOrgType(long zid) throws IAMException;
	
	@LoggableInvokerParam
	public List<String> getAccountNames(int serviceId, long zsoid, int orgType) throws IAMException;
	
	@LoggableInvokerParam
	public List<ServiceOrg> getServiceOrgs(int serviceId, int orgType, String name) throws IAMException;
	
	@ProxyThreadLocalStore
	@LoggableInvokerParam
	public boolean isServiceOrgExists(int serviceId, long zsoid) throws IAMException;
	
	@ProxyThreadLocalStore
	@LoggableInvokerParam
	public ServiceOrg getServiceOrg(int serviceId, String orgid) throws IAMException;
	
	@ProxyThreadLocalStore
	@LoggableInvokerParam
	public boolean isMember(int serviceId, long zsoid, long zuid) throws IAMException;
	
	@ProxyThreadLocalStore
	@LoggableInvokerParam
	public boolean isDomainExists(int serviceId, String domainName) throws IAMException;
	
	/**
	 * The only method here that carries no annotation at all.
	 */
	public List<UserEmail> getServiceOrgEmails(int serviceId, long zsoid) throws IAMException;
	
	@ProxyThreadLocalStore
	@LoggableInvokerParam
	public boolean isServiceOrgLogoExist(int serviceId, long zsoid) throws IAMException;
	
	@LoggableInvokerParam
	public VOMap<Object> getServiceOrgLogoInfo(int serviceId, long zsoid) throws IAMException;
	
	@ProxyThreadLocalStore
	@LoggableInvokerParam
	public Address getServiceOrgAddress(int serviceId, long zsoid, int addressId) throws IAMException;
	
	@LoggableInvokerParam
	@ProxyThreadLocalStore(currentUserValidation = true)
	public ServiceOrg getServiceOrg(int serviceId, long zsoid,@ZUIDIdentifier long zuid) throws IAMException;
	
	@ProxyThreadLocalStore
	@LoggableInvokerParam
	public boolean isServiceOrgFaviconExist(int serviceId, long zsoid) throws IAMException;

	@LoggableInvokerParam(secretParams = true)
	public Invitation getInvitation(int serviceId, long zsoid, @secret String token) throws IAMException;

	@LoggableInvokerParam
	public List<Invitation> getInvitations(int serviceId, long zaid) throws IAMException;
	
	@LoggableInvokerParam
	public List<Invitation> getInvitations(int serviceId, String emailId, int status) throws IAMException;
	
	@LoggableInvokerParam(secretParams = true)
	public List<InvitationDetails> getUserInvitedOrgDetails(int serviceId, @secret String emailId, int status) throws IAMException;
	
	/**
	 * Takes no email or user id, only serviceId and status.
	 */
	@LoggableInvokerParam
	public List<InvitationDetails> getCurrentUserInvitedOrgDetails(int serviceId, int status) throws IAMException;
	
	@LoggableInvokerParam
	public String getUserServicePreference(int serviceId, String zuid, String session) throws IAMException;
	
	/**
	 * The partner and distributor lookups all return Map<String, String>. getRelatedZids also
	 * takes an int relationType.
	 */
	@LoggableInvokerParam
	public Map<String, String> getAllServiceOrgForPartner(int serviceId, String distributorId) throws IAMException;

	@LoggableInvokerParam
	public Map<String, String> getDirectCustomersForDistributor(int serviceId, String exportZoid) throws IAMException;
	
	@LoggableInvokerParam
	public Map<String, String> getSubDistributors(int serviceId, String exportZoid) throws IAMException;
	
	@LoggableInvokerParam
	public Map<String, String> getAllCustomersForDistributor(int serviceId, String exportZoid) throws IAMException;

	@LoggableInvokerParam
	public Map<String, String> getRelatedZids(int serviceId, String exportZoid, int relationType) throws IAMException;
	
	/**
	 * This method has no modifier but is still public and abstract, as are all interface methods.
	 */
	@LoggableInvokerParam
	AppServiceTempAccess getTempAccess(int serviceId, long zid) throws IAMException;
	
	@LoggableInvokerParam
	List<ServiceOrg> getAssociatedServiceOrgs(int serviceId, long zid) throws IAMException;
	
	@LoggableInvokerParam(secretParams = true)
	public boolean verifyAppPassword(int serviceId, long zAAId, @secret String password) throws IAMException;
	
	@RoleConfig(operation = AppRoleOperation.USER_INVITATION, value = "restrict")
	@LoggableInvokerParam
	public List<InvitationTemplate> getAllInvitationTemplates(int serviceId,@zsoidAdminValidation String zsoid) throws IAMException;
	
	@RoleConfig(operation = AppRoleOperation.USER_INVITATION, value = "restrict")
	@LoggableInvokerParam
	public InvitationTemplate getInvitationTemplate(int serviceId,@zsoidAdminValidation String zsoid,long tempId) throws IAMException;
	
	/**
	 * Returns one String per confKey. getServiceOrgProperties returns a Map of ServiceOrgProps
	 * keyed by String instead.
	 */
	@LoggableInvokerParam
	public String getServiceOrgConfiguration(int serviceId, String zsoid, String confKey) throws IAMException;
	
	@LoggableInvokerParam
	public Map<String, ServiceOrgProps> getServiceOrgProperties(int serviceId, String zsoid) throws IAMException;
	
	@LoggableInvokerParam
	public List<ServiceOrgMember> getMembers(int serviceId, String zaid, List<String> rargs) throws IAMException;

}
