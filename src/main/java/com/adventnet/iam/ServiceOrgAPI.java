package com.adventnet.iam;

import com.adventnet.iam.iterators.VOIterator;
import com.zoho.accounts.IAMAPIAccessHandler.LoggableInvokerParam;

import java.util.Iterator;
import java.util.List;

/**
 * Service org calls beyond the lookups of ServiceOrgAPIAgentCache, which this extends. The
 * underscore methods fetch the entries that the agent's cache misses.
 */
public interface ServiceOrgAPI extends ServiceOrgAPIAgentCache {

	/**
	 * Pages through ServiceOrgAPIAgentCache.getMembers(serviceId, zsoid, start, limit); the
	 * iterator is bound to that method by name only.
	 */
	@LoggableInvokerParam
	@VOIterator.UseVOIterator(type="method", name="com.adventnet.iam.ServiceOrgAPIAgentCache.getMembers")
	public Iterator<ServiceOrgMember> getMembersIterator(int serviceId, long zsoid) throws IAMException;

	@LoggableInvokerParam
	public List<ServiceOrg> _getServiceOrgs(int serviceId, Long[] zsoids) throws IAMException;

	@LoggableInvokerParam
	public List<ServiceOrgMember> _getMembers(int serviceId, String zsoid, List<String> zuids) throws IAMException;
}
