/*
 * Declares the admin operations on an org account's RADIUS clients, SSIDs and policies. It adds to
 * the RadiusVOAPIAgentCache read interface the add, update and delete calls, getters that take id
 * lists, and member iterators. Every method carries LoggableInvokerParam and a "restrict"
 * RoleConfig, and every zaaid parameter is marked zaaidAdminValidation, so all calls are annotated
 * the same way for the access handler. Each member iterator is bound through UseVOIterator to the
 * RadiusVOAPIAgentCache member getter named in its annotation.
 */
package com.adventnet.iam;

import com.adventnet.iam.RadiusUtil.RadiusEntity;
import com.adventnet.iam.iterators.VOIterator.UseVOIterator;
import com.zoho.accounts.IAMAPIAccessHandler.LoggableInvokerParam;
import com.zoho.accounts.IAMAPIAccessHandler.RoleConfig;
import com.zoho.accounts.IAMAPIAccessHandler.zaaidAdminValidation;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface RadiusVOAPI extends RadiusVOAPIAgentCache{

	
	@LoggableInvokerParam
	@RoleConfig("restrict")
	public String addRadiusClient(int type, @zaaidAdminValidation String zaaid, RadiusClient radiusClient, Set<RadiusMember> mems) throws IAMException; //No I18N
	
	/**
	 * Takes a full member set plus separate toDeleteMembers and toAddMembers id arrays. The SSID
	 * update has only a delete array, and the policy update deletes members by an int array.
	 */
	@LoggableInvokerParam
	@RoleConfig("restrict")
	public boolean updateRadiusClient(int type, @zaaidAdminValidation String zaaid, String radiusClientId, RadiusClient radius, Set<RadiusMember> mems, String[] toDeleteMembers, String[] toAddMembers ) throws IAMException; 
	
	@LoggableInvokerParam
	@RoleConfig("restrict")
	public boolean deleteRadiusClient(int type, @zaaidAdminValidation String zaaid, String radiusClientId) throws IAMException;

	
	
	/**
	 * The RadiusSSID passed here is written through getData, which omits unset fields such as a -1
	 * status or appliesTo.
	 */
	@LoggableInvokerParam
	@RoleConfig("restrict")
	public String addRadiusSSID(int type, @zaaidAdminValidation String zaaid, RadiusSSID radiusSSID, Set<RadiusMember> mems) throws IAMException; //No I18N
	
	@LoggableInvokerParam
	@RoleConfig("restrict")
	public boolean updateRadiusSSID(int type, @zaaidAdminValidation String zaaid, String radiusSSIDId, RadiusSSID radiusSSID, Set<RadiusMember> mems,String[] toDeleteMembers) throws IAMException;
	
	@LoggableInvokerParam
	@RoleConfig("restrict")
	public boolean deleteRadiusSSID(int type, @zaaidAdminValidation String zaaid, String radiusSSIDId) throws IAMException;



	/**
	 * Only policies take a map of attribute names to values alongside their members.
	 */
	@LoggableInvokerParam
	@RoleConfig("restrict")
	public String addRadiusPolicy(int type, @zaaidAdminValidation String zaaid, RadiusPolicy radiusPolicy, Set<RadiusMember> mems, Map<String,String> attributes) throws IAMException;//No I18N
	
	/**
	 * attributesIdsToRemove holds attribute ids as Strings, while deleteMembers holds ints, unlike
	 * the String member ids used by the client and SSID updates.
	 */
	@LoggableInvokerParam
	@RoleConfig("restrict")
	public boolean updateRadiusPolicy(int type, @zaaidAdminValidation String zaaid, String policyId, RadiusPolicy radiusPolicy, Set<RadiusMember> mems, Map<String,String> attributes, String[] attributesIdsToRemove, int[] deleteMembers) throws IAMException;
	
	/**
	 * policyIds and sequenceNumber are each passed as a single String, and this signature does not
	 * fix their format.
	 */
	@LoggableInvokerParam
	@RoleConfig("restrict")
	public boolean updateRadiusPolicyOrder(int type, @zaaidAdminValidation String zaaid, String policyIds, String sequenceNumber) throws IAMException;
	
	@LoggableInvokerParam
	@RoleConfig("restrict")
	public boolean deleteRadiusPolicy(int type, @zaaidAdminValidation String zaaid, String policyId) throws IAMException;

	/**
	 * The underscore-prefixed getters each take a list of ids for the one account given by zaaid.
	 */
	@LoggableInvokerParam
	@RoleConfig("restrict")
	public List<RadiusClient> _getRadiusClients(int type, @zaaidAdminValidation String zaaid, List<String> radiusClientIds) throws IAMException;

	@LoggableInvokerParam
	@RoleConfig("restrict")
	public List<RadiusPolicy> _getRadiusPolicies(int type, @zaaidAdminValidation String zaaid, List<String> radiusPolicyIds) throws IAMException;

	@LoggableInvokerParam
	@RoleConfig("restrict")
	public List<RadiusSSID> _getRadiusSSIDs(int type, @zaaidAdminValidation String zaaid, List<String> radiusSSIDIds) throws IAMException;

	@LoggableInvokerParam
	@RoleConfig("restrict")
	public Map<String,String> _getRadiusLastAccessedTime(int type, @zaaidAdminValidation String zaaid, List<String> zuIds) throws IAMException;//No I18N

	/**
	 * Returns one modified time per requested RadiusEntity. A map of this shape is what
	 * getAllowedRadiusClientForUser takes as lmtMap, where it reads the CLIENT entry.
	 */
	@LoggableInvokerParam
	@RoleConfig("restrict")
	public Map<RadiusEntity, Long> _getRadiusEntityModifiedTime(int type, @zaaidAdminValidation String zaaid, List<RadiusEntity> entityType) throws IAMException;
	
	/**
	 * The UseVOIterator name must stay in step with getRadiusClientMembers in
	 * RadiusVOAPIAgentCache, because the iterator is bound to that method by its name string.
	 */
	@LoggableInvokerParam
	@RoleConfig("restrict")
	@UseVOIterator(type="method", name="com.adventnet.iam.RadiusVOAPIAgentCache.getRadiusClientMembers")
	public Iterator<RadiusMember> getRadiusClientMemberIterator(int orgType, @zaaidAdminValidation String zaaid, String radiusClientId)throws IAMException;
	
	/**
	 * Bound by name to getRadiusSSIDMembers, so renaming that method requires changing this
	 * string.
	 */
	@LoggableInvokerParam
	@RoleConfig("restrict")
	@UseVOIterator(type="method", name="com.adventnet.iam.RadiusVOAPIAgentCache.getRadiusSSIDMembers")
	public Iterator<RadiusMember> getRadiusSSIDMemberIterator(int orgType, @zaaidAdminValidation String zaaid, String radiusSSIDId)throws IAMException;
	
	/**
	 * Bound by name to getRadiusPolicyMembers in the same way as the client and SSID iterators.
	 */
	@LoggableInvokerParam
	@RoleConfig("restrict")
	@UseVOIterator(type="method", name="com.adventnet.iam.RadiusVOAPIAgentCache.getRadiusPolicyMembers")
	public Iterator<RadiusMember> getRadiusPolicyMemberIterator(int orgType, @zaaidAdminValidation String zaaid, String radiusPolicyId)throws IAMException;
}
